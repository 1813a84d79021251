/*
 * Checks the request-filter screen both without and with a loaded configuration. Without one, it
 * shows its empty view and hides the save button. With one, it lists two filters. Ticking a row
 * and saving finishes the screen and persists the choice in FiltrosSolicitacaoSetupObj, and
 * reopening the screen shows the saved state.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FiltrosActivityTest extends RoboBase {
    @Test
    public void listsBrandFiltersAndSaveKeepsChecked() throws Exception {
        Activity a = launch(FiltrosActivity.class);
        // This first launch happens before any configuration is loaded.
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnSalvarFiltros).getVisibility());
        novoProcesso();
        configuracao();
        a = launch(FiltrosActivity.class);
        ListView lista = a.findViewById(R.id.listFiltros);
        assertEquals(2, lista.getCount());
        assertEquals("Motorista mulher", box(lista, 0).getText().toString());
        assertEquals("Transporta cadeirantes", box(lista, 1).getText().toString());
        // The click goes to the row view, not the CheckBox, so the row itself must toggle its box.
        lista.getChildAt(1).performClick();
        assertTrue(box(lista, 1).isChecked());
        a.findViewById(R.id.btnSalvarFiltros).performClick();
        assertTrue(a.isFinishing());
        // When loaded with a null filter list, the saved values come back: the untouched filter
        // stays false and the ticked one is true.
        FiltrosSolicitacaoSetupObj f = FiltrosSolicitacaoSetupObj.carregar(app, null);
        assertFalse(f.getValue("motorista_mulher"));
        assertTrue(f.getValue("transporta_cadeirantes"));
        // A fresh launch must rebuild the ticks from storage.
        lista = launch(FiltrosActivity.class).findViewById(R.id.listFiltros);
        assertFalse(box(lista, 0).isChecked());
        assertTrue(box(lista, 1).isChecked());
    }

    /**
     * getChildAt indexes the visible children, which match adapter positions here because both
     * rows fit on screen.
     */
    private static CheckBox box(ListView lista, int i) {
        return lista.getChildAt(i).findViewById(R.id.checkFiltro);
    }
}
