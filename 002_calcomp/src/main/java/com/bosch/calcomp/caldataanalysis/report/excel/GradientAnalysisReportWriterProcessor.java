/*
 * Builds the gradient report sheets. processExcel picks one of six report types and gathers the
 * matching min, max or average GradientAnalysisVO entries of every label, reading either the label
 * analysis map or the used-label analysis map in the DataHolder. It hands them to
 * processValueAnalysisInformation, which resets the sheet list and the ProcessorUtil row state,
 * writes one row per entry into the last sheet of the list, then puts the header row on top and
 * may append a details sheet. workSheetList is the shared state: it stays null until processExcel
 * runs, is rebuilt on every call, and is what getWorkSheetList returns. Any exception while adding
 * rows or the header is logged and rethrown as CalDataAnalyzerException with code -6999.
 */
package com.bosch.calcomp.caldataanalysis.report.excel;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.util.FileWriterUtil;
import com.bosch.calcomp.migration.serializer.excel.model.Cell;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;
import com.bosch.calcomp.shapeanalysis.VO.GradientAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelAnalysisVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Writes the gradient statistics of the analysed labels into excel work sheets.
 */
public class GradientAnalysisReportWriterProcessor extends ExcelWriterProcessor {

    /**
     * Null until processValueAnalysisInformation assigns it; every processExcel call replaces it
     * with a new list, so sheets from an earlier call are kept only if the caller held on to the
     * returned list.
     */
    private List<WorkSheet>    workSheetList = null;
    private final DataHolder           dataHolder;
    /**
     * Built from the same DataHolder that processExcel reads; it is reset once per report, given
     * every row batch for the row-size check, and supplies the trailing details sheet.
     */
    private final ProcessorUtil        processorUtil;
    private final CalDataAnalyzerUtil  calDataAnalyzerUtil;
    /**
     * Selects both the data gathered in processExcel and the value forwarded to the row-size
     * check; it is compared with equals, so a null value throws NullPointerException at the first
     * comparison.
     */
    private final String               reportType;

    public GradientAnalysisReportWriterProcessor(DataHolder dataHolder, CalDataAnalyzerUtil calDataAnalyzerUtil,
            String reportType) {
        // Initialize processor util methods
        this.dataHolder = dataHolder;
        processorUtil = new ProcessorUtil(this.dataHolder, calDataAnalyzerUtil);
        this.calDataAnalyzerUtil = calDataAnalyzerUtil;
        this.reportType = reportType;
    }

    /**
     * Builds the work sheets for the given gradient statistics.
     * 
     * @param labelGradientsList
     * @return work sheet list
     */
    private List<WorkSheet> processValueAnalysisInformation(List<GradientAnalysisVO> labelGradientsList) {
        // The field is assigned here, before rows are added, because
        // addRowsToLabelAnalysisWorkSheet reads the field rather than a parameter and skips all
        // rows with an error log when the list is null or empty.
        workSheetList = new ArrayList<WorkSheet>();

        // Called before any row is created, so the row-size checks made inside
        // createRows4LabelAnalysis follow this reset.
        processorUtil.initializeCurrentRow();
        WorkSheet excelWriterWorkSheet = new WorkSheet();
        workSheetList.add(excelWriterWorkSheet);

        this.addRowsToLabelAnalysisWorkSheet(labelGradientsList);
        // Re-read instead of reusing the local variable, so the header goes onto whichever sheet
        // is last if the list gained sheets while rows were added.
        excelWriterWorkSheet = workSheetList.get(workSheetList.size() - 1);
        // The header is inserted only after every row was added and sorted, so none of the per-row
        // sort calls can move it away from the top.
        this.addHeaderToLabelAnalysisWorkSheet(excelWriterWorkSheet);
        // The details sheet is appended only while the list holds fewer than 256 sheets; at 256 or
        // more it is left out.
        if (workSheetList.size() < 256) {
            workSheetList.add(processorUtil.addAnalysisDetails());
        }
        return workSheetList;
    }

