package commons.mapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.BeanProcessor;

/**
 * Sustituto del framework de la empresa (commons.mapper.Utils), que ningun repositorio publica:
 * una lista de beans de la clase nombrada, uno por fila, con las columnas asignadas a las
 * propiedades sin distinguir mayusculas (BeanProcessor de commons-dbutils hace el trabajo).
 */
public class Utils {

	public static List populateListFromResultSet(String className, ResultSet rs) throws SQLException {
		try {
			return new BeanProcessor().toBeanList(rs, Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
	}
}
