/*
 * Holds one spreadsheet cell as an untyped value, a type tag taken from the string constants
 * below, and an optional POI CellStyle. The deserializer gives every non-null text cell the type
 * STRING, WorkSheet.sort orders rows through compare, and Row and WorkSheet equality rely on
 * equals here.
 */
package com.bosch.calcomp.migration.serializer.excel.model;

import org.apache.poi.ss.usermodel.CellStyle;

public class Cell extends IExcelElement{

	private Object value = null;
	private CellStyle format;
	private Object type = null;	
	
	public static final String INTEGER = "INTEGER";
	public static final String DOUBLE = "FLOAT";
	public static final String LONG = "LONG";
	public static final String STRING = "STRING";
	public static final String CHARACTER = "CHARACTER";
	public static final String BOOLEAN = "BOOLEAN";
	
	
	
	
	/**
	 * Returns a negative, zero or positive result as a Comparator would; only INTEGER returns the
	 * raw difference, so 7 against 3 gives 4, while FLOAT and LONG reduce the difference to -1, 0
	 * or 1.
	 */
	public int compare(Cell cell) {
		int comparedValue = 0;
		
		// A cell whose type is not set compares as 0.
		if(this.getType() != null && this.getType().equals(cell.getType())) {
			// Both cells share a type here, so each branch casts both values to that type's
			// wrapper class, and the tag must match the stored value's class; cells with two
			// different non-null types also compare as 0.
			if (this.getType().equals(INTEGER)) {
				comparedValue = ((Integer) this.value).intValue()
						- ((Integer) cell.getValue()).intValue();
			} else if (this.getType().equals(DOUBLE)) {
				double dValue = ((Double) this.value) - ((Double) cell.getValue());
				if (dValue > 0) {
					comparedValue = 1;
				} else if (dValue < 0) {
					comparedValue = -1;
				} else {
					comparedValue = 0;
				}
			} else if (this.getType().equals(LONG)) {
				long lValue = ((Long) this.value) - ((Long) cell.getValue());
				if (lValue > 0) {
					comparedValue = 1;
				} else if (lValue < 0) {
					comparedValue = -1;
				} else {
					comparedValue = 0;
				}
			} else if (this.getType().equals(CHARACTER)) {
				comparedValue = ((Character) this.value).compareTo((Character) cell.getValue());
			} else if (this.getType().equals(STRING)) {
				// Case-insensitive, so "apple" and "Apple" compare as 0.
				comparedValue = ((String) this.value).compareToIgnoreCase((String) cell.getValue());
			} else if (this.getType().equals(BOOLEAN)) {
				// true sorts after false, so true against false gives 1.
				if(((Boolean) this.value).equals(cell.getValue())) {
					comparedValue = 0;
				} else if (((Boolean) this.value).booleanValue()) {
					comparedValue = 1;
				}else {
					comparedValue = -1;
				}
			}
		}
		
		return comparedValue;
	}
	
	
	
	/**
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}
	
	/**
	 * @param value the value to set
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	/**
	 * @return the type
	 */
	public Object getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(Object type) {
		this.type = type;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if(obj instanceof Cell){
			Cell objCell = (Cell)obj;
			
			isEqual = true;
			// Both fields are compared null-safely: two cells with a null value and a null type
			// are equal, and a STRING "5" never equals an INTEGER 5.
			isEqual &= (getValue() != null ? getValue().equals(objCell.getValue()):objCell.getValue() == null);
			isEqual &= (getType() != null ? getType().equals(objCell.getType()):objCell.getType() == null);
		}
		return isEqual;
	}

	


	/**
	 * @return the format
	 */
	public CellStyle getFormat() {
		return format;
	}

	/**
	 * @param format the format to set
	 */
	public void setFormat(CellStyle format) {
		this.format = format;
	}

	@Override
	public int hashCode() {		
		return super.hashCode();
	}
	


}
