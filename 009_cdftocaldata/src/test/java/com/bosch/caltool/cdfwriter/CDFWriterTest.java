/*
 * Round-trip test: one CalData per category is built in memory, written to a CDFX file by
 * CDFWriter, read back by CDFToCalDataFactory and compared. The physical objects are first
 * compared with equalsExt, which must report no differences. Then values, axes, long name,
 * function name, history entries and flags are checked one by one. Small static helpers build the
 * model objects. add keys each CalData by the name set on its physical object, so phy must run
 * first.
 */
package com.bosch.caltool.cdfwriter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.cdftocaldata.factory.impl.CDFToCalDataFactory;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldata.element.DataElement;
import com.bosch.calmodel.caldata.history.CalDataHistory;
import com.bosch.calmodel.caldata.history.HistoryEntry;
import com.bosch.calmodel.caldata.swflag.CalDataSWCSFlags;
import com.bosch.calmodel.caldata.swflag.FlagEntry;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 4: CalData written by CDFWriter and read back by the CDF parser are equal.
 */
public class CDFWriterTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void testWrittenCalDataReadBackEqual() throws Exception {
		// LinkedHashMap fixes the order in which instances reach the writer. The key check after
		// reading uses Set equality, which ignores order.
		Map<String, CalData> written = new LinkedHashMap<String, CalData>();

		CalDataPhyValue value = phy(new CalDataPhyValue(), "W_VAL", "VALUE", "km/h", false);
		value.setAtomicValuePhy(new AtomicValuePhy("12.5"));
		CalData valueData = add(written, value);
		valueData.setLongName("speed limit");
		valueData.setFunctionName("FN_SPEED");
		// The first history entry carries a test object. The second carries one special-data
		// element with GID isFlat and value "1".
		valueData.setCalDataHistory(history(entry("checked", "FLAT", null), entry("prelimCalibrated", null, "isFlat")));
		CalDataSWCSFlags flags = new CalDataSWCSFlags();
		flags.setSwcsflagList(Arrays.asList(flag("COMPLETE", "checked"), flag("TESTED", "unchecked")));
		valueData.setCalDataSWCSFlags(flags);

		CalDataPhyBoolean bool = phy(new CalDataPhyBoolean(), "W_BOOL", "BOOLEAN", null, true);
		bool.setAtomicValuePhy(new AtomicValuePhy("false"));
		add(written, bool);

		CalDataPhyAscii ascii = phy(new CalDataPhyAscii(), "W_TXT", "ASCII", null, true);
		ascii.setAtomicValuePhy(new AtomicValuePhy[] { new AtomicValuePhy('H'), new AtomicValuePhy('i') });
		ascii.setNoOfCharacter(2);
		add(written, ascii);

		CalDataPhyValBlk block = phy(new CalDataPhyValBlk(), "W_BLK", "VAL_BLK", "V", false);
		// The block is one layer of two rows with three values each, so noOfValues is 2 × 3 = 6.
		block.setAtomicValuePhy(new AtomicValuePhy[][][] { { values("1", "2", "3"), values("4", "5", "6") } });
		block.setNoOfValues(6);
		add(written, block);

		CalDataPhyCurve curve = phy(new CalDataPhyCurve(), "W_CUR", "CURVE", "Nm", false);
		curve.setAtomicValuePhy(values("10", "20"));
		// The axis type parameter is a byte, hence the cast. Type 1 with an empty reference is an
		// axis holding its own points.
		curve.setCalDataAxisX(axis((byte) 1, "rpm", "", false, "1000", "2000"));
		add(written, curve);

