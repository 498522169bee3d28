package com.bosch.calcomp.caldataanalyzer.vo;

import java.util.ArrayList;
import java.util.List;

import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * One distinct value of a label: its value id, the value itself, its usage and the ids of the
 * data files (datasets) that use it.
 */
public class LabelValueInfoVO {

	/**
	 * Id of the value
	 */
	private long valueId;

	/**
	 * The value
	 */
	private CalDataPhy calDataPhy;

	/**
	 * Usage bit mask of the value (1 Villa, 2 vCDM, 4 Flow5, 8 WebFlow), null if not known
	 */
	private Integer usage;

	/**
	 * Ids of the data files using this value. Callers add to this list.
	 */
	private final List<Long> fileIDList = new ArrayList<Long>();

	/**
	 * @return id of the value
	 */
	public long getValueId() {
		return valueId;
	}

	/**
	 * @param valueId id of the value
	 */
	public void setValueId(long valueId) {
		this.valueId = valueId;
	}

	/**
	 * @return the value
	 */
	public CalDataPhy getCalDataPhy() {
		return calDataPhy;
	}

	/**
	 * @param calDataPhy the value
	 */
	public void setCalDataPhy(CalDataPhy calDataPhy) {
		this.calDataPhy = calDataPhy;
	}

	/**
	 * @param usage usage bit mask of the value
	 */
	public void setUsage(Integer usage) {
		this.usage = usage;
	}

	/**
	 * @return the live list of the ids of the data files using this value
	 */
	public List<Long> getFileIDList() {
		return fileIDList;
	}
}
