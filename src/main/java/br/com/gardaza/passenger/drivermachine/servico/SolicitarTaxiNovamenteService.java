/*
 * Requests a taxi again based on an existing request by posting the user id, request id and client
 * id to "solicitacao/novaBaseadaExistente", with progress shown. enviar casts the given DefaultObj
 * to SolicitarTaxiNovamenteObj and stores it in objeto before calling the base class's enviar.
 * prepareToSend reads that stored object. prepareToReceive replaces it with the object parsed from
 * the reply.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.SolicitarTaxiNovamenteObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Service class to re-request a taxi..
 */
public class SolicitarTaxiNovamenteService extends CoreCommJ {
    /**
     * Path for creating a new request from an existing one, identified by the "id" parameter.
     */
    private static final String URL_SOLICITAR_TAXI = "solicitacao/novaBaseadaExistente";
    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String CLIENTE_ID = "cliente_id";
    /**
     * Null until enviar stores the request, and replaced by the reply after parsing.
     */
    private SolicitarTaxiNovamenteObj objeto;

    public SolicitarTaxiNovamenteService(Context ctx, ICallback caller) {
        super(ctx, caller, URL_SOLICITAR_TAXI, false);
        setShowProgress(true);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<String, Object>();
        // Every value comes from objeto, so enviar must run first.
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, SOLICITACAO_ID, objeto.getId());
        addParam(ret, CLIENTE_ID, objeto.getCliente_id());
        return ret;
    }

    /* responsavel por repassar a resposta do server para este objeto */
    @Override
    protected Serializable prepareToReceive(String strReceived) {
        // The reply object fully replaces the sent one; nothing from the request is copied back.
        Gson gson = new Gson();
        objeto = gson.fromJson(strReceived, SolicitarTaxiNovamenteObj.class);
        return objeto;
    }

    public boolean enviar(DefaultObj primitiveObj) {
        // Throws ClassCastException for any other DefaultObj subtype.
        this.objeto = (SolicitarTaxiNovamenteObj) primitiveObj;
        return super.enviar();
    }

}
