package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Reply of the languages; nothing in it is read.
 */
public class IdiomaObj extends DefaultObj {

	private static final long serialVersionUID = 8607741897881551798L;
}
