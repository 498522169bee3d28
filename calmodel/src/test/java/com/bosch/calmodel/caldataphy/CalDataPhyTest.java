/*
 * Unit tests for the physical calibration data classes. Each test builds its own objects, mostly
 * through the axis helper. The tests attach axes to curves and maps and check that point counts,
 * units and min/max follow the attached axis. They also check that an axis-points object writes
 * through to its axis, that value block sizes come from the array, and how axes judge monotony and
 * equality. The rest covers the difference bits of equalsExt and a serialization round trip of a
 * map.
 */
package com.bosch.calmodel.caldataphy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.BitSet;

import org.junit.Test;

public class CalDataPhyTest {

	/**
	 * Builds a numeric axis from the points in the order given, with the count set to
	 * points.length; the points are not sorted, so axis("s", 3, 1, 2) keeps 3 first.
	 */
	private static CalDataAxis axis(String unit, double... points) {
		CalDataAxis axis = new CalDataAxis();
		AtomicValuePhy[] values = new AtomicValuePhy[points.length];
		for (int i = 0; i < points.length; i++) {
			values[i] = new AtomicValuePhy(points[i]);
		}
		axis.setAtomicValuePhy(values);
		axis.setNoOfAxisPts(points.length);
		axis.setUnit(unit);
		return axis;
	}

	@Test
	public void curveAndMapTakeCountsAndUnitsFromTheirAxes() {
		CalDataPhyCurve curve = new CalDataPhyCurve();
		assertNull(curve.getCalDataAxisX());
		assertEquals(0, curve.getNoOfXAxisPts());
		curve.setCalDataAxisX(axis("s", 3, 1, 2));
		assertEquals(3, curve.getNoOfXAxisPts());
		assertEquals("s", curve.getXAxisUnit());
		// Min 1 and max 3 come out of the unsorted points 3, 1, 2, so they are found by value, not
		// taken from the first and last positions.
		assertEquals(1d, curve.getMinXAxisValue().getDValue(), 0d);
		assertEquals(3d, curve.getMaxXAxisValue().getDValue(), 0d);

		CalDataPhyMap map = new CalDataPhyMap();
		map.setCalDataAxisX(axis("rpm", 1, 2, 3, 4));
		map.setCalDataAxisY(axis("Nm", 10, 20, 30));
		// the matrix is made from the counts before it exists, rows follow Y
		map.setAtomicValuePhy(new AtomicValuePhy[map.getNoOfYAxisPts()][map.getNoOfXAxisPts()]);
		assertEquals(3, map.getAtomicValuePhy().length);
		assertEquals(4, map.getAtomicValuePhy()[0].length);
		assertEquals("Nm", map.getYAxisUnit());
		// the axis count set later is what the map reports
		map.getCalDataAxisX().setNoOfAxisPts(2);
		assertEquals(2, map.getNoOfXAxisPts());
	}

	@Test
	public void axisPointsShareTheirAxis() {
		CalDataPhyAxisPts axisPts = new CalDataPhyAxisPts();
		CalDataAxis axis = axisPts.getCalDataAxis();
		assertNotNull(axis);
		AtomicValuePhy[] points = new AtomicValuePhy[2];
		axisPts.setAtomicValuePhy(points);
		axisPts.setNoOfAxisPts(2);
		axisPts.setUnit("K");
		axisPts.setText(true);
		// assertSame requires the axis to hold the very array passed to the axis-points object,
		// which is why the write through the getter below shows up in the axis.
		assertSame(points, axis.getAtomicValuePhy());
		assertEquals(2, axis.getNoOfAxisPts());
		assertEquals("K", axis.getUnit());
		assertTrue(axis.isText());
		// filled in place through the getter
		axisPts.getAtomicValuePhy()[0] = new AtomicValuePhy("1");
		assertEquals("1", axis.getValue(0).getSValue());
	}

	@Test
	public void valueBlockDimensionsAreTheArrayDimensions() {
		CalDataPhyValBlk block = new CalDataPhyValBlk();
		assertEquals(0, block.getNoOfZAxisValues());
		// A [1][1][5] array reports x = 1, y = 1, z = 5: x is the outer length, y the second and z
		// the innermost.
		block.setAtomicValuePhy(new AtomicValuePhy[1][1][5]);
		assertEquals(1, block.getNoOfXAxisValues());
		assertEquals(1, block.getNoOfYAxisValues());
		assertEquals(5, block.getNoOfZAxisValues());
		block.setAtomicValuePhy(new AtomicValuePhy[2][3][4]);
		assertEquals(2, block.getNoOfXAxisValues());
		assertEquals(3, block.getNoOfYAxisValues());
		assertEquals(4, block.getNoOfZAxisValues());
	}

