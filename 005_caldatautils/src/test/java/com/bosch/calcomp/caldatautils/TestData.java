/*
 * Builds the A2L characteristics and the physical objects that the comparison tests pair with
 * them. Each characteristic gets a name, a type, a linear compu method and a record layout that
 * uses one data type everywhere. Each object builder sets the matching name, type and unit, so a
 * characteristic and its data fit without further setup. Every call returns new objects, so a test
 * may change one, for instance its unit, without affecting other cases.
 */
package com.bosch.calcomp.caldatautils;

import com.bosch.calmodel.a2ldata.A2LGeneralTypes.DataType;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.IdenticalConversion;
import com.bosch.calmodel.a2ldata.module.compute.LinearConversion;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout.RecLayoutParType;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayoutParameter;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

/**
 * Builds A2L characteristics and CalDataPhy objects for the comparison tests. Values use the
 * compu method "Nm" (phys = 0.1 * int) on UWORD, axes "rpm" (identical) on UWORD.
 */
final class TestData {

	/**
	 * The class has only static builders and is never instantiated.
	 */
	private TestData() {
	}

	/**
	 * LinearConversion(factor, 0.0) gives phys = factor * int. With 0.1, 2.5 Nm is internal 25.
	 * The "%8.1" format gives one decimal.
	 */
	static CompuMethod linear(String unit, double factor) {
		CompuMethod compuMethod = new CompuMethod();
		compuMethod.setUnit(unit);
		compuMethod.setConversionType(CompuMethod.LINEAR);
		compuMethod.setFormat("%8.1");
		compuMethod.setConversion(new LinearConversion(factor, 0.0));
		return compuMethod;
	}

	/**
	 * Physical and internal values are the same; this is used for axes, ASCII and axis points.
	 */
	static CompuMethod identical(String unit) {
		CompuMethod compuMethod = new CompuMethod();
		compuMethod.setUnit(unit);
		compuMethod.setConversionType(CompuMethod.IDENTICAL);
		compuMethod.setFormat("%8.1");
		compuMethod.setConversion(new IdenticalConversion());
		return compuMethod;
	}

	/**
	 * FNC_VALUES, AXIS_PTS_X and AXIS_PTS_Y all get the same data type. A curve's axis points are
	 * therefore quantized like its values unless the axis refers to an AxisPts with its own
	 * layout.
	 */
	static RecordLayout layout(DataType dataType) {
		RecordLayout layout = new RecordLayout();
		for (RecLayoutParType type : new RecLayoutParType[] { RecLayoutParType.FNC_VALUES,
				RecLayoutParType.AXIS_PTS_X, RecLayoutParType.AXIS_PTS_Y }) {
			layout.setParameter(type, new RecordLayoutParameter(1, dataType, null, null));
		}
		return layout;
	}

	/**
	 * Returns the instance it was given, typed as the caller's subclass. Every characteristic
	 * starts with the linear Nm method with factor 0.1; ascii and axisPts replace it afterwards.
	 */
	static <T extends Characteristic> T characteristic(T characteristic, String name, String type,
			DataType dataType) {
		characteristic.setName(name);
		characteristic.setType(type);
		characteristic.setCompuMethodRef(linear("Nm", 0.1));
		characteristic.setRecordLayoutRef(layout(dataType));
		return characteristic;
	}

	/**
	 * The attribute is one of the AxisDescription kinds the tests pass, such as STD_AXIS, FIX_AXIS
	 * or COM_AXIS. Axes convert identically in rpm.
	 */
	static AxisDescription axisDescription(byte attribute) {
		AxisDescription axisDescription = new AxisDescription();
		axisDescription.setAttribute(attribute);
		axisDescription.setCompuMethodRef(identical("rpm"));
		return axisDescription;
	}

	static CharacteristicValue value() {
		return characteristic(new CharacteristicValue(), "V", "VALUE", DataType.UWORD);
	}

	static CharacteristicValueBlock valueBlock() {
		return characteristic(new CharacteristicValueBlock(), "B", "VAL_BLK", DataType.UWORD);
	}

	static CharacteristicAscii ascii() {
		CharacteristicAscii ascii = characteristic(new CharacteristicAscii(), "A", "ASCII", DataType.UBYTE);
		// The empty unit matches the unit that asciiData sets.
		ascii.setCompuMethodRef(identical(""));
		return ascii;
	}

	static AxisPts axisPts() {
		AxisPts axisPts = characteristic(new AxisPts(), "P", "AXIS_PTS", DataType.UWORD);
		axisPts.setCompuMethodRef(identical("rpm"));
		return axisPts;
	}

