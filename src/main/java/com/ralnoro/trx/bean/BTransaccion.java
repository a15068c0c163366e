/*
 * Holds the values of one transaction record as plain mutable state: each private field has one
 * getter and one setter that read and write it directly, with no validation, conversion or link
 * between fields. An instance is created empty and filled through setters, or created from a map
 * by passing itself to ResourceManager.populateDtoFromMap. Two groups of fields sit side by side,
 * a lower-case group and an upper-case group, and several names recur across them. Each field is
 * stored separately, so a value written into one group never shows up in the other. The class
 * implements Serializable, so every instance field is written out with the object.
 */
package com.ralnoro.trx.bean;

import commons.mapper.ResourceManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * There is no equals, hashCode or toString override, so two instances holding identical values are
 * unequal under equals and print as the Object default. Fields are plain and unsynchronized, so an
 * instance shared between threads needs outside coordination.
 */
public class BTransaccion implements Serializable {

	/**
	 * This value is fixed at 1L, so deserialization accepts a stream written by any build of the
	 * class that kept the same value, even after fields are added or removed. Fields missing from
	 * the stream arrive as null, or 0 for the int fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is the lower-case group. Each field here pairs with a camel-case getter and setter
	 * further down, for example usuario with getUsuario and setUsuario.
	 */
	private String usuario;
	private Integer idetransaccion;
	private String idptipotarjeta;
	private String numorden;
	/**
	 * This is held as a BigDecimal, while montofinal below is a String. The class never converts
	 * one into the other, so each must be set on its own.
	 */
	private BigDecimal monto;
	private String direccionip;
	private String idetipomoneda;
	private String lenguajecompra;
	private String coderror;
	private String mensajeerror;
	private String indresultado;
	private String direccionurl;
	private String estadoproceso;
	private String logservicio;
	private String tokentrx;
	private String tipoapp;

	private String tokenvisa;
	private String codcomercio;
	private String codautorizacion;
	private String indautenticacionvci;
	private String indautenticacioneci;
	/**
	 * This is a String, unlike monto, so any arithmetic or numeric comparison first requires
	 * parsing it outside this class.
	 */
	private String montofinal;
	private String obstransaccion;
	private String numtarjeta;
	/**
	 * mesvenctarjeta and aniovenctarjeta are primitive ints, so an instance that never had them
	 * set reports 0 rather than null. A reader cannot tell an absent value from an explicit 0.
	 */
	private int mesvenctarjeta;
	private int aniovenctarjeta;
	private String tipo;
	private String medio;
	private String eticket;
	private String dato_comercio;
	private String ideacuerdo;
	
	private String fechatrans;
	private String numreferencia;
	private String exclusivo;
	private String tarjetapvb;
	
	private String tramaTransaccion;
	private String tramaRespuesta;
	
	private String nombreth;
	/**
	 * This is an Integer, while the upper-case IDECAMPO below is a String. They are separate
	 * fields reached through separate getters, getIdecampo and getIDECAMPO, and setting one never
	 * changes the other.
	 */
	private Integer idecampo;
	private Integer ideregistrobase;
	private Integer numcuotas;
	private BigDecimal montoctaaprox;
	private String transactionid;
	private String urlrespuesta;
	
	
	
	/**
	 * This is the upper-case group. Some of its names repeat names from the group above
	 * (NUMTARJETA, CODCOMERCIO, IDECAMPO) but share no storage with them. Under the JavaBeans
	 * naming rules, getNUMTARJETA yields the property name NUMTARJETA and getNumtarjeta yields
	 * numtarjeta, so code that copies values by property name must match the exact case.
	 */
	private String IDECAMPO;
	private Integer IDEREGISTRO;
	private Integer STSTRANSACCION;
	private String NUMREFRIMAC;
	private String NOMBANCO;
	private String NOMCOMERCIO;
	private String CODCOMERCIO;
	private String CIUDAD;
	private String PAIS;
	private String NUMTARJETA;
	private String NUMTERMINAL;
	private String LOTE;
	private String NUMREFVISA;
	private String NUMAUTORIZACION;
	private String FECTRANSACCION;
	private String HORATRANSACCION;
	private String IDPMONEDA;
	private String MONEDA;
	/**
	 * IMPORTE is a BigDecimal, while MONEDA and IDPMONEDA are Strings. Nothing in the class ties
	 * the amount to either of them.
	 */
	private BigDecimal IMPORTE;
	private String IDPTIPVOUCHER;
	private String MENSAJE;
	private String LABELAPP;
	private String AID;
	private String CT;
	private String VERSIONUTIL;
	private String MENSAJEHOST;
	private String MENSAJEPREMIO;
	
	
	
	

