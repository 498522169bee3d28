/*
 * Decides whether two physical calibration data objects hold the same content for a given A2L
 * characteristic and returns a CompareResult. Each public static entry point builds an
 * ItemsToCompare configuration, wraps it with the characteristic and both data objects in a
 * private instance, and calls that instance's isCalDataPhyEqual. That method runs guard checks
 * (nulls, matching classes, identity, metadata bits, units) and then dispatches on the data's
 * concrete type. Each branch takes per-part ValueComparison algorithms from
 * CharacteristicComparisonFactory and applies them element by element through the
 * compareInternalValueOf overloads. Instances hold only final fields and serve a single
 * comparison.
 */
package com.bosch.calcomp.caldatautils;

import com.bosch.calcomp.caldatautils.CalDataComparism.CompareResult;
import com.bosch.calcomp.caldatautils.ItemsToCompare.AvailableItemsForComparison;
import com.bosch.calcomp.caldatautils.comparison.CharacteristicComparison;
import com.bosch.calcomp.caldatautils.comparison.factory.CharacteristicComparisonFactory;
import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes.DataType;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.InternalValueCalculation;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout.RecLayoutParType;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.BitSet;

public class CompareQuantizedNew {

	private final Characteristic a2lCharacteristic;
	private final CalDataPhy calDataPhy1;
	private final CalDataPhy calDataPhy2;
	private final ItemsToCompare itemsToCompare;

	/**
	 * Enables every item, so both the A2L unit check and metadata bit 1 (cal data units) apply.
	 */
	public static CompareResult isCalDataPhyEqual(Characteristic a2lCharacteristic, CalDataPhy calDataPhy1,
			CalDataPhy calDataPhy2) {
		ItemsToCompare itemConfiguration =  ItemsToCompare.instanceOfCompareAllItems();
		CompareQuantizedNew comparison = new CompareQuantizedNew(a2lCharacteristic, calDataPhy1, calDataPhy2,
				itemConfiguration);
		return comparison.isCalDataPhyEqual();
	}

	/**
	 * Enables only the passed items; with no arguments neither unit check applies, while passing
	 * A2L_UNIT alone enforces the A2L unit match but still ignores metadata bit 1.
	 */
	public static CompareResult isEqualForPassedItems(Characteristic a2lCharacteristic, CalDataPhy calDataPhy1,
			CalDataPhy calDataPhy2, AvailableItemsForComparison... itemsToCompare) {
		ItemsToCompare itemConfiguration =  ItemsToCompare.instanceOfCompareOnly(itemsToCompare);
		CompareQuantizedNew comparison = new CompareQuantizedNew(a2lCharacteristic, calDataPhy1, calDataPhy2,
				itemConfiguration);
		return comparison.isCalDataPhyEqual();
	}

	/**
	 * Enables every item except those passed; excluding CAL_DATA_UNITS, for instance, makes
	 * isMetaDataNotEqual ignore bit 1 while the A2L unit check still runs.
	 */
	public static CompareResult isEqualForAllItemsExceptExcluded(Characteristic a2lCharacteristic,
			CalDataPhy calDataPhy1, CalDataPhy calDataPhy2, AvailableItemsForComparison... itemsToExclude) {
		ItemsToCompare itemConfiguration =  ItemsToCompare.instanceOfCompareAllBut(itemsToExclude);
		CompareQuantizedNew comparison = new CompareQuantizedNew(a2lCharacteristic, calDataPhy1, calDataPhy2,
				itemConfiguration);
		return comparison.isCalDataPhyEqual();
	}

	/**
	 * Being private, instances are created only inside this class, here always by the static entry
	 * points with a fully populated ItemsToCompare.
	 */
	private CompareQuantizedNew(Characteristic a2lCharacteristic, CalDataPhy calDataPhy1, CalDataPhy calDataPhy2,
			ItemsToCompare itemsToCompare) {
		this.a2lCharacteristic = a2lCharacteristic;
		this.calDataPhy1 = calDataPhy1;
		this.calDataPhy2 = calDataPhy2;
		this.itemsToCompare = itemsToCompare;
	}

