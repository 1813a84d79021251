/*
 * Carries the user id and the coupon code for a redemption. The accessors use camelCase
 * (getCodigoCupom) while the field stays codigo_cupom. ResgatarCupomJson declares no members.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Redeems the coupon codigo_cupom (sent as codigo_cupom).
 */
public class ResgatarCupomObj extends DefaultObj {

	private static final long serialVersionUID = -6193070689488556265L;

	private String user_id;
	private String codigo_cupom;

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCodigoCupom() {
		return this.codigo_cupom;
	}
	public void setCodigoCupom(String codigo_cupom) {
		this.codigo_cupom = codigo_cupom;
	}

	/**
	 * A redeemed coupon.
	 */
	public static class ResgatarCupomJson {
	}
}
