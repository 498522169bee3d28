/*
 * Writes calibration values held in a shared DataHolder as DCM text files in the output directory
 * given by CalDataAnalyzerUtil. Each generating method reads one map from the DataHolder and
 * returns with a warning when that map is missing or empty. Otherwise it opens "<report
 * name><suffix>.dcm", writes the format header, and then writes one block per CalDataPhy in map
 * iteration order. A block is a line of asterisks, a line with an id or name, and the text
 * produced by CalDataPhy2DcmDelegator; in value and curve-statistics blocks the label name is
 * renamed. IO and other failures are logged and rethrown as CalDataAnalyzerException, while a
 * conversion failure only drops the body of one block.
 */
package com.bosch.calcomp.caldataanalyzer.writer.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calcomp.caldataanalyzer.writer.IFileWriter;
import com.bosch.calcomp.caldataphy2dcm.CalDataPhy2DcmDelegator;
import com.bosch.calcomp.caldataphy2dcm.exception.CalDataPhy2DcmException;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains methods to write Values data in dcm format.
 *
 */

public class DcmWriter implements IFileWriter {
    /**
     * Source of the input maps, read on each call through the attribute keys DataHolder exposes;
     * the code here only reads from it.
     */
    private final DataHolder dataHolder;

    /**
     * Supplies the output directory and the base report file name that each generating method
     * extends with its own suffix.
     */
    private final CalDataAnalyzerUtil calDataAnalyzerUtil;

    /**
     * Both collaborators are stored as given and nothing is read until a generating method runs,
     * so the DataHolder must be filled before genValues and its siblings are called.
     */
    public DcmWriter(DataHolder pDataHolder, CalDataAnalyzerUtil pCalDataAnalyzerUtil) {
        dataHolder = pDataHolder;
        calDataAnalyzerUtil = pCalDataAnalyzerUtil;
    }

    /**
     * This method writes the DCM header
     *
     * @param pDcmWriter
     *            buffered writer
     * @throws IOException
     */
    private void writeDcmHeader(BufferedWriter pDcmWriter) throws IOException {

        pDcmWriter.write(CalDataAnalyzerUtil.NEW_LINE);

        // Every generating method writes this line exactly once, before any block, and the text
        // does not depend on the values written.
        pDcmWriter.write("KONSERVIERUNG_FORMAT 2.0");

        pDcmWriter.write(CalDataAnalyzerUtil.NEW_LINE);
    }

    /**
     * Serialize a CalDataPhy to dcm
     *
     * @param pDcmWriter
     *            buffered writer
     * @param pValueId
     *            corresponding unique identifier of the CalDataPhy
     * @param pCalDataPhy
     *            CalDataPhy to serialize to DCM
     * @throws IOException
     */
    private void writeDcmBlock(BufferedWriter pDcmWriter, Long pValueId,
            CalDataPhy pCalDataPhy) throws IOException {

        // The banner and the id line are written before conversion, so if toDcm throws, the file
        // still holds this banner and id with no body after them.
        pDcmWriter.write("***************************************");
        pDcmWriter.write(CalDataAnalyzerUtil.NEW_LINE);

        // The id is concatenated as text, for example 42 gives "**** 42", and the same id feeds
        // the renaming below, so the banner and the label suffix always match.
        pDcmWriter.write("**** " + pValueId);
        pDcmWriter.write(CalDataAnalyzerUtil.NEW_LINE);

        try {
            // Conversion happens per value, so one failing CalDataPhy loses only its own body and
            // the caller's loop carries on with the next entry.
            String lCharacteristicStr = CalDataPhy2DcmDelegator.toDcm(pCalDataPhy, null);

            // Every occurrence of the label name in the converted text is suffixed with the value
            // id, for example "X" with id 42 becomes "X_42", so that several values of one label
            // can sit in one file under distinct names. Only occurrences delimited by whitespace
            // are replaced, not the name inside longer words.
            lCharacteristicStr = lCharacteristicStr.replaceAll("(?<!\\S)" + Pattern.quote(pCalDataPhy.getName())
                    + "(?!\\S)", Matcher.quoteReplacement(pCalDataPhy.getName() + "_" + pValueId));

            pDcmWriter.write(lCharacteristicStr);
        } catch (CalDataPhy2DcmException aE) {
            // The failure is logged at fatal level but not rethrown, so the caller still completes
            // the file and returns normally.
            LoggerUtil.getLogger().fatal("CalDataPhy2DcmException :" + aE.getLocalizedMessage());
        }
    }

