/*
 * Holds the numeric codes and keyword texts of one calibration description format and converts
 * between them in both directions. The categories are byte order, data type and size,
 * characteristic kind, record layout parameter, conversion kind, addressing, index order and mode,
 * axis kind, memory segment kind, unit kind, calibration access and refresh code. Each category
 * pairs byte constants with text constants. An overloaded pair of static methods maps byte to text
 * through a switch, and text to byte through an exact equals chain. Byte codes are unique only
 * inside one category, so callers must pick the method for the category a value came from. Any
 * unknown code or text throws CalFileReaderException instead of returning a default.
 */
package com.bosch.calcomp.calutil.tools;

/**
 * Holds no instance state and every member is static. The exception the lookups throw must be
 * unchecked, since no method declares it; getSize(String) is the only method in this class that
 * catches it.
 */
public class A2LUtil {
	/**
	 * One message shared by the three failure paths of the two getCharacteristicType methods, so a
	 * null text, an unknown text and an unknown byte all report the same wording.
	 */
	private static final String WRONG_DATATYPE_IN_GET_CHARACTERISTIC_TYPE = "wrong datatype in getCharacteristicType";

	/**
	 * Zero is not assigned to any code in any category below. Every byte-to-text method in this
	 * class therefore throws for it, while isFloat and isTextConversion(byte) just return false.
	 */
	public static final byte UNDEFINED = 0x00;
	public final static String UNDEFINED_TEXT = "UNDEFINED";

	/**
	 * Byte order codes for the getByteOrder pair. All four texts stay distinct, so MSB_FIRST and
	 * BIG_ENDIAN each come back exactly as written after a round trip.
	 */
	public static final byte MSB_FIRST = 0x01;
	public final static String MSB_FIRST_TEXT = "MSB_FIRST";
	public static final byte MSB_LAST = 0x02;
	public final static String MSB_LAST_TEXT = "MSB_LAST";
	public static final byte LITTLE_ENDIAN = 0x03;
	public final static String LITTLE_ENDIAN_TEXT = "LITTLE_ENDIAN";
	public static final byte BIG_ENDIAN = 0x04;
	public final static String BIG_ENDIAN_TEXT = "BIG_ENDIAN";

	/**
	 * Data type codes 0x01 to 0x0A are the ones getDataType handles. BYTE, WORD and LONG sit apart
	 * at 0x14 to 0x16 and are handled only by getDataSize. getSize accepts both groups, and
	 * isSigned accepts both except the two float codes.
	 */
	public static final byte UBYTE = 0x01;
	public final static String UBYTE_TEXT = "UBYTE";
	public static final byte SBYTE = 0x02;
	public final static String SBYTE_TEXT = "SBYTE";
	public static final byte UWORD = 0x03;
	public final static String UWORD_TEXT = "UWORD";
	public static final byte SWORD = 0x04;
	public final static String SWORD_TEXT = "SWORD";
	public static final byte ULONG = 0x05;
	public final static String ULONG_TEXT = "ULONG";
	public static final byte SLONG = 0x06;
	public final static String SLONG_TEXT = "SLONG";
	public static final byte FLOAT32_IEEE = 0x07;
	public final static String FLOAT32_IEEE_TEXT = "FLOAT32_IEEE";
	public static final byte FLOAT64_IEEE = 0x08;
	public final static String FLOAT64_IEEE_TEXT = "FLOAT64_IEEE";
	/**
	 * The texts of the two 64-bit integer types carry an A_ prefix that their constant names lack.
	 * Text comparisons must use UINT64_TEXT and INT64_TEXT, not the bare names UINT64 or INT64.
	 */
	public static final byte UINT64 = 0x09;
	public final static String UINT64_TEXT = "A_UINT64";
	public static final byte INT64 = 0x0A;
	public final static String INT64_TEXT = "A_INT64";
	public static final byte BYTE = 0x14;
	public final static String BYTE_TEXT = "BYTE";
	public static final byte WORD = 0x15;
	public final static String WORD_TEXT = "WORD";
	public static final byte LONG = 0x16;
	public final static String LONG_TEXT = "LONG";

	/**
	 * Characteristic kind codes. The *_DCM_TEXT strings are the alternative keywords read and
	 * written by the two getDcm... methods. GROUP_CURVE, GROUP_MAP, FIXED_CURVE and FIXED_MAP have
	 * only such a keyword. CUBOID, CUBE4, CUBE5 and BOOLEAN have only a plain text. Code 0x0E is
	 * skipped between CUBE4 and CUBE5.
	 */
	public static final byte VALUE = 0x01;
	public final static String VALUE_TEXT = "VALUE";
	public final static String VALUE_DCM_TEXT = "FESTWERT";
	public static final byte CURVE = 0x02;
	public final static String CURVE_TEXT = "CURVE";
	public final static String CURVE_DCM_TEXT = "KENNLINIE";
	public static final byte MAP = 0x03;
	public final static String MAP_TEXT = "MAP";
	public final static String MAP_DCM_TEXT = "KENNFELD";
	public static final byte CUBOID = 0x04;
	public final static String CUBOID_TEXT = "CUBOID";
	public static final byte VAL_BLK = 0x05;
	public final static String VAL_BLK_TEXT = "VAL_BLK";
	public final static String VAL_BLK_DCM_TEXT = "FESTWERTEBLOCK";
	public static final byte ASCII = 0x06;
	public final static String ASCII_TEXT = "ASCII";
	public final static String ASCII_DCM_TEXT = "TEXTSTRING";
	public static final byte AXIS_PTS = 0x07;
	public final static String AXIS_PTS_TEXT = "AXIS_PTS";
	public final static String AXIS_PTS_DCM_TEXT = "STUETZSTELLENVERTEILUNG";
	public static final byte BOOLEAN = 0x08;
	public final static String BOOLEAN_TEXT = "BOOLEAN";
	public static final byte GROUP_CURVE = 0x09;
	public final static String GROUP_CURVE_DCM_TEXT = "GRUPPENKENNLINIE";
	public static final byte GROUP_MAP = 0x0A;
	public final static String GROUP_MAP_DCM_TEXT = "GRUPPENKENNFELD";
	public static final byte FIXED_CURVE = 0x0B;
	public final static String FIXED_CURVE_DCM_TEXT = "FESTKENNLINIE";
	public static final byte FIXED_MAP = 0x0C;
	public final static String FIXED_MAP_DCM_TEXT = "FESTKENNFELD";
	public static final byte CUBE4 = 0x0D;
	public final static String CUBE4_TEXT = "CUBE_4";
	public static final byte CUBE5 = 0x0F;
	public final static String CUBE5_TEXT = "CUBE_5";

