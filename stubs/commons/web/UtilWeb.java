package commons.web;

import com.google.gson.GsonBuilder;

/**
 * Sustituto del framework de la empresa (commons.web.UtilWeb), que ningun repositorio publica: un
 * bean como JSON sin escapar su HTML (gson hace el trabajo), con las fechas en formatoFecha cuando
 * no es null.
 */
public class UtilWeb {

	public static String objectToJson(Object bean, String formatoFecha, String className)
			throws ClassNotFoundException {
		GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
		if (formatoFecha != null) {
			builder.setDateFormat(formatoFecha);
		}
		return builder.create().toJson(bean, Class.forName(className));
	}
}
