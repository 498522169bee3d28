package com.bosch.calmodel.caldata.swflag;

import java.util.List;
import java.util.Map;

import com.bosch.calmodel.caldata.element.CommonAttributes;

/**
 * The SW-CS flags of a calibration data record (CDF SW-CS-FLAGS).
 */
public class CalDataSWCSFlags extends CommonAttributes {

	/** the flags */
	private List<FlagEntry> swcsflagList;
	/** all attributes of the element as read */
	private Map<String, String> attributes;

	public List<FlagEntry> getSwcsflagList() {
		return swcsflagList;
	}

	public void setSwcsflagList(List<FlagEntry> swcsflagList) {
		this.swcsflagList = swcsflagList;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}
}
