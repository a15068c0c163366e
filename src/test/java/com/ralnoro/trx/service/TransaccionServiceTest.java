/*
 * Tests TransaccionService against the database through the connection BaseService gives.
 * consultar and datos are public and static so that ProcesadoresTest can read a transaction's
 * state and stored data by tokentrx. guardar builds a saved transaction the way a flow does, with
 * two mntTransaccion calls: one insert without a token, then an update carrying a random one. Rows
 * are not deleted, and each test uses fresh UUID tokens so earlier runs cannot collide with it.
 */
package com.ralnoro.trx.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnoro.trx.Procesador;
import com.ralnoro.trx.bean.BTransaccion;
import com.ralnoro.trx.bean.DataECommerce;
import com.ralnoro.trx.bean.LstConstante;

import commons.framework.BaseService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.junit.Test;

/** Contra la base PostgreSQL que prepara bin/bd.sh. */
public class TransaccionServiceTest {

	private final TransaccionService servicio = TransaccionService.getInstance();

	/** El primer valor de una consulta con un parametro, null sin filas. */
	public static String consultar(String sql, String parametro) throws Exception {
		// Opens its own connection for each call and closes it in finally, even when the query
		// throws; the statement and result set are left to close with it.
		Connection con = BaseService.getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ps.setString(1, parametro);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}

	public static DataECommerce datos(String tokentrx) {
		DataECommerce bean = new DataECommerce();
		bean.setTokentrx(tokentrx);
		TransaccionService.getInstance().obtDatosECommerce(bean);
		// The service fills the cursor of the query bean; an unknown token gives an empty cursor
		// and so null here rather than an exception.
		return bean.getCursor().isEmpty() ? null : (DataECommerce) bean.getCursor().get(0);
	}

	/** Una transaccion guardada al iniciar y actualizada con su token, como la deja cada flujo. */
	private String guardar(String tipoTarjeta, String coderror, String mensajeerror) {
		BTransaccion trx = new BTransaccion();
		trx.setMonto(new BigDecimal("150.50"));
		trx.setIdetipomoneda("SOL");
		trx.setIdptipotarjeta(tipoTarjeta);
		trx.setEstadoproceso("INI");
		// The first save has no token, so it inserts and fills idetransaccion and numorden on the
		// bean.
		servicio.mntTransaccion(trx);
		trx.setTokentrx(UUID.randomUUID().toString());
		trx.setCoderror(coderror);
		trx.setMensajeerror(mensajeerror);
		// Built from the numorden the insert assigned, so it is unique for each saved row.
		trx.setNumreferencia("ORD" + trx.getNumorden());
		trx.setFechatrans("17/12/2026 10:00:00");
		// The second save carries the token and the id from the insert, so it updates the same
		// row.
		servicio.mntTransaccion(trx);
		return trx.getTokentrx();
	}

	@Test
	public void mntTransaccionInsertaYActualizaPorIdYPorTokenSinPerderLoGuardado() throws Exception {
		BTransaccion trx = new BTransaccion();
		trx.setMonto(new BigDecimal("150.50"));
		trx.setIdetipomoneda("SOL");
		trx.setIdptipotarjeta("VIS");
		trx.setEstadoproceso("INI");
		servicio.mntTransaccion(trx);
		Integer id = trx.getIdetransaccion();
		String numorden = trx.getNumorden();
		assertTrue(id > 0);
		assertTrue(numorden.matches("\\d+"));

		String token = UUID.randomUUID().toString();
		trx.setTokentrx(token);
		trx.setEstadoproceso("URL");
		servicio.mntTransaccion(trx);
		// Saving again with the id already set updates the row instead of inserting a new one.
		assertEquals(id, trx.getIdetransaccion());

		BTransaccion fin = new BTransaccion();
		fin.setTokentrx(token);
		fin.setEstadoproceso("FIN");
		fin.setCoderror("190");
		// This bean has only the token and the new state; the service finds the row by token and
		// fills its id and numorden.
		servicio.mntTransaccion(fin);
		assertEquals(id, fin.getIdetransaccion());
		assertEquals(numorden, fin.getNumorden());

		DataECommerce guardado = datos(token);
		// Fields left null on the last save did not erase the card type and amount stored earlier.
		assertEquals("VIS", guardado.getIdptipotarjeta());
		// pago joins the currency and the two-decimal amount: SOL and 150.50 give "SOL 150.50".
		assertEquals("SOL 150.50", guardado.getPago());
		// The code saved as the text "190" is read back as the Integer 190.
		assertEquals(Integer.valueOf(190), guardado.getCoderror());
		assertEquals("FIN", consultar("select estadoproceso from pq_iaa_transaccion.transaccion where tokentrx = ?", token));
	}

