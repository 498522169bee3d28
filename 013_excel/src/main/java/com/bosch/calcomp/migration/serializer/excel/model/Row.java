/*
 * One spreadsheet row as an ordered list of cells; the list is created on first access, so
 * getCells never returns null and callers add cells to it directly.
 */
package com.bosch.calcomp.migration.serializer.excel.model;

import java.util.ArrayList;
import java.util.List;

public class Row extends IExcelElement {

	private List<IExcelElement> cells = null;
	
	/**
	 * @return the cells
	 */
	public List<IExcelElement> getCells() {
		if(cells == null){
			cells = new ArrayList<IExcelElement>();
		}
		return cells;
	}

	/**
	 * @param cells the cells to set
	 */
	public void setCells(List<IExcelElement> cells) {
		this.cells = cells;
	}
	

	
	public boolean equals(Object obj) {
		boolean isEqual = false;
		
		if (obj instanceof Row) {
			Row objRow = (Row)obj;
			isEqual = true;
			// Two rows are equal when their cell lists have the same size and each pair of cells
			// at the same position is equal by Cell.equals.
			isEqual &= (getCells() != null 	? getCells().size() == objRow.getCells().size() && getCells().equals(objRow.getCells()):objRow.getCells() == null);
		}
		return isEqual;
	}


	@Override
	public int hashCode() {
		return super.hashCode();
	}

	
	
}
