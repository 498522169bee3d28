/*
 * Runs the two sample mains in database mode against data seeded by StandInDatabase before each
 * test. It checks what they print and the CSV, SSD and DCM files they write into the newest output
 * folder in the working directory. The expected rows fix the datasets kept for one SW number, the
 * file IDs, the values and the usage text of each source.
 */
package com.bosch.calcomp.caldataanalyzer.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.bosch.calcomp.caldataanalyzer.StandInDatabase;
import com.bosch.calcomp.caldataanalyzer.TinyDataset;

/**
 * Runs Analyzer_Sample and AnalyzerLabelCalData in database mode (-u -p -d) against the Oracle
 * stand-in; the data base string names no real host, the stand-in answers it.
 */
public class AnalyzerDbModeTest {

	/**
	 * Database mode: user, password and database string from StandInDatabase, then -i and the two
	 * labels to analyse.
	 */
	private static final String[] DB_ARGS = { "-u", StandInDatabase.USER, "-p", StandInDatabase.PASSWORD, "-d",
			"standin:1521/calcomp", "-i", "ASMod_cpGs_C", "ASMod_dmAshEG_CUR" };

	/**
	 * Seeding before each test gives both mains the same database contents.
	 */
	@Before
	public void seed() throws Exception {
		StandInDatabase.seed();
	}

	@Test
	public void sampleKeepsTheDatasetsOfItsSwNumberFromEverySource() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is captured and restored in finally, so a failing main does not leave
		// System.out redirected for other tests.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Analyzer_Sample.main(DB_ARGS);
		} finally {
			System.setOut(stdout);
		}
		String printed = out.toString("UTF-8");
		// The printed maximum of the curve starts with the value 4.5 at x = 0.
		assertTrue(printed, printed.contains("********** max ************\nname: ASMod_dmAshEG_CUR\ntype: CURVE\nunit: -\n"
				+ "x-Axis = 0.0 z-value = 4.5\n"));

		// 10SW002270: Villa revision 11 (file 1), Flow5 51 (5), WebFlow 71 (7); eASEE has no SW
		// number, its datasets 31 and 32 (3, 4) stay, each once
		File outDir = TinyDataset.newestOutputFolder();
		List<String> fileIds = new ArrayList<String>();
		// The last cell of each row is the FileID column; the header row adds "FileID" first.
		for (String row : TinyDataset.read(outDir, "Analyzer_.csv").split("\r?\n")) {
			String[] cells = row.split(";");
			fileIds.add(cells[cells.length - 1]);
		}
		assertEquals("[FileID, 1, 3, 4, 5, 7]", fileIds.toString());
		String calData = TinyDataset.read(outDir, "Analyzer__CalData.csv");
		assertTrue(calData, calData.contains("\n11;ASMod_cpGs_C;5;4;-;VALUE;1.0;1.0;1.5;1.1;1.0;1.0;11;80.0;1.0;1.25;"));
		String ssd = TinyDataset.read(outDir, "Analyzer__CheckSSD_MIN_MAX.SSD");
		// The SSD header names the user and the database string passed in DB_ARGS.
		assertTrue(ssd, ssd.contains("!-- User Name :calcomp\n!-- Database :standin:1521/calcomp\n"));
		assertTrue(ssd, ssd.contains("ASMod_cpGs_C ,  1.0 ,  1.5"));
	}

	@Test
	public void labelCalDataWritesTheValuesWithTheirSources() throws Exception {
		AnalyzerLabelCalData.main(DB_ARGS);

		// Picks the matching folder with the greatest name in the working directory.
		File outDir = TinyDataset.newestOutputFolder();
		String dcm = TinyDataset.read(outDir, "Analyzer_values.dcm");
		assertTrue(dcm, dcm.contains("FESTWERT\tASMod_cpGs_C_11\n\tLANGNAME\t\"\"\n\tEINHEIT_W \"-\"\n\tWERT 1.0\nEND"));
		assertTrue(dcm, dcm.contains("KENNLINIE\tASMod_dmAshEG_CUR_42\t3\n\tLANGNAME\t\"\"\n\tEINHEIT_X \"rpm\"\n"
				+ "\tEINHEIT_W \"-\"\n\tST/X\t0.0\t50.0\t100.0\n\tWERT\t4.5\t5.5\t6.5\nEND"));
		// usage 15: every source, 14: all but Villa
		String csv = TinyDataset.read(outDir, "Analyzer_values.csv");
		// The CSV writes decimals with a comma, as in "1,0".
		assertTrue(csv, csv.contains("11;1;ASMod_cpGs_C;VALUE;;;;W;-;Villa vCDM Flow5 WebFlow ;1,0;\n"));
		assertTrue(csv, csv.contains("42;2;ASMod_dmAshEG_CUR;CURVE;;;;W;-;vCDM Flow5 WebFlow ;4,5;5,5;6,5;\n"));
	}
}
