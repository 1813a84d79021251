/*
 * Cancels a scheduled ride through solicitacao/cancelamentoProgramada and shows the
 * exclusaoAgendamento string as the progress message. enviar stores the ExcluirAgendamentoObj, and
 * prepareToSend sends its user_id, cliente_id and id. prepareToReceive returns the reply parsed by
 * Gson in place of the request object.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.ExcluirAgendamentoObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExcluirAgendamentoService extends CoreCommJ {

	private static final String URL = "solicitacao/cancelamentoProgramada";
	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";
	private static final String ID = "id";

	private ExcluirAgendamentoObj objeto;

	public ExcluirAgendamentoService(Context ctx, ICallback capture) {
		super(ctx, capture, URL, false);
		this.setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.exclusaoAgendamento);
	}

	@Override
	protected Serializable prepareToReceive(String res) {
		Gson gson = new Gson();
		String id = objeto.getId();
		// The reply replaces the request in objeto, so request fields can be read from the
		// returned result only if the server echoes them.
		objeto = gson.fromJson(res, ExcluirAgendamentoObj.class);		
		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> paramValues = new HashMap<String, Object>();
		this.addParam(paramValues, USER_ID, objeto.getUser_id());
		this.addParam(paramValues, CLIENTE_ID, objeto.getCliente_id());
		// The id sent is the object's own id, separate from cliente_id; all three keys are added
		// without any emptiness check.
		this.addParam(paramValues, ID, objeto.getId());
		return paramValues;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		this.objeto = (ExcluirAgendamentoObj) obj;
		return super.enviar();
	}

}
