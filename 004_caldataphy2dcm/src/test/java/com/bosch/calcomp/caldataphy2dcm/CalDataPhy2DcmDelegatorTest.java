package com.bosch.calcomp.caldataphy2dcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.bosch.calcomp.caldataphy2dcm.exception.CalDataPhy2DcmException;
import com.bosch.calcomp.calutil.tools.CalUtil;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

public class CalDataPhy2DcmDelegatorTest {

	static AtomicValuePhy[] values(String... texts) {
		AtomicValuePhy[] values = new AtomicValuePhy[texts.length];
		for (int i = 0; i < texts.length; i++) {
			values[i] = new AtomicValuePhy(texts[i]);
		}
		return values;
	}

	static CalDataAxis axis(String unit, String... points) {
		CalDataAxis axis = new CalDataAxis();
		axis.setAtomicValuePhy(values(points));
		axis.setNoOfAxisPts(points.length);
		axis.setUnit(unit);
		return axis;
	}

	static <T extends CalDataPhy> T label(T calDataPhy, String name, String type, String unit) {
		calDataPhy.setName(name);
		calDataPhy.setType(type);
		calDataPhy.setUnit(unit);
		return calDataPhy;
	}

	public static CalDataPhyValue value(String name, String number) {
		CalDataPhyValue value = label(new CalDataPhyValue(), name, "VALUE", "rpm");
		value.setAtomicValuePhy(new AtomicValuePhy(number));
		return value;
	}

	public static CalDataPhyCurve curve(String name) {
		CalDataPhyCurve curve = label(new CalDataPhyCurve(), name, "CURVE", "Nm");
		curve.setCalDataAxisX(axis("s", "1", "2", "3", "4", "5", "6", "7"));
		curve.setAtomicValuePhy(values("10", "20", "30", "40", "50", "60", "70"));
		return curve;
	}

	private static String lines(String... lines) {
		return String.join(CalUtil.NEW_LINE, lines) + CalUtil.NEW_LINE;
	}

