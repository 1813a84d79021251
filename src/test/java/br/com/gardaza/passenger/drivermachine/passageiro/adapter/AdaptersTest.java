/*
 * Inflates each passenger list adapter against a FrameLayout parent and checks its rows. For
 * category, voucher brand, cancel reason and discount lists, the selected row is checked and its
 * text uses the primary colour, and other rows use the neutral one. Filter rows toggle and
 * recolour on click and start from saved values. Saved-address rows join the address and
 * complement and expose the server id as their item id. Every test starts from a configuration
 * loaded in @Before.
 */
package br.com.gardaza.passenger.drivermachine.passageiro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.RoboBase;
import br.com.gardaza.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.gardaza.passenger.drivermachine.obj.json.MotivoCancelamentoObj.MotivoCancelamento;
import br.com.gardaza.passenger.drivermachine.obj.json.TipoPagamentoObj.DescontoObj;
import br.com.gardaza.passenger.drivermachine.obj.json.TratarEnderecoObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.servico.TratarEnderecoService;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdaptersTest extends RoboBase {
    /**
     * Configuration read from ClienteSetupObj after configuracao(); it supplies the categories,
     * voucher brands and filters the adapters show.
     */
    private BandeiraConfiguracaoObj.Configuracao config;
    /**
     * Any parent works here, because getView only needs one to inflate rows against.
     */
    private ViewGroup pai;
    /**
     * Text colours expected for a marked row (primaria) and an unmarked row (neutra).
     */
    private int primaria, neutra;

    @Before
    public void carregarConfiguracao() throws Exception {
        configuracao();
        config = ClienteSetupObj.carregar(app).getConfiguracao();
        pai = new FrameLayout(app);
        primaria = ContextCompat.getColor(app, R.color.colorPrimaryAmarelo);
        neutra = ContextCompat.getColor(app, R.color.font_color_three);
    }

    /** Asserts a radio row: its text, checked state and the colour of the text that shows it. */
    private void linha(View v, int radio, int titulo, String texto, boolean marcada) {
        TextView t = v.findViewById(titulo);
        assertEquals(texto, t.getText().toString());
        assertEquals(marcada, ((RadioButton) v.findViewById(radio)).isChecked());
        // The colour rule ties a row's text to its radio state, so a mismatch between them fails
        // here.
        assertEquals(marcada ? primaria : neutra, t.getCurrentTextColor());
    }

    @Test
    public void singleChoiceListsMarkTheSelectedRow() {
        // The first category is selected by default.
        CategoriaAdapter cat = new CategoriaAdapter(app, Arrays.asList(config.getCategorias()));
        View c0 = cat.getView(0, null, pai), c1 = cat.getView(1, null, pai);
        linha(c0, R.id.radioButton, R.id.radioButton, "Comum", true);
        linha(c1, R.id.radioButton, R.id.radioButton, "Executivo", false);
        // Of these two rows, the first shows its divider and the second hides it.
        assertEquals(View.VISIBLE, c0.findViewById(R.id.divider).getVisibility());
        assertEquals(View.GONE, c1.findViewById(R.id.divider).getVisibility());
        cat.setSelectedItemPosition(1);
        // Rows are rebound with their old views as convertView, so the adapter must reset the
        // check and colour on recycled views.
        linha(cat.getView(0, c0, pai), R.id.radioButton, R.id.radioButton, "Comum", false);
        linha(cat.getView(1, c1, pai), R.id.radioButton, R.id.radioButton, "Executivo", true);

        // A one-item brand list has its only row selected.
        BandeiraAdapter band = new BandeiraAdapter(app, Collections.singletonList(config.getBandeirasVoucher()[0].getNome()));
        linha(band.getView(0, null, pai), R.id.radioButton, R.id.radioButton, "Empresa Parceira", true);

        // the title follows the radio through the listener of the row's previous binding
        CancelamentoAdapter canc = new CancelamentoAdapter(app, new Gson().fromJson(
                "[{id:'1',motivo:'Demora do motorista'},{id:'2',motivo:'Mudei de ideia'}]", MotivoCancelamento[].class));
        View m0 = canc.getView(0, null, pai), m1 = canc.getView(1, null, pai);
        // Cancel reasons start with no selection, so row 0 is unchecked.
        assertFalse(((RadioButton) m0.findViewById(R.id.radioTipoCancelamento)).isChecked());
        canc.setSelectedItemPosition(1);
        linha(canc.getView(1, m1, pai), R.id.radioTipoCancelamento, R.id.title, "Mudei de ideia", true);
        canc.setSelectedItemPosition(0);
        linha(canc.getView(0, m0, pai), R.id.radioTipoCancelamento, R.id.title, "Demora do motorista", true);
        linha(canc.getView(1, m1, pai), R.id.radioTipoCancelamento, R.id.title, "Mudei de ideia", false);

        DescontoAdapter desc = new DescontoAdapter(app, R.layout.desconto_row, new Gson().fromJson(
                "[{perc_desconto:0},{perc_desconto:10,qtd_motoristas:3}]", DescontoObj[].class), 1);
        View d0 = desc.getView(0, null, pai), d1 = desc.getView(1, null, pai);
        // A zero percentage reads "Sem desconto" and hides the driver count. Ten percent with
        // three drivers reads "10% de desconto" and "3 taxistas disponíveis".
        assertEquals("Sem desconto", ((TextView) d0.findViewById(R.id.txtDesconto)).getText().toString());
        assertEquals(View.GONE, d0.findViewById(R.id.layQtdMotoristas).getVisibility());
        assertEquals("3 taxistas disponíveis", ((TextView) d1.findViewById(R.id.txtQtdMotoristas)).getText().toString());
        assertTrue(((RadioButton) d1.findViewById(R.id.radioDesconto)).isChecked());
        desc.setSelectedIndex(0);
        linha(desc.getView(0, d0, pai), R.id.radioDesconto, R.id.txtDesconto, "Sem desconto", true);
        linha(desc.getView(1, d1, pai), R.id.radioDesconto, R.id.txtDesconto, "10% de desconto", false);
    }

    @Test
    public void filtersAndSavedAddressesShowTheirData() throws Exception {
        // The value is saved before the adapter is built, so the adapter must read stored values
        // when creating its rows.
        FiltrosSolicitacaoSetupObj.carregar(app, config.getFiltros_solicitacao()).setValue("transporta_cadeirantes", true);
        FiltrosAdapter filtros = new FiltrosAdapter(app, config.getFiltros_solicitacao());
        View f0 = filtros.getView(0, null, pai), f1 = filtros.getView(1, null, pai);
        CheckBox mulher = f0.findViewById(R.id.checkFiltro), cadeirantes = f1.findViewById(R.id.checkFiltro);
        assertEquals("Motorista mulher", mulher.getText().toString());
        assertFalse(mulher.isChecked());
        assertEquals(neutra, mulher.getCurrentTextColor());
        assertTrue(cadeirantes.isChecked());
        assertEquals(primaria, cadeirantes.getCurrentTextColor());
        // Clicking the row view toggles the box and recolours its text, and getCheckArray reflects
        // both ticks.
        f0.performClick();
        assertTrue(mulher.isChecked());
        assertEquals(primaria, mulher.getCurrentTextColor());
        assertEquals(Arrays.asList(true, true), Arrays.asList(filtros.getCheckArray()));

        // Login is needed because the first address is saved through TratarEnderecoService, so it
        // carries a server-assigned id.
        login();
        TratarEnderecoObj req = new TratarEnderecoObj();
        req.setUser_id(FcmConfigObj.carregar(app).getToken());
        req.setEndereco(new Gson().fromJson("{apelido:'Trabalho',endereco:'Avenida Paulista, 1578',complemento:'Sala 3',cliente_id:'"
                + CLIENTE_ID + "'}", TratarEnderecoObj.MeuEnderecoObj.class));
        TratarEnderecoObj.MeuEnderecoObj salvo = ((TratarEnderecoObj) send(cb -> new TratarEnderecoService(app, cb), req)[1]).getResponse();
        // A second address with no alias or complement is built locally.
        TratarEnderecoObj.MeuEnderecoObj semComplemento = new TratarEnderecoObj.MeuEnderecoObj();
        semComplemento.setEndereco("Praça da Luz, 1");
        MeusEnderecosAdapter end = new MeusEnderecosAdapter(app, new TratarEnderecoObj.MeuEnderecoObj[]{salvo, semComplemento});
        View e0 = end.getView(0, null, pai), e1 = end.getView(1, null, pai);
        assertEquals("Trabalho", ((TextView) e0.findViewById(R.id.txtApelido)).getText().toString());
        assertEquals("Avenida Paulista, 1578, Sala 3", ((TextView) e0.findViewById(R.id.txtEndereco)).getText().toString());
        // getItemId parses the string id as a long.
        assertEquals(Long.parseLong(salvo.getId()), end.getItemId(0));
        // A missing alias shows as empty text, and a missing complement leaves the address alone
        // with no ", " added.
        assertEquals("", ((TextView) e1.findViewById(R.id.txtApelido)).getText().toString());
        assertEquals("Praça da Luz, 1", ((TextView) e1.findViewById(R.id.txtEndereco)).getText().toString());
    }
}
