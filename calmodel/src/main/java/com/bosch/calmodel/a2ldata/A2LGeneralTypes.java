package com.bosch.calmodel.a2ldata;

/**
 * General A2L types shared by the model.
 */
public class A2LGeneralTypes {

	/**
	 * A2L data types. The constant names are the A2L keywords, so toString() gives the keyword.
	 */
	public enum DataType {
		UBYTE, SBYTE, UWORD, SWORD, ULONG, SLONG, A_UINT64, A_INT64, FLOAT32_IEEE, FLOAT64_IEEE
	}

	private A2LGeneralTypes() {
	}

	/**
	 * @param dataType an A2L data type
	 * @return true for the integer types, false for FLOAT32_IEEE and FLOAT64_IEEE
	 */
	public static boolean isIntDataType(DataType dataType) {
		return dataType != DataType.FLOAT32_IEEE && dataType != DataType.FLOAT64_IEEE;
	}
}
