/*
 * Base activity for screens with a map and a footer bar. onCreate calls the overridable
 * setContentView hook, requests the map from the R.id.map fragment, and binds the footer views and
 * click handlers, so a subclass must inflate a layout with those ids inside the hook. Footer
 * buttons store a target intent in a shared field and run addressRunnable on a new thread, which
 * makes sure the origin address is filled before opening the target and finishing. The main button
 * is debounced and forwards to the doMainButtonPressed hook.
 */
package br.com.gardaza.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.gardaza.passenger.drivermachine.mapa.ICallbackAddress;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.gardaza.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.gardaza.passenger.drivermachine.passageiro.CalculadoraActivity;
import br.com.gardaza.passenger.drivermachine.passageiro.ConfiguracaoActivity;
import br.com.gardaza.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.gardaza.passenger.drivermachine.passageiro.MeusTaxistasFavoritosActivity;
import br.com.gardaza.passenger.drivermachine.passageiro.MinhasCorridasActivity;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class FooterControllerActivity extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private GoogleMap mMap;
    /**
     * Null when the layout has no R.id.map fragment.
     */
    protected SupportMapFragment mapView;

    protected ImageView imgMensagem;
    protected ImageView imgConfig;
    protected ImageView imgTabbar;
    protected ImageView imgMainButton;
    protected ImageView imgCalculadora;
    protected RelativeLayout layNovaMensagem;
    private TextView txtMainButton;

    protected StatusMainButtonEnum statusMainButton;

    /**
     * Reloaded from storage on every resume.
     */
    SolicitacaoSetupObj solObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView();
        setUpMapIfNeeded();
        inicializarView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        solObj = SolicitacaoSetupObj.carregar(this);


        // Retries the map lookup on each resume until mMap is set.
        setUpMapIfNeeded();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void inicializarView() {
        imgMensagem = (ImageView) findViewById(R.id.imgMensagem);
        imgConfig = (ImageView) findViewById(R.id.imgConfig);
        imgTabbar = (ImageView) findViewById(R.id.imgTabbar);
        imgMainButton = (ImageView) findViewById(R.id.imgMainButton);
        imgCalculadora = (ImageView) findViewById(R.id.imgCalculadora);
        layNovaMensagem = (RelativeLayout) findViewById(R.id.layNovaMensagem);
        txtMainButton = (TextView) findViewById(R.id.txtMainButton);
        // The lambdas call the protected do*Pressed methods, so subclasses can override each
        // action.
        imgConfig.setOnClickListener(v -> doConfigPressed());
        imgMensagem.setOnClickListener(v -> doConversasPressed());
        imgCalculadora.setOnClickListener(v -> doCalculadoraPressed());
        imgMainButton.setOnClickListener(v -> onMainButtonPressed());
        // Registers this activity's onGlobalLayout on the window's decor view; this class does not
        // remove it.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Empty hook; subclasses override it to set their layout before the views are looked up.
     */
    protected void setContentView() {
    }

    /**
     * Shared by all footer actions. The runnable reads it when it runs, so a second press before
     * then replaces the target.
     */
    private Intent intent;
    private boolean hitted = false;
    // Makes sure the origin address is loaded before opening the pending screen
    private Runnable addressRunnable = new Runnable() {

        @Override
        public void run() {
            final EnderecoObj enOrigem = EnderecoObj.getInstanceOrigem();
            // With an empty origin the activity waits for the GPS lookup callback before starting
            // the target and finishing.
            if (Util.ehVazio(enOrigem.getEndereco())) {
                enOrigem.carregarFromGPS(FooterControllerActivity.this, 1, new ICallbackAddress() {
                    @Override
                    public void callback(EnderecoObj obj) {
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                startActivity(intent);
                finish();
            }
        }
    };

    protected void doConfigPressed() {
        intent = new Intent(FooterControllerActivity.this, ConfiguracaoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A new thread for each press keeps the address lookup off the UI thread.
        new Thread(addressRunnable).start();
    }

    protected void doHistoricoPressed() {
        intent = new Intent(FooterControllerActivity.this, MinhasCorridasActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new Thread(addressRunnable).start();
    }
    protected void doFavoritosPressed() {
        intent = new Intent(FooterControllerActivity.this, MeusTaxistasFavoritosActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new Thread(addressRunnable).start();
    }

    protected void doConversasPressed() {
        intent = new Intent(FooterControllerActivity.this, MensagensActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new Thread(addressRunnable).start();
    }

    protected void doCalculadoraPressed() {
        intent = new Intent(FooterControllerActivity.this, CalculadoraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new Thread(addressRunnable).start();
    }



    /**
     * Debounce: the first press sets buttonDelay and schedules its reset 800 ms later. For
     * example, presses at 0 ms and 500 ms run the action once, and a press at 900 ms runs it
     * again.
     */
    private synchronized void onMainButtonPressed() {
        if (this.buttonDelay)
            return;

        buttonDelay = true;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                buttonDelay = false;
            }
        }, 800);

        doMainButtonPressed();
    }

    /**
     * Empty hooks that subclasses override to update and handle the main button.
     */
    protected void setMainButton(StatusMainButtonEnum status) {

    }

    protected void doMainButtonPressed() {

    }

    @Override
    public void onGlobalLayout() {
        // Only the first layout pass sets hitted; every later pass returns at once.
        if (hitted)
            return;

        hitted = true;

    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mapView = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
            // A null mapView leaves mMap null, and the next resume tries again.
            if (mapView != null) {
                // The map arrives asynchronously, so getGoogleMapController returns null until
                // onMapReady has run.
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        mMap = googleMap;
                    }
                });
            }

        }
    }

    protected GoogleMap getGoogleMapController() {
        return mMap;
    }

    /**
     * Set on a press and cleared by the delayed runnable on the handler.
     */
    private boolean buttonDelay = false;
}
