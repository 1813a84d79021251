/*
 * Checks that the current ride and the client setup survive a simulated restart with the expected
 * values. Ride details stored once are not replaced by null, a plain string, an empty push payload
 * or another ride's details. Client fields come from login and the configuration reply, and their
 * defaults are checked before either runs.
 */
package br.com.gardaza.passenger.drivermachine.obj.shared;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.gardaza.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.gardaza.passenger.drivermachine.servico.DetalhesCorridaClienteService;

import org.junit.Test;


import static org.junit.Assert.*;

public class SetupPersistenciaTest extends RoboBase {

    private Object detalhes(String id) throws InterruptedException {
        // Uses the stored push token as user_id, so login must run first.
        DetalhesCorridaClienteObj pedido = new DetalhesCorridaClienteObj(FcmConfigObj.carregar(app).getToken(), CLIENTE_ID, id);
        return send(c -> new DetalhesCorridaClienteService(app, c), pedido)[1];
    }

    @Test
    public void corridaAtual() throws Exception {
        login();
        SolicitacaoSetupObj s = SolicitacaoSetupObj.carregar(app);
        assertNull(s.getSolicitacaoID());
        assertNull(s.getRegistroCorrida());
        s.updateFromDetalhesCorrida(app, detalhes("7001"));
        // None of these replaces the stored ride, as the values read after the restart show.
        for (Object outro : new Object[]{null, "7003", new PushPayloadObj(), detalhes("1")})
            s.updateFromDetalhesCorrida(app, outro);
        novoProcesso();
        s = SolicitacaoSetupObj.carregar(app);
        assertEquals("7001", s.getSolicitacaoID());
        assertEquals("F", s.getSolicitacao().getStatusSolicitacao().getStatus());
        assertEquals("Carlos Lima", s.getSolicitacao().getTaxista().getNome());
        assertEquals("17.90", s.getSolicitacao().getValor_corrida());
        // Registro stays null even after the ride details were stored.
        assertNull(s.getRegistroCorrida());
    }

    @Test
    public void clienteEConfiguracao() throws Exception {
        ClienteSetupObj c = ClienteSetupObj.carregar(app);
        // Defaults before login: empty filters and currency, no payment type or category, and the
        // base theme.
        assertEquals(0, c.getFiltros_solicitacao().length);
        assertEquals("", c.getSiglaMoeda());
        assertNull(c.getTipoPagamento("dinheiro"));
        assertNull(c.getCategoria("1"));
        assertEquals(R.style.AppTheme, c.getCorAppTheme(app));
        login();
        configuracao();
        // Set just before the restart, yet read back as false after it.
        c.setForceLogout(true);
        novoProcesso();
        c = ClienteSetupObj.carregar(app);
        assertTrue(c.getLogado());
        assertEquals(CLIENTE_ID, c.getClienteID());
        assertEquals(SENHA, c.getSenha());
        assertFalse(c.isForceLogout());
        // Theme, currency, payment types, categories and filters come from the configuration reply
        // loaded above.
        assertEquals(R.style.AppTheme_YellowTheme, c.getCorAppTheme(app));
        assertEquals("R$", c.getSiglaMoeda());
        assertEquals("credito", c.getTipoPagamento("credito").getTipo());
        assertNull(c.getTipoPagamento("pix"));
        assertNull(c.getTipoPagamento(null));
        assertEquals("Executivo", c.getCategoria("2").getNome());
        assertNull(c.getCategoria("3"));
        assertEquals("transporta_cadeirantes", c.getFiltros_solicitacao()[1].getFiltro_nome());
    }
}
