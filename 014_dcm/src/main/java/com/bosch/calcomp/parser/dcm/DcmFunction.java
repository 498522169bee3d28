package com.bosch.calcomp.parser.dcm;

/**
 * A function of the FUNKTIONEN block of a DCM file: FKT name "version" "long name".
 */
public class DcmFunction {

	private String name;
	private String longname;
	private String functionVersion;

	public void setName(String name) {
		this.name = name;
	}

	public void setLongname(String longname) {
		this.longname = longname;
	}

	public String getFunctionVersion() {
		return functionVersion;
	}

	public void setFunctionVersion(String functionVersion) {
		this.functionVersion = functionVersion;
	}
}
