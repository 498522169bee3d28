/*
 * Reads an ASAP2 text file into an A2LFileInfo model by recursive descent over a token stream.
 * parse reads the bytes through A2LFileContent, keeps their size and checksum, hands the decoded
 * text to A2LTokenizer, and parseFile walks the top level. Each parseX method consumes its block's
 * positional parameters with param, then hands the optional part to parseItems, which dispatches
 * keywords and sub-blocks to lambdas and finally checks the matching /end. Once all of a MODULE's
 * blocks are read, resolveModule links names to objects, so forward references work. The
 * tokenizer, the message buffer and the shared NO_COMPU_METHOD object are instance state reset by
 * each parse, so one instance serves one parse at a time.
 */
package com.bosch.calcomp.a2lparser.a2l;

import java.io.IOException;
import java.nio.charset.CharacterCodingException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.a2lparser.a2l.A2LTokenizer.Token;
import com.bosch.calcomp.parser.a2l.exception.A2lParserException;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes.DataType;
import com.bosch.calmodel.a2ldata.module.MemorySegment;
import com.bosch.calmodel.a2ldata.module.ModPar;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.FormulaConversion;
import com.bosch.calmodel.a2ldata.module.compute.IdenticalConversion;
import com.bosch.calmodel.a2ldata.module.compute.LinearConversion;
import com.bosch.calmodel.a2ldata.module.compute.RationalConversion;
import com.bosch.calmodel.a2ldata.module.compute.TableConversion;
import com.bosch.calmodel.a2ldata.module.compute.VerbalConversion;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.labels.DependentCharacteristic;
import com.bosch.calmodel.a2ldata.module.labels.MatrixDim;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout.RecLayoutParType;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayoutParameter;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.a2ldata.module.util.A2LDataConstants.LabelType;
import com.bosch.calmodel.a2ldata.ref.AbstractReference;
import com.bosch.calmodel.a2ldata.ref.DefCharacteristic;
import com.bosch.calmodel.a2ldata.ref.InMeasurement;
import com.bosch.calmodel.a2ldata.ref.LocMeasurement;
import com.bosch.calmodel.a2ldata.ref.OutMeasurement;
import com.bosch.calmodel.a2ldata.ref.RefCharacteristic;

/**
 * Parser for ASAP2 (A2L) files that fills the A2L data model ({@link A2LFileInfo}).
 * <p>
 * A block is "/begin NAME", its positional parameters, then optional keywords (each with the
 * parameters up to the next keyword of the block) and sub-blocks, and "/end NAME". Keywords and
 * blocks the parser does not read but the ASAP2 standard allows in that place are skipped
 * silently. An unknown keyword is skipped together with the tokens up to the next known keyword,
 * "/begin" or "/end"; an unknown block is skipped up to its "/end". Both are logged as warnings
 * and added to the message buffer, and the parse goes on. A file that cannot be read, a missing
 * "/end", a missing positional parameter or a malformed number ends the parse with an
 * {@link A2lParserException}.
 * <p>
 * Usage: <code>new A2LParser(logger)</code>, optionally <code>setLogFile(path)</code>, then
 * <code>setFileName(a2lFile)</code>, <code>parse()</code> and <code>getA2LFileInfo()</code>.
 */
public class A2LParser {

	/**
	 * Layout pattern handed to the Log4J adapter that setLogFile creates: level padded to five
	 * characters, timestamp, message and line break.
	 */
	private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";
	private static final String BEGIN = "/begin";
	private static final String END = "/end";
	private static final String NO_COMPU_METHOD = "NO_COMPU_METHOD";

	/**
	 * Passed as the keyword or block set of a block that allows none, so any keyword or sub-block
	 * found there is reported as unknown and skipped.
	 */
	private static final Set<String> NONE = Set.of();
	/**
	 * The keywords accepted outside any block; A2ML_VERSION is accepted but not stored.
	 */
	private static final Set<String> FILE_KEYWORDS = Set.of("ASAP2_VERSION", "A2ML_VERSION");
	private static final Set<String> HEADER_KEYWORDS = Set.of("VERSION", "PROJECT_NO");
	/**
	 * Sub-blocks allowed in MODULE; names without a case in parseModule's handler are skipped
	 * without a warning, while names outside this set are skipped with one.
	 */
	private static final Set<String> MODULE_BLOCKS = Set.of("A2ML", "AXIS_PTS", "BLOB", "CHARACTERISTIC",
			"COMPU_METHOD", "COMPU_TAB", "COMPU_VTAB", "COMPU_VTAB_RANGE", "FRAME", "FUNCTION", "GROUP", "IF_DATA",
			"INSTANCE", "MEASUREMENT", "MOD_COMMON", "MOD_PAR", "RECORD_LAYOUT", "TRANSFORMER", "TYPEDEF_AXIS",
			"TYPEDEF_BLOB", "TYPEDEF_CHARACTERISTIC", "TYPEDEF_MEASUREMENT", "TYPEDEF_STRUCTURE", "UNIT",
			"USER_RIGHTS", "VARIANT_CODING");
	/**
	 * Only CPU_TYPE and SYSTEM_CONSTANT are stored; the other keywords here are consumed with
	 * their parameters and dropped.
	 */
	private static final Set<String> MOD_PAR_KEYWORDS = Set.of("ADDR_EPK", "CPU_TYPE", "CUSTOMER", "CUSTOMER_NO",
			"ECU", "ECU_CALIBRATION_OFFSET", "EPK", "NO_OF_INTERFACES", "PHONE_NO", "SUPPLIER", "SYSTEM_CONSTANT",
			"USER", "VERSION");
	/**
	 * Only MEMORY_SEGMENT is read; the other two are skipped silently.
	 */
	private static final Set<String> MOD_PAR_BLOCKS = Set.of("CALIBRATION_METHOD", "MEMORY_LAYOUT",
			"MEMORY_SEGMENT");
	private static final Set<String> MOD_COMMON_KEYWORDS = Set.of("ALIGNMENT_BYTE", "ALIGNMENT_FLOAT16_IEEE",
			"ALIGNMENT_FLOAT32_IEEE", "ALIGNMENT_FLOAT64_IEEE", "ALIGNMENT_INT64", "ALIGNMENT_LONG",
			"ALIGNMENT_WORD", "BYTE_ORDER", "DATA_SIZE", "DEPOSIT", "S_REC_LAYOUT");
	/**
	 * Lets IF_DATA appear as a sub-block and be skipped without a warning, for example inside
	 * MEMORY_SEGMENT.
	 */
	private static final Set<String> IF_DATA = Set.of("IF_DATA");
	/**
	 * STATUS_STRING_REF is accepted but not stored.
	 */
	private static final Set<String> COMPU_METHOD_KEYWORDS = Set.of("COEFFS", "COEFFS_LINEAR", "COMPU_TAB_REF",
			"REF_UNIT", "STATUS_STRING_REF");
	private static final Set<String> COMPU_METHOD_BLOCKS = Set.of("FORMULA");
	private static final Set<String> FORMULA_KEYWORDS = Set.of("FORMULA_INV");
	private static final Set<String> COMPU_TAB_KEYWORDS = Set.of("DEFAULT_VALUE", "DEFAULT_VALUE_NUMERIC");
	/**
	 * Built once when the class loads, from the RecLayoutParType constants plus extra names, so
	 * each enum constant is an accepted keyword of RECORD_LAYOUT.
	 */
	private static final Set<String> RECORD_LAYOUT_KEYWORDS = recordLayoutKeywords();
	/**
	 * These keyword sets also act as stop words: keywordParams ends a keyword's parameter list at
	 * the next unquoted token in the set, so a keyword left out of a set is read as a parameter of
	 * the keyword before it, or reported as unknown.
	 */
	private static final Set<String> CHARACTERISTIC_KEYWORDS = Set.of("BIT_MASK", "BYTE_ORDER", "CALIBRATION_ACCESS",
			"COMPARISON_QUANTITY", "DISCRETE", "DISPLAY_IDENTIFIER", "ECU_ADDRESS_EXTENSION", "ENCODING",
			"EXTENDED_LIMITS", "FORMAT", "GUARD_RAILS", "MATRIX_DIM", "MAX_REFRESH", "MODEL_LINK", "NUMBER",
			"PHYS_UNIT", "READ_ONLY", "REF_MEMORY_SEGMENT", "STEP_SIZE", "SYMBOL_LINK");
	private static final Set<String> CHARACTERISTIC_BLOCKS = Set.of("ANNOTATION", "AXIS_DESCR",
			"DEPENDENT_CHARACTERISTIC", "FUNCTION_LIST", "IF_DATA", "MAP_LIST", "VIRTUAL_CHARACTERISTIC");
	private static final Set<String> AXIS_DESCR_KEYWORDS = Set.of("AXIS_PTS_REF", "BYTE_ORDER", "CURVE_AXIS_REF",
			"DEPOSIT", "EXTENDED_LIMITS", "FIX_AXIS_PAR", "FIX_AXIS_PAR_DIST", "FORMAT", "MAX_GRAD", "MONOTONY",
			"PHYS_UNIT", "READ_ONLY", "STEP_SIZE");
	private static final Set<String> AXIS_DESCR_BLOCKS = Set.of("ANNOTATION", "FIX_AXIS_PAR_LIST");
	private static final Set<String> AXIS_PTS_KEYWORDS = Set.of("BYTE_ORDER", "CALIBRATION_ACCESS", "DEPOSIT",
			"DISPLAY_IDENTIFIER", "ECU_ADDRESS_EXTENSION", "EXTENDED_LIMITS", "FORMAT", "GUARD_RAILS", "MODEL_LINK",
			"MONOTONY", "PHYS_UNIT", "READ_ONLY", "REF_MEMORY_SEGMENT", "STEP_SIZE", "SYMBOL_LINK");
	private static final Set<String> AXIS_PTS_BLOCKS = Set.of("ANNOTATION", "FUNCTION_LIST", "IF_DATA");
	private static final Set<String> MEASUREMENT_KEYWORDS = Set.of("ADDRESS_TYPE", "ARRAY_SIZE", "BIT_MASK",
			"BYTE_ORDER", "DISCRETE", "DISPLAY_IDENTIFIER", "ECU_ADDRESS", "ECU_ADDRESS_EXTENSION", "ERROR_MASK",
			"FORMAT", "LAYOUT", "MATRIX_DIM", "MAX_REFRESH", "MODEL_LINK", "PHYS_UNIT", "READ_WRITE",
			"REF_MEMORY_SEGMENT", "SYMBOL_LINK");
	private static final Set<String> MEASUREMENT_BLOCKS = Set.of("ANNOTATION", "BIT_OPERATION", "FUNCTION_LIST",
			"IF_DATA", "VIRTUAL");
	private static final Set<String> FUNCTION_KEYWORDS = Set.of("FUNCTION_VERSION");
	private static final Set<String> FUNCTION_BLOCKS = Set.of("ANNOTATION", "DEF_CHARACTERISTIC", "IF_DATA",
			"IN_MEASUREMENT", "LOC_MEASUREMENT", "OUT_MEASUREMENT", "REF_CHARACTERISTIC", "SUB_FUNCTION");
	private static final Set<String> GROUP_KEYWORDS = Set.of("ROOT");
	private static final Set<String> GROUP_BLOCKS = Set.of("ANNOTATION", "FUNCTION_LIST", "IF_DATA",
			"REF_CHARACTERISTIC", "REF_MEASUREMENT", "SUB_GROUP");
	/**
	 * Order matters: an AXIS_DESCR attribute is stored as its index plus one, so STD_AXIS is 1 and
	 * RES_AXIS is 5, and 0 marks an unknown attribute.
	 */
	private static final List<String> AXIS_TYPES = List.of("STD_AXIS", "FIX_AXIS", "COM_AXIS", "CURVE_AXIS",
			"RES_AXIS");

