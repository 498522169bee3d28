package com.bosch.calcomp.caldatautils;

import static com.bosch.calcomp.caldatautils.TestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bosch.calcomp.caldatautils.CalDataComparism.CompareResult;
import com.bosch.calcomp.caldatautils.ItemsToCompare.AvailableItemsForComparison;
import com.bosch.calcomp.caldatautils.comparison.CharacteristicComparison;
import com.bosch.calcomp.caldatautils.comparison.factory.CharacteristicComparisonFactory;
import com.bosch.calcomp.caldatautils.comparison.value.AtomicValueComparison;
import com.bosch.calcomp.caldatautils.comparison.value.CompuMethodComparison;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes.DataType;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import org.junit.Test;

/**
 * Rules the comparisons rest on: parameter and kind checks, integer rounding and its clamp,
 * float tolerance, the axis kinds and the item switches.
 */
public class CompareBranchesTest {

	private static final double[] X = d(0, 1000, 2000);

	@Test
	public void wrongParametersAndKindsAreReportedBeforeAnyValue() {
		CalDataComparism nullCharacteristic = CompareQuantized.isCalDataPhyEqualWithCause(null, valueData(1), valueData(1));
		assertEquals(CompareResult.PARAMETER_ERROR, nullCharacteristic.getCompareResult());
		assertEquals(String.format("Field A2LCharacteristic is null%n"), nullCharacteristic.getCauseForResult());
		assertEquals(CompareResult.PARAMETER_ERROR, CompareQuantizedNew.isCalDataPhyEqual(value(), valueData(1), null));

		CalDataComparism classes = CompareQuantized.isCalDataPhyEqualWithCause(value(), valueData(1), asciiData("a"));
		assertEquals(CompareResult.DIFF_CHARACTERISTIC_TYPES, classes.getCompareResult());
		assertEquals("com.bosch.calmodel.caldataphy.CalDataPhyValue/com.bosch.calmodel.caldataphy.CalDataPhyAscii",
				classes.getCauseForResult());
		assertEquals(CompareResult.DIFF_CHARACTERISTIC_TYPES,
				CompareQuantizedNew.isCalDataPhyEqual(value(), valueData(1), asciiData("a")));

		Characteristic curve = curve(AxisDescription.STD_AXIS);
		assertEquals(CompareResult.DIFF_CHARACTERISTIC_TYPES, CompareQuantized.isCalDataPhyEqual(curve, valueData(1), valueData(1)));
		assertEquals(CompareResult.DIFF_CHARACTERISTIC_TYPES, CompareQuantizedNew.isCalDataPhyEqual(curve, valueData(1), valueData(1)));

		CalDataPhy same = valueData(1);
		assertEquals(CompareResult.EQUAL, CompareQuantized.isCalDataPhyEqual(value(), same, same));
	}

