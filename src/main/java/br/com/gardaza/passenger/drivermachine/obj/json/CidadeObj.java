/*
 * Request that sends uf_id; the same object then holds the reply's city array, where each element
 * is a read-only id and name pair.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Request for the cities of uf_id; the reply lists them in response.
 */
public class CidadeObj extends DefaultObj {

	private static final long serialVersionUID = -1676851185796544775L;

	private String uf_id;
	private CidadeJson[] response;

	public String getUf_id() {
		return this.uf_id;
	}
	public void setUf_id(String uf_id) {
		this.uf_id = uf_id;
	}

	/**
	 * Null until a reply is read into this object; a request built with setUf_id alone has no
	 * response.
	 */
	public CidadeJson[] getResponse() {
		return this.response;
	}

	public static class CidadeJson {

		private String id;
		private String nome;

		public String getId() {
			return this.id;
		}
		public String getNome() {
			return this.nome;
		}
	}
}
