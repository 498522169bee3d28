/*
 * Checks that A2LLoaderSpecialCompuMeas.main completes the one A2L file it works on, identified by
 * FILE_ID. A file is loaded in ESSENTIAL mode and moved to FILE_ID together with its modules. Its
 * compu method links are cleared and its MIGRATION_STATE is reset to 0. One run must restore the
 * compu method links and add measurements, measurement references and system constants. A second
 * run, after one system constant is deleted and the state is partly set, must add back only the
 * missing one.
 */
package com.bosch.calcomp.a2lloader;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A2LLoaderSpecialCompuMeas main: the A2L file it names (ID 178326619951) gets its compu method
 * references, measurements, function references and system constants.
 */
public class A2LLoaderSpecialCompuMeasTest {

	private static final String USER = "LOADER_DB_USER";
	/**
	 * Main only touches this file ID, so the loaded row and its modules are renumbered to it.
	 */
	private static final long FILE_ID = 178326619951L;

	@ClassRule
	public static final TemporaryFolder DIR = new TemporaryFolder();

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start(DIR.getRoot(), USER);
	}

	private static String count(final String table, final String condition) throws Exception {
		return StandIns.value(USER, "SELECT COUNT(*) FROM " + table + " WHERE " + condition);
	}

	@Test
	public void completesTheNamedFile() throws Exception {
		StandIns.vcdmVersion("901", "COMPU_MEAS", StandIns.a2l("compu meas project"), null);
		// Clearing COMPU_METH_ID on characteristics and axis descriptions afterwards gives main
		// the links it must fill.
		final long loaded = StandIns.loader(USER, DIR.newFolder("load")).loadVcdmFile("901", A2LLoader.LOAD_MODE.ESSENTIAL);
		StandIns.sql(USER, "UPDATE TA2L_FILEINFO SET ID = " + FILE_ID + ", MIGRATION_STATE = 0 WHERE ID = " + loaded,
				"UPDATE TA2L_MODULES SET FILE_ID = " + FILE_ID, "UPDATE TA2L_CHARACTERISTICS SET COMPU_METH_ID = NULL",
				"UPDATE TA2L_AXISDESCS SET COMPU_METH_ID = NULL");

		A2LLoaderSpecialCompuMeas.main(new String[] { DIR.getRoot().getPath() + "/run", "TEST" });

		// The expected state after a single run from 0.
		assertEquals("15", StandIns.value(USER, "SELECT MIGRATION_STATE FROM TA2L_FILEINFO WHERE ID = " + FILE_ID));
		// the NO_COMPU_METHOD of C_BLK belongs to no module
		assertEquals(Arrays.asList("C_BLK"), StandIns.column(USER, "SELECT NAME FROM TA2L_CHARACTERISTICS WHERE COMPU_METH_ID IS NULL"));
		// Every axis description gets a compu method back.
		assertEquals("0", count("TA2L_AXISDESCS", "COMPU_METH_ID IS NULL"));
		assertEquals("3", count("TA2L_MEASUREMENTS", "1 = 1"));
		// Only function references to measurements that point to a stored measurement are counted.
		assertEquals("3", count("TA2L_REFERENCES", "DTYPE LIKE '%Measurement' AND REF_MEAS_ID IS NOT NULL"));
		assertEquals("2", count("TA2L_SYSCONSTS", "1 = 1"));

		// a module with some of its system constants gets only the missing ones
		StandIns.sql(USER, "DELETE FROM TA2L_SYSCONSTS WHERE NAME = 'SY_B'", "UPDATE TA2L_FILEINFO SET MIGRATION_STATE = 7 WHERE ID = " + FILE_ID);
		A2LLoaderSpecialCompuMeas.main(new String[] { DIR.getRoot().getPath() + "/run", "TEST" });
		// Sorting by name makes the expected list exact: SY_A appears once, so it was not added a
		// second time.
		assertEquals(Arrays.asList("SY_A", "SY_B"), StandIns.column(USER, "SELECT NAME FROM TA2L_SYSCONSTS ORDER BY NAME"));
	}
}
