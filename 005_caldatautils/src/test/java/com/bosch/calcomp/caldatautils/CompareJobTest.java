/*
 * Runs the comparison jobs CompareQuantized and CompareQuantizedNew over one table of cases, one
 * per characteristic kind, all built by TestData. Each case pairs an A2L characteristic with three
 * physical objects: a base, one that differs from it by less than half a quantization step, and
 * one that differs by a full step. Both jobs must call the first pair EQUAL and the second
 * NOT_EQUAL; CompareQuantized must also name the label in its cause. Unit mismatches are checked
 * with items excluded or passed. A last test checks the attribute list that MetaDataDifference
 * builds.
 */
package com.bosch.calcomp.caldatautils;

import static com.bosch.calcomp.caldatautils.TestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bosch.calcomp.caldatautils.CalDataComparism.CompareResult;
import com.bosch.calcomp.caldatautils.ItemsToCompare.AvailableItemsForComparison;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;

import org.junit.Test;

/**
 * The three jobs of 005: CompareQuantized, CompareQuantizedNew and MetaDataDifference on two
 * values of each kind for one A2L characteristic (values quantized in steps of 0.1 Nm).
 */
public class CompareJobTest {

	/**
	 * Three rpm points shared by curves and maps. The axis uses an identical conversion on UWORD,
	 * so whole numbers are kept as they are.
	 */
	private static final double[] X = d(0, 1000, 2000);

	/**
	 * The boolean is judged by the plain value characteristic, so its text "1.04" must quantize
	 * like the number 1.04.
	 */
	private static CalDataPhyBoolean bool(String value) {
		CalDataPhyBoolean bool = named(new CalDataPhyBoolean(), "V", "VALUE", "Nm");
		bool.setAtomicValuePhy(new AtomicValuePhy(value));
		return bool;
	}

	/** characteristic, equal pair (after quantization), pair with different values */
	private static Object[][] cases() {
		// With factor 0.1, 1.0 Nm is internal 10; 1.04 gives 10.4, which rounds to 10, so the pair
		// is equal; 1.1 gives 11. ASCII text is not scaled, so its equal pair is identical. Axis
		// points convert identically, so 1000.4 rounds to 1000 while 1001 stays different.
		return new Object[][] {
				{ value(), valueData(1.0), valueData(1.04), valueData(1.1) },
				{ value(), bool("1.0"), bool("1.04"), bool("1.1") },
				{ valueBlock(), valueBlockData(1, 2), valueBlockData(1.04, 2), valueBlockData(1, 2.1) },
				{ curve(AxisDescription.STD_AXIS), curveData(X, 1, 2, 3), curveData(X, 1, 2.04, 3),
						curveData(X, 1, 2, 3.1) },
				{ map(AxisDescription.STD_AXIS), mapData(X, d(1, 2), d(1, 2, 3), d(4, 5, 6)),
						mapData(X, d(1, 2), d(1, 2, 3), d(4, 5.04, 6)), mapData(X, d(1, 2), d(1, 2, 3), d(4, 5.1, 6)) },
				{ ascii(), asciiData("abc"), asciiData("abc"), asciiData("abd") },
				{ axisPts(), axisPtsData(0, 1000), axisPtsData(0, 1000.4), axisPtsData(0, 1001) } };
	}

	@Test
	public void compareQuantizedJudgesEachKindByItsInternalValues() {
		for (Object[] c : cases()) {
			Characteristic characteristic = (Characteristic) c[0];
			// Characteristic type and object class label each assertion, so a failure shows which
			// case broke.
			String kind = characteristic.getType() + " " + c[1].getClass().getSimpleName();
			CalDataPhy first = (CalDataPhy) c[1];
			assertEquals(kind, CompareResult.EQUAL, CompareQuantized.isCalDataPhyEqual(characteristic, first, (CalDataPhy) c[2]));
			CalDataComparism different = CompareQuantized.isCalDataPhyEqualWithCause(characteristic, first, (CalDataPhy) c[3]);
			assertEquals(kind, CompareResult.NOT_EQUAL, different.getCompareResult());
			// The cause must start with the label name and the internal value marker, whatever
			// kind is compared.
			assertTrue(kind + ": " + different.getCauseForResult(),
					different.getCauseForResult().startsWith("Label Name: " + first.getName() + "; Internal Value different"));
		}
		// a different axis point
		CalDataComparism axis = CompareQuantized.isCalDataPhyEqualWithCause(curve(AxisDescription.STD_AXIS),
				curveData(X, 1, 2, 3), curveData(d(0, 1000, 2500), 1, 2, 3));
		// The cause shows the physical values of the differing axis point and ends with the
		// platform line separator.
		assertEquals(String.format("Label Name: C; Internal Value different (2000.0 <-> 2500.0)%n"), axis.getCauseForResult());

		// different units in the two objects: a meta data difference unless CAL_DATA_UNITS is left out
		CalDataPhy kiloNewton = valueData(1.0);
		kiloNewton.setUnit("kNm");
		CalDataComparism units = CompareQuantized.isCalDataPhyEqualWithCause(value(), valueData(1.0), kiloNewton);
		assertEquals(CompareResult.NOT_EQUAL, units.getCompareResult());
		// Different units are listed as a meta data line naming the unit bit and both units.
		assertTrue(units.getCauseForResult(), units.getCauseForResult().contains("Bitname: |Unit Bit|; First Value: |Nm|, Second Value: |kNm|"));
		// With CAL_DATA_UNITS left out, the result is DIFF_UNITS instead of NOT_EQUAL: the units
		// are no longer a meta data difference, but "kNm" still fails the unit check.
		assertEquals(CompareResult.DIFF_UNITS, CompareQuantized.isEqualForAllItemsExceptExcluded(value(), valueData(1.0),
				kiloNewton, AvailableItemsForComparison.CAL_DATA_UNITS));
		assertEquals(CompareResult.DIFF_UNITS, CompareQuantized.isEqualForAllItemsExceptExcludedWithCause(value(),
				valueData(1.0), kiloNewton, AvailableItemsForComparison.CAL_DATA_UNITS).getCompareResult());
		// Without passed items only the values are compared, and 1.0 against 1.0 is equal.
		assertEquals(CompareResult.EQUAL, CompareQuantized.isEqualForPassedItems(value(), valueData(1.0), kiloNewton));
		// Passing only A2L_UNIT compares the objects' units with the characteristic's "Nm", which
		// "kNm" fails.
		assertEquals(CompareResult.DIFF_UNITS, CompareQuantized.isEqualForPassedItemsWithCause(value(), valueData(1.0),
				kiloNewton, AvailableItemsForComparison.A2L_UNIT).getCompareResult());
	}

