package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Schedules a taxi; solicitacao, with data and hora set, is sent as one JSON field.
 */
public class AgendarTaxiObj extends DefaultObj {

	private static final long serialVersionUID = 1964873178640932622L;

	private String user_id;
	private String versao;
	private SolicitarTaxiObj.Solicitacao solicitacao;

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getVersao() {
		return this.versao;
	}

	public SolicitarTaxiObj.Solicitacao getSolicitacao() {
		return this.solicitacao;
	}
	public void setSolicitacao(SolicitarTaxiObj.Solicitacao solicitacao) {
		this.solicitacao = solicitacao;
	}
}
