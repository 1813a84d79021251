package br.com.gardaza.passenger.drivermachine.passageiro;

import android.location.Location;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;
import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.gardaza.passenger.drivermachine.util.EnderecoUtil;
import br.com.gardaza.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Map screen where an address is chosen: it centres on the address already chosen, else on the
 * current location, and keeps the address of the map centre in objEnderecoEscolhido.
 * inicializarView runs once the map is ready, so subclasses can draw on it there.
 */
public abstract class LocalizacaoAtualActivity extends BaseFragmentActivity implements OnMapReadyCallback {
    protected TextView txtHeader;
    protected Button btnBack;
    protected Button btnContinue;
    protected Button btnRefinar;
    protected EnderecoObj objEnderecoEscolhido;
    private GoogleMap mapa;
    private TextView txtEndereco;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localizacao_atual);
        objEnderecoEscolhido = new EnderecoObj();
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapa = googleMap;
        inicializarView();
        // Moving the map chooses the address at its centre.
        mapa.setOnCameraIdleListener(this::carregarEnderecoDoCentro);
        centralizar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapa != null)
            centralizar();
    }

    protected void inicializarView() {
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        btnContinue = (Button) findViewById(R.id.btnContinueHeader);
        ((TextView) findViewById(R.id.txtTituloBalao)).setText(getBalloonTitle());
        txtEndereco = (TextView) findViewById(R.id.txtEndereco);
    }

    private void centralizar() {
        if (!Util.ehVazio(objEnderecoEscolhido.getEndereco())) {
            mapa.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(objEnderecoEscolhido.getLat(), objEnderecoEscolhido.getLng())));
            txtEndereco.setText(objEnderecoEscolhido.getEndereco());
            return;
        }
        Location atual = LocationGooglePlayRetriever.getInstance(this).getCurrentLocation();
        if (atual != null)
            mapa.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(atual.getLatitude(), atual.getLongitude())));
    }

    private void carregarEnderecoDoCentro() {
        final LatLng centro = mapa.getCameraPosition().target;
        if (centro.latitude == objEnderecoEscolhido.getLat() && centro.longitude == objEnderecoEscolhido.getLng())
            return;
        // The reverse geocode blocks, so it runs off the main thread.
        new Thread(() -> {
            if (objEnderecoEscolhido.carregarFromLatLng(this, centro.latitude, centro.longitude))
                handler.post(() -> {
                    txtEndereco.setText(objEnderecoEscolhido.getEndereco());
                    // The city id comes from the cached UF and city lists; a first lookup fills them.
                    String cidadeID = EnderecoUtil.getCidadeIDFromTextos(this, objEnderecoEscolhido.getCidade(), objEnderecoEscolhido.getUf());
                    if (cidadeID != null)
                        objEnderecoEscolhido.setCidadeID(Integer.parseInt(cidadeID));
                });
        }).start();
    }

    protected abstract String getBalloonTitle();

    protected GoogleMap getGoogleMapController() {
        return mapa;
    }
}
