package br.com.gardaza.passenger.drivermachine;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "br.com.gardaza.passenger.drivermachine";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 572;
    public static final String VERSION_NAME = "11.0.2";
    public static final String BUILD_URL = "";
}
