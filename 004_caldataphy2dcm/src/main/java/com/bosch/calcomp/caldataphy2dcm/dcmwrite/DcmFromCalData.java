/*
 * Writes a whole DCM file from a map of named calibration entries. It writes a format header, then
 * an optional FUNKTIONEN block, then one block per entry in sorted key order, each built by
 * CalDataPhy2DcmDelegator. The bFuncList flag must be set before createDcm runs, because it
 * controls both the function list and whether function names reach block generation.
 * addFunctionList writes through the dcmFile field, so it only works inside createDcm after that
 * writer is opened.
 */
package com.bosch.calcomp.caldataphy2dcm.dcmwrite;

import com.bosch.calcomp.caldataphy2dcm.CalDataPhy2DcmDelegator;
import com.bosch.calcomp.caldataphy2dcm.exception.CalDataPhy2DcmException;
import com.bosch.calcomp.calutil.tools.CalUtil;
import com.bosch.calmodel.caldata.CalData;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class to create DCM string for CalData
 */
public class DcmFromCalData {

	/**
	 * Opened anew by each createDcm call and closed before that call returns.
	 */
	private PrintWriter dcmFile;
	private long createTime;
	private boolean bFuncList = false;

	private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";


	/**
	 * A null map writes nothing. If the file cannot be opened, the error is printed and thrown as
	 * an UncheckedIOException, and createTime keeps its previous value. An existing file is overwritten.
	 */
	public void createDcm(Map<String, CalData> mapCalData, String outFileName) {
		if(mapCalData == null){
			return;
		}

		try {
			dcmFile = new PrintWriter(new BufferedWriter(new FileWriter(outFileName)));
		} catch (IOException e) {
			System.out.println("IO error when opening output file: "+e);
			throw new UncheckedIOException(e);
		}

		dcmFile.println("KONSERVIERUNG_FORMAT 2.0");
		dcmFile.println();

		// The function list has to come after the header and before any entry block.
		if(bFuncList) addFunctionList(mapCalData);

		// Sorting makes the output order deterministic. Natural String order is case-sensitive, so
		// a key "Zeta" is written before "alpha".
		List<String> listSort = new ArrayList<String>();
		listSort.addAll(mapCalData.keySet());
		Collections.sort(listSort);

		// Timing starts after the header and function list, so createTime covers only the block
		// loop.
		Date startTime = new Date();
		Iterator<String> itr = listSort.iterator();
		try {
		while(itr.hasNext()){

			String key = itr.next();
			CalData calData =  mapCalData.get(key);
						
			if(bFuncList) dcmFile.println(CalDataPhy2DcmDelegator.toDcm(calData.getCalDataPhy(),calData.getLongName(),calData.getFunctionName()));
			else dcmFile.println(CalDataPhy2DcmDelegator.toDcm(calData.getCalDataPhy(),calData.getLongName()));
		}

		} finally {
			// The writer is closed even if block generation throws, but createTime is then left
			// unchanged.
			dcmFile.close();
		}

		createTime = (new Date()).getTime() - startTime.getTime();
	}

	/**
	 * Gathers each distinct non-empty function name with a version, turning a null version into
	 * "". It writes the block only if at least one name is found.
	 */
	private void addFunctionList(Map<String, CalData> mapCalData){

		HashMap<String,String> mapFktInfo = new HashMap<String,String> ();

		Iterator<?> itrCalData = mapCalData.values().iterator();
		while(itrCalData.hasNext()){

			Object metaData = itrCalData.next();
			// instanceof is false for null, so null map values are skipped here.
			if(metaData instanceof CalData){

				CalData calData = (CalData) metaData;

				String sFktName = calData.getFunctionName();
				String sFktVersion = calData.getFunctionVersion();

				if(sFktVersion == null) sFktVersion = "";

				populateFuncInfoMap(mapFktInfo,sFktName,sFktVersion);
			}
		}

		if(mapFktInfo.size() > 0){

			List<String> listSort = new ArrayList<String>();
			listSort.addAll(mapFktInfo.keySet());
			Collections.sort(listSort);

			dcmFile.println();
			dcmFile.println("FUNKTIONEN");

			Iterator<String> itrFktName = listSort.iterator();
			while(itrFktName.hasNext()){

				String sFktName = itrFktName.next();
				String sFktVersion = mapFktInfo.get(sFktName);

				// For example, function "FktA" with version "1.2" produces a tab followed by FKT
				// FktA "1.2" "".
				dcmFile.println("\t"+"FKT"+" "+sFktName+" "+"\""+sFktVersion+"\""+" "+"\""+"\"");				
			}
			dcmFile.println("END");
			dcmFile.println(CalUtil.NEW_LINE);
		}
	}

	private void populateFuncInfoMap( HashMap<String, String> mapFktInfo, String sFktName, String sFktVersion){

		// A duplicate name keeps the version seen first in the map's iteration order, and later
		// versions are ignored.
		if( sFktName != null && !sFktName.equalsIgnoreCase("") && !mapFktInfo.containsKey(sFktName)){
			mapFktInfo.put(sFktName, sFktVersion);
		}
	}

	/**
	 * Static; builds a block without a function name and prints the message before rethrowing.
	 */
	public static String getDcmString(CalData calData) {

		String dcmString = "";
		
		try {
			dcmString = CalDataPhy2DcmDelegator.toDcm(calData.getCalDataPhy(), calData.getLongName());
		} catch (CalDataPhy2DcmException e) {
			System.out.println("Error "+e.getLocalizedMessage());
			throw e;
		}

		return dcmString;
	}


	/**
	 * Elapsed milliseconds of the last completed createDcm; 0 before any.
	 */
	public long getCreateTime(){
		return createTime;
	}

	public boolean isbFuncList() {
		return bFuncList;
	}

	public void setbFuncList(boolean bFuncList) {
		this.bFuncList = bFuncList;
	}
}
