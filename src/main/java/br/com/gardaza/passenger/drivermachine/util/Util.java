/*
 * Shared helpers for the passenger app: text checks, config strings from resources, notice dialogs
 * that fall back to a Toast, status bar notifications, location permission checks, cached system
 * fonts, and formatting of times, distances, dates and money for Brazilian Portuguese. Dates
 * travel as yyyy-MM-dd HH:mm:ss text, are parsed with Locale.US and are shown with the pt-BR
 * locale. Notifications read the client's stored setup to pick the brand icon. The only mutable
 * state is the font cache, guarded by a synchronized accessor.
 */
package br.com.gardaza.passenger.drivermachine.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.gardaza.passenger.drivermachine.BuildConfig;
import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.TipoBandeiraEnum;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    /**
     * Use the same id for showNotification and hideNotification, since cancel only removes a
     * notification posted under that id.
     */
    public static final int NOVA_MENSAGEM_NOTIFICATION_ID = 211;

    /**
     * Wire format of dates, e.g. "2024-03-10 14:05:00".
     */
    private static final String FORMATO_DATA = "yyyy-MM-dd HH:mm:ss";
    /**
     * pt-BR gives a decimal comma, a dot for thousands and Portuguese month names in the
     * formatters below.
     */
    private static final Locale PT_BR = new Locale("pt", "BR");
    /**
     * One slot per font getter, indexes 0 to 3, filled on first use by fonte.
     */
    private static final Typeface[] fontes = new Typeface[4];

    /**
     * Whitespace-only text counts as empty.
     */
    public static boolean ehVazio(String texto) {
        return texto == null || texto.trim().length() == 0;
    }

    public static boolean ehNumeroValido(String texto) {
        try {
            // parseInt accepts only a plain base-10 int. "42" and "-7" pass, while " 42", "1.5",
            // null and "2147483648" (one past the int range) throw and give false.
            Integer.parseInt(texto);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getSafeString(String texto) {
        return texto == null ? "" : texto;
    }

    public static void log(String msg) {
        // Only debug builds write the log.
        if (BuildConfig.DEBUG) Log.d("TXM", msg);
    }

    public static String getAppKey(Context ctx) {
        return ctx.getString(R.string.app_key);
    }

    public static String getURL(Context ctx) {
        return ctx.getString(R.string.url_api);
    }

    public static String getURLSMS(Context ctx) {
        return ctx.getString(R.string.url_sms);
    }

    public static int getMaxCommRetries(Context ctx) {
        return 3;
    }

    public static ProgressDialog getProgressDialog(Context ctx) {
        return new ProgressDialog(ctx, R.style.CustomDialog);
    }

    public static void showMessageAviso(Context ctx, String msg) {
        aviso(ctx, msg, null, false);
    }

    public static void showMessageAviso(Context ctx, int msg) {
        aviso(ctx, ctx.getString(msg), null, false);
    }

    public static void showMessageAviso(Context ctx, String msg, ICallback callback) {
        aviso(ctx, msg, callback, false);
    }

    public static void showMessageAviso(Context ctx, int msg, ICallback callback) {
        aviso(ctx, ctx.getString(msg), callback, false);
    }

    /**
     * The notice's button opens the app's store page so the user can update.
     */
    public static void atualizacaoDialog(Context ctx, String msg, ICallback callback) {
        aviso(ctx, msg, callback, true);
    }

    /**
     * The callback runs once the notice is dismissed. Without a live Activity no dialog can be
     * shown: a plain Context gets a Toast, and the callback runs at once.
     */
    private static void aviso(final Context ctx, final String msg, final ICallback callback, final boolean atualizar) {
        // A finishing Activity gets neither a dialog nor a Toast; only the callback runs. The
        // Toast is posted to the main looper so this branch works from any thread, and the
        // callback runs before the Toast appears.
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            if (!(ctx instanceof Activity))
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_LONG).show());
            if (callback != null) callback.callback(null, null);
            return;
        }
        // The dialog is not cancelable, so the positive button is the only way out. Its click
        // handler runs before the dismiss listener, so with atualizar the store page opens first
        // and the callback follows.
        new AlertDialog.Builder(ctx, R.style.AppTheme_CustomDialogTxm)
                .setTitle(R.string.aviso)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(atualizar ? R.string.atualizar : R.string.ok, (dialog, which) -> {
                    if (atualizar)
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName())));
                })
                .setOnDismissListener(dialog -> {
                    if (callback != null) callback.callback(null, null);
                })
                .show();
    }

    public static void showToast(Context ctx, int msg, int duracao) {
        Toast.makeText(ctx, msg, duracao).show();
    }

    public static void showNotification(Context ctx, String texto, int id, Class<?> destino) {
        Intent intent = new Intent(ctx, destino);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the notification id as the request code keeps one PendingIntent per id.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one, and Android 12 and later
        // require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The executive check wins over the moto check, and any other brand type gets the taxi
        // icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "TXM_NOTIFICATION_CHANNEL_ID")
                .setSmallIcon(isTaxiExecutivo(ctx) ? R.drawable.ic_carro_white_24 : (isMotoTaxi(ctx) ? R.drawable.ic_moto_machine_white_24 : R.drawable.ic_taxi_white_24))
                .setContentTitle(ctx.getString(R.string.app_name))
                .setContentText(texto)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    public static void hideNotification(Context ctx, int id) {
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /**
     * A missing or unreadable expiration keeps the push.
     */
    public static boolean pushIsExpired(String expiracao) {
        try {
            // The date is parsed in the device's default time zone and compared to now.
            // "2000-01-01 00:00:00" is expired, while a future date or "" is not.
            return !ehVazio(expiracao) && new SimpleDateFormat(FORMATO_DATA, Locale.US).parse(expiracao).before(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMotoTaxi(Context ctx) {
        // Loads the client setup on every call and compares its brand type with the enum's data.
        return TipoBandeiraEnum.MOTOTAXI.getData().equals(ClienteSetupObj.carregar(ctx).getConfiguracao().getTipo_bandeira());
    }

    public static boolean isTaxiExecutivo(Context ctx) {
        return TipoBandeiraEnum.EXECUTIVO.getData().equals(ClienteSetupObj.carregar(ctx).getConfiguracao().getTipo_bandeira());
    }

    /**
     * Both fine and coarse location are needed. When asked to, a missing permission is requested
     * with code 1508, which MapControllerActivity.onRequestPermissionsResult handles.
     */
    public static boolean hasLocationPermission(Activity activity, boolean solicitar) {
        String[] permissoes = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Granted only when both are granted; if either one is missing, both are requested.
        boolean temPermissao = ContextCompat.checkSelfPermission(activity, permissoes[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, permissoes[1]) == PackageManager.PERMISSION_GRANTED;
        if (!temPermissao && solicitar) ActivityCompat.requestPermissions(activity, permissoes, 1508);
        return temPermissao;
    }

    /**
     * The app's fonts are system typefaces, created once each.
     */
    private static synchronized Typeface fonte(int i, String familia, int estilo) {
        // Synchronized so two threads cannot create the same slot twice; later calls return the
        // cached instance.
        if (fontes[i] == null) fontes[i] = Typeface.create(familia, estilo);
        return fontes[i];
    }

    public static Typeface getCustomFontBold(Context ctx) {
        return fonte(0, "sans-serif", Typeface.BOLD);
    }

    public static Typeface getCustomFontMedium(Context ctx) {
        return fonte(1, "sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getCustomFontNextHeavy(Context ctx) {
        return fonte(2, "sans-serif-black", Typeface.BOLD);
    }

    public static Typeface getCustomFontNextCondensedHeavy(Context ctx) {
        return fonte(3, "sans-serif-condensed", Typeface.BOLD);
    }

    /**
     * Seconds as display text: 900 gives "15 min", 3900 gives "1 h 05 min". Text that is not a
     * number, such as "null", gives "".
     */
    public static String formataTempo(Context ctx, String segundos) {
        try {
            // Rounded to the nearest minute: 89 s is 1.48 min and shows 1, and 90 s rounds up to
            // 2. 3570 s rounds to 60, so it takes the hours branch as 1 and 0.
            long minutos = Math.round(Double.parseDouble(segundos) / 60);
            if (minutos < 60) return ctx.getString(R.string.tempo_minutos, minutos);
            return ctx.getString(R.string.tempo_horas, minutos / 60, minutos % 60);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Metres as display text: 850 gives "850 m", 12345 gives "12,3 km". Null gives "".
     */
    public static String getDistanciaFormatada(Double metros) {
        if (metros == null) return "";
        // %.0f rounds to whole metres, so 850.4 gives "850 m". From 1000 up, the value is divided
        // and shown with one decimal, so 1000 gives "1,0 km".
        if (metros < 1000) return String.format(PT_BR, "%.0f m", metros);
        return String.format(PT_BR, "%.1f km", metros / 1000);
    }

    /**
     * Text that does not parse is returned as it is ("" for null).
     */
    private static String converteData(String valor, String de, String para) {
        try {
            // Parsing uses Locale.US so that reading the digits does not depend on the device;
            // only the output uses pt-BR. SimpleDateFormat is lenient by default, so "2024-13"
            // read as yyyy-MM rolls over to January 2025.
            return new SimpleDateFormat(para, PT_BR).format(new SimpleDateFormat(de, Locale.US).parse(valor));
        } catch (Exception e) {
            return getSafeString(valor);
        }
    }

    /**
     * "2024-03-10 14:05:00" gives "10/03/2024 14:05".
     */
    public static String formataDiaMesAnoHoraMinuto(String dataHora) {
        return converteData(dataHora, FORMATO_DATA, "dd/MM/yyyy HH:mm");
    }

    /**
     * "2024-03" gives "março de 2024".
     */
    public static String formataMesAno(String anoMes) {
        return converteData(anoMes, "yyyy-MM", "MMMM 'de' yyyy");
    }

    public static String getDataFormatada(String dataHora) {
        return formataDiaMesAnoHoraMinuto(dataHora);
    }

    /**
     * "1234.5" with "R$" gives "R$ 1.234,50"; with semCentavos, "R$ 1.234" (rounded half to even).
     */
    public static String getCurrencyValue(String valor, String siglaMoeda, boolean semCentavos) {
        // valor must be a dot-decimal that Double.parseDouble reads. "1234,5" throws
        // NumberFormatException and null throws NullPointerException to the caller.
        NumberFormat formato = NumberFormat.getNumberInstance(PT_BR);
        // Setting min and max to the same count fixes the digits: 0.125 gives "0,12" with cents. A
        // null siglaMoeda leaves a leading space before the number.
        formato.setMinimumFractionDigits(semCentavos ? 0 : 2);
        formato.setMaximumFractionDigits(semCentavos ? 0 : 2);
        return getSafeString(siglaMoeda) + " " + formato.format(Double.parseDouble(valor));
    }

    public static String formatarMoeda(Double valor, String siglaMoeda) {
        // String.valueOf gives dot-decimal text that getCurrencyValue parses back, so 12.5 becomes
        // "12.5" and then "R$ 12,50".
        return getCurrencyValue(String.valueOf(valor), siglaMoeda, false);
    }

    public static void logFAEvent(FirebaseAnalytics analytics, String categoria, String acao, String rotulo, Long valor) {
        // categoria becomes the event name. valor is added only when given, so events without a
        // value carry just acao and rotulo.
        Bundle params = new Bundle();
        params.putString("acao", acao);
        params.putString("rotulo", rotulo);
        if (valor != null) params.putLong("valor", valor);
        analytics.logEvent(categoria, params);
    }
}
