/*
 * Holds a card registration request: user and client ids, card number, holder name, expiry month
 * and year and verification code, all as strings, plus the CartaoObj that comes back in response.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteCartoesObj;

public class CadastroCartaoObj extends DefaultObj {

	private static final long serialVersionUID = 1681435898691734838L;

	/**
	 * Unlike the request values in AvaliarTaxistaObj and BandeiraConfiguracaoObj, none of these
	 * fields is transient, so Java serialization of this object carries them along.
	 */
	private String user_id;
	private String cliente_id;
	private String numero_cartao;
	private String nome_portador;
	/**
	 * Month and year are plain strings, so no range or format is checked here; a value such as
	 * "13" is stored as given.
	 */
	private String mes_expiracao;
	private String ano_expiracao;
	private String codigo_verificacao;
	/**
	 * Null until setResponse is called.
	 */
	private ClienteCartoesObj.CartaoObj response;
	
	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCliente_id() {
		return this.cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}
	public ClienteCartoesObj.CartaoObj getResponse() {
		return this.response;
	}
	public void setResponse(ClienteCartoesObj.CartaoObj response) {
		this.response = response;
	}
	public String getCodigo_verificacao() {
		return this.codigo_verificacao;
	}
	public void setCodigo_verificacao(String codigo_verificacao) {
		this.codigo_verificacao = codigo_verificacao;
	}
	public String getAno_expiracao() {
		return this.ano_expiracao;
	}
	public void setAno_expiracao(String ano_expiracao) {
		this.ano_expiracao = ano_expiracao;
	}
	public String getMes_expiracao() {
		return this.mes_expiracao;
	}
	public void setMes_expiracao(String mes_expiracao) {
		this.mes_expiracao = mes_expiracao;
	}
	public String getNome_portador() {
		return this.nome_portador;
	}
	public void setNome_portador(String nome_portador) {
		this.nome_portador = nome_portador;
	}
	public String getNumero_cartao() {
		return this.numero_cartao;
	}
	public void setNumero_cartao(String numero_cartao) {
		this.numero_cartao = numero_cartao;
	}
	
}
