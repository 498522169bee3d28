package com.bosch.calcomp.caldataanalyzer;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.analyse.LabelAnalyzer;
import com.bosch.calcomp.caldataanalyzer.bi.ICalData;
import com.bosch.calcomp.caldataanalyzer.bo.CalDataBO;
import com.bosch.calcomp.caldataanalyzer.dao.sql.DatabaseConnectionInfo;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.exception.CommandLineException;
import com.bosch.calcomp.caldataanalyzer.filter.IFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.ClusterLabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.LabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.ClusterLabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.util.CmdArgumentValidator;
import com.bosch.calcomp.caldataanalyzer.util.FilterValidator;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.writer.IFileWriter;
import com.bosch.calcomp.caldataanalyzer.writer.impl.CdfxWriter;
import com.bosch.calcomp.caldataanalyzer.writer.impl.CsvWriter;
import com.bosch.calcomp.caldataanalyzer.writer.impl.DcmWriter;
import com.bosch.calcomp.caldataanalyzer.writer.impl.ExcelWriter;
import com.bosch.calcomp.caldataanalyzer.writer.impl.SsdWriter;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.caltool.caldataanalyzer.listener.IFetchChangedListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Entry point for label value analysis, used either from the command line (the constructor with
 * arguments) or as a Java API (the no-argument constructor). Every helper reads and writes one
 * shared DataHolder, so the order of calls matters. Inputs and filters are set first, then a fetch
 * method runs, then the gen* report methods, which only read what the fetch left in the holder.
 */
public class CalDataAnalyzer {

  /**
   * starting label list analysis or not status
   */
  private boolean labelAnalysisStarted;

  /**
   * User name
   */
  private String username = null;
  /**
   * Password
   */
  private String password = null;
  /**
   * database
   */
  private String database;

  /**
   * LabelList
   */
  List<String> labelList;

  /**
   * labFilePath
   */
  private String labFilePath;

  // Filters for Labels & datasets
  private List<IFilter> filterList = null;
  // Boolean for Label splits
  private boolean isSplit;

  /**
   * The DataHolder is shared by the three helpers below. All four are replaced together in
   * initilizeAnalyzer, so none may be created on its own.
   */
  private DataHolder dataHolder;
  private LabelAnalyzer labelAnalyzer;
  private FilterValidator filterValidator;
  private CalDataAnalyzerUtil calDataAnalyzerUtil;
  
  /**
   * This constructor has to be called for command line execution
   * 
   * @param labList
   * @param userName
   * @param passWord
   * @param dataBase
   * @param labFileName
   * @throws CommandLineException  Exception from constructor CalDataAnalyzer
   */

  public CalDataAnalyzer(final List<String> labList, final String userName, final String passWord, final String dataBase, final String labFileName)
      throws CommandLineException {
    // Logs through whatever logger LoggerUtil currently has, because setLogger cannot have been
    // called yet.
    LoggerUtil.getLogger().info("initialize a default logger ");

    // Credentials are kept only until initializeInputArgu copies them into DatabaseConnectionInfo.
    // Later checks read them from there, not from these fields.
    this.username = userName;
    this.password = passWord;
    this.labFilePath = labFileName;

    // A null database falls back to a fixed default connection string. An explicit value is used
    // as given.
    if (dataBase != null) {
      this.database = dataBase;
    }
    else {
      this.database = "db-server.example:38000/DGSPRO_db-server.example";
    }
    if (labList == null) {
      throw new CommandLineException("LabelList parameter is NULL!");
    }
    this.labelList = labList;
    // The first entry is also passed on as the output report file name in initializeInputArgu, and
    // an entry containing a backslash is refused here. The list needs at least one entry, because
    // get(0) is read unconditionally.
    if (this.labelList.get(0).contains("\\")) {
      throw new CommandLineException("The first label might not be a valid label!" + " " + this.labelList.get(0));
    }
    // Must run before initializeInputArgu, which uses the DataHolder and CalDataAnalyzerUtil
    // created here.
    initilizeAnalyzer();
    this.calDataAnalyzerUtil.setDatabaseMode(true);
    initializeInputArgu();
  }

  /**
   * Initializes the command like UserName , Password,DataBase,outputreportfilename etc.
   */
  private void initializeInputArgu() {
    // create db connection info object with credenetials
    DatabaseConnectionInfo.getInstance().setUserName(this.username);
    // These values land in DatabaseConnectionInfo, not in this object. fetchLabelValues decides
    // whether arguments were set by reading the user name back from there.
    DatabaseConnectionInfo.getInstance().setPassword(this.password);
    DatabaseConnectionInfo.getInstance().setDataBase(this.database);

    // set the input label file path
    this.calDataAnalyzerUtil.setLabFilePath(this.labFilePath);
    // The first label becomes the default report name. setOutputReportFileName can still replace
    // it afterwards.
    this.calDataAnalyzerUtil.setOutputReportFileName(this.labelList.get(0));

    // update the datahandler
    this.dataHolder.setAttribute(DataHolder.getLabel_List_For_Analysis(), this.labelList);
  }

