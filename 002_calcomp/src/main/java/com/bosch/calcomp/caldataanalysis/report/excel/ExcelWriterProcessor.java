package com.bosch.calcomp.caldataanalysis.report.excel;

import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;

import java.util.List;

/**
 * Abstract class- For excel writer processor
 * 
 */
public abstract class ExcelWriterProcessor {

	/**
	 * 
	 * The method is used to process the excel sheet.
	 */
	public abstract List<WorkSheet> processExcel();

	/**
	 * Getter method to return the worksheet list.
	 * 
	 * @return ArrayList<WorkSheet>
	 */
	public abstract List<WorkSheet> getWorkSheetList();
}
