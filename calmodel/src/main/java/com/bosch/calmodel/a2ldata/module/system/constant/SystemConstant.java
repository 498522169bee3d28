package com.bosch.calmodel.a2ldata.module.system.constant;

/**
 * SYSTEM_CONSTANT of MOD_PAR: a name and its value, both as text.
 */
public class SystemConstant {

	/** database id */
	private long id;
	private String name;
	private String value;

	/**
	 * For the persistence layer, which fills the fields.
	 */
	protected SystemConstant() {
	}

	public SystemConstant(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}
}
