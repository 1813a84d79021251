/*
 * Creates a taxi request by posting to "solicitacao20/nova", with progress shown. It sends the
 * user id, a version value, and the nested request serialized as one JSON string. enviar stores
 * the SolicitarTaxiObj in objeto, prepareToSend reads it to build the parameters, and
 * prepareToReceive replaces it with the parsed reply. No field from the sent object is restored
 * afterwards.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SolicitarTaxiService extends CoreCommJ {
    private static final String URL_SOLICITAR_TAXI = "solicitacao20/nova";
    private static final String USER_ID = "user_id";
    private static final String VERSAO = "versao";
    private static final String SOLICITACAO = "solicitacao";

    /**
     * Set by enviar before sending, then overwritten by the parsed reply.
     */
    private SolicitarTaxiObj objeto;

    public SolicitarTaxiService(Context ctx, ICallback caller) {
        super(ctx, caller, URL_SOLICITAR_TAXI, false);
        setShowProgress(true);
    }

    /* para traduzir de uma classe aninhada para json */
    @Override
    protected Map<String, Object> prepareToSend() {
        // A single Gson instance serializes only the nested request, and the other fields go as
        // plain values.
        Gson gson = new Gson();
        Map<String, Object> ret = new HashMap<String, Object>();
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, VERSAO, objeto.getVersao());
        // The nested request arrives at the server as one JSON text parameter named "solicitacao".
        addParam(ret, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
        return ret;
    }

    /* responsavel por repassar a resposta do server para este objeto */
    @Override
    protected Serializable prepareToReceive(String strReceived) {
        Gson gson = new Gson();
        // The parsed reply becomes the object handed back, discarding the sent one.
        objeto = gson.fromJson(strReceived, SolicitarTaxiObj.class);
        return objeto;
    }

    public boolean enviar(DefaultObj primitiveObj) {
        // The cast fails with ClassCastException for a DefaultObj of any other type.
        this.objeto = (SolicitarTaxiObj) primitiveObj;
        return super.enviar();
    }

}
