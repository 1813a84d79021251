package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * The client's rejection of a ride's finalization. solicitacao starts non-null and is sent as one
 * JSON field {cliente_id, id, justificativa_passageiro}.
 */
public class RejeitarFinalizacaoObj extends DefaultObj {

	private static final long serialVersionUID = 4998193623472521266L;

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
		private String justificativa_passageiro;

		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setJustificativa_passageiro(String justificativa_passageiro) {
			this.justificativa_passageiro = justificativa_passageiro;
		}
	}
}
