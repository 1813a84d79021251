/*
 * Defines the one-letter ride-log codes and picks which one the driver should record next, based
 * on the last stored entry.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

import br.com.gardaza.passenger.drivermachine.obj.json.RegistroCorridaObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.gardaza.passenger.drivermachine.util.Util;

public enum RegistroCorridaEnum {

    CHEGADA_AO_LOCAL("C"),
    TAXI_MARCA_PASSAGEIRO_ENTROU("E"),
    PASSAGEIRO_MARCA_QUE_ENTROU("P"),
    SAIDA_PASSAGEIRO("S"),
    ARREDORES_DO_LOCAL("A");

    private String registro;

    RegistroCorridaEnum(String registro) {
        this.registro = registro;
    }

    public String getData() {
        return this.registro;
    }

    /**
     * Steps through the sequence C, then E, then S based on the last stored code. After P it
     * returns E while the request is still accepted (A), and S otherwise. For example, a last code
     * of C gives E, and P with status A gives E. It returns null after S, after A or after any
     * unknown code, so callers must handle null.
     */
    public static String getProximoRegistroTaxista(SolicitacaoSetupObj solObj) {

        String registroCorrida = null;
        RegistroCorridaObj registroCorridaObj = solObj.getRegistroCorrida();

        if(registroCorridaObj == null || Util.ehVazio(registroCorridaObj.getRegistro())) {
            registroCorrida = CHEGADA_AO_LOCAL.getData();
        }
        else {
            if(CHEGADA_AO_LOCAL.getData().equals(registroCorridaObj.getRegistro())) {
                registroCorrida = TAXI_MARCA_PASSAGEIRO_ENTROU.getData();
            }
            else {
                if(TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(registroCorridaObj.getRegistro())) {
                    registroCorrida = SAIDA_PASSAGEIRO.getData();
                }
                else {
                    if(PASSAGEIRO_MARCA_QUE_ENTROU.getData().equals(registroCorridaObj.getRegistro())) {
                        // Only this branch reads the request itself, so a missing request or
                        // status object here throws NullPointerException.
                        String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
                        if(StatusSolicitacaoEnum.ACEITO.getData().equals(status)) {
                            registroCorrida = TAXI_MARCA_PASSAGEIRO_ENTROU.getData();
                        }
                        else {
                            registroCorrida = SAIDA_PASSAGEIRO.getData();
                        }
                    }
                }
            }
        }

        return registroCorrida;
    }
}
