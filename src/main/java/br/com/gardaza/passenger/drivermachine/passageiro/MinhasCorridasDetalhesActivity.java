package br.com.gardaza.passenger.drivermachine.passageiro;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;

/**
 * Target of a ride in the history; the ride comes under Intent.EXTRA_INTENT.
 */
public class MinhasCorridasDetalhesActivity extends BaseFragmentActivity {
}
