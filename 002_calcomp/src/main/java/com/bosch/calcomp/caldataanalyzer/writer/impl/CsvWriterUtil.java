package com.bosch.calcomp.caldataanalyzer.writer.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.util.FileWriterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the semicolon-separated lines of the dataset summary and value CSV files. Every row
 * writer must keep the same column count and order as the header it belongs to.
 */
public class CsvWriterUtil {

    private final DataHolder dataHolder;
    private final CalDataAnalyzerUtil calDataAnalyzerUtil;
    /**
     * Read once at construction and used for every numeric value. It must be non-null, because
     * lookups call containsKey on it without a check.
     */
    Map<String, String> mapForLabelAndFormat;

    public CsvWriterUtil(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
        this.dataHolder = dataHolder;
        this.calDataAnalyzerUtil = calDataAnalyzerUtil;
        // getLabelAndFormat is called once here rather than for each value written.
        this.mapForLabelAndFormat = this.calDataAnalyzerUtil.getLabelAndFormat();
    }

    /**
     * Populates the details associated with the data set record in single semicolon separated string.
     * 
     * @param datasetRecord Instance of <tt>(IDatasetRecord)</tt> that should contain detailed information about the
     *            instance of a dataset.
     * @return String that is composed of all the details of a dataset in semicolon separated format.
     */
    String populateDatasetRecordDetailsToCsv(IDatasetRecord datasetRecord) {

        long[] valueIDs = null;
        CalDataPhy[] values = null;

        VillaRevisionRecord villaRevisionRecord = null;
        EaseeDstRecord easeeDstRecord = null;
        Flow5DatasetRecord flow5DatasetRecord = null;
        WebFlowDatasetRecord webFlowDatasetRecord = null;

        StringBuilder result = new StringBuilder();

        // Only the four known record types supply values. For any other type, or for null, values
        // stay null and the result is an empty string.
        if (datasetRecord instanceof VillaRevisionRecord) {
            villaRevisionRecord = (VillaRevisionRecord) datasetRecord;
            values = villaRevisionRecord.getValues();
            valueIDs = villaRevisionRecord.getValueIDs();
        } else if (datasetRecord instanceof EaseeDstRecord) {
            easeeDstRecord = (EaseeDstRecord) datasetRecord;
            values = easeeDstRecord.getValues();
            valueIDs = easeeDstRecord.getValueIDs();
        } else if (datasetRecord instanceof Flow5DatasetRecord) {
            flow5DatasetRecord = (Flow5DatasetRecord) datasetRecord;
            values = flow5DatasetRecord.getValues();
            valueIDs = flow5DatasetRecord.getValueIDs();
        } else if (datasetRecord instanceof WebFlowDatasetRecord) {
            webFlowDatasetRecord = (WebFlowDatasetRecord) datasetRecord;
            values = webFlowDatasetRecord.getValues();
            valueIDs = webFlowDatasetRecord.getValueIDs();
        }

        // Label value columns come before the record columns, in the same order as
        // addHeaderToDatasetCsv writes its headings.
        populateCalDataPhyInfoToCsv(values, valueIDs, result);

        if (villaRevisionRecord != null) {
            populateVillaRevRecordToCsv(villaRevisionRecord, result);
        } else if (easeeDstRecord != null) {
            populateEaseeDstRecordToCsv(easeeDstRecord, result);
        } else if (flow5DatasetRecord != null) {
            populateFlow5RecordToCsv(flow5DatasetRecord, result);
        } else if (webFlowDatasetRecord != null) {
            populateWebFlowRecordToCsv(webFlowDatasetRecord, result);
        }

        return result.toString();
    }

