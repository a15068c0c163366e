/*
 * Calls Oracle stored procedures through JDBC to save payment transactions and their vouchers and
 * to read e-commerce data, constants and error descriptions. Each method builds a "{call
 * schema.package.procedure(...)}" string from a schema prefix read from the configuracion bundle
 * and binds values taken from a bean. After executing, it either copies out-parameters back into
 * that bean, stores a cursor-derived list on the bean, or returns a value. The caller supplies and
 * keeps the Connection, and each method closes only its own statement and cursor. SQL errors are
 * rethrown as unchecked RuntimeExceptions that wrap the original SQLException.
 */
package com.ralnoro.trx.dao.daoimp;

import com.ralnoro.trx.bean.BTransaccion;
import com.ralnoro.trx.bean.DataECommerce;
import com.ralnoro.trx.bean.ListaParametroCursor;
import com.ralnoro.trx.bean.LstConstante;
import com.ralnoro.trx.bean.LstConstanteCursor;
import com.ralnoro.trx.dao.TransaccionDao;

import commons.mapper.Utils;
import commons.util.JdbcHelper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;

/* POR CADA ENTITY UNA IMPLEMENTACION DAO */
public class TransaccionDaoImp implements TransaccionDao {

	private static Logger logger = Logger.getLogger(TransaccionDaoImp.class.getName());
	/**
	 * Loaded when the class is initialised; if the configuracion bundle cannot be found,
	 * ResourceBundle.getBundle throws MissingResourceException and the class cannot be used at
	 * all.
	 */
	private static final ResourceBundle resources = ResourceBundle.getBundle("configuracion");
	/**
	 * Shared instance created lazily by getInstance and reused by every later call.
	 */
	private static TransaccionDaoImp instance = null;
	/**
	 * Schema prefix with a trailing dot, placed before PQ_IAA_TRANSACCION in call strings;
	 * assigned only in the constructor, so it stays null until getInstance has built the instance.
	 */
	private static String  OWNER;
	/**
	 * Same kind of dotted prefix, used before PQ_IAA_COMUN by obtConstante and obtDescErrorVisa.
	 */
	private static String  OWNER_COMUN;
	
	/**
	 * Reads both schema names and appends "." so they can be concatenated straight in front of a
	 * package name; a missing key makes getString throw MissingResourceException and no instance
	 * is created.
	 */
	private TransaccionDaoImp() {
		TransaccionDaoImp.OWNER = new StringBuilder().append(resources.getString("owner.esquema.finanzas")).append(".").toString();
		TransaccionDaoImp.OWNER_COMUN = new StringBuilder().append(resources.getString("owner.esquema.comunes")).append(".").toString();
	}
	
	/**
	 * The first call builds the instance and fills the static prefixes; later calls return the
	 * same object without rereading the bundle.
	 */
	public static TransaccionDaoImp getInstance() {
    	if (TransaccionDaoImp.instance == null)
    		TransaccionDaoImp.instance = new TransaccionDaoImp();

    	return TransaccionDaoImp.instance;
    }
	
	public Long save(Connection conn, Object entity) {
		return null;
	}

	public void update(Connection conn, Object entity) {
	}

	public void delete(Connection conn, Object entity) {
	}
	
	public Object findById(Connection conn, Object id) {
		return null;
	}

	public List findByFiltro(Connection conn, Map filtro) {
		return null;
	}
	public List findAll() {
		return null;
	}
	