    /**
     * Writes a peak block with the same banner layout as writeDcmBlock but without renaming: the
     * text from toDcm is written as returned, so the label keeps its own name and only the banner
     * line carries the peak value id.
     */
    private void writeDcmBlockForPeak(BufferedWriter pDcmWriter, Long pPeakValueId, CalDataPhy pCalDataPhy)
            throws IOException {

        pDcmWriter.write("***************************************");
        pDcmWriter.write(CalDataAnalyzerUtil.NEW_LINE);

        pDcmWriter.write("**** " + pPeakValueId);
        pDcmWriter.write(CalDataAnalyzerUtil.NEW_LINE);

        try {

            String lCharacteristicStr = CalDataPhy2DcmDelegator.toDcm(pCalDataPhy, null);
            lCharacteristicStr.concat(pCalDataPhy.getName());
            pDcmWriter.write(lCharacteristicStr);
        } catch (CalDataPhy2DcmException aE) {
            LoggerUtil.getLogger().fatal("CalDataPhy2DcmException :" + aE.getLocalizedMessage());
        }
    }

    /**
     * Unlike the other block writers, the banner carries a name instead of an id, and that same
     * name replaces the label name in the converted text. genCurveStatistics passes keys such as
     * "C_MIN" for a curve named "C", so each statistic appears as its own characteristic.
     */
    private void writeDcmCurveStatisticsBlock(BufferedWriter pDcmWriter, String name, CalDataPhy pCalDataPhy)
            throws IOException {

        pDcmWriter.write("***************************************");
        pDcmWriter.write(CalDataAnalyzerUtil.NEW_LINE);

        pDcmWriter.write("**** " + name);
        pDcmWriter.write(CalDataAnalyzerUtil.NEW_LINE);

        try {

            String lCharacteristicStr = CalDataPhy2DcmDelegator.toDcm(pCalDataPhy, null);

            // The match is the same whitespace-delimited one used in writeDcmBlock. Pattern.quote
            // keeps regex characters in the label name literal, and quoteReplacement stops "$" or
            // "\" in the new name from being read as group references.
            lCharacteristicStr = lCharacteristicStr.replaceAll("(?<!\\S)" + Pattern.quote(pCalDataPhy.getName()) + "(?!\\S)",
                    Matcher.quoteReplacement(name));

            pDcmWriter.write(lCharacteristicStr);
        } catch (CalDataPhy2DcmException aE) {
            LoggerUtil.getLogger().fatal("CalDataPhy2DcmException :" + aE.getLocalizedMessage());
        }
    }

    /**
     * This method is used to generate values data in DCM format
     *
     * @throws CalDataAnalyzerException
     */
    public void genValues() throws CalDataAnalyzerException {

        // The file on disk is opened only after the emptiness check below, so an empty map leaves
        // any earlier file untouched; FileWriter then truncates an existing file of this name and
        // uses the platform default charset.
        File lDcmFile = new File(calDataAnalyzerUtil.getOutputPath(), calDataAnalyzerUtil.getOutputReportFileName()
                + "_values.dcm");

        // The cast sits before the try, so an attribute of another type surfaces as a
        // ClassCastException rather than a CalDataAnalyzerException. The keys are value ids, and
        // each entry becomes one block.
        HashMap<Long, CalDataPhy> filteredLabelValueMap = (HashMap<Long, CalDataPhy>) dataHolder
                .getAttribute(DataHolder.getApplied_Label_Filters_Map());

        // Null and empty maps are handled alike: a warning is logged, no file is written and the
        // method returns normally.
        if ((filteredLabelValueMap == null) || (filteredLabelValueMap.size() == 0)) {
            LoggerUtil.getLogger().warn("no values in ValuesList => DCM file will not be created!");
            return;
        }

        BufferedWriter lDcmWriter = null;
        try {
            // Opening happens inside the try, so an unwritable path is reported as a
            // CalDataAnalyzerException with code -6203.
            lDcmWriter = new BufferedWriter(new FileWriter(lDcmFile));
            LoggerUtil.getLogger().info("Serializing to DCM file -  " + lDcmFile.getAbsolutePath());

            writeDcmHeader(lDcmWriter);

            // HashMap iteration order is unspecified, so the blocks do not follow ascending id
            // order.
            for (Map.Entry<Long, CalDataPhy> entry : filteredLabelValueMap.entrySet()) {
                writeDcmBlock(lDcmWriter, entry.getKey(), entry.getValue());
            }
            lDcmWriter.flush();

        } catch (IOException aE) {
            LoggerUtil.getLogger().fatal("genValues: IO error while generating output DCM file -  "
                    + aE.getLocalizedMessage());
            // The cause is kept. -6203 marks IO failures and -6999 marks all other exceptions, and
            // each generating method here uses this same pair.
            throw new CalDataAnalyzerException("genValues: IO error while generating output DCM file -  ", -6203, aE);
        } catch (Exception aE) {
            // Any other exception, such as a RuntimeException raised while iterating or
            // converting, is caught here, so callers only ever see CalDataAnalyzerException.
            LoggerUtil.getLogger().fatal(
                    "genValues: Unexpected exception while generating output DCM file -  " + aE.getLocalizedMessage());
            throw new CalDataAnalyzerException("genValues: Unexpected exception while generating output DCM file -  ",
                    -6999, aE);
        } finally {
            // The buffered text is flushed inside the try, so a write failure is reported there.
            // A later close failure is only logged and not rethrown.
            if (lDcmWriter != null) {
                try {
                    lDcmWriter.close();
                } catch (IOException aE1) {
                    LoggerUtil.getLogger().fatal("IO error when closing output DCM file -  "
                            + aE1.getLocalizedMessage());
                }
            }
        }
    }


