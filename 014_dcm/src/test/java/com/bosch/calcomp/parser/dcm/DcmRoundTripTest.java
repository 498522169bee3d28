/*
 * Checks that the DCM written by DcmFromCalData parses back into the same labels. The sample
 * resource is parsed, and its CalData map is written to a temporary DCM file with the function
 * list switched on. That file is then parsed by a second parser that shares the first parser's
 * logger. Every label is compared field by field, and assertSameValues chooses its checks by the
 * concrete CalDataPhy class, comparing units, axes and atomic values.
 */
package com.bosch.calcomp.parser.dcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bosch.calcomp.caldataphy2dcm.dcmwrite.DcmFromCalData;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.io.File;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DcmRoundTripTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Job 4: labels written to DCM by the DCM writer read back to equal values. */
	@Test
	public void readsBackWhatTheWriterWrote() throws Exception {
		DcmParser source = new DcmParser(new File(tmp.getRoot(), "dcm.log").getPath());
		// The resource URL is turned into a file-system path string so that parse treats it as a
		// file and not as DCM content.
		source.parse(Paths.get(getClass().getResource("/all_blocks.dcm").toURI()).toString());

		File written = new File(tmp.getRoot(), "written.dcm");
		DcmFromCalData writer = new DcmFromCalData();
		// With this flag set the test expects the reader to find FN_A with version 1.0, so the
		// function list has to appear in the written file.
		writer.setbFuncList(true);
		writer.createDcm(source.getCalDataMap(), written.getPath());

		DcmParser reader = new DcmParser(source.getLogger());
		reader.parse(written.getPath());

		// Both sides must hold the same set of label names before the labels are compared one by
		// one.
		assertEquals(source.getCalDataMap().keySet(), reader.getCalDataMap().keySet());
		assertEquals("1.0", reader.getFuncMap().get("FN_A").getFunctionVersion());
		for (Map.Entry<String, CalData> entry : source.getCalDataMap().entrySet()) {
			CalData expected = entry.getValue();
			CalData actual = reader.getCalDataMap().get(entry.getKey());
			// the writer writes a missing long name as LANGNAME ""
			assertEquals(expected.getLongName() == null ? "" : expected.getLongName(), actual.getLongName());
			assertEquals(expected.getFunctionName(), actual.getFunctionName());
			// A label's function version only survives if the written function list comes before
			// the labels that use it.
			assertEquals(expected.getFunctionVersion(), actual.getFunctionVersion());
			assertSameValues(expected.getCalDataPhy(), actual.getCalDataPhy());
		}
	}

	/**
	 * Compares one label's data by its concrete kind; the label name is the message of every
	 * assertion, so a failure names the label.
	 */
	private static void assertSameValues(CalDataPhy expected, CalDataPhy actual) {
		String name = expected.getName();
		// The classes are checked first, which guarantees that the casts of actual in the branches
		// below succeed.
		assertEquals(name, expected.getClass(), actual.getClass());
		assertEquals(name, expected.getType(), actual.getType());
		assertEquals(name, expected.getUnit(), actual.getUnit());
		assertEquals(name, expected.isText(), actual.isText());
		if (expected instanceof CalDataPhyValue) {
			// Single values are compared through the equals of AtomicValuePhy.
			assertEquals(name, ((CalDataPhyValue) expected).getAtomicValuePhy(),
					((CalDataPhyValue) actual).getAtomicValuePhy());
		} else if (expected instanceof CalDataPhyValBlk) {
			// Only the array at [0][0] is compared, since the parser keeps all of a value block's
			// values there.
			assertArrayEquals(name, ((CalDataPhyValBlk) expected).getAtomicValuePhy()[0][0],
					((CalDataPhyValBlk) actual).getAtomicValuePhy()[0][0]);
		} else if (expected instanceof CalDataPhyCurve) {
			assertEquals(name, ((CalDataPhyCurve) expected).getCalDataAxisX().getUnit(),
					((CalDataPhyCurve) actual).getCalDataAxisX().getUnit());
			assertArrayEquals(name, ((CalDataPhyCurve) expected).getCalDataAxisX().getAtomicValuePhy(),
					((CalDataPhyCurve) actual).getCalDataAxisX().getAtomicValuePhy());
			assertArrayEquals(name, ((CalDataPhyCurve) expected).getAtomicValuePhy(),
					((CalDataPhyCurve) actual).getAtomicValuePhy());
		} else if (expected instanceof CalDataPhyMap) {
			CalDataPhyMap expectedMap = (CalDataPhyMap) expected;
			CalDataPhyMap actualMap = (CalDataPhyMap) actual;
			// For maps both axis units are read through the map's own getters; for curves the X
			// unit is read from the axis object.
			assertEquals(name, expectedMap.getXAxisUnit(), actualMap.getXAxisUnit());
			assertEquals(name, expectedMap.getYAxisUnit(), actualMap.getYAxisUnit());
			assertArrayEquals(name, expectedMap.getCalDataAxisX().getAtomicValuePhy(),
					actualMap.getCalDataAxisX().getAtomicValuePhy());
			assertArrayEquals(name, expectedMap.getCalDataAxisY().getAtomicValuePhy(),
					actualMap.getCalDataAxisY().getAtomicValuePhy());
			assertArrayEquals(name, expectedMap.getAtomicValuePhy(), actualMap.getAtomicValuePhy());
		} else if (expected instanceof CalDataPhyAxisPts) {
			assertArrayEquals(name, ((CalDataPhyAxisPts) expected).getAtomicValuePhy(),
					((CalDataPhyAxisPts) actual).getAtomicValuePhy());
		} else {
			assertEquals(name, ((CalDataPhyAscii) expected).getSimpleDisplayValue(),
					((CalDataPhyAscii) actual).getSimpleDisplayValue());
		}
	}
}
