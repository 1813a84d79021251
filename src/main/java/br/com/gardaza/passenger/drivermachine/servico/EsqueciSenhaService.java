/*
 * Sends a password-reset request for a login to passageiro/esqueci with the progress indicator on.
 * enviar stores the EsqueciSenhaObj, and prepareToSend maps its user_id and login into the request
 * parameters. prepareToReceive replaces objeto with the reply parsed by Gson and returns it.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.EsqueciSenhaObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EsqueciSenhaService extends CoreCommJ {

	private static final String URL_ESQUECI = "passageiro/esqueci";
	private static final String USER_ID = "user_id";
	private static final String LOGIN = "login";

	private EsqueciSenhaObj objeto;

	public EsqueciSenhaService(Context ctx, ICallback capture) {
		super(ctx, capture, URL_ESQUECI, false);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String res) {
		Gson gson = new Gson();

		this.objeto = gson.fromJson(res, EsqueciSenhaObj.class);
		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> paramValues = new HashMap<String, Object>();
		// Both parameters are read from the object given to enviar, so that call must come first
		// on a new instance, where objeto starts null.
		this.addParam(paramValues, USER_ID, objeto.getUser_id());
		this.addParam(paramValues, LOGIN, objeto.getLogin());
		

		return paramValues;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		this.objeto = (EsqueciSenhaObj) obj;
		return super.enviar();
	}

}
