/*
 * Builds an A2L module of characteristics and a set of matching parameter values, runs them
 * through Easee2eCdmModel.getCalData and checks the CalData produced for each label, including
 * axes, history and logged errors. The helpers share per-test state: add registers characteristics
 * in module, parameter registers values in values, and convert hands both to the converter, so a
 * test calls add and parameter first and convert last. ErrorLog keeps only error-level messages,
 * which lets each test assert exactly which problems were reported.
 */
package com.bosch.calcomp.easee.easeetoecdm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldata.history.HistoryEntry;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.vector.easee.application.cdmservice.IParameterValue;
import com.vector.easee.application.cdmservice.IParameterValue.CalibrationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * Converting parameter values of each kind with their A2L characteristics into CalData.
 */
public class Easee2eCdmModelTest {

	/** Keeps the error messages. */
	private static class ErrorLog implements ILoggerAdapter {
		/**
		 * Error messages in the order they were logged; debug, info, warn and fatal calls are
		 * dropped, so only error() calls can be asserted on.
		 */
		final List<String> errors = new ArrayList<String>();

		public void debug(String message) {
		}

		public void info(String message) {
		}

		public void warn(String message) {
		}

		public void error(String message) {
			errors.add(message);
		}

		public void error(String message, Throwable t) {
			// The cause's message is appended directly, with no separator between the two texts.
			errors.add(message + t.getMessage());
		}

		public void fatal(String message) {
		}

		public void fatal(String message, Throwable t) {
		}

		public void setLogLevel(int level) {
		}
	}

	/**
	 * JUnit creates a new instance for each test method, so the module, the values and the log
	 * never carry over between tests.
	 */
	private final Module module = new Module();
	/**
	 * A HashSet, so the converter sees the values in no fixed order; ParameterValue keeps Object
	 * identity, so two values with the same name would both be kept.
	 */
	private final Set<IParameterValue> values = new HashSet<IParameterValue>();
	private final ErrorLog log = new ErrorLog();

	private static CompuMethod compuMethod(String unit, String conversionType) {
		CompuMethod compuMethod = new CompuMethod();
		compuMethod.setUnit(unit);
		compuMethod.setConversionType(conversionType);
		return compuMethod;
	}

	private static AxisDescription axis(byte attribute, CompuMethod compuMethod) {
		AxisDescription axis = new AxisDescription();
		axis.setAttribute(attribute);
		// The conversion name is only used as text in the log: a missing compu method is reported
		// under this name, as in "Specified CompuMethod not defined (CM_MISSING)" in the last
		// test.
		axis.setConversion(compuMethod == null ? "CM_MISSING" : "CM_AXIS");
		axis.setCompuMethodRef(compuMethod);
		return axis;
	}

	/**
	 * Gives every characteristic the long name "long " plus its name and a linear compu method
	 * with unit "Nm", which the assertions on V rely on, then appends the axes in the given order.
	 */
	private <T extends Characteristic> T add(T characteristic, String name, String type, AxisDescription... axes) {
		characteristic.setName(name);
		characteristic.setLongIdentifier("long " + name);
		characteristic.setType(type);
		characteristic.setCompuMethodRef(compuMethod("Nm", CompuMethod.LINEAR));
		for (AxisDescription axis : axes) {
			characteristic.getAxisDescriptions().add(axis);
		}
		// Axis points go into their own map of the module; every other kind is stored as a
		// characteristic under its name.
		if (characteristic instanceof AxisPts) {
			module.putAxisPts(name, (AxisPts) characteristic);
		} else {
			module.putCharacteristic(name, characteristic);
		}
		return characteristic;
	}

	private ParameterValue parameter(String name) {
		// Registers the new value so the next convert call includes it.
		ParameterValue value = new ParameterValue(name);
		values.add(value);
		return value;
	}

	private Map<String, CalData> convert() {
		A2LFileInfo a2lFileInfo = new A2LFileInfo();
		// The module key is not checked anywhere; the module only has to be in the file info's
		// module map.
		a2lFileInfo.getModuleMap().put("MOD", module);
		return new Easee2eCdmModel(log).getCalData(a2lFileInfo, values);
	}

