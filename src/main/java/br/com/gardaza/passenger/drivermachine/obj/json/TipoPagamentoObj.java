package br.com.gardaza.passenger.drivermachine.obj.json;

import android.content.Context;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * A payment type of the brand configuration; tipo is one of the codes below.
 */
public class TipoPagamentoObj implements Serializable {

	private static final long serialVersionUID = -2474017701925617712L;

	public static final String DINHEIRO = "dinheiro";
	public static final String CREDITO = "credito";
	public static final String DEBITO = "debito";
	public static final String E_TICKET = "eticket";
	public static final String VOUCHER = "voucher";
	public static final String CARTAO_APP = "cartao_app";

	private String tipo;

	public String getTipo() {
		return this.tipo;
	}

	public boolean isTipo(String tipo) {
		return tipo.equals(this.tipo);
	}

	/**
	 * A discount offered with this payment type: perc_desconto percent, and how many drivers take
	 * it (null when unknown).
	 */
	public static class DescontoObj implements Serializable {

		private static final long serialVersionUID = -5175664221736150951L;

		private double perc_desconto;
		private Integer qtd_motoristas;

		public double getPerc_desconto() {
			return this.perc_desconto;
		}

		public Integer getQtd_motoristas() {
			return this.qtd_motoristas;
		}

		/**
		 * The percentage in the context's locale, such as "12,5%" in Portuguese.
		 */
		public String getDescontoString(Context context) {
			return NumberFormat.getNumberInstance(context.getResources().getConfiguration().locale)
					.format(this.perc_desconto) + "%";
		}
	}
}
