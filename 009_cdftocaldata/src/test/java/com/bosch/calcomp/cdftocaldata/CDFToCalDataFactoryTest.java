/*
 * Tests CDFToCalDataFactory, which turns a CDFX file path into a map from instance short name to
 * CalData. One test walks every category of the all_categories.cdfx resource. The other tests
 * build small documents by putting instance() fragments between HEAD and TAIL, writing them to
 * temporary files and reading them back through read(). They check that history and flags stay
 * with their own instance, the array shapes of value blocks, and the error paths, including the
 * two-argument getCalData that skips a failing instance instead of throwing.
 */
package com.bosch.calcomp.cdftocaldata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.calutil.tools.CalFileReaderException;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdftocaldata.factory.impl.CDFToCalDataFactory;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldata.history.HistoryEntry;
import com.bosch.calmodel.caldata.swflag.FlagEntry;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads CDFX files through CDFToCalDataFactory: all categories with history and flags, the
 * adapter branches and the error paths.
 */
public class CDFToCalDataFactoryTest {

	/**
	 * HEAD opens the element nesting down to SW-INSTANCE-TREE and TAIL closes it in reverse order.
	 * Any run of SW-INSTANCE fragments placed between them forms a complete document.
	 */
	private static final String HEAD = "<?xml version=\"1.0\"?><MSRSW><SHORT-NAME>T</SHORT-NAME><SW-SYSTEMS><SW-SYSTEM>"
			+ "<SW-INSTANCE-SPEC><SW-INSTANCE-TREE>";
	private static final String TAIL = "</SW-INSTANCE-TREE></SW-INSTANCE-SPEC></SW-SYSTEM></SW-SYSTEMS></MSRSW>";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private CDFToCalDataFactory factory;

	@Before
	public void setUp() throws Exception {
		// The "%m%n" pattern logs only the message and a line end. The log file lives in the
		// temporary folder, so it is removed after each test.
		ILoggerAdapter logger = new Log4JLoggerAdapterImpl(temp.newFile("test.log").getPath(), "%m%n");
		factory = new CDFToCalDataFactory(logger);
	}

