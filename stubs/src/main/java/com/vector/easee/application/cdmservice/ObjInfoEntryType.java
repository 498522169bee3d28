/*
 * Stand-in for the type ObjInfoEntryType of the eASEE/vCDM web-service client (package
 * com.vector.easee.application.cdmservice), which no package registry serves: the entry that
 * describes one stored object version (e.g. an A2L file), as the A2L loader (001) reads it.
 */
package com.vector.easee.application.cdmservice;

/**
 * Name and version number of one object stored in eASEE/vCDM.
 */
public class ObjInfoEntryType {

	private String objName;
	private String versionNo;

	public ObjInfoEntryType(String objName, String versionNo) {
		this.objName = objName;
		this.versionNo = versionNo;
	}

	public String getObjName() {
		return objName;
	}

	/**
	 * @return the version number as decimal text (callers parse it with Long.parseLong)
	 */
	public String getVersionNo() {
		return versionNo;
	}
}
