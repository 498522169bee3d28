/*
 * Exercises DcmParser through three inputs: a file path, DCM text passed to the same
 * parse(String), and a stream set before a no-argument parse(). After each parse the test checks
 * the maps the parser exposes: header entries, functions, CalData and CalDataPhy by label name,
 * and warnings per label. setUp gives each test a fresh parser whose log file lies in a JUnit
 * temporary folder, and the extra parsers share that parser's logger. Inputs are either the
 * all_blocks.dcm resource or small bodies that parseBody prefixes with the format line;
 * assertParseFails checks that the thrown message contains an expected fragment.
 */
package com.bosch.calcomp.parser.dcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bosch.calcomp.parser.dcm.exception.DCMParserException;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DcmParserTest {

	/**
	 * JUnit creates a new root folder before each test and deletes it afterwards, so the log and
	 * DCM files written here never outlive one test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DcmParser parser;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts with a parser that has no maps left over
		// from an earlier parse.
		parser = new DcmParser(new File(tmp.getRoot(), "dcm.log").getPath());
	}

	/**
	 * The resource must be on the test classpath; its bytes are decoded as UTF-8 and returned
	 * whole, for use as DCM content or as file data.
	 */
	private static String sample() throws Exception {
		return new String(Files.readAllBytes(Paths.get(DcmParserTest.class.getResource("/all_blocks.dcm").toURI())),
				StandardCharsets.UTF_8);
	}

	/**
	 * Turns atomic values into plain doubles so arrays can be compared with assertArrayEquals at
	 * delta 0, which means exact equality.
	 */
	private static double[] values(AtomicValuePhy... atoms) {
		double[] result = new double[atoms.length];
		for (int i = 0; i < atoms.length; i++) {
			result[i] = atoms[i].getDValue();
		}
		return result;
	}

	/**
	 * The format line is prepended so each test body only has to hold blocks; the joined string is
	 * handed to parse(String) as DCM content.
	 */
	private void parseBody(String body) throws DCMParserException {
		parser.parse("KONSERVIERUNG_FORMAT 2.0\n" + body);
	}

	/**
	 * Passes only if parsing throws DCMParserException whose message contains messagePart; the
	 * message itself is the assertion text, so a mismatch shows it. Any other exception type
	 * escapes and fails the test as an error.
	 */
	private void assertParseFails(String body, String messagePart) {
		try {
			parseBody(body);
			fail("no DCMParserException for: " + body);
		} catch (DCMParserException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(messagePart));
		}
	}

	/** Job 1: a DCM file with a header and every block kind. */
	@Test
	public void parsesFileWithEveryBlockKind() throws Exception {
		// The resource is copied to a real file so that parse receives a path rather than content.
		File file = tmp.newFile("all_blocks.dcm");
		Files.write(file.toPath(), sample().getBytes(StandardCharsets.UTF_8));

		parser.parse(file.getPath());

		Map<String, Object> header = parser.getHeaderMap();
		assertEquals("Test Project 1", header.get("project"));
		// A header key that is present with no value is kept with an empty string, not left out.
		assertEquals("", header.get("SOP"));
		// Remarks become a list with one entry per header line, kept in file order.
		assertEquals(Arrays.asList("<QS>step one", "free text"), header.get("remarks"));
		assertEquals("01.02.2025 10:15", header.get("date"));

		DcmFunction function = parser.getFuncMap().get("FN_A");
		assertEquals("1.0", function.getFunctionVersion());

		// The sample holds twelve labels, one for each block the assertions below pick out.
		assertEquals(12, parser.getCalDataPhyMap().size());
		CalData valueData = parser.getCalDataMap().get("V_A");
		assertEquals("Value A", valueData.getLongName());
		assertEquals("FN_A", valueData.getFunctionName());
		assertEquals("1.0", valueData.getFunctionVersion());
		CalDataPhyValue value = (CalDataPhyValue) valueData.getCalDataPhy();
		assertEquals("VALUE", value.getType());
		assertEquals("rpm", value.getUnit());
		assertEquals(1.5, value.getAtomicValuePhy().getDValue(), 0);

		CalDataPhyValue text = (CalDataPhyValue) parser.getCalDataPhyMap().get("V_TXT");
		assertTrue(text.isText());
		assertEquals("ON", text.getAtomicValuePhy().getSValue());

		CalDataPhyValBlk block = (CalDataPhyValBlk) parser.getCalDataPhyMap().get("B_A");
		// Both the one-row block B_A and the two-dimensional B_2D are expected to hold all their
		// values, in file order, in the single array at [0][0].
		assertArrayEquals(new double[] { 1, 2, 3 }, values(block.getAtomicValuePhy()[0][0]), 0);
		CalDataPhyValBlk block2d = (CalDataPhyValBlk) parser.getCalDataPhyMap().get("B_2D");
		assertArrayEquals(new double[] { 1, 2, 3, 4, 5, 6 }, values(block2d.getAtomicValuePhy()[0][0]), 0);

		CalDataPhyCurve curve = (CalDataPhyCurve) parser.getCalDataPhyMap().get("C_A");
		assertEquals("CURVE", curve.getType());
		assertEquals("s", curve.getXAxisUnit());
		assertEquals("Nm", curve.getUnit());
		assertArrayEquals(new double[] { 0, 1, 2 }, values(curve.getCalDataAxisX().getAtomicValuePhy()), 0);
		assertArrayEquals(new double[] { 10, 20, 30 }, values(curve.getAtomicValuePhy()), 0);
		CalDataPhyCurve fixedCurve = (CalDataPhyCurve) parser.getCalDataPhyMap().get("FC_A");
		assertArrayEquals(new double[] { -150, 3 }, values(fixedCurve.getAtomicValuePhy()), 0);
		CalDataPhyCurve groupCurve = (CalDataPhyCurve) parser.getCalDataPhyMap().get("GC_A");
		assertEquals("CURVE", groupCurve.getType());
		// A group curve keeps only the name of its shared axis, AX_A, as the axis reference.
		assertEquals("AX_A", groupCurve.getCalDataAxisX().getAxisPtsRef());

		CalDataPhyMap map = (CalDataPhyMap) parser.getCalDataPhyMap().get("M_A");
		assertEquals("MAP", map.getType());
		assertEquals("%", map.getYAxisUnit());
		assertArrayEquals(new double[] { 1000, 2000, 3000 }, values(map.getCalDataAxisX().getAtomicValuePhy()), 0);
		assertArrayEquals(new double[] { 0, 100 }, values(map.getCalDataAxisY().getAtomicValuePhy()), 0);
		// Map values are indexed [y][x]: row 1 is the second Y point and holds one value per X
		// point (three here).
		assertArrayEquals(new double[] { 4, 5, 6 }, values(map.getAtomicValuePhy()[1]), 0);
		CalDataPhyMap fixedMap = (CalDataPhyMap) parser.getCalDataPhyMap().get("FM_A");
		// The fixed map has a text X axis and text values, so the checks read string values
		// instead of doubles.
		assertTrue(fixedMap.getCalDataAxisX().isText());
		assertEquals("hi", fixedMap.getCalDataAxisX().getValue(1).getSValue());
		assertTrue(fixedMap.isText());
		assertEquals("c", fixedMap.getAtomicValuePhy()[1][0].getSValue());
		CalDataPhyMap groupMap = (CalDataPhyMap) parser.getCalDataPhyMap().get("GM_A");
		assertEquals("AX_A", groupMap.getCalDataAxisX().getAxisPtsRef());
		assertEquals("AX_B", groupMap.getCalDataAxisY().getAxisPtsRef());

		CalDataPhyAxisPts axis = (CalDataPhyAxisPts) parser.getCalDataPhyMap().get("AX_A");
		assertEquals("AXIS_PTS", axis.getType());
		assertEquals("rpm", axis.getUnit());
		assertArrayEquals(new double[] { 1000, 2000, 3000 }, values(axis.getAtomicValuePhy()), 0);

		CalDataPhyAscii ascii = (CalDataPhyAscii) parser.getCalDataPhyMap().get("T_A");
		// The escaped quotes come back unescaped, and the expected count 8 equals the length of
		// that unescaped text.
		assertEquals("say \"hi\"", ascii.getSimpleDisplayValue());
		assertEquals(8, ascii.getNoOfCharacter());

		// A well-formed sample with monotone axes leaves the warnings map empty.
		assertTrue(parser.getWarningsMap().isEmpty());
	}

	/** Job 2: the same DCM text given as content and as a stream. */
	@Test
	public void parsesContentAndStream() throws Exception {
		// The same parse(String) method is given the text itself this time, not a path.
		parser.parse(sample());
		assertEquals(12, parser.getCalDataPhyMap().size());
		assertEquals("Test Project 1", parser.getHeaderMap().get("project"));

		// The second parser shares the first one's logger, so both write to the same log.
		DcmParser streamParser = new DcmParser(parser.getLogger());
		// The stream has to be set before the no-argument parse() is called.
		streamParser.setFileStream(new ByteArrayInputStream(sample().getBytes(StandardCharsets.UTF_8)));
		streamParser.parse();
		// Only the label names are compared as a whole; the values are spot-checked through the
		// first row of M_A.
		assertEquals(parser.getCalDataPhyMap().keySet(), streamParser.getCalDataPhyMap().keySet());
		CalDataPhyMap map = (CalDataPhyMap) streamParser.getCalDataPhyMap().get("M_A");
		assertArrayEquals(new double[] { 1, 2, 3 }, values(map.getAtomicValuePhy()[0]), 0);
		// the header is read from the stream line by line, as from the content
		assertEquals(parser.getHeaderMap(), streamParser.getHeaderMap());
	}

	/** A file parsed after content is read itself, its header line by line. */
	@Test
	public void parsesFileAfterContent() throws Exception {
		parseBody("FESTWERT V\n WERT 2\nEND\n");
		File file = tmp.newFile("next.dcm");
		// The remarks entry goes on to a second line that has no "*$" prefix and is closed by "$";
		// it must come back as two list entries.
		Files.write(file.toPath(), ("/*<RBHead>\n*$remarks: one\n  two$\n*</RBHead>*/\nKONSERVIERUNG_FORMAT 2.0\n"
				+ "FESTWERT W\n WERT 3\nEND\n").getBytes(StandardCharsets.UTF_8));
		parser.parse(file.getPath());
		// V from the earlier content parse is gone, which shows that each parse replaces the label
		// maps instead of adding to them.
		assertEquals(Collections.singleton("W"), parser.getCalDataPhyMap().keySet());
		assertEquals(Arrays.asList("one", "two"), parser.getHeaderMap().get("remarks"));
	}

	/** Job 3: missing file, syntax error and non-monotone axes. */
	@Test
	public void reportsMissingFileSyntaxErrorAndNonMonotoneAxis() throws Exception {
		// A separate parser is used so the failure cannot disturb the shared parser that the later
		// part of this test uses.
		DcmParser fileParser = new DcmParser(parser.getLogger());
		try {
			fileParser.parse(new File(tmp.getRoot(), "missing.dcm").getPath());
			fail("missing file parsed");
		} catch (DCMParserException e) {
			// The message names the file that was asked for.
			assertTrue(e.getMessage().contains("missing.dcm"));
		}

		DcmParser syntaxParser = new DcmParser(parser.getLogger());
		try {
			// The FESTWERT block has no END, and after the failure the label map is null rather
			// than partly filled.
			syntaxParser.parse("KONSERVIERUNG_FORMAT 2.0\nFESTWERT V_A\n  WERT 1.0\n");
			fail("block without END parsed");
		} catch (DCMParserException e) {
			assertNull(syntaxParser.getCalDataPhyMap());
		}

		// C_BAD's X axis 0, 2, 1 goes back down. M_BAD repeats X point 1 and gives Y points 2 then
		// 1. Parsing still succeeds, and each bad axis adds one warning under its label, X before
		// Y.
		parseBody("KENNLINIE C_BAD 3\n ST/X 0.0 2.0 1.0\n WERT 1 2 3\nEND\n"
				+ "KENNFELD M_BAD 2 2\n ST/X 1 1\n ST/Y 2\n WERT 1 2\n ST/Y 1\n WERT 3 4\nEND\n");
		assertEquals(Collections.singletonList("non-continuous monotonous X-Axis"),
				parser.getWarningsMap().get("C_BAD"));
		assertEquals(Arrays.asList("non-continuous monotonous X-Axis", "non-continuous monotonous Y-Axis"),
				parser.getWarningsMap().get("M_BAD"));
	}

	/** Lines a label kind does not have and more values than its size are errors of the handler. */
	@Test
	public void rejectsDataThatDoesNotFitTheLabel() {
		// The curve is declared with 2 points but gets 3 values. The next lines place an
		// EINHEIT_Y, EINHEIT_X, ST/X or ST/Y line in a block kind that lacks that axis, and each
		// message names the line kind.
		assertParseFails("KENNLINIE C 2\n ST/X 1 2\n WERT 1 2 3\nEND\n", "too much values");
		assertParseFails("KENNLINIE C 2\n EINHEIT_Y \"x\"\nEND\n", "Unit Y");
		assertParseFails("FESTWERT V\n EINHEIT_X \"x\"\nEND\n", "Unit X");
		assertParseFails("FESTWERT V\n ST/X 1\nEND\n", "X-AxisValue");
		assertParseFails("KENNLINIE C 2\n ST/Y 1\nEND\n", "Y-AxisValue");
	}

	/** Input the lexer or parser does not accept, and empty input. */
	@Test
	public void rejectsMalformedInput() {
		// An unknown character '#', an unknown keyword KURVE and a non-integer size 2.5 all
		// produce the generic parse error.
		assertParseFails("FESTWERT V\n WERT 1 # 2\nEND\n", "Error while parsing DCM");
		assertParseFails("KURVE C 2\nEND\n", "Error while parsing DCM");
		assertParseFails("KENNLINIE C 2.5\nEND\n", "Error while parsing DCM");
		try {
			// Empty input gets its own message, distinct from the generic parse error.
			parser.parse("");
			fail("empty input parsed");
		} catch (DCMParserException e) {
			assertTrue(e.getMessage().contains("Input is Empty"));
		}
	}

	/** A header the header parser rejects is only logged; the labels are still read. */
	@Test
	public void keepsParsingAfterHeaderError() throws Exception {
		// The second project line starts with "*" and a tab; the header parser rejects it, so the
		// header map stays null while the label after it is still read.
		parser.parse("/*<RBHead>\n*$project: A\n*\tB$\n*</RBHead>*/\nKONSERVIERUNG_FORMAT 2.0\n"
				+ "FESTWERT V\n WERT 2\nEND\n");
		assertNull(parser.getHeaderMap());
		assertEquals(2.0, ((CalDataPhyValue) parser.getCalDataPhyMap().get("V")).getAtomicValuePhy().getDValue(), 0);
	}

	/**
	 * Variant coding, VAR lines and DISPLAYNAME are read and ignored; a function not defined
	 * before the label gives it no version.
	 */
	@Test
	public void ignoresVariantsAndUndefinedFunction() throws Exception {
		// The variant block, the DISPLAYNAME line and the VAR line are ignored. FUNKTIONEN comes
		// after the label, so V keeps the name FN_B but gets a null version, because a version is
		// attached only from a function block read earlier.
		parseBody("VARIANTENKODIERUNG\n KRITERIUM Gear manual auto\nEND\n"
				+ "FESTWERT V\n DISPLAYNAME v_disp\n FUNKTION \"FN_B\"\n VAR Gear=manual\n WERT 3\nEND\n"
				+ "FUNKTIONEN\n FKT FN_B \"2.0\" \"\"\nEND\n");
		assertFalse(parser.getCalDataPhyMap().get("V").isText());
		assertEquals(3.0, ((CalDataPhyValue) parser.getCalDataPhyMap().get("V")).getAtomicValuePhy().getDValue(), 0);
		assertEquals("FN_B", parser.getCalDataMap().get("V").getFunctionName());
		assertNull(parser.getCalDataMap().get("V").getFunctionVersion());
	}
}
