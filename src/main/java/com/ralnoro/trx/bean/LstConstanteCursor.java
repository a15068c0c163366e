/*
 * Serializable holder for one constant row, with every column kept as a String, so any numeric or
 * typed value in valor must be converted by whoever reads it.
 */
package com.ralnoro.trx.bean;

import java.io.Serializable;

/**
 * Una fila de sp_obt_constante, numerada en indexrow.
 */
public class LstConstanteCursor implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Row position as text; the service test expects "1" for the first row returned for a
	 * constant.
	 */
	private String indexrow;
	private String ideconstante;
	private String dscconstante;
	private String idptipodato;
	/**
	 * Stored as raw text whatever idptipodato says.
	 */
	private String valor;

	public String getIndexrow() {
		return indexrow;
	}

	public void setIndexrow(String indexrow) {
		this.indexrow = indexrow;
	}

	public String getIdeconstante() {
		return ideconstante;
	}

	public void setIdeconstante(String ideconstante) {
		this.ideconstante = ideconstante;
	}

	public String getDscconstante() {
		return dscconstante;
	}

	public void setDscconstante(String dscconstante) {
		this.dscconstante = dscconstante;
	}

	public String getIdptipodato() {
		return idptipodato;
	}

	public void setIdptipodato(String idptipodato) {
		this.idptipodato = idptipodato;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
