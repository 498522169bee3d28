package com.bosch.calcomp.hexparser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.bosch.calcomp.hexparser.exception.HexParserException;

/**
 * Reads an Intel HEX file into a {@link HexImage}. Handled records: data (00), end of file (01),
 * extended segment address (02), start segment address (03), extended linear address (04) and
 * start linear address (05). Lines after the end of file record are not read; empty lines are
 * skipped.
 */
public class HexParser {

	private static final int TYPE_DATA = 0x00;
	private static final int TYPE_END_OF_FILE = 0x01;
	private static final int TYPE_EXT_SEGMENT_ADDRESS = 0x02;
	private static final int TYPE_START_SEGMENT_ADDRESS = 0x03;
	private static final int TYPE_EXT_LINEAR_ADDRESS = 0x04;
	private static final int TYPE_START_LINEAR_ADDRESS = 0x05;

	/**
	 * Reads a HEX file.
	 * 
	 * @param fileName
	 *            path of the HEX file
	 * @return the memory image
	 * @throws HexParserException
	 *             if the file cannot be read, or on a bad record or checksum
	 */
	public HexImage parse(String fileName) throws HexParserException {
		try (BufferedReader reader = Files.newBufferedReader(Paths.get(fileName), StandardCharsets.ISO_8859_1)) {
			return parse(reader, fileName);
		}
		catch (IOException e) {
			throw new HexParserException("HEX file " + fileName + " cannot be read: " + e.getMessage(), e);
		}
	}

	/**
	 * Reads HEX records.
	 * 
	 * @param input
	 *            the records
	 * @param name
	 *            name of the input for the messages
	 * @return the memory image
	 * @throws HexParserException
	 *             on a bad record or checksum
	 * @throws IOException
	 *             if the input cannot be read
	 */
	public HexImage parse(Reader input, String name) throws HexParserException, IOException {
		BufferedReader reader = input instanceof BufferedReader ? (BufferedReader) input : new BufferedReader(input);
		HexImage image = new HexImage();
		long baseAddress = 0;
		int lineNo = 0;
		String line;
		while ((line = reader.readLine()) != null) {
			lineNo++;
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			byte[] record = decodeRecord(line, name, lineNo);
			int count = record[0] & 0xFF;
			int offset = ((record[1] & 0xFF) << 8) | (record[2] & 0xFF);
			int type = record[3] & 0xFF;
			byte[] data = new byte[count];
			System.arraycopy(record, 4, data, 0, count);
			switch (type) {
			case TYPE_DATA:
				image.put(baseAddress + offset, data);
				break;
			case TYPE_END_OF_FILE:
				return image;
			case TYPE_EXT_SEGMENT_ADDRESS:
				checkCount(count, 2, name, lineNo);
				baseAddress = (long) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) << 4;
				break;
			case TYPE_EXT_LINEAR_ADDRESS:
				checkCount(count, 2, name, lineNo);
				baseAddress = (long) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) << 16;
				break;
			case TYPE_START_SEGMENT_ADDRESS:
			case TYPE_START_LINEAR_ADDRESS:
				// start address of the program: not part of the memory image
				checkCount(count, 4, name, lineNo);
				break;
			default:
				throw new HexParserException(message(name, lineNo, "unknown record type " + type));
			}
		}
		return image;
	}

	/**
	 * @return the record bytes (count, address high, address low, type, data, checksum)
	 */
	private byte[] decodeRecord(String line, String name, int lineNo) throws HexParserException {
		if (line.charAt(0) != ':' || line.length() < 11 || (line.length() - 1) % 2 != 0) {
			throw new HexParserException(message(name, lineNo, "not a HEX record: " + line));
		}
		byte[] record = new byte[(line.length() - 1) / 2];
		int sum = 0;
		for (int i = 0; i < record.length; i++) {
			int high = Character.digit(line.charAt(1 + 2 * i), 16);
			int low = Character.digit(line.charAt(2 + 2 * i), 16);
			if (high < 0 || low < 0) {
				throw new HexParserException(message(name, lineNo, "not a hex digit in " + line));
			}
			record[i] = (byte) ((high << 4) | low);
			sum += record[i] & 0xFF;
		}
		if ((record[0] & 0xFF) != record.length - 5) {
			throw new HexParserException(message(name, lineNo, "byte count " + (record[0] & 0xFF)
					+ " does not match the record length"));
		}
		if ((sum & 0xFF) != 0) {
			throw new HexParserException(message(name, lineNo, "wrong checksum"));
		}
		return record;
	}

	private void checkCount(int count, int expected, String name, int lineNo) throws HexParserException {
		if (count != expected) {
			throw new HexParserException(message(name, lineNo, "byte count " + count + " instead of " + expected));
		}
	}

	private String message(String name, int lineNo, String text) {
		return "HEX file " + name + ", line " + lineNo + ": " + text;
	}

}
