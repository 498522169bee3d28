package com.bosch.calcomp.caldataanalyzer.bo;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.bi.ICalData;
import com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData;
import com.bosch.calcomp.caldataanalyzer.dao.sql.FetchCalDataSqlDAO;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.CurveInterpolationTempVO;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.FileDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.caltool.caldataanalyzer.listener.IFetchChangedListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class fetches the CalData values for the selected datasets
 *  
 */
public class CalDataBO implements ICalData {

  /**
   * DataHolder object to hold the session specific values
   */
  DataHolder dataHolder;

  CalDataAnalyzerUtil calDataAnalyzerUtil;

  /**
   * Constructor for this class, which initializes the DataHolder object
   * 
   * @param dataHolder DataHolder object
   * @param calDataAnalyzerUtil object
   */
  public CalDataBO(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
    this.dataHolder = dataHolder;
    this.calDataAnalyzerUtil = calDataAnalyzerUtil;
  }

  /**
   * This method calls the appropriate data accessor objects to retrieve the CALDATA_PHY values
   * from DB for different revisions.
   * 
   * @return Map&lt;String, LabelInfoVO&gt;
   * @exception As in interface - ICalData
   */
  @Override
  public Map<String, LabelInfoVO> fetchCalDataValuesMap(final IFetchChangedListener listener)
      throws CalDataAnalyzerException, InterruptedException {
    // Initialise Revision VO lists and fetch CalData
    final IFetchCalData fetchCalData = new FetchCalDataSqlDAO(this.dataHolder,
        this.calDataAnalyzerUtil);
    // register the listener on the DAO
    ((FetchCalDataSqlDAO) fetchCalData).addFetchChangedListener(listener);
    try {
      ((FetchCalDataSqlDAO) fetchCalData).fetchCalDataValues();
      // Initialize Filtered Objects (Revision level)
      this.dataHolder.setAttribute(DataHolder.getFiltered_Label_Value_Ids_Map(),
          new HashMap<String, List<Long>>());
      this.dataHolder.setAttribute(DataHolder.getFiltered_Value_Id_File_Ids_Map(),
          new HashMap<Long, List<Long>>());
      final List<DatasetInfoVO> datasetInfoVOList =
          (List<DatasetInfoVO>) this.dataHolder.getAttribute(DataHolder.getDataset_Info_Vo_List());
      // Filtered ValueID and Revision ID's per Label(Revision level)
      for (final DatasetInfoVO datasetInfoVO : datasetInfoVOList) {
        // All records must pass through createValueIdMap before any goes through
        // createLabelInfoVO, because the statistics computed there read each label's value id
        // list, and that list has to cover every selected dataset already.
        createValueIdMap(datasetInfoVO);
      }
      // Filter LabelInfoVO,curveVO,ValueInfoVO based on Revision
      for (final DatasetInfoVO datasetInfoVO : datasetInfoVOList) {
        createLabelInfoVO(datasetInfoVO);

      }
      // populate chartVO and compute statistics (per Revision)
      populateCrvInterpolateVOAndComputeStatistics();
      // Calculate Value Id Combination per Revision
      final ValueIDCombinationBO valueID = new ValueIDCombinationBO(this.dataHolder);
      valueID.setValueIdCombination();
    }
    catch (final CalDataAnalyzerDbConnectException e) {
      // Only the message of the connection failure is kept, under code -6202; its cause and stack
      // trace are dropped. Other CalDataAnalyzerExceptions and InterruptedException pass through
      // unchanged.
      throw new CalDataAnalyzerException(-6202, e.getMessage());
    }
    final Map<String, LabelInfoVO> lblInfoForValueMap = (Map<String, LabelInfoVO>) this.dataHolder
        .getAttribute(DataHolder.getLabel_Info_Map());
    return lblInfoForValueMap;
  }

