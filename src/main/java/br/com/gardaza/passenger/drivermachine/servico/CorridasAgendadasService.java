/*
 * Requests the passenger's scheduled rides from the solicitacao20/listaProgramadasPassageiro
 * endpoint. A caller passes a ListaCorridasAgendadasObj to enviar, which stores it in objeto
 * before handing off to the base class enviar(). prepareToSend reads user_id and cliente_id from
 * that stored object. prepareToReceive replaces objeto with the list parsed from the response body
 * and returns it.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.ListaCorridasAgendadasObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CorridasAgendadasService extends CoreCommJ {
	private static final String URL = "solicitacao20/listaProgramadasPassageiro";
	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";

	/**
	 * Holds the request object until the reply arrives, then the parsed list; on a new instance it
	 * is null until enviar(DefaultObj) sets it.
	 */
	private ListaCorridasAgendadasObj objeto;

	public CorridasAgendadasService(Context ctx, ICallback capture) {
		super(ctx, capture, URL, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String res) {
		Gson gson = new Gson();
		objeto = gson.fromJson(res, ListaCorridasAgendadasObj.class);

		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();

		Map<String, Object> paramValues = new HashMap<String, Object>();
		this.addParam(paramValues, USER_ID, objeto.getUser_id());
		this.addParam(paramValues, CLIENTE_ID, objeto.getCliente_id());

		return paramValues;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		this.objeto = (ListaCorridasAgendadasObj) obj;
		return super.enviar();
	}

}
