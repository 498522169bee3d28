/*
 * Feeds argument arrays to a new CalDataAnalyzer's setCommandLineArguments and checks the results
 * in three places: its CalDataAnalyzerUtil, its label list and the shared DatabaseConnectionInfo.
 * Invalid sets must raise CommandLineException. Lab files are written into a temporary folder by a
 * small helper.
 */
package com.bosch.calcomp.caldataanalyzer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.dao.sql.DatabaseConnectionInfo;
import com.bosch.calcomp.caldataanalyzer.exception.CommandLineException;

/**
 * Command-line parsing of {@link CmdArgumentValidator}, reached through
 * CalDataAnalyzer.setCommandLineArguments: the two modes, -i and -l labels, and the rejected
 * argument sets.
 */
public class CmdArgumentValidatorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileModeTakesLabelsFromOptionIAndTheLabFile() throws Exception {
		// The lab file has C and A before any section, D twice under [LABEL], and FC_X under
		// [FUNCTION], which must not become a label.
		File lab = lab("Mixed Case/List.lab", "C\nA\n[LABEL]\nD\nD\n[FUNCTION]\nFC_X\n");
		CalDataAnalyzer analyzer = new CalDataAnalyzer();

		analyzer.setCommandLineArguments(
				new String[] { "-a", "x.a2l", "-h", "x.hex", "-i", "B", "A", "B", "-l", lab.getPath() });

		CalDataAnalyzerUtil util = analyzer.getCalDataAnalyzerUtil();
		assertFalse(util.isDatabaseMode());
		assertEquals("x.a2l", util.getA2LFilePath());
		assertEquals("x.hex", util.getHEXFilePath());
		// Labels keep first-seen order without repeats: B and A from -i, then C and D from the lab
		// file. The second B, the lab file's A and the second D are dropped.
		assertEquals("[B, A, C, D]", analyzer.getLabelListForAnalysis().toString());
		// With no report name given, the first label, B, is expected as the report file name.
		assertEquals("B", util.getOutputReportFileName());
		// Only the lab file's own name is kept, without its folder.
		assertEquals("List.lab", analyzer.getLabFileName());
	}

	@Test
	public void labelsMayHoldADollarSign() throws Exception {
		CalDataAnalyzer analyzer = new CalDataAnalyzer();
		// Labels with a dollar sign, dots and brackets pass as given.
		analyzer.setCommandLineArguments(new String[] { "-a", "x.a2l", "-h", "x.hex", "-i", "A$B", "S.X$1[2]" });
		assertEquals("[A$B, S.X$1[2]]", analyzer.getLabelListForAnalysis().toString());
	}

	@Test
	public void databaseModeWinsOverFiles() throws Exception {
		CalDataAnalyzer analyzer = new CalDataAnalyzer();
		try {
			// Database arguments come together with -a and -h here, and database mode must still
			// be chosen.
			analyzer.setCommandLineArguments(new String[] { "-u", "usr", "-p", "pwd", "-d", "host:1/SVC", "-a",
					"x.a2l", "-h", "x.hex", "-i", "L1" });
			assertTrue(analyzer.getCalDataAnalyzerUtil().isDatabaseMode());
			assertEquals("usr", DatabaseConnectionInfo.getInstance().getUserName());
			assertEquals("host:1/SVC", DatabaseConnectionInfo.getInstance().getDataBase());
		} finally {
			// DatabaseConnectionInfo is a single shared instance, so its fields are cleared even
			// when an assertion fails, keeping them out of other tests.
			DatabaseConnectionInfo.getInstance().setUserName(null);
			DatabaseConnectionInfo.getInstance().setPassword(null);
			DatabaseConnectionInfo.getInstance().setDataBase(null);
		}
	}

	@Test
	public void badArgumentsAreRejected() throws Exception {
		String missing = new File(tmp.getRoot(), "missing.lab").getPath();
		String badLabel = lab("bad.lab", "GOOD\n1_BAD\n").getPath();
		String noLabels = lab("empty.lab", "[FUNCTION]\nFC_X\n").getPath();
		// Rejected cases: no arguments; an unknown option; -a without -h; -u without -p and -d; a
		// label starting with a digit; a list file that is not .lab; a missing lab file; a lab
		// file with an invalid label; and a lab file with no labels.
		String[][] rejected = { {}, { "-x" }, { "-a", "x.a2l", "-i", "L" }, { "-u", "usr", "-i", "L" },
				{ "-a", "x.a2l", "-h", "x.hex", "-i", "L", "9bad" }, { "-a", "x.a2l", "-h", "x.hex", "-l", "list.txt" },
				{ "-a", "x.a2l", "-h", "x.hex", "-l", missing }, { "-a", "x.a2l", "-h", "x.hex", "-l", badLabel },
				{ "-a", "x.a2l", "-h", "x.hex", "-l", noLabels } };
		for (String[] args : rejected) {
			try {
				// Each case uses a fresh analyzer, so nothing set by an earlier case carries over.
				new CalDataAnalyzer().setCommandLineArguments(args);
				fail("accepted " + Arrays.toString(args));
			} catch (CommandLineException e) {
				// expected
			}
		}
	}

	private File lab(String path, String text) throws Exception {
		File file = new File(tmp.getRoot(), path);
		// Parent folders are created so that lab paths with subfolders can be written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
		return file;
	}
}