  /**
   * Constructor for java API execution
   */
  public CalDataAnalyzer() {
    // initializes all required objects
    initilizeAnalyzer();
  }

  /**
   * Get all the labels which are fetched - o always required labels for all task
   * -oOriginalSplit labels, - filtered label from dataset filter and cluster label filter
   *
   * @param splitList List
   * @return List<String>
   */
  public List<String> labelSplitList(final List<String> splitList) {
    // Starts from a copy, so the caller's splitList is never modified. A null splitList fails
    // here.
    List<String> newSplitList = new ArrayList<>();
    newSplitList.addAll(splitList);

    @SuppressWarnings("unchecked")
    List<ILabelFilter> labelFilterList = (List<ILabelFilter>) this.dataHolder.getAttribute(DataHolder.getLabel_Filters_List());
    // dataset filters, whose labels are added to the list as well
    @SuppressWarnings("unchecked")
    List<IDatasetFilter> datasetFilterList =
        (List<IDatasetFilter>) this.dataHolder.getAttribute(DataHolder.getDataset_Filters_List());

    // Work copies, so that cluster members can be appended without changing the filter lists
    // stored in the DataHolder.
    List<ILabelFilter> allLabelFilterList = new ArrayList<>();
    if (labelFilterList != null) {
      allLabelFilterList.addAll(labelFilterList);
    }
    List<IDatasetFilter> allDatasetFilterList = new ArrayList<>();
    if (datasetFilterList != null) {
      allDatasetFilterList.addAll(datasetFilterList);
    }

    // Only clusters at the top level are expanded. A cluster nested inside a cluster adds its
    // members to the work list but is not expanded again, so its own members add no names.
    if ((labelFilterList != null) && (labelFilterList.size() > 0)) {
      ListIterator<ILabelFilter> lblFilterListItr = labelFilterList.listIterator();
      while (lblFilterListItr.hasNext()) {
        ILabelFilter labelFilter = lblFilterListItr.next();
        if (labelFilter instanceof ClusterLabelValueFilterImpl) {
          List<ILabelFilter> clusterLabelFilterList = ((ClusterLabelValueFilterImpl) labelFilter).getClusterLabelFilterList();
          allLabelFilterList.addAll(clusterLabelFilterList);
        }
      }
    }
    if ((allLabelFilterList != null) && (allLabelFilterList.size() > 0)) {
      ListIterator<ILabelFilter> lblFilterListItr = allLabelFilterList.listIterator();
      while (lblFilterListItr.hasNext()) {
        ILabelFilter labelFilter = lblFilterListItr.next();
        if (labelFilter instanceof LabelValueFilterImpl) {
          LabelValueFilterImpl lblValFilter = (LabelValueFilterImpl) labelFilter;
          // Each filtered label name is added at most once, and in filter order after the original
          // entries. Example: splitList [A, B], a value filter on C, a cluster with filters on B
          // and D, and a dataset filter on E give [A, B, C, D, E].
          if (!(splitList.contains(lblValFilter.getLabelName())) && !(newSplitList.contains(lblValFilter.getLabelName()))) {
            newSplitList.add(lblValFilter.getLabelName());
            LoggerUtil.getLogger().info("The label name: " + lblValFilter.getLabelName() + " added to the label list.");
          }

        }

      }
    }

    if ((datasetFilterList != null) && (datasetFilterList.size() > 0)) {
      ListIterator<IDatasetFilter> datasetFilterListItr = datasetFilterList.listIterator();
      while (datasetFilterListItr.hasNext()) {
        IDatasetFilter datasetFilter = datasetFilterListItr.next();
        if (datasetFilter instanceof ClusterLabelExistDatasetFilterImpl) {
          List<IDatasetFilter> clusterLabelExistsFilterList =
              ((ClusterLabelExistDatasetFilterImpl) datasetFilter).getClusterLabelExistFilterList();
          allDatasetFilterList.addAll(clusterLabelExistsFilterList);
        }
      }
    }
    if ((allDatasetFilterList != null) && (allDatasetFilterList.size() > 0)) {
      ListIterator<IDatasetFilter> datasetFilterListItr = allDatasetFilterList.listIterator();
      while (datasetFilterListItr.hasNext()) {
        IDatasetFilter datasetFilter = datasetFilterListItr.next();
        if (datasetFilter instanceof LabelExistDatasetFilterImpl) {
          LabelExistDatasetFilterImpl lblExistDatasetFilter = (LabelExistDatasetFilterImpl) datasetFilter;
          if (!(splitList.contains(lblExistDatasetFilter.getLabelName())) && !(newSplitList.contains(lblExistDatasetFilter.getLabelName()))) {
            newSplitList.add(lblExistDatasetFilter.getLabelName());
            LoggerUtil.getLogger().info("The label name: " + lblExistDatasetFilter.getLabelName() + " added to the label list.");
          }

        }

      }
    }

    // The extended list replaces the analysis label list in the DataHolder, overwriting whatever
    // setLabelList or the constructor stored.
    this.dataHolder.setAttribute(DataHolder.getLabel_List_For_Analysis(), newSplitList);

    return newSplitList;
  }

