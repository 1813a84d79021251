/*
 * Application subclass that starts crash reporting, runs a one-time deletion of four cached map
 * data files, and registers the notification channel used by push notifications. It also gives
 * activities a shared FirebaseAnalytics instance that is created on first request.
 */
package br.com.gardaza.passenger.drivermachine;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import br.com.gardaza.passenger.drivermachine.util.CrashUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

public class CustomApplication extends MultiDexApplication {
    private static final boolean DRY_RUN = false;
    private static final int GA_DISPATCH_PERIOD = 30;
    private static final String TRACKING_PREF_KEY = "trackingPreference";

    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialised first so the catch below can already report failures through CrashUtil.
        CrashUtil.initCrashlytics(this);

        try {
            // One-time removal of cached Google Maps data files
            File zoomTables, clientParameters, serverParameters, serverParametersV1;
            SharedPreferences marcador = getSharedPreferences("google_bug_20200423", MODE_PRIVATE);
            // The "fixed" key marks the cleanup as done, so later launches skip it once it is
            // written. Deleting a file that does not exist just returns false.
            if (!marcador.contains("fixed"))
            {
                zoomTables = new File(getFilesDir(), "ZoomTables.data");
                clientParameters = new File(getFilesDir(), "SavedClientParameters.data.cs");
                // Both server parameter file names end with this app's package name.
                serverParameters = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
                serverParametersV1 = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());
                zoomTables.delete();
                clientParameters.delete();
                serverParameters.delete();
                serverParametersV1.delete();
                marcador.edit().putBoolean("fixed", true).apply();
            }
        } catch (Throwable e) {
            CrashUtil.logException(e);
        }

        createNotificationChannel();
    }

    private void createNotificationChannel() {
        // Notification channels exist from Android O on; on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // This id must match the channel id passed to notification builders, such as the one
            // in GCMIntentService.
            NotificationChannel channel = new NotificationChannel("TXM_NOTIFICATION_CHANNEL_ID",
                    "Notificações gerais",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(false);
            channel.setDescription("Avisos e alertas da corrida em andamento");

            NotificationManager nm = getSystemService(NotificationManager.class);
            nm.createNotificationChannel(channel);
        }
    }

    /**
     * Gets the default {@link FirebaseAnalytics} instance for this application.
     *
     * @return analytics instance
     */
    synchronized public FirebaseAnalytics getDefaultFirebaseAnalyticsInstance() {
        // Synchronized lazy creation, so concurrent first calls still share one instance.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }



}
