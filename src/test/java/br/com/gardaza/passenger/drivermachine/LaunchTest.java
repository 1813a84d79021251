/*
 * End-to-end launch flows under Robolectric. The choose screen forwards to the splash, which
 * routes to login or to the main passenger screen depending on the stored account. The tests also
 * cover the offline notice, the push token refresh on a version change, a rejected stored login,
 * and a forced logout caused by the same account signing in elsewhere. One test swaps the
 * CoreCommJ base URL for a local server that never answers login requests.
 */
package br.com.gardaza.passenger.drivermachine;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import br.com.gardaza.passenger.drivermachine.obj.json.LoginObj;
import br.com.gardaza.passenger.drivermachine.obj.json.TaxiProximoObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.gardaza.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.gardaza.passenger.drivermachine.servico.TaxiProximoService;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends RoboBase {
    @Test
    public void storedAccountReachesMainScreen() throws Exception {
        login();
        launch(ChooseActivity.class);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        launch(SplashActivity.class);
        assertEquals("br.com.gardaza.passenger.drivermachine.passageiro.MainPassageiroActivity", nextStarted().getComponent().getClassName());
        assertTrue(ClienteSetupObj.carregar(app).getLogado());
        // while the stored login has no reply, the splash waits past its 3 s
        HttpServer lento = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A handler that returns without sending headers leaves the login request hanging, while
        // every other path gets a minimal success reply.
        lento.createContext("/", x -> {
            if (x.getRequestURI().getPath().endsWith("passageiro/login")) return;
            byte[] b = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        lento.start();
        // The base URL is a static field, replaced by reflection. The finally block stops the
        // server and calls limparUrl so later tests do not reach it.
        Field url = CoreCommJ.class.getDeclaredField("URL");
        url.setAccessible(true);
        url.set(null, "http://127.0.0.1:" + lento.getAddress().getPort() + "/api/");
        try {
            launch(SplashActivity.class);
            // Five seconds of uptime is past the splash's 3 s wait, and still no activity has
            // started.
            long depois = SystemClock.uptimeMillis() + 5000;
            waitFor(() -> SystemClock.uptimeMillis() >= depois);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            lento.stop(0);
            CoreCommJ.limparUrl();
        }
    }

    @Test
    public void newUserSignsInOnLoginScreen() throws Exception {
        launch(ChooseActivity.class);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        launch(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        LoginActivity l = launch(LoginActivity.class);
        // A single space as the password brings the required-fields notice.
        entrar(l, EMAIL, " ");
        assertTrue(dialogText().contains(app.getString(R.string.camposObrigatorios)));
        entrar(l, EMAIL, "senha-errada");
        // A wrong password brings the server's message and keeps the login screen open.
        waitFor(() -> dialogText().contains("Login ou senha inválidos"));
        assertFalse(l.isFinishing());
        entrar(l, EMAIL, SENHA);
        assertEquals(MainPassageiroActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(l.isFinishing());
        // With the account now stored, the splash goes straight to the main screen.
        launch(SplashActivity.class);
        assertEquals(MainPassageiroActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void entrar(LoginActivity l, String email, String senha) {
        ((EditText) l.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) l.findViewById(R.id.edtSenha)).setText(senha);
        l.findViewById(R.id.btnEntrar).performClick();
    }

    @Test
    public void offlineNoticeClosesChooseScreen() throws Exception {
        // No active network makes ManagerUtil.isDeviceOnline report the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity a = launch(ChooseActivity.class);
        assertTrue(dialogText().contains(app.getString(R.string.deviceNotOnline)));
        assertFalse(a.isFinishing());
        // Only dismissing the notice finishes the choose screen, and nothing is started after it.
        dismissNotice();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushTokenRefreshedOnlyForNewVersion() throws Exception {
        FcmConfigObj fcm = FcmConfigObj.carregar(app);
        fcm.setToken("antigo");
        fcm.setVersion(BuildConfig.VERSION_CODE);
        fcm.salvar(app);
        launch(ChooseActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored version equals the build's version code, so there is no refresh and the old
        // token stays.
        assertEquals("antigo", fcm.getToken());
        // An older stored version makes the launch fetch the current token and store it with the
        // build's version code.
        fcm.setVersion(BuildConfig.VERSION_CODE - 1);
        launch(ChooseActivity.class);
        String atual = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        waitFor(() -> atual.equals(fcm.getToken()));
        assertEquals(BuildConfig.VERSION_CODE, fcm.getVersion());
    }

    @Test
    public void withoutValidAccountSplashReachesLogin() throws Exception {
        launch(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        ClienteSetupObj c = ClienteSetupObj.carregar(app);
        // An empty LoginObj with a wrong password stores an account that the splash still sends to
        // login. The logged flag then clears and is still cleared when loaded again after
        // novoProcesso.
        c.carregarFromLoginObj(app, new LoginObj(), EMAIL, "senha-errada", null);
        launch(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor(() -> !c.getLogado());
        novoProcesso();
        assertFalse(ClienteSetupObj.carregar(app).getLogado());
    }

    @Test
    public void forcedLogoutShowsMessageThenLogsOut() throws Exception {
        login();
        String aparelho = FcmConfigObj.carregar(app).getToken();
        LoginObj outro = new LoginObj();
        // The same account signs in under a different device id before this device asks for nearby
        // taxis.
        outro.setUser_id("outro-" + aparelho);
        outro.setLogin(EMAIL);
        outro.setSenha(SENHA);
        send(cb -> new LoginPassageiroService(app, cb), outro);
        TaxiProximoObj t = new TaxiProximoObj();
        t.setUser_id(aparelho);
        t.setLatitude("-23.5614");
        t.setLongitude("-46.6559");
        // The nearby-taxi reply carries the message, and afterwards the force-logout flag is set.
        String msg = ((TaxiProximoObj) send(cb -> new TaxiProximoService(app, cb), t)[1]).getMessage();
        assertTrue(ClienteSetupObj.carregar(app).isForceLogout());
        launch(MainPassageiroActivity.class);
        assertTrue(dialogText().contains(msg));
        // While the message is on screen the user is still logged in. Dismissing it opens login,
        // and the logout holds after novoProcesso.
        assertTrue(ClienteSetupObj.carregar(app).getLogado());
        dismissNotice();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        novoProcesso();
        assertFalse(ClienteSetupObj.carregar(app).getLogado());
    }

    private void dismissNotice() {
        // button1 is the dialog's positive button; idling lets its dismiss handling run before the
        // test checks what started.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
