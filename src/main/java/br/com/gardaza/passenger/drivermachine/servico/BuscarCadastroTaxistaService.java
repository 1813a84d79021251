/*
 * Looks up a driver record at taxista/pesquisa by user id and driver id and parses the reply into
 * a BuscarCadastroTaxistaObj. It enables the progress setting and supplies its own progress text
 * from the carregandoDados string resource.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuscarCadastroTaxistaService extends CoreCommJ {

	private static final String URL = "taxista/pesquisa";
	private static final String USER_ID  = "user_id";
	/**
	 * The driver's id goes under the plain key id, not taxista_id.
	 */
	private static final String TAXISTA  = "id";
	private BuscarCadastroTaxistaObj objeto;

	public BuscarCadastroTaxistaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String returns) {
		Gson gson = new Gson();
		objeto = gson.fromJson(returns, BuscarCadastroTaxistaObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<String, Object>();
		addParam(params, USER_ID, objeto.getUser_id());
		// Reads the id from the object stored by enviar. Without a prior enviar call this throws
		// NullPointerException.
		addParam(params, TAXISTA, objeto.getId());
		return params;
	}

	public boolean enviar(DefaultObj objeto) {
		this.objeto = (BuscarCadastroTaxistaObj) objeto;
		return super.enviar();
	}

	/**
	 * Overrides the progress text with a localized resource string resolved from the inherited
	 * context each time it is asked.
	 */
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.carregandoDados);
	}
}
