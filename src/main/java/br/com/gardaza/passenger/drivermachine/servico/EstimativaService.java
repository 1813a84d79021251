/*
 * Requests a fare estimate from solicitacao/estimativaValor from a city and a distance, with
 * progress shown; the class carries @Deprecated. enviar stores the EstimativaObj, and
 * prepareToSend sends its user_id, cidade_id and distancia_metros. prepareToReceive swaps in the
 * parsed reply and returns it.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.EstimativaObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class EstimativaService extends CoreCommJ {
	private static final String URL = "solicitacao/estimativaValor";
	private static final String USER_ID = "user_id";
	private static final String CIDADE_ID = "cidade_id";
	private static final String DISTANCIA = "distancia_metros";

	private EstimativaObj objeto;

	public EstimativaService(Context ctx, ICallback capture) {
		super(ctx, capture, URL, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String res) {
		Gson gson = new Gson();

		objeto = gson.fromJson(res, EstimativaObj.class);


		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> paramValues = new HashMap<String, Object>();
		this.addParam(paramValues, USER_ID, objeto.getUser_id());
		this.addParam(paramValues, CIDADE_ID, objeto.getCidade_id());
		// The distance goes out under the key distancia_metros, so for a 3.2 km trip the object
		// should hold 3200, not 3.2.
		this.addParam(paramValues, DISTANCIA, objeto.getDistancia_metros());
		return paramValues;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		this.objeto = (EstimativaObj) obj;
		return super.enviar();
	}

}
