/*
 * Runs a card payment in two phases and renders stored payment results as HTML. obtUrlVisa and
 * invocarTransaccionStartVISA record a transaction, call ClientePagoHTTP's start step, assign a
 * random token, keep it in the session and return a '<->'-delimited string. Later, obtFinalizaTrx
 * and invocarTransaccionFinishVISA run the finish step for that token and return an object-literal
 * string chosen by the result indicator. Each phase saves the same bean through TransaccionService
 * before and after the external call, moving its state from INI to URL or ERR, and from TOK to
 * FIN. obtDatosECommerce loads a stored record, picks one of four HTML builders by card-type code
 * and serializes the record to JSON.
 */
package com.ralnoro.trx;

import com.ralnoro.trx.bean.BTransaccion;
import com.ralnoro.trx.bean.DataECommerce;
import com.ralnoro.trx.service.TransaccionService;
import com.ralnoro.trx.util.Constants;

import commons.web.UtilWeb;

import java.math.BigDecimal;
import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.log4j.Logger;

import sas.seguridad.commons.SeguridadUtils;

/**
 * Keeps no per-request state in fields; all call data travels in the BTransaccion or DataECommerce
 * beans passed in.
 */
public class Procesador {
	private static Logger logger = Logger.getLogger(Procesador.class.getName());
	
	/**
	 * Handles every save and lookup; fetched once per Procesador instance from
	 * TransaccionService.getInstance().
	 */
	private TransaccionService transaccionService = TransaccionService.getInstance();
	
