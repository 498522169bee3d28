/*
 * Tests the static helpers of CommonUtils: the output of the package's Test main, the
 * concatenation, list and string helpers, their handling of null and blank input, and the file and
 * folder checks against files in a temporary folder.
 */
package com.bosch.calcomp.commonutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonUtilsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void testMainAndHelpers() {
		// System.out is swapped to capture what main prints. It is restored in finally so later
		// tests print normally even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes every println reach the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			// The fully qualified name is needed because the simple name Test already refers to
			// the imported JUnit annotation.
			com.bosch.calcomp.commonutil.Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// main must print exactly one line, "Is Empty: ", followed by the platform line separator.
		assertEquals("Is Empty: " + System.lineSeparator(), printed.toString());

		// The varargs form renders null as "null". The form with true as its first argument drops
		// it and gives "a1".
		assertEquals("anull1", CommonUtils.concatenate("a", null, 1));
		assertEquals("a1", CommonUtils.concatenate(true, new Object[] { "a", null, 1 }));
		assertTrue(CommonUtils.listContains(Arrays.asList("x", "y"), "y"));
		assertTrue(CommonUtils.stringStartsWith("KL_IDLE", "KL_"));
		assertTrue(CommonUtils.isEqualIgnoreCase("Map", "MAP"));
	}

	/**
	 * Null and blank inputs never match or compare equal.
	 */
	@Test
	public void blankAndNullInputs() {
		// Whitespace alone counts as empty, but text with surrounding spaces does not.
		assertTrue(CommonUtils.isEmptyString(" \t\n"));
		assertFalse(CommonUtils.isEmptyString(" a "));
		assertFalse(CommonUtils.isEqualIgnoreCase(null, null));
		// Two blanks, like two nulls, never compare equal.
		assertFalse(CommonUtils.isEqualIgnoreCase("  ", "  "));
		assertFalse(CommonUtils.isEquals(null, null));
		// The text does contain a space, yet a blank search string never matches.
		assertFalse(CommonUtils.stringContains("a b", " "));
		assertFalse(CommonUtils.listContains(Arrays.asList("x", null), null));
		assertTrue(CommonUtils.isNullOrEmpty(new Object[0]));
		// Only length decides: an array holding one null element is not empty.
		assertFalse(CommonUtils.isNullOrEmpty(new Object[] { null }));
	}

	/**
	 * A blank path counts as available; otherwise only a non-empty regular file does.
	 */
	@Test
	public void fileAvailability() throws Exception {
		File empty = temp.newFile("empty.txt");
		File full = temp.newFile("full.txt");
		Files.write(full.toPath(), new byte[] { 1 });

		// Null and blank paths return true. Of real paths, only a non-empty regular file passes.
		assertTrue(CommonUtils.isFileAvailable(null));
		assertTrue(CommonUtils.isFileAvailable(" "));
		assertTrue(CommonUtils.isFileAvailable(full.getPath()));
		assertFalse(CommonUtils.isFileAvailable(empty.getPath()));
		assertFalse(CommonUtils.isFileAvailable(temp.getRoot().getPath()));
		assertFalse(CommonUtils.isFileAvailable(new File(temp.getRoot(), "none.txt").getPath()));
		assertTrue(CommonUtils.isValidDirectory(temp.getRoot()));
		// isFileExists is false for a directory, although the directory passes isValidDirectory.
		assertFalse(CommonUtils.isFileExists(temp.getRoot()));
	}
}
