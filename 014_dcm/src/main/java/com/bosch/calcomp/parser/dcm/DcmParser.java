package com.bosch.calcomp.parser.dcm;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.parser.dcm.exception.DCMParserException;
import com.bosch.calcomp.parser.dcm.header.DcmHeaderParser;
import com.bosch.calcomp.parser.dcm.utility.DCMParserUtil;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;

/**
 * Performs the DCM parsing and stores the parsed data. For each DCM element a
 * single model class is created that stores the DCM element from the DCM
 * file.Thus a map of CalData objects (obtained from Calmodel) is returned.
 * Each CalData objectcorresponds to a DCM element. The method
 * {@link #getCalDataMap()} returns the parsed DCM element in the form of
 * CalData objects.
 * 
 * 
 */
public class DcmParser {

	/**
	 * Exception message constant.
	 */
	private static final String DCM_PARSER_EXCEPTION_MESSAGE = "DCM Parser failed with an IO exception! ";
	/**
	 * Exception message constant.
	 */
	private static final String ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE = "Errors found when parsing the DCM file.";

	

	/**
	 * Map of the KENFELD elements. Key is the name of the KENFELD element and
	 * its associated value is a CalDataPhy object
	 */
	private Map<String, CalDataPhy> calDataPhyMap = null;

	/**
	 * Map of the ASWKENNFELD/HEXKENNFELD elements. Key is the name of the
	 * ASWKENNFELD/HEXKENNFELD element and its associated value is a
	 * CalData object
	 */
	private Map<String, CalData> calDataMap = null;

	/**
	 * Map of the FKT elements. Key is the name of the FKT element and its
	 * associated value is a DcmFunction object
	 */
	private Map<String, DcmFunction> funcMap = null;

	/**
	 * Map of key value pair defined in the header section of the dcm file
	 * Key is the name of the key and value is its associated value
	 */
	private Map<String, Object> headerMap = null;

	/**
	 * Used time for parsing the DCM File
	 */
	private long usedTime = 0;

	/**
	 * Temp directory path constant.
	 */
	private static final String DEFAULT_TEMP_DIR = "c:/temp/";

	/**
	 * Default log file name
	 */
	private static final String DEFAULT_LOG_FILE = "DcmParser_2.log";

	/**
	 * Default log level
	 */
	private static final int DEFAULT_LOG_LEVEL = 1;

	/**
	 * Default log message pattern
	 */
	private static final String DEFAULT_LOG_PATTERN = "%d [%-5t] [%-5p] %c:%L - %m%n";

	/**
	 * Delimiter for log message prefix
	 */
	private static final String LOG_MSG_DELIMITER = ": ";

	/**
	 * The stream for DCM file
	 */
	private InputStream fileStream;
	
	/**
	 * Second in-memory copy of the input, read only by the header parser.
	 */
	private InputStream duplicateStream ;

	/**
	 * This attribute holds the class name
	 */
	private static final String CLASS_NAME = DcmParser.class.getName();

	/**
	 * Object of Logger.
	 */
	private ILoggerAdapter logger = null;

	/** Holds the map of warnings(<String, List<String>>) **/
	private Map<String, List<String>> warningsMap;
	
	/**
	 * input file content as string
	 */
	private String inputFileContent = null;

	/**
	 * Constructor for DcmParser
	 * 
	 * @param logFile
	 *            fully qualified path of the log file
	 */
	public DcmParser(String logFile) {
		// The field is always null when this constructor runs, so the logger is created on every
		// construction.
		if (logger == null) {
			if ((logFile == null) || (logFile.length() == 0)) {
				logFile = getUserTempDirectory() + DEFAULT_LOG_FILE;
			}
			logger = new Log4JLoggerAdapterImpl(logFile,
					DEFAULT_LOG_PATTERN);
			logger.setLogLevel(DEFAULT_LOG_LEVEL);
			logger.debug("logger initialized, log file: " + logFile);
		}
	}

