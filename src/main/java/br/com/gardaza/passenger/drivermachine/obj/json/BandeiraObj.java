package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Reply of the voucher card brands; nothing in it is read.
 */
public class BandeiraObj extends DefaultObj {

	private static final long serialVersionUID = 8284691777122590669L;
}
