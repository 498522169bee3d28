/*
 * Loads calibration data sets from the Villa database and keeps, as VillaRevisionRecord objects in
 * the shared DataHolder, those that pass the configured filters. fetchDataSets opens a connection
 * and uses a FetchCalDataSqlDAO to build a file-ID to value-ID map and fill TABV_TMPLABELVALUEIDS.
 * It then runs one large join query over that connection. populateVillaRevisionList turns each row
 * into a record, resolving state names through per-call caches. It attaches label values taken
 * from the DataHolder's all-label-values map and drops records that fail any filter check.
 * Statements, result sets and the connection are closed in finally blocks whether or not the fetch
 * succeeds.
 */
package com.bosch.calcomp.caldataanalyzer.dao.sql;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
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
 * This class, when instantiated, is used to interact with Villa DB.
 */
public class FetchDataFromVillaSqlDAO extends CalDataAnalyzerSqlDAO implements IFetchCalData {

    /**
     * @param dataHolder - DataHolder object
     * @param calDataAnalyzerUtil
     */
    public FetchDataFromVillaSqlDAO(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
        super(dataHolder, calDataAnalyzerUtil);
    }


    /**
     * Get the Villa query for fetching all Villa data sets
     *
     * @return query
     */
    private String getVillaDatasetsQuery() {
        // Builds the data set query whose column order is a contract: populateVillaRevisionRecord
        // and populateVillaRevisionList read most columns by position (1 = CDF.ID, 13 =
        // VariantGroupStateID, 27 = REVISIONSTATEID), so inserting or reordering a column shifts
        // every later index.
        StringBuilder strBldr = new StringBuilder();
        strBldr.append("SELECT   ");
        strBldr.append("\t         CDF.ID");
        strBldr.append("        , SWP.Code");
        strBldr.append("\t       , CUST.Name");
        strBldr.append("\t       , ETYPE.Name");
        strBldr.append("\t       , DEPT.Name");
        strBldr.append("\t       , VAR.variant_code");
        strBldr.append("\t       , REV.REVISIONNUMBER");
        strBldr.append("\t       , REV.NAME");
        strBldr.append("\t       , REV.ID");
        strBldr.append("\t       , VGC.PositionNumber");
        strBldr.append("\t       , VG.Name");
        strBldr.append("\t       , VG.VersionNumber");
        strBldr.append("\t       , VG.VariantGroupStateID");
        strBldr.append("\t       , SWV.VersionNumber");
        strBldr.append("        , ECUPF.TextValue");
        strBldr.append("        , FSWC.SW_TTNR");
        strBldr.append("        , FSWC.ECU_TTNR_CUSTOMER");
        strBldr.append("        , to_char(REV.CreationDate, 'DD.MM.YYYY')");
        strBldr.append("        , VG.ID");
        strBldr.append("        , FSWC.ModificationLetter");
        strBldr.append("        , FSWC.ECU_TTNR");
        strBldr.append("        , CDF.SERIESDATASET");
        strBldr.append("        , VAR.valuestock_textval_gearboxtype");
        strBldr.append("        , VAR.valuestock_textval_emissionstd");
        strBldr.append("        , REVST.ATTRIBUTE");
        strBldr.append("        , VGST.NAME");
        strBldr.append("        , REV.REVISIONSTATEID");
        strBldr.append("        , CDF.A2L_INFO_ID");
        strBldr.append("        , SWP.ECUTYPE");
        strBldr.append("\t  FROM   TABV_DATAVERSION            DVERS");
        strBldr.append("\t       , TABV_REVISION               REV");
        strBldr.append("\t       , VIWV_VARIANT                VAR");
        strBldr.append("\t       , TABV_ENGINEPROJECT          EP");
        strBldr.append("\t       , VIWV_SwProject              SWP");
        strBldr.append("\t       , TABV_Customer               CUST");
        strBldr.append("\t       , TABV_EngineType             ETYPE");
        strBldr.append("\t       , TABV_User\t             \t USR");
        // The calibration file table is schema-qualified, unlike the other tables, and is appended
        // in three pieces so the alias CDF follows it after a space.
        strBldr.append("\t       , TABV_Department             DEPT, ").append("K5ESK_VILLA.TabV_CalDataFiles").append(" CDF");
        strBldr.append("\t       , TABV_VariantGroupContents   VGC");
        strBldr.append("\t       , TABV_VariantGroup           VG");
        strBldr.append("\t       , TABV_FswContainer           FSWC");
        strBldr.append("\t       , TABV_VariantVersion         VV");
        strBldr.append("\t       , TABV_SwVersion              SWV");
        strBldr.append("        , TabV_ValueStock          \t ECUPF");
        strBldr.append("        , Tabv_Variantgroupstate      VGST");
        strBldr.append("        , Tabv_Revisionstate      \t REVST");
        // Joining the temp table restricts the result to calibration files whose ID was written
        // there by populateTempTableForASession just before this query runs.
        strBldr.append("\t       , TABV_TMPLABELVALUEIDS \tTMP");

        // The single bind parameter is a LIKE pattern on the software project code; fetchDataSets
        // binds "%", so no project is excluded by it.
        strBldr.append("\t WHERE SWP.CODE       \t\t\t\tlike ?");
        strBldr.append("\t   and CDF.ID                       = TMP.value_id");

        strBldr.append("\t   and REV.ID                       = CDF.Revision_ID");
        strBldr.append("\t   and EP.ID          \t\t\t\t= VAR.variant_engineprojectid");
        strBldr.append("\t   and EP.EngineTypeID          \t= ETYPE.ID");
        strBldr.append("\t   and EP.SwProjectID          \t\t= SWP.ID");
        strBldr.append("\t   and EP.CustomerID          \t\t= CUST.ID");
        strBldr.append("\t   and EP.UserID          \t\t\t= USR.ID");
        strBldr.append("\t   and USR.DepartmentID       \t\t= DEPT.ID");
        strBldr.append("\t   and VAR.variant_id               = REV.VariantID");
        strBldr.append("\t   and REV.ID                       = DVERS.ID");
        // The (+) markers are Oracle outer joins, so revisions without a variant group, container
        // or group state still return a row, with nulls in those columns.
        strBldr.append("\t   and REV.ID                       = VGC.RevisionID (+)");
        strBldr.append("\t   and VGC.VariantGroupID           = VG.ID (+)");
        strBldr.append("\t   and FSWC.VariantGroup_ID (+)      = VG.ID");
        strBldr.append("\t   and DVERS.VariantVersionID       = VV.ID");
        strBldr.append("\t   and VV.SwVersionID               = SWV.ID");
        strBldr.append("    and ECUPF.ValueID  \t\t\t\t= SWP.EcuPlatformVID");
        strBldr.append("    and VGST.ID (+)  \t\t\t\t= VG.VARIANTGROUPSTATEID");
        strBldr.append("    and REVST.ID  \t\t\t\t\t= REV.REVISIONSTATEID");
        // Keeps only engine projects whose customer the database function reports a read right
        // for; rows where it yields null are dropped.
        strBldr.append("    and PakV_SQLFunction.HasReadRightOnCustomer(EP.CustomerID, null) IS NOT NULL");

        return strBldr.toString();
    }


