/*
 * Fetches the "uf" list with a local cache. enviar first reads any saved JSON reply from
 * UFSavedObj; if it parses and reports success, enviar gives it straight to the callback and makes
 * no network call. Otherwise it falls back to the base class request. prepareToReceive then saves
 * the raw reply as the new cache on success, or deletes the cache on failure. No request
 * parameters are built.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.UFObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.UFSavedObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class UFService extends CoreCommJ {

    private static final String URL = "uf";

    private DefaultObj objeto;

    public UFService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
        setShowError(false);
    }

    @Override
    protected Serializable prepareToReceive(String resposta) {
        objeto = new Gson().fromJson(resposta, UFObj.class);
        UFSavedObj obj = UFSavedObj.carregar(ctx);
        if (objeto.isSuccess()) {
            obj.setUfJson(resposta);
            obj.salvar(ctx);
        } else {
            // Deleting the cache on an unsuccessful reply means a failed response is never
            // replayed later from the cache.
            obj.apagar(ctx);
        }
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        return null;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        this.objeto = objeto;
        String json = UFSavedObj.carregar(ctx).getUfJson();
        if (!Util.ehVazio(json)) {
            Gson gson = new Gson();
            try {
                this.objeto = gson.fromJson(json, UFObj.class);
                // The cache path is taken only for ICallback callbacks, which get a null message.
                // ICallback2 callbacks always go to the network.
                if (this.objeto.isSuccess() && callback instanceof ICallback) {
                    ((ICallback) callback).callback(null, this.objeto);
                    return true;
                }
            } catch (Exception e) {}

        }
        // Reached when there is no cache, when the cached reply is unsuccessful, or when parsing
        // it throws, since that exception is ignored.
        return super.enviar();
    }

}
