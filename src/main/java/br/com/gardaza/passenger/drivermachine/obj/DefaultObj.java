package br.com.gardaza.passenger.drivermachine.obj;

import java.io.Serializable;

/**
 * Envelope of every reply: success, plus erros and validationErrors, which stay null unless the
 * server sends them.
 */
public class DefaultObj implements Serializable {

	private static final long serialVersionUID = 4417310273862350191L;

	private boolean success;
	private String[] erros;
	private ValidationError[] validationErrors;

	public boolean isSuccess() {
		return this.success;
	}

	public String[] getErros() {
		return this.erros;
	}

	public ValidationError[] getValidationErrors() {
		return this.validationErrors;
	}

	public static class ValidationError implements Serializable {

		private static final long serialVersionUID = -2946005161541736327L;

		private String field;
		private String message;

		public String getField() {
			return this.field;
		}

		public String getMessage() {
			return this.message;
		}
	}
}
