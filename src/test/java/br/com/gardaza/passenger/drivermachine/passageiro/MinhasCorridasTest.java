/*
 * Exercises the ride history list after configuration and login. Rows are located by ride id with
 * `linha`, which scrolls to the row and idles the main looper so its holder exists. The test
 * checks status colours, values and dates on a cancelled and a finished row. It contests the
 * cancelled charge with a blank reason and then with a real one, checks that rebinding a holder to
 * another ride shows that ride's behaviour, and confirms that a finished ride opens its details
 * screen.
 */
package br.com.gardaza.passenger.drivermachine.passageiro;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson;
import br.com.gardaza.passenger.drivermachine.passageiro.adapter.HistoricoAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MinhasCorridasTest extends RoboBase {
    /**
     * Set by the test before any call to `linha` or `texto`, which read it.
     */
    private RecyclerView rv;

    /** The row of ride id, scrolled into view. */
    private RecyclerView.ViewHolder linha(String id) {
        // The adapter is searched linearly from position 0 until the id matches.
        HistoricoAdapter ad = (HistoricoAdapter) rv.getAdapter();
        int pos = 0;
        while (!id.equals(ad.getItem(pos).getId())) pos++;
        rv.scrollToPosition(pos);
        // Idling lets the scroll lay out the row; without it findViewHolderForAdapterPosition may
        // not find a holder for an off-screen position.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos);
    }

    private String texto(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Types the reason into the contest dialog and presses OK. It then waits until the dialog is
     * gone or a dialog mentioning "Contestação" shows, covering both outcomes.
     */
    private void okContestacao(String motivo) throws InterruptedException {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText(motivo);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() || dialogText().contains("Contestação"));
    }

    @Test
    public void historyListsContestsAndOpensRides() throws Exception {
        configuracao();
        login();
        MinhasCorridasActivity a = launch(MinhasCorridasActivity.class);
        rv = a.findViewById(R.id.recyclerViewHistorico);
        // At least four rides must be loaded, because the test visits ids 7001, 7002, 7003 and
        // 7005.
        waitFor(() -> rv.getAdapter().getItemCount() >= 4);

        RecyclerView.ViewHolder cancelada = linha("7002");
        assertEquals("Cancelada", texto(cancelada, R.id.txtStatus));
        assertEquals(ContextCompat.getColor(app, R.color.color_text_status_cancelado_historico),
                ((TextView) cancelada.itemView.findViewById(R.id.txtStatus)).getCurrentTextColor());
        assertEquals("R$ 8,00", texto(cancelada, R.id.txtValorFinal));
        assertEquals("Contestar cobrança", texto(cancelada, R.id.txtAcao));
        assertEquals("18/05/2024 19:40", texto(cancelada, R.id.txtData));

        cancelada.itemView.findViewById(R.id.layAcao).performClick();
        assertTrue(dialogText().contains(a.getString(R.string.contestar_dialog_title)));
        // The blank reason is checked after a real 500 ms sleep plus one second of looper time, so
        // any delayed reply would have shown its text. It must leave no dialog text.
        okContestacao("  ");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", dialogText());
        // The row is fetched again because the holder may have been rebound after the first
        // contest.
        linha("7002").itemView.findViewById(R.id.layAcao).performClick();
        okContestacao("Não houve espera do motorista");
        waitFor(() -> dialogText().contains(a.getString(R.string.contestar_acao_sucesso)));

        RecyclerView.ViewHolder revinculada = linha("7002");
        // Binding 7002's holder at 7003's position checks that the click behaviour comes from the
        // bound ride: the holder now acts as ride 7003, which only shows the "request not served"
        // toast.
        rv.getAdapter().bindViewHolder(revinculada, linha("7003").getAdapterPosition());
        assertTrue(revinculada.itemView.isClickable());
        revinculada.itemView.performClick();
        assertEquals(a.getString(R.string.solicitacao_nao_atendida), ShadowToast.getTextOfLatestToast());

        // The month header on row 7005 is written as "maio de 2023" in Portuguese.
        assertEquals("maio de 2023", texto(linha("7005"), R.id.txtLabelMesAno));
        RecyclerView.ViewHolder finalizada = linha("7001");
        assertEquals("R$ 17,90", texto(finalizada, R.id.txtValorFinal));
        assertEquals(ContextCompat.getColor(app, R.color.color_text_status_ok_historico),
                ((TextView) finalizada.itemView.findViewById(R.id.txtStatus)).getCurrentTextColor());
        finalizada.itemView.performClick();
        Intent i = nextStarted();
        assertEquals(MinhasCorridasDetalhesActivity.class.getName(), i.getComponent().getClassName());
        // The whole ride travels as a Serializable under Intent.EXTRA_INTENT, so its id can be
        // read back from the intent.
        assertEquals("7001", ((CorridaFinalizadaJson) i.getSerializableExtra(Intent.EXTRA_INTENT)).getId());
    }
}
