package br.com.gardaza.passenger.drivermachine.util;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Crash reporting on the device log: errors are logged with the custom keys set so far.
 */
public class CrashUtil {

    private static final String TAG = "CrashUtil";
    private static final Map<String, String> chaves = Collections.synchronizedMap(new HashMap<String, String>());
    private static boolean iniciado = false;

    /**
     * Uncaught exceptions are logged, then passed to the handler that was installed before.
     */
    public static synchronized void initCrashlytics(Context ctx) {
        if (iniciado) return;
        iniciado = true;
        final Thread.UncaughtExceptionHandler anterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e(TAG, "Fatal " + chaves, e);
            if (anterior != null) anterior.uncaughtException(thread, e);
        });
    }

    public static void logException(Throwable e) {
        Log.w(TAG, "Non-fatal " + chaves, e);
    }

    public static void setString(String chave, String valor) {
        chaves.put(chave, valor);
    }
}
