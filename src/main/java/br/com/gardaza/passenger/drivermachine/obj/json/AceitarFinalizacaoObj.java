package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * The client's acceptance of a ride's finalization. solicitacao starts non-null and is sent as
 * one JSON field {cliente_id, id}.
 */
public class AceitarFinalizacaoObj extends DefaultObj {

	private static final long serialVersionUID = -3522440222337812950L;

	private String user_id;
	private Solicitacao solicitacao = new Solicitacao();

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public Solicitacao getSolicitacao() {
		return this.solicitacao;
	}

	public class Solicitacao {

		private String cliente_id;
		private String id;

		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}
		public void setId(String id) {
			this.id = id;
		}
	}
}
