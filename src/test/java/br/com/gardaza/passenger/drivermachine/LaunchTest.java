package br.com.gardaza.passenger.drivermachine;

import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends RoboBase {
    @Test
    public void storedAccountReachesMainScreen() throws Exception {
        login();
        launch(ChooseActivity.class);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        launch(SplashActivity.class);
        assertEquals("br.com.gardaza.passenger.drivermachine.passageiro.MainPassageiroActivity", nextStarted().getComponent().getClassName());
        assertTrue(ClienteSetupObj.carregar(app).getLogado());
    }
}