  /**
   * To print tool details into log
   */
  private void displayToolDetails() {
    LoggerUtil.getLogger().info(" Tool Version : CalDataAnalyzer_V2.2.0");
    Date date = new Date();
    SimpleDateFormat dateFormatter = null;
    if (dateFormatter == null) {
      // Formats in the JVM's default time zone.
      dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
    LoggerUtil.getLogger().info(" Analysis date and time : " + dateFormatter.format(date));
  }

  /**
   * Sets the command line arguments
   *
   * @param args String[]
   * @throws CommandLineException Error in command line arguments
   * @throws IOException  Error in command line arguments
   */
  public void setCommandLineArguments(final String[] args) throws CommandLineException, IOException {
    // The tool header is logged before validation, so it appears even when the arguments are
    // rejected.
    displayToolDetails();
    // The validator writes the parsed arguments straight into the shared DataHolder and util.
    final CmdArgumentValidator parameters = new CmdArgumentValidator(this.dataHolder, this.calDataAnalyzerUtil);
    parameters.validateCommandlineParameters(args);
  }

  

  /**
   * Purpose: Initialize all the objects
   */
  public void initilizeAnalyzer() {

    // Calling this again discards every earlier input, filter and fetched result, because all
    // collaborators are rebuilt around a new DataHolder.
    this.dataHolder = new DataHolder();
    this.filterValidator = new FilterValidator(this.dataHolder);
    this.calDataAnalyzerUtil = new CalDataAnalyzerUtil(this.dataHolder);
    this.labelAnalyzer = new LabelAnalyzer(this.dataHolder, this.calDataAnalyzerUtil);
    // Whether the null checks below fire depends on what clearData leaves in the new holder. The
    // maps are only created when absent.
    this.calDataAnalyzerUtil.clearData();

    // fetchLabelValues and fetchCalData read this map's size without a null check, so it must
    // exist after initialisation.
    if (this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map()) == null) {
      Map<Long, CalDataPhy> allLabelValuesMap = new HashMap<>();
      this.dataHolder.setAttribute(DataHolder.getAll_Label_Values_Map(), allLabelValuesMap);
    }
    if (this.dataHolder.getAttribute(DataHolder.getAll_Label_Usage_Map()) == null) {
      Map<Long, Integer> allLabelUsageMap = new HashMap<>();
      this.dataHolder.setAttribute(DataHolder.getAll_Label_Usage_Map(), allLabelUsageMap);

      // Label usage fetching is off by default. The flag is only reset when the usage map is
      // created here.
      this.calDataAnalyzerUtil.setFlag_Label_Usage(false);
    }
    // The list of labels with differing types starts empty on every initialisation.
    List<String> lblListOfDiffType = new ArrayList<>();
    this.dataHolder.setAttribute(DataHolder.getLabel_List_Of_Diff_Type(), lblListOfDiffType);

    this.calDataAnalyzerUtil.setExtendedReports(false);
  }

  /**
   * Public setLogger(ILoggerAdapter) Sets logger object from API caller, if not default logger
   * <CalDataObj>.setLogger(<logger object>)
   *
   * @param loggerObj ILoggerAdapter
   */
  public void setLogger(final ILoggerAdapter loggerObj) {
    // The logger is set through a static call, so it is not limited to this instance. The holder
    // receives the same logger for the helpers.
    LoggerUtil.setLogger(loggerObj);
    this.dataHolder.setLogger(loggerObj);
  }

  /**
   * Public setLogFile(String) Sets the logger using log4j and also sets the log file name.<br>
   * USE: <CalDataObj>.setLogFile(<log file name>)
   *
   * @param filePath String
   */
  public void setLogFile(final String filePath) {
    LoggerUtil.setLogFile(filePath);
  }

  /**
   * setExtendedReports()
   *
   * @param flag boolean
   */
  public void setExtendedReports(final boolean flag) {
    this.calDataAnalyzerUtil.setExtendedReports(flag);
  }