	/** Handles one optional keyword of a block with its parameters. */
	@FunctionalInterface
	private interface KeywordHandler {
		/**
		 * params holds the tokens keywordParams gathered after the keyword, possibly none; line is
		 * the keyword's own line, used in messages.
		 */
		void handle(String keyword, List<Token> params, int line) throws A2lParserException;
	}

	/** Parses one sub-block after its name; returns false to have the block skipped. */
	@FunctionalInterface
	private interface BlockHandler {
		/**
		 * Called with the tokenizer just after the block name; a handler that returns true must
		 * itself consume the block through its /end, normally via parseItems or parseNameList.
		 */
		boolean handle(String name, int line) throws A2lParserException;
	}

	/**
	 * The logger given to the constructor; parse uses it only for its starting debug message, all
	 * other output goes through parserLogger.
	 */
	private final ILoggerAdapter logger;
	/** the logger for the parse messages: the log file, or the logger given to the constructor */
	private ILoggerAdapter parserLogger;
	/**
	 * Read by every parse call; null makes readFile fail before any parsing.
	 */
	private String fileName;
	/**
	 * Cleared at the start of each parse and handed out live by getMessageBuffer, so a caller
	 * holding it sees the next parse's messages too.
	 */
	private final StringBuffer messageBuffer = new StringBuffer();
	/**
	 * Set only after parseFile returns, so it stays null after a parse that threw.
	 */
	private A2LFileInfo a2lFileInfo;

	/**
	 * Created per parse from the decoded text and cleared in parse's finally block; every parse
	 * method reads from it in sequence, so the order of calls is the order of the file.
	 */
	private A2LTokenizer tokenizer;
	/** the conversion NO_COMPU_METHOD stands for, one per parse */
	private CompuMethod noCompuMethod;

	/**
	 * @param logger the logger for the parse messages until {@link #setLogFile(String)} is called
	 */
	public A2LParser(ILoggerAdapter logger) {
		this.logger = logger;
		this.parserLogger = logger;
	}

	/**
	 * Writes the parse messages to this log file from now on.
	 */
	public void setLogFile(String logFile) {
		// Each call builds a new adapter; messages of earlier parses stay with the logger used at
		// that time.
		this.parserLogger = new Log4JLoggerAdapterImpl(logFile, LOGGER_PATTERN);
	}

	/**
	 * @param fileName path of the A2L file the next {@link #parse()} reads
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the warnings and the error of the last parse, one per line
	 */
	public StringBuffer getMessageBuffer() {
		return this.messageBuffer;
	}

	/**
	 * @return the model of the last successful parse, null after a failed one
	 */
	public A2LFileInfo getA2LFileInfo() {
		return this.a2lFileInfo;
	}

	/**
	 * Parses the file set with {@link #setFileName(String)}.
	 *
	 * @throws A2lParserException when the file cannot be read or is no valid A2L
	 */
	public void parse() throws A2lParserException {
		// Both resets come before any step that can throw, so a failed parse leaves only its own
		// messages and a null model.
		this.messageBuffer.setLength(0);
		this.a2lFileInfo = null;
		this.logger.debug("parsing A2L file " + this.fileName);
		try {
			A2LFileInfo fileInfo = new A2LFileInfo();
			// readFile already stores file name, size and checksum into fileInfo before the text
			// is tokenized.
			A2LFileContent content = readFile(fileInfo);
			this.parserLogger.info("parsing A2L file " + this.fileName + " (" + content.getCharsetName() + ")");
			this.tokenizer = new A2LTokenizer(content.getText());
			// Reset so the identity CompuMethod standing for NO_COMPU_METHOD is built anew for
			// this parse and shared only by its labels.
			this.noCompuMethod = null;
			parseFile(fileInfo);
			// Published only here, after the whole file parsed without an exception.
			this.a2lFileInfo = fileInfo;
			for (Module module : fileInfo.getModuleMap().values()) {
				this.parserLogger.info("MODULE " + module.getName() + ": " + module.getCharacteristicsMap().size()
						+ " characteristics, " + module.getAxisPtsMap().size() + " axis points, "
						+ module.getMeasurementsMap().size() + " measurements, " + module.getFunctionsMap().size()
						+ " functions, " + module.getGroupsMap().size() + " groups");
			}
		} catch (A2lParserException e) {
			// The file name is prefixed once here, so inner exceptions carry only the line and the
			// problem; the message goes to both buffer and log, and the exception is rethrown
			// wrapping the original.
			String message = this.fileName + ": " + e.getMessage();
			this.messageBuffer.append("ERROR ").append(message).append(System.lineSeparator());
			this.parserLogger.error(message);
			throw new A2lParserException(message, e);
		} finally {
			// Dropping the tokenizer releases the decoded text whether the parse succeeded or not.
			this.tokenizer = null;
		}
	}