	@Test
	public void axisMonotonyAndEquality() {
		assertTrue(axis("s", 1, 2, 3).isMonotone());
		// Equal neighbours 1, 2, 2 fail as well as a falling order, so numeric monotony here means
		// strictly rising.
		assertFalse(axis("s", 1, 2, 2).isMonotone());
		assertFalse(axis("s", 3, 2, 1).isMonotone());
		CalDataAxis textAxis = new CalDataAxis();
		textAxis.setText(true);
		textAxis.setAtomicValuePhy(new AtomicValuePhy[] { new AtomicValuePhy("b"), new AtomicValuePhy("a") });
		// A text axis counts as monotone even with its values b, a in falling order.
		assertTrue(textAxis.isMonotone());

		assertEquals(axis("s", 1, 2), axis("s", 1, 2));
		assertEquals(axis("s", 1, 2).hashCode(), axis("s", 1, 2).hashCode());
		assertFalse(axis("s", 1, 2).equals(axis("s", 1, 3)));
	}

	@Test
	public void equalsExtSetsTheBitOfEachDifference() {
		CalDataPhyCurve curve = new CalDataPhyCurve();
		curve.setName("C");
		curve.setType("CURVE");
		curve.setCalDataAxisX(axis("s", 1, 2));
		CalDataPhyCurve other = new CalDataPhyCurve();
		other.setName("C");
		other.setType("CURVE");
		other.setUnit("Nm");
		CalDataAxis otherAxis = axis("s", 1, 2, 3);
		otherAxis.setAxisType((byte) 3);
		otherAxis.setAxisPtsRef("AX");
		other.setCalDataAxisX(otherAxis);
		// Comparing a curve with itself must give an empty set.
		assertTrue(curve.equalsExt(curve).isEmpty());
		BitSet expected = new BitSet();
		expected.set(1);
		expected.set(5);
		expected.set(11);
		expected.set(12);
		// The other curve differs in unit and in its X axis (point count and values, axis type,
		// reference), and exactly bits 1, 5, 11 and 12 must be set.
		assertEquals(expected, curve.equalsExt(other));

		CalDataPhyAscii text = new CalDataPhyAscii();
		text.setNoOfCharacter(3);
		CalDataPhyAscii longerText = new CalDataPhyAscii();
		longerText.setNoOfCharacter(4);
		// Character counts 3 and 4 must set bit 6 and nothing else.
		assertEquals(BitSet.valueOf(new long[] { 1L << 6 }), text.equalsExt(longerText));

		CalDataPhyValue value = new CalDataPhyValue();
		value.setName("C");
		value.setType("VALUE");
		value.setText(true);
		// Against a text VALUE of the same name, bits 0, 2 and 4 must be set and bit 3 must stay
		// clear.
		BitSet kinds = curve.equalsExt(value);
		assertTrue(kinds.get(0));
		assertTrue(kinds.get(2));
		assertTrue(kinds.get(4));
		assertFalse(kinds.get(3));
	}

	@Test
	public void mapIsReadBackFromASerializedStream() throws Exception {
		CalDataPhyMap map = new CalDataPhyMap();
		map.setName("M");
		map.setType("MAP");
		map.setCalDataAxisX(axis("rpm", 1, 2));
		map.setCalDataAxisY(axis("Nm", 5));
		// One row matches the single Y point and two columns match the two X points; the row mixes
		// a string value and a double value so that both kinds go through serialization.
		map.setAtomicValuePhy(new AtomicValuePhy[][] { { new AtomicValuePhy("7"), new AtomicValuePhy(8.0) } });
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(map);
		}
		CalDataPhy read;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			read = (CalDataPhyMap) in.readObject();
		}
		CalDataPhyMap readMap = (CalDataPhyMap) read;
		assertEquals("M", readMap.getName());
		assertEquals(map.getCalDataAxisX(), readMap.getCalDataAxisX());
		assertArrayEquals(map.getAtomicValuePhy()[0], readMap.getAtomicValuePhy()[0]);
		// After the round trip, equalsExt must report no difference at all, not just equal name,
		// axis and first row.
		assertTrue(map.equalsExt(readMap).isEmpty());
	}
}