  /**
   * Put the filters in a ArrayList
   *
   * @param filterList List<IFilter>
   * @throws CalDataAnalyzerException Invalid filters
   */
  public void setFilterList(final List<IFilter> filterList) throws CalDataAnalyzerException {
    // The list is kept only to decide later whether fetchLabelValues runs the filter step. An
    // entry that is neither a dataset filter nor a label filter is not registered, but still makes
    // the list non-empty.
    this.filterList = filterList;

    if (filterList != null) {
      if (filterList.size() > 0) {
        for (IFilter iFilter : filterList) {
          Object filterObj = iFilter;
          if (filterObj instanceof IDatasetFilter) {
            this.labelAnalyzer.addDatasetFilter((IDatasetFilter) filterObj);
          }
          else if (filterObj instanceof ILabelFilter) {
            this.labelAnalyzer.addLabelFilter((ILabelFilter) filterObj);
          }
        }
      }
    }


    LoggerUtil.getLogger().info("=================");
    LoggerUtil.getLogger().info("Filter criteria: ");
    // Logs what the DataHolder holds after registration, not just the list passed in.
    List<ILabelFilter> labelFilterList = (List<ILabelFilter>) this.dataHolder.getAttribute(DataHolder.getLabel_Filters_List());
    if ((labelFilterList != null) && (labelFilterList.size() > 0)) {
      for (ILabelFilter iLabelFilter : labelFilterList) {
        ILabelFilter labelFilter = iLabelFilter;
        LoggerUtil.getLogger().info(labelFilter.toString());
      }
    }

    LoggerUtil.getLogger().info("*****************");

    List<IDatasetFilter> datasetFilterList =
        (List<IDatasetFilter>) this.dataHolder.getAttribute(DataHolder.getDataset_Filters_List());
    if ((datasetFilterList != null) && (datasetFilterList.size() > 0)) {
      for (IDatasetFilter iDatasetFilter : datasetFilterList) {
        IDatasetFilter datasetFilter = iDatasetFilter;
        LoggerUtil.getLogger().info(datasetFilter.toString());
      }
    }

    LoggerUtil.getLogger().info("=================");

    // Perform filter validations
    this.filterValidator.validateFilters();
  }

  /**
   * Getter for the LabelValue Map
   *
   * @return Map<Long, CalDataPhy> Returns the Label value map with the CalDataPhy BO
   * @throws CommandLineException Null Values for filters
   */
  public Map<Long, CalDataPhy> getLabelValuesMap() throws CommandLineException {

    // Returns the map built when label filters were applied, or null if they never were. The
    // stored value must be a HashMap, or the cast fails.
    Map<Long, CalDataPhy> labelValuesMap =
        (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getApplied_Label_Filters_Map());
    if ((labelValuesMap == null) || (labelValuesMap.size() == 0)) {
      LoggerUtil.getLogger().info("getLabelValuesMap() returns 0 records!");
    }
    else {
      LoggerUtil.getLogger().info("getLabelValuesMap() returns " + labelValuesMap.size() + " records!");
    }

    return labelValuesMap;
  }