	public String getIDECAMPO() {
		return IDECAMPO;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, which is why the
	 * assignment needs no this. prefix. Renaming the parameter to IDECAMPO would make the line
	 * assign the parameter to itself and leave the field unchanged.
	 */
	public void setIDECAMPO(String iDECAMPO) {
		IDECAMPO = iDECAMPO;
	}

	public Integer getIDEREGISTRO() {
		return IDEREGISTRO;
	}

	public void setIDEREGISTRO(Integer iDEREGISTRO) {
		IDEREGISTRO = iDEREGISTRO;
	}

	public Integer getSTSTRANSACCION() {
		return STSTRANSACCION;
	}

	public void setSTSTRANSACCION(Integer sTSTRANSACCION) {
		STSTRANSACCION = sTSTRANSACCION;
	}

	public String getNUMREFRIMAC() {
		return NUMREFRIMAC;
	}

	public void setNUMREFRIMAC(String nUMREFRIMAC) {
		NUMREFRIMAC = nUMREFRIMAC;
	}

	public String getNOMBANCO() {
		return NOMBANCO;
	}

	public void setNOMBANCO(String nOMBANCO) {
		NOMBANCO = nOMBANCO;
	}

	public String getNOMCOMERCIO() {
		return NOMCOMERCIO;
	}

	public void setNOMCOMERCIO(String nOMCOMERCIO) {
		NOMCOMERCIO = nOMCOMERCIO;
	}

	public String getCODCOMERCIO() {
		return CODCOMERCIO;
	}

	public void setCODCOMERCIO(String cODCOMERCIO) {
		CODCOMERCIO = cODCOMERCIO;
	}

	public String getCIUDAD() {
		return CIUDAD;
	}

	public void setCIUDAD(String cIUDAD) {
		CIUDAD = cIUDAD;
	}

	public String getPAIS() {
		return PAIS;
	}

	public void setPAIS(String pAIS) {
		PAIS = pAIS;
	}

	/**
	 * This getter is separate from getNumtarjeta. Writing through setNUMTARJETA leaves numtarjeta
	 * untouched, and writing through setNumtarjeta leaves NUMTARJETA untouched.
	 */
	public String getNUMTARJETA() {
		return NUMTARJETA;
	}

	public void setNUMTARJETA(String nUMTARJETA) {
		NUMTARJETA = nUMTARJETA;
	}

	public String getNUMTERMINAL() {
		return NUMTERMINAL;
	}

	public void setNUMTERMINAL(String nUMTERMINAL) {
		NUMTERMINAL = nUMTERMINAL;
	}

	public String getLOTE() {
		return LOTE;
	}

	public void setLOTE(String lOTE) {
		LOTE = lOTE;
	}

	public String getNUMREFVISA() {
		return NUMREFVISA;
	}

	public void setNUMREFVISA(String nUMREFVISA) {
		NUMREFVISA = nUMREFVISA;
	}

	public String getNUMAUTORIZACION() {
		return NUMAUTORIZACION;
	}

	public void setNUMAUTORIZACION(String nUMAUTORIZACION) {
		NUMAUTORIZACION = nUMAUTORIZACION;
	}

	public String getFECTRANSACCION() {
		return FECTRANSACCION;
	}

	public void setFECTRANSACCION(String fECTRANSACCION) {
		FECTRANSACCION = fECTRANSACCION;
	}

	public String getHORATRANSACCION() {
		return HORATRANSACCION;
	}

	public void setHORATRANSACCION(String hORATRANSACCION) {
		HORATRANSACCION = hORATRANSACCION;
	}

	public String getIDPMONEDA() {
		return IDPMONEDA;
	}

	public void setIDPMONEDA(String iDPMONEDA) {
		IDPMONEDA = iDPMONEDA;
	}

	public String getMONEDA() {
		return MONEDA;
	}

	public void setMONEDA(String mONEDA) {
		MONEDA = mONEDA;
	}

	public BigDecimal getIMPORTE() {
		return IMPORTE;
	}

	public void setIMPORTE(BigDecimal iMPORTE) {
		IMPORTE = iMPORTE;
	}

	public String getIDPTIPVOUCHER() {
		return IDPTIPVOUCHER;
	}

	public void setIDPTIPVOUCHER(String iDPTIPVOUCHER) {
		IDPTIPVOUCHER = iDPTIPVOUCHER;
	}

	public String getMENSAJE() {
		return MENSAJE;
	}

	public void setMENSAJE(String mENSAJE) {
		MENSAJE = mENSAJE;
	}

	public String getLABELAPP() {
		return LABELAPP;
	}

	public void setLABELAPP(String lABELAPP) {
		LABELAPP = lABELAPP;
	}

	public String getAID() {
		return AID;
	}

	public void setAID(String aID) {
		AID = aID;
	}

	public String getCT() {
		return CT;
	}

	public void setCT(String cT) {
		CT = cT;
	}

	public String getVERSIONUTIL() {
		return VERSIONUTIL;
	}

	public void setVERSIONUTIL(String vERSIONUTIL) {
		VERSIONUTIL = vERSIONUTIL;
	}

	public String getMENSAJEHOST() {
		return MENSAJEHOST;
	}

	public void setMENSAJEHOST(String mENSAJEHOST) {
		MENSAJEHOST = mENSAJEHOST;
	}

	public String getMENSAJEPREMIO() {
		return MENSAJEPREMIO;
	}

	public void setMENSAJEPREMIO(String mENSAJEPREMIO) {
		MENSAJEPREMIO = mENSAJEPREMIO;
	}

	/**
	 * This constructor leaves every reference field null and the two int fields 0. The object is
	 * then filled through setters.
	 */
	public BTransaccion() {

	}

	/**
	 * The still-empty instance is passed with the map to ResourceManager.populateDtoFromMap after
	 * all field defaults are in place, so any field the call does not write stays null or 0. An
	 * exception from that call propagates to the caller and no instance is returned.
	 */
	public BTransaccion(Map<?, ?> map) throws Exception {

		ResourceManager.populateDtoFromMap(this, map);

	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public Integer getIdetransaccion() {
		return idetransaccion;
	}

	public void setIdetransaccion(Integer idetransaccion) {
		this.idetransaccion = idetransaccion;
	}

	public String getIdptipotarjeta() {
		return idptipotarjeta;
	}

	public void setIdptipotarjeta(String idptipotarjeta) {
		this.idptipotarjeta = idptipotarjeta;
	}

	public String getNumorden() {
		return numorden;
	}

	public void setNumorden(String numorden) {
		this.numorden = numorden;
	}

	public BigDecimal getMonto() {
		return monto;
	}

	public void setMonto(BigDecimal monto) {
		this.monto = monto;
	}

	public String getDireccionip() {
		return direccionip;
	}

	public void setDireccionip(String direccionip) {
		this.direccionip = direccionip;
	}

	public String getIdetipomoneda() {
		return idetipomoneda;
	}

	public void setIdetipomoneda(String idetipomoneda) {
		this.idetipomoneda = idetipomoneda;
	}

	public String getLenguajecompra() {
		return lenguajecompra;
	}

	public void setLenguajecompra(String lenguajecompra) {
		this.lenguajecompra = lenguajecompra;
	}

	public String getCoderror() {
		return coderror;
	}

	public void setCoderror(String coderror) {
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

	public String getDireccionurl() {
		return direccionurl;
	}

	public void setDireccionurl(String direccionurl) {
		this.direccionurl = direccionurl;
	}

	public String getEstadoproceso() {
		return estadoproceso;
	}

	public void setEstadoproceso(String estadoproceso) {
		this.estadoproceso = estadoproceso;
	}

	public String getTokenvisa() {
		return tokenvisa;
	}

	public void setTokenvisa(String tokenvisa) {
		this.tokenvisa = tokenvisa;
	}

	public String getCodcomercio() {
		return codcomercio;
	}

	public String getIdeacuerdo() {
		return ideacuerdo;
	}

	public void setIdeacuerdo(String ideacuerdo) {
		this.ideacuerdo = ideacuerdo;
	}

	/**
	 * This setter writes only the lower-case codcomercio. The upper-case CODCOMERCIO is written
	 * through setCODCOMERCIO.
	 */
	public void setCodcomercio(String codcomercio) {
		this.codcomercio = codcomercio;
	}

	public String getTokentrx() {
		return tokentrx;
	}

	public void setTokentrx(String tokentrx) {
		this.tokentrx = tokentrx;
	}

	public String getLogservicio() {
		return logservicio;
	}

	public void setLogservicio(String logservicio) {
		this.logservicio = logservicio;
	}

	public String getNumtarjeta() {
		return numtarjeta;
	}

	public void setNumtarjeta(String numtarjeta) {
		this.numtarjeta = numtarjeta;
	}

	/**
	 * This returns 0 until a value is set. The class applies no range to the month, so 0 or 13 is
	 * returned exactly as stored.
	 */
	public int getMesvenctarjeta() {
		return mesvenctarjeta;
	}

	/**
	 * The parameter is a primitive int, so passing a null Integer throws NullPointerException
	 * during unboxing before this body runs.
	 */
	public void setMesvenctarjeta(int mesvenctarjeta) {
		this.mesvenctarjeta = mesvenctarjeta;
	}

	public int getAniovenctarjeta() {
		return aniovenctarjeta;
	}

	public void setAniovenctarjeta(int aniovenctarjeta) {
		this.aniovenctarjeta = aniovenctarjeta;
	}

	public String getCodautorizacion() {
		return codautorizacion;
	}

	public void setCodautorizacion(String codautorizacion) {
		this.codautorizacion = codautorizacion;
	}

	public String getIndautenticacionvci() {
		return indautenticacionvci;
	}

	public void setIndautenticacionvci(String indautenticacionvci) {
		this.indautenticacionvci = indautenticacionvci;
	}

	public String getIndautenticacioneci() {
		return indautenticacioneci;
	}

	public void setIndautenticacioneci(String indautenticacioneci) {
		this.indautenticacioneci = indautenticacioneci;
	}

	public String getMontofinal() {
		return montofinal;
	}

	public void setMontofinal(String montofinal) {
		this.montofinal = montofinal;
	}

	public String getObstransaccion() {
		return obstransaccion;
	}

	public void setObstransaccion(String obstransaccion) {
		this.obstransaccion = obstransaccion;
	}

	public String getTipoapp() {
		return tipoapp;
	}

	public void setTipoapp(String tipoapp) {
		this.tipoapp = tipoapp;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getMedio() {
		return medio;
	}

	public void setMedio(String medio) {
		this.medio = medio;
	}

	public String getEticket() {
		return eticket;
	}

	public void setEticket(String eticket) {
		this.eticket = eticket;
	}

	public String getDato_comercio() {
		return dato_comercio;
	}

	public void setDato_comercio(String dato_comercio) {
		this.dato_comercio = dato_comercio;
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

	public String getNumreferencia() {
		return numreferencia;
	}

	public void setNumreferencia(String numreferencia) {
		this.numreferencia = numreferencia;
	}

	public Integer getIdecampo() {
		return idecampo;
	}

	public void setIdecampo(Integer idecampo) {
		this.idecampo = idecampo;
	}

	public Integer getIderegistrobase() {
		return ideregistrobase;
	}

	public void setIderegistrobase(Integer ideregistrobase) {
		this.ideregistrobase = ideregistrobase;
	}

	public Integer getNumcuotas() {
		return numcuotas;
	}

	public void setNumcuotas(Integer numcuotas) {
		this.numcuotas = numcuotas;
	}

	public BigDecimal getMontoctaaprox() {
		return montoctaaprox;
	}

	public void setMontoctaaprox(BigDecimal montoctaaprox) {
		this.montoctaaprox = montoctaaprox;
	}

	public String getTransactionid() {
		return transactionid;
	}

	public void setTransactionid(String transactionid) {
		this.transactionid = transactionid;
	}

	public String getUrlrespuesta() {
		return urlrespuesta;
	}

	public void setUrlrespuesta(String urlrespuesta) {
		this.urlrespuesta = urlrespuesta;
	}

	public String getExclusivo() {
		return exclusivo;
	}

	public void setExclusivo(String exclusivo) {
		this.exclusivo = exclusivo;
	}

	public String getTarjetapvb() {
		return tarjetapvb;
	}

	public void setTarjetapvb(String tarjetapvb) {
		this.tarjetapvb = tarjetapvb;
	}

	/**
	 * tramaTransaccion and tramaRespuesta are kept exactly as given. Nothing in this class parses
	 * or inspects their content.
	 */
	public String getTramaTransaccion() {
		return tramaTransaccion;
	}

	public void setTramaTransaccion(String tramaTransaccion) {
		this.tramaTransaccion = tramaTransaccion;
	}

	public String getTramaRespuesta() {
		return tramaRespuesta;
	}

	public void setTramaRespuesta(String tramaRespuesta) {
		this.tramaRespuesta = tramaRespuesta;
	}


	
	

}
