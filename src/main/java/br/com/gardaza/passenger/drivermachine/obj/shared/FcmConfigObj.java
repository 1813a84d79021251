/*
 * Caches the push registration token and its version in a static instance loaded from the
 * "SHARED_PREFS" preferences, and writes them back under the same two keys.
 */
package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class FcmConfigObj {

    private static FcmConfigObj instance;

    private String token;
    private int version;

    public FcmConfigObj() {
    }

    /**
     * commit writes synchronously on the calling thread, and the keys must stay the same as the
     * ones read in carregar.
     */
    public void salvar(Context context) {
        SharedPreferences mPrefs =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("Configuracao_registrationID", token);
        editor.putInt("Configuracao_version", getVersion());
        editor.commit();
    }

    /**
     * Only the first call reads preferences, with an empty token and version 0 as defaults. Later
     * calls return the cached instance and ignore context, so stored values are never re-read. The
     * method is synchronized so two threads cannot each create an instance.
     */
    synchronized public static FcmConfigObj carregar(Context context) {

        if (FcmConfigObj.instance == null) {
            FcmConfigObj.instance = new FcmConfigObj();
            SharedPreferences mPrefs =
                    context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            FcmConfigObj.instance.setToken(mPrefs.getString("Configuracao_registrationID", ""));
            FcmConfigObj.instance.setVersion(mPrefs.getInt("Configuracao_version", 0));
        }
        return FcmConfigObj.instance;
    }


    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
