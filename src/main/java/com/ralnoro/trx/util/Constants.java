/*
 * Holds the literal values shared across the payment-gateway code: currency and merchant codes,
 * gateway state markers, parameter codes, response page paths and configuration file locations.
 * Nothing here is computed after class initialisation. The path constants read the system
 * properties file.separator and RUTA_ARCH_CONF once, when Constants is first loaded, so setting
 * those properties later has no effect. Many String constants carry their own name as their value,
 * so they act as fixed codes; a few, such as the PVB mode values, hold different short literals.
 */
package com.ralnoro.trx.util;

public class Constants {

	/**
	 * Simbolo separador de ruta del sistema
	 */
	public static final String FILE_SEPARADOR = System
			.getProperty("file.separator");
	/**
	 * Simbolo Tipo de Moneda «SOL»
	 */
	public static final String TIPO_MONEDA_SOLES = "SOL";
	/**
	 * Simbolo Tipo de Moneda «USD»
	 */
	public static final String TIPO_MONEDA_DOLARES = "USD";

	/**
	 * These two values are lowercase dotted strings, unlike the uppercase codes further down.
	 */
	public static final String OWNER_ESQUEMA_FINANZAS = "owner.esquema.finanzas";

	public static final String OWNER_ESQUEMA_COMUNES = "owner.esquema.comunes";

	// Obtener ESTADOS Entero
	public static final int ESTADO_ENTERO_NULL = -2;

	public static final String LOG_OK = "[Log-OK]";

	/**
	 * This is a boxed Integer, so compare results with equals rather than == to avoid depending on
	 * object identity.
	 */
	public static final Integer RESULTADO_APROBADO = 0;
	public static final String LENGUAJE_COMPRA = "ES";
	public static final String CODIGO_MONEDA_SOLES = "604";
	public static final String CODIGO_MONEDA_DOLARES = "840";
	public static final String COMERCIO_SOLES = "5763";
	public static final String COMERCIO_DOLARES = "5768";

	public static final String C_PASARELA_VISANET_SOL = "C_PASARELA_VISANET_SOL";
	public static final String C_PASARELA_VISANET_DOL = "C_PASARELA_VISANET_DOL";
	public static final String NOMBRE_APLICACION_CLIENTE = "clientepago";
	public static final String MetodoTransactionStart = "TransactionStart";
	public static final String MetodoTransactionFinish = "TransactionFinish";
	public static final String URL_CLIENTE_PAGO = "URL_CLIENTE_PAGO";
	public static final String WS_VISA_WSDL = "WS_VISA_WSDL";
	/**
	 * No separator is inserted between RUTA_ARCH_CONF and SAS, so the property must end with one:
	 * /conf/ on Unix gives /conf/SAS/visa/. If the property is unset, string concatenation inserts
	 * the text null, giving nullSAS/visa/.
	 */
	public static final String RUTA_VISA_PADRE = System
			.getProperty("RUTA_ARCH_CONF") + "SAS" + FILE_SEPARADOR
			+ "visa" + FILE_SEPARADOR;
	/**
	 * With the same property this is /conf/SAS/visa/repository/, while the two policy files and
	 * axis2.xml sit directly in /conf/SAS/visa/.
	 */
	public static final String RUTA_VISA_REPO = RUTA_VISA_PADRE + "repository"
			+ FILE_SEPARADOR;
	public static final String RUTA_VISA_POLICY_SOLES = RUTA_VISA_PADRE
			+ "client_policy_soles.xml";
	public static final String RUTA_VISA_POLICY_DOLARES = RUTA_VISA_PADRE
			+ "client_policy_dolares.xml";
	public static final String RUTA_VISA_AXIS = RUTA_VISA_PADRE + "axis2.xml";
	public static final String ENCRIPT_CADENA = "ENCRYPTION_KEY_PLACEHOLDER";

	/**
	 * The Visa states reuse the same literals as the MasterCard states below (INI, TOK, FIN, ERR),
	 * except URL, which has no MasterCard counterpart.
	 */
	public static final String ESTADO_PASARELA_VISA_INICIO = "INI";
	public static final String ESTADO_PASARELA_VISA_PROCESO = "URL";
	public static final String ESTADO_PASARELA_VISA_TOKEN = "TOK";
	public static final String ESTADO_PASARELA_VISA_FIN = "FIN";
	public static final String ESTADO_PASARELA_VISA_ERROR = "ERR";

	public static final String TOKEN_VISA = "TOKEN";
	public static final String COMMERCE = "COMMERCE";
	public static final String QUERY_STRING = "QUERY_STRING";
	public static final String URL_RPTA_VISA = "/visa/respuestaVISA.jsp";
	public static final String URL_RPTA_VISA_POS = "/visa/respuestaVISAPos.jsp";

	// VISA NET COMMERCE
	public static final String NOMBRE_APLICACION_VISA_COMMERCE = "pagovisanetc";
	/**
	 * The same RUTA_ARCH_CONF rule applies as for RUTA_VISA_PADRE: with /conf/ this is
	 * /conf/SAS/pagovisanetc/properties/.
	 */
	public static final String RUTA_VISA_COMMERCE_PADRE = System
			.getProperty("RUTA_ARCH_CONF") + "SAS" + FILE_SEPARADOR
			+ NOMBRE_APLICACION_VISA_COMMERCE + FILE_SEPARADOR + "properties"
			+ FILE_SEPARADOR;

