package com.bosch.calcomp.caldataanalyzer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A tiny A2L and HEX pair for the file mode: V_RAT (VALUE, 200.5 rpm) and C_CRV (CURVE, x = 0,
 * 50, 100.5 rpm, w = 0, 10, -20 Nm).
 */
public final class TinyDataset {

	private static final String A2L = "ASAP2_VERSION 1 61\n"
			+ "/begin PROJECT P \"\"\n"
			+ "  /begin MODULE M \"\"\n"
			+ "    /begin MOD_COMMON \"\" BYTE_ORDER MSB_LAST /end MOD_COMMON\n"
			+ "    /begin MOD_PAR \"\"\n"
			+ "      /begin MEMORY_SEGMENT Cal \"\" DATA FLASH INTERN 0x1000 0x100 -1 -1 -1 -1 -1 /end MEMORY_SEGMENT\n"
			+ "    /end MOD_PAR\n"
			+ "    /begin COMPU_METHOD CM_RAT \"\" RAT_FUNC \"%8.2\" \"rpm\" COEFFS 0 2 0 0 0 1 /end COMPU_METHOD\n"
			+ "    /begin COMPU_METHOD CM_LIN \"\" LINEAR \"%8.1\" \"Nm\" COEFFS_LINEAR 0.1 -10 /end COMPU_METHOD\n"
			+ "    /begin RECORD_LAYOUT RL_UWORD FNC_VALUES 1 UWORD COLUMN_DIR DIRECT /end RECORD_LAYOUT\n"
			+ "    /begin RECORD_LAYOUT RL_CURVE NO_AXIS_PTS_X 1 UBYTE AXIS_PTS_X 2 SWORD INDEX_INCR DIRECT\n"
			+ "      FNC_VALUES 3 SWORD COLUMN_DIR DIRECT /end RECORD_LAYOUT\n"
			+ "    /begin CHARACTERISTIC V_RAT \"\" VALUE 0x1000 RL_UWORD 0 CM_RAT 0 30000 /end CHARACTERISTIC\n"
			+ "    /begin CHARACTERISTIC C_CRV \"\" CURVE 0x1010 RL_CURVE 0 CM_LIN -3000 3000\n"
			+ "      /begin AXIS_DESCR STD_AXIS NO_INPUT_QUANTITY CM_RAT 4 0 16000 /end AXIS_DESCR\n"
			+ "    /end CHARACTERISTIC\n"
			+ "  /end MODULE\n"
			+ "/end PROJECT\n";

	/** V_RAT = 401 / 2; C_CRV: 3 points, x = 0, 100, 201 (/ 2), w = 100, 200, -100 (* 0.1 - 10) */
	private static final String HEX = ":0210000091015C\n"
			+ ":0E10100003EE00006400C9006400C8009CFFED\n"
			+ ":00000001FF\n";

	private TinyDataset() {
	}

	/**
	 * Writes tiny.a2l and tiny.hex into the folder.
	 *
	 * @return the arguments "-a", A2L path, "-h", HEX path
	 */
	public static String[] write(File dir) throws IOException {
		File a2l = new File(dir, "tiny.a2l");
		File hex = new File(dir, "tiny.hex");
		Files.write(a2l.toPath(), A2L.getBytes(StandardCharsets.UTF_8));
		Files.write(hex.toPath(), HEX.getBytes(StandardCharsets.US_ASCII));
		return new String[] { "-a", a2l.getPath(), "-h", hex.getPath() };
	}

	/**
	 * @return the newest folder the sample mains created in the working directory. They name it
	 *         "C:\temp\CalDataAnalyzer_<time>\", which is one folder name elsewhere than on Windows.
	 */
	public static File newestOutputFolder() {
		File[] dirs = new File(System.getProperty("user.dir"))
				.listFiles((dir, name) -> name.startsWith("C:\\temp\\CalDataAnalyzer_"));
		File newest = null;
		for (File dir : dirs) {
			if (newest == null || dir.getName().compareTo(newest.getName()) > 0) {
				newest = dir;
			}
		}
		return newest;
	}

	public static String read(File dir, String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}
}