	/**
	 * Job 1: every category of the sample file, with history entries and flags.
	 */
	@Test
	public void testGetCalDataReadsAllCategories() throws Exception {
		// Going through toURI and File, rather than URL.getPath, decodes escaped characters such
		// as spaces in the resource path.
		Map<String, CalData> map = factory.getCalData(new File(getClass().getResource("/all_categories.cdfx").toURI())
				.getPath());

		// BLOB has no adapter, so 7 of the 8 instances are read
		assertEquals("[K_VAL, K_BOOL, K_TXT, K_BLK, K_CUR, K_MAP, A_RPM]", map.keySet().toString());

		CalData value = map.get("K_VAL");
		assertEquals("a scalar", value.getLongName());
		assertEquals("FN_A", value.getFunctionName());
		CalDataPhyValue phyValue = (CalDataPhyValue) value.getCalDataPhy();
		assertEquals("VALUE", phyValue.getType());
		assertEquals("rpm", phyValue.getUnit());
		// A delta of 0 demands the exact double.
		assertEquals(1.5, phyValue.getAtomicValuePhy().getDValue(), 0);

		// history entries come newest first: the file's second entry is the model's first
		List<HistoryEntry> entries = value.getCalDataHistory().getHistoryEntryList();
		assertEquals("h", value.getCalDataHistory().getView());
		assertEquals(2, entries.size());
		assertEquals("checked", entries.get(0).getState().getValue());
		assertEquals("sig", entries.get(0).getState().getSignature());
		assertEquals("FLAT", entries.get(0).getTestObject().getValue());
		// The newer entry has no SD elements, and that yields null rather than an empty list.
		assertNull(entries.get(0).getSpecialData());
		HistoryEntry first = entries.get(1);
		assertEquals("e1", first.getGID());
		assertEquals("prelimCalibrated", first.getState().getValue());
		assertEquals("2024-01-01", first.getDate().getValue());
		assertEquals("alice", first.getPerformedBy().getValue());
		assertEquals("first", first.getRemark().getValue());
		// SD elements keep file order, and each keeps its value and GID attribute.
		assertEquals("bob", first.getSpecialData().get(0).getValue());
		assertEquals("Reviewer", first.getSpecialData().get(0).getGID());
		assertEquals("Ticket", first.getSpecialData().get(1).getGID());

		// each flag keeps its own values
		List<FlagEntry> flags = value.getCalDataSWCSFlags().getSwcsflagList();
		assertEquals(2, flags.size());
		assertEquals("f1", flags.get(0).getGID());
		assertEquals("COMPLETE", flags.get(0).getCategory().getValue());
		assertEquals("checked", flags.get(0).getFlag().getValue());
		assertEquals("2024-01-05", flags.get(0).getDate().getValue());
		// A flag without REMARK leaves the remark null.
		assertNull(flags.get(0).getRemark());
		assertEquals("TESTED", flags.get(1).getCategory().getValue());
		assertEquals("unchecked", flags.get(1).getFlag().getValue());
		assertEquals("later", flags.get(1).getRemark().getValue());

		CalDataPhyBoolean bool = (CalDataPhyBoolean) map.get("K_BOOL").getCalDataPhy();
		// A text boolean keeps its value as the string "true" in sValue and sets the text flag.
		assertTrue(bool.isText());
		assertEquals("true", bool.getAtomicValuePhy().getSValue());
		// Absent history and flags give null containers, not empty ones, so callers must
		// null-check.
		assertNull(map.get("K_BOOL").getCalDataHistory());
		assertNull(map.get("K_BOOL").getCalDataSWCSFlags());

		CalDataPhyAscii ascii = (CalDataPhyAscii) map.get("K_TXT").getCalDataPhy();
		// The text has 4 characters and index 2 is a space, so inner whitespace is kept as a
		// character and not trimmed.
		assertEquals(4, ascii.getNoOfCharacter());
		assertEquals(' ', ascii.getAtomicValuePhy()[2].getCValue());

		CalDataPhyValBlk block = (CalDataPhyValBlk) map.get("K_BLK").getCalDataPhy();
		assertEquals("V", block.getUnit());
		// Three plain values fill the innermost array at [0][0], and both axis counts stay 1.
		assertSValues(new String[] { "1", "2", "3" }, block.getAtomicValuePhy()[0][0]);
		assertEquals(1, block.getNoOfXAxisValues());
		assertEquals(1, block.getNoOfYAxisValues());

		CalDataPhyCurve curve = (CalDataPhyCurve) map.get("K_CUR").getCalDataPhy();
		assertEquals("Nm", curve.getUnit());
		assertSValues(new String[] { "10", "20", "30" }, curve.getAtomicValuePhy());
		// A curve axis that carries its own points has type 1 and an empty-string reference.
		assertAxis(curve.getCalDataAxisX(), 1, "rpm", "", "1000", "2000", "3000");

		CalDataPhyMap calMap = (CalDataPhyMap) map.get("K_MAP").getCalDataPhy();
		assertEquals("%", calMap.getUnit());
		// Type 3 marks an axis that refers to the AXIS_PTS instance A_RPM, and it carries that
		// instance's two points.
		assertAxis(calMap.getCalDataAxisX(), 3, "rpm", "A_RPM", "1000", "2000");
		// The Y points come out as 10, 30, 20: file order, not sorted order.
		assertAxis(calMap.getCalDataAxisY(), 1, "Nm", "", "10", "30", "20");
		// [y][x]: each VG is one X point
		assertSValues(new String[] { "1", "4" }, calMap.getAtomicValuePhy()[0]);
		// Row y=2 holds the third value of each X point, which here is 3 and 6.
		assertSValues(new String[] { "3", "6" }, calMap.getAtomicValuePhy()[2]);

		CalDataPhyAxisPts axisPts = (CalDataPhyAxisPts) map.get("A_RPM").getCalDataPhy();
		assertEquals("AXIS_PTS", axisPts.getType());
		// For AXIS_PTS the reference is null, whereas curve and map axes use an empty string.
		assertAxis(axisPts.getCalDataAxis(), 3, "rpm", null, "1000", "2000");
	}