	@Test
	public void eachKindGivesItsDcmBlock() {
		assertEquals(lines("FESTWERT\tV_A", "\tLANGNAME\t\"Value A\"", "\tFUNKTION \"FN_A\"", "\tEINHEIT_W \"rpm\"",
				"\tWERT 1.5", "END"), CalDataPhy2DcmDelegator.toDcm(value("V_A", "1.5"), "Value A", "FN_A"));

		CalDataPhyValue text = label(new CalDataPhyValue(), "V_T", "VALUE", null);
		text.setText(true);
		text.setAtomicValuePhy(new AtomicValuePhy("ON"));
		assertEquals(lines("FESTWERT\tV_T", "\tLANGNAME\t\"\"", "\tTEXT \"ON\"", "END"),
				CalDataPhy2DcmDelegator.toDcm(text, null));

		CalDataPhyValBlk block = label(new CalDataPhyValBlk(), "B_A", "VAL_BLK", null);
		block.setAtomicValuePhy(new AtomicValuePhy[][][] { { values("1", "2", "3") } });
		assertEquals(lines("FESTWERTEBLOCK\tB_A\t3", "\tLANGNAME\t\"\"", "\tWERT\t1\t2\t3", "END"),
				CalDataPhy2DcmDelegator.toDcm(block, null));
		block.setAtomicValuePhy(new AtomicValuePhy[][][] { { values("1", "2"), values("3", "4") } });
		assertEquals(lines("FESTWERTEBLOCK\tB_A\t4", "\tLANGNAME\t\"\"", "\tWERT\t1\t2\t3\t4", "END"),
				CalDataPhy2DcmDelegator.toDcm(block, null));

		assertEquals(lines("KENNLINIE\tC_A\t7", "\tLANGNAME\t\"\"", "\tEINHEIT_X \"s\"", "\tEINHEIT_W \"Nm\"",
				"\tST/X\t1\t2\t3\t4\t5", "\tST/X\t6\t7", "\tWERT\t10\t20\t30\t40\t50", "\tWERT\t60\t70", "END"),
				CalDataPhy2DcmDelegator.toDcm(curve("C_A"), null));

		CalDataPhyMap map = label(new CalDataPhyMap(), "M_A", "MAP", "%");
		map.setCalDataAxisX(axis("rpm", "1000", "2000", "3000"));
		map.setCalDataAxisY(axis("Nm", "0", "100"));
		map.setAtomicValuePhy(new AtomicValuePhy[][] { values("1", "2", "3"), values("4", "5", "6") });
		assertEquals(lines("KENNFELD\tM_A\t3\t2", "\tLANGNAME\t\"\"", "\tFUNKTION \"FN_M\"", "\tEINHEIT_X \"rpm\"",
				"\tEINHEIT_Y \"Nm\"", "\tEINHEIT_W \"%\"", "\tST/X\t1000\t2000\t3000", "\tST/Y\t0", "\tWERT\t1\t2\t3",
				"\tST/Y\t100", "\tWERT\t4\t5\t6", "END"), CalDataPhy2DcmDelegator.toDcm(map, null, "FN_M"));

		CalDataPhyAxisPts axisPts = label(new CalDataPhyAxisPts(), "AX_A", "AXIS_PTS", "K");
		axisPts.setNoOfAxisPts(3);
		axisPts.setAtomicValuePhy(values("0.5", "1.5", "2.5"));
		assertEquals(lines("STUETZSTELLENVERTEILUNG\tAX_A\t3", "\tLANGNAME\t\"\"", "\tEINHEIT_X \"K\"",
				"\tST/X\t0.5\t1.5\t2.5", "END"), CalDataPhy2DcmDelegator.toDcm(axisPts, null));

		CalDataPhyAscii ascii = label(new CalDataPhyAscii(), "T_A", "ASCII", null);
		ascii.setAtomicValuePhy(new AtomicValuePhy[] { new AtomicValuePhy('h'), new AtomicValuePhy('i'),
				new AtomicValuePhy('\u0000'), new AtomicValuePhy('x') });
		ascii.setNoOfCharacter(4);
		assertEquals(lines("TEXTSTRING\tT_A", "\tLANGNAME\t\"\"", "\tTEXT \"hi\"", "END"),
				CalDataPhy2DcmDelegator.toDcm(ascii, null));

		CalDataPhyBoolean bool = label(new CalDataPhyBoolean(), "BO_A", "BOOLEAN", null);
		bool.setAtomicValuePhy(new AtomicValuePhy("1"));
		assertEquals(lines("FESTWERT\tBO_A", "\tLANGNAME\t\"\"", "\tFUNKTION \"FN_B\"", "\tWERT 1", "END"),
				CalDataPhy2DcmDelegator.toDcm(bool, null, "FN_B"));
	}

	@Test
	public void quoteAfterBackslashIsNotEscapedAgain() {
		assertEquals("\"\\\"a\\\"b\"", CalDataPhy2Dcm.toDcmString("\"a\\\"b"));
	}

	@Test
	public void unknownKindAndNullGiveTheirErrorCodes() {
		CalDataPhy unknown = new CalDataPhy() {
			private static final long serialVersionUID = 1L;
		};
		unknown.setType("CUBOID");
		assertErrorCode(CalDataPhy2DcmException.UNKNOWN_DATATYPE_ERROR, unknown, false);
		assertErrorCode(CalDataPhy2DcmException.UNKNOWN_DATATYPE_ERROR, unknown, true);
		assertErrorCode(CalDataPhy2DcmException.UNEXPECTED_ERROR, null, false);
		assertErrorCode(CalDataPhy2DcmException.UNEXPECTED_ERROR, null, true);
	}

	private static void assertErrorCode(int errorCode, CalDataPhy calDataPhy, boolean withFunction) {
		try {
			if (withFunction) {
				CalDataPhy2DcmDelegator.toDcm(calDataPhy, null, "FN");
			} else {
				CalDataPhy2DcmDelegator.toDcm(calDataPhy, null);
			}
			fail("no exception");
		} catch (CalDataPhy2DcmException e) {
			assertEquals(errorCode, e.getErrorCode());
		}
	}
}
