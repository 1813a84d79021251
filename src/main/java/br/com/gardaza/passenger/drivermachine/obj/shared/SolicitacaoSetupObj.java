package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.gardaza.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.gardaza.passenger.drivermachine.obj.json.RegistroCorridaObj;

import com.google.gson.Gson;

/**
 * The client's current ride as the last successful details reply described it, one per process.
 * The ride is stored in prefs as one Gson JSON string; naoLidas lives in memory only.
 */
public class SolicitacaoSetupObj {

    private static final String SP_PREFIX = "SolicitacaoSetupObj_";
    private static SolicitacaoSetupObj instance;

    private DetalhesCorridaClienteObj.SolicitacaoJson solicitacao;
    private String naoLidas;

    private SolicitacaoSetupObj() {
    }

    public void salvar(Context context) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit();
        editor.putString(SP_PREFIX + "solicitacao", new Gson().toJson(this.solicitacao));
        editor.commit();
    }

    /**
     * Prefs are read only on the first call; later calls return the same object.
     */
    public static synchronized SolicitacaoSetupObj carregar(Context context) {
        if (instance == null) {
            SharedPreferences mPrefs =
                    context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            instance = new SolicitacaoSetupObj();
            instance.solicitacao = new Gson().fromJson(mPrefs.getString(SP_PREFIX + "solicitacao", null),
                    DetalhesCorridaClienteObj.SolicitacaoJson.class);
        }
        return instance;
    }

    /**
     * Only a successful DetalhesCorridaClienteObj changes the ride (a null response clears it);
     * any other payload, null included, is ignored.
     */
    public void updateFromDetalhesCorrida(Context context, Object payload) {
        if (payload instanceof DetalhesCorridaClienteObj && ((DetalhesCorridaClienteObj) payload).isSuccess()) {
            this.solicitacao = ((DetalhesCorridaClienteObj) payload).getResponse();
            salvar(context);
        }
    }

    /**
     * Null when there is no current ride.
     */
    public DetalhesCorridaClienteObj.SolicitacaoJson getSolicitacao() {
        return this.solicitacao;
    }

    public String getSolicitacaoID() {
        return this.solicitacao == null ? null : this.solicitacao.getId();
    }

    public RegistroCorridaObj getRegistroCorrida() {
        return this.solicitacao == null ? null : this.solicitacao.getRegistro_corrida();
    }

    public void setNaoLidas(String naoLidas) {
        this.naoLidas = naoLidas;
    }
}
