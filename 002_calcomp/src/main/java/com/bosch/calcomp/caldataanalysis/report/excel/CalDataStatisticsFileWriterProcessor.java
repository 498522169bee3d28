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
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Builds the cal data statistics worksheets of the CalDataFile Excel report
 *
 */
public class CalDataStatisticsFileWriterProcessor extends ExcelWriterProcessor {

	private List<WorkSheet> workSheetList = null;
	private final DataHolder dataHolder;
	private final ProcessorUtil processorUtil;
	private final CalDataAnalyzerUtil calDataAnalyzerUtil;

	/**
	 * Constructor
	 *
	 * @param dataHolder to get the different information
	 * @param calDataAnalyzerUtil to calDataAnalyzerUtil
	 */
	public CalDataStatisticsFileWriterProcessor(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
		this.dataHolder = dataHolder;
		processorUtil = new ProcessorUtil(this.dataHolder, calDataAnalyzerUtil);
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
	}

	/**
	 * Printing in Excel format of CalData Statistics
	 *
	 * @param lblInfoVOMap
	 */
	private List<WorkSheet> processDatasetsForCalDataStatistics(final Map<String, LabelInfoVO> lblInfoVOMap) {

		// Set the list of excel work sheets to the exporter to set this work sheet as the current one.
		this.workSheetList = new ArrayList<>();
		processorUtil.initializeCurrentRow();

		// Create new excel WorkSheet
		WorkSheet excelWriterWorkSheet = new WorkSheet();
		this.workSheetList.add(excelWriterWorkSheet);

		// Write records to bulk excel writer
		this.addRowsToCalDataStatisticsWorkSheet(lblInfoVOMap);

		// Write the header row
		excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);
		this.addHeaderToCalDataStatisticsWorkSheet(excelWriterWorkSheet);

		// The analysis details sheet is appended only while fewer than 256 sheets exist.
		if (this.workSheetList.size() < 256) {
			// Add the analysis details to worksheet
			this.workSheetList.add(processorUtil.addAnalysisDetails());
		}

