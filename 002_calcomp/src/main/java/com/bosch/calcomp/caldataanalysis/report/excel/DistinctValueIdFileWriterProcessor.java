package com.bosch.calcomp.caldataanalysis.report.excel;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.util.FileWriterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.ValueIDCombinationVO;
import com.bosch.calcomp.migration.serializer.excel.model.Cell;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class DistinctValueIdFileWriterProcessor extends ExcelWriterProcessor {

	/** excel worksheet data container */
	private List<WorkSheet> workSheetList = null;

	/** Instance of data holder */
	private final DataHolder dataHolder;

	/** Instance of processor util */
	private final ProcessorUtil processorUtil;
	
	private final CalDataAnalyzerUtil calDataAnalyzerUtil;

	/**
	 * Constructor for DistinctValueIdFileWriterProcessor
	 */
	public DistinctValueIdFileWriterProcessor(DataHolder dataHolder, CalDataAnalyzerUtil calDataAnalyzerUtil) {
		this.dataHolder = dataHolder;
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
		this.processorUtil = new ProcessorUtil(this.dataHolder, calDataAnalyzerUtil);
	}

	/**
	 * Processes the distinct value combination list and creates the worksheets
	 * for the distinct combinations and also checks for the maximum excel row
	 * limit while adding rows
	 * 
	 * @return ArrayList<WorkSheet>
	 */
	private List<WorkSheet> processValudIDCombination() {
		// Instantiating the ArrayList<WorkSheet>
		workSheetList = new ArrayList<WorkSheet>();
		processorUtil.initializeCurrentRow();
		WorkSheet excelWriterWorkSheet = new WorkSheet();
		workSheetList.add(excelWriterWorkSheet);
		// When the header is rejected, the result is one empty sheet with no data rows and no
		// analysis-details sheet.
		if (addHeaderToDistinctValueIDWorkSheet(excelWriterWorkSheet)) {
			addRowsToDistinctValueIDWorkSheet();
			// The analysis-details sheet is appended only while the list holds fewer than 16384
			// sheets; at or above that it is left out.
			if (workSheetList.size() < 16384) {
				workSheetList.add(processorUtil.addAnalysisDetails());
			}
		}
		return workSheetList;
	}

	/**
	 * Creates the header and adds to the respective worksheet.
	 * 
	 * @param excelWriterWorkSheet
	 * @return boolean valid: true or false.
	 */
	protected boolean addHeaderToDistinctValueIDWorkSheet(WorkSheet excelWriterWorkSheet) {
		boolean isValid = true;
		try {
			List<String> labelNames = (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
			// With 16384 or more labels, no header and no rows are written and false is
			// returned.
			if (labelNames.size() >= 16384) {
				isValid = false;
				LoggerUtil.getLogger().warn("addHeaderToDistinctValueIDWorkSheet: Columns exceeding the excel limitation. "
						+ "Hence no data will be available in distinct value id excel file.");
				return isValid;
			}
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < labelNames.size(); i++) {
				// For labels [A, B] this builds "ID A,ID B,Count", which is then split into three
				// STRING cells.
				result.append("ID ").append(labelNames.get(i)).append(",");
			}
			result.append("Count");
			if (excelWriterWorkSheet != null) {
				// Creating the tokens based on "," where each token will be a cell value for the row
				StringTokenizer tokenizer = new StringTokenizer(result.toString(), ",");
				Row row = new Row();
				while (tokenizer.hasMoreTokens()) {
					Cell cell = new Cell();
					cell.setValue(tokenizer.nextToken());
					cell.setType("STRING");
					row.getCells().add(cell);
				}
				// The header is inserted at index 0, so it is the first row even if rows were
				// added earlier.
				excelWriterWorkSheet.getRows().add(0, row);
			}
			return isValid;
		} catch (Exception e) {
			LoggerUtil.getLogger().fatal("addHeaderToDistinctValueIDWorkSheet: Unexpected exception "
					+ "in excel writer processor -  " + e.getLocalizedMessage());
			throw new CalDataAnalyzerException("addHeaderToDistinctValueIDWorkSheet: Unexpected exception "
							+ "in excel writer processor -  ", -6999,
							e);
		}
	}

	/**
	 * Creates the row and adds to the respective worksheet.
	 */
	private void addRowsToDistinctValueIDWorkSheet() {
		try {
			// The list is never empty here, because processValudIDCombination adds the first sheet
			// before calling this method.
			if (workSheetList != null && workSheetList.size() > 0) {
				// Get the last WorkSheet from the list.
				WorkSheet excelWriterWorkSheet = workSheetList.get(workSheetList.size() - 1);
				HashMap<Integer, ValueIDCombinationVO> recordIds = (HashMap<Integer, ValueIDCombinationVO>) dataHolder
						.getAttribute(DataHolder.getDifferent_Value_Id_Combination());
				HashMap<Long, CalDataPhy> lblValMap = (HashMap<Long, CalDataPhy>) dataHolder
						.getAttribute(DataHolder.getApplied_Label_Filters_Map());
				// With a null or empty combination map, the sheet keeps only its header row.
				if (recordIds != null && recordIds.size() > 0) {
					// Rows follow HashMap key order, not the order in which combinations were
					// recorded.
					for (int hashID : recordIds.keySet()) {
						ValueIDCombinationVO recordID = recordIds.get(hashID);
						long[] valueIDs = recordID.getValueIDs();
						int count = recordID.getCount();
						// The Count cell and the row-limit check come after the value cells. The
						// check may append a new worksheet, so the row goes to the last sheet in
						// the list.
						Row row = new Row();
						for (long valueID : valueIDs) {
							// A zero ID still adds a null cell, so each cell stays in the column
							// of its label.
							if (valueID != 0) {
								CalDataPhy currentValue = lblValMap.get(valueID);
								// A missing map entry gives null, which fails instanceof, so
								// unknown IDs and non-value types fall back to the raw numeric ID.
								if (currentValue instanceof CalDataPhyValue) {
									CalDataPhyValue calDataPhyValue = (CalDataPhyValue) currentValue;
									row.getCells().add(FileWriterUtil.createCell(calDataPhyValue.getAtomicValuePhy().getSValue()
											+ " " + calDataPhyValue.getUnit()));
								} else {
									row.getCells().add(
											FileWriterUtil.createCell(Long.valueOf(valueID)));
								}
							} else {
								row.getCells().add(null);
							}
						}
						// Method call to check if maximum number of row of excel sheet is exceed or not. If yes, it will create a new worksheet. 
						processorUtil.checkExcelMaximumRowSizeExceeded(this, 1, "DISTINCT_VALUE_ID");

						// Get the last worksheet. It may be new or the previous one.
						excelWriterWorkSheet = workSheetList.get(workSheetList.size() - 1);
						// Adding count to the row
						row.getCells().add(FileWriterUtil.createCell(Integer.valueOf(count)));
						// Adding row to the worksheet.
						excelWriterWorkSheet.getRows().add(row);
					}
				}
			}
		} catch (Exception e) {
			LoggerUtil.getLogger().fatal("addRowsToDistinctValueIDWorkSheet: Unexpected exception "
					+ "in excel writer processor -  " + e.getLocalizedMessage());
			// Every failure is rethrown as CalDataAnalyzerException with code -6999, and the cause
			// is kept.
			throw new CalDataAnalyzerException("addRowsToDistinctValueIDWorkSheet: Unexpected exception "
					+ "in excel writer processor -  ", -6999, e);
		}
	}

	/**
	 * process the excel sheet.
	 */
	@Override
	public List<WorkSheet> processExcel() {
		return processValudIDCombination();
	}

	/**
	 * Returns workSheetList.
	 */
	@Override
	public List<WorkSheet> getWorkSheetList() {
		// This is null until processExcel has run.
		return this.workSheetList;
	}
}