  /**
   * Method to create the Map containing List of Value IDs for each label combination.
   * 
   * @param datasetRecord IDatasetRecord
   */
  private void createValueIdMap(final IDatasetRecord datasetRecord) {
    List<Long> valIdList;

    try {
      final Map<String, Long> lblValIdMap = datasetRecord.getLabelValueIdMap();
      final Map<String, List<Long>> filteredLblValIdsMap =
          (Map<String, List<Long>>) this.dataHolder.getAttribute(
              DataHolder.getFiltered_Label_Value_Ids_Map());
      final Map<Long, List<Long>> filteredValIdFileIdsMap =
          (Map<Long, List<Long>>) this.dataHolder.getAttribute(
              DataHolder.getFiltered_Value_Id_File_Ids_Map());

      // A record with a null or empty label map leaves both filtered maps unchanged.
      if ((lblValIdMap != null) && (lblValIdMap.size() > 0)) {
        for (final Map.Entry<String, Long> entry : lblValIdMap.entrySet()) {

          final String label = entry.getKey();

          final Long valueId = entry.getValue();
          // Get filtered FileIDs and ValueIDs from the DataHolder;
          // add ValueID if not present or create a new List if not already present
          if (filteredLblValIdsMap.containsKey(label)) {

            valIdList = filteredLblValIdsMap.get(label);
            // Store all unique ValueIds for a selected label.
            if (!valIdList.contains(valueId)) {
              valIdList.add(valueId);
              filteredLblValIdsMap.put(label, valIdList);
            }
          }
          else {
            valIdList = new ArrayList<Long>();
            valIdList.add(valueId);
            filteredLblValIdsMap.put(label, valIdList);
          }
          this.dataHolder.setAttribute(DataHolder.getFiltered_Label_Value_Ids_Map(),
              filteredLblValIdsMap);
          // Add FileID by ValueID in FiltervalueId vs FileID MAP
          final long fileId = datasetRecord.getFileId();
          // File ids are appended with no duplicate check and keyed by value id alone. A value id
          // that appears under several labels of one record therefore gets that record's file id
          // once per label.
          List<Long> fileIdsList = filteredValIdFileIdsMap.get(valueId);
          if (fileIdsList == null) {
            fileIdsList = new ArrayList<Long>();
          }
          fileIdsList.add(fileId);
          filteredValIdFileIdsMap.put(valueId, fileIdsList);
          this.dataHolder.setAttribute(DataHolder.getFiltered_Value_Id_File_Ids_Map(),
              filteredValIdFileIdsMap);
        }
      }
    }
    catch (final Throwable e) {
      LoggerUtil.getLogger().fatal(
          "createValueIdMap: Unexpected exception in creating the ValueIdMap -  " +
              e.getLocalizedMessage());
      throw new CalDataAnalyzerException(
          "createValueIdMap: Unexpected exception in creating the ValueIdMap -  ",
          -6999, e);
    }
  }

  /**
   * Returns true if the given labels match (ignoring case) and no var code option is set for the
   * selected label, otherwise false.
   * 
   * @param labelFromListOfSelLabels label extracted from all selected labels
   * @param curLabel label extracted from DB
   * @return boolean
   */
  private boolean isVarCodeOptionNotSetFor(final String labelFromListOfSelLabels,
      final String curLabel) {
    // The names are compared ignoring case, but the option map is looked up with the selected
    // label's exact spelling.
    if (labelFromListOfSelLabels.equalsIgnoreCase(curLabel) &&
        !this.calDataAnalyzerUtil.getVarCodeOption().containsKey(labelFromListOfSelLabels)) {
      return true;
    }
    return false;
  }

