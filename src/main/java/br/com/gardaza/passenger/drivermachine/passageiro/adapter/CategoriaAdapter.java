/*
 * Binds a list of CategoriaObj to single-choice radio rows labelled with each category's name, and
 * checks the row at the stored selected position. The checked row uses the medium face with bold
 * style bits and the theme primary color; the others use the plain medium face and a secondary
 * color. The selection starts at zero and changes only through setSelectedItemPosition. Toggling a
 * radio restyles it but leaves the stored position alone. Rows are recycled through a ViewHolder
 * kept in the view tag, and the divider is hidden on the last row.
 */
package br.com.gardaza.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.json.CategoriaObj;
import br.com.gardaza.passenger.drivermachine.util.StyleUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import java.util.List;

public class CategoriaAdapter extends BaseAdapter{
    private Context mContext;
    private List<CategoriaObj> mItems;
    /**
     * Position of the row shown as checked. It defaults to zero, so the first category starts
     * selected.
     */
    private int mSelectedItemPosition;
    private class ViewHolder{
        private RadioButton mRadio;
        private View mDivider;
    }

    public CategoriaAdapter(Context context, List<CategoriaObj> items){
        super();
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CategoriaObj getItem(int i) {
        return mItems.get(i);
    }

    public void setSelectedItemPosition(int itemPosition){
        this.mSelectedItemPosition = itemPosition;
    }

    public int getSelectedItemPosition(){
        return mSelectedItemPosition;
    }

    @Override
    public long getItemId(int i) {
        // Returns zero for every item, so ids do not distinguish categories.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        Typeface fontMedium = Util.getCustomFontMedium(mContext);
        // Holds the style bits of the custom bold face, which are added to the medium face for the
        // checked row.
        int typefaceStyleHeavy = Util.getCustomFontBold(mContext).getStyle();
        String title = getItem(i).getNome();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_dialog_single_choice, viewGroup, false);
            holder = new ViewHolder();
            holder.mRadio = view.findViewById(R.id.radioButton);
            holder.mDivider = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mRadio.setTypeface(fontMedium);
        holder.mRadio.setText(title);
        // The state is set from the stored position and the look is applied explicitly, because
        // this bind's listener is attached only afterwards.
        holder.mRadio.setChecked(mSelectedItemPosition == i);
        changeRadioButtonAppearance(holder.mRadio, fontMedium, typefaceStyleHeavy,
                holder.mRadio.isChecked());
        // The divider is hidden only at the last index and shown everywhere else, so a recycled
        // last row regains it at other positions.
        holder.mDivider.setVisibility( i == mItems.size()-1 ? View.GONE : View.VISIBLE );
        // Keeps the look in step with user toggles; it does not write to mSelectedItemPosition.
        holder.mRadio.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        changeRadioButtonAppearance(holder.mRadio, fontMedium, typefaceStyleHeavy, b);
                    }
                });
        return view;
    }

    /**
     * A checked radio gets the medium face with the given style and the primary theme color. An
     * unchecked radio falls back to the plain face and font_color_three.
     */
    private void changeRadioButtonAppearance(RadioButton radio, Typeface tf, int typefaceStyle, boolean isChecked){
        if (isChecked){
            radio.setTypeface(tf, typefaceStyle);
            radio.setTextColor(StyleUtil.getThemeColorPrimary(mContext));
        } else {
            radio.setTypeface(tf);
            radio.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_three));
        }
    }
}