	/**
	 * Record layout parameter codes; their values do not follow declaration order. DIST_OP_X to
	 * DIST_OP_5 (0x1C to 0x20) equal NO_AXIS_PTS_Z, NO_AXIS_PTS_4, NO_AXIS_PTS_5, AXIS_RESCALE_Z
	 * and AXIS_RESCALE_4. A switch may not repeat a case value, so getRecLayoutParType(byte)
	 * cannot hold cases for both names of one value.
	 */
	public static final byte FNC_VALUES = 0x01;
	public final static String FNC_VALUES_TEXT = "FNC_VALUES";
	public static final byte NO_AXIS_PTS_X = 0x02;
	public final static String NO_AXIS_PTS_X_TEXT = "NO_AXIS_PTS_X";
	public static final byte NO_AXIS_PTS_Y = 0x03;
	public final static String NO_AXIS_PTS_Y_TEXT = "NO_AXIS_PTS_Y";
	public static final byte NO_AXIS_PTS_Z = 0x1C;
	public final static String NO_AXIS_PTS_Z_TEXT = "NO_AXIS_PTS_Z";
	public static final byte NO_AXIS_PTS_4 = 0x1D;
	public final static String NO_AXIS_PTS_4_TEXT = "NO_AXIS_PTS_4";
	public static final byte NO_AXIS_PTS_5 = 0x1E;
	public final static String NO_AXIS_PTS_5_TEXT = "NO_AXIS_PTS_5";
	public static final byte AXIS_PTS_X = 0x04;
	public final static String AXIS_PTS_X_TEXT = "AXIS_PTS_X";
	public static final byte AXIS_PTS_Y = 0x05;
	public final static String AXIS_PTS_Y_TEXT = "AXIS_PTS_Y";
	public static final byte AXIS_PTS_Z = 0x18;
	public final static String AXIS_PTS_Z_TEXT = "AXIS_PTS_Z";
	public static final byte AXIS_PTS_4 = 0x19;
	public final static String AXIS_PTS_4_TEXT = "AXIS_PTS_4";
	public static final byte AXIS_PTS_5 = 0x1A;
	public final static String AXIS_PTS_5_TEXT = "AXIS_PTS_5";
	public static final byte RESERVED = 0x06;
	public final static String RESERVED_TEXT = "RESERVED";
	public static final byte SRC_ADDR_X = 0x07;
	public final static String SRC_ADDR_X_TEXT = "SRC_ADDR_X";
	public static final byte SRC_ADDR_Y = 0x08;
	public final static String SRC_ADDR_Y_TEXT = "SRC_ADDR_Y";
	public static final byte SRC_ADDR_Z = 0x25;
	public final static String SRC_ADDR_Z_TEXT = "SRC_ADDR_Z";
	public static final byte SRC_ADDR_4 = 0x26;
	public final static String SRC_ADDR_4_TEXT = "SRC_ADDR_4";
	public static final byte SRC_ADDR_5 = 0x27;
	public final static String SRC_ADDR_5_TEXT = "SRC_ADDR_5";
	public static final byte NO_RESCALE_X = 0x09;
	public final static String NO_RESCALE_X_TEXT = "NO_RESCALE_X";
	public static final byte NO_RESCALE_Y = 0x0A;
	public final static String NO_RESCALE_Y_TEXT = "NO_RESCALE_Y";
	public static final byte NO_RESCALE_Z = 0x22;
	public final static String NO_RESCALE_Z_TEXT = "NO_RESCALE_Z";
	public static final byte NO_RESCALE_4 = 0x23;
	public final static String NO_RESCALE_4_TEXT = "NO_RESCALE_4";
	public final static String NO_RESCALE_5_TEXT = "NO_RESCALE_5";
	public static final byte NO_RESCALE_5 = 0x24;
	public static final byte AXIS_RESCALE_X = 0x0B;
	public final static String AXIS_RESCALE_X_TEXT = "AXIS_RESCALE_X";
	public static final byte AXIS_RESCALE_Y = 0x0C;
	public final static String AXIS_RESCALE_Y_TEXT = "AXIS_RESCALE_Y";
	public static final byte AXIS_RESCALE_Z = 0x1F;
	public final static String AXIS_RESCALE_Z_TEXT = "AXIS_RESCALE_Z";
	public static final byte AXIS_RESCALE_4 = 0x20;
	public final static String AXIS_RESCALE_4_TEXT = "AXIS_RESCALE_4";
	public static final byte AXIS_RESCALE_5 = 0x21;
	public final static String AXIS_RESCALE_5_TEXT = "AXIS_RESCALE_5";
	public static final byte IDENTIFICATION = 0x0D;
	public final static String IDENTIFICATION_TEXT = "IDENTIFICATION";
	public static final byte OFFSET_X = 0x0E;
	public final static String OFFSET_X_TEXT = "OFFSET_X";
	public static final byte OFFSET_Y = 0x0F;
	public final static String OFFSET_Y_TEXT = "OFFSET_Y";
	public static final byte OFFSET_Z = 0x28;
	public final static String OFFSET_Z_TEXT = "OFFSET_Z";
	public static final byte OFFSET_4 = 0x29;
	public final static String OFFSET_4_TEXT = "OFFSET_4";
	public static final byte OFFSET_5 = 0x2A;
	public final static String OFFSET_5_TEXT = "OFFSET_5";
	public static final byte SHIFT_OP_X = 0x11;
	public final static String SHIFT_OP_X_TEXT = "SHIFT_OP_X";
	public static final byte SHIFT_OP_Y = 0x12;
	public final static String SHIFT_OP_Y_TEXT = "SHIFT_OP_Y";
	public static final byte SHIFT_OP_Z = 0x13;
	public final static String SHIFT_OP_Z_TEXT = "SHIFT_OP_Z";
	public static final byte SHIFT_OP_4 = 0x2B;
	public final static String SHIFT_OP_4_TEXT = "SHIFT_OP_4";
	public static final byte SHIFT_OP_5 = 0x2C;
	public final static String SHIFT_OP_5_TEXT = "SHIFT_OP_5";
	public static final byte FIX_NO_AXIS_PTS_X = 0x14;
	public final static String FIX_NO_AXIS_PTS_X_TEXT = "FIX_NO_AXIS_PTS_X";
	public static final byte FIX_NO_AXIS_PTS_Y = 0x15;
	public final static String FIX_NO_AXIS_PTS_Y_TEXT = "FIX_NO_AXIS_PTS_Y";
	public static final byte FIX_NO_AXIS_PTS_Z = 0x16;
	public final static String FIX_NO_AXIS_PTS_Z_TEXT = "FIX_NO_AXIS_PTS_Z";
	public static final byte FIX_NO_AXIS_PTS_4 = 0x17;
	public final static String FIX_NO_AXIS_PTS_4_TEXT = "FIX_NO_AXIS_PTS_4";
	public static final byte DIST_OP_X = 0x1C;
	public final static String DIST_OP_X_TEXT = "DIST_OP_X";
	public static final byte DIST_OP_Y = 0x1D;
	public final static String DIST_OP_Y_TEXT = "DIST_OP_Y";
	public static final byte DIST_OP_Z = 0x1E;
	public final static String DIST_OP_Z_TEXT = "DIST_OP_Z";
	public static final byte DIST_OP_4 = 0x1F;
	public final static String DIST_OP_4_TEXT = "DIST_OP_4";
	public static final byte DIST_OP_5 = 0x20;
	public final static String DIST_OP_5_TEXT = "DIST_OP_5";
	public static final byte FIX_NO_AXIS_PTS_5 = 0x1B;
	public final static String FIX_NO_AXIS_PTS_5_TEXT = "FIX_NO_AXIS_PTS_5";

	/**
	 * Written in decimal; 23 is 0x17, the same value FIX_NO_AXIS_PTS_4 has among the record layout
	 * codes. As with every category here, the number means something only next to its kind.
	 */
	public static final byte NO_COMPU_METHOD = 23;
	public final static String NO_COMPU_METHOD_TEXT = "NO_COMPU_METHOD";

	/**
	 * Conversion kinds for the getConversionType pair. TAB_VERB is the only one that
	 * isTextConversion reports as true.
	 */
	public static final byte TAB_INTP = 0x01;
	public final static String TAB_INTP_TEXT = "TAB_INTP";
	public static final byte TAB_NOINTP = 0x02;
	public final static String TAB_NOINTP_TEXT = "TAB_NOINTP";
	public static final byte TAB_VERB = 0x03;
	public final static String TAB_VERB_TEXT = "TAB_VERB";
	public static final byte RAT_FUNC = 0x04;
	public final static String RAT_FUNC_TEXT = "RAT_FUNC";
	public static final byte FORM = 0x05;
	public final static String FORM_TEXT = "FORM";
	public static final byte LINEAR = 0x06;
	public final static String LINEAR_TEXT = "LINEAR";
	public static final byte IDENTICAL = 0x07;
	public final static String IDENTICAL_TEXT = "IDENTICAL";

	/**
	 * Addressing modes for the getAddrType pair, coded 0x01 to 0x04.
	 */
	public static final byte DIRECT = 0x01;
	public final static String DIRECT_TEXT = "DIRECT";
	public static final byte PBYTE = 0x02;
	public final static String PBYTE_TEXT = "PBYTE";
	public static final byte PWORD = 0x03;
	public final static String PWORD_TEXT = "PWORD";
	public static final byte PLONG = 0x04;
	public final static String PLONG_TEXT = "PLONG";

	/**
	 * Index order codes for the getIndexOrder pair. They share 0x01 and 0x02 with many other
	 * categories, for example UBYTE and SBYTE.
	 */
	public static final byte INDEX_INCR = 0x01;
	public final static String INDEX_INCR_TEXT = "INDEX_INCR";
	public static final byte INDEX_DECR = 0x02;
	public final static String INDEX_DECR_TEXT = "INDEX_DECR";