	private CompareResult isCalDataPhyEqual() {
		// Only the null-parameter branch and a data type matched by none of the branches below
		// reach the final return; every other path returns directly.
		CompareResult result = CompareResult.NOT_DEFINED; // mark as "unknown"

		// Any null input yields PARAMETER_ERROR; this is checked before getClass is called on the
		// data objects.
		if (a2lCharacteristic == null || calDataPhy1 == null || calDataPhy2 == null) {
			result = CompareResult.PARAMETER_ERROR;
		} else if (!calDataPhy1.getClass().equals(calDataPhy2.getClass())) {
			return CompareResult.DIFF_CHARACTERISTIC_TYPES;			
		} else {
			// The identity shortcut sits after the class check, so the same object passed twice
			// returns EQUAL without metadata, unit or value checks.
			if (calDataPhy1 == calDataPhy2) {
				return CompareResult.EQUAL;
			}

			// Metadata is compared before units and values, so any counted bit ends the comparison
			// with NOT_EQUAL even when the values match.
			if (isMetaDataNotEqual(calDataPhy1, calDataPhy2)) {
				return CompareResult.NOT_EQUAL;
			}

			// All three units are fetched even when the A2L unit is not considered, so
			// getCompuMethodRef is called on every path that reaches here.
			String unitInA2L = a2lCharacteristic.getCompuMethodRef().getUnit();
			String unitInCalData1 = calDataPhy1.getUnit();
			String unitInCalData2 = calDataPhy2.getUnit();

			// The A2L unit must equal both data units exactly by String.equals, which is
			// case-sensitive; e.g. A2L "rpm" with data units "rpm" and "RPM" gives DIFF_UNITS.
			if (shouldUnitInA2LBeConsidered() && isUnitEqual(unitInA2L, unitInCalData1, unitInCalData2) == false) {
				return CompareResult.DIFF_UNITS;
			}

			// The value, value block, ASCII, curve and map branches first check that the A2L
			// characteristic has the matching type and return DIFF_CHARACTERISTIC_TYPES otherwise;
			// then they compare with the algorithms the factory picks for that characteristic.
			if (calDataPhy1 instanceof CalDataPhyValue) {
				if (!(a2lCharacteristic instanceof CharacteristicValue)) {
					return CompareResult.DIFF_CHARACTERISTIC_TYPES;
				}
				CharacteristicComparison comparisonAlgorithm = CharacteristicComparisonFactory
						.getComparisonAlgorithm(a2lCharacteristic);

				CalDataPhyValue value = (CalDataPhyValue) calDataPhy1;
				CalDataPhyValue value2 = (CalDataPhyValue) calDataPhy2;
				ValueComparison comparisonAlgorithmForValues = comparisonAlgorithm.getComparisonAlgorithmForValues();

				boolean compareResult = compareInternalValueOf(value.getAtomicValuePhy(), value2.getAtomicValuePhy(),
						comparisonAlgorithmForValues);

				return CompareResult.forBoolean(compareResult);
			} else if (calDataPhy1 instanceof CalDataPhyValBlk) {
				if (!(a2lCharacteristic instanceof CharacteristicValueBlock)) {
					return CompareResult.DIFF_CHARACTERISTIC_TYPES;
				}
				CharacteristicComparison comparisonAlgorithm = CharacteristicComparisonFactory
						.getComparisonAlgorithm(a2lCharacteristic);

				CalDataPhyValBlk valueBlock = (CalDataPhyValBlk) calDataPhy1;
				CalDataPhyValBlk valueBlockToCompare = (CalDataPhyValBlk) calDataPhy2;
				AtomicValuePhy[][][] values = valueBlock.getAtomicValuePhy();
				AtomicValuePhy[][][] valuesToCompare = valueBlockToCompare.getAtomicValuePhy();
				ValueComparison comparisonAlgorithmForValues = comparisonAlgorithm.getComparisonAlgorithmForValues();

				boolean compareResult = compareInternalValueOf(values, valuesToCompare, comparisonAlgorithmForValues);

				return CompareResult.forBoolean(compareResult);
			} else if (calDataPhy1 instanceof CalDataPhyAscii) {
				if (!(a2lCharacteristic instanceof CharacteristicAscii)) {
					return CompareResult.DIFF_CHARACTERISTIC_TYPES;
				}
				CharacteristicComparison comparisonAlgorithm = CharacteristicComparisonFactory
						.getComparisonAlgorithm(a2lCharacteristic);

				CalDataPhyAscii ascii = (CalDataPhyAscii) calDataPhy1;
				CalDataPhyAscii asciiToCompare = (CalDataPhyAscii) calDataPhy2;
				AtomicValuePhy[] values = ascii.getAtomicValuePhy();
				AtomicValuePhy[] valuesToCompare = asciiToCompare.getAtomicValuePhy();
				ValueComparison comparisonAlgorithmForValues = comparisonAlgorithm.getComparisonAlgorithmForValues();

				boolean compareResult = compareInternalValueOf(values, valuesToCompare, comparisonAlgorithmForValues);

				return CompareResult.forBoolean(compareResult);
			} else if (calDataPhy1 instanceof CalDataPhyAxisPts) {
				CharacteristicComparison comparisonAlgorithm = CharacteristicComparisonFactory
						.getComparisonAlgorithm(a2lCharacteristic);

				CalDataPhyAxisPts axisPts = (CalDataPhyAxisPts) calDataPhy1;
				CalDataPhyAxisPts axisPtsToCompare = (CalDataPhyAxisPts) calDataPhy2;
				AtomicValuePhy[] values = axisPts.getAtomicValuePhy();
				AtomicValuePhy[] valuesToCompare = axisPtsToCompare.getAtomicValuePhy();
				ValueComparison comparisonAlgorithmForValues = comparisonAlgorithm.getComparisonAlgorithmForValues();

				boolean compareResult = compareInternalValueOf(values, valuesToCompare, comparisonAlgorithmForValues);

				return CompareResult.forBoolean(compareResult);
			} else if (calDataPhy1 instanceof CalDataPhyBoolean) {
				CharacteristicComparison comparisonAlgorithm = CharacteristicComparisonFactory
						.getComparisonAlgorithm(a2lCharacteristic);

				CalDataPhyBoolean bool = (CalDataPhyBoolean) calDataPhy1;
				CalDataPhyBoolean anotherBool = (CalDataPhyBoolean) calDataPhy2;
				AtomicValuePhy valueOfBoolean = bool.getAtomicValuePhy();
				AtomicValuePhy valueOfTheOtherBoolean = anotherBool.getAtomicValuePhy();
				ValueComparison comparisonAlgorithmForValues = comparisonAlgorithm.getComparisonAlgorithmForValues();

				boolean compareResult = compareInternalValueOf(valueOfBoolean, valueOfTheOtherBoolean,
						comparisonAlgorithmForValues);

				return CompareResult.forBoolean(compareResult);
			} else if (calDataPhy1 instanceof CalDataPhyCurve) {
				if (!(a2lCharacteristic instanceof CharacteristicCurve)) {
					return CompareResult.DIFF_CHARACTERISTIC_TYPES;
				}
				CharacteristicComparison comparisonAlgorithm = CharacteristicComparisonFactory
						.getComparisonAlgorithm(a2lCharacteristic);

				CalDataPhyCurve curve = (CalDataPhyCurve) calDataPhy1;
				CalDataPhyCurve anotherCurve = (CalDataPhyCurve) calDataPhy2;

				AtomicValuePhy[] axisOfCurve = curve.getCalDataAxisX().getAtomicValuePhy();
				AtomicValuePhy[] axisOfTheOtherCurve = anotherCurve.getCalDataAxisX().getAtomicValuePhy();

				ValueComparison comparisonAlgorithmForAxis = comparisonAlgorithm.getComparisonAlgorithmForXAxis();

				boolean compareResult = compareInternalValueOf(axisOfCurve, axisOfTheOtherCurve,
						comparisonAlgorithmForAxis);

				if (!compareResult) {
					return CompareResult.NOT_EQUAL;
				}

				AtomicValuePhy[] valuesOfCurve = curve.getAtomicValuePhy();
				AtomicValuePhy[] valuesOfTheOtherCurve = anotherCurve.getAtomicValuePhy();

				ValueComparison comparisonAlgorithmForValues = comparisonAlgorithm.getComparisonAlgorithmForValues();

				compareResult = compareInternalValueOf(valuesOfCurve, valuesOfTheOtherCurve,
						comparisonAlgorithmForValues);
				return CompareResult.forBoolean(compareResult);

			} else if (calDataPhy1 instanceof CalDataPhyMap) {
				// TODO optimize almost code equal to curve
				if (!(a2lCharacteristic instanceof CharacteristicMap)) {
					return CompareResult.DIFF_CHARACTERISTIC_TYPES;
				}
				CharacteristicComparison comparisonAlgorithm = CharacteristicComparisonFactory
						.getComparisonAlgorithm(a2lCharacteristic);

				CalDataPhyMap map = (CalDataPhyMap) calDataPhy1;
				CalDataPhyMap mapToCompare = (CalDataPhyMap) calDataPhy2;

				// Maps are checked in the order X axis, Y axis, then the two-dimensional value
				// array, each with its own algorithm from the factory, returning NOT_EQUAL at the
				// first part that differs.
				AtomicValuePhy[] xAxisOfCurve = map.getCalDataAxisX().getAtomicValuePhy();
				AtomicValuePhy[] xAxisOfTheOtherCurve = mapToCompare.getCalDataAxisX().getAtomicValuePhy();

				ValueComparison comparisonAlgorithmForAxis = comparisonAlgorithm.getComparisonAlgorithmForXAxis();

				boolean compareResult = compareInternalValueOf(xAxisOfCurve, xAxisOfTheOtherCurve,
						comparisonAlgorithmForAxis);

				if (!compareResult) {
					return CompareResult.NOT_EQUAL;
				}

				AtomicValuePhy[] yAxisOfCurve = map.getCalDataAxisY().getAtomicValuePhy();
				AtomicValuePhy[] yAxisOfTheOtherCurve = mapToCompare.getCalDataAxisY().getAtomicValuePhy();

				ValueComparison comparisonAlgorithmForYAxis = comparisonAlgorithm.getComparisonAlgorithmForYAxis();

				compareResult = compareInternalValueOf(yAxisOfCurve, yAxisOfTheOtherCurve,
						comparisonAlgorithmForYAxis);

				if (!compareResult) {
					return CompareResult.NOT_EQUAL;
				}

				AtomicValuePhy[][] valuesOfmap = map.getAtomicValuePhy();
				AtomicValuePhy[][] valuesOfTheOthermap = mapToCompare.getAtomicValuePhy();

				ValueComparison comparisonAlgorithmForValues = comparisonAlgorithm.getComparisonAlgorithmForValues();

				compareResult = compareInternalValueOf(valuesOfmap, valuesOfTheOthermap, comparisonAlgorithmForValues);
				return CompareResult.forBoolean(compareResult);

			}

		}
		return result;
	}

