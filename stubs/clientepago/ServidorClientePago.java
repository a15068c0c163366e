/*
 * Local HTTP server bound to the host, port and path of URL_CLIENTE_PAGO; the constructor reads
 * the configuration and binds, iniciar starts it and detener stops it. A stopped server cannot be
 * started again, so a new instance is needed each time. Issued tickets stay in a concurrent map
 * that every request of the instance shares.
 */
package clientepago;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import sas.seguridad.commons.ConfigurationProperties;

/**
 * Sustituto del cliente de pago ("cliente pago", URL_CLIENTE_PAGO), que en produccion llama a
 * VisaNet y no se puede tener aqui. Servidor HTTP en la direccion de URL_CLIENTE_PAGO de la
 * configuracion clientepago: recibe los formularios de ClientePagoHTTP y ClientePagoHTTP2 (metodo
 * TransactionStart, TransactionFinish, PVBStart, PVBFinish) y responde registros clave|valor
 * separados por "<->", calculados de lo que recibe. Un inicio emite un token o eticket y recuerda
 * la orden y el monto; un cierre informa sobre ese inicio. Es un servicio de cobro, asi que
 * responde sin pago: todo cierre de un ticket que emitio es una denegacion, y un ticket que no
 * emitio recibe una respuesta de error. Solo las pruebas lo cambian a aprobar.
 */
public class ServidorClientePago {

	private static final String SEP = "<->";
	private static final String COD_DENEGADO = "190";
	private static final String COD_TICKET_NO_EMITIDO = "101";
	private static final String COD_TRAMA_INVALIDA = "102";

	private final Map<String, Map<String, String>> tickets = new ConcurrentHashMap<String, Map<String, String>>();
	private final URL url;
	private final HttpServer servidor;

	public ServidorClientePago() throws IOException {
		url = new URL(ConfigurationProperties.getExternalProperties("clientepago").getProperty("URL_CLIENTE_PAGO"));
		servidor = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		servidor.createContext(url.getPath(), this::atender);
	}

	public static void main(String[] args) throws IOException {
		ServidorClientePago servidor = new ServidorClientePago();
		servidor.iniciar();
		System.out.println("Cliente de pago (sustituto) escuchando en " + servidor.url);
	}

	public void iniciar() {
		servidor.start();
	}

	public void detener() {
		servidor.stop(0);
	}

	/**
	 * Un servicio de cobro sin pago: nunca aprueba.
	 */
	protected boolean aprobar() {
		return false;
	}