	/**
	 * Turns value or axis points into their text forms so whole arrays can be compared with
	 * assertArrayEquals.
	 */
	private static String[] texts(AtomicValuePhy[] values) {
		String[] texts = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			texts[i] = values[i].getSValue();
		}
		return texts;
	}

	/**
	 * Covers one label of each kind: a scalar with history, a curve, axis points, a map with a
	 * shared axis, value blocks of one and two dimensions, and an ASCII string.
	 */
	@Test
	public void parameterValuesOfEachKindBecomeCalData() {
		CompuMethod rpm = compuMethod("rpm", CompuMethod.IDENTICAL);
		Function function = new Function();
		function.setName("FN");
		function.setFunctionVersion("1.0");
		add(new CharacteristicValue(), "V", "VALUE").setDefFunction(function);
		add(new CharacteristicCurve(), "C", "CURVE", axis(AxisDescription.STD_AXIS, rpm));
		AxisPts shared = add(new AxisPts(), "P", "AXIS_PTS");
		AxisDescription comAxis = axis(AxisDescription.COM_AXIS, rpm);
		comAxis.setAxisPtsRef(shared);
		add(new CharacteristicMap(), "M", "MAP", axis(AxisDescription.FIX_AXIS, rpm), comAxis);
		add(new CharacteristicValueBlock(), "B", "VAL_BLK");
		add(new CharacteristicValueBlock(), "B2", "VAL_BLK");
		// The TAB_VERB conversion is what lets the ASCII value read as text (isText below).
		add(new CharacteristicAscii(), "A", "ASCII").getCompuMethodRef().setConversionType(CompuMethod.TAB_VERB);

		ParameterValue value = parameter("V");
		value.setScalarValue("1.5");
		value.setCalibrationRemark("checked on bench");
		value.setCalibrationState(CalibrationState.CALIBRATED);
		// Quality data supplies the history fields: CSPR becomes the project, and CSUS_DATE is
		// read both as performer and as date, as the history assertions show.
		Map<String, String> quality = new HashMap<String, String>();
		quality.put("CSPR", "P1");
		quality.put("CSUS_DATE", "me");
		value.setQualityData(quality);
		ParameterValue curve = parameter("C");
		curve.setArrayValues("1", "2", "3");
		curve.setXAxisValues("0", "1000", "2000");
		ParameterValue axisPts = parameter("P");
		axisPts.setArrayValues("10", "20");
		ParameterValue map = parameter("M");
		map.setMapValues(new String[][] { { "1", "2" }, { "3", "4" }, { "5", "6" } });
		map.setXAxisValues("0", "1", "2");
		map.setYAxisValues("10", "20");
		parameter("B").setArrayValues("7", "8");
		parameter("B2").setMapValues(new String[][] { { "1", "2" }, { "3", "4" }, { "5", "6" } });
		parameter("A").setScalarValue("abc");
		// There is no characteristic for this name in the module, so it is absent from the result,
		// as the key set check shows, and no error is logged for it.
		parameter("UNKNOWN").setScalarValue("0");

		Map<String, CalData> calData = convert();
		assertEquals(Set.of("V", "C", "P", "M", "B", "B2", "A"), calData.keySet());

		CalData valueData = calData.get("V");
		assertEquals("long V", valueData.getLongName());
		assertEquals("FN", valueData.getFunctionName());
		CalDataPhyValue phyValue = (CalDataPhyValue) valueData.getCalDataPhy();
		assertEquals("Nm", phyValue.getUnit());
		assertEquals(1.5, phyValue.getAtomicValuePhy().getDValue(), 0.0);
		HistoryEntry history = valueData.getCalDataHistory().getHistoryEntryList().get(0);
		assertEquals("checked on bench", history.getRemark().getValue());
		assertEquals("calibrated", history.getState().getValue());
		assertEquals("P1", history.getProject().getValue());
		assertEquals("me", history.getPerformedBy().getValue());
		assertEquals("me", history.getDate().getValue());
		// C was given no remark, state or quality data and gets no history at all, not an empty
		// one.
		assertNull(calData.get("C").getCalDataHistory());

		CalDataPhyCurve phyCurve = (CalDataPhyCurve) calData.get("C").getCalDataPhy();
		assertArrayEquals(new String[] { "1", "2", "3" }, texts(phyCurve.getAtomicValuePhy()));
		assertArrayEquals(new String[] { "0", "1000", "2000" }, texts(phyCurve.getCalDataAxisX().getAtomicValuePhy()));
		assertEquals("rpm", phyCurve.getXAxisUnit());
		// Axis types seen here: 1 for the STD_AXIS of the curve, 2 for the FIX_AXIS of the map and
		// 3 for its COM_AXIS that refers to the axis points P.
		assertEquals(1, phyCurve.getCalDataAxisX().getAxisType());

		CalDataPhyAxisPts phyAxisPts = (CalDataPhyAxisPts) calData.get("P").getCalDataPhy();
		assertArrayEquals(new String[] { "10", "20" }, texts(phyAxisPts.getAtomicValuePhy()));
		assertEquals(2, phyAxisPts.getNoOfAxisPts());

		CalDataPhyMap phyMap = (CalDataPhyMap) calData.get("M").getCalDataPhy();
		assertEquals(3, phyMap.getNoOfXAxisPts());
		assertEquals(2, phyMap.getNoOfYAxisPts());
		// Map values set as [x][y] come back indexed [y][x]: row 0 collects mapValues[0][0],
		// [1][0] and [2][0], that is 1, 3 and 5.
		assertArrayEquals(new String[] { "1", "3", "5" }, texts(phyMap.getAtomicValuePhy()[0]));
		assertEquals(2, phyMap.getCalDataAxisX().getAxisType());
		CalDataAxis yAxis = phyMap.getCalDataAxisY();
		assertEquals(3, yAxis.getAxisType());
		assertEquals("P", yAxis.getAxisPtsRef());
		// The Y values come from the parameter's own Y axis values, 10 and 20, while the axis
		// keeps the name P as its reference.
		assertArrayEquals(new String[] { "10", "20" }, texts(yAxis.getAtomicValuePhy()));

		CalDataPhyValBlk block = (CalDataPhyValBlk) calData.get("B").getCalDataPhy();
		// A one-dimensional block is placed at [0][0], so its two values sit in the innermost
		// array.
		assertArrayEquals(new String[] { "7", "8" }, texts(block.getAtomicValuePhy()[0][0]));
		CalDataPhyValBlk block2 = (CalDataPhyValBlk) calData.get("B2").getCalDataPhy();
		// B2, set as 3 x 2, gives one outer layer of 2 rows with 3 values each, the same [y][x]
		// order as the map.
		assertEquals(2, block2.getAtomicValuePhy()[0].length);
		assertArrayEquals(new String[] { "1", "3", "5" }, texts(block2.getAtomicValuePhy()[0][0]));

		CalDataPhyAscii ascii = (CalDataPhyAscii) calData.get("A").getCalDataPhy();
		assertTrue(ascii.isText());
		// Each character of "abc" becomes one atomic value, so index 2 holds 'c'.
		assertEquals(3, ascii.getNoOfCharacter());
		assertEquals('c', ascii.getAtomicValuePhy()[2].getCValue());
		// Comparing with an empty list prints any logged message in the failure.
		assertEquals(new ArrayList<String>(), log.errors);
	}

	/** A curve whose axis kind is not handled is logged and kept without its X axis. */
	@Test
	public void anUnhandledAxisIsLoggedAndLeftOut() {
		// RES_AXIS is an axis kind the converter reports as not handled.
		add(new CharacteristicCurve(), "R", "CURVE", axis(A2LUtil.RES_AXIS, compuMethod("rpm", CompuMethod.IDENTICAL)));
		ParameterValue curve = parameter("R");
		curve.setArrayValues("1", "2");
		curve.setXAxisValues("0", "10");
		CalDataPhyCurve phyCurve = (CalDataPhyCurve) convert().get("R").getCalDataPhy();
		assertArrayEquals(new String[] { "1", "2" }, texts(phyCurve.getAtomicValuePhy()));
		assertNull(phyCurve.getCalDataAxisX());
		assertEquals(List.of("*** ERROR: Axis type (RES_AXIS not handled.)"), log.errors);
	}

	/**
	 * Both STD_AXIS and FIX_AXIS need a compu method; each missing one is logged once, yet the
	 * curve is still converted.
	 */
	@Test
	public void anAxisWithoutCompuMethodIsLoggedAndKeptWithoutUnit() {
		add(new CharacteristicCurve(), "C", "CURVE", axis(AxisDescription.STD_AXIS, null));
		add(new CharacteristicCurve(), "F", "CURVE", axis(AxisDescription.FIX_AXIS, null));
		for (String name : new String[] { "C", "F" }) {
			ParameterValue curve = parameter(name);
			curve.setArrayValues("1", "2");
			curve.setXAxisValues("0", "10");
		}
		Map<String, CalData> calData = convert();
		assertEquals(List.of("*** ERROR: Specified CompuMethod not defined (CM_MISSING)",
				"*** ERROR: Specified CompuMethod not defined (CM_MISSING)"), log.errors);
		CalDataPhyCurve curve = (CalDataPhyCurve) calData.get("C").getCalDataPhy();
		// Without a compu method the axis has no unit, but its values 0 and 10 are kept.
		assertNull(curve.getXAxisUnit());
		assertArrayEquals(new String[] { "0", "10" }, texts(curve.getCalDataAxisX().getAtomicValuePhy()));
	}
}