    /**
     * Get the query for retrieving the english value for container revision state
     *
     * @return query
     */
    private String getContainerRevisionStateEnglishQuery() {
        // The STRINGNAME pattern is bound to keys such as "TabV_RevisionState_" plus an ID, built
        // in populateVillaRevisionList; if several rows match, that caller keeps the last one
        // read.
        StringBuilder strBldr = new StringBuilder();
        strBldr.append("SELECT STRING FROM TABV_STRING ");
        strBldr.append("WHERE STRINGNAME LIKE ? AND LANGUAGEID = 2");
        return strBldr.toString();
    }


    @Override
    public void fetchDataSets(final List<String> labelListForAnalysis)
            throws CalDataAnalyzerDbConnectException, InterruptedException {
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        LoggerUtil.getLogger().debug(new StringBuilder("fetchDataSets() for the labels ").append(labelListForAnalysis).append(" started...").toString());

        // The connection is obtained outside the try, so if getConnection fails there is nothing
        // yet for the finally block to close.
        Connection connection = getConnection();
        // An existing list in the DataHolder is appended to rather than replaced, so records from
        // earlier fetches stay in it; a new list is created only when none is stored.
        List<VillaRevisionRecord> villaDatasetRecordList = (List<VillaRevisionRecord>) this.dataHolder.getAttribute(DataHolder.getVilla_Dataset_Record_List());

        try {
            Map<Long, CalDataPhy> allLabelValuesMap = (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());

            if (villaDatasetRecordList == null) {
                villaDatasetRecordList = new ArrayList<>();
            }
            LoggerUtil.getLogger().info("Fetching Villa datasets...");
            notifyFetchChanged("Fetching Villa datasets...");

            // Cancellation is checked between each stage so a long fetch can stop before the next
            // database round trip.
            isCancelled();

            IFetchCalData fetchCalDataDAO = new FetchCalDataSqlDAO(this.dataHolder, this.calDataAnalyzerUtil);

            Map<Long, List<Long>> fileIdValIdsMap = this.getFileIdValueIdMap(connection, fetchCalDataDAO);
            // The connection variable is replaced by the one populateTempTableForASession returns;
            // the data set query is prepared on that connection so it sees the temp table rows
            // written there, and it is also the one released in finally.
            connection = this.populateTempTableForASession(connection, fetchCalDataDAO, fileIdValIdsMap);
            pstmt = connection.prepareStatement(getVillaDatasetsQuery());

            pstmt.setString(1, "%");
            isCancelled();
            rset = pstmt.executeQuery();
            pstmt.getResultSet();

            isCancelled();
            // The row loop adds matching records to villaDatasetRecordList in place, using the
            // file-ID map again to find each file's value IDs.
            populateVillaRevisionList(labelListForAnalysis, rset, connection, villaDatasetRecordList, allLabelValuesMap, fileIdValIdsMap);
            isCancelled();
            // Writing the list back matters when it was newly created above; otherwise the
            // DataHolder already holds the same list.
            this.dataHolder.setAttribute(DataHolder.getVilla_Dataset_Record_List(), villaDatasetRecordList);

            LoggerUtil.getLogger().info(villaDatasetRecordList.size() + " data sets fetched from Villa (matching filter conditions)");
            LoggerUtil.getLogger()
                    .debug(new StringBuilder("fetchDataSets() for the labels ").append(labelListForAnalysis).append(" ended").toString());

        }
        catch (CalDataAnalyzerException e) {
            LoggerUtil.getLogger().error(e.getMessage());
            // Analyzer exceptions raised during the temp table setup are logged and rethrown as
            // connection exceptions carrying only the message.
            throw new CalDataAnalyzerDbConnectException(e.getMessage());
        }
        catch (SQLException e) {
            LoggerUtil.getLogger().error("error while fetching data from Villa database");
            LoggerUtil.getLogger().error(e.toString());
            LoggerUtil.getLogger().error("Error Code: " + e.getErrorCode());
            LoggerUtil.getLogger().error("SQL State : " + e.getSQLState());
            // SQL failures are logged with vendor error code and SQL state, then rethrown with the
            // fixed code -6111 and the driver's message.
            throw new CalDataAnalyzerDbConnectException(-6111, e.getMessage());
        }
        finally {
            // Runs on success, cancellation and error alike, so the data set statement, its result
            // set and the connection are released in every case.
            closeStatementsAndConnection(pstmt, rset, connection);

        }
    }


