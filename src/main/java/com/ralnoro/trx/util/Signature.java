package com.ralnoro.trx.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Firma HMAC-SHA1 (RFC 2104) de los datos que se envian a la pasarela y de los que esta devuelve.
 */
public class Signature {

	private static final String HMAC_SHA1 = "HmacSHA1";

	/**
	 * La firma viaja en una URL, por eso se devuelve en Base64 codificado para URL.
	 */
	public static String calculateRFC2104HMAC(String data, String key)
			throws GeneralSecurityException, UnsupportedEncodingException {
		Mac mac = Mac.getInstance(HMAC_SHA1);
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
		return Encoding.EncodingBase64(mac.doFinal(data.getBytes("UTF-8")));
	}

	/**
	 * Compara la firma recibida con la de los valores de output unidos en orden y seguidos de la
	 * clave, la misma forma en que se firma el inicio.
	 */
	public static boolean compararHash(String[] output, String key, String firma)
			throws GeneralSecurityException, UnsupportedEncodingException {
		StringBuilder data = new StringBuilder();
		for (String valor : output) {
			data.append(valor);
		}
		data.append(key);
		return calculateRFC2104HMAC(data.toString(), key).equals(firma);
	}
}
