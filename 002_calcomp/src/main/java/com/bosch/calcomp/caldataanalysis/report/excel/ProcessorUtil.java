/*
 * Turns label analysis results into Excel worksheet content: a details sheet describing the run,
 * data rows for each value of a calibration label, and single cells for scalar values. Inputs come
 * from the shared DataHolder (filters, analysed label list, label analysis map, usage map) and
 * from CalDataAnalyzerUtil (extended-reports flag, usage strings, value formatting). The
 * constructor turns range filters into window ranges that the row builders pass on to the shape
 * figures. createRows adds each batch's row count to currentRow and, near the sheet limit, appends
 * a new worksheet with a header chosen by file type; initializeCurrentRow resets the count.
 */
package com.bosch.calcomp.caldataanalysis.report.excel;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.dao.sql.DatabaseConnectionInfo;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelRangeFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.util.FileWriterUtil;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.migration.serializer.excel.model.Cell;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;
import com.bosch.calcomp.shapeanalysis.VO.CalDataPhySection;
import com.bosch.calcomp.shapeanalysis.VO.LabelAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelValueAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.WindowRange;
import com.bosch.calcomp.shapeanalysis.util.ShapeAnalysisUtil;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

/**
 * The running row count is kept per instance, so every createRows call on the same instance adds
 * to the same count until initializeCurrentRow resets it; window ranges are fixed once the
 * constructor ends.
 */
public class ProcessorUtil {

    /**
     * File type keys passed in as fileType; createWorkSheet compares them with equals to pick the
     * header for a new sheet, and a key it does not match yields a sheet with no header.
     */
    public static final String VALUES_FILE = "VALUES_FILE";
    public static final String USED_VALUES_FILE = "USED_VALUES_FILE";
    public static final String DATASET_FILE = "DATASET_FILE";
    public static final String DATASET_DETAILS_FILE = "DATASET_DETAILS_FILE";
    public static final String DISTINCT_VALUE_ID = "DISTINCT_VALUE_ID";
    public static final String CALDATA_DATASET_FILE = "CALDATA_DATASET_FILE";
    public static final String CALDATA_DATASET_STATISTICS_FILE = "CALDATA_DATASET_STATISTICS_FILE";
    public static final String VALUE_MIN_ANALYSIS_REPORT_FILE = "VALUE_MIN_ANALYSIS_REPORT_FILE";
    public static final String VALUE_MAX_ANALYSIS_REPORT_FILE = "VALUE_MAX_ANALYSIS_REPORT_FILE";
    public static final String VALUE_AVG_ANALYSIS_REPORT_FILE = "VALUE_AVG_ANALYSIS_REPORT_FILE";
    public static final String USED_VALUE_MIN_ANALYSIS_REPORT_FILE = "USED_VALUE_MIN_ANALYSIS_REPORT_FILE";
    public static final String USED_VALUE_MAX_ANALYSIS_REPORT_FILE = "USED_VALUE_MAX_ANALYSIS_REPORT_FILE";
    public static final String USED_VALUE_AVG_ANALYSIS_REPORT_FILE = "USED_VALUE_AVG_ANALYSIS_REPORT_FILE";
    public static final String VALUE_SECTION_REPORT_FILE = "VALUE_SECTION_REPORT_FILE";
    public static final String USED_VALUE_SECTION_REPORT_FILE = "USED_VALUE_SECTION_REPORT_FILE";
    public static final int DATASET_ATTRIBUTES_COUNT = 27;
    /**
     * Rows counted in the current worksheet by checkExcelMaximumRowSizeExceeded; it starts at 0
     * and restarts at the size of the latest batch whenever a new sheet begins.
     */
    private int currentRow = 0;

    /**
     * Row limit for the overflow check, which compares against this value minus one, so the count
     * for one sheet stays at or below 1048574.
     */
    private static final int MAXIMUM_ROWS_PER_EXCEL_SHEET = 1048575;
    public static final int MAXIMUM_COLUMNS_WORKSHEET_PER_EXCEL_SHEET = 16384;



    /**
     * Read from calDataAnalyzerUtil once, in the constructor, before the label filters are
     * examined.
     */
    Map<String, String> mapForLabelAndFormat = null;
    /**
     * The format parameters of the two addCell methods shadow this field, so those methods never
     * read it.
     */
    String format;
    // various Analysis data
    private final DataHolder dataHolder;
    private final CalDataAnalyzerUtil calDataAnalyzerUtil;
    /**
     * Window ranges keyed by label name and filled only in the constructor; a label without a
     * range filter has no entry, so the row builders' lookups hand null to getSwitchRamp and
     * getValueDiff.
     */
    private final Map<String, WindowRange> windowRanges;
    /**
     * Created lazily on the first addAnalysisDetails call and reused by later calls on the same
     * instance.
     */
    private SimpleDateFormat formatter;

