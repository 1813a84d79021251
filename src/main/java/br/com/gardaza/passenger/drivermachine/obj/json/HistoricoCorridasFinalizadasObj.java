/*
 * Request with user_id and cliente_id. The reply's array of past rides is then read through
 * getResponse, where each element is a read-only CorridaFinalizadaJson. The element holds only
 * Strings and Doubles and is Serializable, so a parsed array can be passed on as it is, for
 * example in an Intent extra.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * The client's past rides; the reply lists them in response, an empty array when there are none.
 */
public class HistoricoCorridasFinalizadasObj extends DefaultObj {

	private static final long serialVersionUID = 2869468834471135738L;

	private String user_id;
	private String cliente_id;
	private CorridaFinalizadaJson[] response;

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

	/**
	 * Null until a reply is read into this object, so a request that has not been answered has no
	 * array to take a length of.
	 */
	public CorridaFinalizadaJson[] getResponse() {
		return this.response;
	}

	/**
	 * A past ride. data_hora_solicitacao is "yyyy-MM-dd HH:mm:ss", status_solicitacao a
	 * StatusSolicitacaoEnum code and status_pagamento_cancelamento a
	 * StatusPagamentoCancelamentoEnum code.
	 */
	public static class CorridaFinalizadaJson implements Serializable {

		private static final long serialVersionUID = -1953713847159761831L;

		private String id;
		/**
		 * Parse with SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); other patterns throw ParseException
		 * or give wrong fields.
		 */
		private String data_hora_solicitacao;
		private String status_solicitacao;
		private String endereco_partida;
		private String endereco_destino;
		private String status_pagamento_cancelamento;
		/**
		 * Both amounts are boxed Doubles, so a missing amount is null rather than 0, and unboxing
		 * a null one throws NullPointerException.
		 */
		private Double valor_corrida;
		private Double valor_cancelamento;

		public String getId() {
			return this.id;
		}
		public String getData_hora_solicitacao() {
			return this.data_hora_solicitacao;
		}
		public String getStatus_solicitacao() {
			return this.status_solicitacao;
		}
		public String getEndereco_partida() {
			return this.endereco_partida;
		}
		public String getEndereco_destino() {
			return this.endereco_destino;
		}
		/**
		 * This getter name is camel case instead of copying the field name, and
		 * getValorCancelamento below does the same.
		 */
		public String getStatusPagamentoCancelamento() {
			return this.status_pagamento_cancelamento;
		}
		public Double getValor_corrida() {
			return this.valor_corrida;
		}
		public Double getValorCancelamento() {
			return this.valor_cancelamento;
		}
	}
}
