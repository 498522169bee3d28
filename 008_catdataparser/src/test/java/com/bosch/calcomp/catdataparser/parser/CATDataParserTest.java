/*
 * Tests the CAT parser against a sample XML resource that is copied into files on disk, because
 * parseCATData takes a path. It checks a full parse into the PVER model, the harness entry point,
 * the error codes for a missing file and for XML outside the CAT namespace, and that a DOCTYPE
 * naming an absent external DTD still parses. copySample is the shared setup step for most tests.
 * errorCode reads the exception's private code by reflection, because no getter exposes it.
 */
package com.bosch.calcomp.catdataparser.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.catdata.catdatamodel.AnalysisRequest;
import com.bosch.calcomp.catdata.catdatamodel.AnalysisResult;
import com.bosch.calcomp.catdata.catdatamodel.ClassType;
import com.bosch.calcomp.catdata.catdatamodel.PVER;
import com.bosch.calcomp.catdataparser.test.TestCATDataParser;

public class CATDataParserTest {

	/** The path TestCATDataParser.main opens; on Linux a file name relative to the working folder. */
	private static final String MAIN_INPUT = "C:\\Users\\jdoe\\Desktop\\Sample_P1337_MEDCC79__M240.xml";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Streams the classpath resource sample_cat.xml into the target and returns that same File, so
	 * a call can sit inside another expression. If the resource is absent, getResourceAsStream
	 * gives null and Files.copy throws NullPointerException.
	 */
	private File copySample(File target) throws Exception {
		try (InputStream in = getClass().getResourceAsStream("/sample_cat.xml")) {
			// REPLACE_EXISTING is required because TemporaryFolder.newFile has already created the
			// file. Without it, Files.copy throws FileAlreadyExistsException.
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return target;
	}

	@Test
	public void parsesCatFileWithSeveralLabels() throws Exception {
		File cat = copySample(temp.newFile("cat.xml"));

		// The parser takes a path string, not a File, so every test passes getPath().
		PVER pver = new CATDataParser().parseCATData(cat.getPath());

		assertEquals("P1337", pver.getPVERIdentifier().getName());
		assertEquals(240, pver.getPVERIdentifier().getRevision());
		assertEquals(ClassType.PVER, pver.getPVERIdentifier().getClazz());
		assertEquals(2024, pver.getDateCreated().getYear());
		// Only the first analysis input and the first result are checked. get(0) throws
		// IndexOutOfBoundsException if the parse produced empty lists.
		AnalysisRequest input = pver.getAnalysisInputs().getAnalysisInput().get(0);
		assertEquals("FC_A", input.getInputElement().getElementName());
		assertEquals(Arrays.asList("sig1", "sig2"), input.getOutputSignalReqs().getOutputSignalName());
		AnalysisResult result = pver.getAnalysisResults().getAnalysisResult().get(0);
		assertEquals(Arrays.asList("KL_IDLE_SPEED", "KF_TORQUE_MAP", "FW_LAMBDA_MAX"),
				result.getCharacteristics().getCharacteristic());
		// Revision is left out for the container, so it reads as 0
		assertEquals(0, result.getContainerIdentifier().getRevision());
		assertEquals("E01", result.getErrors().getError().get(0).getErrorCode());
	}

	@Test
	public void testMainParsesItsFile() throws Exception {
		// main takes no arguments and opens the fixed MAIN_INPUT path, so the sample is copied
		// there first. The finally block deletes it even when main throws.
		File input = copySample(new File(MAIN_INPUT));
		try {
			TestCATDataParser.main(new String[0]);
		} finally {
			input.delete();
		}
	}

	@Test
	public void missingOrUnboundFileGivesErrorCodes() throws Exception {
		// A path that does not exist must fail with the fixed message and the IO_ERROR code, not
		// with a raw IOException.
		CATParserException missing = assertThrows(CATParserException.class,
				() -> new CATDataParser().parseCATData(new File(temp.getRoot(), "none.xml").getPath()));
		assertEquals("Error reading CAT file", missing.getMessage());
		assertEquals(CATParserException.IO_ERROR, errorCode(missing));

		// Elements outside the CAT namespace do not bind to the model
		File noNamespace = temp.newFile("plain.xml");
		// The root is written without a namespace, so it is well-formed XML but binds to nothing
		// in the model. The parser must report this with PARSER_ERROR, distinct from the IO case
		// above.
		Files.write(noNamespace.toPath(), "<PVER><DateCreated>2024-01-15T10:30:00</DateCreated></PVER>"
				.getBytes(StandardCharsets.UTF_8));
		CATParserException unbound = assertThrows(CATParserException.class,
				() -> new CATDataParser().parseCATData(noNamespace.getPath()));
		assertEquals(CATParserException.PARSER_ERROR, errorCode(unbound));
	}

	/**
	 * External DTDs are not loaded, so a DOCTYPE naming a file that is not there still parses.
	 */
	@Test
	public void externalDtdIsNotLoaded() throws Exception {
		File cat = temp.newFile("doctype.xml");
		String sample = new String(Files.readAllBytes(copySample(temp.newFile("src.xml")).toPath()),
				StandardCharsets.UTF_8);
		// The DOCTYPE is inserted just before the root element. The sample must spell its root
		// start as "<PVER xmlns" or the replace changes nothing and the test proves nothing.
		Files.write(cat.toPath(), sample.replace("<PVER xmlns", "<!DOCTYPE PVER SYSTEM \"cat_missing.dtd\">\n<PVER xmlns")
				.getBytes(StandardCharsets.UTF_8));

		// Reading the variant shows the whole document parsed despite the DTD reference.
		assertEquals("MEDCC79", new CATDataParser().parseCATData(cat.getPath()).getPVERIdentifier().getVariant());
	}

	/** The exception has no getter for its code. */
	private static int errorCode(CATParserException e) throws Exception {
		// getDeclaredField looks only at CATParserException itself, so the field must be declared
		// there under this exact name. getInt requires it to be an int. setAccessible lifts the
		// private access check.
		Field field = CATParserException.class.getDeclaredField("errorCode");
		field.setAccessible(true);
		return field.getInt(e);
	}
}
