/*
 * Sends a passenger registration request to the "passageiro/cadastro" endpoint and parses the
 * reply into a TratarPassageiroObj. enviar stores the caller's object and stamps the app version
 * on it, then calls the base class send. The base class later calls prepareToSend, which builds
 * form parameters from that stored object, and prepareToReceive, which decodes the response.
 * Because prepareToReceive writes to the same objeto field, the reply replaces the request object.
 * The base class is told to show progress and not to show errors.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.TratarPassageiroObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarPassageiroService extends CoreCommJ {

    private static final String URL_TRATAR_PASSAGEIRO = "passageiro/cadastro";

    private static final String OP = "op";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE = "cliente";
    private static final String SMSCODE = "sms_code";
    private static final String TXMSMSTOKEN = "txm_sms_token";
    private static final String FBACCESSTOKEN = "fb_access_token";
    private static final String VERSAO = "versao";

    private TratarPassageiroObj objeto;

    public TratarPassageiroService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_TRATAR_PASSAGEIRO, false);
        setShowProgress(true);
        setShowError(false);
    }


    @Override
    protected Serializable prepareToReceive(String resposta) {
        objeto = new Gson().fromJson(resposta, TratarPassageiroObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<String, Object>();
        addParam(params, OP, objeto.getOp());
        addParam(params, USER_ID, objeto.getUser_id());
        // The client object is sent as one JSON string under "cliente". Its fields are not
        // flattened into separate parameters.
        addParam(params, CLIENTE, gson.toJson(objeto.getCliente()));
        addParam(params, SMSCODE, objeto.getSmsCode());
        addParam(params, FBACCESSTOKEN, objeto.getFb_access_token());
        addParam(params, TXMSMSTOKEN, objeto.getTxm_sms_token());
        addParam(params, VERSAO, objeto.getVersao());
        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // The cast throws ClassCastException if any other DefaultObj subtype is passed in.
        this.objeto = (TratarPassageiroObj) objeto;
        // The version is set here, just before sending, so each request carries the running app
        // version under "versao".
        this.objeto.setVersao(ManagerUtil.getAppVersion(ctx));
        return super.enviar();
    }
}
