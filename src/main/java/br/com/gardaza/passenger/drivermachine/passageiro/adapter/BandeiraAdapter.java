/*
 * Binds a list of strings to single-choice radio rows, and checks only the row whose index equals
 * the stored selected position. The checked row uses the medium face with bold style bits and the
 * theme primary color. The other rows use the plain medium face and a secondary font color. The
 * selection lives in the adapter and is changed only from outside; toggling a radio restyles it
 * but never writes back. Rows are recycled through a ViewHolder kept in the view tag, and the
 * divider is hidden on the last row.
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
import br.com.gardaza.passenger.drivermachine.util.StyleUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import java.util.List;

public class BandeiraAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mItems;
    /**
     * Index of the row shown as checked. As an int field it starts at zero, so the first item is
     * checked until setSelectedItemPosition changes it.
     */
    private int mSelectedItemPosition;
    private class ViewHolder{
        private RadioButton mRadio;
        private View mDivider;
    }

    public BandeiraAdapter(Context context, List<String> items){
        super();
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id zero, so ids do not tell rows apart; positions do.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        Typeface fontMedium = Util.getCustomFontMedium(mContext);
        // Only the style bits of the bold face are kept. They are applied on top of the medium
        // face for the checked row.
        int typefaceStyleBold = Util.getCustomFontBold(mContext).getStyle();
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
        holder.mRadio.setText(getItem(i));
        holder.mRadio.setTypeface(fontMedium);
        // The state comes from the stored position on every bind, and the look is applied directly
        // because this bind's listener is attached only afterwards.
        holder.mRadio.setChecked(mSelectedItemPosition == i);
        changeRadioButtonAppearance(holder.mRadio, fontMedium, typefaceStyleBold,
                holder.mRadio.isChecked());
        holder.mDivider.setVisibility( i == mItems.size()-1 ? View.GONE : View.VISIBLE );
        // Restyles the text when the radio is toggled after binding; mSelectedItemPosition is left
        // unchanged.
        holder.mRadio.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        changeRadioButtonAppearance(holder.mRadio, fontMedium, typefaceStyleBold, b);
                    }
                });
        return view;
    }

    public void setSelectedItemPosition(int itemPosition){
        this.mSelectedItemPosition = itemPosition;
    }

    public int getSelectedItemPosition(){
        return mSelectedItemPosition;
    }

    /**
     * A checked radio gets the medium face with the given style and the theme primary color. An
     * unchecked one gets the plain face and font_color_three.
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
