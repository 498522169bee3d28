/*
 * Writes a DCM file from a map of physical calibration objects. It writes the format header and
 * then one delegator-built block per value, with a null long name. Entries are neither sorted nor
 * given a function list. createTime holds the duration of the last completed call.
 */
package com.bosch.calcomp.caldataphy2dcm.dcmwrite;

import com.bosch.calcomp.caldataphy2dcm.CalDataPhy2DcmDelegator;
import com.bosch.calcomp.caldataphy2dcm.exception.CalDataPhy2DcmException;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Class to create Dcm String
 */
public class DcmFromCalDataPhy {
	
	private PrintWriter dcmFile;
	private long createTime;
	private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";
	
	public void createDcm(Map<String, CalDataPhy> mapCalDataPhy, String outFileName){
		
		// The start time is taken before opening the file, so createTime here also includes
		// opening the file and writing the header.
		Date startTime = new Date();
		
		if(mapCalDataPhy == null) return;
		
		try {
			dcmFile = new PrintWriter(new BufferedWriter(new FileWriter(outFileName)));
		} catch (IOException e) {
			System.out.println("IO error when opening output file: "+e);
			throw new UncheckedIOException(e);
		}
		
		dcmFile.println("KONSERVIERUNG_FORMAT 2.0");
		dcmFile.println();
				
		try {
		// Order follows the map's own value iteration; for a HashMap that order is undefined.
		Iterator<?> itr = mapCalDataPhy.values().iterator();
		while(itr.hasNext()){

			Object obj = itr.next();
			// Null values fail instanceof and are skipped.
			if(obj instanceof CalDataPhy){

				CalDataPhy calDataPhy = (CalDataPhy) obj;

				dcmFile.println(CalDataPhy2DcmDelegator.toDcm(calDataPhy,null));
			}
		}  
		
		} finally {
		// Closing in finally also releases the file when toDcm throws.
		dcmFile.close();
		}
		
		createTime = (new Date()).getTime() - startTime.getTime();
	}
	
	public static String getDcmString(CalDataPhy calDataPhy){
		
		String sDcmString = "";
		
		try {
			// Unlike createDcm, this passes an empty long name rather than null.
			sDcmString = CalDataPhy2DcmDelegator.toDcm(calDataPhy,"");
		} catch (CalDataPhy2DcmException e) {
			throw e;
		}
		
		return sDcmString;
	}
	
	public long getCreateTime(){
		return createTime;
	}

}
