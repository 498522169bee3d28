/*
 * Stand-in for the PL/SQL packages on the Oracle server that the project's SQL calls: the H2
 * aliases of the schema script (schema.sql) name these Java methods.
 */
package com.bosch.calcomp.stubs.oracle;

/**
 * Package functions and procedures of the Oracle server.
 */
public final class StandInProcedures {

	private StandInProcedures() {
	}

	/**
	 * PakV_SQLFunction.HasReadRightOnCustomer(customerId, userName): the stand-in gives every user
	 * the read right on every customer.
	 *
	 * @return "Y" (a right is any non-null value)
	 */
	public static String hasReadRightOnCustomer(Long customerId, String userName) {
		return "Y";
	}

	/**
	 * PAKV_ICDM_ACT_AFTER_A2L_UPLOAD.insert_new_elements: on the server it carries the labels of a
	 * new A2L file over into tables the loader does not read. The stand-in has none of those
	 * tables, so it does nothing.
	 */
	public static void insertNewElements() {
		// nothing to carry over
	}
}
