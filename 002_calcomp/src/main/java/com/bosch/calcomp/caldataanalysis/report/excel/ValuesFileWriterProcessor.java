/*
 * Builds the worksheets of the values report from the value-id to CalDataPhy map held by the
 * ExcelWriter. processExcel resets the shared ProcessorUtil row position, creates one sheet with
 * the common header, turns every map entry into rows through ProcessorUtil.createRows and appends
 * them, then adds an analysis-details sheet while fewer than 256 sheets exist. getWorkSheetList is
 * null before the first processExcel call and is replaced on each call.
 */
package com.bosch.calcomp.caldataanalysis.report.excel;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.writer.impl.ExcelWriter;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Creates a work sheet for values file
 */
public class ValuesFileWriterProcessor extends ExcelWriterProcessor {

	/**
	 * work sheets created by this processor
	 */
	private List<WorkSheet> workSheetList = null;

	private final ProcessorUtil processorUtil;

	private final DataHolder dataHolder;

	/**
	 * Supplies the value map written into the sheet; it is read when processExcel runs, not in the
	 * constructor.
	 */
	private final ExcelWriter excelWriter;

	private final CalDataAnalyzerUtil calDataAnalyzerUtil;


	/**
	 * Constructor for ValuesFileWriterProcessor
	 * @param dataHolder DataHolder
	 * @param calDataAnalyzerUtil CalDataAnalyzerUtil
	 * @param excelWriter ExcelWriter
	 */
	public ValuesFileWriterProcessor(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil,
			final ExcelWriter excelWriter) {
		this.dataHolder = dataHolder;
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
		this.processorUtil = new ProcessorUtil(this.dataHolder, this.calDataAnalyzerUtil);
		this.excelWriter = excelWriter;
	}


	private List<WorkSheet> processValuesFile() {
		WorkSheet excelWriterWorkSheet;
		// Replaced per call so a repeated processExcel starts from a single header sheet.
		this.workSheetList = new ArrayList<>();
		this.processorUtil.initializeCurrentRow();
		excelWriterWorkSheet = new WorkSheet();
		this.workSheetList.add(excelWriterWorkSheet);

		this.processorUtil.addHeaderToValuesAndUsedValuesWorkSheet(excelWriterWorkSheet);

		addRowsToValuesWorkSheet();

		// Call method to enter the CDA Analysis Details
		if (workSheetList.size() < 256) {
			workSheetList.add(processorUtil.addAnalysisDetails());
		}

		return this.workSheetList;
	}


	private void addRowsToValuesWorkSheet() {
		try {

			// With a null or empty list the method does nothing and logs nothing.
			if ((this.workSheetList != null) && (this.workSheetList.size() > 0)) {

				WorkSheet excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);

				final Map<Long, CalDataPhy> valuesMap = this.excelWriter.getValuesMap();

				// A null or empty map only logs a warning, leaving the header sheet without data
				// rows; the details sheet is still added afterwards.
				if ((valuesMap != null) && (valuesMap.size() > 0)) {

					if (excelWriterWorkSheet != null) {
						final Iterator it = valuesMap.entrySet().iterator();

						List<Row> rowList;
						while (it.hasNext()) {
							// The raw Iterator forces this cast; a map whose entries are not Long
							// to CalDataPhy fails here and is wrapped below.
							final Map.Entry<Long, CalDataPhy> entry = (Map.Entry<Long, CalDataPhy>) it.next();
							final Long valueId = entry.getKey();
							final CalDataPhy calDataPhy = entry.getValue();
							// The "VALUES_FILE" tag tells createRows which report the rows are
							// for.
							rowList = this.processorUtil.createRows(this, valueId, calDataPhy, "VALUES_FILE");
							for (Row row : rowList) {
								// Re-fetched for each row so rows always go to the sheet that is
								// last in workSheetList at that moment.
								excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);
								excelWriterWorkSheet.getRows().add(row);
							}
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
		}
		catch (Exception exception) {
			LoggerUtil.getLogger().fatal("addRowsToWorkSheet: "
					+ "Unexpected exception in excel writer processor -  " + exception.getLocalizedMessage());

			throw new CalDataAnalyzerException("addRowsToWorkSheet: "
					+ "Unexpected exception in excel writer processor -  ",
					-6999, exception);
		}
	}

	/* (non-Javadoc)
	 * @see com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#processExcel()
	 */
	@Override
	public List<WorkSheet> processExcel() {
		return processValuesFile();
	}

	/* (non-Javadoc)
	 * @see com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#getWorkSheetList()
	 */
	@Override
	public List<WorkSheet> getWorkSheetList() {
		return this.workSheetList;
	}
}
