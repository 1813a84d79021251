/*
 * Holds the rider's chosen payment setup as one cached instance: payment type, category, voucher
 * fields, card, coupon and discount. salvar persists the type by its code, the category by its id
 * and the four voucher strings, while card, coupon and discount live only in memory. carregar
 * rebuilds type and category by looking the stored codes up in ClienteSetupObj, and apagar resets
 * everything to the client defaults and saves.
 */
package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.gardaza.passenger.drivermachine.obj.json.CategoriaObj;
import br.com.gardaza.passenger.drivermachine.obj.json.ResgatarCupomObj;
import br.com.gardaza.passenger.drivermachine.obj.json.TipoPagamentoObj;

public class FormaPagamentoSetupObj {

    private static FormaPagamentoSetupObj instance;
    private TipoPagamentoObj tipoPagamento;
    private CategoriaObj categoria;
    private ResgatarCupomObj.ResgatarCupomJson cupom;
    private String bandeira_voucher_id;
    private String serie;
    private String numero;
    private String bandeira_name;

    /**
     * Tied to the current payment type: setTipoPagamento clears it, so it must be set again after
     * the type changes.
     */
    private TipoPagamentoObj.DescontoObj desconto;
    private ClienteCartoesObj.CartaoObj cartaoObj;

    private FormaPagamentoSetupObj() {

    }

    /**
     * A null type writes null, which SharedPreferences treats as removing the key, so carregar
     * later reads its null default. Null voucher strings are removed the same way and come back as
     * empty strings.
     */
    public void salvar(Context context) {
        SharedPreferences mPrefs =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        if (this.tipoPagamento != null) {
            editor.putString("FormaPagamentoSetupObj_tipoPagamento",
                    this.tipoPagamento.getTipo());
        } else {
            editor.putString("FormaPagamentoSetupObj_tipoPagamento",
                    null);
        }
        editor.putString("FormaPagamentoSetupObj_bandeira_voucher_id",
                this.bandeira_voucher_id);
        editor.putString("FormaPagamentoSetupObj_serie",
                this.serie);
        editor.putString("FormaPagamentoSetupObj_numero",
                this.numero);
        editor.putString("FormaPagamentoSetupObj_bandeira_name",
                this.bandeira_name);
        // The category is written only when present, so a null category leaves the previously
        // stored id in place.
        if (this.categoria != null) {
            editor.putString("FormaPagamentoSetupObj_categoria",
                    this.categoria.getId());
        }
        editor.commit();
    }

    /**
     * Only the first call reads storage. Later calls return the cached instance and ignore
     * context.
     */
    public static FormaPagamentoSetupObj carregar(Context context) {

        if (FormaPagamentoSetupObj.instance == null) {
            FormaPagamentoSetupObj.instance = new FormaPagamentoSetupObj();
        } else {
            return FormaPagamentoSetupObj.instance;
        }
        SharedPreferences mPrefs =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        instance.bandeira_voucher_id = mPrefs.getString("FormaPagamentoSetupObj_bandeira_voucher_id", "");
        instance.serie = mPrefs.getString("FormaPagamentoSetupObj_serie", "");
        instance.numero = mPrefs.getString("FormaPagamentoSetupObj_numero", "");
        instance.bandeira_name = mPrefs.getString("FormaPagamentoSetupObj_bandeira_name", "");
        // Type and category are stored as codes and resolved against the client setup's current
        // lists, so ClienteSetupObj decides what a missing or unknown code maps to.
        ClienteSetupObj clienteSetup = ClienteSetupObj.carregar(context);
        String tp = mPrefs.getString("FormaPagamentoSetupObj_tipoPagamento", null);
        // Going through setTipoPagamento also leaves desconto null.
        FormaPagamentoSetupObj.instance.setTipoPagamento(clienteSetup.getTipoPagamento(tp));

        String cat = mPrefs.getString("FormaPagamentoSetupObj_categoria", null);
        FormaPagamentoSetupObj.instance.setCategoria(clienteSetup.getCategoria(cat));
        return FormaPagamentoSetupObj.instance;
    }

    /**
     * Restores type and category from the client setup's defaults and the card from
     * ClienteCartoesObj's main card, empties the voucher strings and coupon, and saves. The type
     * change also clears desconto.
     */
    public void apagar(Context context) {
        ClienteSetupObj clienteSetup = ClienteSetupObj.carregar(context);
        ClienteCartoesObj clienteCartoes = ClienteCartoesObj.getInstance(context);

        this.setTipoPagamento(clienteSetup.getTipoPagamentoDefault());
        this.setCategoria(clienteSetup.getCategoriaDefault());
        this.setCartaoObj(clienteCartoes.getCartaoPrincipal());
        this.setBandeira_voucher_id("");
        this.setSerie("");
        this.setNumero("");
        this.setBandeira_name("");
        this.setCupom(null);
        this.salvar(context);
    }

    public TipoPagamentoObj getTipoPagamento() {
        return this.tipoPagamento;
    }

    public String getBandeira_voucher_id() {
        return bandeira_voucher_id;
    }

    public void setBandeira_voucher_id(String bandeira_voucher_id) {
        this.bandeira_voucher_id = bandeira_voucher_id;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBandeira_name() {
        return bandeira_name;
    }

    public void setBandeira_name(String bandeira_name) {
        this.bandeira_name = bandeira_name;
    }

    /**
     * Each of these type checks needs a non-null tipoPagamento and calls TipoPagamentoObj.isTipo
     * with the matching constant.
     */
    public boolean isDinheiro() {
        return this.tipoPagamento.isTipo(TipoPagamentoObj.DINHEIRO);
    }

    public boolean isCredito() {
        return this.tipoPagamento.isTipo(TipoPagamentoObj.CREDITO);
    }

    public boolean isDebito() {
        return this.tipoPagamento.isTipo(TipoPagamentoObj.DEBITO);
    }

    public boolean isETicket() {
        return this.tipoPagamento.isTipo(TipoPagamentoObj.E_TICKET);
    }

    public boolean isVoucher() {
        return this.tipoPagamento.isTipo(TipoPagamentoObj.VOUCHER);
    }

    public boolean isCartaoApp() {
        return this.tipoPagamento.isTipo(TipoPagamentoObj.CARTAO_APP);
    }

    /**
     * Changing the type drops any discount set for the previous one.
     */
    public void setTipoPagamento(TipoPagamentoObj tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
        this.desconto = null;
    }

    public ClienteCartoesObj.CartaoObj getCartao() {
        return this.cartaoObj;
    }

    public void setCartaoObj(ClienteCartoesObj.CartaoObj cartao) {
        this.cartaoObj = cartao;
    }

    public TipoPagamentoObj.DescontoObj getDesconto() {
        return this.desconto;
    }

    public void setDesconto(TipoPagamentoObj.DescontoObj desconto) {
        this.desconto = desconto;
    }

    public ResgatarCupomObj.ResgatarCupomJson getCupom() {
        return this.cupom;
    }

    public void setCupom(ResgatarCupomObj.ResgatarCupomJson cupom) {
        this.cupom = cupom;
    }

    public CategoriaObj getCategoria() {
        return this.categoria;
    }

    public void setCategoria(CategoriaObj categoria) {
        this.categoria = categoria;
    }
}