	private A2LFileContent readFile(A2LFileInfo fileInfo) throws A2lParserException {
		if (this.fileName == null) {
			throw new A2lParserException("no A2L file name set");
		}
		byte[] bytes;
		try {
			// InvalidPathException covers a name the file system rejects; it and any I/O error
			// become an A2lParserException that keeps the cause.
			bytes = Files.readAllBytes(Paths.get(this.fileName));
		} catch (IOException | InvalidPathException e) {
			throw new A2lParserException("A2L file cannot be read (" + e + ")", e);
		}
		A2LFileContent content;
		try {
			// A2LFileContent throws only when a byte order mark names an encoding the rest of the
			// bytes do not follow; without a mark it falls back to ISO-8859-1, which decodes any
			// bytes.
			content = new A2LFileContent(bytes);
		} catch (CharacterCodingException e) {
			throw new A2lParserException("A2L file does not match the encoding of its byte order mark", e);
		}
		fileInfo.setFileName(this.fileName);
		fileInfo.setA2lFileSize(bytes.length);
		// The size counts all raw bytes including a byte order mark, while the checksum covers
		// only the bytes after it.
		fileInfo.setA2lFileCheckSum(content.getCheckSum());
		return content;
	}

	// ---------------------------------------------------------------- file, PROJECT, HEADER, MODULE

	private void parseFile(A2LFileInfo fileInfo) throws A2lParserException {
		Token token;
		// At the top level a null token is the regular end of the file, unlike inside a block
		// where it means a missing /end.
		while ((token = this.tokenizer.next()) != null) {
			if (token.is(BEGIN)) {
				Token name = blockName(token);
				// Only PROJECT is read; any other top-level block is warned about and skipped
				// together with its nested blocks.
				if (name.is("PROJECT")) {
					parseProject(fileInfo, token.line);
				} else {
					warn(token.line, "unknown block " + name.text + " skipped");
					skipBlock(name.text, token.line);
				}
			} else if (token.is(END)) {
				// A /end at this level has no open block to close, so it is a hard error rather
				// than a warning.
				throw new A2lParserException("line " + token.line + ": " + END + " without " + BEGIN);
			} else {
				// Any other token is taken as a keyword; its parameters run to the next file
				// keyword, block marker or end of file.
				List<Token> params = keywordParams(FILE_KEYWORDS);
				if (token.is("ASAP2_VERSION")) {
					// Joins the two numbers, e.g. "ASAP2_VERSION 1 61" stores "1.61"; a missing
					// number throws.
					fileInfo.setAsap2Version(value(params, 0, token) + "." + value(params, 1, token));
				} else if (!token.is("A2ML_VERSION")) {
					warnUnknownKeyword(token, params, "the file level");
				}
			}
		}
	}

	private void parseProject(A2LFileInfo fileInfo, int line) throws A2lParserException {
		// Positional parameters are read in file order, so these two calls must stay in this
		// sequence.
		fileInfo.setProjectName(param("PROJECT", "name").text);
		fileInfo.setProjectLongIdentifier(param("PROJECT", "long identifier").text);
		// PROJECT allows no keywords; the handler reads each HEADER and MODULE through its /end
		// and so always returns true.
		parseItems("PROJECT", line, NONE, Set.of("HEADER", "MODULE"), null, (name, blockLine) -> {
			if (name.equals("HEADER")) {
				parseHeader(fileInfo, blockLine);
			} else {
				parseModule(fileInfo, blockLine);
			}
			return true;
		});
	}

	private void parseHeader(A2LFileInfo fileInfo, int line) throws A2lParserException {
		fileInfo.setHeaderComment(param("HEADER", "comment").text);
		// The else branch stores PROJECT_NO, relying on HEADER_KEYWORDS holding only VERSION and
		// PROJECT_NO.
		parseItems("HEADER", line, HEADER_KEYWORDS, NONE, (keyword, params, keywordLine) -> {
			if (keyword.equals("VERSION")) {
				fileInfo.setHeaderVersion(value(params, 0, keyword, keywordLine));
			} else {
				fileInfo.setHeaderProjectNo(value(params, 0, keyword, keywordLine));
			}
		}, null);
	}

	private void parseModule(A2LFileInfo fileInfo, int line) throws A2lParserException {
		Module module = new Module();
		module.setName(param("MODULE", "name").text);
		module.setLongIdentifier(param("MODULE", "long identifier").text);
		// Stored before its contents are parsed, so a second MODULE of the same name replaces the
		// first one and the duplicate warning is written at once.
		put(fileInfo.getModuleMap(), module.getName(), module, "MODULE", line);
		// Each case consumes its block through /end; default returns false so parseItems skips the
		// block, which is how allowed but unread blocks such as UNIT or IF_DATA pass silently.
		parseItems("MODULE", line, NONE, MODULE_BLOCKS, null, (name, blockLine) -> {
			switch (name) {
			case "MOD_PAR":
				parseModPar(module, blockLine);
				return true;
			case "MOD_COMMON":
				parseModCommon(module, blockLine);
				return true;
			case "COMPU_METHOD":
				parseCompuMethod(module, blockLine);
				return true;
			case "COMPU_TAB":
			case "COMPU_VTAB":
			case "COMPU_VTAB_RANGE":
				parseCompuTab(module, name, blockLine);
				return true;
			case "RECORD_LAYOUT":
				parseRecordLayout(module, blockLine);
				return true;
			case "CHARACTERISTIC":
				parseCharacteristic(module, blockLine);
				return true;
			case "AXIS_PTS":
				parseAxisPts(module, blockLine);
				return true;
			case "MEASUREMENT":
				parseMeasurement(module, blockLine);
				return true;
			case "FUNCTION":
				parseFunction(module, blockLine);
				return true;
			case "GROUP":
				parseGroup(module, blockLine);
				return true;
			default:
				return false;
			}
		});
		// Runs only after every block of the module is read, so a label may name a COMPU_METHOD,
		// RECORD_LAYOUT or AXIS_PTS that appears later in the file.
		resolveModule(module);
	}

	// ---------------------------------------------------------------- MOD_PAR, MOD_COMMON

	private void parseModPar(Module module, int line) throws A2lParserException {
		ModPar modPar = new ModPar();
		modPar.setComment(param("MOD_PAR", "comment").text);
		// Attached before the optional part is read, so the segments added below belong to the
		// module's MOD_PAR.
		module.setModuleParameters(modPar);
		parseItems("MOD_PAR", line, MOD_PAR_KEYWORDS, MOD_PAR_BLOCKS, (keyword, params, keywordLine) -> {
			if (keyword.equals("CPU_TYPE")) {
				modPar.setCpuType(value(params, 0, keyword, keywordLine));
			} else if (keyword.equals("SYSTEM_CONSTANT")) {
				String name = value(params, 0, keyword, keywordLine);
				// A repeated SYSTEM_CONSTANT name replaces the earlier entry with a warning; the
				// value is kept as text.
				put(module.getSystemConstantsMap(), name,
						new SystemConstant(name, value(params, 1, keyword, keywordLine)), keyword, keywordLine);
			}
		}, (name, blockLine) -> {
			if (!name.equals("MEMORY_SEGMENT")) {
				return false;
			}
			// Segments are appended in file order.
			modPar.getMemorySegments().add(parseMemorySegment(blockLine));
			return true;
		});
	}

	private MemorySegment parseMemorySegment(int line) throws A2lParserException {
		String block = "MEMORY_SEGMENT";
		MemorySegment segment = new MemorySegment();
		segment.setName(param(block, "name").text);
		segment.setLongIdentifier(param(block, "long identifier").text);
		segment.setPrgType(param(block, "program type").text);
		segment.setMemoryType(param(block, "memory type").text);
		segment.setAttribute(param(block, "attribute").text);
		segment.setAddress(longValue(param(block, "address"), block));
		segment.setSize(longValue(param(block, "size"), block));
		// The five offsets are consumed so that the optional part starts at the right token; their
		// values are not kept, and a missing one throws naming its ordinal, e.g. "offset 3".
		for (int i = 1; i <= 5; i++) {
			param(block, "offset " + i);
		}
		// Only IF_DATA may follow, and with null handlers it is skipped; anything else is warned
		// about.
		parseItems(block, line, NONE, IF_DATA, null, null);
		return segment;
	}

	private void parseModCommon(Module module, int line) throws A2lParserException {
		// The comment is required but discarded.
		param("MOD_COMMON", "comment");
		parseItems("MOD_COMMON", line, MOD_COMMON_KEYWORDS, NONE, (keyword, params, keywordLine) -> {
			if (keyword.equals("BYTE_ORDER")) {
				module.setByteOrder(value(params, 0, keyword, keywordLine));
			} else if (keyword.startsWith("ALIGNMENT_")) {
				// Alignments are keyed by the full keyword, e.g. "ALIGNMENT_WORD 2" puts
				// ("ALIGNMENT_WORD", 2); the value must fit in an int.
				module.getAlignments().put(keyword, intValue(token(params, 0, keyword, keywordLine), keyword));
			}
		}, null);
	}