    /**
     * Returns without writing anything, and no dataset file is produced in DCM form.
     */
    @Override
    public void genDatasets() throws CalDataAnalyzerException {

    }


    /**
     * This method is used to generate used values in DCM format
     *
     * @throws CalDataAnalyzerException
     */
    public void genUsedValues() throws CalDataAnalyzerException {

        // Follows the same flow as genValues, but the values are collected two levels deep from
        // the label info map: first the labels, then each label's own values map.
        File lDcmFile = new File(calDataAnalyzerUtil.getOutputPath(), calDataAnalyzerUtil.getOutputReportFileName()
                + "_used_values.dcm");

        Map<String, LabelInfoVO> lblInfoVOMap = (Map<String, LabelInfoVO>) dataHolder
                .getAttribute(DataHolder.getLabel_Info_Map());

        // Only an empty label map ends the method early. If the labels' value maps are all empty,
        // the file is still written with just the header.
        if ((lblInfoVOMap == null) || (lblInfoVOMap.size() == 0)) {
            LoggerUtil.getLogger().warn("no used values for the given labels => DCM file will not be created!");
            return;
        }

        BufferedWriter lDcmWriter = null;

        try {
            lDcmWriter = new BufferedWriter(new FileWriter(lDcmFile));
            LoggerUtil.getLogger().info("Serializing to DCM file -  " + lDcmFile.getAbsolutePath());

            writeDcmHeader(lDcmWriter);

            Map<Long, LabelValueInfoVO> lblValueInfoVOMap;
            LabelInfoVO lblInfoVO;
            Long valueId;
            CalDataPhy calDataPhy;
            LabelValueInfoVO lblValInfoVO;

            for (LabelInfoVO labelInfoVO : lblInfoVOMap.values()) {
                lblInfoVO = labelInfoVO;

                // The values map is iterated without a null check, so a label with a null map
                // raises a NullPointerException, which the generic catch turns into a
                // CalDataAnalyzerException with code -6999.
                lblValueInfoVOMap = lblInfoVO.getValuesMap();

                for (LabelValueInfoVO labelValueInfoVO : lblValueInfoVOMap.values()) {
                    lblValInfoVO = labelValueInfoVO;

                    // The id comes from the value object, not from the map key, and it names both
                    // the banner and the label suffix.
                    valueId = lblValInfoVO.getValueId();

                    calDataPhy = lblValInfoVO.getCalDataPhy();

                    writeDcmBlock(lDcmWriter, valueId, calDataPhy);
                }

            }
            lDcmWriter.flush();

        } catch (IOException aE) {
            LoggerUtil.getLogger().fatal("genUsedValues: IO error while generating output DCM file -  "
                    + aE.getLocalizedMessage());
            throw new CalDataAnalyzerException("generate: IO error while generating output DCM file -  ", -6203, aE);
        } catch (Exception aE) {
            LoggerUtil.getLogger().fatal(
                    "genUsedValues: Unexpected exception while generating output DCM file -  "
                            + aE.getLocalizedMessage());
            throw new CalDataAnalyzerException("genUsedValues: Unexpected exception while generating output DCM file -  ",
                    -6999, aE);
        } finally {
            if (lDcmWriter != null) {
                try {
                    lDcmWriter.close();
                } catch (IOException aE1) {
                    LoggerUtil.getLogger().fatal("IO error when closing output DCM file -  "
                            + aE1.getLocalizedMessage());
                }
            }
        }

    }


