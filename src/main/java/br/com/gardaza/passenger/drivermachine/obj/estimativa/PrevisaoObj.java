package br.com.gardaza.passenger.drivermachine.obj.estimativa;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.util.Util;

import java.io.Serializable;

/**
 * Route estimate that holds each value twice: the raw number for calculations and the preformatted
 * text for display.
 */
public class PrevisaoObj implements Serializable {
	
	private static final long serialVersionUID = 3596151456809057218L;
	
	// Essas duas variaveis guardam os dados da previsão em estado "cru",
	// ou seja, em valores numéricos sem formatação.
	// Sempre usar a função para isso em vez de usar
	// a variável diretamente como por exemplo: distance
	private Double distance = null;
	private Integer time = null;
	
	// As duas variáveis abaixo devem ser usadas na tela sempre pois
	// elas estão formatadas
	private String distancia;
	private String tempo;
	
	private String erro;
	
	/**
	 * Each raw setter writes the raw and formatted values together, so the pair stays in step. A
	 * null tempo is formatted from the text "null".
	 */
	public void setRawTempo(Context cx, Integer tempo) {
		this.time = tempo;
		this.tempo = Util.formataTempo(cx, String.valueOf(tempo));
	}
	
	public void setRawDistancia(Double dist) {
		this.distance = dist;
		this.distancia = Util.getDistanciaFormatada(dist);
	}
	
	public Double getRawDistancia() {
		return distance;
	}
	
	public Integer getRawTempo() {
		return time;
	}
	
	public String getDistancia() {
		return distancia;
	}
	
	public String getTempo() {
		return tempo;
	}
	
	public String getErro() {
		return erro;
	}
	
	public void setErro(String mensagem) {
		this.erro = mensagem;
	}
	
}
