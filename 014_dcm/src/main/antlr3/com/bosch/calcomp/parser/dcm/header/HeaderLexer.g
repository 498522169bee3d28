/**
 * Lexer for the DCM file header block (<RBHead> ... </RBHead>), read by HeaderParser.
 * The token types come from Header.tokens (the vocabulary HeaderParser was generated with):
 * ALPHA_NUM=4, DOLLAR=5, GERMAN_CHAR=6, SPL_CHAR=7, WS=8 and the keywords and tags T__9 to T__28.
 */
lexer grammar HeaderLexer;

options {
	tokenVocab = Header;
}

@header {
package com.bosch.calcomp.parser.dcm.header;
}

T__9 : '$SOP:' ;
T__10 : '$application_package:' ;
T__11 : '$calibration_status:' ;
T__12 : '$data_setting:' ;
T__13 : '$date:' ;
T__14 : '$date_of_data_source_file:' ;
T__15 : '$emission_legislation:' ;
T__16 : '$engineer:' ;
T__17 : '$function_definition:' ;
T__18 : '$level_of_calibration:' ;
T__19 : '$market:' ;
T__20 : '$open_points:' ;
T__21 : '$program_version:' ;
T__22 : '$project:' ;
T__23 : '$remarks:' ;
T__24 : '$responsible:' ;
T__25 : '$test_vehicle:' ;
T__26 : '$transmission:' ;
T__27 : '</RBHead>' ;
T__28 : '<RBHead>' ;

/** The field terminator; never part of a value. */
DOLLAR : '$' ;

/**
 * A value: one run of text that may hold blanks between its words, but neither starts nor ends
 * with one. '*' (the comment line prefix) and '$' end a value. A tag followed by blanks is
 * matched here and typed as the tag.
 */
ALPHA_NUM
	:	VALUE_CHAR ( ( (' ' | '\t')* VALUE_CHAR ) => (' ' | '\t')* VALUE_CHAR )*
		{
			if ("<RBHead>".equals(getText())) {
				$type = T__28;
			} else if ("</RBHead>".equals(getText())) {
				$type = T__27;
			}
		}
	;

/** Blanks, line breaks and the '*' line prefixes are hidden from the parser. */
WS : (' ' | '\t' | '\r' | '\n' | '*')+ { $channel = HIDDEN; } ;

fragment VALUE_CHAR
	:	'a'..'z' | 'A'..'Z' | '0'..'9' | GERMAN_CHAR | SPL_CHAR
	;

/** The German umlauts and sharp s. */
fragment GERMAN_CHAR
	:	'\u00E4' | '\u00F6' | '\u00FC' | '\u00C4' | '\u00D6' | '\u00DC' | '\u00DF'
	;

/** Punctuation except '$' and '*', and the non-ASCII characters other than GERMAN_CHAR. */
fragment SPL_CHAR
	:	'!' | '"' | '#' | '%' | '&' | '\'' | '(' | ')' | '+' | ',' | '-' | '.' | '/' | ':' | ';'
	|	'<' | '=' | '>' | '?' | '@' | '[' | '\\' | ']' | '^' | '_' | '`' | '{' | '|' | '}' | '~'
	|	'\u00A0'..'\u00C3' | '\u00C5'..'\u00D5' | '\u00D7'..'\u00DB' | '\u00DD'..'\u00DE'
	|	'\u00E0'..'\u00E3' | '\u00E5'..'\u00F5' | '\u00F7'..'\u00FB' | '\u00FD'..'\uFFFE'
	;
