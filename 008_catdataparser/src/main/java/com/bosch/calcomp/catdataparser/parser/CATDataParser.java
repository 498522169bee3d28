package com.bosch.calcomp.catdataparser.parser;

import com.bosch.calcomp.catdata.catdatamodel.PVER;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;

public class CATDataParser {

	/**
	 * Method parses the CAT file into CAT Data model 
	 * @param sourceFile path of the CAT file
	 * @return the parsed PVER data
	 * @throws JAXBException
	 * @throws CATParserException if the file cannot be read or parsed
	 */
	public PVER parseCATData(String sourceFile) throws JAXBException, CATParserException {
		PVER pverCATData = null;
		BufferedReader bReader;
		try {
			bReader = new BufferedReader(new FileReader(sourceFile));
		} catch (FileNotFoundException exp) {
			throw new CATParserException(CATParserException.IO_ERROR, "Error reading CAT file");
		}
		
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(PVER.class);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			// Parse through a SAX parser with external entities and DTDs disabled
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// JAXB matches elements by namespace URI, so the reader must report namespaces or the
			// elements will not map onto the model.
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This feature is specific to the parser implementation; if the platform parser
			// rejects it, setFeature throws and the call fails with PARSER_ERROR.
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXSource xmlSource = new SAXSource(parserFactory.newSAXParser().getXMLReader(), new InputSource(bReader));
			pverCATData = (PVER) unmarshaller.unmarshal(xmlSource);
		} catch (Exception exp) {
			throw new CATParserException(CATParserException.PARSER_ERROR, "Error parsing CAT file");
		} finally {
			try {
				bReader.close();
			} catch (IOException closeExp) {
				// nothing more to release
			}
		}
		
		return pverCATData;
	}
}