	@Test
	public void integerTypesCompareRoundedAndOnlyCompareQuantizedClampsMaxPlusOne() {
		CharacteristicValue uByte = characteristic(new CharacteristicValue(), "V", "VALUE", DataType.UBYTE);
		// 25.6 Nm is internal 256, one above the UBYTE maximum 255 (25.5 Nm)
		assertEquals(CompareResult.EQUAL, CompareQuantized.isCalDataPhyEqual(uByte, valueData(25.5), valueData(25.6)));
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantizedNew.isCalDataPhyEqual(uByte, valueData(25.5), valueData(25.6)));
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantized.isCalDataPhyEqual(uByte, valueData(25.4), valueData(25.6)));
	}

	@Test
	public void floatTypesCompareWithinTheirTolerance() {
		CharacteristicValue float32 = characteristic(new CharacteristicValue(), "V", "VALUE", DataType.FLOAT32_IEEE);
		float32.setCompuMethodRef(identical("Nm"));
		CharacteristicValue float64 = characteristic(new CharacteristicValue(), "V", "VALUE", DataType.FLOAT64_IEEE);
		float64.setCompuMethodRef(identical("Nm"));
		assertEquals(CompareResult.EQUAL, CompareQuantized.isCalDataPhyEqual(float32, valueData(1.0), valueData(1.000001)));
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantized.isCalDataPhyEqual(float64, valueData(1.0), valueData(1.000001)));
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantizedNew.isCalDataPhyEqual(float32, valueData(1.0), valueData(1.000001)));
	}

	@Test
	public void fixAxisPointsAreRoundedToTheAxisFormatInCompareQuantizedOnly() {
		CharacteristicCurve curve = curve(AxisDescription.FIX_AXIS);
		// format %8.1: 1000.04 and 1000.0 both round to 1000.0
		CalDataPhy rounded = curveData(d(0, 1000.04, 2000), 1, 2, 3);
		assertEquals(CompareResult.EQUAL, CompareQuantized.isCalDataPhyEqual(curve, curveData(X, 1, 2, 3), rounded));
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantizedNew.isCalDataPhyEqual(curve, curveData(X, 1, 2, 3), rounded));
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantized.isCalDataPhyEqual(curve, curveData(X, 1, 2, 3),
				curveData(d(0, 1000.2, 2000), 1, 2, 3)));
		// an axis format without decimals falls back to the compu method format %8.1
		curve.getAxisDescriptionX().setFormat("%8");
		assertEquals(CompareResult.EQUAL, CompareQuantized.isCalDataPhyEqual(curve, curveData(X, 1, 2, 3), rounded));

		CalDataComparism mapAxis = CompareQuantized.isCalDataPhyEqualWithCause(map(AxisDescription.FIX_AXIS),
				mapData(X, d(1, 2), d(1, 2, 3), d(4, 5, 6)), mapData(X, d(1, 3), d(1, 2, 3), d(4, 5, 6)));
		assertEquals(CompareResult.NOT_EQUAL, mapAxis.getCompareResult());
		assertEquals("Differences in AXIS; A2L Axis type = FIX_AXIS", mapAxis.getCauseForResult());
	}

	@Test
	public void comAxisPointsUseTheDataTypeOfTheReferencedAxisPoints() {
		// the curve's own layout is UWORD (1000.2 rounds to 1000), the shared axis is FLOAT64
		AxisPts shared = axisPts();
		shared.setRecordLayoutRef(layout(DataType.FLOAT64_IEEE));
		CharacteristicCurve curve = curve(AxisDescription.COM_AXIS);
		curve.getAxisDescriptionX().setAxisPtsRef(shared);
		CharacteristicMap map = map(AxisDescription.COM_AXIS);
		map.getAxisDescriptionX().setAxisPtsRef(shared);
		map.getAxisDescriptionY().setAxisPtsRef(shared);
		CalDataPhy moved = curveData(d(0, 1000.2, 2000), 1, 2, 3);
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantized.isCalDataPhyEqual(curve, curveData(X, 1, 2, 3), moved));
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantizedNew.isCalDataPhyEqual(curve, curveData(X, 1, 2, 3), moved));
		assertEquals(CompareResult.EQUAL, CompareQuantized.isCalDataPhyEqual(curve(AxisDescription.STD_AXIS),
				curveData(X, 1, 2, 3), moved));
		CalDataPhy movedY = mapData(X, d(1, 2.2), d(1, 2, 3), d(4, 5, 6));
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantized.isCalDataPhyEqual(map, mapData(X, d(1, 2), d(1, 2, 3), d(4, 5, 6)), movedY));
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantizedNew.isCalDataPhyEqual(map, mapData(X, d(1, 2), d(1, 2, 3), d(4, 5, 6)), movedY));
	}

	@Test
	public void itemSwitchesDecideWhichMetaDataCounts() {
		// a trailing NUL character changes the character count; the comparison itself skips NULs
		CalDataPhy padded = asciiData("ab\u0000");
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantized.isCalDataPhyEqual(ascii(), asciiData("ab"), padded));
		assertEquals(CompareResult.EQUAL, CompareQuantized.isEqualForAllItemsExceptExcluded(ascii(), asciiData("ab"),
				padded, AvailableItemsForComparison.NO_OF_CHARACTERS));

		CalDataPhy text = valueData(1.0);
		text.setText(true);
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantized.isCalDataPhyEqual(value(), valueData(1.0), text));
		assertEquals(CompareResult.EQUAL, CompareQuantized.isEqualForAllItemsExceptExcluded(value(), valueData(1.0),
				text, AvailableItemsForComparison.TEXT_BIT));

		// the A2L unit is checked against both objects
		CalDataPhy first = valueData(1.0);
		CalDataPhy second = valueData(1.0);
		first.setUnit("kNm");
		second.setUnit("kNm");
		assertEquals(CompareResult.DIFF_UNITS, CompareQuantized.isCalDataPhyEqual(value(), first, second));
		assertEquals(CompareResult.EQUAL, CompareQuantized.isEqualForAllItemsExceptExcluded(value(), first, second,
				AvailableItemsForComparison.A2L_UNIT));
	}

	@Test
	public void factoriesPickTheStrategyOfTheCharacteristicKind() {
		CharacteristicComparison forMap = CharacteristicComparisonFactory.getComparisonAlgorithm(map(AxisDescription.FIX_AXIS));
		assertTrue(forMap.getComparisonAlgorithmForXAxis() instanceof AtomicValueComparison);
		assertTrue(forMap.getComparisonAlgorithmForValues() instanceof CompuMethodComparison);
		CharacteristicComparison forCurve = CharacteristicComparisonFactory.getComparisonAlgorithm(curve(AxisDescription.STD_AXIS));
		assertTrue(forCurve.getComparisonAlgorithmForXAxis() instanceof CompuMethodComparison);
		assertThrows(UnsupportedOperationException.class, () -> forCurve.getComparisonAlgorithmForYAxis());
		assertThrows(UnsupportedOperationException.class,
				() -> CharacteristicComparisonFactory.getComparisonAlgorithm(value()).getComparisonAlgorithmForXAxis());

		Characteristic cuboid = value();
		cuboid.setType("CUBOID");
		assertThrows(UnsupportedOperationException.class, () -> CharacteristicComparisonFactory.getComparisonAlgorithm(cuboid));
	}

	private static void assertThrows(Class<? extends Throwable> expected, Runnable call) {
		try {
			call.run();
		} catch (Throwable t) {
			assertEquals(expected, t.getClass());
			return;
		}
		throw new AssertionError("expected " + expected.getSimpleName());
	}
}
