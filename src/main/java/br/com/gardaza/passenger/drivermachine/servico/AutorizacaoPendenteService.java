/*
 * Queries the pendenteAutorizacao endpoint with a user id and a client id and returns the ride
 * details parsed from the reply. Unlike the sibling services, the request and the reply live in
 * two separate fields. As a result, the AutorizacaoPendenteObj passed to enviar survives the
 * response and can be sent again.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.AutorizacaoPendenteObj;
import br.com.gardaza.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AutorizacaoPendenteService extends CoreCommJ {

    private static final String URL = "solicitacao/pendenteAutorizacao";
	private static final String USER_ID  = "user_id";
	private static final String CLIENTE_ID  = "cliente_id";

	private AutorizacaoPendenteObj objeto;
	/**
	 * Receives the parsed reply, so objeto keeps the request even after a response arrives.
	 */
	private DetalhesCorridaClienteObj obj;

	public AutorizacaoPendenteService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String returns) {
		Gson gson = new Gson();
		// The reply is parsed as DetalhesCorridaClienteObj, not as the request type.
		obj = gson.fromJson(returns, DetalhesCorridaClienteObj.class);
		return obj;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only user_id and cliente_id are sent. prepareToSend fails with NullPointerException if
		// enviar was never called.
		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());
		return params;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		// The parameter name shadows the obj field, so this.objeto is the target and the response
		// field is left untouched.
		this.objeto = (AutorizacaoPendenteObj) obj;
		return super.enviar();
	}
}