	/**
	 * Index mode codes start at 0x0A, so they never overlap INDEX_INCR or INDEX_DECR. They still
	 * collide with other categories: COLUMN_DIR 0x0A is also INT64 and GROUP_MAP.
	 */
	public static final byte COLUMN_DIR = 0x0A;
	public final static String COLUMN_DIR_TEXT = "COLUMN_DIR";
	public static final byte ROW_DIR = 0x0B;
	public final static String ROW_DIR_TEXT = "ROW_DIR";
	public static final byte ALTERNATE_WITH_X = 0x0C;
	public final static String ALTERNATE_WITH_X_TEXT = "ALTERNATE_WITH_X";
	public static final byte ALTERNATE_WITH_Y = 0x0D;
	public final static String ALTERNATE_WITH_Y_TEXT = "ALTERNATE_WITH_Y";
	public static final byte ALTERNATE_CURVES = 0x0E;
	public final static String ALTERNATE_CURVES_TEXT = "ALTERNATE_CURVES";

	/**
	 * Axis kinds for the getAxisType pair, coded 0x01 to 0x05.
	 */
	public static final byte STD_AXIS = 0x01;
	public final static String STD_AXIS_TEXT = "STD_AXIS";
	public static final byte FIX_AXIS = 0x02;
	public final static String FIX_AXIS_TEXT = "FIX_AXIS";
	public static final byte COM_AXIS = 0x03;
	public final static String COM_AXIS_TEXT = "COM_AXIS";
	public static final byte CURVE_AXIS = 0x04;
	public final static String CURVE_AXIS_TEXT = "CURVE_AXIS";
	public static final byte RES_AXIS = 0x05;
	public final static String RES_AXIS_TEXT = "RES_AXIS";

	/**
	 * Memory segment kinds for the getPrgType pair. PRGTYPE_RESERVED_TEXT is the same text,
	 * RESERVED, as the record layout constant RESERVED_TEXT, and both map to 0x06. Only the
	 * caller's context tells which category the keyword belongs to.
	 */
	public static final byte CODE = 0x01;
	public final static String CODE_TEXT = "CODE";
	public static final byte DATA = 0x02;
	public final static String DATA_TEXT = "DATA";
	public static final byte OFFLINE_DATA = 0x03;
	public final static String OFFLINE_DATA_TEXT = "OFFLINE_DATA";
	public static final byte VARIABLES = 0x04;
	public final static String VARIABLES_TEXT = "VARIABLES";
	public static final byte SERAM = 0x05;
	public final static String SERAM_TEXT = "SERAM";
	public static final byte PRGTYPE_RESERVED = 0x06;
	public final static String PRGTYPE_RESERVED_TEXT = "RESERVED";
	public static final byte CALIBRATION_VARIABLES = 0x07;
	public final static String CALIBRATION_VARIABLES_TEXT = "CALIBRATION_VARIABLES";
	public static final byte EXCLUDE_FROM_FLASH = 0x08;
	public final static String EXCLUDE_FROM_FLASH_TEXT = "EXCLUDE_FROM_FLASH";
	public static final byte PRG_CODE = 0x09;
	public final static String PRG_CODE_TEXT = "PRG_CODE";
	public static final byte PRG_DATA = 0x0A;
	public final static String PRG_DATA_TEXT = "PRG_DATA";
	public static final byte PRG_RESERVED = 0x0B;
	public final static String PRG_RESERVED_TEXT = "PRG_RESERVED";

	/**
	 * Unit kinds for the getUnitType pair.
	 */
	public static final byte EXTENDED_SI = 0x01;
	public final static String EXTENDED_SI_TEXT = "EXTENDED_SI";
	public static final byte DERIVED = 0x02;
	public final static String DERIVED_TEXT = "DERIVED";

	/**
	 * Default alignments in bytes for each data width. FLOAT64_IEEE and INT64 default to 4, half
	 * of the 8 bytes getSize reports for them, so alignment cannot be derived from size.
	 */
	public static final byte ALIGNMENT_BYTE_DEFAULT = 1;
	public static final byte ALIGNMENT_WORD_DEFAULT = 2;
	public static final byte ALIGNMENT_LONG_DEFAULT = 4;
	public static final byte ALIGNMENT_FLOAT32_IEEE_DEFAULT = 4;
	public static final byte ALIGNMENT_FLOAT64_IEEE_DEFAULT = 4;
	public static final String LANGNAME = "LANGNAME";

	public static final byte ALIGNMENT_INT64_DEFAULT = 4;

	/**
	 * The four CALIBRATION_ACCESS keywords that getCalibrationAccessType accepts, matched as
	 * exact, case-sensitive strings.
	 */
	public final static String CALIBRATION_TEXT = "CALIBRATION";
	public final static String NO_CALIBRATION_TEXT = "NO_CALIBRATION";

	public final static String NOT_IN_MCD_SYSTEM_TEXT = "NOT_IN_MCD_SYSTEM";
	public final static String OFFLINE_CALIBRATION_TEXT = "OFFLINE_CALIBRATION";

	/**
	 * The refresh codes getCode accepts, as exact strings. The set is sparse (0 to 10, 100 to 103,
	 * 998, 999 and 1000), so any other number, or a spelling such as "05" or " 5", is rejected.
	 */
	public static final String CODE_0 = "0";
	public static final String CODE_1 = "1";
	public static final String CODE_2 = "2";
	public static final String CODE_3 = "3";
	public static final String CODE_4 = "4";
	public static final String CODE_5 = "5";
	public static final String CODE_6 = "6";
	public static final String CODE_7 = "7";
	public static final String CODE_8 = "8";
	public static final String CODE_9 = "9";
	public static final String CODE_10 = "10";
	public static final String CODE_100 = "100";
	public static final String CODE_101 = "101";
	public static final String CODE_102 = "102";
	public static final String CODE_103 = "103";
	public static final String CODE_998 = "998";
	public static final String CODE_999 = "999";
	public static final String CODE_1000 = "1000";

	public enum MONOTONY {
		MON_DECREASE,
		MON_INCREASE,
		STRICT_DECREASE,
		STRICT_INCREASE,
		MONOTONOUS,
		STRICT_MON,
		NOT_MON
	}

	/**
	 * Reports signedness for the integer codes of both groups; BYTE, WORD and LONG count as
	 * unsigned. Float codes fall to the default and throw: FLOAT32_IEEE (0x07) raises
	 * CalFileReaderException. Callers that may hold a float code must test isFloat first.
	 */
	public static boolean isSigned(byte datatype) {
		switch (datatype) {
		case SBYTE:
		case SWORD:
		case SLONG:
		case INT64:
			return true;
		case UBYTE:
		case UWORD:
		case ULONG:
		case BYTE:
		case WORD:
		case LONG:
		case UINT64:
			return false;
		default:
			throw new CalFileReaderException("wrong datatype in isSigned");
		}

	}

	/**
	 * Returns false for every other byte, including unknown codes and 0, and never throws. That
	 * makes it the check to run before isSigned.
	 */
	public static boolean isFloat(byte dataType) {
		if (dataType == FLOAT32_IEEE || dataType == FLOAT64_IEEE) {
			return true;
		}
		return false;
	}

	/**
	 * delivers the ASAM description of the address mode in string format for a byte representation of the address mode
	 */
	public static String getAddrType(byte binAddrType) {
		String addrType;

		// Only the four addressing codes 0x01 to 0x04 map to text. The failure message appends the
		// raw code as a signed decimal number.
		switch (binAddrType) {
		case DIRECT:
			addrType = DIRECT_TEXT;
			break;
		case PBYTE:
			addrType = PBYTE_TEXT;
			break;
		case PWORD:
			addrType = PWORD_TEXT;
			break;
		case PLONG:
			addrType = PLONG_TEXT;
			break;
		default:
			throw new CalFileReaderException("wrong datatype in getAddrType: " + binAddrType);
		}

		return addrType;
	}

	/**
	 * delivers the byte representation of the address mode @param the address mode in ASAM string format @return the address mode as byte
	 */
	public static byte getAddrType(String addrType) {
		byte binAddrType;

		// Matching is exact and case-sensitive, so "direct" or " DIRECT" throws. A null argument
		// fails at this first equals call with a NullPointerException, not CalFileReaderException.
		if (addrType.equals(DIRECT_TEXT)) {
			binAddrType = DIRECT;
		} else if (addrType.equals(PBYTE_TEXT)) {
			binAddrType = PBYTE;
		} else if (addrType.equals(PWORD_TEXT)) {
			binAddrType = PWORD;
		} else if (addrType.equals(PLONG_TEXT)) {
			binAddrType = PLONG;
		} else {
			throw new CalFileReaderException("wrong datatype in getAddrType: " + addrType);
		}

		return binAddrType;
	}

