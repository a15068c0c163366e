package com.ralnoro.trx.bean;

import java.io.Serializable;

/**
 * Una fila de sp_lst_parametro2, llenada por nombre de columna.
 */
public class ListaParametroCursor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
