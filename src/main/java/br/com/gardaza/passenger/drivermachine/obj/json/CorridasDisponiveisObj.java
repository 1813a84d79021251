package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Rides open to drivers; only the element type is used.
 */
public class CorridasDisponiveisObj extends DefaultObj {

	private static final long serialVersionUID = -4916451986531934734L;

	public static class CorridaJson implements Serializable {

		private static final long serialVersionUID = 5358139068246867751L;
	}
}
