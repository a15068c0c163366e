/*
 * Runs each payment flow the way its pages call it, against the database and a ServidorClientePago
 * started once for the whole class. All requests of a test share one MockHttpSession, so TOKEN_TRX
 * and the other attributes written by a start call are what the following finish call and the
 * state checks read; every finish therefore comes after its start. Approval is a static flag read
 * by the server while answering and reset to deny before each test. Start responses are
 * "<->"-separated strings whose fields are checked by position.
 */
package com.ralnoro.trx;

import static com.ralnoro.trx.service.TransaccionServiceTest.consultar;
import static com.ralnoro.trx.service.TransaccionServiceTest.datos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import clientepago.ServidorClientePago;

import com.ralnoro.trx.util.SignatureTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * Cada flujo como lo llaman sus paginas, contra la base de bin/bd.sh y el sustituto del cliente
 * de pago, que esta prueba arranca y solo ella cambia a aprobar.
 */
public class ProcesadoresTest {

	/**
	 * Volatile because the server's handler thread reads it while the test thread sets it.
	 */
	private static volatile boolean aprobar;
	private static ServidorClientePago clientePago;
	/**
	 * JUnit builds a new instance for each test method, so each test gets a fresh session.
	 */
	private final MockHttpSession session = new MockHttpSession();

	@BeforeClass
	public static void iniciarClientePago() throws Exception {
		// Overrides the server's only approval hook; without it every finish is denied.
		clientePago = new ServidorClientePago() {
			@Override
			protected boolean aprobar() {
				return aprobar;
			}
		};
		clientePago.iniciar();
	}

	@AfterClass
	public static void detenerClientePago() {
		clientePago.detener();
	}

	@Before
	public void denegar() {
		// Each test starts denied, so a test that approves cannot change the outcome of the next
		// one.
		aprobar = false;
	}

	/** Una peticion de la sesion de la prueba, con usuario y con parametros nombre, valor, ... */
	private MockHttpServletRequest peticion(String... parametros) {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
		request.setSession(session);
		// A remote user is needed for a start to pass the session check that the last test
		// exercises.
		request.setRemoteUser("cliente");
		// Parameters come as name, value pairs, so the count must be even.
		for (int i = 0; i < parametros.length; i += 2) {
			request.addParameter(parametros[i], parametros[i + 1]);
		}
		return request;
	}

	private String tokenTrx() {
		return (String) session.getAttribute("TOKEN_TRX");
	}

	private String estado() throws Exception {
		// Looks up the row for the session's current token; null when no row has it.
		return consultar("select estadoproceso from pq_iaa_transaccion.transaccion where tokentrx = ?", tokenTrx());
	}

	@Test
	public void visaNetPrimeraApiDeniegaYConAprobacionDaElMontoFormateado() {
		Procesador procesador = new Procesador();
		// For Procesador, field 0 is the result code "0", field 1 the session token, field 2 the
		// order number and field 3 the form URL ending in the token.
		String[] inicio = procesador.obtUrlVisa(peticion("monto", "1234.5", "idetipomoneda", "SOL",
				"idptipotarjeta", "VIS", "ideacuerdo", "77")).split("<->");
		assertEquals("0", inicio[0]);
		assertEquals(tokenTrx(), inicio[1]);
		// Skips the six characters of "token=" to get the token the server issued.
		String token = inicio[3].substring(inicio[3].indexOf("token=") + 6);
		assertEquals("{indresultado:\"1\",logservicio:\"\",coderror:\"190\",mensajeerror:\"DENEGADO\"}",
				procesador.obtFinalizaTrx(token, "5763", tokenTrx(), peticion()));

		// A second start replaces TOKEN_TRX in the session, so this finish refers to the new
		// transaction.
		inicio = procesador.obtUrlVisa(peticion("monto", "1234.5", "idetipomoneda", "SOL", "idptipotarjeta", "VIS",
				"ideacuerdo", "77")).split("<->");
		token = inicio[3].substring(inicio[3].indexOf("token=") + 6);
		aprobar = true;
		String fin = procesador.obtFinalizaTrx(token, "5763", tokenTrx(), peticion());
		assertTrue(fin, fin.startsWith("{indresultado:\"0\",numorden:\"" + inicio[2] + "\",logservicio:\"\","
				+ "coderror:\"0\",mensajeerror:\"AUTORIZADO\",codoperacion:\""));
		// The amount 1234.5 comes back with a thousands separator and two decimals: "1,234.50".
		assertTrue(fin, fin.endsWith(",mtoautorizado:\"1,234.50\"}"));
	}

