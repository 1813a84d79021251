/*
 * Keeps the client's note in one lazily created instance per process, backed by SharedPreferences.
 * carregar reads the stored value once, setAnotacao changes only memory, and salvar writes the
 * value back with a synchronous commit.
 */
package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The client's note, one per process; a missing note loads as "".
 */
public class AvaliacaoSetupObj {

    private static AvaliacaoSetupObj instance;
    private String anotacao;

    private AvaliacaoSetupObj() {
    }

    public void salvar(Context context) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit();
        editor.putString("AvaliacaoSetupObj_anotacao", this.anotacao);
        editor.commit();
    }

    public static synchronized AvaliacaoSetupObj carregar(Context context) {
        // Only the first call reads prefs. Later calls ignore their context and return the cached
        // object, so changes written to prefs from elsewhere are not picked up.
        if (instance == null) {
            instance = new AvaliacaoSetupObj();
            instance.anotacao = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
                    .getString("AvaliacaoSetupObj_anotacao", "");
        }
        return instance;
    }

    public String getAnotacao() {
        return this.anotacao;
    }

    public void setAnotacao(String anotacao) {
        this.anotacao = anotacao;
    }
}
