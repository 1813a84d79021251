/*
 * Posts the user id, a driver id and a latitude and longitude pair to "taxi/posicao" without a
 * progress display. enviar stores the TaxiPosicaoObj in objeto before calling the base class's
 * enviar. prepareToSend builds the parameters from that object. prepareToReceive replaces it with
 * the object parsed from the reply.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiPosicaoService extends CoreCommJ {
    private static final String URL = "taxi/posicao";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    /**
     * Holds the request object from enviar until the reply replaces it.
     */
    private TaxiPosicaoObj objeto;

    public TaxiPosicaoService(Context ctx, ICallback caller) {
        super(ctx, caller, URL, false);
        setShowProgress(false);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<String, Object>();
        // enviar must have set objeto first, since each parameter is read from it.
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, TAXI_ID, objeto.getTaxista_id());
        // Coordinates are sent under the short keys "lat" and "lng".
        addParam(ret, LATITUDE, objeto.getLatitude());
        addParam(ret, LONGITUDE, objeto.getLongitude());
        return ret;
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        // Nothing from the sent object, including the coordinates, is kept unless the reply
        // carries it.
        objeto = gson.fromJson(response, TaxiPosicaoObj.class);
        return objeto;
    }

    public boolean enviar(DefaultObj primitiveObj) {
        // Throws ClassCastException for any DefaultObj that is not a TaxiPosicaoObj.
        this.objeto = (TaxiPosicaoObj) primitiveObj;
        return super.enviar();
    }

}