		return this.workSheetList;
	}

	/**
	 * Constructs the first line of the excel cal data statistics worksheet containing the cal data statistics header
	 *
	 * @param workSheet
	 */
	protected void addHeaderToCalDataStatisticsWorkSheet(final WorkSheet workSheet) {
		try {
			if (workSheet != null) {

				StringTokenizer tokenizer = null;
				tokenizer = new StringTokenizer(FileWriterUtil.getExcelCaldataStatisticsHeading(), ",");

				final Row row = new Row();
				while (tokenizer.hasMoreTokens()) {
					final Cell cell = new Cell();
					cell.setValue(tokenizer.nextToken());
					cell.setType("STRING");
					row.getCells().add(cell);
				}
				// The header is inserted at index 0 after all rows are sorted, so sorting never
				// moves it.
				workSheet.getRows().add(0, row);

			}

		}catch(final Exception e) {
			LoggerUtil.getLogger().fatal("addHeaderToCalDataStatisticsWorkSheet: Unexpected exception in excel writer processor -  " + e.getLocalizedMessage());
			// Any failure is logged and rethrown wrapped in CalDataAnalyzerException with code
			// -6999.
			throw new CalDataAnalyzerException("addHeaderToCalDataStatisticsWorkSheet: Unexpected exception in excel writer processor -  ",
					-6999, e);
		}
	}

	/**
	 * Constructs the rows of the excel cal data statistics worksheet containing cal data statistics
	 *
	 * @param lblInfoVOMap
	 */
	public void addRowsToCalDataStatisticsWorkSheet(final Map<String, LabelInfoVO> lblInfoVOMap) {

		try {
			if (lblInfoVOMap != null) {
				if ((this.workSheetList != null) && (this.workSheetList.size() > 0)) {

					// Get the last work sheet.
					WorkSheet excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);

					for (final LabelInfoVO lblInfoVO : lblInfoVOMap.values()) {
						final List<Row> rowList = createRows4Statistics(lblInfoVO);

						for (final Row row : rowList) {
							// Get the last work sheet.
							excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);
							// Add row to work sheet.
							excelWriterWorkSheet.getRows().add(row);
							// sorting the rows in the excel work sheet by the first column
							excelWriterWorkSheet.sort(0);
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
			LoggerUtil.getLogger().fatal("addRowsToCalDataStatisticsWorkSheet: Unexpected exception in excel writer processor -  " + e.getLocalizedMessage());
			throw new CalDataAnalyzerException("addRowsToCalDataStatisticsWorkSheet: Unexpected exception in excel writer processor -  ",
					-6999, e);
		}
	}

	/**
	 * @param lblInfoVO
	 * @return rows of the label for CalData statistics
	 */
	private List<Row> createRows4Statistics(final LabelInfoVO lblInfoVO) {
		final List<Row> rowList = new ArrayList<>();
		Row row = null;
		int expectedRows = 0;

		final Map<Long, LabelValueInfoVO> lblValInfoVOMap = lblInfoVO.getValuesMap();
		// Only the first value with cal data yields a row for the label
		for (final Map.Entry<Long, LabelValueInfoVO> entry : lblValInfoVOMap.entrySet()) {

			final LabelValueInfoVO lblValInfoVO = entry.getValue();
			CalDataPhy calDataPhy = lblValInfoVO.getCalDataPhy();

			boolean isLabelDiffType = false;
			final Map<String, String> mapForLabelAndFormat = calDataAnalyzerUtil.getLabelAndFormat();
			String format = null;
			final String labelName=lblInfoVO.getLabelName();
			if(mapForLabelAndFormat.containsKey(labelName)) {
				format = mapForLabelAndFormat.get(labelName);
			}

			final List<String> lblDiffTypeList = (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_Of_Diff_Type());
			if (lblDiffTypeList != null) {
				if (lblDiffTypeList.contains(lblInfoVO.getLabelName())) {
					isLabelDiffType = true;
				}
			}
			// Values without cal data are skipped, so a label whose values all lack cal data
			// yields no row. The format and diff-type lookups above run even for skipped values.
			if (calDataPhy == null) {
				continue;
			}

			expectedRows++;
			row = new Row();

			// Column 1: Value Name
			row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getLabelName()));

			// Column 2: Usage Count
			row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getSumDataSets()));

			// Column 3: Unit
			row.getCells().add(FileWriterUtil.createCell(calDataPhy.getUnit()));

			// Column 4: Type of value
			if (!isLabelDiffType) {
				// Diff-type labels leave the type column empty, because their values can differ in
				// type.
				row.getCells().add(FileWriterUtil.createCell(calDataPhy.getType()));
			} else {
				row.getCells().add(null);
			}

			// Every path must add exactly ten cells for columns 5 to 14, so the row matches the 14
			// header columns.
			if (calDataPhy instanceof CalDataPhyValue) {
				if (!calDataPhy.isText() && !isLabelDiffType) {
					// Column 5: Min Value
					calDataPhy = lblInfoVO.getMinValue();
					processorUtil.addCellForCalDataPhyValue(calDataPhy, row, format);

					// Column 6: Max Value
					calDataPhy = lblInfoVO.getMaxValue();
					processorUtil.addCellForCalDataPhyValue(calDataPhy, row, format);

					// Column 7: Average Value
					calDataPhy = lblInfoVO.getAvgValue();
					processorUtil.addCellForCalDataPhyValue(calDataPhy, row, format);

					// Column 8: Median Value
					calDataPhy = lblInfoVO.getMedianValue();
					processorUtil.addCellForCalDataPhyValue(calDataPhy, row, format);
				} else {
					row.getCells().add(null);
					row.getCells().add(null);
					row.getCells().add(null);
					row.getCells().add(null);
				}

				// Column 9: Peak Value
				calDataPhy = lblInfoVO.getPeakValue();
				// From here on, calDataPhy holds the label's peak value. The quartile check below
				// tests the peak value, not the row's value.
				processorUtil.addCellForCalDataPhyValueForPeakValue(calDataPhy, row, isLabelDiffType, format);
			} else {
				// Non-scalar values get five empty cells, covering the statistics columns 5 to 8
				// and the peak column 9.
				row.getCells().add(null);
				row.getCells().add(null);
				row.getCells().add(null);
				row.getCells().add(null);
				row.getCells().add(null);
			}

			// Column 10: Peak ValueId
			row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getPeakValueId()));

			// Column 11: Percentage Difference
			row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getPeakValuePercentage()));

			// For scalars this tests the peak value. Curves, maps and other types always get empty
			// quartile columns.
			if ((calDataPhy instanceof CalDataPhyValue) && !calDataPhy.isText() && !isLabelDiffType) {

				if (format != null) {

					final String lowerQuartileThreshold = lblInfoVO.getLowerQuartileValueSimpleDisplay();
					final String newLowerQuartileThreshold = calDataAnalyzerUtil.formatValue(lowerQuartileThreshold, format);
					final String upperQuartileThreshold = lblInfoVO.getUpperQuartileValueSimpleDisplay();
					final String newUpperQuartileThreshold = calDataAnalyzerUtil.formatValue(upperQuartileThreshold, format);

					// Column 12: Lower Quartile Value
					row.getCells().add(FileWriterUtil.createCell(newLowerQuartileThreshold));

					// Column 13: Upper Quartile Value
					row.getCells().add(FileWriterUtil.createCell(newUpperQuartileThreshold));
				}else {
					// Column 12: Lower Quartile Value
					row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getLowerQuartileValueSimpleDisplay()));

					// Column 13: Upper Quartile Value
					row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getUpperQuartileValueSimpleDisplay()));
				}
			} else {
				// Column 12: Lower Quartile Value
				row.getCells().add(null);
				// Column 13: Upper Quartile Value
				row.getCells().add(null);
			}

			// Column 14: No. of Values
			row.getCells().add(FileWriterUtil.createCell(lblInfoVO.getNumberOfValues()));
			rowList.add(row);
			// The loop stops at the first value with cal data, so each label yields at most one
			// row and expectedRows is 0 or 1. Which value counts as first depends on the iteration
			// order of the values map.
			break;
		}

		// The row count is passed together with this processor and the report name for the row
		// limit check.
		processorUtil.checkExcelMaximumRowSizeExceeded(this, expectedRows, "CALDATA_DATASET_STATISTICS_FILE");
		return rowList;
	}

	/**
	 * @see com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#getWorkSheetList()
	 */
	@Override
	public List<WorkSheet> getWorkSheetList() {
		// This returns null until processExcel has run once.
		return this.workSheetList;
	}

	/**
	 * @see com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#processExcel()
	 */
	@Override
	public List<WorkSheet> processExcel() {

		final Map<String, LabelInfoVO> lblInfoVOMap = (Map<String, LabelInfoVO>) dataHolder
				.getAttribute(DataHolder.getLabel_Info_Map());

		return processDatasetsForCalDataStatistics(lblInfoVOMap);
	}
}
