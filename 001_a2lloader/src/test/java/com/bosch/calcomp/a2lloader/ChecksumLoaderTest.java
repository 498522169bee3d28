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
 * ChecksumLoader main: vCDM versions without a checksum get the one of their file, or the status
 * code of a version that is not found.
 */
public class ChecksumLoaderTest {

	/**
	 * main takes this user, the password and the URL as its three arguments.
	 */
	private static final String USER = "K5ESK_VILLA";

	@ClassRule
	public static final TemporaryFolder DIR = new TemporaryFolder();

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start(DIR.getRoot());
	}

	@Test
	public void storesTheChecksumOrTheStatusOfEachVersionWithoutChecksum() throws Exception {
		StandIns.vcdmVersion("401", "FOUND", StandIns.a2l("checksum loader project"), null);
		final File file = DIR.newFile("found.a2l");
		// A local copy of the same text lets the expected checksum be computed with
		// ChecksumLoader.createChecksum.
		Files.writeString(file.toPath(), StandIns.a2l("checksum loader project"));
		StandIns.sql(USER, "INSERT INTO TA2L_VCDM_VERSIONS (VERS_NUMMER) VALUES (401)",
				"INSERT INTO TA2L_VCDM_VERSIONS (VERS_NUMMER) VALUES (402)",
				"INSERT INTO TA2L_VCDM_VERSIONS (VERS_NUMMER, A2L_CHECKSUM) VALUES (403, 'KEPT')");

		ChecksumLoader.main(new String[] { USER, StandIns.DB_PASSWORD, StandIns.DB_URL });

		// Sorting by VERS_NUMMER lines the results up as 401, 402, 403.
		assertEquals(Arrays.asList(ChecksumLoader.createChecksum(file.getPath()), A2LLoaderUtil.A2LFILE_NOT_FOUND.toString(), "KEPT"),
				StandIns.column(USER, "SELECT A2L_CHECKSUM FROM TA2L_VCDM_VERSIONS ORDER BY VERS_NUMMER"));
	}
}
