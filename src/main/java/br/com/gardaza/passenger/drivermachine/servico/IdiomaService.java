/*
 * Fetches language data from the idioma endpoint with progress shown. It builds no parameter map,
 * because prepareToSend returns null, and prepareToReceive parses the reply as an IdiomaObj.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.IdiomaObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class IdiomaService extends CoreCommJ {

	private static final String URL_IDIOMA = "idioma";

	/**
	 * Typed as DefaultObj, so enviar stores whatever subtype it is given without a cast, while the
	 * received value is parsed as an IdiomaObj.
	 */
	private DefaultObj objeto;

	public IdiomaService(Context ctx, ICallback capture) {
		super(ctx, capture, URL_IDIOMA, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String res) {

		Gson gson = new Gson();
		this.objeto = gson.fromJson(res, IdiomaObj.class);
		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		return null;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = objeto;
		return super.enviar();

	}


}
