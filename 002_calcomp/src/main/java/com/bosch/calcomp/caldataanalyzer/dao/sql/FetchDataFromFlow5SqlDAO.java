/*
 * Reads Flow5 dataset rows joined to their cal data file rows, turns each row into a
 * Flow5DatasetRecord, filters the records and stores the list in the shared DataHolder.
 * fetchDataSets opens a connection and builds a file-id to value-id map through a
 * FetchCalDataSqlDAO helper. It fills a session temp table, runs the join query and passes the
 * result set to populateFlow5DatasetList. There, rows without matching values are skipped, and a
 * record is added and then removed again if a later check fails. Cancellation is polled between
 * the slow steps, and listeners get progress events; both fetchLabelValues overloads only return
 * null.
 */
package com.bosch.calcomp.caldataanalyzer.dao.sql;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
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
 * CalDataAnalyzer fetches the data from flow and create cal data records
 */
public class FetchDataFromFlow5SqlDAO extends CalDataAnalyzerSqlDAO implements IFetchCalData {


  /** FetchDataFromFlow5SqlDAO Constructor */
  public FetchDataFromFlow5SqlDAO(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
    // The base class keeps the DataHolder and util, which the methods below read as
    // this.dataHolder and this.calDataAnalyzerUtil for shared attributes and filter checks.
    super(dataHolder, calDataAnalyzerUtil);
  }



