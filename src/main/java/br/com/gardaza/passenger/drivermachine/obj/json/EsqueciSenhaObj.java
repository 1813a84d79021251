/*
 * Request with the sender's user_id and the account login. The setters store the strings as given,
 * with no trimming or checks.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Password reminder for login.
 */
public class EsqueciSenhaObj extends DefaultObj {

	private static final long serialVersionUID = -8836719532611752568L;

	private String user_id;
	private String login;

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
}
