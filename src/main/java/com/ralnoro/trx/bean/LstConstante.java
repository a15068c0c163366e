/*
 * Request and result of one constant lookup: a caller sets ideconstante, passes the bean to
 * TransaccionService.obtConstante, and reads the returned rows from cursor, which stays null until
 * the service fills it.
 */
package com.ralnoro.trx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Constante consultada por su ideconstante; cursor recibe las filas que devuelve sp_obt_constante.
 */
public class LstConstante implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ideconstante;
	private List<LstConstanteCursor> cursor;

	public String getIdeconstante() {
		return ideconstante;
	}

	public void setIdeconstante(String ideconstante) {
		this.ideconstante = ideconstante;
	}

	public List<LstConstanteCursor> getCursor() {
		return cursor;
	}

	public void setCursor(List<LstConstanteCursor> cursor) {
		this.cursor = cursor;
	}
}
