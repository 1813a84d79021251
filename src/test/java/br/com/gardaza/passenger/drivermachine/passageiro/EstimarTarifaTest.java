/*
 * Drives the fare calculator on Robolectric: the calculator opens a departure screen, then a
 * destination screen, then EstimarTarifaActivity, each taken from the next started intent and
 * launched through AppHost. `estimar` walks that chain and leaves the destination at the map point
 * it is given. One test recomputes the expected fare and duration from a route fetched directly
 * with BuscarRotaThread and compares them with the screen. The other sets the destination equal to
 * the departure and expects no fare, a "route not calculated" dialog, and the activity to finish
 * once that dialog is confirmed.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.gps.GPSDataObj;
import br.com.gardaza.passenger.drivermachine.servico.rota.BuscarRotaThread;
import br.com.gardaza.passenger.drivermachine.servico.rota.RotasObj;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import stubs.host.AppHost;

import static org.junit.Assert.assertEquals;

public class EstimarTarifaTest extends RoboBase {
    /**
     * LAT/LNG is the point the departure screen resolves to "Avenida Paulista, 1578";
     * IBIRA_LAT/IBIRA_LNG is a separate point, used so the route has a nonzero distance.
     */
    private static final double LAT = -23.5614, LNG = -46.6559, IBIRA_LAT = -23.587416, IBIRA_LNG = -46.657634;

    /** Calculator → departure (at the GPS fix) → destination (the map moved to lat,lng) → estimate. */
    private EstimarTarifaActivity estimar(double lat, double lng) throws Exception {
        configuracao();
        launch(CalculadoraActivity.class);
        Activity saida = AppHost.launch(nextStarted());
        TextView end = saida.findViewById(R.id.txtEndereco);
        waitFor(() -> end.length() > 0);
        assertEquals("Saída", ((TextView) saida.findViewById(R.id.txtTituloBalao)).getText().toString());
        assertEquals("Avenida Paulista, 1578", end.getText().toString());
        saida.findViewById(R.id.btnContinueHeader).performClick();
        LocalizacaoAtualActivity destino = (LocalizacaoAtualActivity) AppHost.launch(nextStarted());
        TextView endDestino = destino.findViewById(R.id.txtEndereco);
        // The destination screen opens on the departure address, so waiting until both texts match
        // ensures it has loaded before the camera is moved.
        waitFor(() -> end.getText().toString().equals(endDestino.getText().toString()));
        destino.getGoogleMapController().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        // Moving to the departure point leaves the address unchanged, so waiting for a change
        // there would never end; the wait only runs for other points.
        if (lat != LAT) waitFor(() -> !end.getText().toString().equals(endDestino.getText().toString()));
        destino.findViewById(R.id.btnContinueHeader).performClick();
        return (EstimarTarifaActivity) AppHost.launch(nextStarted());
    }

    @Test
    public void estimateShowsRouteTimeAndServerFare() throws Exception {
        EstimarTarifaActivity a = estimar(IBIRA_LAT, IBIRA_LNG);
        TextView valor = a.findViewById(R.id.txtValor);
        waitFor(() -> valor.length() > 0);
        RotasObj[] rotas = new RotasObj[1];
        // run() is called directly, so the route is fetched on the test thread, and the callback
        // stores it in a one-element array because the lambda can only capture effectively final
        // locals.
        new BuscarRotaThread(new GPSDataObj(LNG, LAT), new GPSDataObj(IBIRA_LNG, IBIRA_LAT), app,
                (m, o) -> rotas[0] = (RotasObj) o).run();
        // the seed's tariff for São Paulo: 5.50 plus 2.80 a km of the mean route distance
        double tarifa = 5.50 + 2.80 * rotas[0].getMediaDistancias() / 1000;
        // Two decimals are formatted with a dot and then swapped for a comma, with no space after
        // "R$"; a fare of 12.345 becomes "12.35" and then "R$12,35".
        assertEquals("R$" + String.format(Locale.US, "%.2f", tarifa).replace('.', ','), valor.getText().toString());
        assertEquals(Util.formataTempo(app, String.valueOf(rotas[0].getMediaDuracao())),
                ((TextView) a.findViewById(R.id.txtTempo)).getText().toString());
    }

    @Test
    public void sameOriginAndDestinationHasNoRoute() throws Exception {
        EstimarTarifaActivity a = estimar(LAT, LNG);
        waitFor(() -> dialogText().contains(a.getString(R.string.rotaNaoCalculada)));
        // With no route, the fare field stays empty.
        assertEquals(0, ((TextView) a.findViewById(R.id.txtValor)).length());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes the activity, and the wait confirms it.
        waitFor(a::isFinishing);
    }
}