    /**
     * @param pstmt
     * @param rset
     * @throws CalDataAnalyzerDbConnectException
     */
    private void closeStatementsAndConnection(final PreparedStatement pstmt, final ResultSet rset, final Connection connection)
            throws CalDataAnalyzerDbConnectException {
        // Cleanup
        try {
            // Closes in reverse order of opening: result set, then statement, then connection.
            if (rset != null) {
                rset.close();
            }
            if (pstmt != null) {
                pstmt.close();
            }
            if (connection != null) {
                // The connection argument only decides whether to close; the actual release goes
                // through the inherited closeConnection().
                closeConnection();
            }
        }
        catch (SQLException e) {
            LoggerUtil.getLogger().fatal(e.getMessage());
            // A failure while closing is logged at fatal level and surfaces as a connection
            // exception, replacing any exception already propagating from the caller's try block.
            throw new CalDataAnalyzerDbConnectException(e.getMessage());
        }
    }


    /**
     * @param labelListForAnalysis
     * @param rset
     * @param villaDatasetRecordList
     * @param allLabelValuesMap
     * @throws SQLException
     * @throws InterruptedException
     */
    private void populateVillaRevisionList(final List<String> labelListForAnalysis, final ResultSet rset, final Connection connection,
            final List<VillaRevisionRecord> villaDatasetRecordList,
            final Map<Long, CalDataPhy> allLabelValuesMap, final Map<Long, List<Long>> fileIdValIdsMap)
            throws SQLException, InterruptedException {
        // Iterate through the returned rows and match with each filterValue
        VillaRevisionRecord villaRevisionRecord = null;


        PreparedStatement clang = null;
        PreparedStatement rlang = null;
        ResultSet clangset = null;
        ResultSet rlangset = null;
        // Caches of state key to display text, local to one call, so each distinct state ID is
        // looked up once per fetch instead of once per row.
        Map<String, String> varGrpStateMap = new HashMap<String, String>();
        Map<String, String> revStateMap = new HashMap<String, String>();
        // Counts every row read from the result set, whether or not its record survives the
        // filters.
        int numDST = 0;
        try {
            while (rset.next()) {
                numDST++;
                isCancelled();
                // A null state ID from the outer join yields the key
                // "TabV_VariantGroupState_null", which is looked up and cached like any other key.
                String contStateID = "TabV_VariantGroupState_" + rset.getString(13);
                String revStateID = "TabV_RevisionState_" + rset.getString(27);
                String varGrpState = "";
                String dataSetState = "";

                if (!varGrpStateMap.containsKey(contStateID)) {
                    // Closes the previous lookup statement of this kind before preparing a new
                    // one, so at most one container-state and one revision-state statement is open
                    // at a time.
                    closeResultSetAndStatementForContRevQuery(clang, null, clangset, null);
                    clang = connection.prepareStatement(getContainerRevisionStateEnglishQuery());
                    clang.setString(1, contStateID);
                    clangset = clang.executeQuery();
                    // If no string row matches, varGrpState stays "" and that empty text is cached
                    // for the key.
                    while (clangset.next()) {
                        varGrpState = clangset.getString(1);
                    }
                    varGrpStateMap.put(contStateID, varGrpState);
                } else {
                    varGrpState = varGrpStateMap.get(contStateID);
                }

                if (!revStateMap.containsKey(revStateID)) {
                    // Same pattern as the container state, with its own statement and result set
                    // so the two lookups never close each other's resources.
                    closeResultSetAndStatementForContRevQuery(null, rlang, null, rlangset);
                    rlang = connection.prepareStatement(getContainerRevisionStateEnglishQuery());
                    rlang.setString(1, revStateID);
                    rlangset = rlang.executeQuery();
                    while (rlangset.next()) {
                        dataSetState = rlangset.getString(1);
                    }
                    revStateMap.put(revStateID, dataSetState);
                } else {
                    dataSetState = revStateMap.get(revStateID);
                }

                villaRevisionRecord = populateVillaRevisionRecord(labelListForAnalysis, rset, varGrpState, dataSetState);
                // check if Villa dataset matches filter conditions
                if (this.calDataAnalyzerUtil.checkFilterMatchForRevision(villaRevisionRecord)) {
                    villaDatasetRecordList.add(villaRevisionRecord);
                    Long fileId = rset.getLong(1);
                    List<Long> valueIdsList = fileIdValIdsMap.get(fileId);
                    if (!this.calDataAnalyzerUtil.checkClusterLabelValueFilterMatchForRevision(valueIdsList)) {
                        villaDatasetRecordList.remove(villaRevisionRecord);
                    }
                    this.dataHolder.getLogger().debug(new StringBuilder("matching VillaDataSet: ").append(fileId).toString());

                    // Each value ID of the file is placed into the record; the first value failing
                    // checkLabelFilters removes the record and stops the loop, leaving earlier
                    // values already set on it.
                    for (int i = 0; i < valueIdsList.size(); i++) {
                        long valueID = valueIdsList.get(i);
                        // Finds the value's slot in the record from the position of its label name
                        // in the analysis list.
                        int valueIndex = getValueIndex(allLabelValuesMap.get(valueID), labelListForAnalysis);
                        CalDataPhy value = allLabelValuesMap.get(valueID);
                        // check if Villa dataset matches filter conditions about value
                        if (!this.calDataAnalyzerUtil.checkLabelFilters(valueID, allLabelValuesMap.get(valueID))) {
                            villaDatasetRecordList.remove(villaRevisionRecord);
                            break;
                        }

                        // Values are attached only when a label list was given; with a null list
                        // the filters still run but the record receives no values.
                        if (labelListForAnalysis != null) {
                            setValueIdInVillaRevRecord(villaRevisionRecord, valueIndex, valueID, value);
                        }
                    }
                    // Runs even if the record was already removed above; removing an element that
                    // is not present leaves the list unchanged.
                    if (!this.calDataAnalyzerUtil.checkLabelExistFilterMatchForRevision(villaRevisionRecord)) {
                        villaDatasetRecordList.remove(villaRevisionRecord);
                    }
                    notifyFetchChanged(villaDatasetRecordList, villaRevisionRecord);
                }

            }
        }

        finally {
            // Closes only the last container and revision lookup statements still open; the main
            // result set is closed by the caller.
            closeResultSetAndStatementForContRevQuery(clang, rlang, clangset, rlangset);

            LoggerUtil.getLogger().info(new StringBuilder("numDST    (with matching values): ").append(numDST).toString());
        }
    }