	/**
	 * Constructor for DcmParser
	 * 
	 * @param loggerAdapter
	 *            log object
	 */
	public DcmParser(ILoggerAdapter loggerAdapter) {
		this.logger = loggerAdapter;
		if (this.logger == null) {
			String logFile = getUserTempDirectory() + DEFAULT_LOG_FILE;

			this.logger = new Log4JLoggerAdapterImpl(logFile,
					DEFAULT_LOG_PATTERN);
			logger.setLogLevel(DEFAULT_LOG_LEVEL);
			logger.debug("logger initialized, log file: " + logFile);
		}
	}

	/**
	 * This method returns the DCM file as an inputStream
	 * 
	 * @return InputStream
	 */
	public InputStream getFileStream() {
		return fileStream;
	}

	/**
	 * This method takes DCM file contents as String
	 * 
	 * @throws DCMParserException
	 * @param fileContent
	 */
	public void setFileContent(String fileContent) throws DCMParserException {
		// A null argument is ignored and any content set earlier is kept.
		if (null != fileContent) {
			if (fileContent.length() == 0) {
				logger.error(CLASS_NAME
						+ LOG_MSG_DELIMITER
						+ ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE 
						+"Input is Empty"
						);
				throw new DCMParserException(
						ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE 
						+ "Input is Empty"
						);
			}else{
				// Content is trimmed. Whitespace-only input therefore becomes empty, and parsing
				// falls back to the stream.
				inputFileContent = fileContent.trim();
			}

		}
	}

	/**
	 * This method takes DCM file as an input stream
	 * 
	 * @param fileStream
	 *            - DCM file
	 * @throws DCMParserException
	 */
	public void setFileStream(InputStream fileStream) throws DCMParserException {

		try {
			int numberOfbytes = fileStream.available();

			// A stream that reports zero available bytes is rejected before it is copied.
			if (numberOfbytes == 0) {
				logger.error(CLASS_NAME
						+ LOG_MSG_DELIMITER
						+ ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE + "Input Stream is Empty");
				throw new DCMParserException(
						ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE + "Input Stream is Empty");
			}			
		} catch (IOException e) {
			logger.error(DCM_PARSER_EXCEPTION_MESSAGE + e.getMessage(), e);
			throw new DCMParserException(DCM_PARSER_EXCEPTION_MESSAGE + e.getMessage());
		}
			setInputStream(fileStream);
	}

	private String fileName;

	/**
	 * This method validates the set file path and opens the DCM file as an
	 * input stream
	 * 
	 * @throws DCMParserException
	 */
	public void validateFilePath() throws DCMParserException {

		if (fileName != null) {
			// Checking the validity of the file path
			DCMParserUtil.validateFilePath(fileName);
			try (FileInputStream in = new FileInputStream(fileName)) {
				setInputStream(in);
			} catch (FileNotFoundException e) {
				logger.error(ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE
						+ "File not found exception", e);
				throw new DCMParserException(e);
			} catch (IOException e) {
				logger.error(ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE, e);
				throw new DCMParserException(e);
			}
		} else {
			logger.error(CLASS_NAME
					+ LOG_MSG_DELIMITER
					+ ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE + "There is no Input File");
			throw new DCMParserException
			(ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE + "There is no Input File");
		}

	}

	/**
	 * This method returns the map of key value objects of calDataPhy
	 * 
	 * @return calDataPhyMap
	 */
	public Map<String, CalDataPhy> getCalDataPhyMap() {
		return calDataPhyMap;
	}

	/**
	 * This method sets the calDataPhyMap
	 * 
	 * @param calDataPhyMap
	 *            - a map of the parsed elements. Key is the name of the
	 *            element and its associated value is an CalDataPhy object.
	 */
	private void setCalDataPhyMap(Map<String, CalDataPhy> calDataPhyMap) {
		// Blocks are flattened before the map is published, so callers of getCalDataPhyMap only
		// ever see the 1x1xn layout. The map must not be null.
		updateCalDataPhyValBlk(calDataPhyMap);
		this.calDataPhyMap = calDataPhyMap;
	}

	/**
	 * This method returns the map of key value objects of calData
	 * 
	 * @return calDataMap
	 */
	public Map<String, CalData> getCalDataMap() {
		return calDataMap;
	}

