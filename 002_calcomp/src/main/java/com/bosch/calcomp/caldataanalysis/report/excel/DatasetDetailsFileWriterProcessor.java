/*
 * Builds the worksheets of a dataset-details spreadsheet report from records and label analyses
 * held in a shared DataHolder. processExcel gathers five record lists from the holder.
 * processDatasetsFile then writes a header row, one 27-cell row per dataset record with one row
 * under it for each of its gradient and window markers, and finally an analysis sheet that marks
 * label values as fail or pass and gives their axis ranges. Marker rows store each marked label
 * and value id in labelWithMarker, and the summary reads that map, so dataset rows must be written
 * before the summary. Row counting and the row-limit check are handed to a ProcessorUtil built
 * from the same holder.
 */
package com.bosch.calcomp.caldataanalysis.report.excel;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.util.FileWriterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.FileDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.migration.serializer.excel.model.Cell;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerEntryVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelValueAnalysisVO;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Turns the holder's dataset records into worksheets; the result is produced by processExcel and
 * can be read again through getWorkSheetList.
 */
public class DatasetDetailsFileWriterProcessor extends ExcelWriterProcessor {

    /**
     * Stays null until processDatasetsFile runs, and addRowsToDatasetWorkSheet returns without
     * writing while it is null or empty. The last entry is always the sheet that receives new
     * rows.
     */
    private List<WorkSheet> workSheetList = null;
    /**
     * Maps a label name to the distinct value ids that had markers, in the order they were first
     * seen. createMarkerRow fills it and the summary reads it. It is never cleared, so a second
     * processExcel call on the same instance keeps the markers from the first call.
     */
    private final Map<String, List<Long>> labelWithMarker;
    private final DataHolder dataHolder;
    private final ProcessorUtil processorUtil;
    private final CalDataAnalyzerUtil calDataAnalyzerUtil;
    /**
     * Maps a label name to a number format string; it is read once from CalDataAnalyzerUtil in the
     * constructor and used to format single numeric values.
     */
    Map<String, String> mapForLabelAndFormat;
    /**
     * Scratch value holding the format for the value currently being written; it is reset to null
     * before each value so that one label's format never carries over to the next.
     */
    String format;

    /**
     * The ProcessorUtil gets the same holder and utility as this processor, so both read the same
     * attributes. The label format map is fetched here once and never refreshed.
     */
    public DatasetDetailsFileWriterProcessor(DataHolder dataHolder, CalDataAnalyzerUtil calDataAnalyzerUtil) {
        this.dataHolder = dataHolder;
        this.processorUtil = new ProcessorUtil(this.dataHolder, calDataAnalyzerUtil);
        this.calDataAnalyzerUtil = calDataAnalyzerUtil;
        this.mapForLabelAndFormat = this.calDataAnalyzerUtil.getLabelAndFormat();
        this.labelWithMarker = new HashMap<String, List<Long>>();

    }

