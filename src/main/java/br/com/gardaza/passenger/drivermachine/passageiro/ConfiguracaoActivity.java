package br.com.gardaza.passenger.drivermachine.passageiro;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;

/**
 * Target of the footer's settings button.
 */
public class ConfiguracaoActivity extends BaseFragmentActivity {
}
