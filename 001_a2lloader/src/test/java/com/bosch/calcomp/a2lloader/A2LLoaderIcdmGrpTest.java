/*
 * Checks that A2LLoaderIcdmGrp.main stores the work package and responsibility groups of an A2L
 * file once per file, and links them to each project that uses the file once per root group. One
 * file is loaded with a root responsibility group added to its module, and its characteristics are
 * copied into T_PARAMETER so that the groups' references can be matched to parameter IDs. The file
 * is then assigned to projects 1 and 2. Project 2 already has one TA2L_RESP row, so the test also
 * shows that main adds only the missing root group.
 */
package com.bosch.calcomp.a2lloader;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A2LLoaderIcdmGrp main: the work package and responsibility GROUPs of the A2L files of iCDM
 * projects are stored with their parameters, once per project and root group.
 */
public class A2LLoaderIcdmGrpTest {

	private static final String USER = "DGS_ICDM_JPA";

	@ClassRule
	public static final TemporaryFolder DIR = new TemporaryFolder();

	@BeforeClass
	public static void startStandIns() throws Exception {
		StandIns.start(DIR.getRoot(), USER);
	}

	@Test
	public void storesTheGroupsOfEachProjectFile() throws Exception {
		// String.replace inserts the two GROUP blocks just before the module's end; if the text
		// from StandIns.a2l does not contain "  /end MODULE" with that exact indentation, nothing
		// is inserted and the RESP_X assertions fail.
		StandIns.vcdmVersion("1001", "GROUPS", StandIns.a2l("group project").replace("  /end MODULE",
				"    /begin GROUP _Responsibilities \"responsibilities\" ROOT\n      /begin SUB_GROUP RESP_X /end SUB_GROUP\n    /end GROUP\n"
						+ "    /begin GROUP RESP_X \"responsible X\"\n      /begin REF_CHARACTERISTIC C_MAP /end REF_CHARACTERISTIC\n    /end GROUP\n"
						+ "  /end MODULE"),
				null);
		final long file = StandIns.loader(USER, DIR.newFolder("load")).loadVcdmFile("1001");
		// project 2 has its work packages already
		StandIns.sql(USER, "INSERT INTO T_PARAMETER (ID, NAME, PTYPE) SELECT ID, NAME, DTYPE FROM TA2L_CHARACTERISTICS",
				"INSERT INTO T_PIDC_A2L VALUES (1, " + file + ")", "INSERT INTO T_PIDC_A2L VALUES (2, " + file + ")",
				"INSERT INTO TA2L_RESP VALUES (100, 2, 230672, 259569)");

		// The first argument is a working folder and the second selects the environment; the same
		// pattern is used by every loader main in these tests.
		A2LLoaderIcdmGrp.main(new String[] { DIR.getRoot().getPath() + "/run", "TEST" });

		// Each project ends with both root IDs. Project 2's existing row with root 259569 appears
		// once, so it was kept and only 259568 was added.
		assertEquals(Arrays.asList("1/259568", "1/259569", "2/259568", "2/259569"),
				StandIns.column(USER, "SELECT PIDC_A2L_ID || '/' || WP_ROOT_ID FROM TA2L_RESP ORDER BY 1"));
		// Groups are keyed by A2L_ID, not by project, so two projects sharing the file still give
		// one RESP_X and one WP_A. WP_A and its two parameters come from the StandIns.a2l text,
		// not from the inserted block.
		assertEquals(Arrays.asList("RESP_X/259568/C_MAP", "WP_A/259569/C_CUR", "WP_A/259569/C_VAL"),
				StandIns.column(USER, "SELECT g.GRP_NAME || '/' || g.WP_ROOT_ID || '/' || p.NAME FROM TA2L_GROUP g, TA2L_GRP_PARAM gp, T_PARAMETER p"
						+ " WHERE gp.GROUP_ID = g.GROUP_ID AND gp.PARAM_ID = p.ID AND g.A2L_ID = " + file + " ORDER BY 1"));
		// Project 2 already had root 259569, so it gets no WP_A assignment; project 1 gets both
		// groups.
		assertEquals(Arrays.asList("1/RESP_X", "1/WP_A", "2/RESP_X"), StandIns.column(USER, "SELECT r.PIDC_A2L_ID || '/' || g.GRP_NAME"
				+ " FROM TA2L_WP_RESP w, TA2L_RESP r, TA2L_GROUP g WHERE w.A2L_RESP_ID = r.A2L_RESP_ID AND w.GROUP_ID = g.GROUP_ID"
				+ " AND w.RESP_ID = 795891515 ORDER BY 1"));
	}
}
