/*
 * Caches one city-list JSON string per UF id, both in memory and in SharedPreferences under a key
 * ending in that id. carregar loads an object the first time an id is asked for and keeps it in a
 * static map; salvar and apagar write the current value back.
 */
package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Raw city-list reply cached per uf_id, one object per uf_id. A missing entry loads as "".
 */
public class CidadeSavedObj {

    /**
     * Never pruned, so a loaded object lasts as long as the process; the map is read and filled
     * only inside the synchronized carregar.
     */
    private static final Map<String, CidadeSavedObj> instances = new HashMap<>();
    private final String ufID;
    private String cidadeJson;

    private CidadeSavedObj(String ufID) {
        this.ufID = ufID;
    }

    public void salvar(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS", 0).edit();
        editor.putString("CidadeSaved_json_" + this.ufID, this.cidadeJson);
        editor.commit();
    }

    public static synchronized CidadeSavedObj carregar(Context context, String ufID) {
        CidadeSavedObj obj = instances.get(ufID);
        if (obj == null) {
            obj = new CidadeSavedObj(ufID);
            obj.cidadeJson = context.getSharedPreferences("SHARED_PREFS", 0)
                    .getString("CidadeSaved_json_" + ufID, "");
            instances.put(ufID, obj);
        }
        return obj;
    }

    public void apagar(Context context) {
        // Clears by storing "" rather than removing the key, so a later load reads "", the same as
        // for an id that was never saved.
        this.cidadeJson = "";
        salvar(context);
    }

    public String getCidadeJson() {
        return this.cidadeJson;
    }

    public void setCidadeJson(String cidadeJson) {
        this.cidadeJson = cidadeJson;
    }
}
