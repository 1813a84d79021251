/*
 * Retrieves the client's finished-ride history from solicitacao/historico, with progress shown.
 * enviar stores the HistoricoCorridasFinalizadasObj, and prepareToSend sends its user_id and
 * cliente_id. prepareToReceive parses the reply into a new object of the same type and returns it.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HistoricoCorridasFinalizadasService extends CoreCommJ {
	private static final String URL = "solicitacao/historico";
	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";

	/**
	 * Holds the request until the reply arrives and the parsed history afterwards; it is null on a
	 * new instance until enviar(DefaultObj) sets it.
	 */
	private HistoricoCorridasFinalizadasObj objeto;

	public HistoricoCorridasFinalizadasService(Context ctx, ICallback capture) {
		super(ctx, capture, URL, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String res) {
		Gson gson = new Gson();
		objeto = gson.fromJson(res, HistoricoCorridasFinalizadasObj.class);

		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> paramValues = new HashMap<String, Object>();
		this.addParam(paramValues, USER_ID, objeto.getUser_id());
		this.addParam(paramValues, CLIENTE_ID, objeto.getCliente_id());

		return paramValues;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		this.objeto = (HistoricoCorridasFinalizadasObj) obj;
		return super.enviar();
	}

}