    /**
     * Copies row columns into a new record sized by the label list; state names come from the
     * caller's lookups rather than from the row's state columns.
     */
    private VillaRevisionRecord populateVillaRevisionRecord(final List<String> labelListForAnalysis, final ResultSet resultSet, final String varGrpState,
            final String dataSetState)
            throws SQLException {
        VillaRevisionRecord villaRevisionRecord = new VillaRevisionRecord(labelListForAnalysis);
        // Fetch all fields of Villa record and create VillaRevisionRecord object of each revision.
        villaRevisionRecord.setSwpCode(resultSet.getString(2));
        villaRevisionRecord.setCustomerName(resultSet.getString(3));
        villaRevisionRecord.setEngineTypeName(resultSet.getString(4));
        villaRevisionRecord.setDepartmentName(resultSet.getString(5));
        villaRevisionRecord.setVariantCode(resultSet.getString(6));
        villaRevisionRecord.setRevisionNumber(resultSet.getLong(7));
        villaRevisionRecord.setRevisionName(resultSet.getString(8));
        villaRevisionRecord.setRevisionID(resultSet.getLong(9));
        villaRevisionRecord.setFileID(resultSet.getLong(1));
        villaRevisionRecord.setVariantGroupPos(resultSet.getLong(10));
        villaRevisionRecord.setVariantGroupName(resultSet.getString(11));
        villaRevisionRecord.setVariantGroupVersionNumber(resultSet.getLong(12));
        villaRevisionRecord.setVariantGroupStateID(resultSet.getLong(13));
        villaRevisionRecord.setSwVersionNumber(resultSet.getString(14));
        villaRevisionRecord.setEcuPlatform(resultSet.getString(15));
        villaRevisionRecord.setSwTTNR(resultSet.getString(16));
        villaRevisionRecord.setCustEcuTTNR(resultSet.getString(17));
        villaRevisionRecord.setRevisionDate(resultSet.getString(18));
        villaRevisionRecord.setEcrNumber(resultSet.getString(20));
        villaRevisionRecord.setBoschEcuTTNR(resultSet.getString(21));
        villaRevisionRecord.setSeriesDataSet(resultSet.getString(22));
        villaRevisionRecord.setGearboxType(resultSet.getString(23));
        villaRevisionRecord.setEmissionNorm(resultSet.getString(24));
        villaRevisionRecord.setDatasetState(dataSetState);
        villaRevisionRecord.setVariantGroupState(varGrpState);
        // These two fields are read by column label, so they depend on the names A2L_INFO_ID and
        // ECUTYPE in the select list rather than on column position.
        villaRevisionRecord.setA2lInfoID(resultSet.getLong("A2L_INFO_ID"));
        villaRevisionRecord.setEcuType(resultSet.getString("ECUTYPE"));
        return villaRevisionRecord;
    }