  /**
   * PUBLIC Input: none fetchLabelValues(listener)
   *
   * @param listener IFetchChangedListener
   * @throws CommandLineException Null labellist
   * @throws InterruptedException  InterruptedException
   */
  public void fetchLabelValues(final IFetchChangedListener listener) throws CommandLineException, InterruptedException {

    Map<Long, CalDataPhy> labelValuesMap = null;

    // check if it is database mode
    if (this.calDataAnalyzerUtil.isDatabaseMode()) {

      if ((DatabaseConnectionInfo.getInstance().getUserName() == null)) {
        // The started flag is cleared before throwing, so fetchCalData and fetchDataSets will try
        // a fresh fetch.
        this.labelAnalysisStarted = false;
        // Throw exception
        throw new CommandLineException("Method fetchLabelValues should be called only after "
            + "the input arguments are set ! ");
      }
      this.labelAnalyzer.fetchLabelValues(listener);
    }
    else {

      if (this.calDataAnalyzerUtil.getA2LFilePath() == null) {
        this.labelAnalysisStarted = false;
        // Throw exception
        throw new CommandLineException("Method fetchLabelValues should be called only after "
            + "the input arguments are set ! ");
      }
      this.labelAnalyzer.fetchLabelValuesFromFile(listener);
    }
    // get the map containing all the label values
    labelValuesMap = (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());

    // Relies on the map created in initilizeAnalyzer. A null attribute here would fail.
    LoggerUtil.getLogger().info(labelValuesMap.size() + " label values are fetched from the database!");

    // validate the similar kind of labels
    this.filterValidator.validateLabelFiltersForFetchedData();


    // Filtering runs only when a non-empty filter list was passed to setFilterList.
    if ((this.filterList != null) && (!(this.filterList.isEmpty()))) {

      this.labelAnalyzer.filterFetchedLabelValues();

      labelValuesMap = (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getFiltered_Label_Values_Map());

    }
    // update the reference to all fetched label values as there is no filter
    if (labelValuesMap == null) {
      labelValuesMap = (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
    }
    if ((labelValuesMap != null) && (!labelValuesMap.isEmpty())) {
      LoggerUtil.getLogger().info(labelValuesMap.size() + " label values are matching the label filters!");
    }

    // Usage data is fetched only when the flag is set. initilizeAnalyzer leaves it false.
    boolean boolFetchLblUsg = this.calDataAnalyzerUtil.isFlag_Label_Usage();
    // Fetch the label usages
    if (boolFetchLblUsg) {
      this.labelAnalyzer.filterLabelUsage();
    }
    // apply the label filters if not done yet
    if (this.dataHolder.getAttribute(DataHolder.getApplied_Label_Filters_Map()) == null) {
      this.calDataAnalyzerUtil.applyLabelFilters();
    }
    // do the richness analysis
    if ((labelValuesMap != null) && (!labelValuesMap.isEmpty())) {
      this.labelAnalyzer.labelValueAnalysis();
    }

    this.calDataAnalyzerUtil.displayLabelFilterDetailsForFetchedData();

  }


  /**
   * Get number of label values for the given labels in given label files, from SDOM and SSD
   *
   * @param listener IFetchChangedListener
   * @return int : number of label values for given label list from the given input lab files
   * @throws CommandLineException Invalid label List
   * @throws CalDataAnalyzerException Problem while fetching tthe label value
   * @throws InterruptedException  InterruptedException
   */
  public int getNumberOfLabelValues(final IFetchChangedListener listener)
      throws CommandLineException, CalDataAnalyzerException, InterruptedException {
    // Delegates to LabelAnalyzer with the inputs already in the shared holder.
    return this.labelAnalyzer.getNumberOfLabelValues(listener);
  }

  /**
   * Returns the number of records fetched for the given statement.
   *
   * @param listener IFetchChangedListener
   * @param stmtToExec  statement to executed
   * @return value for the statement to be executed
   * @throws CommandLineException Invalid label List
   * @throws CalDataAnalyzerException Problem while fetching the number of records
   * @throws InterruptedException - InterruptedException
   */
  public int getNumberOfRecords(final IFetchChangedListener listener, final int stmtToExec)
      throws CommandLineException, CalDataAnalyzerException, InterruptedException {
    return this.labelAnalyzer.getNumberOfRecords(listener, stmtToExec);

  }

  // ***************************************** DCM Reports ************************************************************************
  /**
   * public genDcmValues() Generates the DCM report containing the values of the labels.
   */
  public void genDcmValues() {
    IFileWriter dcmWriter = new DcmWriter(this.dataHolder, this.calDataAnalyzerUtil);
    dcmWriter.genValues();
  }


  /**
   * Check & generates SDOM SSD Report
   *
   * @param reportType int
   */
  public void genSSDValues(final int reportType) {
    SsdWriter ssdWriter = new SsdWriter(this.dataHolder, this.calDataAnalyzerUtil);
    ssdWriter.genCheckSSD(reportType);
  }

  /**
   * public genPeakDcm() Generates the DCM report containing the peak values of the labels.
   */
  public void genPeakDcm() {
    IFileWriter dcmWriter = new DcmWriter(this.dataHolder, this.calDataAnalyzerUtil);
    dcmWriter.genPeakValues();
  }

  /**
   * public genUsedDcmValues() Generates the DCM report containing the used values of the labels.
   */
  public void genUsedDcmValues() {
    IFileWriter dcmWriter = new DcmWriter(this.dataHolder, this.calDataAnalyzerUtil);
    dcmWriter.genUsedValues();
  }

  /**
   * Generates the DCM report containing the curve statistical values of the labels.
   */
  public void genCurveStatistics() {
    IFileWriter dcmWriter = new DcmWriter(this.dataHolder, this.calDataAnalyzerUtil);
    dcmWriter.genCurveStatistics();
  }

  // ********************************** CSV Reports ***************************************************************
  /**
   * Public genCsvValues() Generates the CSV report containing the values of the labels.
   */
  public void genCsvValues() {
    IFileWriter csvWriter = new CsvWriter(this.dataHolder, this.calDataAnalyzerUtil);
    csvWriter.genValues();
  }

  /**
   * Generates the CSV report containing the datasets
   */
  public void genCsvDatasets() {
    IFileWriter csvWriter = new CsvWriter(this.dataHolder, this.calDataAnalyzerUtil);
    csvWriter.genDatasets();
  }

  /**
   * generation of calData CSV
   */
  public void genCsvCalData() {
    IFileWriter csvWriter = new CsvWriter(this.dataHolder, this.calDataAnalyzerUtil);
    csvWriter.genCsvCalData();
  }

  /**
   * public genUsedCsvValues() Generates the CSV report containing the used values of the labels.
   */
  public void genUsedCsvValues() {
    IFileWriter csvWriter = new CsvWriter(this.dataHolder, this.calDataAnalyzerUtil);
    csvWriter.genUsedValues();
  }

  /**
   * public genUsedCDFxValues() Generates the CDFX report containing the used values of the labels.
   */
  public void genUsedCDFxValues() {
    IFileWriter cdfxWriter = new CdfxWriter(this.dataHolder, this.calDataAnalyzerUtil);
    cdfxWriter.genUsedValues();
  }

  /**
   * Generates the CSV report containing the used values of the labels.
   */
  public void genDatasetsForCalData() {
    // Same writer call as genUsedCsvValues.
    IFileWriter csvWriter = new CsvWriter(this.dataHolder, this.calDataAnalyzerUtil);
    csvWriter.genUsedValues();
  }

  // **************************** Excel Based Reports
  // ************************************************************************

  /**
   * public genExcelValues() Generates the Excel report containing the values of the labels.
   */
  public void genExcelValues() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genValues();
  }