	/**
	 * An instance without history or flags gets none, also when the instance before it had both;
	 * several SD elements keep their attributes.
	 */
	@Test
	public void testHistoryAndFlagsBelongToTheirInstance() throws Exception {
		// Instance A has three history entries, two SD elements and one flag. B follows with none,
		// which shows that state from A does not carry into B.
		Map<String, CalData> map = read(instance("A", "VALUE", "<V>1</V>",
				"<SW-CS-HISTORY><CS-ENTRY><STATE>s1</STATE><SD GID=\"g1\" SI=\"x\">v1</SD><SD>v2</SD></CS-ENTRY>"
						+ "<CS-ENTRY><STATE>s2</STATE></CS-ENTRY><CS-ENTRY><STATE>s3</STATE></CS-ENTRY></SW-CS-HISTORY>"
						+ "<SW-CS-FLAGS><SW-CS-FLAG><FLAG>f</FLAG></SW-CS-FLAG></SW-CS-FLAGS>")
				+ instance("B", "VALUE", "<V>2</V>", ""));

		List<HistoryEntry> entries = map.get("A").getCalDataHistory().getHistoryEntryList();
		assertEquals(3, entries.size());
		// Entries are newest first, so the file's last entry, s3, comes first and the entry with
		// SD moves to index 2.
		assertEquals("s3", entries.get(0).getState().getValue());
		HistoryEntry withSd = entries.get(2);
		assertEquals("g1", withSd.getSpecialData().get(0).getGID());
		// The SI attribute of SD is exposed as the semantic.
		assertEquals("x", withSd.getSpecialData().get(0).getSemantic());
		assertEquals("v2", withSd.getSpecialData().get(1).getValue());
		// An SD without a GID attribute leaves the GID null.
		assertNull(withSd.getSpecialData().get(1).getGID());
		assertEquals(1, map.get("A").getCalDataSWCSFlags().getSwcsflagList().size());

		// Although B is read right after A, it gets null history and flags.
		assertNull(map.get("B").getCalDataHistory());
		assertNull(map.get("B").getCalDataSWCSFlags());
	}

	/**
	 * Value blocks: 1-D with and without SW-ARRAYSIZE is [1][1][n], 2-D sizes d0, d1 give
	 * [1][d1][d0]; text values set the text flag.
	 */
	@Test
	public void testValueBlockShapes() throws Exception {
		// The replace works on B2's fragment alone and inserts SW-ARRAYSIZE with sizes 3 and 2
		// ahead of its values.
		Map<String, CalData> map = read(instance("B1", "VAL_BLK", "<V>1</V><V>2</V>", "")
				+ instance("B2", "VAL_BLK", "<VG><V>1</V><V>2</V><V>3</V></VG><VG><V>4</V><V>5</V><V>6</V></VG>", "")
						.replace("<SW-VALUES-PHYS>", "<SW-ARRAYSIZE><V>3</V><V>2</V></SW-ARRAYSIZE><SW-VALUES-PHYS>")
				+ instance("B3", "VAL_BLK", "<VT>a</VT><VT>b</VT>", ""));

		AtomicValuePhy[][][] oneDim = ((CalDataPhyValBlk) map.get("B1").getCalDataPhy()).getAtomicValuePhy();
		assertEquals(1, oneDim.length);
		assertEquals(1, oneDim[0].length);
		assertSValues(new String[] { "1", "2" }, oneDim[0][0]);

		// Sizes d0=3 and d1=2 give the shape [1][2][3], so each VG becomes one row of three
		// values.
		AtomicValuePhy[][][] twoDim = ((CalDataPhyValBlk) map.get("B2").getCalDataPhy()).getAtomicValuePhy();
		assertEquals(1, twoDim.length);
		assertEquals(2, twoDim[0].length);
		assertSValues(new String[] { "1", "2", "3" }, twoDim[0][0]);
		assertSValues(new String[] { "4", "5", "6" }, twoDim[0][1]);

		CalDataPhyValBlk text = (CalDataPhyValBlk) map.get("B3").getCalDataPhy();
		// VT elements mark the block as text, while B1's V elements leave it non-text.
		assertTrue(text.isText());
		assertSValues(new String[] { "a", "b" }, text.getAtomicValuePhy()[0][0]);
		assertFalse(map.get("B1").getCalDataPhy().isText());
	}

