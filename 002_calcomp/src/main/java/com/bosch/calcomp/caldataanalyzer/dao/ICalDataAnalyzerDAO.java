package com.bosch.calcomp.caldataanalyzer.dao;

/**
 * This is a super interface for all the DAOs of calDataAnalyzer - for different modes It creates abstraction and hence
 * the business logic of the calDataAnalyzer doesn't know which type of implementation is being instantiated
 *
 * <!-- @cq_start_cover -->
 */
public interface ICalDataAnalyzerDAO {
  // Interface to put all CalDataPhy SQL DAO functionality
}