    /**
     * @param clang
     * @param rlang
     * @param clangset
     * @param rlangset
     * @throws SQLException
     */
    private void closeResultSetAndStatementForContRevQuery(final PreparedStatement clang, final PreparedStatement rlang, final ResultSet clangset,
            final ResultSet rlangset)
            throws SQLException {
        // Each result set is closed before its statement; null arguments are skipped, letting
        // callers close just one of the two statement pairs.
        if (clangset != null) {
            clangset.close();
        }
        if (clang != null) {
            clang.close();
        }
        if (rlangset != null) {
            rlangset.close();
        }
        if (rlang != null) {
            rlang.close();
        }
    }


    /**
     * Sets the value and its id in the revision record
     * @param villaRevisionRecord
     * @param valueIndex
     * @param valueID
     * @param value
     */
    private void setValueIdInVillaRevRecord(final VillaRevisionRecord villaRevisionRecord, final int valueIndex, final long valueID,
            final CalDataPhy value) {
        // Stores the value at its label slot and also records the label name to value-ID mapping
        // on the same record.
        villaRevisionRecord.setValue(valueIndex, valueID, value);
        villaRevisionRecord.addLabelValueIdMap(value.getName(), valueID);
    }

    /**
     * Get value index
     *
     * @param calDataPhy
     * @param labelListForAnalysis
     * @return
     */
    private int getValueIndex(final CalDataPhy calDataPhy, final List<String> labelListForAnalysis) {
        // Linear search by name: with labels ["A", "B", "C"] a value named "C" gives 2, and a name
        // not in the list gives 0, the same slot as "A".
        if (labelListForAnalysis != null) {
            for (int i = 0; i < labelListForAnalysis.size(); i++) {
                if (labelListForAnalysis.get(i).equals(calDataPhy.getName())) {
                    return i;
                }
            }
        } // 0 if the label list is null or does not contain the label
        return 0;
    }

    @Override
    public Map<Long, CalDataPhy> fetchLabelValues(final List<String> labelListForAnalysis)
            throws CalDataAnalyzerDbConnectException {
        // Returns null without querying; fetchDataSets reads label values from the DataHolder's
        // all-label-values map instead.
        return null;
    }


    /**
     * Fires data sets fetch processing status along with current villa revision name, upon fetch status change
     *
     * @param villaDatasetRecordList
     * @param villaRevisionRecord
     */
    private void notifyFetchChanged(final List<VillaRevisionRecord> villaDatasetRecordList, final VillaRevisionRecord villaRevisionRecord) {
        // An event is fired only for records still in the list, i.e. those that passed every
        // filter, reporting how many value IDs the record holds.
        if (villaDatasetRecordList.contains(villaRevisionRecord)) {
            FetchChangedEvent event = new FetchChangedEvent();
            event.setLogMsg(new StringBuilder("Finished processing ").append(villaRevisionRecord.getValueIDs().length)
                    .append(" label values for villa dataset ").append(villaRevisionRecord.getRevisionName()).toString());
            fireFetchChanged(event);
        }
    }
}