    /**
     * This method adds the header to the work sheet statistics.
     * 
     * @param workSheet
     */
    protected void addHeaderToLabelAnalysisWorkSheet(WorkSheet workSheet) {
        try {
            if (null != workSheet) {
                StringTokenizer tokenizer = null;
                // StringTokenizer skips empty tokens, so a heading "A,,B" yields two cells, not
                // three; a null sheet skips all of this without any log.
                tokenizer = new StringTokenizer(FileWriterUtil.getExcelLabelAnalysisHeading(), ",");
                Row row = new Row();
                while (tokenizer.hasMoreTokens()) {
                    Cell cell = new Cell();
                    cell.setValue(tokenizer.nextToken());
                    cell.setType("STRING");
                    row.getCells().add(cell);
                }
                // Index 0 shifts the existing data rows down by one, so the header becomes the
                // first row of the sheet.
                workSheet.getRows().add(0, row);
            }
        } catch (Exception e) {
            // The log line and the rethrown exception both carry code -6999 with the original
            // cause attached; the row is built locally, so a failure while building it adds
            // nothing to the sheet.
            LoggerUtil.getLogger().fatal(
                    "addHeaderToCalDataStatisticsWorkSheet: Unexpected exception in excel writer processor -  "
                            + e.getLocalizedMessage());
            throw new CalDataAnalyzerException(
                    "addHeaderToCalDataStatisticsWorkSheet: Unexpected exception in excel writer processor -  ",
                    -6999, e);
        }
    }

    /**
     * This method adds rows of the work sheet statistics.
     * 
     * @param labelGradientsList
     */
    public void addRowsToLabelAnalysisWorkSheet(List<GradientAnalysisVO> labelGradientsList) {
        try {
            // A null list only logs a warning and an empty list adds nothing; in both cases the
            // sheet keeps only what it already had.
            if (null != labelGradientsList) {
                WorkSheet excelWriterWorkSheet = null;
                if (workSheetList != null && workSheetList.size() > 0) {
                    excelWriterWorkSheet = workSheetList.get(workSheetList.size() - 1);

                    // Process gradient analysis information
                    Iterator<GradientAnalysisVO> iGradientAnalysisVOs = labelGradientsList.iterator();

                    while (iGradientAnalysisVOs.hasNext()) {
                        GradientAnalysisVO gradientAnalysisVO = iGradientAnalysisVOs.next();

                        List<Row> rowList = createRows4LabelAnalysis(gradientAnalysisVO);
                        Iterator<Row> iter = rowList.iterator();
                        while (iter.hasNext()) {

                            Row row = iter.next();
                            // The last sheet is re-read before every single row, so rows go to the
                            // newest sheet if the list gained one, for example during the row-size
                            // check in createRows4LabelAnalysis, which receives this processor.
                            excelWriterWorkSheet = workSheetList.get(workSheetList.size() - 1);
                            excelWriterWorkSheet.getRows().add(row);
                            // The whole sheet is re-sorted after each added row, so n entries
                            // cause n sort calls; the header is not present yet at this point.
                            excelWriterWorkSheet.sort(0);

                        }
                    }

                } else {
                    LoggerUtil.getLogger().error("Excel work sheet is null !");
                }
            } else {
                LoggerUtil.getLogger().warn("No records to be written !");
            }
        } catch (Exception e) {
            LoggerUtil.getLogger().fatal(
                    "addRowsToCalDataStatisticsWorkSheet: Unexpected exception in excel writer processor -  "
                            + e.getLocalizedMessage());
            throw new CalDataAnalyzerException(
                    "addRowsToCalDataStatisticsWorkSheet: Unexpected exception in excel writer processor -  ",
                    -6999, e);
        }

    }

