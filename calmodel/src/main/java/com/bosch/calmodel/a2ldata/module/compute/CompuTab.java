package com.bosch.calmodel.a2ldata.module.compute;

/**
 * A conversion table: COMPU_TAB (internal value to number), COMPU_VTAB (internal value to text)
 * or COMPU_VTAB_RANGE (internal value range to text).
 */
public class CompuTab {

	private String name;
	private String longIdentifier;
	/** TAB_INTP, TAB_NOINTP or TAB_VERB */
	private String conversionType;
	/** the internal values; for COMPU_VTAB_RANGE the lower limits of the ranges */
	private double[] inValues;
	/** COMPU_VTAB_RANGE: the upper limits of the ranges; null for the other tables */
	private double[] inValuesMax;
	/** COMPU_TAB: the physical values; null for the verbal tables */
	private double[] outValues;
	/** COMPU_VTAB and COMPU_VTAB_RANGE: the texts; null for COMPU_TAB */
	private String[] outTexts;
	/** DEFAULT_VALUE, null when not given */
	private String defaultValue;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLongIdentifier(String longIdentifier) {
		this.longIdentifier = longIdentifier;
	}

	public void setConversionType(String conversionType) {
		this.conversionType = conversionType;
	}

	public double[] getInValues() {
		return this.inValues;
	}

	public void setInValues(double[] inValues) {
		this.inValues = inValues;
	}

	public double[] getInValuesMax() {
		return this.inValuesMax;
	}

	public void setInValuesMax(double[] inValuesMax) {
		this.inValuesMax = inValuesMax;
	}

	public double[] getOutValues() {
		return this.outValues;
	}

	public void setOutValues(double[] outValues) {
		this.outValues = outValues;
	}

	public String[] getOutTexts() {
		return this.outTexts;
	}

	public void setOutTexts(String[] outTexts) {
		this.outTexts = outTexts;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