  /**
   * Function to generate the query of the flow5 data sets
   *
   * @return the flow5 data sets query
   */
  private String getFlow5DatasetsQuery() {

    // Column order matters: column 1 is CDF.ID, which the row loop and populateFlow5DatasetRecord
    // read by index as the file id, since FLOW5.ID is also selected and the name ID alone is
    // ambiguous.
    StringBuilder strBldr = new StringBuilder();
    strBldr.append(" SELECT ");
    strBldr.append(" CDF.ID")
        .append(" , CDF.SERIESDATASET")
        .append(" , FLOW5.ID ")
        .append(" , FLOW5.FLOW5ID ")
        .append(" , FLOW5.CUSTOMERNAME ")
        .append(" , FLOW5.ECUPLATFORM ")
        .append(" , FLOW5.CUSTOMERNAMEEXACT ")
        .append(" , FLOW5.CUSTOMERCODENUM ")
        .append(" , FLOW5.PROJECTCODENUM ")
        .append(" , FLOW5.ECU_TTNR ")
        .append(" , FLOW5.CUSTOMERORDERNUM ")
        .append(" , FLOW5.ENGINE ")
        .append(" , FLOW5.SW_TTNR ")
        .append(" , FLOW5.SOFTWAREVERSION ")
        .append(" , FLOW5.PROGRAMVERSION ")
        .append(" , FLOW5.ENGINEERINGCHANGEREQUEST ")
        .append(" , FLOW5.CM_NAME ")
        .append(" , FLOW5.CM_VARIANT ")
        .append(" , FLOW5.CM_REVISION ")
        .append(" , FLOW5.MOD_DATE ")
        .append(" , FLOW5.FINISHDATE")
        .append(" , FLOW5.TRANSMISSION")
        .append(" , FLOW5.EMISSIONNORM")
        .append(" , FLOW5.RELEASECLASS")
        .append(" , FLOW5.CREATIONDEPARTMENT")
        .append(" , FLOW5.CYLINDER")
        .append(" , FLOW5.DATAVERSION")
        .append(" , CDF.A2L_INFO_ID")
        .append(" , FLOW5.ECU")
        .append(" , FLOW5.HEXFILEPATH")
        .append(" , FLOW5.A2LFILEPATH")
        .append(" , FLOW5.ALT_A2LFILEPATH");

    // The WHERE clause acts as an inner join, so a Flow5 dataset appears once per linked cal data
    // file and not at all without one.
    strBldr.append(" FROM TABV_FLOW5DATASETS FLOW5, ");
    strBldr.append("K5ESK_VILLA.TabV_CalDataFiles").append(" CDF");
    // The query has no label or file condition; rows are narrowed afterwards in Java by looking up
    // each file id in fileIdValIdsMap.
    strBldr.append(" WHERE FLOW5.ID = CDF.FLOW5_ID");

    return strBldr.toString();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData#fetchDataSets(java.util.List)
   */
  @Override
  public void fetchDataSets(final List<String> labelListForAnalysis)
      throws CalDataAnalyzerDbConnectException, InterruptedException {


  // Declared outside the try so the finally block can close whatever was opened before a failure.
  PreparedStatement pstmt = null;
  ResultSet rsetFlow5Id = null;
  // The connection is taken before the try, so if getConnection throws, the finally block does not
  // run.
  Connection connection = this.getConnection();

  // A list already stored by an earlier fetch is reused, so new records are appended to it rather
  // than replacing it.
  List<Flow5DatasetRecord> flow5DatasetRecordList =
      (List<Flow5DatasetRecord>) this.dataHolder.getAttribute(DataHolder.getFlow5_Dataset_Record_List());

  try {
    Map<Long, CalDataPhy> allLabelValuesMap =
        (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());

      // The attribute is null when no list has been stored yet.
      if (flow5DatasetRecordList == null) {
        flow5DatasetRecordList = new ArrayList<Flow5DatasetRecord>();
      }

      LoggerUtil.getLogger().info("Fetching Flow5 datasets...");
      notifyFetchChanged("Fetching Flow5 datasets...");

      // The result is not used; cancellation is checked here and again around query execution and
      // for each row.
      isCancelled();

      // The helper DAO is only passed on to build the value map and fill the temp table.
      final IFetchCalData fetchCalDataDAO = new FetchCalDataSqlDAO(this.dataHolder, this.calDataAnalyzerUtil);

      // Keys are data file ids and values are the value ids of analysed labels in that file; a
      // file id missing here drops its rows later.
      Map<Long, List<Long>> fileIdValIdsMap = this.getFileIdValueIdMap(connection, fetchCalDataDAO);


      // insert the data file ids into the temp table
      connection = this.populateTempTableForASession(connection, fetchCalDataDAO, fileIdValIdsMap);

      // The connection returned by populateTempTableForASession is used from here on, so the query
      // runs in the same session as the temp table.
      pstmt = connection.prepareStatement(getFlow5DatasetsQuery());

      isCancelled();
      // A fetch size of 1000 asks the driver to bring rows in batches of that size per round trip.
      pstmt.setFetchSize(1000);
      rsetFlow5Id = pstmt.executeQuery();
      isCancelled();

      populateFlow5DatasetList(labelListForAnalysis, rsetFlow5Id, flow5DatasetRecordList, allLabelValuesMap,
          fileIdValIdsMap);
      // Stored back even when the list was reused, so a list created above becomes visible to
      // later callers.
      this.dataHolder.setAttribute(DataHolder.getFlow5_Dataset_Record_List(), flow5DatasetRecordList);
      LoggerUtil.getLogger()
          .info(flow5DatasetRecordList.size() + " data sets fetched from Flow5 (matching filter conditions)");
    }
    catch (CalDataAnalyzerException e) {
      LoggerUtil.getLogger().error(e.getMessage());

      flow5DatasetRecordList = null;
      // Only the message is carried into the new exception; the original is not chained.
      throw new CalDataAnalyzerDbConnectException(e.getMessage());
    }
    catch (SQLException e) {
      LoggerUtil.getLogger().error("error while fetching data from Tabv_flow5datasets.");
      LoggerUtil.getLogger().error(e.toString());
      LoggerUtil.getLogger().error("Error Code: " + e.getErrorCode());
      LoggerUtil.getLogger().error("SQL State : " + e.getSQLState());

      flow5DatasetRecordList = null;
      // SQL failures carry the code -6111, while the CalDataAnalyzerException path passes only the
      // message.
      throw new CalDataAnalyzerDbConnectException(-6111, e.getMessage());
    }
    finally {
      // Runs on success and on failure; close errors are only logged, so they never replace the
      // exception being thrown.
      closeStatementsAndConnection(pstmt, rsetFlow5Id, connection);
    }
}

  /**
   * This function closes the statements and connection
   *
   * @param pstmt
   * @param rsetFlow5Id
   * @param connection
   * @throws CalDataAnalyzerDbConnectException
   */
  private void closeStatementsAndConnection(final PreparedStatement pstmt, final ResultSet rsetFlow5Id,
      final Connection connection)
      throws CalDataAnalyzerDbConnectException {

    // The result set is closed before its statement, and the statement before the connection.
    try {
      if (rsetFlow5Id != null) {
        rsetFlow5Id.close();
      }
      if (pstmt != null) {
        pstmt.close();
      }
      // The parameter is only tested for null; the close itself goes through
      // this.closeConnection().
      if (connection != null) {
        this.closeConnection();
      }
    }
    catch (SQLException e) {
      LoggerUtil.getLogger().fatal(e.getMessage());
    }
  }

  /**
   * This function populates the flow5 dataset List
   *
   * @param labelListForAnalysis
   *
   * @param rsetFlow5Id
   * @param flow5DatasetRecordList
   * @param allLabelValuesMap
   * @param fileIdValIdsMap
   * @throws SQLException
   * @throws InterruptedException
   */
  private void populateFlow5DatasetList(final List<String> labelListForAnalysis, final ResultSet rsetFlow5Id,
      final List<Flow5DatasetRecord> flow5DatasetRecordList, final Map<Long, CalDataPhy> allLabelValuesMap,
      final Map<Long, List<Long>> fileIdValIdsMap)
      throws SQLException, InterruptedException {

    // Retrieve data from resultset and populate flow5DatasetList

    int numDST = 0;
    List<Long> valueIdsList;
    Flow5DatasetRecord flow5DatasetRecord;
    CalDataPhy value;
    int valueIndex;
    long valueID;

    // For each flow5 record
    while (rsetFlow5Id.next()) {
      isCancelled();

      // Index 1 is CDF.ID, the data file id used as the key into fileIdValIdsMap.
      Long fileId = Long.valueOf(rsetFlow5Id.getLong(1));

      // Check if this file id has values for any labels in labelListForAnalysis
      valueIdsList = fileIdValIdsMap.get(fileId);

      // Files without values for the analysed labels are skipped before a record is built.
      if (valueIdsList == null) {
        continue;
      }

      // numDST counts every row with matching values, including records the filters below reject.
      numDST++;
      flow5DatasetRecord = populateFlow5DatasetRecord(labelListForAnalysis, rsetFlow5Id);

      // Check if the data set passes basic filters(customer name,series data set, finish date etc etc)
      if (this.calDataAnalyzerUtil.checkFilterMatchForRevision(flow5DatasetRecord)) {

        // The record is added first and removed by any failing check below; the loop still runs
        // after a cluster check failure, and the event below then stays silent.
        flow5DatasetRecordList.add(flow5DatasetRecord);
        // check if the cluster label value exist(ECU power label)
        if (!this.calDataAnalyzerUtil.checkClusterLabelValueFilterMatchForRevision(valueIdsList)) {
          flow5DatasetRecordList.remove(flow5DatasetRecord);
        }

        for (int i = 0; i < valueIdsList.size(); i++) {

          valueID = valueIdsList.get(i).longValue();
          // Example: with labels [A, B], a value named B gets index 1; a name not in the list
          // falls back to 0.
          valueIndex = getValueIndex(allLabelValuesMap.get(Long.valueOf(valueID)), labelListForAnalysis);
          value = allLabelValuesMap.get(Long.valueOf(valueID));

          // check if label filters match the value.
          if (!calDataAnalyzerUtil.checkLabelFilters(valueID, allLabelValuesMap.get(Long.valueOf(valueID)))) {
            // The break stops filling further values, and the record stays out of the list.
            flow5DatasetRecordList.remove(flow5DatasetRecord);
            break;
          }

         // With no label list there are no value slots to fill, so values are only checked, not
         // stored.
         if (labelListForAnalysis != null) {
           setValueIdInFlow5DatasetRecord(flow5DatasetRecord, valueIndex, valueID, value);
          }
        }

        // select one flow5 data set only if all of the label exist in the data set
        if (!this.calDataAnalyzerUtil.checkLabelExistFilterMatchForRevision(flow5DatasetRecord)) {
          flow5DatasetRecordList.remove(flow5DatasetRecord);
        }

        // Fires only if the record survived all checks.
        notifyFetchChanged(flow5DatasetRecordList, flow5DatasetRecord);
      }
    }
    LoggerUtil.getLogger().info("numDST    (with matching values): " + numDST);
  }



  /**
   * @param flow5DatasetRecord
   * @param valueIndex
   * @param valueID
   * @param value
   */
  private void setValueIdInFlow5DatasetRecord(final Flow5DatasetRecord flow5DatasetRecord, final int valueIndex,
      final long valueID, final CalDataPhy value) {
    // Besides the indexed slot, the label name is mapped to the value id for lookup by name.
    flow5DatasetRecord.setValue(valueIndex, valueID, value);
    flow5DatasetRecord.addLabelValueIdMap(value.getName(), valueID);

  }


  /**
   * @param calDataPhy
   * @param labelListForAnalysis
   * @return index of the value's label in the analysis list, 0 if not found
   */
  private int getValueIndex(final CalDataPhy calDataPhy, final List labelListForAnalysis) {
    // Linear search; on duplicate names the first position wins, and 0 is returned when the list
    // is null or has no match.
    if (labelListForAnalysis != null) {
      for (int i = 0; i < labelListForAnalysis.size(); i++) {
        if (labelListForAnalysis.get(i).equals(calDataPhy.getName())) {
          return i;
        }
      }
    }
    return 0;
  }


  /**
   * Populates the flow5 Data Set record.
   *
   * @param labelListForAnalysis
   * @param resultSet
   * @throws SQLException
   */
  private Flow5DatasetRecord populateFlow5DatasetRecord(final List<String> labelListForAnalysis, final ResultSet resultSet)
      throws SQLException {

    // The record is sized from the label list so that value slots line up with label indexes.
    Flow5DatasetRecord flow5DatasetRecord = new Flow5DatasetRecord(labelListForAnalysis);

    flow5DatasetRecord.setFlow5Id(resultSet.getString("FLOW5ID"));

    // Kept in a local because the display name is assembled only after the placeholder checks
    // below.
    String custName = resultSet.getString("CUSTOMERNAME");
    
    flow5DatasetRecord.setEcuPlatform(resultSet.getString("ECUPLATFORM"));
    flow5DatasetRecord.setEcuType(resultSet.getString("ECU"));

    String customerNameExact = resultSet.getString("CUSTOMERNAMEEXACT");
    String customerCodeNumber = resultSet.getString("CUSTOMERCODENUM");

    flow5DatasetRecord.setCustomerCodeNumber(customerCodeNumber);
    flow5DatasetRecord.setProjectCodeNumber(resultSet.getString("PROJECTCODENUM"));
    flow5DatasetRecord.setEcuPartNumber(resultSet.getString("ECU_TTNR"));
    flow5DatasetRecord.setCustomerCodeNumber(resultSet.getString("CUSTOMERCODENUM"));
    flow5DatasetRecord.setCustomerOrderNumber(resultSet.getString("CUSTOMERORDERNUM"));
    flow5DatasetRecord.setEngine(resultSet.getString("ENGINE"));
    flow5DatasetRecord.setSoftwarePartNumber(resultSet.getString("SW_TTNR"));
    flow5DatasetRecord.setSoftwareVersion(resultSet.getString("SOFTWAREVERSION"));
    flow5DatasetRecord.setProgramVersion(resultSet.getString("PROGRAMVERSION"));
    flow5DatasetRecord.setEngineeringChangeRequest(resultSet.getString("ENGINEERINGCHANGEREQUEST"));
    flow5DatasetRecord.setCmName(resultSet.getString("CM_NAME"));
    flow5DatasetRecord.setCmVariant(resultSet.getString("CM_VARIANT"));
    // JDBC getLong returns 0 for SQL NULL, so a missing revision reads as 0, and the same holds
    // for the file and A2L info ids.
    flow5DatasetRecord.setCmRevision(resultSet.getLong("CM_REVISION"));
    flow5DatasetRecord.setModifiedDate(resultSet.getString("MOD_DATE"));
    flow5DatasetRecord.setFileId(resultSet.getLong(1));
    flow5DatasetRecord.setA2lInfoID(resultSet.getLong("A2L_INFO_ID"));
    flow5DatasetRecord.setSeriesDataSet(resultSet.getString("SERIESDATASET"));
    flow5DatasetRecord.setFinishDate(resultSet.getString("FINISHDATE"));
    flow5DatasetRecord.setGearboxType(resultSet.getString("TRANSMISSION"));
    flow5DatasetRecord.setEmissionNorm(resultSet.getString("EMISSIONNORM"));
    flow5DatasetRecord.setContainerState(resultSet.getString("RELEASECLASS"));
    flow5DatasetRecord.setDepartmentName(resultSet.getString("CREATIONDEPARTMENT"));
    flow5DatasetRecord.setNumCylinders(resultSet.getString("CYLINDER"));
    flow5DatasetRecord.setVariantGroupVersionNumber(resultSet.getString("DATAVERSION"));


    // set customer name to display in datasets page

    if ((customerNameExact == null) ||
        (customerNameExact.trim().length() == 0)) {
      customerNameExact = "-";
    }

    if ((customerCodeNumber == null) ||
        (customerCodeNumber.trim().length() == 0)) {
      customerCodeNumber = "-";
    }

    if ((custName == null) ||
        (custName.trim().length() == 0)) {
      custName = "-";
    }

    // customer name is built as "<name> (<code number> <exact name>)"
    custName =
        custName + " (" + customerCodeNumber + " " + customerNameExact +
            ")";
    flow5DatasetRecord.setCustomerName(custName);
    flow5DatasetRecord.setHexFilePath(resultSet.getString("HEXFILEPATH"));
    // The alternative A2L path is used whenever it is not null, even if empty; otherwise the
    // standard path is taken.
    if(resultSet.getString("ALT_A2LFILEPATH")==null){
    flow5DatasetRecord.setA2lFilePath(resultSet.getString("A2LFILEPATH"));
    }
    else{
     flow5DatasetRecord.setA2lFilePath(resultSet.getString("ALT_A2LFILEPATH"));
    }
    return flow5DatasetRecord;
  }


  /*
   * (non-Javadoc)
   *
   * @see com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData#fetchLabelValues(java.util.List)
   */
  @Override
  public Map<Long, CalDataPhy> fetchLabelValues(final List<String> labelListForAnalysis)
      throws CalDataAnalyzerDbConnectException {
    // This DAO does not load label values; callers get null and must use the values already in the
    // DataHolder.
    return null;
  }

  /**
   * Overload for a single label name that also returns null.
   */
  public Map<Long, CalDataPhy> fetchLabelValues(final String labelName)
      throws CalDataAnalyzerDbConnectException {
    return null;
  }

  /**
   * @param flow5DatasetRecordList
   * @param flow5DatasetRecord
   */
  private void notifyFetchChanged(final List<Flow5DatasetRecord> flow5DatasetRecordList,
      final Flow5DatasetRecord flow5DatasetRecord) {
    // Records removed by the filters produce no event, so listeners only hear about kept datasets.
    if (flow5DatasetRecordList.contains(flow5DatasetRecord)) {
      FetchChangedEvent event = new FetchChangedEvent();
      // The count is the length of the record's value ID array, not the number of slots actually
      // filled.
      event.setLogMsg("Finished processing " + flow5DatasetRecord.getValueIDs().length +
          " label values for flow5 dataset " + flow5DatasetRecord.getPverName());
      fireFetchChanged(event);
    }
  }

}