    /**
     * Method to process all the input received from all DataSetRecords.
     * 
     * @param allDatasetsList
     * @return workSheetList
     */
    private List<WorkSheet> processDatasetsFile(List<List<IDatasetRecord>> allDatasetsList) {

        // Maps a label name to its analysis and supplies the value ids, the physical data and the
        // axis ranges for the summary. The loop over its entries further down needs it to be
        // non-null.
        Map<String, LabelAnalysisVO> labelAnalysisMap = (Map<String, LabelAnalysisVO>) this.dataHolder
                .getAttribute(DataHolder.getUsedLabel_Analysis_Map());

        // A fresh list is made on each run, so sheets from an earlier run are dropped. It must
        // exist before addRowsToDatasetWorkSheet is called, because that method returns early
        // while the list is null or empty.
        this.workSheetList = new ArrayList<WorkSheet>();

        // initialize the current row pointer
        this.processorUtil.initializeCurrentRow();

        // Creating WorkSheet
        WorkSheet excelWriterWorkSheet = new WorkSheet();
        // The header sheet goes into the list first, so it is the last sheet when the first record
        // rows are added.
        this.workSheetList.add(excelWriterWorkSheet);
        // Adding header to Excel file.
        addHeaderToDatasetWorkSheet(excelWriterWorkSheet);

        // add all datasets
        for (List<IDatasetRecord> dsl : allDatasetsList) {

            // Populate rows for dataset List
            addRowsToDatasetWorkSheet(dsl, labelAnalysisMap);
        }

        // The analysis sheet is built and appended only while fewer than 16384 sheets are in the
        // list. Otherwise the list is returned with the dataset sheets only.
        if (this.workSheetList.size() < 16384) {

            // Reassigns the local variable to the sheet ProcessorUtil returns for the analysis
            // details. The dataset sheets stay in the list unchanged.
            excelWriterWorkSheet = this.processorUtil.addAnalysisDetails();

            // An empty row separates the analysis details from the marker list that follows.
            Row row = new Row();
            excelWriterWorkSheet.getRows().add(row);

            row = new Row();
            row.getCells().add(FileWriterUtil.createCell("Label with Markers:"));
            excelWriterWorkSheet.getRows().add(row);

            // One row per marked label: an empty cell, the label, then each of its marked value
            // ids in a cell of its own. The order follows HashMap iteration and is not sorted.
            for (String str : this.labelWithMarker.keySet()) {
                row = new Row();
                row.getCells().add(FileWriterUtil.createCell(""));
                row.getCells().add(FileWriterUtil.createCell(str));
                for (Long lv : this.labelWithMarker.get(str)) {
                    row.getCells().add(FileWriterUtil.createCell(lv));
                }
                excelWriterWorkSheet.getRows().add(row);
            }

            row = new Row();
            excelWriterWorkSheet.getRows().add(row);

            // The four leading header cells match the four leading cells of each result row
            // (empty, value id, label, fail or pass), so Unit_X lines up with the first cell
            // getLabelDetails writes.
            row = new Row();
            row.getCells().add(FileWriterUtil.createCell("all Label values with result:"));
            row.getCells().add(FileWriterUtil.createCell(""));
            row.getCells().add(FileWriterUtil.createCell(""));
            row.getCells().add(FileWriterUtil.createCell(""));
            row.getCells().add(FileWriterUtil.createCell("Unit_X"));
            row.getCells().add(FileWriterUtil.createCell("Min_X"));
            row.getCells().add(FileWriterUtil.createCell("Max_X"));
            row.getCells().add(FileWriterUtil.createCell("Unit_Y"));
            row.getCells().add(FileWriterUtil.createCell("Min_Y"));
            row.getCells().add(FileWriterUtil.createCell("Max_Y"));
            row.getCells().add(FileWriterUtil.createCell("Unit_W"));
            row.getCells().add(FileWriterUtil.createCell("Min_W"));
            row.getCells().add(FileWriterUtil.createCell("Max_W"));
            excelWriterWorkSheet.getRows().add(row);

            // print marker label, values, pass/fail, min,max x,y,w
            for (String str : this.labelWithMarker.keySet()) {
                // For example, if labelWithMarker holds A with ids 5 and 9, and the analysis of A
                // has ids 5, 7 and 9 while B has id 1, this loop writes fail rows for A/5 and A/9.
                // The loop below then writes pass rows for A/7 and B/1.
                for (Long lv : this.labelWithMarker.get(str)) {
                    row = new Row();
                    row.getCells().add(FileWriterUtil.createCell(""));
                    row.getCells().add(FileWriterUtil.createCell(lv));
                    row.getCells().add(FileWriterUtil.createCell(str));
                    // Any value id that had a marker is reported as fail; the fail or pass result
                    // comes from the markers alone.
                    row.getCells().add(FileWriterUtil.createCell("fail"));

                    // A marked label must be present in labelAnalysisMap, because getLabelDetails
                    // looks it up without a null check.
                    this.getLabelDetails(labelAnalysisMap, row, str, lv);
                    excelWriterWorkSheet.getRows().add(row);
                }
            }

            // print unmarked label values, pass/fail, min,max x,y,w
            for (Map.Entry<String, LabelAnalysisVO> ei : labelAnalysisMap.entrySet()) {
                // A null result means the label had no markers, so all of its value ids are
                // written as pass. Otherwise only the ids missing from the marked list are
                // written, so no value id appears as both pass and fail.
                List<Long> marked = this.labelWithMarker.get(ei.getKey());
                if (marked == null) {
                    for (Long lv : ei.getValue().getValues().keySet()) {
                        row = new Row();
                        row.getCells().add(FileWriterUtil.createCell(""));
                        row.getCells().add(FileWriterUtil.createCell(lv));
                        row.getCells().add(FileWriterUtil.createCell(ei.getKey()));
                        row.getCells().add(FileWriterUtil.createCell("pass"));
                        this.getLabelDetails(labelAnalysisMap, row, ei.getKey(), lv);
                        excelWriterWorkSheet.getRows().add(row);
                    }
                } else {

                    for (Long lv : ei.getValue().getValues().keySet()) {
                        if (!marked.contains(lv)) {
                            row = new Row();
                            row.getCells().add(FileWriterUtil.createCell(""));
                            row.getCells().add(FileWriterUtil.createCell(lv));
                            row.getCells().add(FileWriterUtil.createCell(ei.getKey()));
                            row.getCells().add(FileWriterUtil.createCell("pass"));
                            this.getLabelDetails(labelAnalysisMap, row, ei.getKey(), lv);
                            excelWriterWorkSheet.getRows().add(row);
                        }
                    }
                }
            }
            // The analysis sheet goes after the dataset sheets, so it is the last sheet in the
            // returned list.
            this.workSheetList.add(excelWriterWorkSheet);
        }
        return this.workSheetList;
    }

