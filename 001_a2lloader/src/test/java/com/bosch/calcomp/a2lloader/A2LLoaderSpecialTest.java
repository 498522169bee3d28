/*
 * Checks that A2LLoaderSpecial.main refills wiped system constants from two sources. A file still
 * linked to a stored version gets them from that version's A2L. A file whose VCDM_A2LFILE_ID is
 * cleared gets them from the A2L path of the dataset row that a cal data file links to it.
 */
package com.bosch.calcomp.a2lloader;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A2LLoaderSpecial main: modules without system constants get those of their A2L file, from vCDM
 * or from the WebFlow file of their dataset.
 */
public class A2LLoaderSpecialTest {

	private static final String USER = "LOADER_DB_USER";

	@ClassRule
	public static final TemporaryFolder DIR = new TemporaryFolder();

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start(DIR.getRoot(), USER);
	}

	/**
	 * Lists a file's constants as NAME=VALUE across all its modules, sorted by name so the result
	 * compares with a fixed list.
	 */
	private static String constants(final long fileId) {
		return "SELECT s.NAME || '=' || s.VALUE FROM TA2L_SYSCONSTS s, TA2L_MODULES o WHERE s.MODULE_ID = o.MODULE_ID AND o.FILE_ID = " + fileId
				+ " ORDER BY s.NAME";
	}

	@Test
	public void storesTheSystemConstantsOfModulesWithoutThem() throws Exception {
		// Different project comments give the two versions different checksums, so they load as
		// two file ids.
		StandIns.vcdmVersion("701", "VCDM", StandIns.a2l("vcdm project"), null);
		StandIns.vcdmVersion("702", "WEBFLOW", StandIns.a2l("webflow project"), null);
		final A2LLoader loader = StandIns.loader(USER, DIR.newFolder("load"));
		final long vcdm = loader.loadVcdmFile("701");
		final long webFlow = loader.loadVcdmFile("702");
		final File webFlowFile = DIR.newFile("webflow.a2l");
		// The dataset copy differs only in SY_B, 0 becoming 7, which shows which source each
		// file's constants came from.
		Files.writeString(webFlowFile.toPath(), StandIns.a2l("webflow project").replace("\"SY_B\" \"0\"", "\"SY_B\" \"7\""));
		// After this, the second file's only source is the chain cal data file 1 to dataset 7 to
		// the edited copy.
		StandIns.sql(USER, "DELETE FROM TA2L_SYSCONSTS", "UPDATE TA2L_FILEINFO SET VCDM_A2LFILE_ID = NULL WHERE ID = " + webFlow,
				"INSERT INTO TABV_WEBFLOW_DATASETS (ID, A2LFILEPATH) VALUES (7, '" + webFlowFile.getPath() + "')",
				"INSERT INTO TABV_CALDATAFILES (ID, WEBFLOW_ID, A2L_INFO_ID) VALUES (1, 7, " + webFlow + ")");

		A2LLoaderSpecial.main(new String[] { DIR.getRoot().getPath() + "/run", "TEST" });

		// The version-linked file keeps SY_B=0; the other gets 7 from the copy.
		assertEquals(Arrays.asList("SY_A=1", "SY_B=0"), StandIns.column(USER, constants(vcdm)));
		assertEquals(Arrays.asList("SY_A=1", "SY_B=7"), StandIns.column(USER, constants(webFlow)));
	}
}
