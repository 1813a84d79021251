/*
 * First step of the fare estimate: the user picks the exit point on the inherited location screen.
 * Continue copies the pick into the shared exit CalcEnderecoObj and opens
 * EstimarTarifaDestinoActivity, while back just closes without saving. On resume a previously
 * saved exit address is loaded back into the picker.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.telas.CalcEnderecoObj;
import br.com.gardaza.passenger.drivermachine.util.CheckApp;
import br.com.gardaza.passenger.drivermachine.util.Util;

public class EstimarTarifaSaidaActivity extends LocalizacaoAtualActivity {
	private CalcEnderecoObj objEnderecoSaida;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.objEnderecoSaida = CalcEnderecoObj.getInstanceSaida();
	}
	

	@Override
	protected void inicializarView() {
		super.inicializarView();
		txtHeader.setText(R.string.estimarTarifa);
		
		btnBack = (Button) findViewById(R.id.btnBackHeader);
		btnBack.setText(R.string.voltar);
		// Unlike the destination step, back discards the current pick.
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		btnContinue.setText(R.string.destino);
		btnContinue.setVisibility(View.VISIBLE);
		btnContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				objEnderecoSaida.setInstance(objEnderecoEscolhido);
				Intent intent = new Intent(EstimarTarifaSaidaActivity.this, EstimarTarifaDestinoActivity.class);
				startActivity(intent);
			}
		});
		
		btnRefinar = (Button) findViewById(R.id.btnRefinar);
		btnRefinar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flags the chosen address as new before opening RefinarEnderecoActivity to refine
				// it.
				objEnderecoEscolhido.setNovo(true);
				Intent intent = new Intent(EstimarTarifaSaidaActivity.this, RefinarEnderecoActivity.class);
				startActivity(intent);
			}
		});
	}

	
	public void onResume() {
		// Restores a saved exit before super.onResume(); when none is saved the picker keeps its
		// current address.
		if (!Util.ehVazio(this.objEnderecoSaida.getEndereco())) {
			this.objEnderecoEscolhido.setInstance(this.objEnderecoSaida);
		}
		
		super.onResume();
		CheckApp.setRunning(true);
	}

	
	public void onPause() {
		super.onPause();
		CheckApp.setRunning(false);
	}

	protected String getBalloonTitle() {
		return getString(R.string.saida);
	}

}
