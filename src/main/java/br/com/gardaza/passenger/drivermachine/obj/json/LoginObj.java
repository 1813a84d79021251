/*
 * Carries the login credentials out and the client id back. The caller sets user_id, versao, and
 * either login with senha or fb_access_token. response has only a getter, so it is filled from
 * outside this class, and its ClienteJson exposes only cliente_id.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Login by login and senha, or by fb_access_token. The reply's response is the client.
 */
public class LoginObj extends DefaultObj {

	private static final long serialVersionUID = 4955183005244110796L;

	private String user_id;
	private String login;
	private String senha;
	private String fb_access_token;
	private String versao;
	/**
	 * Null until a reply fills it; ClienteSetupObj.carregarFromLoginObj checks it for null before
	 * reading cliente_id.
	 */
	private ClienteJson response;

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin() {
		return this.login;
	}
	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return this.senha;
	}
	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getFb_access_token() {
		return this.fb_access_token;
	}
	public void setFb_access_token(String fb_access_token) {
		this.fb_access_token = fb_access_token;
	}

	public String getVersao() {
		return this.versao;
	}
	public void setVersao(String versao) {
		this.versao = versao;
	}

	public ClienteJson getResponse() {
		return this.response;
	}

	public static class ClienteJson {

		private String cliente_id;

		public String getCliente_id() {
			return this.cliente_id;
		}
	}
}
