/*
 * Fetches a client's ride details from solicitacao20 with progress and error display off. enviar
 * stores the request object, and prepareToSend sends user_id, cliente_id and id and copies the
 * three values into c_id, u_id and s_id. prepareToReceive parses the reply and writes those saved
 * ids back onto it. The ids therefore come back only if prepareToSend ran for the same request
 * before the reply is handled.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesCorridaClienteService extends CoreCommJ {
	private static final String URL_DETALHES = "solicitacao20";
	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";
	private static final String SOLICITACAO_ID = "id";

	private DetalhesCorridaClienteObj objeto;
	/**
	 * Request ids kept between send and receive, because the parsed reply object replaces the one
	 * that held them.
	 */
	private String c_id;
	private String u_id;
	private String s_id;

	public DetalhesCorridaClienteService(Context ctx, ICallback capture) {
		super(ctx, capture, URL_DETALHES, true);
		this.setShowProgress(false);
		this.setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String res) {
		Gson gson = new Gson();

		this.objeto = gson.fromJson(res, DetalhesCorridaClienteObj.class);
		// Copies the parsed response value through setStaticResponse before the request ids are
		// restored.
		objeto.setStaticResponse(objeto.getResponse());

		this.objeto.setCliente_id(c_id);
		this.objeto.setId(s_id);
		this.objeto.setUser_id(u_id);

		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> paramValues = new HashMap<String, Object>();
		this.addParam(paramValues, USER_ID, objeto.getUser_id());
		this.addParam(paramValues, CLIENTE_ID, objeto.getCliente_id());
		this.addParam(paramValues, SOLICITACAO_ID, objeto.getId());

		c_id = objeto.getCliente_id();
		u_id = objeto.getUser_id();
		s_id = objeto.getId();

		return paramValues;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		this.objeto = (DetalhesCorridaClienteObj) obj;
		return super.enviar();
	}

}