    /**
     * Populates the details of Caldata Physical value into the semicolon separated string which is already filled with
     * the data records.
     * 
     * @param values Array of instances of <tt>(CalDataPhy)</tt> that should contain values of characteristic labels.
     * @param valueIDs Array of long values that would represent the labels of a dataset.
     * @param result String builder instance which would contain the previously written records in semicolon separated
     *            format.
     */
    @SuppressWarnings("unchecked")
    private void populateCalDataPhyInfoToCsv(CalDataPhy[] values, long[] valueIDs, StringBuilder result) {
        Map<String, LabelInfoVO> lblInfoMap = (Map<String, LabelInfoVO>) dataHolder.getAttribute(DataHolder
                .getLabel_Info_Map());

        List<String> lblList = (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());

        CalDataPhy calDataPhy = null;

        // Each label at position i reads values[i] and valueIDs[i], so both arrays must follow the
        // order of the analysis label list. Only their lengths are compared with each other here.
        // If they differ, or either is null, no label columns are written at all.
        if ((lblList != null) && (values != null) && (valueIDs != null) && (values.length == valueIDs.length)) {
            for (int i = 0; i < lblList.toArray().length; i++) {
                String label = lblList.get(i);
                // Labels with no entry in the label info map add no columns. addHeaderToDatasetCsv
                // applies the same filter, so the header and the rows stay column-aligned.
                if (lblInfoMap.containsKey(label)) {
                    calDataPhy = values[i];
                    if (calDataPhy != null) {
                        // Every branch adds exactly two fields (value, unit), matching the "value
                        // X;unit X;" header pair. A branch that writes one or three fields would
                        // shift every later column in the row.
                        switch (A2LUtil.getCharacteristicType(calDataPhy.getType())) {
                            // Only type 1 reaches populateCalDataPhyValueToCsv, which casts to
                            // CalDataPhyValue.
                            case 1:
                                // single value: value and unit columns
                                populateCalDataPhyValueToCsv(calDataPhy, result);
                                break;
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                                // multi-value types: value id instead of the values, then unit
                                result.append(valueIDs[i]).append(";");
                                result.append(calDataPhy.getUnit()).append(";");
                                break;
                            default:
                                result.append(";").append(";");
                                break;
                        }
                    } else {
                        // Providing empty column data if the calDataPhy is null
                        result.append(";").append(";");
                    }
                }
            }
        }
    }

    /**
     * Adds the associated <tt>(CalDataPhy)</tt> instance details into the semicolon separated string provided.For
     * Calibration data -AtomicValuePhy instance have value attributes to use for extracting information.
     * 
     * @param calDataPhy Instance of <tt>(CalDataPhy)</tt> that should contain values of characteristic labels.
     */
    private void populateCalDataPhyValueToCsv(CalDataPhy calDataPhy, StringBuilder result) {
        AtomicValuePhy valuePhy = ((CalDataPhyValue) calDataPhy).getAtomicValuePhy();
        String newDValue;
        String format = null;
        // Text values are written as-is, with no decimal formatting applied.
        if (calDataPhy.isText()) {
            result.append(valuePhy.getSValue()).append(";");
        } else {
            // The per-label format is looked up by name. A missing key and a key mapped to null
            // both fall back to the German decimal format.
            if (this.mapForLabelAndFormat.containsKey(calDataPhy.getName())) {
                format = this.mapForLabelAndFormat.get(calDataPhy.getName());
            }
            if (format != null) {
                double dValue = valuePhy.getDValue();
                newDValue = this.calDataAnalyzerUtil.formatValue(dValue, format);
                result.append(newDValue).append(";");
            } else {
                result.append(FileWriterUtil.convertDecimalToGermanFormat(valuePhy.getDValue()))
                        .append(";");
            }
        }
        // The unit field is written for text and numeric values alike, so this method always adds
        // exactly two fields.
        result.append(calDataPhy.getUnit()).append(";");
    }

