package br.com.gardaza.passenger.drivermachine.passageiro;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;

/**
 * Main screen, target of the splash after sign-in, of the ride notifications and of the footer's main button.
 */
public class MainPassageiroActivity extends BaseFragmentActivity {
}
