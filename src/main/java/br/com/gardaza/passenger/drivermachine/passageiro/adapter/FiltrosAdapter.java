/*
 * Shows request filters as checkbox rows whose starting states come from the saved filter setup,
 * looked up by each filter's string identifier. The states live in checkArray, indexed by
 * position. A tap on a row flips that entry and the checkbox together, and getCheckArray returns
 * that same array to the caller. Each bind applies the stored state and its look: checked labels
 * use the medium face with heavy style bits and the primary theme color, unchecked labels are
 * plain in a secondary color. The divider is hidden on the last row.
 */
package br.com.gardaza.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.util.StyleUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

public class FiltrosAdapter extends BaseAdapter {

    private Context context;

    /**
     * Saved filter values, loaded in the constructor. Within this class they are only read there,
     * to seed checkArray.
     */
    FiltrosSolicitacaoSetupObj filtrosSetup;

    private LayoutInflater mInflater;

    /**
     * Checked state for each filter, one entry per position. It drives every bind and is the array
     * that getCheckArray returns.
     */
    private Boolean[] checkArray;

    private BandeiraConfiguracaoObj.FiltroSolicitacao[] lista;

    public FiltrosAdapter(Context context, BandeiraConfiguracaoObj.FiltroSolicitacao[] lista){

        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lista  = lista;

        checkArray = new Boolean[lista.length];

        filtrosSetup = FiltrosSolicitacaoSetupObj.carregar(context, lista);

        // Copies each saved value into the same index as its filter, so later reads go by position
        // only.
        for(int i = 0 ; i < lista.length ; i++) {
            String id = lista[i].getStringIdentifier();
            checkArray[i] = filtrosSetup.getValue(id);

        }

    }

    @Override
    public int getCount() {
        return lista.length;
    }

    @Override
    public Object getItem(int i) {
        return lista[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        FiltrosViewHolder viewHolder;
        String title = lista[position].getLabel();
        // Style bits of the heavy face, applied on top of the medium face for checked labels.
        final int typefaceStyleHeavy = Util.getCustomFontNextHeavy(context).getStyle();
        final Typeface fontMedium = Util.getCustomFontMedium(context);

        if (v == null) {

            v = mInflater.inflate(R.layout.filtros_row, parent, false);
            viewHolder = new FiltrosViewHolder();
            viewHolder.checkFiltro = v.findViewById(R.id.checkFiltro);
            viewHolder.divider = v.findViewById(R.id.divider);
            v.setTag(viewHolder);

        } else {
            viewHolder = (FiltrosViewHolder) v.getTag();

        }

        // The stored state is applied before this bind's listener is attached, so the matching
        // look is set explicitly just below.
        viewHolder.checkFiltro.setChecked(checkArray[position]);
        viewHolder.checkFiltro.setText(Util.getSafeString(title));

        if (checkArray[position]) {
            viewHolder.checkFiltro.setTypeface(fontMedium, typefaceStyleHeavy);
            viewHolder.checkFiltro.setTextColor(StyleUtil.getThemeColorPrimary(context));
        } else {
            viewHolder.checkFiltro.setTypeface(fontMedium);
            viewHolder.checkFiltro.setTextColor(ContextCompat.getColor(context, R.color.font_color_three));
        }

        // The divider is hidden only at the last index, and a recycled last-row view shows it
        // again elsewhere.
        viewHolder.divider.setVisibility( position == lista.length-1 ? View.GONE : View.VISIBLE );

        // Keeps the label's look in step with later state changes, including the toggles made by
        // onClickView.
        viewHolder.checkFiltro.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            viewHolder.checkFiltro.setTypeface(fontMedium, typefaceStyleHeavy);
                            viewHolder.checkFiltro.setTextColor(StyleUtil.getThemeColorPrimary(context));
                        } else {
                            viewHolder.checkFiltro.setTypeface(fontMedium);
                            viewHolder.checkFiltro.setTextColor(ContextCompat.getColor(context, R.color.font_color_three));
                        }
                    }
                });

        // The whole row takes taps and passes its bound position to onClickView.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickView(v, position);
            }
        });

        return v;
    }


    /**
     * Reads the holder from the tapped row's tag, stores the inverse of the checkbox state, then
     * applies it to the box, whose listener restyles the label. For example, an unchecked filter
     * at position 2 sets checkArray[2] to true and the box becomes checked.
     */
    private void onClickView(View v, int position){
        FiltrosViewHolder viewHolder = (FiltrosViewHolder) v.getTag();

        checkArray[position] = !viewHolder.checkFiltro.isChecked();
        viewHolder.checkFiltro.setChecked(checkArray[position]);
    }

    /**
     * Returns the adapter's own array, so the caller sees later taps, and any change the caller
     * makes shows up on the next bind.
     */
    public Boolean[] getCheckArray(){ return checkArray; }

    /**
     * Caches one row's checkbox and divider in its tag.
     */
    private static class FiltrosViewHolder{
        private CheckBox checkFiltro;
        private View divider;
    }

}
