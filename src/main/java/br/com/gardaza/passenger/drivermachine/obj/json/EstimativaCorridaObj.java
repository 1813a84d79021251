/*
 * Holds all inputs of a fare estimate as strings: start and destination coordinates, an optional
 * schedule, payment and discount data, category, client and stops. Only the coordinates, data,
 * hora and cliente_id can be set through this class.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Request for a fare estimate of a ride. tipo_pagamento is a TipoPagamentoObj code; data and hora
 * are set for a scheduled ride.
 */
public class EstimativaCorridaObj extends DefaultObj {

	private static final long serialVersionUID = 8962950484283859500L;

	/**
	 * The coordinates are strings, so callers format the numbers themselves, and nothing here
	 * checks that they parse.
	 */
	private String lat_partida;
	private String lng_partida;
	private String lat_desejado;
	private String lng_desejado;
	private String data;
	private String hora;
	/**
	 * tipo_pagamento, perc_desconto, codigo_cupom, categoria_id and latlng_paradas have getters
	 * but no setters. A request built only through these setters leaves all five null.
	 */
	private String tipo_pagamento;
	private String perc_desconto;
	private String codigo_cupom;
	private String categoria_id;
	private String cliente_id;
	private String latlng_paradas;

	public String getLat_partida() {
		return this.lat_partida;
	}
	public void setLat_partida(String lat_partida) {
		this.lat_partida = lat_partida;
	}

	public String getLng_partida() {
		return this.lng_partida;
	}
	public void setLng_partida(String lng_partida) {
		this.lng_partida = lng_partida;
	}

	public String getLat_desejado() {
		return this.lat_desejado;
	}
	public void setLat_desejado(String lat_desejado) {
		this.lat_desejado = lat_desejado;
	}

	public String getLng_desejado() {
		return this.lng_desejado;
	}
	public void setLng_desejado(String lng_desejado) {
		this.lng_desejado = lng_desejado;
	}

	public String getData() {
		return this.data;
	}
	public void setData(String data) {
		this.data = data;
	}

	public String getHora() {
		return this.hora;
	}
	public void setHora(String hora) {
		this.hora = hora;
	}

	/**
	 * This getter drops the underscore that the field name and the other getters keep.
	 */
	public String getTipoPagamento() {
		return this.tipo_pagamento;
	}

	public String getPerc_desconto() {
		return this.perc_desconto;
	}

	public String getCodigo_cupom() {
		return this.codigo_cupom;
	}

	public String getCategoria_id() {
		return this.categoria_id;
	}

	public String getCliente_id() {
		return this.cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getLatlng_paradas() {
		return this.latlng_paradas;
	}
}
