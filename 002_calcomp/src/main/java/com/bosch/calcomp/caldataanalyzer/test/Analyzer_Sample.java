/*
 * Runs the analyzer with one dataset attribute filter and produces the full set of reports into a
 * folder named after the start time: label value and used value exports, dataset, peak, SSD, curve
 * statistic and calibration data output. main sets up the logger and analyzer, then
 * analyzeNgenerateReports runs the steps in a fixed order, with label values fetched and reported
 * before datasets are fetched and the remaining reports are generated. The report helpers are
 * called through the static analyzeLabel instance. Per-label curve statistics are also printed to
 * standard output.
 */
package com.bosch.calcomp.caldataanalyzer.test;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.exception.CommandLineException;
import com.bosch.calcomp.caldataanalyzer.filter.IFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.DatasetAttributeFilterImpl;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Analyzer_Sample {

	public static void main(String[] args) {

		String currentTime;
		String fileNamePrefix = "Analyzer_";

		currentTime = getCurrentTime();
		// The log path must be set before getInstance, and the same timestamp names the output
		// folder set further down.
		AnalyzerLogger.setLogFile("C:/temp/" + fileNamePrefix + currentTime + ".log");
		AnalyzerLogger logger = AnalyzerLogger.getInstance();
		try {
			// Create Analyzer_Sample object
			analyzeLabel = new Analyzer_Sample();			
			logger.info("Calling CalDataAnalyzer tool...");

			CalDataAnalyzer analyzer = new CalDataAnalyzer();
			analyzer.initilizeAnalyzer();
			analyzer.setLogger(logger);
			analyzer.setCommandLineArguments(args);

			// Create Filters
			DatasetAttributeFilterImpl filterImpl;
			List<IFilter> filterlist = new ArrayList<IFilter>();
			
			// attribute id 8: software TTNR criterion
			filterImpl = new DatasetAttributeFilterImpl(8,
					"10SW002270", false);
			filterlist.add(filterImpl);
			
			analyzer.setFilterList(filterlist);
			analyzer.setOutputPath("C:\\temp\\" + "CalDataAnalyzer_" + currentTime + "\\");
			analyzer.setOutputReportFileName(fileNamePrefix);
			Date startTime = new Date();
			// Checked exceptions from the fetch and report steps propagate to the catch below,
			// which logs only their toString, and any reports after the failing step are not
			// produced.
			analyzeLabel.analyzeNgenerateReports(analyzer);
			logger.info("elapsed time: " + (new Date().getTime() - startTime.getTime()));
		} catch (Exception e) {
			logger.error("Error  - " + e.toString());
		}
	}

	private void analyzeNgenerateReports(CalDataAnalyzer analyzer)
			throws CalDataAnalyzerException, CommandLineException, InterruptedException,
			CalDataAnalyzerDbConnectException {
		// Label values are fetched and their reports generated before datasets are fetched, and
		// the map returned by getLabelValuesMap is discarded.
		analyzer.fetchLabelValues(null);
		analyzer.getLabelValuesMap();
		analyzeLabel.generateValuesReports(analyzer);

		Map<String, LabelInfoVO> result = analyzer.fetchDataSets(null);
		// The map returned by fetchDataSets is replaced by the one from getLabelInfoVOMap, and
		// that second map is the one printed.
		result = analyzer.getLabelInfoVOMap();
		analyzeLabel.displayLabelInfoVOForCurve(result);
		analyzeLabel.generateDatasetReports(analyzer);
		analyzeLabel.generateUsedValuesReports(analyzer);
		analyzeLabel.generatePeakValuesReports(analyzer);
		analyzeLabel.generateSSDReports(analyzer);
		analyzeLabel.genCurveStatistics(analyzer);
		analyzeLabel.generateCalDataReports(analyzer);
	}

	private void generateCalDataReports(CalDataAnalyzer analyzer) {
		analyzer.genExcelCalData();
		analyzer.genCsvCalData();
		analyzer.genExcelCalDataStatistics();
	}

	private void generateUsedValuesReports(CalDataAnalyzer analyzer) {
		analyzer.genUsedDcmValues();
		analyzer.genUsedExcelValues();
		analyzer.genUsedCsvValues();
		analyzer.genUsedValueSectionAnalysis();
		analyzer.genUsedValueMinAnalysis();
		analyzer.genUsedValueMaxAnalysis();
		analyzer.genUsedValueAvgAnalysis();
	}

	private void generateDatasetReports(CalDataAnalyzer analyzer) {
		analyzer.getDataSetsList();
		analyzer.genExcelValueIdCombination();
		analyzer.genExcelDatasets();
		analyzer.genCsvDatasets();
	}

	public void genCurveStatistics(CalDataAnalyzer analyzer) {
		analyzer.genCurveStatistics();
	}

	private void generatePeakValuesReports(CalDataAnalyzer analyzer) {
		analyzer.genPeakDcm();
	}

	private void generateSSDReports(CalDataAnalyzer analyzer) {
		// The three flags are OR-ed into one int mask, so all three are requested in a single
		// call.
		analyzer.genSSDValues(CalDataAnalyzerUtil.SSD_MIN_MAX | CalDataAnalyzerUtil.SSD_QUARTILE
				| CalDataAnalyzerUtil.SSD_PEAK);
	}

	private void generateValuesReports(CalDataAnalyzer analyzer) {
		analyzer.genDcmValues();
		analyzer.genExcelValues();
		analyzer.genCsvValues();
		analyzer.genValueSectionAnalysis();
		analyzer.genValueMinAnalysis();
		analyzer.genValueMaxAnalysis();
		analyzer.genValueAvgAnalysis();
	}

	/**
	 * Set once in main, and every helper call in analyzeNgenerateReports goes through it.
	 */
	static Analyzer_Sample analyzeLabel;

	private static String getCurrentTime() {
		Date d = Calendar.getInstance().getTime();
		String format = "yyyy_MM_dd__HH_mm_ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		return sdf.format(d);
	}

	private void displayLabelInfoVOForCurve(Map<String, LabelInfoVO> result) {
		// A null or empty map prints nothing.
		if (result == null || result.size() <= 0) {
			return;
		}
		if (result != null && result.values() != null) {
			// For each label, six statistics are printed in this fixed order: average, max,
			// median, min, upper quartile, lower quartile.
			for (LabelInfoVO lblInfoVO : result.values()) {
				System.out.println("Label name = " + lblInfoVO.getLabelName());
				CalDataPhy calDataPhy = lblInfoVO.getAvgValue();
				System.out.println("********** average ************");
				displayCurve(calDataPhy);

				calDataPhy = lblInfoVO.getMaxValue();
				System.out.println("********** max ************");
				displayCurve(calDataPhy);

				calDataPhy = lblInfoVO.getMedianValue();
				System.out.println("********** median ************");
				displayCurve(calDataPhy);

				calDataPhy = lblInfoVO.getMinValue();
				System.out.println("********** min ************");
				displayCurve(calDataPhy);

				calDataPhy = lblInfoVO.getUpperQuartileValue();
				System.out.println("********** upper quartile ************");
				displayCurve(calDataPhy);

				calDataPhy = lblInfoVO.getLowerQuartileValue();
				System.out.println("********** lower quartile ************");
				displayCurve(calDataPhy);
			}
		}
	}

	private void displayCurve(CalDataPhy calDataPhy) {
		// Only curves are printed, so for a null value or any other CalDataPhy type the heading
		// line printed by the caller is the only output.
		if (calDataPhy != null && calDataPhy instanceof CalDataPhyCurve) {
			AtomicValuePhy[] atomvalue = ((CalDataPhyCurve) calDataPhy).getAtomicValuePhy();
			CalDataPhyCurve crv = ((CalDataPhyCurve) calDataPhy);
			System.out.println("name: " + crv.getName());
			System.out.println("type: " + crv.getType());
			System.out.println("unit: " + crv.getUnit());
			AtomicValuePhy[] xAxisValues = crv.getCalDataAxisX().getAtomicValuePhy();
			if (xAxisValues != null && xAxisValues.length > 0) {
				// Values are paired by index with the x-axis points, so this relies on the value
				// array being at least as long as the axis: with three axis points, entries 0, 1
				// and 2 of both arrays are printed.
				for (int i = 0; i < xAxisValues.length; i++) {
					System.out.println("x-Axis = " + xAxisValues[i].getDValue() + " z-value = "
							+ atomvalue[i].getDValue());
				}
			}
		}
	}
}
