/*
 * Builds four broken variants of the tiny A2L, each reachable by a file version and by a dataset
 * version pointing at it. It then checks two paths. A full start stores a status code in each
 * failing data file's A2L_INFO_ID and stores no file info. loadVcdmFile throws for each variant.
 */
package com.bosch.calcomp.a2lloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;

/**
 * Files that cannot be loaded: the status code stored for an eASEE dataset, and the exception of
 * a single-file load.
 */
public class ErrorCodeTest {

	private static final String USER = "A2L_DB_USER";

	@ClassRule
	public static final TemporaryFolder DIR = new TemporaryFolder();

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start(DIR.getRoot(), USER);
		final String a2l = StandIns.a2l("broken project");
		// Removing the module's end marker makes the file unparsable.
		StandIns.vcdmVersion("201", "PARSE", a2l.replace("/end MODULE", ""), null);
		// (?s) lets . cross line breaks, so the whole MOD_PAR block is cut out.
		StandIns.vcdmVersion("202", "NO_MOD_PAR", a2l.replaceAll("(?s)/begin MOD_PAR.*/end MOD_PAR", ""), null);
		// Only TINYCPU is registered by start, so OTHERCPU is unknown.
		StandIns.vcdmVersion("203", "CPU", a2l.replace("TINYCPU", "OTHERCPU"), null);
		// A project with no module at all.
		StandIns.vcdmVersion("204", "NO_MODULE", "ASAP2_VERSION 1 61\n/begin PROJECT P \"no module\"\n/end PROJECT\n", null);
		// Each dataset version, e.g. 5201, has no file of its own; content.A2L names the broken
		// file version.
		for (final String version : new String[] { "201", "202", "203", "204" }) {
			StandIns.vcdmVersion("5" + version, "DST" + version, null, "content.A2L=" + version);
		}
	}

	@Test
	public void storesTheStatusOfEachDatasetThatCannotBeLoaded() throws Exception {
		// Dataset 500 is never stored, giving the not-found code for data file 1.
		StandIns.sql(USER, "INSERT INTO TABV_CALDATAFILES (ID, EASEEDST_ID) VALUES (1, 500)",
				"INSERT INTO TABV_CALDATAFILES (ID, EASEEDST_ID) VALUES (2, 5201)",
				"INSERT INTO TABV_CALDATAFILES (ID, EASEEDST_ID) VALUES (3, 5202)",
				"INSERT INTO TABV_CALDATAFILES (ID, EASEEDST_ID) VALUES (4, 5203)",
				"INSERT INTO TABV_CALDATAFILES (ID, EASEEDST_ID) VALUES (5, 5204)");

		new A2LLoader().start(DIR.newFolder("start").getPath() + "/", A2LLoader.DB_SERVER.QUA);

		// Ordered by ID, the five codes match data files 1 to 5.
		assertEquals(Arrays.asList(A2LLoaderUtil.A2LFILE_NOT_FOUND.toString(), A2LLoaderUtil.A2LFILE_PARSE_ERROR.toString(),
				A2LLoaderUtil.NO_MOD_PAR.toString(), A2LLoaderUtil.INVALID_CPU.toString(), A2LLoaderUtil.NO_MODULES.toString()),
				StandIns.column(USER, "SELECT A2L_INFO_ID FROM TABV_CALDATAFILES ORDER BY ID"));
		// No failing file leaves a TA2L_FILEINFO row.
		assertEquals("0", StandIns.value(USER, "SELECT COUNT(*) FROM TA2L_FILEINFO"));
	}

	@Test
	public void singleFileLoadThrowsForAFileThatCannotBeLoaded() throws Exception {
		final String dir = DIR.newFolder("single").getPath() + "/";
		final A2LLoader loader = new A2LLoader(USER, StandIns.DB_PASSWORD, StandIns.DB_URL, dir,
				new Log4JLoggerAdapterImpl(dir + "load.log", "%m%n"), "ICDM_SERVLET", "vcdm", "CDM", 2);
		for (final String version : new String[] { "201", "202", "203", "204" }) {
			// Any exception other than IllegalArgumentException escapes and fails the test.
			try {
				loader.loadVcdmFile(version);
				fail("version " + version + " loaded");
			}
			catch (final IllegalArgumentException e) {
				// expected
			}
		}
	}
}
