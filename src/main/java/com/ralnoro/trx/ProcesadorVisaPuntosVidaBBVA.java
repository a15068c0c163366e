/*
 * Runs the start-and-finish card payment for a logged-in web user and carries the tramaTransaccion
 * and tramaRespuesta values between the two steps. obtUrlVisa builds the transaction from the
 * request parameters and calls invocarTransaccionStartVISA. It then keeps those two values, the
 * currency, agreement, amount and card type in the HTTP session and returns nine "<->"-delimited
 * fields. obtFinalizaTrx, called later in the same session, puts those values and the currency
 * onto a new transaction and runs invocarTransaccionFinishVISA, which uses the PVB finish call of
 * ClientePagoHTTP2. The transaction is saved through TransaccionService around each client call,
 * and progress goes to both the log and standard output.
 */
package com.ralnoro.trx;

import com.rimac.security.MD5;
import com.ralnoro.trx.bean.BTransaccion;
import com.ralnoro.trx.dao.daoimp.TransaccionDaoImp;
import com.ralnoro.trx.service.TransaccionService;
import com.ralnoro.trx.util.Constants;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import sas.seguridad.commons.SeguridadUtils;

public class ProcesadorVisaPuntosVidaBBVA {

    private static Logger logger = Logger.getLogger(ProcesadorVisaPuntosVidaBBVA.class.getName());
    /**
     * Shared by all instances; it supplies the random part of every token.
     */
    private static final SecureRandom ALEATORIO = new SecureRandom();
    private TransaccionService transaccionService = null;

	/**
	 * Turns 16 random bytes into an unsigned hex number of at most 32 characters, fewer when the
	 * leading bytes are zero.
	 */
	private static String valorAleatorio(){
		byte[] bytes = new byte[16];
		ALEATORIO.nextBytes(bytes);
		return new BigInteger(1, bytes).toString(16);
	}

	
	public ProcesadorVisaPuntosVidaBBVA(){
		this.transaccionService = TransaccionService.getInstance();
	}
	
	public String obtUrlVisa(HttpServletRequest request){
		String result = new String("");
		try {
			logger.info("[ProcesadorVisaPuntosVidaBBVA] - obtUrlVisa : Iniciando");
			System.out.println("[ProcesadorVisaPuntosVidaBBVA] - obtUrlVisa : Iniciando");	
			if( SeguridadUtils.getUsuarioLogueado(request) == null ) {
				// Splitting on "<->" gives "null", "null", "", "" and " Error en la session del
				// usuario.", so the log below reports "null" as the code for this path.
				result = null +"<->"+ null +"<->"+ "<->" + "<->" + " "+ "Error en la session del usuario." + "<->";
			}else{
				BTransaccion bTrx = new BTransaccion(request.getParameterMap());
				bTrx.setUsuario( SeguridadUtils.getUsuarioLogueado(request) );
				bTrx.setDireccionip( request.getRemoteAddr() );
				// Starts empty so that invocarTransaccionStartVISA can tell whether the payment
				// client filled in a URL.
				bTrx.setDireccionurl( "" );
				bTrx.setMedio( "EC");
				invocarTransaccionStartVISA( bTrx );
				
				BigDecimal mtoAutorizado = bTrx.getMonto();
		    	// Rounds to cents with ties going toward zero (10.125 becomes 10.12). This runs
		    	// before any session attribute is set, so a null amount throws with the session
		    	// unchanged and the reply stays "".
		    	BigDecimal montoFinal = mtoAutorizado.setScale(2, BigDecimal.ROUND_HALF_DOWN);
				request.getSession().setAttribute("TOKEN_TRX", bTrx.getTokentrx());
				request.getSession().setAttribute("MONEDA_TRX", bTrx.getIdetipomoneda());
				request.getSession().setAttribute("IDEACUERDO_TRX", bTrx.getIdeacuerdo());
				
				request.getSession().setAttribute("MODPAGO_TRX", "TAR");
				request.getSession().setAttribute("MONTO_TRX", montoFinal);
				request.getSession().setAttribute("TIPOTAR_TRX", bTrx.getIdptipotarjeta());
				
				// obtFinalizaTrx reads these two values back by these exact names and casts them
				// to String.
				request.getSession().setAttribute("tramatransaccion", bTrx.getTramaTransaccion());
				request.getSession().setAttribute("tramarespuesta", bTrx.getTramaRespuesta());
										
				// Nine fields; the last two repeat the values just stored in the session.
				result = bTrx.getCoderror() + "<->" +
						 bTrx.getTokentrx() + "<->" +
						 bTrx.getNumorden() + "<->" +
						 bTrx.getDireccionurl() + "<->" +
						 bTrx.getLogservicio() + " " + bTrx.getMensajeerror() + "<->" +
						 bTrx.getTipoapp() + "<->" +
						 bTrx.getEticket()+ "<->" +
						 bTrx.getTramaTransaccion()+ "<->" +
						 bTrx.getTramaRespuesta();
			}
		    // Element 0 is the coderror field; on an exception this line is skipped and "" is
		    // returned.
		    logger.info("[ProcesadorVisaPuntosVidaBBVA] - obtUrlVisa Finalizando OK : coderror==>" + result.split("<->")[0] );
		    System.out.println("[ProcesadorVisaPuntosVidaBBVA] - obtUrlVisa Finalizando OK : coderror==>" + result.split("<->")[0] );
		} catch (Exception e) {
			logger.error( "[ProcesadorVisaPuntosVidaBBVA] - obtUrlVisa Exception : Error==>" + e.getMessage() );
			System.out.println("[ProcesadorVisaPuntosVidaBBVA] - obtUrlVisa Exception : Error==>" + e.getMessage() );
			e.printStackTrace();
		}
		return result;
	}
	 
