/*
 * Holds one software flag of a calibration record as four text elements: the flag, its category, a
 * date and a remark. Each element has its own common attributes, and each stays null until its
 * setter stores it.
 */
package com.bosch.calmodel.caldata.swflag;

import com.bosch.calmodel.caldata.element.CommonAttributes;
import com.bosch.calmodel.caldata.element.DataElement;

/**
 * One SW-CS flag (CDF SW-CS-FLAG).
 */
public class FlagEntry extends CommonAttributes {

	/** CS-FLAG */
	private DataElement flag;
	/** CS-FLAG-CATEGORY */
	private DataElement category;
	/** DATE */
	private DataElement date;
	/** REMARK */
	private DataElement remark;

	/**
	 * The flag text itself is the value of the returned element.
	 */
	public DataElement getFlag() {
		return flag;
	}

	public void setFlag(DataElement flag) {
		this.flag = flag;
	}

	public DataElement getCategory() {
		return category;
	}

	public void setCategory(DataElement category) {
		this.category = category;
	}

	public DataElement getDate() {
		return date;
	}

	public void setDate(DataElement date) {
		this.date = date;
	}

	public DataElement getRemark() {
		return remark;
	}

	public void setRemark(DataElement remark) {
		this.remark = remark;
	}
}
