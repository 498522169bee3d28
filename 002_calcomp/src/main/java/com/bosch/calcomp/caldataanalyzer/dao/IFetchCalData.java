package com.bosch.calcomp.caldataanalyzer.dao;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.List;
import java.util.Map;

/**
 * Function interface for fetching calibration data based on user queries in format of SQL, XPath etc.
 *
 *
 * <!-- @cq_start_cover -->
 */
public interface IFetchCalData {

  /**
   * Method to fetch label Values from different modes: SQL, XPATH etc
   *
   * @param labels List<String> list of labels to fetch their values
   * @return Map containing the objects of <code>CalDataPhy</code> type
   * @throws CalDataAnalyzerDbConnectException fetch fails due to exceptions
   * @throws InterruptedException on cancel of operation
   */
  Map<Long, CalDataPhy> fetchLabelValues(List<String> labels)
      throws CalDataAnalyzerDbConnectException, InterruptedException;

  /**
   * Method to fetch data set from different modes other than files (Active Mode)
   *
   *
   * @param labels list of Labels to fetch corresponding their values
   * @throws CalDataAnalyzerDbConnectException fetch fails
   * @throws InterruptedException on cancel operation
   */
  void fetchDataSets(List<String> labels) throws CalDataAnalyzerDbConnectException, InterruptedException;

}
