/*
 * Runs the calibration data analyzer once from the command line and writes DCM and CSV value
 * reports into a folder named after the start time, logging progress and elapsed time through
 * AnalyzerLogger. The main method sets up the logger first, then gives the analyzer its arguments
 * and a filter list before fetching label values and generating output. The private helpers show
 * how filter trees are built: leaf label filters are nested in AND, OR and NOT operator models,
 * and each root is wrapped in a cluster filter before being appended to the list passed in.
 */
package com.bosch.calcomp.caldataanalyzer.test;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.filter.IFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.ClusterLabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.LabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.ClusterLabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.model.OperatorAndDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorNotDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorOrDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnalyzerLabelCalData {

	public static void main(String[] args) {

		String currentTime;
		String fileNamePrefix = "Analyzer";

		// The same timestamp names both the log file and the output folder, so the files from one
		// run can be matched up, for example C:/temp/Analyzer_<timestamp>.log beside
		// C:\temp\CalDataAnalyzer_<timestamp>\.
		currentTime = getCurrentTime();
		// setLogFile has to come before getInstance, because the logger reads the path only once,
		// when the singleton is first built.
		AnalyzerLogger.setLogFile("C:/temp/" + fileNamePrefix + "_" + currentTime + ".log");
		AnalyzerLogger logger = AnalyzerLogger.getInstance();
		try {
			logger.info("Calling CalDataAnalyzer tool using caldata tables...");

			// Create filters
			List<IFilter> filterList = new ArrayList<IFilter>();

			// Create CalDataAnalyzer object
			CalDataAnalyzer analyzer = new CalDataAnalyzer();
			analyzer.setLogger(logger);
			analyzer.setCommandLineArguments(args);
			// The list is handed over with no entries.
			analyzer.setFilterList(filterList);

			Date startTime = new Date();
			
			// The argument is null and the map returned by getLabelValuesMap is not kept, so only
			// the calls themselves matter here.
			analyzer.fetchLabelValues(null);
			analyzer.getLabelValuesMap();
			// The output folder and report name are set before the two gen calls below, which come
			// last.
			analyzer.setOutputPath("C:\\temp\\" + "CalDataAnalyzer_" + currentTime + "\\");
			analyzer.setOutputReportFileName(fileNamePrefix);
			analyzer.genDcmValues();
			analyzer.genCsvValues();

			// This subtracts two millisecond timestamps, so the logged value is in milliseconds.
			logger.info("elapsed time: " + (new Date().getTime() - startTime.getTime()));
		} catch (Exception e) {
			// Any failure is logged with its toString text only, without a stack trace, and main
			// then returns normally.
			logger.error("Error  - " + e.toString());
		}
	}

	/**
	 * Builds two cluster existence filters: one where AirCtl_rCtlEngTempCorBas_MAP and AADPD_ON
	 * both exist, and one where (ACCI_aDesLimPos_CUR and InjCrv_facPiI3SOERmp0Val_CUR both exist)
	 * or ASMod_pExhMnfMin_C does not exist.
	 */
	private static void addClusterLabelExistsFilter(List<IFilter> filterList) {
		LabelExistDatasetFilterImpl labelExistLeft = new LabelExistDatasetFilterImpl(
				"AirCtl_rCtlEngTempCorBas_MAP", true);
		LabelExistDatasetFilterImpl labelExistRight = new LabelExistDatasetFilterImpl("AADPD_ON", true);
		OperatorAndDataModel andDataModel1 = new OperatorAndDataModel(labelExistLeft,
				labelExistRight);
		ClusterLabelExistDatasetFilterImpl clusterLabelExistFilter = new ClusterLabelExistDatasetFilterImpl(andDataModel1);
		filterList.add(clusterLabelExistFilter);

		// Reassigning labelExistLeft and labelExistRight does not alter the first tree, which
		// already holds references to the earlier filter objects.
		labelExistLeft = new LabelExistDatasetFilterImpl("ACCI_aDesLimPos_CUR", true);
		labelExistRight = new LabelExistDatasetFilterImpl("InjCrv_facPiI3SOERmp0Val_CUR", true);
		OperatorAndDataModel andDataModelLeft = new OperatorAndDataModel(labelExistLeft, labelExistRight);

		labelExistRight = new LabelExistDatasetFilterImpl("ASMod_pExhMnfMin_C", true);
		OperatorNotDataModel notDataModelRight = new OperatorNotDataModel(labelExistRight);

		OperatorOrDataModel orDataModel = new OperatorOrDataModel(andDataModelLeft, notDataModelRight);
		clusterLabelExistFilter = new ClusterLabelExistDatasetFilterImpl(orDataModel);
		filterList.add(clusterLabelExistFilter);
	}

	/**
	 * Each bracketed comment gives the expression of the tree built below it, and each tree
	 * becomes one cluster value filter added to the list, three in all.
	 */
	private static void addClusterLabelValueFilters(List<IFilter> filterList, DataHolder dataHolder) {

		// (DLBTSGANG equals false OR EngDa_pwrEngHi_C equals 100)
		LabelValueFilterImpl lblValFilter1 = new LabelValueFilterImpl("DLBTSGANG",
				dataHolder);
		lblValFilter1.equals(false);
		LabelValueFilterImpl lblValFilter2 = new LabelValueFilterImpl("EngDa_pwrEngHi_C",
				dataHolder);
		lblValFilter2.equals(100.0, -3, true);
		OperatorOrDataModel orDataModel1 = new OperatorOrDataModel(lblValFilter1, lblValFilter2);
		ClusterLabelValueFilterImpl clusterLabelFilter1 = new ClusterLabelValueFilterImpl(orDataModel1);
		filterList.add(clusterLabelFilter1);
		
		// ((NOT BasSvrAppl_Actr_IDATS_CA equals "Default" OR
		// EngDa_pwrEngHi_C greater than 125) AND
		// KFBAKL less or equal 5)
		LabelValueFilterImpl lblValFilter3 = new LabelValueFilterImpl(
				"BasSvrAppl_Actr_IDATS_CA", dataHolder);
		lblValFilter3.equals("Default", -2, false);
		OperatorNotDataModel notDataModel1 = new OperatorNotDataModel(lblValFilter3);

		LabelValueFilterImpl lblValFilter4 = new LabelValueFilterImpl("EngDa_pwrEngHi_C",
				dataHolder);
		lblValFilter4.greaterThan(125.0, -3);
		OperatorOrDataModel orDataModel2 = new OperatorOrDataModel(notDataModel1, lblValFilter4);

		LabelValueFilterImpl lblValFilter5 = new LabelValueFilterImpl("KFBAKL",
				dataHolder);
		lblValFilter5.lessOrEqual(5.0, -1);

		OperatorAndDataModel andDataModel1 = new OperatorAndDataModel(orDataModel2, lblValFilter5);

		ClusterLabelValueFilterImpl clusterLabelFilter2 = new ClusterLabelValueFilterImpl(andDataModel1);
		filterList.add(clusterLabelFilter2);

		// (FBC_nHyst_C equals 500 AND
		// FBC_nHyst_C equals 100)
		LabelValueFilterImpl lblValFilterLeft1 = new LabelValueFilterImpl(
				"FBC_nHyst_C", dataHolder);
		lblValFilterLeft1.equals(500.0, -3, true);
		
		// A second filter object is built for the same label to carry the second comparison, so
		// there is one object per comparison.
		LabelValueFilterImpl lblValFilterLeft2 = new LabelValueFilterImpl(
				"FBC_nHyst_C", dataHolder);
		lblValFilterLeft2.equals(100.0, -3, true);
		
		OperatorAndDataModel andDataModelLeft = new OperatorAndDataModel(lblValFilterLeft1, lblValFilterLeft2);
		
		ClusterLabelValueFilterImpl clusterLabelFilter3 = new ClusterLabelValueFilterImpl(andDataModelLeft);
		filterList.add(clusterLabelFilter3);
	}

	/**
	 * Unlike the cluster helpers, this adds a single label value filter directly, without wrapping
	 * it in an operator or cluster model.
	 */
	private static void addLabelValueFilters(List<IFilter> filterList, DataHolder dataHolder) {
		LabelValueFilterImpl lblValFilter3 = new LabelValueFilterImpl("u1s_vpccndr_tndend_tbl",
				dataHolder);
		lblValFilter3.equals(0.0, -3, false);
		filterList.add(lblValFilter3);
	}

	private static String getCurrentTime() {
		Date d = Calendar.getInstance().getTime();
		// The pattern gives year, month and day, a double underscore, then hours, minutes and
		// seconds, using only digits and underscores with no colons or spaces, so the result fits
		// into Windows file and folder names.
		String format = "yyyy_MM_dd__HH_mm_ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		return sdf.format(d);
	}
}
