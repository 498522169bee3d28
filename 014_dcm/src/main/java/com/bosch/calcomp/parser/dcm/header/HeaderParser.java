/*
 * Recognizes a header block of tag and field tokens and reports what it finds to a DcmHeaderParser
 * handler. rule() loops over the tokens and picks a sub-rule from the type of the next token. The
 * start tag calls initHeaderMap, each '$key:' field calls addHeaderData with a fixed key and its
 * text, and the end tag calls addHeaderMapToList. The handler field is the only state the rules
 * share besides the ANTLR input and recognizer state, so setDcmHeaderParser must be called before
 * rule(). reportError rethrows every syntax error as a RuntimeException, so parsing stops at the
 * first mismatch instead of recovering.
 */
package com.bosch.calcomp.parser.dcm.header;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

public class HeaderParser extends Parser {
	/**
	 * Indexed by token type: entries 0 to 3 are the runtime's reserved names, 4 to 8 are the named
	 * tokens, 9 to 26 are the '$...:' field keywords in the order shown, 27 is the end tag and 28
	 * the start tag.
	 */
	public static final String[] tokenNames = new String[] { "<invalid>", "<EOR>", "<DOWN>", "<UP>", "ALPHA_NUM", "DOLLAR",
			"GERMAN_CHAR", "SPL_CHAR", "WS", "'$SOP:'", "'$application_package:'", "'$calibration_status:'",
			"'$data_setting:'", "'$date:'", "'$date_of_data_source_file:'", "'$emission_legislation:'", "'$engineer:'",
			"'$function_definition:'", "'$level_of_calibration:'", "'$market:'", "'$open_points:'", "'$program_version:'",
			"'$project:'", "'$remarks:'", "'$responsible:'", "'$test_vehicle:'", "'$transmission:'", "'</RBHead>'",
			"'<RBHead>'" };
	/**
	 * These numbers must equal the token types produced by the stream given to the constructor,
	 * since rule() switches on raw numbers such as 28 and 27 rather than on these names.
	 */
	public static final int EOF = -1;
	/**
	 * T__n is the literal token whose name is tokenNames[n]; for example T__22 is '$project:',
	 * T__9 is '$SOP:' and T__28 is the start tag.
	 */
	public static final int T__9 = 9;
	public static final int T__10 = 10;
	public static final int T__11 = 11;
	public static final int T__12 = 12;
	public static final int T__13 = 13;
	public static final int T__14 = 14;
	public static final int T__15 = 15;
	public static final int T__16 = 16;
	public static final int T__17 = 17;
	public static final int T__18 = 18;
	public static final int T__19 = 19;
	public static final int T__20 = 20;
	public static final int T__21 = 21;
	public static final int T__22 = 22;
	public static final int T__23 = 23;
	public static final int T__24 = 24;
	public static final int T__25 = 25;
	public static final int T__26 = 26;
	public static final int T__27 = 27;
	public static final int T__28 = 28;
	/**
	 * ALPHA_NUM is the only token accepted as a field value and DOLLAR closes every field.
	 * GERMAN_CHAR, SPL_CHAR and WS appear in no rule here, so when one reaches rule() it either
	 * ends the loop or fails the parse.
	 */
	public static final int ALPHA_NUM = 4;
	public static final int DOLLAR = 5;
	public static final int GERMAN_CHAR = 6;
	public static final int SPL_CHAR = 7;
	public static final int WS = 8;

	public String[] getTokenNames() {
		return tokenNames;
	}

	public String getGrammarFileName() {
		return "C:\\PROJECT_CONTENTS\\WORKSPACES\\CSSD_ANTLR_8.0.1\\com.bosch.calcomp.parser.dcm\\src\\com\\bosch\\calcomp\\parser\\dcm\\header\\Header.g";
	}

	/**
	 * Receives every header event. It stays null until setDcmHeaderParser is called, and
	 * start_tag, end_tag and every field rule call methods on it, so it must be set before rule()
	 * runs.
	 */
	DcmHeaderParser handler = null;

	public void setDcmHeaderParser(DcmHeaderParser handler) {
		this.handler = handler;
	}