	@Test
	public void visaNetEticketGuardaLaSesionYLosEstados() throws Exception {
		ProcesadorVisaCliente procesador = new ProcesadorVisaCliente();
		String[] inicio = procesador.obtUrlVisa(peticion("monto", "99.999", "idetipomoneda", "SOL",
				"idptipotarjeta", "VIS", "ideacuerdo", "5", "exclusivo", "BBVA")).split("<->");
		// This flow reports "00" on success; field 3 is the server's form URL and field 6 the
		// eticket, 32 characters as a UUID without its four dashes.
		assertEquals("00", inicio[0]);
		assertEquals("http://localhost:8089/visanet/formulario", inicio[3]);
		assertEquals(32, inicio[6].length());
		assertEquals("SOL", session.getAttribute("MONEDA_TRX"));
		assertEquals("BBVA", session.getAttribute("EXCLUSIVO"));
		// The amount is kept to two decimals, so 99.999 is stored as 100.00.
		assertEquals("100.00", session.getAttribute("MONTO_TRX").toString());
		// The row is in state URL after the start and moves to FIN after the finish.
		assertEquals("URL", estado());

		assertEquals("{indresultado:\"1\",logservicio:\"\",coderror:\"190\",mensajeerror:\"DENEGADO\"}",
				procesador.obtFinalizaTrx(tokenTrx(), inicio[6], peticion()));
		// RESULTADO_TRX holds the integer 1 on a denial and 0 on an approval.
		assertEquals(1, session.getAttribute("RESULTADO_TRX"));
		assertEquals("FIN", estado());

		inicio = procesador.obtUrlVisa(peticion("monto", "10", "idetipomoneda", "USD", "idptipotarjeta", "VIS",
				"ideacuerdo", "5")).split("<->");
		aprobar = true;
		// An approved finish returns an empty string; the outcome is read from the session and the
		// database instead.
		assertEquals("", procesador.obtFinalizaTrx(tokenTrx(), inicio[6], peticion()));
		assertEquals(0, session.getAttribute("RESULTADO_TRX"));
		assertEquals("AUTORIZADO", datos(tokenTrx()).getMensajeerror());
	}

	@Test
	public void puntosVidaRedirigeALaRespuestaYSuCierreEnviaLasTramas() {
		ProcesadorVisaPuntosVidaBBVA procesador = new ProcesadorVisaPuntosVidaBBVA();
		String[] inicio = procesador.obtUrlVisa(peticion("monto", "40", "idetipomoneda", "SOL", "idptipotarjeta",
				"PVB", "ideacuerdo", "5", "exclusivo", "BBVA", "tarjetapvb", "4919100012345678")).split("<->");
		assertEquals("00", inicio[0]);
		// Unlike plain VisaNet, the PVB start points to the local respuestaVISAPos.jsp page with
		// the eticket and idioma=es.
		assertEquals("http://localhost:8080/visa/respuestaVISAPos.jsp?eticket=" + inicio[6] + "&idioma=es", inicio[3]);

		// Sin las tramas del inicio el sustituto responde 102 en lugar de la denegacion.
		assertEquals("{indresultado:\"1\",logservicio:\"\",coderror:\"190\",mensajeerror:\"DENEGADO\"}",
				procesador.obtFinalizaTrx(tokenTrx(), inicio[6], peticion()));
		// Only the last four digits are stored: "4919100012345678" becomes "****5678".
		assertEquals("****5678", datos(tokenTrx()).getNumtarjeta());
	}

