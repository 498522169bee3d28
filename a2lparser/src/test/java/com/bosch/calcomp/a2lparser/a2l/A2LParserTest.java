/*
 * Parses the tiny A2L test resource and checks the model it builds field by field. The checks
 * cover module order and counts, labels, functions and groups, physical-to-internal conversions,
 * record layouts, axis descriptions, and the checksum across several encodings. Each test gets a
 * fresh parser from parser, whose log goes to the temporary folder. Most tests go through parsed
 * or parse, which set the file name before calling parse and return the parser or its model. md5
 * recomputes the expected checksum, which covers only the bytes after any byte order mark.
 */
package com.bosch.calcomp.a2lparser.a2l;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes.DataType;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.InternalValueCalculation;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout.RecLayoutParType;
import com.bosch.calmodel.a2ldata.module.util.A2LDataConstants.LabelType;
import com.bosch.calmodel.a2ldata.ref.AbstractReference;

/**
 * Parses the shared tiny A2L (UTF-8 with byte order mark) and reads the model back.
 */
public class A2LParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The resource's URI becomes a File, which works only while the resource is a plain file on
	 * disk; File rejects URIs that are not file URIs, such as entries inside a jar.
	 */
	static File tinyA2l() throws URISyntaxException {
		return new File(A2LParserTest.class.getResource("/tiny.a2l").toURI());
	}

	/**
	 * The log file lies in the temporary folder, so each test writes its own and the
	 * TemporaryFolder rule deletes it afterwards. The pattern writes only the message and a line
	 * break.
	 */
	static A2LParser parser(TemporaryFolder folder) throws Exception {
		return new A2LParser(new Log4JLoggerAdapterImpl(new File(folder.getRoot(), "parser.log").getPath(), "%m%n"));
	}

	private A2LParser parsed(File file) throws Exception {
		A2LParser parser = parser(this.folder);
		parser.setFileName(file.getPath());
		parser.parse();
		return parser;
	}

	private A2LFileInfo parse(File file) throws Exception {
		return parsed(file).getA2LFileInfo();
	}

	/**
	 * The digest is written as upper-case hex, two digits per byte, so the sixteen MD5 bytes give
	 * 32 characters. A byte of -1 prints as FF because the formatter treats a negative byte as
	 * unsigned.
	 */
	private static String md5(byte[] bytes) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	/**
	 * Joins the reference names with single spaces so a list can be compared as one string. An
	 * empty list gives an empty string, and an element that is not an AbstractReference throws
	 * ClassCastException.
	 */
	private static String names(List<?> references) {
		StringBuilder names = new StringBuilder();
		for (Object reference : references) {
			names.append(((AbstractReference) reference).getName()).append(' ');
		}
		return names.toString().trim();
	}

	/** Job 1: the model holds what the file says. */
	@Test
	public void readsTheTinyA2lBackThroughTheModel() throws Exception {
		File file = tinyA2l();
		A2LParser parser = parsed(file);
		A2LFileInfo info = parser.getA2LFileInfo();

		byte[] bytes = Files.readAllBytes(file.toPath());
		// The expected checksum is the MD5 of the bytes after the three-byte UTF-8 byte order
		// mark, so the mark must not count.
		assertEquals(md5(Arrays.copyOfRange(bytes, 3, bytes.length)), info.getA2lFileCheckSum());
		// Comparing the key order, not only the key set, requires the module map to keep M1 before
		// M2.
		assertEquals(Arrays.asList("M1", "M2"), Arrays.asList(info.getModuleMap().keySet().toArray()));

		Module m1 = info.getFirstModule();
		assertEquals("M1", m1.getName());
		assertEquals("TINYCPU", m1.getModuleParameters().getCpuType());
		// A module with no CPU type must report null, not an empty string.
		assertNull(info.getModuleMap().get("M2").getModuleParameters().getCpuType());
		assertEquals(7, info.getNoOfCharacteristics("M1"));
		assertEquals(1, info.getNoOfAxisPts("M1"));
		assertEquals(3, info.getNoOfMeasurements("M1"));
		assertEquals(2, info.getNoOfFunctions("M1"));
		assertEquals(2, info.getNoOfGroups("M1"));
		assertEquals(2, info.getNoOfSysConsts("M1"));
		assertEquals(4, info.getNoOfRecordLayouts("M1"));
		// There are three system constants across the file against M1's two, so the all-modules
		// views also gather from M2. SY_C's value is compared as the text 2.
		assertEquals(3, info.getAllSystemCons().size());
		assertEquals("2", info.getAllModulesSystemCons().get("SY_C").getValue());
		assertEquals(7 + 1 + 1, info.getAllModulesLabels().size());

		Characteristic value = m1.getCharacteristicsMap().get("C_VAL");
		assertEquals("VALUE", value.getType());
		assertEquals("MSB_FIRST", value.getByteOrder());
		assertEquals(2, value.getEcuAddressExtension());
		assertTrue(value.isInCalMemory());
		assertEquals("F_ONE", value.getDefFunction().getName());
		assertEquals("1.0.0", value.getDefFunction().getFunctionVersion());
		assertNull(value.getDependentCharacteristic());
		assertNull(value.getMatrixDim());
		Characteristic dependent = m1.getCharacteristicsMap().get("C_DEP");
		// C_DEP differs from C_VAL in both flags. It also carries its formula and the two
		// characteristics it depends on, in the order they are listed.
		assertFalse(dependent.isInCalMemory());
		assertNull(dependent.getDefFunction());
		assertEquals("X1+X2", dependent.getDependentCharacteristic().getFormula());
		assertArrayEquals(new String[] { "C_VAL", "C_BLK" },
				dependent.getDependentCharacteristic().getCharacteristicName());
		assertTrue(m1.getCharacteristicsMap().get("C_BLK") instanceof CharacteristicValueBlock);
		assertEquals("2 3 1", m1.getCharacteristicsMap().get("C_BLK").getMatrixDim().toString());
		assertTrue(m1.getCharacteristicsMap().get("C_ASC") instanceof CharacteristicAscii);
		assertEquals("CUBOID", m1.getCharacteristicsMap().get("C_CUB").getType());
		assertEquals("AXIS_PTS", m1.getAxisPtsMap().get("A_AX").getType());

		Measurement flag = m1.getMeasurementsMap().get("B_FLG");
		assertEquals("flag", flag.getLongIdentifier());
		assertEquals("UBYTE", flag.getDataType());
		assertEquals("CM_IDENT", flag.getConversion());
		assertEquals("0x01", flag.getBitMask());
		assertEquals(0, flag.getArraySize());
		Measurement array = m1.getMeasurementsMap().get("T_ARR");
		assertEquals(4, array.getArraySize());
		assertEquals(Measurement.ROW_DIR, array.getLayout());
		assertEquals("%6.0", m1.getMeasurementsMap().get("N_ENG").getFormat());

		Function function = m1.getFunctionsMap().get("F_ONE");
		assertEquals("N_ENG", names(function.getInMeasurementList()));
		assertEquals("B_FLG", names(function.getOutMeasurementList()));
		assertEquals("T_ARR", names(function.getLocMeasurementList()));
		assertEquals("C_VAL C_CUR A_AX", names(function.getDefCharacteristicList()));
		assertEquals("C_MAP", names(function.getRefCharacteristicList()));
		// A function with no entries of a kind returns an empty list, not null.
		assertTrue(m1.getFunctionsMap().get("F_EMPTY").getInMeasurementList().isEmpty());

		Group root = info.getAllModulesGroups().get("_Workpackages");
		assertTrue(root.isRoot());
		assertEquals(Arrays.asList("WP_A"), root.getLabelList(LabelType.SUB_GROUP));
		// Groups behave differently from functions: a label type the group lacks gives null, not
		// an empty list.
		assertNull(root.getLabelList(LabelType.REF_CHARACTERISTIC));
		Group workPackage = m1.getGroupsMap().get("WP_A");
		assertFalse(workPackage.isRoot());
		assertEquals(Arrays.asList("C_VAL", "C_CUR"), workPackage.getLabelList(LabelType.REF_CHARACTERISTIC));
		assertTrue(info.getModuleMap().get("M2").getGroupsMap().get("G2").isRoot());

		// An empty message buffer means the tiny file raised no warning and no error.
		assertEquals("", parser.getMessageBuffer().toString());
	}

	/** COMPU_METHODs: conversion from physical to internal values for every conversion type. */
	@Test
	public void convertsPhysicalToInternalValues() throws Exception {
		A2LFileInfo info = parse(tinyA2l());
		Module m1 = info.getFirstModule();

		// CM_IDENT passes 12.5 through unchanged; a delta of 0 demands exact equality.
		assertEquals(12.5, toInt(m1.getCompuMethodsMap().get("CM_IDENT"), 12.5, null), 0);
		// RAT_FUNC runs from physical to internal: 4 * p
		assertEquals(4000, toInt(m1.getCompuMethodsMap().get("CM_RPM"), 1000, null), 0);
		// LINEAR: p = 0.5 * i - 40
		assertEquals(100, toInt(m1.getCompuMethodsMap().get("CM_TEMP"), 10, null), 0);
		assertEquals("°C", m1.getCompuMethodsMap().get("CM_TEMP").getUnit());
		// TAB_INTP: interpolated between the pairs, the end pairs outside the table
		CompuMethod percent = m1.getCompuMethodsMap().get("CM_PCT");
		// Interpolation is done in floating point, hence the small delta for 75. The value 120
		// must give the last table value exactly.
		assertEquals(150, toInt(percent, 75, null), 1e-9);
		assertEquals(200, toInt(percent, 120, null), 0);
		// TAB_VERB: the text gives the internal value
		CompuMethod onOff = m1.getCompuMethodsMap().get("CM_ONOFF");
		assertTrue(onOff.isTextConversion());
		assertEquals(1, toInt(onOff, 0, "ON"), 0);
		// A text that is not in the table gives NaN rather than an exception.
		assertTrue(Double.isNaN(toInt(onOff, 0, "MAYBE")));
		CompuMethod level = info.getModuleMap().get("M2").getCompuMethodsMap().get("CM_LVL");
		assertEquals(10, toInt(level, 0, "HIGH"), 0);
		assertFalse(percent.isTextConversion());
		// A FORM conversion must throw UnsupportedOperationException when asked to convert;
		// reaching fail means it returned a value instead.
		try {
			toInt(m1.getCompuMethodsMap().get("CM_FORM"), 1, null);
			fail("FORM is not evaluated");
		} catch (UnsupportedOperationException e) {
			// expected
		}
		// NO_COMPU_METHOD is the identity without unit
		CompuMethod none = m1.getCharacteristicsMap().get("C_ASC").getCompuMethodRef();
		// An empty unit and 7 mapping to 7 show the identity conversion that a characteristic gets
		// when it names no conversion.
		assertEquals("", none.getUnit());
		assertEquals(7, toInt(none, 7, null), 0);
		// assertSame requires the characteristic to point at the very object held in the module's
		// map, not at an equal copy.
		assertSame(m1.getCompuMethodsMap().get("CM_RPM"), m1.getCharacteristicsMap().get("C_VAL").getCompuMethodRef());
	}

	/**
	 * Wraps the number and the text into one value with calculateInternalValueByMatchingType, then
	 * applies the conversion's toInt. Numeric cases pass null text; verbal cases pass the text to
	 * look up.
	 */
	private static double toInt(CompuMethod compuMethod, double value, String text) {
		return compuMethod.getConversion()
				.toInt(InternalValueCalculation.calculateInternalValueByMatchingType(value, text));
	}

	/** RECORD_LAYOUT entries and their data types, as the characteristics reach them. */
	@Test
	public void readsRecordLayouts() throws Exception {
		A2LFileInfo info = parse(tinyA2l());
		Module m1 = info.getFirstModule();

		RecordLayout map = m1.getCharacteristicsMap().get("C_MAP").getRecordLayoutRef();
		assertEquals("RL_MAP", map.getName());
		assertEquals(DataType.SLONG, map.getParameter(RecLayoutParType.FNC_VALUES).getA2LDataType());
		assertEquals(5, map.getParameter(RecLayoutParType.FNC_VALUES).getPosition());
		assertEquals("ROW_DIR", map.getParameter(RecLayoutParType.FNC_VALUES).getIndexMode());
		assertEquals(DataType.UWORD, map.getParameter(RecLayoutParType.AXIS_PTS_X).getA2LDataType());
		assertEquals(DataType.SWORD, map.getParameter(RecLayoutParType.AXIS_PTS_Y).getA2LDataType());
		assertEquals("INDEX_INCR", map.getParameter(RecLayoutParType.AXIS_PTS_Y).getIndexMode());
		assertEquals(DataType.UBYTE, map.getParameter(RecLayoutParType.NO_AXIS_PTS_Y).getA2LDataType());
		// An entry written without an index mode reports null, unlike FNC_VALUES and AXIS_PTS_Y.
		assertNull(map.getParameter(RecLayoutParType.NO_AXIS_PTS_Y).getIndexMode());
		assertEquals(3, map.getFixNoAxisPtsX());
		// A parameter type missing from the layout gives null from getParameter.
		assertNull(map.getParameter(RecLayoutParType.AXIS_PTS_Z));
		assertEquals(DataType.FLOAT32_IEEE, m1.getAxisPtsMap().get("A_AX").getRecordLayoutRef()
				.getParameter(RecLayoutParType.AXIS_PTS_X).getA2LDataType());
		assertEquals(DataType.FLOAT64_IEEE, info.getModuleMap().get("M2").getCharacteristicsMap().get("K_LVL")
				.getRecordLayoutRef().getParameter(RecLayoutParType.FNC_VALUES).getA2LDataType());
	}

	/** AXIS_DESCR: axis types, conversions, axis points references and formats. */
	@Test
	public void readsAxisDescriptions() throws Exception {
		Module m1 = parse(tinyA2l()).getFirstModule();

		AxisDescription curveX = ((CharacteristicCurve) m1.getCharacteristicsMap().get("C_CUR")).getAxisDescriptionX();
		// The X axis of C_CUR is a standard axis with its own conversion and format and no
		// reference to axis points.
		assertEquals(AxisDescription.STD_AXIS, curveX.getAttribute());
		assertEquals("rpm", curveX.getCompuMethodRef().getUnit());
		assertEquals(8, curveX.getMaxAxisPoints());
		assertEquals("%5.0", curveX.getFormat());
		assertNull(curveX.getAxisPtsRef());

		CharacteristicMap map = (CharacteristicMap) m1.getCharacteristicsMap().get("C_MAP");
		// without FORMAT of its own the axis takes the format of its conversion
		assertEquals("%6.0", map.getAxisDescriptionX().getFormat());
		AxisDescription mapY = map.getAxisDescriptionY();
		assertEquals(AxisDescription.COM_AXIS, mapY.getAttribute());
		// A COM_AXIS must refer to the shared axis points object itself, the same instance stored
		// in the module's map.
		assertSame(m1.getAxisPtsMap().get("A_AX"), mapY.getAxisPtsRef());

		List<AxisDescription> cuboidAxes = m1.getCharacteristicsMap().get("C_CUB").getAxisDescriptions();
		assertEquals(3, cuboidAxes.size());
		assertEquals(AxisDescription.FIX_AXIS, cuboidAxes.get(1).getAttribute());
		// FIX_AXIS_PAR 0 1 3: offset 0, shift 1, three points; FIX_AXIS_PAR_LIST: the listed points
		assertArrayEquals(new double[] { 0, 2, 4 }, cuboidAxes.get(0).getFixAxisPoints(), 0);
		assertArrayEquals(new double[] { 1, 4 }, cuboidAxes.get(1).getFixAxisPoints(), 0);
		// RES_AXIS, the fifth axis type
		assertEquals(5, cuboidAxes.get(2).getAttribute());
	}

	/** The same A2L in UTF-16 (both byte orders), UTF-8 without byte order mark and ISO-8859-1. */
	@Test
	public void readsEveryEncodingAndChecksTheBytesAfterTheByteOrderMark() throws Exception {
		// Skipping the three-byte UTF-8 mark leaves the bare text, which is then re-encoded below
		// in each other form.
		byte[] utf8WithBom = Files.readAllBytes(tinyA2l().toPath());
		String text = new String(utf8WithBom, 3, utf8WithBom.length - 3, StandardCharsets.UTF_8);
		// The original file's checksum must equal that of the UTF-8 copy without a mark, which
		// proves the mark is left out of the checksum.
		String checkSum = parse(tinyA2l()).getA2lFileCheckSum();

		File utf8 = write("utf8.a2l", text.getBytes(StandardCharsets.UTF_8));
		assertEquals(checkSum, parse(utf8).getA2lFileCheckSum());

		// The marks FF FE and FE FF announce UTF-16 in little-endian and big-endian order; the
		// ISO-8859-1 bytes get no mark.
		byte[] utf16le = concat(new byte[] { (byte) 0xFF, (byte) 0xFE }, text.getBytes(StandardCharsets.UTF_16LE));
		byte[] utf16be = concat(new byte[] { (byte) 0xFE, (byte) 0xFF }, text.getBytes(StandardCharsets.UTF_16BE));
		byte[] latin1 = text.getBytes(StandardCharsets.ISO_8859_1);
		// Each variant overwrites the same file name. The degree sign in the unit checks that
		// non-ASCII text was decoded with the right charset.
		for (byte[] bytes : Arrays.asList(utf16le, utf16be, latin1)) {
			A2LFileInfo info = parse(write("other.a2l", bytes));
			assertEquals("°C", info.getFirstModule().getCompuMethodsMap().get("CM_TEMP").getUnit());
			assertEquals(7, info.getNoOfCharacteristics("M1"));
			// Identity comparison picks out the Latin-1 bytes, which have no mark to skip; for
			// both UTF-16 forms the two mark bytes are left out of the hash.
			int bom = bytes == latin1 ? 0 : 2;
			assertEquals(md5(Arrays.copyOfRange(bytes, bom, bytes.length)), info.getA2lFileCheckSum());
		}
	}

	private File write(String name, byte[] bytes) throws Exception {
		File file = new File(this.folder.getRoot(), name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	/**
	 * Returns a new array holding first and then second; copyOf pads the end with zeros, which
	 * arraycopy then overwrites.
	 */
	private static byte[] concat(byte[] first, byte[] second) {
		byte[] bytes = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, bytes, first.length, second.length);
		return bytes;
	}
}