	// Syntax errors abort parsing instead of being recovered from.
	@Override
	public void reportError(RecognitionException e) {
		// Wrapping the exception in an unchecked one lets it pass through each rule's catch
		// (RecognitionException) block. It reaches the caller of rule() as a RuntimeException
		// whose cause is the original RecognitionException.
		throw new RuntimeException(e);
	}

	/**
	 * Starts with fresh recognizer state, which holds the follow stack and error flags.
	 */
	public HeaderParser(TokenStream input) {
		this(input, new RecognizerSharedState());
	}

	/**
	 * Lets several recognizers work from one RecognizerSharedState.
	 */
	public HeaderParser(TokenStream input, RecognizerSharedState state) {
		super(input, state);
	}

	/**
	 * No delegate parsers; every rule this parser uses is declared in this class.
	 */
	public Parser[] getDelegates() {
		return new Parser[] {};
	}

	/**
	 * Parses one or more header items in any order and does not require EOF afterwards; nothing
	 * here checks that tags pair up or that fields sit between them. Example: start tag,
	 * '$project:', ALPHA_NUM "X", DOLLAR, end tag, EOF calls initHeaderMap, then
	 * addHeaderData("project", "X"), then addHeaderMapToList. EOF then selects no alternative
	 * while cnt1 is 3, so the loop exits.
	 */
	public final void rule() throws RecognitionException {
		try {
			// cnt1 counts the items parsed so far. Once it is at least 1, a token that starts no
			// item ends the loop normally instead of raising an error.
			int cnt1 = 0;
			loop1: do {
				int alt1;
				// 22 is one past the last alternative and means the lookahead starts no item; only
				// the cases below overwrite it.
				alt1 = 22;
				// One token of lookahead decides the item: each keyword type maps to its own field
				// rule, 28 to start_tag, 27 to end_tag and ALPHA_NUM to text.
				switch (input.LA(1)) {
				case 28:
					alt1 = 1;
					break;
				case ALPHA_NUM:
					alt1 = 2;
					break;
				case 17:
					alt1 = 3;
					break;
				case 10:
					alt1 = 4;
					break;
				case 22:
					alt1 = 5;
					break;
				case 15:
					alt1 = 6;
					break;
				case 19:
					alt1 = 7;
					break;
				case 26:
					alt1 = 8;
					break;
				case 9:
					alt1 = 9;
					break;
				case 21:
					alt1 = 10;
					break;
				case 12:
					alt1 = 11;
					break;
				case 11:
					alt1 = 12;
					break;
				case 18:
					alt1 = 13;
					break;
				case 25:
					alt1 = 14;
					break;
				case 20:
					alt1 = 15;
					break;
				case 23:
					alt1 = 16;
					break;
				case 13:
					alt1 = 17;
					break;
				case 14:
					alt1 = 18;
					break;
				case 16:
					alt1 = 19;
					break;
				case 24:
					alt1 = 20;
					break;
				case 27:
					alt1 = 21;
					break;
				}
				// Each call is bracketed by pushFollow and state._fsp-- so the follow stack stays
				// balanced across items; without the decrement the stack would grow by one entry
				// per item parsed.
				switch (alt1) {
				case 1:
					pushFollow(FOLLOW_start_tag_in_rule47);
					start_tag();
					state._fsp--;
					break;
				// A bare ALPHA_NUM outside any field is consumed and ignored, and the handler is
				// not called.
				case 2:
					pushFollow(FOLLOW_text_in_rule51);
					text();
					state._fsp--;
					break;
				case 3:
					pushFollow(FOLLOW_function_definition_in_rule55);
					function_definition();
					state._fsp--;
					break;
				case 4:
					pushFollow(FOLLOW_application_package_in_rule59);
					application_package();
					state._fsp--;
					break;
				case 5:
					pushFollow(FOLLOW_project_in_rule63);
					project();
					state._fsp--;
					break;
				case 6:
					pushFollow(FOLLOW_emission_legislation_in_rule68);
					emission_legislation();
					state._fsp--;
					break;
				case 7:
					pushFollow(FOLLOW_market_in_rule72);
					market();
					state._fsp--;
					break;
				case 8:
					pushFollow(FOLLOW_transmission_in_rule76);
					transmission();
					state._fsp--;
					break;
				case 9:
					pushFollow(FOLLOW_sop_in_rule80);
					sop();
					state._fsp--;
					break;
				case 10:
					pushFollow(FOLLOW_program_version_in_rule84);
					program_version();
					state._fsp--;
					break;
				case 11:
					pushFollow(FOLLOW_data_setting_in_rule89);
					data_setting();
					state._fsp--;
					break;
				case 12:
					pushFollow(FOLLOW_calibration_status_in_rule93);
					calibration_status();
					state._fsp--;
					break;
				case 13:
					pushFollow(FOLLOW_level_of_calibration_in_rule97);
					level_of_calibration();
					state._fsp--;
					break;
				case 14:
					pushFollow(FOLLOW_test_vehicle_in_rule102);
					test_vehicle();
					state._fsp--;
					break;
				case 15:
					pushFollow(FOLLOW_open_points_in_rule106);
					open_points();
					state._fsp--;
					break;
				case 16:
					pushFollow(FOLLOW_remarks_in_rule110);
					remarks();
					state._fsp--;
					break;
				case 17:
					pushFollow(FOLLOW_date_in_rule114);
					date();
					state._fsp--;
					break;
				case 18:
					pushFollow(FOLLOW_date_of_data_source_file_in_rule118);
					date_of_data_source_file();
					state._fsp--;
					break;
				case 19:
					pushFollow(FOLLOW_engineer_in_rule122);
					engineer();
					state._fsp--;
					break;
				case 20:
					pushFollow(FOLLOW_responsible_in_rule126);
					responsible();
					state._fsp--;
					break;
				case 21:
					pushFollow(FOLLOW_end_tag_in_rule129);
					end_tag();
					state._fsp--;
					break;
				// Reached on EOF, DOLLAR, GERMAN_CHAR, SPL_CHAR, WS or any unlisted type. After at
				// least one item, rule() returns and leaves that token and everything after it
				// unread. On the very first token, for example with empty input, it throws an
				// EarlyExitException, which reportError turns into a RuntimeException.
				default:
					if (cnt1 >= 1) {
						break loop1;
					}
					EarlyExitException eee = new EarlyExitException(1, input);
					throw eee;
				}
				cnt1++;
			} while (true);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Consumes the start tag and then asks the handler to begin a new header map; the handler is
	 * called only after match succeeds.
	 */
	public final void start_tag() throws RecognitionException {
		try {
			match(input, 28, FOLLOW_28_in_start_tag140);
			handler.initHeaderMap();
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Consumes the end tag and hands the current map to the handler's list. Nothing here checks
	 * that start_tag ran first, so that ordering is left to the handler.
	 */
	public final void end_tag() throws RecognitionException {
		try {
			match(input, 27, FOLLOW_27_in_end_tag150);
			handler.addHeaderMapToList();
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Consumes one ALPHA_NUM and discards it.
	 */
	public final void text() throws RecognitionException {
		try {
			match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_text162);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Shape shared by the single-value fields: keyword, at most one ALPHA_NUM, then a required
	 * DOLLAR. Example: '$function_definition:' "abc" DOLLAR reports ("function_definition",
	 * "abc"), while the keyword followed directly by DOLLAR reports the key with null. Two
	 * ALPHA_NUM tokens in a row, or a missing DOLLAR, fail the DOLLAR match and abort the parse.
	 */
	public final void function_definition() throws RecognitionException {
		Token ALPHA_NUM1 = null;
		try {
			match(input, 17, FOLLOW_17_in_function_definition173);
			int alt2;
			alt2 = 2;
			// Only an ALPHA_NUM as the next token selects the optional value; any other type skips
			// it and the DOLLAR match then decides.
			int LA2_0 = input.LA(1);
			if ((LA2_0 == ALPHA_NUM)) {
				alt2 = 1;
			}
			switch (alt2) {
			case 1:
				ALPHA_NUM1 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_function_definition176);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_function_definition182);
			// The handler is called only after the closing DOLLAR matched, so a malformed field is
			// never reported.
			handler.addHeaderData("function_definition", ALPHA_NUM1 != null ? ALPHA_NUM1.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same shape as function_definition, reported under key "application_package".
	 */
	public final void application_package() throws RecognitionException {
		Token ALPHA_NUM2 = null;
		try {
			match(input, 10, FOLLOW_10_in_application_package193);
			int alt3;
			alt3 = 2;
			int LA3_0 = input.LA(1);
			if ((LA3_0 == ALPHA_NUM)) {
				alt3 = 1;
			}
			switch (alt3) {
			case 1:
				ALPHA_NUM2 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_application_package196);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_application_package201);
			handler.addHeaderData("application_package", ALPHA_NUM2 != null ? ALPHA_NUM2.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "project".
	 */
	public final void project() throws RecognitionException {
		Token ALPHA_NUM3 = null;
		try {
			match(input, 22, FOLLOW_22_in_project211);
			int alt4;
			alt4 = 2;
			int LA4_0 = input.LA(1);
			if ((LA4_0 == ALPHA_NUM)) {
				alt4 = 1;
			}
			switch (alt4) {
			case 1:
				ALPHA_NUM3 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_project215);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_project220);
			handler.addHeaderData("project", ALPHA_NUM3 != null ? ALPHA_NUM3.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "emission_legislation".
	 */
	public final void emission_legislation() throws RecognitionException {
		Token ALPHA_NUM4 = null;
		try {
			match(input, 15, FOLLOW_15_in_emission_legislation230);
			int alt5;
			alt5 = 2;
			int LA5_0 = input.LA(1);
			if ((LA5_0 == ALPHA_NUM)) {
				alt5 = 1;
			}
			switch (alt5) {
			case 1:
				ALPHA_NUM4 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_emission_legislation233);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_emission_legislation238);
			handler.addHeaderData("emission_legislation", ALPHA_NUM4 != null ? ALPHA_NUM4.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "market".
	 */
	public final void market() throws RecognitionException {
		Token ALPHA_NUM5 = null;
		try {
			match(input, 19, FOLLOW_19_in_market249);
			int alt6;
			alt6 = 2;
			int LA6_0 = input.LA(1);
			if ((LA6_0 == ALPHA_NUM)) {
				alt6 = 1;
			}
			switch (alt6) {
			case 1:
				ALPHA_NUM5 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_market252);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_market257);
			handler.addHeaderData("market", ALPHA_NUM5 != null ? ALPHA_NUM5.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "transmission".
	 */
	public final void transmission() throws RecognitionException {
		Token ALPHA_NUM6 = null;
		try {
			match(input, 26, FOLLOW_26_in_transmission268);
			int alt7;
			alt7 = 2;
			int LA7_0 = input.LA(1);
			if ((LA7_0 == ALPHA_NUM)) {
				alt7 = 1;
			}
			switch (alt7) {
			case 1:
				ALPHA_NUM6 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_transmission271);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_transmission276);
			handler.addHeaderData("transmission", ALPHA_NUM6 != null ? ALPHA_NUM6.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape; the key passed is "SOP" in upper case, unlike the lower-case keys
	 * of the other fields.
	 */
	public final void sop() throws RecognitionException {
		Token ALPHA_NUM7 = null;
		try {
			match(input, 9, FOLLOW_9_in_sop287);
			int alt8;
			alt8 = 2;
			int LA8_0 = input.LA(1);
			if ((LA8_0 == ALPHA_NUM)) {
				alt8 = 1;
			}
			switch (alt8) {
			case 1:
				ALPHA_NUM7 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_sop290);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_sop295);
			handler.addHeaderData("SOP", ALPHA_NUM7 != null ? ALPHA_NUM7.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "program_version".
	 */
	public final void program_version() throws RecognitionException {
		Token ALPHA_NUM8 = null;
		try {
			match(input, 21, FOLLOW_21_in_program_version306);
			int alt9;
			alt9 = 2;
			int LA9_0 = input.LA(1);
			if ((LA9_0 == ALPHA_NUM)) {
				alt9 = 1;
			}
			switch (alt9) {
			case 1:
				ALPHA_NUM8 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_program_version309);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_program_version314);
			handler.addHeaderData("program_version", ALPHA_NUM8 != null ? ALPHA_NUM8.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "data_setting".
	 */
	public final void data_setting() throws RecognitionException {
		Token ALPHA_NUM9 = null;
		try {
			match(input, 12, FOLLOW_12_in_data_setting325);
			int alt10;
			alt10 = 2;
			int LA10_0 = input.LA(1);
			if ((LA10_0 == ALPHA_NUM)) {
				alt10 = 1;
			}
			switch (alt10) {
			case 1:
				ALPHA_NUM9 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_data_setting328);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_data_setting333);
			handler.addHeaderData("data_setting", ALPHA_NUM9 != null ? ALPHA_NUM9.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "calibration_status".
	 */
	public final void calibration_status() throws RecognitionException {
		Token ALPHA_NUM10 = null;
		try {
			match(input, 11, FOLLOW_11_in_calibration_status344);
			int alt11;
			alt11 = 2;
			int LA11_0 = input.LA(1);
			if ((LA11_0 == ALPHA_NUM)) {
				alt11 = 1;
			}
			switch (alt11) {
			case 1:
				ALPHA_NUM10 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_calibration_status347);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_calibration_status352);
			handler.addHeaderData("calibration_status", ALPHA_NUM10 != null ? ALPHA_NUM10.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "level_of_calibration".
	 */
	public final void level_of_calibration() throws RecognitionException {
		Token ALPHA_NUM11 = null;
		try {
			match(input, 18, FOLLOW_18_in_level_of_calibration363);
			int alt12;
			alt12 = 2;
			int LA12_0 = input.LA(1);
			if ((LA12_0 == ALPHA_NUM)) {
				alt12 = 1;
			}
			switch (alt12) {
			case 1:
				ALPHA_NUM11 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_level_of_calibration366);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_level_of_calibration371);
			handler.addHeaderData("level_of_calibration", ALPHA_NUM11 != null ? ALPHA_NUM11.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Unlike the single-value fields, this accepts any number of ALPHA_NUM tokens and calls
	 * addHeaderData once per token with the same key, before DOLLAR is matched. Example: "a" "b"
	 * DOLLAR gives ("test_vehicle", "a") and then ("test_vehicle", "b"). An immediate DOLLAR gives
	 * no call at all rather than a null value. Values already reported stay with the handler even
	 * if DOLLAR then fails to match.
	 */
	public final void test_vehicle() throws RecognitionException {
		Token ALPHA_NUM12 = null;
		try {
			match(input, 25, FOLLOW_25_in_test_vehicle382);
			int alt14;
			alt14 = 2;
			int LA14_0 = input.LA(1);
			if ((LA14_0 == ALPHA_NUM)) {
				alt14 = 1;
			}
			switch (alt14) {
			case 1:
				// The outer check has already seen an ALPHA_NUM, so the first pass always matches
				// and the EarlyExitException branch cannot be taken from this entry.
				int cnt13 = 0;
				loop13: do {
					int alt13 = 2;
					int LA13_1 = input.LA(1);
					if ((LA13_1 == ALPHA_NUM)) {
						alt13 = 1;
					}
					switch (alt13) {
					case 1:
						ALPHA_NUM12 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_test_vehicle386);
						// The token type was checked just before, so match consumes this token and
						// returns it, and getText reads its text directly.
						handler.addHeaderData("test_vehicle", ALPHA_NUM12.getText());
						break;
					default:
						if (cnt13 >= 1) {
							break loop13;
						}
						EarlyExitException eee = new EarlyExitException(13, input);
						throw eee;
					}
					cnt13++;
				} while (true);
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_test_vehicle395);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "date".
	 */
	public final void date() throws RecognitionException {
		Token ALPHA_NUM13 = null;
		try {
			match(input, 13, FOLLOW_13_in_date405);
			int alt14;
			alt14 = 2;
			int LA14_0 = input.LA(1);
			if ((LA14_0 == ALPHA_NUM)) {
				alt14 = 1;
			}
			switch (alt14) {
			case 1:
				ALPHA_NUM13 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_date408);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_date413);
			handler.addHeaderData("date", ALPHA_NUM13 != null ? ALPHA_NUM13.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "date_of_data_source_file".
	 */
	public final void date_of_data_source_file() throws RecognitionException {
		Token ALPHA_NUM14 = null;
		try {
			match(input, 14, FOLLOW_14_in_date_of_data_source_file424);
			int alt15;
			alt15 = 2;
			int LA15_0 = input.LA(1);
			if ((LA15_0 == ALPHA_NUM)) {
				alt15 = 1;
			}
			switch (alt15) {
			case 1:
				ALPHA_NUM14 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_date_of_data_source_file427);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_date_of_data_source_file432);
			handler.addHeaderData("date_of_data_source_file", ALPHA_NUM14 != null ? ALPHA_NUM14.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "engineer".
	 */
	public final void engineer() throws RecognitionException {
		Token ALPHA_NUM15 = null;
		try {
			match(input, 16, FOLLOW_16_in_engineer443);
			int alt16;
			alt16 = 2;
			int LA16_0 = input.LA(1);
			if ((LA16_0 == ALPHA_NUM)) {
				alt16 = 1;
			}
			switch (alt16) {
			case 1:
				ALPHA_NUM15 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_engineer446);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_engineer451);
			handler.addHeaderData("engineer", ALPHA_NUM15 != null ? ALPHA_NUM15.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same single-value shape, reported under key "responsible".
	 */
	public final void responsible() throws RecognitionException {
		Token ALPHA_NUM16 = null;
		try {
			match(input, 24, FOLLOW_24_in_responsible462);
			int alt17;
			alt17 = 2;
			int LA17_0 = input.LA(1);
			if ((LA17_0 == ALPHA_NUM)) {
				alt17 = 1;
			}
			switch (alt17) {
			case 1:
				ALPHA_NUM16 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_responsible465);
				break;
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_responsible469);
			handler.addHeaderData("responsible", ALPHA_NUM16 != null ? ALPHA_NUM16.getText() : null);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same repeating shape as test_vehicle under key "open_points": one addHeaderData call per
	 * ALPHA_NUM, and none when the field is empty.
	 */
	public final void open_points() throws RecognitionException {
		Token ALPHA_NUM17 = null;
		try {
			match(input, 20, FOLLOW_20_in_open_points482);
			int alt20;
			alt20 = 2;
			int LA20_0 = input.LA(1);
			if ((LA20_0 == ALPHA_NUM)) {
				alt20 = 1;
			}
			switch (alt20) {
			case 1:
				int cnt19 = 0;
				loop19: do {
					int alt19 = 2;
					int LA19_1 = input.LA(1);
					if ((LA19_1 == ALPHA_NUM)) {
						alt19 = 1;
					}
					switch (alt19) {
					case 1:
						ALPHA_NUM17 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_open_points486);
						// Each token is reported as it is matched, so a multi-word value reaches
						// the handler as several separate entries under one key.
						handler.addHeaderData("open_points", ALPHA_NUM17.getText());
						break;
					default:
						if (cnt19 >= 1) {
							break loop19;
						}
						EarlyExitException eee = new EarlyExitException(19, input);
						throw eee;
					}
					cnt19++;
				} while (true);
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_open_points494);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Same repeating shape as test_vehicle under key "remarks": one call per ALPHA_NUM, and none
	 * when the field is empty.
	 */
	public final void remarks() throws RecognitionException {
		Token ALPHA_NUM18 = null;
		try {
			match(input, 23, FOLLOW_23_in_remarks503);
			int alt22;
			alt22 = 2;
			int LA22_0 = input.LA(1);
			if ((LA22_0 == ALPHA_NUM)) {
				alt22 = 1;
			}
			switch (alt22) {
			case 1:
				int cnt21 = 0;
				loop21: do {
					int alt21 = 2;
					int LA21_1 = input.LA(1);
					if ((LA21_1 == ALPHA_NUM)) {
						alt21 = 1;
					}
					switch (alt21) {
					case 1:
						ALPHA_NUM18 = (Token) match(input, ALPHA_NUM, FOLLOW_ALPHA_NUM_in_remarks507);
						// As in open_points, each word is a separate addHeaderData call; joining
						// them, if needed, is up to the handler.
						handler.addHeaderData("remarks", ALPHA_NUM18.getText());
						break;
					default:
						if (cnt21 >= 1) {
							break loop21;
						}
						EarlyExitException eee = new EarlyExitException(21, input);
						throw eee;
					}
					cnt21++;
				} while (true);
			}
			match(input, DOLLAR, FOLLOW_DOLLAR_in_remarks515);
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
	}

	/**
	 * Follow sets passed to pushFollow and match. The runtime reads them only when it
	 * resynchronizes after a mismatch, and normal matching does not depend on them. The sets used
	 * in rule() are identical because any item may follow any other.
	 */
	public static final BitSet FOLLOW_start_tag_in_rule47 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_text_in_rule51 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_function_definition_in_rule55 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_application_package_in_rule59 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_project_in_rule63 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_emission_legislation_in_rule68 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_market_in_rule72 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_transmission_in_rule76 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_sop_in_rule80 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_program_version_in_rule84 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_data_setting_in_rule89 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_calibration_status_in_rule93 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_level_of_calibration_in_rule97 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_test_vehicle_in_rule102 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_open_points_in_rule106 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_remarks_in_rule110 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_date_in_rule114 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_date_of_data_source_file_in_rule118 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_engineer_in_rule122 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_responsible_in_rule126 = new BitSet(new long[] { 0x000000001FFFFE12L });
	public static final BitSet FOLLOW_end_tag_in_rule129 = new BitSet(new long[] { 0x000000001FFFFE12L });
	/**
	 * Each name gives the token matched and the rule it is matched in. As static final fields, one
	 * copy is shared by every parser instance.
	 */
	public static final BitSet FOLLOW_28_in_start_tag140 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_27_in_end_tag150 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_text162 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_17_in_function_definition173 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_function_definition176 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_function_definition182 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_10_in_application_package193 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_application_package196 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_application_package201 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_22_in_project211 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_project215 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_project220 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_15_in_emission_legislation230 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_emission_legislation233 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_emission_legislation238 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_19_in_market249 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_market252 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_market257 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_26_in_transmission268 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_transmission271 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_transmission276 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_9_in_sop287 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_sop290 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_sop295 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_21_in_program_version306 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_program_version309 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_program_version314 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_12_in_data_setting325 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_data_setting328 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_data_setting333 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_11_in_calibration_status344 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_calibration_status347 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_calibration_status352 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_18_in_level_of_calibration363 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_level_of_calibration366 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_level_of_calibration371 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_25_in_test_vehicle382 = new BitSet(new long[] { 0x0000000000000030L });
	/**
	 * In the repeating rules this set is used on every pass of the ALPHA_NUM loop, not just once
	 * per field.
	 */
	public static final BitSet FOLLOW_ALPHA_NUM_in_test_vehicle386 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_DOLLAR_in_test_vehicle395 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_13_in_date405 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_date408 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_date413 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_14_in_date_of_data_source_file424 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_date_of_data_source_file427 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_date_of_data_source_file432 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_16_in_engineer443 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_engineer446 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_engineer451 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_24_in_responsible462 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_responsible465 = new BitSet(new long[] { 0x0000000000000020L });
	public static final BitSet FOLLOW_DOLLAR_in_responsible469 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_20_in_open_points482 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_open_points486 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_DOLLAR_in_open_points494 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_23_in_remarks503 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_ALPHA_NUM_in_remarks507 = new BitSet(new long[] { 0x0000000000000030L });
	public static final BitSet FOLLOW_DOLLAR_in_remarks515 = new BitSet(new long[] { 0x0000000000000002L });
}