		CalDataPhyMap map = phy(new CalDataPhyMap(), "W_MAP", "MAP", "%", false);
		// The map is [3][2]: three Y rows of two X values. This matches the 2-point X axis and the
		// 3-point Y axis below.
		map.setAtomicValuePhy(new AtomicValuePhy[][] { values("1", "2"), values("3", "4"), values("5", "6") });
		// The X axis refers to W_AX with type 3, and its points 1000 and 2000 equal W_AX's values.
		map.setCalDataAxisX(axis((byte) 3, "rpm", "W_AX", false, "1000", "2000"));
		// The Y points are words, so the axis is flagged as text.
		map.setCalDataAxisY(axis((byte) 1, "-", "", true, "low", "mid", "high"));
		add(written, map);

		CalDataPhyAxisPts axisPts = phy(new CalDataPhyAxisPts(), "W_AX", "AXIS_PTS", "rpm", false);
		axisPts.setAtomicValuePhy(values("1000", "2000"));
		axisPts.setNoOfAxisPts(2);
		// The call relies on getCalDataAxis returning an existing axis object; its type is set to
		// 3 like the axis that refers to it.
		axisPts.getCalDataAxis().setAxisType((byte) 3);
		add(written, axisPts);

		ILoggerAdapter logger = new Log4JLoggerAdapterImpl(temp.newFile("test.log").getPath(), "%m%n");
		// Only a path is built here; the writer creates the file.
		String file = temp.getRoot() + "/written.cdfx";
		new CDFWriter(written, file, logger).writeCalDataToXML();
		Map<String, CalData> read = new CDFToCalDataFactory(logger).getCalData(file);

		assertEquals(written.keySet(), read.keySet());
		for (CalData expected : written.values()) {
			CalDataPhy expectedPhy = expected.getCalDataPhy();
			CalDataPhy actualPhy = read.get(expected.getShortName()).getCalDataPhy();
			// equalsExt returns the differences it finds, and an empty result means equal. The
			// short name serves as the failure message to show which instance differs.
			assertTrue(expected.getShortName(), expectedPhy.equalsExt(actualPhy).isEmpty());
		}
		assertEquals("speed limit", read.get("W_VAL").getLongName());
		assertEquals("FN_SPEED", read.get("W_VAL").getFunctionName());
		// Single values are compared with equals. One-dimensional arrays use assertArrayEquals,
		// and nested arrays use Arrays.deepEquals because assertEquals on arrays would compare
		// identity.
		assertEquals(value.getAtomicValuePhy(), ((CalDataPhyValue) read.get("W_VAL").getCalDataPhy()).getAtomicValuePhy());
		assertEquals(bool.getAtomicValuePhy(), ((CalDataPhyBoolean) read.get("W_BOOL").getCalDataPhy()).getAtomicValuePhy());
		assertArrayEquals(ascii.getAtomicValuePhy(), ((CalDataPhyAscii) read.get("W_TXT").getCalDataPhy()).getAtomicValuePhy());
		assertTrue(Arrays.deepEquals(block.getAtomicValuePhy(),
				((CalDataPhyValBlk) read.get("W_BLK").getCalDataPhy()).getAtomicValuePhy()));
		CalDataPhyCurve readCurve = (CalDataPhyCurve) read.get("W_CUR").getCalDataPhy();
		assertArrayEquals(curve.getAtomicValuePhy(), readCurve.getAtomicValuePhy());
		assertEquals(curve.getCalDataAxisX(), readCurve.getCalDataAxisX());
		CalDataPhyMap readMap = (CalDataPhyMap) read.get("W_MAP").getCalDataPhy();
		assertTrue(Arrays.deepEquals(map.getAtomicValuePhy(), readMap.getAtomicValuePhy()));
		assertEquals(map.getCalDataAxisX(), readMap.getCalDataAxisX());
		assertEquals(map.getCalDataAxisY(), readMap.getCalDataAxisY());
		assertEquals(axisPts.getCalDataAxis(), ((CalDataPhyAxisPts) read.get("W_AX").getCalDataPhy()).getCalDataAxis());

