/*
 * Redeems a coupon by posting the user id and coupon code to "solicitacao20/resgatarCupom",
 * showing progress but not errors. It passes true as the base constructor's last argument, where
 * most services here pass false. enviar stores the ResgatarCupomObj in objeto. prepareToSend
 * builds the parameters from it. prepareToReceive parses the reply and puts the sent coupon code
 * back into it.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.ResgatarCupomObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResgatarCupomService extends CoreCommJ {
    private static final String URL = "solicitacao20/resgatarCupom";
    private static final String USER_ID = "user_id";
    private static final String CODIGO_CUPOM = "codigo_cupom";
    /**
     * Request object set by enviar, then the parsed reply.
     */
    private ResgatarCupomObj objeto;

    public ResgatarCupomService(Context ctx, ICallback caller) {
        super(ctx, caller, URL, true);
        setShowProgress(true);
        setShowError(false);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<String, Object>();
        addParam(ret, USER_ID, objeto.getUser_id());
        // objeto must already be set by enviar, or this line has nothing to read from.
        addParam(ret, CODIGO_CUPOM, objeto.getCodigoCupom());
        return ret;
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        String tmp = objeto.getCodigoCupom();
        this.objeto = gson.fromJson(response, ResgatarCupomObj.class);
        objeto.setCodigoCupom(tmp);
        return objeto;
    }

    public boolean enviar(DefaultObj primitiveObj) {
        // ClassCastException is thrown here for any DefaultObj that is not a ResgatarCupomObj.
        this.objeto = (ResgatarCupomObj) primitiveObj;
        return super.enviar();
    }
}
