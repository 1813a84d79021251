/*
 * Lists payment discounts as radio rows showing the percentage, or a no-discount text when it is
 * zero, plus an optional count of available drivers. The selected row comes from the constructor
 * or setSelectedIndex and is compared with each position on every bind. When a discount has no
 * driver count, that block is hidden and the text's parent layout gets vertically centered
 * parameters with fixed margins; rows with a count reset those parameters. Each bind resets the
 * text to its unchecked look and attaches a restyling listener. It then toggles the radio so the
 * listener applies the checked look.
 */
package br.com.gardaza.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.gardaza.passenger.drivermachine.util.StyleUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

/**
 * Adapter para exibir uma lista de descontos
 * O item selecionado é definido no construtor ou através do método setSelectedIndex()
 * utilizando como parâmetro um inteiro com o valor da posição de um dos itens do array.
 */
public class DescontoAdapter extends ArrayAdapter<TipoPagamentoObj.DescontoObj> {
    /**
     * Position whose radio gets checked. It is read only during getView, so a new value shows up
     * on rows only when they are bound again.
     */
    private int selectedIndex;
    private int resource;
    private Context ctx;
    private TipoPagamentoObj.DescontoObj[] descontos;
    /**
     * Last view bound for each position, indexed by position and sized to the discount array.
     */
    private View[] viewList;

    public DescontoAdapter(@NonNull Context context, int resource, @NonNull TipoPagamentoObj.DescontoObj[] objects, int selectedIndex) {
        super(context, resource, objects);
        // Obtained once from the context and reused by every getView call.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        ctx = context;
        this.selectedIndex = selectedIndex;
        descontos = objects;
        viewList = new View[descontos.length];
    }

    private LayoutInflater mInflater;

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view;
        TextView txtDesconto;
        RadioButton radio;
        View divider;
        TextView txtQtdMotoristas;
        View layQtdMotoristas;
        // A fresh row looks up its views once and keeps them in a holder. A recycled row reads the
        // same views back from its tag.
        if (convertView == null) {
            view = mInflater.inflate(this.resource, parent, false);
            radio = (RadioButton) view.findViewById(R.id.radioDesconto);
            txtDesconto = (TextView) view.findViewById(R.id.txtDesconto);
            txtQtdMotoristas = (TextView) view.findViewById(R.id.txtQtdMotoristas);
            divider = view.findViewById(R.id.divider);
            layQtdMotoristas = view.findViewById(R.id.layQtdMotoristas);
            DescontoViewHolder holder = new DescontoViewHolder(txtDesconto, txtQtdMotoristas, radio, divider, layQtdMotoristas);
            view.setTag(holder); // Definindo um viewholder.
        }
        else {
            view = convertView;
            DescontoViewHolder holder = (DescontoViewHolder) convertView.getTag();
            txtQtdMotoristas = holder.txtQtdMotoristas;
            txtDesconto = holder.txtDesconto;
            radio = holder.radio;
            divider = holder.divider;
            layQtdMotoristas = holder.layQtdMotoristas;
        }
        TipoPagamentoObj.DescontoObj desconto = getItem(position);

        // Percentual zero exibe o texto de "sem desconto".
        if (desconto.getPerc_desconto() == 0f)
            txtDesconto.setText(ctx.getString(R.string.semDesconto));
        else
            txtDesconto.setText(ctx.getString(R.string.porcentoDeDesconto, desconto.getDescontoString(getContext())));
        // Verificando se há quantidade de motoristas para exibir.
        if (desconto.getQtd_motoristas() == null){
            layQtdMotoristas.setVisibility(View.GONE);
            // centralizando verticalmente o layout que contém o texto de desconto.
            RelativeLayout layDesconto = (RelativeLayout) txtDesconto.getParent();
            if (layDesconto != null){
                // These new parameters replace the layout's own, and they persist on a recycled
                // view until the driver-count branch below resets them. Margins come from
                // dimension resources, truncated to whole pixels.
                RelativeLayout.LayoutParams descontoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                descontoParams.addRule(RelativeLayout.CENTER_VERTICAL);
                descontoParams.leftMargin = (int) ctx.getResources().getDimension(R.dimen.dimen_40dp);
                descontoParams.topMargin = (int) ctx.getResources().getDimension(R.dimen.dimen_6dp);
                layDesconto.setLayoutParams(descontoParams);
            }
        } else {
            // The driver-count block is shown again, since a recycled view may come from a row
            // that hid it.
            layQtdMotoristas.setVisibility(View.VISIBLE);
            // Restores the layout's own parameters, which a recentered row may have replaced.
            ((View) txtDesconto.getParent()).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The label is chosen by service type, checking moto-taxi first, then executive taxi,
            // then the default, and each option is formatted with the driver count.
            txtQtdMotoristas.setText(ctx.getString(Util.isMotoTaxi(ctx)?R.string.moto_taxistasDisponiveis:(Util.isTaxiExecutivo(ctx)?R.string.carro_taxistasDisponiveis:R.string.taxistasDisponiveis), desconto.getQtd_motoristas()));
        }
        // The divider is set in both branches because a recycled last-row view can return at
        // another position.
        if (position == descontos.length - 1){
            divider.setVisibility(View.GONE); // Removendo o divisor no último item da lista.
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        // Atualiza a aparência do texto de desconto conforme o estado do RadioButton
        radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    txtDesconto.setTypeface(Util.getCustomFontMedium(ctx), Util.getCustomFontBold(ctx).getStyle());
                    txtDesconto.setTextColor(StyleUtil.getThemeColorPrimary(ctx));
                } else {
                    txtDesconto.setTypeface(Util.getCustomFontMedium(ctx));
                    txtDesconto.setTextColor(ContextCompat.getColor(ctx, R.color.font_color_three));
                }
            }
        });
        // Resets the text to the unchecked look before the radio is toggled. A row that stays
        // unchecked fires no listener, so without this it would keep a recycled row's highlight.
        txtDesconto.setTypeface(Util.getCustomFontMedium(ctx));
        txtDesconto.setTextColor(ContextCompat.getColor(ctx, R.color.font_color_three));
        // setChecked runs after this bind's listener is attached; unchecking first makes the
        // selected row change state, so its text is restyled even if it was already checked.
        radio.setChecked(false);
        radio.setChecked(selectedIndex == position);
        // Records this view as the one currently bound at its position.
        viewList[position] = view;
        return view;
    }

    /**
     * Only stores the index; on-screen rows keep their look until they are bound again.
     */
    public void setSelectedIndex(int idx){
        selectedIndex = idx;
    }

    /**
     * Holds one row's views in its tag so recycled rows skip findViewById.
     */
    private class DescontoViewHolder{
        public final TextView txtDesconto;
        public final TextView txtQtdMotoristas;
        public final RadioButton radio;
        private View divider;
        private View layQtdMotoristas;


        public DescontoViewHolder(TextView desconto, TextView qtdMotoristas, RadioButton radioDesconto, View divisor, View layQtdMotoristas){
            txtDesconto = desconto;
            txtQtdMotoristas = qtdMotoristas;
            radio = radioDesconto;
            divider = divisor;
            this.layQtdMotoristas = layQtdMotoristas;
        }


    }
}