	/**
	 * Job 3: a missing file, malformed XML, an unknown category and an unknown axis category.
	 */
	@Test
	public void testErrorPaths() throws Exception {
		// A missing file is reported as a CdfParserException whose message starts "CDF file not
		// found".
		try {
			factory.getCalData(new File(temp.getRoot(), "missing.cdfx").getPath());
			fail();
		} catch (CdfParserException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("CDF file not found"));
		}

		try {
			// The SW-INSTANCE is never closed, so the XML is malformed and the parse step fails.
			factory.getCalData(write(HEAD + "<SW-INSTANCE><SHORT-NAME>A</SHORT-NAME>" + TAIL));
			fail();
		} catch (CdfParserException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("error parsing CDF file"));
		}

		// an instance of an unknown category is skipped, the others are read
		Map<String, CalData> map = read(instance("S", "STRUCTURE", "<V>1</V>", "") + instance("A", "VALUE", "<V>1</V>", ""));
		assertEquals("[A]", map.keySet().toString());

		// The replace runs on C's fragment before A is appended, so only C gets an axis of the
		// unknown category NO_AXIS.
		String unknownAxis = write(HEAD + instance("C", "CURVE", "<V>1</V>", "")
				.replace("</SW-INSTANCE>", "<SW-AXIS-CONTS><SW-AXIS-CONT><CATEGORY>NO_AXIS</CATEGORY>"
						+ "<SW-VALUES-PHYS><V>1</V></SW-VALUES-PHYS></SW-AXIS-CONT></SW-AXIS-CONTS></SW-INSTANCE>")
				+ instance("A", "VALUE", "<V>1</V>", "") + TAIL);
		try {
			factory.getCalData(unknownAxis);
			fail();
		} catch (CdfParserException e) {
			// In the default mode the error names the failing instance and wraps the
			// CalFileReaderException as its cause.
			assertTrue(e.getMessage(), e.getMessage().startsWith("error in SW-INSTANCE C"));
			assertTrue(e.getCause() instanceof CalFileReaderException);
		}
		// not breaking on errors: the instance is skipped and the others are read
		assertEquals("[A]", factory.getCalData(unknownAxis, false).keySet().toString());
	}

	/**
	 * Builds one SW-INSTANCE with its short name, category and values inside
	 * SW-VALUE-CONT/SW-VALUES-PHYS. rest, such as history or flags, is appended after the value
	 * container.
	 */
	private static String instance(String name, String category, String values, String rest) {
		return "<SW-INSTANCE><SHORT-NAME>" + name + "</SHORT-NAME><CATEGORY>" + category + "</CATEGORY>"
				+ "<SW-VALUE-CONT><SW-VALUES-PHYS>" + values + "</SW-VALUES-PHYS></SW-VALUE-CONT>" + rest
				+ "</SW-INSTANCE>";
	}

	/**
	 * Wraps the fragments in HEAD and TAIL, writes them to a file and reads them with the
	 * one-argument getCalData.
	 */
	private Map<String, CalData> read(String instances) throws Exception {
		return factory.getCalData(write(HEAD + instances + TAIL));
	}

	/**
	 * newFile() with no name gives a fresh, uniquely named file on each call, so several documents
	 * per test do not collide.
	 */
	private String write(String content) throws Exception {
		File file = temp.newFile();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/**
	 * Compares values by their sValue text, so the expected values are written as strings such as
	 * "1.5", not numbers.
	 */
	static void assertSValues(String[] expected, AtomicValuePhy[] values) {
		String[] actual = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			actual[i] = values[i].getSValue();
		}
		assertArrayEquals(expected, actual);
	}

	/**
	 * The reference is compared with assertEquals, so null and "" count as different, as the
	 * AXIS_PTS and curve cases need.
	 */
	private static void assertAxis(CalDataAxis axis, int type, String unit, String reference, String... values) {
		assertEquals(type, axis.getAxisType());
		assertEquals(unit, axis.getUnit());
		assertEquals(reference, axis.getAxisPtsRef());
		// The point count must equal the number of expected values as well as matching them one by
		// one.
		assertEquals(values.length, axis.getNoOfAxisPts());
		assertSValues(values, axis.getAtomicValuePhy());
	}
}
