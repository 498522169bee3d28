package com.bosch.calcomp.hexparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

import com.bosch.calcomp.hexparser.exception.HexParserException;

public class HexParserTest {

	private HexImage parse(String text) throws HexParserException, IOException {
		return new HexParser().parse(new StringReader(text), "test.hex");
	}

	@Test
	public void addressRecordsPlaceTheData() throws Exception {
		HexImage image = parse(":0210000064008A\n"
				// extended linear address 0x8000 -> 0x80000000
				+ ":0200000480007A\n"
				+ ":0400100001020304E2\n"
				// extended segment address 0x1000 -> 0x10000
				+ ":020000021000EC\n"
				+ ":01000200AA53\n"
				+ ":00000001FF\n"
				// after the end of file record: not read
				+ ":0120000011CE\n");
		assertArrayEquals(new byte[] { 0x64, 0x00 }, image.getBytes(0x1000, 2));
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, image.getBytes(0x80000010L, 4));
		assertArrayEquals(new byte[] { (byte) 0xAA }, image.getBytes(0x10002, 1));
		// a gap, a range running past the data, and data after the end of file record
		assertFalse(image.contains(0x0FFF, 2));
		assertFalse(image.contains(0x80000012L, 4));
		assertFalse(image.contains(0x2000, 1));
		assertTrue(image.contains(0x80000011L, 3));
	}

	@Test
	public void badRecordsAreRejected() throws Exception {
		String[] bad = { ":0210000064008B", // wrong checksum
				"0210000064008A", // no colon
				":0310000064008A", // byte count does not match
				":02100000640G8A", // not a hex digit
				":0210000664008A".replace("8A", "84"), // unknown record type 6
				":03000004800000" + "79" }; // extended address with 3 bytes
		for (String record : bad) {
			try {
				parse(record + "\n:00000001FF\n");
				fail("accepted " + record);
			}
			catch (HexParserException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("HEX file test.hex, line 1: "));
			}
		}
	}

}
