/*
 * Cancels a ride from the passenger side by posting to solicitacao/cancelamento. This is the same
 * endpoint used by CancelarCorridaTaxiService, but with a different parameter set: client id, ride
 * id, cancellation reason and two confirmation values. enviar stores the
 * CancelarCorridaPassageiroObj, prepareToSend flattens it into six parameters, and
 * prepareToReceive replaces it with the parsed reply.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.CancelarCorridaPassageiroObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CancelarCorridaPassageiroService extends CoreCommJ {

    /**
     * Shared with the driver-side cancel service. The two differ only in which parameters they
     * send.
     */
    private static final String URL = "solicitacao/cancelamento";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    /**
     * The ride id is sent under the bare key id.
     */
    private static final String SOLICITACAO_ID = "id";
    private static final String MOTIVO_CANCELAMENTO_ID = "motivo_cancelamento_id";
    private static final String VISUALIZOU_TAXA_CANCELAMENTO = "visualizou_taxa_cancelamento";
    private static final String CONFIRMOU_MENSAGEM_CANCELAMENTO = "confirmou_mensagem_cancelamento";
    private CancelarCorridaPassageiroObj objeto;

    public CancelarCorridaPassageiroService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String returns) {
        Gson gson = new Gson();
        objeto = gson.fromJson(returns, CancelarCorridaPassageiroObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, CLIENTE_ID, objeto.getCliente_id());
        addParam(params, SOLICITACAO_ID, objeto.getId());
        addParam(params, MOTIVO_CANCELAMENTO_ID, objeto.getMotivo_cancelamento_id());
        // These two values report whether the passenger saw the cancellation fee and confirmed the
        // cancellation message. Both are taken as-is from the caller's object.
        addParam(params, VISUALIZOU_TAXA_CANCELAMENTO, objeto.getVisualizouTaxaCancelamento());
        addParam(params, CONFIRMOU_MENSAGEM_CANCELAMENTO, objeto.getConfirmouMensagemCancelamento());
        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Passing any other DefaultObj type throws ClassCastException.
        this.objeto = (CancelarCorridaPassageiroObj) objeto;
        return super.enviar();
    }
}