	/**
	 * Saves one transaction through sp_mnt_trs_transaccion and writes the procedure's returned
	 * transaction id and order number back into obj, so the caller reads the results from the bean
	 * it passed in.
	 */
	public void mntGrabarTransaccion(Connection conn, BTransaccion obj) {
		CallableStatement call  = null;
		
		// The same message goes to the info log, standard output and the debug log; card number
		// and token pass through enmascarar so only their last four characters appear.
		logger.info(new StringBuilder().append("CALL INFO: ").append("PQ_IAA_TRANSACCION.sp_mnt_trs_transaccion").append(": ").append( "a_estadoproceso").append(": ").append( obj.getEstadoproceso()).append( "a_idetransaccion").append(": ").append( obj.getIdetransaccion()).append( "a_numorden").append(": ").append( obj.getNumorden()).append( "a_numtarjeta").append(": ").append( enmascarar(obj.getNumtarjeta())).append( "a_tokentrx").append(": ").append( enmascarar(obj.getTokentrx())).append( "a_montofinal").append(": ").append( obj.getMontofinal()).append( "a_obstransaccion").append(": ").append( obj.getObstransaccion()).append( "a_tipo").append(": ").append( obj.getTipo()).append( "a_medio").append(": ").append( obj.getMedio()).append( "a_nombreth").append(": ").append( obj.getNombreth()).append( "a_fechatrans").append(": ").append( obj.getFechatrans()).append( "a_numreferencia").append(": ").append( obj.getNumreferencia()).append( "a_usuario").append(": ").append( obj.getUsuario()).append( "a_idecampo").append( obj.getIdecampo()).append( "a_ideideregistrobase").append( obj.getIderegistrobase()).append( "a_urlrespuesta").append( obj.getUrlrespuesta()).toString());
		System.out.println(new StringBuilder().append("CALL INFO: ").append("PQ_IAA_TRANSACCION.sp_mnt_trs_transaccion").append(": ").append( "a_estadoproceso").append(": ").append( obj.getEstadoproceso()).append( "a_idetransaccion").append(": ").append( obj.getIdetransaccion()).append( "a_numorden").append(": ").append( obj.getNumorden()).append( "a_numtarjeta").append(": ").append( enmascarar(obj.getNumtarjeta())).append( "a_tokentrx").append(": ").append( enmascarar(obj.getTokentrx())).append( "a_montofinal").append(": ").append( obj.getMontofinal()).append( "a_obstransaccion").append(": ").append( obj.getObstransaccion()).append( "a_tipo").append(": ").append( obj.getTipo()).append( "a_medio").append(": ").append( obj.getMedio()).append( "a_nombreth").append(": ").append( obj.getNombreth()).append( "a_fechatrans").append(": ").append( obj.getFechatrans()).append( "a_numreferencia").append(": ").append( obj.getNumreferencia()).append( "a_usuario").append(": ").append( obj.getUsuario()).append( "a_idecampo").append( obj.getIdecampo()).append( "a_ideideregistrobase").append( obj.getIderegistrobase()).append( "a_urlrespuesta").append( obj.getUrlrespuesta()).toString());
		logger.debug(new StringBuilder().append("CALL DEBUG: ").append("PQ_IAA_TRANSACCION.sp_mnt_trs_transaccion").append(": ").append( "a_estadoproceso").append(": ").append( obj.getEstadoproceso()).append( "a_idetransaccion").append(": ").append( obj.getIdetransaccion()).append( "a_numorden").append(": ").append( obj.getNumorden()).append( "a_numtarjeta").append(": ").append( enmascarar(obj.getNumtarjeta())).append( "a_tokentrx").append(": ").append( enmascarar(obj.getTokentrx())).append( "a_montofinal").append(": ").append( obj.getMontofinal()).append( "a_obstransaccion").append(": ").append( obj.getObstransaccion()).append( "a_tipo").append(": ").append( obj.getTipo()).append( "a_medio").append(": ").append( obj.getMedio()).append( "a_nombreth").append(": ").append( obj.getNombreth()).append( "a_fechatrans").append(": ").append( obj.getFechatrans()).append( "a_numreferencia").append(": ").append( obj.getNumreferencia()).append( "a_usuario").append(": ").append( obj.getUsuario()).append( "a_idecampo").append( obj.getIdecampo()).append( "a_ideideregistrobase").append( obj.getIderegistrobase()).append( "a_urlrespuesta").append( obj.getUrlrespuesta()).toString());
		try {
			// The three placeholder groups give 10 + 10 + 9 = 29 markers, which must match
			// positions 1 to 29 bound below; adding a procedure argument means changing both the
			// string and the bindings.
			String stmtCall =  new StringBuilder().append("{call ").append(TransaccionDaoImp.OWNER).append("PQ_IAA_TRANSACCION.sp_mnt_trs_transaccion").append("(?,?,?,?,?,?,?,?,?,?,").append(" ?,?,?,?,?,?,?,?,?,?,").append(" ?,?,?,?,?,?,?,?,?)}").toString();
			call   = conn.prepareCall(stmtCall);
			// Positions 1 and 2 are in/out: the current id and order number are sent, and the
			// procedure's values replace them after execute.
			JdbcHelper.setInt(call, 1, obj.getIdetransaccion());
			call.registerOutParameter(1, Types.NUMERIC);
			JdbcHelper.setString(call, 2, obj.getNumorden());
			call.registerOutParameter(2, Types.VARCHAR);
			JdbcHelper.setBigDecimal(call, 3, obj.getMonto());
			JdbcHelper.setString(call, 4, obj.getIdptipotarjeta());
			JdbcHelper.setString(call, 5, obj.getIdetipomoneda());
			JdbcHelper.setString(call, 6, obj.getDireccionip());
			JdbcHelper.setString(call, 7, obj.getCoderror());
			
			// Messages longer than 400 characters are cut to their first 400 before binding, and
			// the shortened text is also stored back into obj; for example a 450-character message
			// leaves obj holding 400 characters. Null or shorter messages pass unchanged.
			if (obj.getMensajeerror() != null && obj.getMensajeerror().length() > 400)
				obj.setMensajeerror(obj.getMensajeerror().substring(0, 400));
			JdbcHelper.setString(call, 8, obj.getMensajeerror());
			JdbcHelper.setString(call, 9, obj.getIndresultado());
			JdbcHelper.setString(call, 10, obj.getDireccionurl());
			JdbcHelper.setString(call, 11, obj.getEstadoproceso());
			JdbcHelper.setString(call, 12, obj.getNumtarjeta());
			JdbcHelper.setInt(call, 13, obj.getMesvenctarjeta());
			JdbcHelper.setInt(call, 14, obj.getAniovenctarjeta());
			JdbcHelper.setString(call, 15, obj.getTokentrx());
			JdbcHelper.setString(call, 16, obj.getCodautorizacion());
			JdbcHelper.setString(call, 17, obj.getIndautenticacionvci());
			JdbcHelper.setString(call, 18, obj.getIndautenticacioneci());
			JdbcHelper.setString(call, 19, obj.getMontofinal());
			JdbcHelper.setString(call, 20, obj.getObstransaccion());
			JdbcHelper.setString(call, 21, obj.getTipo());
			JdbcHelper.setString(call, 22, obj.getMedio());
			JdbcHelper.setString(call, 23, obj.getNombreth());
			JdbcHelper.setString(call, 24, obj.getFechatrans());
			JdbcHelper.setString(call, 25, obj.getNumreferencia());
			JdbcHelper.setString(call, 26, obj.getUsuario());
			JdbcHelper.setInt(call, 27, obj.getIdecampo());
			JdbcHelper.setInt(call, 28, obj.getIderegistrobase()); 
			JdbcHelper.setString(call, 29, obj.getUrlrespuesta());
			// Nothing here commits; committing or rolling back is left to whoever owns the
			// connection.
			call.execute();
		
		
			// Under JDBC, getInt returns 0 when the out value is SQL NULL, so a null id from the
			// procedure shows up here as 0.
			obj.setIdetransaccion(new Integer(call.getInt(1)));
			obj.setNumorden(new String(call.getString(2)));  
	
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			// The message is the SQLException's toString text and the original is kept as the
			// cause, so callers need not declare SQLException.
			throw new RuntimeException(new StringBuilder().append(sqlex).toString(), sqlex);
			
		} finally {
			// Only the statement is handed to JdbcHelper.close; the connection is not passed, so
			// it stays open for the caller.
			JdbcHelper.close(null, call, null, null, null);
		}
	
	}
	

