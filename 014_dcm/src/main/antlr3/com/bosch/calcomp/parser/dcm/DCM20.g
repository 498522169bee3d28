/**
 * Grammar of the DCM 2.0 calibration data exchange format (KONSERVIERUNG_FORMAT 2.0).
 * The parser reports every element it reads to an IDCMActionHandler, set with setActionClass.
 * Syntax errors are not recovered from: they leave konservierung() as a RecognitionException.
 */
grammar DCM20;

options {
	language = Java;
}

tokens {
	KONSERVIERUNG_FORMAT = 'KONSERVIERUNG_FORMAT';
	MODULKOPF = 'MODULKOPF';
	FUNKTIONEN = 'FUNKTIONEN';
	FKT = 'FKT';
	VARIANTENKODIERUNG = 'VARIANTENKODIERUNG';
	KRITERIUM = 'KRITERIUM';
	END = 'END';
	FESTWERT = 'FESTWERT';
	FESTWERTEBLOCK = 'FESTWERTEBLOCK';
	KENNLINIE = 'KENNLINIE';
	FESTKENNLINIE = 'FESTKENNLINIE';
	GRUPPENKENNLINIE = 'GRUPPENKENNLINIE';
	KENNFELD = 'KENNFELD';
	FESTKENNFELD = 'FESTKENNFELD';
	GRUPPENKENNFELD = 'GRUPPENKENNFELD';
	STUETZSTELLENVERTEILUNG = 'STUETZSTELLENVERTEILUNG';
	TEXTSTRING = 'TEXTSTRING';
	LANGNAME = 'LANGNAME';
	DISPLAYNAME = 'DISPLAYNAME';
	FUNKTION = 'FUNKTION';
	EINHEIT_X = 'EINHEIT_X';
	EINHEIT_Y = 'EINHEIT_Y';
	EINHEIT_W = 'EINHEIT_W';
	VAR = 'VAR';
	WERT = 'WERT';
	TEXT = 'TEXT';
	ST_X = 'ST/X';
	ST_Y = 'ST/Y';
	ST_TX_X = 'ST_TX/X';
	ST_TX_Y = 'ST_TX/Y';
	AT = '@';
	EQUALS = '=';
	COMMA = ',';
}

@header {
package com.bosch.calcomp.parser.dcm;

import com.bosch.calcomp.parser.dcm.exception.DCMParserException;
}

@lexer::header {
package com.bosch.calcomp.parser.dcm;
}

@members {
	/** Receives the elements read; must be set before konservierung() is called. */
	private IDCMActionHandler handler = null;

	/** Value type passed to the handler for TEXT and ST_TX lines. */
	private static final String TEXT_TYPE = "TEXT";

	public void setActionClass(IDCMActionHandler handler) {
		this.handler = handler;
	}

	/** Starts a new label of the given DCM keyword; sizes and lines that follow go to it. */
	private void label(String keyword, String name) throws DCMParserException {
		handler.addCharacteristic(keyword);
		handler.setCharacteristicName(name);
	}

	/** A missing or unexpected token is an error; no token is inserted or deleted. */
	@Override
	protected Object recoverFromMismatchedToken(IntStream input, int ttype, BitSet follow)
			throws RecognitionException {
		throw new MismatchedTokenException(ttype, input);
	}

	@Override
	public Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow)
			throws RecognitionException {
		throw e;
	}
}

@lexer::members {
	/**
	 * A character that starts no token is an error. It leaves the lexer wrapped in a
	 * RuntimeException, which konservierung() unwraps.
	 */
	@Override
	public void reportError(RecognitionException e) {
		throw new RuntimeException(e);
	}
}

@rulecatch {
	catch (RecognitionException re) {
		throw re;
	}
}

/** Entry rule: the format line, then module header lines, functions, variants and labels. */
konservierung throws DCMParserException
	:	KONSERVIERUNG_FORMAT number
		(	modulkopf
		|	funktionen
		|	variantenkodierung
		|	kenngroesse
		|	SST_COMMENT
		)*
		EOF
	;
	catch [RecognitionException re] {
		throw re;
	}
	catch [RuntimeException e] {
		if (e.getCause() instanceof RecognitionException) {
			throw (RecognitionException) e.getCause();
		}
		throw e;
	}

modulkopf
	:	MODULKOPF
		(	n=IDENT t=STRING { handler.addModulKopfInfo($n.text, $t.text); }
		|	t=STRING { handler.addModulKopfLine($t.text); }
		)
	;

/** FKT name "version" "long name" */
funktionen
	:	FUNKTIONEN
		(	FKT n=IDENT v=STRING l=STRING { handler.addFunctionDef($n.text, $v.text, $l.text); }
		)*
		END
	;

/** Variant coding is read and ignored. */
variantenkodierung
	:	VARIANTENKODIERUNG ( KRITERIUM IDENT variant_value* )* END
	;

variant_value
	:	IDENT | STRING | number
	;

