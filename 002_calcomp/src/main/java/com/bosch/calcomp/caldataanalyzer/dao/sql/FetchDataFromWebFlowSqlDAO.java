/*
 * Loads calibration datasets from the WebFlow dataset table, joined with their calibration data
 * files, into the shared DataHolder. First the label value ids of each file are collected through
 * a FetchCalDataSqlDAO, and a per-session temp table is filled. Then the joined query runs, and
 * each row becomes a WebFlowDatasetRecord. A record is kept only if its file has values and it
 * passes the revision, cluster, label and label-exist filters of CalDataAnalyzerUtil. The
 * connection obtained at the start is replaced by the one the temp-table step returns, and the
 * finally block always closes that one.
 */
package com.bosch.calcomp.caldataanalyzer.dao.sql;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.caltool.caldataanalyzer.event.FetchChangedEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IFetchCalData for the WebFlow source; only fetchDataSets does real work, and both
 * label-value fetch methods return null.
 */
public class FetchDataFromWebFlowSqlDAO extends CalDataAnalyzerSqlDAO implements IFetchCalData {

    public FetchDataFromWebFlowSqlDAO(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
        super(dataHolder, calDataAnalyzerUtil);
    }

    /**
     * Builds the joined select as plain concatenation; each fragment starts with whitespace so
     * tokens stay apart. Column 1 is CDF.ID, which the readers below take as the file id by
     * position. The CM_NAME, CM_VARIANT and CM_REVISION columns are null constants, not table
     * data.
     */
    private String getWebFlowDatasetsQuery() {

        StringBuilder strBldr = new StringBuilder();

        strBldr.append("\tSELECT   ");
        strBldr.append("\t\t  CDF.ID");
        strBldr.append("\t    , CDF.SERIESDATASET");
        strBldr.append("\t\t, WEBFLOW.ID\t");
        strBldr.append("\t\t, WEBFLOW.WEBFLOWJOBID\t");
        strBldr.append("        , WEBFLOW.CUSTOMERNAME\t");
        strBldr.append("\t\t, WEBFLOW.ECUPLATFORM\t");
        strBldr.append("\t\t, WEBFLOW.CUSTOMERNAMEEXACT  ");
        strBldr.append("\t\t, WEBFLOW.CUSTOMERCODENUM ");
        strBldr.append("\t\t, WEBFLOW.PROJECTCODENUM ");
        strBldr.append("\t\t, WEBFLOW.ECU_TTNR ");
        strBldr.append("\t\t, WEBFLOW.CUSTOMERORDERNUM ");
        strBldr.append("\t\t, WEBFLOW.ENGINE  ");
        strBldr.append("\t\t, WEBFLOW.SW_TTNR  ");
        strBldr.append("\t\t, WEBFLOW.SOFTWAREVERSION   ");
        strBldr.append("\t\t, WEBFLOW.PROGRAMVERSION  ");
        strBldr.append("\t\t, WEBFLOW.ECRNUMER \t");
        strBldr.append("\t\t, null as CM_NAME      ");
        strBldr.append("\t\t, null as CM_VARIANT    ");
        strBldr.append("\t\t, null as CM_REVISION\t");
        strBldr.append("\t\t, WEBFLOW.MOD_DATE\t");
        strBldr.append("\t    , WEBFLOW.FINISHDATE");
        strBldr.append("\t    , WEBFLOW.TRANSMISSION");
        strBldr.append("\t    , WEBFLOW.EMISSIONNORM");
        strBldr.append("\t    , WEBFLOW.RELEASECLASS");
        strBldr.append("\t    , WEBFLOW.CREATIONDEPARTMENT");
        strBldr.append("\t    , WEBFLOW.CYLINDER");
        strBldr.append("        , WEBFLOW.DATAVERSION");
        strBldr.append("        , CDF.A2L_INFO_ID");
        strBldr.append("        , CDF.STATUS_ID");
        strBldr.append("        , WEBFLOW.ECUTYPE");
        strBldr.append("        , CDF.HEX_FILE_NAME");
        strBldr.append("        , WEBFLOW.ECUTYPE");
        strBldr.append("        , WEBFLOW.HEX_SEQUENCE");
        strBldr.append("        , WEBFLOW.PVER_IDENTIFICATION");
        strBldr.append("        , WEBFLOW.HEXFILEPATH");
        strBldr.append("        , WEBFLOW.A2LFILEPATH");
        strBldr.append("        , WEBFLOW.JOBSTATUS");
        strBldr.append("\t  FROM   TABV_WEBFLOW_DATASETS\tWEBFLOW, ");
        strBldr.append("K5ESK_VILLA.TabV_CalDataFiles");
        strBldr.append(" CDF");
        // The inner join keeps only WebFlow rows that have a matching calibration data file row.
        strBldr.append("\t WHERE WEBFLOW.ID  = CDF.WEBFLOW_ID");

        return strBldr.toString();
    }


