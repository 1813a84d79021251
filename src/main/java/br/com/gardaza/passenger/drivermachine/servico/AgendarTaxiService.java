/*
 * Submits a new taxi request to the solicitacao20/nova endpoint and parses the reply into an
 * AgendarTaxiObj. enviar stores the request object, prepareToSend turns it into three parameters,
 * and prepareToReceive replaces the stored object with the Gson-parsed reply.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.AgendarTaxiObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AgendarTaxiService extends CoreCommJ {

	private static final String URL_SOLICITAR_TAXI    = "solicitacao20/nova";

	private static final String USER_ID    = "user_id";
	private static final String VERSAO      = "versao";
	private static final String SOLICITACAO = "solicitacao";	
	/**
	 * Shared by enviar, prepareToSend and prepareToReceive, so one instance holds either the
	 * pending request or the last reply.
	 */
	private AgendarTaxiObj  objeto;

	public AgendarTaxiService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_SOLICITAR_TAXI, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String returns) {
		Gson gson = new Gson();
		objeto = gson.fromJson(returns, AgendarTaxiObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();
		Map<String, Object> params = new HashMap<String, Object>();
		addParam(params, USER_ID, objeto.getUser_id());
		// The version comes from the caller's object here, not from the installed app version.
		addParam(params, VERSAO, objeto.getVersao());
		// The whole solicitacao object is serialized to a JSON string and sent under a single key.
		addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// The cast fails with ClassCastException for any other DefaultObj type.
		this.objeto = (AgendarTaxiObj) objeto;
		return super.enviar();
	}
}
