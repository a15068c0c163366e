/*
 * Starts and finishes card payments by posting URL-encoded forms to the payment client URL from
 * the "pagovisanetc" external properties, and copying the reply into the BTransaccion the caller
 * passes in. Each reply is a list of records split by "<->", each record being key|value.
 * invocarClientePagoStart must run first: it stores the eticket and, for the PVB card type, the
 * trama values. invocarClientePagoFinish or invocarClientePagoFinishPVB later send those values
 * back to read the outcome. Store codes and options come from getValorConstanteUnica through the
 * shared service. No method throws; a failure is reported through coderror, and each method shuts
 * down its own HTTP client.
 */
package com.ralnoro.trx;

import com.ralnoro.trx.bean.BTransaccion;
import com.ralnoro.trx.bean.LstConstante;
import com.ralnoro.trx.bean.LstConstanteCursor;
import com.ralnoro.trx.dao.daoimp.TransaccionDaoImp;
import com.ralnoro.trx.service.TransaccionService;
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

public class ClientePagoHTTP2 {

	private static Logger logger = Logger.getLogger(ClientePagoHTTP2.class
			.getName());

	/**
	 * Singleton shared by every static method; getValorConstanteUnica queries constants through
	 * it.
	 */
	private static TransaccionService transaccionService = TransaccionService
			.getInstance();

