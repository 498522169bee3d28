/*
 * Builds the section report sheets. processExcel collects every LabelValueAnalysisVO of every
 * label, reading the label analysis map for VALUE_SECTION_REPORT_FILE or the used-label analysis
 * map for USED_VALUE_SECTION_REPORT_FILE. processValueAnalysisInformation resets workSheetList and
 * the ProcessorUtil row state and writes one row per physical section of each value into the last
 * sheet. It then inserts the header row at the top and appends a details sheet while fewer than
 * 256 sheets exist. workSheetList is rebuilt per call and returned by getWorkSheetList; failures
 * while adding rows or the header are rethrown as CalDataAnalyzerException with code -6999.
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
import com.bosch.calcomp.shapeanalysis.VO.CalDataPhySection;
import com.bosch.calcomp.shapeanalysis.VO.LabelAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelValueAnalysisVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Writes the sections of the analysed label values into excel work sheets.
 */
public class SectionAnalysisReportWriterProcessor extends ExcelWriterProcessor {

    /**
     * Null until processExcel runs; each run replaces it with a new list instead of adding to the
     * old one.
     */
    private List<WorkSheet>    workSheetList = null;
    private final DataHolder           dataHolder;
    private final ProcessorUtil        processorUtil;
    private final CalDataAnalyzerUtil  calDataAnalyzerUtil;
    /**
     * Chooses which analysis map processExcel reads and is forwarded to the row-size check; any
     * value other than the two handled ones yields an empty data set.
     */
    private final String               reportType;

    public SectionAnalysisReportWriterProcessor(DataHolder dataHolder, CalDataAnalyzerUtil calDataAnalyzerUtil,
            String reportType) {
        // Initialize processor util methods
        this.dataHolder = dataHolder;
        processorUtil = new ProcessorUtil(this.dataHolder, calDataAnalyzerUtil);
        this.calDataAnalyzerUtil = calDataAnalyzerUtil;
        this.reportType = reportType;
    }

