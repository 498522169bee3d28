package com.bosch.calcomp.caldataanalyzer.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Analyzer_Sample in file mode (-a A2L -h HEX -i labels) on a tiny A2L and HEX pair. The
 * sample writes its log and reports below the working directory (target/sample-run under Maven).
 */
public class AnalyzerSampleTest {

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

	/**
	 * V_RAT = 401 / 2; C_CRV: 3 points, x = 0, 100, 201 (/ 2), w = 100, 200, -100 (* 0.1 - 10)
	 */
	private static final String HEX = ":0210000091015C\n"
			+ ":0E10100003EE00006400C9006400C8009CFFED\n"
			+ ":00000001FF\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileModeWritesValueAndStatisticsReports() throws Exception {
		File a2l = tmp.newFile("tiny.a2l");
		Files.write(a2l.toPath(), A2L.getBytes(StandardCharsets.UTF_8));
		File hex = tmp.newFile("tiny.hex");
		Files.write(hex.toPath(), HEX.getBytes(StandardCharsets.US_ASCII));

		Analyzer_Sample.main(new String[] { "-a", a2l.getPath(), "-h", hex.getPath(), "-i", "V_RAT", "C_CRV" });

		// The sample names its output folder "C:\temp\CalDataAnalyzer_<time>\"; elsewhere than on
		// Windows that is one folder name in the working directory.
		File[] outDirs = new File(System.getProperty("user.dir"))
				.listFiles((dir, name) -> name.startsWith("C:\\temp\\CalDataAnalyzer_"));
		assertNotNull(outDirs);
		assertTrue("no output folder", outDirs.length > 0);
		Arrays.sort(outDirs);
		File outDir = outDirs[outDirs.length - 1];

		String values = read(outDir, "Analyzer__values.dcm");
		assertTrue(values, values.contains("FESTWERT\tV_RAT_1"));
		assertTrue(values, values.contains("WERT 200.5"));
		assertTrue(values, values.contains("KENNLINIE\tC_CRV_2\t3"));
		assertTrue(values, values.contains("ST/X\t0.0\t50.0\t100.5"));
		assertTrue(values, values.contains("WERT\t0.0\t10.0\t-20.0"));

		String calData = read(outDir, "Analyzer__CalData.csv");
		assertTrue(calData, calData.contains(
				"1;V_RAT;1;1;rpm;VALUE;200.5;200.5;200.5;200.5;200.5;200.5;1;100.0;200.5;200.5;"));

		String ssd = read(outDir, "Analyzer__CheckSSD_MIN_MAX.SSD");
		assertTrue(ssd, ssd.contains("V_RAT ,  200.5 ,  200.5"));

		String curveStatistics = read(outDir, "Analyzer__CurveStatistics.dcm");
		assertTrue(curveStatistics, curveStatistics.contains("KENNLINIE\tC_CRV_AVG\t3"));
		assertTrue(new File(outDir, "Analyzer__used_values.xlsx").length() > 0);
	}

	private static String read(File dir, String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}
}
