/*
 * Sends the stored user id, login and password to the "passageiro/login" endpoint and rebuilds the
 * LoginObj from the JSON reply, without showing progress or errors. enviar stores the object in
 * objeto and then calls the base class's enviar. prepareToSend reads objeto to build the
 * parameters. prepareToReceive replaces objeto with the parsed reply and copies the password that
 * was sent back into it.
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

public class RefreshClientService extends CoreCommJ {
    private static final String URL_LOGIN = "passageiro/login";
    private static final String USER_ID = "user_id";
    private static final String LOGIN = "login";
    private static final String SENHA = "senha";
    /**
     * Holds the request object set by enviar, and after a reply the object parsed from it; it is
     * null until enviar runs.
     */
    private LoginObj objeto;

    public RefreshClientService(Context ctx, ICallback caller) {
        super(ctx, caller, URL_LOGIN, false);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<String, Object>();
        // Reads objeto, so enviar must have stored a non-null LoginObj before the parameters are
        // built.
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, LOGIN, objeto.getLogin());
        addParam(ret, SENHA, objeto.getSenha());
        return ret;
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        String tmp = objeto.getSenha();
        objeto = gson.fromJson(response, LoginObj.class);
        // the response doesn't carry the password, keep the one that was sent
        objeto.setSenha(tmp);
        return objeto;
    }

    public boolean enviar(DefaultObj primitiveObj) {
        // A DefaultObj that is not a LoginObj throws ClassCastException here, before any request
        // starts.
        this.objeto = (LoginObj) primitiveObj;
        return super.enviar();
    }
}
