/*
 * Declares the generation steps a writer in this analyzer must implement, each a no-argument
 * method that returns nothing and reports failure only by throwing CalDataAnalyzerException. The
 * interface fixes no call order among the steps, so any sequencing lies with the caller or the
 * implementation.
 */
package com.bosch.calcomp.caldataanalyzer.writer;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;

public abstract interface IFileWriter
{
    public abstract void genDatasets()throws CalDataAnalyzerException;
    public abstract void genDatasetDetails() throws CalDataAnalyzerException;
    public abstract void genValues() throws CalDataAnalyzerException;
    public abstract void genUsedValues() throws CalDataAnalyzerException;
    public abstract void genCsvCalData() throws CalDataAnalyzerException;
    public abstract void genCurveStatistics() throws CalDataAnalyzerException;
    public abstract void genPeakValues() throws CalDataAnalyzerException;
    /**
     * The minimum, maximum, average and section analyses each appear twice, for used values and
     * for all values, and every pair must be implemented separately.
     */
    public abstract void genUsedValueMinAnalysis() throws CalDataAnalyzerException;
    public abstract void genUsedValueMaxAnalysis() throws CalDataAnalyzerException;
    public abstract void genUsedValueAvgAnalysis() throws CalDataAnalyzerException;
    public abstract void genValueMaxAnalysis() throws CalDataAnalyzerException;
    public abstract void genValueMinAnalysis() throws CalDataAnalyzerException;
    public abstract void genValueAvgAnalysis() throws CalDataAnalyzerException;
    public abstract void genValueSectionAnalysis() throws CalDataAnalyzerException;
    public abstract void genUsedValueSectionAnalysis() throws CalDataAnalyzerException;
}
