/*
 * Registers a payment card at cartao/cadastrar20. It sends the card number, holder name, expiry
 * month and year, verification code, user id and client id as separate parameters. enviar stores
 * the CadastroCartaoObj, prepareToSend reads each field from it, and prepareToReceive replaces the
 * stored object with the Gson-parsed reply. The constructor takes a BaseCallback rather than the
 * ICallback used by the sibling services.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.CadastroCartaoObj;
import br.com.gardaza.passenger.drivermachine.servico.core.BaseCallback;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CadastrarCartaoService extends CoreCommJ {

    private static final String URL_CADASTRAR_CARTAO = "cartao/cadastrar20";
    
    private static final String USER_ID    = "user_id";
    private static final String NUMERO_CARTAO    = "numero_cartao";
    private static final String NOME_PORTADOR    = "nome_portador";
    private static final String MES_EXPIRACAO    = "mes_expiracao";
    private static final String ANO_EXPIRACAO    = "ano_expiracao";
    private static final String CODIGO_VERIFICACAO  = "codigo_verificacao";
    private static final String CLIENTE_ID	= "cliente_id";

    
    /**
     * After a reply arrives, this field holds the parsed response in place of the card data that
     * was sent.
     */
    private CadastroCartaoObj  objeto;
    
    /**
     * Servico de Cadastro de Cartao
     * @param ctx
     * @param callback
     */
    public CadastrarCartaoService(Context ctx, BaseCallback callback) {
        // Enables the progress setting so the call runs with it, as in most request services.
        super(ctx, callback, URL_CADASTRAR_CARTAO, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String returns) {
        Gson gson = new Gson();
        objeto = gson.fromJson(returns, CadastroCartaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<String, Object>();
        // Each card field is added flat under its own key. Nothing is nested or JSON-encoded,
        // unlike services that send a solicitacao.
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, NUMERO_CARTAO, objeto.getNumero_cartao());
        addParam(params, NOME_PORTADOR, objeto.getNome_portador());
        addParam(params, MES_EXPIRACAO, objeto.getMes_expiracao());
        addParam(params, ANO_EXPIRACAO, objeto.getAno_expiracao());
        addParam(params, CODIGO_VERIFICACAO, objeto.getCodigo_verificacao());
        // cliente_id is added last. Since params is a HashMap, insertion order does not fix the
        // order in the request.
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (CadastroCartaoObj) objeto;
        return super.enviar();
    }
}
