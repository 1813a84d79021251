/*
 * Request with the sender's user_id and the id of a saved client card. Because it extends
 * DefaultObj, the reply's success and errors can be read from it.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Deactivates the card cartao_cliente_id.
 */
public class DesativarCartaoObj extends DefaultObj {

	private static final long serialVersionUID = -8013316731208584694L;

	private String user_id;
	private String cartao_cliente_id;

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCartao_cliente_id() {
		return this.cartao_cliente_id;
	}
	public void setCartao_cliente_id(String cartao_cliente_id) {
		this.cartao_cliente_id = cartao_cliente_id;
	}
}
