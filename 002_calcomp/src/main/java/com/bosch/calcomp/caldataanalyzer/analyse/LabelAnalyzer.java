/*
 * Drives one calibration-data analysis run, keeping all of its state in a shared DataHolder.
 * Callers register label and dataset filters, fetch label values and datasets from the database or
 * from files, filter the fetched values and usage counts, and build per-label analysis objects.
 * Every step reads and writes holder attributes instead of returning data, so later steps depend
 * on earlier ones having filled the right keys. Filters are indexed twice: as a flat list, and as
 * maps of system-constant and function filters keyed by name for table fetching. fetchDataSets
 * picks the data sources from the dataset filters present, then runs label info creation, value ID
 * combination, used-label analysis and finally dataset marking, which turns curve and map shape
 * statistics into marker entries on each dataset record.
 */
package com.bosch.calcomp.caldataanalyzer.analyse;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.bi.ICalData;
import com.bosch.calcomp.caldataanalyzer.bo.CalDataBO;
import com.bosch.calcomp.caldataanalyzer.bo.ValueIDCombinationBO;
import com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData;
import com.bosch.calcomp.caldataanalyzer.dao.sql.FetchCalDataSqlDAO;
import com.bosch.calcomp.caldataanalyzer.dao.sql.FetchDataFromEaseeSqlDAO;
import com.bosch.calcomp.caldataanalyzer.dao.sql.FetchDataFromFileDAO;
import com.bosch.calcomp.caldataanalyzer.dao.sql.FetchDataFromFlow5SqlDAO;
import com.bosch.calcomp.caldataanalyzer.dao.sql.FetchDataFromVillaSqlDAO;
import com.bosch.calcomp.caldataanalyzer.dao.sql.FetchDataFromWebFlowSqlDAO;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IEaseeDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IVillaDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.A2LFunctionFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.A2LSysConstFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.Flow5DatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.VillaDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.WebFlowDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.ClusterLabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelUsageFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.model.OperatorAndDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorOrDataModel;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.util.FileWriterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.shapeanalysis.VO.CalDataPhySection;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerEntryVO;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.WindowSection;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.caltool.caldataanalyzer.listener.IFetchChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

/**
 * Class representing functionality to analyze of label.
 */
public class LabelAnalyzer {

  /**
   * Index for minimum of an axis.
   */
  private static final int MIN = 0;
  /**
   * Index for maximum of an axis.
   */
  private static final int MAX = 1;
  /**
   * Data holder used by the analyzer.
   */
  private final DataHolder dataHolder;
  /**
   * Instance of {@link CalDataAnalyzerUtil} used by the analyzer.
   */
  private final CalDataAnalyzerUtil calDataAnalyzerUtil;

  /**
   * Constructor of this class with {@link DataHolder} and {@link CalDataAnalyzerUtil}.
   *
   * @param dataHolder Instance of {@link DataHolder} used by the analyzer.
   * @param calDataAnalyzerUtil Instance of {@link CalDataAnalyzerUtil} used by the analyzer.
   */
  public LabelAnalyzer(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
    // Both objects are passed on unchanged to every fetcher and business object this class
    // creates, so all of them work on one holder and one util instance.
    this.dataHolder = dataHolder;
    this.calDataAnalyzerUtil = calDataAnalyzerUtil;
  }

  /**
   * Adds {@link ILabelFilter} object to {@link DataHolder}.
   *
   * @param labelFilter {@link ILabelFilter} object.
   */
  @SuppressWarnings("unchecked")
  public void addLabelFilter(final ILabelFilter labelFilter) {
    // Add LabelFilter to labelFiltersList
    List<ILabelFilter> labelFilterList =
        (List<ILabelFilter>) this.dataHolder.getAttribute(DataHolder.getLabel_Filters_List());
    // The first filter for this holder finds no list attribute, so a new list is created here and
    // stored below.
    if (labelFilterList == null) {
      labelFilterList = new ArrayList<ILabelFilter>();
    }
    // Duplicates are not checked: the same filter added twice appears twice in the list.
    labelFilterList.add(labelFilter);
    // Only a usage filter passed in directly sets the label-usage flag. A usage filter nested
    // inside an AND, OR or cluster filter is not detected here.
    if (labelFilter instanceof LabelUsageFilterImpl) {
      this.calDataAnalyzerUtil.setFlag_Label_Usage(true);
    }
    // Stored on every call so that the holder has the list even when it was just created.
    this.dataHolder.setAttribute(DataHolder.getLabel_Filters_List(), labelFilterList);

    // Add LabelFilter to sysConstFilterMap, which can be used for table DSET fetching
    Map<String, List<A2LSysConstFilter>> sysConstFilterMap =
        (Map<String, List<A2LSysConstFilter>>) this.dataHolder.getAttribute(DataHolder.getSysConst_Filters_List());
    // Created on first use and stored before the recursive walk adds to it. The holder therefore
    // has a map even when this filter contains no system-constant filter.
    if (sysConstFilterMap == null) {
      sysConstFilterMap = new HashMap<String, List<A2LSysConstFilter>>();
    }
    this.dataHolder.setAttribute(DataHolder.getSysConst_Filters_List(), sysConstFilterMap);
    // Walks the whole filter tree and adds every A2LSysConstFilter leaf under its system-constant
    // name.
    getSysConstFilter(labelFilter, sysConstFilterMap);

    // Add LabelFilter to fcFilterMap, which can be used for table DSET fetching (table DSET FUNC)
    Map<String, List<A2LFunctionFilter>> fcFilterMap =
        (Map<String, List<A2LFunctionFilter>>) this.dataHolder.getAttribute(DataHolder.getFc_Filters_List());
    // Same create-on-first-use rule as the system-constant map above.
    if (fcFilterMap == null) {
      fcFilterMap = new HashMap<String, List<A2LFunctionFilter>>();
    }
    this.dataHolder.setAttribute(DataHolder.getFc_Filters_List(), fcFilterMap);
    // Same tree walk, but collecting A2LFunctionFilter leaves keyed by function name.
    getFcFilter(labelFilter, fcFilterMap);

  }

  /**
   * Adds function name and object of {@link A2LFunctionFilter} to the given map.
   *
   * @param labelFilter {@link Object} object.
   * @param fcFilterMap Map object with key as function Name and corresponding {@link A2LFunctionFilter} object as value.
   */
  private void getFcFilter(final Object labelFilter,
                           final Map<String, List<A2LFunctionFilter>> fcFilterMap) {
    // Add filter having Label as A2L function name
    if (labelFilter instanceof A2LFunctionFilter) {
      List<A2LFunctionFilter> fcFilterList;
      // Filters are grouped by function name, and several filters on one name share one list. For
      // example, two filters on function F give {F=[f1, f2]}.
      A2LFunctionFilter fcFilter = (A2LFunctionFilter) labelFilter;
      fcFilterList = fcFilterMap.get(fcFilter.getFcName());
      // The first filter for a name creates the list and registers it in the map, so the add below
      // is visible through the map.
      if (fcFilterList == null) {
        fcFilterList = new ArrayList<A2LFunctionFilter>();
        fcFilterMap.put(fcFilter.getFcName(), fcFilterList);
      }
      fcFilterList.add(fcFilter);
    }
    // Recurse into the value of a cluster filter
    else if (labelFilter instanceof ClusterLabelValueFilterImpl) {
      ClusterLabelValueFilterImpl clusterFilter = (ClusterLabelValueFilterImpl) labelFilter;
      // A cluster filter's value may itself be a filter tree. Values of any other type fall
      // through every instanceof check and are ignored, as is null, and this ends the recursion.
      getFcFilter(clusterFilter.getValue(), fcFilterMap);
    }
    // Recurse into both operands of AND / OR filters
    else if (labelFilter instanceof OperatorAndDataModel) {
      OperatorAndDataModel andFilter = (OperatorAndDataModel) labelFilter;
      // The left operand is walked before the right, so filters on the same function enter their
      // list in left-to-right tree order. For example, AND(fcA, OR(fcB, x)) adds fcA, then fcB.
      getFcFilter(andFilter.getLeftValue(), fcFilterMap);
      getFcFilter(andFilter.getRightValue(), fcFilterMap);
    }
    else if (labelFilter instanceof OperatorOrDataModel) {
      // OR is walked exactly like AND, so the map holds every function filter in the tree,
      // whichever operator joins them.
      OperatorOrDataModel orFilter = (OperatorOrDataModel) labelFilter;
      getFcFilter(orFilter.getLeftValue(), fcFilterMap);
      getFcFilter(orFilter.getRightValue(), fcFilterMap);
    }
  }