    /**
     * Builds the work sheets for the given label values.
     * 
     * @param labelValueAnalysisVO
     * @return work sheet list
     */
    private List<WorkSheet> processValueAnalysisInformation(List<LabelValueAnalysisVO> labelValueAnalysisVO) {
        // Assigned before rows are added, because addRowsToSectionAnalysisWorkSheet reads this
        // field and logs an error instead of writing when it is null or empty.
        workSheetList = new ArrayList<WorkSheet>();

        // Called before any row is created, so the row-size checks made per value follow this
        // reset.
        processorUtil.initializeCurrentRow();
        WorkSheet excelWriterWorkSheet = new WorkSheet();
        workSheetList.add(excelWriterWorkSheet);

        // Add rows to section analysis worksheet
        this.addRowsToSectionAnalysisWorkSheet(labelValueAnalysisVO);

        // Add header to section analysis worksheet
        excelWriterWorkSheet = workSheetList.get(workSheetList.size() - 1);
        // The header goes onto the last sheet, re-read after all rows were added; because it is
        // inserted after every sort, it stays first.
        this.addHeaderToSectionAnalysisWorkSheet(excelWriterWorkSheet);
        // With 256 or more sheets the details sheet is left out.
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
    protected void addHeaderToSectionAnalysisWorkSheet(WorkSheet workSheet) {
        try {
            if (null != workSheet) {
                StringTokenizer tokenizer = null;
                // The comma-separated heading becomes one STRING cell per token; StringTokenizer
                // drops empty tokens between consecutive commas.
                tokenizer = new StringTokenizer(FileWriterUtil.getExcelSectionAnalysisHeading(), ",");
                Row row = new Row();
                while (tokenizer.hasMoreTokens()) {
                    Cell cell = new Cell();
                    cell.setValue(tokenizer.nextToken());
                    cell.setType("STRING");
                    row.getCells().add(cell);
                }
                // Inserting at index 0 pushes all data rows down by one.
                workSheet.getRows().add(0, row);
            }
        } catch (Exception e) {
            // Logged as fatal and rethrown with code -6999 and the cause attached; the header row
            // is only added at the end, so a failure leaves the sheet without it.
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
     * @param labelValuesList
     */
    public void addRowsToSectionAnalysisWorkSheet(List<LabelValueAnalysisVO> labelValuesList) {
        try {
            // A null list only logs a warning; an empty list, or values without sections, add no
            // rows.
            if (null != labelValuesList) {
                WorkSheet excelWriterWorkSheet = null;
                if (workSheetList != null && workSheetList.size() > 0) {
                    excelWriterWorkSheet = workSheetList.get(workSheetList.size() - 1);

                    // Process Value analysis information
                    Iterator<LabelValueAnalysisVO> iLabelValueAnalysisVOs = labelValuesList.iterator();

                    while (iLabelValueAnalysisVOs.hasNext()) {
                        LabelValueAnalysisVO labelValueAnalysisVO = iLabelValueAnalysisVOs.next();

                        List<Row> rowList = createRows4SectionAnalysis(labelValueAnalysisVO);
                        Iterator<Row> iter = rowList.iterator();
                        while (iter.hasNext()) {

                            Row row = iter.next();
                            // Re-reads the last sheet for every row, so rows follow any sheet
                            // appended to the list, for example during the row-size check that
                            // receives this processor.
                            excelWriterWorkSheet = workSheetList.get(workSheetList.size() - 1);
                            excelWriterWorkSheet.getRows().add(row);
                            // Re-sorts the whole sheet after each single row; the header is not
                            // added yet, so it is never part of these sorts.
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
     * This method creates row for Value analysis work sheet.
     * 
     * @param labelValueAnalysisVO
     * @return List<Row>
     */
    private List<Row> createRows4SectionAnalysis(LabelValueAnalysisVO labelValueAnalysisVO) {

        // A value yields one row per entry of getValueSections(); a value with no sections yields
        // no rows but still calls the row-size check, with 0.
        List<Row> rowList = new ArrayList<>();
        Row row = null;
        int expectedRows = 0;

        // One row per section
        int sectionIndex = 0;
        Iterator<CalDataPhySection> iSections = labelValueAnalysisVO.getValueSections().iterator();
        while (iSections.hasNext()) {
            CalDataPhySection section = iSections.next();

            // Each row gets 19 cells in heading order. ID, name, type and z unit come from the
            // value and repeat on every section row, as do the plateau, window and flatness
            // counts. X unit, Y unit, the coordinates, the value count and the start and end
            // values come from the section itself.
            row = new Row();
            rowList.add(row);
            expectedRows++;

            // Incremented before it is written, so section numbers start at 1: a value with three
            // sections gets rows numbered 1, 2 and 3, and expectedRows ends at 3.
            sectionIndex++;

            // ID
            row.getCells().add(FileWriterUtil.createCell(labelValueAnalysisVO.getValueID()));

            // Name
            row.getCells().add(FileWriterUtil.createCell(labelValueAnalysisVO.getCalDataPhyName()));

            // Type
            row.getCells().add(FileWriterUtil.createCell(labelValueAnalysisVO.getCalDataPhy().getType()));

            // X unit
            row.getCells().add(FileWriterUtil.createCell(section.getxUnit()));

            // Y unit
            row.getCells().add(FileWriterUtil.createCell(section.getyUnit()));

            // z unit
            row.getCells().add(FileWriterUtil.createCell(labelValueAnalysisVO.getCalDataPhy().getUnit()));

            // section number --> sectionIndex
            row.getCells().add(FileWriterUtil.createCell(Integer.valueOf(sectionIndex)));

            // section type --> sectionType
            row.getCells().add(FileWriterUtil.createCell(section.getSectionType().toString()));

            // x1 x position --> x1
            row.getCells().add(FileWriterUtil.createCell(section.getX1()));

            // y1 --> y1
            row.getCells().add(FileWriterUtil.createCell(section.getY1()));

            // x2 --> x2
            row.getCells().add(FileWriterUtil.createCell(section.getX2()));

            // y2 --> y2
            row.getCells().add(FileWriterUtil.createCell(section.getY2()));

            // Num values --> size of section
            row.getCells().add(FileWriterUtil.createCell(Integer.valueOf(section.getNumValues())));

            // z1 - zstart --> z1
            row.getCells().add(FileWriterUtil.createCell(section.getValueStart()));

            // z2 - zend --> z2
            row.getCells().add(FileWriterUtil.createCell(section.getValueEnd()));

            // NUMBER OF PLATEAUS
            row.getCells().add(FileWriterUtil.createCell(Integer.valueOf(labelValueAnalysisVO.numPlateaus())));

            // NUMBER OF PLATEAU VALUES
            row.getCells().add(FileWriterUtil.createCell(Integer.valueOf(labelValueAnalysisVO.numPlateauValues())));

            // NUMBER OF WINDOWS
            row.getCells().add(FileWriterUtil.createCell(Integer.valueOf(labelValueAnalysisVO.numWindows())));

            // FLATNESS --> isFlat
            row.getCells().add(FileWriterUtil.createCell(String.valueOf(labelValueAnalysisVO.isFlat())));
        }

        // Runs before these rows reach any sheet, with the row count of this value, so the check
        // sees the sheet as it was before this value's rows.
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

        // Holds the list of labelValues to process
        List<LabelValueAnalysisVO> labelValueAnalysisList = new Vector<>();

        // Compared with equals, so a null reportType throws NullPointerException here; an
        // unmatched type leaves the list empty, giving a header-only sheet plus the details sheet.
        if (reportType.equals("VALUE_SECTION_REPORT_FILE")) {

            @SuppressWarnings("unchecked")
            // Get the labelAnalysis
            Map<String, LabelAnalysisVO> labelAnalysisMap = (Map<String, LabelAnalysisVO>) dataHolder
                    .getAttribute(DataHolder.getLabel_Analysis_Map());
            // The unchecked cast assumes LabelAnalysisVO values; a missing attribute leaves the
            // map null and values() throws NullPointerException.
            Iterator<LabelAnalysisVO> iLabelAnalysisVOs = labelAnalysisMap.values().iterator();

            // Get all label values
            while (iLabelAnalysisVOs.hasNext()) {
                LabelAnalysisVO labelAnalysisVO = iLabelAnalysisVOs.next();
                // Takes every value of the label's value map, so each value later turns into one
                // row per section.
                labelValueAnalysisList.addAll(labelAnalysisVO.getValues().values());
            }
        } else if (reportType.equals("USED_VALUE_SECTION_REPORT_FILE")) {

            @SuppressWarnings("unchecked")
            // Get the labelAnalysis
            Map<String, LabelAnalysisVO> labelAnalysisMap = (Map<String, LabelAnalysisVO>) dataHolder
                    .getAttribute(DataHolder.getUsedLabel_Analysis_Map());
            // Same collection as above, but from the used-label analysis map.
            Iterator<LabelAnalysisVO> iLabelAnalysisVOs = labelAnalysisMap.values().iterator();

            // Get all label values
            while (iLabelAnalysisVOs.hasNext()) {
                LabelAnalysisVO labelAnalysisVO = iLabelAnalysisVOs.next();
                labelValueAnalysisList.addAll(labelAnalysisVO.getValues().values());
            }
        }

        // Process the labels for section creation
        return processValueAnalysisInformation(labelValueAnalysisList);

    }
}
