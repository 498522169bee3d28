/*
 * Checks that A2LLoaderSpecialDetails.main completes stored files that lack details and blocks a
 * file whose version cannot be downloaded. Four versions are loaded: one in MINIMUM mode, two in
 * ESSENTIAL mode and one in FULL mode. The "lost" file is then repointed to version 699, which was
 * never registered. Row 600 is inserted with no version link, and the FULL file is given state 1
 * with its formulas and dependencies removed. After the run, the three complete files share one
 * state, the lost file gets another, and row 600 keeps 0.
 */
package com.bosch.calcomp.a2lloader;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A2LLoaderSpecialDetails main: the incomplete vCDM files get their missing details, a file that
 * cannot be downloaded is blocked.
 */
public class A2LLoaderSpecialDetailsTest {

	private static final String USER = "K5ESK_VILLA";

	@ClassRule
	public static final TemporaryFolder DIR = new TemporaryFolder();

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start(DIR.getRoot(), USER);
	}

	/**
	 * Counts rows of a table that belong to a file, joined through the table's MODULE_ID to
	 * TA2L_MODULES.FILE_ID.
	 */
	private static String count(final String table, final long fileId) throws Exception {
		return StandIns.value(USER, "SELECT COUNT(*) FROM " + table + " t, TA2L_MODULES o WHERE t.MODULE_ID = o.MODULE_ID AND o.FILE_ID = " + fileId);
	}

	@Test
	public void completesIncompleteFilesAndBlocksAFileThatCannotBeDownloaded() throws Exception {
		StandIns.vcdmVersion("601", "MINIMUM", StandIns.a2l("minimum project"), null);
		StandIns.vcdmVersion("602", "ESSENTIAL", StandIns.a2l("essential project"), null);
		StandIns.vcdmVersion("603", "LOST", StandIns.a2l("lost project"), null);
		StandIns.vcdmVersion("604", "OLDER_LOAD", StandIns.a2l("older load project"), null);
		final A2LLoader loader = StandIns.loader(USER, DIR.newFolder("load"));
		// The load mode decides how much of each file is stored, so each file starts with
		// different details missing.
		final long minimum = loader.loadVcdmFile("601", A2LLoader.LOAD_MODE.MINIMUM);
		final long essential = loader.loadVcdmFile("602", A2LLoader.LOAD_MODE.ESSENTIAL);
		final long lost = loader.loadVcdmFile("603", A2LLoader.LOAD_MODE.ESSENTIAL);
		final long older = loader.loadVcdmFile("604", A2LLoader.LOAD_MODE.FULL);
		// the file of an older loader: module stored, its formula, dependencies and state bits missing
		final String olderModule = "(SELECT MODULE_ID FROM TA2L_MODULES WHERE FILE_ID = " + older + ")";
		// Version 699 was not registered, so the lost file's download fails. Row 600 has no
		// VCDM_A2LFILE_ID at all.
		StandIns.sql(USER, "UPDATE TA2L_FILEINFO SET VCDM_A2LFILE_ID = 699 WHERE ID = " + lost,
				"INSERT INTO TA2L_FILEINFO (ID, FILENAME, MIGRATION_STATE) VALUES (600, 'NOT_IN_VCDM.A2L', 0)",
				"UPDATE TA2L_FILEINFO SET MIGRATION_STATE = 1 WHERE ID = " + older,
				"DELETE FROM TA2L_CHAR_DEPENDENCIES WHERE DEPENDENT_CHARACTERISTIC_ID IN (SELECT ID FROM TA2L_CHARACTERISTICS WHERE MODULE_ID = " + olderModule + ")",
				"UPDATE TA2L_CHARACTERISTICS SET FORMULA = NULL WHERE MODULE_ID = " + olderModule);

		A2LLoaderSpecialDetails.main(new String[] { DIR.getRoot().getPath() + "/run", "TEST" });

		final String states = "SELECT MIGRATION_STATE FROM TA2L_FILEINFO WHERE ID IN (%d, %d, %d, %d, 600) ORDER BY ID";
		// Results are ordered by ID, so this list assumes the four loaded files get rising IDs in
		// load order, all below 600.
		assertEquals(Arrays.asList("63", "63", "128", "63", "0"),
				StandIns.column(USER, String.format(states, minimum, essential, lost, older)));
		// The MINIMUM file now has all six characteristics of its text.
		assertEquals("6", count("TA2L_CHARACTERISTICS", minimum));
		assertEquals("3", count("TA2L_MEASUREMENTS", essential));
		assertEquals("2", count("TA2L_SYSCONSTS", essential));
		assertEquals("3", StandIns.value(USER, "SELECT COUNT(*) FROM TA2L_REFERENCES r, TA2L_FUNCTIONS f, TA2L_MODULES o WHERE r.DTYPE LIKE '%Measurement' AND r.REF_MEAS_ID IS NOT NULL"
				+ " AND r.FUNCTION_ID = f.FUNCTION_ID AND f.MODULE_ID = o.MODULE_ID AND o.FILE_ID = " + essential));
		// The blocked file gets none of the details added to the others.
		assertEquals("0", count("TA2L_MEASUREMENTS", lost));
		// Only dependencies whose parameter characteristic is in the same module are counted, so
		// each of the two rows is a restored link within the file.
		assertEquals("the formula and the dependencies on the file's own characteristics", Arrays.asList("X1+X2", "X1+X2"), StandIns.column(USER,
				"SELECT c.FORMULA FROM TA2L_CHAR_DEPENDENCIES d, TA2L_CHARACTERISTICS c, TA2L_CHARACTERISTICS p WHERE d.DEPENDENT_CHARACTERISTIC_ID = c.ID"
						+ " AND d.PARAMETER_CHARACTERISTIC_ID = p.ID AND p.MODULE_ID = c.MODULE_ID AND c.MODULE_ID = " + olderModule));
		// The FULL load had already stored these references; six rows after the run means none
		// were inserted twice.
		assertEquals("stored references are not added again", "6", StandIns.value(USER,
				"SELECT COUNT(*) FROM TA2L_REFERENCES r, TA2L_FUNCTIONS f WHERE r.FUNCTION_ID = f.FUNCTION_ID AND f.MODULE_ID = " + olderModule));
	}
}