	/**
	 * This method sets the calDataMap
	 * 
	 * @param calDataMap
	 *            - a map of the ASWKENNFELD/HEXEKENNFELD elements. Key is the
	 *            name of the element and its associated value is an CalData
	 *            object.
	 */
	private void setCalDataMap(Map<String, CalData> calDataMap) {
		this.calDataMap = calDataMap;
	}

	/**
	 * This method returns the map of key value objects of Fucntions
	 * 
	 * @return funcMap
	 */
	public Map<String, DcmFunction> getFuncMap() {
		return funcMap;
	}

	/**
	 * This method sets the funcMap
	 * 
	 * @param funcMap
	 *            - a map of the FKT elements. Key is the name of the element
	 *            and its associated value is a DcmFunction object.
	 */
	private void setFuncMap(Map<String, DcmFunction> funcMap) {
		this.funcMap = funcMap;
	}

	/**
	 * Method to get used time in milliseconds for parsing dcm file.
	 * 
	 * @return
	 */
	public long getUsedTime() {
		return usedTime;
	}

	/**
	 * Returns user temp directory path.
	 * 
	 * @return
	 */
	private String getUserTempDirectory() {
		String userTempDir = System.getenv("TEMP");
		if (userTempDir == null
				|| userTempDir.trim().length() == 0) {
			userTempDir = DEFAULT_TEMP_DIR;
		}

		// A backslash is always appended, so a file name can be concatenated directly to the
		// result.
		return userTempDir + "\\";
	}

	/**
	 * Parses the given DCM file path or DCM content
	 * 
	 * @param dcmInput
	 *            : file Path or String
	 * @throws DCMParserException
	 */
	public void parse(String dcmInput) throws DCMParserException {

		// The ".dcm" suffix is matched case-insensitively with a fixed locale, so "X.DCM" counts
		// as a path on every default locale. Any other string, including null, is passed to
		// setFileContent.
		if (dcmInput != null && dcmInput.toLowerCase(Locale.ENGLISH).endsWith(".dcm")) {
			setFileName(dcmInput);
			inputFileContent = null;
		} else {
			setFileContent(dcmInput);
		}
		parse();
	}

	/**
	 * Parses the DCM File that has been set as an InputStream
	 * 
	 * @throws DCMParserException
	 */
	public void parse() throws DCMParserException {
		try {
			// When a file name is set, the file is reopened and copied on every parse() call.
			if (fileName != null) {
				validateFilePath();
			} 
			// The measured time includes header parsing and lexing, but not opening or copying the
			// file.
			long start = System.currentTimeMillis();
			long stop = 0l;
			DCMActionHandler4CalDataPhy actionHandler = new DCMActionHandler4CalDataPhy(
					logger);

			CharStream cs;
			try {
				// The character stream is built before the header is parsed, and the header is
				// read from the separate duplicate copy, so the header pass leaves the lexer's
				// input untouched.
				cs = inputStreamParse();
				// Begin header parsing here
				DcmHeaderParser headerParser = new DcmHeaderParser(logger);
				logger.debug("invoking DCM header parsing ...");
				parseInputHeader(headerParser);
				// Check an header seciton is available
		        if (headerMap == null || headerMap.isEmpty()) {
		        	logger.info("No Header found in dcm file");
		        }
			} catch (IOException e1) {
				logger.error(e1.getMessage(), e1);
				throw new DCMParserException(-9002,e1);
			}

			// Begin DCM Parsing here
			DCM20Lexer lexer = new DCM20Lexer(cs);
			CommonTokenStream tokens = new CommonTokenStream();
			tokens.setTokenSource(lexer);

			DCM20Parser parser = new DCM20Parser(tokens);

			parser.setActionClass(actionHandler);
			startParser(parser);

			setCalDataPhyMap(actionHandler.getCalDataPhyMap());
			setCalDataMap(actionHandler.getCalDataMap());
			setFuncMap(actionHandler.getFuncMap());
			setWarningsMap(actionHandler.getWarningsMap());
			stop = System.currentTimeMillis();
			usedTime = stop - start;

		} finally {
			// Both streams are closed whether parsing succeeded or threw. Each has already been
			// read to its end, so a later parse() needs new input, or a file name that is
			// reopened.
			try {
				if (getFileStream() != null) {
					getFileStream().close();
				}
				if (duplicateStream != null ) {
					duplicateStream.close();
				}
			} catch (IOException e) {
				logger.error(CLASS_NAME + LOG_MSG_DELIMITER
						+ ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE, e);
			}
		}
		logger.debug("DCM File parsed");
	}