  /**
   * Adds sys const name and object of {@link A2LSysConstFilter} to the given map.
   *
   * @param labelFilter {@link Object} object.
   * @param sysConstFilterMap Map object with key as sys const name and corresponding {@link A2LSysConstFilter} object as value.
   */
  private void getSysConstFilter(final Object labelFilter,
                                 final Map<String, List<A2LSysConstFilter>> sysConstFilterMap) {
    {
      // Add filter having Label as A2L Sys Const name
      if (labelFilter instanceof A2LSysConstFilter) {
        // Mirrors the function-filter walk, but groups filters by system-constant name.
        List<A2LSysConstFilter> sysConstFilterList;
        A2LSysConstFilter sysConstFilter = (A2LSysConstFilter) labelFilter;
        sysConstFilterList = sysConstFilterMap.get(sysConstFilter.getSysConstName());
        // A new name gets its own list, registered in the map before the filter is added.
        if (sysConstFilterList == null) {
          sysConstFilterList = new ArrayList<A2LSysConstFilter>();
          sysConstFilterMap.put(sysConstFilter.getSysConstName(), sysConstFilterList);
        }
        sysConstFilterList.add(sysConstFilter);
      }
      // Recurse into the value of a cluster filter
      else if (labelFilter instanceof ClusterLabelValueFilterImpl) {
        ClusterLabelValueFilterImpl clusterFilter = (ClusterLabelValueFilterImpl) labelFilter;
        // Cluster values are searched recursively. Null and non-filter values match no branch and
        // are skipped.
        getSysConstFilter(clusterFilter.getValue(), sysConstFilterMap);
      }
      // Recurse into both operands of AND / OR filters
      else if (labelFilter instanceof OperatorAndDataModel) {
        OperatorAndDataModel andFilter = (OperatorAndDataModel) labelFilter;
        // Both sides of AND and OR are searched alike, left first.
        getSysConstFilter(andFilter.getLeftValue(), sysConstFilterMap);
        getSysConstFilter(andFilter.getRightValue(), sysConstFilterMap);
      }
      else if (labelFilter instanceof OperatorOrDataModel) {
        OperatorOrDataModel orFilter = (OperatorOrDataModel) labelFilter;
        getSysConstFilter(orFilter.getLeftValue(), sysConstFilterMap);
        getSysConstFilter(orFilter.getRightValue(), sysConstFilterMap);
      }
    }
  }

  /**
   * Adds the given dataset filter to the list of filters and also
   * adds/updates map with the same filter that will be used during table DSET fetching.
   *
   * @param datasetFilter IDatasetFilter
   */
  @SuppressWarnings("unchecked")
  public void addDatasetFilter(final IDatasetFilter datasetFilter) {
    // Add the given dataset filter to the list
    List<IDatasetFilter> dataSetFilterList =
        (List<IDatasetFilter>) this.dataHolder.getAttribute(DataHolder.getDataset_Filters_List());
    // Created on first use. A dataset filter added twice is kept twice.
    if (dataSetFilterList == null) {
      dataSetFilterList = new ArrayList<IDatasetFilter>();
    }
    dataSetFilterList.add(datasetFilter);
    this.dataHolder.setAttribute(DataHolder.getDataset_Filters_List(), dataSetFilterList);

    // Add the given dataset filter to the map (data structure optimized for
    // table DSET fetching)
    if (datasetFilter instanceof A2LSysConstFilter) {
      // Unlike addLabelFilter, dataset filters are not walked recursively. Only a filter that is
      // itself an A2LSysConstFilter is indexed here.
      Map<String, List<A2LSysConstFilter>> sysConstFilterMap =
          (Map<String, List<A2LSysConstFilter>>) this.dataHolder.getAttribute(DataHolder.getSysConst_Filters_List());
      // Created and stored when absent, so later table fetching finds a map.
      if (sysConstFilterMap == null) {
        sysConstFilterMap = new HashMap<String, List<A2LSysConstFilter>>();
      }
      this.dataHolder.setAttribute(DataHolder.getSysConst_Filters_List(), sysConstFilterMap);
      List<A2LSysConstFilter> sysConstFilterList;
      A2LSysConstFilter sysConstFilter = (A2LSysConstFilter) datasetFilter;
      // Grouped by system-constant name, with a new list per unseen name.
      sysConstFilterList = sysConstFilterMap.get(sysConstFilter.getSysConstName());
      if (sysConstFilterList == null) {
        sysConstFilterList = new ArrayList<A2LSysConstFilter>();
        sysConstFilterMap.put(sysConstFilter.getSysConstName(), sysConstFilterList);
      }
      sysConstFilterList.add(sysConstFilter);
    }
    // This is a separate if, not an else-if, so an object of both filter kinds would be indexed in
    // both maps.
    if (datasetFilter instanceof A2LFunctionFilter) {
      Map<String, List<A2LFunctionFilter>> fcFilterMap =
          (Map<String, List<A2LFunctionFilter>>) this.dataHolder.getAttribute(DataHolder.getFc_Filters_List());
      if (fcFilterMap == null) {
        fcFilterMap = new HashMap<String, List<A2LFunctionFilter>>();
      }
      this.dataHolder.setAttribute(DataHolder.getFc_Filters_List(), fcFilterMap);
      List<A2LFunctionFilter> fcFilterList;
      A2LFunctionFilter fcFilter = (A2LFunctionFilter) datasetFilter;
      // Grouped by function name in the same way as in getFcFilter.
      fcFilterList = fcFilterMap.get(fcFilter.getFcName());
      if (fcFilterList == null) {
        fcFilterList = new ArrayList<A2LFunctionFilter>();
        fcFilterMap.put(fcFilter.getFcName(), fcFilterList);
      }
      fcFilterList.add(fcFilter);
    }
  }

