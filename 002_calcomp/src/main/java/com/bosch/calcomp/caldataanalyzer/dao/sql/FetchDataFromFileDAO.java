/*
 * Loads calibration label values from an A2L and HEX file pair and presents them to the analyzer
 * as one file-based dataset, sharing every result through the inherited data holder.
 * fetchLabelValues parses both files with CalDataPhyFactory, optionally reformats each label's
 * values, numbers the labels it finds with consecutive value IDs, and stores the values, usage
 * counts, label-to-ID lists and found label names in the holder. fetchDataSets then takes value
 * IDs from the applied label filters map and files them under file ID 1. It builds one dataset
 * record and runs it through the util's revision, cluster, label and label-exist filters, dropping
 * it when one fails.
 */
package com.bosch.calcomp.caldataanalyzer.dao.sql;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.FileDatasetRecord;
import com.bosch.calcomp.caldatafromhex.CalDataPhyFactory;
import com.bosch.calcomp.caldatafromhex.CalDataPhyFactoryException;
import com.bosch.calcomp.caldataphy2dcm.exception.CalDataPhy2DcmException;
import com.bosch.calcomp.hexparser.exception.HexParserException;
import com.bosch.calcomp.parser.a2l.exception.A2lParserException;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.caltool.caldataanalyzer.event.FetchChangedEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class provides access to calibration label values
 * 
 */
public class FetchDataFromFileDAO extends CalDataAnalyzerSqlDAO implements IFetchCalData {



    private static final int FILE_USAGE = 0;

    /**
     * constructor.
     * 
     * @param dataHolder data holder
     * @param calDataAnalyzerUtil CalDataAnalyzerUtil object
     */
    public FetchDataFromFileDAO(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
        // The superclass keeps the data holder and util; every method here reads them as
        // this.dataHolder and this.calDataAnalyzerUtil, so both must be set before any fetch runs.
        super(dataHolder, calDataAnalyzerUtil);

    }


