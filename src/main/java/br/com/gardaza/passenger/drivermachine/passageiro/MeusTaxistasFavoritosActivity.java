package br.com.gardaza.passenger.drivermachine.passageiro;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;

/**
 * Target of the favourites button.
 */
public class MeusTaxistasFavoritosActivity extends BaseFragmentActivity {
}