    /**
     * Adds the associated <tt>(VillaRevisionRecord)</tt> instance details into the semicolon separated string provided.
     * 
     * @param villaRevisionRecord Instance of <tt>(VillaRevisionRecord)</tt> which should have details associated with
     *            Villa dataset.
     */
    private void populateVillaRevRecordToCsv(VillaRevisionRecord villaRevisionRecord, StringBuilder result) {
        if (villaRevisionRecord != null) {
            result.append("Villa").append(";");
            result.append(FileWriterUtil.toCsvString(villaRevisionRecord.getEcuPlatform()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(villaRevisionRecord.getCustomerName()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(villaRevisionRecord.getEngineTypeName()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(villaRevisionRecord.getEmissionNorm()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(villaRevisionRecord.getGearboxType()))
                    .append(";");
            result.append(villaRevisionRecord.getSwpCode()).append(";");
            result.append(villaRevisionRecord.getSwVersionNumber()).append(";");
            result.append(FileWriterUtil.toCsvString(villaRevisionRecord.getDepartmentName()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(villaRevisionRecord.getVariantCode()))
                    .append(";");
            result.append(villaRevisionRecord.getRevisionNumber()).append(";");
            result.append(FileWriterUtil.toCsvString(villaRevisionRecord.getRevisionName()))
                    .append(";");
            result.append(villaRevisionRecord.getRevisionDate()).append(";");
            result.append(FileWriterUtil.toCsvString(villaRevisionRecord.getDatasetState()))
                    .append(";");
            result.append(villaRevisionRecord.getRevisionID()).append(";");
            result.append(FileWriterUtil.toCsvString(villaRevisionRecord.getVariantGroupName()))
                    .append(";");
            result.append(villaRevisionRecord.getVariantGroupVersionNumber()).append(";");
            result.append(villaRevisionRecord.getSwTTNR()).append(";");
            result.append(villaRevisionRecord.getBoschEcuTTNR()).append(";");
            result.append(villaRevisionRecord.getCustEcuTTNR()).append(";");
            result.append(villaRevisionRecord.getEcrNumber()).append(";");
            result.append(villaRevisionRecord.getVariantGroupStateID()).append(";");
            result.append(FileWriterUtil.toCsvString(villaRevisionRecord.getVariantGroupState()))
                    .append(";");
            result.append(villaRevisionRecord.getVariantGroupPos()).append(";");
            result.append(villaRevisionRecord.getFileId()).append(";");
        }
    }

    /**
     * Adds the associated <tt>(EaseeDstRecord)</tt> instance details into the semicolon separated string provided.
     * 
     * @param easeeDstRecord Instance of <tt>(EaseeDstRecord)</tt> which would contain information of vCDM dataset.
     */
    private void populateEaseeDstRecordToCsv(EaseeDstRecord easeeDstRecord, StringBuilder result) {
        if (easeeDstRecord != null) {
            // Builds "versionName / variant ; revision", e.g. "A / B ; 3". The text holds a
            // literal semicolon, so appended raw it would add a column.
            String dstName =
                    new StringBuilder(String.valueOf(easeeDstRecord.getVersionName())).append(" / ")
                            .append(easeeDstRecord.getVariant()).append(" ; ").append(easeeDstRecord.getRevision())
                            .toString();

            // vCDM rows leave columns 2, 5, 6 and 7 empty. This places customer in column 3,
            // version name in column 4 and software version in column 8, where the Villa layout
            // has them.
            result.append("vCDM").append(";").append(";");
            result.append(FileWriterUtil.toCsvString(easeeDstRecord.getCustomerName()))
                    .append(";");
            result.append(easeeDstRecord.getVersionName()).append(";");
            result.append(";").append(";");
            result.append(";");
            result.append(easeeDstRecord.getSwVersionNumber()).append(";");
            result.append(FileWriterUtil.toCsvString(easeeDstRecord.getDepartmentName()))
                    .append(";");
            // Columns 10 to 15 (product key, revision, dataset name, creation date, state, id)
            // line up with Villa's variant code, revision number, revision name, date, state and
            // revision id.
            result.append(easeeDstRecord.getProdKey()).append(";");
            result.append(easeeDstRecord.getRevision()).append(";");
            result.append(FileWriterUtil.toCsvString(dstName)).append(";");
            result.append(easeeDstRecord.getEaseeDstCreDate()).append(";");
            result.append(easeeDstRecord.getState()).append(";");
            // No separator here. The first semicolon of the next line closes the id field, and the
            // remaining ones are empty columns.
            result.append(easeeDstRecord.getEaseeDstID());
            result.append(";").append(";");
            result.append(";").append(";");
            result.append(";").append(";");
            result.append(";").append(";");
            result.append(";").append(";");
            result.append(easeeDstRecord.getFileId()).append(";");
        }
    }

    /**
     * Adds the associated <tt>(Flow5DatasetRecord)</tt> instance details into the semicolon separated string provided.
     * 
     * @param flow5DatasetRecord Instance of <tt>(Flow5DatasetRecord)</tt> which should have details associated with
     *            Flow5 dataset.
     */
    private void populateFlow5RecordToCsv(Flow5DatasetRecord flow5DatasetRecord, StringBuilder result) {
        // Flow5 rows have the same 25 fields as Villa rows, ending with the file id. Empty fields
        // fill the Villa-only columns.
        if (flow5DatasetRecord != null) {
            result.append("Flow5").append(";");
            result.append(FileWriterUtil.toCsvString(flow5DatasetRecord.getEcuPlatform()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(flow5DatasetRecord.getCustomerName()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(flow5DatasetRecord.getEngine())).append(";");
            result.append(FileWriterUtil.toCsvString(flow5DatasetRecord.getEmissionNorm()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(flow5DatasetRecord.getGearboxType()))
                    .append(";");
            result.append(flow5DatasetRecord.getProjectCodeNumber()).append(";");
            result.append(flow5DatasetRecord.getSoftwareVersion()).append(";");
            result.append(FileWriterUtil.toCsvString(flow5DatasetRecord.getDepartmentName()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(flow5DatasetRecord.getPverVariant()))
                    .append(";");
            result.append(flow5DatasetRecord.getPverRevision()).append(";");
            result.append(FileWriterUtil.toCsvString(flow5DatasetRecord.getPverName())).append(";");
            result.append(flow5DatasetRecord.getFinishDate());
            // The first semicolon closes the finish date (column 13), and the second leaves column
            // 14 empty before the Flow5 id in column 15.
            result.append(";").append(";");
            result.append(flow5DatasetRecord.getFlow5Id()).append(";");
            // Columns 16 and 17 stay empty, so the software part number lands in column 18 as
            // Villa's software TTNR does.
            result.append(";");
            result.append(";");
            result.append(flow5DatasetRecord.getSoftwarePartNumber()).append(";");
            result.append(flow5DatasetRecord.getEcuPartNumber()).append(";");
            result.append(flow5DatasetRecord.getCustomerOrderNumber()).append(";");
            result.append(flow5DatasetRecord.getEngineeringChangeRequest()).append(";");
            // Column 22 stays empty here. The WebFlow writer puts its job status in this column.
            result.append(";");
            result.append(FileWriterUtil.toCsvString(flow5DatasetRecord.getContainerState()));
            // The first semicolon closes the container state (column 23), and the second leaves
            // column 24 empty before the file id.
            result.append(";");
            result.append(";");
            result.append(flow5DatasetRecord.getFileId()).append(";");
        }
    }

    /**
     * Adds the associated <tt>(WebFlowDatasetRecord)</tt> instance details into the semicolon separated string
     * provided.
     * 
     * @param result Instance of <tt>(StringBuilder)</tt> that would contain the previously written semicolon separated
     *            values.
     * @param webFlowDatasetRecord Instance of <tt>(WebFlowDatasetRecord)</tt> which has details associated with
     *            WebFlow dataset.
     */
    private void populateWebFlowRecordToCsv(WebFlowDatasetRecord webFlowDatasetRecord, StringBuilder result) {
        // Same 25-column layout as Flow5, with the CM variant, revision and name in columns 10 to
        // 12 and the job status in column 22.
        if (webFlowDatasetRecord != null) {
            result.append("WebFlow").append(";");
            result.append(FileWriterUtil.toCsvString(webFlowDatasetRecord.getEcuPlatform()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(webFlowDatasetRecord.getCustomerName()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(webFlowDatasetRecord.getEngine())).append(";");
            result.append(FileWriterUtil.toCsvString(webFlowDatasetRecord.getEmissionNorm()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(webFlowDatasetRecord.getGearboxType()))
                    .append(";");
            result.append(webFlowDatasetRecord.getProjectCodeNumber()).append(";");
            result.append(webFlowDatasetRecord.getSoftwareVersion()).append(";");
            result.append(FileWriterUtil.toCsvString(webFlowDatasetRecord.getDepartmentName()))
                    .append(";");
            result.append(FileWriterUtil.toCsvString(webFlowDatasetRecord.getCmVariant()))
                    .append(";");
            result.append(webFlowDatasetRecord.getCmRevision()).append(";");
            result.append(FileWriterUtil.toCsvString(webFlowDatasetRecord.getCmName())).append(";");
            result.append(webFlowDatasetRecord.getFinishDate());
            result.append(";").append(";");
            result.append(webFlowDatasetRecord.getFlow5Id()).append(";");
            result.append(";");
            result.append(";");
            result.append(webFlowDatasetRecord.getSoftwarePartNumber()).append(";");
            result.append(webFlowDatasetRecord.getEcuPartNumber()).append(";");
            result.append(webFlowDatasetRecord.getCustomerOrderNumber()).append(";");
            result.append(webFlowDatasetRecord.getEngineeringChangeRequest()).append(";");
            // Column 22 holds the job status, where Flow5 writes an empty field.
            result.append(webFlowDatasetRecord.getJobstatus()).append(";");
            result.append(FileWriterUtil.toCsvString(webFlowDatasetRecord.getContainerState()));
            result.append(";");
            result.append(";");
            result.append(webFlowDatasetRecord.getFileId()).append(";");
        }
    }

    /**
     * Builds the semicolon separated values by populating all the values of the <tt>(AtomicValuePhy)</tt> entries and
     * the label usage.
     * 
     * @param valueId Long value of label to be populated into the semicolon separated string.
     * @param index Integer index within the value array.
     * @param labelName Name of the label that is being populated into the string.
     * @param labelType Type value associated with the label.
     * @param unit Unit of the label.
     * @param axisType Axis information of the label
     * @param yIndex Y axis index.
     * @param yValue Y axis value.
     * @param yUnit Y axis unit.
     * @param values Instances of the <tt>(AtomicValuePhy)</tt> associated with the dataset label.
     * @param valueType Type of the characteristic value.
     * 
     * @return String composed of semicolon separated values gathered from all the different inputs passed.
     * 
     * @throws CalDataAnalyzerException
     */
    String getCsvValuesLine(Long valueId, int index, String labelName, String labelType,
            String unit, String axisType, String yIndex, String yValue, String yUnit, AtomicValuePhy[] values,
            int valueType) {
        StringBuilder lineBuilder = new StringBuilder();
        try {
            buildLineWithValues(valueId, index, labelName, labelType, unit, axisType, yIndex, yValue, yUnit,
                    lineBuilder);

            if (values != null) {
                // A null element, or a null string value for type 1, throws here. It surfaces as a
                // CalDataAnalyzerException with code -6999.
                for (final AtomicValuePhy atomicValuePhy : values) {

                    AtomicValuePhy valuePhy = atomicValuePhy;

                    switch (valueType) {
                        case 1:
                            // String values get every '.' replaced by ',', matching the comma
                            // decimal separator used elsewhere in this output. For example, "1.5"
                            // becomes "1,5".
                            lineBuilder.append(valuePhy.getSValue().replace(".", ","))
                                    .append(";");
                            break;
                        case 2:
                            lineBuilder.append(valuePhy.getCValue()).append(";");
                            break;
                        // Any other value type adds no value columns, so the line holds only the
                        // prefix built by buildLineWithValues.
                        default:
                            break;
                    }
                }
            }
            lineBuilder.append(CalDataAnalyzerUtil.NEW_LINE);

        } catch (Exception e) {
            LoggerUtil.getLogger().fatal(
                    "Unexpected exception while generating output CSV file -  "
                            + e.getLocalizedMessage());
            throw new CalDataAnalyzerException(
                    "Unexpected exception while generating output CSV file -  ",
                    -6999, e);
        }
        return lineBuilder.toString();
    }

    /**
     * Builds the semicolon separated values by populating all the values of the <tt>(AtomicValuePhy)</tt> entries and
     * the label usage.
     * 
     * @param valueId Long value of label to be populated into the semicolon separated string.
     * @param index Integer index within the value array.
     * @param labelName Name of the label that is being populated into the string.
     * @param labelType Type value associated with the label.
     * @param unit Unit of the label.
     * @param axisType Axis information of the label
     * @param yIndex Y axis index.
     * @param yValue Y axis value.
     * @param yUnit Y axis unit.
     * @param values Instance of characteristic value.
     * @param valueType Type of value.
     * 
     * @return String composed of all the semicolon separated values of the gathered details.
     * 
     * @throws CalDataAnalyzerException
     */
    String getCsvValuesLine(Long valueId, int index, String labelName, String labelType,
            String unit, String axisType, String yIndex, String yValue, String yUnit, AtomicValuePhy[][][] values,
            int valueType) {
        StringBuilder lineBuilder = new StringBuilder();

        try {
            buildLineWithValues(valueId, index, labelName, labelType, unit, axisType, yIndex, yValue, yUnit,
                    lineBuilder);

            if (values != null) {
                // Flattens the three-dimensional array into one row, outermost index first and
                // innermost last. A null inner array throws and is wrapped below.
                for (final AtomicValuePhy[][] atomicValuePhyArr : values) {
                    for (final AtomicValuePhy[] atomicValuePhys : atomicValuePhyArr) {
                        for (final AtomicValuePhy atomicValuePhy : atomicValuePhys) {
                            AtomicValuePhy valuePhy = atomicValuePhy;

                            switch (valueType) {
                                case 1:
                                    lineBuilder.append(valuePhy.getSValue().replace(".", ","))
                                            .append(";");
                                    break;
                                case 2:
                                    lineBuilder.append(valuePhy.getCValue()).append(";");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
            lineBuilder.append(CalDataAnalyzerUtil.NEW_LINE);

        } catch (Exception e) {
            LoggerUtil.getLogger().fatal(
                    "Unexpected exception while generating output CSV file -  "
                            + e.getLocalizedMessage());
            throw new CalDataAnalyzerException(
                    "Unexpected exception while generating output CSV file -  ",
                    -6999, e);
        }
        return lineBuilder.toString();
    }

    /**
     * Populates the variables composed of all the different details into the string format.
     * 
     * @param valueId Long value of label to be populated into the semicolon separated string.
     * @param index Integer index within the value array.
     * @param labelName Name of the label that is being populated into the string.
     * @param labelType Type value associated with the label.
     * @param unit Unit of the label.
     * @param axisType Axis information of the label
     * @param yIndex Y axis index.
     * @param yValue Y axis value.
     * @param yUnit Y axis unit.
     * @param lineBuilder Instance of the string builder that would contain the list of values populated so far.
     */
    @SuppressWarnings("unchecked")
    private void buildLineWithValues(Long valueId, int index, String labelName, String labelType,
            String unit, String axisType, String yIndex, String yValue, String yUnit, StringBuilder lineBuilder) {
        // Column order is valueId, index, label, type, yIndex, yValue, yUnit, axisType, unit. This
        // differs from the parameter order, so keep any header in this order.
        lineBuilder.append(valueId).append(";");
        lineBuilder.append(index).append(";");
        lineBuilder.append(labelName).append(";");
        lineBuilder.append(labelType).append(";");
        lineBuilder.append(yIndex).append(";");
        lineBuilder.append(yValue).append(";");
        lineBuilder.append(yUnit).append(";");
        lineBuilder.append(axisType).append(";");
        lineBuilder.append(unit).append(";");

        Map<Long, Integer> usageMap = (HashMap<Long, Integer>) dataHolder.getAttribute(DataHolder
                .getAll_Label_Usage_Map());

        // The usage column exists only when the usage map has entries. An empty or absent map
        // gives 9 prefix columns; a filled map gives 10, even for ids it lacks.
        if ((usageMap != null) && (usageMap.size() > 0)) {
            Integer usageInt = usageMap.get(valueId);
            if (usageInt != null) {
                lineBuilder.append(calDataAnalyzerUtil.getUsageString(usageInt.intValue())).append(";");
            } else {
                // An empty field keeps the 10-column layout for ids without a usage entry.
                lineBuilder.append("").append(";");
            }
        }
    }

    /**
     * Adds the headers of the dataset summary file.
     * 
     * @param datasetCsvWriter writer instance to print the details into the file.
     */
    @SuppressWarnings("unchecked")
    void addHeaderToDatasetCsv(PrintWriter datasetCsvWriter) {
        // Must be non-null whenever the analysis label list is set, since containsKey is called on
        // it without a check.
        Map<String, LabelInfoVO> lblInfoMap = (Map<String, LabelInfoVO>) dataHolder.getAttribute(DataHolder
                .getLabel_Info_Map());
        List<String> labelNames =
                (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
        StringBuilder result = new StringBuilder();
        if (labelNames != null) {

            // Writes two headings per label that has label info, in list order, mirroring
            // populateCalDataPhyInfoToCsv.
            for (int i = 0; i < labelNames.size(); i++) {
                if (lblInfoMap.containsKey(labelNames.get(i))) {
                    result.append("value ").append(labelNames.get(i)).append(";");
                    result.append("unit ").append(labelNames.get(i)).append(";");
                }
            }
        }
        // write adds no line break, so the label headings and the dataset heading end up on one
        // header line. println then ends that line.
        datasetCsvWriter.write(result.toString());

        datasetCsvWriter.println(FileWriterUtil.getCsvDatasetFileHeading());
    }
}