	/**
	 * Saves the voucher details of a transaction through sp_mnt_trs_transaccion_voucher and writes
	 * the id returned in position 1 back into obj.
	 */
	public void mntGrabarTransaccionVoucher(Connection conn, BTransaccion obj) {
		CallableStatement call  = null;
		
		// As in mntGrabarTransaccion, the message is written three times and only the card number
		// is masked.
		logger.info(new StringBuilder().append("CALL INFO: ").append("PQ_IAA_TRANSACCION.sp_mnt_trs_transaccion_voucher").append(": ").append("a_IDECAMPO").append(": ").append(obj.getIDECAMPO()).append("a_IDEREGISTRO").append(": ").append(obj.getIDEREGISTRO()).append("a_STSTRANSACCION").append(": ").append(obj.getSTSTRANSACCION()).append("a_NUMREFRIMAC").append(": ").append(obj.getNUMREFRIMAC()).append("a_NOMBANCO").append(": ").append(obj.getNOMBANCO()).append("a_NOMCOMERCIO").append(": ").append(obj.getNOMCOMERCIO()).append("a_CODCOMERCIO").append(": ").append(obj.getCODCOMERCIO()).append("a_CIUDAD").append(": ").append(obj.getCIUDAD()).append("a_PAIS").append(": ").append(obj.getPAIS()).append("a_NUMTARJETA").append(": ").append(enmascarar(obj.getNUMTARJETA())).append("a_NUMTERMINAL").append(": ").append(obj.getNUMTERMINAL()).append("a_LOTE").append(": ").append(obj.getLOTE()).append("a_NUMREFVISA").append(": ").append(obj.getNUMREFVISA()).append("a_NUMAUTORIZACION").append(": ").append(obj.getNUMAUTORIZACION()).append("a_FECTRANSACCION").append(": ").append(obj.getFECTRANSACCION()).append("a_HORATRANSACCION").append(": ").append(obj.getHORATRANSACCION()).append("a_IDPMONEDA").append(obj.getIDPMONEDA()).append("a_MONEDA").append(obj.getMONEDA()).append("a_IMPORTE").append(obj.getIMPORTE()).append("a_IDPTIPVOUCHER").append(obj.getIDPTIPVOUCHER()).append("a_MENSAJE").append(obj.getMENSAJE()).append("a_LABELAPP").append(obj.getLABELAPP()).append("a_AID").append(obj.getAID()).append("a_CT").append(obj.getCT()).append("a_VERSIONUTIL").append(obj.getVERSIONUTIL()).append("a_MENSAJEHOST").append(obj.getMENSAJEHOST()).append("a_MENSAJEPREMIO").append(obj.getMENSAJEPREMIO()).append("a_NUMCUOTAS").append(obj.getNumcuotas()).append("a_MONTOCTAAPROX").append(obj.getMontoctaaprox()).append("a_TRANSACTIONID").append(obj.getTransactionid()).append("a_usuario").append(obj.getUsuario()).toString());
		System.out.println(new StringBuilder().append("CALL INFO: ").append("PQ_IAA_TRANSACCION.sp_mnt_trs_transaccion_voucher").append(": ").append("a_IDECAMPO").append(": ").append(obj.getIDECAMPO()).append("a_IDEREGISTRO").append(": ").append(obj.getIDEREGISTRO()).append("a_STSTRANSACCION").append(": ").append(obj.getSTSTRANSACCION()).append("a_NUMREFRIMAC").append(": ").append(obj.getNUMREFRIMAC()).append("a_NOMBANCO").append(": ").append(obj.getNOMBANCO()).append("a_NOMCOMERCIO").append(": ").append(obj.getNOMCOMERCIO()).append("a_CODCOMERCIO").append(": ").append(obj.getCODCOMERCIO()).append("a_CIUDAD").append(": ").append(obj.getCIUDAD()).append("a_PAIS").append(": ").append(obj.getPAIS()).append("a_NUMTARJETA").append(": ").append(enmascarar(obj.getNUMTARJETA())).append("a_NUMTERMINAL").append(": ").append(obj.getNUMTERMINAL()).append("a_LOTE").append(": ").append(obj.getLOTE()).append("a_NUMREFVISA").append(": ").append(obj.getNUMREFVISA()).append("a_NUMAUTORIZACION").append(": ").append(obj.getNUMAUTORIZACION()).append("a_FECTRANSACCION").append(": ").append(obj.getFECTRANSACCION()).append("a_HORATRANSACCION").append(": ").append(obj.getHORATRANSACCION()).append("a_IDPMONEDA").append(obj.getIDPMONEDA()).append("a_MONEDA").append(obj.getMONEDA()).append("a_IMPORTE").append(obj.getIMPORTE()).append("a_IDPTIPVOUCHER").append(obj.getIDPTIPVOUCHER()).append("a_MENSAJE").append(obj.getMENSAJE()).append("a_LABELAPP").append(obj.getLABELAPP()).append("a_AID").append(obj.getAID()).append("a_CT").append(obj.getCT()).append("a_VERSIONUTIL").append(obj.getVERSIONUTIL()).append("a_MENSAJEHOST").append(obj.getMENSAJEHOST()).append("a_MENSAJEPREMIO").append(obj.getMENSAJEPREMIO()).append("a_NUMCUOTAS").append(obj.getNumcuotas()).append("a_MONTOCTAAPROX").append(obj.getMontoctaaprox()).append("a_TRANSACTIONID").append(obj.getTransactionid()).append("a_usuario").append(obj.getUsuario()).toString());
		logger.debug(new StringBuilder().append("CALL INFO: ").append("PQ_IAA_TRANSACCION.sp_mnt_trs_transaccion_voucher").append(": ").append("a_IDECAMPO").append(": ").append(obj.getIDECAMPO()).append("a_IDEREGISTRO").append(": ").append(obj.getIDEREGISTRO()).append("a_STSTRANSACCION").append(": ").append(obj.getSTSTRANSACCION()).append("a_NUMREFRIMAC").append(": ").append(obj.getNUMREFRIMAC()).append("a_NOMBANCO").append(": ").append(obj.getNOMBANCO()).append("a_NOMCOMERCIO").append(": ").append(obj.getNOMCOMERCIO()).append("a_CODCOMERCIO").append(": ").append(obj.getCODCOMERCIO()).append("a_CIUDAD").append(": ").append(obj.getCIUDAD()).append("a_PAIS").append(": ").append(obj.getPAIS()).append("a_NUMTARJETA").append(": ").append(enmascarar(obj.getNUMTARJETA())).append("a_NUMTERMINAL").append(": ").append(obj.getNUMTERMINAL()).append("a_LOTE").append(": ").append(obj.getLOTE()).append("a_NUMREFVISA").append(": ").append(obj.getNUMREFVISA()).append("a_NUMAUTORIZACION").append(": ").append(obj.getNUMAUTORIZACION()).append("a_FECTRANSACCION").append(": ").append(obj.getFECTRANSACCION()).append("a_HORATRANSACCION").append(": ").append(obj.getHORATRANSACCION()).append("a_IDPMONEDA").append(obj.getIDPMONEDA()).append("a_MONEDA").append(obj.getMONEDA()).append("a_IMPORTE").append(obj.getIMPORTE()).append("a_IDPTIPVOUCHER").append(obj.getIDPTIPVOUCHER()).append("a_MENSAJE").append(obj.getMENSAJE()).append("a_LABELAPP").append(obj.getLABELAPP()).append("a_AID").append(obj.getAID()).append("a_CT").append(obj.getCT()).append("a_VERSIONUTIL").append(obj.getVERSIONUTIL()).append("a_MENSAJEHOST").append(obj.getMENSAJEHOST()).append("a_MENSAJEPREMIO").append(obj.getMENSAJEPREMIO()).append("a_NUMCUOTAS").append(obj.getNumcuotas()).append("a_MONTOCTAAPROX").append(obj.getMontoctaaprox()).append("a_TRANSACTIONID").append(obj.getTransactionid()).append("a_usuario").append(obj.getUsuario()).toString());
		try {
			// The four groups give 10 + 10 + 10 + 2 = 32 markers, matching bindings 1 to 32 below.
			String stmtCall =  new StringBuilder().append("{call ").append(TransaccionDaoImp.OWNER).append("PQ_IAA_TRANSACCION.sp_mnt_trs_transaccion_voucher").append("(?,?,?,?,?,?,?,?,?,?,").append(" ?,?,?,?,?,?,?,?,?,?,").append(" ?,?,?,?,?,?,?,?,?,?,").append(" ?,?)}").toString();
			call   = conn.prepareCall(stmtCall);
			// The transaction id is sent as text, so obj must already hold a non-null id, such as
			// one set by mntGrabarTransaccion; a null id makes intValue throw NullPointerException
			// before the call is made.
			JdbcHelper.setString(call, 1, Integer.toString(obj.getIdetransaccion().intValue()));
			// Position 1 comes back as VARCHAR but is read with getInt, so the procedure has to
			// return numeric text there; otherwise the driver raises SQLException.
			call.registerOutParameter(1, java.sql.Types.VARCHAR);
			JdbcHelper.setString(call, 2, obj.getIDECAMPO());
			// Positions 2 and 3 are also registered as outputs, but their returned values are
			// never read by this method.
			call.registerOutParameter(2, java.sql.Types.VARCHAR);
			JdbcHelper.setInt(call, 3, obj.getIDEREGISTRO());
			call.registerOutParameter(3, java.sql.Types.NUMERIC);
			JdbcHelper.setInt(call, 4, obj.getSTSTRANSACCION());
			JdbcHelper.setString(call, 5, obj.getNUMREFRIMAC());
			JdbcHelper.setString(call, 6, obj.getNOMBANCO());
			JdbcHelper.setString(call, 7, obj.getNOMCOMERCIO());
			JdbcHelper.setString(call, 8, obj.getCODCOMERCIO());
			JdbcHelper.setString(call, 9, obj.getCIUDAD());
			JdbcHelper.setString(call, 10, obj.getPAIS());
			JdbcHelper.setString(call, 11, obj.getNUMTARJETA());
			JdbcHelper.setString(call, 12, obj.getNUMTERMINAL());
			JdbcHelper.setString(call, 13, obj.getLOTE());
			JdbcHelper.setString(call, 14, obj.getNUMREFVISA());
			JdbcHelper.setString(call, 15, obj.getNUMAUTORIZACION());
			JdbcHelper.setString(call, 16, obj.getFECTRANSACCION());
			JdbcHelper.setString(call, 17, obj.getHORATRANSACCION());
			JdbcHelper.setString(call, 18, obj.getIDPMONEDA());
			JdbcHelper.setString(call, 19, obj.getMONEDA());
			JdbcHelper.setBigDecimal(call, 20, obj.getIMPORTE());
			JdbcHelper.setString(call, 21, obj.getIDPTIPVOUCHER());
			JdbcHelper.setString(call, 22, obj.getMENSAJE());
			JdbcHelper.setString(call, 23, obj.getLABELAPP());
			JdbcHelper.setString(call, 24, obj.getAID());
			JdbcHelper.setString(call, 25, obj.getCT());
			JdbcHelper.setString(call, 26, obj.getVERSIONUTIL());
			JdbcHelper.setString(call, 27, obj.getMENSAJEHOST());
			JdbcHelper.setString(call, 28, obj.getMENSAJEPREMIO());
			JdbcHelper.setInt(call, 29, obj.getNumcuotas());
			JdbcHelper.setBigDecimal(call, 30, obj.getMontoctaaprox());
			JdbcHelper.setString(call, 31, obj.getTransactionid());
			JdbcHelper.setString(call, 32, obj.getUsuario());
			call.execute();
		
		
			// Only the transaction id is copied back; obj's campo and registro fields keep the
			// values that were sent.
			obj.setIdetransaccion(new Integer(call.getInt(1)));
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			throw new RuntimeException(new StringBuilder().append(sqlex).toString(), sqlex);
			
		} finally {
			JdbcHelper.close(null, call, null, null, null);
		}
	
		
		
	}
	