	/**
	 * Builds the start request, posts it, and fills eticket, direccionurl, mensajeerror,
	 * logservicio, the two trama fields and coderror ("00" or "11") on param. The card type picks
	 * the PVBStart or TransactionStart form, and the currency and exclusivo pick the codtienda.
	 */
	public static void invocarClientePagoStart(BTransaccion param) {
		HttpResponse response = null;
		HttpEntity entity = null;
		HttpClient client = null;
		String respVisa = null;
		String[] params = null;
		String[] datos = null;
		String ws_WSDL;
		String ws_endpoint;
		String ws_formulario;
		String url_cliente_pago;
		String tipoPasarelaPvbBBVA;
		String metodoPVSWeb;
		String exclusivo;
		String operativa;
		String urlModo;
		String urlBaseProd;
		String urlBaseDesa;
		String urlRespuesta;
		String urlBase;
		String redireccionFormularioPVB;

		logger.info("[ClientePagoHTTP2] - invocarClientePagoStart Iniciando");
		System.out
				.println("[ClientePagoHTTP2] - invocarClientePagoStart Iniciando");

		try {

			// The client is created first so the finally block can shut it down whatever fails
			// later.
			client = new DefaultHttpClient();

			Properties properties = ConfigurationProperties
					.getExternalProperties("pagovisanetc");

			url_cliente_pago = properties.getProperty("URL_CLIENTE_PAGO");
			ws_WSDL = properties.getProperty("WS_VISA_WSDL");
			ws_endpoint = properties.getProperty("WS_VISA_ENDPOINT_GENERA");
			ws_formulario = properties.getProperty("WS_VISA_FORMULARIO");

			// Each constant is a separate service lookup; any exception from a lookup reaches the
			// catch below and leaves coderror as "11".
			tipoPasarelaPvbBBVA = getValorConstanteUnica(
					"TIP_PASARELA_VISA_PVB_BBVA");
			metodoPVSWeb = getValorConstanteUnica("WS_POSSERVICIOS_VISA");
			operativa = getValorConstanteUnica("C_PASARELA2_OPE_PVB_BBVA");
			urlModo = getValorConstanteUnica("C_PASARELA2_MOD_PVB_BBVA");
			urlBaseProd = getValorConstanteUnica("C_PASARELA2_SERVER_RPTA");
			urlBaseDesa = getValorConstanteUnica("C_PASARELA2_SERVER_RPTA_DESA");
			urlRespuesta = getValorConstanteUnica("SAS_VISA_URL_RESPUESTA");
			urlBase = "";
			redireccionFormularioPVB = "";

			// exclusivo is made non-null and trimmed so the equals checks further down cannot fail
			// on null or padded values.
			exclusivo = param.getExclusivo();

			if (exclusivo == null) {
				exclusivo = "";
			} else {
				exclusivo = exclusivo.trim();
			}

			// Missing or empty constants fall back to the CONSULTA operation and the PROD mode.
			if (operativa == null || operativa.isEmpty()) {
				operativa = "CONSULTA";
			}

			if (urlModo == null || urlModo.isEmpty()) {
				urlModo = "PROD";
			}

			// Verificando modo: produccion o testing.
			if (urlModo.equalsIgnoreCase("PROD"))
				urlBase = urlBaseProd;
			else if (urlModo.equalsIgnoreCase("DESA"))
				urlBase = urlBaseDesa;

			// When the mode is neither PROD nor DESA, urlBase stays empty, so the PVB redirect
			// built later is only urlRespuesta plus its query string.
			HttpPost httpost = new HttpPost(url_cliente_pago);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("canal", Constants.VISA_CANAL));
			nvps.add(new BasicNameValuePair("producto", Constants.VISA_PRODUCTO));
			nvps.add(new BasicNameValuePair("numorden", param.getNumorden()));

			// A null monto throws here and ends in the catch with coderror "11".
			BigDecimal mtoAutorizado = param.getMonto();
			// Two decimals with HALF_DOWN: 10.125 becomes 10.12, 10.126 becomes 10.13 and 10
			// becomes 10.00. The key "mount" is sent as it is written.
			BigDecimal montoFinal = mtoAutorizado.setScale(2, BigDecimal.ROUND_HALF_DOWN);
					
			nvps.add(new BasicNameValuePair("mount", montoFinal.toString()));

			// The trimmed card type decides the form: PVB sends its endpoint, card number and
			// operation, and other types send the generation endpoint and WSDL.
			if (param.getIdptipotarjeta().trim()
					.equals(tipoPasarelaPvbBBVA)) {
				nvps.add(new BasicNameValuePair("metodo", "PVBStart"));
				nvps.add(new BasicNameValuePair("endpoint", metodoPVSWeb));
				nvps.add(new BasicNameValuePair("tarjetapvb", param
						.getTarjetapvb()));
				nvps.add(new BasicNameValuePair("operativa", operativa));

			} else {
				nvps.add(new BasicNameValuePair("metodo", "TransactionStart"));
				nvps.add(new BasicNameValuePair("endpoint", ws_endpoint));
				nvps.add(new BasicNameValuePair("wsdlvisa", ws_WSDL));			
						
			}
			
			// SOL picks one of three store codes, USD picks the dollar code, and any other
			// currency sends no codtienda at all.
			if (param.getIdetipomoneda().trim().equals("SOL")) {
				if (exclusivo.equals("BBVA")) {
					if (param.getIdptipotarjeta().trim()
							.equals(tipoPasarelaPvbBBVA)) {
						nvps.add(new BasicNameValuePair("codtienda",
								getValorConstanteUnica("C_PASARELA2_SOL_PVB_BBVA")));
					} else {
						nvps.add(new BasicNameValuePair("codtienda",
								getValorConstanteUnica("C_PASARELA2_SOL_VIS_BBVA")));
					}
				} else {
					nvps.add(new BasicNameValuePair("codtienda",
							getValorConstanteUnica("C_PASARELA2_SOL")));
				}
			} else if (param.getIdetipomoneda().trim().equals("USD")) {
				nvps.add(new BasicNameValuePair("codtienda",
						getValorConstanteUnica("C_PASARELA2_DOL")));
			}

			logger.info("[ClientePagoHTTP2] - invocarClientePagoStart url_cliente_pago: "
					+ url_cliente_pago);
			System.out.println("[ClientePagoHTTP2] - invocarClientePagoStart url_cliente_pago: "
					+ url_cliente_pago);
			
			// El numero de tarjeta de Puntos Vida va enmascarado en el log.
			String nvpsLog = nvps.toString().replace("tarjetapvb=" + param.getTarjetapvb(),
					"tarjetapvb=" + TransaccionDaoImp.enmascarar(param.getTarjetapvb()));
			logger.info("[ClientePagoHTTP2] - invocarClientePagoStart nvps: "
					+ nvpsLog);
			System.out.println("[ClientePagoHTTP2] - invocarClientePagoStart nvps: "
					+ nvpsLog);

			// Form fields are encoded as UTF-8 in the body.
			httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			response = client.execute(httpost);
			entity = response.getEntity();

			logger.info("[ClientePagoHTTP2] - invocarClientePagoStart RESULTADO: "
					+ response.getStatusLine());
			System.out
					.println("[ClientePagoHTTP2] - invocarClientePagoStart RESULTADO: "
							+ response.getStatusLine());

			if (entity != null) {
				// With no entity respVisa stays null, and the split further down throws into the
				// catch, which sets coderror "11".
				respVisa = EntityUtils.toString(entity);
			}

			// Las tramas de Puntos Vida no van al log.
			String respVisaLog = String.valueOf(respVisa).replaceAll(
					"(?is)(trama\\w*\\|).*?(<->|$)", "$1****$2");
			// The regex masks the value after any key starting with "trama" up to the next "<->"
			// or the end. For example "tramarespuesta|ABC<->eticket|7" is logged as
			// "tramarespuesta|****<->eticket|7"; a null reply is logged as the text null.
			logger.debug("[ClientePagoHTTP2] - invocarClientePagoStart RESPUESTA: "
					+ respVisaLog);
			System.out
					.println("[ClientePagoHTTP2] - invocarClientePagoStart RESPUESTA: "
							+ respVisaLog);

			// Example reply "eticket|E1<->mensaje|null": this gives the records "eticket|E1" and
			// "mensaje|null", and the second is ignored because its value is the literal null.
			// split drops trailing empty parts, so "logServ|" leaves a single element.
			params = respVisa.split("<->");
			for (String dato : params) {
				datos = dato.split("\\|");

				if ("eticket".equalsIgnoreCase(datos[0].trim())) // E-Ticket
				{
					if (datos.length > 1) {

						// The literal text "null" counts as no value, the same as a missing part.
						if (datos[1] != null && !datos[1].equals("null")) {
							param.setEticket(datos[1]);

							// Formulario PVB
							if (param.getIdptipotarjeta().trim()
									.equals(tipoPasarelaPvbBBVA)) {
								// Example: urlBase B, urlRespuesta R and eticket E1 give B + R +
								// "?eticket=E1&idioma=es"; other card types get the fixed form URL
								// from the properties.
								redireccionFormularioPVB = urlBase
										+ urlRespuesta + "?eticket=" + datos[1] + "&idioma=es";
								param.setDireccionurl(redireccionFormularioPVB);
							} else {
								param.setDireccionurl(ws_formulario);
							}

							// Several records write coderror and the last one in the response
							// wins. A logServ record that comes after eticket with no value or
							// over 400 characters turns this "00" into "11".
							param.setCoderror("00");
						}

					}
				} else if ("mensaje".equalsIgnoreCase(datos[0].trim())) // Mensaje
																		// Error
				{
					if (datos.length > 1) {

						if (datos[1] != null && !datos[1].equals("null")) {
							// A real error message always marks the transaction as failed, unless
							// a later record sets coderror back to "00".
							param.setMensajeerror(datos[1]);
							param.setCoderror("11");
						}
					}
				} else if ("logServ".equalsIgnoreCase(datos[0].trim())) { // log
																			// de
																			// llamadas
																			// al
																			// servicio
																			// visa
					if (datos.length > 1) {
						// An over-long log keeps its first 399 characters and marks coderror "11".
						param.setLogservicio(datos[1]);

						// en el servicio existe la posibilidad de enviar log
						// excesivamente largos, esto se controlará
						// truncando su tamaño.
						if (param.getLogservicio().length() > 400) {
							param.setLogservicio(param.getLogservicio()
									.substring(0, 399));
							param.setCoderror("11");
						}

						// si el log del servicio es [Log-OK], seteamos un valor
						// vacío.
						if (param.getLogservicio().equalsIgnoreCase("[Log-OK]")) {
							param.setLogservicio("");
						}
					} else {
						// setear un valor vacío.
						param.setLogservicio("");
						// A logServ record with no value is also treated as an error.
						param.setCoderror("11");
					}
				} else if ("tramatransaccion".equalsIgnoreCase(datos[0].trim())) { // trama
																					// enviada
																					// al
																					// servicio
																					// visa
					if (datos.length > 1) {

						if (datos[1] != null && !datos[1].equals("null")) {
							// This value is stored so that invocarClientePagoFinishPVB can send it
							// back unchanged.
							param.setTramaTransaccion(datos[1]);
							param.setCoderror("00");
						}

					}

				} else if ("tramarespuesta".equalsIgnoreCase(datos[0].trim())) { // trama
																					// respuesta
																					// del
																					// servicio
																					// visa
					if (datos.length > 1) {

						if (datos[1] != null && !datos[1].equals("null")) {
							// Stored for the same return trip as tramaTransaccion.
							param.setTramaRespuesta(datos[1]);
							param.setCoderror("00");
						}

					}

				}
			}

		} catch (Exception e) {
			logger.error("[ClientePagoHTTP2] - invocarClientePagoStart Error Exception:"
					+ e);
			System.out
					.println("[ClientePagoHTTP2] - invocarClientePagoStart Error Exception:"
							+ e);
			e.printStackTrace();
			// Fields set before the failure stay on param; only coderror is forced to "11".
			param.setCoderror("11");
		} finally {
			// This runs on success and on failure, so the connections of this one-off client are
			// released every time.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Queries the outcome of a started transaction by its eticket with TransactionFinish and the
	 * query endpoint, then copies the reply fields onto param. Unlike the start call, SOL with
	 * exclusivo only ever uses the non-PVB store code.
	 */
	public static void invocarClientePagoFinish(BTransaccion param) {
		HttpResponse response = null;
		HttpEntity entity = null;
		HttpClient client = null;
		String respVisa = null;
		String[] params = null;
		String[] datos = null;
		String ws_endpoint;
		String url_cliente_pago;
		String ws_consulta;
		String exclusivo;

		try {

			client = new DefaultHttpClient();

			Properties properties = ConfigurationProperties
					.getExternalProperties("pagovisanetc");

			url_cliente_pago = properties.getProperty("URL_CLIENTE_PAGO");
			ws_endpoint = properties.getProperty("WS_VISA_ENDPOINT_CONSULTA");
			ws_consulta = properties.getProperty("WS_VISA_CONSULTA");

			// Normalized as in the start method so the equals check on exclusivo cannot fail on
			// null.
			exclusivo = param.getExclusivo();

			if (exclusivo == null) {
				exclusivo = "";
			} else {
				exclusivo = exclusivo.trim();
			}

			HttpPost httpost = new HttpPost(url_cliente_pago);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();

			nvps.add(new BasicNameValuePair("eticket", param.getEticket()));
			nvps.add(new BasicNameValuePair("metodo", "TransactionFinish"));
			nvps.add(new BasicNameValuePair("endpoint", ws_endpoint));
			nvps.add(new BasicNameValuePair("wsdlvisa", ws_consulta));

			if (param.getIdetipomoneda().trim().equals("SOL")) {
				if (exclusivo.equals("BBVA")) {
					nvps.add(new BasicNameValuePair("codtienda",
							getValorConstanteUnica("C_PASARELA2_SOL_VIS_BBVA")));
				} else {
					nvps.add(new BasicNameValuePair("codtienda",
							getValorConstanteUnica("C_PASARELA2_SOL")));
				}
			} else if (param.getIdetipomoneda().trim().equals("USD")) {
				nvps.add(new BasicNameValuePair("codtienda",
						getValorConstanteUnica("C_PASARELA2_DOL")));

			}

			httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			response = client.execute(httpost);
			entity = response.getEntity();

			logger.debug("RESULTADO: " + response.getStatusLine());
			if (entity != null) {
				respVisa = EntityUtils.toString(entity);
			}

			logger.debug("RESPUESTA: " + respVisa);

			// Records and fields split exactly as in the start reply; keys match without case and
			// with spaces trimmed, and unknown keys are skipped.
			params = respVisa.split("<->");
			for (String dato : params) {
				datos = dato.split("\\|");
				if ("codError".equalsIgnoreCase(datos[0].trim())) // CodError
				{
					if (datos.length > 1) {
						// Both codError and codAccion write coderror, so whichever comes later in
						// the reply wins.
						param.setCoderror(datos[1]);
					}
				} else if ("msgError".equalsIgnoreCase(datos[0].trim())) {// mensaje
					// de
					// error
					if (datos.length > 1) {
						param.setMensajeerror(datos[1]);
					}
				} else if ("respuesta".equalsIgnoreCase(datos[0].trim())) {
					if (datos.length > 1) {
						// "1" maps to indresultado "0" and any other parsed number to "1"; text
						// that does not parse is first replaced by Constants.ESTADO_ENTERO_NULL.
						if ("1".equals(getIntegerFromString(datos[1]).toString())) {
							param.setIndresultado("0");
						} else {
							param.setIndresultado("1");
						}
					}
				} else if ("estado".equalsIgnoreCase(datos[0].trim())) {// estado
																		// transaccion
					if (datos.length > 1) {
						// estado also writes mensajeerror, overwriting a msgError that came
						// earlier.
						param.setMensajeerror(datos[1]);
					}
				} else if ("nordent".equalsIgnoreCase(datos[0].trim())) {// nordent
																			// numorden
					if (datos.length > 1) {
						param.setNumorden(datos[1]);
					}
				} else if ("codAccion".equalsIgnoreCase(datos[0].trim())) { // codAccion
					if (datos.length > 1) {
						param.setCoderror(datos[1]);
					}
				} else if ("pan".equalsIgnoreCase(datos[0].trim())) {// numtarjeta
					if (datos.length > 1) {
						param.setNumtarjeta(datos[1]);
					}
				} else if ("nombreTh".equalsIgnoreCase(datos[0].trim())) {// nombreTh
					if (datos.length > 1) {
						// The holder's name starts obstransaccion, and a later fechTx appends to
						// it. If fechTx arrives first, this record overwrites the date text.
						param.setObstransaccion(datos[1]);
						param.setNombreth(datos[1]);
					}
				} else if ("oriTarjeta".equalsIgnoreCase(datos[0].trim())) {// origen
																			// de
																			// la
																			// tarjeta
				} else if ("nomEmisor".equalsIgnoreCase(datos[0].trim())) {// nombre
																			// emisor
				} else if ("eci".equalsIgnoreCase(datos[0].trim())) {// indicador
																		// autenticación
					if (datos.length > 1) {
						param.setIndautenticacioneci(datos[1]);
					}
				} else if ("dscEci".equalsIgnoreCase(datos[0].trim())) {// Descripcion
																		// indicador
					// autenticación
				} else if ("codAutoriza".equalsIgnoreCase(datos[0].trim())) {// codigo
																				// de
																				// autorización
					if (datos.length > 1) {
						param.setCodautorizacion(datos[1]);
					} else {
						// An empty authorization code is stored as "" rather than left as it was.
						param.setCodautorizacion("");
					}
				} else if ("codcvv2".equalsIgnoreCase(datos[0].trim())) {// cvv2
				} else if ("impAutorizado".equalsIgnoreCase(datos[0].trim())) {// monto
																				// final
					if (datos.length > 1) {
						param.setMontofinal(datos[1]);
					} else {
						param.setMontofinal("");
					}
				} else if ("fechTx".equalsIgnoreCase(datos[0].trim())) {// fecha
																		// transaccion
					if (datos.length > 1) {
						// Example: nombreTh "ANA" then fechTx "X" gives "ANA-Fecha de Trx:X". A
						// null observation turns into the text "null" through valueOf.
						StringBuilder strb = new StringBuilder(
								String.valueOf(param.getObstransaccion())).append("-Fecha de Trx:")
								.append(datos[1]);

						param.setObstransaccion(strb.toString());
						param.setFechatrans(datos[1]);
					}
				} else if ("fechDeposito".equalsIgnoreCase(datos[0].trim())) {// Fecha
																				// de
																				// Deposito
				} else if ("fechDevolucion".equalsIgnoreCase(datos[0].trim())) {// Fecha
																				// de
																				// Devolucion
				} else if ("datoComercio".equalsIgnoreCase(datos[0].trim())) {// DatoComercio
					if (datos.length > 1) {
						// Merchant data is copied as it is; a record with no value leaves the
						// field untouched.
						param.setDato_comercio(datos[1]);
					}
				} else if ("logServ".equalsIgnoreCase(datos[0].trim())) { // log de llamadas al servicio visa
					if (datos.length > 1) {
						param.setLogservicio(datos[1]);

						// si el log del servicio es [Log-OK], seteamos un valor
						// vacío.
						if (param.getLogservicio().equalsIgnoreCase("[Log-OK]")) {
							param.setLogservicio("");
						}
					} else {
						// setear un valor vacío.
						param.setLogservicio("");
					}
				}

			}
		} catch (Exception e) {
			logger.error("Error  Exception ClientePagoHTTP2.invocarClientePagoFinish: "
					+ e);
			e.printStackTrace();
			// Sin resultado del cliente de pago: se marca como error del servicio.
			param.setIndresultado("-1");
			// indresultado "-1" here is a third state, apart from the "0" and "1" a parsed reply
			// can give.
			param.setCoderror("1");
			param.setLogservicio("[Error-TFinish] Error al invocar el cliente de pago");
		} finally {
			// Releases the client's connections whether or not the call succeeded.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Converts a reply value to an Integer without throwing: "01" gives 1, which matches "1". " 1"
	 * fails because parseInt does not trim spaces, and then the fallback constant is returned.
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

	/**
	 * Formats with a forced '.' decimal separator and ',' grouping. DecimalFormat applies only the
	 * last grouping size in the pattern (3), and no integer digit is required. So 1234567.5 gives
	 * "1,234,567.50" and 0.5 gives ".50".
	 */
	public static String formatearNumero(BigDecimal bdNumber) {
		Locale currentLocale = new Locale("es", "PE");
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(
				currentLocale);
		otherSymbols.setDecimalSeparator('.');
		otherSymbols.setGroupingSeparator(',');
		DecimalFormat df = new DecimalFormat("#,##,##,###.00", otherSymbols);
		String strFormattedValue = df.format(bdNumber);
		return strFormattedValue;
	}

	public Boolean validacionDato(String datainPut) {
		return true;
	}

	// Recuperar constante por ideconstante.
	public static String getValorConstanteUnica(String ideconstante) {
		// Fills a LstConstante with the id, lets the service fill its cursor, and returns the
		// valor of the first row; later rows are ignored. An empty or missing cursor throws here,
		// and the callers' catch blocks turn that into an error code.
		LstConstante cst = new LstConstante();
		cst.setIdeconstante(ideconstante);

		transaccionService.obtConstante(cst);

		LstConstanteCursor primerCursor = cst.getCursor()
				.get(0);

		return primerCursor.getValor();
	}

	/**
	 * Finishes a PVB transaction by posting the eticket and the two trama values stored by
	 * invocarClientePagoStart with the PVBFinish method. No endpoint or store code is sent. The
	 * reply is parsed with the same keys and rules as invocarClientePagoFinish.
	 */
	public static void invocarClientePagoFinishPVB(BTransaccion param) {
		HttpResponse response = null;
		HttpEntity entity = null;
		HttpClient client = null;
		String respVisa = null;
		String[] params = null;
		String[] datos = null;
		String url_cliente_pago;

		try {

			client = new DefaultHttpClient();

			Properties properties = ConfigurationProperties
					.getExternalProperties("pagovisanetc");

			url_cliente_pago = properties.getProperty("URL_CLIENTE_PAGO");

			HttpPost httpost = new HttpPost(url_cliente_pago);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();

			nvps.add(new BasicNameValuePair("eticket", param.getEticket()));
			nvps.add(new BasicNameValuePair("metodo", "PVBFinish"));
			nvps.add(new BasicNameValuePair("tramatransaccion", param
					.getTramaTransaccion()));
			nvps.add(new BasicNameValuePair("tramarespuesta", param
					.getTramaRespuesta()));

			httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			response = client.execute(httpost);
			entity = response.getEntity();

			logger.debug("RESULTADO: " + response.getStatusLine());
			if (entity != null) {
				respVisa = EntityUtils.toString(entity);
			}

			logger.debug("RESPUESTA: " + respVisa);

			logger.debug("RESPUESTA: " + respVisa);

			// Parsed as in invocarClientePagoFinish: codError and codAccion share coderror, estado
			// overwrites mensajeerror, and fechTx appends to the holder's name.
			params = respVisa.split("<->");
			for (String dato : params) {
				datos = dato.split("\\|");
				if ("codError".equalsIgnoreCase(datos[0].trim())) // CodError
				{
					if (datos.length > 1) {
						param.setCoderror(datos[1]);
					}
				} else if ("msgError".equalsIgnoreCase(datos[0].trim())) {// mensaje
					// de
					// error
					if (datos.length > 1) {
						param.setMensajeerror(datos[1]);
					}
				} else if ("respuesta".equalsIgnoreCase(datos[0].trim())) {
					if (datos.length > 1) {
						// "1" maps to indresultado "0" and any other parsed number to "1";
						// unparseable text goes through the fallback in getIntegerFromString.
						if ("1".equals(getIntegerFromString(datos[1]).toString())) {
							param.setIndresultado("0");
						} else {
							param.setIndresultado("1");
						}
					}
				} else if ("estado".equalsIgnoreCase(datos[0].trim())) {// estado
																		// transaccion
					if (datos.length > 1) {
						param.setMensajeerror(datos[1]);
					}
				} else if ("nordent".equalsIgnoreCase(datos[0].trim())) {// nordent
																			// numorden
					if (datos.length > 1) {
						param.setNumorden(datos[1]);
					}
				} else if ("codAccion".equalsIgnoreCase(datos[0].trim())) { // codAccion
					if (datos.length > 1) {
						param.setCoderror(datos[1]);
					}
				} else if ("pan".equalsIgnoreCase(datos[0].trim())) {// numtarjeta
					if (datos.length > 1) {
						param.setNumtarjeta(datos[1]);
					}
				} else if ("nombreTh".equalsIgnoreCase(datos[0].trim())) {// nombreTh
					if (datos.length > 1) {
						param.setObstransaccion(datos[1]);
						param.setNombreth(datos[1]);
					}
				} else if ("oriTarjeta".equalsIgnoreCase(datos[0].trim())) {// origen
																			// de
																			// la
																			// tarjeta
				} else if ("nomEmisor".equalsIgnoreCase(datos[0].trim())) {// nombre
																			// emisor
				} else if ("eci".equalsIgnoreCase(datos[0].trim())) {// indicador
																		// autenticación
					if (datos.length > 1) {
						param.setIndautenticacioneci(datos[1]);
					}
				} else if ("dscEci".equalsIgnoreCase(datos[0].trim())) {// Descripcion
																		// indicador
					// autenticación
				} else if ("codAutoriza".equalsIgnoreCase(datos[0].trim())) {// codigo
																				// de
																				// autorización
					if (datos.length > 1) {
						param.setCodautorizacion(datos[1]);
					} else {
						param.setCodautorizacion("");
					}
				} else if ("codcvv2".equalsIgnoreCase(datos[0].trim())) {// cvv2
				} else if ("impAutorizado".equalsIgnoreCase(datos[0].trim())) {// monto
																				// final
					if (datos.length > 1) {
						param.setMontofinal(datos[1]);
					} else {
						// A missing amount value is stored as "" so an earlier figure does not
						// survive.
						param.setMontofinal("");
					}
				} else if ("fechTx".equalsIgnoreCase(datos[0].trim())) {// fecha
																		// transaccion
					if (datos.length > 1) {
						StringBuilder strb = new StringBuilder(
								String.valueOf(param.getObstransaccion())).append("-Fecha de Trx:")
								.append(datos[1]);

						param.setObstransaccion(strb.toString());
						param.setFechatrans(datos[1]);
					}
				} else if ("fechDeposito".equalsIgnoreCase(datos[0].trim())) {// Fecha
																				// de
																				// Deposito
				} else if ("fechDevolucion".equalsIgnoreCase(datos[0].trim())) {// Fecha
																				// de
																				// Devolucion
				} else if ("datoComercio".equalsIgnoreCase(datos[0].trim())) {// DatoComercio
					if (datos.length > 1) {
						param.setDato_comercio(datos[1]);
					}
				} else if ("logServ".equalsIgnoreCase(datos[0].trim())) { // log de llamadas al servicio visa
					if (datos.length > 1) {
						param.setLogservicio(datos[1]);

						// si el log del servicio es [Log-OK], seteamos un valor
						// vacío.
						if (param.getLogservicio().equalsIgnoreCase("[Log-OK]")) {
							param.setLogservicio("");
						}
					} else {
						// setear un valor vacío.
						param.setLogservicio("");
					}
				}

			}
		} catch (Exception e) {
			logger.error("Error  Exception ClientePagoHTTP2.invocarClientePagoFinish: "
					+ e);
			e.printStackTrace();
			// Sin resultado del cliente de pago: se marca como error del servicio.
			param.setIndresultado("-1");
			param.setCoderror("1");
			param.setLogservicio("[Error-TFinish] Error al invocar el cliente de pago");
		} finally {
			// The client is shut down on every path, as in the other two calls.
			client.getConnectionManager().shutdown();
		}
	}

}
