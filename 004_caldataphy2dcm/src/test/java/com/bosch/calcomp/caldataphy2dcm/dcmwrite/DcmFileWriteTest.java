/*
 * Tests two DCM writers by writing into a temporary folder and reading the file back line by line.
 * DcmFromCalDataPhy takes bare CalDataPhy labels, while DcmFromCalData takes CalData wrappers and
 * can also write a FUNKTIONEN block. The labels come from the builders in
 * CalDataPhy2DcmDelegatorTest. The assertions expect each file to open with KONSERVIERUNG_FORMAT
 * 2.0 and a blank line, then the labels in the iteration order of the map passed in.
 */
package com.bosch.calcomp.caldataphy2dcm.dcmwrite;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.caldataphy2dcm.CalDataPhy2DcmDelegatorTest;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.CalDataPhy;

public class DcmFileWriteTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Sets the long name to "long " plus the label name, which the expected LANGNAME lines rely
	 * on; a null function version shows up as "" in the FKT line.
	 */
	private static CalData calData(CalDataPhy calDataPhy, String functionName, String functionVersion) {
		CalData calData = new CalData();
		calData.setShortName(calDataPhy.getName());
		calData.setLongName("long " + calDataPhy.getName());
		calData.setCalDataPhy(calDataPhy);
		calData.setFunctionName(functionName);
		calData.setFunctionVersion(functionVersion);
		return calData;
	}

	private List<String> read(File file) throws Exception {
		return Files.readAllLines(file.toPath());
	}

	@Test
	public void calDataPhyMapIsWrittenInMapOrder() throws Exception {
		// LinkedHashMap keeps insertion order, so V_B is expected before C_A even though C_A sorts
		// first.
		Map<String, CalDataPhy> labels = new LinkedHashMap<>();
		labels.put("V_B", CalDataPhy2DcmDelegatorTest.value("V_B", "2"));
		labels.put("C_A", CalDataPhy2DcmDelegatorTest.curve("C_A"));
		File out = folder.newFile("phy.dcm");
		new DcmFromCalDataPhy().createDcm(labels, out.getPath());
		List<String> lines = read(out);
		assertEquals(Arrays.asList("KONSERVIERUNG_FORMAT 2.0", "", "FESTWERT\tV_B", "\tLANGNAME\t\"\"",
				"\tEINHEIT_W \"rpm\"", "\tWERT 2", "END", "", "KENNLINIE\tC_A\t7"), lines.subList(0, 9));
		// The seven-point curve spans several lines, so only its END is checked; it is second to
		// last because a blank line follows each END.
		assertEquals("END", lines.get(lines.size() - 2));
	}

	@Test
	public void calDataMapIsWrittenSortedWithOrWithoutFunctionList() throws Exception {
		// TreeMap sorts its keys, so V_A is written first although it was put in second.
		Map<String, CalData> labels = new TreeMap<>();
		labels.put("V_B", calData(CalDataPhy2DcmDelegatorTest.value("V_B", "2"), "FN_B", null));
		labels.put("V_A", calData(CalDataPhy2DcmDelegatorTest.value("V_A", "1"), "FN_A", "1.0"));
		DcmFromCalData writer = new DcmFromCalData();

		File plain = folder.newFile("plain.dcm");
		writer.createDcm(labels, plain.getPath());
		assertEquals(Arrays.asList("KONSERVIERUNG_FORMAT 2.0", "", "FESTWERT\tV_A", "\tLANGNAME\t\"long V_A\"",
				"\tEINHEIT_W \"rpm\"", "\tWERT 1", "END", "", "FESTWERT\tV_B", "\tLANGNAME\t\"long V_B\"",
				"\tEINHEIT_W \"rpm\"", "\tWERT 2", "END", ""), read(plain));

		// The same writer is reused with the flag set, which adds the FUNKTIONEN block and a
		// FUNKTION line in each label; only the first 12 lines are compared.
		writer.setbFuncList(true);
		File withFunctions = folder.newFile("functions.dcm");
		writer.createDcm(labels, withFunctions.getPath());
		assertEquals(Arrays.asList("KONSERVIERUNG_FORMAT 2.0", "", "", "FUNKTIONEN", "\tFKT FN_A \"1.0\" \"\"",
				"\tFKT FN_B \"\" \"\"", "END", "", "", "FESTWERT\tV_A", "\tLANGNAME\t\"long V_A\"",
				"\tFUNKTION \"FN_A\""), read(withFunctions).subList(0, 12));
	}
}