    @Override
    public void genDatasetDetails() throws CalDataAnalyzerException {

    }

    /**
     * This method is used to generate peak values in DCM format
     *
     * @throws CalDataAnalyzerException
     */
    public void genPeakValues() throws CalDataAnalyzerException {

        // Writes one block per label, using the label's peak value and peak value id, so when
        // nothing throws the file holds as many banners as the label map has entries.
        File lDcmFile = new File(calDataAnalyzerUtil.getOutputPath(), calDataAnalyzerUtil.getOutputReportFileName()
                + "_peak.dcm");

        Map<String, LabelInfoVO> lblInfoVOMap = (Map<String, LabelInfoVO>) dataHolder
                .getAttribute(DataHolder.getLabel_Info_Map());

        if ((lblInfoVOMap == null) || (lblInfoVOMap.size() == 0)) {
            LoggerUtil.getLogger().warn("no values for the given labels => DCM file will not be created!");
            return;
        }

        BufferedWriter lDcmWriter = null;

        try {
            lDcmWriter = new BufferedWriter(new FileWriter(lDcmFile));
            LoggerUtil.getLogger().info("Serializing to DCM file -  " + lDcmFile.getAbsolutePath());

            writeDcmHeader(lDcmWriter);


            CalDataPhy calDataPhy;
            LabelInfoVO lblInfoVO;
            // The id is held as a primitive long and boxed back to Long when it is passed to
            // writeDcmBlockForPeak.
            long peakValueId;

            for (LabelInfoVO labelInfoVO : lblInfoVOMap.values()) {

                lblInfoVO = labelInfoVO;

                calDataPhy = lblInfoVO.getPeakValue();

                peakValueId = lblInfoVO.getPeakValueId();

                writeDcmBlockForPeak(lDcmWriter, peakValueId, calDataPhy);

            }
            lDcmWriter.flush();

        } catch (IOException aE) {
            LoggerUtil.getLogger().fatal("genPeakValues: IO error while generating output DCM file -  "
                    + aE.getLocalizedMessage());
            throw new CalDataAnalyzerException("generate: IO error while generating output DCM file -  ", -6203, aE);
        } catch (Exception aE) {
            LoggerUtil.getLogger().fatal(
                    "genPeakValues: Unexpected exception while generating output DCM file -  "
                            + aE.getLocalizedMessage());
            throw new CalDataAnalyzerException("genPeakValues: Unexpected exception while generating output DCM file -  ",
                    -6999, aE);
        } finally {
            if (lDcmWriter != null) {
                try {
                    lDcmWriter.close();
                } catch (IOException aE1) {
                    LoggerUtil.getLogger().fatal("IO error when closing output DCM file -  "
                            + aE1.getLocalizedMessage());
                }
            }
        }

    }

    /**
     * Produces no output in this writer.
     */
    @Override
    public void genCsvCalData() {
    }

    /**
     * Does nothing here.
     */
    public void genDatasetsForCsvCalData() {
    }