	/**
	 * Maps INDEX_INCR and INDEX_DECR. Unlike the addressing and index mode lookups, the failure
	 * message leaves out the offending value.
	 */
	public static String getIndexOrder(byte binIndexOrder) {
		String indexOrder;

		switch (binIndexOrder) {
		case INDEX_INCR:
			indexOrder = INDEX_INCR_TEXT;
			break;
		case INDEX_DECR:
			indexOrder = INDEX_DECR_TEXT;
			break;
		default:
			throw new CalFileReaderException("wrong index order in getIndexOrder");
		}

		return indexOrder;
	}

	public static byte getIndexOrder(String indexOrder) {
		byte binIndexOrder;

		// Exact text match; any other text, including lower case, throws, and null throws
		// NullPointerException here.
		if (indexOrder.equals(INDEX_INCR_TEXT)) {
			binIndexOrder = INDEX_INCR;
		} else if (indexOrder.equals(INDEX_DECR_TEXT)) {
			binIndexOrder = INDEX_DECR;
		} else {
			throw new CalFileReaderException("wrong index order in getIndexOrder");
		}

		return binIndexOrder;
	}

	/**
	 * Accepts 0x0A to 0x0E; for example 0x0C gives ALTERNATE_WITH_X_TEXT. The index order values 1
	 * and 2 throw here, so an order code passed in by mistake is reported rather than renamed.
	 */
	public static String getIndexMode(byte binIndexMode) {
		String indexOrder;

		switch (binIndexMode) {
		case COLUMN_DIR:
			indexOrder = COLUMN_DIR_TEXT;
			break;
		case ROW_DIR:
			indexOrder = ROW_DIR_TEXT;
			break;
		case ALTERNATE_WITH_X:
			indexOrder = ALTERNATE_WITH_X_TEXT;
			break;
		case ALTERNATE_WITH_Y:
			indexOrder = ALTERNATE_WITH_Y_TEXT;
			break;
		case ALTERNATE_CURVES:
			indexOrder = ALTERNATE_CURVES_TEXT;
			break;
		default:
			throw new CalFileReaderException("wrong index mode in getIndexMode: " + binIndexMode);
		}
		return indexOrder;
	}

	public static byte getIndexMode(String indexMode) {
		byte binIndexOrder;

		// Exact text match against the five index mode keywords; the failure message quotes the
		// rejected text.
		if (indexMode.equals(COLUMN_DIR_TEXT)) {
			binIndexOrder = COLUMN_DIR;
		} else if (indexMode.equals(ROW_DIR_TEXT)) {
			binIndexOrder = ROW_DIR;
		} else if (indexMode.equals(ALTERNATE_WITH_X_TEXT)) {
			binIndexOrder = ALTERNATE_WITH_X;
		} else if (indexMode.equals(ALTERNATE_WITH_Y_TEXT)) {
			binIndexOrder = ALTERNATE_WITH_Y;
		} else if (indexMode.equals(ALTERNATE_CURVES_TEXT)) {
			binIndexOrder = ALTERNATE_CURVES;
		} else {
			throw new CalFileReaderException("wrong index mode in getIndexMode: " + indexMode);
		}

		return binIndexOrder;
	}

	/**
	 * Codes with no case throw. These are AXIS_RESCALE_Y, _Z, _4 and _5, and so also DIST_OP_4 and
	 * DIST_OP_5, which share 0x1F and 0x20 with two of them. DIST_OP_X, _Y and _Z share 0x1C to
	 * 0x1E with NO_AXIS_PTS_Z, _4 and _5 and come back under those names. For example, 0x1C gives
	 * NO_AXIS_PTS_Z_TEXT.
	 */
	public static String getRecLayoutParType(byte binRecLayoutParType) {
		String recLayoutParType;

		switch (binRecLayoutParType) {
		case FNC_VALUES:
			recLayoutParType = FNC_VALUES_TEXT;
			break;
		case NO_AXIS_PTS_X:
			recLayoutParType = NO_AXIS_PTS_X_TEXT;
			break;
		case NO_AXIS_PTS_Y:
			recLayoutParType = NO_AXIS_PTS_Y_TEXT;
			break;
		case NO_AXIS_PTS_Z:
			recLayoutParType = NO_AXIS_PTS_Z_TEXT;
			break;
		case NO_AXIS_PTS_4:
			recLayoutParType = NO_AXIS_PTS_4_TEXT;
			break;
		case NO_AXIS_PTS_5:
			recLayoutParType = NO_AXIS_PTS_5_TEXT;
			break;
		case NO_RESCALE_X:
			recLayoutParType = NO_RESCALE_X_TEXT;
			break;
		case NO_RESCALE_Y:
			recLayoutParType = NO_RESCALE_Y_TEXT;
			break;
		case NO_RESCALE_4:
			recLayoutParType = NO_RESCALE_4_TEXT;
			break;
		case NO_RESCALE_Z:
			recLayoutParType = NO_RESCALE_Z_TEXT;
			break;
		case NO_RESCALE_5:
			recLayoutParType = NO_RESCALE_5_TEXT;
			break;
		case AXIS_RESCALE_X:
			recLayoutParType = AXIS_RESCALE_X_TEXT;
			break;
		case AXIS_PTS_X:
			recLayoutParType = AXIS_PTS_X_TEXT;
			break;
		case AXIS_PTS_Y:
			recLayoutParType = AXIS_PTS_Y_TEXT;
			break;
		case AXIS_PTS_4:
			recLayoutParType = AXIS_PTS_4_TEXT;
			break;
		case AXIS_PTS_5:
			recLayoutParType = AXIS_PTS_5_TEXT;
			break;
		case AXIS_PTS_Z:
			recLayoutParType = AXIS_PTS_Z_TEXT;
			break;
		case SRC_ADDR_X:
			recLayoutParType = SRC_ADDR_X_TEXT;
			break;
		case SRC_ADDR_Y:
			recLayoutParType = SRC_ADDR_Y_TEXT;
			break;
		case SRC_ADDR_4:
			recLayoutParType = SRC_ADDR_4_TEXT;
			break;
		case SRC_ADDR_Z:
			recLayoutParType = SRC_ADDR_Z_TEXT;
			break;
		case SRC_ADDR_5:
			recLayoutParType = SRC_ADDR_5_TEXT;
			break;
		case IDENTIFICATION:
			recLayoutParType = IDENTIFICATION_TEXT;
			break;
		case RESERVED:
			recLayoutParType = RESERVED_TEXT;
			break;
		case OFFSET_X:
			recLayoutParType = OFFSET_X_TEXT;
			break;
		case OFFSET_Y:
			recLayoutParType = OFFSET_Y_TEXT;
			break;
		case OFFSET_Z:
			recLayoutParType = OFFSET_Z_TEXT;
			break;
		case OFFSET_4:
			recLayoutParType = OFFSET_4_TEXT;
			break;
		case OFFSET_5:
			recLayoutParType = OFFSET_5_TEXT;
			break;
		case SHIFT_OP_X:
			recLayoutParType = SHIFT_OP_X_TEXT;
			break;
		case SHIFT_OP_Y:
			recLayoutParType = SHIFT_OP_Y_TEXT;
			break;
		case SHIFT_OP_Z:
			recLayoutParType = SHIFT_OP_Z_TEXT;
			break;
		case SHIFT_OP_4:
			recLayoutParType = SHIFT_OP_4_TEXT;
			break;
		case SHIFT_OP_5:
			recLayoutParType = SHIFT_OP_5_TEXT;
			break;
		case FIX_NO_AXIS_PTS_X:
			recLayoutParType = FIX_NO_AXIS_PTS_X_TEXT;
			break;
		case FIX_NO_AXIS_PTS_Y:
			recLayoutParType = FIX_NO_AXIS_PTS_Y_TEXT;
			break;
		case FIX_NO_AXIS_PTS_Z:
			recLayoutParType = FIX_NO_AXIS_PTS_Z_TEXT;
			break;
		case FIX_NO_AXIS_PTS_4:
			recLayoutParType = FIX_NO_AXIS_PTS_4_TEXT;
			break;
		case FIX_NO_AXIS_PTS_5:
			recLayoutParType = FIX_NO_AXIS_PTS_5_TEXT;
			break;
		default:
			throw new CalFileReaderException("wrong datatype in getRecLayoutParType: " + binRecLayoutParType);
		}

		return recLayoutParType;
	}

