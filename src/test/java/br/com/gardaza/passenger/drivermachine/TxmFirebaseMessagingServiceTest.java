/*
 * Checks the push path in two stages. First the Firebase service receives a message, schedules a
 * job for GCMIntentService, and the replacement server records an acknowledgement carrying the
 * stored token. Then the job's work is run directly and turned into a notification chosen by the
 * pid value. The other tests cover expired pushes, chat pushes and a new token surviving a
 * restart.
 */
package br.com.gardaza.passenger.drivermachine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.passageiro.AutorizacaoActivity;
import br.com.gardaza.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TxmFirebaseMessagingServiceTest extends RoboBase {
    @Test
    public void pushIsAcknowledgedAndNotified() throws Exception {
        FcmConfigObj fcm = FcmConfigObj.carregar(app);
        // A unique token, so the acknowledgement found below belongs to this run.
        fcm.setToken("push-" + System.nanoTime());
        fcm.salvar(app);
        Bundle b = push("29", "Autorize sua corrida", null);
        Robolectric.buildService(TxmFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
        // The first pending job must target GCMIntentService; the job itself is never run, its
        // work is invoked later by handle.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(GCMIntentService.class.getName(), job.getService().getClassName());
        // Reads the server stub's recorded list by reflection; the Dados class object is locked
        // while the list is read and turned into text.
        Method lista = Class.forName("stubs.server.Dados").getDeclaredMethod("lista", String.class);
        lista.setAccessible(true);
        // The expected fragment has user_id set to the token and push_id set to the tp value E
        // that push puts in.
        String recibo = "\"user_id\":\"" + fcm.getToken() + "\",\"push_id\":\"E\"";
        waitFor(() -> {
            try {
                synchronized (lista.getDeclaringClass()) {
                    return lista.invoke(null, "recebimentos_push").toString().contains(recibo);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // Runs the work the scheduled job would run, with the same extras.
        handle(b);
        // pid 29 is posted under id 1, with the message as its text and a tap that opens
        // AutorizacaoActivity.
        Notification n = notifications().getNotification(1);
        assertEquals("Autorize sua corrida", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AutorizacaoActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // a push with no message still gives its notification
        handle(push("29", null, null));
        // The second post reuses id 1 and replaces the first, now with no text.
        assertNull(notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void chatGoesToMessageControllerAndExpiredIsDropped() throws Exception {
        // Marks the client as logged in before the pushes are handled.
        ClienteSetupObj.carregar(app).setLogado(true);
        // An expiration in the past drops the push, so no notification is posted at all.
        handle(push("29", "Vencido", "2000-01-01 00:00:00"));
        assertTrue(notifications().getAllNotifications().isEmpty());
        handle(push("211", "Oi, estou chegando", null));
        // pid 211 is not posted under id 1 but under the chat id, with the string resource as its
        // text and a tap that opens MensagensActivity.
        assertNull(notifications().getNotification(1));
        Notification n = notifications().getNotification(Util.NOVA_MENSAGEM_NOTIFICATION_ID);
        assertEquals(app.getString(R.string.conversaNovaMensagem), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MensagensActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsStoredWithVersion() throws Exception {
        Robolectric.buildService(TxmFirebaseMessagingService.class).create().get().onNewToken("novo-token");
        // Clears the static caches, so the values below come from storage rather than memory.
        novoProcesso();
        assertEquals("novo-token", FcmConfigObj.carregar(app).getToken());
        assertEquals(BuildConfig.VERSION_CODE, FcmConfigObj.carregar(app).getVersion());
    }

    private static Bundle push(String tipo, String msg, String expiracao) {
        // A null message or expiration is put as a null value; getString returns null for it just
        // as for a missing key.
        Bundle b = new Bundle();
        b.putString("pid", tipo);
        b.putString("tp", "E");
        b.putString("message", msg);
        b.putString("expiration", expiracao);
        return b;
    }

    private void handle(Bundle b) {
        Robolectric.buildService(GCMIntentService.class).create().get().onHandleWork(new Intent().putExtras(b));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