	private void atender(HttpExchange exchange) throws IOException {
		String respuesta = responder(leerFormulario(exchange.getRequestBody()),
				"http://" + exchange.getRequestHeaders().getFirst("Host"));
		byte[] cuerpo = respuesta.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, cuerpo.length);
		OutputStream out = exchange.getResponseBody();
		out.write(cuerpo);
		out.close();
	}

	private String responder(Map<String, String> form, String base) {
		String metodo = form.get("metodo");
		if ("TransactionStart".equals(metodo) && form.containsKey("mtoautorizado")) {
			String token = emitir(form.get("numorden"), form.get("mtoautorizado"), form);
			return "url|" + base + "/formulario?token=" + token + SEP + "indRes|0" + SEP + "codError|0" + SEP
					+ "msgError|Token generado" + SEP + "logServ|[Log-OK]";
		}
		if ("TransactionFinish".equals(metodo) && form.containsKey("token")) {
			Map<String, String> t = tickets.get(String.valueOf(form.get("token")));
			if (t == null) {
				return "indRes|-1" + SEP + "codError|" + COD_TICKET_NO_EMITIDO + SEP + "msgError|Token no emitido"
						+ SEP + "logServ|[Error-Token] Token no emitido";
			}
			boolean aprobado = aprobar();
			return "numorden|" + t.get("numorden") + SEP + "mtoAut|" + t.get("monto") + SEP + "indRes|"
					+ (aprobado ? "0" : "1") + SEP + "codError|" + (aprobado ? "0" : COD_DENEGADO) + SEP
					+ "msgError|" + (aprobado ? "AUTORIZADO" : "DENEGADO") + SEP + "codAuto|"
					+ (aprobado ? codigoAutorizacion(form.get("token")) : "") + SEP + "logServ|[Log-OK]";
		}
		if ("TransactionStart".equals(metodo) || "PVBStart".equals(metodo)) {
			String eticket = emitir(form.get("numorden"), form.get("mount"), form);
			String respuesta = "eticket|" + eticket + SEP + "logServ|[Log-OK]";
			if ("PVBStart".equals(metodo)) {
				Map<String, String> t = tickets.get(eticket);
				t.put("tramatransaccion", "PVBStart;codtienda=" + form.get("codtienda") + ";numorden="
						+ form.get("numorden") + ";mount=" + form.get("mount") + ";tarjetapvb="
						+ form.get("tarjetapvb") + ";operativa=" + form.get("operativa"));
				t.put("tramarespuesta", "eticket=" + eticket + ";estado=REGISTRADO");
				respuesta += SEP + "tramatransaccion|" + t.get("tramatransaccion") + SEP + "tramarespuesta|"
						+ t.get("tramarespuesta");
			}
			return respuesta;
		}
		if ("TransactionFinish".equals(metodo) || "PVBFinish".equals(metodo)) {
			Map<String, String> t = tickets.get(String.valueOf(form.get("eticket")));
			if (t == null) {
				return errorEticket(COD_TICKET_NO_EMITIDO, "Eticket no emitido");
			}
			if ("PVBFinish".equals(metodo) && !(t.get("tramatransaccion").equals(form.get("tramatransaccion"))
					&& t.get("tramarespuesta").equals(form.get("tramarespuesta")))) {
				return errorEticket(COD_TRAMA_INVALIDA, "Tramas no corresponden al eticket");
			}
			boolean aprobado = aprobar();
			String tarjeta = t.get("tarjeta");
			return "respuesta|" + (aprobado ? "1" : "2") + SEP + "msgError|Operacion "
					+ (aprobado ? "autorizada" : "denegada") + SEP + "estado|"
					+ (aprobado ? "AUTORIZADO" : "DENEGADO") + SEP + "codAccion|" + (aprobado ? "000" : COD_DENEGADO)
					+ SEP + "nordent|" + t.get("numorden") + SEP + "impAutorizado|" + t.get("monto")
					+ (tarjeta == null || tarjeta.length() < 4 ? ""
							: SEP + "pan|****" + tarjeta.substring(tarjeta.length() - 4))
					+ SEP + "fechTx|" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + SEP
					+ "codAutoriza|" + (aprobado ? codigoAutorizacion(form.get("eticket")) : "") + SEP
					+ "logServ|[Log-OK]";
		}
		return "logServ|Metodo no soportado: " + metodo;
	}

	private String emitir(String numorden, String monto, Map<String, String> form) {
		String ticket = UUID.randomUUID().toString().replace("-", "");
		Map<String, String> t = new HashMap<String, String>();
		t.put("numorden", numorden);
		t.put("monto", monto);
		if (form.get("tarjetapvb") != null) {
			t.put("tarjeta", form.get("tarjetapvb"));
		}
		tickets.put(ticket, t);
		return ticket;
	}

	private static String errorEticket(String codigo, String mensaje) {
		return "respuesta|0" + SEP + "codAccion|" + codigo + SEP + "estado|" + mensaje + SEP + "logServ|[Error-Eticket] "
				+ mensaje;
	}

	private static String codigoAutorizacion(String ticket) {
		return String.format("%06d", (ticket.hashCode() & 0x7fffffff) % 1000000);
	}

	private static Map<String, String> leerFormulario(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String par : bytes.toString("UTF-8").split("&")) {
			String[] kv = par.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return form;
	}
}
