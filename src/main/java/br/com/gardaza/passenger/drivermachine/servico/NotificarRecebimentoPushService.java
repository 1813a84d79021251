/*
 * Acknowledges a received push to the push/recebimento endpoint. enviar stores a RetornarPingObj
 * that carries the push id. prepareToSend sends that id together with the stored FCM token.
 * prepareToReceive parses the reply into a new RetornarPingObj that replaces the stored one. The
 * same type therefore serves as both the request and the response.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server that a push arrived. It runs from a Service, so it shows no progress or error.
 */
public class NotificarRecebimentoPushService extends CoreCommJ {

	private static final String URL = "push/recebimento";
	private static final String USER_ID = "user_id";
	private static final String PUSH_ID = "push_id";

	private RetornarPingObj objeto;

	public NotificarRecebimentoPushService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(false);
		setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String returns) {
		objeto = new Gson().fromJson(returns, RetornarPingObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The user_id parameter carries the device's FCM token, not an account number.
		addParam(params, USER_ID, FcmConfigObj.carregar(ctx).getToken());
		// This needs objeto to have been set by enviar first; it is null before that.
		addParam(params, PUSH_ID, objeto.getPushId());
		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// A DefaultObj of any other type fails this cast.
		this.objeto = (RetornarPingObj) objeto;
		return super.enviar();
	}

	public static class RetornarPingObj extends DefaultObj {
		private static final long serialVersionUID = 4702718259306417183L;

		/**
		 * Gson fills this field by its name, so the reply's JSON key must be push_id.
		 */
		private String push_id;

		public String getPushId() {
			return this.push_id;
		}

		public void setPushId(String pushId) {
			this.push_id = pushId;
		}
	}
}