/** One label block; its axes are checked for monotony at END. */
kenngroesse throws DCMParserException
	:	(	t=FESTWERT n=IDENT { label($t.text, $n.text); }
			body[false]
		|	t=FESTWERTEBLOCK n=IDENT { label($t.text, $n.text); }
			x=INT { handler.setXDim($x.text); }
			( AT y=INT { handler.setYDim($y.text); } )?
			body[false]
		|	t=( KENNLINIE | FESTKENNLINIE | GRUPPENKENNLINIE | STUETZSTELLENVERTEILUNG ) n=IDENT
			{ label($t.text, $n.text); }
			x=INT { handler.setXDim($x.text); }
			body[false]
		|	t=( KENNFELD | FESTKENNFELD | GRUPPENKENNFELD ) n=IDENT { label($t.text, $n.text); }
			x=INT { handler.setXDim($x.text); }
			y=INT { handler.setYDim($y.text); }
			body[false]
		|	t=TEXTSTRING n=IDENT { label($t.text, $n.text); }
			body[true]
		)
		END { handler.checkIsMonotone(); }
	;

/** The lines of a label block in any order; TEXT sets the whole text of a TEXTSTRING. */
body[boolean textString] throws DCMParserException
	:	(	LANGNAME s=STRING { handler.setLangname($s.text); }
		|	DISPLAYNAME d=( IDENT | STRING ) { handler.setDisplayname($d.text); }
		|	FUNKTION ( f=( IDENT | STRING ) { handler.assocToFunction($f.text); } )+
		|	EINHEIT_X s=STRING { handler.setEinheitX($s.text); }
		|	EINHEIT_Y s=STRING { handler.setEinheitY($s.text); }
		|	EINHEIT_W s=STRING { handler.setEinheitW($s.text); }
		|	VAR var_assign ( COMMA? var_assign )*
		|	k=ST_X ( v=number { handler.addCharacteristicXAxisValue($v.text, $k.text); } )+
		|	ST_TX_X ( s=STRING { handler.addCharacteristicXAxisValue($s.text, TEXT_TYPE); } )+
		|	k=ST_Y v=number { handler.addCharacteristicYAxisValue($v.text, $k.text); }
		|	ST_TX_Y s=STRING { handler.addCharacteristicYAxisValue($s.text, TEXT_TYPE); }
		|	k=WERT ( v=number { handler.addCharacteristicMapValue($v.text, $k.text); } )+
		|	TEXT
			(	s=STRING
				{
					if (textString) {
						handler.setCharacteristicText($s.text);
					} else {
						handler.addCharacteristicMapValue($s.text, TEXT_TYPE);
					}
				}
			)+
		|	c=SST_COMMENT { handler.addSSTReference($c.text); }
		)*
	;

var_assign
	:	IDENT EQUALS variant_value
	;

number
	:	INT | NUMBER
	;

/* ---------------------------------------------------------------------------------------------- */
/* Lexer                                                                                           */
/* ---------------------------------------------------------------------------------------------- */

/** Label, function and criterion names, e.g. ABC_x.y[0]. */
IDENT
	:	( 'a'..'z' | 'A'..'Z' | '_' ) ( 'a'..'z' | 'A'..'Z' | '0'..'9' | '_' | '.' | '[' | ']' )*
	;

NUMBER
	:	( '+' | '-' )? ( DIGIT+ ( '.' DIGIT* )? | '.' DIGIT+ ) EXPONENT?
		{
			if (getText().matches("[0-9]+")) {
				$type = INT;
			}
		}
	;

/** A quoted string; the quotes stay in the text, and \" and \\ are escapes. */
STRING
	:	'"' ( '\\' ~( '\r' | '\n' ) | ~( '"' | '\\' | '\r' | '\n' ) )* '"'
	;

/** A comment line starting with '*' or '!'; '*SSTX' and '*SSTY' lines reach the parser. */
COMMENT
	:	( '*' | '!' ) ~( '\r' | '\n' )*
		{
			if (getText().matches("\\*(SSTX|SSTY|sstx|ssty).*")) {
				$type = SST_COMMENT;
			} else {
				$channel = HIDDEN;
			}
		}
	;

/** A block comment, e.g. the file header written between slash-star and star-slash. */
BLOCK_COMMENT
	:	'/*' ( options { greedy = false; } : . )* '*/' { $channel = HIDDEN; }
	;

WS
	:	( ' ' | '\t' | '\r' | '\n' | '\f' )+ { $channel = HIDDEN; }
	;

/** A number without sign, decimal point or exponent (dimensions); NUMBER sets this type. */
fragment INT
	:	DIGIT+
	;

/**
 * A '*SSTX' or '*SSTY' comment line: the axis points reference of a group curve or map.
 * COMMENT sets this type.
 */
fragment SST_COMMENT
	:	'*'
	;

fragment DIGIT
	:	'0'..'9'
	;

fragment EXPONENT
	:	( 'e' | 'E' ) ( '+' | '-' )? DIGIT+
	;
