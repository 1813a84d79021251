package br.com.gardaza.passenger.drivermachine.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import br.com.gardaza.passenger.drivermachine.MapControllerActivity;
import br.com.gardaza.passenger.drivermachine.gps.GPSDataObj;
import br.com.gardaza.passenger.drivermachine.gps.ICallbackLocalization;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * A single shared instance that follows the device location through LocationManager.
 */
public class LocationGooglePlayRetriever implements LocationListener {

    private static LocationGooglePlayRetriever instance;
    private final LocationManager locationManager;
    private ICallbackLocalization callback;
    private Location ultimaLocalizacao;
    private boolean primeira;

    private LocationGooglePlayRetriever(Context ctx) {
        locationManager = (LocationManager) ctx.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationGooglePlayRetriever getInstance(Context ctx) {
        if (instance == null) instance = new LocationGooglePlayRetriever(ctx);
        return instance;
    }

    /**
     * Updates come on the main thread from every enabled provider but the passive one. The last known location, if
     * any, is reported at once; the first fix reported after this call is flagged as first.
     * Without the location permission nothing is requested.
     */
    public void startRetrieval(Context ctx, ICallbackLocalization callback) {
        this.callback = callback;
        this.primeira = true;
        try {
            for (String provedor : locationManager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provedor))
                    locationManager.requestLocationUpdates(provedor, MapControllerActivity.REPEAT_WAIT_LOCATION, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            return;
        }
        Location ultima = getCurrentLocation();
        if (ultima != null) onLocationChanged(ultima);
    }

    public void stopRetrieval() {
        locationManager.removeUpdates(this);
        callback = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        ultimaLocalizacao = location;
        if (callback != null) {
            callback.measurementTaken(new GPSDataObj(location.getLongitude(), location.getLatitude()), primeira);
            primeira = false;
        }
    }

    /**
     * The last fix, else the newest last known location of any provider; null when there is none
     * or no permission.
     */
    public Location getCurrentLocation() {
        if (ultimaLocalizacao != null) return ultimaLocalizacao;
        Location melhor = null;
        try {
            for (String provedor : locationManager.getProviders(true)) {
                Location l = locationManager.getLastKnownLocation(provedor);
                if (l != null && (melhor == null || l.getTime() > melhor.getTime())) melhor = l;
            }
        } catch (SecurityException e) {
            return null;
        }
        return melhor;
    }

    public GPSDataObj getGPSData() {
        Location l = getCurrentLocation();
        return l == null ? null : new GPSDataObj(l.getLongitude(), l.getLatitude());
    }

    /**
     * True when GPS or network location is on. When it is off and mostrar is set, the location
     * settings are opened with request code 1001.
     */
    public boolean checkGPSActive(boolean mostrar, Context ctx) {
        boolean ativo = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!ativo && mostrar && ctx instanceof Activity) showDialog((Activity) ctx, 1001);
        return ativo;
    }

    /**
     * Opens the location settings; the result comes to the activity's onActivityResult.
     */
    public void showDialog(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    public static class ParserJson {

        /**
         * Synchronous GET; null when the request or the JSON parse fails.
         */
        public static JSONObject getJSONfromURL(String url) {
            HttpURLConnection conexao = null;
            try {
                conexao = (HttpURLConnection) new URL(url).openConnection();
                conexao.setConnectTimeout(20000);
                conexao.setReadTimeout(20000);
                try (InputStream in = conexao.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                    return new JSONObject(scanner.useDelimiter("\\A").next());
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (conexao != null) conexao.disconnect();
            }
        }
    }
}
