package sas.seguridad.commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Sustituto de la libreria de seguridad de la empresa (sas.seguridad.commons), que ningun
 * repositorio publica: lee ${RUTA_ARCH_CONF}SAS/<app>/properties/<app>.properties.
 */
public class ConfigurationProperties {

	public static Properties getExternalProperties(String app) throws IOException {
		String ruta = System.getProperty("RUTA_ARCH_CONF") + "SAS" + File.separator + app + File.separator
				+ "properties" + File.separator + app + ".properties";
		Properties properties = new Properties();
		InputStream in = new FileInputStream(ruta);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return properties;
	}
}
