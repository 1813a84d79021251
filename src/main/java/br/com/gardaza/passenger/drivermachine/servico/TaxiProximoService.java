/*
 * Queries "taxi/proximos" with the user id and a latitude and longitude pair, without a progress
 * display, passing true as the base constructor's last argument. enviar stores the TaxiProximoObj
 * in objeto, and prepareToSend builds the parameters from it. prepareToReceive parses the reply
 * and copies its force-logout flag and message into the stored ClienteSetupObj before returning
 * the parsed object.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.TaxiProximoObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiProximoService extends CoreCommJ {
    private static final String URL = "taxi/proximos";
    private static final String USER_ID = "user_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    /**
     * Request object set by enviar, then replaced by the parsed reply.
     */
    private TaxiProximoObj objeto;

    public TaxiProximoService(Context ctx, ICallback caller) {
        super(ctx, caller, URL, true);
        setShowProgress(false);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<String, Object>();
        // Reads objeto, so enviar must have stored it before the parameters are built.
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, LATITUDE, objeto.getLatitude());
        addParam(ret, LONGITUDE, objeto.getLongitude());
        return ret;
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        objeto = gson.fromJson(response, TaxiProximoObj.class);
        // ctx is the context held by the base class.
        ClienteSetupObj cliente = ClienteSetupObj.carregar(ctx);
        try {
            // The logout flag is cleared whenever the reply is null or does not ask for logout, so
            // a stale forced logout from an earlier reply does not remain set.
            if (objeto != null && objeto.getForce_logout()) {
                cliente.setForceLogout(true);
                cliente.setMessageLogout(objeto.getMessage());
            } else {
                cliente.setForceLogout(false);
            }
        } catch (Exception ex) {/*ignore*/}

        return objeto;
    }

    public boolean enviar(DefaultObj primitiveObj) {
        // Throws ClassCastException if given another DefaultObj subtype.
        this.objeto = (TaxiProximoObj) primitiveObj;
        return super.enviar();
    }

}
