/*
 * Posts a rejection to "solicitacao/rejeitarFinalizacao", sending the user id plus the whole
 * nested request serialized as one JSON string. enviar stores the RejeitarFinalizacaoObj in
 * objeto. prepareToSend reads objeto to build the parameters. prepareToReceive replaces objeto
 * with the parsed reply. No field from the sent object is carried over, unlike the services that
 * restore a value after parsing.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.RejeitarFinalizacaoObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RejeitarFinalizacaoService extends CoreCommJ {
    private static final String URL = "solicitacao/rejeitarFinalizacao";
    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";
    /**
     * Request object from enviar, later replaced by the reply object.
     */
    private RejeitarFinalizacaoObj objeto;

    public RejeitarFinalizacaoService(Context ctx, ICallback caller) {
        super(ctx, caller, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> ret = new HashMap<String, Object>();
        addParam(ret, USER_ID, objeto.getUser_id());
        // The nested object is turned into a JSON text value, so the server receives it as a
        // single string parameter rather than as separate fields.
        addParam(ret, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
        return ret;
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        // The reply fully replaces the sent object, so any field the reply lacks is lost.
        objeto = gson.fromJson(response, RejeitarFinalizacaoObj.class);
        return objeto;
    }

    public boolean enviar(DefaultObj primitiveObj) {
        // Throws ClassCastException if given any other DefaultObj subtype.
        this.objeto = (RejeitarFinalizacaoObj) primitiveObj;
        return super.enviar();
    }
}
