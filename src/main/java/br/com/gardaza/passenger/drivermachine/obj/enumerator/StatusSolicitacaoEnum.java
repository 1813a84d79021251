/*
 * Defines the ride request's status codes and answers status questions about a request.
 * getEnumData turns a code back into a constant. The isSolicitacao methods load the stored request
 * from the context themselves, while the single-status checks take an already loaded
 * SolicitacaoSetupObj. All of them read the status through the same getSolicitacao,
 * getStatusSolicitacao, getStatus chain and answer false when that chain throws.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;

public enum  StatusSolicitacaoEnum {

    PENDENTE("P"),
    DISTRIBUINDO("D"),
    AGUARDANDO_LIBERACAO("L"),
    AGUARDANDO_ACEITE("G"),
    ACEITO("A"),
    EM_ANDAMENTO("E"),
    FINALIZADO("F"),
    NAO_ATENDIDO("N"),
    CANCELADO("C");

    private String status;

    StatusSolicitacaoEnum(String status) {
        this.status = status;
    }

    public String getData() {
        return this.status;
    }

    /**
     * Compares codes in declaration order, calling equals on each constant's code, so a null
     * argument does not throw and simply gives null. For example "G" gives AGUARDANDO_ACEITE, and
     * "X" gives null.
     */
    public static StatusSolicitacaoEnum getEnumData(String status) {
        if(StatusSolicitacaoEnum.PENDENTE.getData().equals(status)) {
            return StatusSolicitacaoEnum.PENDENTE;
        }
        else if(StatusSolicitacaoEnum.DISTRIBUINDO.getData().equals(status)) {
            return StatusSolicitacaoEnum.DISTRIBUINDO;
        }
        else if(StatusSolicitacaoEnum.AGUARDANDO_LIBERACAO.getData().equals(status)) {
            return StatusSolicitacaoEnum.AGUARDANDO_LIBERACAO;
        }
        else if(StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData().equals(status)) {
            return StatusSolicitacaoEnum.AGUARDANDO_ACEITE;
        }
        else if(StatusSolicitacaoEnum.ACEITO.getData().equals(status)) {
            return StatusSolicitacaoEnum.ACEITO;
        }
        else if(StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status)) {
            return StatusSolicitacaoEnum.EM_ANDAMENTO;
        }
        else if(StatusSolicitacaoEnum.FINALIZADO.getData().equals(status)) {
            return StatusSolicitacaoEnum.FINALIZADO;
        }
        else if(StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status)) {
            return StatusSolicitacaoEnum.NAO_ATENDIDO;
        }
        else if(StatusSolicitacaoEnum.CANCELADO.getData().equals(status)) {
            return StatusSolicitacaoEnum.CANCELADO;
        }
        return null;
    }

    /**
     * Active means pending, distributing, awaiting acceptance, accepted or in progress; L, F, N, C
     * and unknown codes give false. carregar runs outside the try, so only failures in the status
     * chain are turned into false.
     */
    public static boolean isSolicitacaoAtiva(Context context) {
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(context);
        try {
            // A missing request or status object throws here, and the catch below maps that to
            // false.
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if( !ACEITO.getData().equals(status) &&
                !AGUARDANDO_ACEITE.getData().equals(status) &&
                !DISTRIBUINDO.getData().equals(status) &&
                !PENDENTE.getData().equals(status) &&
                !EM_ANDAMENTO.getData().equals(status)) {
                return false;
            }
        }
        catch(Exception e) {
            return false;
        }

        // Reached only when the status matched one of the five active codes.
        return true;
    }

    /**
     * Narrower than isSolicitacaoAtiva: only A or E count, so a request still awaiting acceptance
     * (G) gives false.
     */
    public static boolean isSolicitacaoAceita(Context context) {
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(context);
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if( !StatusSolicitacaoEnum.ACEITO.getData().equals(status) &&
                !StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status) ) {
                return false;
            }
        }
        catch(Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Catches Throwable, so a null solObj or a missing request gives false instead of throwing;
     * each check below follows the same pattern for its own single code.
     */
    public static boolean isSolicitacaoPendente(SolicitacaoSetupObj solObj) {
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if(StatusSolicitacaoEnum.PENDENTE.getData().equals(status)) {
                return true;
            }
        }
        catch(Throwable e) {
            return false;
        }
        return false;
    }

    public static boolean isDistribuindo(SolicitacaoSetupObj solObj) {
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if(StatusSolicitacaoEnum.DISTRIBUINDO.getData().equals(status)) {
                return true;
            }
        }
        catch(Throwable e) {
            return false;
        }
        return false;
    }

    public static boolean isAguardandoLiberacao(SolicitacaoSetupObj solObj) {
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if(StatusSolicitacaoEnum.AGUARDANDO_LIBERACAO.getData().equals(status)) {
                return true;
            }
        }
        catch(Throwable e) {
            return false;
        }
        return false;
    }

    public static boolean isAguardandoAceite(SolicitacaoSetupObj solObj) {
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if(StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData().equals(status)) {
                return true;
            }
        }
        catch(Throwable e) {
            return false;
        }
        return false;
    }

    /**
     * True only for A, while isSolicitacaoAceita also accepts E.
     */
    public static boolean isAceito(SolicitacaoSetupObj solObj) {
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if(StatusSolicitacaoEnum.ACEITO.getData().equals(status)) {
                return true;
            }
        }
        catch(Throwable e) {
            return false;
        }
        return false;
    }

    public static boolean isEmAndamento(SolicitacaoSetupObj solObj) {
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if(StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status)) {
                return true;
            }
        }
        catch(Throwable e) {
            return false;
        }
        return false;
    }

    public static boolean isFinalizado(SolicitacaoSetupObj solObj) {
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if(StatusSolicitacaoEnum.FINALIZADO.getData().equals(status)) {
                return true;
            }
        }
        catch(Throwable e) {
            return false;
        }
        return false;
    }

    /**
     * Cancelled and not-attended (N) are separate codes, so a request that ended without being
     * served does not count here.
     */
    public static boolean isCancelado(SolicitacaoSetupObj solObj) {
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if(StatusSolicitacaoEnum.CANCELADO.getData().equals(status)) {
                return true;
            }
        }
        catch(Throwable e) {
            return false;
        }
        return false;
    }

    public static boolean isNaoAtendido(SolicitacaoSetupObj solObj) {
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if(StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status)) {
                return true;
            }
        }
        catch(Throwable e) {
            return false;
        }
        return false;
    }

}
