/*
 * Keeps one on/off flag for voice messages, loaded once from preferences under
 * "MessageVoiceSetupObj_ativo" with false as the default, and written back by salvar.
 */
package br.com.gardaza.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageVoiceSetupObj {

    private Boolean ativo;
    private static MessageVoiceSetupObj instance;

    private MessageVoiceSetupObj() {

    }

    public void salvar(Context context) {
        SharedPreferences mPrefs =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("MessageVoiceSetupObj_ativo", this.ativo);
        editor.commit();
    }

    /**
     * Later calls return the cached instance without reading storage again.
     */
    public static MessageVoiceSetupObj carregar(Context context) {

        if (MessageVoiceSetupObj.instance == null) {
            MessageVoiceSetupObj.instance = new MessageVoiceSetupObj();
        } else {
            return MessageVoiceSetupObj.instance;
        }
        SharedPreferences mPrefs =
                context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        instance.ativo = mPrefs.getBoolean("MessageVoiceSetupObj_ativo", false);

        return MessageVoiceSetupObj.instance;
    }

    public Boolean isAtivo() {
        return ativo;
    }

    /**
     * This changes the value in memory only; call salvar to keep it across restarts. salvar needs
     * a non-null value because putBoolean takes a primitive boolean.
     */
    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