	/**
	 * One generator shared by all token generation; SecureRandom draws from a cryptographically
	 * strong source, unlike java.util.Random.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/**
	 * Returns 32 lowercase hex characters built from 16 random bytes, two characters per byte.
	 */
	private static String generarTokenTrx(){
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for(byte b : bytes){
			// Masking with 0xff turns the signed byte into 0..255, so no minus sign is printed,
			// and %02x pads to two digits; byte -1 gives ff and byte 10 gives 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
	
	/**
	 * Starts a payment for the logged-in user and returns six fields joined by '<->': error code,
	 * token, order number, redirect URL, service log plus a space plus error message, and app
	 * type. Returns an empty string if anything throws, including a RuntimeException rethrown by
	 * invocarTransaccionStartVISA.
	 */
	public String obtUrlVisa(HttpServletRequest request){		
		String result = "";
		try{
			logger.info("Iniciando Procesador.obtUrlVisa.");
		
			// Without a logged-in user no transaction is created. The reply keeps the six-field
			// layout: the first two fields read 'null' because appending a null Object writes that
			// word, and the message sits in the fifth field.
			if(SeguridadUtils.getUsuarioLogueado(request)==null){
				
				result = new StringBuilder()
						.append((Object)null)
						.append("<->")
						.append((Object)null)
						.append("<->")
						.append("<->")
						.append("<->")
						.append(" ")
						.append("Error en la session del usuario.")
				        .append("<->").toString();
				
			}else{
				// User, client IP and language are set after construction, so they replace
				// anything the constructor may have taken from the parameter map for those fields.
				BTransaccion bTrx = new BTransaccion(request.getParameterMap());		
				
				bTrx.setUsuario(SeguridadUtils.getUsuarioLogueado(request));	
				bTrx.setDireccionip(request.getRemoteAddr());
				bTrx.setLenguajecompra("ES");
				
				// The URL starts empty; invocarTransaccionStartVISA treats a URL that is still
				// empty after the start call as a failure and marks the record ERR.
				bTrx.setDireccionurl("");
				
				invocarTransaccionStartVISA(bTrx);	
				
				// Stores the token generated during the start step under TOKEN_TRX, so this line
				// must run after invocarTransaccionStartVISA.
				request.getSession().setAttribute("TOKEN_TRX", bTrx.getTokentrx());
				
				result = new StringBuilder()
						.append(bTrx.getCoderror())
						.append("<->")
						.append(bTrx.getTokentrx())
						.append("<->")
						.append(bTrx.getNumorden())
						.append("<->")
						.append(bTrx.getDireccionurl())
						.append("<->")
						.append(bTrx.getLogservicio())
						.append(" ")
						.append(bTrx.getMensajeerror())
				        .append("<->")
				        .append(bTrx.getTipoapp()).toString();
			}

			logger.error(new StringBuilder().append("Finalizando OK Procesador.obtUrlVisa: ").append(result).toString());			
		}catch(Exception e){
			logger.error(new StringBuilder().append("Error Procesador.obtUrlVisa: ").append(e).toString());
			e.printStackTrace();
		}		
		
		return result;
	}
	
	/**
	 * Runs the start phase on param in place: saves it as INI, calls
	 * ClientePagoHTTP.invocarClientePagoStart, assigns a fresh token, then saves it again as URL
	 * or ERR. Runtime exceptions are logged and rethrown; checked ones are logged and swallowed,
	 * which leaves param partly updated.
	 */
	public void invocarTransaccionStartVISA(BTransaccion param){
		try{
			logger.info("Iniciando Procesador.invocarTransaccionStartVISA.");
			
			
			// Saving before the external call means a record in state INI exists even if the start
			// call fails.
			param.setEstadoproceso("INI");
			transaccionService.mntTransaccion(param);
			
			ClientePagoHTTP.invocarClientePagoStart(param);
			
			// Token de la transaccion: valor aleatorio de 128 bits en hexadecimal
			param.setTokentrx(generarTokenTrx());
			logger.info(new StringBuilder().append("Iniciando Procesador.invocarTransaccionStartVISA. Generando la transaccion =").append(param.getTokentrx()).toString());
			
			// The token is assigned after the start call, so only the second save carries it. An
			// empty URL means no redirect was obtained: the record becomes ERR and its message
			// becomes the log and the message joined by '--', with nulls shown as empty. For
			// example, log 'L1' and message 'M1' give 'L1--M1'.
			if("".equals(param.getDireccionurl())){
				
				param.setEstadoproceso("ERR");
				
				param.setMensajeerror(new StringBuilder().append(param.getLogservicio()==null?"":param.getLogservicio()).append("--").append(param.getMensajeerror()==null?"":param.getMensajeerror()).toString());

			}else{
				param.setEstadoproceso("URL");
			}
			
			// The second save persists the final state, the token and any rebuilt message.
			transaccionService.mntTransaccion(param);
			logger.info("Finalizando OK Procesador.invocarTransaccionStartVISA.");
		}catch(RuntimeException  e){
			logger.error(new StringBuilder().append("Error Procesador.invocarTransaccionStartVISA: ").append(e).toString());
			e.printStackTrace();
			throw e;
		}catch(Exception  e){
			logger.error(new StringBuilder().append("Error  Procesador.invocarTransaccionStartVISA: ").append(e).toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Finishes the payment identified by tokentrx with the gateway token and merchant code, then
	 * builds a reply keyed on the parsed result indicator. Any exception leaves the result as an
	 * empty string.
	 */
	public String obtFinalizaTrx(String token, String comercio, String tokentrx, HttpServletRequest request){
		String result = "";
		try{
			logger.info("Iniciando Procesador.obtFinalizaTrx.");
			
			BTransaccion bTrx = new BTransaccion();
			
			bTrx.setUsuario(SeguridadUtils.getUsuarioLogueado(request));	
			bTrx.setTokentrx(tokentrx);
			bTrx.setTokenvisa(token);
			bTrx.setCodcomercio(comercio);
			
			invocarTransaccionFinishVISA(bTrx);			
			
			// indresultado must hold an integer string; otherwise parseInt throws and the outer
			// catch returns an empty string.
			int indResultado = Integer.parseInt(bTrx.getIndresultado());					
		
			// There are three outcomes. A value equal to RESULTADO_APROBADO gives the full reply
			// with order number, authorization code and amount. A greater value gives only the
			// indicator, log, code and message. Anything lower returns just the service log.
			if(indResultado==Constants.RESULTADO_APROBADO.intValue()){
				try{
					// The stored amount is divided by 100 before formatting, so 12345 becomes
					// 123.45. If the conversion fails, the error is logged and the reply keeps the
					// unconverted amount.
					BigDecimal bdValor = new BigDecimal(bTrx.getMontofinal().toString());
					bdValor = bdValor.divide(new BigDecimal(100));

					bTrx.setMontofinal(ClientePagoHTTP.formatearNumero(bdValor));					
				}catch(Exception e){
					logger.error(new StringBuilder().append("Exception Procesador.obtFinalizaTrx:").append(e).toString());
				}
				
				// Keys are written without quotes, so the reply is a JavaScript-style object
				// literal rather than strict JSON; codoperacion carries the authorization code. A
				// null field makes toString throw, which the outer catch turns into an empty
				// reply.
				result = new StringBuilder()
						.append("{indresultado:\"")
						.append(bTrx.getIndresultado().toString())
						.append("\"")
						.append(",")
						
						.append("numorden")
						.append(":\"")
						.append(bTrx.getNumorden().toString())
						.append("\"")
						.append(",")
					
						.append("logservicio")
						.append(":\"")
						.append(bTrx.getLogservicio().toString())
						.append("\"")
						.append(",")
						
						.append("coderror")
						.append(":\"")
						.append(bTrx.getCoderror().toString())
						.append("\"")
						.append(",")
						
						.append("mensajeerror")
						.append(":\"")
						.append(bTrx.getMensajeerror().toString())
						.append("\"")
						.append(",")
						
						.append("codoperacion")
						.append(":\"")
						.append(bTrx.getCodautorizacion().toString())
						.append("\"")
						.append(",")
						
						
						.append("mtoautorizado")
						.append(":\"")
						.append(bTrx.getMontofinal().toString())
						.append("\"")
						
						.append("}").toString();
				
		   }else if(indResultado>=Constants.RESULTADO_APROBADO.intValue()){
				// Same layout as the branch above, without order number, authorization code or
				// amount.
				result = new StringBuilder()
						.append("{indresultado:\"")
						.append(bTrx.getIndresultado().toString())
						.append("\"")
						.append(",")
						
						.append("logservicio")
						.append(":\"")
						.append(bTrx.getLogservicio().toString())
						.append("\"")
						.append(",")
						
						.append("coderror")
						.append(":\"")
						.append(bTrx.getCoderror().toString())
						.append("\"")
						.append(",")
						
						.append("mensajeerror")
						.append(":\"")
						.append(bTrx.getMensajeerror().toString())
						.append("\"")
						
						.append("}").toString();
			}else{
				// Lower indicators report only the service log.
				result = new StringBuilder()
						.append("{logservicio:\"")
						.append(bTrx.getLogservicio().toString())
						.append("\"")
						.append("}").toString();
			}	
			logger.info("Finalizando OK Procesador.obtFinalizaTrx.");
		}catch(Exception e){
			logger.error(new StringBuilder().append("Error  Procesador.obtFinalizaTrx: ").append(e).toString());
			e.printStackTrace();
		}	
		
		return result;
	}
	
	/**
	 * Runs the finish phase on param: saves it as TOK, calls
	 * ClientePagoHTTP.invocarClientePagoFinish, then saves it as FIN. obtFinalizaTrx afterwards
	 * reads indresultado and the reply fields from this same bean.
	 */
	public void invocarTransaccionFinishVISA(BTransaccion param){
		try{
			logger.info("Iniciando Procesador.invocarTransaccionFinishVISA.");
			
			// Saving as TOK first leaves a record of the attempt if the finish call fails. A
			// checked exception is swallowed, so FIN is then never written and the caller
			// continues with whatever the bean holds.
			param.setEstadoproceso("TOK");
			transaccionService.mntTransaccion(param);
			
			ClientePagoHTTP.invocarClientePagoFinish(param);
			
			// FIN is written whatever the gateway answered; the outcome itself lives in
			// indresultado.
			param.setEstadoproceso("FIN");
			transaccionService.mntTransaccion(param);
			logger.info("Finalizando OK Procesador.invocarTransaccionFinishVISA.");
		}catch(RuntimeException e){
			logger.error(new StringBuilder().append("Error RuntimeException invocarTransaccionFinishVISA: ").append(e).toString());
			e.printStackTrace();
			throw e;
		}catch(Exception e){
			logger.error(new StringBuilder().append("Error  Exception invocarTransaccionFinishVISA: ").append(e).toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads stored e-commerce data into param's cursor, takes only the first row, adds gateway
	 * HTML for its card type and returns that row as JSON. Returns '{}' when the cursor is null or
	 * empty or when anything throws, since rpta is only replaced at the end.
	 */
	public String obtDatosECommerce(DataECommerce param){
		String rpta =  "{}";
		String html = "";
		DataECommerce obj = null;
		try{
			
			transaccionService.obtDatosECommerce(param);
			if(param.getCursor()!=null && param.getCursor().size()>0){
				obj = (DataECommerce) param.getCursor().get(0);
				// The codes VIS, MAS, PVB and DIN each pick a builder. Any other code leaves the
				// row's html unset but still serializes the row. A null card type throws and
				// yields '{}'.
				if(obj.getIdptipotarjeta().equals("VIS")){
					html = obtHtmlPasarelaVisa(obj);
					obj.setHtml(html);
				}
				if(obj.getIdptipotarjeta().equals("MAS")){
					html = obtHtmlPasarelaMastercard(obj);
					obj.setHtml(html);
				}
				if(obj.getIdptipotarjeta().equals("PVB")){
					html = obtHtmlPasarelaVisaPVB(obj);
					obj.setHtml(html);
				}
				if(obj.getIdptipotarjeta().equals("DIN")){
					html = obtHtmlPasarelaDinersClub(obj);
					obj.setHtml(html);
				}
				// Serializes with UtilWeb.objectToJson under the DataECommerce class name, so the
				// html set above travels inside the JSON.
				rpta = UtilWeb.objectToJson(obj, null, "com.ralnoro.trx.bean.DataECommerce");
			}
			
		}catch(RuntimeException e){
			logger.error(new StringBuilder().append("Error RuntimeException obtDatosECommerce: ").append(e).toString());
			e.printStackTrace();
		}catch(Exception e){
			logger.error(new StringBuilder().append("Error  Exception obtDatosECommerce: ").append(e).toString());
			e.printStackTrace();
		}
		return rpta;
	}
	/**
	 * Builds a list of label and value rows from the record; each row appears only when its value
	 * is non-null and non-empty. Authorization is judged by an exact match of mensajeerror to
	 * AUTORIZADO.
	 */
	public String obtHtmlPasarelaVisa(DataECommerce param){
		String html = "<div id='datos-pasarela'><div id='vis'><ul>";
		// A present authorization code adds the order-number row, not a row for the code itself;
		// this row's span has an empty class.
		if(param.getCodautorizacion()!=null && !"".equals(param.getCodautorizacion())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("N\u00famero de Orden")
			.append("</label>")
			.append("<span class ='")
			.append("'")
			.append(">")
			.append(param.getNumorden()==null?"":param.getNumorden())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		if(param.getFechatrans()!=null && !"".equals(param.getFechatrans())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Fecha transacci\u00f3n")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getFechatrans()==null?"":param.getFechatrans())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		if(param.getPago()!=null && !"".equals(param.getPago())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Monto transacci\u00f3n")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getPago()==null?"":param.getPago())
			.append("</span>")
			.append("</li>")
			.toString();
		}		
		
		// With a card number, an authorized record shows the card number, while any other non-null
		// message shows the order number instead. Without a card number, the order number shows
		// unless the record is authorized. A card number with a null message adds neither row.
		if(param.getNumtarjeta()!=null && !"".equals(param.getNumtarjeta())){
			if(param.getMensajeerror()!=null){
				if("AUTORIZADO".equals(param.getMensajeerror())){
					html = new StringBuilder(html)
					.append("<li>")
					.append("<label class=\"lbl-dato-pasarela\">")
					.append("N\u00famero de tarjeta")
					.append("</label>")
					.append("<span class =\"")
					.append("valor-dato-pasarela")
					.append("\">")
					.append(param.getNumtarjeta()==null?"":param.getNumtarjeta())
					.append("</span>")
					.append("</li>")
					.toString();
				}else if(param.getNumorden()!=null && !"".equals(param.getNumorden())){
					html = new StringBuilder(html)
					.append("<li>")
					.append("<label class=\"lbl-dato-pasarela\">")
					.append("N\u00famero de Orden")
					.append("</label>")
					.append("<span class =\"")
					.append("valor-dato-pasarela")
					.append("\">")
					.append(param.getNumorden()==null?"":param.getNumorden())
					.append("</span>")
					.append("</li>")
					.toString();
				}
			}
		}else if(!"AUTORIZADO".equals(param.getMensajeerror()) && param.getNumorden()!=null && !"".equals(param.getNumorden())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("N\u00famero de Orden")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getNumorden()==null?"":param.getNumorden())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		if(param.getMensajeerror()!=null && !"".equals(param.getMensajeerror())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Mensaje de respuesta")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getMensajeerror()==null?"":param.getMensajeerror())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		// The holder name goes through escapeHtml4, so characters such as < and & arrive as
		// entities.
		if(param.getNombreth()!=null && !"".equals(param.getNombreth())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Nombre del tarjeta habiente")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getNombreth()==null?"":StringEscapeUtils.escapeHtml4(param.getNombreth()))
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		
		// Records that are not authorized get a description looked up through obtDescErrorVisa by
		// error code, shown as 'code - description'. No row is added when the lookup returns null
		// or empty.
		if(!"AUTORIZADO".equals(param.getMensajeerror())){
			String descripcion = transaccionService.obtDescErrorVisa(param.getCoderror().toString());
			if(descripcion!=null && !"".equals(descripcion)){
				html = new StringBuilder(html)
				.append("<li>")
				.append("<label class=\"lbl-dato-pasarela\">")
				.append("Descripci\u00f3n del Error")
				.append("</label>")
				.append("<span class =\"")
				.append("valor-dato-pasarela")
				.append("\">")
				.append(descripcion==null?"":(param.getCoderror()+" - " +descripcion) )
				.append("</span>")
				.append("</li>")
				.toString();
			}
		}
		
		// Authorized records end with a fixed message read through
		// ClientePagoHTTP2.getValorConstanteUnica under C_PASARELA2_MENSAJE_VISANET, in a row with
		// an empty label.
		if("AUTORIZADO".equals(param.getMensajeerror())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(ClientePagoHTTP2.getValorConstanteUnica("C_PASARELA2_MENSAJE_VISANET"))
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		// Closes the list and both divs opened at the start.
		html = new StringBuilder(html)
		.append("</ul>")
		.append("</div>")
		.append("</div>")
		.toString();
		return html;
	}
	
	/**
	 * Builds the Mastercard panel with no authorization branches. Reference, date, authorization
	 * code, amount, card number and message each appear in that order when non-null and non-empty.
	 */
	public String obtHtmlPasarelaMastercard(DataECommerce param){
		String html = "<div id='datos-pasarela'><div id='mas'><ul>";
		
		if(param.getNumreferencia()!=null && !"".equals(param.getNumreferencia())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("No Referencia")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getNumreferencia()==null?"":param.getNumreferencia())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		if(param.getFechatrans()!=null && !"".equals(param.getFechatrans())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Fecha transacci\u00f3n")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getFechatrans()==null?"":param.getFechatrans())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		// Unlike the VISA panel, the authorization code is shown under its own label.
		if(param.getCodautorizacion()!=null && !"".equals(param.getCodautorizacion())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("C\u00f3digo de autorizaci\u00f3n")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getCodautorizacion()==null?"":param.getCodautorizacion())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		if(param.getPago()!=null && !"".equals(param.getPago())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Monto transacci\u00f3n")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getPago()==null?"":param.getPago())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		if(param.getNumtarjeta()!=null && !"".equals(param.getNumtarjeta())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("N\u00famero de tarjeta")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getNumtarjeta()==null?"":param.getNumtarjeta())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		if(param.getMensajeerror()!=null && !"".equals(param.getMensajeerror())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Mensaje de respuesta")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getMensajeerror()==null?"":param.getMensajeerror())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		html = new StringBuilder(html)
		.append("</ul>")
		.append("</div>")
		.append("</div>")
		.toString();
		return html;
	}
	
	
	/**
	 * Variant of the VISA panel: authorization is tested with contains on the message instead of
	 * an exact match, and the error description is the message itself rather than a service
	 * lookup.
	 */
	public String obtHtmlPasarelaVisaPVB(DataECommerce param){
		String html = "<div id='datos-pasarela'><div id='vis'><ul>";
		// A null message becomes a single space so the later contains calls can run. That space
		// counts as non-empty, so the response-message and error-description rows still appear,
		// the latter reading 'code -  '.
		String MensajeError = param.getMensajeerror();
		if(MensajeError==null){
			MensajeError = " ";
		}
		if(param.getCodautorizacion()!=null && !"".equals(param.getCodautorizacion())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("N\u00famero de Orden")
			.append("</label>")
			.append("<span class ='")
			.append("'")
			.append(">")
			.append(param.getNumorden()==null?"":param.getNumorden())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		if(param.getFechatrans()!=null && !"".equals(param.getFechatrans())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Fecha transacci\u00f3n")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getFechatrans()==null?"":param.getFechatrans())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		if(param.getPago()!=null && !"".equals(param.getPago())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Monto transacci\u00f3n equivalente a ")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getPago()==null?"":param.getPago())
			.append("</span>")
			.append("</li>")
			.toString();
		}				
		// Same choice between card number and order number as in obtHtmlPasarelaVisa, except that
		// any message containing AUTORIZADO counts as authorized.
		if(param.getNumtarjeta()!=null && !"".equals(param.getNumtarjeta())){
			if(MensajeError!=null){
				if(MensajeError.contains("AUTORIZADO")){
					html = new StringBuilder(html)
					.append("<li>")
					.append("<label class=\"lbl-dato-pasarela\">")
					.append("N\u00famero de tarjeta")
					.append("</label>")
					.append("<span class =\"")
					.append("valor-dato-pasarela")
					.append("\">")
					.append(param.getNumtarjeta()==null?"":param.getNumtarjeta())
					.append("</span>")
					.append("</li>")
					.toString();
				}else if(param.getNumorden()!=null && !"".equals(param.getNumorden())){
					html = new StringBuilder(html)
					.append("<li>")
					.append("<label class=\"lbl-dato-pasarela\">")
					.append("N\u00famero de Orden")
					.append("</label>")
					.append("<span class =\"")
					.append("valor-dato-pasarela")
					.append("\">")
					.append(param.getNumorden()==null?"":param.getNumorden())
					.append("</span>")
					.append("</li>")
					.toString();
				}
			}
		}else if(!MensajeError.contains("AUTORIZADO") && param.getNumorden()!=null && !"".equals(param.getNumorden()) ){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("N\u00famero de Orden")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getNumorden()==null?"": String.format("%06d", param.getNumorden()))
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		if(MensajeError!=null && !"".equals(MensajeError)){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Mensaje de respuesta")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(MensajeError==null?"":MensajeError)
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
	

		if(param.getNombreth()!=null && !"".equals(param.getNombreth())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Nombre del tarjeta habiente")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getNombreth()==null?"":StringEscapeUtils.escapeHtml4(param.getNombreth()))
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		
		// Records that are not authorized show the message itself as the description, prefixed by
		// the error code and ' - '.
		if(!MensajeError.contains("AUTORIZADO")){
			String descripcion = MensajeError;
			if(descripcion!=null && !"".equals(descripcion)){
				html = new StringBuilder(html)
				.append("<li>")
				.append("<label class=\"lbl-dato-pasarela\">")
				.append("Descripci\u00f3n del Error")
				.append("</label>")
				.append("<span class =\"")
				.append("valor-dato-pasarela")
				.append("\">")
				.append(descripcion==null?"":(param.getCoderror()+" - " +descripcion) )
				.append("</span>")
				.append("</li>")
				.toString();
			}
		}
		
		// Authorized records get the same closing message row as in obtHtmlPasarelaVisa.
		if(MensajeError.contains("AUTORIZADO")){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(ClientePagoHTTP2.getValorConstanteUnica("C_PASARELA2_MENSAJE_VISANET"))
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		
		
		html = new StringBuilder(html)
		.append("</ul>")
		.append("</div>")
		.append("</div>")
		.toString();	
		return html;
	}
	
	
	/**
	 * Produces the same rows, order and markup as obtHtmlPasarelaMastercard, including the div id
	 * 'mas'.
	 */
	public String obtHtmlPasarelaDinersClub(DataECommerce param){
		String html = "<div id='datos-pasarela'><div id='mas'><ul>";
		
		if(param.getNumreferencia()!=null && !"".equals(param.getNumreferencia())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("No Referencia")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getNumreferencia()==null?"":param.getNumreferencia())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		if(param.getFechatrans()!=null && !"".equals(param.getFechatrans())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Fecha transacci\u00f3n")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getFechatrans()==null?"":param.getFechatrans())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		if(param.getCodautorizacion()!=null && !"".equals(param.getCodautorizacion())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("C\u00f3digo de autorizaci\u00f3n")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getCodautorizacion()==null?"":param.getCodautorizacion())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		if(param.getPago()!=null && !"".equals(param.getPago())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Monto transacci\u00f3n")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getPago()==null?"":param.getPago())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		if(param.getNumtarjeta()!=null && !"".equals(param.getNumtarjeta())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("N\u00famero de tarjeta")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getNumtarjeta()==null?"":param.getNumtarjeta())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		
		if(param.getMensajeerror()!=null && !"".equals(param.getMensajeerror())){
			html = new StringBuilder(html)
			.append("<li>")
			.append("<label class=\"lbl-dato-pasarela\">")
			.append("Mensaje de respuesta")
			.append("</label>")
			.append("<span class =\"")
			.append("valor-dato-pasarela")
			.append("\">")
			.append(param.getMensajeerror()==null?"":param.getMensajeerror())
			.append("</span>")
			.append("</li>")
			.toString();
		}
		html = new StringBuilder(html)
		.append("</ul>")
		.append("</div>")
		.append("</div>")
		.toString();
		return html;
	}

}