    /**
     * This method creates row for label analysis work sheet.
     * 
     * @param gradientAnalysisVO
     * @return List<Row>
     */
    private List<Row> createRows4LabelAnalysis(GradientAnalysisVO gradientAnalysisVO) {

        // Exactly one row per entry, so expectedRows always ends at 1. The 13 cells below are
        // placed by position and line up with the heading tokens only through their order.
        List<Row> rowList = new ArrayList<>();
        Row row = null;
        int expectedRows = 0;

        // Row 1
        row = new Row();
        rowList.add(row);
        expectedRows++;

        // Label
        row.getCells().add(FileWriterUtil.createCell(gradientAnalysisVO.getLabel()));

        // Unit
        row.getCells().add(FileWriterUtil.createCell(gradientAnalysisVO.getGradientUnit()));

        // Num values
        row.getCells().add(FileWriterUtil.createCell(Long.valueOf(gradientAnalysisVO.getNumValues())));

        // minGradient
        row.getCells().add(FileWriterUtil.createCell(Double.valueOf(gradientAnalysisVO.getMinGradient())));

        // maxGradient
        row.getCells().add(FileWriterUtil.createCell(Double.valueOf(gradientAnalysisVO.getMaxGradient())));

        // meanGradient
        row.getCells().add(FileWriterUtil.createCell(Double.valueOf(gradientAnalysisVO.getMeanGradient())));

        // geometricMean
        row.getCells().add(FileWriterUtil.createCell(Double.valueOf(gradientAnalysisVO.getGeometricMeanGradient())));

        // kurtosis
        row.getCells().add(FileWriterUtil.createCell(Double.valueOf(gradientAnalysisVO.getKurtosisGradient())));

        // quadraticMeanGradient
        row.getCells().add(FileWriterUtil.createCell(Double.valueOf(gradientAnalysisVO.getQuadraticMeanGradient())));

        // skewnessGradient
        row.getCells().add(FileWriterUtil.createCell(Double.valueOf(gradientAnalysisVO.getSkewnessGradient())));

        // standardDeviation
        row.getCells()
                .add(FileWriterUtil.createCell(Double.valueOf(gradientAnalysisVO.getStandardDeviationGradient())));

        // varianceGradient
        row.getCells().add(FileWriterUtil.createCell(Double.valueOf(gradientAnalysisVO.getVarianceGradient())));

        // populationVariance
        row.getCells()
                .add(FileWriterUtil.createCell(Double.valueOf(gradientAnalysisVO.getPopulationVarianceGradient())));

        // Runs before the returned rows are added to any sheet, with this processor and the row
        // count about to be written, so the check sees the sheet state before this batch.
        processorUtil.checkExcelMaximumRowSizeExceeded(this, expectedRows,
                reportType);
        return rowList;
    }

    /**
     * @return work sheet list
     */
    @Override
    public List<WorkSheet> getWorkSheetList() {
        // Returns null before the first processExcel call.
        return workSheetList;
    }

