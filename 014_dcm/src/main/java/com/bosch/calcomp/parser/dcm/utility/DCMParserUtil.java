package com.bosch.calcomp.parser.dcm.utility;

import com.bosch.calcomp.parser.dcm.exception.DCMParserException;

import java.io.File;

/**
 * Helper methods of the DCM parser.
 */
public final class DCMParserUtil {

	/**
	 * Checks that the path names an existing, readable file.
	 * 
	 * @param path
	 *            path of the DCM file
	 * @throws DCMParserException
	 *             if the path is empty or no readable file is found there
	 */
	public static void validateFilePath(String path) throws DCMParserException {
		if (path == null || path.trim().length() == 0) {
			throw new DCMParserException("No DCM file path given");
		}
		File file = new File(path);
		if (!file.isFile()) {
			throw new DCMParserException("DCM file not found: " + path);
		}
		if (!file.canRead()) {
			throw new DCMParserException("DCM file can not be read: " + path);
		}
	}
}