    /**
     * Appends to any record list already in the DataHolder rather than replacing it, then stores
     * the list back. The label values map must already be in the DataHolder under the
     * all-label-values key, since each value id is looked up there.
     */
    @Override
    public void fetchDataSets(final List<String> labelListForAnalysis)
            throws CalDataAnalyzerDbConnectException, InterruptedException {
        PreparedStatement pstmt = null;
        ResultSet rsetWebFlow = null;

        Connection connection = getConnection();

        List<WebFlowDatasetRecord> webFlowDatasetRecordList =
                (List<WebFlowDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getWebFlow_Dataset_Record_List());

        try {

            Map<Long, CalDataPhy> allLabelValuesMap =
                    (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());

            if (null == webFlowDatasetRecordList) {
                webFlowDatasetRecordList = new ArrayList<>();
            }

            LoggerUtil.getLogger().info("Fetching WebFlow datasets...");

            notifyFetchChanged("Fetching WebFlow datasets...");
            isCancelled();

            // For optimised fetch: Get all files for which the labels exist
            IFetchCalData fetchCalDataDAO = new FetchCalDataSqlDAO(this.dataHolder, this.calDataAnalyzerUtil);
            // Maps each file id to the value ids of the requested labels; files absent from this
            // map are skipped later.
            Map<Long, List<Long>> fileIdValIdsMap = this.getFileIdValueIdMap(connection, fetchCalDataDAO);

            // The returned connection replaces the original, so the query and the final close use
            // the session that owns the populated temp table.
            connection = populateTempTableForASession(connection, fetchCalDataDAO, fileIdValIdsMap);


            pstmt = connection.prepareStatement(getWebFlowDatasetsQuery());
            LoggerUtil.getLogger().info("Statement prepared");
            isCancelled();

            rsetWebFlow = pstmt.executeQuery();
            LoggerUtil.getLogger().info("Query executed");
            isCancelled();

            populateWebFlowDatasetList(labelListForAnalysis, rsetWebFlow, webFlowDatasetRecordList, allLabelValuesMap,
                    fileIdValIdsMap);

            this.dataHolder.setAttribute(DataHolder.getWebFlow_Dataset_Record_List(), webFlowDatasetRecordList);
            LoggerUtil.getLogger().info(webFlowDatasetRecordList.size() +
                    " data sets fetched from WebFlow (matching filter conditions)");


        }
        catch (CalDataAnalyzerException e) {
            LoggerUtil.getLogger().error(e.getMessage());
            webFlowDatasetRecordList = null;
            throw new CalDataAnalyzerDbConnectException(e.getMessage());
        }
        catch (SQLException e) {
            LoggerUtil.getLogger().error("error while fetching data from TabV_WebFlowdatasets.");

            LoggerUtil.getLogger().error(e.toString());
            LoggerUtil.getLogger().error("Error Code: " + e.getErrorCode());
            LoggerUtil.getLogger().error("SQL State : " + e.getSQLState());

            webFlowDatasetRecordList = null;
            // SQL errors are logged with their vendor code and SQL state, then wrapped with the
            // fixed code -6111.
            throw new CalDataAnalyzerDbConnectException(-6111, e.getMessage());
        }
        finally {

            closeStatementsAndConnection(pstmt, rsetWebFlow, connection);
        }

    }

