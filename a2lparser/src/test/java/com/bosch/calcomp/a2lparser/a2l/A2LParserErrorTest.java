/*
 * Edited copies of the tiny A2L test file drive the parser's failure and warning paths. variant
 * writes the edited text to a temporary file. parseFails asserts the contract for a thrown error:
 * no model remains, and the error is logged after ERROR. An unknown keyword must only warn and
 * still give the full model.
 */
package com.bosch.calcomp.a2lparser.a2l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.parser.a2l.exception.A2lParserException;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;

/**
 * Job 2: the error paths, on variants of the shared tiny A2L.
 */
public class A2LParserErrorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The text is decoded as UTF-8, so the byte order mark stays in the copy as a leading
	 * character. The contains check stops a test from quietly running on unedited text if the
	 * searched passage changes.
	 */
	private File variant(String search, String replacement) throws Exception {
		String text = new String(Files.readAllBytes(A2LParserTest.tinyA2l().toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains(search));
		File file = new File(this.folder.getRoot(), "variant.a2l");
		Files.write(file.toPath(), text.replace(search, replacement).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * The final return is never reached, because fail throws; it is there only so the method
	 * compiles.
	 */
	private A2lParserException parseFails(A2LParser parser, File file) {
		parser.setFileName(file.getPath());
		try {
			parser.parse();
		} catch (A2lParserException e) {
			assertNull(parser.getA2LFileInfo());
			assertTrue(parser.getMessageBuffer().toString().contains("ERROR " + e.getMessage()));
			return e;
		}
		fail("parse should fail");
		return null;
	}

	@Test
	public void missingFileFails() throws Exception {
		A2LParser parser = A2LParserTest.parser(this.folder);
		// a successful parse first: its model must not survive the failed one
		parser.setFileName(A2LParserTest.tinyA2l().getPath());
		parser.parse();
		A2lParserException e = parseFails(parser, new File(this.folder.getRoot(), "missing.a2l"));
		assertTrue(e.getMessage(), e.getMessage().contains("missing.a2l"));
	}

	@Test
	public void missingEndFails() throws Exception {
		// Removing the closing line leaves the CHARACTERISTIC block open, so the message must give
		// the line where the block began.
		File file = variant("      MATRIX_DIM 2 3 1\n    /end CHARACTERISTIC", "      MATRIX_DIM 2 3 1");
		A2lParserException e = parseFails(A2LParserTest.parser(this.folder), file);
		assertTrue(e.getMessage(), e.getMessage().contains("/end CHARACTERISTIC expected (block begins at line 54)"));
	}

	@Test
	public void unknownKeywordInKnownBlockIsSkippedWithWarning() throws Exception {
		File file = variant("      FORMAT \"%6.1\"", "      NEW_KEYWORD 1 \"two\" THREE\n      FORMAT \"%6.1\"");
		A2LParser parser = A2LParserTest.parser(this.folder);
		parser.setFileName(file.getPath());
		parser.parse();

		// The exact buffer shows this warning is the only message. The skipped tokens are 1, "two"
		// and THREE, which makes three before FORMAT. The byte order and count checks show parsing
		// carried on after the skip.
		assertEquals("WARNING line 52: unknown keyword NEW_KEYWORD in CHARACTERISTIC skipped with the 3 token(s) after it"
				+ System.lineSeparator(), parser.getMessageBuffer().toString());
		A2LFileInfo info = parser.getA2LFileInfo();
		Characteristic value = info.getFirstModule().getCharacteristicsMap().get("C_VAL");
		assertEquals("MSB_FIRST", value.getByteOrder());
		assertEquals(7, info.getNoOfCharacteristics("M1"));
	}
}