  /**
   * Check option ONLY_REQUESTED_LABEL set for given label.
   * 
   * @param labelFromListOfSelLabels
   * @param curLabel
   * @return boolean
   */
  private boolean isOptionOnlySelectedLabelSet(final String labelFromListOfSelLabels,
      final String curLabel) {
    final Map<String, CalDataAnalyzerUtil.VarCodeOption> varCodeOption =
        this.calDataAnalyzerUtil.getVarCodeOption();
    if (labelFromListOfSelLabels.equalsIgnoreCase(curLabel) &&
        varCodeOption.containsKey(labelFromListOfSelLabels) &&
        varCodeOption.get(labelFromListOfSelLabels)
            .equals(CalDataAnalyzerUtil.VarCodeOption.ONLY_REQUESTED_LABEL)) {
      return true;
    }
    return false;
  }

  /**
   * Check option is set but not ONLY_REQUESTED_LABEL
   * 
   * @param labelFromListOfSelLabels
   */
  private boolean isOptionVarCodeSetFor(final String labelFromListOfSelLabels) {
    final Map<String, CalDataAnalyzerUtil.VarCodeOption> varCodeOption =
        this.calDataAnalyzerUtil.getVarCodeOption();
    if (varCodeOption.containsKey(labelFromListOfSelLabels) &&
        !varCodeOption.get(labelFromListOfSelLabels)
            .equals(CalDataAnalyzerUtil.VarCodeOption.ONLY_REQUESTED_LABEL)) {
      return true;
    }
    return false;
  }

