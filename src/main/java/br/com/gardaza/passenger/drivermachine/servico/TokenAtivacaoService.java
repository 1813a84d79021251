/*
 * Requests an activation token by posting only the user id and login from a LoginObj to
 * "passageiro/tokenAtivacao", with progress shown. enviar stores the LoginObj in objeto before
 * calling the base class's enviar. prepareToSend reads objeto to build the parameters.
 * prepareToReceive replaces objeto with the LoginObj parsed from the reply.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.LoginObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TokenAtivacaoService extends CoreCommJ {
    private static final String URL_LOGIN = "passageiro/tokenAtivacao";
    private static final String USER_ID = "user_id";
    private static final String LOGIN = "login";
    /**
     * Same LoginObj type as the login refresh, but only two of its fields are sent.
     */
    private LoginObj objeto;

    public TokenAtivacaoService(Context ctx, ICallback caller) {
        super(ctx, caller, URL_LOGIN, false);
        setShowProgress(true);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<String, Object>();
        // The password field of the LoginObj is not sent, only the user id and login.
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, LOGIN, objeto.getLogin());
        return ret;
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        // Unlike the login refresh, no sent field is restored, so the returned object holds only
        // what the reply contains.
        objeto = gson.fromJson(response, LoginObj.class);
        return objeto;
    }

    public boolean enviar(DefaultObj primitiveObj) {
        // The cast throws ClassCastException for a DefaultObj that is not a LoginObj.
        this.objeto = (LoginObj) primitiveObj;
        return super.enviar();
    }
}