	public static byte getRecLayoutParType(String recLayoutParType) {
		byte binRecLayoutParType;

		// Accepts the five DIST_OP texts and AXIS_RESCALE_X, but no other AXIS_RESCALE text.
		// "DIST_OP_X" yields 0x1C, which the byte overload returns as NO_AXIS_PTS_Z_TEXT, so text
		// in that group does not survive a round trip. A null argument throws NullPointerException
		// at this first equals.
		if (recLayoutParType.equals(FNC_VALUES_TEXT)) {
			binRecLayoutParType = FNC_VALUES;
		} else if (recLayoutParType.equals(NO_AXIS_PTS_X_TEXT)) {
			binRecLayoutParType = NO_AXIS_PTS_X;
		} else if (recLayoutParType.equals(NO_AXIS_PTS_Y_TEXT)) {
			binRecLayoutParType = NO_AXIS_PTS_Y;
		} else if (recLayoutParType.equals(NO_AXIS_PTS_Z_TEXT)) {
			binRecLayoutParType = NO_AXIS_PTS_Z;
		} else if (recLayoutParType.equals(NO_AXIS_PTS_4_TEXT)) {
			binRecLayoutParType = NO_AXIS_PTS_4;
		} else if (recLayoutParType.equals(NO_AXIS_PTS_5_TEXT)) {
			binRecLayoutParType = NO_AXIS_PTS_5;
		} else if (recLayoutParType.equals(NO_RESCALE_X_TEXT)) {
			binRecLayoutParType = NO_RESCALE_X;
		} else if (recLayoutParType.equals(NO_RESCALE_Y_TEXT)) {
			binRecLayoutParType = NO_RESCALE_Y;
		} else if (recLayoutParType.equals(NO_RESCALE_Z_TEXT)) {
			binRecLayoutParType = NO_RESCALE_Z;
		} else if (recLayoutParType.equals(NO_RESCALE_4_TEXT)) {
			binRecLayoutParType = NO_RESCALE_4;
		} else if (recLayoutParType.equals(NO_RESCALE_5_TEXT)) {
			binRecLayoutParType = NO_RESCALE_5;
		} else if (recLayoutParType.equals(AXIS_RESCALE_X_TEXT)) {
			binRecLayoutParType = AXIS_RESCALE_X;
		} else if (recLayoutParType.equals(AXIS_PTS_X_TEXT)) {
			binRecLayoutParType = AXIS_PTS_X;
		} else if (recLayoutParType.equals(AXIS_PTS_Y_TEXT)) {
			binRecLayoutParType = AXIS_PTS_Y;
		} else if (recLayoutParType.equals(AXIS_PTS_Z_TEXT)) {
			binRecLayoutParType = AXIS_PTS_Z;
		} else if (recLayoutParType.equals(AXIS_PTS_4_TEXT)) {
			binRecLayoutParType = AXIS_PTS_4;
		} else if (recLayoutParType.equals(AXIS_PTS_5_TEXT)) {
			binRecLayoutParType = AXIS_PTS_5;
		} else if (recLayoutParType.equals(SRC_ADDR_X_TEXT)) {
			binRecLayoutParType = SRC_ADDR_X;
		} else if (recLayoutParType.equals(SRC_ADDR_Y_TEXT)) {
			binRecLayoutParType = SRC_ADDR_Y;
		} else if (recLayoutParType.equals(SRC_ADDR_Z_TEXT)) {
			binRecLayoutParType = SRC_ADDR_Z;
		} else if (recLayoutParType.equals(SRC_ADDR_4_TEXT)) {
			binRecLayoutParType = SRC_ADDR_4;
		} else if (recLayoutParType.equals(SRC_ADDR_5_TEXT)) {
			binRecLayoutParType = SRC_ADDR_5;
		} else if (recLayoutParType.equals(IDENTIFICATION_TEXT)) {
			binRecLayoutParType = IDENTIFICATION;
		} else if (recLayoutParType.equals(RESERVED_TEXT)) {
			binRecLayoutParType = RESERVED;
		} else if (recLayoutParType.equals(OFFSET_X_TEXT)) {
			binRecLayoutParType = OFFSET_X;
		} else if (recLayoutParType.equals(OFFSET_Y_TEXT)) {
			binRecLayoutParType = OFFSET_Y;
		} else if (recLayoutParType.equals(OFFSET_Z_TEXT)) {
			binRecLayoutParType = OFFSET_Z;
		} else if (recLayoutParType.equals(OFFSET_4_TEXT)) {
			binRecLayoutParType = OFFSET_4;
		} else if (recLayoutParType.equals(OFFSET_5_TEXT)) {
			binRecLayoutParType = OFFSET_5;
		} else if (recLayoutParType.equals(SHIFT_OP_X_TEXT)) {
			binRecLayoutParType = SHIFT_OP_X;
		} else if (recLayoutParType.equals(SHIFT_OP_Y_TEXT)) {
			binRecLayoutParType = SHIFT_OP_Y;
		} else if (recLayoutParType.equals(SHIFT_OP_Z_TEXT)) {
			binRecLayoutParType = SHIFT_OP_Z;
		} else if (recLayoutParType.equals(SHIFT_OP_4_TEXT)) {
			binRecLayoutParType = SHIFT_OP_4;
		} else if (recLayoutParType.equals(SHIFT_OP_5_TEXT)) {
			binRecLayoutParType = SHIFT_OP_5;
		} else if (recLayoutParType.equals(FIX_NO_AXIS_PTS_X_TEXT)) {
			binRecLayoutParType = FIX_NO_AXIS_PTS_X;
		} else if (recLayoutParType.equals(FIX_NO_AXIS_PTS_Y_TEXT)) {
			binRecLayoutParType = FIX_NO_AXIS_PTS_Y;
		} else if (recLayoutParType.equals(FIX_NO_AXIS_PTS_Z_TEXT)) {
			binRecLayoutParType = FIX_NO_AXIS_PTS_Z;
		} else if (recLayoutParType.equals(FIX_NO_AXIS_PTS_4_TEXT)) {
			binRecLayoutParType = FIX_NO_AXIS_PTS_4;
		} else if (recLayoutParType.equals(FIX_NO_AXIS_PTS_5_TEXT)) {
			binRecLayoutParType = FIX_NO_AXIS_PTS_5;
		} else if (recLayoutParType.equals(DIST_OP_5_TEXT)) {
			binRecLayoutParType = DIST_OP_5;
		} else if (recLayoutParType.equals(DIST_OP_4_TEXT)) {
			binRecLayoutParType = DIST_OP_4;
		} else if (recLayoutParType.equals(DIST_OP_Z_TEXT)) {
			binRecLayoutParType = DIST_OP_Z;
		} else if (recLayoutParType.equals(DIST_OP_Y_TEXT)) {
			binRecLayoutParType = DIST_OP_Y;
		} else if (recLayoutParType.equals(DIST_OP_X_TEXT)) {
			binRecLayoutParType = DIST_OP_X;
		} else {
			throw new CalFileReaderException("wrong datatype in getRecLayoutParType: " + recLayoutParType);
		}

		return binRecLayoutParType;
	}

	/**
	 * Folds variants together: FIXED_CURVE and GROUP_CURVE give CURVE_TEXT, and FIXED_MAP and
	 * GROUP_MAP give MAP_TEXT, because no plain text constants exist for them. A round trip loses
	 * the variant. GROUP_MAP (0x0A) gives "MAP", which the String overload maps back to MAP
	 * (0x03).
	 */
	public static String getCharacteristicType(byte binCharacteristicType) {
		String characteristicType;

		switch (binCharacteristicType) {
		case VALUE:
			characteristicType = VALUE_TEXT;
			break;
		case CURVE:
		case FIXED_CURVE:
		case GROUP_CURVE:
			characteristicType = CURVE_TEXT;
			break;
		case MAP:
		case FIXED_MAP:
		case GROUP_MAP:
			characteristicType = MAP_TEXT;
			break;
		case CUBOID:
			characteristicType = CUBOID_TEXT;
			break;
		case CUBE4:
			characteristicType = CUBE4_TEXT;
			break;
		case CUBE5:
			characteristicType = CUBE5_TEXT;
			break;
		case ASCII:
			characteristicType = ASCII_TEXT;
			break;
		case VAL_BLK:
			characteristicType = VAL_BLK_TEXT;
			break;
		case AXIS_PTS:
			characteristicType = AXIS_PTS_TEXT;
			break;
		case BOOLEAN:
			characteristicType = BOOLEAN_TEXT;
			break;
		default:
			throw new CalFileReaderException(WRONG_DATATYPE_IN_GET_CHARACTERISTIC_TYPE);
		}

		return characteristicType;
	}

