/*
 * Keeps one process-wide holder of a JSON string and mirrors it in the private "SHARED_PREFS"
 * preferences under the key "UFSaved_json". carregar must run first to obtain the holder.
 * setUfJson changes only memory until salvar writes it, and apagar stores an empty string.
 */
package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class UFSavedObj {

        private static UFSavedObj instance;
        private String ufJson;

        private UFSavedObj()
        {

        }
        public void salvar(Context context){
            SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS",0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("UFSaved_json", ufJson);
            editor.commit();
        }
        /**
         * Reads preferences only on the first call; later calls return the cached holder even if
         * the stored value changed since, and a missing key yields an empty string.
         */
        public static UFSavedObj carregar(Context context){
            if(instance==null)
            {
                instance = new UFSavedObj();
                SharedPreferences settings   = context.getSharedPreferences("SHARED_PREFS",0);
                instance.setUfJson(settings.getString("UFSaved_json",""));
            }
            return instance;
        }
        public void apagar(Context context)
        {
            this.setUfJson("");
            salvar(context);
        }

    public String getUfJson() {
        return ufJson;
    }

    public void setUfJson(String ufJson) {
        this.ufJson = ufJson;
    }
}
