/*
 * Holds a passenger's ride cancellation: ride id, cancellation reason, client and user ids, plus
 * two yes/no flags that are set from booleans but stored and returned as "1" or "0" strings.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

public class CancelarCorridaPassageiroObj extends DefaultObj {

	private static final long serialVersionUID = -8837672085125769280L;
	
	private String id;
	private String motivo_cancelamento_id;
	private String cliente_id;
	/**
	 * Null until its setter runs, so getVisualizouTaxaCancelamento can return null, "1" or "0".
	 */
	private String visualizou_taxa_cancelamento;
	private String user_id;
	
	private String confirmou_mensagem_cancelamento;
	
	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMotivo_cancelamento_id() {
		return this.motivo_cancelamento_id;
	}
	public void setMotivo_cancelamento_id(String motivo_cancelamento_id) {
		this.motivo_cancelamento_id = motivo_cancelamento_id;
	}
	public String getCliente_id() {
		return this.cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}
	
	public String getVisualizouTaxaCancelamento() {
		return this.visualizou_taxa_cancelamento;
	}
	public void setVisualizouTaxaCancelamento(boolean visualizou_taxa_cancelamento) {
		// true stores "1" and false stores "0"; the getter returns that string, not a boolean.
		this.visualizou_taxa_cancelamento = visualizou_taxa_cancelamento == true ? "1" : "0";
	}

	/**
	 * Same encoding for the message confirmation flag, which getConfirmouMensagemCancelamento
	 * returns as a string, or null if never set.
	 */
	public void setConfirmouMensagem(boolean confirmouMensagem) {
		this.confirmou_mensagem_cancelamento = confirmouMensagem == true ? "1" : "0";
	}

	public String getConfirmouMensagemCancelamento() {
		return this.confirmou_mensagem_cancelamento;
	}
}
