package br.com.gardaza.passenger.drivermachine.passageiro;

import android.app.Activity;
import android.widget.EditText;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.obj.shared.AvaliacaoSetupObj;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnotacoesActivityTest extends RoboBase {
    @Test
    public void backSavesTrimmedNote() throws Exception {
        Activity a = launch(AnotacoesActivity.class);
        ((EditText) a.findViewById(R.id.edtAnotacoes)).setText("  Portão azul, bloco B \n");
        a.findViewById(R.id.btnBackHeader).performClick();
        assertTrue(a.isFinishing());
        novoProcesso();
        assertEquals("Portão azul, bloco B", AvaliacaoSetupObj.carregar(app).getAnotacao());
        a = launch(AnotacoesActivity.class);
        assertEquals("Portão azul, bloco B", ((EditText) a.findViewById(R.id.edtAnotacoes)).getText().toString());
    }
}
