package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The client's saved cards, one per process: the main card, read from prefs as one Gson JSON
 * string on the first call.
 */
public class ClienteCartoesObj {

    private static ClienteCartoesObj instance;
    private CartaoObj cartaoPrincipal;

    private ClienteCartoesObj() {
    }

    public static synchronized ClienteCartoesObj getInstance(Context context) {
        if (instance == null) {
            instance = new ClienteCartoesObj();
            instance.cartaoPrincipal = new Gson().fromJson(context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
                    .getString("ClienteCartoesObj_cartaoPrincipal", null), CartaoObj.class);
        }
        return instance;
    }

    /**
     * Null when the client has no main card.
     */
    public CartaoObj getCartaoPrincipal() {
        return this.cartaoPrincipal;
    }

    /**
     * A card as the server returns it.
     */
    public static class CartaoObj implements Serializable {

        private static final long serialVersionUID = -1180733426447315906L;

        private String cartao_cliente_id;
    }
}
