package br.com.gardaza.passenger.drivermachine.servico.rota;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.gps.GPSDataObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.LocationGooglePlayRetriever;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the directions API for the alternative routes between two points. The callback runs once,
 * on this thread, with a RotasObj, or with null when there was no response.
 */
public class BuscarRotaThread extends Thread {

    private final GPSDataObj origem;
    private final GPSDataObj destino;
    private final Context ctx;
    private final ICallback callback;

    public BuscarRotaThread(GPSDataObj origem, GPSDataObj destino, Context ctx, ICallback callback) {
        this.origem = origem;
        this.destino = destino;
        this.ctx = ctx;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = ctx.getString(R.string.url_google_apis) + "directions/json?origin="
                + origem.getLatitude() + "," + origem.getLongitude()
                + "&destination=" + destino.getLatitude() + "," + destino.getLongitude()
                + "&alternatives=true&key=" + ClienteSetupObj.carregar(ctx).getConfiguracao().getChave_google_api();
        JSONObject resposta = LocationGooglePlayRetriever.ParserJson.getJSONfromURL(url);
        RotasObj rotas = null;
        if (resposta != null) {
            rotas = new RotasObj();
            // A route's distance and duration are the sums over its legs. A malformed route ends
            // the parsing and keeps the routes read so far.
            try {
                JSONArray routes = resposta.optJSONArray("routes");
                for (int i = 0; routes != null && i < routes.length(); i++) {
                    JSONArray legs = routes.getJSONObject(i).getJSONArray("legs");
                    long distancia = 0, duracao = 0;
                    for (int j = 0; j < legs.length(); j++) {
                        distancia += legs.getJSONObject(j).getJSONObject("distance").getLong("value");
                        duracao += legs.getJSONObject(j).getJSONObject("duration").getLong("value");
                    }
                    rotas.addRota(distancia, duracao);
                }
            } catch (Exception e) {
                // keep the routes parsed so far
            }
        }
        callback.callback(null, rotas);
    }
}
