/*
 * Read-only pair of id and name with no setters. It does not extend DefaultObj, so it has no
 * success or error fields.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * A ride category of the brand configuration.
 */
public class CategoriaObj implements Serializable {

	private static final long serialVersionUID = -5792831525534414902L;

	private String id;
	private String nome;

	public String getId() {
		return this.id;
	}

	public String getNome() {
		return this.nome;
	}
}