    /**
     * Appends the axis and unit columns for a curve (type 2) or a map (type 3) value, looked up by
     * label and value id. For a curve, the three Y columns are written as empty strings so that
     * the W unit still falls under Unit_W. The W minimum and maximum columns are written as the
     * literal texts Min_W and Max_W.
     */
    private void getLabelDetails(Map<String, LabelAnalysisVO> labelAnalysisMap, Row row, String str, Long lv) {
        CalDataPhy labelCalDataPhy = labelAnalysisMap.get(str).getValue(lv).getCalDataPhy();
        // The characteristic type comes from A2LUtil; the casts below depend on type 2 being a
        // CalDataPhyCurve and type 3 a CalDataPhyMap.
        switch (A2LUtil.getCharacteristicType(labelCalDataPhy.getType())) {
            // curve
            case 2:

                CalDataPhyCurve curve = (CalDataPhyCurve) labelCalDataPhy;
                row.getCells().add(FileWriterUtil.createCell(curve.getXAxisUnit()));
                row.getCells().add(FileWriterUtil.createCell(curve.getCalDataAxisX().getMinAxisValue().getDValue()));
                row.getCells().add(FileWriterUtil.createCell(curve.getCalDataAxisX().getMaxAxisValue().getDValue()));
                row.getCells().add(FileWriterUtil.createCell(""));
                row.getCells().add(FileWriterUtil.createCell(""));
                row.getCells().add(FileWriterUtil.createCell(""));
                row.getCells().add(FileWriterUtil.createCell(curve.getUnit()));
                row.getCells().add(FileWriterUtil.createCell("Min_W"));
                row.getCells().add(FileWriterUtil.createCell("Max_W"));

                break;
            // map
            case 3:

                CalDataPhyMap map = (CalDataPhyMap) labelCalDataPhy;
                row.getCells().add(FileWriterUtil.createCell(map.getXAxisUnit()));
                row.getCells().add(FileWriterUtil.createCell(map.getCalDataAxisX().getMinAxisValue().getDValue()));
                row.getCells().add(FileWriterUtil.createCell(map.getCalDataAxisX().getMaxAxisValue().getDValue()));
                row.getCells().add(FileWriterUtil.createCell(map.getYAxisUnit()));
                row.getCells().add(FileWriterUtil.createCell(map.getCalDataAxisY().getMinAxisValue().getDValue()));
                row.getCells().add(FileWriterUtil.createCell(map.getCalDataAxisY().getMaxAxisValue().getDValue()));
                row.getCells().add(FileWriterUtil.createCell(map.getUnit()));
                row.getCells().add(FileWriterUtil.createCell("Min_W"));
                row.getCells().add(FileWriterUtil.createCell("Max_W"));
                // No case matches any other type, so no cells are added and the row ends after its
                // four leading cells.
                break;
        }
    }

