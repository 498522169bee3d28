/*
 * Stand-in for the password web service client that hands the A2L loader (001) the database and
 * vCDM passwords by key. It reads them from a local properties file (key=password) named by the
 * system property calcomp.pwdservice.file and contacts no server.
 */
package com.bosch.caltool.pwdservice;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Passwords by key, e.g. "K5ESK_VILLA_DGSTEST" or "ICDM.VCDM_QUA_PASSWORD". The values are handed
 * out as stored; callers pass them through the Decryptor.
 */
public class PasswordService {

	/** System property naming the properties file with the passwords */
	public static final String FILE_PROPERTY = "calcomp.pwdservice.file";

	private final Properties passwords = new Properties();

	/**
	 * Signs in: reads the password file.
	 *
	 * @throws IOException when the system property is not set or the file cannot be read
	 */
	public PasswordService() throws IOException {
		final String file = System.getProperty(FILE_PROPERTY);
		if (file == null) {
			throw new IOException("Password service: system property " + FILE_PROPERTY + " is not set");
		}
		try (InputStream in = new FileInputStream(file)) {
			this.passwords.load(in);
		}
	}

	/**
	 * @param key key of the password
	 * @return the password stored under the key
	 * @throws IOException when the key is unknown
	 */
	public String getPassword(String key) throws IOException {
		final String password = this.passwords.getProperty(key);
		if (password == null) {
			throw new IOException("Password service: no password for key " + key);
		}
		return password;
	}
}
