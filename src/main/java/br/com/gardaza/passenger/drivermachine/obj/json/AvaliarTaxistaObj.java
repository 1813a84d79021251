/*
 * Holds a taxista rating: a user id plus a DadosAvaliacao record with the rating's id, taxista and
 * client ids, the score and a remark, all as strings with no validation.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

public class AvaliarTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = -6777082554731252206L;
	
	/**
	 * Both fields are transient, so any serialization that honours the modifier leaves them out of
	 * this object's serialized form.
	 */
	private transient String user_id;
	private transient AvaliarTaxistaObj.DadosAvaliacao solicitacao;
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public AvaliarTaxistaObj.DadosAvaliacao getSolicitacao() {
		return solicitacao;
	}
	public void setSolicitacao(AvaliarTaxistaObj.DadosAvaliacao solicitacao) {
		this.solicitacao = solicitacao;
	}
	
	/**
	 * Non-static inner class: an instance can only be made through an enclosing object, as in
	 * obj.new DadosAvaliacao(), and it does not implement Serializable itself.
	 */
	public class DadosAvaliacao {
		
		private String id;
		private String taxista_id;
		private String cliente_id;
		private String avaliacao;
		private String observacao_avaliacao;
		
		public DadosAvaliacao() {}

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}

		public String getTaxista_id() {
			return taxista_id;
		}
		public void setTaxista_id(String taxista_id) {
			this.taxista_id = taxista_id;
		}

		public String getCliente_id() {
			return cliente_id;
		}
		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}

		public String getAvaliacao() {
			return avaliacao;
		}
		public void setAvaliacao(String avaliacao) {
			this.avaliacao = avaliacao;
		}

		public String getObservacao_avaliacao() {
			return observacao_avaliacao;
		}
		public void setObservacao_avaliacao(String observacao_avaliacao) {
			this.observacao_avaliacao = observacao_avaliacao;
		}
		
	}

}
