/*
 * Checks that A2LLoaderSpecialChecksum.main fills A2LFILECHECKSUM for stored files that lack one.
 * Two versions are loaded and every checksum is then cleared. The second file loses its
 * VCDM_A2LFILE_ID and is linked instead to a dataset whose WebFlow file holds different text.
 * After the run, the first file must get back its original checksum, taken again from its version.
 * The second must get the checksum of the local file.
 */
package com.bosch.calcomp.a2lloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A2LLoaderSpecialChecksum main: A2L files without a checksum get the one of their file, from
 * vCDM or from the WebFlow file of their dataset.
 */
public class A2LLoaderSpecialChecksumTest {

	private static final String USER = "K5ESK_VILLA";

	@ClassRule
	public static final TemporaryFolder DIR = new TemporaryFolder();

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start(DIR.getRoot(), USER);
	}

	/**
	 * Reads the checksum column of one TA2L_FILEINFO row.
	 */
	private static String checksum(final long fileId) throws Exception {
		return StandIns.value(USER, "SELECT A2LFILECHECKSUM FROM TA2L_FILEINFO WHERE ID = " + fileId);
	}

	@Test
	public void storesTheChecksumOfFilesWithoutOne() throws Exception {
		StandIns.vcdmVersion("801", "VCDM", StandIns.a2l("vcdm project"), null);
		StandIns.vcdmVersion("802", "WEBFLOW", StandIns.a2l("webflow project"), null);
		final A2LLoader loader = StandIns.loader(USER, DIR.newFolder("load"));
		final long vcdm = loader.loadVcdmFile("801");
		final long webFlow = loader.loadVcdmFile("802");
		final String vcdmChecksum = checksum(vcdm);
		assertNotNull(vcdmChecksum);
		final File webFlowFile = DIR.newFile("webflow.a2l");
		// Writing different text gives the local file a different checksum from version 802, so
		// the last assertion shows where the value came from.
		Files.writeString(webFlowFile.toPath(), StandIns.a2l("changed webflow project"));
		// With VCDM_A2LFILE_ID cleared, the WebFlow path of caldata row 1 is the only link left to
		// a file for the second row.
		StandIns.sql(USER, "UPDATE TA2L_FILEINFO SET A2LFILECHECKSUM = NULL",
				"UPDATE TA2L_FILEINFO SET VCDM_A2LFILE_ID = NULL WHERE ID = " + webFlow,
				"INSERT INTO TABV_WEBFLOW_DATASETS (ID, A2LFILEPATH) VALUES (7, '" + webFlowFile.getPath() + "')",
				"INSERT INTO TABV_CALDATAFILES (ID, WEBFLOW_ID, A2L_INFO_ID) VALUES (1, 7, " + webFlow + ")");

		A2LLoaderSpecialChecksum.main(new String[] { DIR.getRoot().getPath() + "/run", "TEST" });

		assertEquals(vcdmChecksum, checksum(vcdm));
		// The expected value comes from the same A2LLoader.createChecksum applied to the local
		// file.
		assertEquals(A2LLoader.createChecksum(webFlowFile.getPath()), checksum(webFlow));
	}
}