	public static byte getCharacteristicType(String characteristicType) {
		byte binCharacteristicType;

		// This is the only method in this class that checks for null, turning it into
		// CalFileReaderException instead of a NullPointerException.
		if (characteristicType == null) {
			throw new CalFileReaderException(WRONG_DATATYPE_IN_GET_CHARACTERISTIC_TYPE);
		}

		// Only the ten plain texts are accepted, so a group or fixed kind never comes out of this
		// overload.
		if (characteristicType.equals(VALUE_TEXT)) {
			binCharacteristicType = VALUE;
		} else if (characteristicType.equals(CURVE_TEXT)) {
			binCharacteristicType = CURVE;
		} else if (characteristicType.equals(MAP_TEXT)) {
			binCharacteristicType = MAP;
		} else if (characteristicType.equals(CUBOID_TEXT)) {
			binCharacteristicType = CUBOID;
		} else if (characteristicType.equals(VAL_BLK_TEXT)) {
			binCharacteristicType = VAL_BLK;
		} else if (characteristicType.equals(ASCII_TEXT)) {
			binCharacteristicType = ASCII;
		} else if (characteristicType.equals(AXIS_PTS_TEXT)) {
			binCharacteristicType = AXIS_PTS;
		} else if (characteristicType.equals(BOOLEAN_TEXT)) {
			binCharacteristicType = BOOLEAN;
		} else if (characteristicType.equals(CUBE5_TEXT)) {
			binCharacteristicType = CUBE5;
		} else if (characteristicType.equals(CUBE4_TEXT)) {
			binCharacteristicType = CUBE4;
		} else {
			throw new CalFileReaderException(WRONG_DATATYPE_IN_GET_CHARACTERISTIC_TYPE);
		}

		return binCharacteristicType;
	}

	/**
	 * Handles seven codes. BOOLEAN is written as VALUE_DCM_TEXT, like VALUE, so reading it back
	 * through getDcmCharacteristicType yields VALUE (0x01), not BOOLEAN (0x08). CUBOID, CUBE4,
	 * CUBE5 and the group and fixed kinds throw here, even though the String overload accepts the
	 * group and fixed keywords.
	 */
	public static String getDcmChrarcteristicType(byte binCharacteristicType) {
		String characteristicType;

		switch (binCharacteristicType) {
		case VALUE:
			characteristicType = VALUE_DCM_TEXT;
			break;
		case CURVE:
			characteristicType = CURVE_DCM_TEXT;
			break;
		case MAP:
			characteristicType = MAP_DCM_TEXT;
			break;
		case VAL_BLK:
			characteristicType = VAL_BLK_DCM_TEXT;
			break;
		case ASCII:
			characteristicType = ASCII_DCM_TEXT;
			break;
		case AXIS_PTS:
			characteristicType = AXIS_PTS_DCM_TEXT;
			break;
		case BOOLEAN:
			characteristicType = VALUE_DCM_TEXT;
			break;
		default:
			throw new CalFileReaderException("wrong datatype in getDcmChrarcteristicType");
		}

		return characteristicType;
	}

	/**
	 * Unlike the plain String overload, it can return GROUP_CURVE, GROUP_MAP, FIXED_CURVE and
	 * FIXED_MAP, which getCharacteristicType(byte) then folds to CURVE_TEXT or MAP_TEXT. For
	 * example, GROUP_CURVE_DCM_TEXT yields 0x09, written back out as "CURVE". A null argument
	 * throws NullPointerException at the first equals.
	 */
	public static byte getDcmCharacteristicType(String dcmCharacteristicType) {
		byte binCharacteristicType;

		if (dcmCharacteristicType.equals(VALUE_DCM_TEXT)) {
			binCharacteristicType = VALUE;
		} else if (dcmCharacteristicType.equals(CURVE_DCM_TEXT)) {
			binCharacteristicType = CURVE;
		} else if (dcmCharacteristicType.equals(MAP_DCM_TEXT)) {
			binCharacteristicType = MAP;
		} else if (dcmCharacteristicType.equals(VAL_BLK_DCM_TEXT)) {
			binCharacteristicType = VAL_BLK;
		} else if (dcmCharacteristicType.equals(ASCII_DCM_TEXT)) {
			binCharacteristicType = ASCII;
		} else if (dcmCharacteristicType.equals(AXIS_PTS_DCM_TEXT)) {
			binCharacteristicType = AXIS_PTS;
		} else if (dcmCharacteristicType.equals(GROUP_CURVE_DCM_TEXT)) {
			binCharacteristicType = GROUP_CURVE;
		} else if (dcmCharacteristicType.equals(GROUP_MAP_DCM_TEXT)) {
			binCharacteristicType = GROUP_MAP;
		} else if (dcmCharacteristicType.equals(FIXED_CURVE_DCM_TEXT)) {
			binCharacteristicType = FIXED_CURVE;
		} else if (dcmCharacteristicType.equals(FIXED_MAP_DCM_TEXT)) {
			binCharacteristicType = FIXED_MAP;
		} else {
			throw new CalFileReaderException(
					"wrong datatype in getDcmCharacteristicType: "
							+ dcmCharacteristicType);
		}

		return binCharacteristicType;
	}

	/**
	 * Only the ten codes 0x01 to 0x0A map to text. BYTE, WORD and LONG (0x14 to 0x16) throw here
	 * and must go through getDataSize; 0x09 and 0x0A come back with the A_ prefix.
	 */
	public static String getDataType(byte binDataType) {
		String dataType;

		switch (binDataType) {
		case UBYTE:
			dataType = UBYTE_TEXT;
			break;
		case SBYTE:
			dataType = SBYTE_TEXT;
			break;
		case UWORD:
			dataType = UWORD_TEXT;
			break;
		case SWORD:
			dataType = SWORD_TEXT;
			break;
		case ULONG:
			dataType = ULONG_TEXT;
			break;
		case SLONG:
			dataType = SLONG_TEXT;
			break;
		case FLOAT32_IEEE:
			dataType = FLOAT32_IEEE_TEXT;
			break;
		case FLOAT64_IEEE:
			dataType = FLOAT64_IEEE_TEXT;
			break;
		case UINT64:
			dataType = UINT64_TEXT;
			break;
		case INT64:
			dataType = INT64_TEXT;
			break;
		default:
			throw new CalFileReaderException("wrong datatype in getDataType");
		}

		return dataType;
	}

	/**
	 * The record layout name and parameter are used only to build the failure message.
	 * getSize(String) passes empty strings for both, because it catches and drops that message.
	 * The text must match exactly, including the A_ prefix of the 64-bit types; null throws
	 * NullPointerException.
	 */
	public static byte getDataType(String recordLayoutName, String parameter, String dataType) {
		byte binDataType;

		if (dataType.equals(UBYTE_TEXT)) {
			binDataType = UBYTE;
		} else if (dataType.equals(SBYTE_TEXT)) {
			binDataType = SBYTE;
		} else if (dataType.equals(UWORD_TEXT)) {
			binDataType = UWORD;
		} else if (dataType.equals(SWORD_TEXT)) {
			binDataType = SWORD;
		} else if (dataType.equals(ULONG_TEXT)) {
			binDataType = ULONG;
		} else if (dataType.equals(SLONG_TEXT)) {
			binDataType = SLONG;
		} else if (dataType.equals(FLOAT32_IEEE_TEXT)) {
			binDataType = FLOAT32_IEEE;
		} else if (dataType.equals(FLOAT64_IEEE_TEXT)) {
			binDataType = FLOAT64_IEEE;
		} else if (dataType.equals(UINT64_TEXT)) {
			binDataType = UINT64;
		} else if (dataType.equals(INT64_TEXT)) {
			binDataType = INT64;
		} else {
			throw new CalFileReaderException("wrong datatype or missing of datatype for \"" + parameter + "\" in RECORD_LAYOUT \""
					+ recordLayoutName + "\" block");
		}

		return binDataType;
	}

