package com.bosch.calmodel.caldata;

import com.bosch.calmodel.caldata.history.CalDataHistory;
import com.bosch.calmodel.caldata.swflag.CalDataSWCSFlags;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * One calibration data record of a CDF or DCM file: the physical values of a label together with
 * its names, function, category, history and SW-CS flags.
 */
public class CalData {

	/** the physical values */
	private CalDataPhy calDataPhy;
	/** the label name */
	private String shortName;
	/** the long name */
	private String longName;
	/** the name of the function the label belongs to */
	private String functionName;
	/** the version of that function */
	private String functionVersion;
	/** the category, the characteristic type keyword */
	private String categoryName;
	/** the history */
	private CalDataHistory calDataHistory;
	/** the SW-CS flags */
	private CalDataSWCSFlags calDataSWCSFlags;

	public CalDataPhy getCalDataPhy() {
		return calDataPhy;
	}

	public void setCalDataPhy(CalDataPhy calDataPhy) {
		this.calDataPhy = calDataPhy;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getLongName() {
		return longName;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getFunctionVersion() {
		return functionVersion;
	}

	public void setFunctionVersion(String functionVersion) {
		this.functionVersion = functionVersion;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public CalDataHistory getCalDataHistory() {
		return calDataHistory;
	}

	public void setCalDataHistory(CalDataHistory calDataHistory) {
		this.calDataHistory = calDataHistory;
	}

	public CalDataSWCSFlags getCalDataSWCSFlags() {
		return calDataSWCSFlags;
	}

	public void setCalDataSWCSFlags(CalDataSWCSFlags calDataSWCSFlags) {
		this.calDataSWCSFlags = calDataSWCSFlags;
	}
}
