package com.bosch.calmodel.a2ldata.module.util;

/**
 * Constants of the A2L data model.
 */
public class A2LDataConstants {

	/**
	 * The kinds of names a FUNCTION or GROUP lists; the constant names are the A2L keywords.
	 */
	public enum LabelType {
		REF_CHARACTERISTIC, IN_MEASUREMENT, OUT_MEASUREMENT, LOC_MEASUREMENT, REF_MEASUREMENT, SUB_GROUP,
		FUNCTION_LIST
	}

	private A2LDataConstants() {
	}
}