	/**
	 * Maps only the size codes BYTE, WORD and LONG, the counterparts of the codes
	 * getDataType(byte) rejects.
	 */
	public static String getDataSize(byte binDataSize) {
		String dataSize;

		switch (binDataSize) {
		case BYTE:
			dataSize = BYTE_TEXT;
			break;
		case WORD:
			dataSize = WORD_TEXT;
			break;
		case LONG:
			dataSize = LONG_TEXT;
			break;
		default:
			throw new CalFileReaderException("wrong datatype in getDataSize");
		}

		return dataSize;
	}

	/**
	 * Returns the largest value of an integer type named by text, widened to long. SBYTE gives
	 * 127, SWORD 32767, SLONG 2147483647 and ULONG 4294967295. FLOAT32_IEEE, FLOAT64_IEEE,
	 * A_UINT64 and the BYTE, WORD and LONG texts have no branch and throw.
	 */
	public static long getMaxValue(String dataType) {
		long maxValue;

		if (dataType.equals(UBYTE_TEXT)) {
			maxValue = 255L;
		} else if (dataType.equals(SBYTE_TEXT)) {
			maxValue = Byte.MAX_VALUE;
		} else if (dataType.equals(UWORD_TEXT)) {
			maxValue = 65535L;
		} else if (dataType.equals(SWORD_TEXT)) {
			maxValue = Short.MAX_VALUE;
		} else if (dataType.equals(ULONG_TEXT)) {
			maxValue = 4294967295L;
		} else if (dataType.equals(SLONG_TEXT)) {
			maxValue = Integer.MAX_VALUE;
		} else if (dataType.equals(INT64_TEXT)) {
			maxValue = Long.MAX_VALUE;
		} else {
			throw new CalFileReaderException("No MAX Value is available for this datatype");
		}

		return maxValue;
	}

	/**
	 * Accepts only the texts BYTE, WORD and LONG; any data type text such as UBYTE throws.
	 */
	public static byte getDataSize(String dataType) {
		byte binDataSize;

		if (dataType.equals(BYTE_TEXT)) {
			binDataSize = BYTE;
		} else if (dataType.equals(WORD_TEXT)) {
			binDataSize = WORD;
		} else if (dataType.equals(LONG_TEXT)) {
			binDataSize = LONG;
		} else {
			throw new CalFileReaderException("wrong datatype in getDataSize");
		}

		return binDataSize;
	}

	/**
	 * Returns the width in bytes: 1, 2, 4 or 8. FLOAT32_IEEE counts with the 4-byte types and
	 * FLOAT64_IEEE with the 8-byte ones. Any other code, including 0, throws, and a byte holds
	 * every result.
	 */
	public static byte getSize(byte binDataType) {
		byte size;

		switch (binDataType) {
		case UBYTE:
		case SBYTE:
		case BYTE:
			size = 1;
			break;
		case UWORD:
		case SWORD:
		case WORD:
			size = 2;
			break;
		case ULONG:
		case SLONG:
		case LONG:
		case FLOAT32_IEEE:
			size = 4;
			break;
		case FLOAT64_IEEE:
		case UINT64:
		case INT64:
			size = 8;
			break;
		default:
			throw new CalFileReaderException("wrong datatype in getSize");
		}

		return size;
	}

	/**
	 * Tries the text as a data type first, then as a data size. "SWORD" maps directly to 0x04 and
	 * gives 2. "WORD" fails the first lookup, becomes 0x15 through getDataSize and also gives 2.
	 * Text that is neither throws from getDataSize inside the catch, so the caller sees the
	 * getDataSize message.
	 */
	public static byte getSize(String dataType) {
		try {
			return getSize(getDataType("", "", dataType));
		} catch (CalFileReaderException e) {
			return getSize(getDataSize(dataType));
		}
	}

	public static String getByteOrder(byte binByteOrder) {
		String byteOrder;

		// Each of the four byte order codes maps to its own text. The values collide with data
		// types (0x04 is both BIG_ENDIAN and SWORD), so the caller must already know the value is
		// a byte order.
		switch (binByteOrder) {
		case MSB_FIRST:
			byteOrder = MSB_FIRST_TEXT;
			break;
		case MSB_LAST:
			byteOrder = MSB_LAST_TEXT;
			break;
		case LITTLE_ENDIAN:
			byteOrder = LITTLE_ENDIAN_TEXT;
			break;
		case BIG_ENDIAN:
			byteOrder = BIG_ENDIAN_TEXT;
			break;
		default:
			throw new CalFileReaderException("wrong datatype in getByteOrder");
		}

		return byteOrder;
	}

	public static byte getByteOrder(String byteOrder) {
		byte binByteOrder;

		// The texts are tested in a different order from the byte overload. This has no effect,
		// since all four texts are distinct and matched exactly.
		if (byteOrder.equals(MSB_FIRST_TEXT)) {
			binByteOrder = MSB_FIRST;
		} else if (byteOrder.equals(LITTLE_ENDIAN_TEXT)) {
			binByteOrder = LITTLE_ENDIAN;
		} else if (byteOrder.equals(MSB_LAST_TEXT)) {
			binByteOrder = MSB_LAST;
		} else if (byteOrder.equals(BIG_ENDIAN_TEXT)) {
			binByteOrder = BIG_ENDIAN;
		} else {
			throw new CalFileReaderException("wrong datatype in getByteOrder");
		}

		return binByteOrder;
	}

	public static String getAxisType(byte binAxisType) {
		String axisType;

		// Maps the five axis kinds 0x01 to 0x05; the failure message appends the rejected code.
		switch (binAxisType) {
		case STD_AXIS:
			axisType = STD_AXIS_TEXT;
			break;
		case FIX_AXIS:
			axisType = FIX_AXIS_TEXT;
			break;
		case COM_AXIS:
			axisType = COM_AXIS_TEXT;
			break;
		case CURVE_AXIS:
			axisType = CURVE_AXIS_TEXT;
			break;
		case RES_AXIS:
			axisType = RES_AXIS_TEXT;
			break;
		default:
			throw new CalFileReaderException("wrong datatype in getAxisType: " + binAxisType);
		}
		return axisType;
	}

	public static byte getAxisType(String axisType) {
		byte binAxisType;

		// Exact text match; null throws NullPointerException here rather than
		// CalFileReaderException.
		if (axisType.equals(STD_AXIS_TEXT)) {
			binAxisType = STD_AXIS;
		} else if (axisType.equals(FIX_AXIS_TEXT)) {
			binAxisType = FIX_AXIS;
		} else if (axisType.equals(COM_AXIS_TEXT)) {
			binAxisType = COM_AXIS;
		} else if (axisType.equals(CURVE_AXIS_TEXT)) {
			binAxisType = CURVE_AXIS;
		} else if (axisType.equals(RES_AXIS_TEXT)) {
			binAxisType = RES_AXIS;
		} else {
			throw new CalFileReaderException("wrong datatype in getAxisType: " + axisType);
		}

		return binAxisType;
	}

	/**
	 * @param binConversionType
	 *            binary representation
	 * @return text representation
	 */
	public static String getConversionType(byte binConversionType) {
		String conversionType;

		// Only the seven conversion kinds 0x01 to 0x07 map. NO_COMPU_METHOD (23) has no case and
		// throws here.
		switch (binConversionType) {
		case TAB_INTP:
			conversionType = TAB_INTP_TEXT;
			break;
		case TAB_NOINTP:
			conversionType = TAB_NOINTP_TEXT;
			break;
		case TAB_VERB:
			conversionType = TAB_VERB_TEXT;
			break;
		case RAT_FUNC:
			conversionType = RAT_FUNC_TEXT;
			break;
		case FORM:
			conversionType = FORM_TEXT;
			break;
		case LINEAR:
			conversionType = LINEAR_TEXT;
			break;
		case IDENTICAL:
			conversionType = IDENTICAL_TEXT;
			break;
		default:
			throw new CalFileReaderException("wrong datatype in getConversionType");
		}
		return conversionType;
	}

