/*
 * Checks that the notes screen keeps the typed text through a pause and resume, and saves it
 * trimmed when back is pressed. It also checks that the screen stops reacting to connectivity once
 * destroyed, and that it shows the saved note after a restart.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.obj.shared.AvaliacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ConnectivityObj;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnotacoesActivityTest extends RoboBase {
    @Test
    public void backSavesTrimmedNote() throws Exception {
        ActivityController<AnotacoesActivity> c = Robolectric.buildActivity(AnotacoesActivity.class).setup();
        Activity a = c.get();
        EditText edt = a.findViewById(R.id.edtAnotacoes);
        edt.setText("  Portão azul, bloco B \n");
        // switching to another app and back keeps the typed note
        c.pause().stop().restart().start().resume();
        // The text is not trimmed while editing; trimming shows up only in what is saved.
        assertEquals("  Portão azul, bloco B \n", edt.getText().toString());
        // The back header button closes the screen, and the saved note is checked after the
        // restart.
        a.findViewById(R.id.btnBackHeader).performClick();
        assertTrue(a.isFinishing());
        // the closed screen is no longer told of connectivity changes
        c.pause().stop().destroy();
        // With no active network, getting ConnectivityObj below must not reveal the no-network
        // header on the destroyed screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ConnectivityObj.getInstance(app);
        assertEquals(View.GONE, a.findViewById(R.id.incHeaderNoNet).getVisibility());
        novoProcesso();
        // The leading and trailing spaces and the newline are gone from storage.
        assertEquals("Portão azul, bloco B", AvaliacaoSetupObj.carregar(app).getAnotacao());
        a = launch(AnotacoesActivity.class);
        assertEquals("Portão azul, bloco B", ((EditText) a.findViewById(R.id.edtAnotacoes)).getText().toString());
    }
}
