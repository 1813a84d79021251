/*
 * Deactivates a client card via cartao/desativar with progress and error display off. The
 * DesativarCartaoObj given to enviar supplies user_id and cartao_cliente_id to prepareToSend.
 * prepareToReceive returns the parsed reply with the request's card id restored on it.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.DesativarCartaoObj;
import br.com.gardaza.passenger.drivermachine.servico.core.BaseCallback;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DesativarCartaoService extends CoreCommJ {
	private static final String URL = "cartao/desativar";
	private static final String USER_ID = "user_id";
	private static final String CARTAO_CLIENTE_ID = "cartao_cliente_id";

	private DesativarCartaoObj objeto;

	public DesativarCartaoService(Context ctx, BaseCallback capture) {
		super(ctx, capture, URL, false);
		this.setShowProgress(false);
		this.setShowError(false);

	}

	@Override
	protected Serializable prepareToReceive(String res) {
		Gson gson = new Gson();
		// Saved first because the parse below overwrites objeto; restoring it ties the result to
		// the card it concerns, for example id 7 on both request and result.
		String cartao_cliente_id = objeto.getCartao_cliente_id();
		objeto = gson.fromJson(res, DesativarCartaoObj.class);
		objeto.setCartao_cliente_id(cartao_cliente_id);
		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> paramValues = new HashMap<String, Object>();
		this.addParam(paramValues, USER_ID, objeto.getUser_id());
		this.addParam(paramValues, CARTAO_CLIENTE_ID, objeto.getCartao_cliente_id());
		return paramValues;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		this.objeto = (DesativarCartaoObj) obj;
		return super.enviar();
	}

}