    /**
     * For every label, collects each statistic value that is a CalDataPhyCurve into a map keyed by
     * the curve name plus a suffix, then writes one block per entry under that key. Statistics
     * that are null or not curves are skipped.
     */
    public void genCurveStatistics() throws CalDataAnalyzerException {

        File lDcmFile = new File(calDataAnalyzerUtil.getOutputPath(), calDataAnalyzerUtil.getOutputReportFileName()
                + "_CurveStatistics.dcm");

        Map<String, LabelInfoVO> lblInfoVOMap = (Map<String, LabelInfoVO>) dataHolder
                .getAttribute(DataHolder.getLabel_Info_Map());

        // Only an empty label map prevents the file. If labels exist but none has a curve
        // statistic, the file is written with the header only.
        if ((lblInfoVOMap == null) || (lblInfoVOMap.size() == 0)) {
            LoggerUtil.getLogger().warn("No curve statistics for the given labels => DCM file will not be created!");
            return;
        }

        // Each key joins the curve's own name with the statistic suffix, for example a curve "C"
        // held as minimum gives "C_MIN". A later curve with the same name and statistic replaces
        // the earlier one, because put overwrites.
        Map<String, CalDataPhy> curveStats = new HashMap<String, CalDataPhy>();

        BufferedWriter lDcmWriter = null;

        try {
            lDcmWriter = new BufferedWriter(new FileWriter(lDcmFile));
            LoggerUtil.getLogger().info("Serializing to DCM file -  " + lDcmFile.getAbsolutePath());

            writeDcmHeader(lDcmWriter);

            LabelInfoVO labelInfo;


            for (LabelInfoVO labelInfoVO : lblInfoVOMap.values()) {

                labelInfo = labelInfoVO;

                // instanceof is false for null as well, so together these checks admit only
                // non-null CalDataPhyCurve values.
                if (labelInfo.getMinValue() != null) {
                    if (labelInfo.getMinValue() instanceof CalDataPhyCurve) {
                        curveStats.put(labelInfo.getMinValue().getName() + "_MIN", labelInfo.getMinValue());
                    }
                }
                if (labelInfo.getMaxValue() != null) {
                    if (labelInfo.getMaxValue() instanceof CalDataPhyCurve) {
                        curveStats.put(labelInfo.getMaxValue().getName() + "_MAX", labelInfo.getMaxValue());
                    }
                }
                if (labelInfo.getAvgValue() != null) {
                    if (labelInfo.getAvgValue() instanceof CalDataPhyCurve) {
                        curveStats.put(labelInfo.getAvgValue().getName() + "_AVG", labelInfo.getAvgValue());
                    }
                }
                if (labelInfo.getMedianValue() != null) {
                    if (labelInfo.getMedianValue() instanceof CalDataPhyCurve) {
                        curveStats.put(labelInfo.getMedianValue().getName() + "_MEDIAN", labelInfo.getMedianValue());
                    }
                }
                if (labelInfo.getLowerQuartileValue() != null) {
                    if (labelInfo.getLowerQuartileValue() instanceof CalDataPhyCurve) {
                        curveStats.put(labelInfo.getLowerQuartileValue().getName() + "_LOWQUART",
                                labelInfo.getLowerQuartileValue());
                    }
                }
                if (labelInfo.getUpperQuartileValue() != null) {
                    if (labelInfo.getUpperQuartileValue() instanceof CalDataPhyCurve) {
                        curveStats.put(labelInfo.getUpperQuartileValue().getName() + "_UPPQUART",
                                labelInfo.getUpperQuartileValue());
                    }
                }

            }

            if (curveStats != null) {
                // Blocks follow the HashMap's iteration order, not label order, so the statistics
                // of one label need not be adjacent in the file.
                for (Map.Entry<String, CalDataPhy> entry : curveStats.entrySet()) {
                    writeDcmCurveStatisticsBlock(lDcmWriter, entry.getKey(), entry.getValue());
                }
            }
            lDcmWriter.flush();

        } catch (IOException aE) {
            LoggerUtil.getLogger().fatal("genUsedValues: IO error while generating output DCM file -  "
                    + aE.getLocalizedMessage());
            throw new CalDataAnalyzerException("generate: IO error while generating output DCM file -  ", -6203, aE);
        } catch (Exception aE) {
            LoggerUtil.getLogger().fatal(
                    "genUsedValues: Unexpected exception while generating output DCM file -  "
                            + aE.getLocalizedMessage());
            throw new CalDataAnalyzerException("genUsedValues: Unexpected exception while generating output DCM file -  ",
                    -6999, aE);
        } finally {
            if (lDcmWriter != null) {
                try {
                    lDcmWriter.close();
                } catch (IOException aE1) {
                    LoggerUtil.getLogger().fatal("IO error when closing output DCM file -  "
                            + aE1.getLocalizedMessage());
                }
            }
        }

    }

    /**
     * The report type argument is ignored, and no output is written.
     */
    public void genCheckSSD(int REPORT_TYPE) {
    }

    /**
     * This and the following analysis methods have empty bodies, so calling them on a DcmWriter
     * writes no file and throws nothing.
     */
    @Override
    public void genValueMaxAnalysis() throws CalDataAnalyzerException {
    }

    @Override
    public void genValueMinAnalysis() throws CalDataAnalyzerException {
    }

    @Override
    public void genValueAvgAnalysis() throws CalDataAnalyzerException {
    }

    @Override
    public void genUsedValueMinAnalysis() throws CalDataAnalyzerException {
    }

    @Override
    public void genUsedValueMaxAnalysis() throws CalDataAnalyzerException {
    }

    @Override
    public void genUsedValueAvgAnalysis() throws CalDataAnalyzerException {
    }

    @Override
    public void genValueSectionAnalysis() throws CalDataAnalyzerException {
    }

    @Override
    public void genUsedValueSectionAnalysis() throws CalDataAnalyzerException {
    }
}
