/*
 * Sends a rating of the driver to the avaliacaoTaxista endpoint as a user id plus a JSON-encoded
 * solicitacao. enviar stores the AvaliarTaxistaObj and prepareToSend reads it. Both the progress
 * and error settings are turned off, unlike most sibling services.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.AvaliarTaxistaObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AvaliarTaxistaService extends CoreCommJ {

	private static final String URL  = "solicitacao/avaliacaoTaxista";
	private static final String USER_ID  = "user_id";
	private static final String SOLICITACAO = "solicitacao";

	private AvaliarTaxistaObj objeto;

	public AvaliarTaxistaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		// Both flags are switched off, so this request runs without the progress or error settings
		// the other services enable.
		this.setShowProgress(false);
		setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String returns) {
		Gson gson = new Gson();
		objeto = gson.fromJson(returns, AvaliarTaxistaObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();
		Map<String, Object> params = new HashMap<String, Object>();
		addParam(params, USER_ID, objeto.getUser_id());
		// The solicitacao object is sent as one JSON string rather than as individual fields.
		addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// A DefaultObj of another type throws ClassCastException.
		this.objeto = (AvaliarTaxistaObj) objeto;
		return super.enviar();
	}
}