  /**
   * public genValueMinAnalysis()
   */
  public void genValueMinAnalysis() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genValueMinAnalysis();
  }

  /**
   * public genValueMaxAnalysis()
   */
  public void genValueMaxAnalysis() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genValueMaxAnalysis();
  }

  /**
   * public genValueAvgAnalysis()
   */
  public void genValueAvgAnalysis() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genValueAvgAnalysis();
  }

  /**
   * public genUsedValueMinAnalysis()
   */
  public void genUsedValueMinAnalysis() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genUsedValueMinAnalysis();
  }

  /**
   * public genUsedValueMaxAnalysis()
   */
  public void genUsedValueMaxAnalysis() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genUsedValueMaxAnalysis();
  }

  /**
   * public genUsedValueAvgAnalysis()
   */
  public void genUsedValueAvgAnalysis() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genUsedValueAvgAnalysis();
  }

  /**
   * public genValueSectionAnalysis()
   */
  public void genValueSectionAnalysis() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genValueSectionAnalysis();
  }

  /**
   * public genUsedValueSectionAnalysis()
   */
  public void genUsedValueSectionAnalysis() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genUsedValueSectionAnalysis();
  }

  /**
   * Public genExcelDatasets() Generates the Excel report containing the dataset identifiers fetched and the list of labels from each labList.
   */
  public void genExcelDatasets() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genDatasets();
  }

  /**
   * Public genExcelDatasetDetails() Generates the Excel report containing the dataset identifiers with details fetched and the list of labels
   * from each labList.
   */
  public void genExcelDatasetDetails() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genDatasetDetails();
  }

  /**
   * public genUsedExcelValues() Generates the Excel report containing the used values of the labels.
   */
  public void genUsedExcelValues() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genUsedValues();
  }


  // ****************************** API or Command line
  // *******************************************************************

  /**
   * public setOutputPath(String) Sets the output path for the internal reports. (for CLI or API)
   *
   * @param outputPath String
   */
  public void setOutputPath(final String outputPath) {
    this.calDataAnalyzerUtil.setOutputPath(outputPath);
  }

  /**
   * public setDbUsername(String) For separate database username /password /database to overwrite default one. (Optional for CLI)
   *
   * @param dbUserName String
   */
  public void setDbUsername(final String dbUserName) {

    // Setting a user name, even null, switches to database mode. A null name then makes
    // fetchLabelValues throw.
    DatabaseConnectionInfo.getInstance().setUserName(dbUserName);
    // set database mode = true if username is set
    this.calDataAnalyzerUtil.setDatabaseMode(true);
  }

  /**
   * public setDbpassword(String) For separate database username /password /database to overwrite default one. (Optional for CLI)
   *
   * @param dbPassword String
   */
  public void setDbpassword(final String dbPassword) {
    DatabaseConnectionInfo.getInstance().setPassword(dbPassword);
  }

  /**
   * public setDataBase(String) For separate database username /password /database to overwrite default one. (Optional for CLI)
   *
   * @param dbString String
   */
  public void setDataBase(final String dbString) {
    DatabaseConnectionInfo.getInstance().setDataBase(dbString);
  }


  /**
   * public setLabelList(List) Mandatory for process - set the labelList before executing the program.
   *
   * @param labelList List<String>
   */
  public void setLabelList(final List<String> labelList) {

    // Stores the reference without checks. An empty or null list is only reported later by
    // getLabelListForAnalysis.
    this.dataHolder.setAttribute(DataHolder.getLabel_List_For_Analysis(), labelList);

  }

  /**
   * public setOutputReportFileName(String) Note: Optional - by default LabList.lab file name is considered Sets the output report file name and
   * throws exception if it is set empty or null.
   *
   * @param outputReportFile String
   * @throws CommandLineException Invalid output file
   */
  public void setOutputReportFileName(final String outputReportFile) throws CommandLineException {
    // Null or whitespace-only names are rejected. Other names are stored untrimmed.
    if ((outputReportFile == null) || (outputReportFile.trim().length() <= 0)) {
      LoggerUtil.getLogger().error("Enter the correct output file name!");
      throw new CommandLineException("Enter the correct optput file name!");
    }

    this.calDataAnalyzerUtil.setOutputReportFileName(outputReportFile);

  }

  // ******************** CalData and dataset
  // ************************************************************************

  /**
   * public fetchCalData() This method fetches calibration data file for labels after datasets are being fetched. - gets the cal data for each
   * fetched values fetched from simple or Sdom queries and it generates a mapper instance of class "LabelInfoVO" for every label.
   *
   * @param listener IFetchChanged Listener
   * @return Map <String, LabelInfoVO>
   * @throws CalDataAnalyzerException Error to fetch callabList
   * @throws CommandLineException  Invalid label list
   * @throws CalDataAnalyzerDbConnectException DB connection error
   * @throws InterruptedException   InterruptedException
   */

  public Map<String, LabelInfoVO> fetchCalData(final IFetchChangedListener listener)
      throws CalDataAnalyzerException, CommandLineException, CalDataAnalyzerDbConnectException, InterruptedException {

    // This map reference is read before any fetch. The size check below therefore only sees values
    // that the fetch puts into this same map instance.
    Map<Long, CalDataPhy> allLabelValuesMap = (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());

    if (!this.labelAnalysisStarted && (allLabelValuesMap.size() == 0)) {
      // Calls LabelAnalyzer directly, so the filter, usage and validation steps of
      // fetchLabelValues do not run on this path.
      this.labelAnalyzer.fetchLabelValues(listener);
    }

    if (allLabelValuesMap.size() == 0) {
      LoggerUtil.getLogger().warn("no values in ValuesList => Revisions/Dataset will not be fetched!");
      // Returns null rather than an empty map when nothing was fetched.
      return null;
    }

    ICalData calData = new CalDataBO(this.dataHolder, this.calDataAnalyzerUtil);
    Map<String, LabelInfoVO> labelInfoVoMap = calData.fetchCalDataValuesMap(listener);

    // Temporary data is cleared once the result map is built. Later calls cannot rely on it.
    this.calDataAnalyzerUtil.clearTempData();

    return labelInfoVoMap;
  }


  /**
   * Prepares the internal model for the reports.
   */
  public void saveInternalModel() {

    this.calDataAnalyzerUtil.preRequisitesForReports();

  }

  /**
   * public fetchDataSets () - fetching DataSetsList from datasets
   *
   * @param listener IFetchChangedListener
   * @return Map<String, LabelInfoVO>
   * @throws CalDataAnalyzerDbConnectException Error to connect DB
   * @throws CommandLineException Invalid label list
   * @throws InterruptedException  InterruptedException
   */

  public Map<String, LabelInfoVO> fetchDataSets(final IFetchChangedListener listener)
      throws CalDataAnalyzerDbConnectException, CommandLineException, InterruptedException {

    @SuppressWarnings("unchecked")
    Map<Long, CalDataPhy> allLabelValuesMap = (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder
        .getAll_Label_Values_Map());

    // Unlike fetchCalData, this goes through fetchLabelValues, so filters, usage and richness
    // analysis run before the datasets are fetched.
    if (!this.labelAnalysisStarted && (allLabelValuesMap.size() == 0)) {
      this.fetchLabelValues(listener);
    }
    this.labelAnalyzer.fetchDataSets(listener);

    // May be null if the dataset fetch stored no label info map.
    Map<String, LabelInfoVO> labelInfoMap = (Map<String, LabelInfoVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Info_Map());

    // Clear some old datas
    this.calDataAnalyzerUtil.clearTempData();

    return labelInfoMap;
  }


  /**
   * Returns the dataset records fetched from all sources.
   * 
   * @return List<IDatasetRecord>
   */
  public List<IDatasetRecord> getDataSetsList() {

    List<IDatasetRecord> caldatasetVOList = (List<IDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getDataset_Info_Vo_List());

    // A stored combined list is returned as the same reference. Otherwise a new list is built on
    // every call.
    if (caldatasetVOList != null) {
      LoggerUtil.getLogger().info("getDataSetsList() returns " + caldatasetVOList.size() + " records!");
      return caldatasetVOList;
    }
    List<IDatasetRecord> datasetRecordList = new ArrayList<>();


    List<IDatasetRecord> villaRevisionRecordList =
        (List<IDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getVilla_Dataset_Record_List());

    List<IDatasetRecord> easeeDstRecordList =
        (List<IDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getEasee_Dataset_Record_List());

    List<IDatasetRecord> flow5DatasetList =
        (List<IDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getFlow5_Dataset_Record_List());
    List<IDatasetRecord> webFlowDatasetList =
        (List<IDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getWebFlow_Dataset_Record_List());
    List<IDatasetRecord> fileDatasetList =
        (List<IDatasetRecord>) this.dataHolder.getAttribute(DataHolder.getFile_Dataset_Record_List());


    // Sources are appended in a fixed order, and null or empty ones are skipped. Records are not
    // deduplicated across sources.
    if ((villaRevisionRecordList != null) && (villaRevisionRecordList.size() > 0)) {
      datasetRecordList.addAll(villaRevisionRecordList);
    }

    if ((easeeDstRecordList != null) && (easeeDstRecordList.size() > 0)) {
      datasetRecordList.addAll(easeeDstRecordList);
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

    LoggerUtil.getLogger().info("getDataSetsList() returns " + datasetRecordList.size() + " records!");

    return datasetRecordList;
  }


  /**
   * public genExcelCalData() Generates the Excel report containing the calibration data, after calData is being fetched.
   */
  public void genExcelCalData() {
    // The method is reached through the ExcelWriter type.
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    ((ExcelWriter) excelWriter).genDatasetsForCalData();
  }

  /**
   * public genExcelCalDataStatistics() Generates the Excel report containing the calibration data statistics.
   */
  public void genExcelCalDataStatistics() {
    IFileWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    ((ExcelWriter) excelWriter).genDatasetsForCalDataStatistics();
  }

  /**
   * Generate Excel report containing the value combination report
   */
  public void genExcelValueIdCombination() {
    ExcelWriter excelWriter = new ExcelWriter(this.dataHolder, this.calDataAnalyzerUtil);
    excelWriter.genValudIDCombination();
  }


  /**
   * Returns the LabelInfoVO Map as a response to the API caller
   *
   * @return Map&lt;String, LabelInfoVO&gt; Label info map
   */
  public Map<String, LabelInfoVO> getLabelInfoVOMap() {

    @SuppressWarnings("unchecked")
    Map<String, LabelInfoVO> labelInfoMap = (Map<String, LabelInfoVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Info_Map());

    // Null and empty are reported alike, but null is still returned as null.
    if ((labelInfoMap == null) || (labelInfoMap.size() <= 0)) {
      LoggerUtil.getLogger().info("getLabelInfoVOMap(): There is no LabelInfoVO map created!");
    }
    else {
      LoggerUtil.getLogger().info("getLabelInfoVOMap() returns data for " + labelInfoMap.size() + " labels!");
    }

    return labelInfoMap;
  }

  /**
   * Returns the Label list which is analysed to fetch the LabelInfoVO Map.
   *
   * @return List&lt;String&gt; labelList
   */
  public List<String> getLabelListForAnalysis() {
    List<String> labelList = (List<String>) this.dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());

    if ((labelList == null) || (labelList.size() <= 0)) {
      LoggerUtil.getLogger().info("getLabelListForAnalysis(): There are no labels for analysis!");
    }
    else {
      LoggerUtil.getLogger().debug(" Label list analysed is " + labelList);
      LoggerUtil.getLogger().info("getLabelListForAnalysis() gets " + labelList.size() + " labels for analysis!");
    }

    return labelList;
  }

  /**
   * Calls an internal method that authorizes to split all the label list into the given size.<br>
   * All sub list's size would be less or equal to the parameter <code>labelSize</code>
   *
   * @param labelSize Integer
   */
  public void setLabelSizeForAnalysis(final int labelSize) {
    int tempLabelSize = labelSize;
    LoggerUtil.getLogger().info("Label list size for each analysis: " + tempLabelSize);

    // The split flag is set even for sizes of zero or less. Those are stored as 0, which means no
    // split, e.g. -5 becomes 0.
    this.isSplit = true;

    if (tempLabelSize <= 0) {
      LoggerUtil.getLogger().info("Label list size mentioned for split is negative or zero. Hence no split will be done.");
      tempLabelSize = 0;
    }
    this.calDataAnalyzerUtil.setLabelSizeForAnalysis(tempLabelSize);
  }

  /**
   * Returns true if a label list size for the split was set.
   *
   * @return boolean
   */
  public boolean isSplit() {
    return this.isSplit;
  }

  /**
   * Returns the label list splitted into many sub-list.
   *
   * @return List&lt;List&lt;String&gt;&gt;
   */
  public List<List<String>> getLabelLists() {
    // The sub-lists come from CalDataAnalyzerUtil, each no longer than the size set by
    // setLabelSizeForAnalysis.
    return this.calDataAnalyzerUtil.getLabelLists();
  }

  /**
   * You can set the matrix structure format for a label using this method.
   *
   * @param label String label name of the label which we need to modify the structure
   * @param format String structure format you want to set for the label
   *
   */
  public void setLabelValueFormat(final String label, final String format) {
    this.calDataAnalyzerUtil.setLabelValueFormat(label, format);
  }

  /**
   * @return the dataHolder
   */
  public DataHolder getDataHolder() {
    // Returns the live holder. Changes made through it affect this analyzer's later fetches and
    // reports.
    return this.dataHolder;
  }

  /**
   * @return the labelAnalyzer
   */
  public LabelAnalyzer getLabelAnalyzer() {
    return this.labelAnalyzer;
  }

  /**
   * @return the filterValidator
   */
  public FilterValidator getFilterValidator() {
    return this.filterValidator;
  }

  /**
   * @return the calDataAnalyzerUtil
   */
  public CalDataAnalyzerUtil getCalDataAnalyzerUtil() {
    return this.calDataAnalyzerUtil;
  }

  /**
   * @return the name of the lab file, or an empty string if no lab file path is set
   */
  public String getLabFileName() {
    // With no lab file path set, the result is an empty string rather than null.
    if (this.calDataAnalyzerUtil.getLabFilePath() == null) {
      return "";
    }
    // Only the last path segment is returned, e.g. "/data/lists/run.lab" gives "run.lab".
    File testFile = new File(this.calDataAnalyzerUtil.getLabFilePath());
    return testFile.getName();
  }

}
