/*
 * Looks up vehicle data at veiculo/pesquisa with both the progress and error display flags turned
 * off. enviar stores the DadosVeiculoObj before the base send, and prepareToSend turns it into
 * request parameters. prepareToReceive swaps in the object parsed from the reply, and the progress
 * message comes from the dadosVeiculo string resource.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.DadosVeiculoObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DadosVeiculoService extends CoreCommJ {
	private static final String URL = "veiculo/pesquisa";
	private static final String USER_ID = "user_id";
	private static final String PLACA = "placa";
	private static final String TAXISTA_ID = "taxista_id";

	private DadosVeiculoObj objeto;

	public DadosVeiculoService(Context ctx, ICallback capture) {
		super(ctx, capture, URL, true);
		this.setShowProgress(false);
		this.setShowError(false);

	}

	@Override
	protected Serializable prepareToReceive(String res) {
		Gson gson = new Gson();
		objeto = gson.fromJson(res, DadosVeiculoObj.class);

		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> paramValues = new HashMap<String, Object>();
		// user_id is passed to addParam unconditionally, while placa and taxista_id are added only
		// when Util.ehVazio does not report them empty; a lookup with placa set and taxista_id
		// empty sends just user_id and placa.
		this.addParam(paramValues, USER_ID, objeto.getUser_id());
		if (!Util.ehVazio(objeto.getPlaca())) {
			this.addParam(paramValues, PLACA, objeto.getPlaca());
		}
		if (!Util.ehVazio(objeto.getTaxista_id())) {
			this.addParam(paramValues, TAXISTA_ID, objeto.getTaxista_id());
		}

		return paramValues;
	}
	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.dadosVeiculo);
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		this.objeto = (DadosVeiculoObj) obj;
		return super.enviar();
	}

}
