/*
 * Holds one FUNCTION: its name, long identifier, optional FUNCTION_VERSION and five reference
 * lists. The lists start empty, and the getters return the live lists, so callers fill them
 * directly. Only the three measurement lists can be replaced through setters.
 */
package com.bosch.calmodel.a2ldata.module.calibration.group;

import java.util.ArrayList;
import java.util.List;

/**
 * A FUNCTION with its references. The reference lists hold
 * {@link com.bosch.calmodel.a2ldata.ref.AbstractReference} objects and are empty when the A2L
 * gives none.
 */
public class Function {

	/** database id */
	private long id;
	private String name;
	private String longIdentifier;
	/** FUNCTION_VERSION, null when not given */
	private String functionVersion;
	/**
	 * These are raw Lists, so the compiler does not check the type of any element added.
	 */
	private List inMeasurementList = new ArrayList<>();
	private List outMeasurementList = new ArrayList<>();
	private List locMeasurementList = new ArrayList<>();
	private List defCharacteristicList = new ArrayList<>();
	private List refCharacteristicList = new ArrayList<>();

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLongIdentifier(String longIdentifier) {
		this.longIdentifier = longIdentifier;
	}

	public String getFunctionVersion() {
		return this.functionVersion;
	}

	public void setFunctionVersion(String functionVersion) {
		this.functionVersion = functionVersion;
	}

	public List getInMeasurementList() {
		return this.inMeasurementList;
	}

	/**
	 * Replaces the list; a null argument makes getInMeasurementList return null instead of an
	 * empty list.
	 */
	public void setInMeasurementList(List inMeasurementList) {
		this.inMeasurementList = inMeasurementList;
	}

	public List getOutMeasurementList() {
		return this.outMeasurementList;
	}

	public void setOutMeasurementList(List outMeasurementList) {
		this.outMeasurementList = outMeasurementList;
	}

	public List getLocMeasurementList() {
		return this.locMeasurementList;
	}

	public void setLocMeasurementList(List locMeasurementList) {
		this.locMeasurementList = locMeasurementList;
	}

	/**
	 * Neither characteristic list has a setter, so both are filled only through the live list
	 * returned here.
	 */
	public List getDefCharacteristicList() {
		return this.defCharacteristicList;
	}

	public List getRefCharacteristicList() {
		return this.refCharacteristicList;
	}
}
