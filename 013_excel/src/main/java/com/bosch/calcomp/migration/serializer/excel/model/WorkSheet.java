/*
 * Named worksheet that holds an ordered list of rows, built by appending to getRows. sort reorders
 * that list in place by one column, comparing each pair of rows through Cell.compare on the cell
 * at that index.
 */
package com.bosch.calcomp.migration.serializer.excel.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WorkSheet extends IExcelElement {

	List<IExcelElement> rows = null;
	private String workSheetName;
		
	/**
	 * @return the rows
	 */
	public List<IExcelElement> getRows() {
		if(rows == null){
			rows = new ArrayList<IExcelElement>();
		}
		return rows;
	}
	
	
	public void setWorkSheetName(String workSheetName){
		this.workSheetName = workSheetName;
	}
	
	public String getWorkSheetName(){
		return workSheetName;
	}

	/**
	 * @param rows the rows to set
	 */
	public void setRows(List<IExcelElement> rows) {
		this.rows = rows;
	}
	
	@Override
	public boolean equals(Object obj) {
		
		boolean isEqual = false;
		
		if (obj instanceof WorkSheet) {
			WorkSheet objWs = (WorkSheet)obj;
			isEqual = true;
			isEqual &= (getRows() != null ? getRows().size() == objWs.getRows().size() && getRows().equals(objWs.getRows()):objWs.getRows() == null);
		}
		return isEqual;
	}
	
	/**
	 * A negative column leaves the rows unchanged; otherwise every row must be a Row with at least
	 * colNumber + 1 cells, all of them Cell instances. For example, column 0 holding STRING "b"
	 * then "A" becomes "A", "b".
	 */
	public void sort(int colNumber){
		if(colNumber  >= 0){
			
			if(getRows() != null && getRows().size() > 0){
				List<IExcelElement> tempRowList =getRows(); 
			
				ColumnComparator colComparator = new ColumnComparator();
				colComparator.setColumnNumber(colNumber);
				
				Collections.sort(tempRowList,colComparator);
				
			}
			
		}
		
	}
	
	@Override
	public int hashCode() {		
		return super.hashCode();
	}
	
	
	class ColumnComparator implements Comparator{
		
		/**
		 * Starts at -1, so setColumnNumber must be called before the comparator is used; sort does
		 * this before sorting.
		 */
		private int columnNumber = -1;
		
		public int compare(Object obj1, Object obj2) {
			int compare = 0;
			Row row1 = (Row)obj1;
			Row row2 = (Row)obj2;
			
			compare = ((Cell)row1.getCells().get(getColumnNumber())).compare((Cell)row2.getCells().get(getColumnNumber()));
			return compare;
		}

		public int getColumnNumber() {
			return columnNumber;
		}

		public void setColumnNumber(int columnNumber) {
			this.columnNumber = columnNumber;
		}
		
	}
}