    /**
     * Methode to add rows to dataset workseet, for a particular datasets file.
     * 
     * @param revisionList
     * @param labelAnalysisVOMap
     */
    public void addRowsToDatasetWorkSheet(List<IDatasetRecord> revisionList,
            Map<String, LabelAnalysisVO> labelAnalysisVOMap) {

        try {
            // A null record list is skipped, so a record list the holder does not have just adds
            // no rows. A null or empty sheet list means processDatasetsFile has not run, and the
            // method then writes nothing.
            if ((revisionList == null) || (this.workSheetList == null)) {
                return;
            }

            if (this.workSheetList.size() <= 0) {
                return;
            }

            WorkSheet excelWriterWorkSheet;
            // The rows are written to whichever sheet is currently last, which after
            // processDatasetsFile starts is the sheet holding the header.
            excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);
            Row row = null;
            int expectedRow = 0;

            for (IDatasetRecord datasetRecord : revisionList) {
                if (datasetRecord instanceof VillaRevisionRecord) {

                    VillaRevisionRecord villaRevisionRecord = (VillaRevisionRecord) datasetRecord;
                    row = createDatasetRow(villaRevisionRecord);

                } else if (datasetRecord instanceof EaseeDstRecord) {

                    EaseeDstRecord easeeDstRecord = (EaseeDstRecord) datasetRecord;
                    row = createDatasetRow(easeeDstRecord);

                } else if (datasetRecord instanceof Flow5DatasetRecord) {

                    Flow5DatasetRecord flow5DatasetRecord = (Flow5DatasetRecord) datasetRecord;
                    row = createDatasetRow(flow5DatasetRecord);
                } else if (datasetRecord instanceof WebFlowDatasetRecord) {

                    WebFlowDatasetRecord webFlowDatasetRecord = (WebFlowDatasetRecord) datasetRecord;
                    row = createDatasetRow(webFlowDatasetRecord);

                } else if (datasetRecord instanceof FileDatasetRecord) {
                    FileDatasetRecord fileDatasetRecord = (FileDatasetRecord) datasetRecord;
                    row = createDatasetRow(fileDatasetRecord);
                }

                // The count passed to the check is one, for the single dataset row written for
                // each record.
                expectedRow = 1;
                // This check receives the processor itself, so it can work on the sheet list
                // before the row is added.
                this.processorUtil.checkExcelMaximumRowSizeExceeded(this, expectedRow, "DATASET_DETAILS_FILE");

                // The last sheet is fetched again after the check, so the dataset row and its
                // marker rows go to whatever sheet is last at this point.
                excelWriterWorkSheet = this.workSheetList.get(this.workSheetList.size() - 1);
                excelWriterWorkSheet.getRows().add(row);

                // Gradient marker rows come first, then window marker rows, all directly below
                // their dataset row. Each row looks up the label's analysis and the record's value
                // id for that label.
                for (DatasetMarkerEntryVO dme : datasetRecord.getDatasetMarkers().getGradientMarkers()) {
                    row = createMarkerRow(dme, labelAnalysisVOMap.get(dme.getLabel()),
                            datasetRecord.getLabelValueIdMap().get(dme.getLabel()));
                    excelWriterWorkSheet.getRows().add(row);
                }
                for (DatasetMarkerEntryVO dme : datasetRecord.getDatasetMarkers().getWindowsMarkers()) {
                    row = createMarkerRow(dme, labelAnalysisVOMap.get(dme.getLabel()),
                            datasetRecord.getLabelValueIdMap().get(dme.getLabel()));
                    excelWriterWorkSheet.getRows().add(row);
                }
            }
        } catch (Exception e) {
            LoggerUtil
                    .getLogger()
                    .fatal("addRowsToDatasetWorkSheet: Unexpected exception in excel writer processor -  "
                            + e.getLocalizedMessage());
            // Any failure while building rows, including one thrown by the row-limit check, is
            // logged as fatal and rethrown wrapped with code -6999. The rows already added stay in
            // the sheet.
            throw new CalDataAnalyzerException(
                    "addRowsToDatasetWorkSheet: Unexpected exception in excel writer processor -  ",
                    -6999, e);
        }
    }

    /**
     * To Create row for EaseeDstRecords
     * 
     * @param easeeDstRecord
     * @return row
     */
    private Row createDatasetRow(EaseeDstRecord easeeDstRecord) {

        // Writes 27 cells, the same count as every other createDatasetRow overload, so all sheets
        // share one column layout. Null entries hold the place of columns this record type does
        // not have.
        Row row = new Row();
        row.getCells().add(FileWriterUtil.createCell("vCDM"));
        // These two nulls take the second and third columns, which the other record types fill
        // with ECU platform and type.
        row.getCells().add(null);
        row.getCells().add(null);
        row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getCustomerName()));
        row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getVersionName()));

        addEmptyCells(3, row);

        row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getSwVersionNumber()));
        row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getDepartmentName()));
        row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getProdKey()));

        row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getRevision()));

        // Builds a display name from version, variant and revision; for example, version V1,
        // variant VarA and revision 3 give "V1 / VarA ; 3".
        String dstName = easeeDstRecord.getVersionName() + " / " + easeeDstRecord.getVariant() + " ; "
                + easeeDstRecord.getRevision();
        row.getCells().add(FileWriterUtil.createCell(dstName));

        row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getEaseeDstCreDate()));
        row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getState()));
        row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getEaseeDstID()));

        // Nine null cells fill columns 17 to 25, so the file id and A2L info id end up in the last
        // two columns, as for the other record types.
        addEmptyCells(9, row);

        row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getFileId()));
        row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getA2lInfoID()));

        return row;
    }

    /**
     * Creates dataset marked label row in excel for each markers.
     * 
     * @param dme
     *            Marker value
     * @param lavo
     *            Analysis of the marked label
     * @param id
     *            Value id of the marked label
     * @return row
     */

    private Row createMarkerRow(DatasetMarkerEntryVO dme, LabelAnalysisVO lavo, Long id) {

        // The first cell is empty, then the value id and label, the XYZ units of that value from
        // the analysis, and the marker's short and long comments. lavo must be the analysis for
        // the marker's label and must hold a value for id.
        Row row = new Row();

        row.getCells().add(FileWriterUtil.createCell(""));
        row.getCells().add(FileWriterUtil.createCell(id));
        row.getCells().add(FileWriterUtil.createCell(dme.getLabel()));
        row.getCells().add(FileWriterUtil.createCell(lavo.getValue(id).getXYZUnits()));

        row.getCells().add(FileWriterUtil.createCell(dme.getComment()));
        row.getCells().add(FileWriterUtil.createCell(dme.getLongComment()));

        // Stores each id only once per label. For example, three markers on label L with ids 4, 4
        // and 6 leave the list as [4, 6]. The summary relies on this list to choose between fail
        // and pass.
        if (!this.labelWithMarker.containsKey(dme.getLabel())) {
            List<Long> li = new Vector<Long>();
            li.add(id);
            this.labelWithMarker.put(dme.getLabel(), li);
        } else {
            List<Long> li = this.labelWithMarker.get(dme.getLabel());
            if (!li.contains(id)) {
                li.add(id);
            }
        }
        return row;
    }

    /**
     * Creates excel rows from Flow5 Dataset Records
     * 
     * @param fd5
     * @return
     */
    private Row createDatasetRow(Flow5DatasetRecord fd5) {

        // Writes 27 cells with the same layout as the other record types. Nulls keep the place of
        // the columns this record type has no value for.
        Row row = new Row();
        row.getCells().add(FileWriterUtil.createCell("Flow5"));
        row.getCells().add(FileWriterUtil.createCell(fd5.getEcuPlatform()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getEcuType()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getCustomerName()));

        row.getCells().add(FileWriterUtil.createCell(fd5.getEngine()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getEmissionNorm()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getGearboxType()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getProjectCodeNumber()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getProgramVersion()));

        row.getCells().add(FileWriterUtil.createCell(fd5.getDepartmentName()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getPverVariant()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getPverRevision()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getSoftwareVersion()));

        row.getCells().add(FileWriterUtil.createCell(fd5.getFinishDate()));
        // Nulls at columns 15, 17, 23 and 25 keep the Flow5 id, the variant group version and the
        // container state in the same columns as for the other record types.
        row.getCells().add(null);

        row.getCells().add(FileWriterUtil.createCell(fd5.getFlow5Id()));
        row.getCells().add(null);
        row.getCells().add(FileWriterUtil.createCell(fd5.getVariantGroupVersionNumber()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getSoftwarePartNumber()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getEcuPartNumber()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getCustomerOrderNumber()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getEngineeringChangeRequest()));
        row.getCells().add(null);

        row.getCells().add(FileWriterUtil.createCell(fd5.getContainerState()));
        row.getCells().add(null);

        row.getCells().add(FileWriterUtil.createCell(fd5.getFileId()));
        row.getCells().add(FileWriterUtil.createCell(fd5.getA2lInfoID()));

        return row;
    }

    /**
     * Writes 27 cells, like the Flow5 layout, but uses the CM variant and revisions in columns 11
     * to 13. Column 23 holds the job status and column 25 repeats the CM revision.
     */
    private Row createDatasetRow(WebFlowDatasetRecord webFlowRec) {

        Row row = new Row();
        row.getCells().add(FileWriterUtil.createCell("WebFlow"));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getEcuPlatform()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getEcuType()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getCustomerName()));

        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getEngine()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getEmissionNorm()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getGearboxType()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getProjectCodeNumber()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getProgramVersion()));

        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getDepartmentName()));

        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getCmVariant()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getCmRevision()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getRevision()));

        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getFinishDate()));
        row.getCells().add(null);

        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getFlow5Id()));
        row.getCells().add(null);
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getVariantGroupVersionNumber()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getSoftwarePartNumber()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getEcuPartNumber()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getCustomerOrderNumber()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getEngineeringChangeRequest()));

        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getJobstatus()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getContainerState()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getCmRevision()));

        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getFileId()));
        row.getCells().add(FileWriterUtil.createCell(webFlowRec.getA2lInfoID()));

        return row;
    }

    /**
     * Same 27-cell layout as the WebFlow row, except that column 23 is left null because this
     * record type writes no job status.
     */
    private Row createDatasetRow(FileDatasetRecord fileRec) {

        Row row = new Row();
        row.getCells().add(FileWriterUtil.createCell("File"));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getEcuPlatform()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getEcuType()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getCustomerName()));

        row.getCells().add(FileWriterUtil.createCell(fileRec.getEngine()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getEmissionNorm()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getGearboxType()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getProjectCodeNumber()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getProgramVersion()));

        row.getCells().add(FileWriterUtil.createCell(fileRec.getDepartmentName()));

        row.getCells().add(FileWriterUtil.createCell(fileRec.getCmVariant()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getCmRevision()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getRevision()));

        row.getCells().add(FileWriterUtil.createCell(fileRec.getFinishDate()));
        row.getCells().add(null);

        row.getCells().add(FileWriterUtil.createCell(fileRec.getFlow5Id()));
        row.getCells().add(null);
        row.getCells().add(FileWriterUtil.createCell(fileRec.getVariantGroupVersionNumber()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getSoftwarePartNumber()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getEcuPartNumber()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getCustomerOrderNumber()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getEngineeringChangeRequest()));

        row.getCells().add(null);
        row.getCells().add(FileWriterUtil.createCell(fileRec.getContainerState()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getCmRevision()));

        row.getCells().add(FileWriterUtil.createCell(fileRec.getFileId()));
        row.getCells().add(FileWriterUtil.createCell(fileRec.getA2lInfoID()));

        return row;
    }

    /**
     * Appends num null cells, each holding one column position; a num of zero or less adds
     * nothing.
     */
    private void addEmptyCells(int num, Row row) {

        for (int i = 0; i < num; ++i) {
            row.getCells().add(null);
        }
    }

    /**
     * Populate rows with label specific data.
     * 
     * @param datasetRecord
     * @param row
     */
    private void populateLabelDetails(IDatasetRecord datasetRecord, Row row) {

        // Writes exactly two cells for each label that is both in the analysis list and in the
        // label info map. This matches the two columns per label counted in
        // addHeaderToDatasetWorkSheet.
        long valueID = 0;
        long[] valueIDs = null;
        CalDataPhy[] values = null;
        AtomicValuePhy valuePhy = null;
        CalDataPhy calDataPhy = null;
        LabelInfoVO lblInfo = null;
        LabelValueInfoVO lblValueInfo = null;
        String label = null;

        // values and valueIDs are indexed in parallel with the analysis label list. Entry i of
        // each belongs to label i of the list.
        values = datasetRecord.getValues();
        valueIDs = datasetRecord.getValueIDs();

        Map<String, LabelInfoVO> lblInfoMap = (Map<String, LabelInfoVO>) this.dataHolder
                .getAttribute(DataHolder.getLabel_Info_Map());

        List<String> lblList = (List<String>) this.dataHolder
                .getAttribute(DataHolder.getLabel_List_For_Analysis());
        Map<String, LabelAnalysisVO> lblAnalysisMap = (HashMap<String, LabelAnalysisVO>) this.dataHolder
                .getAttribute(DataHolder.getUsedLabel_Analysis_Map());

        // If either array is missing, the label list is missing, or the two arrays differ in
        // length, no label cells are written.
        if ((lblList == null) || (values == null) || (valueIDs == null)
                || (values.length != valueIDs.length)) {
            return;
        }

        for (int i = 0; i < lblList.toArray().length; i++) {

            label = lblList.get(i);
            if (lblInfoMap.containsKey(label)) {

                lblInfo = lblInfoMap.get(label);
                // This reads values[i] for every index of the label list, so each array is assumed
                // to be at least as long as the list.
                calDataPhy = values[i];
                valueID = valueIDs[i];
                lblValueInfo = lblInfo.getValuesMap().get(valueID);

                if (calDataPhy != null) {

                    // Cleared here so that the format lookup below only uses a format set for this
                    // value's own name.
                    this.format = null;
                    switch (A2LUtil.getCharacteristicType(calDataPhy.getType())) {

                        // single value
                        case 1:
                            // A single value is written as text when it is text. Otherwise it uses
                            // the label's own format, or the default comma-decimal form from
                            // formatDValue. The unit always follows as the second cell.
                            valuePhy = ((CalDataPhyValue) calDataPhy).getAtomicValuePhy();
                            if (calDataPhy.isText()) {
                                row.getCells().add(FileWriterUtil.createCell(valuePhy.getSValue()));
                            } else {
                                // The format map is keyed by the value's own name, not by the
                                // label list entry.
                                if (this.mapForLabelAndFormat.containsKey(calDataPhy.getName())) {
                                    this.format = this.mapForLabelAndFormat.get(calDataPhy.getName());
                                }
                                if (this.format != null) {
                                    double dValue = valuePhy.getDValue();
                                    String newDValue = this.calDataAnalyzerUtil.formatValue(dValue,
                                            this.format);
                                    row.getCells().add(FileWriterUtil.createCell(newDValue));
                                } else {
                                    row.getCells().add(FileWriterUtil.createCell(
                                            formatDValue(valuePhy.getDValue())));
                                }
                            }
                            row.getCells().add(FileWriterUtil.createCell(calDataPhy.getUnit()));

                            break;
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                            row.getCells().add(FileWriterUtil.createCell(valueIDs[i]));

                            // For the other listed types, the first cell is the value id and the
                            // second a short summary. The summary is the unit when the analysis
                            // has no value sections; otherwise it gives the plateau and window
                            // counts.
                            StringBuffer statistics = new StringBuffer();

                            LabelValueAnalysisVO lblValueAnalysis = lblAnalysisMap.get(label).getValue(
                                    valueID);

                            if ((lblValueAnalysis.getValueSections() == null)
                                    || (lblValueAnalysis.getValueSections().size() == 0)) {
                                statistics.append(calDataPhy.getUnit());

                            } else {

                                // The two counts are joined without a separator. For example, 2
                                // plateaus and 1 window give "P: 2W: 1". With sections present but
                                // both counts at zero, the cell is an empty string.
                                if (lblValueAnalysis.numPlateaus() > 0) {
                                    statistics.append("P: " + lblValueAnalysis.numPlateaus());
                                }
                                if (lblValueAnalysis.numWindows() > 0) {
                                    statistics.append("W: " + lblValueAnalysis.numWindows());
                                }
                            }
                            row.getCells().add(FileWriterUtil.createCell(statistics.toString()));

                            break;
                        default:
                            row.getCells().add(FileWriterUtil.createCell(""));
                            row.getCells().add(FileWriterUtil.createCell(""));
                            break;
                    }
                } else {
                    // A missing value still writes two empty cells, so the cells of the following
                    // labels keep their places.
                    row.getCells().add(FileWriterUtil.createCell(""));
                    row.getCells().add(FileWriterUtil.createCell(""));
                }
            }
        }

    }

    /**
     * Utility function to convert a double value in string with comma.
     * 
     * @param value
     * @return
     */
    private String formatDValue(double value) {

        // Turns the default decimal text into a comma-decimal one, for example 3.5 becomes "3,5"
        // and 1.0E-5 becomes "1,0E-5".
        String result = String.valueOf(value);
        result = result.replace('.', ',');

        return result;
    }

    /**
     * Method to add header to Dataset excel work sheet.
     * 
     * @param excelWriterWorkSheet
     * @return false if the label details exceed the excel column limit
     */
    public boolean addHeaderToDatasetWorkSheet(WorkSheet excelWriterWorkSheet) {

        try {

            // Counts the needed columns, writes the header as one row at the top of the given
            // sheet, and returns whether the label detail columns fit within the limit of 16384.
            int total = 0;
            Map<String, LabelInfoVO> lblInfoMap = (Map<String, LabelInfoVO>) this.dataHolder
                    .getAttribute(DataHolder.getLabel_Info_Map());
            List<String> labelNames = (List<String>) this.dataHolder
                    .getAttribute(DataHolder.getLabel_List_For_Analysis());
            boolean isLabelDetailsPresent = true;

            // 27 is the number of cells every createDatasetRow overload writes, and each label
            // adds the two cells that populateLabelDetails writes. When the label list is null,
            // only the 27 base columns are counted.
            total = 27 + (2 * (labelNames == null ? 0 : lblInfoMap.size()));

            // For example, 8179 labels need 27 + 16358 = 16385 columns, so the method returns
            // false. With 8178 labels (16383 columns), it returns true. The header row is written
            // in both cases.
            if (total > 16384) {
                LoggerUtil
                        .getLogger()
                        .warn("addHeaderToDatasetWorkSheet: Columns exceeding the excel limitation. Hence label details in dataset excel file will not be available.");
                isLabelDetailsPresent = false;
            }

            StringBuilder result = new StringBuilder();
            result.append(FileWriterUtil.getExcelDatasetDetailsFileHeading());

            if (excelWriterWorkSheet != null) {

                // The heading text is split at commas, giving one STRING cell per heading.
                // StringTokenizer returns no empty tokens, so two commas in a row give no empty
                // cell.
                StringTokenizer tokenizer = new StringTokenizer(result.toString(), ",");
                Row row = new Row();

                while (tokenizer.hasMoreTokens()) {
                    Cell cell = new Cell();
                    cell.setValue(tokenizer.nextToken());
                    cell.setType("STRING");
                    row.getCells().add(cell);
                }
                // Inserted at index 0 so the header stays the first row even if the sheet already
                // has rows.
                excelWriterWorkSheet.getRows().add(0, row);
            }
            return isLabelDetailsPresent;
        } catch (Exception e) {
            LoggerUtil
                    .getLogger()
                    .fatal("addHeaderToDatasetWorkSheet: Unexpected exception in excel writer processor -  "
                            + e.getLocalizedMessage());
            throw new CalDataAnalyzerException(
                    "addHeaderToDatasetWorkSheet: Unexpected exception in excel writer processor -  ",
                    -6999, e);
        }
    }

    /**
     * Writes 27 cells, all filled from the revision record, in the same column order the other
     * record types use.
     */
    private Row createDatasetRow(VillaRevisionRecord villaRevRec) {

        Row row = new Row();
        row.getCells().add(FileWriterUtil.createCell("Villa"));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getEcuPlatform()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getEcuType()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getCustomerName()));

        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getEngineTypeName()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getEmissionNorm()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getGearboxType()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getSwpCode()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getSwVersionNumber()));

        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getDepartmentName()));

        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantCode()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getRevisionNumber()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getRevisionName()));

        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getRevisionDate()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getDatasetState()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getRevisionID()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantGroupName()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantGroupVersionNumber()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getSwTTNR()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getBoschEcuTTNR()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getCustEcuTTNR()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getEcrNumber()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantGroupStateID()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantGroupState()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantGroupPos()));

        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getFileId()));
        row.getCells().add(FileWriterUtil.createCell(villaRevRec.getA2lInfoID()));

        return row;
    }

    /**
     * Joins all markers into one text of label, comment and " : " per marker, for example "A c1 :
     * B c2 : " for two markers. An empty list gives an empty string.
     */
    private String getMarkers(List<DatasetMarkerEntryVO> markers) {

        StringBuffer markerBuffer = new StringBuffer();

        for (DatasetMarkerEntryVO dme : markers) {
            markerBuffer.append(dme.getLabel() + " " + dme.getComment() + " : ");
        }
        return markerBuffer.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#processExcel()
     */
    @Override
    public List<WorkSheet> processExcel() {

        // The five lists are added in a fixed order (Villa, Flow5, WebFlow, Easee, File), so their
        // dataset rows appear grouped in that order. A list the holder does not have is added as
        // null and then skipped when rows are written.
        List<List<IDatasetRecord>> allDatasetsList = new Vector<List<IDatasetRecord>>();

        allDatasetsList.add((List<IDatasetRecord>) this.dataHolder
                .getAttribute(DataHolder.getVilla_Dataset_Record_List()));
        allDatasetsList.add((List<IDatasetRecord>) this.dataHolder
                .getAttribute(DataHolder.getFlow5_Dataset_Record_List()));
        allDatasetsList.add((List<IDatasetRecord>) this.dataHolder
                .getAttribute(DataHolder.getWebFlow_Dataset_Record_List()));
        allDatasetsList.add((List<IDatasetRecord>) this.dataHolder
                .getAttribute(DataHolder.getEasee_Dataset_Record_List()));
        allDatasetsList.add((List<IDatasetRecord>) this.dataHolder
                .getAttribute(DataHolder.getFile_Dataset_Record_List()));

        return processDatasetsFile(allDatasetsList);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#getWorkSheetList()
     */
    @Override
    public List<WorkSheet> getWorkSheetList() {
        // Returns the list from the most recent processExcel call, or null if it has never run.
        return this.workSheetList;
    }

}
