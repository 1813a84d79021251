/*
 * Fetches voucher card brands from bandeira/bandeirasVoucher with no request parameters and parses
 * the reply into a BandeiraObj.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.BandeiraObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class BandeiraService extends CoreCommJ {

	private static final String URL  = "bandeira/bandeirasVoucher";
	/**
	 * Typed as DefaultObj, so enviar accepts any subtype without a cast. The reply later replaces
	 * it.
	 */
	private DefaultObj objeto;
	
	public BandeiraService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		this.setShowProgress(false);
		setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String returns) {
		Gson gson = new Gson();
		objeto = gson.fromJson(returns, BandeiraObj.class);
		return objeto;
	}
	
	/**
	 * The stored object is never read when building the request, since prepareToSend adds nothing
	 * from it.
	 */
	public boolean enviar(DefaultObj objeto) {
		this.objeto = objeto;
		return super.enviar();
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		// Returns null instead of an empty map, so the request carries no parameters.
		return null;
	}
}