    /**
     * Collects window ranges from the label filters stored in the DataHolder; only
     * LabelRangeFilterImpl filters count, and a later filter for the same label name replaces an
     * earlier one in the map.
     */
    public ProcessorUtil(DataHolder dataHolder, CalDataAnalyzerUtil calDataAnalyzerUtil) {
        this.dataHolder = dataHolder;
        this.calDataAnalyzerUtil = calDataAnalyzerUtil;
        this.mapForLabelAndFormat = calDataAnalyzerUtil.getLabelAndFormat();
        this.windowRanges = new HashMap<>();
        List<ILabelFilter> labelFilterList = (List<ILabelFilter>)this.dataHolder.getAttribute(DataHolder.getLabel_Filters_List());
        // With no label filter list the constructor stops here, leaving windowRanges empty but not
        // null.
        if (labelFilterList == null)
            return;
        for (ILabelFilter labelFilter : labelFilterList) {
            if (labelFilter instanceof LabelRangeFilterImpl) {
                LabelRangeFilterImpl labelRangeFilter = ((LabelRangeFilterImpl) labelFilter);
                // Both window ends must be present; a range filter with only one end set adds no
                // entry.
                if (labelRangeFilter.getStartWindowValue() != null && labelRangeFilter.getEndWindowValue() != null)
                    this.windowRanges.put(labelRangeFilter.getLabelName(), new WindowRange(labelRangeFilter.getStartWindowValue(), labelRangeFilter.getEndWindowValue()));
            }
        }
    }

