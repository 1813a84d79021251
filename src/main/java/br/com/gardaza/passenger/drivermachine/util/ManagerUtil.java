/*
 * Small device and app helpers: version data from the build config, a connectivity check, a push
 * token refresh that stores the token and version code together, a one-shot horn sound, a
 * vibration pattern built from count, length and gap, and showing the soft keyboard for a view.
 * The methods share no state and can be called in any order.
 */
package br.com.gardaza.passenger.drivermachine.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.gardaza.passenger.drivermachine.BuildConfig;
import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;

import com.google.firebase.iid.FirebaseInstanceId;

public class ManagerUtil {

    public static String getAppVersion(Context ctx) {
        return BuildConfig.VERSION_NAME;
    }

    public static int getAppVersionCode(Context ctx) {
        return BuildConfig.VERSION_CODE;
    }

    public static boolean isDeviceOnline(Context ctx) {
        // No active network yields null, which counts as offline, as does a network that exists
        // but is not connected.
        NetworkInfo rede = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return rede != null && rede.isConnected();
    }

    /**
     * Stores the current push token together with the version code, so the next start of this
     * version does not refresh again.
     */
    public static void refreshPushToken(final Context ctx) {
        // The lookup is asynchronous and only success is handled, so a failed lookup leaves the
        // stored token and version untouched.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(resultado -> {
            FcmConfigObj fcm = FcmConfigObj.carregar(ctx);
            fcm.setToken(resultado.getToken());
            fcm.setVersion(getAppVersionCode(ctx));
            fcm.salvar(ctx);
        });
    }

    /**
     * A sound that cannot be played is only logged.
     */
    public static void playHorn(Context ctx) {
        try {
            // MediaPlayer.create returns null when the sound cannot be prepared, so the
            // NullPointerException from the next calls lands in the catch below.
            MediaPlayer player = MediaPlayer.create(ctx, R.raw.buzina);
            // Releasing on completion frees the player, since no reference to it is kept.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
    }

    /**
     * Vibrates vezes times for duracao ms each, with intervalo ms between them.
     */
    public static void vibrate(Context ctx, long duracao, int vezes, int intervalo) {
        // Pattern entries alternate wait then vibrate. With vezes 3, duracao 200 and intervalo 100
        // the pattern is [0, 200, 100, 200, 100, 200]. The first wait is 0 so vibration starts at
        // once, and -1 below plays the pattern once without repeating.
        long[] padrao = new long[vezes * 2];
        for (int i = 0; i < vezes; i++) {
            padrao[i * 2] = i == 0 ? 0 : intervalo;
            padrao[i * 2 + 1] = duracao;
        }
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(padrao, -1);
    }

    public static void showSoftKeyboard(Context ctx, View campo) {
        campo.requestFocus();
        ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(campo, InputMethodManager.SHOW_IMPLICIT);
    }
}
