package com.bosch.calcomp.caldataanalysis.report.excel;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.util.FileWriterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calcomp.migration.serializer.excel.model.Cell;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;
import com.bosch.calcomp.shapeanalysis.VO.LabelAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelValueAnalysisVO;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Builds the cal data dataset worksheets of the CalDataFile Excel report
 *
 */
public class CalDataFileWriterProcessor extends ExcelWriterProcessor {

	private List<WorkSheet> workSheetList = null;
	private final DataHolder dataHolder;
	private final ProcessorUtil processorUtil;
	private final CalDataAnalyzerUtil calDataAnalyzerUtil;

	private final Map<String, LabelAnalysisVO> lblAnalysisMap;

	/**
	 * Constructor
	 *
	 * @param dataHolder
	 *            analysis data holder class
	 * @param calDataAnalyzerUtil
	 */
	public CalDataFileWriterProcessor(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
		this.dataHolder = dataHolder;
		processorUtil = new ProcessorUtil(this.dataHolder, calDataAnalyzerUtil);
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
		// The analysis map is read once, here, and must hold an entry for every curve or map label
		// that createRows reaches. The cast needs the stored attribute to be a HashMap.
		lblAnalysisMap = (HashMap<String, LabelAnalysisVO>) this.dataHolder
				.getAttribute(DataHolder.getUsedLabel_Analysis_Map());
	}

	/**
	 * Printing in Excel format of CalData
	 *
	 * @param lblInfoVOMap
	 */
	private List<WorkSheet> processDatasetsForCalData(final Map<String, LabelInfoVO> lblInfoVOMap) {

		// Set the list of excel work sheets to the exporter to set this work sheet as the current one.
		this.workSheetList = new ArrayList<>();
		processorUtil.initializeCurrentRow();

		// Create new excel WorkSheet
		WorkSheet excelWriterWorkSheet = new WorkSheet();
		this.workSheetList.add(excelWriterWorkSheet);

		// Write records to bulk excel writer
		this.addRowsToCalDataDatasetWorkSheet(lblInfoVOMap);

		// Write the header row
		excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);
		// The header is inserted at index 0 only after all rows are added and sorted, so sorting
		// never moves it. Only the last sheet in the list gets a header.
		this.addHeaderToCalDataDatasetWorkSheet(excelWriterWorkSheet);

