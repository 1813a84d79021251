/*
 * Tracks the on/off state of each request filter in a map keyed by filter identifier. The map is
 * loaded once from preferences, and each key is stored as its own boolean under the
 * "FiltrosSolicitacaoSetupObj_" prefix. The filter array passed to the first carregar fixes the
 * starting keys, setValue can add more, and salvar writes every key present.
 */
package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.gardaza.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;

import java.util.HashMap;
import java.util.Iterator;

public class FiltrosSolicitacaoSetupObj {

    private static FiltrosSolicitacaoSetupObj instance;
    private HashMap<String, Boolean> filtrosAtivos;

    private FiltrosSolicitacaoSetupObj() {

    }

    /**
     * Each entry becomes a separate boolean preference: identifier "x" set to true is stored as
     * "FiltrosSolicitacaoSetupObj_x" = true.
     */
    public void salvar(Context context) {
        SharedPreferences mPrefs =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        Iterator<String> it = this.filtrosAtivos.keySet().iterator();
        while (it.hasNext()) {
            String chave = it.next();
            editor.putBoolean("FiltrosSolicitacaoSetupObj_" + chave,
                    this.filtrosAtivos.get(chave));
        }
        editor.commit();
    }

    /**
     * On the first call every filter starts from its stored value, or false if it was never saved.
     * Later calls return the cached instance at once and ignore both arguments, so filters added
     * to the array afterwards are not in the map.
     */
    public static FiltrosSolicitacaoSetupObj carregar(
            Context context, BandeiraConfiguracaoObj.FiltroSolicitacao[] filtros) {

        if (FiltrosSolicitacaoSetupObj.instance == null) {
            FiltrosSolicitacaoSetupObj.instance = new FiltrosSolicitacaoSetupObj();
            instance.filtrosAtivos = new HashMap<>();
        } else {
            return FiltrosSolicitacaoSetupObj.instance;
        }

        SharedPreferences mPrefs =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

        for (int i = 0; i < filtros.length; i++) {
            String chave = filtros[i].getStringIdentifier();
            boolean ativo = mPrefs.getBoolean("FiltrosSolicitacaoSetupObj_" + chave, false);
            instance.filtrosAtivos.put(chave, ativo);
        }
        return FiltrosSolicitacaoSetupObj.instance;
    }

    public HashMap<String, Boolean> getFiltrosAtivos() {
        return this.filtrosAtivos;
    }

    /**
     * Unknown keys and a missing map both read as false. Checking get for null first avoids
     * unboxing a null Boolean.
     */
    public boolean getValue(String chave) {
        if (this.filtrosAtivos == null) {
            return false;
        }
        if (this.filtrosAtivos.get(chave) == null) {
            return false;
        }
        return this.filtrosAtivos.get(chave);
    }

    public void setValue(String chave, boolean value) {
        this.filtrosAtivos.put(chave, value);
    }

}
