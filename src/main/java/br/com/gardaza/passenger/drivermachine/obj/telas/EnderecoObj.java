package br.com.gardaza.passenger.drivermachine.obj.telas;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.gps.GPSDataObj;
import br.com.gardaza.passenger.drivermachine.mapa.ICallbackAddress;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.util.LocationGooglePlayRetriever;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * An address on the map: street text, district, city, UF and position. cidade_id 0 means the city
 * id is not resolved yet.
 */
public class EnderecoObj implements Serializable {

    private static final long serialVersionUID = 6902461358245417393L;

    private static EnderecoObj instanceOrigem, instanceDestino;

    private int internal_id;
    private String endereco;
    private String bairro;
    private String cidade;
    private String uf;
    private double lat;
    private double lng;
    private int cidade_id;
    private boolean novo;

    public EnderecoObj() {
    }

    /**
     * Shared origin address of the main screen.
     */
    public static EnderecoObj getInstanceOrigem() {
        if (instanceOrigem == null) {
            instanceOrigem = new EnderecoObj();
        }
        return instanceOrigem;
    }

    /**
     * Shared destination address of the main screen.
     */
    public static EnderecoObj getInstanceDestino() {
        if (instanceDestino == null) {
            instanceDestino = new EnderecoObj();
        }
        return instanceDestino;
    }

    /**
     * Copies every field of outro into this object.
     */
    public void setInstance(EnderecoObj outro) {
        this.internal_id = outro.internal_id;
        this.endereco = outro.endereco;
        this.bairro = outro.bairro;
        this.cidade = outro.cidade;
        this.uf = outro.uf;
        this.lat = outro.lat;
        this.lng = outro.lng;
        this.cidade_id = outro.cidade_id;
        this.novo = outro.novo;
    }

    public void apagar() {
        setInstance(new EnderecoObj());
    }

    /**
     * Fills this address from the current position, trying the reverse geocode up to tentativas
     * times, then calls cb with this object, unchanged when there is no position or no answer.
     * It blocks, so it runs on a worker thread, and cb runs on that thread.
     */
    public void carregarFromGPS(Context context, int tentativas, ICallbackAddress cb) {
        GPSDataObj gps = LocationGooglePlayRetriever.getInstance(context).getGPSData();
        for (int i = 0; gps != null && i < tentativas; i++) {
            if (carregarFromLatLng(context, gps.getLatitude(), gps.getLongitude())) {
                break;
            }
        }
        cb.callback(this);
    }

    /**
     * Reverse-geocodes lat,lng with the Google geocode API and fills endereco ("street, number"),
     * bairro, cidade, uf and the position from the first result; the city id goes back to 0.
     * Returns false, leaving this object unchanged, when there is no usable answer. It blocks, so
     * it runs on a worker thread.
     */
    public boolean carregarFromLatLng(Context context, double lat, double lng) {
        String url = context.getString(R.string.url_google_apis) + "geocode/json?latlng=" + lat + "," + lng
                + "&key=" + ClienteSetupObj.carregar(context).getConfiguracao().getChave_google_api()
                + "&language=pt-BR";
        JSONObject resposta = LocationGooglePlayRetriever.ParserJson.getJSONfromURL(url);
        try {
            if (resposta == null || !"OK".equals(resposta.optString("status"))) {
                return false;
            }
            JSONObject result = resposta.getJSONArray("results").getJSONObject(0);
            String rua = "", numero = "", bairro = "", cidade = "", uf = "";
            JSONArray comps = result.getJSONArray("address_components");
            for (int i = 0; i < comps.length(); i++) {
                JSONObject c = comps.getJSONObject(i);
                String tipos = c.getJSONArray("types").toString();
                if (tipos.contains("\"route\"")) {
                    rua = c.getString("long_name");
                } else if (tipos.contains("\"street_number\"")) {
                    numero = c.getString("long_name");
                } else if (tipos.contains("\"sublocality") || tipos.contains("\"neighborhood\"")) {
                    bairro = c.getString("long_name");
                } else if (tipos.contains("\"administrative_area_level_2\"") || tipos.contains("\"locality\"")) {
                    cidade = c.getString("long_name");
                } else if (tipos.contains("\"administrative_area_level_1\"")) {
                    uf = c.getString("short_name");
                }
            }
            this.endereco = rua.isEmpty() ? result.getString("formatted_address")
                    : numero.isEmpty() ? rua : rua + ", " + numero;
            this.bairro = bairro;
            this.cidade = cidade;
            this.uf = uf;
            this.lat = lat;
            this.lng = lng;
            this.cidade_id = 0;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getInternal_id() {
        return this.internal_id;
    }

    public String getEndereco() {
        return this.endereco;
    }

    public String getCidade() {
        return this.cidade;
    }

    public String getUf() {
        return this.uf;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public int getCidadeID() {
        return this.cidade_id;
    }

    public void setCidadeID(int cidadeID) {
        this.cidade_id = cidadeID;
    }

    public void setNovo(boolean novo) {
        this.novo = novo;
    }
}
