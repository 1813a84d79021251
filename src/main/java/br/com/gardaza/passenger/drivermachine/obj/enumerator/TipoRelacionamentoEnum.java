/*
 * Maps relationship marks (blocked, mark removed, favourite) to the codes B, N and F, and tests
 * free-text values against them by their first letter.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

import br.com.gardaza.passenger.drivermachine.util.Util;

public enum TipoRelacionamentoEnum {

    BLOQUEADO("B"),
    REMOVER_MARCACAO("N"),
    FAVORITO("F");

    private String tpRel;

    TipoRelacionamentoEnum(String tpRel) {
        this.tpRel = tpRel;
    }

    public String getData() {
        return this.tpRel;
    }

    /**
     * Only the first character is upper-cased and compared, so "f" and "Favorito" both count;
     * input for which Util.ehVazio is true gives false.
     */
    public static boolean isFavorito(String tpRel) {
        if(Util.ehVazio(tpRel))
            return false;
        if(TipoRelacionamentoEnum.FAVORITO.getData().equals(tpRel.substring(0,1).toUpperCase())) {
            return true;
        }
        return false;
    }

    /**
     * Same first-letter test as isFavorito, against B, so "bloqueado" also matches.
     */
    public static boolean isBloqueado(String tpRel) {
        if(Util.ehVazio(tpRel))
            return false;
        if(TipoRelacionamentoEnum.BLOQUEADO.getData().equals(tpRel.substring(0,1).toUpperCase())) {
            return true;
        }
        return false;
    }
}
