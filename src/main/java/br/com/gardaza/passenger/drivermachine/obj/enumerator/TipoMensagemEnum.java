/*
 * Numbers the message sender types 1 to 6 and turns a numeric ID string into a short bracketed
 * sender tag.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

import br.com.gardaza.passenger.drivermachine.util.Util;

public enum TipoMensagemEnum {

    GESTOR_GERAL(1),
    CLIENTE(2),
    TAXISTA(3),
    GESTOR_REVENDA(4),
    GESTOR_BANDEIRA(5),
    GESTOR_EMPRESA(6);

    private int tipo;

    TipoMensagemEnum(int tipo) {
        this.tipo = tipo;
    }

    /**
     * Input that Util.ehNumeroValido rejects gives an empty string. Valid numbers are matched
     * against IDs 1 to 5, and any other valid number, not only 6, falls through to "(GE)".
     */
    public static String getStringFromID(String tpId) {
        if(!Util.ehNumeroValido(tpId)) {
            return "";
        }

        int id = Integer.valueOf(tpId);
        if(id == GESTOR_GERAL.getID()) {
            return "(GG)";
        }
        else if(id == CLIENTE.getID()) {
            return "(C)";
        }
        else if(id == TAXISTA.getID()) {
            return "(T)";
        }
        else if(id == GESTOR_REVENDA.getID()) {
            return "(GR)";
        }
        else if(id == GESTOR_BANDEIRA.getID()) {
            return "(GB)";
        }
        return "(GE)";
    }

    public int getID() {
        return this.tipo;
    }
}
