/*
 * Feeds MessageController handmade ride-detail replies and checks what notification 115 shows for
 * each status and registro pair, including when it is left as is, replaced or removed. Polling is
 * started on a bound service first, and its first reply is drained through a temporary receiver
 * before the handmade replies go in. The second test checks that a chat push gives notification
 * 211 only when logged in and not while the messages screen is open.
 */
package br.com.gardaza.passenger.drivermachine.obj.GCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.passageiro.MensagensActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MessageControllerTest extends RoboBase {
    private ShadowNotificationManager nm;

    /** A ride-details reply as the server sends it; registro null leaves registro_corrida out. */
    private static DetalhesCorridaClienteObj corrida(String status, String mensagem, String registro, String nome) {
        // Values are pasted in unescaped, so they must not contain quotes. For registro C and nome
        // X, it adds a registro_corrida object holding those two fields.
        String reg = registro == null ? "" : ",\"registro_corrida\":{\"registro\":\"" + registro + "\",\"nome\":\"" + nome + "\"}";
        return new Gson().fromJson("{\"success\":true,\"response\":{\"id\":\"9\",\"status_solicitacao\":{\"status\":\"" + status
                + "\",\"mensagem_cliente\":\"" + mensagem + "\"}" + reg + "}}", DetalhesCorridaClienteObj.class);
    }

    private String texto(int id) {
        Notification n = nm.getNotification(id);
        // Returns null when nothing is posted under the id, so the asserts can check absence.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void mudancaDeStatus() throws Exception {
        nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        MessageController mc = MessageController.getInstance(app);
        SolicitacaoPollingService poller = Robolectric.setupService(SolicitacaoPollingService.class);
        // bindService then yields this poller.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SolicitacaoPollingService.class), poller.onBind(null));
        List<Object> recebidos = new ArrayList<>();
        IMessageReceiver primeiro = recebidos::add;
        mc.addClientReceiver(primeiro);
        mc.startDetalhePolling(app);
        try {
            // the poller's first reply (no ride yet) arrives, then its loop ends
            waitFor(() -> recebidos.size() > 0 && !poller.isActive());
            // Removed so the replies fed in below do not land in recebidos until a receiver is
            // added again.
            mc.removeClientReceiver(primeiro);
            recebidos.clear();
            // Status P posts nothing, but it is still stored as the current ride's status.
            mc.notificationFromPollingArrived(corrida("P", "Procurando um motorista para você", null, null));
            assertNull(texto(115));
            assertEquals("P", SolicitacaoSetupObj.carregar(app).getSolicitacao().getStatusSolicitacao().getStatus());
            mc.notificationFromPollingArrived(corrida("A", "Motorista a caminho", "C", "O motorista chegou ao local"));
            // With status A and registro C, the text is the status message.
            assertEquals("Motorista a caminho", texto(115));
            Notification antes = nm.getNotification(115);
            mc.notificationFromPollingArrived(corrida("A", "Motorista a caminho", "C", "O motorista chegou ao local"));
            // An identical reply leaves the same Notification object in place, so nothing was
            // posted again.
            assertSame(antes, nm.getNotification(115));
            mc.notificationFromPollingArrived(corrida("A", "Motorista a caminho", "A", "O motorista está nos arredores"));
            // Same status A, but with registro now A the text becomes the registro's nome.
            assertEquals("O motorista está nos arredores", texto(115));
            mc.notificationFromPollingArrived(corrida("E", "Corrida em andamento", "E", "O motorista registrou seu embarque"));
            // Status E with registro E shows the status message again.
            assertEquals("Corrida em andamento", texto(115));
            antes = nm.getNotification(115);
            mc.notificationFromPollingArrived(corrida("E", "Corrida em andamento", "P", "Você registrou seu embarque"));
            // Registro P under status E leaves the notification untouched.
            assertSame(antes, nm.getNotification(115));
            mc.notificationFromPollingArrived(corrida("F", "Corrida finalizada", "S", "Desembarque registrado"));
            // Status F removes the notification.
            assertNull(texto(115));
            mc.notificationFromPollingArrived(corrida("N", "Nenhum motorista disponível", null, null));
            // Status N posts its message.
            assertEquals("Nenhum motorista disponível", texto(115));
            mc.addClientReceiver(recebidos::add);
            // the messages screen leaving removes only itself
            Robolectric.buildActivity(MensagensActivity.class).setup().pause();
            DetalhesCorridaClienteObj cancelada = corrida("C", "Corrida cancelada", null, null);
            mc.notificationFromPollingArrived(cancelada);
            // Cancellation C leaves the previous text in place. The receiver added before the
            // screen's pause still gets the very same reply object.
            assertEquals("Nenhum motorista disponível", texto(115));
            assertSame(cancelada, recebidos.get(0));
        } finally {
            // Stops polling even when an assertion fails, so the service does not keep running.
            mc.stopDetalhePolling(app);
        }
    }

    @Test
    public void mensagemNova() throws Exception {
        nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        PushPayloadObj push = new PushPayloadObj();
        push.setTipoPush("211");
        // Not logged in yet, so no chat notification is posted.
        MessageController.getInstance(app).notificationFromGCMArrived(app, push);
        assertNull(texto(211));
        login();
        MessageController.getInstance(app).notificationFromGCMArrived(app, push);
        assertEquals("Você recebeu uma nova mensagem", texto(211));
        assertNull(texto(115));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With the messages screen open and resumed, the same push posts nothing.
        Robolectric.buildActivity(MensagensActivity.class).setup();
        MessageController.getInstance(app).notificationFromGCMArrived(app, push);
        assertNull(texto(211));
    }
}
