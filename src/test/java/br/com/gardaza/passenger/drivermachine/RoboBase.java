/*
 * Shared base for the Robolectric tests in this document. Before each test, novoProcesso starts
 * the replacement server, nulls the mutable static fields of a fixed list of app and library
 * classes, and sets the device location. Tests also call it mid-test to mimic a restart, after
 * which loaders read back what the app stored. nextStarted, send, configuracao and login each
 * start asynchronous work and then block in waitFor while the main looper is driven forward. login
 * saves the push token first, because the request's user_id is read back from the stored config.
 */
package br.com.gardaza.passenger.drivermachine;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.calnovan.google.PlacesAround;
import br.com.calnovan.google.PlacesAutocompleteRequest;
import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.GCM.MessageController;
import br.com.gardaza.passenger.drivermachine.obj.GCM.Polling.FactoryPollingService;
import br.com.gardaza.passenger.drivermachine.obj.GCM.Polling.SE_DetalhesCorridaPassageiro;
import br.com.gardaza.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.gardaza.passenger.drivermachine.obj.json.LoginObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.*;
import br.com.gardaza.passenger.drivermachine.obj.telas.CalcEnderecoObj;
import br.com.gardaza.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.gardaza.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback2;
import br.com.gardaza.passenger.drivermachine.util.EnderecoUtil;
import br.com.gardaza.passenger.drivermachine.util.RefreshDataUtil;
import br.com.gardaza.passenger.drivermachine.util.LocationGooglePlayRetriever;

import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import stubs.host.AppHost;
import stubs.server.ReplacementServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the replacement server runs, the device has a GPS fix next to a seeded place,
 * and the app's process-wide caches start empty, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RoboBase {
    /**
     * Credentials that login() sends, and the client id that tests put into requests and compare
     * with stored values.
     */
    protected static final String EMAIL = "ana@exemplo.com.br", SENHA = "segredo1", CLIENTE_ID = "1001";
    protected Application app;

    /**
     * Tests also call this after saving data: only static fields are cleared, so whatever the
     * Application stored survives and is reloaded, as in a new process.
     */
    @Before
    public void novoProcesso() throws Exception {
        ReplacementServer.start();
        app = RuntimeEnvironment.getApplication();
        // Each class here keeps process-wide state in static fields; a class left off this list
        // keeps whatever its statics held in the previous test.
        for (Class<?> c : new Class<?>[]{FcmConfigObj.class, ClienteSetupObj.class, SolicitacaoSetupObj.class,
                TaxiSetupObj.class, AvaliacaoSetupObj.class, UFSavedObj.class, CidadeSavedObj.class,
                FiltrosSolicitacaoSetupObj.class, NovaSolicitacaoSetupObj.class, FormaPagamentoSetupObj.class,
                MessageVoiceSetupObj.class, ConnectivityObj.class, ClienteCartoesObj.class, EnderecoObj.class,
                CalcEnderecoObj.class, MessageController.class, FactoryPollingService.class,
                SE_DetalhesCorridaPassageiro.class, DetalhesCorridaClienteObj.class, CoreCommJ.class,
                EnderecoUtil.class, LocationGooglePlayRetriever.class, PlacesAround.class,
                PlacesAutocompleteRequest.class, AccessToken.class}) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields typed exactly Object, and String fields whose names do not start with
                // ultimo, are kept. For example, a static String named ultimoX is nulled, a static
                // String named x is kept, and a static Map is nulled.
                boolean manter = f.getType() == Object.class || f.getType() == String.class && !f.getName().startsWith("ultimo");
                // Finals and primitives are skipped because Field.set refuses a static final field
                // and cannot store null into a primitive. Instance fields are skipped because
                // set(null, ...) only works on statics.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && !manter) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        AppHost.device(-23.5614, -46.6559);
    }

    /** Idles the main looper (virtual and real time) until the condition holds; fails after 20 s. */
    protected void waitFor(BooleanSupplier condicao) throws InterruptedException {
        // The deadline uses wall-clock time, not the looper's virtual clock, so a condition that
        // never holds fails after about 20 real seconds.
        long fim = System.currentTimeMillis() + 20000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > fim) fail("timed out");
            // Advances the virtual clock by 100 ms and runs the main-looper tasks due by then, so
            // posted callbacks and delayed handlers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets work on other threads, such as network replies, move on
            // between rounds.
            Thread.sleep(10);
        }
    }

    protected <T extends Activity> T launch(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Waits until the app starts an activity, and returns its intent. */
    protected Intent nextStarted() throws InterruptedException {
        // A one-element array is used because the lambda can only capture effectively final
        // locals. getNextStartedActivity removes the intent it returns, so each call yields the
        // next start.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
        return i[0];
    }

    /** The visible texts of the latest dialog, or "" when none is showing. */
    protected String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        // A dismissed dialog yields an empty string even when it is the latest one.
        if (d != null && d.isShowing()) texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // Walks the views depth-first and writes one line per TextView; buttons are TextViews too,
        // so their labels are included.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Sends req through a service built by make, with no progress or notice, and returns {message, reply}. */
    protected Object[] send(Function<ICallback, CoreCommJ> make, DefaultObj req) throws InterruptedException {
        // The third slot marks that the callback ran, because message and reply can both be null
        // and so cannot serve as the wait condition.
        Object[] r = new Object[3];
        CoreCommJ s = make.apply((msg, obj) -> { r[0] = msg; r[1] = obj; r[2] = true; });
        s.setShowProgress(false);
        s.setShowError(false);
        s.enviar(req);
        waitFor(() -> r[2] != null);
        return r;
    }

    /** Loads the brand configuration as the splash does, and returns the reply. */
    protected Serializable configuracao() throws InterruptedException {
        Serializable[] r = new Serializable[1];
        // The wait ends only on a non-null reply, so a null reply fails by timeout.
        RefreshDataUtil.refreshConfigData(app, false, (m, o) -> r[0] = o);
        waitFor(() -> r[0] != null);
        return r[0];
    }

    /** Logs the seeded passenger in as the app does, storing the client and a push token. */
    protected void login() throws InterruptedException {
        FcmConfigObj fcm = FcmConfigObj.carregar(app);
        // The token is unique per call and is saved before the request is built.
        fcm.setToken("token-" + System.nanoTime());
        fcm.salvar(app);
        LoginObj req = new LoginObj();
        req.setUser_id(fcm.getToken());
        req.setLogin(EMAIL);
        req.setSenha(SENHA);
        Serializable[] r = new Serializable[1];
        // The cast picks the three-argument callback form. A null reply becomes an empty string so
        // the wait ends; the LoginObj cast below then throws instead of timing out.
        LoginPassageiroService s = new LoginPassageiroService(app, (ICallback2) (msg, obj, conn) -> r[0] = obj == null ? "" : obj);
        s.setShowProgress(false);
        s.setShowError(false);
        s.enviar(req);
        waitFor(() -> r[0] != null);
        // Stores the client from the reply together with the same credentials, which tests later
        // read through ClienteSetupObj.
        ClienteSetupObj.carregar(app).carregarFromLoginObj(app, (LoginObj) r[0], EMAIL, SENHA, null);
    }
}
