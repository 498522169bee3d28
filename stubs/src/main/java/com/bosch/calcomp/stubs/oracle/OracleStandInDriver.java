/*
 * Stand-in for the Oracle database server that the analyzer (002) and the A2L loader (001) reach
 * through jdbc:oracle:thin: URLs with fixed hosts. When the system property calcomp.oracle.h2 names
 * an H2 database URL, this driver answers every jdbc:oracle:thin: URL with a connection to that H2
 * database in Oracle mode, and keeps the Oracle driver from being asked, so no run contacts the
 * hosts the code names. Without the property it accepts no URL, and the Oracle driver answers as
 * before.
 */
package com.bosch.calcomp.stubs.oracle;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLInvalidAuthorizationSpecException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * JDBC driver for jdbc:oracle:thin: URLs over a local H2 database (registered through
 * META-INF/services/java.sql.Driver). Every such URL, whatever host it names, reaches the one H2
 * database the system property {@link #H2_URL_PROPERTY} names. The user name and password are
 * those of the H2 database: the first connection to a new database sets them, and wrong ones
 * later fail with ORA-01017 as on a server. A new database gets the schema script
 * {@link #SCHEMA_SCRIPT}, every connection the script {@link #TEMPORARY_TABLES_SCRIPT}.
 */
public class OracleStandInDriver implements Driver {

	/** System property naming the H2 database (a jdbc:h2: URL) that stands in for the Oracle server */
	public static final String H2_URL_PROPERTY = "calcomp.oracle.h2";

	/** Schema script (class path resource) run on a new database */
	public static final String SCHEMA_SCRIPT = "/com/bosch/calcomp/stubs/oracle/schema.sql";

	/** Script (class path resource) of the global temporary tables, run on every connection */
	public static final String TEMPORARY_TABLES_SCRIPT = "/com/bosch/calcomp/stubs/oracle/temporary.sql";

	private static final String ORACLE_THIN_PREFIX = "jdbc:oracle:thin:";

	/** H2 settings the project's SQL needs, and each commit written at once (programs end without closing),
	 * added where the H2 URL does not set them */
	private static final String[][] H2_SETTINGS = { { "MODE", "Oracle" }, { "NON_KEYWORDS", "VALUE,USAGE" },
			{ "SCHEMA_SEARCH_PATH", "PUBLIC,K5ESK_VILLA" }, { "WRITE_DELAY", "0" } };

	static {
		try {
			DriverManager.registerDriver(new OracleStandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
		if (System.getProperty(H2_URL_PROPERTY) != null) {
			keepOracleDriverAway();
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return System.getProperty(H2_URL_PROPERTY) != null && url != null && url.startsWith(ORACLE_THIN_PREFIX);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		keepOracleDriverAway();
		final String user = info == null ? null : info.getProperty("user");
		final String password = info == null ? null : info.getProperty("password");
		if (user == null || password == null) {
			throw new SQLException("ORA-17443: Null user or password not supported in THIN driver", null, 17443);
		}
		final Properties h2Info = new Properties();
		h2Info.setProperty("user", user);
		h2Info.setProperty("password", password);
		final Connection h2;
		try {
			h2 = new org.h2.Driver().connect(h2Url(System.getProperty(H2_URL_PROPERTY)), h2Info);
		} catch (SQLException e) {
			if ("28000".equals(e.getSQLState())) {
				throw new SQLInvalidAuthorizationSpecException("ORA-01017: invalid username/password; logon denied",
						"72000", 1017, e);
			}
			throw e;
		}
		if (h2 == null) {
			throw new SQLException(H2_URL_PROPERTY + " names no jdbc:h2: URL");
		}
		return StandInJdbc.connection(h2, prepareDatabase(h2));
	}

	/**
	 * @return the H2 URL with the settings of {@link #H2_SETTINGS} it lacks; an in-memory database
	 *         is also kept open while no connection is open
	 */
	static String h2Url(String url) {
		final StringBuilder result = new StringBuilder(url);
		final String upper = url.toUpperCase(Locale.ROOT);
		for (final String[] setting : H2_SETTINGS) {
			if (!upper.contains(";" + setting[0] + "=")) {
				result.append(';').append(setting[0]).append('=').append(setting[1]);
			}
		}
		if (upper.startsWith("JDBC:H2:MEM:") && !upper.contains(";DB_CLOSE_DELAY=")) {
			result.append(";DB_CLOSE_DELAY=-1");
		}
		return result.toString();
	}

	/**
	 * Runs the schema script when the database has no schema K5ESK_VILLA yet, and creates the
	 * connection's own temporary tables where they are missing.
	 *
	 * @return the columns (SCHEMA.TABLE.COLUMN) of the domain CALDATAPHYDBTYPE, which stands for
	 *         the Oracle object type CalDataPhyDbType
	 */
	private static synchronized Set<String> prepareDatabase(Connection h2) throws SQLException {
		final Set<String> dbTypeColumns = new HashSet<String>();
		try (Statement statement = h2.createStatement()) {
			try (ResultSet schemas = statement.executeQuery(
					"SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = 'K5ESK_VILLA'")) {
				schemas.next();
				if (schemas.getInt(1) == 0) {
					statement.execute("RUNSCRIPT FROM 'classpath:" + SCHEMA_SCRIPT + "'");
				}
			}
			statement.execute("RUNSCRIPT FROM 'classpath:" + TEMPORARY_TABLES_SCRIPT + "'");
			try (ResultSet columns = statement.executeQuery("SELECT TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME"
					+ " FROM INFORMATION_SCHEMA.COLUMNS WHERE DOMAIN_NAME = 'CALDATAPHYDBTYPE'")) {
				while (columns.next()) {
					dbTypeColumns.add(columns.getString(1) + "." + columns.getString(2) + "." + columns.getString(3));
				}
			}
		}
		return dbTypeColumns;
	}

	/**
	 * Takes the Oracle driver out of the DriverManager, so that no connection attempt, not even
	 * one the stand-in refused, goes on to it and to the host in the URL.
	 */
	private static void keepOracleDriverAway() {
		try {
			final Field defaultDriver = Class.forName("oracle.jdbc.driver.OracleDriver").getDeclaredField("defaultDriver");
			defaultDriver.setAccessible(true);
			final Driver driver = (Driver) defaultDriver.get(null);
			if (driver != null) {
				DriverManager.deregisterDriver(driver);
			}
		} catch (ClassNotFoundException e) {
			// no Oracle driver on the class path
		} catch (ReflectiveOperationException | SQLException e) {
			throw new IllegalStateException("The Oracle driver cannot be kept away from the stand-in's URLs", e);
		}
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
