/*
 * Runs services built on CoreCommJ under Robolectric and checks how failed calls reach their
 * callbacks and dialogs. The first test sends an outdated login and an invalid estimate, then
 * serves fixed error bodies from a local HttpServer and checks the message each body yields. The
 * second test points the static CoreCommJ.URL at a socket that drops every connection, and checks
 * that the call named get is retried while the call named post is sent once. Both tests call
 * limparUrl in a finally block after changing the URL.
 */
package br.com.gardaza.passenger.drivermachine.servico.core;

import android.app.Dialog;
import android.app.ProgressDialog;

import br.com.gardaza.passenger.drivermachine.LoginActivity;
import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.EstimativaObj;
import br.com.gardaza.passenger.drivermachine.obj.json.LoginObj;
import br.com.gardaza.passenger.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.gardaza.passenger.drivermachine.obj.json.TaxiProximoObj;
import br.com.gardaza.passenger.drivermachine.servico.EstimativaService;
import br.com.gardaza.passenger.drivermachine.servico.IdiomaService;
import br.com.gardaza.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.gardaza.passenger.drivermachine.servico.TaxiPosicaoService;
import br.com.gardaza.passenger.drivermachine.servico.TaxiProximoService;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CoreCommJTest extends RoboBase {

    /**
     * Starts the call and blocks until a callback puts a non-null value in slot 2, the completion
     * marker, then returns the same array so slots 0 and 1 can be checked.
     */
    private Object[] enviar(CoreCommJ s, DefaultObj req, Object[] r) throws InterruptedException {
        s.enviar(req);
        waitFor(() -> r[2] != null);
        return r;
    }

    @Test
    public void respostasDeErro() throws Exception {
        LoginActivity a = launch(LoginActivity.class);
        Object[] r = new Object[3];
        LoginObj l = new LoginObj();
        l.setUser_id("t3-versao");
        l.setLogin(EMAIL);
        l.setSenha(SENHA);
        l.setVersao("1.0.0");
        // The ICallback2 lambda also receives a connection flag, kept in r[1]; r[2] takes its
        // second argument, so enviar returns only once that argument is non-null.
        enviar(new LoginPassageiroService(a, (ICallback2) (m, o, conn) -> { r[0] = m; r[1] = conn; r[2] = o; }), l, r);
        assertNull(r[0]);
        assertEquals(false, r[1]);
        assertTrue(dialogText(), dialogText().contains("Atualize o aplicativo para a versão 10.0.0\n"));
        assertTrue(dialogText(), dialogText().contains("Atualizar"));

        Object[] e = new Object[3];
        EstimativaObj est = new EstimativaObj();
        est.setCidade_id("3550308");
        est.setDistancia_metros("0");
        EstimativaService estimativa = new EstimativaService(a, (m, o) -> { e[0] = m; e[2] = o; });
        estimativa.setShowProgress(false);
        // a call that cannot be built does not block the next one
        estimativa.enviar(null);
        enviar(estimativa, est, e);
        assertNull(e[0]);
        // A distance of 0 gives a validation message in readable form, without the raw field name
        // distancia_metros.
        assertTrue(dialogText(), dialogText().contains("Distância inválida\n") && !dialogText().contains("distancia_metros"));

        HttpServer falso = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single-slot array lets the handler lambda, which can only capture effectively final
        // locals, read the body that each case sets.
        String[] corpo = new String[1];
        falso.createContext("/", x -> {
            byte[] b = corpo[0].getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        falso.start();
        CoreCommJ.URL = "http://127.0.0.1:" + falso.getAddress().getPort() + "/api/";
        try {
            // Each pair is a reply body and the expected message: empty erros or validationErrors
            // fall back to the no-connection text, "E7 - Cartão recusado - tente outro" loses its
            // code up to the first " - ", " - sem código" with no code stays whole, and "null" or
            // success true give null.
            String[][] casos = {
                    {"{\"success\":false,\"erros\":[]}", "Sem conexão com a internet."},
                    {"{\"success\":false,\"validationErrors\":[]}", "Sem conexão com a internet."},
                    {"{\"success\":false,\"erros\":[\"E7 - Cartão recusado - tente outro\"]}", "Cartão recusado - tente outro"},
                    {"{\"success\":false,\"erros\":[\" - sem código\"]}", " - sem código"},
                    {"{\"success\":false,\"erros\":[\"null\"]}", null},
                    {"{\"success\":true,\"erros\":null}", null}};
            for (String[] caso : casos) {
                corpo[0] = caso[0];
                Object[] i = new Object[3];
                // The callback marks completion with true whatever the message, so a null message
                // still ends the wait.
                IdiomaService idioma = new IdiomaService(app, (m, o) -> { i[0] = m; i[2] = true; });
                idioma.setShowProgress(false);
                // No error dialog is shown, so the message is checked only through the callback.
                idioma.setShowError(false);
                enviar(idioma, null, i);
                assertEquals(caso[0], caso[1], i[0]);
            }
        } finally {
            falso.stop(0);
            CoreCommJ.limparUrl();
        }
    }

    @Test
    public void falhaDeConexaoRepeteSoGet() throws Exception {
        LoginActivity a = launch(LoginActivity.class);
        int[] conexoes = {0};
        // Accepts each connection and closes it at once without replying, counting connections;
        // the thread exits when accept throws after mudo is closed.
        ServerSocket mudo = new ServerSocket(0);
        new Thread(() -> {
            while (true) {
                try (Socket c = mudo.accept()) {
                    conexoes[0]++;
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        CoreCommJ.URL = "http://127.0.0.1:" + mudo.getLocalPort() + "/api/";
        try {
            Object[] r = new Object[3];
            TaxiProximoObj tx = new TaxiProximoObj();
            tx.setLatitude("-23.56");
            tx.setLongitude("-46.65");
            TaxiProximoService get = new TaxiProximoService(a, (m, o) -> { r[0] = m; r[1] = o; r[2] = true; });
            // Progress dialogs must be on, because retries are counted from the progress dialogs
            // that carry the internetRuim text.
            get.setShowProgress(true);
            enviar(get, tx, r);
            assertNull(r[0]);
            assertNull(r[1]);
            // Three retry dialogs were shown, and the final warning carries the no-connection
            // text.
            assertEquals(3, tentativasRepetidas());
            assertTrue(dialogText(), dialogText().startsWith("Aviso\nSem conexão com a internet.\n\n"));

            Object[] p = new Object[3];
            TaxiPosicaoObj tp = new TaxiPosicaoObj();
            tp.setTaxista_id("501");
            TaxiPosicaoService post = new TaxiPosicaoService(a, (m, o) -> { p[0] = m; p[2] = true; });
            post.setShowProgress(true);
            post.setShowError(false);
            conexoes[0] = 0;
            enviar(post, tp, p);
            assertEquals(1, conexoes[0]);
            // Shown dialogs pile up over the test, so a count still at 3 means the second call
            // added no retry dialog.
            assertEquals(3, tentativasRepetidas());
        } finally {
            mudo.close();
            CoreCommJ.limparUrl();
        }
    }

    /** Progress dialogs shown with the poor-connection text, which only a retry adds. */
    private int tentativasRepetidas() {
        int n = 0;
        // getShownDialogs holds every dialog shown in the test, not only open ones; String.valueOf
        // turns a null message into "null" instead of throwing.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog && String.valueOf(shadowOf((ProgressDialog) d).getMessage()).contains(app.getString(br.com.gardaza.passenger.drivermachine.R.string.internetRuim)))
                n++;
        return n;
    }
}
