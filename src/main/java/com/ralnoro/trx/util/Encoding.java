package com.ralnoro.trx.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import sun.misc.BASE64Encoder;

public class Encoding {
	/**
	 * URL-encoding turns Base64 "+", "/" and "=" into %2B, %2F and %3D.
	 */
	public static String EncodingBase64(byte Data[]) throws UnsupportedEncodingException {
		String rptaUTF = new BASE64Encoder().encode(Data);
		rptaUTF = URLEncoder.encode(rptaUTF, "UTF-8");
		return rptaUTF;
	}
}
