/*
 * Binds ride history records to RecyclerView rows showing origin, an optional destination, request
 * date and time, status, an amount, and a month/year header whenever the month differs from the
 * row above. onBindViewHolder reads the item and the one before it, picks status text and colour,
 * works out which amount to show and whether the contest-charge area appears, and resets state
 * left by recycled rows. The currency code comes from a ClienteSetupObj loaded once in the
 * constructor. Taps on the whole row or on the action area reach the listener together with the
 * adapter position. addItems swaps the list contents in place and redraws everything.
 */
package br.com.gardaza.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.StatusPagamentoCancelamentoEnum;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.gardaza.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.util.Util;

import java.util.List;

public class HistoricoAdapter extends RecyclerView.Adapter<HistoricoAdapter.ViewHolder> {

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * May stay null; clicks are then ignored by the ViewHolder.
     */
    private OnItemClickListener mListener;
    /**
     * Kept by reference, so addItems clears and refills the caller's own list object.
     */
    private List<HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson> mItems;
    private final ClienteSetupObj mClient;
    private Context mContext;

    public HistoricoAdapter(Context context, List<HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson> items) {
        mContext = context;
        mItems = items;
        // Loaded once; a currency change made after the adapter is built is not seen by later
        // binds.
        mClient = ClienteSetupObj.carregar(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public HistoricoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                                  .inflate(R.layout.minhas_corridas_row, viewGroup, false);

        return new HistoricoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoricoAdapter.ViewHolder holder, int position) {
        HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson item = getItem(position);
        HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson itemAnterior = getPreviousItem(position);

        Typeface fontMedium = Util.getCustomFontMedium(mContext);
        Typeface fontBold = Util.getCustomFontBold(mContext);
        // Only the style bits of the bold face are used; the value, date and status fields keep
        // the medium face with that style applied.
        int fontBoldStyle = fontBold.getStyle();

        holder.mTxtLabelMesAno.setTypeface(Util.getCustomFontNextHeavy(mContext));
        holder.mTxtLabelOrigem.setTypeface(Util.getCustomFontNextCondensedHeavy(mContext));
        holder.mTxtLabelDestino.setTypeface(Util.getCustomFontNextCondensedHeavy(mContext));

        holder.mTxtEnderecoOrigem.setTypeface(fontMedium);
        holder.mTxtEnderecoDestino.setTypeface(fontMedium);
        holder.mTxtData.setTypeface(fontMedium, fontBoldStyle);
        holder.mTxtStatus.setTypeface(fontMedium, fontBoldStyle);
        holder.mTxtValor.setTypeface(fontMedium, fontBoldStyle);
        holder.mTxtValorRasurado.setTypeface(fontMedium, fontBoldStyle);

        holder.mTxtEnderecoOrigem.setText(item.getEndereco_partida());

        //reset state left by a recycled row
        holder.mTxtAcao.setTypeface(fontMedium);
        holder.mLayAcao.setClickable(false);
        //enable whole cell clickable; only the CANCELADO branch turns it off
        holder.itemView.setClickable(true);
        holder.itemView.setFocusable(true);

        // Only null hides the divider and destination block; an empty string still shows them with
        // blank text.
        if (item.getEndereco_destino() != null) {
            holder.mTxtEnderecoDestino.setText(item.getEndereco_destino());
            setVisibility(true, holder.mDivider, holder.mLayDestino);
        } else {
            setVisibility(false, holder.mDivider, holder.mLayDestino);
        }

        String dataHoraSlc = item.getData_hora_solicitacao();
        holder.mTxtData.setText(Util.formataDiaMesAnoHoraMinuto(dataHoraSlc));

        String statusCorrida = item.getStatus_solicitacao();
        // Calling equals on the enum value means a null status falls through to the final branch
        // and is shown as in progress.
        if (StatusSolicitacaoEnum.FINALIZADO.getData().equals(statusCorrida)) {
            holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_status_ok_historico));
            holder.mTxtStatus.setText(R.string.status_corrida_finalizada);
            holder.mTxtAcao.setText(R.string.detalhes);
            holder.mTxtValorRasurado.setVisibility(View.GONE);
        } else if (StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(statusCorrida)) {
            holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_status_ok_historico));
            holder.mTxtStatus.setText(R.string.status_corrida_nao_atendida);
            // Hidden here, but set visible again further down when the ride value is non-null,
            // showing a zero amount.
            holder.mTxtValor.setVisibility(View.GONE);
            holder.mTxtValorRasurado.setVisibility(View.GONE);
            holder.mLayContestarCobranca.setVisibility(View.GONE);
        } else if (StatusSolicitacaoEnum.CANCELADO.getData().equals(statusCorrida)) {
            holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_status_cancelado_historico));
            holder.mTxtStatus.setText(R.string.status_corrida_cancelada);
            holder.mTxtAcao.setText(R.string.contestar_cobranca_title);
            //disable whole cell clickable
            holder.itemView.setClickable(false);
            holder.itemView.setFocusable(false);
            //enable button action clickable
            holder.mLayAcao.setClickable(true);
            holder.mLayAcao.setFocusable(true);

            // A discarded cancellation fee shows as struck-through text; that text is filled in
            // once the fee has been formatted below.
            if (StatusPagamentoCancelamentoEnum.DESCARTADO.getData().equals(item.getStatusPagamentoCancelamento())) {
                holder.mTxtValorRasurado.setVisibility(View.VISIBLE);
                holder.mTxtValorRasurado.setPaintFlags(holder.mTxtValorRasurado.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.mTxtValorRasurado.setVisibility(View.GONE);
            }
        } else {
            holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_status_ok_historico));
            holder.mTxtStatus.setText(R.string.status_corrida_em_andamento);
            holder.mTxtAcao.setText(R.string.detalhes);
            holder.mLayContestarCobranca.setVisibility(View.GONE);
            holder.mTxtValorRasurado.setVisibility(View.GONE);
        }

        String siglaMoeda = mClient.getSiglaMoeda();
        Double vlrCorridaDbl = item.getValor_corrida();

        // For cancelled rides the amount comes from the cancellation fee instead of the ride
        // value.
        if (StatusSolicitacaoEnum.CANCELADO.getData().equals(statusCorrida)) vlrCorridaDbl = item.getValorCancelamento();

        // Used when no amount is known, which also keeps the contest-charge area hidden.
        String textoValorCorrida = Util.getCurrencyValue("0", siglaMoeda, false);
        boolean podeContestarCobranca = false;
        // Traced cases for a cancelled ride: a fee of 5.0 that is not discarded shows the
        // formatted 5.0 and the contest area; a fee of 0.0 shows the no-charge text without it; a
        // discarded fee moves the formatted 5.0 into the struck-through field and shows zero in
        // the main field.
        if (vlrCorridaDbl != null) {
            textoValorCorrida = Util.getCurrencyValue(String.valueOf(vlrCorridaDbl), siglaMoeda, false);
            podeContestarCobranca = true;

            if (StatusSolicitacaoEnum.CANCELADO.getData().equals(statusCorrida)) {
                textoValorCorrida = Util.formatarMoeda(vlrCorridaDbl, siglaMoeda);
                if (vlrCorridaDbl == 0.0d) {
                    podeContestarCobranca = false;
                    textoValorCorrida = mContext.getString(R.string.cancelamento_sem_cobranca);
                    // Overrides the bold style set at the top of the bind so the no-charge text
                    // shows plain; the next bind of this holder restores bold.
                    holder.mTxtValor.setTypeface(fontMedium);
                } else if (StatusPagamentoCancelamentoEnum.DESCARTADO.getData().equals(item.getStatusPagamentoCancelamento())) {
                    podeContestarCobranca = false;
                    holder.mTxtValorRasurado.setText(textoValorCorrida);
                    //set 0 to avoid the it to show
                    textoValorCorrida = Util.getCurrencyValue("0", siglaMoeda, false);
                }
            } else if (StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(statusCorrida)) {
                podeContestarCobranca = false;
                //set 0 to avoid the it to show
                textoValorCorrida = Util.getCurrencyValue("0", siglaMoeda, false);
            }

            setVisibility(true, holder.mTxtValor);
        }

        holder.mTxtValor.setText(textoValorCorrida);
        // Runs after every status branch, so it decides the final visibility; for example, an
        // in-progress ride with a non-null value shows the contest area even though its branch hid
        // it.
        setVisibility(podeContestarCobranca, holder.mLayContestarCobranca);

        // The first row always gets a header. A later row gets one only when its year-month
        // differs from the previous row's, e.g. 2024-03 after 2024-04. Otherwise the header is
        // hidden, which clears any header left on a recycled view.
        if (position == 0) {
            setupMonth(holder.mTxtLabelMesAno, dataHoraSlc);
        } else if (itemAnterior != null) {
            String dataAnteriorMesAno = itemAnterior.getData_hora_solicitacao();
            if (isNextMonth(dataAnteriorMesAno, dataHoraSlc)) {
                setupMonth(holder.mTxtLabelMesAno, dataHoraSlc);
            } else {
                holder.mTxtLabelMesAno.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; a null list passed to the constructor fails here.
        return mItems.size();
    }

    public void addItems(List<HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson> items) {
        mItems.clear();
        mItems.addAll(items);
        // Redraws every row, so RecyclerView plays no per-item animations.
        notifyDataSetChanged();
    }

    public HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Returns null for position 0, which has no item above it.
     */
    private HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson getPreviousItem(int position) {
        HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson itemAnterior = null;
        if (position > 0) {
            itemAnterior = mItems.get(position - 1);
        }
        return itemAnterior;
    }

    private void setupMonth(TextView textLabel, String dataHora) {
        // Needs at least seven characters in the date string; shorter input throws
        // StringIndexOutOfBoundsException.
        textLabel.setText(Util.formataMesAno(dataHora.substring(0, 7)));
        textLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Year and month are compared as one number. For example, "2024-03-10" becomes 202403 and
     * "2023-03-28" becomes 202303, so a header is shown. Non-digits throw NumberFormatException.
     */
    private boolean isNextMonth(String dataAnteriorMesAno, String dataHora) {
        // The substrings skip the character at index 4, the separator between year and month.
        int mesDataAnterior = Integer.valueOf(dataAnteriorMesAno.substring(0, 4) + dataAnteriorMesAno.substring(5, 7));
        int mesDataAtual    = Integer.valueOf(dataHora.substring(0, 4) + dataHora.substring(5, 7));
        return (mesDataAnterior != mesDataAtual);
    }

    private void setVisibility(boolean isVisible, View... views) {
        // GONE rather than INVISIBLE, so hidden views give up their layout space.
        for (View v : views) v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up each child view once per inflated row. The row and its action area share one click
     * handler, so the listener can tell them apart by the View it receives.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View mDivider;
        private View mLayDestino;
        private View mLayContestarCobranca;
        private View mLayAcao;
        private TextView mTxtLabelMesAno;
        private TextView mTxtLabelOrigem;
        private TextView mTxtLabelDestino;
        private TextView mTxtEnderecoOrigem;
        private TextView mTxtEnderecoDestino;
        private TextView mTxtData;
        private TextView mTxtStatus;
        private TextView mTxtValor;
        private TextView mTxtValorRasurado;
        private TextView mTxtAcao;

        public ViewHolder(View itemView) {
            super(itemView);

            mTxtLabelMesAno         = itemView.findViewById(R.id.txtLabelMesAno);
            mTxtLabelOrigem         = itemView.findViewById(R.id.txtLabelOrigem);
            mTxtLabelDestino        = itemView.findViewById(R.id.txtLabelDestino);
            mTxtEnderecoOrigem      = itemView.findViewById(R.id.txtEnderecoOrigem);
            mTxtEnderecoDestino     = itemView.findViewById(R.id.txtEnderecoDestino);
            mTxtData                = itemView.findViewById(R.id.txtData);
            mTxtStatus              = itemView.findViewById(R.id.txtStatus);
            mTxtValor               = itemView.findViewById(R.id.txtValorFinal);
            mTxtValorRasurado       = itemView.findViewById(R.id.txtValorRasurado);
            mDivider                = itemView.findViewById(R.id.divider_one);
            mLayDestino             = itemView.findViewById(R.id.layDestino);
            mLayContestarCobranca   = itemView.findViewById(R.id.layContestarCobranca);
            mLayAcao                = itemView.findViewById(R.id.layAcao);
            mTxtAcao                = itemView.findViewById(R.id.txtAcao);

            // Which of these two listeners actually fires depends on the clickable flags set
            // during each bind.
            itemView.setOnClickListener(this);
            mLayAcao.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (mListener == null) return;
            // getAdapterPosition can return RecyclerView.NO_POSITION while a layout update is
            // pending; the value is passed on unchecked.
            mListener.onItemClick(v, getAdapterPosition());
        }

    }

}
