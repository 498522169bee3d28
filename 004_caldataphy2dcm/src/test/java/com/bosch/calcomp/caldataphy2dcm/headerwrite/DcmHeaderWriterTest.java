/*
 * Tests DcmHeaderWriter against real files in a JUnit temporary folder. Each test creates a DCM
 * file that holds one body line, has the writer put a header from field data and a template in
 * front of it, and reads the file back line by line. The expected lines show how template keys are
 * filled. A single value ends with "$", a key without data becomes " $", and multi-line strings
 * and lists continue on "*\t" lines. Other tests copy a header between files, find header ends and
 * overwrite them, or save the filled template as a config file.
 */
package com.bosch.calcomp.caldataphy2dcm.headerwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;

public class DcmHeaderWriterTest {

	/**
	 * The only line each test file starts with; every expected result ends with it, showing the
	 * body survives header writes.
	 */
	private static final String BODY = "KONSERVIERUNG_FORMAT 2.0";

	/**
	 * Lines of the form "*$key:" are filled from fieldData. "* calibration header" has no key and
	 * comes back unchanged. SOP has no entry in fieldData.
	 */
	private static final List<String> TEMPLATE = Arrays.asList("/*<RBHead>", "*$project:", "*$SOP:",
			"*$test_vehicle:", "*$remarks:", "* calibration header", "*</RBHead>*/");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DcmHeaderWriter writer;

	private Map<String, Object> fieldData;

	@Before
	public void setUp() throws Exception {
		// The logger writes into the temporary folder, so its file is removed together with the
		// test files.
		writer = new DcmHeaderWriter(
				new Log4JLoggerAdapterImpl(new File(folder.getRoot(), "header.log").getPath(), "%m%n"));
		fieldData = new HashMap<>();
		fieldData.put("project", "P1");
		// The embedded newline is expected back as two lines, "*$remarks: a" and "*\tb$".
		fieldData.put("remarks", "a\nb");
		// A list gives one element per line: "*$test_vehicle:car1", then "*\tcar2$".
		fieldData.put("test_vehicle", new ArrayList<>(Arrays.asList("car1", "car2")));
	}

	private File dcmFile(String name) throws Exception {
		File file = folder.newFile(name);
		// Writing a one-element list stores BODY plus the platform line separator; the byte count
		// in headerEndIsFoundAndTheHeaderOverwritten depends on this.
		Files.write(file.toPath(), Collections.singletonList(BODY));
		return file;
	}

	private static List<String> read(File file) throws Exception {
		return Files.readAllLines(file.toPath());
	}

	@Test
	public void headerIsWrittenFromFieldDataWithGivenOrBundledTemplate() throws Exception {
		File given = dcmFile("given.dcm");
		assertEquals("Header written to file successfully.", writer.writeHeader(fieldData, given.getPath(), TEMPLATE));
		assertEquals(Arrays.asList("/*<RBHead>", "*$project:P1$", "*$SOP: $", "*$test_vehicle:car1", "*\tcar2$",
				"*$remarks: a", "*\tb$", "* calibration header", "*</RBHead>*/", BODY), read(given));

		File bundled = dcmFile("bundled.dcm");
		// An empty template makes the writer use its bundled one, so only its first line, two
		// filled keys and the closing line before BODY are checked.
		writer.writeHeader(fieldData, bundled.getPath(), new ArrayList<String>());
		List<String> lines = read(bundled);
		assertEquals("/*<RBHead>", lines.get(0));
		assertTrue(lines.contains("*$project:P1$"));
		assertTrue(lines.contains("*$function_definition: $"));
		assertEquals(Arrays.asList("*</RBHead>*/", BODY), lines.subList(lines.size() - 2, lines.size()));
	}

	@Test
	public void headerOfATemplateDcmIsCopied() throws Exception {
		File template = dcmFile("template.dcm");
		writer.writeHeader(fieldData, template.getPath(), TEMPLATE);
		File out = dcmFile("out.dcm");
		// The two-path overload copies the header of the first file onto the second; equal
		// contents mean header and body both match.
		writer.writeHeader(template.getPath(), out.getPath());
		assertEquals(read(template), read(out));
	}

	@Test
	public void headerEndIsFoundAndTheHeaderOverwritten() throws Exception {
		File file = dcmFile("over.dcm");
		writer.writeHeader(fieldData, file.getPath(), TEMPLATE);
		List<Long> ends = writer.searchAllHeaderEnd(file.getPath());
		// For example, 24 characters plus a one-byte separator give 25 bytes. The single offset
		// expected is the file length minus these bytes, i.e. the position just after the header's
		// closing line.
		long bodyLength = (BODY + System.lineSeparator()).getBytes().length;
		assertEquals(Collections.singletonList(file.length() - bodyLength), ends);

		Map<String, Object> newData = new HashMap<>();
		newData.put("project", "P2");
		// The new data and shorter template replace the whole old header, so SOP, test_vehicle and
		// remarks disappear.
		assertEquals("Header overwritten to file successfully.", writer.overWriteHeader(newData, file.getPath(),
				ends, Arrays.asList("/*<RBHead>", "*$project:", "*</RBHead>*/")));
		assertEquals(Arrays.asList("/*<RBHead>", "*$project:P2$", "*</RBHead>*/", BODY), read(file));
	}

	@Test
	public void headerAfterLeadingLinesIsOverwrittenWhole() throws Exception {
		File file = folder.newFile("leading.dcm");
		// Two lines precede the header, so the header end offset lies well past the header's own
		// start.
		Files.write(file.toPath(), Arrays.asList("* exported by tool X", "", "/*<RBHead>", "*$project:P1$",
				"*</RBHead>*/", BODY));
		assertEquals("Header overwritten to file successfully.", writer.overWriteHeader(fieldData, file.getPath(),
				writer.searchAllHeaderEnd(file.getPath()), Arrays.asList("/*<RBHead>", "*$project:", "*</RBHead>*/")));
		// The leading lines are gone: everything from the file start up to the found end is
		// replaced.
		assertEquals(Arrays.asList("/*<RBHead>", "*$project:P1$", "*</RBHead>*/", BODY), read(file));
	}

	@Test
	public void headerIsSavedAsConfigFile() throws Exception {
		File config = new File(folder.getRoot(), "header.cfg");
		// The config file does not exist beforehand. The message names it by file name only.
		assertEquals("Config file 'header.cfg' saved Successfully!",
				writer.writeToConfigFile(fieldData, config.getPath(), TEMPLATE));
		// Same lines as the header written into a DCM file, but with no body after them.
		assertEquals(Arrays.asList("/*<RBHead>", "*$project:P1$", "*$SOP: $", "*$test_vehicle:car1", "*\tcar2$",
				"*$remarks: a", "*\tb$", "* calibration header", "*</RBHead>*/"), read(config));
	}
}
