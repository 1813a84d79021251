package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Contest of the cancellation fee of ride solicitacao_id (sent as id). The service reads user_id
 * from FcmConfigObj.
 */
public class ContestarCobrancaObj extends DefaultObj {

	private static final long serialVersionUID = 155587552233754012L;

	private String solicitacao_id;
	private String cliente_id;
	private String motivo;

	public String getSolicitacao_id() {
		return this.solicitacao_id;
	}
	public void setSolicitacao_id(String solicitacao_id) {
		this.solicitacao_id = solicitacao_id;
	}

	public String getCliente_id() {
		return this.cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getMotivo() {
		return this.motivo;
	}
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
}