	// ---------------------------------------------------------------- COMPU_METHOD, COMPU_TAB

	private void parseCompuMethod(Module module, int line) throws A2lParserException {
		String block = "COMPU_METHOD";
		CompuMethod compuMethod = new CompuMethod();
		compuMethod.setName(param(block, "name").text);
		compuMethod.setLongIdentifier(param(block, "long identifier").text);
		compuMethod.setConversionType(param(block, "conversion type").text);
		compuMethod.setFormat(param(block, "format").text);
		compuMethod.setUnit(param(block, "unit").text);
		// Array holders because the lambdas can only capture effectively final locals: coeffs[0]
		// takes COEFFS, coeffs[1] takes COEFFS_LINEAR.
		double[][] coeffs = new double[2][];
		// formula[0] is the FORMULA text and formula[1] its FORMULA_INV, each null when absent.
		String[] formula = new String[2];
		parseItems(block, line, COMPU_METHOD_KEYWORDS, COMPU_METHOD_BLOCKS, (keyword, params, keywordLine) -> {
			switch (keyword) {
			case "COEFFS":
				// Exactly six numbers are read from the start of the parameters; fewer throw,
				// extra tokens are ignored.
				coeffs[0] = doubleValues(params, 6, keyword, keywordLine);
				break;
			case "COEFFS_LINEAR":
				// E.g. "COEFFS_LINEAR 0.5 -10" gives coeffs[1] = {0.5, -10}, later passed to
				// LinearConversion as its two arguments in that order.
				coeffs[1] = doubleValues(params, 2, keyword, keywordLine);
				break;
			case "COMPU_TAB_REF":
				compuMethod.setCompuTabRef(value(params, 0, keyword, keywordLine));
				break;
			case "REF_UNIT":
				compuMethod.setRefUnit(value(params, 0, keyword, keywordLine));
				break;
			default:
				break;
			}
		}, (name, blockLine) -> {
			// FORMULA is the only allowed sub-block, so name is always FORMULA here; its
			// positional formula comes first and FORMULA_INV is its only keyword.
			formula[0] = param(name, "formula").text;
			parseItems(name, blockLine, FORMULA_KEYWORDS, NONE,
					(keyword, params, keywordLine) -> formula[1] = value(params, 0, keyword, keywordLine), null);
			return true;
		});
		// The conversion is chosen only after the whole block is read, because COEFFS,
		// COEFFS_LINEAR and FORMULA may come in any order; a missing coefficient set leaves the
		// conversion unset with a warning instead of failing.
		switch (compuMethod.getConversionType()) {
		case CompuMethod.IDENTICAL:
			compuMethod.setConversion(new IdenticalConversion());
			break;
		case CompuMethod.LINEAR:
			if (coeffs[1] == null) {
				warn(line, "COMPU_METHOD " + compuMethod.getName() + " of type LINEAR has no COEFFS_LINEAR");
			} else {
				compuMethod.setConversion(new LinearConversion(coeffs[1][0], coeffs[1][1]));
			}
			break;
		case CompuMethod.RAT_FUNC:
			if (coeffs[0] == null) {
				warn(line, "COMPU_METHOD " + compuMethod.getName() + " of type RAT_FUNC has no COEFFS");
			} else {
				compuMethod.setConversion(new RationalConversion(coeffs[0]));
			}
			break;
		case CompuMethod.FORM:
			// Without a FORMULA block both arguments are null.
			compuMethod.setConversion(new FormulaConversion(formula[0], formula[1]));
			break;
		case CompuMethod.TAB_INTP:
		case CompuMethod.TAB_NOINTP:
		case CompuMethod.TAB_VERB:
			// the table may follow in the file; resolveModule links it
			break;
		default:
			warn(line, "COMPU_METHOD " + compuMethod.getName() + " has the unknown conversion type "
					+ compuMethod.getConversionType());
			break;
		}
		// Stored last; a duplicate name replaces the earlier COMPU_METHOD with a warning.
		put(module.getCompuMethodsMap(), compuMethod.getName(), compuMethod, block, line);
	}

	private void parseCompuTab(Module module, String block, int line) throws A2lParserException {
		CompuTab compuTab = new CompuTab();
		compuTab.setName(param(block, "name").text);
		compuTab.setLongIdentifier(param(block, "long identifier").text);
		// COMPU_VTAB_RANGE has no conversion-type parameter in the file, so reading one would
		// shift every later parameter; its type is fixed to TAB_VERB instead.
		boolean range = block.equals("COMPU_VTAB_RANGE");
		compuTab.setConversionType(range ? CompuMethod.TAB_VERB : param(block, "conversion type").text);
		int size = intValue(param(block, "number of entries"), block);
		double[] inValues = new double[size];
		// Exactly one of outValues and outTexts is non-null: numbers for COMPU_TAB, texts for the
		// two verbal kinds; inValuesMax exists only for ranges.
		double[] inValuesMax = range ? new double[size] : null;
		double[] outValues = block.equals("COMPU_TAB") ? new double[size] : null;
		String[] outTexts = outValues == null ? new String[size] : null;
		// Each entry takes two tokens, three for ranges: COMPU_TAB "1 10" gives in 1 and out 10;
		// COMPU_VTAB "0 OFF" gives in 0 and text OFF; COMPU_VTAB_RANGE "0 5 LOW" gives in 0, max 5
		// and text LOW. Error messages name the entry's ordinal, not the token's.
		for (int i = 0; i < size; i++) {
			inValues[i] = doubleValue(param(block, "entry " + (i + 1)), block);
			if (range) {
				inValuesMax[i] = doubleValue(param(block, "entry " + (i + 1)), block);
			}
			if (outValues != null) {
				outValues[i] = doubleValue(param(block, "entry " + (i + 1)), block);
			} else {
				outTexts[i] = param(block, "entry " + (i + 1)).text;
			}
		}
		compuTab.setInValues(inValues);
		compuTab.setInValuesMax(inValuesMax);
		compuTab.setOutValues(outValues);
		compuTab.setOutTexts(outTexts);
		parseItems(block, line, COMPU_TAB_KEYWORDS, NONE, (keyword, params, keywordLine) -> {
			// DEFAULT_VALUE_NUMERIC is accepted but not stored.
			if (keyword.equals("DEFAULT_VALUE")) {
				compuTab.setDefaultValue(value(params, 0, keyword, keywordLine));
			}
		}, null);
		put(module.getCompuTabsMap(), compuTab.getName(), compuTab, block, line);
	}

	// ---------------------------------------------------------------- RECORD_LAYOUT

	private void parseRecordLayout(Module module, int line) throws A2lParserException {
		RecordLayout recordLayout = new RecordLayout();
		recordLayout.setName(param("RECORD_LAYOUT", "name").text);
		parseItems("RECORD_LAYOUT", line, RECORD_LAYOUT_KEYWORDS, NONE, (keyword, params, keywordLine) -> {
			// The first branches store plain keywords; control then goes on to the
			// RecLayoutParType lookup, which returns early for any keyword that is not an enum
			// constant.
			if (keyword.equals("FIX_NO_AXIS_PTS_X")) {
				recordLayout.setFixNoAxisPtsX(intValue(token(params, 0, keyword, keywordLine), keyword));
			} else if (keyword.equals("FIX_NO_AXIS_PTS_Y")) {
				recordLayout.setFixNoAxisPtsY(intValue(token(params, 0, keyword, keywordLine), keyword));
			} else if (keyword.startsWith("ALIGNMENT_")) {
				recordLayout.getAlignments().put(keyword, intValue(token(params, 0, keyword, keywordLine), keyword));
			} else if (keyword.equals("RESERVED")) {
				recordLayout.getReserved().put(intValue(token(params, 0, keyword, keywordLine), keyword),
						value(params, 1, keyword, keywordLine));
			}
			RecLayoutParType type = recLayoutParType(keyword);
			if (type == null) {
				return;
			}
			// Every RecLayoutParType keyword starts with a position and a data type, e.g.
			// "NO_AXIS_PTS_X 2 UWORD" gives position 2 and UWORD with no options.
			int position = intValue(token(params, 0, keyword, keywordLine), keyword);
			DataType dataType = dataType(value(params, 1, keyword, keywordLine));
			// An unknown data type is a warning, not an error; that parameter is then not set.
			if (dataType == null) {
				warn(keywordLine, keyword + " of RECORD_LAYOUT " + recordLayout.getName()
						+ " has the unknown data type " + params.get(1).text + " and is skipped");
				return;
			}
			// Two option tokens follow the data type for FNC_VALUES and AXIS_PTS_*, and follow one
			// more token for AXIS_RESCALE_*: "FNC_VALUES 1 UBYTE a b" takes a and b from indexes 2
			// and 3, "AXIS_RESCALE_X 1 UBYTE 5 a b" from indexes 3 and 4; a missing one throws.
			int options = keyword.startsWith("AXIS_RESCALE_") ? 3 : 2;
			boolean hasOptions = keyword.equals("FNC_VALUES") || keyword.startsWith("AXIS_PTS_")
					|| keyword.startsWith("AXIS_RESCALE_");
			// Keywords without options get null for both option values.
			recordLayout.setParameter(type, new RecordLayoutParameter(position, dataType,
					hasOptions ? value(params, options, keyword, keywordLine) : null,
					hasOptions ? value(params, options + 1, keyword, keywordLine) : null));
		}, null);
		put(module.getRecordLayoutsMap(), recordLayout.getName(), recordLayout, "RECORD_LAYOUT", line);
	}

