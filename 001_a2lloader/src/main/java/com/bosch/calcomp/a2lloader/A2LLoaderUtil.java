package com.bosch.calcomp.a2lloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;

/**
 * Status codes and helpers shared by the A2L loader and its file providers.
 * <p>
 * The status codes are stored in place of an A2L info ID (e.g. TABV_CALDATAFILES.A2L_INFO_ID)
 * when a file could not be loaded. Real IDs come from a sequence and are positive, so the codes
 * are distinct values below 1.
 */
public final class A2LLoaderUtil {

	/** the A2L file (or the dataset holding it) was not found */
	public static final BigDecimal A2LFILE_NOT_FOUND = BigDecimal.valueOf(-1);
	/** the A2L file could not be fetched or read */
	public static final BigDecimal A2LFILE_NOT_READABLE = BigDecimal.valueOf(-2);
	/** the A2L parser failed on the file */
	public static final BigDecimal A2LFILE_PARSE_ERROR = BigDecimal.valueOf(-3);
	/** the parsed file could not be stored in the database */
	public static final BigDecimal A2LFILE_PERSIST_ERROR = BigDecimal.valueOf(-4);
	/** the first MODULE has no MOD_PAR */
	public static final BigDecimal NO_MOD_PAR = BigDecimal.valueOf(-5);
	/** the CPU_TYPE of the first MODULE is not in TA2L_CPU_TYPES */
	public static final BigDecimal INVALID_CPU = BigDecimal.valueOf(-6);
	/** the file has no MODULE */
	public static final BigDecimal NO_MODULES = BigDecimal.valueOf(-7);

	private A2LLoaderUtil() {
	}

	/**
	 * Copies a file; an existing target is overwritten.
	 *
	 * @param source file to copy
	 * @param target copy to create
	 * @throws java.io.FileNotFoundException if the source cannot be opened or the target not be created
	 * @throws IOException if reading or writing fails
	 */
	public static void copyFile(final File source, final File target) throws IOException {
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
			in.transferTo(out);
		}
	}

	/**
	 * @param values the values of an attribute, may be null
	 * @param index position of the value
	 * @return the value at the position as text, null when the list is null or too short
	 */
	public static String safeGetAttrsValue(final List<?> values, final int index) {
		if ((values == null) || (index < 0) || (index >= values.size()) || (values.get(index) == null)) {
			return null;
		}
		return values.get(index).toString();
	}
}
