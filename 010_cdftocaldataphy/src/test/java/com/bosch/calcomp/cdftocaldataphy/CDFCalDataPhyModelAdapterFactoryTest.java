/*
 * Drives Cdfparser directly with CDFCalDataPhyModelAdapterFactory as the target, so parsing the
 * shared all_categories.cdfx resource yields a map from short name to bare CalDataPhy objects
 * instead of CalData. It spot-checks one value per category, and the key order must match the one
 * the CalData factory test expects.
 */
package com.bosch.calcomp.cdftocaldataphy;

import static org.junit.Assert.assertEquals;

import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdftocaldataphy.factory.impl.CDFCalDataPhyModelAdapterFactory;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.io.File;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 2: the parser driving the CalDataPhy-only adapter factory on the sample CDFX of 009.
 */
public class CDFCalDataPhyModelAdapterFactoryTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void testParseGivesCalDataPhyPerInstance() throws Exception {
		Cdfparser parser = new Cdfparser(new Log4JLoggerAdapterImpl(temp.newFile("test.log").getPath(), "%m%n"));
		// The target class name and class loader go through static setters, so they apply to
		// Cdfparser as a class and must be set before parse is called.
		Cdfparser.setTargetModelClassName(CDFCalDataPhyModelAdapterFactory.class.getName());
		Cdfparser.setTargetModelClassLoader(CDFCalDataPhyModelAdapterFactory.class.getClassLoader());
		// parse returns an untyped map, so each value is cast to its category's class.
		Map<?, ?> map = parser.parse(new File(getClass().getResource("/all_categories.cdfx").toURI()).getPath());

		assertEquals("[K_VAL, K_BOOL, K_TXT, K_BLK, K_CUR, K_MAP, A_RPM]", map.keySet().toString());
		assertEquals("1.5", ((CalDataPhyValue) map.get("K_VAL")).getAtomicValuePhy().getSValue());
		assertEquals("true", ((CalDataPhyBoolean) map.get("K_BOOL")).getAtomicValuePhy().getSValue());
		assertEquals(4, ((CalDataPhyAscii) map.get("K_TXT")).getNoOfCharacter());
		// [0][0][2] is the third value of the one-dimensional block.
		assertEquals("3", ((CalDataPhyValBlk) map.get("K_BLK")).getAtomicValuePhy()[0][0][2].getSValue());
		CalDataPhyCurve curve = (CalDataPhyCurve) map.get("K_CUR");
		assertEquals("3000", curve.getCalDataAxisX().getAtomicValuePhy()[2].getSValue());
		assertEquals("30", curve.getAtomicValuePhy()[2].getSValue());
		CalDataPhyMap calMap = (CalDataPhyMap) map.get("K_MAP");
		assertEquals("A_RPM", calMap.getCalDataAxisX().getAxisPtsRef());
		// [2][1] is Y row 2, X point 1, which is 6 in the map's [y][x] layout.
		assertEquals("6", calMap.getAtomicValuePhy()[2][1].getSValue());
		assertEquals(2, ((CalDataPhyAxisPts) map.get("A_RPM")).getNoOfAxisPts());
	}
}
