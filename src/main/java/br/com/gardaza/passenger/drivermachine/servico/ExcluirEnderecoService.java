/*
 * Deletes a saved address on the server via endereco/exclusao and shows the
 * exclusaoEnderecoCliente string while it runs. enviar stores the request, and prepareToSend sends
 * user_id, cliente_id and id. prepareToReceive parses the reply and, when it reports success, also
 * passes the request's id to EnderecoUtil.excluirListaEnderecos.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.ExcluirEnderecoObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;
import br.com.gardaza.passenger.drivermachine.util.EnderecoUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExcluirEnderecoService extends CoreCommJ {

	private static final String URL = "endereco/exclusao";
	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";
	private static final String ID = "id";

	private ExcluirEnderecoObj objeto;

	public ExcluirEnderecoService(Context ctx, ICallback capture) {
		super(ctx, capture, URL, false);
		this.setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.exclusaoEnderecoCliente);
	}

	@Override
	protected Serializable prepareToReceive(String res) {
		Gson gson = new Gson();
		// The id is captured before the parse replaces objeto, since the reply object would not
		// give back the request's id. For a request with id 15 and a reply whose isSuccess is
		// true, id 15 goes to EnderecoUtil.excluirListaEnderecos; a failed reply skips that call.
		String id = objeto.getId();
		objeto = gson.fromJson(res, ExcluirEnderecoObj.class);
		if (this.objeto.isSuccess()) {
			EnderecoUtil.excluirListaEnderecos(this.ctx, id);
		}
		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> paramValues = new HashMap<String, Object>();
		this.addParam(paramValues, USER_ID, objeto.getUser_id());
		this.addParam(paramValues, CLIENTE_ID, objeto.getCliente_id());
		this.addParam(paramValues, ID, objeto.getId());
		return paramValues;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		this.objeto = (ExcluirEnderecoObj) obj;
		return super.enviar();
	}

}
