package com.bosch.calmodel.a2ldata.module.compute;

/**
 * A COMPU_METHOD: how internal (ECU) values and physical values convert into each other.
 */
public class CompuMethod {

	/** conversion type keywords */
	public static final String IDENTICAL = "IDENTICAL";
	public static final String LINEAR = "LINEAR";
	public static final String RAT_FUNC = "RAT_FUNC";
	public static final String TAB_INTP = "TAB_INTP";
	public static final String TAB_NOINTP = "TAB_NOINTP";
	public static final String TAB_VERB = "TAB_VERB";
	public static final String FORM = "FORM";

	/** database id */
	private long id;
	private String name;
	private String longIdentifier;
	/** the conversion type keyword (IDENTICAL, LINEAR, RAT_FUNC, TAB_INTP, TAB_NOINTP, TAB_VERB, FORM) */
	private String conversionType;
	/** display format, e.g. "%6.2" */
	private String format;
	private String unit;
	/** COMPU_TAB_REF name, null when not given */
	private String compuTabRef;
	/** REF_UNIT name, null when not given */
	private String refUnit;
	/** the conversion of this method, null when it cannot be built (e.g. a missing table) */
	private Conversion conversion;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLongIdentifier(String longIdentifier) {
		this.longIdentifier = longIdentifier;
	}

	public String getConversionType() {
		return this.conversionType;
	}

	public void setConversionType(String conversionType) {
		this.conversionType = conversionType;
	}

	public String getFormat() {
		return this.format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getUnit() {
		return this.unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getCompuTabRef() {
		return this.compuTabRef;
	}

	public void setCompuTabRef(String compuTabRef) {
		this.compuTabRef = compuTabRef;
	}

	public void setRefUnit(String refUnit) {
		this.refUnit = refUnit;
	}

	public Conversion getConversion() {
		return this.conversion;
	}

	public void setConversion(Conversion conversion) {
		this.conversion = conversion;
	}

	/**
	 * @return true for a verbal table (TAB_VERB), whose physical values are texts
	 */
	public boolean isTextConversion() {
		return TAB_VERB.equals(this.conversionType);
	}
}
