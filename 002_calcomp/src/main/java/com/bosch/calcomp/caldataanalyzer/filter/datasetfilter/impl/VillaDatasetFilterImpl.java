/*
 * Keeps only datasets that come from Villa: a VillaRevisionRecord always passes, and a
 * DatasetInfoVO passes only when its Villa revision id is non-zero. Null, any other record type
 * and every calibration data object pass unchanged.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IVillaDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

public class VillaDatasetFilterImpl implements IVillaDatasetFilter {

  @Override
  public boolean filter(IDatasetRecord revision) {
    if (revision instanceof VillaRevisionRecord) {
      return true;
    }

    if (revision instanceof DatasetInfoVO) {
      DatasetInfoVO datasetInfoVO = (DatasetInfoVO) revision;
      // Only zero counts as no Villa origin, so negative ids still pass.
      if (datasetInfoVO.getVillaRevId() != 0) {
        return true;
      }
      return false;
    }

    // Null and other record types are not judged by this filter and pass.
    return true;
  }

  @Override
  public String toString() {
    return "VillaDatasetFilter: Datasets only from Villa";
  }

  @Override
  public boolean filter(CalDataPhy calDataPhy) throws CalDataAnalyzerException {
    return true;
  }
}
