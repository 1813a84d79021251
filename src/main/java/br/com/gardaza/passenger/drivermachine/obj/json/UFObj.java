package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Reply listing the UFs in response: id, sigla (such as "SP") and nome.
 */
public class UFObj extends DefaultObj {

	private static final long serialVersionUID = -4066968965831817339L;

	private UFJson[] response;

	public UFJson[] getResponse() {
		return this.response;
	}

	public static class UFJson {

		private String id;
		private String sigla;
		private String nome;

		public String getId() {
			return this.id;
		}
		public String getSigla() {
			return this.sigla;
		}
		public String getNome() {
			return this.nome;
		}
	}
}