		// The analysis details sheet is appended only while the list holds fewer than 256 sheets.
		// After the row step the list holds at least one sheet.
		if (this.workSheetList.size() < 256) {
			// Add the analysis details to worksheet
			this.workSheetList.add(processorUtil.addAnalysisDetails());
		}
		return this.workSheetList;
	}

	/**
	 * Constructs the first line of the excel cal data worksheet containing the cal data header
	 *
	 * @param workSheet
	 */
	public void addHeaderToCalDataDatasetWorkSheet(final WorkSheet workSheet) {
		try {
			if (workSheet != null) {

				StringTokenizer tokenizer = null;
				// The heading is a comma-separated list, and each token becomes one STRING cell.
				// StringTokenizer drops empty tokens, so repeated commas add no empty columns.
				tokenizer = new StringTokenizer(FileWriterUtil.getExcelCaldataDatasetHeading(), ",");

				final Row row = new Row();
				while (tokenizer.hasMoreTokens()) {
					final Cell cell = new Cell();
					cell.setValue(tokenizer.nextToken());
					cell.setType("STRING");
					row.getCells().add(cell);
				}
				workSheet.getRows().add(0, row);

			}

		}catch(final Exception e) {
			// Any failure is logged and rethrown wrapped in CalDataAnalyzerException with code
			// -6999.
			LoggerUtil.getLogger().fatal("addHeaderToCalDataDatasetWorkSheet: Unexpected exception in excel writer processor -  " + e.getLocalizedMessage());
			throw new CalDataAnalyzerException("addHeaderToCalDataDatasetWorkSheet: Unexpected exception in excel writer processor -  ",
					-6999, e);
		}
	}

	/**
	 * Constructs the rows of the excel cal data worksheet containing cal data
	 *
	 * @param lblInfoVOMap
	 */
	public void addRowsToCalDataDatasetWorkSheet(final Map<String, LabelInfoVO> lblInfoVOMap) {

		try {
			// A null label map only logs a warning. The sheet still gets its header and the
			// details sheet.
			if (lblInfoVOMap != null) {
				if ((this.workSheetList != null) && (this.workSheetList.size() > 0)) {

					// Get the last work sheet.
					WorkSheet excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);

					for (final LabelInfoVO lblInfoVO : lblInfoVOMap.values()) {
						final List<Row> rowList = createRows(lblInfoVO);

						// Each row goes to whatever sheet is last in the list at that moment. A
						// sheet appended to workSheetList during this loop receives the rows that
						// follow. The sheet is re-sorted by the value name column after every row,
						// so it stays ordered throughout.
						for (final Row row : rowList) {
							// Get the last work sheet.
							excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);
							// Add row to work sheet.
							excelWriterWorkSheet.getRows().add(row);
							// sorting the rows in the excel work sheet by the second column
							excelWriterWorkSheet.sort(1);

						}
					}
				} else {
					// Log the error.
		            LoggerUtil.getLogger().error("Excel work sheet is null !");
				}
			} else {
				// Log the warning.
	            LoggerUtil.getLogger().warn("No records to be written !");
			}
		}catch(final Exception e) {
			LoggerUtil.getLogger().fatal("addRowsToCalDataDatasetWorkSheet: Unexpected exception in excel writer processor -  " + e.getLocalizedMessage());
			throw new CalDataAnalyzerException("addRowsToCalDataDatasetWorkSheet: Unexpected exception in excel writer processor -  ",
					-6999, e);
		}
	}

	/**
	 * @param lblInfoVO
	 * @return rows of the label for CalData
	 */
	public List<Row> createRows(final LabelInfoVO lblInfoVO) {
		final List<Row> rowList = new ArrayList<>();
		Row row  = null;
		int expectedRows = 0;

		// To get value maps
		final Map<Long, LabelValueInfoVO> lblValInfoVOMap = lblInfoVO.getValuesMap();
		for (final Map.Entry<Long, LabelValueInfoVO> entry : lblValInfoVOMap.entrySet()) {
			// Labels with no entry in the format map keep format null, and their numbers are
			// written as raw doubles instead of formatted strings.
			final Map<String, String> mapForLabelAndFormat = calDataAnalyzerUtil.getLabelAndFormat();
			String format = null;
			final String labelName=lblInfoVO.getLabelName();
			if(mapForLabelAndFormat.containsKey(labelName)) {
				format = mapForLabelAndFormat.get(labelName);
			}

			final Long valueId = entry.getKey();
			final LabelValueInfoVO lblValInfoVO = entry.getValue();
			CalDataPhy calDataPhy = lblValInfoVO.getCalDataPhy();
			
			if (calDataPhy != null) {
				// expectedRows counts only values with cal data, so it equals rowList.size() at
				// the end.
				expectedRows++;
				row = new Row();

				// Column 1: Value Id
				row.getCells().add(FileWriterUtil.createCell(valueId));

				// Column 2: Value Name
				row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getLabelName()));
				
				// Column 3: Usage count
				row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getSumDataSets()));
				
				// Column 4: Occurrence count
				row.getCells().add(FileWriterUtil.createCell(lblValInfoVO.getFileIDList().size()));

				// Column 5: Unit
				row.getCells().add(FileWriterUtil.createCell(calDataPhy.getUnit()));

				// Column 6: Type of value
				row.getCells().add(FileWriterUtil.createCell(calDataPhy.getType()));

				// For labels in the diff-type list, the min, max, average and median columns stay
				// empty. The peak cell is also built with this flag.
				boolean isLabelDiffType = false;
				final List<String> lblDiffTypeList = (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_Of_Diff_Type());
				if (lblDiffTypeList != null) {
					if (lblDiffTypeList.contains(lblInfoVO.getLabelName())) {
						isLabelDiffType = true;
					}
				}

				// Every branch below must add exactly ten cells, for columns 7 to 16 with nulls as
				// placeholders. That keeps the columns aligned with the 16 header columns.
				if (calDataPhy instanceof CalDataPhyValue) {
					final CalDataPhyValue calDataPhyVal = (CalDataPhyValue) calDataPhy;
					if (calDataPhyVal.isText()) {
						row.getCells().add(FileWriterUtil.createCell(calDataPhyVal.getAtomicValuePhy().getSValue()));
						// A text value fills column 7 with its string and leaves columns 8 to 11
						// empty.
						createCellsForNoStatistics(row);
					} else {

						// Column 7: Value
						if (format != null) {
							final double dValue = calDataPhyVal.getAtomicValuePhy().getDValue();
							final String newDValue = calDataAnalyzerUtil.formatValue(dValue, format);
							row.getCells().add(FileWriterUtil.createCell(newDValue));
						} else {
							row.getCells().add(FileWriterUtil.createCell(calDataPhyVal.getAtomicValuePhy().getDValue()));
						}

						if (!isLabelDiffType) {
							// Column 8: Min Value
							calDataPhy = lblInfoVO.getMinValue();
							processorUtil.addCellForCalDataPhyValue(calDataPhy, row, format);

							// Column 9: Max Value
							calDataPhy = lblInfoVO.getMaxValue();
							processorUtil.addCellForCalDataPhyValue(calDataPhy, row, format);

							// Column 10: Average Value
							calDataPhy = lblInfoVO.getAvgValue();
							processorUtil.addCellForCalDataPhyValue(calDataPhy, row, format);

							// Column 11: Median Value
							calDataPhy = lblInfoVO.getMedianValue();
							processorUtil.addCellForCalDataPhyValue(calDataPhy, row, format);
						} else {
							createCellsForNoStatistics(row);
						}

					}
					// Column 12: Peak Value
					calDataPhy = lblInfoVO.getPeakValue();
					// From here on, calDataPhy holds the label's peak value, not this row's value.
					// The quartile check further down therefore tests the peak value.
					processorUtil.addCellForCalDataPhyValueForPeakValue(calDataPhy, row, isLabelDiffType, format);
				} else if ((calDataPhy instanceof CalDataPhyCurve) || (calDataPhy instanceof CalDataPhyMap)) {

                    // Curve and map statistics come from the shape analysis, looked up by label
                    // name and then by value id. Both lookups must find an entry.
                    final LabelValueAnalysisVO lblValueAnalysis = lblAnalysisMap.get(labelName).getValue(valueId);

                    // Column 7: Value - flat
                    if (lblValueAnalysis.isFlat()) {
                        row.getCells().add(FileWriterUtil.createCell("FLAT"));
                    } else {
						row.getCells().add(null);
					}
                    // Column 8: Min Value
                    row.getCells().add(FileWriterUtil.createCell(lblValueAnalysis.getValueStatistics().getMin()));

                    // Column 9: Max Value
                    row.getCells().add(FileWriterUtil.createCell(lblValueAnalysis.getValueStatistics().getMax()));

                    // Column 10: Average Value
					row.getCells().add(FileWriterUtil.createCell(lblValueAnalysis.getValueStatistics().getMean()));

                    // Column 11: Median Value
					row.getCells().add(null);

                    // Column 12: Peak Value
                    row.getCells().add(null);

				}else {

					// Column 7: Value
					row.getCells().add(null);

					// Columns 8 to 11: no statistics
					createCellsForNoStatistics(row);

					// Column 12: Peak Value
					row.getCells().add(null);
				}

				// Column 13: Peak ValueId
				row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getPeakValueId()));

				// Column 14: Percentage Difference
				row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getPeakValuePercentage()));

				// For scalars, calDataPhy is now the peak value. For curves and maps it is still
				// the row's own value, so their quartile columns are always empty.
				if ((calDataPhy instanceof CalDataPhyValue) && !calDataPhy.isText() && !isLabelDiffType) {

					if (format != null) {

						final String lowerQuartileThreshold = lblInfoVO.getLowerQuartileValueSimpleDisplay();
						final String newLowerQuartileThreshold = calDataAnalyzerUtil.formatValue(lowerQuartileThreshold, format);
						final String upperQuartileThreshold = lblInfoVO.getUpperQuartileValueSimpleDisplay();
						final String newUpperQuartileThreshold = calDataAnalyzerUtil.formatValue(upperQuartileThreshold, format);

						// Column 15: Lower Quartile Value
						row.getCells().add(FileWriterUtil.createCell(newLowerQuartileThreshold));

						// Column 16: Upper Quartile Value
						row.getCells().add(FileWriterUtil.createCell(newUpperQuartileThreshold));
					}else {
						// Column 15: Lower Quartile Value
						row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getLowerQuartileValueSimpleDisplay()));

						// Column 16: Upper Quartile Value
						row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getUpperQuartileValueSimpleDisplay()));
					}
				} else {
					// Column 15: Lower Quartile Value
					row.getCells().add(null);
					// Column 16: Upper Quartile Value
					row.getCells().add(null);
				}
				rowList.add(row);
			}
		}

		// The row count is passed together with this processor and the report name so the row
		// limit check can act on this report's sheets.
		processorUtil.checkExcelMaximumRowSizeExceeded(this, expectedRows, "CALDATA_DATASET_FILE");

		return rowList;
	}

	/**
	 * Adds four empty cells, standing for columns 8 to 11, when no statistics are written.
	 */
	private void createCellsForNoStatistics(final Row row) {
		row.getCells().add(null);
		row.getCells().add(null);
		row.getCells().add(null);
		row.getCells().add(null);
	}

	/**
	 * @see com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#getWorkSheetList()
	 */
	@Override
	public List<WorkSheet> getWorkSheetList() {
		// This returns null until processExcel has run once. Each call to processExcel replaces
		// the list.
		return this.workSheetList;
	}

	/**
	 * @see com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#processExcel()
	 */
	@Override
	public List<WorkSheet> processExcel() {

		// A missing label info map reaches the row step as null, and that yields a sheet with a
		// header only.
		final Map<String, LabelInfoVO> lblInfoVOMap = (Map<String, LabelInfoVO>) dataHolder
				.getAttribute(DataHolder.getLabel_Info_Map());

		return processDatasetsForCalData(lblInfoVOMap);
	}
}
