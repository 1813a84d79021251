/*
 * Cancels a ride by posting the user id, driver id, ride id and cancellation reason to
 * solicitacao/cancelamento. The passenger-side service uses the same endpoint with a client id and
 * confirmation flags instead of a driver id.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.CancelarCorridaTaxiObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CancelarCorridaTaxiService extends CoreCommJ {

	/**
	 * The same path as CancelarCorridaPassageiroService. The server can tell them apart only by
	 * the parameters sent.
	 */
	private static final String URL = "solicitacao/cancelamento";

	private static final String USER_ID  = "user_id";
	private static final String SOLICITACAO_ID  = "id";
	private static final String TAXI_ID = "taxista_id";
	private static final String MOTIVO_CANCELAMENTO_ID = "motivo_cancelamento_id";
	private CancelarCorridaTaxiObj objeto;

	public CancelarCorridaTaxiService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String returns) {
		Gson gson = new Gson();
		objeto = gson.fromJson(returns, CancelarCorridaTaxiObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<String, Object>();
		addParam(params, USER_ID, objeto.getUser_id());
		// Sends taxista_id where the passenger version sends cliente_id.
		addParam(params, TAXI_ID, objeto.getTaxista_id());
		addParam(params, SOLICITACAO_ID, objeto.getId());
		addParam(params, MOTIVO_CANCELAMENTO_ID, objeto.getMotivo_cancelamento_id());
		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// The object stored here is read later by prepareToSend. A wrong subtype throws
		// ClassCastException.
		this.objeto = (CancelarCorridaTaxiObj) objeto;
		return super.enviar();
	}
}
