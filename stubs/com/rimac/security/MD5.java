package com.rimac.security;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Sustituto de la libreria de seguridad externa (com.rimac.security.MD5), que ningun repositorio
 * publica: el MD5 de un texto en hexadecimal en minusculas.
 */
public class MD5 {

	public static String parse(String texto) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