	@Test
	public void mastercardYDinersFirmanElInicioYRegistranSoloElCierreBienFirmado() throws Exception {
		ProcesadorMastercardCliente mastercard = new ProcesadorMastercardCliente();
		ProcesadorDinersClubCliente diners = new ProcesadorDinersClubCliente();
		// Both brands go through the same checks, each with its own form URL and signing key.
		firmarYCerrar(mastercard::obtUrlMastercard, mastercard::obtFinalizaTrx, "MAS",
				"http://localhost:8089/mastercard/formulario", "clave-prueba-mc-sol");
		firmarYCerrar(diners::obtUrlDinersClub, diners::obtFinalizaTrx, "DIN",
				"http://localhost:8089/dinersclub/formulario", "clave-prueba-dc-sol");
	}

	private void firmarYCerrar(Function<HttpServletRequest, String> inicio,
			BiFunction<String, HttpServletRequest, String> cierre, String tipo, String formulario, String clave)
			throws Exception {
		// The start sends amount 20, currency SOL and agreement 8; the response carries them as
		// "20.00", "PEN" and "REG8".
		String[] campos = inicio.apply(peticion("monto", "20", "idetipomoneda", "SOL", "idptipotarjeta", tipo,
				"ideacuerdo", "8")).split("<->");
		assertEquals("00", campos[0]);
		assertEquals(formulario, campos[2]);
		assertEquals("20.00", campos[5]);
		assertEquals("PEN", campos[6]);
		assertEquals("REG8", campos[10]);
		StringBuilder data = new StringBuilder();
		// The signature covers fields 3 to 11 in order followed by the key, and arrives in field
		// 12.
		for (int i = 3; i <= 11; i++) {
			data.append(campos[i]);
		}
		assertEquals(SignatureTest.firmar(data + clave, clave), campos[12]);

		// Monto firmado, monto cambiado despues de firmar, y una respuesta sin fecha ni hora.
		for (String[] caso : new String[][] { { "20.00", "20261217" }, { "2000.00", "20261217" }, { "20.00", null } }) {
			inicio.apply(peticion("monto", "20", "idetipomoneda", "SOL", "idptipotarjeta", tipo, "ideacuerdo", "8"));
			// Values in the order the signature joins them, so the firma below matches them as
			// they stand.
			String[] o = { "A", "123456", "ORD9", "PEN", "20.00", "20261217", "00", "****1234", "REG8", "PER" };
			String firma = SignatureTest.firmar(String.join("", o) + clave, clave);
			// Replacing the amount after signing makes the second case's signature fail to match.
			o[4] = caso[0];
			// O20 carries the signature; the date and time in O11 and O12 are not signed. The
			// finish returns "" in every case, so the result is checked only in the database and
			// the session.
			assertEquals("", cierre.apply(tokenTrx(), peticion("O1", o[0], "O2", o[1], "O3", o[2], "O8", o[3], "O9",
					o[4], "O10", o[5], "O13", o[6], "O15", o[7], "O18", o[8], "O19", o[9], "O20", firma, "O11",
					caso[1], "O12", caso[1] == null ? null : "103000", "O17", "Transaccion aprobada")));
			// Only the changed amount gives "1": a correctly signed response with no date or time
			// is still recorded as approved.
			String esperado = "20.00".equals(caso[0]) ? "0" : "1";
			assertEquals(tipo + " " + caso[0] + " " + caso[1], esperado, datos(tokenTrx()).getIndresultado());
			assertEquals(esperado, session.getAttribute("RESULTADO_TRX"));
			assertEquals("FIN", estado());
		}
	}