	/**
	 * Fetches the e-commerce data linked to the bean's token and stores it on the same bean as a
	 * list, rather than returning it.
	 */
	public void obtDatosECommerce(Connection conn, DataECommerce bean) {
		CallableStatement call = null;
		 ResultSet cursor = null;
		try {
			// Position 1 takes the token and position 2 is an Oracle REF CURSOR output.
			String stmtCall = new StringBuilder().append("{call ").append(TransaccionDaoImp.OWNER).append("PQ_IAA_TRANSACCION.sp_obt_data_ecommerce(?,?)}").toString();
			call = conn.prepareCall(stmtCall);
			JdbcHelper.setString(call, 1, bean.getTokentrx());
			call.registerOutParameter(2, OracleTypes.CURSOR);
			call.execute();
			// The cursor is taken from the out parameter only after execute and is kept so the
			// finally block can close it.
			cursor = (ResultSet) call.getObject(2);
			// Utils maps each cursor row to a new DataECommerce object, identified by the class
			// name given as a string; renaming or moving that bean class breaks this mapping.
			List lista=Utils.populateListFromResultSet("com.ralnoro.trx.bean.DataECommerce", cursor);
			bean.setCursor(lista);

		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			throw new RuntimeException(new StringBuilder().append(sqlex).toString(), sqlex);
		} finally {
			// Both the statement and the cursor are handed to JdbcHelper.close, again leaving the
			// connection to the caller.
			JdbcHelper.close(null, call, null, null, cursor);
		}

	}
	

