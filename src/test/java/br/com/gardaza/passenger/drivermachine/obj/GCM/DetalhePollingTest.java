/*
 * Runs ride status polling end to end against the replacement server. A ride is requested, found
 * by its start address in the finished-rides history, and its details are stored as the current
 * ride. The polling service is then bound and started through MessageController, a driver
 * acceptance is registered, and the test waits for a poll to turn it into status notification 115.
 * Stopping the polling must mark the service inactive, record a service stop and finally clear its
 * thread field.
 */
package br.com.gardaza.passenger.drivermachine.obj.GCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.GCM.Polling.SE_DetalhesCorridaPassageiro;
import br.com.gardaza.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.gardaza.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.gardaza.passenger.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.gardaza.passenger.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.servico.DetalhesCorridaClienteService;
import br.com.gardaza.passenger.drivermachine.servico.HistoricoCorridasFinalizadasService;
import br.com.gardaza.passenger.drivermachine.servico.RegistrarEventoCorridaTaxistaService;
import br.com.gardaza.passenger.drivermachine.servico.SolicitarTaxiService;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetalhePollingTest extends RoboBase {
    @Test
    public void statusChangeIsNotifiedUntilPollingStops() throws Exception {
        login();
        // The start address carries this run's token, so this ride can be told apart from the
        // others in the history list.
        String token = FcmConfigObj.carregar(app).getToken(), partida = "Portaria " + token;
        SolicitarTaxiObj.Solicitacao s = new SolicitarTaxiObj.Solicitacao();
        s.setCliente_id(CLIENTE_ID);
        s.setEndereco_partida(partida);
        s.setLat_partida("-23.5614");
        s.setLng_partida("-46.6559");
        SolicitarTaxiObj nova = new SolicitarTaxiObj();
        nova.setUser_id(token);
        nova.setVersao(ManagerUtil.getAppVersion(app));
        nova.setSolicitacao(s);
        // Slot 1 of send's result holds the server's reply object.
        assertTrue(((DefaultObj) send(cb -> new SolicitarTaxiService(app, cb), nova)[1]).isSuccess());
        HistoricoCorridasFinalizadasObj h = new HistoricoCorridasFinalizadasObj();
        h.setUser_id(token);
        h.setCliente_id(CLIENTE_ID);
        h = (HistoricoCorridasFinalizadasObj) send(cb -> new HistoricoCorridasFinalizadasService(app, cb), h)[1];
        // get throws if no history entry has this start address.
        String id = Arrays.stream(h.getResponse()).filter(c -> partida.equals(c.getEndereco_partida())).findFirst().get().getId();
        Object detalhes = send(cb -> new DetalhesCorridaClienteService(app, cb), new DetalhesCorridaClienteObj(token, CLIENTE_ID, id))[1];
        // Stores the ride as current so the poller has a ride id to ask about.
        SolicitacaoSetupObj.carregar(app).updateFromDetalhesCorrida(app, detalhes);

        SolicitacaoPollingService servico = Robolectric.buildService(SolicitacaoPollingService.class).create().get();
        // Makes bindService hand out this same instance, so the test can watch its state.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SolicitacaoPollingService.class), servico.onBind(null));
        MessageController mc = MessageController.getInstance(app);
        mc.startDetalhePolling(app);
        assertEquals(SolicitacaoPollingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // polling_interval starts out null because RoboBase clears it, so this waits until the
        // polling run has set it.
        waitFor(() -> SE_DetalhesCorridaPassageiro.polling_interval != null);
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Before the driver acts, id 115 is absent.
        assertNull(nm.getNotification(115));

        RegistrarEventoCorridaTaxistaObj aceite = new RegistrarEventoCorridaTaxistaObj();
        // The driver side uses its own user id; registro A is the acceptance event.
        aceite.setUser_id("taxista-" + token);
        aceite.setTaxista_id("501");
        aceite.setId(id);
        aceite.setRegistro("A");
        assertTrue(((DefaultObj) send(cb -> new RegistrarEventoCorridaTaxistaService(app, cb), aceite)[1]).isSuccess());
        // The change appears only on a later poll, hence the wait.
        waitFor(() -> nm.getNotification(115) != null);
        assertEquals("Motorista a caminho", nm.getNotification(115).extras.getString(Notification.EXTRA_TEXT));

        mc.stopDetalhePolling(app);
        // isActive is false right after the stop call, but the thread field t is cleared later, so
        // the test waits for it.
        assertFalse(servico.isActive());
        assertEquals(SolicitacaoPollingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        waitFor(() -> servico.t == null);
    }
}
