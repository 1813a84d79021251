/*
 * Asks solicitacao/estimativasCorrida for ride estimates, showing progress while it runs. The
 * EstimativaCorridaObj passed to enviar carries the trip: start and destination coordinates, date
 * and time, payment type, discount percentage, coupon code, category, client and stops.
 * prepareToSend copies each of these into the parameter map under its own key. prepareToReceive
 * returns the reply parsed into a new EstimativaCorridaObj, which replaces the request in objeto.
 */
package br.com.gardaza.passenger.drivermachine.servico;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.json.EstimativaCorridaObj;
import br.com.gardaza.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.gardaza.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EstimativaCorridaService extends CoreCommJ  {
	private static final String URL = "solicitacao/estimativasCorrida";
	private static final String LAT_PARTIDA = "lat_partida";
	private static final String LNG_PARTIDA = "lng_partida";
	private static final String LAT_DESEJADO = "lat_desejado";
	private static final String LNG_DESEJADO = "lng_desejado";
	private static final String HORA = "hora";
	private static final String DATA = "data";
	private static final String TIPO_PAGAMENTO = "tipo_pagamento";
	private static final String PERC_DESCONTO = "perc_desconto";
	private static final String CODIGO_CUPOM = "codigo_cupom";
	private static final String CATEGORIA_ID = "categoria_id";
	private static final String CLIENTE_ID = "cliente_id";
	/**
	 * Key for the stops; the value is handed to addParam exactly as getLatlng_paradas returns it,
	 * with no formatting in this class.
	 */
	private static final String LATLNG_PARADAS = "latlng_paradas";	

	/**
	 * Request object set by enviar, then the parsed estimate once the reply is handled.
	 */
	private EstimativaCorridaObj objeto;

	public EstimativaCorridaService(Context ctx, ICallback capture) {
		super(ctx, capture, URL, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String res) {
		Gson gson = new Gson();

		this.objeto = gson.fromJson(res, EstimativaCorridaObj.class);

		return this.objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		// Every key is added unconditionally, unlike the services that skip empty values, so an
		// estimate without a coupon still passes codigo_cupom to addParam with whatever the getter
		// returns.
		Map<String, Object> paramValues = new HashMap<String, Object>();
		this.addParam(paramValues, LAT_PARTIDA, objeto.getLat_partida());
		this.addParam(paramValues, LNG_PARTIDA, objeto.getLng_partida());
		this.addParam(paramValues, LAT_DESEJADO, objeto.getLat_desejado());
		this.addParam(paramValues, LNG_DESEJADO, objeto.getLng_desejado());
		this.addParam(paramValues, DATA, objeto.getData());
		this.addParam(paramValues, HORA, objeto.getHora());
		this.addParam(paramValues, TIPO_PAGAMENTO, objeto.getTipoPagamento());		
		this.addParam(paramValues, PERC_DESCONTO, objeto.getPerc_desconto());
		this.addParam(paramValues, CODIGO_CUPOM, objeto.getCodigo_cupom());
		this.addParam(paramValues, CATEGORIA_ID, objeto.getCategoria_id());
		this.addParam(paramValues, CLIENTE_ID, objeto.getCliente_id());		
		this.addParam(paramValues, LATLNG_PARADAS, objeto.getLatlng_paradas());

		return paramValues;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		this.objeto = (EstimativaCorridaObj) obj;
		return super.enviar();
	}

}