	@Test
	public void mntTransaccionVoucherEscribeElVoucherDeUnaTransaccionGuardada() throws Exception {
		BTransaccion trx = new BTransaccion();
		trx.setTokentrx(guardar("VIS", "000", "AUTORIZADO"));
		trx.setIDECAMPO("C1");
		trx.setIDEREGISTRO(7);
		trx.setNUMAUTORIZACION("654321");
		trx.setIMPORTE(new BigDecimal("150.50"));
		servicio.mntTransaccionVoucher(trx);

		// The join by idetransaccion shows that the voucher was attached to the transaction found
		// through its token.
		assertEquals("654321", consultar("select v.numautorizacion from pq_iaa_transaccion.transaccion_voucher v"
				+ " join pq_iaa_transaccion.transaccion t using (idetransaccion) where t.tokentrx = ?", trx.getTokentrx()));
	}

	@Test
	public void obtConstanteYObtDescErrorVisaLeenLoSembrado() {
		LstConstante cst = new LstConstante();
		cst.setIdeconstante("TIP_PASARELA_VISA_PVB_BBVA");
		servicio.obtConstante(cst);
		// The value comes from the seeded data, and the first row's indexrow is "1".
		assertEquals("PVB", cst.getCursor().get(0).getValor());
		assertEquals("1", cst.getCursor().get(0).getIndexrow());

		assertEquals("Operacion denegada por el emisor", servicio.obtDescErrorVisa("190"));
	}

	private static String html(Procesador procesador, String tokentrx) {
		DataECommerce consulta = new DataECommerce();
		consulta.setTokentrx(tokentrx);
		// Extracts the "html" member of the JSON the procesador returns; a missing member makes
		// getAsString fail with a NullPointerException.
		return JsonParser.parseString(procesador.obtDatosECommerce(consulta)).getAsJsonObject().get("html").getAsString();
	}

	@Test
	public void obtDatosECommerceDaElHtmlDeCadaTipoDeTarjeta() {
		Procesador procesador = new Procesador();
		// Each case gives the card type, the saved code and message, and a text the HTML must
		// contain: a VIS denial shows the code with its stored description, MAS and DIN show a
		// reference label, and PVB shows an equivalence phrase.
		String[][] casos = { { "VIS", "190", "DENEGADO", "190 - Operacion denegada por el emisor" },
				{ "MAS", "0", "Transaccion aprobada", "No Referencia" },
				{ "PVB", "190", "DENEGADO", "equivalente a" },
				{ "DIN", "0", "Transaccion aprobada", "No Referencia" } };
		for (String[] caso : casos) {
			DataECommerce consulta = new DataECommerce();
			consulta.setTokentrx(guardar(caso[0], caso[1], caso[2]));
			JsonObject json = JsonParser.parseString(procesador.obtDatosECommerce(consulta)).getAsJsonObject();
			assertEquals(caso[0], json.get("idptipotarjeta").getAsString());
			assertNotNull(caso[0], json.get("html"));
			assertTrue(caso[0], json.get("html").getAsString().contains(caso[3]));
		}

		// El nombre del tarjetahabiente va escapado en el HTML.
		for (String tipo : new String[] { "VIS", "PVB" }) {
			BTransaccion conNombre = new BTransaccion();
			conNombre.setTokentrx(guardar(tipo, "190", "DENEGADO"));
			conNombre.setNombreth("<b>ANA</b>");
			// An update by token that sets only the holder's name, then checks that "<" and ">"
			// come out escaped.
			servicio.mntTransaccion(conNombre);
			assertTrue(tipo, html(procesador, conNombre.getTokentrx()).contains(">&lt;b&gt;ANA&lt;/b&gt;</span>"));
		}
		// Un codigo de error sin descripcion guardada da el resumen sin ella.
		String sinDescripcion = html(procesador, guardar("VIS", "999", "DENEGADO"));
		// Code 999 has no stored description, so the HTML keeps the message but has no description
		// label.
		assertTrue(sinDescripcion, sinDescripcion.contains("DENEGADO") && !sinDescripcion.contains("Descripci"));

		DataECommerce desconocido = new DataECommerce();
		desconocido.setTokentrx("token-desconocido");
		// An unknown token gives an empty JSON object, not an error.
		assertEquals("{}", procesador.obtDatosECommerce(desconocido));
	}
}
