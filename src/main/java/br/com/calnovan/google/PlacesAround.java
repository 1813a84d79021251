/*
 * Fetches nearby places from the nearby-search web endpoint and turns them into address objects.
 * getInstance keeps one shared object and overwrites its context on each call, so the last
 * caller's context is the one used for strings, setup and analytics. getNearbyPlaces picks the
 * search centre, logs an analytics event and builds the request URL. It then hands the download
 * and parsing in searchNearbyPlaces to a new thread, whose result goes to the callback.
 */
package br.com.calnovan.google;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.BaseFragmentActivity;
import br.com.gardaza.passenger.drivermachine.CustomApplication;
import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesAround {
    /**
     * Filled in order with the base API url, the API key, latitude, longitude and radius; results
     * are asked for in Brazilian Portuguese.
     */
    private static final String URL = "%splace/nearbysearch/json?key=%s&location=%s,%s&radius=%s&language=pt-BR";
    private static PlacesAround instance;
    private Context context = null;

    private PlacesAround() {
    }

    public static PlacesAround getInstance(Context context) {
        if (instance == null) instance = new PlacesAround();
        instance.context = context;
        return instance;
    }

    private ArrayList<ListaEnderecosObj.EnderecoJson> searchNearbyPlaces(String url) {
        JSONObject resposta = LocationGooglePlayRetriever.ParserJson.getJSONfromURL(url);
        ArrayList<ListaEnderecosObj.EnderecoJson> results = new ArrayList<>();
        if (resposta != null) {
            try {
                // The status check ignores case, and any other status, a missing results array or
                // a null response yields an empty list.
                if (resposta.has("status")
                        && "ok".equalsIgnoreCase(resposta.getString("status"))
                        && resposta.has("results")) {
                    JSONArray enderecos = resposta.getJSONArray("results");
                    final int size = enderecos.length();

                    for (int i = 0; i < size; i++) {
                        JSONObject endJson;
                        if ((endJson = (JSONObject) enderecos.get(i)) != null) {
                            // Entries missing any of the four required fields are skipped rather
                            // than failing the whole parse.
                            if (endJson.has("types") && endJson.has("vicinity") &&
                                    endJson.has("name") && endJson.has("geometry")) {
                                JSONArray tipos = endJson.getJSONArray("types");

                                final int sizeTypes = tipos.length();
                                boolean enderecoValido = false;
                                // Only entries whose types include point_of_interest are kept; for
                                // example, an entry typed only locality and political is dropped.
                                for (int y = 0; y < sizeTypes; y++) {
                                    if ("point_of_interest".equalsIgnoreCase((String) tipos.get(y))) {
                                        enderecoValido = true;
                                        break;
                                    }
                                }
                                if (enderecoValido) {
                                    ListaEnderecosObj.EnderecoJson enderecoJson = new ListaEnderecosObj.EnderecoJson();
                                    JSONObject geometry = endJson.getJSONObject("geometry");
                                    JSONObject coords = geometry.getJSONObject("location");
                                    // The coordinates are read as strings and parsed, so a numeric
                                    // JSON value is converted through its text form.
                                    Double lat = new Double(coords.getString("lat"));
                                    Double lng = new Double(coords.getString("lng"));
                                    enderecoJson.setLat(lat);
                                    enderecoJson.setLng(lng);
                                    enderecoJson.setPlaceId(endJson.optString("place_id"));
                                    enderecoJson.setApelido(endJson.getString("name"));
                                    enderecoJson.setEndereco(endJson.getString("vicinity"));
                                    results.add(enderecoJson);
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // keep the places parsed so far
            }
        }
        return results;
    }

    public void getNearbyPlaces(LatLng posicao, int raio, ICallback callback) {
        // With no position given, the centre comes from the GPS data held by
        // LocationGooglePlayRetriever.
        LatLng posicaoCentral = posicao != null ? posicao : LocationGooglePlayRetriever.getInstance(context).getGPSData().getLatLng();
        ArrayList<ListaEnderecosObj.EnderecoJson> results = new ArrayList<>();
        // A radius below 1 answers at once on the calling thread with an empty list and makes no
        // request or analytics call.
        if (raio < 1) {
            callback.callback(null, results);
            return;
        }

        if (context != null) {
            CustomApplication customApplication = null;

            // isAssignableFrom also matches subclasses, so any BaseFragmentActivity reaches the
            // application through getApplication, and only these two context kinds log the event.
            if (BaseFragmentActivity.class.isAssignableFrom(context.getClass())) {
                customApplication = ((CustomApplication) ((BaseFragmentActivity) context).getApplication());
            } else if (CustomApplication.class.isAssignableFrom(context.getClass())) {
                customApplication = (CustomApplication) context;
            }
            if (customApplication != null) {
                Util.logFAEvent(
                    customApplication.getDefaultFirebaseAnalyticsInstance(),
                    context.getString(R.string.fa_consumo_google),
                    context.getString(R.string.fa_consumo_google_places),
                    context.getString(R.string.fa_nearby),
                    null);

            }
        }
        // The search and the callback run on a worker thread.
        String url = String.format(URL, context.getString(R.string.url_google_apis), ClienteSetupObj.carregar(context).getConfiguracao().getChave_google_api(), posicaoCentral.latitude, posicaoCentral.longitude, raio);
        // The callback runs on the new thread, not the caller's, and always receives a non-null
        // list, which is empty when the download or parse failed before any place was added.
        new Thread(() -> callback.callback(null, searchNearbyPlaces(url))).start();
    }
}
