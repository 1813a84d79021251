/*
 * Integration tests that call each app service against a live server through RoboBase.send, which
 * returns the error message and the response object. `ok` and `erro` assert success or an exact
 * error. Most tests first call `entrar`, which logs in and stores the session token in `u` for the
 * request builders. Rides are created with `novaCorrida` and moved through their statuses by
 * driver and passenger events. New ids are predicted with `proximoId` because the server draws all
 * ids from one sequence.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.*;
import br.com.gardaza.passenger.drivermachine.obj.shared.CidadeSavedObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback3;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

public class ServicosTest extends RoboBase {
    /**
     * Ride endpoints kept as strings because the request objects take coordinates as text.
     */
    private static final String MASP = "-23.561414", MASP_LNG = "-46.655881", LUZ = "-23.534696", LUZ_LNG = "-46.635249";
    /**
     * Session token from FcmConfigObj, set by `entrar`; builders that include it must run after
     * `entrar`, or they send null.
     */
    private String u;

    @SuppressWarnings("unchecked")
    private <T> T ok(Function<ICallback, CoreCommJ> make, DefaultObj req) throws InterruptedException {
        Object[] r = send(make, req);
        assertNull((String) r[0], r[0]);
        assertTrue(((DefaultObj) r[1]).isSuccess());
        return (T) r[1];
    }

    /**
     * The message must match exactly, and the response must still report failure.
     */
    private void erro(String msg, Function<ICallback, CoreCommJ> make, DefaultObj req) throws InterruptedException {
        Object[] r = send(make, req);
        assertEquals(msg, r[0]);
        assertFalse(((DefaultObj) r[1]).isSuccess());
    }

    private void entrar() throws InterruptedException {
        login();
        u = FcmConfigObj.carregar(app).getToken();
    }

    /**
     * A null id asks the server to create the address, while an existing id updates it, as the
     * `enderecos` test shows.
     */
    private TratarEnderecoObj endereco(String id, String apelido) {
        TratarEnderecoObj.MeuEnderecoObj e = new TratarEnderecoObj.MeuEnderecoObj();
        e.setId(id);
        e.setCliente_id(CLIENTE_ID);
        e.setApelido(apelido);
        e.setEndereco("Avenida Paulista, 900");
        e.setLat(-23.565);
        e.setLng(-46.6522);
        TratarEnderecoObj t = new TratarEnderecoObj();
        t.setUser_id(u);
        t.setEndereco(e);
        return t;
    }

    private ExcluirEnderecoObj exclusao(String id) {
        ExcluirEnderecoObj e = new ExcluirEnderecoObj();
        e.setUser_id(u);
        e.setCliente_id(CLIENTE_ID);
        e.setId(id);
        return e;
    }

    /** The id the server gives its next new object (ids come from one sequence). */
    private String proximoId() throws InterruptedException {
        TratarEnderecoObj r = ok(c -> new TratarEnderecoService(app, c), endereco(null, "T3 id"));
        ok(c -> new ExcluirEnderecoService(app, c), exclusao(r.getResponse().getId()));
        return String.valueOf(Long.parseLong(r.getResponse().getId()) + 1);
    }

    /**
     * A null date makes an immediate request with no time; any date schedules the ride at "10:00".
     */
    private SolicitarTaxiObj.Solicitacao solicitacao(String partida, String data) {
        SolicitarTaxiObj.Solicitacao s = new SolicitarTaxiObj.Solicitacao();
        s.setCliente_id(CLIENTE_ID);
        s.setEndereco_partida(partida);
        s.setLat_partida(MASP);
        s.setLng_partida(MASP_LNG);
        s.setEndereco_desejado("Estação da Luz");
        s.setLat_desejado(LUZ);
        s.setLng_desejado(LUZ_LNG);
        s.setData(data);
        s.setHora(data == null ? null : "10:00");
        return s;
    }

    /** Requests a ride (or schedules one, with a date) and returns its id, checked through its details. */
    private String novaCorrida(String data) throws InterruptedException {
        // The id is predicted before the request. The departure text is made unique with nanoTime,
        // so the details check proves that the predicted id belongs to this request.
        String id = proximoId(), partida = "T3 " + System.nanoTime();
        if (data == null) {
            SolicitarTaxiObj s = new SolicitarTaxiObj();
            s.setUser_id(u);
            s.setSolicitacao(solicitacao(partida, null));
            ok(c -> new SolicitarTaxiService(app, c), s);
        } else {
            AgendarTaxiObj a = new AgendarTaxiObj();
            a.setUser_id(u);
            a.setSolicitacao(solicitacao(partida, data));
            ok(c -> new AgendarTaxiService(app, c), a);
        }
        assertEquals(partida, detalhes(id).getResponse().getEndereco_partida());
        return id;
    }

    private DetalhesCorridaClienteObj detalhes(String id) throws InterruptedException {
        DetalhesCorridaClienteObj d = ok(c -> new DetalhesCorridaClienteService(app, c), new DetalhesCorridaClienteObj(u, CLIENTE_ID, id));
        assertEquals(id, d.getId());
        return d;
    }

    private String status(String id) throws InterruptedException {
        return detalhes(id).getResponse().getStatusSolicitacao().getStatus();
    }

    /**
     * Registers an event as driver 501 and checks that the server echoes it back.
     */
    private void registroTaxista(String id, String registro) throws InterruptedException {
        RegistrarEventoCorridaTaxistaObj t = new RegistrarEventoCorridaTaxistaObj();
        t.setUser_id(u);
        t.setTaxista_id("501");
        t.setId(id);
        t.setRegistro(registro);
        assertEquals(registro, this.<RegistrarEventoCorridaTaxistaObj>ok(c -> new RegistrarEventoCorridaTaxistaService(app, c), t).getRegistro());
    }

    /**
     * Covers the session calls: refresh (which returns the same password), activation token,
     * forgotten password, and passenger update with op "A". It ends with the wrong password being
     * rejected.
     */
    @Test
    public void sessao() throws Exception {
        entrar();
        LoginObj l = new LoginObj();
        l.setUser_id(u);
        l.setLogin(EMAIL);
        l.setSenha(SENHA);
        LoginObj r = ok(c -> new RefreshClientService(app, c), l);
        assertEquals(CLIENTE_ID, r.getResponse().getCliente_id());
        assertEquals(SENHA, r.getSenha());
        LoginObj t = new LoginObj();
        t.setUser_id(u);
        t.setLogin(EMAIL);
        ok(c -> new TokenAtivacaoService(app, c), t);
        EsqueciSenhaObj e = new EsqueciSenhaObj();
        e.setUser_id(u);
        e.setLogin(EMAIL);
        ok(c -> new EsqueciSenhaService(app, c), e);
        TratarPassageiroObj p = new TratarPassageiroObj();
        TratarPassageiroObj.Cliente cliente = new TratarPassageiroObj.Cliente();
        cliente.setCliente_id(CLIENTE_ID);
        cliente.setNome("Ana Souza");
        p.setOp("A");
        p.setUser_id(u);
        p.setCliente(cliente);
        ok(c -> new TratarPassageiroService(app, c), p);
        l.setSenha("errada");
        erro("Login ou senha inválidos", c -> new LoginPassageiroService(app, c), l);
    }

    @Test
    public void configuracaoEReferencias() throws Exception {
        entrar();
        // configuracao() returns the parsed configuration response, and the saved configuration id
        // is "7".
        assertTrue(((BandeiraConfiguracaoObj) configuracao()).isSuccess());
        assertEquals("7", ClienteSetupObj.carregar(app).getBandeiraConfiguracaoId());
        UFObj uf = ok(c -> new UFService(app, c), null);
        assertEquals("SP", uf.getResponse()[0].getSigla());
        Serializable[] cache = new Serializable[1];
        // Calling enviar directly with a bare callback also yields the state list, with "RJ"
        // second.
        new UFService(app, (m, o) -> cache[0] = o).enviar(null);
        assertEquals("RJ", ((UFObj) cache[0]).getResponse()[1].getSigla());
        CidadeObj sp = new CidadeObj();
        sp.setUf_id("35");
        assertEquals("São Paulo", this.<CidadeObj>ok(c -> new CidadeService(app, c), sp).getResponse()[0].getNome());
        // A successful city lookup saves its JSON under the state id, here "35", containing city
        // code "3550308". A failed lookup for "99" leaves an empty string.
        assertTrue(CidadeSavedObj.carregar(app, "35").getCidadeJson().contains("3550308"));
        CidadeObj nenhuma = new CidadeObj();
        nenhuma.setUf_id("99");
        erro("UF não encontrada", c -> new CidadeService(app, c), nenhuma);
        assertEquals("", CidadeSavedObj.carregar(app, "99").getCidadeJson());
        ok(c -> new IdiomaService(app, c), null);
        ok(c -> new BandeiraService(app, c), null);
    }

    @Test
    public void pedidoEAcompanhamento() throws Exception {
        entrar();
        String id = novaCorrida(null);
        // The ride moves from "P" after the request, through the driver's "C" event, to "E" once
        // the passenger registers "P", and to "F" after the driver's "S".
        assertEquals("P", status(id));
        registroTaxista(id, "C");
        DetalhesTaxistaObj dt = new DetalhesTaxistaObj();
        dt.setUser_id(u);
        dt.setCliente_id(CLIENTE_ID);
        dt.setId(id);
        assertEquals(id, this.<DetalhesTaxistaObj>ok(c -> new DetalhesTaxistaService(app, c), dt).getId());
        RegistrarEventoCorridaPassageiroObj p = new RegistrarEventoCorridaPassageiroObj();
        p.setUser_id(u);
        p.setCliente_id(CLIENTE_ID);
        p.setId(id);
        p.setRegistro("P");
        assertEquals("P", this.<RegistrarEventoCorridaPassageiroObj>ok(c -> new RegistrarEventoCorridaPassageiroService(app, c), p).getRegistro());
        DetalhesCorridaClienteObj.SolicitacaoJson d = detalhes(id).getResponse();
        assertEquals("E", d.getStatusSolicitacao().getStatus());
        assertEquals("P", d.getRegistro_corrida().getRegistro());
        assertEquals("Carlos Lima", d.getTaxista().getNome());
        BuscarCadastroTaxistaObj b = new BuscarCadastroTaxistaObj();
        b.setUser_id(u);
        b.setId("501");
        ok(c -> new BuscarCadastroTaxistaService(app, c), b);
        DadosVeiculoObj v = new DadosVeiculoObj();
        v.setUser_id(u);
        v.setPlaca("ABC-1D23");
        ok(c -> new DadosVeiculoService(app, c), v);
        TaxiPosicaoObj tp = new TaxiPosicaoObj();
        tp.setUser_id(u);
        tp.setTaxista_id("501");
        tp.setLatitude("-23.5600");
        tp.setLongitude("-46.6500");
        ok(c -> new TaxiPosicaoService(app, c), tp);
        registroTaxista(id, "S");
        assertEquals("F", status(id));
        SolicitarTaxiNovamenteObj n = new SolicitarTaxiNovamenteObj();
        n.setUser_id(u);
        n.setCliente_id(CLIENTE_ID);
        n.setId(id);
        ok(c -> new SolicitarTaxiNovamenteService(app, c), n);
        // The scheduled ride uses a far-future date.
        novaCorrida("2099-01-01");
        ListaCorridasAgendadasObj la = new ListaCorridasAgendadasObj();
        la.setUser_id(u);
        la.setCliente_id(CLIENTE_ID);
        ok(c -> new CorridasAgendadasService(app, c), la);
        EstimativaCorridaObj ec = new EstimativaCorridaObj();
        ec.setCliente_id(CLIENTE_ID);
        ec.setLat_partida(MASP);
        ec.setLng_partida(MASP_LNG);
        ec.setLat_desejado(LUZ);
        ec.setLng_desejado(LUZ_LNG);
        ok(c -> new EstimativaCorridaService(app, c), ec);
        EstimativaObj e = new EstimativaObj();
        e.setUser_id(u);
        e.setCidade_id("3550308");
        e.setDistancia_metros("5000");
        // Matches 5.50 plus 2.80 per km: 5.50 + 2.80 × 5 = 19.50.
        assertEquals("19.50", this.<EstimativaObj>ok(c -> new EstimativaService(app, c), e).getEstimativa_valor());
        e.setDistancia_metros("0");
        // A zero distance is rejected.
        erro("Distância inválida", c -> new EstimativaService(app, c), e);
        TaxiProximoObj tx = new TaxiProximoObj();
        tx.setUser_id(u);
        tx.setLatitude(MASP);
        tx.setLongitude(MASP_LNG);
        ok(c -> new TaxiProximoService(app, c), tx);
        // Logging in again gives a new session. The old `u` still goes in the request, and the
        // next nearby-taxi reply sets the forced-logout flag and its message.
        assertFalse(ClienteSetupObj.carregar(app).isForceLogout());
        login();
        ok(c -> new TaxiProximoService(app, c), tx);
        assertTrue(ClienteSetupObj.carregar(app).isForceLogout());
        assertEquals("Sua conta foi acessada em outro aparelho", ClienteSetupObj.carregar(app).getMessageLogout());
    }

    @Test
    public void cancelamentoEAvaliacao() throws Exception {
        entrar();
        CancelarCorridaPassageiroObj cp = new CancelarCorridaPassageiroObj();
        cp.setUser_id(u);
        cp.setCliente_id(CLIENTE_ID);
        cp.setId(novaCorrida(null));
        // A pending ride cancels straight away with status "C". An accepted one returns the fee
        // message as an error, asking for confirmation, while the driver can still cancel it.
        ok(c -> new CancelarCorridaPassageiroService(app, c), cp);
        assertEquals("C", status(cp.getId()));
        String aceita = novaCorrida(null);
        registroTaxista(aceita, "C");
        cp.setId(aceita);
        erro("Este cancelamento tem a taxa de R$ 8,00. Confirme para cancelar.", c -> new CancelarCorridaPassageiroService(app, c), cp);
        CancelarCorridaTaxiObj ct = new CancelarCorridaTaxiObj();
        ct.setUser_id(u);
        ct.setTaxista_id("501");
        ct.setId(aceita);
        ok(c -> new CancelarCorridaTaxiService(app, c), ct);
        assertEquals("C", status(aceita));
        String feita = novaCorrida(null);
        registroTaxista(feita, "C");
        registroTaxista(feita, "S");
        AvaliarTaxistaObj av = new AvaliarTaxistaObj();
        // DadosAvaliacao is an inner class, so it is created through an AvaliarTaxistaObj
        // instance.
        AvaliarTaxistaObj.DadosAvaliacao nota = av.new DadosAvaliacao();
        nota.setId(feita);
        nota.setCliente_id(CLIENTE_ID);
        nota.setTaxista_id("501");
        nota.setAvaliacao("4");
        av.setUser_id(u);
        av.setSolicitacao(nota);
        ok(c -> new AvaliarTaxistaService(app, c), av);
        ExcluirAgendamentoObj ea = new ExcluirAgendamentoObj();
        ea.setUser_id(u);
        ea.setCliente_id(CLIENTE_ID);
        ea.setId(novaCorrida("2099-02-01"));
        ok(c -> new ExcluirAgendamentoService(app, c), ea);
        // Deleting a schedule leaves the ride in status "C".
        assertEquals("C", status(ea.getId()));
    }

    @Test
    public void cartoes() throws Exception {
        entrar();
        // The card's id is predicted before registering, so it can be made primary and then
        // deactivated by id; a second deactivation finds no card.
        String id = proximoId();
        CadastroCartaoObj k = new CadastroCartaoObj();
        k.setUser_id(u);
        k.setCliente_id(CLIENTE_ID);
        k.setNumero_cartao("5555 5555 5555 4444");
        k.setNome_portador("Ana Souza");
        k.setMes_expiracao("12");
        k.setAno_expiracao("2031");
        k.setCodigo_verificacao("123");
        assertNotNull(this.<CadastroCartaoObj>ok(c -> new CadastrarCartaoService(app, c), k).getResponse());
        DefinirCartaoPrincipalObj p = new DefinirCartaoPrincipalObj();
        p.setUser_id(u);
        p.setCartao_cliente_id(id);
        assertEquals(id, this.<DefinirCartaoPrincipalObj>ok(c -> new DefinirCartaoPrincipalService(app, c), p).getCartao_cliente_id());
        DesativarCartaoObj d = new DesativarCartaoObj();
        d.setUser_id(u);
        d.setCartao_cliente_id(id);
        ok(c -> new DesativarCartaoService(app, c), d);
        erro("Cartão não encontrado", c -> new DesativarCartaoService(app, c), d);
    }

    @Test
    public void enderecos() throws Exception {
        entrar();
        String id = this.<TratarEnderecoObj>ok(c -> new TratarEnderecoService(app, c), endereco(null, "T3 casa")).getResponse().getId();
        // The saved addresses are cached as JSON in shared preferences, so the alias change and
        // the deletion (which leaves "[]") are checked there, not on the server.
        assertTrue(locais().contains("\"id\":\"" + id + "\",\"apelido\":\"T3 casa\""));
        ok(c -> new TratarEnderecoService(app, c), endereco(id, "T3 trabalho"));
        assertTrue(locais().contains("\"id\":\"" + id + "\",\"apelido\":\"T3 trabalho\""));
        assertFalse(locais().contains("T3 casa"));
        ok(c -> new ExcluirEnderecoService(app, c), exclusao(id));
        assertEquals("[]", locais());
        erro("Endereço não encontrado", c -> new ExcluirEnderecoService(app, c), exclusao(id));
    }

    private String locais() {
        // Reads the address cache as stored in preferences, or "" if nothing is saved.
        return app.getSharedPreferences("SHARED_PREFS", 0).getString("EnderecoUtil_meusEnderecos", "");
    }

    @Test
    public void cupom() throws Exception {
        ResgatarCupomObj c = new ResgatarCupomObj();
        // A fresh user id from nanoTime starts with an unredeemed coupon, and redeeming again with
        // the same id fails.
        c.setUser_id("t3-" + System.nanoTime());
        c.setCodigoCupom("BEMVINDO10");
        assertEquals("BEMVINDO10", this.<ResgatarCupomObj>ok(s -> new ResgatarCupomService(app, s), c).getCodigoCupom());
        erro("Cupom já resgatado", s -> new ResgatarCupomService(app, s), c);
        // typed with a trailing space, the code reaches the server as typed
        c.setUser_id("t3-" + System.nanoTime());
        c.setCodigoCupom("BEMVINDO10 ");
        ok(s -> new ResgatarCupomService(app, s), c);
    }

    @Test
    public void recebimentoPush() throws Exception {
        NotificarRecebimentoPushService.RetornarPingObj p = new NotificarRecebimentoPushService.RetornarPingObj();
        p.setPushId("77");
        // No token is stored yet in this test, so the request lacks user_id. Once a token is set,
        // the same request succeeds and echoes the push id.
        erro("Campo obrigatório não informado (user_id)", c -> new NotificarRecebimentoPushService(app, c), p);
        FcmConfigObj.carregar(app).setToken("t3-" + System.nanoTime());
        assertEquals("77", this.<NotificarRecebimentoPushService.RetornarPingObj>ok(c -> new NotificarRecebimentoPushService(app, c), p).getPushId());
    }

    @Test
    public void validacaoSms() throws Exception {
        entrar();
        configuracao();
        // The number is made unique by taking the first eight digits of nanoTime after "119".
        String fone = "119" + String.valueOf(System.nanoTime()).substring(0, 8);
        SolicitacaoValidacaoTelefoneService s = new SolicitacaoValidacaoTelefoneService(app, fone);
        String[] r = new String[2];
        s.setCallback3(new ICallback3() {
            public void httpSuccess(int statusCode, String content) { r[0] = "ok"; r[1] = content; }
            public void httpFailure(int statusCode, String content, String errorMessage) { r[0] = "falha"; r[1] = content; }
            public void httpStart() { }
            public void httpFinish() { }
        });
        s.requestVerification(1);
        waitFor(() -> r[0] != null);
        assertEquals("ok", r[0]);
        String caixa;
        // The code is read from the server's test SMS inbox for this number.
        try (InputStream in = new URL("http://127.0.0.1:18080/sms/inbox?phoneNumber=" + fone).openStream()) {
            caixa = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("código de verificação é (\\d{6})").matcher(caixa);
        assertTrue(caixa, m.find());
        // Only the first digit changes, and always to a different one: "482913" becomes "982913",
        // and "912345" becomes "012345".
        String codigo = m.group(1), errado = (codigo.charAt(0) == '9' ? "0" : "9") + codigo.substring(1);
        // The result slot is cleared so the wait below sees only the new reply.
        r[0] = null;
        s.verify(errado, 2);
        waitFor(() -> r[0] != null);
        assertEquals("falha", r[0]);
        assertTrue(r[1], r[1].contains("Código de verificação incorreto"));
        r[0] = null;
        s.verify(codigo, 3);
        waitFor(() -> r[0] != null);
        assertEquals("ok", r[0]);
        // A correct code answers with JSON that holds a token.
        assertTrue(new Gson().fromJson(r[1], JsonObject.class).has("token"));
    }
}
