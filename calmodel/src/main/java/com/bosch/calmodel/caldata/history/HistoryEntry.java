/*
 * Holds one history entry of a calibration record as ten named text elements (state, context,
 * project and the like, up to remark and date) and an ordered list of special data, each a
 * DataElement with its own common attributes. The entry also inherits common attributes that
 * describe the entry itself. No field is filled at construction, so every getter returns null
 * until its setter has been called. Each setter stores the object or list it is given, not a copy.
 */
package com.bosch.calmodel.caldata.history;

import java.util.List;

import com.bosch.calmodel.caldata.element.CommonAttributes;
import com.bosch.calmodel.caldata.element.DataElement;

/**
 * One entry of a calibration data history (CDF SW-CS-ENTRY). Each element is null until set;
 * the getters return the element last set.
 */
public class HistoryEntry extends CommonAttributes {

	/** STATE */
	private DataElement state;
	/** CSWP */
	private DataElement context;
	/** CSPR */
	private DataElement project;
	/** CSTV */
	private DataElement targetVariant;
	/** CSTO */
	private DataElement testObject;
	/** CSPI */
	private DataElement programIdentifier;
	/** CSDI */
	private DataElement dataIdentifier;
	/** CSUS */
	private DataElement performedBy;
	/** REMARK */
	private DataElement remark;
	/** DATE */
	private DataElement date;
	/** special data, in the order read */
	private List<DataElement> specialData;

	/**
	 * Null until setState is called, so code reading the state text must check for null first.
	 */
	public DataElement getState() {
		return state;
	}

	public void setState(DataElement state) {
		this.state = state;
	}

	public DataElement getContext() {
		return context;
	}

	public void setContext(DataElement context) {
		this.context = context;
	}

	public DataElement getProject() {
		return project;
	}

	public void setProject(DataElement project) {
		this.project = project;
	}

	public DataElement getTargetVariant() {
		return targetVariant;
	}

	public void setTargetVariant(DataElement targetVariant) {
		this.targetVariant = targetVariant;
	}

	public DataElement getTestObject() {
		return testObject;
	}

	public void setTestObject(DataElement testObject) {
		this.testObject = testObject;
	}

	public DataElement getProgramIdentifier() {
		return programIdentifier;
	}

	/**
	 * Passing null clears the element again.
	 */
	public void setProgramIdentifier(DataElement programIdentifier) {
		this.programIdentifier = programIdentifier;
	}

	public DataElement getDataIdentifier() {
		return dataIdentifier;
	}

	public void setDataIdentifier(DataElement dataIdentifier) {
		this.dataIdentifier = dataIdentifier;
	}

	public DataElement getPerformedBy() {
		return performedBy;
	}

	public void setPerformedBy(DataElement performedBy) {
		this.performedBy = performedBy;
	}

	public DataElement getRemark() {
		return remark;
	}

	public void setRemark(DataElement remark) {
		this.remark = remark;
	}

	public DataElement getDate() {
		return date;
	}

	/**
	 * The date is a plain text element; nothing here parses it or checks its format.
	 */
	public void setDate(DataElement date) {
		this.date = date;
	}

	/**
	 * Returns the live list in the order it was set, or null if none was set; adding to it changes
	 * this entry.
	 */
	public List<DataElement> getSpecialData() {
		return specialData;
	}

	public void setSpecialData(List<DataElement> specialData) {
		this.specialData = specialData;
	}
}