	private static Set<String> recordLayoutKeywords() {
		// A HashSet tolerates a name that is both an enum constant and in the extra list, which
		// Set.of would reject.
		Set<String> keywords = new HashSet<>();
		for (RecLayoutParType type : RecLayoutParType.values()) {
			keywords.add(type.name());
		}
		keywords.addAll(Arrays.asList("RESERVED", "STATIC_RECORD_LAYOUT", "STATIC_ADDRESS_OFFSETS",
				"ALIGNMENT_BYTE", "ALIGNMENT_WORD", "ALIGNMENT_LONG", "ALIGNMENT_INT64", "ALIGNMENT_FLOAT16_IEEE",
				"ALIGNMENT_FLOAT32_IEEE", "ALIGNMENT_FLOAT64_IEEE", "FIX_NO_AXIS_PTS_X", "FIX_NO_AXIS_PTS_Y",
				"FIX_NO_AXIS_PTS_Z", "FIX_NO_AXIS_PTS_4", "FIX_NO_AXIS_PTS_5"));
		return keywords;
	}

	/**
	 * Turns an unknown name into null instead of an exception, which parseRecordLayout uses to
	 * tell layout parameters from other keywords.
	 */
	private static RecLayoutParType recLayoutParType(String keyword) {
		try {
			return RecLayoutParType.valueOf(keyword);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Same pattern for data type names; null means the name is no DataType constant.
	 */
	private static DataType dataType(String keyword) {
		try {
			return DataType.valueOf(keyword);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- CHARACTERISTIC, AXIS_PTS

	private void parseCharacteristic(Module module, int line) throws A2lParserException {
		String block = "CHARACTERISTIC";
		// Name, long identifier and type are read into locals first because the type decides which
		// Characteristic subclass is built.
		String name = param(block, "name").text;
		String longIdentifier = param(block, "long identifier").text;
		String type = param(block, "type").text;
		Characteristic characteristic = newCharacteristic(type, name, line);
		characteristic.setName(name);
		characteristic.setLongIdentifier(longIdentifier);
		characteristic.setType(type);
		// The remaining positional parameters follow in file order; numbers may be hex with 0x,
		// and a non-number throws.
		characteristic.setAddress(longValue(param(block, "address"), block));
		// The deposit is a RECORD_LAYOUT name, resolved to an object later by resolveModule.
		characteristic.setRecordLayout(param(block, "deposit").text);
		characteristic.setMaxDiff(doubleValue(param(block, "max diff"), block));
		characteristic.setConversion(param(block, "conversion").text);
		characteristic.setLowerLimit(doubleValue(param(block, "lower limit"), block));
		characteristic.setUpperLimit(doubleValue(param(block, "upper limit"), block));
		parseItems(block, line, CHARACTERISTIC_KEYWORDS, CHARACTERISTIC_BLOCKS, (keyword, params, keywordLine) -> {
			switch (keyword) {
			case "BIT_MASK":
				characteristic.setBitMask(longValue(token(params, 0, keyword, keywordLine), keyword));
				break;
			case "FORMAT":
				characteristic.setFormat(value(params, 0, keyword, keywordLine));
				break;
			case "MATRIX_DIM":
				characteristic.setMatrixDim(matrixDim(params, keywordLine));
				break;
			case "NUMBER":
				characteristic.setNumber(intValue(token(params, 0, keyword, keywordLine), keyword));
				break;
			case "BYTE_ORDER":
				characteristic.setByteOrder(value(params, 0, keyword, keywordLine));
				break;
			case "ECU_ADDRESS_EXTENSION":
				characteristic.setEcuAddressExtension(intValue(token(params, 0, keyword, keywordLine), keyword));
				break;
			default:
				break;
			}
		}, (blockName, blockLine) -> {
			// Each AXIS_DESCR is appended, so the list keeps the file order of the axes.
			if (blockName.equals("AXIS_DESCR")) {
				characteristic.getAxisDescriptions().add(parseAxisDescr(blockLine));
				return true;
			}
			if (blockName.equals("DEPENDENT_CHARACTERISTIC")) {
				// DEPENDENT_CHARACTERISTIC holds a formula and then names up to its /end, which
				// parseNameList consumes.
				String formula = param(blockName, "formula").text;
				List<String> names = parseNameList(blockName, blockLine);
				characteristic.setDependentCharacteristic(
						new DependentCharacteristic(formula, names.toArray(new String[names.size()])));
				return true;
			}
			// Other allowed blocks such as ANNOTATION, MAP_LIST or IF_DATA are skipped.
			return false;
		});
		// A non-null return from putCharacteristic is reported by warnTwice as a duplicate
		// definition.
		warnTwice(module.putCharacteristic(name, characteristic), name, block, line);
	}

	private Characteristic newCharacteristic(String type, String name, int line) {
		// VALUE, CURVE, MAP, VAL_BLK and ASCII get their own subclasses; CUBOID, CUBE_4, CUBE_5
		// and unknown types use the base class, the unknown ones with a warning, so parsing goes
		// on.
		switch (type) {
		case "VALUE":
			return new CharacteristicValue();
		case "CURVE":
			return new CharacteristicCurve();
		case "MAP":
			return new CharacteristicMap();
		case "VAL_BLK":
			return new CharacteristicValueBlock();
		case "ASCII":
			return new CharacteristicAscii();
		case "CUBOID":
		case "CUBE_4":
		case "CUBE_5":
			return new Characteristic();
		default:
			warn(line, "CHARACTERISTIC " + name + " has the unknown type " + type);
			return new Characteristic();
		}
	}

	private AxisDescription parseAxisDescr(int line) throws A2lParserException {
		String block = "AXIS_DESCR";
		AxisDescription axisDescription = new AxisDescription();
		String attribute = param(block, "attribute").text;
		// indexOf gives -1 for an unknown attribute, so the +1 yields 0.
		int axisType = AXIS_TYPES.indexOf(attribute) + 1;
		if (axisType == 0) {
			warn(line, "AXIS_DESCR has the unknown attribute " + attribute);
		}
		axisDescription.setAttribute((byte) axisType);
		axisDescription.setInputQuantity(param(block, "input quantity").text);
		axisDescription.setConversion(param(block, "conversion").text);
		axisDescription.setMaxAxisPoints(intValue(param(block, "max axis points"), block));
		axisDescription.setLowerLimit(doubleValue(param(block, "lower limit"), block));
		axisDescription.setUpperLimit(doubleValue(param(block, "upper limit"), block));
		parseItems(block, line, AXIS_DESCR_KEYWORDS, AXIS_DESCR_BLOCKS, (keyword, params, keywordLine) -> {
			switch (keyword) {
			case "AXIS_PTS_REF":
				axisDescription.setAxisPts(value(params, 0, keyword, keywordLine));
				break;
			case "CURVE_AXIS_REF":
				axisDescription.setCurveAxis(value(params, 0, keyword, keywordLine));
				break;
			case "FORMAT":
				axisDescription.setFormat(value(params, 0, keyword, keywordLine));
				break;
			case "FIX_AXIS_PAR":
			case "FIX_AXIS_PAR_DIST":
				// offset + i * 2^shift, or offset + i * distance, for the given number of points
				double[] par = doubleValues(params, 3, keyword, keywordLine);
				// E.g. "FIX_AXIS_PAR 0 2 3" gives step 2^2 = 4 and points 0, 4, 8;
				// "FIX_AXIS_PAR_DIST 10 2.5 3" gives 10, 12.5, 15. The point count is truncated to
				// an int.
				double step = keyword.equals("FIX_AXIS_PAR") ? Math.pow(2, par[1]) : par[1];
				double[] points = new double[(int) par[2]];
				for (int i = 0; i < points.length; i++) {
					points[i] = par[0] + i * step;
				}
				// Each of the three fixed-axis forms calls setFixAxisPoints, in the order they
				// appear in the file.
				axisDescription.setFixAxisPoints(points);
				break;
			default:
				break;
			}
		}, (blockName, blockLine) -> {
			if (!blockName.equals("FIX_AXIS_PAR_LIST")) {
				return false;
			}
			// The values are collected as plain tokens and each goes through Double.parseDouble
			// rather than doubleValue; any value that is no number ends the parse.
			List<String> values = parseNameList(blockName, blockLine);
			double[] points = new double[values.size()];
			try {
				for (int i = 0; i < points.length; i++) {
					points[i] = Double.parseDouble(values.get(i));
				}
			} catch (NumberFormatException e) {
				throw new A2lParserException("line " + blockLine + ": " + blockName + " holds a value that is no number");
			}
			axisDescription.setFixAxisPoints(points);
			return true;
		});
		return axisDescription;
	}

	private void parseAxisPts(Module module, int line) throws A2lParserException {
		String block = "AXIS_PTS";
		AxisPts axisPts = new AxisPts();
		// The type is the fixed block name, unlike CHARACTERISTIC, whose type comes from the file.
		axisPts.setType(block);
		axisPts.setName(param(block, "name").text);
		axisPts.setLongIdentifier(param(block, "long identifier").text);
		axisPts.setAddress(longValue(param(block, "address"), block));
		axisPts.setInputQuantity(param(block, "input quantity").text);
		axisPts.setRecordLayout(param(block, "deposit").text);
		axisPts.setMaxDiff(doubleValue(param(block, "max diff"), block));
		axisPts.setConversion(param(block, "conversion").text);
		axisPts.setMaxAxisPoints(intValue(param(block, "max axis points"), block));
		axisPts.setLowerLimit(doubleValue(param(block, "lower limit"), block));
		axisPts.setUpperLimit(doubleValue(param(block, "upper limit"), block));
		parseItems(block, line, AXIS_PTS_KEYWORDS, AXIS_PTS_BLOCKS, (keyword, params, keywordLine) -> {
			if (keyword.equals("FORMAT")) {
				axisPts.setFormat(value(params, 0, keyword, keywordLine));
			} else if (keyword.equals("BYTE_ORDER")) {
				axisPts.setByteOrder(value(params, 0, keyword, keywordLine));
			} else if (keyword.equals("ECU_ADDRESS_EXTENSION")) {
				axisPts.setEcuAddressExtension(intValue(token(params, 0, keyword, keywordLine), keyword));
			}
		}, null);
		// Axis points go into their own map through putAxisPts; a non-null return is reported as a
		// duplicate.
		warnTwice(module.putAxisPts(axisPts.getName(), axisPts), axisPts.getName(), block, line);
	}

	// ---------------------------------------------------------------- MEASUREMENT

	private void parseMeasurement(Module module, int line) throws A2lParserException {
		String block = "MEASUREMENT";
		Measurement measurement = new Measurement();
		measurement.setName(param(block, "name").text);
		measurement.setLongIdentifier(param(block, "long identifier").text);
		measurement.setDataType(param(block, "data type").text);
		measurement.setConversion(param(block, "conversion").text);
		// Resolution must fit in an int; accuracy and limits accept decimals or hex integers.
		measurement.setResolution(intValue(param(block, "resolution"), block));
		measurement.setAccuracy(doubleValue(param(block, "accuracy"), block));
		measurement.setLowerLimit(doubleValue(param(block, "lower limit"), block));
		measurement.setUpperLimit(doubleValue(param(block, "upper limit"), block));
		parseItems(block, line, MEASUREMENT_KEYWORDS, MEASUREMENT_BLOCKS, (keyword, params, keywordLine) -> {
			switch (keyword) {
			case "ARRAY_SIZE":
				measurement.setArraySize(longValue(token(params, 0, keyword, keywordLine), keyword));
				break;
			case "BIT_MASK":
				// BIT_MASK is kept as text here, while a CHARACTERISTIC's BIT_MASK is parsed to a
				// long.
				measurement.setBitMask(value(params, 0, keyword, keywordLine));
				break;
			case "ECU_ADDRESS":
				measurement.setEcuAddress(longValue(token(params, 0, keyword, keywordLine), keyword));
				break;
			case "FORMAT":
				measurement.setFormat(value(params, 0, keyword, keywordLine));
				break;
			case "LAYOUT":
				// Any value other than ROW_DIR or COLUMN_DIR leaves the layout unset with a
				// warning.
				String layout = value(params, 0, keyword, keywordLine);
				if (layout.equals("ROW_DIR")) {
					measurement.setLayout(Measurement.ROW_DIR);
				} else if (layout.equals("COLUMN_DIR")) {
					measurement.setLayout(Measurement.COLUMN_DIR);
				} else {
					warn(keywordLine, "MEASUREMENT " + measurement.getName() + " has the unknown LAYOUT " + layout);
				}
				break;
			case "MATRIX_DIM":
				measurement.setMatrixDim(matrixDim(params, keywordLine));
				break;
			default:
				break;
			}
		}, null);
		put(module.getMeasurementsMap(), measurement.getName(), measurement, block, line);
	}

	private MatrixDim matrixDim(List<Token> params, int line) throws A2lParserException {
		// Every parameter is one dimension, e.g. "MATRIX_DIM 2 3" gives {2, 3}; each must fit in
		// an int, and no parameters at all throw.
		if (params.isEmpty()) {
			throw new A2lParserException("line " + line + ": MATRIX_DIM misses its dimensions");
		}
		int[] dimensions = new int[params.size()];
		for (int i = 0; i < dimensions.length; i++) {
			dimensions[i] = intValue(params.get(i), "MATRIX_DIM");
		}
		return new MatrixDim(dimensions);
	}

	// ---------------------------------------------------------------- FUNCTION, GROUP

	private void parseFunction(Module module, int line) throws A2lParserException {
		Function function = new Function();
		function.setName(param("FUNCTION", "name").text);
		function.setLongIdentifier(param("FUNCTION", "long identifier").text);
		// FUNCTION_VERSION is the only keyword in the set, so the handler need not check the name.
		parseItems("FUNCTION", line, FUNCTION_KEYWORDS, FUNCTION_BLOCKS, (keyword, params, keywordLine) -> {
			function.setFunctionVersion(value(params, 0, keyword, keywordLine));
		}, (name, blockLine) -> {
			List<AbstractReference> references;
			// Picks the target list by block name; SUB_FUNCTION, ANNOTATION and IF_DATA return
			// false and are skipped.
			switch (name) {
			case "IN_MEASUREMENT":
				references = function.getInMeasurementList();
				break;
			case "OUT_MEASUREMENT":
				references = function.getOutMeasurementList();
				break;
			case "LOC_MEASUREMENT":
				references = function.getLocMeasurementList();
				break;
			case "DEF_CHARACTERISTIC":
				references = function.getDefCharacteristicList();
				break;
			case "REF_CHARACTERISTIC":
				references = function.getRefCharacteristicList();
				break;
			default:
				return false;
			}
			// parseNameList reads to the block's /end, giving one reference per identifier, of the
			// kind matching the block name.
			for (String identifier : parseNameList(name, blockLine)) {
				references.add(reference(name, identifier));
			}
			return true;
		});
		put(module.getFunctionsMap(), function.getName(), function, "FUNCTION", line);
	}

	/**
	 * Called only for the five reference blocks, so REF_CHARACTERISTIC is the one that reaches the
	 * default.
	 */
	private static AbstractReference reference(String keyword, String identifier) {
		switch (keyword) {
		case "IN_MEASUREMENT":
			return new InMeasurement(identifier);
		case "OUT_MEASUREMENT":
			return new OutMeasurement(identifier);
		case "LOC_MEASUREMENT":
			return new LocMeasurement(identifier);
		case "DEF_CHARACTERISTIC":
			return new DefCharacteristic(identifier);
		default:
			return new RefCharacteristic(identifier);
		}
	}

	private void parseGroup(Module module, int line) throws A2lParserException {
		Group group = new Group();
		group.setName(param("GROUP", "name").text);
		group.setLongIdentifier(param("GROUP", "long identifier").text);
		// ROOT is the only keyword, so any occurrence marks the group as root; its parameters are
		// ignored.
		parseItems("GROUP", line, GROUP_KEYWORDS, GROUP_BLOCKS,
				(keyword, params, keywordLine) -> group.setRoot(true), (name, blockLine) -> {
					if (name.equals("ANNOTATION") || name.equals("IF_DATA")) {
						return false;
					}
					// The block name is used as a LabelType constant name, and the names inside
					// the block are added to the group under that kind.
					group.addLabels(LabelType.valueOf(name), parseNameList(name, blockLine));
					return true;
				});
		put(module.getGroupsMap(), group.getName(), group, "GROUP", line);
	}

	/**
	 * Reads the names of a block that holds only names, up to and with its /end.
	 */
	private List<String> parseNameList(String block, int line) throws A2lParserException {
		List<String> names = new ArrayList<>();
		Token token;
		// Stops at /end or end of file; endOfBlock then reports end of file as a missing /end and
		// checks the name after /end.
		while ((token = this.tokenizer.next()) != null && !token.is(END)) {
			if (token.is(BEGIN)) {
				// A nested block is not allowed in a name list and ends the parse.
				throw missingEnd(block, line, token.line);
			}
			names.add(token.text);
		}
		endOfBlock(token, block, line);
		return names;
	}

	// ---------------------------------------------------------------- references inside a module

	/**
	 * Links what the objects of the module name: conversions, record layouts, axis points, tables,
	 * measurements and defining functions; sets the in-calibration-memory flags.
	 */
	private void resolveModule(Module module) {
		// Table conversions are linked here rather than in parseCompuMethod, because the COMPU_TAB
		// may come later in the module.
		for (CompuMethod compuMethod : module.getCompuMethodsMap().values()) {
			String type = compuMethod.getConversionType();
			if (type.equals(CompuMethod.TAB_INTP) || type.equals(CompuMethod.TAB_NOINTP)
					|| type.equals(CompuMethod.TAB_VERB)) {
				CompuTab compuTab = compuMethod.getCompuTabRef() == null ? null
						: module.getCompuTabsMap().get(compuMethod.getCompuTabRef());
				if (compuTab == null) {
					warn(0, "COMPU_METHOD " + compuMethod.getName() + ": conversion table "
							+ compuMethod.getCompuTabRef() + " not found");
				} else if (type.equals(CompuMethod.TAB_VERB)) {
					compuMethod.setConversion(new VerbalConversion(compuTab));
				} else {
					// The flag is true for TAB_INTP and false for TAB_NOINTP.
					compuMethod.setConversion(new TableConversion(compuTab, type.equals(CompuMethod.TAB_INTP)));
				}
			}
		}
		Map<String, Characteristic> characteristics = module.getCharacteristicsMap();
		Map<String, AxisPts> axisPtsMap = module.getAxisPtsMap();
		// AXIS_PTS objects join the characteristics in one list and are resolved by the same code
		// through their Characteristic base type.
		List<Characteristic> labels = new ArrayList<>(characteristics.values());
		labels.addAll(axisPtsMap.values());
		for (Characteristic label : labels) {
			label.setCompuMethodRef(compuMethod(module, label.getConversion(), label.getName()));
			// A missing layout leaves the reference null and is reported as a warning.
			label.setRecordLayoutRef(module.getRecordLayoutsMap().get(label.getRecordLayout()));
			if (label.getRecordLayoutRef() == null) {
				warn(0, label.getName() + ": RECORD_LAYOUT " + label.getRecordLayout() + " not found");
			}
			for (AxisDescription axisDescription : label.getAxisDescriptions()) {
				axisDescription.setCompuMethodRef(
						compuMethod(module, axisDescription.getConversion(), label.getName() + " AXIS_DESCR"));
				// Only axes that named an AXIS_PTS_REF are looked up.
				if (axisDescription.getAxisPts() != null) {
					axisDescription.setAxisPtsRef(axisPtsMap.get(axisDescription.getAxisPts()));
					if (axisDescription.getAxisPtsRef() == null) {
						warn(0, label.getName() + ": AXIS_PTS " + axisDescription.getAxisPts() + " not found");
					}
				}
			}
			label.setInCalMemory(isInCalMemory(module, label.getAddress()));
		}
		for (Measurement measurement : module.getMeasurementsMap().values()) {
			// Unlike labels, a measurement's conversion is a plain map lookup: a missing name, and
			// NO_COMPU_METHOD unless a COMPU_METHOD carries that name, leave the reference null
			// without a warning.
			measurement.setCompuMethodRef(module.getCompuMethodsMap().get(measurement.getConversion()));
		}
		for (Function function : module.getFunctionsMap().values()) {
			// The three measurement lists are merged so one loop resolves them; a name with no
			// measurement gives a null reference.
			List<Object> measurementReferences = new ArrayList<>(function.getInMeasurementList());
			measurementReferences.addAll(function.getOutMeasurementList());
			measurementReferences.addAll(function.getLocMeasurementList());
			for (Object reference : measurementReferences) {
				((AbstractReference) reference).setMeasurementRef(
						module.getMeasurementsMap().get(((AbstractReference) reference).getName()));
			}
			for (Object reference : function.getDefCharacteristicList()) {
				String name = ((AbstractReference) reference).getName();
				// A DEF_CHARACTERISTIC name is looked up among characteristics first, then among
				// axis points.
				Characteristic label = characteristics.get(name);
				if (label == null) {
					label = axisPtsMap.get(name);
				}
				if (label == null) {
					this.parserLogger.debug("FUNCTION " + function.getName() + ": DEF_CHARACTERISTIC " + name
							+ " not found");
				} else if (label.getDefFunction() == null) {
					label.setDefFunction(function);
				}
			}
		}
	}

	/**
	 * @return the COMPU_METHOD of that name; an identity conversion for NO_COMPU_METHOD; null when
	 *         there is none
	 */
	private CompuMethod compuMethod(Module module, String name, String user) {
		// NO_COMPU_METHOD is checked before the map, so a COMPU_METHOD of that name in the file is
		// not used for labels or axes.
		if (NO_COMPU_METHOD.equals(name)) {
			// Created lazily once per parse and shared by every label and axis that names
			// NO_COMPU_METHOD.
			if (this.noCompuMethod == null) {
				this.noCompuMethod = new CompuMethod();
				this.noCompuMethod.setName(NO_COMPU_METHOD);
				this.noCompuMethod.setConversionType(CompuMethod.IDENTICAL);
				this.noCompuMethod.setUnit("");
				this.noCompuMethod.setConversion(new IdenticalConversion());
			}
			return this.noCompuMethod;
		}
		CompuMethod compuMethod = module.getCompuMethodsMap().get(name);
		// user names the label, or the label plus "AXIS_DESCR", so the warning shows who asked for
		// the conversion.
		if (compuMethod == null) {
			warn(0, user + ": COMPU_METHOD " + name + " not found");
		}
		return compuMethod;
	}

	/**
	 * @return true when the address lies in a MEMORY_SEGMENT of calibration data (DATA or
	 *         OFFLINE_DATA)
	 */
	private static boolean isInCalMemory(Module module, long address) {
		// A module without MOD_PAR has no segments, so none of its labels is in calibration
		// memory.
		if (module.getModuleParameters() == null) {
			return false;
		}
		for (MemorySegment segment : module.getModuleParameters().getMemorySegments()) {
			// Any one calibration segment holding the address is enough.
			if (segment.isCalibrationData() && segment.contains(address)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- generic block handling

	/**
	 * Reads the optional part of a block up to and with its /end: keywords with their parameters
	 * and sub-blocks. A handler that is null, and a block handler that returns false, leave the
	 * item unread (a sub-block is skipped).
	 */
	private void parseItems(String block, int line, Set<String> keywords, Set<String> blocks,
			KeywordHandler keywordHandler, BlockHandler blockHandler) throws A2lParserException {
		Token token;
		// Loops to this block's /end; nested blocks are consumed by their handlers or by
		// skipBlock, so the /end seen here is this block's own.
		while ((token = this.tokenizer.next()) != null && !token.is(END)) {
			if (token.is(BEGIN)) {
				Token name = blockName(token);
				// A name outside the allowed set is warned about; an allowed name with no handler,
				// or whose handler returns false, is skipped silently.
				if (!blocks.contains(name.text)) {
					warn(token.line, "unknown block " + name.text + " in " + block + " skipped");
					skipBlock(name.text, token.line);
				} else if (blockHandler == null || !blockHandler.handle(name.text, token.line)) {
					skipBlock(name.text, token.line);
				}
			} else {
				// Parameters are gathered before the check, so an unknown keyword is skipped
				// together with them.
				List<Token> params = keywordParams(keywords);
				// A quoted token is never a keyword even when its text matches one, e.g. a quoted
				// FORMAT in keyword position is reported as unknown.
				if (!token.string && keywords.contains(token.text)) {
					if (keywordHandler != null) {
						keywordHandler.handle(token.text, params, token.line);
					}
				} else {
					warnUnknownKeyword(token, params, block);
				}
			}
		}
		endOfBlock(token, block, line);
	}

	/**
	 * @return the tokens up to the next keyword of the block, /begin, /end or the end of the file
	 */
	private List<Token> keywordParams(Set<String> keywords) throws A2lParserException {
		List<Token> params = new ArrayList<>();
		Token token;
		// peek leaves the stopping token for the caller's loop, and quoted strings never stop the
		// scan: in a CHARACTERISTIC, FORMAT "%8.3" NUMBER 4 gives FORMAT the one parameter %8.3
		// and stops at NUMBER.
		while ((token = this.tokenizer.peek()) != null && !token.is(BEGIN) && !token.is(END)
				&& (token.string || !keywords.contains(token.text))) {
			params.add(this.tokenizer.next());
		}
		return params;
	}

	/**
	 * Skips a block the parser does not read, with all blocks inside it, up to and with its /end.
	 */
	private void skipBlock(String block, int line) throws A2lParserException {
		// Two parallel stacks hold the open block names and their start lines; each /end pops one
		// pair and endOfBlock checks the name after it.
		Deque<String> names = new ArrayDeque<>();
		Deque<Integer> lines = new ArrayDeque<>();
		names.push(block);
		lines.push(line);
		while (!names.isEmpty()) {
			Token token = this.tokenizer.next();
			// E.g. "/begin A /begin B /end B /end A" pushes A and B, then pops B and A and
			// returns; end of file instead reports the innermost open block as missing its /end.
			if (token == null || token.is(END)) {
				endOfBlock(token, names.pop(), lines.pop());
			} else if (token.is(BEGIN)) {
				names.push(blockName(token).text);
				lines.push(token.line);
			}
		}
	}

	/**
	 * Checks that the token is the /end of the block and reads the block name after it.
	 */
	private void endOfBlock(Token end, String block, int line) throws A2lParserException {
		// A null token means the file ended inside the block; the tokenizer's current line is
		// reported.
		if (end == null) {
			throw missingEnd(block, line, this.tokenizer.getLine());
		}
		// The name after /end is consumed here, so callers pass only the /end token.
		Token name = this.tokenizer.next();
		// A mismatch, e.g. /end MEASUREMENT closing a CHARACTERISTIC, ends the parse with both
		// lines in the message.
		if (name == null || !name.is(block)) {
			throw new A2lParserException("line " + end.line + ": " + END + " " + (name == null ? "" : name.text)
					+ " found, " + END + " " + block + " expected (block begins at line " + line + ")");
		}
	}

	private static A2lParserException missingEnd(String block, int line, int foundLine) {
		return new A2lParserException("line " + foundLine + ": " + END + " " + block + " missing (block begins at line "
				+ line + ")");
	}

	private Token blockName(Token begin) throws A2lParserException {
		Token name = this.tokenizer.next();
		// The block name is the token right after /begin; a marker or end of file there means the
		// name is absent.
		if (name == null || name.is(BEGIN) || name.is(END)) {
			throw new A2lParserException("line " + begin.line + ": " + BEGIN + " without a block name");
		}
		return name;
	}

	/**
	 * Reads a positional parameter of a block.
	 */
	private Token param(String block, String what) throws A2lParserException {
		Token token = this.tokenizer.next();
		// A positional parameter can never be a marker; meeting /begin, /end or end of file means
		// one is missing, which is fatal since every later position would shift.
		if (token == null || token.is(BEGIN) || token.is(END)) {
			throw new A2lParserException("line " + (token == null ? this.tokenizer.getLine() : token.line) + ": "
					+ block + " misses its parameter " + what);
		}
		return token;
	}

	private static Token token(List<Token> params, int index, String keyword, int line) throws A2lParserException {
		// index is zero-based while the message counts from one, e.g. a missing index 1 reads
		// "misses parameter 2".
		if (index >= params.size()) {
			throw new A2lParserException("line " + line + ": " + keyword + " misses parameter " + (index + 1));
		}
		return params.get(index);
	}

	private static String value(List<Token> params, int index, String keyword, int line) throws A2lParserException {
		return token(params, index, keyword, line).text;
	}

	/**
	 * Variant for file-level keywords, taking name and line from the keyword token itself.
	 */
	private static String value(List<Token> params, int index, Token keyword) throws A2lParserException {
		return token(params, index, keyword.text, keyword.line).text;
	}

	private static double[] doubleValues(List<Token> params, int count, String keyword, int line)
			throws A2lParserException {
		// Reads exactly count numbers from the start of params; fewer throw.
		double[] values = new double[count];
		for (int i = 0; i < count; i++) {
			values[i] = doubleValue(token(params, i, keyword, line), keyword);
		}
		return values;
	}

	private static long longValue(Token token, String what) throws A2lParserException {
		String text = token.text;
		try {
			// The sign is stripped before the hex check, so "-0x10" gives -16; hex digits go
			// through parseUnsignedLong, so "0xFFFFFFFFFFFFFFFF" gives the long -1.
			boolean negative = text.startsWith("-");
			String digits = negative || text.startsWith("+") ? text.substring(1) : text;
			long value;
			if (digits.startsWith("0x") || digits.startsWith("0X")) {
				value = Long.parseUnsignedLong(digits.substring(2), 16);
			} else {
				value = Long.parseLong(digits);
			}
			return negative ? -value : value;
		} catch (NumberFormatException e) {
			throw numberExpected(token, what);
		}
	}

	private static int intValue(Token token, String what) throws A2lParserException {
		long value = longValue(token, what);
		// Rejects longs outside the int range: 0x100000000 narrows to 0, differs from the long,
		// and is reported as no number.
		if (value != (int) value) {
			throw numberExpected(token, what);
		}
		return (int) value;
	}

	private static double doubleValue(Token token, String what) throws A2lParserException {
		String text = token.text;
		// Any text holding 0x is read as a hex integer via longValue, e.g. "0x1F" gives 31.0; all
		// other text goes to Double.parseDouble.
		if (text.contains("0x") || text.contains("0X")) {
			return longValue(token, what);
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			throw numberExpected(token, what);
		}
	}

	private static A2lParserException numberExpected(Token token, String what) {
		return new A2lParserException("line " + token.line + ": number expected in " + what + ", found \""
				+ token.text + "\"");
	}

	/**
	 * map.put returns the replaced value, so a duplicate name keeps the later object and is warned
	 * about.
	 */
	private <T> void put(Map<String, T> map, String name, T object, String block, int line) {
		warnTwice(map.put(name, object), name, block, line);
	}

	private void warnTwice(Object replaced, String name, String block, int line) {
		if (replaced != null) {
			warn(line, block + " " + name + " defined twice, the later one is kept");
		}
	}

	private void warnUnknownKeyword(Token token, List<Token> params, String place) {
		// Quoted tokens are shown in quotes so a string in keyword position is recognisable; the
		// count tells how many tokens were dropped with it.
		warn(token.line, "unknown keyword " + (token.string ? "\"" + token.text + "\"" : token.text) + " in " + place
				+ " skipped" + (params.isEmpty() ? "" : " with the " + params.size() + " token(s) after it"));
	}

	/**
	 * Logs a warning and adds it to the message buffer.
	 *
	 * @param line the line it concerns, 0 for none
	 */
	private void warn(int line, String message) {
		String text = (line > 0 ? "line " + line + ": " : "") + message;
		this.messageBuffer.append("WARNING ").append(text).append(System.lineSeparator());
		this.parserLogger.warn(text);
	}
}
