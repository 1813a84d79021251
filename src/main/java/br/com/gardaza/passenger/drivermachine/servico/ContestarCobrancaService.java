/*
 * Contests a charge by posting a ride id, client id and reason to solicitacao/contestarCobranca.
 * The user_id slot is filled from the stored FCM token, and the version from the running app,
 * rather than from the caller's object. enviar stores the ContestarCobrancaObj, prepareToSend
 * combines it with those values, and prepareToReceive replaces it with the Gson-parsed reply.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.ContestarCobrancaObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ContestarCobrancaService extends CoreCommJ {

	private static final String URL  = "solicitacao/contestarCobranca";
	private static final String USER_ID  = "user_id";
	private static final String VERSAO  = "versao";
	private static final String SOLICITACAO_ID  = "id";
	private static final String CLIENTE_ID		= "cliente_id";
	private static final String MOTIVO 			= "motivo";
	

	private ContestarCobrancaObj objeto;
	
	public ContestarCobrancaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String returns) {
		Gson gson = new Gson();
		objeto = gson.fromJson(returns, ContestarCobrancaObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		// The FCM settings are loaded afresh on every send, so the current stored token is used.
		FcmConfigObj fcm = FcmConfigObj.carregar(ctx);
		Map<String, Object> params = new HashMap<String, Object>();
		// Unlike the sibling services, user_id here carries the FCM token instead of a user id
		// from the request object.
		addParam(params, USER_ID, fcm.getToken());
		addParam(params, VERSAO, ManagerUtil.getAppVersion(ctx));
		// The getter is getSolicitacao_id, but the value is sent under the key id.
		addParam(params, SOLICITACAO_ID, objeto.getSolicitacao_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());
		addParam(params, MOTIVO, objeto.getMotivo());
		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (ContestarCobrancaObj) objeto;
		return super.enviar();
	}
}
