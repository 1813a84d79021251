/*
 * Checks the address search helpers. The autocomplete adapter keeps results hidden until
 * showData(true) and empties again when hidden, and nearby places keep only points of interest
 * within the given radius.
 */
package br.com.calnovan.google;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.obj.json.ListaEnderecosObj.EnderecoJson;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlacesTest extends RoboBase {

    @Test
    public void autocompleteShowsServerSuggestionsOnlyWhileVisible() throws Exception {
        PlaceAutocompleteAdapter ad = new PlaceAutocompleteAdapter(app, R.layout.endereco_autocomplete_row,
                R.id.txtAutocompleteLogradouro, null, null);
        // This request is made while the data is hidden. After waiting and idling, the adapter
        // still has no rows once shown, so results that came in while hidden are not kept for
        // later.
        ad.updateAutocompleteResults("ibirapuera", 0);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ad.showData(true);
        assertEquals(0, ad.getCount());
        ad.updateAutocompleteResults("ibirapuera", 0);
        waitFor(() -> ad.getCount() > 0);
        assertEquals(1, ad.getCount());
        // Each row shows the place name as the main line and the address as the complement, and
        // the item keeps the place id.
        View v = ad.getView(0, null, new FrameLayout(app));
        assertEquals("Parque Ibirapuera", ((TextView) v.findViewById(R.id.txtAutocompleteLogradouro)).getText().toString());
        assertEquals("Avenida Pedro Álvares Cabral, s/n - Vila Mariana, São Paulo",
                ((TextView) v.findViewById(R.id.txtComplementoEndereco)).getText().toString());
        assertEquals("lugar-ibirapuera", ad.getItem(0).placeId.toString());
        ad.showData(false);
        assertEquals(0, ad.getCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nearbyPlacesAreThePointsOfInterestAroundTheDevice() throws Exception {
        Object[] r = new Object[2];
        PlacesAround.getInstance(app).getNearbyPlaces(null, 1500, (m, o) -> r[0] = o);
        waitFor(() -> r[0] != null);
        // the seeded street address 550 m away is not a point of interest; the park is 2.9 km away
        List<EnderecoJson> l = (List<EnderecoJson>) r[0];
        assertEquals(1, l.size());
        assertEquals("Museu de Arte de São Paulo", l.get(0).getApelido());
        assertEquals("Avenida Paulista, 1578 - Bela Vista, São Paulo", l.get(0).getEndereco());
        // A zero radius answers with an empty list. r[1] is read without waiting, so the callback
        // has already run when the call returns.
        PlacesAround.getInstance(app).getNearbyPlaces(null, 0, (m, o) -> r[1] = o);
        assertEquals(0, ((List<?>) r[1]).size());
    }
}
