package sas.seguridad.commons;

import javax.servlet.http.HttpServletRequest;

/**
 * Sustituto simple del servicio de inicio de sesion de la empresa: el usuario conectado es el que
 * autentico el contenedor de servlets, null si nadie inicio sesion.
 */
public class SeguridadUtils {

	public static String getUsuarioLogueado(HttpServletRequest request) {
		return request.getRemoteUser();
	}
}
