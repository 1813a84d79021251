package br.com.gardaza.passenger.drivermachine.passageiro;

import android.content.Intent;
import android.os.Bundle;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;
import br.com.gardaza.passenger.drivermachine.obj.telas.CalcEnderecoObj;

/**
 * Entry of the fare estimate: starts it over from the departure screen. It stays below the flow,
 * so EstimarTarifaActivity's restart (CLEAR_TOP) closes the flow's screens; back from the
 * departure screen closes it too.
 */
public class CalculadoraActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalcEnderecoObj.getInstanceSaida().apagar();
        CalcEnderecoObj.getInstanceDestino().apagar();
        startActivity(new Intent(this, EstimarTarifaSaidaActivity.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }
}
