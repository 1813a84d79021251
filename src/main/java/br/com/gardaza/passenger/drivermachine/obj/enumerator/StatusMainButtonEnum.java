/*
 * Lists the states of the main button with numeric codes and maps each state to the string
 * resource for its label.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.util.Util;

public enum StatusMainButtonEnum {

    CHAMAR(1),
    CANCELAR(2),
    CONCLUIR(3),
    ENTRAR(4),
    INFO(5),
    MAPA(6),
    CONFIRMAR(7),
    CORRIDA(8),
    AVALIAR(9),
    AVANCAR(10),
    CALCULAR(11);

    private int status;

    StatusMainButtonEnum(int status) {
        this.status = status;
    }

    /**
     * Switches on the numeric code, not on the constant. Codes 1 to 11 each have a case, so the
     * default of 0 (no resource) is reached only if a constant is added without a matching case.
     * For ENTRAR the label also depends on the vehicle kind that Util reports: moto-taxi is
     * checked first, then executive, otherwise the generic label is used.
     */
    public int getText(Context context) {
        switch(status) {
            case 1:
                return R.string.mainbuttonChamar;
            case 2:
                return R.string.mainbuttonCancelar;
            case 3:
                return R.string.mainbuttonConcluir;
            case 4:
                if(Util.isMotoTaxi(context))
                    return R.string.mainbuttonEntrarMoto;
                else if(Util.isTaxiExecutivo(context))
                    return R.string.mainbuttonEntrarCarro;
                else
                    return R.string.mainbuttonEntrar;
            case 5:
                return R.string.mainbuttonInfo;
            case 6:
                return R.string.mainbuttonMapa;
            case 7:
                return R.string.mainbuttonConfirmar;
            case 8:
                return R.string.mainbuttonCorrida;
            case 9:
                return R.string.mainbuttonAvaliar;
            case 10:
                return R.string.mainbuttonAvancar;
            case 11:
                return R.string.mainbuttonCalcular;
            default:
                return 0;
        }
    }
}
