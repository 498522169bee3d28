package com.bosch.calcomp.a2lloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;

/**
 * Points the loader at the stand-ins of the stubs module (one H2 database per test JVM, a vCDM
 * folder and a password file in a test folder) and gives the tests rows and files.
 */
final class StandIns {

	/** any jdbc:oracle:thin: URL reaches the stand-in's H2 database */
	static final String DB_URL = "jdbc:oracle:thin:@//localhost:1521/A2LTEST";
	static final String DB_PASSWORD = "secret";

	private static File vcdmDir;

	private StandIns() {
	}

	/**
	 * Sets the system properties of the stand-ins; the database is created on first use.
	 */
	static void start(final File dir) throws IOException {
		vcdmDir = new File(dir, "vcdm");
		vcdmDir.mkdirs();
		final File passwords = new File(dir, "passwords.properties");
		Files.write(passwords.toPath(), ("K5ESK_VILLA_DGSTEST=" + DB_PASSWORD + "\nK5ESK_VILLA_DGSPRO=" + DB_PASSWORD
				+ "\nICDM.VCDM_QUA_PASSWORD=vcdm\nICDM.VCDM_PRO_PASSWORD=vcdm\nICDM.ICDM_TEST_DB_PASSWORD=" + DB_PASSWORD + "\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		System.setProperty("calcomp.oracle.h2", "jdbc:h2:mem:a2lloader");
		System.setProperty("calcomp.easee.dir", vcdmDir.getPath());
		System.setProperty("calcomp.pwdservice.file", passwords.getPath());
	}

	/**
	 * Starts the stand-ins and, signed in as user, registers the CPU type of the tiny A2L.
	 */
	static void start(final File dir, final String user) throws Exception {
		start(dir);
		sql(user, "INSERT INTO TA2L_CPU_TYPES VALUES ('TINYCPU')");
	}

	/**
	 * @return the tiny A2L of the test resources with another project comment, so that each
	 *         variant has its own checksum
	 */
	static String a2l(final String projectComment) throws IOException {
		try (InputStream in = StandIns.class.getResourceAsStream("/tiny.a2l")) {
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).replace("tiny test project", projectComment);
		}
	}

	/**
	 * @return a loader signed in to the stand-ins as user, writing its files into dir
	 */
	static A2LLoader loader(final String user, final File dir) {
		final String path = dir.getPath() + "/";
		return new A2LLoader(user, DB_PASSWORD, DB_URL, path, new Log4JLoggerAdapterImpl(path + "load.log", "%m%n"), "ICDM_SERVLET", "vcdm",
				"CDM", 2);
	}

	/**
	 * Stores an object version in the vCDM stand-in.
	 *
	 * @param content the file of the version, null for a version without file (e.g. a dataset)
	 * @param more further lines of the version description (e.g. "content.A2L=301")
	 */
	static void vcdmVersion(final String versionNo, final String name, final String content, final String more) throws IOException {
		final StringBuilder version = new StringBuilder("name=" + name + "\nattr.ORIGINAL\\ DATE=2024-01-31\nattr.ORIGINAL\\ FILE=" + name
				+ "\nsys.VERSIONCOMMENT=version " + versionNo + "\n");
		if (content != null) {
			Files.write(new File(vcdmDir, versionNo + ".a2l").toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
			version.append("file=").append(versionNo).append(".a2l\n");
		}
		if (more != null) {
			version.append(more).append('\n');
		}
		Files.write(new File(vcdmDir, versionNo + ".properties").toPath(), version.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	static void sql(final String user, final String... statements) throws SQLException {
		try (Connection connection = DriverManager.getConnection(DB_URL, user, DB_PASSWORD);
				Statement statement = connection.createStatement()) {
			for (final String sql : statements) {
				statement.execute(sql);
			}
		}
	}

	/**
	 * @return the values of the first column, as text (null stays null)
	 */
	static List<String> column(final String user, final String query) throws SQLException {
		final List<String> values = new ArrayList<>();
		try (Connection connection = DriverManager.getConnection(DB_URL, user, DB_PASSWORD);
				Statement statement = connection.createStatement();
				ResultSet rows = statement.executeQuery(query)) {
			while (rows.next()) {
				values.add(rows.getString(1));
			}
		}
		return values;
	}

	static String value(final String user, final String query) throws SQLException {
		final List<String> values = column(user, query);
		return values.isEmpty() ? null : values.get(0);
	}
}