	/**
	 * Start DCM file parsing.
	 * 
	 * @param parser
	 * @throws DCMParserException
	 */
	private void startParser(DCM20Parser parser) throws DCMParserException {
		try {
			parser.konservierung();
		} catch (RecognitionException e) {
			String msg = e.getMessage();
			// RecognitionException may carry no message, so a fixed text is used instead.
			if (msg == null) {
				msg = "Error while parsing DCM";
			}
			logger.error(msg, e);
			throw new DCMParserException(msg);
		}
	}
	
	private void parseInputHeader(DcmHeaderParser headerParser) {
		try {
			// Same priority as inputStreamParse, so the header and the body always come from the
			// same source.
			if (inputFileContent != null && ! inputFileContent.isEmpty()) {
				headerMap = headerParser.parseHeader(inputFileContent);	
			}else {
				String s = convertStreamtoString();
				headerMap = headerParser.parseHeader(s);
			}
		} catch (DCMParserException | RecognitionException e) {
			logger.error(
					"Error occurred in parsing DCM file header " + e.getMessage(),
					e);
		}
	}
	
	private CharStream inputStreamParse() throws IOException, DCMParserException {
		CharStream cs =null;
		// Non-empty content from setFileContent takes priority over any stream or file name; the
		// stream is used only when no content is held.
		if (inputFileContent != null && ! inputFileContent.isEmpty()) {
			cs = new ANTLRStringStream(inputFileContent);
		} else {
			InputStream fileStreamTemp = getFileStream();
			// Neither content nor a stream is available, so there is nothing to parse.
			if (fileStreamTemp == null) {
				throw new DCMParserException(
						"DCM Parser failed with an exception!"
						+ " InputStream is not Set ");
			}
			cs = new ANTLRInputStream(fileStreamTemp);
		}
		return cs;
	}
	
	/**
	 * @return the warningsMap
	 */
	public Map<String, List<String>> getWarningsMap() {
		return warningsMap;
	}

	/**
	 * @param warningsMap
	 *            the warningsMap to set
	 */
	public void setWarningsMap(Map<String, List<String>> warningsMap) {
		this.warningsMap = warningsMap;
	}

	/**
	 * This method returns HeaderMap
	 * 
	 * @return headerMap
	 */
	public Map<String, Object> getHeaderMap() {
		return headerMap;
	}

	/**
	 * This method sets the HeaderMap
	 * 
	 * @param headerMap
	 *            - a map of header section of DCM file.
	 */
	public void setHeaderMap(Map<String, Object> headerMap) {
		this.headerMap = headerMap;
	}

