/*
 * Marks a client card as the main one via cartao/definirPrincipal, with progress and error display
 * off. enviar keeps the request object, and prepareToSend sends its user_id and cartao_cliente_id.
 * prepareToReceive builds the result from the response while carrying the card id over from the
 * request.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.DefinirCartaoPrincipalObj;
import br.com.gardaza.passenger.drivermachine.servico.core.BaseCallback;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DefinirCartaoPrincipalService extends CoreCommJ {
	private static final String URL = "cartao/definirPrincipal";
	private static final String USER_ID = "user_id";
	private static final String CARTAO_CLIENTE_ID = "cartao_cliente_id";

	private DefinirCartaoPrincipalObj objeto;

	public DefinirCartaoPrincipalService(Context ctx, BaseCallback capture) {
		super(ctx, capture, URL, false);
		this.setShowProgress(false);
		this.setShowError(false);

	}

	@Override
	protected Serializable prepareToReceive(String res) {
		Gson gson = new Gson();
		// The card id must be read before the next line replaces objeto; for a request with id 42,
		// the parsed reply is given id 42 even if the body omits it.
		String cartao_cliente_id = objeto.getCartao_cliente_id();
		objeto = gson.fromJson(res, DefinirCartaoPrincipalObj.class);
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
		this.objeto = (DefinirCartaoPrincipalObj) obj;
		return super.enviar();
	}

}
