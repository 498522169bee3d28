/*
 * Stand-in for the connection, statement and result set objects of the Oracle JDBC driver, over
 * those of H2: Oracle-only SQL is translated before H2 sees it, prepared statements are
 * oracle.jdbc.OraclePreparedStatement with Oracle update batching, a column of the Oracle object
 * type CalDataPhyDbType is read as a CalDataPhyDbType holding an oracle.sql.BLOB, and closing a
 * connection commits its open transaction.
 */
package com.bosch.calcomp.stubs.oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Set;

import com.bosch.calmodel.caldataphy.db.CalDataPhyDbType;

import oracle.jdbc.OraclePreparedStatement;

/**
 * One handler for each proxy: it passes every JDBC call on to the H2 object and changes only what
 * the Oracle server or driver does differently.
 */
final class StandInJdbc implements InvocationHandler {

	/** the H2 object */
	private final Object target;

	/** the proxy of the connection or statement this object came from (null for a connection) */
	private final Object owner;

	/** columns (SCHEMA.TABLE.COLUMN) of the Oracle object type CalDataPhyDbType */
	private final Set<String> dbTypeColumns;

	private Object proxy;

	/** Oracle update batching: rows per batch (1 = no batching) and rows waiting */
	private int executeBatch = 1;
	private int queuedRows;

	/** per column of a result set: null = not looked at yet */
	private Boolean[] isDbTypeColumn;

	private StandInJdbc(Object target, Object owner, Set<String> dbTypeColumns) {
		this.target = target;
		this.owner = owner;
		this.dbTypeColumns = dbTypeColumns;
	}

	/**
	 * @return the connection as the Oracle driver would hand it out
	 */
	static Connection connection(Connection h2, Set<String> dbTypeColumns) {
		return (Connection) wrap(h2, null, dbTypeColumns, Connection.class);
	}

	private static Object wrap(Object target, Object owner, Set<String> dbTypeColumns, Class<?> type) {
		final StandInJdbc handler = new StandInJdbc(target, owner, dbTypeColumns);
		handler.proxy = Proxy.newProxyInstance(StandInJdbc.class.getClassLoader(), new Class<?>[] { type }, handler);
		return handler.proxy;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		final String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			if (name.equals("equals")) {
				return proxy == args[0];
			}
			if (name.equals("hashCode")) {
				return System.identityHashCode(proxy);
			}
			return "Oracle stand-in over " + target;
		}
		if (name.equals("unwrap") && ((Class<?>) args[0]).isInstance(proxy)) {
			return proxy;
		}
		if (name.equals("isWrapperFor") && ((Class<?>) args[0]).isInstance(proxy)) {
			return true;
		}
		if (target instanceof Connection) {
			return invokeOnConnection(method, args);
		}
		if (target instanceof Statement) {
			return invokeOnStatement(method, args);
		}
		return invokeOnResultSet(method, args);
	}

	private Object invokeOnConnection(Method method, Object[] args) throws Throwable {
		final String name = method.getName();
		if (name.equals("prepareStatement") || name.equals("prepareCall") || name.equals("createStatement")
				|| name.equals("nativeSQL")) {
			if (args != null && args[0] instanceof String) {
				args[0] = OracleSqlTranslator.translate((String) args[0]);
			}
			final Object result = pass(method, args);
			if (name.equals("prepareStatement")) {
				return wrap(result, proxy, dbTypeColumns, OraclePreparedStatement.class);
			}
			if (name.equals("prepareCall")) {
				return wrap(result, proxy, dbTypeColumns, CallableStatement.class);
			}
			if (name.equals("createStatement")) {
				return wrap(result, proxy, dbTypeColumns, Statement.class);
			}
			return result;
		}
		if (name.equals("close") && !((Connection) target).isClosed() && !((Connection) target).getAutoCommit()) {
			// the Oracle driver commits the open transaction when the connection is closed
			((Connection) target).commit();
		}
		return pass(method, args);
	}

	private Object invokeOnStatement(Method method, Object[] args) throws Throwable {
		final String name = method.getName();
		if (name.equals("getConnection")) {
			return owner;
		}
		if (name.equals("setExecuteBatch")) {
			final int rows = (Integer) args[0];
			if (rows <= 0) {
				throw new SQLException("ORA-17068: Invalid argument(s) in call", null, 17068);
			}
			this.executeBatch = rows;
			return null;
		}
		if (name.equals("getExecuteBatch")) {
			return this.executeBatch;
		}
		if (name.equals("sendBatch")) {
			return sendBatch();
		}
		if (name.equals("executeUpdate") && args == null && this.executeBatch > 1) {
			// Oracle update batching: the row only waits, until the batch is full
			((java.sql.PreparedStatement) target).addBatch();
			this.queuedRows++;
			return this.queuedRows >= this.executeBatch ? sendBatch() : 0;
		}
		if (args != null && args[0] instanceof String && (name.startsWith("execute") || name.equals("addBatch"))) {
			args[0] = OracleSqlTranslator.translate((String) args[0]);
		}
		final Object result = pass(method, args);
		if (result instanceof ResultSet) {
			return wrap(result, proxy, dbTypeColumns, ResultSet.class);
		}
		return result;
	}

	/**
	 * @return the number of rows the waiting batch changed
	 */
	private int sendBatch() throws SQLException {
		if (this.queuedRows == 0) {
			return 0;
		}
		this.queuedRows = 0;
		int rows = 0;
		for (final int count : ((Statement) target).executeBatch()) {
			rows += Math.max(count, 0);
		}
		return rows;
	}

	private Object invokeOnResultSet(Method method, Object[] args) throws Throwable {
		final String name = method.getName();
		if (name.equals("getStatement")) {
			return owner;
		}
		if (name.equals("getObject") && (args.length == 1 || args[1] instanceof java.util.Map)) {
			final ResultSet resultSet = (ResultSet) target;
			final int column = args[0] instanceof String ? resultSet.findColumn((String) args[0]) : (Integer) args[0];
			if (isDbTypeColumn(resultSet.getMetaData(), column)) {
				final Blob blob = resultSet.getBlob(column);
				return blob == null ? null
						: new CalDataPhyDbType(new StandInBlob(blob.getBytes(1, (int) blob.length())));
			}
		}
		return pass(method, args);
	}

	private boolean isDbTypeColumn(ResultSetMetaData metaData, int column) throws SQLException {
		if (this.isDbTypeColumn == null) {
			this.isDbTypeColumn = new Boolean[metaData.getColumnCount() + 1];
		}
		if (this.isDbTypeColumn[column] == null) {
			this.isDbTypeColumn[column] = dbTypeColumns.contains(
					metaData.getSchemaName(column) + "." + metaData.getTableName(column) + "." + metaData.getColumnName(column));
		}
		return this.isDbTypeColumn[column];
	}

	/**
	 * Calls the method on the H2 object; a method only the Oracle driver has is not supported.
	 */
	private Object pass(Method method, Object[] args) throws Throwable {
		Method h2Method = method;
		if (!method.getDeclaringClass().isInstance(target)) {
			try {
				h2Method = target.getClass().getMethod(method.getName(), method.getParameterTypes());
			} catch (NoSuchMethodException e) {
				throw new SQLFeatureNotSupportedException("The Oracle stand-in has no " + method);
			}
		}
		try {
			return h2Method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