	static CharacteristicCurve curve(byte axisAttribute) {
		CharacteristicCurve curve = characteristic(new CharacteristicCurve(), "C", "CURVE", DataType.UWORD);
		// A curve gets one axis description; map adds two, X first, then Y.
		curve.getAxisDescriptions().add(axisDescription(axisAttribute));
		return curve;
	}

	static CharacteristicMap map(byte axisAttribute) {
		CharacteristicMap map = characteristic(new CharacteristicMap(), "M", "MAP", DataType.UWORD);
		map.getAxisDescriptions().add(axisDescription(axisAttribute));
		map.getAxisDescriptions().add(axisDescription(axisAttribute));
		return map;
	}

	static AtomicValuePhy[] values(double... values) {
		AtomicValuePhy[] result = new AtomicValuePhy[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = new AtomicValuePhy(values[i]);
		}
		return result;
	}

	/**
	 * Axis type 1 and an empty axis points reference are set on every axis. The rpm unit matches
	 * the unit of axisDescription.
	 */
	static CalDataAxis axis(double... points) {
		CalDataAxis axis = new CalDataAxis();
		axis.setAtomicValuePhy(values(points));
		axis.setNoOfAxisPts(points.length);
		axis.setAxisType((byte) 1);
		axis.setAxisPtsRef("");
		axis.setUnit("rpm");
		return axis;
	}

	static <T extends CalDataPhy> T named(T calDataPhy, String name, String type, String unit) {
		calDataPhy.setName(name);
		calDataPhy.setType(type);
		calDataPhy.setUnit(unit);
		return calDataPhy;
	}

	/**
	 * For example, 1.0 becomes internal 10 under the Nm conversion of value().
	 */
	static CalDataPhyValue valueData(double value) {
		CalDataPhyValue calDataPhy = named(new CalDataPhyValue(), "V", "VALUE", "Nm");
		calDataPhy.setAtomicValuePhy(new AtomicValuePhy(value));
		return calDataPhy;
	}

	static CalDataPhyValBlk valueBlockData(double... values) {
		CalDataPhyValBlk calDataPhy = named(new CalDataPhyValBlk(), "B", "VAL_BLK", "Nm");
		// The block's values sit in a single row of a single plane: [1][1][n].
		calDataPhy.setAtomicValuePhy(new AtomicValuePhy[][][] { { values(values) } });
		calDataPhy.setNoOfValues(values.length);
		return calDataPhy;
	}

	static CalDataPhyAscii asciiData(String text) {
		CalDataPhyAscii calDataPhy = named(new CalDataPhyAscii(), "A", "ASCII", "");
		AtomicValuePhy[] chars = new AtomicValuePhy[text.length()];
		for (int i = 0; i < text.length(); i++) {
			// Each character becomes its own atomic value, including NUL characters, and the
			// character count is the string length.
			chars[i] = new AtomicValuePhy(text.charAt(i));
		}
		calDataPhy.setAtomicValuePhy(chars);
		calDataPhy.setNoOfCharacter(text.length());
		return calDataPhy;
	}

	static CalDataPhyAxisPts axisPtsData(double... points) {
		CalDataPhyAxisPts calDataPhy = named(new CalDataPhyAxisPts(), "P", "AXIS_PTS", "rpm");
		calDataPhy.setAtomicValuePhy(values(points));
		calDataPhy.setNoOfAxisPts(points.length);
		return calDataPhy;
	}

	static CalDataPhyCurve curveData(double[] axis, double... values) {
		CalDataPhyCurve calDataPhy = named(new CalDataPhyCurve(), "C", "CURVE", "Nm");
		calDataPhy.setCalDataAxisX(axis(axis));
		// No count of values is set here, unlike valueBlockData.
		calDataPhy.setAtomicValuePhy(values(values));
		return calDataPhy;
	}

	/**
	 * @param values rows [y][x]
	 */
	static CalDataPhyMap mapData(double[] xAxis, double[] yAxis, double[]... values) {
		CalDataPhyMap calDataPhy = named(new CalDataPhyMap(), "M", "MAP", "Nm");
		calDataPhy.setCalDataAxisX(axis(xAxis));
		calDataPhy.setCalDataAxisY(axis(yAxis));
		// Each row is one Y position holding the X values, so the row count should match the Y
		// axis length.
		AtomicValuePhy[][] rows = new AtomicValuePhy[values.length][];
		for (int y = 0; y < values.length; y++) {
			rows[y] = values(values[y]);
		}
		calDataPhy.setAtomicValuePhy(rows);
		return calDataPhy;
	}

	/**
	 * Varargs shorthand that returns the very array it receives.
	 */
	static double[] d(double... values) {
		return values;
	}
}