	/**
	 * Reads the constant rows for the bean's ideconstante from PQ_IAA_COMUN.sp_obt_constante and
	 * stores them on the bean as a list of LstConstanteCursor.
	 */
	public void obtConstante(Connection conn, LstConstante bean) {
		CallableStatement call = null;
		ResultSet cursor = null;
		ArrayList<LstConstanteCursor> arrLstConstante = null;

		
		LstConstanteCursor lstConstante = null;

		try {
			// Uses the common-schema prefix rather than the finance one used by the transaction
			// procedures.
			String stmtCall = new StringBuilder().append("{call ").append(TransaccionDaoImp.OWNER_COMUN).append("PQ_IAA_COMUN.sp_obt_constante(?,?)}").toString();
			call = conn.prepareCall(stmtCall);
			JdbcHelper.setString(call, 1, bean.getIdeconstante());
			call.registerOutParameter(2, OracleTypes.CURSOR);
			call.execute();
			cursor = (ResultSet) call.getObject(2);
  
			// Row counter starting at 1, so the first row gets indexrow "1", the second "2", and
			// so on.
			Integer index = 1;

			arrLstConstante = new ArrayList<LstConstanteCursor>();
			// Rows are copied column by column using the names ideconstante, dscconstante,
			// idptipodato and valor; the cursor must return columns with those names or getString
			// throws SQLException.
			while (cursor.next()) {

			
				lstConstante = new LstConstanteCursor();
				lstConstante.setIndexrow(index.toString());
				lstConstante.setIdeconstante(cursor.getString("ideconstante"));
				lstConstante.setDscconstante(cursor.getString("dscconstante"));
				lstConstante.setIdptipodato(cursor.getString("idptipodato"));
				lstConstante.setValor(cursor.getString("valor"));

				arrLstConstante.add(lstConstante);
				index++;

			}
			// When the cursor has no rows, the bean receives an empty list rather than null.
			bean.setCursor(arrLstConstante);
		} catch (SQLException sqlex) {
			// This method wraps the SQLException without printing its stack trace first.
			throw new RuntimeException(new StringBuilder().append(sqlex).toString(), sqlex);
		} finally {
			JdbcHelper.close(null, call, null, null, cursor);
		}

	}
	