  // TODO check null pointer exception
  /**
   * Fetches values of all labels from database using
   * the composed SQL query and the label list from the data holder.
   *
   * @param listener {@link IFetchChangedListener}
   * @throws CalDataAnalyzerException
   * @throws InterruptedException
   */
  @SuppressWarnings("unchecked")
  public void fetchLabelValues(final IFetchChangedListener listener)
      throws CalDataAnalyzerException, InterruptedException {
    try {
      // The all-values map attribute must already exist, because its size is read after the fetch
      // without a null check.
      HashMap<Long, CalDataPhy> allLabelValuesMap =
          (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
      final List<String> labelListForAnalysis =
          (List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
      // A null or empty label list skips the fetch and only logs; no exception is raised.
      // getNumberOfLabelValues throws in the same situation.
      if ((labelListForAnalysis != null) && (labelListForAnalysis.size() > 0)) {
        LoggerUtil.getLogger().info("Fetching label values from database...");

        // A new DAO is made per call. The listener is attached before fetchLabelValues runs, so it
        // is registered for the whole fetch.
        IFetchCalData fetchCalData = new FetchCalDataSqlDAO(this.dataHolder, this.calDataAnalyzerUtil);
        ((FetchCalDataSqlDAO) fetchCalData).addFetchChangedListener(listener);
        // Nothing is returned. The only later use of the fetch here is the size check on the
        // values map read from the holder.
        fetchCalData.fetchLabelValues(labelListForAnalysis);

        // An empty map after the fetch is only logged, not treated as an error.
        if (allLabelValuesMap.size() == 0) {
          LoggerUtil.getLogger().info("no values found in database!");
        }
      }
      else {
        LoggerUtil.getLogger().info("No labels for analysis!");
      }
    }
    catch (final CalDataAnalyzerDbConnectException conExcep) {
      // Only connection failures are translated: they become error code -6203 carrying the
      // original message, and the cause object is not passed on. Other CalDataAnalyzerExceptions
      // and InterruptedException propagate unchanged.
      throw new CalDataAnalyzerException(-6203, conExcep.getMessage());
    }
  }


  // TODO check null pointer exception
  /**
   * Fetches values of all labels from file using the label list from the data holder.
   *
   * @param listener {@link IFetchChangedListener}
   * @throws CalDataAnalyzerException
   * @throws InterruptedException
   */
  @SuppressWarnings("unchecked")
  public void fetchLabelValuesFromFile(final IFetchChangedListener listener)
      throws CalDataAnalyzerException, InterruptedException {
    try {
      HashMap<Long, CalDataPhy> allLabelValuesMap =
          (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
      final List<String> labelListForAnalysis =
          (List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
      // Same guard as the database variant: no labels means log and return.
      if ((labelListForAnalysis != null) && (labelListForAnalysis.size() > 0)) {
        LoggerUtil.getLogger().info("Fetching label values from file ...");

        // Declared as the concrete file DAO, so the listener is attached without a cast.
        FetchDataFromFileDAO fetchCalData = new FetchDataFromFileDAO(this.dataHolder, this.calDataAnalyzerUtil);
        fetchCalData.addFetchChangedListener(listener);
        fetchCalData.fetchLabelValues(labelListForAnalysis);

        // As in the database variant, this size check needs the all-values map to be present.
        if (allLabelValuesMap.size() == 0) {
          LoggerUtil.getLogger().info("no values found in file!");
        }
      }
      else {
        LoggerUtil.getLogger().info("No labels for analysis!");
      }
    }
    catch (final Exception e) {
      // Every exception is wrapped here, including InterruptedException and runtime exceptions
      // from the file DAO. Callers therefore see a CalDataAnalyzerException with code -6203 and
      // only the message.
      throw new CalDataAnalyzerException(-6203, e.getMessage());
    }
  }

  /**
   * Fetches number of values of all labels from database using the composed SQL query
   * and the label list from the data holder.
   *
   * @param listener {@link IFetchChangedListener}
   * @throws CalDataAnalyzerException
   * @throws InterruptedException
   */
  @SuppressWarnings("unchecked")
  public int getNumberOfLabelValues(final IFetchChangedListener listener)
      throws CalDataAnalyzerException, InterruptedException {
    // Keeps the count reported by the DAO. The empty-label-list path throws instead of returning
    // 0.
    int numberOfRecords = 0;
    try {
      final HashMap<Long, CalDataPhy> allLabelValuesMap =
          (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
      final List<String> labelListForAnalysis =
          (List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
      if ((labelListForAnalysis != null) && (labelListForAnalysis.size() > 0)) {
        LoggerUtil.getLogger().info("Fetching label values from database...");
        IFetchCalData fetchCalData = new FetchCalDataSqlDAO(this.dataHolder, this.calDataAnalyzerUtil);
        ((FetchCalDataSqlDAO) fetchCalData).addFetchChangedListener(listener);
        // The count comes straight from the SQL DAO, and the label list is passed as read from the
        // holder.
        numberOfRecords = ((FetchCalDataSqlDAO) fetchCalData).fetchNumberOfLabelValues(labelListForAnalysis);

        // The values map is only used for this log line. Counting does not read it otherwise.
        if (allLabelValuesMap.size() == 0) {
          LoggerUtil.getLogger().info("no values found in database!");
        }
      }
      else {
        LoggerUtil.getLogger().error("No labels for analysis!");
        // A missing or empty label list is an error here, with code -6203, the same code used for
        // connection failures.
        throw new CalDataAnalyzerException(-6203, "No labels for analysis!");
      }
    }
    catch (final CalDataAnalyzerDbConnectException conExcep) {
      throw new CalDataAnalyzerException(-6203, conExcep.getMessage());
    }
    return numberOfRecords;
  }

  /**
   * Fetches number of records of all labels from database using the composed SQL query
   * and the label list from the data holder.
   *
   * @param listener {@link IFetchChangedListener}
   * @throws CalDataAnalyzerException
   * @throws InterruptedException
   */
  @SuppressWarnings("unchecked")
  public int getNumberOfRecords(final IFetchChangedListener listener, final int stmtToExec)
      throws CalDataAnalyzerException, InterruptedException {
    // Holds the DAO's record count. As in getNumberOfLabelValues, the no-label path throws instead
    // of returning 0.
    int numberOfRecords = 0;
    try {
      final HashMap<Long, CalDataPhy> allLabelValuesMap =
          (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
      final List<String> labelListForAnalysis =
          (List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
      if ((labelListForAnalysis != null) && (labelListForAnalysis.size() > 0)) {
        LoggerUtil.getLogger().info("Fetching label values from database...");
        IFetchCalData fetchCalData = new FetchCalDataSqlDAO(this.dataHolder, this.calDataAnalyzerUtil);
        ((FetchCalDataSqlDAO) fetchCalData).addFetchChangedListener(listener);
        // stmtToExec is passed through unchanged; this method does not interpret it.
        numberOfRecords = ((FetchCalDataSqlDAO) fetchCalData).fetchNumberOfRecords(labelListForAnalysis, stmtToExec);

        if (allLabelValuesMap.size() == 0) {
          LoggerUtil.getLogger().info("no values found in database!");
        }
      }
      else {
        LoggerUtil.getLogger().error("No labels for analysis!");
        // A missing or empty label list raises -6203, exactly as in getNumberOfLabelValues.
        throw new CalDataAnalyzerException(-6203, "No labels for analysis!");
      }
    }
    catch (final CalDataAnalyzerDbConnectException conExcep) {
      throw new CalDataAnalyzerException(-6203, conExcep.getMessage());
    }
    return numberOfRecords;
  }



  /**
   * Filters the fetched label values based on the label filters.
   */
  @SuppressWarnings("unchecked")
  public void filterFetchedLabelValues() {
    // The all-values map must be present. An empty map only logs and filters nothing.
    final HashMap<Long, CalDataPhy> allLabelValuesMap =
        (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
    if (allLabelValuesMap.size() != 0) {
      // Each entry is tested on its own. The 0-or-1 result of filterLabelValues is discarded, and
      // kept values collect in the filtered-values map instead.
      for (final Map.Entry<Long, CalDataPhy> entry : allLabelValuesMap.entrySet()) {
        filterLabelValues(entry.getKey(), entry.getValue());
      }
    }
    else {
      LoggerUtil.getLogger().info("no values found in database!");
    }
  }

  /**
   * Filters the fetched label usage based on the filter value.
   */
  @SuppressWarnings("unchecked")
  public void filterLabelUsage() {
    // Getting all the label usage
    final HashMap<Long, Integer> allLabelUsageMap =
        (HashMap<Long, Integer>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Usage_Map());

    final List<String> labelListForAnalysis =
        (List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());

    // Usage is filtered only when both the label list and the usage map are non-empty. Otherwise
    // the filtered-usage map is left as it was.
    if ((labelListForAnalysis != null) && (labelListForAnalysis.size() > 0)) {
      if ((allLabelUsageMap != null) && (allLabelUsageMap.size() > 0)) {
        // The iterator is used only to read entries; nothing is removed from the usage map.
        final Iterator<Map.Entry<Long, Integer>> allLblUsgMapItr = allLabelUsageMap.entrySet().iterator();
        while (allLblUsgMapItr.hasNext()) {
          final Map.Entry<Long, Integer> entry = allLblUsgMapItr.next();
          final Long valueId = entry.getKey();
          final Integer usage = entry.getValue();
          // Each value ID is checked against the usage filter together with its usage count.
          createFilteredLblUsageMap(valueId, usage);
        }
      }
    }

    // A missing usage map logs nothing; only a present but empty one logs.
    if (allLabelUsageMap != null) {
      if (allLabelUsageMap.size() == 0) {
        LoggerUtil.getLogger().info("no usage for labels found in database!");
      }
    }
  }

  /**
   * Creates the filtered label usage map
   *
   * @param valueId the value ID
   * @param usage the usage
   */
  @SuppressWarnings("unchecked")
  private void createFilteredLblUsageMap(final Long valueId, final Integer usage) {
    // checkFilterUsageForLabel returns a match code. 1 adds the entry, 0 only makes sure the
    // filtered map exists, and any other value changes nothing.
    final int isMatching = this.calDataAnalyzerUtil.checkFilterUsageForLabel(usage);
    if (1 == isMatching) {
      Map<Long, Integer> filteredLabelUsage =
          (HashMap<Long, Integer>) this.dataHolder.getAttribute(DataHolder.getFiltered_Label_Usage_Map());
      // Created on the first match. Later matches reuse the stored map and overwrite any entry
      // with the same value ID.
      if (filteredLabelUsage == null) {
        filteredLabelUsage = new HashMap<Long, Integer>();
      }
      filteredLabelUsage.put(valueId, usage);
      this.dataHolder.setAttribute(DataHolder.getFiltered_Label_Usage_Map(), filteredLabelUsage);
    }
    else if (0 == isMatching) {
      // A non-match still stores a map, so the attribute exists even when nothing matches. For
      // example, usages 3 and 5 that both fail the filter leave an empty map rather than no
      // attribute.
      Map<Long, Integer> filteredLabelUsage;
      filteredLabelUsage = (HashMap<Long, Integer>) this.dataHolder.getAttribute(DataHolder.getFiltered_Label_Usage_Map());
      if (filteredLabelUsage == null) {
        filteredLabelUsage = new HashMap<Long, Integer>();
      }
      this.dataHolder.setAttribute(DataHolder.getFiltered_Label_Usage_Map(), filteredLabelUsage);
    }
  }

  /**
   * Adds the given label value to the filtered label values map if it matches the label filters.
   *
   * @param valueId Value id of the label value.
   * @param calDataPhy Label value to check.
   */
  @SuppressWarnings("unchecked")
  private int filterLabelValues(final Long valueId, final CalDataPhy calDataPhy) {
    // Returns 1 when this value was kept and 0 otherwise.
    int filterMatchingLabelValues = 0;
    Map<Long, CalDataPhy> filteredLabelValues =
        (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getFiltered_Label_Values_Map());

    // Created and stored on the first call, so the later calls made by filterFetchedLabelValues
    // add to the same map.
    if (filteredLabelValues == null) {
      filteredLabelValues = new HashMap<Long, CalDataPhy>();
      this.dataHolder.setAttribute(DataHolder.getFiltered_Label_Values_Map(), filteredLabelValues);
    }

    // Both 1 and -1 keep the value; other codes, such as 0, drop it. The usage filter keeps only
    // code 1, so the two filters treat -1 differently.
    final int isMatching = this.calDataAnalyzerUtil.checkFilterValueForLabel(calDataPhy);
    if ((1 == isMatching) || (-1 == isMatching)) {
      filterMatchingLabelValues++;
      // Keyed by value ID, so a repeated ID replaces the value stored earlier.
      filteredLabelValues.put(valueId, calDataPhy);
    }
    return filterMatchingLabelValues;
  }

  /**
   * Fetches the queried dataset from database or file and analyzes the used label values.
   *
   * @param listener listener attached with IFetchChangedListener
   * @throws CalDataAnalyzerDbConnectException sql exception
   * @throws InterruptedException interrupted exception
   */
  @SuppressWarnings("unchecked")
  public void fetchDataSets(final IFetchChangedListener listener)
      throws CalDataAnalyzerDbConnectException, InterruptedException {

    @SuppressWarnings("unused")
    Map<Long, CalDataPhy> allLabelValuesMap =
        (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());

    // In database mode the dataset filters decide which sources are queried. In file mode they are
    // not consulted, and only the file DAO runs.
    if (this.calDataAnalyzerUtil.isDatabaseMode()) {
      // Flags for the kinds of dataset filters present
      boolean villaDatasetPresent = false;
      // Set for an IVillaDatasetFilter that is not a VillaDatasetFilterImpl. On its own it leads
      // to every source being queried.
      boolean otherVillaFilterPresent = false;
      boolean easeeDatasetPresent = false;
      boolean flow5DatasetPresent = false;
      boolean webFlowDatasetPresent = false;
      final List<IDatasetFilter> datasetFilters =
          (List<IDatasetFilter>) this.dataHolder.getAttribute(DataHolder.getDataset_Filters_List());
      // A missing filter list leaves every flag false, which later selects all sources.
      if (datasetFilters != null) {
        for (final Object element : datasetFilters) {
          final IDatasetFilter datasetFilter = (IDatasetFilter) element;
          // Because of the else-if order, a filter implementing several of these types counts only
          // as the first kind it matches.
          if (datasetFilter instanceof IEaseeDatasetFilter) {
            easeeDatasetPresent = true;
          }
            else if ((datasetFilter instanceof IVillaDatasetFilter) && (datasetFilter instanceof VillaDatasetFilterImpl)) {
              villaDatasetPresent = true;
            }
            else if ((datasetFilter instanceof IVillaDatasetFilter)
                && !(datasetFilter instanceof VillaDatasetFilterImpl)) {
              otherVillaFilterPresent = true;
            }
            else if (datasetFilter instanceof Flow5DatasetFilterImpl) {
              flow5DatasetPresent = true;
            }
            else if (datasetFilter instanceof WebFlowDatasetFilterImpl) {
              webFlowDatasetPresent = true;
            }
        }
      }

      // All four sources are fetched when all four source flags are set or when none are. For
      // example, a list holding only an IVillaDatasetFilter other than VillaDatasetFilterImpl
      // leaves all four flags false and fetches everything, while filters for exactly two sources
      // take the else branch and fetch just those two.
      if (((easeeDatasetPresent && villaDatasetPresent) &&
          (flow5DatasetPresent && webFlowDatasetPresent)) || ((!easeeDatasetPresent && !villaDatasetPresent) &&
              (!flow5DatasetPresent && !webFlowDatasetPresent)) || (otherVillaFilterPresent && !easeeDatasetPresent &&
                  !villaDatasetPresent && !flow5DatasetPresent && !webFlowDatasetPresent)) {
        // If all source specific filters or none of them are present, fetch from all sources
        fetchVillaDatasets(listener);
        fetchEaseeDatasets(listener);
        fetchFlow5Datasets(listener);
        fetchWebFlowDatasets(listener);
      }
      else {
        // Only the sources that have a matching filter are fetched, in a fixed order that differs
        // from the order in the fetch-all branch.
        if (easeeDatasetPresent) {
          fetchEaseeDatasets(listener);
        }
        if (villaDatasetPresent) {
          fetchVillaDatasets(listener);
        }
        if (flow5DatasetPresent) {
          fetchFlow5Datasets(listener);
        }
        if (webFlowDatasetPresent) {
          fetchWebFlowDatasets(listener);
        }
      }

    }
    else {
      // File mode fetches datasets for the analysis label list through the file DAO.
      fetchFileDatasets(listener);
    }

    // Post-processing runs after every fetch path, in this order: label info for master datasets,
    // value ID combinations, used-label analysis, then markers.
    ICalData calData = new CalDataBO(this.dataHolder, this.calDataAnalyzerUtil);
    ((CalDataBO) calData).createLabelInfoVOForMasterDatasets();
    // The local reference is dropped once the step is done; nothing later in the method uses it.
    calData = null;

    ValueIDCombinationBO valueID = new ValueIDCombinationBO(this.dataHolder);
    valueID.setValueIdCombination();
    valueID = null;

    // Builds the used-label analysis map that addDatasetMarker reads, so it must run before the
    // markers.
    usedLabelValueAnalysis();

    // Adds marker entries to the dataset records gathered from all sources.
    addDatasetMarker();
  }

  /**
   * Fetches the queried dataset from villa.
   *
   * @param listener attached with IFetchChangedListener
   * @throws CalDataAnalyzerDbConnectException
   * @throws InterruptedException
   */
  private void fetchVillaDatasets(final IFetchChangedListener listener)
      throws CalDataAnalyzerDbConnectException, InterruptedException {
    // Each private fetch builds a new DAO, attaches the listener and passes the current analysis
    // label list; nothing is returned to the caller.
    IFetchCalData fetchCalData = new FetchDataFromVillaSqlDAO(this.dataHolder, this.calDataAnalyzerUtil);
    ((FetchDataFromVillaSqlDAO) fetchCalData).addFetchChangedListener(listener);
    fetchCalData.fetchDataSets((List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis()));
  }


  /**
   * Fetches the queried dataset from easee.
   *
   * @param listener attached with IFetchChangedListener
   * @throws CalDataAnalyzerDbConnectException
   * @throws InterruptedException
   */
  private void fetchEaseeDatasets(final IFetchChangedListener listener)
      throws CalDataAnalyzerDbConnectException, InterruptedException {
    // Use Easee mechanism to fetch tables
    IFetchCalData fetchEaseeCalData = new FetchDataFromEaseeSqlDAO(this.dataHolder, this.calDataAnalyzerUtil);
    ((FetchDataFromEaseeSqlDAO) fetchEaseeCalData).addFetchChangedListener(listener);
    // Same pattern as the other source fetches: new DAO, listener attached first, then the fetch.
    fetchEaseeCalData.fetchDataSets((List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis()));

  }


  /**
   * Fetches the queried dataset from flow5.
   *
   * @param listener attached with IFetchChangedListener
   * @throws CalDataAnalyzerDbConnectException
   * @throws InterruptedException
   */
  private void fetchFlow5Datasets(final IFetchChangedListener listener)
      throws CalDataAnalyzerDbConnectException, InterruptedException {
    // Use SQL mechanism to fetch tables
    IFetchCalData fetchCalData = new FetchDataFromFlow5SqlDAO(this.dataHolder, this.calDataAnalyzerUtil);
    ((FetchDataFromFlow5SqlDAO) fetchCalData).addFetchChangedListener(listener);
    // A new DAO per call, so no DAO state carries over between fetches.
    fetchCalData.fetchDataSets((List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis()));

  }


  /**
   * Fetches the queried dataset from webFlow.
   *
   * @param listener attached with IFetchChangedListener
   * @throws CalDataAnalyzerDbConnectException
   * @throws InterruptedException
   */
  private void fetchWebFlowDatasets(final IFetchChangedListener listener)
      throws CalDataAnalyzerDbConnectException, InterruptedException {
    // Use SQL mechanism to fetch tables
    IFetchCalData fetchCalData = new FetchDataFromWebFlowSqlDAO(this.dataHolder, this.calDataAnalyzerUtil);
    ((FetchDataFromWebFlowSqlDAO) fetchCalData).addFetchChangedListener(listener);
    // The label list is read from the holder at call time, so label changes made before
    // fetchDataSets are used.
    fetchCalData.fetchDataSets((List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis()));

  }

  /**
   * Fetches the queried dataset from file.
   *
   * @param listener attached with IFetchChangedListener
   * @throws CalDataAnalyzerDbConnectException
   * @throws InterruptedException
   */
  @SuppressWarnings("unchecked")
  private void fetchFileDatasets(final IFetchChangedListener listener)
      throws CalDataAnalyzerDbConnectException, InterruptedException {
    IFetchCalData fetchCalData = new FetchDataFromFileDAO(this.dataHolder, this.calDataAnalyzerUtil);
    ((FetchDataFromFileDAO) fetchCalData).addFetchChangedListener(listener);
    // Used only in file mode. The database-source flags in fetchDataSets play no part here.
    fetchCalData.fetchDataSets((List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis()));
  }

  /**
   * Analyzes all fetched label values for all labels.
   */
  @SuppressWarnings("unchecked")
  public void labelValueAnalysis() {
    // Created and stored on first use. Later runs add to, or replace entries in, the same map.
    Map<String, LabelAnalysisVO> labelAnalysisMap =
        (HashMap<String, LabelAnalysisVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Analysis_Map());
    if (labelAnalysisMap == null) {
      labelAnalysisMap = new HashMap<String, LabelAnalysisVO>();
      this.dataHolder.setAttribute(DataHolder.getLabel_Analysis_Map(), labelAnalysisMap);
    }
    final Map<String, List<Long>> labelValueIDsMap =
        (Map<String, List<Long>>) this.dataHolder.getAttribute(DataHolder.getLabel_Value_Ids_Map());
    final Map<Long, CalDataPhy> labelValuesMap =
        (Map<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());

    // Both the value-ID map and the all-values map must be present.
    for (final String label : labelValueIDsMap.keySet()) {
      // A label whose ID list is null gets no new analysis entry, and any earlier entry for it
      // stays as it was.
      if (labelValueIDsMap.get(label) == null) {
        continue;
      }
      // A new analysis object replaces any earlier one for this label, so values are not merged
      // across runs.
      final LabelAnalysisVO labelAnalysis = new LabelAnalysisVO(label);
      labelAnalysisMap.put(label, labelAnalysis);

      for (final Long labelValueID : labelValueIDsMap.get(label)) {
        // An ID missing from the values map yields null, which is passed to addValue as is.
        final CalDataPhy calDataPhy = labelValuesMap.get(labelValueID);
        labelAnalysis.addValue(labelValueID, calDataPhy);
      }
    }
    CalDataPhyCurve curve = null;
  }

  /**
   * Analyzes the used label values of all labels in the label info map.
   */
  @SuppressWarnings("unchecked")
  public void usedLabelValueAnalysis() {
    // This is the used-label analysis map that addDatasetMarker reads.
    Map<String, LabelAnalysisVO> labelAnalysisMap =
        (HashMap<String, LabelAnalysisVO>) this.dataHolder.getAttribute(DataHolder.getUsedLabel_Analysis_Map());
    if (labelAnalysisMap == null) {
      labelAnalysisMap = new HashMap<String, LabelAnalysisVO>();
      this.dataHolder.setAttribute(DataHolder.getUsedLabel_Analysis_Map(), labelAnalysisMap);
    }
    Map<String, LabelInfoVO> labelInfoMap =
        (Map<String, LabelInfoVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Info_Map());

    // Without label info the method ends here, having only made sure the analysis map exists.
    if (labelInfoMap == null) {
      return;
    }

    for (final String label : labelInfoMap.keySet()) {
      // Each label gets a new analysis object, replacing any earlier entry.
      final LabelAnalysisVO labelAnalysis = new LabelAnalysisVO(label);
      labelAnalysisMap.put(label, labelAnalysis);
      final LabelInfoVO labelInfo = labelInfoMap.get(label);
      final Map<Long, LabelValueInfoVO> labelValues = labelInfo.getValuesMap();
      for (final Long labelValueID : labelValues.keySet()) {
        // Values come from each label's own value info instead of the all-values map, so only the
        // values recorded there are analysed.
        final CalDataPhy calDataPhy = labelValues.get(labelValueID).getCalDataPhy();
        labelAnalysis.addValue(labelValueID, calDataPhy);
      }
    }
    CalDataPhyCurve curve = null;
  }

  /**
   * Identifies Datasets to be marked
   *
   */
  @SuppressWarnings("unchecked")
  private void addDatasetMarker() {
    // Records from all five sources are merged in a fixed order, and any absent list is skipped.
    final List<IDatasetRecord> datasetsList = new Vector<IDatasetRecord>();

    if (this.dataHolder.getAttribute(DataHolder.getVilla_Dataset_Record_List()) != null) {
      datasetsList.addAll((List<IDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getVilla_Dataset_Record_List()));
    }
    if (this.dataHolder.getAttribute(DataHolder.getEasee_Dataset_Record_List()) != null) {
      datasetsList.addAll((List<IDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getEasee_Dataset_Record_List()));
    }
    if (this.dataHolder.getAttribute(DataHolder.getFlow5_Dataset_Record_List()) != null) {
      datasetsList.addAll((List<IDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getFlow5_Dataset_Record_List()));
    }
    if (this.dataHolder.getAttribute(DataHolder.getWebFlow_Dataset_Record_List()) != null) {
      datasetsList.addAll((List<IDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getWebFlow_Dataset_Record_List()));
    }
    if (this.dataHolder.getAttribute(DataHolder.getFile_Dataset_Record_List()) != null) {
      datasetsList.addAll((List<IDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getFile_Dataset_Record_List()));
    }

    final double[] exValues = { 0.0d, 1.0d };

    int numPlateaus;
    int numWindows;
    int numSections;
    int numPlateauValues;
    DescriptiveStatistics gradientStatistics;
    DescriptiveStatistics valueStatistics;
    double plateauShare;

    // The map filled by usedLabelValueAnalysis. It must be present, since it is read without a
    // null check.
    final Map<String, LabelAnalysisVO> labelAnalysisMap =
        (Map<String, LabelAnalysisVO>) this.dataHolder.getAttribute(DataHolder.getUsedLabel_Analysis_Map());

    for (final IDatasetRecord datasetRecord : datasetsList) {

      DatasetMarkerVO datasetMarker = datasetRecord.getDatasetMarkers();
      DatasetMarkerEntryVO datasetMarkerEntry;

      // getValues() and getValueIDs() are parallel arrays. The ID at index i belongs to the value
      // at index i and selects that value's analysis.
      for (int i = 0; i < datasetRecord.getValues().length; i++) {
        final CalDataPhy calDataPhy = datasetRecord.getValues()[i];
        final long valueID = datasetRecord.getValueIDs()[i];

        // Null slots are skipped, and so are labels that have no analysis entry.
        if (calDataPhy != null) {

          LabelAnalysisVO labelAnalysisInfo = labelAnalysisMap.get(calDataPhy.getName());

          if (labelAnalysisInfo != null) {

            // Code 2 is handled as a curve and code 3 as a map, matching the casts below. Any
            // other code adds no markers.
            switch (A2LUtil.getCharacteristicType(calDataPhy.getType())) {
              case 2:
                CalDataPhyCurve curve = (CalDataPhyCurve) calDataPhy;

                // Every curve check below reads the analysis result of this one value ID.
                numPlateaus = labelAnalysisInfo.getValue(valueID).numPlateaus();
                numWindows = labelAnalysisInfo.getValue(valueID).numWindows();
                numSections = labelAnalysisInfo.getValue(valueID).getValueSections().size();

                // possible check for unwanted edge value
                if (numPlateaus == 2) {
                  // With exactly two plateaus, each plateau section gets a window marker with its
                  // start, end and value. Other section types are skipped.
                  for (CalDataPhySection section : labelAnalysisInfo.getValue(valueID).getValueSections()) {
                    if (section.getSectionType() == CalDataPhySection.SectionType.Plateau) {

                      datasetMarkerEntry = new DatasetMarkerEntryVO();
                      datasetMarkerEntry.setLabel(curve.getName());

                      // The short comment carries the plateau count, here always 2.
                      datasetMarkerEntry.setComment(new StringBuilder("Plateaus: ").append(numPlateaus).toString());

                      datasetMarkerEntry.setLongComment(new StringBuilder("Start: ")
                          .append(FileWriterUtil.formatDouble(section.getX1())).append(" End: ")
                          .append(FileWriterUtil.formatDouble(section.getX2())).append(" Value: ")
                          .append(FileWriterUtil.formatDouble(section.getValueStart())).toString());
                      datasetMarker.addWindowMarker(datasetMarkerEntry);
                    }
                  }
                }

                // check for unwanted edge value

                if ((numSections == 2) && (numPlateaus == 1)) {
                  // Marks a curve made of one plateau and one short neighbouring section. For
                  // example, [Plateau, 3 values] and [2 values, Plateau] qualify, while [Plateau,
                  // 4 values] does not, because the other section must have fewer than 4 values.
                  if (((labelAnalysisInfo.getValue(valueID).getValueSections()
                      .get(0).getSectionType() == CalDataPhySection.SectionType.Plateau)
                      &&
                      (labelAnalysisInfo.getValue(valueID).getValueSections()
                          .get(1).getNumValues() < 4))
                      ||

                      ((labelAnalysisInfo.getValue(valueID).getValueSections()
                          .get(1).getSectionType() == CalDataPhySection.SectionType.Plateau)
                      &&

                      (labelAnalysisInfo.getValue(valueID).getValueSections().get(0)
                          .getNumValues() < 4)

                          )) {

                    // When the curve qualifies, both sections get a marker, not just the plateau.
                    for (CalDataPhySection section : labelAnalysisInfo.getValue(valueID).getValueSections()) {

                      datasetMarkerEntry = new DatasetMarkerEntryVO();
                      datasetMarkerEntry.setLabel(curve.getName());
                      datasetMarkerEntry.setComment(new StringBuilder("Plateau with edge: ")
                          .append(numPlateaus).toString());

                      if (section.getSectionType() == CalDataPhySection.SectionType.Plateau) {

                        datasetMarkerEntry.setLongComment(new StringBuilder("Start: ")
                            .append(FileWriterUtil.formatDouble(section.getX1())).append(" End: ")
                            .append(FileWriterUtil.formatDouble(section.getX2())).append(" Value: ")
                            .append(FileWriterUtil.formatDouble(section.getValueStart())).toString());

                      }
                      else {

                        // A non-plateau section also shows its end value, giving the range it
                        // spans.
                        datasetMarkerEntry.setLongComment(new StringBuilder("Start: ")
                            .append(FileWriterUtil.formatDouble(section.getX1())).append(" End: ")
                            .append(FileWriterUtil.formatDouble(section.getX2()))
                            .append(" Value: ")
                            .append(FileWriterUtil.formatDouble(section.getValueStart())).append(" to ")
                            .append(FileWriterUtil.formatDouble(section.getValueEnd())).toString());
                      }
                      datasetMarker.addWindowMarker(datasetMarkerEntry);
                    }
                  }
                }


                // A single entry per curve value reports the number of windows. Its long comment
                // is built from the windows' plateau bounds and value.
                if (numWindows > 0) {
                  datasetMarkerEntry = new DatasetMarkerEntryVO();
                  datasetMarkerEntry.setLabel(curve.getName());
                  datasetMarkerEntry.setComment(new StringBuilder("Windows: ").append(numWindows).toString());
                  for (WindowSection window : labelAnalysisInfo.getValue(valueID).getWindowSections()) {
                    datasetMarkerEntry.setLongComment(new StringBuilder("Start: ")
                        .append(FileWriterUtil.formatDouble(window.getPlateauSection().getX1())).append(" End: ")
                        .append(FileWriterUtil.formatDouble(window.getPlateauSection().getX2())).append(" Value: ")
                        .append(FileWriterUtil.formatDouble(window.getPlateauSection().getValueStart()))
                        .toString());
                  }
                  datasetMarker.addWindowMarker(datasetMarkerEntry);
                }

                // Gradient outlier test: the largest X gradient must exceed mean + 5 standard
                // deviations. For example, mean 2 and deviation 0.5 give 4.5, so a maximum of 6 is
                // marked. Equal gradients give deviation 0 with max equal to mean, so nothing is
                // marked. An empty statistic yields NaN, which fails the comparison.
                gradientStatistics = labelAnalysisInfo.getValue(valueID).getValueGradientStatisticsX();

                if (gradientStatistics.getMax() > (gradientStatistics.getMean() +
                    (5 * gradientStatistics.getStandardDeviation()))) {
                  datasetMarkerEntry = new DatasetMarkerEntryVO();
                  datasetMarkerEntry.setLabel(curve.getName());
                  datasetMarkerEntry.setComment(new StringBuilder("MaxGradient: ")
                      .append(gradientStatistics.getMax()).toString());
                  datasetMarkerEntry.setLongComment(new StringBuilder("Gradient: AVG = ")
                      .append(FileWriterUtil.formatDouble(gradientStatistics.getMean())).append(" StdDev: ")
                      .append(FileWriterUtil.formatDouble(gradientStatistics.getStandardDeviation()))
                      .append(" Max: ").append(FileWriterUtil.formatDouble(gradientStatistics.getMax()))
                      .toString());

                  // Gradient findings go to the gradient markers, kept apart from the window
                  // markers.
                  datasetMarker.addGradientMarker(datasetMarkerEntry);
                }
                break;
              case 3:

                CalDataPhyMap map = (CalDataPhyMap) calDataPhy;

                // The map checks start from the count of plateau values and their share, both
                // taken from the analysis.
                numPlateauValues = labelAnalysisInfo.getValue(valueID).numPlateauValues();
                plateauShare = labelAnalysisInfo.getPlateauShare(valueID);

                // Exactly two plateau values qualify outright; more than two qualify only with a
                // share above 0.8. For example, 3 values with share 0.85 qualify, but share 0.8
                // does not. One or zero plateau values are not marked by this check.
                if ((numPlateauValues == 2) || ((numPlateauValues > 2) &&
                    (plateauShare > 0.8))) {
                  for (CalDataPhySection section : labelAnalysisInfo.getValue(valueID).getValueSections()) {
                    if (section.getSectionType() == CalDataPhySection.SectionType.Plateau) {

                      datasetMarkerEntry = new DatasetMarkerEntryVO();
                      datasetMarkerEntry.setLabel(map.getName());
                      // The share is printed with two decimals using the default locale.
                      datasetMarkerEntry.setComment(new StringBuilder("has ").append(numPlateauValues)
                          .append(" Plateauvalues and PlateauShare of ")
                          .append(String.format("%.2f", plateauShare)).toString());

                      datasetMarkerEntry.setLongComment(new StringBuilder("Start X/Y: ")
                          .append(FileWriterUtil.formatDouble(section.getX1())).append("/")
                          .append(FileWriterUtil.formatDouble(section.getY1())).append(" End X/Y: ")
                          .append(FileWriterUtil.formatDouble(section.getX2())).append("/")
                          .append(FileWriterUtil.formatDouble(section.getY2())).append(" Value: ")
                          .append(FileWriterUtil.formatDouble(section.getValueStart())).toString());
                      datasetMarker.addWindowMarker(datasetMarkerEntry);
                    }
                  }
                }

                // Each plateau value outside mean ± 1.5 standard deviations of all values gets its
                // own marker. For example, mean 10 and deviation 2 give the band 7 to 13, so 13.5
                // is marked and 13 is not, because both bounds are strict.
                valueStatistics = labelAnalysisInfo.getValue(valueID).getValueStatistics();
                for (Double plateauValue : labelAnalysisInfo.getValue(valueID).getPlateauValues()) {
                  if ((plateauValue > (valueStatistics.getMean() +
                      (1.5 * valueStatistics.getStandardDeviation()))) ||
                      (plateauValue < (valueStatistics.getMean() - (1.5 *
                          valueStatistics.getStandardDeviation())))) {
                    datasetMarkerEntry = new DatasetMarkerEntryVO();
                    datasetMarkerEntry.setLabel(map.getName());
                    datasetMarkerEntry.setComment("has abnormal Plateauvalue");
                    datasetMarkerEntry.setLongComment(new StringBuilder("Mean: ")
                        .append(FileWriterUtil.formatDouble(valueStatistics.getMean())).append(" StdDev: ")
                        .append(FileWriterUtil.formatDouble(valueStatistics.getStandardDeviation()))
                        .append(" Value: ").append(FileWriterUtil.formatDouble(plateauValue)).toString());
                    datasetMarker.addWindowMarker(datasetMarkerEntry);
                  }
                }


                // The same 5-deviation rule as for curves, applied to X here and to Y below, with
                // separate comment prefixes.
                gradientStatistics = labelAnalysisInfo.getValue(valueID).getValueGradientStatisticsX();

                if (gradientStatistics.getMax() > (gradientStatistics.getMean() +
                    (5 * gradientStatistics.getStandardDeviation()))) {
                  datasetMarkerEntry = new DatasetMarkerEntryVO();
                  datasetMarkerEntry.setLabel(map.getName());
                  datasetMarkerEntry.setComment(new StringBuilder("MaxGradient X: ")
                      .append(gradientStatistics.getMax()).toString());
                  datasetMarkerEntry.setLongComment(new StringBuilder("Gradient: AVG = ")
                      .append(FileWriterUtil.formatDouble(gradientStatistics.getMean())).append(" StdDev: ")
                      .append(FileWriterUtil.formatDouble(gradientStatistics.getStandardDeviation()))
                      .append(" Max: ").append(FileWriterUtil.formatDouble(gradientStatistics.getMax()))
                      .toString());
                  datasetMarker.addGradientMarker(datasetMarkerEntry);
                }

                // The Y gradient is tested independently, so one map value can get both an X and a
                // Y gradient marker.
                gradientStatistics = labelAnalysisInfo.getValue(valueID).getValueGradientStatisticsY();

                if (gradientStatistics.getMax() > (gradientStatistics.getMean() +
                    (5 * gradientStatistics.getStandardDeviation()))) {
                  datasetMarkerEntry = new DatasetMarkerEntryVO();
                  datasetMarkerEntry.setLabel(map.getName());
                  datasetMarkerEntry.setComment(new StringBuilder("MaxGradient Y: ")
                      .append(gradientStatistics.getMax()).toString());
                  datasetMarkerEntry.setLongComment(new StringBuilder("Gradient: AVG = ")
                      .append(FileWriterUtil.formatDouble(gradientStatistics.getMean())).append(" StdDev: ")
                      .append(FileWriterUtil.formatDouble(gradientStatistics.getStandardDeviation()))
                      .append(" Max: ").append(FileWriterUtil.formatDouble(gradientStatistics.getMax()))
                      .toString());
                  datasetMarker.addGradientMarker(datasetMarkerEntry);
                }


                // Flat lines are marked only at the map border. A FlatLineX section must lie on
                // the first or last Y axis point, and a FlatLineY section on the first or last X
                // axis point.
                for (CalDataPhySection section : labelAnalysisInfo.getValue(valueID).getValueSections()) {
                  if (section.getSectionType() == CalDataPhySection.SectionType.FlatLineX) {
                    // Exact double comparison: the section's Y coordinate must equal the axis
                    // value exactly, so a coordinate that differs by rounding is not matched.
                    if (((section.getY1() == map.getCalDataAxisY().getAtomicValuePhy()[0].getDValue())) ||
                        ((section.getY1() == map.getCalDataAxisY().getAtomicValuePhy()[map.getNoOfYAxisPts() - 1]
                            .getDValue()))) {

                      datasetMarkerEntry = new DatasetMarkerEntryVO();
                      datasetMarkerEntry.setLabel(map.getName());
                      datasetMarkerEntry.setComment(new StringBuilder("FlatLineX: ")
                          .append(map.getCalDataAxisY().getAtomicValuePhy()[0].getDValue()).toString());
                      datasetMarkerEntry.setLongComment(new StringBuilder("Y-Position: ")
                          .append(FileWriterUtil.formatDouble(section.getY1())).append(" Value: ")
                          .append(FileWriterUtil.formatDouble(section.getValueStart())).toString());
                      datasetMarker.addWindowMarker(datasetMarkerEntry);
                    }
                  }

                  else if ((section.getSectionType() == CalDataPhySection.SectionType.FlatLineY) && (((section.getX1() == map
                      .getCalDataAxisX().getAtomicValuePhy()[0].getDValue())) || (section.getX1() == map
                          .getCalDataAxisX().getAtomicValuePhy()[map.getNoOfXAxisPts() - 1].getDValue()))) {
                    // The FlatLineY case mirrors the FlatLineX case, with the X axis ends checked
                    // against the section's X coordinate.
                    datasetMarkerEntry = new DatasetMarkerEntryVO();
                    datasetMarkerEntry.setLabel(map.getName());
                    datasetMarkerEntry.setComment(new StringBuilder("FlatLineY: ")
                        .append(map.getCalDataAxisX().getAtomicValuePhy()[0].getDValue()).toString());
                    datasetMarkerEntry.setLongComment(new StringBuilder("X-Position: ")
                        .append(FileWriterUtil.formatDouble(section.getX1())).append(" Value: ")
                        .append(FileWriterUtil.formatDouble(section.getValueStart())).toString());
                    datasetMarker.addWindowMarker(datasetMarkerEntry);
                  }
                }

                break;
              // Other characteristic types get no markers.
              default:
                break;
            }


          }
        }
      }
    }

  }

  /**
   * Reports whether maxGradient lies strictly above the midpoint between the stored mean and
   * maximum gradient for this unit, taken from the label's max-gradient statistics. For example,
   * mean 2 and maximum 10 give a limit of 6, so 7 exceeds it and 6 does not. The unit must have an
   * entry in those statistics.
   */
  private boolean exceedsLimit(final Double maxGradient, final String gradientUnit,
                               final LabelAnalysisVO labelAnalysisInfo) {
    boolean result = true;

    if (Double.isInfinite(maxGradient)) {
      result = false;
    }
    // The limit is mean + (max − mean) / 2, which is halfway from the mean to the maximum.
    if (maxGradient > (labelAnalysisInfo.getMaxGradientStatistics().get(gradientUnit).getMeanGradient() +
        ((labelAnalysisInfo.getMaxGradientStatistics().get(gradientUnit).getMaxGradient()
            - labelAnalysisInfo.getMaxGradientStatistics().get(gradientUnit).getMeanGradient()) / 2))) {
      result = true;
    }
    else {
      result = false;
    }


    return result;
  }

  /**
   * Returns the largest absolute slope between neighbouring points, each value difference divided
   * by its axis step. For example, axis [0, 1, 3] with values [0, 2, 8] gives slopes 2 and 3, so
   * the result is 3. The values array needs at least as many entries as the axis.
   */
  private Double getMaxGradient(final CalDataAxis calDataAxis, final AtomicValuePhy[] calDataValues) {

    // Starting at 0 makes a flat input, or an axis with fewer than two points, return 0.
    Double maxGradient = 0.0d;
    double axisDiff;
    double valueDiff;
    double gradient;

    final int numAxisPts = calDataAxis.getAtomicValuePhy().length;

    // Runs up to the second-to-last axis point, because each step looks at point i + 1.
    for (int i = 0; i < (numAxisPts - 1); i++) {
      axisDiff = calDataAxis.getAtomicValuePhy()[i + 1].getDValue()
          - calDataAxis.getAtomicValuePhy()[i].getDValue();
      valueDiff = calDataValues[i + 1].getDValue() - calDataValues[i].getDValue();

      // Repeated axis points make the step 0. A non-zero value difference then gives an infinite
      // slope, which becomes the maximum. A 0/0 step gives NaN, which fails the comparison and is
      // skipped.
      gradient = valueDiff / axisDiff;

      if (Math.abs(gradient) > maxGradient) {
        maxGradient = Math.abs(gradient);
      }
    }

    return maxGradient;
  }

  /**
   * Returns the largest absolute slope over a grid, where calDataValues[row] is one row and the
   * index within a row is the column. axisIndex 0 walks each row, 1 walks each column, and any
   * other index returns 0. The given axis must match the direction walked, and the grid needs at
   * least one row.
   */
  private Double getMaxGradient(final CalDataAxis calDataAxis, final AtomicValuePhy[][] calDataValues,
                                final int axisIndex) {

    Double maxGradient = 0.0d;
    // The width comes from the first row, so every row is read as if it had that length.
    final int numAxisPtsX = calDataValues[0].length;
    final int numAxisPtsY = calDataValues.length;

    double gradient;

    switch (axisIndex) {
      case 0:
        for (int i = 0; i < numAxisPtsY; i++) {
          // Each row is walked along the given axis, and the largest row maximum wins.
          gradient = getMaxGradient(calDataAxis, calDataValues[i]);
          if (gradient > maxGradient) {
            maxGradient = gradient;
          }
        }

        break;
      case 1:
        for (int i = 0; i < numAxisPtsX; i++) {

          // Each column is copied into a temporary array so the one-dimensional method can walk
          // it. For example, a grid of 2 rows by 3 columns yields three arrays of two values each.
          final AtomicValuePhy[] tempCalDataValues = new AtomicValuePhy[numAxisPtsY];
          for (int j = 0; j < calDataValues.length; j++) {
            tempCalDataValues[j] = calDataValues[j][i];
          }
          // The column maximum is compared against the best found so far. Both are non-negative,
          // since the inner method returns absolute values.
          gradient = getMaxGradient(calDataAxis, tempCalDataValues);
          if (gradient > maxGradient) {
            maxGradient = gradient;
          }
        }
        break;
      default:
        // An unknown axis index leaves the result at 0.
        break;
    }
    return maxGradient;
  }

}
