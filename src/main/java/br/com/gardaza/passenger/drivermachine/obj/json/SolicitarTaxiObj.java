/*
 * Wraps a ride request. The outer object holds user_id and versao, and Solicitacao carries the
 * origin, destination, payment, category and optional schedule, all as strings. Solicitacao is a
 * static nested class with only setters, so a caller builds one, fills it and passes it to
 * setSolicitacao.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Asks for a taxi now; solicitacao is sent as one JSON field.
 */
public class SolicitarTaxiObj extends DefaultObj {

	private static final long serialVersionUID = -2086837828158670146L;

	private String user_id;
	private String versao;
	/**
	 * Null until setSolicitacao is called; the getter returns this same object, so setter calls
	 * made on it afterwards change this request.
	 */
	private Solicitacao solicitacao;

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getVersao() {
		return this.versao;
	}
	public void setVersao(String versao) {
		this.versao = versao;
	}

	public Solicitacao getSolicitacao() {
		return this.solicitacao;
	}
	public void setSolicitacao(Solicitacao solicitacao) {
		this.solicitacao = solicitacao;
	}

	/**
	 * A ride request, in the keys of the fare estimate. data and hora are set only for a
	 * scheduled ride; tipo_pagamento is a TipoPagamentoObj code.
	 */
	public static class Solicitacao {

		private String cliente_id;
		private String endereco_partida;
		/**
		 * Coordinates are strings, so their format is whatever the caller produces; nothing here
		 * parses or checks them.
		 */
		private String lat_partida;
		private String lng_partida;
		private String endereco_desejado;
		private String lat_desejado;
		private String lng_desejado;
		private String tipo_pagamento;
		private String categoria_id;
		private String data;
		private String hora;

		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}
		public void setEndereco_partida(String endereco_partida) {
			this.endereco_partida = endereco_partida;
		}
		public void setLat_partida(String lat_partida) {
			this.lat_partida = lat_partida;
		}
		public void setLng_partida(String lng_partida) {
			this.lng_partida = lng_partida;
		}
		public void setEndereco_desejado(String endereco_desejado) {
			this.endereco_desejado = endereco_desejado;
		}
		public void setLat_desejado(String lat_desejado) {
			this.lat_desejado = lat_desejado;
		}
		public void setLng_desejado(String lng_desejado) {
			this.lng_desejado = lng_desejado;
		}
		public void setData(String data) {
			this.data = data;
		}
		public void setHora(String hora) {
			this.hora = hora;
		}
	}
}
