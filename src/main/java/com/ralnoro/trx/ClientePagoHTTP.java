/*
 * Sends payment start and finish requests as URL-encoded form posts to a payment client service
 * whose address comes from the "clientepago" external properties, then copies the reply back into
 * the given BTransaccion. Each call creates its own HTTP client and shuts its connection manager
 * down in the finally block. Replies are parsed as key|value pairs separated by "<->", and only
 * recognised keys update the transaction. Failures are caught, logged and not rethrown, so callers
 * learn the outcome only through the fields on the transaction object.
 */
package com.ralnoro.trx;

import com.ralnoro.trx.bean.BTransaccion;
import com.ralnoro.trx.util.Constants;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

import sas.seguridad.commons.ConfigurationProperties;

/**
 * Holds only static methods and no shared state apart from the logger, so calls do not depend on
 * each other.
 */
public class ClientePagoHTTP {
	
	private static Logger logger = Logger.getLogger(ClientePagoHTTP.class.getName());
	
	/**
	 * Invoca Cliente Pago para iniciar Transaccion desde VISA
	 * @param param
	 */
	public static void invocarClientePagoStart(BTransaccion param) {
		HttpResponse response = null;
		HttpEntity entity = null;
		HttpClient client = null;
		String respVisa = null;
		String[] params = null; 
		String[] datos = null;
		try{
			
			client = new DefaultHttpClient();
			// Both the target URL and the WSDL path are read from configuration on every call, so
			// changes to the properties apply to the next request.
			Properties properties = ConfigurationProperties.getExternalProperties("clientepago");
			
			String url_cliente_pago = properties.getProperty("URL_CLIENTE_PAGO");		
			HttpPost httpost = new HttpPost(url_cliente_pago); 
			String rutaWSDL = properties.getProperty("WS_VISA_WSDL");
			logger.debug("Rutas en ClientePagoHTTP.invocarClientePagoStart");
			logger.debug("url_cliente_pago" + url_cliente_pago);
			logger.debug("Ruta RUTA_VISA_AXIS: "+ Constants.RUTA_VISA_AXIS);
			logger.debug("Ruta RUTA_VISA_REPO:"+Constants.RUTA_VISA_REPO);
			logger.debug("visaWSDL: "+rutaWSDL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();  

			// The service receives the repository, Axis and WSDL paths with each request, along
			// with "metodo", which selects the operation it runs.
			nvps.add(new BasicNameValuePair("rutaVisaAxis", Constants.RUTA_VISA_AXIS));  
			nvps.add(new BasicNameValuePair("rutaVisaRepo",Constants.RUTA_VISA_REPO ));  
			nvps.add(new BasicNameValuePair("visaWSDL", rutaWSDL));  
			nvps.add(new BasicNameValuePair("numorden", param.getNumorden())); 
			
			// Only "SOL" and "USD" are matched after trimming and case-sensitively; any other
			// currency sends no policy path and no currency code.
			if(param.getIdetipomoneda().trim().equals("SOL")){
				nvps.add(new BasicNameValuePair("rutaVisaPolicySoles", Constants.RUTA_VISA_POLICY_SOLES)); 
				nvps.add(new BasicNameValuePair("idecodigomoneda",Constants.CODIGO_MONEDA_SOLES)); 
			}else if(param.getIdetipomoneda().trim().equals("USD")){
				nvps.add(new BasicNameValuePair("rutaVisaPolicySoles",Constants.RUTA_VISA_POLICY_DOLARES)); 
				nvps.add(new BasicNameValuePair("idecodigomoneda",Constants.CODIGO_MONEDA_DOLARES)); 
			}
			
			nvps.add(new BasicNameValuePair("direccionip", param.getDireccionip())); 
			BigDecimal mtoAutorizado = param.getMonto();
			// The amount is sent in minor units as a whole number: 12.345 becomes 1234.500 and
			// intValue() truncates it to 1234.
			mtoAutorizado = mtoAutorizado.multiply(new BigDecimal(100));
			nvps.add(new BasicNameValuePair("mtoautorizado", String.valueOf(mtoAutorizado.intValue()))); 
			nvps.add(new BasicNameValuePair("lenguajecompra", param.getLenguajecompra())); 
			nvps.add(new BasicNameValuePair("metodo", "TransactionStart")); 
			httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));  
			
			// A successful execute does not check the status code; the status line is only logged.
			response = client.execute(httpost);
			entity = response.getEntity();
			
			logger.debug("RESULTADO: "+ response.getStatusLine());
			if ( entity != null) { 
				respVisa = EntityUtils.toString(entity); 
			} 
			logger.debug("RESPUESTA: "+ respVisa);
		 
			 // A reply such as "codError|0<->indRes|1" yields the pieces "codError|0" and
			 // "indRes|1", and each piece is then split on the pipe.
			 params = respVisa.split("<->");
			// La respuesta llega como pares clave|valor separados por <->
			 for(String dato: params){
					// The pipe is escaped because split takes a regex; a piece with no pipe gives
					// a one-element array, which the length checks below guard against.
					datos = dato.split( "\\|");
				
					if("codError".equalsIgnoreCase(datos[0].trim())){
						if(datos.length>1)param.setCoderror(datos[1]);	
					
					}else if("msgError".equalsIgnoreCase(datos[0].trim())){
						if(datos.length>1) param.setMensajeerror(datos[1]);
					
					}else if("url".equalsIgnoreCase(datos[0].trim())){
						if(datos.length>1)
						param.setDireccionurl(datos[1]);
					
					}else if("indRes".equalsIgnoreCase(datos[0].trim())){
						if(datos.length>1){
							// A value that does not parse becomes Constants.ESTADO_ENTERO_NULL,
							// and that is what is stored as text.
							param.setIndresultado(getIntegerFromString(datos[1]).toString());
						}else {
							param.setIndresultado("");
						}
					}else if("logServ".equalsIgnoreCase(datos[0].trim())){
						if(datos.length>1){
							param.setLogservicio(datos[1]);
							if (param.getLogservicio().length() > 400){
								// substring(0,399) keeps the first 399 characters.
								param.setLogservicio(param.getLogservicio().substring(0,399));
							}
							// The "[Log-OK]" marker means nothing worth saving, so it is stored as
							// empty.
							if (param.getLogservicio().equalsIgnoreCase("[Log-OK]")) {
								param.setLogservicio("");
							}
						}else {
							param.setLogservicio("");
						}
					}
				}
		}catch(Exception e){
			// Fields already set before the failure stay on the transaction, and nothing marks
			// this start call as failed.
			logger.error("Error  Exception invocarClientePagoStart: " + e);
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	/**
	 * Invoca Cliente Pago para finalizar Transaccion 
	 * @param param
	 */
	public static void invocarClientePagoFinish(BTransaccion param) {
		HttpResponse response = null;
		HttpEntity entity = null;
		HttpClient client = null;
		String respVisa = null;
		String[] params = null; 
		String[] datos = null;
		try{
			
			client = new DefaultHttpClient();
			Properties properties = ConfigurationProperties.getExternalProperties("clientepago");
			
			String url_cliente_pago = properties.getProperty("URL_CLIENTE_PAGO");
			
			HttpPost httpost = new HttpPost(url_cliente_pago); 

			String rutaWSDL = properties.getProperty("WS_VISA_WSDL");
			logger.debug("Rutas en ClientePagoHTTP.invocarClientePagoFinish");
			logger.debug("URL_CLIENTE_PAGO: " + url_cliente_pago);
			logger.debug("RUTA_VISA_AXIS: "+ Constants.RUTA_VISA_AXIS);
			logger.debug("RUTA_VISA_REPO: "+ Constants.RUTA_VISA_REPO);
			logger.debug("visaWSDL: "+ rutaWSDL);
			logger.debug("token: "+ param.getTokenvisa());
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();  

			nvps.add(new BasicNameValuePair("rutaVisaAxis", Constants.RUTA_VISA_AXIS));  
			nvps.add(new BasicNameValuePair("rutaVisaRepo",Constants.RUTA_VISA_REPO ));  
			nvps.add(new BasicNameValuePair("visaWSDL", rutaWSDL));  
			nvps.add(new BasicNameValuePair("token", param.getTokenvisa())); 
			nvps.add(new BasicNameValuePair("metodo", "TransactionFinish")); 
			
			if(
				param.getCodcomercio().trim().equals(ClientePagoHTTP2.getValorConstanteUnica("C_PASARELA_VISANET_SOL"))){
				nvps.add(new BasicNameValuePair("rutaVisaPolicySoles", Constants.RUTA_VISA_POLICY_SOLES)); 
				logger.debug("RUTA_VISA_POLICY_SOLES: "+ Constants.RUTA_VISA_POLICY_SOLES);
				
			}else{
				nvps.add(new BasicNameValuePair("rutaVisaPolicySoles",Constants.RUTA_VISA_POLICY_DOLARES)); 
				logger.debug("RUTA_VISA_POLICY_DOLARES: "+ Constants.RUTA_VISA_POLICY_DOLARES);				
				
			}
			httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));  
			
			response = client.execute(httpost);
			
			entity = response.getEntity();
			logger.debug("RESULTADO: "+ response.getStatusLine());
			if ( entity != null) { 
				respVisa = EntityUtils.toString(entity); 
			} 
			logger.debug("RESPUESTA: "+ respVisa);
		 
			 params = respVisa.split("<->");
			// La respuesta llega como pares clave|valor separados por <->
			 	for(String dato: params){
			 		datos = dato.split( "\\|");
			 		if("codError".equalsIgnoreCase(datos[0].trim())){
			 			if(datos.length>1)param.setCoderror(datos[1]);	
					
			 		}else if("msgError".equalsIgnoreCase(datos[0].trim())){
			 			if(datos.length>1) param.setMensajeerror(datos[1]);
			 		}else if("indRes".equalsIgnoreCase(datos[0].trim())){
			 			// Unlike the start call, a bare "indRes" with no value leaves the
			 			// indicator unchanged.
			 			if(datos.length>1) param.setIndresultado(getIntegerFromString(datos[1]).toString());
			 			
			 		}else if("codAuto".equalsIgnoreCase(datos[0].trim())){
			 			if(datos.length>1) {
			 				param.setCodautorizacion(datos[1]);
			 			}else {
			 				param.setCodautorizacion("");
			 			}
			 			
			 		}else if("indVci".equalsIgnoreCase(datos[0].trim())){
			 			if(datos.length>1)param.setIndautenticacionvci(datos[1]);
			 		
			 		}else if("indEci".equalsIgnoreCase(datos[0].trim())){
			 			if(datos.length>1)param.setIndautenticacioneci(datos[1]);
			 		
			 		}else if("iTipoTar".equalsIgnoreCase(datos[0].trim())){
			 			// El tipo de tarjeta no se guarda
			 		
			 		}else if("mtoAut".equalsIgnoreCase(datos[0].trim())){
			 			if(datos.length>1){
			 				param.setMontofinal(datos[1]);
			 			}else {
			 				param.setMontofinal("");
			 			}
			 		}else if("numTar".equalsIgnoreCase(datos[0].trim())){
			 			if(datos.length>1)param.setNumtarjeta(datos[1]);
			 		
			 		}else if("mesTar".equalsIgnoreCase(datos[0].trim())){
			 			// The card month and year are parsed as integers, so a non-numeric value
			 			// is stored as Constants.ESTADO_ENTERO_NULL.
			 			if(datos.length>1)param.setMesvenctarjeta(getIntegerFromString(datos[1]));
			 		
			 		}else if("anioTar".equalsIgnoreCase(datos[0].trim())){
			 			if(datos.length>1)param.setAniovenctarjeta(getIntegerFromString(datos[1]));
			 		
			 		}else if("obsTran".equalsIgnoreCase(datos[0].trim())){
			 			if(datos.length>1) param.setObstransaccion(datos[1]);
			 		
			 		}else if("numorden".equalsIgnoreCase(datos[0].trim())){
			 			if(datos.length>1) param.setNumorden(datos[1]);
			 			
			 		}else if("logServ".equalsIgnoreCase(datos[0].trim())){
			 			if(datos.length>1){
			 				param.setLogservicio(datos[1]);
							if (param.getLogservicio().equalsIgnoreCase("[Log-OK]")) {
								param.setLogservicio("");
							}
			 			}else {
			 				param.setLogservicio("");
			 			}
			 		}
				}
		}catch(Exception e){
		 logger.error("Error  Exception invocarClientePagoFinish: " + e);
		 e.printStackTrace();
		 // Sin resultado del cliente de pago: se marca como error del servicio.
		 param.setIndresultado("-1");
		 param.setLogservicio("[Error-TFinish] Error al invocar el cliente de pago");

		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	/**
	 * Returns Constants.ESTADO_ENTERO_NULL instead of throwing when the text is null or not a
	 * valid integer, such as "12a".
	 */
	private static Integer getIntegerFromString(String string) {
		Integer resultado = Constants.ESTADO_ENTERO_NULL;
		try {
			resultado = Integer.parseInt(string);
		} catch (Exception e) {
			resultado = Constants.ESTADO_ENTERO_NULL;
			e.printStackTrace();
		}
		return resultado;
	}
	public static String formatearNumero(BigDecimal bdNumber)
	{
	    Locale currentLocale = new Locale("es","PE");
	    DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols( currentLocale );
	    // The separators are set explicitly so the output keeps "." for decimals and "," for
	    // grouping whatever the locale's defaults are.
	    otherSymbols.setDecimalSeparator('.');
	    otherSymbols.setGroupingSeparator(',');
	    DecimalFormat df = new DecimalFormat("#,##,##,###.00", otherSymbols);
	    String strFormattedValue = df.format(bdNumber);
	    return strFormattedValue;
	}	
}
