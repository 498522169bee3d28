/*
 * Checks A2LUtil lookups in both directions: data type and size texts against their codes,
 * characteristic types against their codes, and DCM keywords against characteristic types. It also
 * checks the byte size, maximum value, signed and float queries. The last test requires each
 * unknown text or code to throw CalFileReaderException, with the message where the test fixes it.
 */
package com.bosch.calcomp.calutil.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class A2LUtilTest {

	/**
	 * Job: data type, size and characteristic type texts to codes and back.
	 */
	@Test
	public void translatesDataTypesSizesAndCharacteristicTypes() {
		// The record layout and parameter names serve the error text, as
		// unknownValuesThrowCalFileReaderException shows.
		assertEquals(A2LUtil.UWORD, A2LUtil.getDataType("RL_WORD", "FNC_VALUES", "UWORD"));
		assertEquals("SLONG", A2LUtil.getDataType(A2LUtil.SLONG));
		assertEquals(A2LUtil.LONG, A2LUtil.getDataSize("LONG"));
		assertEquals(4, A2LUtil.getSize("FLOAT32_IEEE"));
		// The ULONG maximum is 2^32 - 1, so it needs a long.
		assertEquals(4294967295L, A2LUtil.getMaxValue("ULONG"));
		assertTrue(A2LUtil.isSigned(A2LUtil.SWORD));
		assertTrue(A2LUtil.isFloat(A2LUtil.FLOAT64_IEEE));

		assertEquals(A2LUtil.VAL_BLK, A2LUtil.getCharacteristicType("VAL_BLK"));
		assertEquals("MAP", A2LUtil.getCharacteristicType(A2LUtil.MAP));
		// The DCM keyword KENNFELD maps to the MAP code. The reverse lookup below, with its name
		// as spelled, turns BOOLEAN into FESTWERT.
		assertEquals(A2LUtil.MAP, A2LUtil.getDcmCharacteristicType("KENNFELD"));
		assertEquals("FESTWERT", A2LUtil.getDcmChrarcteristicType(A2LUtil.BOOLEAN));
	}

	/**
	 * Size names are found through the fallback, and group/fixed characteristic codes fold into
	 * the plain text.
	 */
	@Test
	public void sizeNamesAndCharacteristicVariantsResolve() {
		// "WORD" is a size name, not a data type, and resolves through the fallback to 2 bytes.
		assertEquals(2, A2LUtil.getSize("WORD"));
		assertEquals(1, A2LUtil.getSize(A2LUtil.BYTE));
		assertEquals("CURVE", A2LUtil.getCharacteristicType(A2LUtil.GROUP_CURVE));
		assertEquals("MAP", A2LUtil.getCharacteristicType(A2LUtil.FIXED_MAP));
	}

	/**
	 * A_INT64 and A_UINT64 are both eight bytes; only A_INT64 is signed.
	 */
	@Test
	public void sixtyFourBitTypes() {
		assertEquals(8, A2LUtil.getSize("A_INT64"));
		assertEquals(8, A2LUtil.getSize("A_UINT64"));
		assertTrue(A2LUtil.isSigned(A2LUtil.INT64));
		assertFalse(A2LUtil.isSigned(A2LUtil.UINT64));
	}

	@Test
	public void unknownValuesThrowCalFileReaderException() {
		// getSize(String) reports the exception of its fallback lookup
		CalFileReaderException sizeError = assertThrows(CalFileReaderException.class,
				() -> A2LUtil.getSize("QWORD"));
		// The message comes from the getDataSize fallback, not from getSize itself.
		assertEquals("wrong datatype in getDataSize", sizeError.getMessage());
		CalFileReaderException typeError = assertThrows(CalFileReaderException.class,
				() -> A2LUtil.getDataType("RL_X", "AXIS_PTS_X", "BYTE"));
		assertTrue(typeError.getMessage().contains("\"AXIS_PTS_X\" in RECORD_LAYOUT \"RL_X\""));
		// A null text must raise this exception type exactly, not another one.
		assertThrows(CalFileReaderException.class, () -> A2LUtil.getCharacteristicType((String) null));
		assertThrows(CalFileReaderException.class, () -> A2LUtil.getCharacteristicType(A2LUtil.UNDEFINED));
		assertThrows(CalFileReaderException.class, () -> A2LUtil.getDcmCharacteristicType("FESTWERTE"));
		// Float types have no entry in the maximum value lookup, and isSigned rejects float codes
		// as well.
		assertThrows(CalFileReaderException.class, () -> A2LUtil.getMaxValue("FLOAT32_IEEE"));
		assertThrows(CalFileReaderException.class, () -> A2LUtil.isSigned(A2LUtil.FLOAT32_IEEE));
	}
}
