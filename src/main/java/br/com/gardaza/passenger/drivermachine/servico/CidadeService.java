/*
 * Loads the city list for a state id, using a per-state JSON cache in CidadeSavedObj. enviar first
 * tries the cached JSON and, if it parses and reports success, delivers it straight to the
 * callback without a request. Otherwise it performs the request, and prepareToReceive saves a
 * successful reply as raw JSON or deletes the cache entry on failure.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.CidadeObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.CidadeSavedObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CidadeService extends CoreCommJ {

	private static final String URL_CIDADE    = "cidade";
	private static final String UF_ID = "uf_id";
	private CidadeObj  objeto;
	/**
	 * Keeps the state id apart from objeto, because objeto is overwritten by the cached or
	 * received reply before prepareToReceive needs the key.
	 */
	private String ufID;

	public CidadeService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_CIDADE, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String returns) {
		Gson gson = new Gson();
		objeto = gson.fromJson(returns, CidadeObj.class);

		// Uses the remembered ufID, since the freshly parsed reply may not carry the state id.
		final CidadeSavedObj obj = CidadeSavedObj.carregar(ctx, ufID);

		// Only successful replies are cached, so a failing request never leaves stale data behind.
		if (objeto.isSuccess()) {
			obj.setCidadeJson(returns);
			obj.salvar(ctx);
		} else {
			// A failed reply clears this state's cache, so the next enviar goes to the network.
			obj.apagar(ctx);
		}
					
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<String, Object>();
		addParam(params, UF_ID, objeto.getUf_id());
		return params;
	}

	public boolean enviar(DefaultObj objeto) {
		this.objeto = (CidadeObj) objeto;
		this.ufID = this.objeto.getUf_id(); 	

		// The cache is keyed by state id, so each uf_id has its own stored JSON.
		final CidadeSavedObj obj = CidadeSavedObj.carregar(ctx, this.objeto.getUf_id());
		final String cache = obj.getCidadeJson(); 
		
		// With an empty cache the method skips straight to the network request.
		if(!Util.ehVazio(cache)) {
			final Gson gson = new Gson();
			try {
				this.objeto = gson.fromJson(cache, CidadeObj.class);
				// The cached result is used only when it reports success and the callback is an
				// ICallback. In that case the callback gets null as its first argument and no
				// request is sent.
				if(this.objeto.isSuccess() && callback instanceof ICallback) {
					((ICallback) callback).callback(null, this.objeto);				
					return true;							
				}
			} catch (Exception e) {}		
		}
		// Reached when there is no cache, when the cache fails to parse, or when it reports
		// failure.
		return super.enviar();
	}
}
