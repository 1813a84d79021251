package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Saves one of the client's addresses, sent as one JSON field; an empty id adds it, otherwise it
 * updates that id. The reply's response carries the saved address's id.
 */
public class TratarEnderecoObj extends DefaultObj {

	private static final long serialVersionUID = 5061524337070254582L;

	private String user_id;
	private MeuEnderecoObj endereco;
	private MeuEnderecoObj response;

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public MeuEnderecoObj getEndereco() {
		return this.endereco;
	}
	public void setEndereco(MeuEnderecoObj endereco) {
		this.endereco = endereco;
	}

	public MeuEnderecoObj getResponse() {
		return this.response;
	}

	/**
	 * A saved address of the client, in the form the address list keeps.
	 */
	public static class MeuEnderecoObj extends ListaEnderecosObj.EnderecoJson {

		private static final long serialVersionUID = -3555639680590801872L;

		private String cliente_id;

		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}
	}
}
