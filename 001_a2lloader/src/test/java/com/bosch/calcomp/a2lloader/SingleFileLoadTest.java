/*
 * Loads versions of the tiny A2L in the FULL, MINIMUM and ESSENTIAL modes and checks the migration
 * state and rows each mode stores. It then completes the two partial files with loadA2LFileDetails
 * and checks that they reach the full state. A second test seeds a file info row for one version
 * and runs the two easee runners, after which that version has two rows at the full state.
 */
package com.bosch.calcomp.a2lloader;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.a2lloader.easee.vCDMLoadDetailsTest;
import com.bosch.calcomp.a2lloader.easee.vCDMSingleFileProviderTest;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;

/**
 * Loading single vCDM files (A2LLoader.loadVcdmFile) in the three load modes, completing them
 * (loadA2LFileDetails), and the two runners of the easee package, against the stand-ins.
 */
public class SingleFileLoadTest {

	private static final String USER = "K5ESK_VILLA";

	@ClassRule
	public static final TemporaryFolder DIR = new TemporaryFolder();

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start(DIR.getRoot(), USER);
	}

	/**
	 * Returns MIGRATION_STATE as text, or null when no row has this id.
	 */
	private static String state(final long fileId) throws Exception {
		return StandIns.value(USER, "SELECT MIGRATION_STATE FROM TA2L_FILEINFO WHERE ID = " + fileId);
	}

	@Test
	public void loadsEachModeAndCompletesTheIncompleteFiles() throws Exception {
		StandIns.vcdmVersion("101", "FULL", StandIns.a2l("full project"), null);
		// Same content as 101, so the checksum finds the stored file and the same id comes back.
		StandIns.vcdmVersion("102", "FULL_AGAIN", StandIns.a2l("full project"), null);
		// Each mode gets its own project comment, hence its own checksum and file id.
		StandIns.vcdmVersion("103", "MINIMUM", StandIns.a2l("minimum project"), null);
		StandIns.vcdmVersion("104", "ESSENTIAL", StandIns.a2l("essential project"), null);
		final String dir = DIR.newFolder("load").getPath() + "/";
		final A2LLoader loader = new A2LLoader(USER, StandIns.DB_PASSWORD, StandIns.DB_URL, dir,
				new Log4JLoggerAdapterImpl(dir + "load.log", "%m%n"), "ICDM_SERVLET", "vcdm", "CDM", 2);

		final long full = loader.loadVcdmFile("101", A2LLoader.LOAD_MODE.FULL);
		assertEquals("the same content is found by its checksum", full, loader.loadVcdmFile("102", A2LLoader.LOAD_MODE.FULL));
		final long minimum = loader.loadVcdmFile("103", A2LLoader.LOAD_MODE.MINIMUM);
		final long essential = loader.loadVcdmFile("104", A2LLoader.LOAD_MODE.ESSENTIAL);
		assertEquals("unknown version", -1, loader.loadVcdmFile("999"));

		// A FULL load ends at 63, MINIMUM at 0 and ESSENTIAL at 35.
		assertEquals("63", state(full));
		// Walks reference, measurement, compu method and module to count only this file's complete
		// chains.
		assertEquals("measurement references with their measurement and its compu method", "3", StandIns.value(USER,
				"SELECT COUNT(*) FROM TA2L_REFERENCES r, TA2L_MEASUREMENTS m, TA2L_COMPUMETHODS c, TA2L_MODULES o WHERE r.REF_MEAS_ID = m.ID"
						+ " AND m.COMPU_METH_ID = c.ID AND m.MODULE_ID = o.MODULE_ID AND o.FILE_ID = " + full));
		assertEquals("0", state(minimum));
		assertEquals("35", state(essential));
		// MINIMUM stores no modules; ESSENTIAL stores modules but no measurements.
		assertEquals("0", StandIns.value(USER, "SELECT COUNT(*) FROM TA2L_MODULES WHERE FILE_ID = " + minimum));
		assertEquals("0", StandIns.value(USER,
				"SELECT COUNT(*) FROM TA2L_MEASUREMENTS m, TA2L_MODULES o WHERE m.MODULE_ID = o.MODULE_ID AND o.FILE_ID = " + essential));
		// The loader returns the partial files with the ESSENTIAL file first.
		final List<Long> incomplete = loader.getIncompleteA2LFileInfo().stream().map(f -> f.getId().longValue()).collect(Collectors.toList());
		assertEquals(Arrays.asList(essential, minimum), incomplete);

		// Ids go in as BigDecimal, the type getIncompleteA2LFileInfo hands out.
		loader.loadA2LFileDetails(Arrays.asList(BigDecimal.valueOf(minimum), BigDecimal.valueOf(essential)));

		assertEquals("63", state(minimum));
		assertEquals("63", state(essential));
		// After completion the MINIMUM file has its six characteristics and the ESSENTIAL file its
		// three measurements.
		assertEquals("6", StandIns.value(USER,
				"SELECT COUNT(*) FROM TA2L_CHARACTERISTICS c, TA2L_MODULES o WHERE c.MODULE_ID = o.MODULE_ID AND o.FILE_ID = " + minimum));
		assertEquals("3", StandIns.value(USER,
				"SELECT COUNT(*) FROM TA2L_MEASUREMENTS m, TA2L_MODULES o WHERE m.MODULE_ID = o.MODULE_ID AND o.FILE_ID = " + essential));
		// Checks that completing the ESSENTIAL file leaves two dependency rows rather than adding
		// duplicates.
		assertEquals("dependencies are stored once", "2", StandIns.value(USER, "SELECT COUNT(*) FROM TA2L_CHAR_DEPENDENCIES d, TA2L_CHARACTERISTICS c,"
				+ " TA2L_MODULES o WHERE d.DEPENDENT_CHARACTERISTIC_ID = c.ID AND c.MODULE_ID = o.MODULE_ID AND o.FILE_ID = " + essential));
	}

	@Test
	public void runnersLoadAFileAndCompleteAnother() throws Exception {
		StandIns.vcdmVersion("22709049", "RUNNER", StandIns.a2l("runner project"), null);
		// Seeded row with a fixed id and no MIGRATION_STATE, linked to version 22709049.
		StandIns.sql(USER, "INSERT INTO TA2L_FILEINFO (ID, FILENAME, VCDM_A2LFILE_ID) VALUES (2788417080, 'RUNNER.A2L', 22709049)");

		vCDMSingleFileProviderTest.main(new String[0]);
		vCDMLoadDetailsTest.main(new String[0]);

		// Both rows of the version, seeded and loaded, must end at 63.
		assertEquals(Arrays.asList("63", "63"), StandIns.column(USER, "SELECT MIGRATION_STATE FROM TA2L_FILEINFO WHERE VCDM_A2LFILE_ID = 22709049"));
		// Counts the modules of both rows together.
		assertEquals("2", StandIns.value(USER, "SELECT COUNT(*) FROM TA2L_MODULES o, TA2L_FILEINFO f WHERE o.FILE_ID = f.ID AND f.VCDM_A2LFILE_ID = 22709049"));
	}
}