    /**
     * Closes the result set, then the statement, then the connection through the inherited
     * closeConnection, not through the parameter. A SQLException here is logged as fatal and
     * swallowed, so cleanup never masks an exception thrown by the caller.
     */
    private void closeStatementsAndConnection(final PreparedStatement pstmt, final ResultSet rsetWebFlow,
            final Connection connection)
                    throws CalDataAnalyzerDbConnectException {
        try {
            if (rsetWebFlow != null) {
                rsetWebFlow.close();
            }
            if (pstmt != null) {
                pstmt.close();
            }
            if (connection != null) {
                closeConnection();
            }
        }
        catch (SQLException e) {
            LoggerUtil.getLogger().fatal(e.getMessage());
        }
    }


    /**
     * Walks every row and filters in stages; isCancelled is checked before each row. Example: rows
     * with file ids 10, 11 and 12, and a map holding only 10 and 12, give skipped = 1 and numDST =
     * 2. A row counted in numDST can still be left out by the filters.
     */
    private void populateWebFlowDatasetList(final List<String> labelListForAnalysis, final ResultSet rsetWebFlow,
            final List<WebFlowDatasetRecord> webFlowDatasetRecordList,
            final Map<Long, CalDataPhy> allLabelValuesMap, final Map<Long, List<Long>> fileIdValIdsMap)
                    throws SQLException, InterruptedException {

        int numDST = 0;
        int skipped = 0;
        while (rsetWebFlow.next()) {

            isCancelled();
            Long fileId = rsetWebFlow.getLong(1);

            List<Long> valueIdsList = fileIdValIdsMap.get(fileId);

            // A file with no values for the analysed labels is counted as skipped and never
            // becomes a record.
            if (valueIdsList == null) {
                skipped++;
                continue;
            }
            numDST++;
            LoggerUtil.getLogger().debug("Dst fetched " + numDST);

            WebFlowDatasetRecord webFlowDatasetRecord =
                    populateWebFlowDatasetRecord(labelListForAnalysis, rsetWebFlow);


            if (calDataAnalyzerUtil.checkFilterMatchForRevision(webFlowDatasetRecord)) {

                // The record is added first and then removed by any later failing check. Because
                // remove on an absent element does nothing, the checks can run in sequence without
                // tracking state.
                webFlowDatasetRecordList.add(webFlowDatasetRecord);

                // check whether cluster label value filter matched
                if (!calDataAnalyzerUtil.checkClusterLabelValueFilterMatchForRevision(valueIdsList)) {
                    webFlowDatasetRecordList.remove(webFlowDatasetRecord);
                }

                // Values are still attached after a failed cluster check, but the record stays out
                // of the list. A label-filter failure stops the loop early, leaving the record
                // partly filled.
                for (int i = 0; i < valueIdsList.size(); i++) {

                    long valueID = valueIdsList.get(i);
                    // The value id must be a key of allLabelValuesMap here, because getValueIndex
                    // reads the value's name whenever a label list is given.
                    int valueIndex = getValueIndex(allLabelValuesMap.get(valueID), labelListForAnalysis);
                    CalDataPhy value = allLabelValuesMap.get(valueID);

                    // a value failing the label filters excludes the whole dataset
                    if (!calDataAnalyzerUtil.checkLabelFilters(valueID, allLabelValuesMap.get(valueID))) {
                        webFlowDatasetRecordList.remove(webFlowDatasetRecord);
                        break;
                    }
                    if (labelListForAnalysis != null) {
                        setValueIdInWebFlowDatasetRecord(webFlowDatasetRecord, valueIndex, valueID, value);
                    }

                }

                // check for label exist filter match for the current Revision
                if (!calDataAnalyzerUtil.checkLabelExistFilterMatchForRevision(webFlowDatasetRecord)) {

                    webFlowDatasetRecordList.remove(webFlowDatasetRecord);
                }
                // Sends progress only for a record that survived every filter.
                notifyFetchChanged(webFlowDatasetRecordList, webFlowDatasetRecord);

            }

        }

        LoggerUtil.getLogger().info("skipped DST (no matching values): " + skipped);
        LoggerUtil.getLogger().info("numDST    (with matching values): " + numDST);

    }