	public static final String C_PASARELA2_DOL = "C_PASARELA2_DOL";
	public static final String C_PASARELA2_SOL = "C_PASARELA2_SOL";
	public static final String WS_VISA_ENDPOINT_GENERA = "WS_VISA_ENDPOINT_GENERA";
	public static final String WS_VISA_ENDPOINT_CONSULTA = "WS_VISA_ENDPOINT_CONSULTA";
	public static final String WS_VISA_FORMULARIO = "WS_VISA_FORMULARIO";
	public static final String WS_VISA_CONSULTA = "WS_VISA_CONSULTA";
	public static final String VISA_CANAL = "3";
	public static final String VISA_PRODUCTO = "1";
	public static final String TOKEN_VISA_RPTA = "eticket";
	/**
	 * The Visa, MasterCard and Diners Club medium codes are all EC, so comparing against one of
	 * them cannot tell the card brands apart.
	 */
	public static final String MEDIO_ECOMMERCE_VISA = "EC";

	// ...........MASTERCARD
	public static final String MEDIO_ECOMMERCE_MASTERCARD = "EC";
	public static final String NOMBRE_APLICACION_MASTERCARD_COMMERCE = "pagomastercard";
	public static final String WS_MASTERCARD_FORMULARIO = "WS_MASTERCARD_FORMULARIO";
	public static final String C_PASARELA2_MC_SOL = "C_PASARELA2_MC_SOL";
	public static final String C_PASARELA2_MC_DOL = "C_PASARELA2_MC_DOL";

	// ...........DINERSCLUB
	public static final String MEDIO_ECOMMERCE_DINERSCLUB = "EC";
	public static final String NOMBRE_APLICACION_DINERSCLUB_COMMERCE = "pagodinersclub";
	public static final String WS_DINERSCLUB_FORMULARIO = "WS_DINERSCLUB_FORMULARIO";
	public static final String C_PASARELA2_DC_SOL = "C_PASARELA2_DC_SOL";
	public static final String C_PASARELA2_DC_DOL = "C_PASARELA2_DC_DOL";
	public static final String KEY_DINERSCLUB_SOL = "KEY_DINERSCLUB_SOL";
	public static final String KEY_DINERSCLUB_DOL = "KEY_DINERSCLUB_DOL";

	// MASTERCARD
	public static final String ESTADO_PASARELA_MASTERCARD_INICIO = "INI";
	public static final String ESTADO_PASARELA_MASTERCARD_RESPUESTA = "TOK";
	public static final String ESTADO_PASARELA_MASTERCARD_FIN = "FIN";
	public static final String ESTADO_PASARELA_MASTERCARD_ERROR = "ERR";

	public static final String COD_MONEDA_SOL_MC = "PEN";
	public static final String NUM_REFERENCIA = "ORD";
	public static final String COD_PAIS = "PER";
	public static final String COD_CLIENTE_PRE = "REG";
	public static final String KEY_MASTERCARD_SOL = "KEY_MASTERCARD_SOL";
	public static final String KEY_MASTERCARD_DOL = "KEY_MASTERCARD_DOL";

	public static final String ERROR_START = "[Error-TStart]";
	public static final String C_PASARELA2_MENSAJE_VISANET = "C_PASARELA2_MENSAJE_VISANET";

	public static final String C_BANCO_BBVA = "BBVA";
	public static final String C_PASARELA2_SOL_VIS_BBVA = "C_PASARELA2_SOL_VIS_BBVA";
	public static final String C_PASARELA2_SOL_PVB_BBVA = "C_PASARELA2_SOL_PVB_BBVA";
	public static final String C_PASARELA2_SERVER_RPTA = "C_PASARELA2_SERVER_RPTA";
	public static final String SAS_VISA_URL_RESPUESTA = "SAS_VISA_URL_RESPUESTA";
	public static final String MetodoPVBStart = "PVBStart";
	public static final String MetodoPVBFinish = "PVBFinish";
	public static final String TIP_PASARELA_VISA_PVB_BBVA = "TIP_PASARELA_VISA_PVB_BBVA";
	public static final String WS_POSSERVICIOS_VISA = "WS_POSSERVICIOS_VISA";
	public static final String C_PASARELA2_OPE_PVB_BBVA = "C_PASARELA2_OPE_PVB_BBVA";
	public static final String C_PASARELA2_MOD_PVB_BBVA = "C_PASARELA2_MOD_PVB_BBVA";
	public static final String C_PASARELA2_SERVER_RPTA_DESA = "C_PASARELA2_SERVER_RPTA_DESA";
	/**
	 * Unlike the neighbouring C_PASARELA2 constants, these two hold the short literals DESA and
	 * PROD rather than their own names.
	 */
	public static final String C_PASARELA2_MOD_PVB_DESA = "DESA";
	public static final String C_PASARELA2_MOD_PVB_PROD = "PROD";

}
