package br.com.gardaza.passenger.drivermachine.util;

/**
 * Whether an activity of the app is in front (between its onResume and onPause).
 */
public class CheckApp {

    private static volatile boolean running = false;

    public static void setRunning(boolean r) {
        running = r;
    }
}