    /**
     * Stores the value at the label's slot and also maps the label name to its value id for lookup
     * by name.
     */
    private void setValueIdInWebFlowDatasetRecord(final WebFlowDatasetRecord webFlowDatasetRecord,
            final int valueIndex, final long valueID, final CalDataPhy calDataPhy) {
        webFlowDatasetRecord.setValue(valueIndex, valueID, calDataPhy);
        webFlowDatasetRecord.addLabelValueIdMap(calDataPhy.getName(), valueID);
    }


    /**
     * Returns the position of the value's label name in the analysis list. Example: list [A, B, C]
     * and name C give 2. A missing name or a null list gives 0, so such values share the first
     * slot.
     */
    private int getValueIndex(final CalDataPhy calDataPhy, final List<String> labelListForAnalysis) {
        int valueIndex;
        if (labelListForAnalysis != null) {
            for (int i = 0; i < labelListForAnalysis.size(); i++) {
                if (labelListForAnalysis.get(i).equals(calDataPhy.getName())) {
                    valueIndex = i;
                    return valueIndex;
                }

            }
            valueIndex = 0;
        }
        else {
            valueIndex = 0;
        }
        return valueIndex;
    }


    /**
     * Copies the row's columns by label into a new record sized from the label list; only the file
     * id is read by position.
     */
    private WebFlowDatasetRecord populateWebFlowDatasetRecord(final List<String> labelListForAnalysis,
            final ResultSet resultSet)
                    throws SQLException {
        WebFlowDatasetRecord webFlowDatasetRecord = new WebFlowDatasetRecord(labelListForAnalysis);

        webFlowDatasetRecord.setFlow5Id(resultSet.getString("WEBFLOWJOBID"));

        String customerName = resultSet.getString("CUSTOMERNAME");
        webFlowDatasetRecord.setEcuPlatform(resultSet.getString("ECUPLATFORM"));
        webFlowDatasetRecord.setEcuType(resultSet.getString("ECUTYPE"));
        String custExactName = resultSet.getString("CUSTOMERNAMEEXACT");
        String custCodeNo = resultSet.getString("CUSTOMERCODENUM");
        webFlowDatasetRecord.setCustomerCodeNumber(custCodeNo);
        webFlowDatasetRecord.setProjectCodeNumber(resultSet.getString("PROJECTCODENUM"));
        webFlowDatasetRecord.setEcuPartNumber(resultSet.getString("ECU_TTNR"));
        // Sets the same CUSTOMERCODENUM value again, so the result is unchanged.
        webFlowDatasetRecord.setCustomerCodeNumber(resultSet.getString("CUSTOMERCODENUM"));
        webFlowDatasetRecord.setCustomerOrderNumber(resultSet.getString("CUSTOMERORDERNUM"));
        webFlowDatasetRecord.setEngine(resultSet.getString("ENGINE"));
        webFlowDatasetRecord.setSoftwarePartNumber(resultSet.getString("SW_TTNR"));
        webFlowDatasetRecord.setSoftwareVersion(resultSet.getString("SOFTWAREVERSION"));
        webFlowDatasetRecord.setProgramVersion(resultSet.getString("PROGRAMVERSION"));
        webFlowDatasetRecord.setEngineeringChangeRequest(resultSet.getString("ECRNUMER"));
        webFlowDatasetRecord.setCmName(resultSet.getString("CM_NAME"));
        webFlowDatasetRecord.setCmVariant(resultSet.getString("CM_VARIANT"));
        // The CM revision is taken from HEX_SEQUENCE, because the query's CM_REVISION column is
        // always null.
        webFlowDatasetRecord.setCmRevision(resultSet.getLong("HEX_SEQUENCE"));
        webFlowDatasetRecord.setModifiedDate(resultSet.getString("MOD_DATE"));

        // Column 1 is CDF.ID, the same key used for the fileIdValIdsMap lookup.
        webFlowDatasetRecord.setFileId(resultSet.getLong(1));
        webFlowDatasetRecord.setA2lInfoID(resultSet.getLong("A2L_INFO_ID"));
        webFlowDatasetRecord.setSeriesDataSet(resultSet.getString("SERIESDATASET"));

        webFlowDatasetRecord.setFinishDate(resultSet.getString("FINISHDATE"));

        webFlowDatasetRecord.setGearboxType(resultSet.getString("TRANSMISSION"));

        webFlowDatasetRecord.setEmissionNorm(resultSet.getString("EMISSIONNORM"));

        webFlowDatasetRecord.setContainerState(resultSet.getString("RELEASECLASS"));

        webFlowDatasetRecord.setDepartmentName(resultSet.getString("CREATIONDEPARTMENT"));

        webFlowDatasetRecord.setNumCylinders(resultSet.getString("CYLINDER"));

        webFlowDatasetRecord.setVariantGroupVersionNumber(resultSet.getString("DATAVERSION"));

        webFlowDatasetRecord.setRevisionName(resultSet.getString("HEX_FILE_NAME"));

        webFlowDatasetRecord.setHexFilePath(resultSet.getString("HEXFILEPATH"));

        webFlowDatasetRecord.setA2LFilePath(resultSet.getString("A2LFILEPATH"));

        webFlowDatasetRecord.setPver(resultSet.getString("PVER_IDENTIFICATION"));

        webFlowDatasetRecord.setJobstatus(resultSet.getString("JOBSTATUS"));

        webFlowDatasetRecord.setStatusID(resultSet.getLong("STATUS_ID"));

        // A blank or null customer part becomes "-" so the combined name always has three parts.
        if ((custExactName == null) || (custExactName.trim().length() == 0)) {
            custExactName = "-";
        }
        if ((custCodeNo == null) || (custCodeNo.trim().length() == 0)) {
            custCodeNo = "-";
        }
        if ((customerName == null) || (customerName.trim().length() == 0)) {
            customerName = "-";
        }
        // Combines the names into "name (code exact)". Example: CUSTOMERNAME "X", a null code and
        // exact name "Y" give "X (- Y)".
        customerName = customerName + " (" + custCodeNo + " " + custExactName + ")";
        webFlowDatasetRecord.setCustomerName(customerName);

        return webFlowDatasetRecord;
    }


    /**
     * Label values are not fetched from this source; callers get null and must not use the result
     * as a map.
     */
    @Override
    public Map<Long, CalDataPhy> fetchLabelValues(final List<String> labelListForAnalysis)
            throws CalDataAnalyzerDbConnectException {
        return null;
    }


    /**
     * Single-label variant, also always null.
     */
    public Map<Long, CalDataPhy> fetchLabelValues(final String labelName) throws CalDataAnalyzerDbConnectException {
        return null;
    }


    /**
     * Fires an event only when the record is still in the list. The message counts the record's
     * value id slots and names the CM name, for which the query only ever supplies a null
     * constant.
     */
    private void notifyFetchChanged(final List<WebFlowDatasetRecord> webFlowDatasetRecordList,
            final WebFlowDatasetRecord webFlowDatasetRecord) {
        if (webFlowDatasetRecordList.contains(webFlowDatasetRecord)) {
            FetchChangedEvent event = new FetchChangedEvent();
            event.setLogMsg("Finished processing " + webFlowDatasetRecord.getValueIDs().length +
                    " label values for flow5 dataset " + webFlowDatasetRecord.getCmName());
            fireFetchChanged(event);
        }
    }
}
