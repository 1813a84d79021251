/*
 * Maps driver account states to one-letter codes and converts codes back with getEnumData.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

public enum StatusTaxistaEnum {

    ATIVO("A"),
    REJEITADO("R"),
    INATIVO("I"),
    SUSPENSO("S"),
    AGUARDANDO_ATIVACAO("G");

    private String status;

    StatusTaxistaEnum(String status) {
        this.status = status;
    }

    public String getData() {
        return this.status;
    }

    /**
     * Tries each code in turn and leaves the result null when none matches, including for a null
     * status; for example "S" yields SUSPENSO and "X" yields null.
     */
    public static StatusTaxistaEnum getEnumData(String status) {

        StatusTaxistaEnum statusTaxista = null;
        if(ATIVO.getData().equals(status))
            statusTaxista = ATIVO;
        else if(REJEITADO.getData().equals(status))
            statusTaxista = REJEITADO;
        else if(INATIVO.getData().equals(status))
            statusTaxista = INATIVO;
        else if(SUSPENSO.getData().equals(status))
            statusTaxista = SUSPENSO;
        else if(AGUARDANDO_ATIVACAO.getData().equals(status))
            statusTaxista = AGUARDANDO_ATIVACAO;

        return statusTaxista;
    }
}
