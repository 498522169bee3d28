/*
 * Keeps only datasets that come from WebFlow: a WebFlowDatasetRecord always passes, and a
 * DatasetInfoVO passes only when its WebFlow dataset id is positive. Null, any other record type
 * and every calibration data object pass unchanged.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IWebFlowDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * 
 * Implementation of {@link IWebFlowDatasetFilter}
 * 
 */
public class WebFlowDatasetFilterImpl implements IWebFlowDatasetFilter {

  @Override
  public boolean filter(IDatasetRecord revision) throws CalDataAnalyzerException {
    if (revision instanceof WebFlowDatasetRecord) {
      return true;
    }

    if (revision instanceof DatasetInfoVO) {
      DatasetInfoVO datasetInfoVO = (DatasetInfoVO) revision;
      // Both zero and negative ids are rejected, unlike the Villa filter, which rejects only zero.
      if (datasetInfoVO.getWebFlowDatasetId() > 0) {
        return true;
      }
      return false;
    }

    // Null and other record types are not judged by this filter and pass.
    return true;
  }

  @Override
  public String toString() {
    return "WebFlowDatasetFilter: Datasets only from WebFlow";
  }

  /**
   * Calibration data is not restricted by this filter.
   */
  @Override
  public boolean filter(CalDataPhy calDataPhy) throws CalDataAnalyzerException {
    return true;
  }
}
