package com.bosch.calcomp.caldataanalyzer.dao.sql;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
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
 * This is the main class in calDataAnalyzer, which is used in EASEECal mode to fetch and processes the data set from
 * EASEE database as per filter conditions
 *
 * <!-- @cq_start_cover -->
 */
public class FetchDataFromEaseeSqlDAO extends CalDataAnalyzerSqlDAO implements IFetchCalData {


  /**
   * Creates the DAO with the given data holder and filter utility
   *
   * @param dataHolder <code>DataHolder</code> with the basic filters
   * @param calDataAnalyzerUtil <code>CalDataAnalyzerUtil</code> used for filtering
   */
  public FetchDataFromEaseeSqlDAO(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {

    super(dataHolder, calDataAnalyzerUtil);
  }


  /**
   * @return the query fetching the eASEE datasets of the files in the temporary value id table
   */
  private String getEaseeDatasetQuery() {
    // The fragments are joined without separators, so each one keeps its leading tab or spaces as
    // the token break. Only files whose id is in the temporary table are returned, so that table
    // must be filled on the same connection before this query runs. The file id must stay the
    // first column, because rows read it by index.
    StringBuilder strBldr = new StringBuilder();
    strBldr.append("SELECT");

    strBldr.append("\t         CDF.ID");
    strBldr.append("\t       , CDF.SERIESDATASET");
    strBldr.append("        , DATA.EASEEDST_ID");
    strBldr.append("\t       , DATA.VERSION_NAME");
    strBldr.append("\t       , DATA.VARIANT");
    strBldr.append("        , DATA.REVISION");
    strBldr.append("\t       , DATA.DEPT_NAME");
    strBldr.append("\t       , DATA.PROG_KEY");
    strBldr.append("\t       , DATA.PROD_KEY");
    strBldr.append("\t       , DATA.EASEEDST_STATE");
    strBldr.append("\t       , DATA.CUSTOMER_NAME");
    strBldr.append("\t       , DATA.EASEEDST_CRE_DATE");
    strBldr.append("\t       , DATA.EASEEDST_MOD_DATE");
    strBldr.append("\t       , DATA.EASEEDST_CRE_USER");
    strBldr.append("           , DATA.EASEEDST_MOD_USER");
    strBldr.append("           , CDF.A2L_INFO_ID");

    strBldr.append("\t  FROM   TABE_DATASETS            DATA\t       , ");
    strBldr.append("K5ESK_VILLA.TabV_CalDataFiles").append(" CDF");
    strBldr.append("\t       , TABV_TMPLABELVALUEIDS \tTMP");

    strBldr.append("\t WHERE CDF.ID            = TMP.VALUE_ID");
    strBldr.append("\t   AND DATA.EASEEDST_ID\t = CDF.EASEEDST_ID");


    return strBldr.toString();
  }

  /**
   * This method fetches the data EASEE DST from database using DST identifier
   *
   * @param labelListForAnalysis <code>List<String> </code> containing Labels to be analyzed in calDataAnayzer's table
   * @throws CalDataAnalyzerDbConnectException
   * @throws InterruptedException
   */
  @Override
  public void fetchDataSets(final List<String> labelListForAnalysis)
      throws CalDataAnalyzerDbConnectException, InterruptedException {

    EaseeDstRecord record = null;

    PreparedStatement pstmt = null;
    ResultSet rset = null;
    Connection connect = null;
    List<EaseeDstRecord> easeeDstRecordList = null;

    connect = getConnection();
    easeeDstRecordList = (List<EaseeDstRecord>) this.dataHolder.getAttribute(DataHolder.getEasee_Dataset_Record_List());

    try {
      Map<Long, CalDataPhy> allLabelValuesMap =
          (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());

      // An existing list from the data holder is kept and new records are appended to it, so
      // records accumulate over calls.
      if (easeeDstRecordList == null) {
        easeeDstRecordList = new ArrayList<EaseeDstRecord>();
      }
      final String msg = "Fetching eASEE datasets...";

      LoggerUtil.getLogger().info(msg);
      notifyFetchChanged(msg);
      isCancelled();

      IFetchCalData calDataFetch = new FetchCalDataSqlDAO(this.dataHolder, this.calDataAnalyzerUtil);

      Map<Long, List<Long>> fileIdValIdsMap = getFileIdValueIdMap(connect, calDataFetch);


      // This must run after the map is loaded, since its keys fill the temporary table. It also
      // replaces the connection, so the statement below must be prepared on the returned one.
      connect = populateTempTableForASession(connect, calDataFetch, fileIdValIdsMap);

      pstmt = connect.prepareStatement(getEaseeDatasetQuery());

      isCancelled();

      rset = pstmt.executeQuery();
      isCancelled();


      record = populateEaseeDatasets(labelListForAnalysis, record, rset, easeeDstRecordList, allLabelValuesMap,
          fileIdValIdsMap);

      this.dataHolder.setAttribute(DataHolder.getEasee_Dataset_Record_List(), easeeDstRecordList);
      LoggerUtil.getLogger()
          .info(easeeDstRecordList.size() + " data sets fetched from eASEE (matching filter conditions)");
    }
    catch (CalDataAnalyzerException e) {
      // Exceptions are captured and reported
      LoggerUtil.getLogger().error(e.getMessage());

      // The data holder keeps its previous list, and the caller gets the error.
      easeeDstRecordList = null;
      throw new CalDataAnalyzerDbConnectException(e.getMessage());
    }
    catch (SQLException e) {
      LoggerUtil.getLogger().error("error while fetching data from EASEE DST database");
      LoggerUtil.getLogger().error(e.toString());
      LoggerUtil.getLogger().error("Error Code: " + e.getErrorCode());
      LoggerUtil.getLogger().error("SQL State : " + e.getSQLState());

      easeeDstRecordList = null;
      throw new CalDataAnalyzerDbConnectException(-6111, e.getMessage());
    }

    finally {
      // Also runs on cancellation and on errors inside the try, so an opened connection is
      // released.
      closeStatementsAndConnection(pstmt, rset, connect);
    }
  }

  /**
   * @param pstmt
   * @param rset
   * @param connect
   * @throws CalDataAnalyzerDbConnectException
   */
  private void closeStatementsAndConnection(final PreparedStatement pstmt, final ResultSet rset,
      final Connection connect)
      throws CalDataAnalyzerDbConnectException {
    // Closes the result set first, then the statement, then the connection. closeConnection closes
    // the cached connection, which after the temporary table step is the one passed in. SQL errors
    // while closing are only logged.
    try {
      if (rset != null) {
        // Close the first resultset
        rset.close();
      }

      if (pstmt != null) {
        // Close the first prepared statement
        pstmt.close();
      }

      // Close the connection
      if (connect != null) {
        closeConnection();
      }
    }
    catch (SQLException e) {
      LoggerUtil.getLogger().fatal(e.getMessage());
    }
  }

  /**
   * @param labelListForAnalysis
   * @param record
   * @param rset
   * @param easeeDstRecordList
   * @param allLabelValuesMap
   * @return
   * @throws SQLException
   * @throws InterruptedException
   */
  private EaseeDstRecord populateEaseeDatasets(final List<String> labelListForAnalysis, EaseeDstRecord record,
      final ResultSet rset, final List<EaseeDstRecord> easeeDstRecordList,
      final Map<Long, CalDataPhy> allLabelValuesMap, final Map<Long, List<Long>> fileIdValIdsMap)
      throws SQLException, InterruptedException {
    while (rset.next()) {
      // stop if the fetch was cancelled
      isCancelled();
      /*
       * 1- ID (File id) 2- Series Dataset 3 - EasDSTID 4 - versionName 5 - Variant 6 - Revision 7 - DeptName 8 -
       * ProgKey 9 - ProdKey 10 - EaseeDSTState 11 - CustName 12 - EaseeDSTCreDate 13 - EaseeDSTModDate 14 -
       * EaseeDSTCreUser 15 - - EaseeDSTModUser 16 - A2Linfo ID
       */
      final Long fileId = rset.getLong(1);
      /**
       * Value ids list fetched
       */
      final List<Long> valueIdsList = fileIdValIdsMap.get(fileId);
      // Files missing from the map were filtered out earlier and produce no record.
      if (valueIdsList == null) {
        // This file is filtered out - either has no required label or not belonging to filter project ID or project

        continue;

      }

      // The record is added first and removed again when a later filter fails. Both the removal
      // and the final notification rely on list membership.
      record = populateEaseeDstRecord(labelListForAnalysis, rset);
      // revision filter
      if (this.calDataAnalyzerUtil.checkFilterMatchForRevision(record)) {

        // Added the filtered revision
        easeeDstRecordList.add(record);
        // Label value filter
        if (!this.calDataAnalyzerUtil.checkClusterLabelValueFilterMatchForRevision(valueIdsList)) {
          /*
           * Cluster label name , cluster labels combination filter
           */
          easeeDstRecordList.remove(record);


        }

        for (int i = 0; i < valueIdsList.size(); i++) {
          // check the label filters for each value of this file
          final long valueID = valueIdsList.get(i);
          // Gives the index of the value's label in labelListForAnalysis, or 0 if the label is
          // absent or there is no list. With labels [A, B, C], a value named C gives 2, but a
          // value named D also gives 0 and shares A's slot. Every value id must have an entry in
          // allLabelValuesMap.
          int valueIndex = getValueIndex(allLabelValuesMap.get(valueID), labelListForAnalysis);

          CalDataPhy value = allLabelValuesMap.get(valueID);


          if (!this.calDataAnalyzerUtil.checkLabelFilters(valueID, allLabelValuesMap.get(valueID))) {
            easeeDstRecordList.remove(record);
            // The first failing label filter ends the value loop, leaving the remaining values
            // unset in the record.
            break;

          }
          if (labelListForAnalysis != null) {
            setValueIdInEaseeDstRecord(record, valueIndex, valueID, value);

          }


        }
        // Label Filter to check whether a label present or not
        if (!this.calDataAnalyzerUtil.checkLabelExistFilterMatchForRevision(record)) {
          easeeDstRecordList.remove(record);

        }

        notifyFetchChanged(easeeDstRecordList, record);
      }
    }
    // Returns the last record built, whether or not it passed the filters.
    return record;
  }


  /**
   * Stores the value both in its label slot and under its label name.
   */
  private void setValueIdInEaseeDstRecord(final EaseeDstRecord record, final int valueIndex, final long valueID,
      final CalDataPhy value) {
    record.setValue(valueIndex, valueID, value);
    record.addLabelValueIdMap(value.getName(), valueID);

  }


  /**
   * @param labelListForAnalysis
   * @param rset
   * @return
   * @throws SQLException
   */
  private EaseeDstRecord populateEaseeDstRecord(final List<String> labelListForAnalysis, final ResultSet rset)
      throws SQLException {
    EaseeDstRecord record;
    record = new EaseeDstRecord(labelListForAnalysis);
    record.setEaseeDstID(rset.getLong("EASEEDST_ID"));
    record.setVersionName(rset.getString("VERSION_NAME"));
    record.setVariant(rset.getString("VARIANT"));
    record.setState(rset.getString("EASEEDST_STATE"));
    record.setRevision(rset.getString("REVISION"));
    record.setDepartmentName(rset.getString("DEPT_NAME"));
    record.setSwVersionNumber(rset.getString("PROG_KEY"));
    record.setProdKey(rset.getString("PROD_KEY"));
    record.setCustomerName(rset.getString("CUSTOMER_NAME"));
    record.setEaseeDstCreDate(rset.getString("EASEEDST_CRE_DATE"));
    record.setEaseeDstModDate(rset.getString("EASEEDST_MOD_DATE"));
    record.setEaseeDstCreUser(rset.getString("EASEEDST_CRE_USER"));
    record.setEaseeDstModUser(rset.getString("EASEEDST_MOD_USER"));
    record.setA2lInfoID(rset.getLong("A2L_INFO_ID"));
    // Column 1 is CDF.ID, the file id.
    record.setFileID(rset.getLong(1));
    record.setSeriesDataSet(rset.getString("SERIESDATASET"));
    return record;
  }

  /**
   * @param calValue <code>CalDataPhy</code>
   * @param labelListForAnalysis
   */
  private int getValueIndex(final CalDataPhy calValue, final List<String> labelListForAnalysis) {


    if (labelListForAnalysis != null) {
      for (int i = 0; i < labelListForAnalysis.size(); i++) {

        String rawlabelName = labelListForAnalysis.get(i);

        if (rawlabelName.equals(calValue.getName())) {
          return i;
        }

      }
      return 0;
    }
    else {
      return 0;
    }


  }

  /**
   * {@inheritDoc}
   *
   * @throws CalDataAnalyzerDbConnectException
   */
  @Override
  public Map<Long, CalDataPhy> fetchLabelValues(final List<String> labels) throws CalDataAnalyzerDbConnectException {
    return null;
  }

  /**
   * @param easeeDatatsetRecords
   * @param easeeDatatsetRecord
   */
  private void notifyFetchChanged(final List<EaseeDstRecord> easeeDatatsetRecords,
      final EaseeDstRecord easeeDatatsetRecord) {
    // Only records that survived all filters are reported. The count is the length of the record's
    // value id array.
    if (easeeDatatsetRecords.contains(easeeDatatsetRecord)) {
      FetchChangedEvent event = new FetchChangedEvent();
      event.setLogMsg("Finished processing " + easeeDatatsetRecord.getValueIDs().length +
          " label values for eASEE dataset " + easeeDatatsetRecord.getVersionName());
      fireFetchChanged(event);
    }
  }


}
