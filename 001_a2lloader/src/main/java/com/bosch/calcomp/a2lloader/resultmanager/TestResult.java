/*
 * Holds one test outcome: case name, file, timestamp, version, a numeric value and a comment. The
 * value starts at the -1 sentinel, so hasValue can tell an unset result from a measured one.
 */
package com.bosch.calcomp.a2lloader.resultmanager;

import java.util.Date;

public class TestResult {
    
    public static long UNUSED_VALUE_SYMBOL = -1;

    
    private long id;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
    /**
     * Starts unset; setting it to -1 later also reads as no value.
     */
    private long value = UNUSED_VALUE_SYMBOL;
    
    private String tcName;

    private String fileName;

    private Date timestamp;

    private float tcVersion;
    
    /**
     * Stays "none" until a caller or a result set overwrites it.
     */
    private String comment = "none";

    /**
     * Leaves every field at its initializer default, value -1 and comment "none".
     */
    public TestResult() {
    }

    public TestResult(final String caseName, final String fileName, final Date timestamp, final float tcVersion) {
        tcName = caseName;
        this.fileName = fileName;
        this.timestamp = timestamp;
        this.tcVersion = tcVersion;
    }

    public String getTcName() {
        return tcName;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public float getTcVersion() {
        return tcVersion;
    }

    public long getValue() {
        return value;
    }

    public String getFileName() {
        return fileName;
    }

    public void setValue(final long value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    /**
     * False only when value equals the sentinel, as on a fresh result.
     */
    public boolean hasValue(){
        if(this.value != UNUSED_VALUE_SYMBOL){
            return true;
        }
        return false;
    }

    public void setFileName(final String fileName){
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString()).append(" WITH ATTRIBUTES tcName='").append(tcName).append(", value='")
            .append(value).append("', comment='").append(comment).append("'.").toString();
    }

}
