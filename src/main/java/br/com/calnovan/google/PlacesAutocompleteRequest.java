package br.com.calnovan.google;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.util.LocationGooglePlayRetriever;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single shared instance that asks the Places autocomplete API for suggestions.
 */
public class PlacesAutocompleteRequest {

    private static PlacesAutocompleteRequest instance;

    private PlacesAutocompleteRequest() {
    }

    public static PlacesAutocompleteRequest getInstance(Context context) {
        if (instance == null) instance = new PlacesAutocompleteRequest();
        return instance;
    }

    /**
     * The request runs on a worker thread; the callback runs on the main thread with the
     * suggestions, or an empty list when there is no valid response.
     */
    public void getAutocomplete(Context context, CharSequence texto, int antQtd, final ICallbackPlaces callback) {
        final String url;
        try {
            url = context.getString(R.string.url_google_apis) + "place/autocomplete/json?input=" + URLEncoder.encode(texto.toString(), "UTF-8")
                    + "&key=" + ClienteSetupObj.carregar(context).getConfiguracao().getChave_google_api() + "&language=pt-BR";
        } catch (Exception e) {
            return;
        }
        new Thread(() -> {
            JSONObject resposta = LocationGooglePlayRetriever.ParserJson.getJSONfromURL(url);
            final ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> lista = new ArrayList<>();
            // A malformed prediction ends the parsing and keeps the suggestions read so far.
            try {
                JSONArray predictions = resposta.getJSONArray("predictions");
                for (int i = 0; i < predictions.length(); i++) {
                    JSONObject p = predictions.getJSONObject(i);
                    JSONObject formatacao = p.optJSONObject("structured_formatting");
                    JSONArray tiposJson = p.optJSONArray("types");
                    CharSequence[] tipos = new CharSequence[tiposJson == null ? 0 : tiposJson.length()];
                    for (int t = 0; t < tipos.length; t++) tipos[t] = tiposJson.getString(t);
                    lista.add(new PlaceAutocompleteAdapter.PlaceAutocomplete(p.optString("place_id"), p.getString("description"), tipos,
                            formatacao == null ? "" : formatacao.optString("main_text"),
                            formatacao == null ? "" : formatacao.optString("secondary_text")));
                }
            } catch (Exception e) {
                // keep the suggestions parsed so far
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.callback(lista));
        }).start();
    }

    public interface ICallbackPlaces {
        void callback(ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> listaEnderecos);
    }
}
