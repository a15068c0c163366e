package commons.framework;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ResourceBundle;

/**
 * Sustituto del framework de la empresa (commons.framework.BaseService), que ningun repositorio
 * publica. Abre una conexion a la base PostgreSQL que reemplaza a Oracle, sin auto-commit, con la
 * direccion y credenciales de configuracion.properties (bd.url, bd.usuario, bd.clave). Sus
 * CallableStatement traducen dos usos del driver de Oracle que pgjdbc rechaza: el tipo
 * OracleTypes.CURSOR (-10) pasa a Types.REF_CURSOR, y getInt(i) convierte el valor registrado
 * (NULL de SQL da 0).
 */
public class BaseService {

	private static final int CURSOR_ORACLE = -10;

	public static Connection getConnection() {
		ResourceBundle bundle = ResourceBundle.getBundle("configuracion");
		try {
			final Connection con = DriverManager.getConnection(bundle.getString("bd.url"),
					bundle.getString("bd.usuario"), bundle.getString("bd.clave"));
			con.setAutoCommit(false);
			return (Connection) proxy(Connection.class, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] args) throws Throwable {
					Object r = invocar(con, m, args);
					return "prepareCall".equals(m.getName()) ? traducir((CallableStatement) r) : r;
				}
			});
		} catch (SQLException e) {
			throw new RuntimeException("" + e, e);
		}
	}

	private static CallableStatement traducir(final CallableStatement call) {
		return (CallableStatement) proxy(CallableStatement.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) throws Throwable {
				if ("registerOutParameter".equals(m.getName()) && args.length == 2
						&& Integer.valueOf(CURSOR_ORACLE).equals(args[1])) {
					args[1] = Types.REF_CURSOR;
				} else if ("getInt".equals(m.getName()) && args[0] instanceof Integer) {
					Object valor = call.getObject((Integer) args[0]);
					return valor == null ? 0 : new BigDecimal(valor.toString().trim()).intValue();
				}
				return invocar(call, m, args);
			}
		});
	}

	private static Object proxy(Class<?> tipo, InvocationHandler handler) {
		return Proxy.newProxyInstance(BaseService.class.getClassLoader(), new Class<?>[] { tipo }, handler);
	}

	private static Object invocar(Object destino, Method m, Object[] args) throws Throwable {
		try {
			return m.invoke(destino, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