	/**
	 * Return the logger interface
	 * 
	 * @return the logger
	 */
	public ILoggerAdapter getLogger() {
		return logger;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
	
		
	private String convertStreamtoString() throws DCMParserException {
		 BufferedReader r =null ;
		 StringBuilder b = new StringBuilder();

		 // Each line is appended followed by a line break, so the header parser sees the input
		 // line by line.
		 r = new BufferedReader(new InputStreamReader(duplicateStream));

		 String s = "";
		try {
			while ((s = r.readLine()) != null) {
			    b.append(s).append('\n');
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			throw new DCMParserException(-9010, DCM_PARSER_EXCEPTION_MESSAGE + e.getMessage(), e);
		}
		 return b.toString();
	}
	
	private void setInputStream(InputStream inputStream) throws DCMParserException {
		try {
		BufferedInputStream bufferedIn = new BufferedInputStream(inputStream);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int readLength = 0;
        while((readLength = bufferedIn.read(buffer)) !=-1){
            outputStream.write(buffer,0,readLength);
        }
        bufferedIn.mark(0);
        outputStream.flush();
        // The whole input is copied once into memory and exposed as two independent streams. The
        // lexer reads fileStream and the header parser reads duplicateStream, so each pass starts
        // at the first byte and neither consumes the other's data.
        fileStream = new ByteArrayInputStream(outputStream.toByteArray());
        duplicateStream = new ByteArrayInputStream(outputStream.toByteArray());
		} catch (IOException ex) {
			// An IO error here is logged and rethrown, so no earlier input is parsed instead.
			logger.error(
					CLASS_NAME
					+ LOG_MSG_DELIMITER
					+ ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE
					+ ex.getLocalizedMessage(), ex);
			throw new DCMParserException(ex);
		}
	}
	
	/**
	 * Flattens the values of all CalDataPhyValBlk entries of the map.
	 * 
	 * @param calDatPhyMap
	 */
	private void updateCalDataPhyValBlk(Map<String, CalDataPhy> calDatPhyMap) {
		// updating CalDataPhy(Array type)
		for (CalDataPhy caldataPhyValue : calDatPhyMap.values()) {
			if (caldataPhyValue instanceof CalDataPhyValBlk) {
				CalDataPhyValBlk value = (CalDataPhyValBlk) caldataPhyValue;
				updateAtomicPhyValue(value);
			}
		}
	}
	
	private void updateAtomicPhyValue(CalDataPhyValBlk value) {
		AtomicValuePhy[][][] values = value.getAtomicValuePhy();
		// convert 3D array to list using Java 8 stream
		List<AtomicValuePhy> list = new ArrayList<AtomicValuePhy>();

		try {
			// Flattening order is outer x, then y, then z; a 2x3x4 block becomes a list of 24
			// values. If flattening throws, the list stays empty and the block is reset to size
			// 1x1x0.
			list = Arrays.stream(values).flatMap(twoDArray -> Arrays
					.stream(twoDArray)).flatMap(oneDArray -> Arrays
					.stream(oneDArray)).collect(Collectors.toList());
		} catch (Exception e) {
			logger.error(
					CLASS_NAME
					+ LOG_MSG_DELIMITER
					+ ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE
					+ e.getLocalizedMessage(), e);
		}

		// updating them as sequential data
		// all the data will be in 3rd dimension
		value.setAtomicValuePhy(new AtomicValuePhy[1]
				[1][list.size()]);

		// pump the values in list to 3D array
		try {
			// The block was just replaced with a 1x1xn array of empty cells. Each value fills the
			// first empty cell, so values keep their flattened order. A null entry is written into
			// a cell that still counts as empty, so the next value overwrites it, and trailing
			// cells remain null.
			for (AtomicValuePhy phyValue : list) {
				addValue(value.getAtomicValuePhy(), phyValue);
			}
		} catch (DCMParserException e) {
			logger.error(
					CLASS_NAME
					+ LOG_MSG_DELIMITER
					+ ERRORS_FOUND_WHEN_PARSING_THE_DCM_FILE
					+ e.getLocalizedMessage(), e);
		}
	}
	
		
	/**
	 * Puts the value into the first free cell of the matrix.
	 * 
	 * @param valueMatrix
	 * @param value
	 * @throws DCMParserException if the first dimension is greater than 1
	 */
	private void addValue(AtomicValuePhy[][][] valueMatrix,
			AtomicValuePhy value) throws DCMParserException {
		int matrixXDim =valueMatrix.length;
		// updateAtomicPhyValue always passes a 1x1xn array, so this check never fires from that
		// caller.
		if (matrixXDim > 1) {
			throw new DCMParserException(
					"WERT Overflow error. \nWert dimension is greater than the dimension given in the header.");
		}
		int matrixYDim = valueMatrix[0].length;
		int matrixZDim = valueMatrix[0][0].length;
		for (int yIndex = 0; yIndex < matrixYDim; yIndex++) {
			for (int zIndex = 0; zIndex < matrixZDim; zIndex++) {
				// Only the first null cell is filled. If no cell is free, the value is dropped
				// without an error.
				if (valueMatrix[0][yIndex][zIndex] == null) {
					valueMatrix[0][yIndex][zIndex] = value;
					return;
				}
			}
		}
	}
}
