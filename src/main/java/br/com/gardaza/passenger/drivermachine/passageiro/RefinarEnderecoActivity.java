package br.com.gardaza.passenger.drivermachine.passageiro;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;

/**
 * Target of the refine button of the address screens.
 */
public class RefinarEnderecoActivity extends BaseFragmentActivity {
}
