/*
 * Bundles a client registration or update: op picks the operation, Cliente holds the client's
 * fields, and the verification values travel with them. sms_code, fb_access_token and
 * txm_sms_token have getters only, while Cliente has setters only, for cliente_id, nome and senha.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Registers or updates the client (op), sent as one JSON field cliente, with the phone check by
 * sms_code or txm_sms_token, or a Facebook token.
 */
public class TratarPassageiroObj extends DefaultObj {

	private static final long serialVersionUID = 8380320763290151905L;

	/**
	 * A free string; nothing here restricts it to known operations.
	 */
	private String op;
	private String user_id;
	/**
	 * Null until setCliente is called; the getter returns the same object, so setter calls made on
	 * it later change what this request holds.
	 */
	private Cliente cliente;
	private String sms_code;
	private String fb_access_token;
	private String txm_sms_token;
	private String versao;

	public String getOp() {
		return this.op;
	}
	public void setOp(String op) {
		this.op = op;
	}

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public Cliente getCliente() {
		return this.cliente;
	}
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public String getSmsCode() {
		return this.sms_code;
	}

	public String getFb_access_token() {
		return this.fb_access_token;
	}

	public String getTxm_sms_token() {
		return this.txm_sms_token;
	}

	public String getVersao() {
		return this.versao;
	}
	public void setVersao(String versao) {
		this.versao = versao;
	}

	public static class Cliente {

		private String cliente_id;
		private String nome;
		private String email;
		private String telefone;
		private String senha;

		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}
		public void setNome(String nome) {
			this.nome = nome;
		}
		public void setSenha(String senha) {
			this.senha = senha;
		}
	}
}
