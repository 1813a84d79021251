/*
 * Second step of the fare estimate: the user picks the destination on the inherited location
 * screen, with the already chosen exit point pinned on the map. The pick is copied into the shared
 * destination CalcEnderecoObj when leaving by back or continue, and copied back into the picker on
 * resume, so the choice survives moving between steps. Continue opens EstimarTarifaActivity, which
 * reads both shared addresses.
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

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class EstimarTarifaDestinoActivity extends LocalizacaoAtualActivity {
	private CalcEnderecoObj objEnderecoDestino;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.objEnderecoDestino = CalcEnderecoObj.getInstanceDestino();
	}

	
	@Override
	protected void inicializarView() {
		super.inicializarView();
		
		posicionarOrigem();
		
		txtHeader.setText(R.string.estimarTarifa);
		
		btnBack = (Button) findViewById(R.id.btnBackHeader);
		btnBack.setText(R.string.saida);
		// Going back to the exit step still saves the current pick as the destination, so it is
		// restored if the user returns here.
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				objEnderecoDestino.setInstance(objEnderecoEscolhido);
				finish();
			}
		});
		
		
		btnContinue.setText(R.string.estimar);
		btnContinue.setVisibility(View.VISIBLE);
		btnContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				objEnderecoDestino.setInstance(objEnderecoEscolhido);
				Intent intent = new Intent(EstimarTarifaDestinoActivity.this, EstimarTarifaActivity.class);
				startActivity(intent);
			}
		});
		
		
		btnRefinar = (Button) findViewById(R.id.btnRefinar);
		btnRefinar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flags the chosen address as new before opening RefinarEnderecoActivity to refine
				// it.
				objEnderecoEscolhido.setNovo(true);
				Intent intent = new Intent(EstimarTarifaDestinoActivity.this, RefinarEnderecoActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	public void onResume() {
		// An empty destination means none has been saved yet, so the picker keeps its own address;
		// the copy is made before super.onResume(), so the base class's resume runs with the
		// restored address.
		if (!Util.ehVazio(this.objEnderecoDestino.getEndereco())) {
			this.objEnderecoEscolhido.setInstance(this.objEnderecoDestino);
		}
		
		super.onResume();
		CheckApp.setRunning(true);
	}

	
	protected String getBalloonTitle() {
		return getString(R.string.destino);
	}

	public void onPause() {
		super.onPause();
		CheckApp.setRunning(false);
	}
	
	
	/**
	 * Adds the exit pin at the shared exit coordinates; this happens once, during view setup.
	 */
	private void posicionarOrigem() {
		CalcEnderecoObj instance = CalcEnderecoObj.getInstanceSaida();
		LatLng posicao = new LatLng(instance.getLat(), instance.getLng());
		
		MarkerOptions opts = new MarkerOptions();
		opts.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinlocal));
		opts.position(posicao);
		getGoogleMapController().addMarker(opts);
	}
	
}
