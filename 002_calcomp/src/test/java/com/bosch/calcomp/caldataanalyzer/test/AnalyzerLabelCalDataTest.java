/*
 * Checks that AnalyzerLabelCalData, given the four file-mode arguments from TinyDataset and the
 * labels C_CRV and V_RAT after -i, writes each label's values into the DCM and CSV files of the
 * newest output folder.
 */
package com.bosch.calcomp.caldataanalyzer.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.caldataanalyzer.TinyDataset;

/**
 * Runs AnalyzerLabelCalData in file mode: the label values land in Analyzer_values.dcm and .csv.
 */
public class AnalyzerLabelCalDataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileModeWritesValuesDcmAndCsv() throws Exception {
		String[] files = TinyDataset.write(tmp.getRoot());

		// Values are numbered in -i order, so C_CRV gets 1 and V_RAT 2, both as the DCM name
		// suffix and as the first CSV column.
		AnalyzerLabelCalData.main(new String[] { files[0], files[1], files[2], files[3], "-i", "C_CRV", "V_RAT" });

		File outDir = TinyDataset.newestOutputFolder();
		String dcm = TinyDataset.read(outDir, "Analyzer_values.dcm");
		assertTrue(dcm, dcm.contains("KENNLINIE\tC_CRV_1\t3\n\tLANGNAME\t\"\"\n\tEINHEIT_X \"rpm\"\n\tEINHEIT_W \"Nm\"\n"
				+ "\tST/X\t0.0\t50.0\t100.5\n\tWERT\t0.0\t10.0\t-20.0\nEND"));
		assertTrue(dcm, dcm.contains("FESTWERT\tV_RAT_2\n\tLANGNAME\t\"\"\n\tEINHEIT_W \"rpm\"\n\tWERT 200.5\nEND"));
		// The CSV writes decimals with a comma and gives a curve one row per axis, X then W; line
		// ends are turned into \n so the check holds on any platform.
		assertEquals("1;1;C_CRV;CURVE;;;;X;rpm;;0,0;50,0;100,5;\n1;2;C_CRV;CURVE;;;;W;Nm;;0,0;10,0;-20,0;\n"
				+ "2;1;V_RAT;VALUE;;;;W;rpm;;200,5;\n",
				TinyDataset.read(outDir, "Analyzer_values.csv").replace("\r\n", "\n"));
	}
}
