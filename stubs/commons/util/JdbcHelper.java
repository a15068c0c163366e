package commons.util;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * Sustituto del framework de la empresa (commons.util.JdbcHelper), que ningun repositorio publica:
 * commit, rollback y cierre que no lanzan, y asignacion de parametros que envia NULL de SQL cuando
 * el valor es null.
 */
public class JdbcHelper {

	private static Logger logger = Logger.getLogger(JdbcHelper.class.getName());

	public static void commit(Connection con) {
		try {
			if (con != null) {
				con.commit();
			}
		} catch (SQLException e) {
			logger.error("Error JdbcHelper.commit: " + e);
		}
	}

	public static void rollback(Connection con) {
		try {
			if (con != null) {
				con.rollback();
			}
		} catch (SQLException e) {
			logger.error("Error JdbcHelper.rollback: " + e);
		}
	}

	/**
	 * Cierra lo que no sea null, del resultado a la conexion.
	 */
	public static void close(Connection con, CallableStatement call, PreparedStatement ps, Statement st,
			ResultSet rs) {
		for (AutoCloseable recurso : new AutoCloseable[] { rs, st, ps, call, con }) {
			try {
				if (recurso != null) {
					recurso.close();
				}
			} catch (Exception e) {
				logger.error("Error JdbcHelper.close: " + e);
			}
		}
	}

	public static void setInt(PreparedStatement ps, int indice, Integer valor) throws SQLException {
		if (valor == null) {
			ps.setNull(indice, Types.INTEGER);
		} else {
			ps.setInt(indice, valor.intValue());
		}
	}

	public static void setString(PreparedStatement ps, int indice, String valor) throws SQLException {
		if (valor == null) {
			ps.setNull(indice, Types.VARCHAR);
		} else {
			ps.setString(indice, valor);
		}
	}

	public static void setBigDecimal(PreparedStatement ps, int indice, BigDecimal valor) throws SQLException {
		if (valor == null) {
			ps.setNull(indice, Types.NUMERIC);
		} else {
			ps.setBigDecimal(indice, valor);
		}
	}
}
