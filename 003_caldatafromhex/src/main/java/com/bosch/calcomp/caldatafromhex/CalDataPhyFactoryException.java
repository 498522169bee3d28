/*
 * Unchecked exception that carries a negative integer error code along with an optional message
 * and cause. Each constructor passes its arguments to the parent, and the message-only form fills
 * in a fixed fallback code.
 */
package com.bosch.calcomp.caldatafromhex;

import com.bosch.calcomp.exception.CalDataRuntimeException;

public class CalDataPhyFactoryException extends CalDataRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Codes -3101 to -3104 concern the number of axis points.
	 */
	public static final int NUMBER_OF_AXIS_PTS_IS_ZERO = -3101;
	public static final int NUMBER_OF_AXIS_PTS_LESS_THAN_ZERO = -3102;
	public static final int NUMBER_OF_AXIS_PTS_GREATER_THAN_MAX_INT = -3103;
	public static final int NUMBER_OF_AXIS_PTS_GREATER_THAN_MAX_IN_A2L = -3104;

	/**
	 * The -32xx codes cover a missing compu method and a non-zero ECU address extension.
	 */
	public static final int COMPU_METHOD_MISSING = -3201;
	public static final int ECU_ADDRESS_EXTENSION_NOT_ZERO = -3202;

	/**
	 * The -33xx codes cover addresses outside memory or data segments.
	 */
	public static final int NOT_IN_MEMORY_SEGMENT = -3300;
	public static final int NOT_IN_DATA_SEGMENT = -3301;
	
	/**
	 * The -34xx codes cover record layout and index-mode problems; AXIS_PTS_REF_NO_DEFINITION uses
	 * -4000 instead.
	 */
	public static final int NO_RECORD_LAYOUT_PARAMETERS = -3401;
	public static final int ALTERNATE_WITH_X_INDEXMODE_NOTSUPPORTED = -3402;
	public static final int ALTERNATE_WITH_Y_INDEXMODE_NOTSUPPORTED = -3403;
	public static final int ALTERNATE_CURVES_INDEXMODE_NOTSUPPORTED = -3404;
	public static final int INVALID_INDEXMODE = -3405;
	public static final int INVALID_INDEXORDER = -3406;
	public static final int INVALID_FIX_AXIS = -3407;
	public static final int INVALID_ADDRESSTYPE = -3408;
	public static final int INDIRECT_ADDRESSTYPE_NOTSUPPORTED = -3409;
	public static final int INVALID_RECORD_LAYOUT = -3410;
	public static final int AXIS_PTS_REF_NO_DEFINITION = -4000;
	public static final int INVALID_DATATYPE= -3411;

	public static final int UNEXPECTED_ERROR = -3998;
	/**
	 * Not visible to callers; in this class only the message-only constructor uses it.
	 */
	private static final int UNKNOWN_ERROR = -3999;

	
	/**
	 * Takes a code and a cause but no message.
	 */
	public CalDataPhyFactoryException(int constUnknownerror, Throwable ex ) {
		super(constUnknownerror, ex);		
	}

	public CalDataPhyFactoryException(String constUnknownerrorMessage,
			int constUnknownerror, Throwable ex) {
		super(constUnknownerrorMessage, constUnknownerror, ex);		
	}

	
	public CalDataPhyFactoryException(String constUnknownerrorMessage, int constUnknownerror) {
		super(constUnknownerrorMessage,constUnknownerror);
	}

	/**
	 * Supplies UNKNOWN_ERROR (-3999) as the code, so callers need to give only a message.
	 */
	public CalDataPhyFactoryException(String strMessage) {
		super(strMessage, UNKNOWN_ERROR);
	}

}
