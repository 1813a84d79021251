/*
 * Maps a taxi's busy or free state to the codes O and L, converts codes back to constants and
 * gives a display label.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;

public enum StatusTaxiEnum {

    OCUPADO("O"),
    LIVRE("L");

    private String status;

    StatusTaxiEnum(String status) {
        this.status = status;
    }

    public String getData() {
        return this.status;
    }

    public static StatusTaxiEnum getEnumData(String status) {
        if(StatusTaxiEnum.OCUPADO.getData().equals(status)) {
            return StatusTaxiEnum.OCUPADO;
        }
        else if(StatusTaxiEnum.LIVRE.getData().equals(status)) {
            return StatusTaxiEnum.LIVRE;
        }
        return null;
    }

    /**
     * Unknown codes get an empty string instead of a label; a null status does not throw, because
     * equals is called on the constant's code.
     */
    public static String getText(String status,Context context) {
        if(StatusTaxiEnum.OCUPADO.getData().equals(status)) {
            return context.getResources().getString(R.string.ocupado);
        }
        else if(StatusTaxiEnum.LIVRE.getData().equals(status)) {
            return context.getResources().getString(R.string.livre);
        }
        return "";
    }
}
