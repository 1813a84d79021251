/*
 * Fetches the details served at solicitacao/detalhesTaxista, with the progress indicator on.
 * prepareToSend reads user_id, cliente_id and id from the object that enviar stored, sends them,
 * and caches them in c_id, u_id and s_id. prepareToReceive parses the reply into a new
 * DetalhesTaxistaObj and copies the cached ids onto it, so the send step must run before the
 * receive step for the same request.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.DetalhesTaxistaObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesTaxistaService extends CoreCommJ {
    private static final String URL_DETALHES = "solicitacao/detalhesTaxista";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "id";


    private DetalhesTaxistaObj objeto;
    /**
     * Copies of the request ids; without them the object returned by prepareToReceive would carry
     * only what the server returned, so a reply lacking cliente_id would yield a result with it
     * null.
     */
    private String c_id;
    private String u_id;
    private String s_id;

    public DetalhesTaxistaService(Context ctx, ICallback capture) {
        super(ctx, capture, URL_DETALHES, true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String res) {
        Gson gson = new Gson();
        this.objeto = gson.fromJson(res, DetalhesTaxistaObj.class);

        this.objeto.setCliente_id(c_id);
        this.objeto.setId(s_id);
        this.objeto.setUser_id(u_id);

        return this.objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramValues = new HashMap<>();
        this.addParam(paramValues, USER_ID, objeto.getUser_id());
        this.addParam(paramValues, CLIENTE_ID, objeto.getCliente_id());
        this.addParam(paramValues, SOLICITACAO_ID, objeto.getId());

        c_id = objeto.getCliente_id();
        u_id = objeto.getUser_id();
        s_id = objeto.getId();

        return paramValues;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (DetalhesTaxistaObj) obj;
        return super.enviar();
    }
}
