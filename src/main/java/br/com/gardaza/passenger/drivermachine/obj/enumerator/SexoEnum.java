/*
 * Maps sex to the codes M and F and classifies free-text values by their first letter, ignoring
 * case.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.util.Util;

public enum SexoEnum {

    MASCULINO("M"),
    FEMININO("F");

    private String sexo;

    SexoEnum(String sexo) {
        this.sexo = sexo;
    }

    public String getData() {
        return this.sexo;
    }

    /**
     * Only the first character is upper-cased and compared, so "feminino" and "f" both match;
     * input for which Util.ehVazio is true gives false.
     */
    public static boolean isFeminino(String sexo) {
        if(Util.ehVazio(sexo))
            return false;
        if(SexoEnum.FEMININO.getData().equals(sexo.substring(0,1).toUpperCase())) {
            return true;
        }
        return false;
    }

    public static boolean isMasculino(String sexo) {
        if(Util.ehVazio(sexo))
            return false;
        if(SexoEnum.MASCULINO.getData().equals(sexo.substring(0,1).toUpperCase())) {
            return true;
        }
        return false;
    }

    /**
     * Any value that isMasculino rejects gets the feminine string, so unrecognised codes are
     * labelled female.
     */
    public static String getDescription(Context context, String sexo) {
        if(SexoEnum.isMasculino(sexo)) {
            return context.getResources().getString(R.string.masculino);
        }
        return context.getResources().getString(R.string.feminino);
    }
}
