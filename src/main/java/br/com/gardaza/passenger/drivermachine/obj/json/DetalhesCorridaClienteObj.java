package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Details of ride id of the client, asked by polling and by the pending-authorization screen.
 * The reply's response is the ride; it is null when there is none.
 */
public class DetalhesCorridaClienteObj extends DefaultObj {

	private static final long serialVersionUID = -6554139827653867333L;

	/**
	 * The last response any details reply carried.
	 */
	private static SolicitacaoJson staticResponse;

	private String user_id;
	private String cliente_id;
	private String id;
	private SolicitacaoJson response;

	public DetalhesCorridaClienteObj() {
	}

	public DetalhesCorridaClienteObj(String user_id, String cliente_id, String id) {
		this.user_id = user_id;
		this.cliente_id = cliente_id;
		this.id = id;
	}

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCliente_id() {
		return this.cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public SolicitacaoJson getResponse() {
		return this.response;
	}

	public void setStaticResponse(SolicitacaoJson response) {
		staticResponse = response;
	}

	/**
	 * A ride. valor_corrida has a decimal point; tempo_atualizacao is the polling interval in
	 * seconds.
	 */
	public static class SolicitacaoJson {

		private String id;
		private String endereco_partida;
		private TaxistaJson taxista;
		private String valor_corrida;
		private String numero_autorizacao;
		private EventoSolicitacao[] eventoSolicitacaos;
		private Integer tempo_atualizacao;
		private StatusSolicitacao status_solicitacao;
		private RegistroCorridaObj registro_corrida;

		public String getId() {
			return this.id;
		}
		public String getEndereco_partida() {
			return this.endereco_partida;
		}
		public TaxistaJson getTaxista() {
			return this.taxista;
		}
		public String getValor_corrida() {
			return this.valor_corrida;
		}
		public String getNumero_autorizacao() {
			return this.numero_autorizacao;
		}
		public EventoSolicitacao[] getEventoSolicitacaos() {
			return this.eventoSolicitacaos;
		}
		public Integer getTempo_atualizacao() {
			return this.tempo_atualizacao;
		}
		public StatusSolicitacao getStatusSolicitacao() {
			return this.status_solicitacao;
		}
		public RegistroCorridaObj getRegistro_corrida() {
			return this.registro_corrida;
		}
	}

	public static class TaxistaJson {

		private String nome;

		public String getNome() {
			return this.nome;
		}
	}

	/**
	 * status is a StatusSolicitacaoEnum code; mensagem_cliente is the text shown to the client.
	 */
	public static class StatusSolicitacao {

		private String status;
		private String mensagem_cliente;

		public String getStatus() {
			return this.status;
		}
		public String getMensagem_cliente() {
			return this.mensagem_cliente;
		}
	}

	/**
	 * An event of the ride, data_hora as "yyyy-MM-dd HH:mm:ss".
	 */
	public static class EventoSolicitacao {

		private String data_hora;

		public String getData_hora() {
			return this.data_hora;
		}
	}
}