	/**
	 * Saves as INI before the payment client runs and as URL or ERR after it; runtime exceptions
	 * are rethrown, while checked ones are only logged and leave param as far as it got.
	 */
	public void invocarTransaccionStartVISA(BTransaccion param){
		try{
			logger.info("[ProcesadorVisaPuntosVidaBBVA] - invocarTransaccionStartVISA Iniciando");
			System.out.println("[ProcesadorVisaPuntosVidaBBVA] - invocarTransaccionStartVISA Iniciando");

			param.setEstadoproceso( "INI" );

			transaccionService.mntTransaccion( param );
			ClientePagoHTTP2.invocarClientePagoStart(param);
			


			// token de la transaccion a partir del numero de orden
			param.setTokentrx(MD5.parse( param.getNumorden() + "TOKEN-SALT-PLACEHOLDER" + valorAleatorio() ) );
			// The token mixes the order number, a fixed string and valorAleatorio's hex, so
			// repeated starts for one order give different MD5 inputs; only the masked form is
			// logged.
			logger.info("[ProcesadorVisaPuntosVidaBBVA] - invocarTransaccionStartVISA Generando la transaccion ==>" + TransaccionDaoImp.enmascarar(param.getTokentrx()) );
			System.out.println("[ProcesadorVisaPuntosVidaBBVA] - invocarTransaccionStartVISA Generando la transaccion ==>" + TransaccionDaoImp.enmascarar(param.getTokentrx()) );	
			if("".equals(param.getDireccionurl() )){
				param.setEstadoproceso( "ERR" );
				// Only an empty URL counts as failure; a null URL goes to URL. A null log and a
				// message "X" give "--X".
				param.setMensajeerror( (param.getLogservicio() == null ? "" : param.getLogservicio()) + "--" + (param.getMensajeerror() == null ? "" : param.getMensajeerror()) );
				
			}else{
				param.setEstadoproceso( "URL" );
			}
			
			transaccionService.mntTransaccion( param );
				logger.info("[ProcesadorVisaPuntosVidaBBVA] - invocarTransaccionStartVISA Finalizando OK " +
						"EstadoProceso ==>" + param.getEstadoproceso() + "MensajeError ==>" + param.getMensajeerror() );
				
				System.out.println("[ProcesadorVisaPuntosVidaBBVA] - invocarTransaccionStartVISA Finalizando OK " +
						"EstadoProceso ==>" + param.getEstadoproceso() + "MensajeError ==>" + param.getMensajeerror() );	
			}catch(RuntimeException e){
				logger.error( "[ProcesadorVisaPuntosVidaBBVA] - invocarTransaccionStartVISA Finalizado ERROR RuntimeException : " + e );
				System.out.println("[ProcesadorVisaPuntosVidaBBVA] - invocarTransaccionStartVISA Finalizado ERROR RuntimeException : " + e );
				e.printStackTrace();
				throw e;

			}catch(Exception e){
				logger.error( "[ProcesadorVisaPuntosVidaBBVA] - invocarTransaccionStartVISA Finalizado ERROR Exception : " + e );
				System.out.println("[ProcesadorVisaPuntosVidaBBVA] - invocarTransaccionStartVISA Finalizado ERROR Exception : " + e );
				e.printStackTrace();
			}
	}
	
