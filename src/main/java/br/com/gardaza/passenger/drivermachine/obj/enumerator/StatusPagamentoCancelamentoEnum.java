/*
 * Maps the three states of a cancellation payment (waiting, finished, discarded) to the one-letter
 * codes A, F and D returned by getData.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

public enum StatusPagamentoCancelamentoEnum {

    AGUARDANDO_PAGAMENTO("A"),
    FINALIZADO("F"),
    DESCARTADO("D");

    private String statusCancelamento;

    StatusPagamentoCancelamentoEnum(String statusCancelamento) {
        this.statusCancelamento = statusCancelamento;
    }

    public String getData() {
        return this.statusCancelamento;
    }
}