	@Test
	public void sinInicioEnLaSesionOSinClienteDePagoNingunCierreSeMuestraAprobado() throws Exception {
		// Without a start there is no session data to finish, so these flows return a generic
		// error instead of a result.
		String sinInicio = "{logservicio:\"Error al finalizar la transaccion.\"}";
		assertEquals(sinInicio, new ProcesadorVisaCliente().obtFinalizaTrx(null, "eticket", peticion()));
		assertEquals(sinInicio, new ProcesadorVisaPuntosVidaBBVA().obtFinalizaTrx(null, "eticket", peticion()));

		String sinCliente = "{logservicio:\"[Error-TFinish] Error al invocar el cliente de pago\"}";
		// With the server stopped every finish fails on the call to it; a stopped HttpServer
		// cannot be started again, so finally builds and starts a new one for the later tests.
		clientePago.detener();
		try {
			Procesador procesador = new Procesador();
			// The start result is not checked here; the finish only needs the TOKEN_TRX it leaves
			// in the session.
			procesador.obtUrlVisa(peticion("monto", "10", "idetipomoneda", "SOL", "idptipotarjeta", "VIS", "ideacuerdo", "5"));
			assertEquals(sinCliente, procesador.obtFinalizaTrx("token", "5763", tokenTrx(), peticion()));

			ProcesadorVisaCliente visanet = new ProcesadorVisaCliente();
			String[] inicio = visanet.obtUrlVisa(peticion("monto", "10", "idetipomoneda", "SOL", "idptipotarjeta", "VIS",
					"ideacuerdo", "5")).split("<->");
			// When the server is down, the eticket start answers "11", and the failed finish
			// leaves the row in state ERR.
			assertEquals("11", inicio[0]);
			assertEquals(sinCliente, visanet.obtFinalizaTrx(tokenTrx(), inicio[6], peticion()));
			assertEquals("ERR", estado());

			ProcesadorVisaPuntosVidaBBVA pvb = new ProcesadorVisaPuntosVidaBBVA();
			inicio = pvb.obtUrlVisa(peticion("monto", "40", "idetipomoneda", "SOL", "idptipotarjeta", "PVB", "ideacuerdo",
					"5", "exclusivo", "BBVA", "tarjetapvb", "4919100012345678")).split("<->");
			assertEquals(sinCliente, pvb.obtFinalizaTrx(tokenTrx(), inicio[6], peticion()));
			assertEquals("ERR", estado());
		} finally {
			iniciarClientePago();
		}
	}

	@Test
	public void niLasTarjetasNiElTokenNiLasTramasQuedanEnLosLogs() throws Exception {
		// Collects both log4j root output and System.out while a PVB start and a Diners finish
		// run.
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		ByteArrayOutputStream consola = new ByteArrayOutputStream();
		PrintStream salida = System.out;
		Logger.getRootLogger().addAppender(appender);
		System.setOut(new PrintStream(consola, true));
		String[] inicio;
		try {
			inicio = new ProcesadorVisaPuntosVidaBBVA().obtUrlVisa(peticion("monto", "40", "idetipomoneda", "SOL",
					"idptipotarjeta", "PVB", "ideacuerdo", "5", "exclusivo", "BBVA", "tarjetapvb", "4919100012345678"))
					.split("<->");
			ProcesadorDinersClubCliente diners = new ProcesadorDinersClubCliente();
			diners.obtUrlDinersClub(peticion("monto", "20", "idetipomoneda", "SOL", "idptipotarjeta", "DIN", "ideacuerdo", "8"));
			diners.obtFinalizaTrx(tokenTrx(), peticion("O1", "D", "O8", "PEN", "O13", "05", "O15", "36001234567890",
					"O11", "20261217", "O12", "103000"));
		} finally {
			// Restored in finally so that a failure cannot leave stdout redirected or the appender
			// attached.
			System.setOut(salida);
			Logger.getRootLogger().removeAppender(appender);
		}
		String escrito = log + consola.toString();
		// Neither card number, nor fields 1, 7 and 8 of the PVB start response, may appear
		// anywhere in the collected text.
		for (String secreto : new String[] { "4919100012345678", "36001234567890", inicio[1], inicio[7], inicio[8] }) {
			assertFalse(secreto, escrito.contains(secreto));
		}
	}

	@Test
	public void unInicioSinUsuarioConectadoEsUnErrorDeSesion() {
		// No remote user is set on this request and it has none of the test session's data.
		MockHttpServletRequest sinUsuario = new MockHttpServletRequest("POST", "/");
		sinUsuario.addParameter("monto", "20");
		for (String respuesta : new String[] { new Procesador().obtUrlVisa(sinUsuario),
				new ProcesadorVisaCliente().obtUrlVisa(sinUsuario),
				new ProcesadorVisaPuntosVidaBBVA().obtUrlVisa(sinUsuario),
				new ProcesadorMastercardCliente().obtUrlMastercard(sinUsuario),
				new ProcesadorDinersClubCliente().obtUrlDinersClub(sinUsuario) }) {
			// Checks containment rather than equality because each flow wraps the message in its
			// own response format.
			assertTrue(respuesta, respuesta.contains("Error en la session del usuario."));
		}
	}
}
