/*
 * Walks the authorization screen against the replacement server. After configuration and login, it
 * shows the pending ride, answers a blank justification with a required-fields alert, and closes
 * once the ride is authorized. A second screen opened on the same ride then gets a server refusal
 * for both answers and stays open. A fresh launch finds nothing pending, hides the ride layout and
 * closes after its alert.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.RoboBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AutorizacaoTest extends RoboBase {

    private AutorizacaoActivity abrir() throws InterruptedException {
        AutorizacaoActivity a = launch(AutorizacaoActivity.class);
        // The layout becomes visible only once the pending ride has loaded.
        waitFor(() -> a.findViewById(R.id.layAutorizacao).getVisibility() == View.VISIBLE);
        return a;
    }

    private String texto(AutorizacaoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the justification dialog, types the text and confirms; the dialog is returned so the
     * caller can cancel it.
     */
    private Dialog rejeitar(AutorizacaoActivity a, String justificativa) {
        a.findViewById(R.id.btnRejeitar).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtJustificativa)).setText(justificativa);
        d.findViewById(R.id.btnOK).performClick();
        return d;
    }

    @Test
    public void pendingRideShownRejectNeedsJustificationAuthorizeCloses() throws Exception {
        configuracao();
        login();
        // Both screens load the same pending ride before either one answers.
        AutorizacaoActivity a = abrir(), outra = abrir();
        assertEquals("7004", texto(a, R.id.txtnumos));
        assertEquals("Carlos Lima", texto(a, R.id.txtnometaxista));
        assertEquals("R$ 24,35", texto(a, R.id.txtvalor));
        assertEquals("AUT-55821", texto(a, R.id.txtcodautorizacao));
        assertEquals("20/06/2024 14:58", texto(a, R.id.txtdatahora));
        assertEquals("Museu de Arte de São Paulo, Avenida Paulista, 1578", texto(a, R.id.txtenderecopartida));

        // A single space counts as an empty justification.
        Dialog justificativa = rejeitar(a, " ");
        // Real time and then virtual time pass so the alert is showing before its text is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialogText().contains(a.getString(R.string.camposObrigatorios)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancels the justification dialog, which stays open behind the alert.
        justificativa.findViewById(R.id.btnCancelar).performClick();

        a.findViewById(R.id.btnAutorizar).performClick();
        waitFor(a::isFinishing);

        // the other screen still shows the ride: the server refuses both answers now, and it stays open
        outra.findViewById(R.id.btnAutorizar).performClick();
        waitFor(() -> dialogText().contains("não aguarda autorização"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rejeitar(outra, "Valor acima do combinado");
        waitFor(() -> dialogText().contains("não aguarda autorização"));
        // After the refusals, this screen stays open.
        assertFalse(outra.isFinishing());

        // A new launch now finds no pending ride.
        AutorizacaoActivity depois = launch(AutorizacaoActivity.class);
        waitFor(() -> dialogText().contains(depois.getString(R.string.nenhumpendente)));
        assertEquals(View.GONE, depois.findViewById(R.id.layAutorizacao).getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(depois::isFinishing);
    }
}
