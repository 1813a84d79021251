/*
 * Sends the passenger's sign-in to the passageiro/login endpoint. enviar(DefaultObj) stores the
 * LoginObj in objeto and then calls the base enviar(). prepareToSend turns that object's fields
 * into request parameters. prepareToReceive parses the reply with Gson into a new LoginObj that
 * replaces objeto. Because prepareToSend reads objeto, a request has to start through
 * enviar(DefaultObj).
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.LoginObj;
import br.com.gardaza.passenger.drivermachine.servico.core.BaseCallback;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Signs the passenger in with login and password or with a Facebook token.
 */
public class LoginPassageiroService extends CoreCommJ {
    private static final String URL_LOGIN = "passageiro/login";
    private static final String USER_ID = "user_id";
    private static final String LOGIN = "login";
    private static final String SENHA = "senha";
    private static final String FB_ACCESS_TOKEN = "fb_access_token";
    private static final String VERSAO = "versao";
    private LoginObj objeto;

    public LoginPassageiroService(Context ctx, BaseCallback callback) {
        super(ctx, callback, URL_LOGIN, false);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<String, Object>();
        // All five fields are always added, so password sign-in and Facebook sign-in use the same
        // request shape.
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, LOGIN, objeto.getLogin());
        addParam(ret, SENHA, objeto.getSenha());
        addParam(ret, FB_ACCESS_TOKEN, objeto.getFb_access_token());
        addParam(ret, VERSAO, objeto.getVersao());
        return ret;
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // After a response, objeto holds the server's LoginObj, no longer the one that was sent.
        objeto = new Gson().fromJson(response, LoginObj.class);
        return objeto;
    }

    @Override
    public boolean enviar(DefaultObj primitiveObj) {
        // Any other DefaultObj subtype fails this cast with a ClassCastException.
        this.objeto = (LoginObj) primitiveObj;
        return super.enviar();
    }
}
