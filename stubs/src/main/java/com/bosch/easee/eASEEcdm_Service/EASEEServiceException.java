/*
 * Stand-in for the exception of the eASEE/vCDM web service client (see EASEEService): an object
 * could not be fetched.
 */
package com.bosch.easee.eASEEcdm_Service;

/**
 * A request to eASEE/vCDM failed.
 */
public class EASEEServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public EASEEServiceException(String message) {
		super(message);
	}

	public EASEEServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
