package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.util;

/**
 * This enum is used to describe the different kind of category of an attribute. Currently there are four kinds of category ONLY_VILLA_ATTRIBUTE. It will
 * contain specific attributes required for Villa client. ONLY_EASEE_ATTRIBUTE. It will contain specific attributes required for Easee client.
 * ONLY_FLOW5_ATTRIBUTE. It will contain specific attributes required for Flow5 client. COMMON_ATTRIBUTE. It will contain common attributes required
 * for all clients.
 * 
 */
public enum DatasetAttributeCategory {
  /**
   * checkAttributeCategory tests the lists in the order Villa, Easee, Flow5, common and returns
   * the first hit. An overlapping code therefore gets the earlier category.
   */
  ONLY_VILLA_ATTRIBUTE, ONLY_EASEE_ATTRIBUTE, ONLY_FLOW5_ATTRIBUTE, COMMON_ATTRIBUTE
}
