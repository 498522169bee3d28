/*
 * Runs CATDataParser once on a fixed local XML path and discards the returned PVER, so any open or
 * parse failure escapes main as CATParserException.
 */
package com.bosch.calcomp.catdataparser.test;

import com.bosch.calcomp.catdataparser.parser.CATDataParser;
import com.bosch.calcomp.catdataparser.parser.CATParserException;

import javax.xml.bind.JAXBException;

public class TestCATDataParser {
	
	public static void main(String[] args) throws JAXBException, CATParserException {
		CATDataParser catDataParser = new CATDataParser();
		
		String filePath = "C:\\Users\\jdoe\\Desktop\\Sample_P1337_MEDCC79__M240.xml";
		catDataParser.parseCATData(filePath);
	}

}