		// history in the model's order, with special data; flags each with their own values
		List<HistoryEntry> entries = read.get("W_VAL").getCalDataHistory().getHistoryEntryList();
		assertEquals(2, entries.size());
		assertEquals("checked", entries.get(0).getState().getValue());
		assertEquals("FLAT", entries.get(0).getTestObject().getValue());
		assertEquals("prelimCalibrated", entries.get(1).getState().getValue());
		assertEquals("isFlat", entries.get(1).getSpecialData().get(0).getGID());
		// The value "1" comes from entry(), which always gives special data that value.
		assertEquals("1", entries.get(1).getSpecialData().get(0).getValue());
		List<FlagEntry> readFlags = read.get("W_VAL").getCalDataSWCSFlags().getSwcsflagList();
		assertEquals("COMPLETE", readFlags.get(0).getCategory().getValue());
		assertEquals("checked", readFlags.get(0).getFlag().getValue());
		assertEquals("TESTED", readFlags.get(1).getCategory().getValue());
		assertEquals("unchecked", readFlags.get(1).getFlag().getValue());
	}

	/**
	 * The generic signature returns the same object typed as its subclass, so callers set subclass
	 * fields without a cast.
	 */
	private static <T extends CalDataPhy> T phy(T calDataPhy, String name, String type, String unit, boolean text) {
		calDataPhy.setName(name);
		calDataPhy.setType(type);
		calDataPhy.setUnit(unit);
		calDataPhy.setText(text);
		return calDataPhy;
	}

	/**
	 * Wraps the physical object in a new CalData keyed by its name. A second object with the same
	 * name would replace the first.
	 */
	private static CalData add(Map<String, CalData> map, CalDataPhy calDataPhy) {
		CalData calData = new CalData();
		calData.setShortName(calDataPhy.getName());
		calData.setCalDataPhy(calDataPhy);
		map.put(calData.getShortName(), calData);
		return calData;
	}

	private static AtomicValuePhy[] values(String... texts) {
		AtomicValuePhy[] values = new AtomicValuePhy[texts.length];
		for (int i = 0; i < texts.length; i++) {
			values[i] = new AtomicValuePhy(texts[i]);
		}
		return values;
	}

	/**
	 * The point count is derived from the points given, so the two never disagree.
	 */
	private static CalDataAxis axis(byte type, String unit, String reference, boolean text, String... points) {
		CalDataAxis axis = new CalDataAxis();
		axis.setAxisType(type);
		axis.setUnit(unit);
		axis.setAxisPtsRef(reference);
		axis.setText(text);
		axis.setAtomicValuePhy(values(points));
		axis.setNoOfAxisPts(points.length);
		return axis;
	}

	private static DataElement element(String text) {
		DataElement element = new DataElement();
		element.setValue(text);
		return element;
	}

	/**
	 * A null testObject or specialDataId leaves that field unset. Special data is a single element
	 * with value "1" and the given GID, held in a modifiable ArrayList.
	 */
	private static HistoryEntry entry(String state, String testObject, String specialDataId) {
		HistoryEntry entry = new HistoryEntry();
		entry.setState(element(state));
		if (testObject != null) {
			entry.setTestObject(element(testObject));
		}
		if (specialDataId != null) {
			DataElement specialData = element("1");
			specialData.setGID(specialDataId);
			entry.setSpecialData(new ArrayList<DataElement>(Arrays.asList(specialData)));
		}
		return entry;
	}

	private static CalDataHistory history(HistoryEntry... entries) {
		CalDataHistory history = new CalDataHistory();
		// Arrays.asList is fixed-size, so it is copied into an ArrayList before being handed to
		// the model.
		history.setHistoryEntryList(new ArrayList<HistoryEntry>(Arrays.asList(entries)));
		return history;
	}

	/**
	 * Only category and flag are set; date and remark stay unset.
	 */
	private static FlagEntry flag(String category, String flag) {
		FlagEntry entry = new FlagEntry();
		entry.setCategory(element(category));
		entry.setFlag(element(flag));
		return entry;
	}
}
