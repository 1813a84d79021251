/*
 * Records a ride event for a driver, using the same "solicitacao/registroCorrida" endpoint as the
 * passenger variant. It sends "taxista_id" where that variant sends "cliente_id". enviar stores
 * the RegistrarEventoCorridaTaxistaObj in objeto. prepareToSend builds the parameters from it.
 * prepareToReceive replaces it with the parsed reply while keeping the registro value that was
 * sent.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarEventoCorridaTaxistaService extends CoreCommJ {
    private static final String URL = "solicitacao/registroCorrida";
    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String REGISTRO = "registro";
    private static final String TAXI_ID = "taxista_id";
    /**
     * Request object set by enviar, replaced by the parsed reply once one arrives.
     */
    private RegistrarEventoCorridaTaxistaObj objeto;
    private String registro_aux;

    public RegistrarEventoCorridaTaxistaService(Context ctx, ICallback caller) {
        super(ctx, caller, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // Requires enviar to have stored objeto first, since every value is read from it.
        Map<String, Object> ret = new HashMap<String, Object>();
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, TAXI_ID, objeto.getTaxista_id());
        addParam(ret, SOLICITACAO_ID, objeto.getId());
        addParam(ret, REGISTRO, objeto.getRegistro());
        return ret;
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        // Taken before parsing, because objeto is overwritten on the next line.
        registro_aux = objeto.getRegistro();
        objeto = gson.fromJson(response, RegistrarEventoCorridaTaxistaObj.class);
        objeto.setRegistro(registro_aux);
        return objeto;
    }

    public boolean enviar(DefaultObj primitiveObj) {
        // The cast throws ClassCastException for a DefaultObj of another type.
        this.objeto = (RegistrarEventoCorridaTaxistaObj) primitiveObj;
        return super.enviar();
    }

}
