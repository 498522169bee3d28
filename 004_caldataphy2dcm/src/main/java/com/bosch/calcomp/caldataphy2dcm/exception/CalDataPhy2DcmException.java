package com.bosch.calcomp.caldataphy2dcm.exception;

import com.bosch.calcomp.exception.CalDataRuntimeException;

/**
 * This exception class should be used as the base class for all exception
 * which are thrown by caldataphy2dcm package
 *
 */
public class CalDataPhy2DcmException extends CalDataRuntimeException{

	private static final long serialVersionUID = 1L;

	/**
	 * All codes of this package are negative and lie in the -7xxx range.
	 */
	public static final int OPEN_OUTPUT_FILE_ERROR = -7001;
	public static final int UNKNOWN_DATATYPE_ERROR = -7101;
	public static final int UNEXPECTED_ERROR = -7998;
	private static final int UNKNOWN_ERROR = -7999;

	public CalDataPhy2DcmException(int errorCode, Throwable cause) {
		super(errorCode,cause);
	}

	public CalDataPhy2DcmException(String message, int errorCode,
			Throwable cause) {
		super(message,errorCode,cause);
	}

	public CalDataPhy2DcmException(String message) {
		// Message-only exceptions always get UNKNOWN_ERROR. That code is private, so callers
		// cannot pass it explicitly.
		super(message, UNKNOWN_ERROR);
	}

	public CalDataPhy2DcmException(String message, int errorCode) {
		super(message,errorCode);
	}
}