  /**
   * Method to create the Map containing List of LabelInfo Vo for each label combination.
   * 
   * @param datasetRecord IDatasetRecord
   */
  private void createLabelInfoVO(final IDatasetRecord datasetRecord) {

    List<String> allLabels;
    allLabels = (List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());

    for (final String curLabel : allLabels) {

      Map<String, LabelInfoVO> lblInfoMap =
          (Map<String, LabelInfoVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
      // On the first call the map starts as a TreeMap, so labels come out sorted by name. It is
      // read and stored back once for each selected label.
      if (lblInfoMap == null) {
        lblInfoMap = new TreeMap<String, LabelInfoVO>();
      }
      final Map<String, List<Long>> labelValueIdsMap =
          (Map<String, List<Long>>) this.dataHolder.getAttribute(
              DataHolder.getFiltered_Label_Value_Ids_Map());
      final Map<Long, CalDataPhy> allLabelValuesMap =
          (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
      final Map<Long, Integer> allLabelUsageMap =
          (HashMap<Long, Integer>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Usage_Map());

      LabelInfoVO lblInfoVO = null;
      LabelValueInfoVO lblValInfoVO = null;
      // Curves are collected per selected label across all matching entries of this record. A
      // value found here is excluded from the non-curve statistics step.
      final List<CalDataPhy> calDataPhyCrvList = new ArrayList<CalDataPhy>();

      try {
        final HashMap<String, Long> lblValIdMap = datasetRecord.getLabelValueIdMap();

        if ((lblValIdMap != null) && (lblValIdMap.size() > 0)) {
          for (final Map.Entry<String, Long> labelEntry : lblValIdMap.entrySet()) {

            // label who comes from DB
            String labelName = labelEntry.getKey();

            // choose values only for selected label(logic of options)
            if (!(isVarCodeOptionNotSetFor(curLabel, labelName) ||
                isOptionOnlySelectedLabelSet(curLabel, labelName) ||
                isOptionVarCodeSetFor(curLabel))) {
              continue;
            }
            // Any option other than ONLY_REQUESTED_LABEL lets every DB label through the first
            // filter, since isOptionVarCodeSetFor ignores labelName; equalsBaseLabel then narrows
            // them, and the matching DB labels are all stored under the selected label's name.
            if (isOptionVarCodeSetFor(curLabel)) {
              // if label from DB(without Varcode) not equal to curLabel, then continue.
              if (!CalDataAnalyzerUtil.VarCodeOption.equalsBaseLabel(labelName, curLabel)) {
                continue;
              }
              labelName = curLabel;
            }

            final Map.Entry<String, Long> entry = labelEntry;
            final Long valueId = entry.getValue();

            final CalDataPhy calDataPhy = allLabelValuesMap.get(valueId);
            if (calDataPhy != null) {
              if (calDataPhy.getType().equalsIgnoreCase("CURVE")) {
                calDataPhyCrvList.add(calDataPhy);
              }
              else if (calDataPhy.getType().equalsIgnoreCase("MAP")) {
                // No specific processing for MAPs
              }
            }

            Map<Long, LabelValueInfoVO> lblValInfoVOMap = null;

            // Without a var code option the key keeps the DB spelling of the label, which may
            // differ in case from the selected label.
            if (!lblInfoMap.keySet().contains(labelName)) {
              lblInfoVO = new LabelInfoVO();
              lblInfoVO.setLabelName(labelName);
              lblValInfoVOMap = new HashMap<Long, LabelValueInfoVO>();
              lblInfoVO.setValuesMap(lblValInfoVOMap);
              lblValInfoVO =
                  populateLabelValueInfoVO(labelName, allLabelValuesMap, allLabelUsageMap,
                      datasetRecord, valueId);
              // Calculate statistics for non-curve labels
              if ((labelValueIdsMap != null) && labelValueIdsMap.containsKey(labelName) &&
                  !calDataPhyCrvList.contains(calDataPhy)) {
                final List<Long> valueIdList = labelValueIdsMap.get(labelName);
                final StatisticsCalculatorBO calcBO = new StatisticsCalculatorBO(this.dataHolder);
                calcBO.populateStatisticsInfo(lblInfoVO, valueIdList);
              }
            }
            else {
              lblInfoVO = lblInfoMap.get(labelName);
              lblValInfoVOMap = lblInfoVO.getValuesMap();
              // A value id already seen for this label only gets the current record's file id
              // appended; its CalDataPhy and usage are not read again.
              if (!lblValInfoVOMap.containsKey(valueId)) {
                lblValInfoVO =
                    populateLabelValueInfoVO(labelName, allLabelValuesMap, allLabelUsageMap,
                        datasetRecord, valueId);
              }
              else {
                lblValInfoVO = lblValInfoVOMap.get(valueId);
                lblValInfoVO.getFileIDList().add(datasetRecord.getFileId());
              }
            }
            lblValInfoVOMap.put(valueId, lblValInfoVO);
            lblInfoMap.put(labelName, lblInfoVO);
          }
        }
      }
      catch (final Throwable e) {
        LoggerUtil.getLogger().fatal(
            "createLabelInfoVO: Unexpected exception in creating the LabelInfoVO -  " +
                e.getLocalizedMessage());
        throw new CalDataAnalyzerException(
            "createLabelInfoVO: Unexpected exception in creating the LabelInfoVO -  ",
            -6999, e);
      }

      this.dataHolder.setAttribute(DataHolder.getLabel_Info_Map(), lblInfoMap);

    }

  }

  /**
   * This method compute statistics and populate CurveInterpolateVO
   */
  private void populateCrvInterpolateVOAndComputeStatistics() {
    final Map<String, LabelInfoVO> lblInfoMap =
        (Map<String, LabelInfoVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
    if ((lblInfoMap != null) && (lblInfoMap.size() > 0)) {
      // populate CurveInterpolateVO in CalDataCurveBO
      final CalDataCurveBO curveBO = new CalDataCurveBO();
      final Collection<LabelInfoVO> lblInfoCol = lblInfoMap.values();
      if ((lblInfoCol != null) && (lblInfoCol.size() > 0)) {
        for (final LabelInfoVO lblInfoVo : lblInfoCol) {
          final Map<Long, LabelValueInfoVO> valuesList = lblInfoVo.getValuesMap();
          if ((valuesList != null) && (valuesList.size() > 0)) {
            final Collection<LabelValueInfoVO> lblValInfoCol = valuesList.values();
            if ((lblValInfoCol != null) && (lblValInfoCol.size() > 0)) {
              for (final LabelValueInfoVO valInfoVO : lblValInfoCol) {
                final CalDataPhy calDataPhy = valInfoVO.getCalDataPhy();
                if (calDataPhy != null) {
                  if ("CURVE".equalsIgnoreCase(calDataPhy.getType())) {
                    curveBO.populateCurveInterpolateVO(lblInfoVo, calDataPhy);
                  }
                  // all other types: compute statistics directly
                  else {
                    // This runs once for every non-curve value of the label, and each run covers
                    // the label's whole value id list. Curves are only collected here; their
                    // statistics are computed once below, after all labels are seen.
                    calculatePeakNSumDatasets(lblInfoVo);
                  }
                }
              }
            }
          }
        }
        // calculate statistics of curves(per revision) in CurveStatisticsCalculatorBO
        final Map<LabelInfoVO, List<CurveInterpolationTempVO>> labelCurveTempVOMap =
            curveBO.getLabelCurveTempVOMap();
        // Curve statistics run only when at least one curve value was found.
        if ((labelCurveTempVOMap != null) && (labelCurveTempVOMap.size() > 0)) {
          final CurveStatisticsCalculatorBO curveStatisticsBO = new CurveStatisticsCalculatorBO(
              this.dataHolder, this.calDataAnalyzerUtil);
          curveStatisticsBO.calculateStatistics(labelCurveTempVOMap);
        }
      }
    }

  }

  /**
   * Computes the statistics of the given label from its filtered value ids.
   * 
   * @param lblInfoVo label info
   */
  private void calculatePeakNSumDatasets(final LabelInfoVO lblInfoVo) {
    // get value id list from labelValueIdsMap
    final Map<String, List<Long>> labelValueIdsMap =
        (Map<String, List<Long>>) this.dataHolder.getAttribute(
            DataHolder.getFiltered_Label_Value_Ids_Map());
    // Without a var code option, this list is null when no dataset record holds a label with
    // exactly this name. With one, the value ids of all matching DB labels are merged.
    final List<Long> valueIdList = CalDataAnalyzerUtil.VarCodeOption.valueIdsOf(labelValueIdsMap,
        lblInfoVo.getLabelName(), this.calDataAnalyzerUtil.getVarCodeOption().get(lblInfoVo.getLabelName()));
    final StatisticsCalculatorBO calcBO = new StatisticsCalculatorBO(this.dataHolder);
    calcBO.populateStatisticsInfo(lblInfoVo, valueIdList);

  }

  /**
   * This method populates the label value information for the each label.
   * 
   * @param labelName
   * @param allLabelValuesMap
   * @param allLabelUsageMap
   * @param datasetRecord
   * @param valueId
   * @return LabelValueInfoVO
   */
  private LabelValueInfoVO populateLabelValueInfoVO(final String labelName,
      final Map<Long, CalDataPhy> allLabelValuesMap, final Map<Long, Integer> allLabelUsageMap,
      final IDatasetRecord datasetRecord, final Long valueId) {
    final LabelValueInfoVO lblValInfoVO = new LabelValueInfoVO();
    lblValInfoVO.setValueId(valueId);

    final CalDataPhy calDataPhy = allLabelValuesMap.get(valueId);

    // Warn about text values
    if ((calDataPhy != null) && "VALUE".equalsIgnoreCase(calDataPhy.getType())) {
      if (calDataPhy.isText()) {
        LoggerUtil.getLogger().warn("Label: " + labelName + " with value id " + valueId +
            " contains text data. " +
            "The statistic calculation in the *_CalData.xls and *_CalDataStatistics.xls might be incorrect.");
      }
    }

    // The usage is taken as stored in the map and is null when the value id has no entry.
    lblValInfoVO.setUsage(allLabelUsageMap.get(valueId));
    lblValInfoVO.setCalDataPhy(calDataPhy);
    // Each new value info starts with the file id of the record it was first found in.
    lblValInfoVO.getFileIDList().add(datasetRecord.getFileId());


    return lblValInfoVO;

  }

  /**
   * Create LabelInfoVO and set it to DataHolder
   */
  public void createLabelInfoVOForMasterDatasets() {

    try {
      final HashMap<Long, CalDataPhy> allLabelValuesMap =
          (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());

      final List<VillaRevisionRecord> revisionList = (List<VillaRevisionRecord>) this.dataHolder.getAttribute(
          DataHolder.getVilla_Dataset_Record_List());
      final List<EaseeDstRecord> easeeRevisionList = (List<EaseeDstRecord>) this.dataHolder.getAttribute(
          DataHolder.getEasee_Dataset_Record_List());
      final List<Flow5DatasetRecord> flow5DatasetList =
          (List<Flow5DatasetRecord>) this.dataHolder.getAttribute(DataHolder.getFlow5_Dataset_Record_List());
      final List<WebFlowDatasetRecord> webFlowDatasetList = (List<WebFlowDatasetRecord>) this.dataHolder.getAttribute(
          DataHolder.getWebFlow_Dataset_Record_List());

      final List<FileDatasetRecord> fileDatasetList = (List<FileDatasetRecord>) this.dataHolder.getAttribute(
          DataHolder.getFile_Dataset_Record_List());
      // Records are gathered in a fixed order: Villa, EASEE, Flow5, WebFlow, then file datasets.
      // This order decides the order of the file ids in the lists.
      final List<IDatasetRecord> datasetRecordList = new ArrayList<IDatasetRecord>();

      if ((revisionList != null) && (revisionList.size() > 0)) {
        datasetRecordList.addAll(revisionList);
      }
      if ((easeeRevisionList != null) && (easeeRevisionList.size() > 0)) {
        datasetRecordList.addAll(easeeRevisionList);
      }
      if ((flow5DatasetList != null) && (flow5DatasetList.size() > 0)) {
        datasetRecordList.addAll(flow5DatasetList);
      }
      if ((webFlowDatasetList != null) && (webFlowDatasetList.size() > 0)) {
        datasetRecordList.addAll(webFlowDatasetList);
      }
      if ((fileDatasetList != null) && (fileDatasetList.size() > 0)) {
        datasetRecordList.addAll(fileDatasetList);
      }

      // With no label values loaded, nothing is computed and the filtered maps are left as they
      // were. Unlike fetchCalDataValuesMap, no value id combination is computed here.
      if ((allLabelValuesMap != null) && (allLabelValuesMap.size() > 0)) {
        this.dataHolder.setAttribute(DataHolder.getFiltered_Label_Value_Ids_Map(),
            new HashMap<String, List<Long>>());
        this.dataHolder.setAttribute(DataHolder.getFiltered_Value_Id_File_Ids_Map(),
            new HashMap<Long, List<Long>>());
        // Filtered ValueID and Revision ID's per Label(Revision level)
        for (final IDatasetRecord datasetRecord : datasetRecordList) {
          createValueIdMap(datasetRecord);
        }
        // Filter LabelInfoVO,curveVO,ValueInfoVO based on Revision
        for (final IDatasetRecord datasetRecord : datasetRecordList) {
          createLabelInfoVO(datasetRecord);

        }
        // populate chartVO and compute statistics (per Revision)
        populateCrvInterpolateVOAndComputeStatistics();
      }
    }
    catch (final Exception e) {
      LoggerUtil.getLogger().fatal(
          "createLabelInfoVOForMasterDatasets: Unexpected exception while " +
              "creating LabelInfoVO for master datasets." + e.getLocalizedMessage());
      throw new CalDataAnalyzerException(
          "createLabelInfoVOForMasterDatasets: Unexpected exception while " +
              "creating LabelInfoVO for master datasets.",
          -6999, e);
    }
  }

}
