/*
 * Requests passenger configuration from configuracao/passageiro, sending user id, client id,
 * latitude, longitude and the installed app version, and parses the reply into a
 * BandeiraConfiguracaoObj. enviar stores the request, prepareToSend reads it, and prepareToReceive
 * replaces it with the reply.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfiguracaoService extends CoreCommJ {

    private static final String URL  = "configuracao/passageiro";

    private static final String USER_ID  = "user_id";
    private static final String CLIENTE_ID  = "cliente_id";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String VERSAO = "versao";

    private BandeiraConfiguracaoObj objeto;

    public ConfiguracaoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        // Forced retry is turned on only here among these services.
        super.setForceRetry(true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String returns) {
        Gson gson = new Gson();
        objeto = gson.fromJson(returns, BandeiraConfiguracaoObj.class);
        return objeto;
    }

    /**
     * The stored object supplies every parameter except the version, which is read from the app
     * itself.
     */
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (BandeiraConfiguracaoObj) objeto;
        return super.enviar();
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        addParam(params, LAT, objeto.getLat());
        addParam(params, LNG, objeto.getLng());
        // The version is taken from the running app through ManagerUtil, not from the caller's
        // object, so callers cannot override it.
        addParam(params, VERSAO, ManagerUtil.getAppVersion(ctx));
        return params;
    }
}
