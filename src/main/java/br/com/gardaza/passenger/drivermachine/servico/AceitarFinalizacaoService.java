/*
 * Posts a user id and a JSON-encoded solicitacao to the aceitarFinalizacao endpoint and parses the
 * reply with Gson. The caller passes an AceitarFinalizacaoObj to enviar, which stores it.
 * prepareToSend reads that stored object, and prepareToReceive writes the parsed reply back into
 * the same field.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.AceitarFinalizacaoObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AceitarFinalizacaoService extends CoreCommJ {

	private static final String URL  = "solicitacao/aceitarFinalizacao";
	private static final String USER_ID  = "user_id";
	private static final String SOLICITACAO  = "solicitacao";
	/**
	 * Holds the request set by enviar and, after a reply, the parsed response. prepareToSend
	 * throws NullPointerException if enviar has not set it.
	 */
	private AceitarFinalizacaoObj objeto;
	
	public AceitarFinalizacaoService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String returns) {
		Gson gson = new Gson();
		// This overwrites the request object, so a later send without a new enviar call would use
		// fields from the reply.
		objeto = gson.fromJson(returns, AceitarFinalizacaoObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();		
		Map<String, Object> params = new HashMap<String, Object>();
		addParam(params, USER_ID, objeto.getUser_id());
		// The nested solicitacao is sent as one JSON string parameter, not as separate fields.
		addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// Any other DefaultObj subtype throws ClassCastException here.
		this.objeto = (AceitarFinalizacaoObj) objeto;
		return super.enviar();
	}
}