	/**
	 * Looks up the description for a card error code, returning null when no row matches.
	 */
	public String obtDescErrorVisa(Connection conn, String coderror) {
		CallableStatement call = null;
		ResultSet  cursor = null;
		
		try {
			// Calls the generic parameter-list procedure with eight inputs and a cursor in
			// position 9.
			String stmtCall = new StringBuilder().append("{call ").append(TransaccionDaoImp.OWNER_COMUN).append("PQ_IAA_COMUN.SP_LST_PARAMETRO2(?,?,?,?,?,?,?,?,?)}").toString();
			call = conn.prepareCall(stmtCall);
			// The fixed name in position 1 and the error code in position 3 are the only inputs
			// given specific values; the other inputs are all sent as empty strings.
			JdbcHelper.setString(call, 1, "PAS_DESC_ERROR_VISA");
			JdbcHelper.setString(call, 2, "");
			JdbcHelper.setString(call, 3, coderror);
			JdbcHelper.setString(call, 4, "");
			JdbcHelper.setString(call, 5, "");
			JdbcHelper.setString(call, 6, "");
			JdbcHelper.setString(call, 7, "");
			JdbcHelper.setString(call, 8, "");
			call.registerOutParameter(9, OracleTypes.CURSOR);
			call.execute();
			cursor = (ResultSet) call.getObject(9);
			// Rows are mapped to ListaParametroCursor objects, and its getDescripcion supplies the
			// returned text.
			List lista=Utils.populateListFromResultSet("com.ralnoro.trx.bean.ListaParametroCursor", cursor);
			// Only the first returned row is used. With no matching row there is no description,
			// and null is returned.
			return lista.isEmpty() ? null : ((ListaParametroCursor)lista.get(0)).getDescripcion();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			throw new RuntimeException(new StringBuilder().append(sqlex).toString(), sqlex);
		} finally {
			// The cursor and statement are closed here even on the normal path, after the return
			// value has already been computed.
			JdbcHelper.close(null, call, null, null, cursor);
		}

	}
	
	/* Oculta datos sensibles en los logs, dejando visibles solo los ultimos cuatro caracteres */
	public static String enmascarar(String valor) {
		if (valor == null)
			return null;
		// Values of four characters or fewer are fully hidden, so "1234" and "12" both become
		// "****".
		if (valor.length() <= 4)
			return "****";
		// Longer values keep only their last four characters after a fixed four-star prefix, so
		// "ABCDEFGH" becomes "****EFGH"; the prefix length does not change with input length, so
		// the original length is not shown.
		return "****" + valor.substring(valor.length() - 4);
	}

}
