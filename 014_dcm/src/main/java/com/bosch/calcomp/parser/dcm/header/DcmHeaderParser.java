package com.bosch.calcomp.parser.dcm.header;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;

/**
 * Reads the header block (&lt;RBHead&gt; ... &lt;/RBHead&gt;) of a DCM file into a map. Keys are
 * the field names ("project", "SOP", "date", ...). Single-value fields map to a String, the fields
 * test_vehicle, open_points and remarks to an ArrayList&lt;String&gt; with one entry per line.
 */
public class DcmHeaderParser {

	private static final String START_TAG = "<RBHead>";

	private static final String END_TAG = "</RBHead>";

	/**
	 * Fields whose value may span several lines; HeaderParser reports each line separately.
	 */
	private static final List<String> LIST_FIELDS = Arrays.asList("test_vehicle", "open_points", "remarks");

	private final ILoggerAdapter logger;

	/**
	 * Map of the header block being read.
	 */
	private Map<String, Object> headerMap = null;

	/**
	 * Maps of the header blocks read completely.
	 */
	private List<Map<String, Object>> headerMapList = new ArrayList<Map<String, Object>>();

	public DcmHeaderParser(ILoggerAdapter logger) {
		this.logger = logger;
	}

	/**
	 * Parses the first header block found in the DCM text.
	 * 
	 * @param dcmText
	 *            whole DCM text (line breaks may be missing)
	 * @return the header fields; an empty map if the text has no header
	 * @throws RecognitionException
	 *             if the header block is malformed
	 */
	public Map<String, Object> parseHeader(String dcmText) throws RecognitionException {
		headerMap = null;
		headerMapList = new ArrayList<Map<String, Object>>();
		int start = dcmText == null ? -1 : dcmText.indexOf(START_TAG);
		if (start < 0) {
			return new LinkedHashMap<String, Object>();
		}
		// Only the header block is lexed; the DCM body may hold characters the header lexer does
		// not know.
		int end = dcmText.indexOf(END_TAG, start);
		String header = end < 0 ? dcmText.substring(start) : dcmText.substring(start, end + END_TAG.length());

		HeaderParser parser = new HeaderParser(new CommonTokenStream(new HeaderLexer(new ANTLRStringStream(header))));
		parser.setDcmHeaderParser(this);
		try {
			parser.rule();
		} catch (RuntimeException e) {
			// HeaderParser.reportError wraps syntax errors.
			if (e.getCause() instanceof RecognitionException) {
				throw (RecognitionException) e.getCause();
			}
			throw e;
		}
		if (!headerMapList.isEmpty()) {
			return headerMapList.get(0);
		}
		logger.warn("DCM header has no end tag " + END_TAG);
		return headerMap;
	}

	/**
	 * Starts a new header block.
	 */
	void initHeaderMap() {
		headerMap = new LinkedHashMap<String, Object>();
	}

	/**
	 * Ends the current header block.
	 */
	void addHeaderMapToList() {
		headerMapList.add(headerMap);
	}

	/**
	 * Stores a field value; a field without a value is stored as "".
	 * 
	 * @param key
	 *            field name
	 * @param value
	 *            field value, or one line of a multi-line field
	 */
	@SuppressWarnings("unchecked")
	void addHeaderData(String key, String value) {
		String text = value == null ? "" : value.trim();
		if (LIST_FIELDS.contains(key)) {
			ArrayList<String> lines = (ArrayList<String>) headerMap.get(key);
			if (lines == null) {
				lines = new ArrayList<String>();
				headerMap.put(key, lines);
			}
			lines.add(text);
		} else {
			headerMap.put(key, text);
		}
		logger.debug("DCM header field " + key + ": " + text);
	}
}
