/*
 * Carries a set of values, each stored in a private field and read or written unchanged through
 * its own getter and setter, with no validation or link between fields. An instance is created
 * empty and filled through setters, or created from a map by passing itself to
 * ResourceManager.populateDtoFromMap. The class is Serializable, so all of its fields, including
 * the list held in cursor, are written out with it.
 */
package com.ralnoro.trx.bean;

import commons.mapper.ResourceManager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * There is no equals or hashCode override, so two instances with the same values compare unequal.
 * Fields are unsynchronized, so an instance shared between threads needs outside coordination.
 */
public class DataECommerce implements Serializable {

	/**
	 * This value is fixed at 1L, so a stream written before fields were added or removed still
	 * deserializes. Fields missing from the stream come back null.
	 */
	private static final long serialVersionUID = 1L;

	private Integer idetercero;
	private String nomcompleto;
	private String tipopersona;
	private String fecnacimiento;
	private String tipodocidentidad;
	private String docidentidad;
	private String estadocivil;
	private String telefono;
	private String email;
	private String celular;

	/**
	 * The accessors for this field are getIdeacuero and setIdeacuero, so a map key or copier that
	 * works by property name must use this exact spelling.
	 */
	private Integer ideacuero;
	private String idpmonedacuota;
	private String montocuota;
	private String fechapago;
	private String pago;

	private Integer idetransaccion;
	/**
	 * numorden and coderror are Integers here, while BTransaccion keeps both as Strings. Moving
	 * values between the two classes needs a conversion, and a non-numeric string has no Integer
	 * form.
	 */
	private Integer numorden;
	private Integer coderror;
	private String mensajeerror;
	private String indresultado;
	private String numtarjeta;
	/**
	 * montopago and montocuota are Strings with no numeric type, so arithmetic or ordering on them
	 * needs parsing first.
	 */
	private String montopago;
	private String obstransaccion;
	private String direccion;
	private String pais;

	private String dscproducto;
	private String refexterna;

	private String tokentrx;
	/**
	 * cursor is a raw List, so the compiler checks nothing about its elements and readers must
	 * cast each one. When the object is serialized, the list and every element must themselves be
	 * serializable, or writeObject throws NotSerializableException.
	 */
	private List cursor;

	private String nombreth;
	private String fechatrans;
	private String codautorizacion;
	private String html;
	private String numreferencia;
	private String idptipotarjeta;

	
	
	public DataECommerce() {

	}

	/**
	 * The new instance is passed with the map to ResourceManager.populateDtoFromMap. Any field the
	 * call leaves alone stays null, and an exception from the call propagates to the caller with
	 * no instance returned.
	 */
	public DataECommerce(Map<?, ?> map) throws Exception {

		ResourceManager.populateDtoFromMap(this, map);

	}

	public String getRefexterna() {
		return refexterna;
	}

	public void setRefexterna(String refexterna) {
		this.refexterna = refexterna;
	}

	public String getDscproducto() {
		return dscproducto;
	}

	public void setDscproducto(String dscproducto) {
		this.dscproducto = dscproducto;
	}

	/**
	 * This returns the stored list itself, not a copy, so changes made through the returned
	 * reference show up in this object.
	 */
	public List getCursor() {
		return cursor;
	}

	/**
	 * The caller's list reference is stored without copying, so later changes by the caller are
	 * visible here, and a null argument leaves cursor null.
	 */
	public void setCursor(List cursor) {
		this.cursor = cursor;
	}

	public String getTokentrx() {
		return tokentrx;
	}

	public void setTokentrx(String tokentrx) {
		this.tokentrx = tokentrx;
	}

	public Integer getIdetercero() {
		return idetercero;
	}

	public void setIdetercero(Integer idetercero) {
		this.idetercero = idetercero;
	}

	public String getNomcompleto() {
		return nomcompleto;
	}

	public void setNomcompleto(String nomcompleto) {
		this.nomcompleto = nomcompleto;
	}

	public String getTipopersona() {
		return tipopersona;
	}

	public void setTipopersona(String tipopersona) {
		this.tipopersona = tipopersona;
	}

	public String getFecnacimiento() {
		return fecnacimiento;
	}

	public void setFecnacimiento(String fecnacimiento) {
		this.fecnacimiento = fecnacimiento;
	}

	public String getTipodocidentidad() {
		return tipodocidentidad;
	}

	public void setTipodocidentidad(String tipodocidentidad) {
		this.tipodocidentidad = tipodocidentidad;
	}

	public String getDocidentidad() {
		return docidentidad;
	}

	public void setDocidentidad(String docidentidad) {
		this.docidentidad = docidentidad;
	}

	public String getEstadocivil() {
		return estadocivil;
	}

	public void setEstadocivil(String estadocivil) {
		this.estadocivil = estadocivil;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public Integer getIdeacuero() {
		return ideacuero;
	}

	public void setIdeacuero(Integer ideacuero) {
		this.ideacuero = ideacuero;
	}

	public String getIdpmonedacuota() {
		return idpmonedacuota;
	}

	public void setIdpmonedacuota(String idpmonedacuota) {
		this.idpmonedacuota = idpmonedacuota;
	}

	public String getMontocuota() {
		return montocuota;
	}

	public void setMontocuota(String montocuota) {
		this.montocuota = montocuota;
	}

	public String getFechapago() {
		return fechapago;
	}

	public void setFechapago(String fechapago) {
		this.fechapago = fechapago;
	}

	public String getPago() {
		return pago;
	}

	public void setPago(String pago) {
		this.pago = pago;
	}

	public Integer getIdetransaccion() {
		return idetransaccion;
	}

	public void setIdetransaccion(Integer idetransaccion) {
		this.idetransaccion = idetransaccion;
	}

	public Integer getNumorden() {
		return numorden;
	}

	public void setNumorden(Integer numorden) {
		this.numorden = numorden;
	}

	public Integer getCoderror() {
		return coderror;
	}

	public void setCoderror(Integer coderror) {
		this.coderror = coderror;
	}

	public String getMensajeerror() {
		return mensajeerror;
	}

	public void setMensajeerror(String mensajeerror) {
		this.mensajeerror = mensajeerror;
	}

	public String getIndresultado() {
		return indresultado;
	}

	public void setIndresultado(String indresultado) {
		this.indresultado = indresultado;
	}

	public String getNumtarjeta() {
		return numtarjeta;
	}

	public void setNumtarjeta(String numtarjeta) {
		this.numtarjeta = numtarjeta;
	}

	public String getMontopago() {
		return montopago;
	}

	public void setMontopago(String montopago) {
		this.montopago = montopago;
	}

	public String getObstransaccion() {
		return obstransaccion;
	}

	public void setObstransaccion(String obstransaccion) {
		this.obstransaccion = obstransaccion;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getNombreth() {
		return nombreth;
	}

	public void setNombreth(String nombreth) {
		this.nombreth = nombreth;
	}

	public String getFechatrans() {
		return fechatrans;
	}

	public void setFechatrans(String fechatrans) {
		this.fechatrans = fechatrans;
	}

	public String getCodautorizacion() {
		return codautorizacion;
	}

	public void setCodautorizacion(String codautorizacion) {
		this.codautorizacion = codautorizacion;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getNumreferencia() {
		return numreferencia;
	}

	public void setNumreferencia(String numreferencia) {
		this.numreferencia = numreferencia;
	}

	public String getIdptipotarjeta() {
		return idptipotarjeta;
	}

	public void setIdptipotarjeta(String idptipotarjeta) {
		this.idptipotarjeta = idptipotarjeta;
	}

	
}
