/*
 * Shows a fare estimate between the exit and destination addresses held in the shared
 * CalcEnderecoObj instances. When the view is initialised, a BuscarRotaThread looks up routes
 * behind a cancellable progress dialog. Its callback is posted to the UI handler, which either
 * reports an error and closes the screen or passes the routes to calcularValorEstimado. That
 * method shows the average duration and sends the city id, average distance and push token to
 * EstimativaService, whose reply fills the price field. Separately, each resume draws both pins on
 * the map, retrying until the map accepts the camera move.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.gardaza.passenger.drivermachine.FooterControllerActivity;
import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.gps.GPSDataObj;
import br.com.gardaza.passenger.drivermachine.obj.json.EstimativaObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.obj.telas.CalcEnderecoObj;
import br.com.gardaza.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.gardaza.passenger.drivermachine.servico.EstimativaService;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.servico.rota.BuscarRotaThread;
import br.com.gardaza.passenger.drivermachine.servico.rota.RotasObj;
import br.com.gardaza.passenger.drivermachine.util.CheckApp;
import br.com.gardaza.passenger.drivermachine.util.EnderecoUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;

public class EstimarTarifaActivity extends FooterControllerActivity {
	private View layEstimativa, imgNavBar;
	private Handler handler;
	private Button btnBackHeader, btnReiniciar;
	/**
	 * Shared singletons that the two address-picking screens fill before this one opens; both the
	 * map and the estimate request read them.
	 */
	private CalcEnderecoObj objEndrDestino;
	private CalcEnderecoObj objEndrSaida;
	private TextView txtTempo, txtValor;
	private EstimativaService estimativaService;
	
	private ProgressDialog dialogRotas;
	private BuscarRotaThread rotaThread;
	/**
	 * Set only by the route dialog's cancel listener; the route callback checks it so a late
	 * result does nothing once the screen has been closed.
	 */
	protected boolean cancelado;
	/**
	 * Makes onGlobalLayout size the map only on the first layout pass.
	 */
	private boolean hitted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	public void onPause() {
		super.onPause();
		
		CheckApp.setRunning(false);
		
		// Hides any estimate progress and drops the route dialog so neither outlives the paused
		// screen; both fields stay null until their requests start.
		if (estimativaService != null) {
			estimativaService.hideProgress();
		}
		
		if (dialogRotas != null) {
			dialogRotas.dismiss();
		}
	}
	
	
	
	public void onResume() {
		super.onResume();
		CheckApp.setRunning(true);
		// Draws the pins at once; esperarMapa keeps retrying every 300 ms while drawing fails.
		esperarMapa(0);
	}


	/**
	 * The handler created here is the one every background callback posts to, so it must exist
	 * before calcularRota runs.
	 */
	public void setContentView() {
		setContentView(R.layout.estimativa);
		handler = new Handler();
		objEndrDestino = CalcEnderecoObj.getInstanceDestino();
		objEndrSaida = CalcEnderecoObj.getInstanceSaida();
	}

	/**
	 * Copies the exit address into the shared origin EnderecoObj and marks it new, then opens
	 * MainPassageiroActivity with CLEAR_TOP, so any activities above an existing instance are
	 * removed, and closes this screen.
	 */
	protected void doMainButtonPressed() {
		EnderecoObj enderecoInstanceOrigem = EnderecoObj.getInstanceOrigem();
		enderecoInstanceOrigem.setInstance(objEndrSaida);
		enderecoInstanceOrigem.setNovo(true);
		
		Intent intent = new Intent(this, MainPassageiroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		finish();
	}

	/**
	 * Posts preencherMapa on the UI handler after the given delay; if it throws, the same step is
	 * posted again 300 ms later, and so on until a call completes.
	 */
	private void esperarMapa(long millisegundos) {
		handler.postDelayed(new Runnable() {
			public void run() {
				try {
					preencherMapa();
				} catch (Exception e) {
					esperarMapa(300L);
				}
			}
		}, millisegundos);
	}

	/**
	 * Clears the map, adds the exit pin and the destination pin, and fits the camera to both with
	 * 5 px padding. Moving the camera to bounds fails before the map has been laid out, which is
	 * why esperarMapa retries on any exception.
	 */
	private void preencherMapa() throws Exception {
		getGoogleMapController().clear();
		
		LatLng posicaoOrigem = new LatLng(objEndrSaida.getLat(), objEndrSaida.getLng());
		LatLng posicaoDestino = new LatLng(objEndrDestino.getLat(), objEndrDestino.getLng());

		MarkerOptions localOpts = new MarkerOptions();
		localOpts.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinlocal));
		localOpts.position(posicaoOrigem);

		getGoogleMapController().addMarker(localOpts);

		MarkerOptions destinoOpts = new MarkerOptions();
		destinoOpts.icon(BitmapDescriptorFactory.fromResource(R.drawable.pindestino));
		destinoOpts.position(posicaoDestino);

		getGoogleMapController().addMarker(destinoOpts);
		
		LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder().include(posicaoOrigem).include(posicaoDestino);

		getGoogleMapController().moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), 5));
	}

	@Override
	protected void inicializarView() {
		super.inicializarView();
		layEstimativa = findViewById(R.id.layEstimativa);
		
		imgNavBar = findViewById(R.id.imgNavbar);
		
		// Highlights the calculator tab as the current one.
		imgCalculadora.setImageResource(R.drawable.tabbarcalculadorapress);
		
		btnBackHeader = (Button) findViewById(R.id.btnBackHeader);
		btnBackHeader.setText(R.string.voltar);
		btnBackHeader.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_fade_out);
			}
		});

		((TextView) findViewById(R.id.txtHeader)).setText(getString(R.string.estimativa));

		// Restarts the estimate: opens CalculadoraActivity, clearing activities above it, and
		// closes this screen.
		btnReiniciar = (Button) findViewById(R.id.btnReiniciar);
		btnReiniciar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(EstimarTarifaActivity.this, CalculadoraActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		txtTempo = (TextView) findViewById(R.id.txtTempo);
		txtValor = (TextView) findViewById(R.id.txtValor);
		
		
		// Cleared before the route request starts.
		this.cancelado = false;
		
		calcularRota();
	}

	private void calcularRota() {
		
		// Coordinates are passed to GPSDataObj longitude first, then latitude.
		GPSDataObj enderecoOrigem = new GPSDataObj(objEndrSaida.getLng(), objEndrSaida.getLat());
		GPSDataObj enderecoDestino = new GPSDataObj(objEndrDestino.getLng(), objEndrDestino.getLat());
		
		this.rotaThread = new BuscarRotaThread(enderecoOrigem, enderecoDestino, EstimarTarifaActivity.this, new ICallback() {
			public void callback(String msgErro, final Serializable resposta) { 
				// The thread's callback is handed to the UI handler, because the dialog and views
				// are touched here.
				handler.post(new Runnable() {
					public void run() {
						if (cancelado) {
							return;
						}
						
						dialogRotas.dismiss();
						
						// 0 means routes were found, 1 no response (shown as a connection error),
						// 2 a response with no routes; both error cases close the screen once the
						// user dismisses the message.
						int resultado = 0;
						if (resposta != null) {
							RotasObj rotas = (RotasObj) resposta;
							if (rotas.getRotas().size() > 0) {
								calcularValorEstimado(rotas);
							} else {
								resultado = 2;
							}
						} else {
							resultado = 1;
						}
						
						//RESULTADO ROTA
						if (resultado == 2) {
							Util.showMessageAviso(EstimarTarifaActivity.this, R.string.rotaNaoCalculada, new ICallback() {
								public void callback(String msgErro, Serializable resposta) { 
									finish();
								}
							});
						}
						if (resultado == 1) {
							Util.showMessageAviso(EstimarTarifaActivity.this, R.string.internetNOK, new ICallback() {
								public void callback(String msgErro, Serializable resposta) { 
									finish();
								}
							});
						}
					}
				});
			}
		});
		
		// Shown after the thread is built but before it starts, so dialogRotas is already set when
		// the callback dismisses it. Cancelling the dialog flags the result to be ignored and
		// closes the screen.
		this.dialogRotas = ProgressDialog.show(EstimarTarifaActivity.this, getString(R.string.aviso), getString(R.string.calculandoRota), true, true, new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cancelado = true;
				finish();
			}
		});
		
		this.rotaThread.start();
	}
	
	
	protected void calcularValorEstimado(RotasObj rotas) {
		// Average distance over all routes, sent as the trip distance.
		String distancia = String.valueOf(rotas.getMediaDistancias());
		estimativaService = new EstimativaService(EstimarTarifaActivity.this, new ICallback() {
			public void callback(final String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					public void run() {
						int resultado = 0;
						
						if (resposta != null) {
							EstimativaObj estimativa = (EstimativaObj) resposta;
							if (!Util.ehVazio(estimativa.getEstimativa_valor())) {
								// Prefixes the client's currency symbol and turns the decimal
								// point into a comma, so "12.50" shows as the symbol followed by
								// "12,50".
								txtValor.setText(ClienteSetupObj.carregar(getBaseContext()).getSiglaMoeda() + estimativa.getEstimativa_valor().replace(".", ","));
								
								// Values longer than five characters lose 5 px of right padding
								// per extra character: "1234.56" has 7 characters, so the padding
								// shrinks by 10 px.
								if (estimativa.getEstimativa_valor().length() > 5) {
									final int reducao = ((estimativa.getEstimativa_valor().length() - 5) * 5);
									final int paddingDir = txtValor.getPaddingRight() - reducao;
									txtValor.setPadding(txtValor.getPaddingLeft(), txtValor.getPaddingTop(), paddingDir, txtValor.getPaddingBottom());
								}
							} else {
								resultado = 1;
							}
						} else {
							resultado = 1;
						}
			
						// On failure the service's own message is shown when present, otherwise
						// the generic valorNaoCalculado text; unlike the route errors, the screen
						// stays open.
						if (resultado != 0) {
							if (Util.ehVazio(msgErro)) {
								Util.showMessageAviso(EstimarTarifaActivity.this, R.string.valorNaoCalculado);
							} else {
								Util.showMessageAviso(EstimarTarifaActivity.this, msgErro);
							}
						}
					}
				});
			}
		});
		
		// Duration is shown right away from the average over all routes, before the price request
		// is sent.
		txtTempo.setText(Util.formataTempo(this, String.valueOf(rotas.getMediaDuracao())));
		
		// A city id of 0 means the exit address has none yet; it is looked up from the city and
		// state names and stored back into the shared object. If the lookup or integer parse
		// fails, the error is shown and no request is sent.
		if (objEndrSaida.getCidadeID() == 0) {
			try {
				objEndrSaida.setCidadeID(Integer.parseInt(EnderecoUtil.getCidadeIDFromTextos(EstimarTarifaActivity.this, objEndrSaida.getCidade(), objEndrSaida.getUf())));
			} catch (Exception e) {
				Util.showMessageAviso(EstimarTarifaActivity.this, R.string.valorNaoCalculado);
				return;
			}
		}
		
		FcmConfigObj fcmConfig = FcmConfigObj.carregar(EstimarTarifaActivity.this);

		EstimativaObj estimativaObj = new EstimativaObj();
		estimativaObj.setCidade_id(String.valueOf(objEndrSaida.getCidadeID()));
		estimativaObj.setDistancia_metros(distancia);
		// The push token from FcmConfigObj is sent as the user id.
		estimativaObj.setUser_id(fcmConfig.getToken());

		estimativaService.enviar(estimativaObj);
	}


	@Override
	public void onGlobalLayout() {
		super.onGlobalLayout();
		
		// Runs only once, after the views have their real heights.
		if (hitted) {
			return;
		}

		final int alturaTabBar = imgTabbar.getHeight();
		final int alturaBtnReiniciar = btnReiniciar.getHeight();
		final int alturaLayEstimativa = layEstimativa.getHeight();
		final int alturaImgNav = imgNavBar.getHeight();
		
		// The map gets the display height left after the tab bar, restart button, estimate panel
		// and nav bar, minus 10 px: for example 1920 - 150 - 120 - 300 - 100 - 10 gives 1240.
		final int mapHeight = (getWindowManager().getDefaultDisplay().getHeight() - alturaTabBar - alturaBtnReiniciar - alturaLayEstimativa - alturaImgNav) - 10;
		
		ViewGroup.LayoutParams params = mapView.getView().getLayoutParams();
		params.height = mapHeight;
		mapView.getView().setLayoutParams(params);

		hitted = true;
	}

}
