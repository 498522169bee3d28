/*
 * Stand-in for the decryptor of the passwords the password service hands out (used by the A2L
 * loader, 001). The stand-in's password file holds plain passwords, so it returns its input and
 * decodes nothing.
 */
package com.bosch.caltool.security;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;

/**
 * Turns a stored password into the plain password.
 */
public final class Decryptor {

	private static final Decryptor INSTANCE = new Decryptor();

	private Decryptor() {
	}

	public static Decryptor getInstance() {
		return INSTANCE;
	}

	/**
	 * @param password the password as stored
	 * @param logger logger of the caller
	 * @return the password as it is
	 */
	public String decrypt(String password, ILoggerAdapter logger) {
		return password;
	}
}