    /**
     * Builds a fresh detail sheet on each call: heading, tool version, current time, database user
     * and database, lab file path, a spacer row, then the filter criteria and the analysed labels.
     * Any exception is logged as fatal and rethrown as CalDataAnalyzerException with code -6999,
     * so no partial sheet is returned.
     */
    protected WorkSheet addAnalysisDetails(){
        WorkSheet analysisDetailSheet = new WorkSheet();
        try {
            Row row = new Row();
            row.getCells().add(FileWriterUtil.createCell("Analysis Details "));
            analysisDetailSheet.getRows().add(row);
            row = new Row();
            row.getCells().add(FileWriterUtil.createCell("Tool Version :"));
            row.getCells().add(FileWriterUtil.createCell("CalDataAnalyzer_V2.2.0"));
            analysisDetailSheet.getRows().add(row);
            row = new Row();
            row.getCells().add(FileWriterUtil.createCell("Analysis Date & Time (yyyy-mm-dd 24hh:mm:ss) : "));
            // The time is taken at call time and printed with a 24-hour hour field (HH), so
            // 14:05:09 stays 14:05:09 rather than 02:05:09.
            Date date = new Date();
            if(formatter == null) {
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            row.getCells().add(FileWriterUtil.createCell(formatter.format(date)));
            analysisDetailSheet.getRows().add(row);
            row = new Row();
            row.getCells().add(FileWriterUtil.createCell("User Name :"));
            // User name and database come from the DatabaseConnectionInfo singleton, so they show
            // the connection state at the moment the sheet is built.
            row.getCells().add(FileWriterUtil.createCell(DatabaseConnectionInfo.getInstance().getUserName()));
            analysisDetailSheet.getRows().add(row);
            row = new Row();
            row.getCells().add(FileWriterUtil.createCell("Database :"));
            row.getCells().add(FileWriterUtil.createCell(DatabaseConnectionInfo.getInstance().getDataBase()));
            analysisDetailSheet.getRows().add(row);
            row = new Row();
            row.getCells().add(FileWriterUtil.createCell("Lab file path:"));
            row.getCells().add(FileWriterUtil.createCell(calDataAnalyzerUtil.getLabFilePath()));
            analysisDetailSheet.getRows().add(row);
            row = new Row();
            // A row holding one null cell serves as an empty spacer line.
            row.getCells().add(null);
            analysisDetailSheet.getRows().add(row);
            row = new Row();
            row.getCells().add(FileWriterUtil.createCell("Filter criteria : "));
            analysisDetailSheet.getRows().add(row);
            // Order matters: the filter rows must follow the "Filter criteria" heading just added,
            // and the label list comes after them.
            setFilterCondition(analysisDetailSheet);
            addLabellistForAnalysis(analysisDetailSheet);
            return analysisDetailSheet;
        } catch (Exception e) {
            LoggerUtil.getLogger().fatal("addAnalysisDetails: Unexpected exception in excel writer processor -  "+e.getLocalizedMessage());
            throw new CalDataAnalyzerException("addAnalysisDetails: Unexpected exception in excel writer processor -  ",
                    -6999, e);
        }
    }

    /**
     * Writes label filters, then dataset filters, each filter on its own row through its toString;
     * a section heading appears only when its list is non-null and non-empty, so with no filters
     * the sheet shows just the "Filter criteria" heading.
     */
    private void setFilterCondition(WorkSheet analysisDetailSheet) {
        Row row = new Row();
        List<ILabelFilter> labelFilterList =(List<ILabelFilter>) dataHolder.getAttribute(DataHolder.getLabel_Filters_List());
        if (labelFilterList != null && labelFilterList.size()>0) {
            row.getCells().add(FileWriterUtil.createCell("Label Filter criteria : "));
            analysisDetailSheet.getRows().add(row);
            row = new Row();
            for(ILabelFilter labelFilter:labelFilterList){
                // The leading null cell shifts the filter text into the second column, indented
                // under its heading.
                row.getCells().add(null);
                row.getCells().add(FileWriterUtil.createCell(labelFilter.toString()));
                analysisDetailSheet.getRows().add(row);
                row = new Row();
            }
        }
        // A fresh row starts the dataset section; the row created after the last label filter is
        // never added to the sheet.
        row = new Row();
        List<IDatasetFilter> datasetFilterList =(List<IDatasetFilter>) dataHolder.getAttribute(DataHolder.getDataset_Filters_List());
        if (datasetFilterList != null && datasetFilterList.size()>0) {
            row.getCells().add(FileWriterUtil.createCell("Dataset Filter criteria : "));
            analysisDetailSheet.getRows().add(row);
            row = new Row();
            for(IDatasetFilter datasetFilter:datasetFilterList){
                row.getCells().add(null);
                row.getCells().add(FileWriterUtil.createCell(datasetFilter.toString()));
                analysisDetailSheet.getRows().add(row);
                row = new Row();
            }
        }
    }

    /**
     * Appends a spacer row, a "Label List Analyzed" heading and one row per label name in the
     * second column, in list order; when the DataHolder holds no label list only the spacer and
     * the heading appear.
     */
    private void addLabellistForAnalysis(WorkSheet analysisDetailSheet) {
        Row row = new Row();
        row.getCells().add(null);
        analysisDetailSheet.getRows().add(row);
        row = new Row();
        row.getCells().add(FileWriterUtil.createCell("Label List Analyzed :"));
        analysisDetailSheet.getRows().add(row);
        row = new Row();
        List<String> labelNames = (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
        if (labelNames != null){
            for (int i=0; i<labelNames.size(); i++){
                row.getCells().add(null);
                row.getCells().add(FileWriterUtil.createCell(labelNames.get(i)));
                analysisDetailSheet.getRows().add(row);
                row = new Row();
            }
        }
    }


    /**
     * Resets the row count; call it before writing a new file so the limit check starts from an
     * empty sheet.
     */
    protected void initializeCurrentRow() {
        currentRow = 0;
    }

    /**
     * Adds expectedRows to the running count and, when the sum would pass 1048574, appends a new
     * worksheet through createWorkSheet and restarts the count. Example: currentRow 1048572 with
     * expectedRows 3 gives 1048575, so a new sheet starts and currentRow becomes 3; with
     * expectedRows 2 the sum is 1048574, which still fits.
     */
    protected void checkExcelMaximumRowSizeExceeded(ExcelWriterProcessor excelProc, int expectedRows, String fileType) {
        if (currentRow + expectedRows > MAXIMUM_ROWS_PER_EXCEL_SHEET - 1) {
            createWorkSheet(excelProc, fileType);
            currentRow = 0;
            // The batch that triggered the switch is counted as the new sheet's first rows; header
            // rows are not part of the count.
            currentRow += expectedRows;
        } else {
            currentRow += expectedRows;
        }
    }

    /**
     * Creates the next sheet and appends it at the end of the processor's list, so the last
     * element is the sheet being filled. For the dataset and distinct-value types the processor
     * must be the matching subclass, or the cast throws ClassCastException.
     */
    private void createWorkSheet(ExcelWriterProcessor excelProc, String fileType) {

        WorkSheet excelWriterWorkSheet = new WorkSheet();
        if (VALUES_FILE.equals(fileType)) {
            addHeaderToValuesAndUsedValuesWorkSheet(excelWriterWorkSheet);
        } else if (USED_VALUES_FILE.equals(fileType)) {
            addHeaderToValuesAndUsedValuesWorkSheet(excelWriterWorkSheet);
        } else if (DATASET_FILE.equals(fileType)) {
            ((DatasetFileWriterProcessor) excelProc).addHeaderToDatasetWorkSheet(excelWriterWorkSheet);
        } else if (DISTINCT_VALUE_ID.equals(fileType)) {
            ((DistinctValueIdFileWriterProcessor) excelProc).addHeaderToDistinctValueIDWorkSheet(excelWriterWorkSheet);
        } else if (CALDATA_DATASET_FILE.equals(fileType)) {
            // For the cal-data types the header goes onto the sheet that was last before this one,
            // not onto the new sheet; the list must be non-empty here, otherwise get(-1) throws.
            WorkSheet prevWorkSheet = excelProc.getWorkSheetList().get(excelProc.getWorkSheetList().size() - 1);
            ((CalDataFileWriterProcessor) excelProc).addHeaderToCalDataDatasetWorkSheet(prevWorkSheet);
        } else if (CALDATA_DATASET_STATISTICS_FILE.equals(fileType)) {
            WorkSheet prevWorkSheet = excelProc.getWorkSheetList().get(excelProc.getWorkSheetList().size() - 1);
            ((CalDataStatisticsFileWriterProcessor) excelProc).addHeaderToCalDataStatisticsWorkSheet(prevWorkSheet);
        }
        // Appended only after the header work, so prevWorkSheet above still refers to the older
        // sheet.
        excelProc.getWorkSheetList().add(excelWriterWorkSheet);
    }

    /**
     * Builds one header row by splitting the comma-separated heading text from FileWriterUtil,
     * which depends on the extended-reports flag, into STRING cells. A null sheet is skipped
     * silently; failures become CalDataAnalyzerException -6999.
     */
    protected void addHeaderToValuesAndUsedValuesWorkSheet(WorkSheet workSheet) {
        try {

            if (workSheet != null) {
                StringTokenizer tokenizer = null;
                // StringTokenizer drops empty tokens, so two commas in a row produce no empty
                // column.
                tokenizer = new StringTokenizer(FileWriterUtil.getExcelUsageFileHeading(calDataAnalyzerUtil.isExtendedReports()), ",");

                Row row = new Row();

                while (tokenizer.hasMoreTokens()) {
                    Cell cell = new Cell();
                    cell.setValue(tokenizer.nextToken());
                    cell.setType("STRING");
                    row.getCells().add(cell);
                }
                // Inserted at index 0 so the header is the first row even when data rows were
                // added already.
                workSheet.getRows().add(0, row);
            }
        } catch (Exception e) {
            LoggerUtil.getLogger()
                    .fatal("addHeaderToWorkSheet: Unexpected exception in excel writer processor -  " + e.getLocalizedMessage());
            throw new CalDataAnalyzerException("addHeaderToWorkSheet: Unexpected exception in excel writer processor -  ",
                    -6999, e);
        }
    }

    /**
     * Builds the rows for one value of one label, shaped by its characteristic type, then feeds
     * the row count to the sheet-limit check. Returns null for a null calDataPhy without touching
     * the count, and an empty list for an unhandled type. Any failure, such as a label missing
     * from the analysis map, is wrapped in CalDataAnalyzerException -6999.
     */
    protected List<Row> createRows(ExcelWriterProcessor excelProcessor, Long valueId, CalDataPhy calDataPhy, String fileType) {
        List<Row> rowList = null;
        Row row = null;
        int expectedRows = 0;
        try {
            if(calDataPhy != null){
                rowList = new ArrayList<>();

                Map<String, LabelAnalysisVO> labelAnalysisMap = (Map<String, LabelAnalysisVO>) dataHolder.getAttribute(DataHolder.getLabel_Analysis_Map());
                // The label must be in the analysis map; for a missing name get returns null and
                // the chained getValue throws, which the catch below wraps.
                LabelValueAnalysisVO labelvalueInfo = labelAnalysisMap.get(calDataPhy.getName()).getValue(valueId);

                byte characteristicType = A2LUtil.getCharacteristicType(calDataPhy.getType());
                switch (characteristicType) {
                    case 1: //VALUE

                        ++expectedRows;
                        row = new Row();
                        CalDataPhyValue value = (CalDataPhyValue) calDataPhy;
                        // The single value is wrapped in a one-element array so it can share the
                        // row builder used for the array types.
                        AtomicValuePhy[] atomicValPhy = new AtomicValuePhy[1];
                        atomicValPhy[0] = value.getAtomicValuePhy();
                        getValuesForRow(row, labelvalueInfo, 1, value.getName(), value.getType(), calDataPhy.getUnit(), "W", null, null, null, atomicValPhy, 1);
                        rowList.add(row);
                        break;

                    case 2: //CURVE

                        CalDataPhyCurve curve = (CalDataPhyCurve) calDataPhy;
                        String windowStart = "";
                        String windowEnd = "";
                        // Window start and end are filled only when exactly one window exists,
                        // from that window's plateau section; with zero or several windows they
                        // stay empty strings.
                        if (labelvalueInfo.numWindows() == 1) {
                            windowStart = labelvalueInfo.getWindowSections().get(0).getPlateauSection().getX1().toString();
                            windowEnd = labelvalueInfo.getWindowSections().get(0).getPlateauSection().getX2().toString();
                        }
                        CalDataAxis xAxis = curve.getCalDataAxisX();
                        // Two base rows per curve: index 1 holds the X axis points, index 2 the
                        // curve values.
                        expectedRows = expectedRows + 2;
                        row = new Row();
                        getValuesForRow(row, labelvalueInfo, 1, calDataPhy.getName(), calDataPhy.getType(), xAxis.getUnit(), "X", windowStart, windowEnd, "", xAxis.getAtomicValuePhy(), 1);
                        rowList.add(row);

                        row = new Row();
                        getValuesForRow(row, labelvalueInfo, 2, calDataPhy.getName(), calDataPhy.getType(), curve.getUnit(), "W", windowStart, windowEnd, "", curve.getAtomicValuePhy(), 1);
                        rowList.add(row);

                        // Extended reports add a gradient row at index 3 and a sections row at
                        // index 4, so a curve counts 4 rows instead of 2.
                        if (calDataAnalyzerUtil.isExtendedReports()) {
                            expectedRows = expectedRows + 2;
                            row = new Row();
                            getValuesForGradientRow(row, labelvalueInfo, 3, calDataPhy, 0);
                            rowList.add(row);

                            row = new Row();
                            getValuesForSectionsRow(row, labelvalueInfo, 4, calDataPhy);
                            rowList.add(row);
                        }

                        break;

                    case 3: //MAP

                        CalDataPhyMap map = (CalDataPhyMap) calDataPhy;
                        xAxis = map.getCalDataAxisX();
                        CalDataAxis yAxis = map.getCalDataAxisY();
                        // One X-axis row plus one row per Y axis point. Example: a map with 4 Y
                        // points gives the X row at index 1 and rows Y0 to Y3 at indices 2 to 5,
                        // so expectedRows is 5, or 8 with extended reports.
                        expectedRows = expectedRows + 1 + yAxis.getNoOfAxisPts();
                        row = new Row();
                        getValuesForRow(row, labelvalueInfo, 1, calDataPhy.getName(), calDataPhy.getType(), xAxis.getUnit(), "X", "", "", "", xAxis.getAtomicValuePhy(), 1);
                        rowList.add(row);

                        for (int i = 0; i < yAxis.getNoOfAxisPts(); ++i) {
                            row = new Row();
                            // Each Y row carries its Y position, the Y axis value with its decimal
                            // point turned into a comma, the Y unit, and row i of the map values.
                            getValuesForRow(row, labelvalueInfo, i + 2, calDataPhy.getName(), calDataPhy.getType(), map.getUnit(), "W", "Y" + i, yAxis.getValue(i).getSValue().replace('.', ','), yAxis.getUnit(), map.getAtomicValuePhy()[i], 1);
                            rowList.add(row);
                        }

                        // Extended rows follow the Y rows: X gradient, Y gradient, then sections,
                        // at indices nY+2, nY+3 and nY+4.
                        if (calDataAnalyzerUtil.isExtendedReports()) {
                            expectedRows = expectedRows + 3;
                            row = new Row();
                            getValuesForGradientRow(row, labelvalueInfo, yAxis.getNoOfAxisPts() + 2, calDataPhy, 0);
                            rowList.add(row);
                            row = new Row();
                            getValuesForGradientRow(row, labelvalueInfo, yAxis.getNoOfAxisPts() + 3, calDataPhy, 1);
                            rowList.add(row);

                            row = new Row();
                            getValuesForSectionsRow(row, labelvalueInfo, yAxis.getNoOfAxisPts() + 4, calDataPhy);
                            rowList.add(row);
                        }

                        break;

                    case 5: //VAL_BLK

                        ++expectedRows;
                        row = new Row();
                        CalDataPhyValBlk valBlk = (CalDataPhyValBlk) calDataPhy;
                        getValuesForRow(row, labelvalueInfo, 1, calDataPhy.getName(), calDataPhy.getType(), valBlk.getUnit(), "W", "", "", "", valBlk.getAtomicValuePhy(), 1);
                        rowList.add(row);
                        break;

                    case 6: //ASCII

                        ++expectedRows;
                        row = new Row();
                        CalDataPhyAscii ascii = (CalDataPhyAscii) calDataPhy;
                        // ASCII uses axis type W2 and valueType 2, so the value cells hold
                        // character values rather than number strings.
                        getValuesForRow(row, labelvalueInfo, 1, ascii.getName(), ascii.getType(), ascii.getUnit(), "W2", "", "", "", ascii.getAtomicValuePhy(), 2);
                        rowList.add(row);

                        break;
                    case 7: //AXIS_PTS

                        ++expectedRows;
                        row = new Row();
                        CalDataPhyAxisPts pts = (CalDataPhyAxisPts) calDataPhy;
                        // Axis points write the values of their single axis, with that axis's
                        // unit.
                        xAxis = pts.getCalDataAxis();
                        getValuesForRow(row, labelvalueInfo, 1, calDataPhy.getName(), calDataPhy.getType(), xAxis.getUnit(), "W", "", "", "", xAxis.getAtomicValuePhy(), 1);
                        rowList.add(row);
                        break;
                    // Type code 4 and any code not handled above land here: the problem is logged,
                    // no rows are added, and the count check below runs with 0.
                    default:
                        LoggerUtil.getLogger().fatal("*** unknown characteristic type: " + calDataPhy.getType() + " in " + calDataPhy.getName());
                }

                // The check runs after the rows are built; when it starts a new sheet, the rows of
                // this call are counted as that sheet's first rows.
                checkExcelMaximumRowSizeExceeded(excelProcessor, expectedRows, fileType);
            }
        } catch (Exception e) {
            LoggerUtil.getLogger().fatal("createRows: Unexpected exception in excel writer processor -  " + e.getLocalizedMessage());
            throw new CalDataAnalyzerException("createRows: Unexpected exception in excel writer processor -  ",
                    -6999, e);
        }
        return rowList;
    }

    /**
     * Writes one data row: value ID, row index, label name and type, plateau and window counts,
     * five shape columns for extended reports only, Y index, Y value, Y unit, axis type and unit,
     * an optional usage column, then one cell per value. The column count thus depends on the
     * extended flag, the usage map and the number of values.
     */
    private void getValuesForRow(Row row, LabelValueAnalysisVO labelvalueInfo, int index, String labelName, String labelType, String unit, String axisType, String yIndex, String yValue, String yUnit, AtomicValuePhy[] values, int valueType) {
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueID()));
        row.getCells().add(FileWriterUtil.createCell(index));
        row.getCells().add(FileWriterUtil.createCell(labelName));
        row.getCells().add(FileWriterUtil.createCell(labelType));
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numPlateaus()));
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numWindows()));
        if (calDataAnalyzerUtil.isExtendedReports()) {
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.isFlat() ? 1 : 0));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.isSwitch() ? 1 : 0));
            // The window range is null when no range filter was set for the label; getSwitchRamp
            // and getValueDiff receive it as it is.
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getSwitchRamp(this.windowRanges.get(labelvalueInfo.getCalDataPhy().getName()))));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numPlateauValues()));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueDiff(this.windowRanges.get(labelvalueInfo.getCalDataPhy().getName()))));
        }
        row.getCells().add(FileWriterUtil.createCell(yIndex));
        row.getCells().add(FileWriterUtil.createCell(yValue));
        row.getCells().add(FileWriterUtil.createCell(yUnit));
        row.getCells().add(FileWriterUtil.createCell(axisType));
        row.getCells().add(FileWriterUtil.createCell(unit));

        Map<Long, Integer> usageMap = (HashMap<Long, Integer>) dataHolder.getAttribute(DataHolder.getAll_Label_Usage_Map());
        // The usage column exists only when the usage map is present and non-empty; a value ID
        // without an entry then still gets a null cell so the value columns stay aligned.
        if (usageMap != null && usageMap.size() > 0) {
            Integer usageInt = usageMap.get(labelvalueInfo.getValueID());
            if (usageInt != null) {
                row.getCells().add(FileWriterUtil.createCell(calDataAnalyzerUtil.getUsageString(usageInt)));
            } else {
                row.getCells().add(null);
            }
        }

        // valueType 1: numeric values, 2: character values
        if (values != null)
            for (AtomicValuePhy valuePhy : values) {
                // A valueType other than 1 or 2 adds no value cells.
                switch (valueType) {
                    case 1:
                        // Numeric values are written as their string form with '.' replaced by
                        // ',', so "12.5" becomes "12,5".
                        row.getCells().add(FileWriterUtil.createCell(valuePhy.getSValue().replace('.', ',')));
                        break;
                    case 2:
                        row.getCells().add(FileWriterUtil.createCell(valuePhy.getCValue()));
                        break;
                }
            }
    }

    /**
     * Writes the gradient row for axis 0 (X) or 1 (Y): the common leading columns, three empty Y
     * columns, the axis label, a unit derived from axis unit and value unit, an empty cell, then
     * min, mean, max, standard deviation and count of the gradients. The X case handles curves and
     * maps, the Y case only maps; other types end after the axis label.
     */
    private void getValuesForGradientRow(Row row, LabelValueAnalysisVO labelvalueInfo, int index, CalDataPhy calDataPhy, int axisIndex) {
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueID()));
        row.getCells().add(FileWriterUtil.createCell(index));
        row.getCells().add(FileWriterUtil.createCell(calDataPhy.getName()));
        row.getCells().add(FileWriterUtil.createCell(calDataPhy.getType()));
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numPlateaus()));
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numWindows()));
        // createRows calls this method only inside its own extended-reports checks.
        if (calDataAnalyzerUtil.isExtendedReports()) {
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.isFlat() ? 1 : 0));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.isSwitch() ? 1 : 0));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getSwitchRamp(this.windowRanges.get(labelvalueInfo.getCalDataPhy().getName()))));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numPlateauValues()));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueDiff(this.windowRanges.get(labelvalueInfo.getCalDataPhy().getName()))));
        }
        row.getCells().add(FileWriterUtil.createCell(""));
        row.getCells().add(FileWriterUtil.createCell(""));
        row.getCells().add(FileWriterUtil.createCell(""));

        switch (axisIndex) {
            case 0: {
                row.getCells().add(FileWriterUtil.createCell("X-Grad."));
                switch (A2LUtil.getCharacteristicType(calDataPhy.getType())) {
                    case 2:
                        CalDataPhyCurve curve = (CalDataPhyCurve) calDataPhy;
                        row.getCells().add(FileWriterUtil.createCell(ShapeAnalysisUtil.getGradientUnit(curve.getXAxisUnit(), curve.getUnit())));
                        DescriptiveStatistics statistics = labelvalueInfo.getValueGradientStatisticsX();
                        // The empty cell lines up with the usage column of value rows when that
                        // column is present, so the statistics start where the values do.
                        row.getCells().add(FileWriterUtil.createCell(""));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getMin()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getMean()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getMax()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getStandardDeviation()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getN()));
                        break;
                    case 3:
                        CalDataPhyMap map = (CalDataPhyMap) calDataPhy;
                        row.getCells().add(FileWriterUtil.createCell(ShapeAnalysisUtil.getGradientUnit(map.getXAxisUnit(), map.getUnit())));
                        statistics = labelvalueInfo.getValueGradientStatisticsX();
                        row.getCells().add(FileWriterUtil.createCell(""));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getMin()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getMean()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getMax()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getStandardDeviation()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getN()));
                        break;
                }
                break;
            }
            case 1:
                row.getCells().add(FileWriterUtil.createCell("Y-Grad."));
                switch (A2LUtil.getCharacteristicType(calDataPhy.getType())) {
                    case 3:
                        CalDataPhyMap map = (CalDataPhyMap) calDataPhy;
                        row.getCells().add(FileWriterUtil.createCell(ShapeAnalysisUtil.getGradientUnit(map.getYAxisUnit(), map.getUnit())));
                        DescriptiveStatistics statistics = labelvalueInfo.getValueGradientStatisticsY();
                        row.getCells().add(FileWriterUtil.createCell(""));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getMin()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getMean()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getMax()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getStandardDeviation()));
                        row.getCells().add(FileWriterUtil.createCell(statistics.getN()));
                        break;
                }
                break;
        }
    }

    /**
     * Writes the sections row, marked "Sections" in the axis column. For a curve it gives the
     * section count, an empty cell, then six cells per section: value count, section type name,
     * X1, X2, start value and end value, with empty text for null. For a map it gives the section
     * count, the plateau figures and the overall value statistics.
     */
    private void getValuesForSectionsRow(Row row, LabelValueAnalysisVO labelvalueInfo, int index, CalDataPhy calDataPhy) {
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueID()));
        row.getCells().add(FileWriterUtil.createCell(index));
        row.getCells().add(FileWriterUtil.createCell(calDataPhy.getName()));
        row.getCells().add(FileWriterUtil.createCell(calDataPhy.getType()));
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numPlateaus()));
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numWindows()));
        if (calDataAnalyzerUtil.isExtendedReports()) {
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.isFlat() ? 1 : 0));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.isSwitch() ? 1 : 0));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getSwitchRamp(this.windowRanges.get(labelvalueInfo.getCalDataPhy().getName()))));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numPlateauValues()));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueDiff(this.windowRanges.get(labelvalueInfo.getCalDataPhy().getName()))));
        }
        row.getCells().add(FileWriterUtil.createCell(""));
        row.getCells().add(FileWriterUtil.createCell(""));
        row.getCells().add(FileWriterUtil.createCell(""));
        row.getCells().add(FileWriterUtil.createCell("Sections"));

        switch (A2LUtil.getCharacteristicType(calDataPhy.getType())) {
            case 2:
                List<CalDataPhySection> sections = labelvalueInfo.getValueSections();
                row.getCells().add(FileWriterUtil.createCell(sections.size()));
                row.getCells().add(FileWriterUtil.createCell(""));
                // Example: two sections give 12 cells after the count and the empty cell, six per
                // section in list order.
                for (CalDataPhySection calDataPhySection : sections) {
                row.getCells().add(FileWriterUtil.createCell(calDataPhySection.getNumValues()));
                row.getCells().add(FileWriterUtil.createCell(calDataPhySection.getSectionType().name()));
                row.getCells().add(FileWriterUtil.createCell(calDataPhySection.getX1() == null ? "" : calDataPhySection.getX1().toString()));
                row.getCells().add(FileWriterUtil.createCell(calDataPhySection.getX2() == null ? "" : calDataPhySection.getX2().toString()));
                row.getCells().add(FileWriterUtil.createCell(calDataPhySection.getValueStart() == null ? "" : calDataPhySection.getValueStart().toString()));
                row.getCells().add(FileWriterUtil.createCell(calDataPhySection.getValueEnd() == null ? "" : calDataPhySection.getValueEnd().toString()));
                }
                break;
            case 3:
                sections = labelvalueInfo.getValueSections();
                row.getCells().add(FileWriterUtil.createCell(sections.size()));
                row.getCells().add(FileWriterUtil.createCell(""));
                // Map sections are not itemised; a text cell names each figure that follows it.
                row.getCells().add(FileWriterUtil.createCell("Plateaus: "));
                row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numPlateaus()));
                row.getCells().add(FileWriterUtil.createCell("No of PlateauValues: "));

                row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numPlateauValues()));
                row.getCells().add(FileWriterUtil.createCell("ValueStatistics: "));
                row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueStatistics().getMin()));
                row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueStatistics().getMean()));
                row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueStatistics().getMax()));
                row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueStatistics().getStandardDeviation()));
                row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueStatistics().getN()));
                break;
        }
    }

    /**
     * Same layout as the one-level overload, but walks the values plane by plane, then line by
     * line, so every value lands in the same row in that nested order. Example: an array shaped
     * [1][2][3] gives 6 value cells, the three of the first line followed by the three of the
     * second.
     */
    private void getValuesForRow(Row row, LabelValueAnalysisVO labelvalueInfo, int index, String labelName, String labelType, String unit, String axisType, String yIndex, String yValue, String yUnit, AtomicValuePhy[][][] values, int valueType) {
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueID()));
        row.getCells().add(FileWriterUtil.createCell(index));
        row.getCells().add(FileWriterUtil.createCell(labelName));
        row.getCells().add(FileWriterUtil.createCell(labelType));
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numPlateaus()));
        row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numWindows()));
        if (calDataAnalyzerUtil.isExtendedReports()) {
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.isFlat() ? 1 : 0));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.isSwitch() ? 1 : 0));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getSwitchRamp(this.windowRanges.get(labelvalueInfo.getCalDataPhy().getName()))));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.numPlateauValues()));
            row.getCells().add(FileWriterUtil.createCell(labelvalueInfo.getValueDiff(this.windowRanges.get(labelvalueInfo.getCalDataPhy().getName()))));
        }
        row.getCells().add(FileWriterUtil.createCell(yIndex));
        row.getCells().add(FileWriterUtil.createCell(yValue));
        row.getCells().add(FileWriterUtil.createCell(yUnit));
        row.getCells().add(FileWriterUtil.createCell(axisType));
        row.getCells().add(FileWriterUtil.createCell(unit));

        Map<Long, Integer> usageMap = (HashMap<Long, Integer>) dataHolder.getAttribute(DataHolder.getAll_Label_Usage_Map());
        if (usageMap != null && usageMap.size() > 0) {
            Integer usageInt = usageMap.get(labelvalueInfo.getValueID());
            if (usageInt != null) {
                row.getCells().add(FileWriterUtil.createCell(calDataAnalyzerUtil.getUsageString(usageInt)));
            } else {
                row.getCells().add(null);
            }
        }

        // valueType 1: numeric values, 2: character values
        if (values != null)
            for (AtomicValuePhy[][] plane : values) {
                for (AtomicValuePhy[] line : plane) {
                    for (AtomicValuePhy valuePhy : line) {
                        switch (valueType) {
                            case 1:
                                row.getCells().add(FileWriterUtil.createCell(valuePhy.getSValue().replace('.', ',')));
                                break;
                            case 2:
                                row.getCells().add(FileWriterUtil.createCell(valuePhy.getCValue()));
                                break;
                            // An unknown valueType writes nothing for that value.
                            default:
                                break;
                        }
                    }
                }
            }
    }


    /**
     * Adds one cell for a scalar value: a formatted string from calDataAnalyzerUtil.formatValue
     * when format is given, else the raw double. Any other CalDataPhy type, and null, adds a null
     * cell so the column keeps its place.
     */
    public void addCellForCalDataPhyValue(CalDataPhy calDataPhy, Row row, String format) {
        if (calDataPhy instanceof CalDataPhyValue) {
            CalDataPhyValue calDataPhyVal = (CalDataPhyValue) calDataPhy;
            if (format != null)
            {
                double dValue = calDataPhyVal.getAtomicValuePhy().getDValue();
                String newDValue = calDataAnalyzerUtil.formatValue(dValue, format);
                row.getCells().add(FileWriterUtil.createCell(newDValue));
            } else {
                row.getCells().add(FileWriterUtil.createCell(calDataPhyVal.getAtomicValuePhy().getDValue()));
            }
        } else {
            row.getCells().add(null);
        }
    }

    /**
     * Like addCellForCalDataPhyValue, with two more cases: isLabelDiffType true yields a null cell
     * even for a scalar value, and a text value is written as its string form.
     */
    public void addCellForCalDataPhyValueForPeakValue(CalDataPhy calDataPhy, Row row, boolean isLabelDiffType, String format) {
        if (calDataPhy instanceof CalDataPhyValue && isLabelDiffType == false) {
            CalDataPhyValue calDataPhyVal = (CalDataPhyValue) calDataPhy;
            // Text values are checked first, so a given format never applies to them.
            if(calDataPhy.isText()){
                row.getCells().add(FileWriterUtil.createCell(calDataPhyVal.getAtomicValuePhy().getSValue()));
            }else if (format != null) {
                double dValue = calDataPhyVal.getAtomicValuePhy().getDValue();
                String newDValue = calDataAnalyzerUtil.formatValue(dValue, format);
                row.getCells().add(FileWriterUtil.createCell(newDValue));
            } else {
                row.getCells().add(FileWriterUtil.createCell(calDataPhyVal.getAtomicValuePhy().getDValue()));
            }
        } else {
            row.getCells().add(null);
        }
    }

}
