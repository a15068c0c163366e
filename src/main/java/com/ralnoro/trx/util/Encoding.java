/*
 * Base64-encodes bytes in MIME form, 76-character lines split by "\n", then URL-encodes that text
 * as UTF-8.
 */
package com.ralnoro.trx.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.util.Base64;

public class Encoding {
	public static String EncodingBase64(byte Data[]) throws UnsupportedEncodingException {
		String rptaUTF = Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(Data);
		rptaUTF = URLEncoder.encode(rptaUTF, "UTF-8");
		return rptaUTF;
	}
}
