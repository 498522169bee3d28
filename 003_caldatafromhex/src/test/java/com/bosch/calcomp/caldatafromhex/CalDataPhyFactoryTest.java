package com.bosch.calcomp.caldatafromhex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.hexparser.exception.HexParserException;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

public class CalDataPhyFactoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** logs nothing */
	static final ILoggerAdapter LOGGER = new ILoggerAdapter() {

		@Override
		public void debug(String message) {
		}

		@Override
		public void info(String message) {
		}

		@Override
		public void warn(String message) {
		}

		@Override
		public void error(String message) {
		}

		@Override
		public void error(String message, Throwable t) {
		}

		@Override
		public void fatal(String message) {
		}

		@Override
		public void fatal(String message, Throwable t) {
		}

		@Override
		public void setLogLevel(int level) {
		}
	};

	private static String resource(String name) throws URISyntaxException {
		return new File(CalDataPhyFactoryTest.class.getResource("/" + name).toURI()).getPath();
	}

	private static double[] values(AtomicValuePhy[] values) {
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i].getDValue();
		}
		return result;
	}

	/**
	 * An A2L with one module, byte order MSB_LAST, a memory segment 0x1000..0x1FFF, the layouts
	 * RL_UBYTE (FNC_VALUES UBYTE COLUMN_DIR) and RL_UBYTE_ROW (ROW_DIR), and the given body.
	 */
	static String a2l(String body) {
		return "ASAP2_VERSION 1 61\n/begin PROJECT P \"\"\n/begin MODULE M \"\"\n"
				+ "/begin MOD_COMMON \"\" BYTE_ORDER MSB_LAST /end MOD_COMMON\n"
				+ "/begin MOD_PAR \"\" /begin MEMORY_SEGMENT Cal \"\" DATA FLASH INTERN 0x1000 0x1000 -1 -1 -1 -1 -1"
				+ " /end MEMORY_SEGMENT /end MOD_PAR\n"
				+ "/begin RECORD_LAYOUT RL_UBYTE FNC_VALUES 1 UBYTE COLUMN_DIR DIRECT /end RECORD_LAYOUT\n"
				+ "/begin RECORD_LAYOUT RL_UBYTE_ROW FNC_VALUES 1 UBYTE ROW_DIR DIRECT /end RECORD_LAYOUT\n" + body
				+ "\n/end MODULE\n/end PROJECT\n";
	}

	/**
	 * @return Intel HEX records (16 bytes each) holding the bytes at the address (below 0x10000)
	 */
	static String hex(int address, int... bytes) {
		StringBuilder text = new StringBuilder();
		for (int start = 0; start < bytes.length; start += 16) {
			int count = Math.min(16, bytes.length - start);
			int recordAddress = address + start;
			int sum = count + (recordAddress >> 8) + (recordAddress & 0xFF);
			text.append(String.format(":%02X%04X00", count, recordAddress));
			for (int i = start; i < start + count; i++) {
				text.append(String.format("%02X", bytes[i] & 0xFF));
				sum += bytes[i] & 0xFF;
			}
			text.append(String.format("%02X\n", -sum & 0xFF));
		}
		return text.append(":00000001FF\n").toString();
	}

	/**
	 * Puts bytes into a memory image at an offset.
	 */
	static void put(int[] memory, int offset, int... bytes) {
		System.arraycopy(bytes, 0, memory, offset, bytes.length);
	}

	private CalDataPhyFactory factory;

	Map<String, CalData> read(String a2lText, String hexText, boolean stopOnError) throws Exception {
		File a2lFile = this.folder.newFile();
		File hexFile = this.folder.newFile();
		Files.write(a2lFile.toPath(), a2lText.getBytes(StandardCharsets.ISO_8859_1));
		Files.write(hexFile.toPath(), hexText.getBytes(StandardCharsets.ISO_8859_1));
		this.factory = new CalDataPhyFactory(LOGGER);
		return this.factory.getCalData(a2lFile.getPath(), hexFile.getPath(), stopOnError);
	}

	private CalDataPhyFactoryException readFails(String a2lText, String hexText) throws Exception {
		try {
			read(a2lText, hexText, true);
		}
		catch (CalDataPhyFactoryException e) {
			return e;
		}
		fail("no CalDataPhyFactoryException");
		return null;
	}

	/** Job 1: the tiny A2L + HEX pair gives the physical values put in. */
	@Test
	public void job1GivesThePhysicalValues() throws Exception {
		CalDataPhyFactory calDataPhyFactory = new CalDataPhyFactory(LOGGER);
		Map<String, CalData> calDataMap = calDataPhyFactory.getCalData(resource("job1.a2l"), resource("job1.hex"),
				false);
		assertEquals(calDataPhyFactory.getWarningsMap().toString(), 0, calDataPhyFactory.getWarningsMap().size());
		assertEquals("[V_RAT, B_BLK, T_TXT, C_CRV, M_MAP, C_COM, A_AX, V_BE, B_BE]",
				calDataMap.keySet().toString());
		assertEquals("value, RAT_FUNC", calDataMap.get("V_RAT").getLongName());

		CalDataPhyValue value = (CalDataPhyValue) calDataMap.get("V_RAT").getCalDataPhy();
		assertEquals("V_RAT", value.getName());
		assertEquals("VALUE", value.getType());
		assertEquals("rpm", value.getUnit());
		assertEquals(200.5, value.getAtomicValuePhy().getDValue(), 0);

		CalDataPhyValBlk block = (CalDataPhyValBlk) calDataMap.get("B_BLK").getCalDataPhy();
		assertArrayEquals(new double[] { 0, 1, 2.5 }, values(block.getAtomicValuePhy()[0][0]), 0);
		assertEquals(3, block.getNoOfZAxisValues());

		CalDataPhyAscii ascii = (CalDataPhyAscii) calDataMap.get("T_TXT").getCalDataPhy();
		assertEquals(6, ascii.getNoOfCharacter());
		assertEquals("hello", ascii.getSimpleDisplayValue().replace("\u0000", ""));
		assertTrue(ascii.isText());

		CalDataPhyCurve curve = (CalDataPhyCurve) calDataMap.get("C_CRV").getCalDataPhy();
		assertEquals("Nm", curve.getUnit());
		assertArrayEquals(new double[] { 0, 10, -20 }, values(curve.getAtomicValuePhy()), 0);
		assertArrayEquals(new double[] { 0, 50, 100.5 }, values(curve.getCalDataAxisX().getAtomicValuePhy()), 0);
		assertEquals("rpm", curve.getXAxisUnit());
		assertEquals(1, curve.getCalDataAxisX().getAxisType());

		CalDataPhyMap map = (CalDataPhyMap) calDataMap.get("M_MAP").getCalDataPhy();
		assertArrayEquals(new double[] { 10, 20, 30 }, values(map.getCalDataAxisX().getAtomicValuePhy()), 0);
		assertArrayEquals(new double[] { 1, 2 }, values(map.getCalDataAxisY().getAtomicValuePhy()), 0);
		// COLUMN_DIR: y runs fastest in memory; the model holds rows along Y
		assertArrayEquals(new double[] { 0, 2, 4 }, values(map.getAtomicValuePhy()[0]), 1e-12);
		assertArrayEquals(new double[] { 1, 3, 5 }, values(map.getAtomicValuePhy()[1]), 1e-12);

		CalDataPhyAxisPts axisPts = (CalDataPhyAxisPts) calDataMap.get("A_AX").getCalDataPhy();
		assertArrayEquals(new double[] { 1.5, 2.5, 3.5 }, values(axisPts.getAtomicValuePhy()), 0);

		CalDataPhyCurve comCurve = (CalDataPhyCurve) calDataMap.get("C_COM").getCalDataPhy();
		assertTrue(comCurve.isText());
		assertEquals("OFF", comCurve.getAtomicValuePhy()[0].getSValue());
		assertEquals("ON", comCurve.getAtomicValuePhy()[1].getSValue());
		CalDataAxis comAxis = comCurve.getCalDataAxisX();
		assertEquals(3, comAxis.getAxisType());
		assertEquals("A_AX", comAxis.getAxisPtsRef());
		assertArrayEquals(new double[] { 1.5, 2.5, 3.5 }, values(comAxis.getAtomicValuePhy()), 0);

		CalDataPhyValue msbFirst = (CalDataPhyValue) calDataMap.get("V_BE").getCalDataPhy();
		assertEquals(113.4, msbFirst.getAtomicValuePhy().getDValue(), 0);
		CalDataPhyValBlk msbFirstBlock = (CalDataPhyValBlk) calDataMap.get("B_BE").getCalDataPhy();
		assertArrayEquals(new double[] { -2, 300 }, values(msbFirstBlock.getAtomicValuePhy()[0][0]), 0);
	}

	/** Job 2: a bad HEX checksum, an address outside the HEX image, an unhandled record layout. */
	@Test
	public void job2ErrorPaths() throws Exception {
		String value = "/begin CHARACTERISTIC V \"\" VALUE 0x1000 RL_UBYTE 0 NO_COMPU_METHOD 0 255 /end CHARACTERISTIC";
		try {
			// checksum E8 of the data record replaced by 00
			read(a2l(value), hex(0x1000, 7).replaceFirst("E8\n", "00\n"), false);
			fail("bad checksum accepted");
		}
		catch (HexParserException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("line 1: wrong checksum"));
		}

		CalDataPhyFactoryException e = readFails(a2l(value), hex(0x1001, 7));
		assertEquals(CalDataPhyFactoryException.NOT_IN_DATA_SEGMENT, e.getErrorCode());
		// stopOnError false: the label is left out and its error is a warning
		assertTrue(read(a2l(value), hex(0x1001, 7), false).isEmpty());
		assertEquals("{V=[V: 0x1000 to 0x1000 is not in the HEX file (error -3301)]}",
				this.factory.getWarningsMap().toString());

		String alternate = "/begin RECORD_LAYOUT RL_ALT FNC_VALUES 1 UBYTE ALTERNATE_WITH_X DIRECT /end RECORD_LAYOUT\n"
				+ value.replace("RL_UBYTE", "RL_ALT");
		e = readFails(a2l(alternate), hex(0x1000, 7));
		assertEquals(CalDataPhyFactoryException.ALTERNATE_WITH_X_INDEXMODE_NOTSUPPORTED, e.getErrorCode());
	}

	/** Conversions: COMPU_TAB with and without interpolation, COMPU_VTAB_RANGE, unusable methods. */
	@Test
	public void conversions() throws Exception {
		String body = "/begin COMPU_METHOD CM_TAB \"\" TAB_INTP \"%6.2\" \"K\" COMPU_TAB_REF T_TAB /end COMPU_METHOD\n"
				+ "/begin COMPU_TAB T_TAB \"\" TAB_INTP 2 0 100 10 200 /end COMPU_TAB\n"
				+ "/begin COMPU_METHOD CM_NOI \"\" TAB_NOINTP \"%6.2\" \"K\" COMPU_TAB_REF T_NOI /end COMPU_METHOD\n"
				+ "/begin COMPU_TAB T_NOI \"\" TAB_NOINTP 2 0 100 10 200 /end COMPU_TAB\n"
				+ "/begin COMPU_METHOD CM_RNG \"\" TAB_VERB \"%6.2\" \"\" COMPU_TAB_REF T_RNG /end COMPU_METHOD\n"
				+ "/begin COMPU_VTAB_RANGE T_RNG \"\" 2 0 9 \"LOW\" 10 19 \"HIGH\" DEFAULT_VALUE \"OUT\""
				+ " /end COMPU_VTAB_RANGE\n"
				+ "/begin COMPU_METHOD CM_QUAD \"\" RAT_FUNC \"%6.2\" \"\" COEFFS 1 0 0 0 0 1 /end COMPU_METHOD\n"
				+ "/begin COMPU_METHOD CM_FORM \"\" FORM \"%6.2\" \"\" /begin FORMULA \"X1*2\" /end FORMULA"
				+ " /end COMPU_METHOD\n";
		String[][] labels = { { "B_TAB", "CM_TAB" }, { "B_NOI", "CM_NOI" }, { "B_RNG", "CM_RNG" },
				{ "B_QUAD", "CM_QUAD" }, { "B_FORM", "CM_FORM" }, { "B_MISS", "CM_MISSING" } };
		for (String[] label : labels) {
			body += "/begin CHARACTERISTIC " + label[0] + " \"\" VAL_BLK 0x1000 RL_UBYTE 0 " + label[1]
					+ " 0 300 NUMBER 4 /end CHARACTERISTIC\n";
		}
		Map<String, CalData> calDataMap = read(a2l(body), hex(0x1000, 0, 4, 10, 20), false);

		// TAB_INTP interpolates, and keeps the end value outside the table
		assertArrayEquals(new double[] { 100, 140, 200, 200 },
				values(((CalDataPhyValBlk) calDataMap.get("B_TAB").getCalDataPhy()).getAtomicValuePhy()[0][0]), 0);
		// TAB_NOINTP takes the nearer entry
		assertArrayEquals(new double[] { 100, 100, 200, 200 },
				values(((CalDataPhyValBlk) calDataMap.get("B_NOI").getCalDataPhy()).getAtomicValuePhy()[0][0]), 0);
		CalDataPhyValBlk range = (CalDataPhyValBlk) calDataMap.get("B_RNG").getCalDataPhy();
		assertTrue(range.isText());
		String[] texts = new String[4];
		for (int i = 0; i < 4; i++) {
			texts[i] = range.getAtomicValuePhy()[0][0][i].getSValue();
		}
		assertArrayEquals(new String[] { "LOW", "LOW", "HIGH", "OUT" }, texts);

		Map<String, List<String>> warnings = this.factory.getWarningsMap();
		assertEquals("[B_QUAD, B_FORM, B_MISS]", warnings.keySet().toString());
		assertTrue(warnings.get("B_QUAD").get(0).endsWith("cannot be inverted (error -3999)"));
		assertTrue(warnings.get("B_FORM").get(0).endsWith("conversion type FORM of CM_FORM not handled (error -3999)"));
		assertEquals("B_MISS: COMPU_METHOD CM_MISSING missing (error -3201)", warnings.get("B_MISS").get(0));
	}

	/** Layouts: index modes and orders, alignment, skipped entries, data types. */
	@Test
	public void layouts() throws Exception {
		String body = "/begin RECORD_LAYOUT RL_MAP NO_AXIS_PTS_X 1 UBYTE NO_AXIS_PTS_Y 2 UBYTE"
				+ " AXIS_PTS_X 3 UBYTE INDEX_DECR DIRECT AXIS_PTS_Y 4 UBYTE INDEX_INCR DIRECT"
				+ " FNC_VALUES 5 UBYTE ROW_DIR DIRECT /end RECORD_LAYOUT\n"
				+ "/begin RECORD_LAYOUT RL_F64 IDENTIFICATION 1 UWORD FNC_VALUES 2 FLOAT64_IEEE COLUMN_DIR DIRECT"
				+ " /end RECORD_LAYOUT\n"
				+ "/begin RECORD_LAYOUT RL_SB FNC_VALUES 1 SBYTE COLUMN_DIR DIRECT /end RECORD_LAYOUT\n"
				+ "/begin RECORD_LAYOUT RL_U64 FNC_VALUES 1 A_UINT64 COLUMN_DIR DIRECT /end RECORD_LAYOUT\n"
				+ "/begin CHARACTERISTIC M_ROW \"\" MAP 0x1000 RL_MAP 0 NO_COMPU_METHOD 0 255\n"
				+ " /begin AXIS_DESCR STD_AXIS NO_INPUT_QUANTITY NO_COMPU_METHOD 2 0 255 /end AXIS_DESCR\n"
				+ " /begin AXIS_DESCR STD_AXIS NO_INPUT_QUANTITY NO_COMPU_METHOD 2 0 255 /end AXIS_DESCR\n"
				+ "/end CHARACTERISTIC\n"
				+ "/begin CHARACTERISTIC V_F64 \"\" VALUE 0x1010 RL_F64 0 NO_COMPU_METHOD -1 1 /end CHARACTERISTIC\n"
				+ "/begin CHARACTERISTIC V_SB \"\" VALUE 0x1020 RL_SB 0 NO_COMPU_METHOD -128 127 /end CHARACTERISTIC\n"
				+ "/begin CHARACTERISTIC V_U64 \"\" VALUE 0x1028 RL_U64 0 NO_COMPU_METHOD 0 1e20 /end CHARACTERISTIC\n"
				+ "/begin CHARACTERISTIC B_COL \"\" VAL_BLK 0x1030 RL_UBYTE 0 NO_COMPU_METHOD 0 255 MATRIX_DIM 3 2 1"
				+ " /end CHARACTERISTIC\n"
				+ "/begin CHARACTERISTIC B_ROW \"\" VAL_BLK 0x1030 RL_UBYTE_ROW 0 NO_COMPU_METHOD 0 255"
				+ " MATRIX_DIM 3 2 1 /end CHARACTERISTIC\n"
				+ "/begin CHARACTERISTIC C_FIXED \"\" CURVE 0x1030 RL_UBYTE 0 NO_COMPU_METHOD 0 255\n"
				+ " /begin AXIS_DESCR FIX_AXIS NO_INPUT_QUANTITY NO_COMPU_METHOD 3 0 255 FIX_AXIS_PAR_DIST 10 5 3"
				+ " /end AXIS_DESCR\n/end CHARACTERISTIC\n";
		int[] memory = new int[0x40];
		// 2 x 2 points, X stored decreasing, values row by row
		put(memory, 0x00, 2, 2, 20, 10, 1, 2, 1, 2, 3, 4);
		// identification, 2 bytes padding, -0.25 as FLOAT64 (little endian)
		put(memory, 0x10, 0x11, 0x22, 0xEE, 0xEE, 0, 0, 0, 0, 0, 0, 0xD0, 0xBF);
		put(memory, 0x20, 0xFE);
		put(memory, 0x28, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF);
		put(memory, 0x30, 1, 2, 3, 4, 5, 6);
		Map<String, CalData> calDataMap = read(a2l(body), hex(0x1000, memory), true);
		assertTrue(this.factory.getWarningsMap().isEmpty());

		CalDataPhyMap map = (CalDataPhyMap) calDataMap.get("M_ROW").getCalDataPhy();
		assertArrayEquals(new double[] { 10, 20 }, values(map.getCalDataAxisX().getAtomicValuePhy()), 0);
		assertArrayEquals(new double[] { 1, 2 }, values(map.getAtomicValuePhy()[0]), 0);
		assertArrayEquals(new double[] { 3, 4 }, values(map.getAtomicValuePhy()[1]), 0);
		assertEquals(-0.25, ((CalDataPhyValue) calDataMap.get("V_F64").getCalDataPhy()).getAtomicValuePhy().getDValue(),
				0);
		assertEquals(-2, ((CalDataPhyValue) calDataMap.get("V_SB").getCalDataPhy()).getAtomicValuePhy().getDValue(), 0);
		assertEquals(18446744073709551615.0,
				((CalDataPhyValue) calDataMap.get("V_U64").getCalDataPhy()).getAtomicValuePhy().getDValue(), 0);
		// [1][y][x]; COLUMN_DIR: y runs fastest in memory, ROW_DIR: x
		AtomicValuePhy[][] column = ((CalDataPhyValBlk) calDataMap.get("B_COL").getCalDataPhy()).getAtomicValuePhy()[0];
		assertArrayEquals(new double[] { 1, 3, 5 }, values(column[0]), 0);
		assertArrayEquals(new double[] { 2, 4, 6 }, values(column[1]), 0);
		AtomicValuePhy[][] row = ((CalDataPhyValBlk) calDataMap.get("B_ROW").getCalDataPhy()).getAtomicValuePhy()[0];
		assertArrayEquals(new double[] { 1, 2, 3 }, values(row[0]), 0);
		assertArrayEquals(new double[] { 4, 5, 6 }, values(row[1]), 0);
		// fix axis: offset 10, distance 5, 3 points; only the values are stored
		CalDataPhyCurve fixed = (CalDataPhyCurve) calDataMap.get("C_FIXED").getCalDataPhy();
		assertArrayEquals(new double[] { 10, 15, 20 }, values(fixed.getCalDataAxisX().getAtomicValuePhy()), 0);
		assertArrayEquals(new double[] { 1, 2, 3 }, values(fixed.getAtomicValuePhy()), 0);
	}

	/** BIT_MASK, ALIGNMENT_* of MOD_COMMON and of a RECORD_LAYOUT, RESERVED. */
	@Test
	public void bitMaskAlignmentReserved() throws Exception {
		String curve = " 0 NO_COMPU_METHOD 0 255\n /begin AXIS_DESCR STD_AXIS NO_INPUT_QUANTITY NO_COMPU_METHOD 2 0 255"
				+ " /end AXIS_DESCR\n/end CHARACTERISTIC\n";
		String words = " NO_AXIS_PTS_X 1 UBYTE AXIS_PTS_X 2 UWORD INDEX_INCR DIRECT FNC_VALUES 3 UWORD COLUMN_DIR DIRECT";
		String body = "/begin RECORD_LAYOUT RL_W" + words + " /end RECORD_LAYOUT\n"
				+ "/begin RECORD_LAYOUT RL_W2" + words + " ALIGNMENT_WORD 2 /end RECORD_LAYOUT\n"
				+ "/begin RECORD_LAYOUT RL_RES NO_AXIS_PTS_X 1 UBYTE RESERVED 2 BYTE AXIS_PTS_X 3 UBYTE INDEX_INCR DIRECT"
				+ " FNC_VALUES 4 UBYTE COLUMN_DIR DIRECT /end RECORD_LAYOUT\n"
				+ "/begin CHARACTERISTIC V_MASK \"\" VALUE 0x1000 RL_UBYTE 0 NO_COMPU_METHOD 0 255 BIT_MASK 0x0C"
				+ " /end CHARACTERISTIC\n"
				+ "/begin CHARACTERISTIC C_W1 \"\" CURVE 0x1010 RL_W" + curve
				+ "/begin CHARACTERISTIC C_W2 \"\" CURVE 0x1010 RL_W2" + curve
				+ "/begin CHARACTERISTIC C_RES \"\" CURVE 0x1020 RL_RES" + curve;
		int[] memory = new int[0x26];
		put(memory, 0x00, 0xA5);
		// 2 points; X and values MSB_FIRST at odd addresses (word alignment 1), then a filler byte
		put(memory, 0x10, 2, 0, 10, 0, 20, 0, 1, 0, 2, 0xEE);
		// 2 points, a reserved byte, X, values
		put(memory, 0x20, 2, 0xFF, 5, 6, 7, 8);
		Map<String, CalData> calDataMap = read(
				a2l(body).replace("BYTE_ORDER MSB_LAST", "BYTE_ORDER MSB_FIRST ALIGNMENT_WORD 1"),
				hex(0x1000, memory), true);
		assertTrue(this.factory.getWarningsMap().isEmpty());

		// (0xA5 & 0x0C) >> 2
		assertEquals(1, ((CalDataPhyValue) calDataMap.get("V_MASK").getCalDataPhy()).getAtomicValuePhy().getDValue(), 0);
		// MOD_COMMON ALIGNMENT_WORD 1: the words follow the count byte directly
		CalDataPhyCurve curve1 = (CalDataPhyCurve) calDataMap.get("C_W1").getCalDataPhy();
		assertArrayEquals(new double[] { 10, 20 }, values(curve1.getCalDataAxisX().getAtomicValuePhy()), 0);
		assertArrayEquals(new double[] { 1, 2 }, values(curve1.getAtomicValuePhy()), 0);
		// the layout's ALIGNMENT_WORD 2 overrides it: the words start at 0x1012
		CalDataPhyCurve curve2 = (CalDataPhyCurve) calDataMap.get("C_W2").getCalDataPhy();
		assertArrayEquals(new double[] { 2560, 5120 }, values(curve2.getCalDataAxisX().getAtomicValuePhy()), 0);
		assertArrayEquals(new double[] { 256, 750 }, values(curve2.getAtomicValuePhy()), 0);
		CalDataPhyCurve reserved = (CalDataPhyCurve) calDataMap.get("C_RES").getCalDataPhy();
		assertArrayEquals(new double[] { 5, 6 }, values(reserved.getCalDataAxisX().getAtomicValuePhy()), 0);
		assertArrayEquals(new double[] { 7, 8 }, values(reserved.getAtomicValuePhy()), 0);
	}

	/** Labels the factory cannot read: each error code, collected as warnings. */
	@Test
	public void labelErrors() throws Exception {
		String curveLayout = "/begin RECORD_LAYOUT RL_CURVE NO_AXIS_PTS_X 1 UBYTE AXIS_PTS_X 2 UBYTE INDEX_INCR DIRECT"
				+ " FNC_VALUES 3 UBYTE COLUMN_DIR DIRECT /end RECORD_LAYOUT\n";
		String body = curveLayout
				+ "/begin RECORD_LAYOUT RL_NO_FNC NO_AXIS_PTS_X 1 UBYTE /end RECORD_LAYOUT\n"
				+ "/begin RECORD_LAYOUT RL_PBYTE FNC_VALUES 1 UBYTE COLUMN_DIR PBYTE /end RECORD_LAYOUT\n"
				+ "/begin RECORD_LAYOUT RL_MODE FNC_VALUES 1 UBYTE DIAGONAL DIRECT /end RECORD_LAYOUT\n"
				+ curve("C_ZERO", "0x1000", "STD_AXIS", "") + curve("C_MAX", "0x1010", "STD_AXIS", "")
				+ curve("C_REF", "0x1010", "COM_AXIS", "AXIS_PTS_REF A_MISSING")
				+ curve("C_FIX", "0x1010", "FIX_AXIS", "")
				+ "/begin CHARACTERISTIC V_NO_FNC \"\" VALUE 0x1000 RL_NO_FNC 0 NO_COMPU_METHOD 0 1 /end CHARACTERISTIC\n"
				+ "/begin CHARACTERISTIC V_PBYTE \"\" VALUE 0x1000 RL_PBYTE 0 NO_COMPU_METHOD 0 1 /end CHARACTERISTIC\n"
				+ "/begin CHARACTERISTIC V_MODE \"\" VALUE 0x1000 RL_MODE 0 NO_COMPU_METHOD 0 1 /end CHARACTERISTIC\n"
				+ "/begin CHARACTERISTIC V_SEG \"\" VALUE 0x3000 RL_UBYTE 0 NO_COMPU_METHOD 0 1 /end CHARACTERISTIC\n"
				+ "/begin CHARACTERISTIC X_CUBOID \"\" CUBOID 0x1000 RL_UBYTE 0 NO_COMPU_METHOD 0 1 /end CHARACTERISTIC";
		int[] memory = new int[0x20];
		// C_ZERO: 0 axis points; C_MAX: 5 axis points, more than MAX_AXIS_POINTS 4
		put(memory, 0x10, 5);
		Map<String, CalData> calDataMap = read(a2l(body), hex(0x1000, memory), false);
		assertTrue(calDataMap.isEmpty());

		Map<String, List<String>> warnings = this.factory.getWarningsMap();
		String[][] expected = { { "C_ZERO", "-3101" }, { "C_MAX", "-3104" }, { "C_REF", "-4000" },
				{ "C_FIX", "-3407" }, { "V_NO_FNC", "-3401" }, { "V_PBYTE", "-3409" }, { "V_MODE", "-3405" },
				{ "V_SEG", "-3300" } };
		for (String[] label : expected) {
			assertTrue(warnings.get(label[0]).toString(),
					warnings.get(label[0]).get(0).endsWith("(error " + label[1] + ")"));
		}
		assertEquals("[characteristic type CUBOID not handled]", warnings.get("X_CUBOID").toString());
		assertEquals(expected.length + 1, warnings.size());
	}

	private static String curve(String name, String address, String axisType, String axisKeyword) {
		return "/begin CHARACTERISTIC " + name + " \"\" CURVE " + address + " RL_CURVE 0 NO_COMPU_METHOD 0 255\n"
				+ " /begin AXIS_DESCR " + axisType + " NO_INPUT_QUANTITY NO_COMPU_METHOD 4 0 255 " + axisKeyword
				+ " /end AXIS_DESCR\n/end CHARACTERISTIC\n";
	}

}
