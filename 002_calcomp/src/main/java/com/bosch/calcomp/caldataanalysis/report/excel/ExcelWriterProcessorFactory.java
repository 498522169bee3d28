/*
 * Maps a report file-type name to the processor that builds that report's worksheets. The factory
 * keeps the data holder, util and excel writer given to its constructor and passes them to each
 * processor it creates, so every processor works on the same shared analysis data. Callers then
 * run processExcel on the returned processor. Matching ignores case, and an unknown or null type
 * yields null.
 */
package com.bosch.calcomp.caldataanalysis.report.excel;

import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.writer.impl.ExcelWriter;

public class ExcelWriterProcessorFactory {

	/** Instance of data holder */
	private final DataHolder dataHolder;
	
	private final CalDataAnalyzerUtil calDataAnalyzerUtil;

	/**
	 * Only the values-file processor receives this writer; every other processor is built from the
	 * data holder and util alone.
	 */
	private final ExcelWriter excelWriter;

	/**
	 * Constructor for ExcelWriterProcessorFactory
	 * 
	 * @param dataHolder
	 */
	public ExcelWriterProcessorFactory(DataHolder dataHolder, CalDataAnalyzerUtil calDataAnalyzerUtil, ExcelWriter excelWriter) {
		super();
		this.dataHolder = dataHolder;
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
		this.excelWriter = excelWriter;
	}

	/**
	 * Method to return ExcelWriterProcessor based on the "fileType" passed.
	 * 
	 * @param fileType
	 * @return ExcelWriterProcessor .
	 */
	public ExcelWriterProcessor createExcelProcessor(String fileType) {
		// Stays null when no branch below matches, so callers must check the result before calling
		// processExcel on it.
		ExcelWriterProcessor excelProcessor = null;
		// The constant is the receiver of equalsIgnoreCase, so a null fileType just fails every
		// test instead of throwing; "values_file" matches here as well.
		if ("VALUES_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new ValuesFileWriterProcessor(dataHolder, calDataAnalyzerUtil, excelWriter);
		} else if ("USED_VALUES_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new UsedValuesFileWriterProcessor(dataHolder, calDataAnalyzerUtil);
		} else if ("DATASET_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new DatasetFileWriterProcessor(dataHolder, calDataAnalyzerUtil);
		} else if ("DATASET_DETAILS_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new DatasetDetailsFileWriterProcessor(dataHolder, calDataAnalyzerUtil);
		} else if ("DISTINCT_VALUE_ID".equalsIgnoreCase(fileType)) {
			// The distinct value-id processor makes a new ProcessorUtil from the same holder and
			// util, so each call to this method gets separate row-tracking state.
			excelProcessor = new DistinctValueIdFileWriterProcessor(dataHolder, calDataAnalyzerUtil);
		} else if ("CALDATA_DATASET_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new CalDataFileWriterProcessor(dataHolder, calDataAnalyzerUtil);
		} else if ("CALDATA_DATASET_STATISTICS_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new CalDataStatisticsFileWriterProcessor(dataHolder, calDataAnalyzerUtil);
		}// Adding condition for VALUE_MIN/VALUE_MAX/VALUE_AVG analysis reports
		else if ("VALUE_MIN_ANALYSIS_REPORT_FILE".equalsIgnoreCase(fileType)) {
			// All six min, max and average report types share one processor class; the matched
			// type name is passed in unchanged so that one class can tell the reports apart.
			excelProcessor = new GradientAnalysisReportWriterProcessor(dataHolder, calDataAnalyzerUtil, "VALUE_MIN_ANALYSIS_REPORT_FILE");
		} else if ("VALUE_MAX_ANALYSIS_REPORT_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new GradientAnalysisReportWriterProcessor(dataHolder, calDataAnalyzerUtil, "VALUE_MAX_ANALYSIS_REPORT_FILE");
		} else if ("VALUE_AVG_ANALYSIS_REPORT_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new GradientAnalysisReportWriterProcessor(dataHolder, calDataAnalyzerUtil, "VALUE_AVG_ANALYSIS_REPORT_FILE");
		} // Adding condition for USED_VALUE_MIN/USED_VALUE_MAX/USED_VALUE_AVG analysis reports
		else if ("USED_VALUE_MIN_ANALYSIS_REPORT_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new GradientAnalysisReportWriterProcessor(dataHolder, calDataAnalyzerUtil, "USED_VALUE_MIN_ANALYSIS_REPORT_FILE");
		} else if ("USED_VALUE_MAX_ANALYSIS_REPORT_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new GradientAnalysisReportWriterProcessor(dataHolder, calDataAnalyzerUtil, "USED_VALUE_MAX_ANALYSIS_REPORT_FILE");
		} else if ("USED_VALUE_AVG_ANALYSIS_REPORT_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new GradientAnalysisReportWriterProcessor(dataHolder, calDataAnalyzerUtil, "USED_VALUE_AVG_ANALYSIS_REPORT_FILE");
		}// Adding condition for sectional analysis report
		else if ("VALUE_SECTION_REPORT_FILE".equalsIgnoreCase(fileType)) {
			// The two section report types likewise share one class and receive their own type
			// name.
			excelProcessor = new SectionAnalysisReportWriterProcessor(dataHolder, calDataAnalyzerUtil, "VALUE_SECTION_REPORT_FILE");
		} else if ("USED_VALUE_SECTION_REPORT_FILE".equalsIgnoreCase(fileType)) {
			excelProcessor = new SectionAnalysisReportWriterProcessor(dataHolder, calDataAnalyzerUtil, "USED_VALUE_SECTION_REPORT_FILE");
		}
		return excelProcessor;
	}
}
