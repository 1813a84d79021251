/*
 * Background job that turns push message extras into a notification or an in-app message update.
 * enqueueWork schedules it under a fixed job id, and onHandleWork forwards to onHandleIntent,
 * which copies the extras into a PushPayloadObj. Unexpired pushes recognised as new chat messages
 * go to MessageController, and other unexpired pushes are shown through sendNotification. Every
 * intent with extras also logs a non-fatal exception through CrashUtil after processing.
 */
package br.com.gardaza.passenger.drivermachine;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import br.com.gardaza.passenger.drivermachine.obj.GCM.GCMConstants;
import br.com.gardaza.passenger.drivermachine.obj.GCM.MessageController;
import br.com.gardaza.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.gardaza.passenger.drivermachine.passageiro.AutorizacaoActivity;
import br.com.gardaza.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.gardaza.passenger.drivermachine.util.CrashUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

public class GCMIntentService extends JobIntentService {
    /**
     * JobIntentService expects the same job id for every enqueue of this class.
     */
    private static int JOB_ID = 150801;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GCMIntentService.class, JOB_ID, work);
    }

    private NotificationManager mNotificationManager;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        onHandleIntent(intent);
    }

    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Without extras nothing is processed or logged.
        if (extras == null)
            return;

        // Each field comes from a short extras key; a missing key yields a null value.
        PushPayloadObj push = new PushPayloadObj();
        push.setDateTime(extras.getString("dt"));
        push.setId(extras.getString("id"));
        push.setLatitude(extras.getString("lat"));
        push.setLongitude(extras.getString("lng"));
        push.setRegistroCorrida(extras.getString("re"));
        push.setSolicitacaoId(extras.getString("sid"));
        push.setStatus(extras.getString("st"));
        push.setTicketStatus(extras.getString("stk"));
        push.setTipoEvento(extras.getString("tp"));
        push.setTipoFinalizacao(extras.getString("tf"));
        push.setDistanceKm(extras.getString("dkm"));
        push.setPushExpirationDate(extras.getString("expiration"));
        push.setMessage(extras.getString("message"));
        push.setTipoPush(extras.getString("pid"));
        push.setCid(extras.getString("cid"));
        push.setUltimoSequencial(extras.getString("sq"));
        push.setMensagemNaoLidas(extras.getString("nl"));

        // Expired pushes are dropped silently, but the log call below still runs.
        if (!Util.pushIsExpired(push.getPushExpirationDate())) {

            if (GCMConstants.isMensagemNova(push)) {
                // DA UMA ANALISADA NO PUSH, PRA VER SE É MENSAGEM OU NÃO... SE FOR, CHAMA ISSO AE
                MessageController.getInstance(GCMIntentService.this, AppTypeEnum.APP_PASSAGEIRO).notificationFromGCMArrived(GCMIntentService.this, push);
            } else {
                // SE NÃO FOR, MOSTRA A MENSAGEM DE PUSH
                sendNotification(extras.getString("message"), push.getPushType());
            }
        }

        CrashUtil.logException(new Exception("Push sendo tratado por método deprecado."));

    }

    /**
     * Returns a one-element array holding the sender id string resource.
     */
    public String[] getSenderIds(Context context) {
        return new String[] {
                context.getResources().getString(R.string.gcm_gaudium_id)
        };
    }

    private void sendNotification(String msg, String tipoPush) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = null;
        // A push type of "29" opens AutorizacaoActivity; every other type, new messages included,
        // opens MainPassageiroActivity.
        if("29".equals(tipoPush))
            intent = new Intent(this, AutorizacaoActivity.class);
        else
            if(GCMConstants.PUSH_MENSAGEM_NOVA.equals(tipoPush))
                intent = new Intent(this, MainPassageiroActivity.class);
            else
                intent = new Intent(this, MainPassageiroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT, so the pending intent can be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        // The taxi icon is the default; the executive check runs first, so it wins when both
        // checks would hold.
        int iconSmall = R.drawable.ic_taxi_white_24;
        if(Util.isTaxiExecutivo(this)){
            iconSmall = R.drawable.ic_carro_white_24;
        } else if(Util.isMotoTaxi(this)){
            iconSmall = R.drawable.ic_moto_machine_white_24;
        }

        // The channel id matches the one created in CustomApplication, which Android O and later
        // require.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this, "TXM_NOTIFICATION_CHANNEL_ID")
                .setSmallIcon(iconSmall)
                .setLargeIcon(BitmapFactory
                        .decodeResource(getResources(),
                                R.drawable.ic_launcher))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(msg);
        mBuilder.setTicker(msg);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(msg);
        mBuilder.setStyle(bigTextStyle);

        // Vibration and lights use the defaults, while the sound is set separately below.
        mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        // The sound URI is built from the package name and a fixed numeric resource id.
        String path = "android.resource://" + getPackageName() + "/2131623937";
        Uri soundUri = Uri.parse(path);
        mBuilder.setSound(soundUri);
        // Auto-cancel dismisses the notification when it is tapped.
        mBuilder.setAutoCancel(true);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentIntent(contentIntent);
        // Fixed id 1, so each new notification replaces the previous one instead of stacking.
        mNotificationManager.notify(1, mBuilder.build());
    }
}