	/**
	 * Arrays of different length are unequal without calling the comparator; otherwise elements
	 * are compared pairwise in order and the first mismatch stops the loop, so two empty arrays
	 * compare equal. Example: lengths 3 and 4 return false at once; lengths 3 and 3 with a
	 * mismatch at index 1 return false after two comparator calls.
	 */
	private boolean compareInternalValueOf(AtomicValuePhy[] atomicValues, AtomicValuePhy[] otherAtomicValues,
			ValueComparison comparator) {
		if (notSameSize(atomicValues, otherAtomicValues)) {
			return false;
		}
		for (int i = 0; i < atomicValues.length; i++) {
			if (!compareInternalValueOf(atomicValues[i], otherAtomicValues[i], comparator)) {
				return false;
			}
		}
		return true;
	}

	private boolean compareInternalValueOf(AtomicValuePhy atomicValue, AtomicValuePhy anotherAtomicValue,
			ValueComparison comparator) {
		// Leaves the single-value decision entirely to the ValueComparison passed in, which the
		// factory picked per characteristic and per axis.
		return comparator.equals(atomicValue, anotherAtomicValue);
	}

	/**
	 * True only when the first argument equals both others; e.g. ("km/h", "km/h", "km/h") is true,
	 * while ("km/h", "km/h", "m/s") is false.
	 */
	private boolean isUnitEqual(String unit, String unit2, String unit3) {
		if (unit.equals(unit2) && unit.equals(unit3)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks the meta data bits reported by {@link CalDataPhy#equalsExt(CalDataPhy)}; the cal data unit bit only
	 * counts if cal data units are to be considered.
	 */
	public boolean isMetaDataNotEqual(CalDataPhy calDataPhy, CalDataPhy toCompareWith) {
		// A set bit counts as a difference: bits 0, 2 to 6, 11 and 12 always count, bit 1 counts
		// only when CAL_DATA_UNITS is enabled, and all other bits are ignored.
		BitSet equalsExt = calDataPhy.equalsExt(toCompareWith);

		if (equalsExt.get(0)
				|| (equalsExt.get(1) && shouldUnitInCalDataBeConsidered())
				|| equalsExt.get(2)
				|| equalsExt.get(3)
				|| equalsExt.get(4) || equalsExt.get(5)
				|| equalsExt.get(6) || equalsExt.get(11)
				|| equalsExt.get(12)) {
			return true;
		}

		return false;
	}

	/**
	 * Two-dimensional case: compares row counts, then each row through the one-dimensional
	 * overload, so rows of different length make the whole result false.
	 */
	private boolean compareInternalValueOf(AtomicValuePhy[][] atomicValues, AtomicValuePhy[][] otherAtomicValues,
			ValueComparison comparator) {
		if (notSameSize(atomicValues, otherAtomicValues)) {
			return false;
		}
		for (int i = 0; i < atomicValues.length; i++) {
			if (!compareInternalValueOf(atomicValues[i], otherAtomicValues[i], comparator)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Three-dimensional case: compares the outer length, then each plane through the
	 * two-dimensional overload, so a mismatch at any depth comes back up as false.
	 */
	private boolean compareInternalValueOf(AtomicValuePhy[][][] atomicValues, AtomicValuePhy[][][] otherAtomicValues,
			ValueComparison comparator) {
		if (notSameSize(atomicValues, otherAtomicValues)) {
			return false;
		}
		for (int i = 0; i < atomicValues.length; i++) {
			if (!compareInternalValueOf(atomicValues[i], otherAtomicValues[i], comparator)) {
				return false;
			}
		}
		return true;
	}

	private boolean notSameSize(Object[] array, Object[] anotherArray) {
		return array.length != anotherArray.length;
	}

	/**
	 * Converts both physical values to internal values through the compu method's conversion, then
	 * compares them by the data type's rule, returning only EQUAL or NOT_EQUAL.
	 */
	private CompareResult compareAtomicValue(CompuMethod compuMethod, DataType dataType, AtomicValuePhy aValPhy1,
			AtomicValuePhy aValPhy2) {
		CompareResult result = CompareResult.NOT_DEFINED; // mark as "unknown"

		compuMethod.getConversionType();

		// Each physical value is passed to InternalValueCalculation in both its double and its
		// string form before conversion.
		InternalValueCalculation val1 = InternalValueCalculation.calculateInternalValueByMatchingType(
				aValPhy1.getDValue(), aValPhy1.getSValue());
		InternalValueCalculation val2 = InternalValueCalculation.calculateInternalValueByMatchingType(
				aValPhy2.getDValue(), aValPhy2.getSValue());

		double intDouble1 = compuMethod.getConversion().toInt(val1);
		double intDouble2 = compuMethod.getConversion().toInt(val2);

		if (compareIntDouble(dataType, intDouble1, intDouble2)) {
			result = CompareResult.EQUAL;
		} else {
			result = CompareResult.NOT_EQUAL;
		}
		return result;
	}

	/**
	 * Integer data types compare rounded values, so 2.4 and 1.6 both round to 2 and are equal,
	 * while 2.4 and 2.6 (2 against 3) are not; other types count as equal when they differ by less
	 * than 1e-09.
	 */
	private boolean compareIntDouble(DataType dataType, double intDouble1, double intDouble2) {
		if (A2LGeneralTypes.isIntDataType(dataType)) {
			// really int calculation
			if (Math.round(intDouble1) == Math.round(intDouble2)) {
				return true;
			}
		} else {
			if (Math.abs(intDouble1 - intDouble2) < 1e-09) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Axis point data maps to AXIS_PTS_X and any other data to FNC_VALUES; only calDataPhy1 is
	 * inspected.
	 */
	private RecLayoutParType getRecordLayoutParameterType() {
		if (calDataPhy1 instanceof CalDataPhyAxisPts) {
			return RecLayoutParType.AXIS_PTS_X;
		} else {
			return RecLayoutParType.FNC_VALUES;
		}
	}

	/**
	 * The Boolean from the map is unboxed by the caller's condition; every ItemsToCompare factory
	 * fills all keys, so a value is present for both unit items.
	 */
	private boolean shouldUnitInA2LBeConsidered() {
		return itemsToCompare.shouldBeConsideredForComparison(AvailableItemsForComparison.A2L_UNIT);
	}

	private boolean shouldUnitInCalDataBeConsidered() {
		return itemsToCompare.shouldBeConsideredForComparison(AvailableItemsForComparison.CAL_DATA_UNITS);
	}

}
