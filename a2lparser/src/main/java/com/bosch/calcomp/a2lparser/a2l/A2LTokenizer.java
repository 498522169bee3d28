package com.bosch.calcomp.a2lparser.a2l;

import com.bosch.calcomp.parser.a2l.exception.A2lParserException;

/**
 * Splits ASAP2 text into tokens: quoted strings and runs of other non-blank characters
 * (keywords, names, numbers, /begin, /end). Comments (/* ... *&#47; and // to the end of the line)
 * are dropped.
 */
class A2LTokenizer {

	/**
	 * One token with the line it starts on.
	 */
	static final class Token {
		final String text;
		/** true for a quoted string, whose text is without the quotes */
		final boolean string;
		final int line;

		Token(String text, boolean string, int line) {
			this.text = text;
			this.string = string;
			this.line = line;
		}

		boolean is(String keyword) {
			return !this.string && this.text.equals(keyword);
		}
	}

	private final String text;
	private int pos;
	private int line = 1;
	private Token peeked;

	A2LTokenizer(String text) {
		this.text = text;
	}

	/**
	 * @return the next token without consuming it, null at the end of the text
	 */
	Token peek() throws A2lParserException {
		if (this.peeked == null) {
			this.peeked = read();
		}
		return this.peeked;
	}

	/**
	 * @return the next token, null at the end of the text
	 */
	Token next() throws A2lParserException {
		Token token = peek();
		this.peeked = null;
		return token;
	}

	/**
	 * @return the line the tokenizer has reached
	 */
	int getLine() {
		return this.peeked != null ? this.peeked.line : this.line;
	}

	private Token read() throws A2lParserException {
		skipBlanksAndComments();
		if (this.pos >= this.text.length()) {
			return null;
		}
		int startLine = this.line;
		if (this.text.charAt(this.pos) == '"') {
			return new Token(readString(), true, startLine);
		}
		int start = this.pos;
		while (this.pos < this.text.length()) {
			char c = this.text.charAt(this.pos);
			if (Character.isWhitespace(c) || c == '"' || (this.pos > start && startsComment())) {
				break;
			}
			this.pos++;
		}
		return new Token(this.text.substring(start, this.pos), false, startLine);
	}

	private boolean startsComment() {
		return this.text.startsWith("/*", this.pos) || this.text.startsWith("//", this.pos);
	}

	private void skipBlanksAndComments() throws A2lParserException {
		while (this.pos < this.text.length()) {
			char c = this.text.charAt(this.pos);
			if (c == '\n') {
				this.line++;
				this.pos++;
			} else if (Character.isWhitespace(c) || c == '\uFEFF') {
				this.pos++;
			} else if (this.text.startsWith("/*", this.pos)) {
				int startLine = this.line;
				int end = this.text.indexOf("*/", this.pos + 2);
				if (end < 0) {
					throw new A2lParserException("line " + startLine + ": comment is not closed");
				}
				countLines(this.pos, end + 2);
				this.pos = end + 2;
			} else if (this.text.startsWith("//", this.pos)) {
				while (this.pos < this.text.length() && this.text.charAt(this.pos) != '\n') {
					this.pos++;
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Reads a quoted string. Inside it \" and "" stand for a quote, \\ for a backslash and \n, \r,
	 * \t for the control characters.
	 */
	private String readString() throws A2lParserException {
		int startLine = this.line;
		StringBuilder value = new StringBuilder();
		this.pos++;
		while (this.pos < this.text.length()) {
			char c = this.text.charAt(this.pos++);
			if (c == '"') {
				if (this.pos < this.text.length() && this.text.charAt(this.pos) == '"') {
					value.append('"');
					this.pos++;
					continue;
				}
				return value.toString();
			}
			if (c == '\\' && this.pos < this.text.length()) {
				char escaped = this.text.charAt(this.pos++);
				switch (escaped) {
				case 'n':
					value.append('\n');
					break;
				case 'r':
					value.append('\r');
					break;
				case 't':
					value.append('\t');
					break;
				default:
					value.append(escaped);
					break;
				}
				continue;
			}
			if (c == '\n') {
				this.line++;
			}
			value.append(c);
		}
		throw new A2lParserException("line " + startLine + ": string is not closed");
	}

	private void countLines(int from, int to) {
		for (int i = from; i < to; i++) {
			if (this.text.charAt(i) == '\n') {
				this.line++;
			}
		}
	}
}
