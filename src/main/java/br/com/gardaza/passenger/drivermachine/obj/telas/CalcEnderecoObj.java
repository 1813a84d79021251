/*
 * Supplies two shared address objects, one for saida and one for destino, each created on first
 * request with setNovo(false) and reused on every later request.
 */
package br.com.gardaza.passenger.drivermachine.obj.telas;

public class CalcEnderecoObj extends EnderecoObj {
    private static final long serialVersionUID = -548565624872759807L;

    /**
     * Private so the two getters are the only way to obtain instances.
     */
    private CalcEnderecoObj() {

    }

    private static CalcEnderecoObj instanceSaida = null, instanceDestino = null;

    public static CalcEnderecoObj getInstanceSaida() {
        if (instanceSaida == null)  // NOT thread safe!
        {
            instanceSaida = new CalcEnderecoObj();
            instanceSaida.setNovo(false);
        }
        return instanceSaida;
    }

    public static CalcEnderecoObj getInstanceDestino() {
        if (instanceDestino == null)  // NOT thread safe!
        {
            instanceDestino = new CalcEnderecoObj();
            instanceDestino.setNovo(false);
        }
        return instanceDestino;
    }

}
