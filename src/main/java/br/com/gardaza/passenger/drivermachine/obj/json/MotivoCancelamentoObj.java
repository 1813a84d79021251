package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Cancellation reasons; only the element type is used.
 */
public class MotivoCancelamentoObj extends DefaultObj {

	private static final long serialVersionUID = -6127921950514143309L;

	/**
	 * A reason; its id is what a cancellation sends as motivo_cancelamento_id.
	 */
	public static class MotivoCancelamento {

		private String id;
		private String motivo;

		public String getMotivo() {
			return this.motivo;
		}
	}
}