    /**
     * This method fetches all the information for every possible file set. If the label list is not null, it only
     * fetches those datasets that match the label list.
     * 
     * @param labelListForAnalysis label list for whom values have to be fetched
     * @throws CalDataAnalyzerDbConnectException exception during database connection
     * @throws InterruptedException exception while thread is interrupted
     */
    @Override
    public void fetchDataSets(final List<String> labelListForAnalysis)
            throws CalDataAnalyzerDbConnectException, InterruptedException {

        // A previously stored record list is reused and extended, so records from an earlier call
        // stay in it; a new list is created only when the holder has none.
        List<FileDatasetRecord> fileDatasetRecordList =
                (List<FileDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getFile_Dataset_Record_List());

        try {
            // This is the value-ID-to-value map that fetchLabelValues fills, so that method has to
            // run first for the lookups in populateFileDatasetList to find anything.
            Map<Long, CalDataPhy> allLabelValuesMap =
                    (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
            if (null == fileDatasetRecordList) {
                fileDatasetRecordList = new ArrayList<FileDatasetRecord>();
            }
            LoggerUtil.getLogger().info("Fetching File datasets...");
            // The progress text goes to listeners as well as to the log, so a progress display
            // shows the phase before any record is built.
            notifyFetchChanged("Fetching File datasets...");

            // Gives the inherited cancellation check a chance to stop the fetch with
            // InterruptedException before any holder state is written.
            isCancelled();
            /**
             * structure: Map[key=File ID, value=Collection Val IDs]
             */
            Map<Long, List<Long>> fileIdValIdsMap = new HashMap<>();

            // The holder must already contain this map, because its key set is read directly
            // below; its keys are the value IDs used for the single file dataset.
            HashMap<Long, CalDataPhy> filteredLabelValueIDsList =
                    (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getApplied_Label_Filters_Map());

            List<Long> allValueIDs = new ArrayList<>();
            allValueIDs.addAll(filteredLabelValueIDsList.keySet());

            // All value IDs go under the fixed file ID 1, which matches the file ID that
            // populateFileDatasetRecord sets, so the map always has exactly one entry; for
            // example, filter keys {1, 2, 3} become {1=[1, 2, 3]}.
            fileIdValIdsMap.put(1L, allValueIDs);

            // The file-to-value-ID map is stored before records are built, so other holder readers
            // see it even if the record filters later drop every record.
            this.dataHolder.setAttribute(DataHolder.getFile_Id_Value_Ids_Map(), fileIdValIdsMap);

            populateFileDatasetList(labelListForAnalysis, fileDatasetRecordList, allLabelValuesMap, fileIdValIdsMap);

            // The list is written back even when empty, so later readers find a list rather than a
            // missing attribute.
            this.dataHolder.setAttribute(DataHolder.getFile_Dataset_Record_List(), fileDatasetRecordList);

            LoggerUtil.getLogger().info(fileDatasetRecordList.size() + " data sets fetched from A2L / HEX File");
        }
        catch (CalDataAnalyzerException calDataAnalyzerException) {

            // A parse or analysis failure is only logged here; the method returns normally and the
            // holder keeps whatever was stored before the failure.
            LoggerUtil.getLogger().error(calDataAnalyzerException.getMessage());
            // cancel the respective operation
            fileDatasetRecordList = null;

        }
        catch (SQLException sqlException) {
            // log the SQL exception
            LoggerUtil.getLogger().error("error while fetching data from A2L / HEX File.");
            // Only the log receives SQL error details (message, vendor code, SQL state); callers
            // see no exception from this path.
            LoggerUtil.getLogger().error(sqlException.toString());
            LoggerUtil.getLogger().error("Error Code: " + sqlException.getErrorCode());
            LoggerUtil.getLogger().error("SQL State : " + sqlException.getSQLState());
            // cancel the respective operation
            fileDatasetRecordList = null;

        }
    }


    /**
     * @param labelListForAnalysis
     * @param fileDatasetRecordList populates list of file datasets
     * @param allLabelValuesMap all label values map
     * @param fileIdValIdsMap
     * @throws SQLException
     * @throws InterruptedException
     */
    private void populateFileDatasetList(final List<String> labelListForAnalysis,
                                         final List<FileDatasetRecord> fileDatasetRecordList,
                                         final Map<Long, CalDataPhy> allLabelValuesMap,
                                         final Map<Long, List<Long>> fileIdValIdsMap)
               throws SQLException, InterruptedException {
        // Reused for each value ID in the inner loop below; it holds the value object that gets
        // stored on the record.
        CalDataPhy value;
        // With the map built by fetchDataSets this loop runs once, for file ID 1, but it handles
        // any number of file entries the same way.
        for (Map.Entry<Long, List<Long>> fileDataset : fileIdValIdsMap.entrySet()) {
            isCancelled();
            Long fileId = fileDataset.getKey();
            // Each file entry gets a fresh record whose descriptive fields are fixed literals plus
            // the A2L and HEX paths from the util.
            FileDatasetRecord fileDatasetRecord = populateFileDatasetRecord(labelListForAnalysis);

            // Records that fail the revision filter are neither added nor notified; everything
            // below runs only for records that pass it.
            if (this.calDataAnalyzerUtil.checkFilterMatchForRevision(fileDatasetRecord)) {
                fileDatasetRecordList.add(fileDatasetRecord);

                // The record is added first and removed again when a later filter fails, so the
                // list's final contents, not this add, decide whether the record is kept.
                List<Long> valueIdsList = fileIdValIdsMap.get(fileId);


                /**
                 * Only contiune if the filter elements match one of the labels in the cluster group
                 */
                if (!this.calDataAnalyzerUtil.checkClusterLabelValueFilterMatchForRevision(valueIdsList)) {
                    // Removal here does not end processing: the value loop below still runs and
                    // still sets values on this record object, and it is only left out of the
                    // list.
                    fileDatasetRecordList.remove(fileDatasetRecord);
                }

                // Value IDs are visited in list order; with the ID list from fetchDataSets that is
                // the key order of the applied filters map.
                for (int i = 0; i < valueIdsList.size(); i++) {


                    long valueID = valueIdsList.get(i);
                    // The slot index is the label's position in the analysis list, so the record's
                    // value array lines up with the requested label order.
                    int valueIndex = getValueIndex(allLabelValuesMap.get(valueID), labelListForAnalysis);
                    value = allLabelValuesMap.get(valueID);

                    // The first value ID that fails its label filter removes the record and stops
                    // the loop, so later values are never set on it.
                    if (!this.calDataAnalyzerUtil.checkLabelFilters(valueID, allLabelValuesMap.get(valueID))) {
                        fileDatasetRecordList.remove(fileDatasetRecord);
                        break;
                    }


                    else if (labelListForAnalysis != null) {
                        // Values are attached only when a label list was given; with a null list
                        // the record keeps no values, and getValueIndex would place everything at
                        // index 0 anyway.
                        setValueIdInFileDatasetRecord(fileDatasetRecord, valueIndex, valueID, value);
                    }

                }
                // This check runs after all values are set, so it sees the record's complete
                // label-to-value-ID map.
                if (!this.calDataAnalyzerUtil.checkLabelExistFilterMatchForRevision(fileDatasetRecord)) {
                    fileDatasetRecordList.remove(fileDatasetRecord);

                }
                // Fires a completion event only if the record is still in the list after all
                // filters.
                notifyFetchChanged(fileDatasetRecordList, fileDatasetRecord);
            }
        }
    }


    /**
     * Writes one value into the record in two views: by slot index for ordered access, and by
     * label name for the label-to-value-ID map.
     */
    private void setValueIdInFileDatasetRecord(final FileDatasetRecord fileDatasetRecord,
                                               final int valueIndex,
                                               final long valueID,
                                               final CalDataPhy value) {
        // valueIndex comes from getValueIndex, so it falls between 0 and the label list size minus
        // 1.
        fileDatasetRecord.setValue(valueIndex, valueID, value);
        // Keyed by label name, so a second value with the same name replaces the earlier value ID
        // in this map.
        fileDatasetRecord.addLabelValueIdMap(value.getName(), valueID);

    }

    /**
     * @param calDataPhy
     * @param labelListForAnalysis
     * @return
     */
    private int getValueIndex(final CalDataPhy calDataPhy, final List<String> labelListForAnalysis) {
        // Defaults to 0, so a null label list and a name not in the list both map to the first
        // slot.
        int valueIndex = 0;

        if (labelListForAnalysis != null) {
            // Linear search returning the first match; for labels [A, B, C] and a value named B
            // the result is 1, and for a name D it is 0.
            for (int i = 0; i < labelListForAnalysis.size(); i++) {
                if (labelListForAnalysis.get(i).equals(calDataPhy.getName())) {
                    valueIndex = i;
                    break;
                }
            }
        }
        // The result is ambiguous at 0: a match at index 0 and no match at all both give 0.
        return valueIndex;
    }

    /**
     * This method returns file dataset record.
     * 
     * @param labelListForAnalysis
     * @return the fileDatasetRecord
     */
    private FileDatasetRecord populateFileDatasetRecord(final List<String> labelListForAnalysis)
               throws SQLException {
        // The record is sized from the label list it is given; the remaining fields are fixed
        // literal strings apart from the two file paths and the numeric IDs.
        FileDatasetRecord fileDatasetRecord = new FileDatasetRecord(labelListForAnalysis);


        // Starts as a fixed literal; the blank check below replaces it only if it is null or
        // whitespace.
        String customerName = "CUSTOMERNAME";
        String custName;
        String custExactName = "CUSTOMERNAMEEXACT";

        // Both this and custExactName are set again below before use; the later
        // setCustomerCodeNumber call overwrites the code number set from this variable.
        String custCodeNum = "0";


        fileDatasetRecord.setFlow5Id("WEBFLOWJOBID");
        fileDatasetRecord.setEcuPlatform("ECUPLATFORM");

        fileDatasetRecord.setEcuType("ECUTYPE");

        custExactName = "CUSTOMERNAMEEXACT";
        custCodeNum = "0";
        fileDatasetRecord.setCustomerCodeNumber(custCodeNum);
        fileDatasetRecord.setProjectCodeNumber("PROJECTCODENUM");
        fileDatasetRecord.setEcuPartNumber("ECU_TTNR");
        fileDatasetRecord.setCustomerCodeNumber("CUSTOMERCODENUM");
        fileDatasetRecord.setCustomerOrderNumber("CUSTOMERORDERNUM");
        fileDatasetRecord.setEngine("ENGINE");
        fileDatasetRecord.setSoftwarePartNumber("SW_TTNR");
        fileDatasetRecord.setSoftwareVersion("SWVERSION");
        // The program version field carries the A2L file path, so the record shows which
        // description file its values came from.
        fileDatasetRecord.setProgramVersion(this.calDataAnalyzerUtil.getA2LFilePath());
        fileDatasetRecord.setEngineeringChangeRequest("ECRNUMER");
        // File
        fileDatasetRecord.setCmName("CM_NAME");
        fileDatasetRecord.setCmVariant("CM_VARIANT");
        fileDatasetRecord.setCmRevision(0L);
        fileDatasetRecord.setModifiedDate("MOD_DATE");
        // File ID 1 matches the single key that fetchDataSets puts in the file-to-value-ID map.
        fileDatasetRecord.setFileId(1L);
        fileDatasetRecord.setA2lInfoID(0L);
        // set V5 (release) info
        fileDatasetRecord.setSeriesDataSet("SERIESDATASET");
        fileDatasetRecord.setFinishDate("FINISHDATE");
        fileDatasetRecord.setGearboxType("TRANSMISSION");
        fileDatasetRecord.setEmissionNorm("EMISSIONNORM");
        fileDatasetRecord.setContainerState("RELEASECLASS");
        fileDatasetRecord.setDepartmentName("CREATIONDEPARTMENT");
        fileDatasetRecord.setNumCylinders("CYLINDER");
        fileDatasetRecord.setVariantGroupVersionNumber("DATAVERSION");
        // The revision name field carries the HEX file path, pairing with the A2L path stored as
        // program version.
        fileDatasetRecord.setRevisionName(this.calDataAnalyzerUtil.getHEXFilePath());


        // Each of the three name parts is replaced by "-" when it is null or only whitespace, so
        // the combined display name never contains an empty gap.
        if ((null == custExactName) || (0 == custExactName.trim().length())) {
            custExactName = "-";
        }
        if ((null == custCodeNum) || (0 == custCodeNum.trim().length())) {
            custCodeNum = "-";
        }
        if ((null == customerName) || (0 == customerName.trim().length())) {
            customerName = "-";
        }

        // With the current literals this gives "CUSTOMERNAME (0 CUSTOMERNAMEEXACT)"; if all three
        // were blank it would be "- (- -)".
        custName = customerName + " (" + custCodeNum + " " + custExactName + ")";

        fileDatasetRecord.setCustomerName(custName);

        return fileDatasetRecord;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Map<Long, CalDataPhy> fetchLabelValues(final List<String> labelListForAnalysis) throws InterruptedException {

        // Stays null on every path; the method always returns null, and results are read from the
        // data holder instead.
        Map<Long, CalDataPhy> allLabelValMap = null;
        CalDataPhy calDataPhy;
        List<String> calDataPhyTypeList;
        List<Long> valueIdList;
        // Counter shared across all labels and increased once per label found in the files, so
        // found labels get IDs 1, 2, 3 in list order; for labels [A, X, B] with X missing, A gets
        // 1 and B gets 2.
        Long valueID = 0L;
        int usage;
        int i;
        int labelCnt;
        // Read here but not used further in this method.
        List<DatasetInfoVO> datasetInfoVOList =
                (List<DatasetInfoVO>) this.dataHolder.getAttribute(DataHolder.getDataset_Info_Vo_List());

        try {
            LoggerUtil.getLogger().info("Fetching data from File ...");
            // The factory gets the shared logger so its parse messages end up in the same log as
            // this class.
            CalDataPhyFactory caldataPhyFact = new CalDataPhyFactory(LoggerUtil.getLogger());

            Map<String, CalData> calDataMap = null;
            // Parser failures are logged as fatal and rethrown as CalDataAnalyzerException.
            try {
                // The A2L and HEX paths come from the util; both files are parsed together into
                // one label-name-to-CalData map.
                calDataMap = caldataPhyFact.getCalData(this.calDataAnalyzerUtil.getA2LFilePath(),
                                                       this.calDataAnalyzerUtil.getHEXFilePath(), false);
                // Warnings do not stop the fetch; each is logged under its label name with a
                // two-space indent, and processing continues.
                Map<String, List<String>> warningsMap = caldataPhyFact.getWarningsMap();
                LoggerUtil.getLogger().info("number of warnings in CalDataPhyFactory: " + warningsMap.size());
                if (warningsMap.size() > 0) {

                    for (String label : warningsMap.keySet()) {
                        LoggerUtil.getLogger().info("Warnings for " + label + ":");
                        for (String message : warningsMap.get(label)) {
                            LoggerUtil.getLogger().info("  " + message);
                        }
                    }
                }


                // Printed after the warnings; a count lower than the number of requested labels
                // means some labels are not in the files.
                LoggerUtil.getLogger().info(calDataMap.size() + " characteristics found.");
            }

            catch (CalDataPhyFactoryException e) {
                // Each of the three parser failures is logged as fatal and rewrapped with its
                // message only, so the original exception type and stack trace are not passed on.
                LoggerUtil.getLogger().fatal(e.getMessage());
                throw new CalDataAnalyzerException(e.getMessage());
            }
            catch (HexParserException e) {
                LoggerUtil.getLogger().fatal(e.getMessage());
                throw new CalDataAnalyzerException(e.getMessage());
            }
            catch (A2lParserException e) {
                LoggerUtil.getLogger().fatal(e.getMessage());
                throw new CalDataAnalyzerException(e.getMessage());
            }

            // this list contains the valid label names found in the file
            List<String> validLabelSetFromDb = new ArrayList<>();

            // The label list must not be null here, because its size is read directly, unlike
            // populateFileDatasetList, which accepts a null list.
            labelCnt = labelListForAnalysis.size();

            // structure: Map[key=Val ID, value=CalDataPhy]
            allLabelValMap =
                    (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
            // structure: Map[key=Val ID, value=usage]
            Map<Long, Integer> allLabelValUsageMap =
                    (HashMap<Long, Integer>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Usage_Map());
            // it is used to store the Label and its valueids
            Map<String, List<Long>> lblValIdsMap =
                    (Map<String, List<Long>>) this.dataHolder.getAttribute(DataHolder.getLabel_Value_Ids_Map());
            // The holder must already contain the value and usage maps read just above, since
            // values are put into them without a null check; only the label-to-ID map is created
            // when missing.
            if (null == lblValIdsMap) {
                lblValIdsMap = new HashMap<>();
            }

            // Labels are processed in the caller's order, which fixes the value ID each one gets.
            for (i = 0; i < labelCnt; i++) {
                String labelName = labelListForAnalysis.get(i);
                LoggerUtil.getLogger().debug("fetchLabelValues() for the label " + labelName + " started...");

                // prepare text for notifier
                StringBuilder sb = new StringBuilder("Fetching label values for label \"");
                // Builds a progress message such as: Fetching label values for label "A" (1 out of
                // 3), counting from 1 for display.
                sb.append(labelName);
                sb.append("\" (");
                sb.append(i + 1);
                sb.append(" out of ");
                sb.append(labelCnt);
                sb.append(")");
                // send notifier
                notifyFetchChanged(sb.toString());


                // Checked once per label, so a cancel request takes effect before the next label
                // is looked up or formatted.
                isCancelled();
                String format = null;
                Map<String, String> mapForLabelAndFormat = this.calDataAnalyzerUtil.getLabelAndFormat();
                // A label without a format entry keeps its values exactly as parsed; the
                // formatting branch below runs only when a format is found.
                if (mapForLabelAndFormat.containsKey(labelName)) {
                    format = mapForLabelAndFormat.get(labelName);
                }
                // for the label data types are collected, so that we can check if there is any incompatible data type
                // for the same
                // label.
                calDataPhyTypeList = null;
                // collect values for all value IDs of the current label
                valueIdList = null;


                // Both lists are reset per label, so the type list and the ID list stored in
                // lblValIdsMap hold only the current label's entries.
                isCancelled();
                // Labels not in the parsed map are skipped silently: they get no value ID and do
                // not appear in the found-label list.
                CalData calData = calDataMap.get(labelName);
                if (calData != null) {
                    calDataPhy = calDataMap.get(labelName).getCalDataPhy();
                    // The ID is increased only for found labels, so IDs stay consecutive across
                    // the found labels.
                    valueID = valueID + 1;


                    if (null != format) {
                        // Each branch reads every atomic value's string form, passes it through
                        // the util's formatValue with this label's format, and writes a new
                        // AtomicValuePhy back into the same array position.
                        if (calDataPhy instanceof CalDataPhyValue) {
                            String value = ((CalDataPhyValue) calDataPhy).getAtomicValuePhy().getSValue();
                            AtomicValuePhy newSValue = new AtomicValuePhy(this.calDataAnalyzerUtil.formatValue(value, format));
                            ((CalDataPhyValue) calDataPhy).setAtomicValuePhy(newSValue);
                        }
                        else if (calDataPhy instanceof CalDataPhyValBlk) {
                            // Value blocks are three-dimensional arrays; every cell at every depth
                            // is reformatted.
                            AtomicValuePhy[][][] atomicValuePhyValBlk = ((CalDataPhyValBlk) calDataPhy).getAtomicValuePhy();

                            for (int n = 0; n < atomicValuePhyValBlk.length; n++) {
                                for (int j = 0; j < atomicValuePhyValBlk[n].length; j++) {
                                    for (int k = 0; k < atomicValuePhyValBlk[n][j].length; k++) {
                                        AtomicValuePhy atomicValuePhy = atomicValuePhyValBlk[n][j][k];
                                        String value = atomicValuePhy.getSValue();
                                        AtomicValuePhy newSValue =
                                                new AtomicValuePhy(this.calDataAnalyzerUtil.formatValue(value, format));
                                        atomicValuePhyValBlk[n][j][k] = newSValue;
                                    }
                                }
                            }
                            ((CalDataPhyValBlk) calDataPhy).setAtomicValuePhy(atomicValuePhyValBlk);
                        }
                        else if (calDataPhy instanceof CalDataPhyCurve) {
                            // Curves hold a one-dimensional array of values, reformatted element
                            // by element.
                            AtomicValuePhy[] atomicValuePhyCurve = ((CalDataPhyCurve) calDataPhy).getAtomicValuePhy();

                            for (int j = 0; j < atomicValuePhyCurve.length; j++) {
                                AtomicValuePhy atomicValuePhy = atomicValuePhyCurve[j];
                                String value = atomicValuePhy.getSValue();
                                AtomicValuePhy newSValue =
                                        new AtomicValuePhy(this.calDataAnalyzerUtil.formatValue(value, format));
                                atomicValuePhyCurve[j] = newSValue;
                            }
                            ((CalDataPhyCurve) calDataPhy).setAtomicValuePhy(atomicValuePhyCurve);
                        }
                        else if (calDataPhy instanceof CalDataPhyMap) {
                            // Maps hold a two-dimensional value array; both dimensions are
                            // traversed.
                            AtomicValuePhy[][] atomicValuePhyMap = ((CalDataPhyMap) calDataPhy).getAtomicValuePhy();

                            for (int j = 0; j < atomicValuePhyMap.length; j++) {
                                for (int k = 0; k < atomicValuePhyMap[j].length; k++) {
                                    AtomicValuePhy atomicValuePhy = atomicValuePhyMap[j][k];
                                    String value = atomicValuePhy.getSValue();
                                    AtomicValuePhy newSValue =
                                            new AtomicValuePhy(this.calDataAnalyzerUtil.formatValue(value, format));
                                    atomicValuePhyMap[j][k] = newSValue;
                                }
                                ((CalDataPhyMap) calDataPhy).setAtomicValuePhy(atomicValuePhyMap);
                            }
                        }
                        else if ((Object) calDataPhy instanceof CalDataPhyAxisPts) {
                            // Routing the check and cast through Object makes the compiler accept
                            // them whatever the declared relation between CalDataPhy and this
                            // type.
                            AtomicValuePhy[] atomicValuePhyAxisPts =
                                    ((CalDataPhyAxisPts) (Object) calDataPhy).getAtomicValuePhy();

                            for (int j = 0; j < atomicValuePhyAxisPts.length; j++) {
                                AtomicValuePhy atomicValuePhy = atomicValuePhyAxisPts[j];
                                String value = atomicValuePhy.getSValue();
                                AtomicValuePhy newSValue =
                                        new AtomicValuePhy(this.calDataAnalyzerUtil.formatValue(value, format));
                                atomicValuePhyAxisPts[j] = newSValue;
                            }
                            ((CalDataPhyAxisPts) (Object) calDataPhy).setAtomicValuePhy(atomicValuePhyAxisPts);
                        }

                        else if ((Object) calDataPhy instanceof CalDataPhyAscii) {
                            // ASCII labels are formatted the same way as numeric ones, one atomic
                            // value at a time.
                            AtomicValuePhy[] atomicValuePhyAscii =
                                    ((CalDataPhyAscii) (Object) calDataPhy).getAtomicValuePhy();

                            for (int j = 0; j < atomicValuePhyAscii.length; j++) {
                                AtomicValuePhy atomicValuePhy = atomicValuePhyAscii[j];
                                String value = atomicValuePhy.getSValue();
                                AtomicValuePhy newSValue =
                                        new AtomicValuePhy(this.calDataAnalyzerUtil.formatValue(value, format));
                                atomicValuePhyAscii[j] = newSValue;
                            }

                            ((CalDataPhyAscii) (Object) calDataPhy).setAtomicValuePhy(atomicValuePhyAscii);

                        }

                        else {
                            // Only labels with a format entry can reach this branch; an
                            // unrecognized subtype fails with code -7101 and a null value with
                            // code -7998, stopping the remaining labels.
                            if (calDataPhy != null) {
                                throw new CalDataPhy2DcmException(
                                        "Unknown datatype to convert: " + calDataPhy.getType(), -7101);
                            }
                            throw new CalDataPhy2DcmException("CalDataPhy is null ", -7998);
                        }
                    }

                    // store calDataPhy object in HashMap
                    allLabelValMap.put(valueID, calDataPhy);
                    // initialize the usage count as 0.
                    usage = 0;
                    // Every new value starts with a usage count of 0 under the same ID as its
                    // value, so both maps always share the same key set for IDs stored by this
                    // class.
                    allLabelValUsageMap.put(valueID, usage);
                    // Keeps each found name once, in first-seen order; this list later replaces
                    // the holder's label list for analysis.
                    if (!validLabelSetFromDb.contains(calDataPhy.getName())) {
                        validLabelSetFromDb.add(calDataPhy.getName());
                    }

                    if (null == calDataPhyTypeList) {
                        calDataPhyTypeList = new ArrayList<>();
                    }
                    // The type list is checked by the util just below for conflicting data types
                    // within one label.
                    calDataPhyTypeList.add(calDataPhy.getType());

                    if (null == valueIdList) {
                        valueIdList = new ArrayList<>();
                    }
                    // With the per-label reset, this list holds one ID per label per call, for
                    // example [2] for the second label found.
                    valueIdList.add(Long.valueOf(valueID));

                    // collect the labels and the respective value id
                    lblValIdsMap.put(labelName, valueIdList);

                    // The holder is updated after every found label, so a cancel or exception
                    // partway through leaves the labels processed so far already stored.
                    this.dataHolder.setAttribute(DataHolder.getLabel_Value_Ids_Map(), lblValIdsMap);
                    // now check if there is any error in the calDataPhytypes
                    this.calDataAnalyzerUtil.checkCalDataPhyTypeForALabel(labelName, calDataPhyTypeList);

                    // value IDs for the current label have been collected so store the values
                    this.dataHolder.setAttribute(DataHolder.getAll_Label_Values_Map(), allLabelValMap);
                    // The found-label list is written on every found label and overwrites the
                    // caller's analysis list, so labels missing from the files drop out of later
                    // steps such as record sizing.
                    this.dataHolder.setAttribute(DataHolder.getAll_Label_Usage_Map(), allLabelValUsageMap);
                    this.dataHolder.setAttribute(DataHolder.getLabel_List_For_Analysis(), validLabelSetFromDb);

                }
            }
            // Logged once after the whole loop, not per label.
            LoggerUtil.getLogger().debug("fetchLabelValues() for the label ended");

        }
        catch (CalDataAnalyzerException calDataAnalyzerException) {

            // The exception is logged and rethrown as a new instance carrying only the message, so
            // callers still see the failure.
            LoggerUtil.getLogger().error(calDataAnalyzerException.getMessage());
            // cancel the respective operation
            throw new CalDataAnalyzerException(calDataAnalyzerException.getMessage());

        }

        // the fetched values are stored in the data holder
        return null;
    }


    /**
     * This method fetches all the value ids for a particular label. It also populates label usage and valid label set
     * data structure.g
     * 
     * @param labelName label
     * @return Map
     * @throws InterruptedException As the Progress monitor can cancel the thread it throws InterruptedException.
     */
    public Map<Long, CalDataPhy> fetchLabelValues(final String labelName) throws InterruptedException {

        // Wraps the single name in a one-element list and delegates; the result, like the list
        // version's, is null and the data lands in the holder.
        List<String> labelList = new Vector<>();
        labelList.add(labelName);
        fetchLabelValues(labelList);
        return null;
    }


    /**
     * @param fileDatasetRecordList
     * @param fileDatasetRecord
     */
    private void notifyFetchChanged(final List<FileDatasetRecord> fileDatasetRecordList,
                                    final FileDatasetRecord fileDatasetRecord) {
        // Fires only if the record survived every filter in populateFileDatasetList; removed
        // records produce no event.
        if (fileDatasetRecordList.contains(fileDatasetRecord)) {

            // prepare text for notifier
            FetchChangedEvent event = new FetchChangedEvent();
            StringBuilder sb = new StringBuilder("Finished processing ");
            // The count is the length of the record's value-ID array, e.g. "Finished processing 3
            // label values for File dataset CM_NAME" for a three-label record.
            sb.append(fileDatasetRecord.getValueIDs().length);
            sb.append(" label values for File dataset ");
            sb.append(fileDatasetRecord.getCmName());
            event.setLogMsg(sb.toString());
            // send notification
            fireFetchChanged(event);

        }
    }
}
