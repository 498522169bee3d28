/*
 * Loads stored calibration values and the datasets that contain them from database tables, and
 * keeps the results in the shared DataHolder. fetchLabelValues runs one reused per-label query,
 * deserializes each content BLOB into a CalDataPhy, and can reformat its atomic values. It then
 * stores the values, usage counts and per-label value id lists in the DataHolder.
 * fetchCalDataValues reads the file id to value ids map, building it with fetchFileIdValueIds when
 * absent. It loads those file ids into a temporary table, joins them with the files table, and
 * keeps the DatasetInfoVOs that pass the util's filters. The count methods split label lists into
 * IN-list batches of 1000, and each fetch closes its connection via closeConnection in finally.
 */
package com.bosch.calcomp.caldataanalyzer.dao.sql;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataphy2dcm.exception.CalDataPhy2DcmException;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.calmodel.caldataphy.db.CalDataPhyDbType;
import com.bosch.caltool.caldataanalyzer.event.FetchChangedEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.BLOB;

/**
 * Fetch details from data base with specified User parameters
 * 
 */
public class FetchCalDataSqlDAO extends CalDataAnalyzerSqlDAO implements IFetchCalData {

  /**
   * Statics attributes defined for managing different SQL statement types
   */
  public final static int COUNT_VALUES_FOR_LABELS = 0;
  /**
   * Selector for fetchNumberOfRecords that counts distinct files linked to values of the given
   * labels; the default count of values uses COUNT_VALUES_FOR_LABELS.
   */
  public final static int COUNT_FILE_IDS = 1;
  /**
   * Selector for fetchNumberOfRecords that counts value-to-file link rows for the given labels, so
   * a value stored in three files counts three times.
   */
  public final static int COUNT_FILE_VALUE_IDS = 2;
  // first prepared statement
  private final String getAllValuesForLabelQuery =
      "select c.id, c.label, c.typ, c.content, c.usage " + " from K5ESK_VILLA.TabV_CalDataValues c" +
          " where label = ?";
  // second prepared statement
  private final String getAllValuesForVarCodeLabelQuery =
      "select c.id, c.label, c.typ, c.content, c.usage " + " from K5ESK_VILLA.TabV_CalDataValues c" +
          " where <varcode_label_clause>";
  // third one for number of values
  private final String getCountValuesForLabelQuery =
      "select count(*) " + " from K5ESK_VILLA.TabV_CalDataValues c" + " where label in <labels>";
  // fourth one for number of file ids
  private final String getCountFileIDs = "select count(distinct file_id) num " + " from K5ESK_VILLA.TabV_CalDataValues2Files where value_id in " +
      "( select c.id from TabV_CalDataValues c where label in <labels>)";
  // fifth one for number of value ids
  private final String getCountFileValuesIDs = "select count(*) num " + " from K5ESK_VILLA.TabV_CalDataValues2Files where value_id in " +
      "( select c.id from TabV_CalDataValues c where label in <labels>)";

  /**
   * Constructor
   * 
   * @param dataHolder - reference to document's datahandler
   * @param calDataAnalyzerUtil util class
   */
  public FetchCalDataSqlDAO(DataHolder dataHolder, CalDataAnalyzerUtil calDataAnalyzerUtil) {
    super(dataHolder, calDataAnalyzerUtil);
  }

  /**
   * Not currently supported
   * 
   * @param labelNamesList label names
   * @throws CalDataAnalyzerDbConnectException exception from fetch
   */
  @Override
  public void fetchDataSets(final List<String> labelNamesList) throws CalDataAnalyzerDbConnectException {
    // not supported
  }

  /**
   * Prepares the single-label select and binds labelName to its one placeholder. A label with an
   * entry in the var-code option map gets a logged message and a null statement instead.
   * fetchLabelValues calls this once with an empty name and rebinds the placeholder for every
   * label, so a single statement serves the whole list.
   */
  private PreparedStatement buildLabelStatement(Connection connection, String labelName) throws SQLException {

    Map<String, CalDataAnalyzerUtil.VarCodeOption> varcodeOption = calDataAnalyzerUtil.getVarCodeOption();

    PreparedStatement preparedStatement = null;

    if (varcodeOption.containsKey(labelName)) {
      LoggerUtil.getLogger().fatal("THIS OPTION is currently not working due to code optimization!!");
      preparedStatement = null;
    } else {
      preparedStatement = connection.prepareStatement(getAllValuesForLabelQuery);
      preparedStatement.setString(1, labelName);
      // The driver then pulls rows in groups of 1000 per round trip instead of its default, which
      // matters for labels with many stored values.
      preparedStatement.setFetchSize(1000);
    }

    return preparedStatement;

  }