	@Test
	public void compareQuantizedNewJudgesEachKindWithTheFactoryStrategies() {
		// Same cases for CompareQuantizedNew. Only the results are checked, since this call
		// returns no cause.
		for (Object[] c : cases()) {
			Characteristic characteristic = (Characteristic) c[0];
			String kind = characteristic.getType() + " " + c[1].getClass().getSimpleName();
			assertEquals(kind, CompareResult.EQUAL,
					CompareQuantizedNew.isCalDataPhyEqual(characteristic, (CalDataPhy) c[1], (CalDataPhy) c[2]));
			assertEquals(kind, CompareResult.NOT_EQUAL,
					CompareQuantizedNew.isCalDataPhyEqual(characteristic, (CalDataPhy) c[1], (CalDataPhy) c[3]));
		}
		// A moved Y axis point must also make a map unequal.
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantizedNew.isCalDataPhyEqual(map(AxisDescription.STD_AXIS),
				mapData(X, d(1, 2), d(1, 2, 3), d(4, 5, 6)), mapData(X, d(1, 3), d(1, 2, 3), d(4, 5, 6))));
		CalDataPhy kiloNewton = valueData(1.0);
		kiloNewton.setUnit("kNm");
		// Unlike with an excluded item, a unit difference gives NOT_EQUAL here, not DIFF_UNITS.
		assertEquals(CompareResult.NOT_EQUAL, CompareQuantizedNew.isCalDataPhyEqual(value(), valueData(1.0), kiloNewton));
		assertEquals(CompareResult.DIFF_UNITS, CompareQuantizedNew.isEqualForAllItemsExceptExcluded(value(),
				valueData(1.0), kiloNewton, AvailableItemsForComparison.CAL_DATA_UNITS));
		assertEquals(CompareResult.EQUAL, CompareQuantizedNew.isEqualForPassedItems(value(), valueData(1.0), kiloNewton));
	}

	@Test
	public void metaDataDifferenceListsTheDifferingAttributes() {
		CalDataPhy first = curveData(X, 1, 2, 3);
		// The second curve has two axis points and two values, an empty unit and the name "C2", so
		// several attributes differ.
		CalDataPhy second = curveData(d(0, 1000), 1, 2);
		second.setUnit("");
		second.setName("C2");
		MetaDataDifference difference = new MetaDataDifference(first, second, ItemsToCompare.instanceOfCompareAllItems());
		assertFalse(difference.isMetaDataEqual());
		// The text opens with the first label name, then one line per differing attribute. An
		// empty value is printed as "<Empty String>". A line for the number of values is expected
		// even though both sides print as empty.
		assertEquals(String.format("Label Name: C%n"
				+ "Bitname: |Unit Bit|; First Value: |Nm|, Second Value: |<Empty String>| %n"
				+ "Bitname: |Name Bit|; First Value: |C|, Second Value: |C2| %n"
				+ "Bitname: |Number of Values|; First Value: |<Empty String>|, Second Value: |<Empty String>| %n"),
				difference.getMetaDataDifferences());
		// Calling the getter twice must return the same text.
		assertEquals(difference.getMetaDataDifferences(), difference.getMetaDataDifferences());

		// Only the values differ here, so the meta data counts as equal and the difference text is
		// empty.
		MetaDataDifference sameMeta = new MetaDataDifference(first, curveData(X, 7, 8, 9),
				ItemsToCompare.instanceOfCompareAllItems());
		assertTrue(sameMeta.isMetaDataEqual());
		assertEquals("", sameMeta.getMetaDataDifferences());
	}
}
