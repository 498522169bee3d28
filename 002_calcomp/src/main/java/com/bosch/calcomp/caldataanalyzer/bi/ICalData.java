package com.bosch.calcomp.caldataanalyzer.bi;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.caltool.caldataanalyzer.listener.IFetchChangedListener;

import java.util.Map;

/**
 * <p>
 * CalDataBO Interface
 */
public interface ICalData {

    /**
     * <p>
     * fetchCalDataValuesMap
     *
     * @param changedListener listener informed about fetch progress
     * @return Map with label information as values, keyed by label
     * @throws CalDataAnalyzerException
     * @throws InterruptedException
     */
    Map<String, LabelInfoVO> fetchCalDataValuesMap(IFetchChangedListener changedListener)
            throws CalDataAnalyzerException, InterruptedException;
}