  /**
   * Gets CalData Values from Common CalData Value Table.
   * 
   * @param labelListForAnalysis label names
   * @return Map of values
   * @throws CalDataAnalyzerDbConnectException exception from fetch
   * @throws InterruptedException interrupted fetch
   */
  @Override
  public Map<Long, CalDataPhy> fetchLabelValues(final List<String> labelListForAnalysis)
      throws CalDataAnalyzerDbConnectException, InterruptedException {

    // Per label: bind the name, run the query, and deserialize and optionally reformat each row.
    // The rows are recorded in the DataHolder maps, then the util checks the collected types. The
    // maps are only published as a whole after every label has been read.
    LoggerUtil.getLogger().info("fetchLabelValues() for the label list ...");

    Connection connection = getConnection();

    ResultSet valueRset = null;
    PreparedStatement preparedStatement = null;
    // Get all characteristics stored with their ID - Content pair
    List<String> validLabelSetFromDb = new ArrayList<String>();
    // Read from the DataHolder, not created here, so the map must already be stored before this
    // call because put is used on it without a null check. Entries from earlier calls stay, and a
    // repeated value id overwrites its entry.
    Map<Long, CalDataPhy> allLabelValuesMap =
        (HashMap<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
    Map<Long, Integer> allLabelUsageMap =
        (HashMap<Long, Integer>) dataHolder.getAttribute(DataHolder.getAll_Label_Usage_Map());
    
    // Unlike the two maps above, this one is created when absent, and it is written back to the
    // DataHolder after every label.
    Map<String, List<Long>> lblValIdsMap =
        (Map<String, List<Long>>) dataHolder.getAttribute(DataHolder.getLabel_Value_Ids_Map());
    if(lblValIdsMap == null){
      lblValIdsMap = new HashMap<String, List<Long>>();
    }
    try {
      int labelCnt = labelListForAnalysis.size();

      // Build the correct prepared statement and execute
      preparedStatement = buildLabelStatement(connection, "");

      // The statement prepared above is reused for every label, only its first parameter changes,
      // so the SQL is parsed once for the whole list.
      for (int i = 0; i < labelCnt; i++) {
        String labelName = labelListForAnalysis.get(i);

        // Releases the previous label's result set before the statement runs again for the next
        // label.
        if ((valueRset != null) && !valueRset.isClosed()) {
          valueRset.close();
        }
        
        preparedStatement.setString(1, labelName);
        
        notifyFetchChanged("Fetching label values for label \"" + labelName + "\" (" + (i + 1) + " out of " +
            labelCnt + ")");
        LoggerUtil.getLogger().info("Fetching label values for label \"" + labelName + "\" (" + (i + 1) + " out of " +
            labelCnt + ")");
        // Cancellation is checked before each query and again for every row, so a long fetch can
        // stop between rows; the finally block still closes the connection.
        isCancelled();
        valueRset = preparedStatement.executeQuery();
        
        LoggerUtil.getLogger().debug("query executed");

        String format = null;
        // A label without an entry in the format map leaves format null, and its values are kept
        // exactly as deserialized.
        Map<String, String> mapForLabelAndFormat = calDataAnalyzerUtil.getLabelAndFormat();
        if (mapForLabelAndFormat.containsKey(labelName)) {
          format = mapForLabelAndFormat.get(labelName);
        }
        List<String> calDataPhyTypeList = null;
        List<Long> valueIdList = null;

        LoggerUtil.getLogger().debug("iterating result set ...");

        int numValues = 0;

        // Columns follow the select list: 1 id, 2 label, 3 typ, 4 content, 5 usage.
        while (valueRset.next()) {
          numValues++;

          isCancelled();
          
          // A row whose content can't be deserialized aborts the whole fetch. The exception is not
          // an SQLException, so it passes the catch below but still goes through the finally
          // cleanup.
          CalDataPhy calDataPhy = getCalDataPhy(valueRset.getString(3), valueRset.getObject(4));
          if (calDataPhy == null) {
            throw new CalDataAnalyzerDbConnectException(-6111,
                "Content of value id " + valueRset.getLong(1) + " could not be read");
          }
          // Each atomic value is replaced by a new AtomicValuePhy built from the formatted string.
          // The array is changed in place and then set back on the object, so the stored
          // CalDataPhy carries the formatted values.
          if (format != null) {
            if (!(calDataPhy instanceof CalDataPhyValue)) {
              if (calDataPhy instanceof CalDataPhyValBlk) {
                // Value blocks are three-dimensional, and every x/y/z cell is reformatted.
                AtomicValuePhy atomicValuePhyValBlk[][][] =
                    ((CalDataPhyValBlk) calDataPhy).getAtomicValuePhy();
                for (int x = 0; x < atomicValuePhyValBlk.length; x++) {
                  for (int y = 0; y < atomicValuePhyValBlk[x].length; y++) {
                    for (int z = 0; z < atomicValuePhyValBlk[x][y].length; z++) {
                      AtomicValuePhy atomicValuePhy = atomicValuePhyValBlk[x][y][z];
                      String value = atomicValuePhy.getSValue();
                      AtomicValuePhy newSValue =
                          new AtomicValuePhy(calDataAnalyzerUtil.formatValue(value, format));
                      atomicValuePhyValBlk[x][y][z] = newSValue;
                    }
                  }
                }
                ((CalDataPhyValBlk) calDataPhy).setAtomicValuePhy(atomicValuePhyValBlk);
              } else if (calDataPhy instanceof CalDataPhyCurve) {
                AtomicValuePhy atomicValuePhyCurve[] =
                    ((CalDataPhyCurve) calDataPhy).getAtomicValuePhy();
                for (int x = 0; x < atomicValuePhyCurve.length; x++) {
                  AtomicValuePhy atomicValuePhy = atomicValuePhyCurve[x];
                  String value = atomicValuePhy.getSValue();
                  AtomicValuePhy newSValue =
                      new AtomicValuePhy(calDataAnalyzerUtil.formatValue(value, format));
                  atomicValuePhyCurve[x] = newSValue;
                }
                ((CalDataPhyCurve) calDataPhy).setAtomicValuePhy(atomicValuePhyCurve);
              } else if (calDataPhy instanceof CalDataPhyMap) {
                // Maps are two-dimensional; each row of cells is reformatted before the array is
                // set back.
                AtomicValuePhy atomicValuePhyMap[][] = ((CalDataPhyMap) calDataPhy).getAtomicValuePhy();
                for (int x = 0; x < atomicValuePhyMap.length; x++) {
                  for (int y = 0; y < atomicValuePhyMap[x].length; y++) {
                    AtomicValuePhy atomicValuePhy = atomicValuePhyMap[x][y];
                    String value = atomicValuePhy.getSValue();
                    AtomicValuePhy newSValue =
                        new AtomicValuePhy(calDataAnalyzerUtil.formatValue(value, format));
                    atomicValuePhyMap[x][y] = newSValue;
                  }
                  ((CalDataPhyMap) calDataPhy).setAtomicValuePhy(atomicValuePhyMap);
                }
              } else if (calDataPhy instanceof CalDataPhyAxisPts) {
                AtomicValuePhy atomicValuePhyAxisPts[] = ((CalDataPhyAxisPts) calDataPhy).getAtomicValuePhy();
                for (int x = 0; x < atomicValuePhyAxisPts.length; x++) {
                  AtomicValuePhy atomicValuePhy = atomicValuePhyAxisPts[x];
                  String value = atomicValuePhy.getSValue();
                  AtomicValuePhy newSValue =
                      new AtomicValuePhy(calDataAnalyzerUtil.formatValue(value, format));
                  atomicValuePhyAxisPts[x] = newSValue;
                }
                ((CalDataPhyAxisPts) calDataPhy).setAtomicValuePhy(atomicValuePhyAxisPts);
              } else if (calDataPhy instanceof CalDataPhyAscii) {
                AtomicValuePhy atomicValuePhyAscii[] = ((CalDataPhyAscii) calDataPhy).getAtomicValuePhy();
                for (int x = 0; x < atomicValuePhyAscii.length; x++) {
                  AtomicValuePhy atomicValuePhy = atomicValuePhyAscii[x];
                  String value = atomicValuePhy.getSValue();
                  AtomicValuePhy newSValue =
                      new AtomicValuePhy(calDataAnalyzerUtil.formatValue(value, format));
                  atomicValuePhyAscii[x] = newSValue;
                }
                ((CalDataPhyAscii) calDataPhy).setAtomicValuePhy(atomicValuePhyAscii);
              } else if (calDataPhy != null) {
                // Raised for a CalDataPhy subtype not handled above. It is not declared by this
                // method and is not caught by the SQLException handler, so it propagates to the
                // caller after the finally cleanup.
                throw new CalDataPhy2DcmException(
                    "Unknown datatype to convert: " + calDataPhy.getType(), -7101);
              } else {
                throw new CalDataPhy2DcmException("CalDataPhy is null ",
                    -7998);
              }
            } else {
              // A scalar value holds one atomic value, which is replaced directly.
              String value = ((CalDataPhyValue) calDataPhy).getAtomicValuePhy().getSValue();
              AtomicValuePhy newSValue =
                  new AtomicValuePhy(calDataAnalyzerUtil.formatValue(value, format));
              ((CalDataPhyValue) calDataPhy).setAtomicValuePhy(newSValue);
            }
          }

          allLabelValuesMap.put(valueRset.getLong(1), calDataPhy);
          // Usage is keyed by the same value id as the value itself, so the two maps share keys.
          int usage = valueRset.getInt(5);
          allLabelUsageMap.put(valueRset.getLong(1), usage);

          // Collects each label name that has at least one stored value. This list later replaces
          // the analysis label list, so with input [A, B] and rows only for A it becomes [A].
          if (!validLabelSetFromDb.contains(calDataPhy.getName())) {
            validLabelSetFromDb.add(calDataPhy.getName());
          }

          // The lists are created lazily, so a label with no rows leaves both null. lblValIdsMap
          // then maps that label to null, and the type check receives null.
          if(calDataPhyTypeList == null) {
            calDataPhyTypeList = new ArrayList<String>();
          }
          calDataPhyTypeList.add(calDataPhy.getType());
          
          if(valueIdList == null){
            valueIdList = new ArrayList<Long>();
          }
          valueIdList.add(valueRset.getLong(1));
        }
        
        LoggerUtil.getLogger().info("result set processed, values: " + numValues);
        
        // The value id list is recorded per label and republished immediately, so the DataHolder
        // holds partial progress if a later label fails.
        lblValIdsMap.put(labelName, valueIdList);
        dataHolder.setAttribute(DataHolder.getLabel_Value_Ids_Map(), lblValIdsMap);
        
        calDataAnalyzerUtil.checkCalDataPhyTypeForALabel(labelName, calDataPhyTypeList);
      }
      // after the loop (all labels read)
      dataHolder.setAttribute(DataHolder.getAll_Label_Values_Map(), allLabelValuesMap);
      dataHolder.setAttribute(DataHolder.getAll_Label_Usage_Map(), allLabelUsageMap);
      dataHolder.setAttribute(DataHolder.getLabel_List_For_Analysis(), validLabelSetFromDb);
      preparedStatement.close();
    } catch (SQLException e) {
      LoggerUtil.getLogger().fatal(e.getMessage());
      LoggerUtil.getLogger().fatal("Error Code: " + e.getErrorCode());
      LoggerUtil.getLogger().fatal("SQL State : " + e.getSQLState());
      // SQL failures are logged with their error code and SQL state, then rethrown under the
      // module's own exception type.
      throw new CalDataAnalyzerDbConnectException(-6111, e.getMessage());
    } finally {
      try {
        if (valueRset != null) {
          valueRset.close();
        }
        if (preparedStatement != null) {
          preparedStatement.close();
        }
        // The connection is released here whether the loop finished or threw.
        if (connection != null) {
          closeConnection();
        }
      } catch (SQLException e) {
        LoggerUtil.getLogger().fatal(e.getMessage());
        throw new CalDataAnalyzerDbConnectException(e.getMessage());
      }
    }

    LoggerUtil.getLogger().info("fetchLabelValues() for the label list finished");

    // Returns the same map instance that was stored in the DataHolder, so changes by the caller
    // are seen by later readers of that attribute.
    return allLabelValuesMap;
  }

  /**
   * Deserializes the CalDataPhy object stored in the content BLOB.
   * 
   * @param characteristicType type of the characteristic
   * @param dataObject database object holding the content
   * @return the CalDataPhy, or null if it could not be read
   */
  private CalDataPhy getCalDataPhy(final String characteristicType, final Object dataObject) {
    CalDataPhy result = null;
    ObjectInputStream inputStream = null;
    try {
      // Column 4 must hold a CalDataPhyDbType wrapping an Oracle BLOB. A different object fails
      // the cast with a ClassCastException, which none of the catch blocks below handle.
      CalDataPhyDbType calDataPhyDbType = (CalDataPhyDbType) dataObject;
      BLOB blob = (BLOB) calDataPhyDbType.getContent();
      inputStream = new ObjectInputStream(blob.getBinaryStream());
      // ascii 6, curve 2, axis 7, val 1, valbk 5, map 3
      switch (A2LUtil.getCharacteristicType(characteristicType)) {
        // Each case casts the deserialized object to the class for its type code, so a BLOB
        // holding a different class than its typ column fails with a ClassCastException.
        case 1:
          result = (CalDataPhyValue) inputStream.readObject();
          break;
        case 2:
          result = (CalDataPhyCurve) inputStream.readObject();
          break;
        case 3:
          result = (CalDataPhyMap) inputStream.readObject();
          break;
        case 5:
          result = (CalDataPhyValBlk) inputStream.readObject();
          break;
        case 6:
          result = (CalDataPhyAscii) inputStream.readObject();
          break;
        case 7:
          result = (CalDataPhyAxisPts) inputStream.readObject();
          break;
        // Any type code not listed yields null, which fetchLabelValues turns into an error naming
        // the value id.
        default:
          result = null;
          break;
      }
    } catch (SQLException e) {
      // Read and deserialization errors are only logged, and the method returns null so the caller
      // can report the failing value id.
      LoggerUtil.getLogger().fatal(e.getMessage());
    } catch (IOException e) {
      LoggerUtil.getLogger().fatal(e.getMessage());
    } catch (ClassNotFoundException e) {
      LoggerUtil.getLogger().fatal(e.getMessage());
    } finally {
      // The stream over the BLOB is closed in every case, including after a failed read.
      if (inputStream != null) {
        try {
          inputStream.close();
          inputStream = null;
        } catch (IOException e) {
          LoggerUtil.getLogger().fatal(e.getMessage());
        }
      }
    }
    return result;
  }

  /**
   * Gets CalData Values for given label.
   * 
   * @throws CalDataAnalyzerDbConnectException , - Error during db access
   * @throws InterruptedException
   */
  public void fetchCalDataValues() throws CalDataAnalyzerDbConnectException, InterruptedException {

    // Builds the dataset list for the values fetched earlier. It gets or builds the file to value
    // ids map, fills the temporary table with its file ids, and joins that table with the files
    // table. Each joined file then runs through the util's filter checks before it is kept.
    PreparedStatement pstmt = null;
    ResultSet rset = null;
    Connection connection = getConnection();
    DatasetInfoVO datasetInfoVO = null;
    // An existing list from the DataHolder is extended rather than replaced, so datasets from
    // earlier calls stay in it.
    List<DatasetInfoVO> datasetInfoVOList =
        (List<DatasetInfoVO>) dataHolder.getAttribute(DataHolder.getDataset_Info_Vo_List());
    try {
      Map<Long, CalDataPhy> allLabelValuesMap =
          (HashMap<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
      
      LoggerUtil.getLogger().info("Fetching data from CalData tables...");
      
      // The mapping is built only when absent or empty; a map already in the DataHolder is reused
      // as it is.
      Map<Long, List<Long>> fileIdValIdsMap = (HashMap<Long, List<Long>>) dataHolder.getAttribute(DataHolder.getFile_Id_Value_Ids_Map());
      if((fileIdValIdsMap == null) || (fileIdValIdsMap.size() == 0)) {
        fetchFileIdValueIds(connection);
        fileIdValIdsMap = (HashMap<Long, List<Long>>) dataHolder.getAttribute(DataHolder.getFile_Id_Value_Ids_Map());        
      }
      // fetchFileIdValueIds logs SQL errors without rethrowing and then leaves the attribute
      // unset, which shows up here as null.
      if (fileIdValIdsMap == null) {
        throw new CalDataAnalyzerDbConnectException(-6111, "File id to value id mapping could not be fetched");
      }
      isCancelled();
      
      // The join below reads the file ids from this temporary table, so it has to be filled first.
      // Its VALUE_ID column holds file ids in this use.
      populateTemporaryFileIdTable(connection, fileIdValIdsMap.keySet());
      
      pstmt = connection.prepareStatement("\tSELECT " + 
                                          "            FIL.ID\t\t" + 
                                          "   , FIL.SERIESDATASET " + 
                                          "\t\t   , FIL.REVISION_ID " + 
                                          "\t\t   , FIL.EASEEDST_ID " + 
                                          "\t\t   , FIL.FLOW5_ID " + 
                                          "\t  FROM   K5ESK_VILLA.TabV_CalDataFiles FIL " + 
                                          "\t       , TABV_TMPLABELVALUEIDS \tTMP" + 
                                          "\t WHERE FIL.ID = TMP.VALUE_ID");
      rset = pstmt.executeQuery();

      isCancelled();
      
      long lastFileID = 0;
      
      if(datasetInfoVOList == null) {
        datasetInfoVOList = new ArrayList<DatasetInfoVO>();
      }
      
      // Filter chain per file: the dataset is added when checkFilterMatchForCalData passes. It is
      // removed again when the cluster check fails or any of its value ids fails
      // checkLabelFilters. For valIds [10, 11] with 11 failing, the dataset is dropped, although
      // value 10 was already recorded on it.
      while (rset.next()) {

        isCancelled();

        lastFileID = rset.getLong(1);
        
        datasetInfoVO = populateDatasetInfoVO(rset);
        if(calDataAnalyzerUtil.checkFilterMatchForCalData(datasetInfoVO)) {
          datasetInfoVOList.add(datasetInfoVO);    
          
          // Every joined FIL.ID came from the map's key set through the temporary table, so the
          // lookup finds a list for it.
          List<Long> valIds = fileIdValIdsMap.get(lastFileID);
          
          if(!calDataAnalyzerUtil.checkClusterLabelValueFilterMatchForRevision(valIds)) {
            datasetInfoVOList.remove(datasetInfoVO);
          }
          
          for(Long valueId : valIds) {
            if(calDataAnalyzerUtil.checkLabelFilters(valueId, allLabelValuesMap.get(valueId))) {
              setValueIdInDatasetInfoVO(valueId,datasetInfoVO);
            } else {
              datasetInfoVOList.remove(datasetInfoVO);
            }
          }
            
        }
        // Runs for every row, including datasets that were never added. List.remove on an absent
        // element does nothing, so that case is harmless.
        if(!calDataAnalyzerUtil.checkLabelExistFilterMatchForRevision(datasetInfoVO)) {
          datasetInfoVOList.remove(datasetInfoVO);
        }
        
        // A progress event is sent only for datasets that survived all filters.
        notifyFetchChanged(datasetInfoVOList, datasetInfoVO);
      }

      dataHolder.setAttribute(DataHolder.getDataset_Info_Vo_List(), datasetInfoVOList);
      
      LoggerUtil.getLogger().info(datasetInfoVOList.size() + " data sets fetched from the CalData Tables");
      
    } catch (CalDataAnalyzerException e) {
      // Raised by populateTemporaryFileIdTable; only its message is kept in the rethrown
      // exception.
      LoggerUtil.getLogger().error(e.getMessage());
      throw new CalDataAnalyzerDbConnectException(e.getMessage());
    } catch (SQLException e) {
      LoggerUtil.getLogger().error("error while fetching data from CalData tables");
      LoggerUtil.getLogger().error(e.toString());
      LoggerUtil.getLogger().error("Error Code: " + e.getErrorCode());
      LoggerUtil.getLogger().error("SQL State : " + e.getSQLState());

      throw new CalDataAnalyzerDbConnectException(-6111, e.getMessage());
    } finally {
      try {
        if (rset != null) {
          rset.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
        if (connection != null) {
          closeConnection();
        }
      } catch (SQLException e) {
        LoggerUtil.getLogger().fatal(e.getMessage());
        throw new CalDataAnalyzerDbConnectException(e.getMessage());
      }
    }
  }


  /**
   * Copies one joined row into a new DatasetInfoVO using the select order 1 ID, 2 SERIESDATASET, 3
   * REVISION_ID, 4 EASEEDST_ID, 5 FLOW5_ID. By JDBC rules getLong yields 0 for SQL NULL, so a file
   * without an EASEEDST_ID gets 0.
   */
  private DatasetInfoVO populateDatasetInfoVO(ResultSet rset) throws SQLException {
    
    DatasetInfoVO datasetInfoVO = new DatasetInfoVO();
    datasetInfoVO.setFileId(rset.getLong(1));
    datasetInfoVO.setEaseeDstId(rset.getLong(4));
    datasetInfoVO.setVillaRevId(rset.getLong(3));
    datasetInfoVO.setFlow5DatasetId(rset.getLong(5));
    datasetInfoVO.setSeriesDataSet(rset.getString(2));
    
    return datasetInfoVO;
  }

  /**
   * Adds the value id to the dataset under its label name, taken from the value map that
   * fetchLabelValues stored. A value id missing from that map makes calDataPhy null, and the
   * getName call fails.
   */
  private void setValueIdInDatasetInfoVO(Long valueId, DatasetInfoVO datasetInfoVO) throws SQLException {
    
    Map<Long, CalDataPhy> allLabelValuesMap =
        (HashMap<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());

    CalDataPhy calDataPhy = allLabelValuesMap.get(valueId);
    String lblName = calDataPhy.getName();

    datasetInfoVO.addLabelValueIdMap(lblName, valueId);
  }

  /**
   * Inserts each id into the temporary table using Oracle update batching with a batch value of
   * 1000. executeUpdate queues rows and returns 0 until 1000 are pending, then sends them and
   * returns the count, and sendBatch flushes the rest. For 2500 ids, sends happen at 1000 and 2000
   * and then 500 via sendBatch, for 2500 inserts in total.
   */
  public void populateTemporaryFileIdTable(Connection connection, Collection<Long> fileIds) {
    final int BATCH_SIZE=1000;
    final String query = "INSERT INTO TABV_TMPLABELVALUEIDS (VALUE_ID) VALUES (?)";
    OraclePreparedStatement pStmt = null;
    try {
      LoggerUtil.getLogger().info("Populating the temp table TABV_TMPLABELVALUEIDS with File ID..started...");
      pStmt = (OraclePreparedStatement) connection.prepareStatement(query);
      pStmt.setExecuteBatch(BATCH_SIZE);
      int insertCount = 0;
      for(Long value : fileIds) {
        pStmt.setLong(1, value);
        insertCount += pStmt.executeUpdate();
      }
      insertCount += pStmt.sendBatch();
      LoggerUtil.getLogger().info("Populating the temp table TABV_TMPLABELVALUEIDS with File ID..ended with "+insertCount+" inserts.");
    } catch (SQLException e) {
      // Failures here are logged and passed on, so the caller does not run its join against an
      // incomplete temporary table.
      LoggerUtil.getLogger().fatal(e.getMessage());
      // Thrown without being declared, so this exception type is unchecked. fetchCalDataValues
      // catches it and converts it.
      throw new CalDataAnalyzerException(e.getMessage(), -6111, e);
    } finally {
      if(pStmt != null) {
        try {
          pStmt.close();
        } catch (SQLException e) {
          LoggerUtil.getLogger().fatal(e.getMessage());
        }
      }
    }
    
  }
  
  
  /**
   * Fetch the total number of value IDs for the given labels
   * 
   * @param labelListForAnalysis
   * @return
   * @throws CalDataAnalyzerDbConnectException
   * @throws InterruptedException
   */
  public int fetchNumberOfLabelValues(List<String> labelListForAnalysis)
      throws CalDataAnalyzerDbConnectException, InterruptedException {
    // Oracle accepts at most 1000 expressions in an IN list, so larger lists go to the batched
    // path, which opens its own connections.
    if (labelListForAnalysis.size() > 1000) {
      return fetchNumberOfRecords(labelListForAnalysis, COUNT_VALUES_FOR_LABELS);
    }
    Connection connection = getConnection();
    // Builds one placeholder per label with a leading separator. For three labels it becomes ", ?,
    // ?, ?", and the replace removes the first two characters to leave "?, ?, ?".
    StringBuffer parameters = new StringBuffer();
    int count = 0;

    for (String labelName : labelListForAnalysis) {
      // one bind placeholder per label
      parameters.append(", ?");
    }

    parameters.replace(0, 2, "");

    // An empty list would produce an empty IN list, so 0 is returned without querying, after
    // releasing the connection just opened.
    if (labelListForAnalysis.size() == 0) {
      closeConnection();
      return count;
    }

    try {
      PreparedStatement stmt = connection.prepareStatement(
          getCountValuesForLabelQuery.replace("<labels>", " (" + parameters.toString() + ")"));
      for (int idx = 0; idx < labelListForAnalysis.size(); idx++) {
        stmt.setString(idx + 1, labelListForAnalysis.get(idx));
      }
      stmt.execute();
      // A count(*) query always returns exactly one row, so advancing once and reading column 1
      // gives the total.
      stmt.getResultSet().next();
      count = stmt.getResultSet().getInt(1);
    } catch (SQLException e) {
      LoggerUtil.getLogger().fatal(e.getMessage());
      LoggerUtil.getLogger().fatal("Error Code: " + e.getErrorCode());
      LoggerUtil.getLogger().fatal("SQL State : " + e.getSQLState());
      throw new CalDataAnalyzerDbConnectException(-6111, e.getMessage());
    } finally {
      if (connection != null)
        closeConnection();
    }

    return count;
  }

  /**
   * Fetch the total number of file IDs/value IDs for the given labels
   * 
   * @param labelListForAnalysis
   * @param stmtToExec
   * @return
   * @throws CalDataAnalyzerDbConnectException
   * @throws InterruptedException
   */
  public int fetchNumberOfRecords(List<String> labelListForAnalysis, int stmtToExec)
      throws CalDataAnalyzerDbConnectException, InterruptedException {
    // Collects labels and placeholders until 1000 are gathered or the list ends, then runs the
    // chosen count for that batch on its own connection and adds the results. For 2500 labels,
    // queries run at 1000, 2000 and 2500, and their three counts are summed.
    StringBuffer parameters = new StringBuffer();
    List<String> batchLabels = new ArrayList<String>();
    int numberOfHandeledRecords = 0;
    int count = 0;
    StringBuffer statement = null;

    // An empty list returns 0 without opening a connection.
    if (labelListForAnalysis.size() == 0) {
      return count;
    }

    for (String labelName : labelListForAnalysis) {
      // one bind placeholder per label
      parameters.append(", ?");
      batchLabels.add(labelName);
      numberOfHandeledRecords++;
      // Only the 1000th, 2000th and so on label, or the last label, triggers a query; every other
      // label just adds its placeholder.
      if ((numberOfHandeledRecords % 1000 != 0) && (labelListForAnalysis.size() != numberOfHandeledRecords)) {
        continue;
      } else {
        parameters.replace(0, 2, "");
      }
      Connection connection = getConnection();

      switch (stmtToExec) {
        case COUNT_VALUES_FOR_LABELS:
          statement = new StringBuffer(getCountValuesForLabelQuery);
          break;
        case COUNT_FILE_IDS:
          statement = new StringBuffer(getCountFileIDs);
          break;
        case COUNT_FILE_VALUE_IDS:
          statement = new StringBuffer(getCountFileValuesIDs);
          break;
        default:
          break;
      }
      // A selector other than the three constants leaves no statement to run, and this is reported
      // as an error.
      if (statement == null) {
        throw new CalDataAnalyzerDbConnectException(
            "No SQL statement available for passed parameter stmtTpExec " + stmtToExec);
      }
      try {
        // Swaps the eight-character "<labels>" token for the parenthesised placeholder list of the
        // current batch.
        statement = statement.replace(statement.indexOf("<labels>"), statement.indexOf("<labels>") + 8,
            " (" + parameters.toString() + ")");
        PreparedStatement stmt = connection.prepareStatement(statement.toString());
        for (int idx = 0; idx < batchLabels.size(); idx++) {
          stmt.setString(idx + 1, batchLabels.get(idx));
        }
        stmt.execute();
        stmt.getResultSet().next();
        count += stmt.getResultSet().getInt(1);
      } catch (SQLException e) {
        LoggerUtil.getLogger().fatal(e.getMessage());
        LoggerUtil.getLogger().fatal("Error Code: " + e.getErrorCode());
        LoggerUtil.getLogger().fatal("SQL State : " + e.getSQLState());
        throw new CalDataAnalyzerDbConnectException(-6111, e.getMessage());
      } finally {
        if (connection != null)
          closeConnection();
        // Placeholders and labels are reset after every batch, also after a failure, so the next
        // batch starts empty.
        parameters = new StringBuffer();
        batchLabels.clear();
      }
    }
    return count;
  }

  /**
   * fetch file id value ids
   * 
   * @param connection database connection
   */
  public void fetchFileIdValueIds(Connection connection) {

    // Builds a map from file id to value ids and stores it in the DataHolder. With applied label
    // filters it queries the link table once for each filtered value id. Without filters it takes
    // every file lacking an EASEEDST_ID and maps it to a single 0. The caller owns the connection,
    // so this method never closes it.
    PreparedStatement pstmt = null;
    PreparedStatement pstmtNoLabel = null;
    ResultSet rsetValueId = null;
    Long valueId;
    Map<Long, List<Long>> fileIdValIdsMap = new HashMap<Long, List<Long>>();
    try {
      
      pstmt = connection.prepareStatement(" SELECT " + 
                                          "          V2F.FILE_ID" + 
                                          "      , V2F.VALUE_ID " + 
                                          "  FROM  K5ESK_VILLA.TabV_CalDataValues2Files V2F " + 
                                          "     WHERE V2F.VALUE_ID = ? " + 
                                          "       "
                                          );
      pstmtNoLabel = connection.prepareStatement(" SELECT " + 
                                                 "          ID" + 
                                                 "      , 0 " + 
                                                 "  FROM  K5ESK_VILLA.TabV_CalDataFiles WHERE EASEEDST_ID IS NULL " + 
                                                 ""
                                                 );

      // Keyed by value id, so each entry leads to one query for the files containing that value.
      Map<Long, CalDataPhy> filteredLabelValuesMap =
          (HashMap<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getApplied_Label_Filters_Map());

      if ((filteredLabelValuesMap != null) && (filteredLabelValuesMap.size() > 0)) {
        LoggerUtil.getLogger().info("populating the HashMap with the FileId and the ValueID...started");
        int j = 0;
        int cntValueID = filteredLabelValuesMap.size();
        int i = 0;
        // Groups link rows by file. Value 10 in files 1 and 2 plus value 11 in file 1 give {1:
        // [10, 11], 2: [10]}.
        for (Iterator<Map.Entry<Long, CalDataPhy>> lblValsItr = filteredLabelValuesMap.entrySet().iterator(); lblValsItr
            .hasNext();) {
          Date startTime = new Date();
          Map.Entry<Long, CalDataPhy> entry = lblValsItr.next();
          j++;
          valueId = entry.getKey();
          CalDataPhy calDataPhy = entry.getValue();
          // Entries with a null CalDataPhy are not queried but still count toward the progress
          // event below.
          if (calDataPhy != null) {
            pstmt.setLong(1, valueId);
            rsetValueId = pstmt.executeQuery();
            i = 0;
            while (rsetValueId.next()) {
              i++;            
              if(!fileIdValIdsMap.containsKey(rsetValueId.getLong("FILE_ID"))) {
                List<Long> valIdList = new ArrayList<Long>();
                valIdList.add(rsetValueId.getLong("VALUE_ID"));
                fileIdValIdsMap.put(rsetValueId.getLong("FILE_ID"), valIdList);
              } else {
                List<Long> valIdList = fileIdValIdsMap.get(rsetValueId.getLong("FILE_ID"));
                valIdList.add(rsetValueId.getLong("VALUE_ID"));
                fileIdValIdsMap.put(rsetValueId.getLong("FILE_ID"), valIdList);
              }  
            }
            long timeUsed = new Date().getTime() - startTime.getTime();
            // Debug line per value id with its label, file count and elapsed milliseconds, for
            // timing the per-value queries.
            LoggerUtil.getLogger().debug(j + "/" + cntValueID + ":LABEL;VALUE_ID;NUM_FILES;TIME:" +
                calDataPhy.getName() + ";" + valueId + ";" + i + ";" + timeUsed);
          }
          FetchChangedEvent event = new FetchChangedEvent();
          event.setLogMsg(
              "Fetched file and values for file: " + entry.getKey() + "; + " + j + "/" + filteredLabelValuesMap.size());
          fireFetchChanged(event);
        }
      } else {
        Date startTime = new Date();
        int i = 0;
        // With no filters, each file without an EASEEDST_ID gets a list holding only 0, because
        // the query's second column is the constant 0.
        rsetValueId = pstmtNoLabel.executeQuery();
        while (rsetValueId.next()) {
          i++;       
          if(!fileIdValIdsMap.containsKey(rsetValueId.getLong("ID"))) {
            List<Long> valIdList = new ArrayList<Long>();
            valIdList.add(0L);
            fileIdValIdsMap.put(rsetValueId.getLong("ID"), valIdList);
          }  
        }
        long timeUsed = new Date().getTime() - startTime.getTime();
      }        
      // Reached only when no SQLException occurred. On an error it is skipped, the failure is just
      // logged, and fetchCalDataValues reports the missing mapping.
      dataHolder.setAttribute(DataHolder.getFile_Id_Value_Ids_Map(), fileIdValIdsMap);

    } catch (SQLException e) {
      LoggerUtil.getLogger().error("error while fetching fetchFileIdValueIds.");
      LoggerUtil.getLogger().error(e.toString());
      LoggerUtil.getLogger().error("Error Code: " + e.getErrorCode());
      LoggerUtil.getLogger().error("SQL State : " + e.getSQLState());
      LoggerUtil.getLogger().fatal(e.getMessage());
    } finally {
      try {
        if (rsetValueId != null) {
          rsetValueId.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
        if (pstmtNoLabel != null) {
          pstmtNoLabel.close();
        }
      } catch (SQLException e) {
        LoggerUtil.getLogger().fatal(e.getMessage());
      }
    }
  }

  /**
   * Reports progress only for datasets still in the list, with the number of label values recorded
   * on them, so datasets that were filtered out produce no event.
   */
  private void notifyFetchChanged(List<DatasetInfoVO> datasetInfoVOList, DatasetInfoVO datasetInfoVO) {
    if (datasetInfoVOList.contains(datasetInfoVO)) {
      FetchChangedEvent event = new FetchChangedEvent();
      event.setLogMsg("Finished processing " + datasetInfoVO.getLabelValueIdMap().size() +
          " label values for dataset " + datasetInfoVO.getFileId());
      fireFetchChanged(event);
    }
  }
}
