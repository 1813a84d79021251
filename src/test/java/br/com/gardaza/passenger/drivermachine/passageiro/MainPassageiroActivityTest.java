/*
 * Launches the passenger main screen, waits for the map and its top padding, and checks that the
 * camera starts on the GPS fix at zoom 15. It then checks that the history icon starts
 * MinhasCorridasActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.content.Intent;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.RoboBase;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainPassageiroActivityTest extends RoboBase {
    @Test
    public void mapAtTheFixAndHeaderOpensHistory() throws Exception {
        MainPassageiroActivity a = launch(MainPassageiroActivity.class);
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> mapa[0] = m);
        // The map must be delivered and the top padding must equal the navbar dimension before the
        // camera is read; reading earlier could catch the camera before it is placed.
        waitFor(() -> mapa[0] != null && a.mapTopPadding == (int) a.getResources().getDimension(R.dimen.navbar_size));
        CameraPosition camera = mapa[0].getCameraPosition();
        assertEquals(new LatLng(-23.5614, -46.6559), camera.target);
        assertEquals(15f, camera.zoom, 0f);

        a.findViewById(R.id.imgHistorico).performClick();
        Intent i = nextStarted();
        assertEquals(MinhasCorridasActivity.class.getName(), i.getComponent().getClassName());
        // The flag is tested as a bit, so other flags on the intent do not affect the result.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