    /**
     *
     * @return work sheet list
     */
    @Override
    public List<WorkSheet> processExcel() {

        // Holds the list of gradient statistics to process
        List<GradientAnalysisVO> gradientAnalysisList = new Vector<>();

        // Only minimum gradient statistics need to be reported
        if (reportType.equals("VALUE_MIN_ANALYSIS_REPORT_FILE")) {

            // A report type that matches none of the six branches leaves the list empty, and the
            // result then holds one sheet with only the header, plus the details sheet.
            @SuppressWarnings("unchecked")
            // Get the labelAnalysis
            Map<String, LabelAnalysisVO> labelAnalysisMap = (Map<String, LabelAnalysisVO>) dataHolder
                    .getAttribute(DataHolder.getLabel_Analysis_Map());
            // The unchecked cast assumes the attribute maps keys to LabelAnalysisVO; a missing
            // attribute leaves labelAnalysisMap null and values() throws NullPointerException.
            Iterator<LabelAnalysisVO> iLabelAnalysisVOs = labelAnalysisMap.values().iterator();

            // Get the minimum gradient statistics
            while (iLabelAnalysisVOs.hasNext()) {
                LabelAnalysisVO labelAnalysisVO = iLabelAnalysisVOs.next();
                // Every entry of each label's min-gradient map is added, so a label with three
                // min-gradient entries contributes three rows.
                Iterator<GradientAnalysisVO> iLabelGradients = labelAnalysisVO.getMinGradientStatistics().values()
                        .iterator();
                while (iLabelGradients.hasNext()) {
                    GradientAnalysisVO gradientAnalysisVO = iLabelGradients.next();
                    gradientAnalysisList.add(gradientAnalysisVO);
                }

            }
        } else if (reportType.equals("VALUE_MAX_ANALYSIS_REPORT_FILE")) {

            // Same walk as the min branch, but it reads each label's max-gradient map.
            @SuppressWarnings("unchecked")
            // Get the labelAnalysis
            Map<String, LabelAnalysisVO> labelAnalysisMap = (Map<String, LabelAnalysisVO>) dataHolder
                    .getAttribute(DataHolder.getLabel_Analysis_Map());
            Iterator<LabelAnalysisVO> iLabelAnalysisVOs = labelAnalysisMap.values().iterator();

            // Get the maximum gradient statistics
            while (iLabelAnalysisVOs.hasNext()) {
                LabelAnalysisVO labelAnalysisVO = iLabelAnalysisVOs.next();
                Iterator<GradientAnalysisVO> iLabelGradients = labelAnalysisVO.getMaxGradientStatistics().values()
                        .iterator();
                while (iLabelGradients.hasNext()) {
                    GradientAnalysisVO gradientAnalysisVO = iLabelGradients.next();
                    gradientAnalysisList.add(gradientAnalysisVO);
                }

            }
        } else if (reportType.equals("VALUE_AVG_ANALYSIS_REPORT_FILE")) {

            // Same walk again, over each label's average-gradient map.
            @SuppressWarnings("unchecked")
            // Get the labelAnalysis
            Map<String, LabelAnalysisVO> labelAnalysisMap = (Map<String, LabelAnalysisVO>) dataHolder
                    .getAttribute(DataHolder.getLabel_Analysis_Map());
            Iterator<LabelAnalysisVO> iLabelAnalysisVOs = labelAnalysisMap.values().iterator();

            // Get the average gradient statistics
            while (iLabelAnalysisVOs.hasNext()) {
                LabelAnalysisVO labelAnalysisVO = iLabelAnalysisVOs.next();
                Iterator<GradientAnalysisVO> iLabelGradients = labelAnalysisVO.getAvgGradientStatistics().values()
                        .iterator();
                while (iLabelGradients.hasNext()) {
                    GradientAnalysisVO gradientAnalysisVO = iLabelGradients.next();
                    gradientAnalysisList.add(gradientAnalysisVO);
                }

            }
        } else if (reportType.equals("USED_VALUE_MIN_ANALYSIS_REPORT_FILE")) {

            // The three USED_ branches read the used-label analysis map instead of the label
            // analysis map; apart from that, each mirrors its counterpart above.
            @SuppressWarnings("unchecked")
            // Get the labelAnalysis
            Map<String, LabelAnalysisVO> labelAnalysisMap = (Map<String, LabelAnalysisVO>) dataHolder
                    .getAttribute(DataHolder.getUsedLabel_Analysis_Map());
            Iterator<LabelAnalysisVO> iLabelAnalysisVOs = labelAnalysisMap.values().iterator();

            // Get the minimum gradient statistics
            while (iLabelAnalysisVOs.hasNext()) {
                LabelAnalysisVO labelAnalysisVO = iLabelAnalysisVOs.next();
                Iterator<GradientAnalysisVO> iLabelGradients = labelAnalysisVO.getMinGradientStatistics().values()
                        .iterator();
                while (iLabelGradients.hasNext()) {
                    GradientAnalysisVO gradientAnalysisVO = iLabelGradients.next();
                    gradientAnalysisList.add(gradientAnalysisVO);
                }

            }
        } else if (reportType.equals("USED_VALUE_MAX_ANALYSIS_REPORT_FILE")) {

            @SuppressWarnings("unchecked")
            // Get the labelAnalysis
            Map<String, LabelAnalysisVO> labelAnalysisMap = (Map<String, LabelAnalysisVO>) dataHolder
                    .getAttribute(DataHolder.getUsedLabel_Analysis_Map());
            Iterator<LabelAnalysisVO> iLabelAnalysisVOs = labelAnalysisMap.values().iterator();

            // Get the maximum gradient statistics
            while (iLabelAnalysisVOs.hasNext()) {
                LabelAnalysisVO labelAnalysisVO = iLabelAnalysisVOs.next();
                Iterator<GradientAnalysisVO> iLabelGradients = labelAnalysisVO.getMaxGradientStatistics().values()
                        .iterator();
                while (iLabelGradients.hasNext()) {
                    GradientAnalysisVO gradientAnalysisVO = iLabelGradients.next();
                    gradientAnalysisList.add(gradientAnalysisVO);
                }

            }
        } else if (reportType.equals("USED_VALUE_AVG_ANALYSIS_REPORT_FILE")) {

            @SuppressWarnings("unchecked")
            // Get the labelAnalysis
            Map<String, LabelAnalysisVO> labelAnalysisMap = (Map<String, LabelAnalysisVO>) dataHolder
                    .getAttribute(DataHolder.getUsedLabel_Analysis_Map());
            Iterator<LabelAnalysisVO> iLabelAnalysisVOs = labelAnalysisMap.values().iterator();

            // Get the average gradient statistics
            while (iLabelAnalysisVOs.hasNext()) {
                LabelAnalysisVO labelAnalysisVO = iLabelAnalysisVOs.next();
                Iterator<GradientAnalysisVO> iLabelGradients = labelAnalysisVO.getAvgGradientStatistics().values()
                        .iterator();
                while (iLabelGradients.hasNext()) {
                    GradientAnalysisVO gradientAnalysisVO = iLabelGradients.next();
                    gradientAnalysisList.add(gradientAnalysisVO);
                }

            }
        }

        // Report the file
        return processValueAnalysisInformation(gradientAnalysisList);

    }
}
