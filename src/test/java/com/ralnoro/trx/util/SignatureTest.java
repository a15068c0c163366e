/*
 * Checks Signature.compararHash against an HMAC-SHA1 computed here directly with the JDK, so a
 * wrong join order, key or encoding in Signature shows up as a failed match.
 */
package com.ralnoro.trx.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SignatureTest {

	/** HMAC-SHA1 en Base64 codificado para URL, calculado aqui sin Signature. */
	public static String firmar(String data, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		// The standard Base64 text is then URL-encoded; ProcesadoresTest reuses this helper to
		// check the signed start fields.
		return URLEncoder.encode(Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes("UTF-8"))), "UTF-8");
	}

	@Test
	public void compararHashAceptaSoloLaRespuestaFirmadaConSusValoresYSuClave() throws Exception {
		String[] output = { "A", "123456", "ORD7", "PEN", "20.00", "20261217", "00", "****1234", "REG8", "PER" };
		// The key is appended to the joined values and is also the HMAC key, the same shape
		// compararHash builds.
		String firma = firmar(String.join("", output) + "clave", "clave");

		assertTrue(Signature.compararHash(output, "clave", firma));
		String[] cambiado = output.clone();
		cambiado[4] = "2000.00";
		assertFalse(Signature.compararHash(cambiado, "clave", firma));
		assertFalse(Signature.compararHash(output, "otra-clave", firma));
	}
}
