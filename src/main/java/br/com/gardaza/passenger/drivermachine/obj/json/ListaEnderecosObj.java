/*
 * Declares the address element type as a static nested Serializable class inside a DefaultObj
 * subclass that has no fields of its own. EnderecoJson keeps an address's text parts, its
 * coordinates, and an id or a place_id. Several of these can only be written here, because they
 * have a setter but no matching getter.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Saved and nearby addresses; only the element type is used.
 */
public class ListaEnderecosObj extends DefaultObj {

	private static final long serialVersionUID = 2201569209096232470L;

	/**
	 * An address: a saved one has an id, a nearby place a place_id.
	 */
	public static class EnderecoJson implements Serializable {

		private static final long serialVersionUID = 3904867601348965326L;

		/**
		 * TratarEnderecoObj.MeuEnderecoObj inherits these fields, so renaming or removing one also
		 * changes that saved-address type.
		 */
		private String id;
		private String apelido;
		private String endereco;
		private String complemento;
		private String bairro;
		private String nome_cidade;
		private String nome_uf;
		/**
		 * These are boxed Doubles, so an unset coordinate stays null instead of reading as 0.0,
		 * which would be a real point.
		 */
		private Double lat;
		private Double lng;
		private String place_id;

		public String getId() {
			return this.id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getApelido() {
			return this.apelido;
		}
		public void setApelido(String apelido) {
			this.apelido = apelido;
		}
		public String getEndereco() {
			return this.endereco;
		}
		public void setEndereco(String endereco) {
			this.endereco = endereco;
		}
		public String getComplemento() {
			return this.complemento;
		}
		public void setBairro(String bairro) {
			this.bairro = bairro;
		}
		public void setNomeCidade(String nome_cidade) {
			this.nome_cidade = nome_cidade;
		}
		public void setNomeUf(String nome_uf) {
			this.nome_uf = nome_uf;
		}
		public void setLat(Double lat) {
			this.lat = lat;
		}
		public void setLng(Double lng) {
			this.lng = lng;
		}
		public void setPlaceId(String place_id) {
			this.place_id = place_id;
		}
	}
}
