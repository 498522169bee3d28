package com.bosch.calcomp.caldataanalyzer.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.caldataanalyzer.TinyDataset;

/**
 * Runs Analyzer_Sample in file mode on a tiny A2L and HEX pair, one label given by -i and one by
 * a lab file (-l). The sample writes its log and reports below the working directory
 * (target/sample-run under Maven).
 */
public class AnalyzerSampleTest {

	/** every report the sample asks for, except the dataset CSV, which has no file-mode rows */
	private static final String[] REPORTS = { "_values.dcm", "_values.xlsx", "_values.csv",
			"_ValueSectionAnalysisReport.xlsx", "_ValueMinAnalysisReport.xlsx", "_ValueMaxAnalysisReport.xlsx",
			"_ValueAvgAnalysisReport.xlsx", "_distinct_value_id.xlsx", ".xlsx", "_used_values.dcm",
			"_used_values.xlsx", "_used_values.csv", "_UsedValueSectionAnalysisReport.xlsx",
			"_UsedValueMinAnalysisReport.xlsx", "_UsedValueMaxAnalysisReport.xlsx",
			"_UsedValueAvgAnalysisReport.xlsx", "_peak.dcm", "_CheckSSD_MIN_MAX.SSD", "_CheckSSD_QUARTILE.SSD",
			"_CheckSSD_PEAK.SSD", "_CurveStatistics.dcm", "_CalData.xlsx", "_CalData.csv",
			"_CalDataStatistics.xlsx" };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileModeWritesEveryReportAndPrintsCurves() throws Exception {
		String[] files = TinyDataset.write(tmp.getRoot());
		// a lab file in a mixed-case folder: labels before any section and in [LABEL] count
		File lab = new File(tmp.newFolder("Lists"), "Curves.lab");
		Files.write(lab.toPath(), "[LABEL]\nC_CRV\n[FUNCTION]\nFC_NOT_A_LABEL\n".getBytes(StandardCharsets.US_ASCII));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Analyzer_Sample.main(new String[] { files[0], files[1], files[2], files[3], "-i", "V_RAT", "-l",
					lab.getPath() });
		} finally {
			System.setOut(stdout);
		}
		String printed = out.toString("UTF-8");
		assertTrue(printed, printed.contains("Label name = C_CRV\n********** average ************\nname: C_CRV"));
		assertTrue(printed, printed.contains("x-Axis = 100.5 z-value = -20.0\n********** max"));

		File outDir = TinyDataset.newestOutputFolder();
		for (String report : REPORTS) {
			assertTrue(report, new File(outDir, "Analyzer_" + report).length() > 0);
		}
		String values = TinyDataset.read(outDir, "Analyzer__values.dcm");
		assertTrue(values, values.contains("FESTWERT\tV_RAT_1"));
		assertTrue(values, values.contains("WERT 200.5"));
		assertTrue(values, values.contains("KENNLINIE\tC_CRV_2\t3"));
		assertTrue(values, values.contains("ST/X\t0.0\t50.0\t100.5"));
		assertTrue(values, values.contains("WERT\t0.0\t10.0\t-20.0"));

		String calData = TinyDataset.read(outDir, "Analyzer__CalData.csv");
		assertTrue(calData, calData.contains(
				"1;V_RAT;1;1;rpm;VALUE;200.5;200.5;200.5;200.5;200.5;200.5;1;100.0;200.5;200.5;"));
		String ssd = TinyDataset.read(outDir, "Analyzer__CheckSSD_MIN_MAX.SSD");
		assertTrue(ssd, ssd.contains("V_RAT ,  200.5 ,  200.5"));
		String curveStatistics = TinyDataset.read(outDir, "Analyzer__CurveStatistics.dcm");
		assertTrue(curveStatistics, curveStatistics.contains("KENNLINIE\tC_CRV_AVG\t3"));
	}
}