	/**
	 * @param conversionType
	 *            text representation
	 * @return binary representation
	 */
	public static byte getConversionType(String conversionType) {
		byte binConversionType;

		// Exact text match. NO_COMPU_METHOD_TEXT is not in the chain and throws.
		if (conversionType.equals(TAB_INTP_TEXT)) {
			binConversionType = TAB_INTP;
		} else if (conversionType.equals(TAB_NOINTP_TEXT)) {
			binConversionType = TAB_NOINTP;
		} else if (conversionType.equals(TAB_VERB_TEXT)) {
			binConversionType = TAB_VERB;
		} else if (conversionType.equals(RAT_FUNC_TEXT)) {
			binConversionType = RAT_FUNC;
		} else if (conversionType.equals(FORM_TEXT)) {
			binConversionType = FORM;
		} else if (conversionType.equals(LINEAR_TEXT)) {
			binConversionType = LINEAR;
		} else if (conversionType.equals(IDENTICAL_TEXT)) {
			binConversionType = IDENTICAL;
		} else {
			throw new CalFileReaderException("wrong datatype in getConversionType");
		}

		return binConversionType;
	}

	/**
	 * True only for TAB_VERB (0x03). It never throws, so an unknown code just gives false.
	 */
	public static boolean isTextConversion(byte conversionType) {
		if (conversionType == TAB_VERB) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unlike the byte overload, it parses the text first, so an unknown text throws
	 * CalFileReaderException instead of giving false.
	 */
	public static boolean isTextConversion(String conversionType) {
		if (getConversionType(conversionType) == TAB_VERB) {
			return true;
		} else {
			return false;
		}
	}

	public static String getPrgType(byte binPrgType) {
		String prgType;

		// Maps the eleven segment kinds 0x01 to 0x0B; 0x06 comes back as the text RESERVED.
		switch (binPrgType) {
		case CODE:
			prgType = CODE_TEXT;
			break;
		case DATA:
			prgType = DATA_TEXT;
			break;
		case EXCLUDE_FROM_FLASH:
			prgType = EXCLUDE_FROM_FLASH_TEXT;
			break;
		case OFFLINE_DATA:
			prgType = OFFLINE_DATA_TEXT;
			break;
		case VARIABLES:
			prgType = VARIABLES_TEXT;
			break;
		case SERAM:
			prgType = SERAM_TEXT;
			break;
		case PRGTYPE_RESERVED:
			prgType = PRGTYPE_RESERVED_TEXT;
			break;
		case CALIBRATION_VARIABLES:
			prgType = CALIBRATION_VARIABLES_TEXT;
			break;
		case PRG_CODE:
			prgType = PRG_CODE_TEXT;
			break;
		case PRG_DATA:
			prgType = PRG_DATA_TEXT;
			break;
		case PRG_RESERVED:
			prgType = PRG_RESERVED_TEXT;
			break;
		default:
			throw new CalFileReaderException("wrong prgtype in getPrgType");
		}

		return prgType;
	}

	public static byte getPrgType(String prgType) {
		byte binPrgType;

		// "RESERVED" yields PRGTYPE_RESERVED (0x06), while "PRG_RESERVED" yields PRG_RESERVED
		// (0x0B); both texts are accepted.
		if (prgType.equals(CODE_TEXT)) {
			binPrgType = CODE;
		} else if (prgType.equals(DATA_TEXT)) {
			binPrgType = DATA;
		} else if (prgType.equals(OFFLINE_DATA_TEXT)) {
			binPrgType = OFFLINE_DATA;
		} else if (prgType.equals(VARIABLES_TEXT)) {
			binPrgType = VARIABLES;
		} else if (prgType.equals(SERAM_TEXT)) {
			binPrgType = SERAM;
		} else if (prgType.equals(PRGTYPE_RESERVED_TEXT)) {
			binPrgType = PRGTYPE_RESERVED;
		} else if (prgType.equals(CALIBRATION_VARIABLES_TEXT)) {
			binPrgType = CALIBRATION_VARIABLES;
		} else if (prgType.equals(EXCLUDE_FROM_FLASH_TEXT)) {
			binPrgType = EXCLUDE_FROM_FLASH;
		} else if (prgType.equals(PRG_CODE_TEXT)) {
			binPrgType = PRG_CODE;
		} else if (prgType.equals(PRG_DATA_TEXT)) {
			binPrgType = PRG_DATA;
		} else if (prgType.equals(PRG_RESERVED_TEXT)) {
			binPrgType = PRG_RESERVED;
		} else {
			throw new CalFileReaderException("wrong datatype in getPrgType");
		}

		return binPrgType;
	}

	public static String getUnitType(byte binUnitType) {
		String unitType;

		// Only EXTENDED_SI (0x01) and DERIVED (0x02) map; any other code throws.
		switch (binUnitType) {
		case EXTENDED_SI:
			unitType = EXTENDED_SI_TEXT;
			break;
		case DERIVED:
			unitType = DERIVED_TEXT;
			break;

		default:
			throw new CalFileReaderException("wrong unitType in getUnitType");
		}

		return unitType;
	}

	public static byte getUnitType(String unitType) {
		byte binUnitType;

		if (unitType.equals(EXTENDED_SI_TEXT)) {
			binUnitType = EXTENDED_SI;
		} else if (unitType.equals(DERIVED_TEXT)) {
			binUnitType = DERIVED;
		} else {
			throw new CalFileReaderException("wrong unitType in getUnitType");
		}

		return binUnitType;
	}

	/**
	 * Checks the keyword and returns the matching constant, so for any accepted text the result
	 * equals the input. The label name appears only in the failure message. A switch on a null
	 * String throws NullPointerException before any case is tested, so null never reaches that
	 * message.
	 */
	public static String getCalibrationAccessType(String labelName, String calibAccessType) {
		String caliAccessType = "";
		int caliTypeRef = 0;

		switch (calibAccessType) {
		case CALIBRATION_TEXT:
			caliTypeRef = 1;
			break;
		case NO_CALIBRATION_TEXT:
			caliTypeRef = 2;
			break;
		case NOT_IN_MCD_SYSTEM_TEXT:
			caliTypeRef = 3;
			break;
		case OFFLINE_CALIBRATION_TEXT:
			caliTypeRef = 4;
			break;
		default:
			throw new CalFileReaderException("Wrong CALIBRATION_ACCESS parameter specified " + "or Missing of CALIBRATION_ACCESS parameter for the label \""
					+ labelName + "\"");
		}

		// Turns the numeric tag from the first switch back into its constant. caliTypeRef is
		// always 1 to 4 here, because every other input has already thrown.
		switch (caliTypeRef) {
		case 1:
			caliAccessType = CALIBRATION_TEXT;
			break;
		case 2:
			caliAccessType = NO_CALIBRATION_TEXT;
			break;
		case 3:
			caliAccessType = NOT_IN_MCD_SYSTEM_TEXT;
			break;
		case 4:
			caliAccessType = OFFLINE_CALIBRATION_TEXT;
			break;
		default:
			break;
		}
		return caliAccessType;
	}

	/**
	 * Converts a MAX_REFRESH code given as text into its int; for example, "101" gives 101. Only
	 * the listed strings are accepted, matched exactly. "11" or "0100" throws with the label name
	 * in the message, and null throws NullPointerException from the String switch. The initial -1
	 * is never returned, since every path either assigns or throws.
	 */
	public static int getCode(String labelName, String code) {
		int codeType = -1;
		switch (code) {
		case CODE_0:
			codeType = 0;
			break;
		case CODE_1:
			codeType = 1;
			break;
		case CODE_2:
			codeType = 2;
			break;
		case CODE_3:
			codeType = 3;
			break;
		case CODE_4:
			codeType = 4;
			break;
		case CODE_5:
			codeType = 5;
			break;
		case CODE_6:
			codeType = 6;
			break;
		case CODE_7:
			codeType = 7;
			break;
		case CODE_8:
			codeType = 8;
			break;
		case CODE_9:
			codeType = 9;
			break;
		case CODE_10:
			codeType = 10;
			break;
		case CODE_100:
			codeType = 100;
			break;
		case CODE_101:
			codeType = 101;
			break;
		case CODE_102:
			codeType = 102;
			break;
		case CODE_103:
			codeType = 103;
			break;
		case CODE_998:
			codeType = 998;
			break;
		case CODE_999:
			codeType = 999;
			break;
		case CODE_1000:
			codeType = 1000;
			break;
		default:
			throw new CalFileReaderException("Wrong MAX_REFRESH parameter specified " +
					"or Missing of MAX_REFRESH parameter for the label \"" + labelName + "\"");

		}
		return codeType;
	}
}
