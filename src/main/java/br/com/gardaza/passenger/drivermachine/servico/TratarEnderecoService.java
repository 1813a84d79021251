/*
 * Saves an address by posting the user id and the address, serialized as one JSON string, to
 * "endereco". It shows a progress message taken from a string resource. enviar stores the
 * TratarEnderecoObj in objeto, and prepareToSend builds the parameters from it. prepareToReceive
 * parses the reply. On success, it writes the returned id into the address that was sent and
 * updates the local address list through EnderecoUtil, marking whether the address was new.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.TratarEnderecoObj;
import br.com.gardaza.passenger.drivermachine.servico.core.BaseCallback;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.util.EnderecoUtil;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarEnderecoService extends CoreCommJ {
    private static final String URL = "endereco";
    private static final String USER_ID = "user_id";
    private static final String ENDERECO = "endereco";

    /**
     * Holds the request object from enviar until prepareToReceive replaces it with the reply.
     */
    private TratarEnderecoObj objeto;

    public TratarEnderecoService(Context ctx, BaseCallback caller) {
        super(ctx, caller, URL, false);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        // Overrides the base progress text with the saving-address string.
        return ctx.getResources().getString(R.string.salvandoEndereco);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> ret = new HashMap<String, Object>();
        addParam(ret, USER_ID, objeto.getUser_id());
        // The address goes as one JSON text parameter rather than separate fields.
        addParam(ret, ENDERECO, gson.toJson(objeto.getEndereco()));
        return ret;
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        Gson gson = new Gson();
        TratarEnderecoObj.MeuEnderecoObj endereco = objeto.getEndereco();
        // An address with an empty id is treated as a new one. For example, an address sent with
        // no id gives incluiu true; if the reply then carries id 42, the address gets id 42 and
        // the list update treats it as an insertion.
        boolean incluiu = Util.ehVazio(endereco.getId());
        objeto = gson.fromJson(response, TratarEnderecoObj.class);
        // On failure the sent address keeps its old id and the local list is left unchanged.
        if (objeto.isSuccess()) {

            endereco.setId(objeto.getResponse().getId());

            // Receives the address carrying the server-assigned id, together with the flag
            // computed before parsing.
            EnderecoUtil.atualizarListaEnderecos( ctx, endereco, incluiu );
        }
        return objeto;
    }

    public boolean enviar(DefaultObj primitiveObj) {
        // Throws ClassCastException for a DefaultObj of any other type.
        this.objeto = (TratarEnderecoObj) primitiveObj;
        return super.enviar();
    }


}
