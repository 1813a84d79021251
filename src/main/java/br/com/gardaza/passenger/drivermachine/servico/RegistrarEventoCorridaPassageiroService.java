/*
 * Records a ride event for a passenger by posting the user id, client id, request id and registro
 * value to "solicitacao/registroCorrida", with progress shown. enviar stores the
 * RegistrarEventoCorridaPassageiroObj in objeto before calling the base class's enviar.
 * prepareToSend turns objeto into the parameters. prepareToReceive parses the reply into a new
 * object and keeps the registro value that was sent.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.RegistrarEventoCorridaPassageiroObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarEventoCorridaPassageiroService extends CoreCommJ {
    private static final String URL = "solicitacao/registroCorrida";
    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String REGISTRO = "registro";
    private static final String CLIENTE_ID = "cliente_id";
    /**
     * Holds the request object set by enviar, then the object parsed from the reply.
     */
    private RegistrarEventoCorridaPassageiroObj objeto;
    /**
     * Carries the sent registro value across the replacement of objeto in prepareToReceive.
     */
    private String registro_aux;

    public RegistrarEventoCorridaPassageiroService(Context ctx, ICallback caller) {
        super(ctx, caller, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // The id getter is sent under the key "id", and the client id under "cliente_id".
        Map<String, Object> ret = new HashMap<String, Object>();
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, CLIENTE_ID, objeto.getCliente_id());
        addParam(ret, SOLICITACAO_ID, objeto.getId());
        addParam(ret, REGISTRO, objeto.getRegistro());
        return ret;
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        registro_aux = objeto.getRegistro();
        objeto = gson.fromJson(response, RegistrarEventoCorridaPassageiroObj.class);
        objeto.setRegistro(registro_aux);
        return objeto;
    }

    public boolean enviar(DefaultObj primitiveObj) {
        // The cast fails with ClassCastException for any other DefaultObj subtype.
        this.objeto = (RegistrarEventoCorridaPassageiroObj) primitiveObj;
        return super.enviar();
    }

}
