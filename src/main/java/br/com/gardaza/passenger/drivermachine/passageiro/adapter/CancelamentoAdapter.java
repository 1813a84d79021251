/*
 * Lists cancellation reasons from an array as rows with a title and a radio button. The checked
 * row is the one matching a position set through setSelectedItemPosition. Each bind attaches a
 * listener that restyles the title: bold in the theme primary color when checked, plain in a
 * secondary color otherwise. It then sets the radio state so that this listener applies the look.
 * Rows are recycled through a ViewHolder stored in the view tag.
 */
package br.com.gardaza.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.gardaza.passenger.drivermachine.util.StyleUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

/**
 * Adapter usado para listar motivos de cancelamento.
 * É necessário setar manualmente o item selecionado através do método setSelectedItemPosition()
 * utilizando como parâmetro um inteiro com o valor da posição de um dos itens do array.
 */
public class CancelamentoAdapter extends BaseAdapter{
    private Context mContext;
    private MotivoCancelamentoObj.MotivoCancelamento[] mCancelamentos;
    /**
     * -1 matches no position, so every row renders unchecked until a selection is set.
     */
    private int mSelectedItemPosition = -1;

    public CancelamentoAdapter(@NonNull Context context, @NonNull MotivoCancelamentoObj.MotivoCancelamento[] array){
        super();
        mContext = context;
        mCancelamentos = array;
    }

    @Override
    public int getCount() {
        return mCancelamentos.length;
    }

    @Nullable
    @Override
    public MotivoCancelamentoObj.MotivoCancelamento getItem(int i) {
        return mCancelamentos[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    public void setSelectedItemPosition(int i){
        mSelectedItemPosition = i;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup viewGroup) {
        final ViewHolder holder;
        View view = convertView;
        // This is the array element itself, which may be null; in that case the title text is not
        // set for this bind.
        MotivoCancelamentoObj.MotivoCancelamento item = getItem(position);
        if (view == null) {
            holder = new ViewHolder();
            // Inflation uses the parent's context, while all styling below uses mContext.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_item_single_choice, viewGroup, false);
            holder.mTxtTitle = view.findViewById(R.id.title);
            holder.mRadio = view.findViewById(R.id.radioTipoCancelamento);
            holder.mDivider = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (item != null) {
            holder.mTxtTitle.setText(item.getMotivo());
        }
        // Each row sets the divider explicitly in both branches. A recycled view from the last row
        // can come back at another position and must show its divider again.
        if (position == mCancelamentos.length - 1){
            holder.mDivider.setVisibility(View.GONE); // Remove o divisor na última opção
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        // Atualiza a aparência do título conforme o estado do RadioButton
        holder.mRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    holder.mTxtTitle.setTypeface(Util.getCustomFontMedium(mContext), Util.getCustomFontBold(mContext).getStyle());
                    holder.mTxtTitle.setTextColor(StyleUtil.getThemeColorPrimary(mContext));
                } else {
                    holder.mTxtTitle.setTypeface(Util.getCustomFontMedium(mContext));
                    holder.mTxtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_three));
                }
            }
        });
        // setChecked runs after the listener is attached, so the title is restyled whenever the
        // state changes, a freshly inflated row included.
        if (mSelectedItemPosition == position){
            holder.mRadio.setChecked(true);
        } else {
            holder.mRadio.setChecked(false);
        }
        return view;
    }

    /**
     * Caches the title, radio and divider of one row so that recycled views skip the findViewById
     * lookups.
     */
    private class ViewHolder{
        private TextView mTxtTitle;
        private RadioButton mRadio;
        private View mDivider;
    }
}
