/*
 * Builds the worksheets of the used-values report from the label info map stored in the
 * DataHolder. processExcel resets the shared ProcessorUtil row position, starts one sheet with the
 * common header, then walks every label and each of its stored values, passing the value id and
 * CalDataPhy to ProcessorUtil.createRows and appending the returned rows. An analysis-details
 * sheet follows while the list holds fewer than 256 sheets. getWorkSheetList returns null until
 * processExcel has run, and each run replaces the earlier list.
 */
package com.bosch.calcomp.caldataanalysis.report.excel;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Creates a work sheet for used values file
 */
public class UsedValuesFileWriterProcessor extends ExcelWriterProcessor  {
	/**
	 * work sheets created by this processor
	 */
	private List<WorkSheet> workSheetList = null;

	private final DataHolder dataHolder;
	
	private final ProcessorUtil processorUtil;

	private final CalDataAnalyzerUtil calDataAnalyzerUtil;


	private List<WorkSheet> processUsedValuesFile() {

		WorkSheet excelWriterWorkSheet;
		// A new list on every call, so sheets from a previous run are dropped;
		// initializeCurrentRow runs before any header or row is added.
		workSheetList = new ArrayList<>();
		processorUtil.initializeCurrentRow();
		excelWriterWorkSheet = new WorkSheet();
		workSheetList.add(excelWriterWorkSheet);

		processorUtil.addHeaderToValuesAndUsedValuesWorkSheet(excelWriterWorkSheet);

		addRowsToUsedValuesWorkSheet();

		// Call method to enter the CDA Analysis Details
		if (workSheetList.size() < 256) {
			workSheetList.add(processorUtil.addAnalysisDetails());
		}

		return workSheetList;
	}

	/**
	 * Constructor for UsedValuesFileWriterProcessor
	 * @param dataHolder DataHolder
	 * @param calDataAnalyzerUtil CalDataAnalyzerUtil
	 */
	public UsedValuesFileWriterProcessor(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
		this.dataHolder = dataHolder;
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
		// ProcessorUtil receives the same DataHolder and util instances, so it works on the data
		// this processor reads.
		this.processorUtil = new ProcessorUtil(this.dataHolder, this.calDataAnalyzerUtil);
	}

	


	private void addRowsToUsedValuesWorkSheet() {
		try {
			// Unchecked cast: the attribute must hold a String-keyed LabelInfoVO map, otherwise
			// the mismatch fails during iteration and is caught below.
			final Map<String, LabelInfoVO> lblInfoVOMap = (Map<String, LabelInfoVO>) this.dataHolder
					.getAttribute(DataHolder.getLabel_Info_Map());
			if (lblInfoVOMap != null) {
				if ((this.workSheetList != null) && (this.workSheetList.size() > 0)) {
					WorkSheet excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);
					for (final LabelInfoVO lblInfoVO : lblInfoVOMap.values()) {
						createRowsForUsedValuesFile(excelWriterWorkSheet, lblInfoVO);
					}
				}
				else {
					LoggerUtil.getLogger().error("Excel work sheet is null !");
				}

			}
			else {
				LoggerUtil.getLogger().warn("No records to be written !");
			}

		}
		catch (Exception exception) {
			LoggerUtil.getLogger().fatal("addRowsToUsedValuesWorkSheet: "
					+ "Unexpected exception in excel writer processor -  " + exception.getLocalizedMessage());

			throw new CalDataAnalyzerException("addRowsToUsedValuesWorkSheet: "
					+ "Unexpected exception in excel writer processor -  ",
					-6999, exception);
		}
	}

	private void createRowsForUsedValuesFile(WorkSheet excelWriterWorkSheet, final LabelInfoVO lblInfoVO) {

		// A label with a null values map throws here, which the caller turns into a
		// CalDataAnalyzerException.
		final Map<Long, LabelValueInfoVO> lblValueInfoVOMap = lblInfoVO.getValuesMap();
		for (final LabelValueInfoVO lblValInfoVO : lblValueInfoVOMap.values()) {
			// Returns the rows for one value, tagged with the report kind "USED_VALUES_FILE"; this
			// processor is passed along as well.
			List<Row> rowList = this.processorUtil.createRows(this, lblValInfoVO.getValueId(),
					lblValInfoVO.getCalDataPhy(), "USED_VALUES_FILE");
			for (Row row : rowList) {
				// The last sheet is looked up again for every row, so each row lands on whichever
				// sheet is last in workSheetList when it is added.
				excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);
				excelWriterWorkSheet.getRows().add(row);
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#processExcel()
	 */
	@Override
	public List<WorkSheet> processExcel() {
		return processUsedValuesFile();
	}

	/* (non-Javadoc)
	 * @see com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#getWorkSheetList()
	 */
	@Override
	public List<WorkSheet> getWorkSheetList() {
		return this.workSheetList;
	}

}