	/**
	 * The two values read back can be null without harm here, but a missing MONEDA_TRX makes
	 * toString throw, and the catch returns the generic error object. No EXCLUSIVO value is
	 * carried in this flow.
	 */
	public String obtFinalizaTrx( String token, String eticket, HttpServletRequest request){
		String result = new String("");
		try {
			logger.info("Iniciando ProcesadorVisaPuntosVidaBBVA.obtFinalizaTrx.");
			String tramaTransaccion = (String) request.getSession().getAttribute("tramatransaccion");
			String tramaRespuesta = (String) request.getSession().getAttribute("tramarespuesta");
		    BTransaccion bTrx = new BTransaccion();

		    bTrx.setEticket(eticket);
		    bTrx.setTokentrx(token);
		    bTrx.setTramaTransaccion(tramaTransaccion);
		    bTrx.setTramaRespuesta(tramaRespuesta);
		    bTrx.setIdetipomoneda(request.getSession().getAttribute("MONEDA_TRX").toString());
		   
		    invocarTransaccionFinishVISA( bTrx );
		    // A null or non-numeric result code throws and ends in the generic error object.
		    int indResultado = Integer.parseInt( bTrx.getIndresultado() );
		    request.getSession().setAttribute("RESULTADO_TRX", indResultado);
		    // An approved code leaves result as "", so an empty reply means success; higher codes
		    // return four fields, and lower codes return only logservicio.
		    if ( indResultado != Constants.RESULTADO_APROBADO ) {
		        if ( indResultado >= Constants.RESULTADO_APROBADO ) {
		        	result = "{indresultado:\"" + bTrx.getIndresultado().toString() + "\"" + "," +
			        		      "logservicio" +":\"" + bTrx.getLogservicio().toString() + "\"" + "," +
			        		      "coderror" + ":\"" + bTrx.getCoderror().toString() + "\"" + "," +
			        		      "mensajeerror" + ":\"" + bTrx.getMensajeerror().toString() + "\"" +
			        		      "}";
		        } else {
		        	result = "{logservicio:\"" + bTrx.getLogservicio().toString() + "\"" + "}";
			    }
			}
		    logger.info("Finalizando OK ProcesadorVisaPuntosVidaBBVA.obtFinalizaTrx.");
		}catch(Exception e){
			logger.error( "Error  ProcesadorVisaPuntosVidaBBVA.obtFinalizaTrx: " + e );
			e.printStackTrace();
			result = "{logservicio:\"Error al finalizar la transaccion.\"}";
		}
		return result;
	}
	
	/**
	 * Saves as TOK before the finish call and as FIN or ERR after it.
	 */
	public void invocarTransaccionFinishVISA(BTransaccion param){
		try{
		logger.info("Iniciando ProcesadorVisaPuntosVidaBBVA.invocarTransaccionFinishVISA.");
			
			param.setEstadoproceso( "TOK" );
			transaccionService.mntTransaccion( param );


			// Receives param already carrying the tramaTransaccion and tramaRespuesta values
			// restored by obtFinalizaTrx.
			ClientePagoHTTP2.invocarClientePagoFinishPVB( param );

			// Only coderror "1", in any letter case, gives ERR; null or any other value gives FIN.
			if("1".equalsIgnoreCase(param.getCoderror())){
				param.setEstadoproceso("ERR");
			}else{
				param.setEstadoproceso("FIN");
			}
			
			transaccionService.mntTransaccion( param );
			logger.info("Finalizando OK Procesador.invocarTransaccionFinishVISA.");
			
			}catch(RuntimeException e){
				logger.error( "Error RuntimeException ProcesadorVisaPuntosVidaBBVA.invocarTransaccionFinishVISA: " + e );
				e.printStackTrace();
				// Runtime exceptions go back to obtFinalizaTrx, whose catch turns them into the
				// generic error object; checked ones below are only logged.
				throw e;
			}catch(Exception e){
				logger.error( "Error  Exception ProcesadorVisaPuntosVidaBBVA.invocarTransaccionFinishVISA: " + e );
				e.printStackTrace();
			}
	}

}
