/*
 * Runs the nightly A2LLoader.main over three sources of A2L files: a dataset, a WebFlow row and a
 * PST row. The first run uses "TEST" and must load the dataset and PST files but leave the WebFlow
 * row unloaded. A second run with "PRO" loads the WebFlow file. The runs depend on their order,
 * because the final file count shows that the PRO run loads only what the TEST run left open.
 */
package com.bosch.calcomp.a2lloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The nightly loader (A2LLoader main) against the stand-ins: A2L files of eASEE datasets, WebFlow
 * rows (PRO only) and vCDM PST rows.
 */
public class A2LLoaderMainTest {

	private static final String USER = "A2L_DB_USER";

	@ClassRule
	public static final TemporaryFolder DIR = new TemporaryFolder();

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start(DIR.getRoot());
	}

	@Test
	public void loadsDatasetWebFlowAndPstFilesAndSavesTheResults() throws Exception {
		// The attribute "content.A2L=301" links dataset version 500 to file version 301, which is
		// why 301 is later expected as A2L_FILE_ID of caldata row 1.
		StandIns.vcdmVersion("500", "DST500", null, "content.A2L=301");
		StandIns.vcdmVersion("301", "EASEE_A2L", StandIns.a2l("easee project"), null);
		StandIns.vcdmVersion("302", "PST_A2L", StandIns.a2l("pst project"), null);
		final File webFlowFile = DIR.newFile("webflow.a2l");
		Files.writeString(webFlowFile.toPath(), StandIns.a2l("webflow project"));
		// The CPU type must be listed in TA2L_CPU_TYPES, otherwise a file is rejected (see
		// A2LLoaderUtil.INVALID_CPU). WebFlow row 7 points at a local file, and the PST content
		// row of class 'A2L' points at version 302.
		StandIns.sql(USER, "INSERT INTO TA2L_CPU_TYPES VALUES ('TINYCPU')",
				"INSERT INTO TABV_CALDATAFILES (ID, EASEEDST_ID) VALUES (1, 500)",
				"INSERT INTO TABV_WEBFLOW_DATASETS (ID, A2LFILEPATH) VALUES (7, '" + webFlowFile.getPath() + "')",
				"INSERT INTO TABV_CALDATAFILES (ID, WEBFLOW_ID, STATUS_ID) VALUES (2, 7, 20)",
				"INSERT INTO TVCDM_PST (PST_ID, PST_NAME, PST_VARIANT, PST_REVISION) VALUES (900, 'PVER1', 'V1', 1)",
				"INSERT INTO TVCDM_PST_CONT (ID, PST_ID, VCDM_CLASS, FILE_ID) VALUES (1, 900, 'A2L', 302)");
		// Both runs share this folder, so the second run sees what the first one left there.
		final String run = DIR.getRoot().getPath() + "/run";

		A2LLoader.main(new String[] { run, "TEST" });

		// A2L_INFO_ID of the caldata row is the ID of the new TA2L_FILEINFO row; it is used to
		// read back the project name from the loaded file.
		final String easeeFileId = StandIns.value(USER, "SELECT A2L_INFO_ID FROM TABV_CALDATAFILES WHERE ID = 1");
		assertEquals("easee project", StandIns.value(USER, "SELECT PROJECTLONGIDENTIFIER FROM TA2L_FILEINFO WHERE ID = " + easeeFileId));
		assertEquals("301", StandIns.value(USER, "SELECT A2L_FILE_ID FROM TABV_CALDATAFILES WHERE ID = 1"));
		final String pstFileId = StandIns.value(USER, "SELECT A2L_INFO_ID FROM TVCDM_PST WHERE PST_ID = 900");
		// The PST path records the source version in VCDM_A2LFILE_ID of the stored file.
		assertEquals("302", StandIns.value(USER, "SELECT VCDM_A2LFILE_ID FROM TA2L_FILEINFO WHERE ID = " + pstFileId));
		assertNull("WebFlow files are loaded in PRO only", StandIns.value(USER, "SELECT A2L_INFO_ID FROM TABV_CALDATAFILES WHERE ID = 2"));
		// The test result set row is found by its DTYPE, and the results under it are counted by
		// SET_ID.
		final String resultSet = StandIns.value(USER, "SELECT ID FROM TA2L_TESTRESULTS WHERE DTYPE = 'TestResultSet'");
		assertEquals("2", StandIns.value(USER, "SELECT COUNT(*) FROM TA2L_TESTRESULTS WHERE SET_ID = " + resultSet));

		A2LLoader.main(new String[] { run, "PRO" });

		final String webFlowFileId = StandIns.value(USER, "SELECT A2L_INFO_ID FROM TABV_CALDATAFILES WHERE ID = 2");
		assertNotNull(webFlowFileId);
		assertEquals("webflow project", StandIns.value(USER, "SELECT PROJECTLONGIDENTIFIER FROM TA2L_FILEINFO WHERE ID = " + webFlowFileId));
		// Three rows means the two files from the TEST run were not stored again; only the WebFlow
		// file was added.
		assertEquals("3", StandIns.value(USER, "SELECT COUNT(*) FROM TA2L_FILEINFO"));
	}
}
