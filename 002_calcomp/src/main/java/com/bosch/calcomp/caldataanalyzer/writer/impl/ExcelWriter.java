/*
 * Writes calibration-data analysis results as .xlsx workbooks, one file per report type. Each
 * generator reads its input from the shared DataHolder and returns early with a warning when that
 * input is null or empty. Otherwise it asks the ExcelWriterProcessorFactory for a processor by a
 * fixed string key, takes the list of WorkSheet objects from processExcel(), and hands them to a
 * new POIDataSerializerImpl. Output paths are built from the CalDataAnalyzerUtil output directory,
 * the base report file name and a per-report suffix. The factory holds a reference back to this
 * writer, and genValues stores its map in a field exposed by getValuesMap before the VALUES_FILE
 * processor runs. Failures are logged and rethrown as CalDataAnalyzerException with code -6999.
 */
package com.bosch.calcomp.caldataanalyzer.writer.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor;
import com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessorFactory;
import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.ValueIDCombinationVO;
import com.bosch.calcomp.caldataanalyzer.writer.IFileWriter;
import com.bosch.calcomp.migration.serializer.excel.exception.SerializerException;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;
import com.bosch.calcomp.migration.serializer.excel.serialize.POIDataSerializerImpl;
import com.bosch.calcomp.migration.serializer.excel.serialize.WorkSheetSerializer;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** This Class writes the requested analysis data to excel files */
public class ExcelWriter implements IFileWriter 
{
  /**
   * Holds the value map last stored by genValues. It is null until genValues has run with a
   * non-empty map. A later call that finds the map null or empty leaves it unchanged, because that
   * check returns before setValuesMap is reached.
   */
  private Map<Long, CalDataPhy> valuesMap;
  /**
   * Shared store of analysis results. Every generator reads its input from here by a DataHolder
   * attribute key, and the same instance is handed to the processor factory.
   */
  private final DataHolder dataHolder;
  /**
   * Created once in the constructor and reused for every report; it turns a report key such as
   * VALUES_FILE into the processor that builds the worksheets.
   */
  private final ExcelWriterProcessorFactory excelWriterProcessorFactory;
  /**
   * Supplies the output directory and base report file name used to build every output path, and
   * is also passed on to the processor factory.
   */
  private final CalDataAnalyzerUtil calDataAnalyzerUtil;

  /**
   * Constructor for ExcelWriter
   *
   * @param dataHolder
   * @param calDataAnalyzerUtil
   */
  public ExcelWriter(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) 
  {
    
    this.dataHolder =  dataHolder;
    this.calDataAnalyzerUtil = calDataAnalyzerUtil;
    // The factory receives this.dataHolder and this.calDataAnalyzerUtil, so it must be created
    // after the two assignments above or it would be given nulls. It also receives this writer
    // itself, so the factory holds a reference back to this object and its public getters such as
    // getValuesMap.
    this.excelWriterProcessorFactory = 
        new ExcelWriterProcessorFactory(this.dataHolder,this.calDataAnalyzerUtil, this);
    
  }
  
  /**
   * @param valuesMap the valuesMap to set
   */
  private void setValuesMap(final HashMap<Long, CalDataPhy> valuesMap) 
  {
    // Stores the caller's map reference rather than a copy, so later changes to that HashMap are
    // visible through getValuesMap.
    this.valuesMap = valuesMap;
  }

  /**
   * @return the valuesMap
   */
  public Map<Long, CalDataPhy> getValuesMap() 
  {
    // Returns the map stored by genValues, or null if none has been stored yet; the reference is
    // returned directly, so callers share the same map instance.
    return valuesMap;
  }

  /**
   * Writes the distinct value-ID combination report, e.g. output path /out and report name run1
   * give /out/run1_distinct_value_id.xlsx. It reads the Integer-keyed ValueIDCombinationVO map
   * from the DataHolder and skips the file when that map is null or empty; otherwise it serializes
   * the worksheets of the DISTINCT_VALUE_ID processor.
   */
  public void genValudIDCombination() throws CalDataAnalyzerException {
    // The File is built before the try block, so both catch blocks can put its absolute path into
    // the log and exception text.
    File output_excel_file  = new File(this.calDataAnalyzerUtil.getOutputPath(), 
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_distinct_value_id.xlsx");
    try 
    {
      // Unchecked cast: if the attribute holds another type, the ClassCastException is caught by
      // the generic handler below and wrapped as CalDataAnalyzerException.
      HashMap<Integer, ValueIDCombinationVO> valID_rcord_map = 
          (HashMap<Integer, ValueIDCombinationVO>)this.dataHolder.
              getAttribute(DataHolder.getDifferent_Value_Id_Combination());
      
      // Null and empty are treated alike. In both cases nothing is written and nothing is thrown,
      // so the caller sees a normal return and only the log records the skip.
      if(null ==valID_rcord_map ||(null !=valID_rcord_map && valID_rcord_map.size() == 0)){
          LoggerUtil.getLogger().warn("no value ids combination in the datasets list => Excel file will not be created!");
          return;
      }
      
      
      
      
      final ExcelWriterProcessorFactory excelFactory  = this.excelWriterProcessorFactory;
      
      // The map checked above is used only for this emptiness test; it is not handed to the
      // processor, which is chosen solely by the DISTINCT_VALUE_ID key.
      final ExcelWriterProcessor excelProcr = 
          excelFactory.createExcelProcessor("DISTINCT_VALUE_ID");
      
      // processExcel returns the complete list of sheets before serialize is called, so a failure
      // here occurs before this method opens any output file.
      final List<WorkSheet> workSheetList = excelProcr.processExcel();
      
      // A new serializer is created for each report and given the shared logger before serialize
      // is called, so it can log to the same logger as this class.
      final WorkSheetSerializer serializer = new POIDataSerializerImpl();
      serializer.setLogger(LoggerUtil.getLogger());
      
      // getAbsolutePath resolves a relative output directory from CalDataAnalyzerUtil against the
      // JVM working directory before the path reaches the serializer.
      serializer.serialize(output_excel_file.getAbsolutePath(), workSheetList);
 
    }catch (SerializerException e) 
    {  
      // inform the user that an error has occurred.
       LoggerUtil
             .getLogger()
             .error(
                   "genExcelValueIdCombination: SerializerException while generating "
                         + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                         + e.getLocalizedMessage());
       // Serializer failures are logged at error level and rethrown with the original exception
       // passed along. Every handler in this class uses the same code -6999, so the message prefix
       // and file path are what tell the reports apart.
       throw new CalDataAnalyzerException("genExcelValueIdCombination: "
             + "SerializerException while generating "
             + "output excel files -  \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, e);
    }catch(Exception ex)
    {
       // Any other exception is logged at fatal level and wrapped the same way. This includes a
       // ClassCastException from the cast above or a failure in the factory or processor.
       LoggerUtil
             .getLogger()
             .fatal(
                   "genExcelValueIdCombination: Unexpected exception while generating "
                         + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                         + ex.getLocalizedMessage());
       throw new CalDataAnalyzerException(
             "genExcelValueIdCombination: Unexpected exception while generating "
                   + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, ex);
    }
    
  }
  
  
  /**
   * This method generates the report contents to the file
   *
   * @throws CalDataAnalyzerException
   */
  @Override
  public void genDatasets() throws CalDataAnalyzerException 
  {

    // The five dataset record lists are read and cast before the try block, so a
    // ClassCastException from these raw List casts reaches the caller unwrapped and unlogged.
    final List revisionList = 
        (List)this.dataHolder.getAttribute(DataHolder.getVilla_Dataset_Record_List());
    
    final List easeeRevisionList = 
        (List)this.dataHolder.getAttribute(DataHolder.getEasee_Dataset_Record_List());
    
    final List flow5DatasetList = 
        (List)this.dataHolder.getAttribute(DataHolder.getFlow5_Dataset_Record_List());
   
    final List webFlowDatasetList = 
        (List)this.dataHolder.getAttribute(DataHolder.getWebFlow_Dataset_Record_List());
    
    
    final List fileDatasetList = 
        (List)this.dataHolder.getAttribute(DataHolder.getFile_Dataset_Record_List());
    
    // Stays null until the emptiness check passes, so it is assigned only when a report is
    // actually going to be written.
    File output_excel_file  = null;
    
    // ----------------------------------------------------------------------  
    // generate the excel sheet contents of the result data
    // ----------------------------------------------------------------------
    try
    {
      //generate the output report only if there is atleast one value for any of the filters.
      if((null ==easeeRevisionList || (null !=easeeRevisionList && easeeRevisionList.size() == 0))&&
          (null == revisionList ||(null !=revisionList && revisionList.size() == 0))&&
          (null==webFlowDatasetList||(null !=webFlowDatasetList && webFlowDatasetList.size() == 0))&&
          (null==fileDatasetList||(null !=fileDatasetList && fileDatasetList.size() == 0))&&
          (null==flow5DatasetList||(null !=flow5DatasetList && flow5DatasetList.size() == 0))
          ){
        // Reached only when all five lists are null or empty. If, for example, the Villa list is
        // empty but the eASEE list has two records, the condition is false and the report is
        // written.
        LoggerUtil.getLogger().warn("no values in Villa, eASEE, Flow5 and WebFlow datasets list => Excel file will not be created!");
        return;
      }
      
      //generate the output report file
      output_excel_file  = new File(this.calDataAnalyzerUtil.getOutputPath(), 
          this.calDataAnalyzerUtil.getOutputReportFileName() + ".xlsx");
      
      final ExcelWriterProcessorFactory excelFactory  = this.excelWriterProcessorFactory;
      
      // DATASET_FILE selects the processor for this report. The file name gets no suffix before
      // .xlsx, e.g. report name run1 gives run1.xlsx in the output path.
      final ExcelWriterProcessor excelProcr = 
          excelFactory.createExcelProcessor("DATASET_FILE");
      
      final List<WorkSheet> workSheetList = excelProcr.processExcel();
      
      final WorkSheetSerializer serializer = new POIDataSerializerImpl();
      serializer.setLogger(LoggerUtil.getLogger());
      serializer.serialize(output_excel_file.getAbsolutePath(), workSheetList);
      
    }catch (SerializerException e) 
       {
           // inform the user that an error has occurred.
            LoggerUtil
                  .getLogger()
                  .error(
                        "genExcelDatasets: SerializerException while generating "
                              + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                              + e.getLocalizedMessage());
            // Both handlers here use the genExcelDatasets prefix, which genDatasetDetails also
            // uses, so the file path in the message is what separates the two reports in the log.
            throw new CalDataAnalyzerException("genExcelDatasets: "
                  + "SerializerException while generating "
                  + "output excel files -  \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, e);
       }catch(Exception ex)
       {
          LoggerUtil
                .getLogger()
                .fatal(
                      "genExcelDatasets: Unexpected exception while generating "
                            + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                            + ex.getLocalizedMessage());
          throw new CalDataAnalyzerException(
                "genExcelDatasets: Unexpected exception while generating "
                      + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, ex);
       }
    
  }
  
  /**
   * This method generates the report contents to the file
   *
   * @throws CalDataAnalyzerException
   */
  @Override
  public void genDatasetDetails() throws CalDataAnalyzerException 
  {

    // Reads the same five lists and applies the same all-empty rule as genDatasets, so for the
    // same DataHolder contents the two reports are either both skipped or both attempted.
    final List revisionList = 
        (List)this.dataHolder.getAttribute(DataHolder.getVilla_Dataset_Record_List());
    
    final List easeeRevisionList = 
        (List)this.dataHolder.getAttribute(DataHolder.getEasee_Dataset_Record_List());
    
    final List flow5DatasetList = 
        (List)this.dataHolder.getAttribute(DataHolder.getFlow5_Dataset_Record_List());
   
    final List webFlowDatasetList = 
        (List)this.dataHolder.getAttribute(DataHolder.getWebFlow_Dataset_Record_List());
    
    
    final List fileDatasetList = 
        (List)this.dataHolder.getAttribute(DataHolder.getFile_Dataset_Record_List());
    
    File output_excel_file  = null;
    
    // ----------------------------------------------------------------------  
    // generate the excel sheet contents of the result data
    // ----------------------------------------------------------------------
    try
    {
      //generate the output report only if there is atleast one value for any of the filters.
      if((null ==easeeRevisionList || (null !=easeeRevisionList && easeeRevisionList.size() == 0))&&
          (null == revisionList ||(null !=revisionList && revisionList.size() == 0))&&
          (null==webFlowDatasetList||(null !=webFlowDatasetList && webFlowDatasetList.size() == 0))&&
          (null==fileDatasetList||(null !=fileDatasetList && fileDatasetList.size() == 0))&&
          (null==flow5DatasetList||(null !=flow5DatasetList && flow5DatasetList.size() == 0))
          ){
        LoggerUtil.getLogger().warn("no values in Villa, eASEE, Flow5 and WebFlow datasets list => Excel file will not be created!");
        return;
      }
      
      //generate the output report file
      output_excel_file  = new File(this.calDataAnalyzerUtil.getOutputPath(), 
          this.calDataAnalyzerUtil.getOutputReportFileName() + "_Details.xlsx");
      
      final ExcelWriterProcessorFactory excelFactory  = this.excelWriterProcessorFactory;
      
      // Only the processor key DATASET_DETAILS_FILE and the _Details.xlsx suffix differ from
      // genDatasets; e.g. report name run1 gives run1_Details.xlsx.
      final ExcelWriterProcessor excelProcr = 
          excelFactory.createExcelProcessor("DATASET_DETAILS_FILE");
      
      final List<WorkSheet> workSheetList = excelProcr.processExcel();
      
      final WorkSheetSerializer serializer = new POIDataSerializerImpl();
      serializer.setLogger(LoggerUtil.getLogger());
      serializer.serialize(output_excel_file.getAbsolutePath(), workSheetList);
      
    }catch (SerializerException e) 
       {
           // inform the user that an error has occurred.
            LoggerUtil
                  .getLogger()
                  .error(
                        "genExcelDatasets: SerializerException while generating "
                              + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                              + e.getLocalizedMessage());
            throw new CalDataAnalyzerException("genExcelDatasets: "
                  + "SerializerException while generating "
                  + "output excel files -  \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, e);
       }catch(Exception ex)
       {
          LoggerUtil
                .getLogger()
                .fatal(
                      "genExcelDatasets: Unexpected exception while generating "
                            + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                            + ex.getLocalizedMessage());
          throw new CalDataAnalyzerException(
                "genExcelDatasets: Unexpected exception while generating "
                      + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, ex);
       }
    
  }

  /**
   * This method generates the result data to the output report
   *
   * @throws CalDataAnalyzerException
   */
  @Override
  public void genValues() throws CalDataAnalyzerException 
  {

    // The path is fixed before the check, unlike in the dataset reports, e.g. output path /out and
    // report name run1 give /out/run1_values.xlsx.
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_values.xlsx");
    // ----------------------------------------------------------------------
    // generate the excel sheet contents of the input values
    // ----------------------------------------------------------------------
    try 
    {
      // Reads the Long-keyed CalDataPhy map stored under the applied-label-filters key. The cast
      // sits inside the try, so a wrong attribute type is wrapped by the generic handler.
      final HashMap<Long, CalDataPhy> valuesMap = (HashMap<Long, CalDataPhy>)this.dataHolder.getAttribute(DataHolder.getApplied_Label_Filters_Map());
      if(null ==valuesMap || (null !=valuesMap && valuesMap.size() == 0)){
          LoggerUtil.getLogger().warn("no values in ValuesList => Excel file will not be created!");
          return;
      }
      
      //set the values map
      this.setValuesMap(valuesMap);
      
      // The map has to be stored in the field before the VALUES_FILE processor is created and run,
      // because getValuesMap is how this class exposes it, and the factory holds a reference to
      // this writer.
      final ExcelWriterProcessorFactory excelFactory  = this.excelWriterProcessorFactory;
      
      final ExcelWriterProcessor excelProcr = 
          excelFactory.createExcelProcessor("VALUES_FILE");
      
      final List<WorkSheet> workSheetList = excelProcr.processExcel();
      
      final WorkSheetSerializer serializer = new POIDataSerializerImpl();
      serializer.setLogger(LoggerUtil.getLogger());
      
      serializer.serialize(output_excel_file.getAbsolutePath(), workSheetList);
      
    } 
    catch (SerializerException e) 
    {
      // inform the user that an error has occurred.
       LoggerUtil
             .getLogger()
             .error(
                   "genValues: SerializerException while generating "
                         + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                         + e.getLocalizedMessage());
       throw new CalDataAnalyzerException("genValues: "
             + "SerializerException while generating "
             + "output excel file -  \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, e);
    }catch(Exception ex)
    {
       LoggerUtil
             .getLogger()
             .fatal(
                   "genValues: Unexpected exception while generating "
                         + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                         + ex.getLocalizedMessage());
       throw new CalDataAnalyzerException(
             "genValues: Unexpected exception while generating "
                   + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, ex);
    }
  }

  /**
   * Writes <reportName>_used_values.xlsx from the label info map. This method has a single catch
   * block, so serializer failures are also logged at fatal level rather than error.
   */
  @Override
  public void genUsedValues() throws CalDataAnalyzerException 
  {
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_used_values.xlsx");
    // ----------------------------------------------------------------------
    // generate the excel sheet contents of the input values
    // ----------------------------------------------------------------------
    try 
    {
      // The map is keyed by String to LabelInfoVO. The same attribute gates genDatasetsForCalData
      // and genDatasetsForCalDataStatistics, so all three reports are skipped together when it is
      // null or empty.
      final Map<String, LabelInfoVO> lblInfoVOMap = 
          (Map<String, LabelInfoVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
      
      if(null == lblInfoVOMap|| (null != lblInfoVOMap && lblInfoVOMap.size() == 0)){
          LoggerUtil.getLogger().warn("no used values for the given labels => Excel file will not be created!");
          return;
      }
      
      final ExcelWriterProcessorFactory excelFactory  = this.excelWriterProcessorFactory;
      
      // USED_VALUES_FILE selects the processor; as in the other generators, the map read above
      // serves only as the emptiness check.
      final ExcelWriterProcessor excelProcr = 
          excelFactory.createExcelProcessor("USED_VALUES_FILE");
      
      final List<WorkSheet> workSheetList = excelProcr.processExcel();
      
      final WorkSheetSerializer serializer = new POIDataSerializerImpl();
      serializer.setLogger(LoggerUtil.getLogger());
      
      serializer.serialize(output_excel_file.getAbsolutePath(), workSheetList);
    }
    catch(Exception ex)
    {
       LoggerUtil
             .getLogger()
             .fatal(
                   "genUsedValues: Unexpected exception while generating "
                         + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                         + ex.getLocalizedMessage());
       throw new CalDataAnalyzerException(
             "genUsedValues: Unexpected exception while generating "
                   + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, ex);
    }
  }
  


  
  /**
   * Writes <reportName>_CalData.xlsx via the CALDATA_DATASET_FILE processor. Only the serialize
   * call sits inside the try, so failures in the cast, the factory or processExcel reach the
   * caller unwrapped and unlogged. No throws clause is declared, which compiles only because
   * CalDataAnalyzerException is unchecked.
   */
  public void genDatasetsForCalData(){
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_CalData.xlsx");
    // ----------------------------------------------------------------------
    // generate the excel sheet contents of the input values
    // ----------------------------------------------------------------------

    final Map<String, LabelInfoVO> lblInfoVOMap = 
        (Map<String, LabelInfoVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
    
    if(null == lblInfoVOMap|| (null != lblInfoVOMap && lblInfoVOMap.size() == 0)){
        LoggerUtil.getLogger().warn("no values in CalData tables for the given labels => Excel file will not be created!");
        return;
    }
    
    final ExcelWriterProcessorFactory excelFactory  = this.excelWriterProcessorFactory;
    
    final ExcelWriterProcessor excelProcr = 
        excelFactory.createExcelProcessor("CALDATA_DATASET_FILE");
    
    // processExcel runs outside the try block, so any exception it raises is not logged by this
    // method.
    final List<WorkSheet> workSheetList = excelProcr.processExcel();
    
    final WorkSheetSerializer serializer = new POIDataSerializerImpl();
    serializer.setLogger(LoggerUtil.getLogger());
    // Only serialize is guarded here; the generic catch below therefore covers unexpected runtime
    // failures raised inside the serializer.
    try 
    {
      serializer.serialize(output_excel_file.getAbsolutePath(), workSheetList);

      
    } 
    catch (SerializerException e) 
    {
        // inform the user that an error has occurred.
         LoggerUtil
               .getLogger()
               .error(
                     "genDatasetsForCalData: SerializerException while generating "
                           + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                           + e.getLocalizedMessage());
         throw new CalDataAnalyzerException("genDatasetsForCalData: "
               + "SerializerException while generating "
               + "output excel files -  \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, e);
    }
    catch(Exception ex)
    {
       LoggerUtil
             .getLogger()
             .fatal(
                   "genDatasetsForCalData: Unexpected exception while generating "
                         + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                         + ex.getLocalizedMessage());
       throw new CalDataAnalyzerException(
             "genDatasetsForCalData: Unexpected exception while generating "
                   + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, ex);
    }
  
  }
  /**
   * Follows the same flow as genDatasetsForCalData with the CALDATA_DATASET_STATISTICS_FILE key
   * and the _CalDataStatistics.xlsx suffix. It uses the same label-info-map gate and the same
   * narrow try around serialize.
   */
  public void genDatasetsForCalDataStatistics(){
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_CalDataStatistics.xlsx");
    // ----------------------------------------------------------------------
    // generate the excel sheet contents of the input values
    // ----------------------------------------------------------------------

    final Map<String, LabelInfoVO> lblInfoVOMap = 
        (Map<String, LabelInfoVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
    
    if(null == lblInfoVOMap|| (null != lblInfoVOMap && lblInfoVOMap.size() == 0)){
        LoggerUtil.getLogger().warn("no values in CalData tables for the given labels => Excel file will not be created!");
        return;
    }
    
    final ExcelWriterProcessorFactory excelFactory  = this.excelWriterProcessorFactory;
    
    final ExcelWriterProcessor excelProcr = 
        excelFactory.createExcelProcessor("CALDATA_DATASET_STATISTICS_FILE");
    
    final List<WorkSheet> workSheetList = excelProcr.processExcel();
    
    final WorkSheetSerializer serializer = new POIDataSerializerImpl();
    serializer.setLogger(LoggerUtil.getLogger());
    try 
    {
      serializer.serialize(output_excel_file.getAbsolutePath(), workSheetList);

      
    } 
    catch (SerializerException e) 
    {
        // inform the user that an error has occurred.
         LoggerUtil
               .getLogger()
               .error(
                     "genDatasetsForCalDataStatistics: SerializerException while generating "
                           + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                           + e.getLocalizedMessage());
         throw new CalDataAnalyzerException("genDatasetsForCalDataStatistics: "
               + "SerializerException while generating "
               + "output excel files -  \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, e);
    }
    catch(Exception ex)
    {
       LoggerUtil
             .getLogger()
             .fatal(
                   "genDatasetsForCalDataStatistics: Unexpected exception while generating "
                         + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                         + ex.getLocalizedMessage());
       throw new CalDataAnalyzerException(
             "genDatasetsForCalDataStatistics: Unexpected exception while generating "
                   + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, ex);
    }
  
  }
  @Override
  public void genCsvCalData() throws CalDataAnalyzerException {
    
  }

  /**
   * Shared by the six min, max and average generators; the caller supplies the finished output
   * File and the processor key. No DataHolder check is made here, so serialization is attempted
   * whenever processExcel returns. Factory and processExcel failures propagate unwrapped, because
   * only serialize is inside the try.
   */
  private void genValueAnalysisReport(final File output_excel_file,
      final String valueAnalysisReportFile) {
    // ----------------------------------------------------------------------
    // generate the excel sheet contents of the input values
    // ----------------------------------------------------------------------
    final ExcelWriterProcessorFactory excelFactory  = this.excelWriterProcessorFactory;
    
    final ExcelWriterProcessor excelProcr = 
        excelFactory.createExcelProcessor(valueAnalysisReportFile);
    
    final List<WorkSheet> workSheetList = excelProcr.processExcel();
    
    final WorkSheetSerializer serializer = new POIDataSerializerImpl();
    serializer.setLogger(LoggerUtil.getLogger());
    try 
    {
      serializer.serialize(output_excel_file.getAbsolutePath(), workSheetList);

      
    } 
    catch (SerializerException e) 
    {
        // inform the user that an error has occurred.
         LoggerUtil
               .getLogger()
               .error(
                     "genDatasetsForCalDataStatistics: SerializerException while generating "
                           + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                           + e.getLocalizedMessage());
         // The log and exception text carry the genDatasetsForCalDataStatistics prefix, so
         // failures from these analysis reports appear under that name, told apart only by the
         // file path.
         throw new CalDataAnalyzerException("genDatasetsForCalDataStatistics: "
               + "SerializerException while generating "
               + "output excel files -  \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, e);
    }
    catch(Exception ex)
    {
       LoggerUtil
             .getLogger()
             .fatal(
                   "genDatasetsForCalDataStatistics: Unexpected exception while generating "
                         + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                         + ex.getLocalizedMessage());
       throw new CalDataAnalyzerException(
             "genDatasetsForCalDataStatistics: Unexpected exception while generating "
                   + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, ex);
    }
  }
  
  /**
   * Runs the same steps as genValueAnalysisReport for the two section generators. It likewise
   * makes no emptiness check, guards only serialize and reuses the genDatasetsForCalDataStatistics
   * message prefix.
   */
  private void genValueSectionAnalysisReport(final File output_excel_file,
      final String valueAnalysisReportFile) {
    // ----------------------------------------------------------------------
    // generate the excel sheet contents of the input values
    // ----------------------------------------------------------------------
    final ExcelWriterProcessorFactory excelFactory  = this.excelWriterProcessorFactory;
    
    final ExcelWriterProcessor excelProcr = 
        excelFactory.createExcelProcessor(valueAnalysisReportFile);
    
    final List<WorkSheet> workSheetList = excelProcr.processExcel();
    
    final WorkSheetSerializer serializer = new POIDataSerializerImpl();
    serializer.setLogger(LoggerUtil.getLogger());
    try 
    {
      serializer.serialize(output_excel_file.getAbsolutePath(), workSheetList);

      
    } 
    catch (SerializerException e) 
    {
        // inform the user that an error has occurred.
         LoggerUtil
               .getLogger()
               .error(
                     "genDatasetsForCalDataStatistics: SerializerException while generating "
                           + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                           + e.getLocalizedMessage());
         throw new CalDataAnalyzerException("genDatasetsForCalDataStatistics: "
               + "SerializerException while generating "
               + "output excel files -  \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, e);
    }
    catch(Exception ex)
    {
       LoggerUtil
             .getLogger()
             .fatal(
                   "genDatasetsForCalDataStatistics: Unexpected exception while generating "
                         + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" "
                         + ex.getLocalizedMessage());
       throw new CalDataAnalyzerException(
             "genDatasetsForCalDataStatistics: Unexpected exception while generating "
                   + "output excel file - \"" + output_excel_file.getAbsolutePath() + "\" ", -6999, ex);
    }
  }
  
  /**
   * Each min, max and average generator differs only in its file suffix and processor key; e.g.
   * report name run1 gives run1_ValueMaxAnalysisReport.xlsx, built by the
   * VALUE_MAX_ANALYSIS_REPORT_FILE processor.
   */
  @Override
  public void genValueMaxAnalysis() throws CalDataAnalyzerException {
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_ValueMaxAnalysisReport.xlsx");
    
    genValueAnalysisReport(output_excel_file, "VALUE_MAX_ANALYSIS_REPORT_FILE");
    
  }
  
  @Override
  public void genValueMinAnalysis() throws CalDataAnalyzerException {
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_ValueMinAnalysisReport.xlsx");
    
    genValueAnalysisReport(output_excel_file, "VALUE_MIN_ANALYSIS_REPORT_FILE");
    
    
  }

  @Override
  public void genValueAvgAnalysis() throws CalDataAnalyzerException {
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_ValueAvgAnalysisReport.xlsx");
    
    genValueAnalysisReport(output_excel_file, "VALUE_AVG_ANALYSIS_REPORT_FILE");
    
    
  }

  /**
   * The used-value variants follow the same pattern, with keys prefixed USED_ and file suffixes
   * starting with _UsedValue.
   */
  @Override
  public void genUsedValueMinAnalysis() throws CalDataAnalyzerException {
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_UsedValueMinAnalysisReport.xlsx");
    
    genValueAnalysisReport(output_excel_file, "USED_VALUE_MIN_ANALYSIS_REPORT_FILE");
  }
  
  @Override
  public void genUsedValueMaxAnalysis() throws CalDataAnalyzerException {
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_UsedValueMaxAnalysisReport.xlsx");
    
    genValueAnalysisReport(output_excel_file, "USED_VALUE_MAX_ANALYSIS_REPORT_FILE");
    
  }
  
  @Override
  public void genUsedValueAvgAnalysis() throws CalDataAnalyzerException {
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_UsedValueAvgAnalysisReport.xlsx");
    
    genValueAnalysisReport(output_excel_file, "USED_VALUE_AVG_ANALYSIS_REPORT_FILE");
    
  }
  
  /**
   * Routed through genValueSectionAnalysisReport with the VALUE_SECTION_REPORT_FILE key; report
   * name run1 gives run1_ValueSectionAnalysisReport.xlsx.
   */
  @Override
  public void genValueSectionAnalysis() throws CalDataAnalyzerException {
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_ValueSectionAnalysisReport.xlsx");
    
    genValueSectionAnalysisReport(output_excel_file, "VALUE_SECTION_REPORT_FILE");
  }

  
  /**
   * Same as genValueSectionAnalysis, but with the USED_VALUE_SECTION_REPORT_FILE key and the
   * _UsedValueSectionAnalysisReport.xlsx suffix.
   */
  @Override
  public void genUsedValueSectionAnalysis() throws CalDataAnalyzerException {
    final File output_excel_file = new File(this.calDataAnalyzerUtil.getOutputPath(),
        this.calDataAnalyzerUtil.getOutputReportFileName() + "_UsedValueSectionAnalysisReport.xlsx");
    
    genValueSectionAnalysisReport(output_excel_file, "USED_VALUE_SECTION_REPORT_FILE");
  }

  
  
  @Override
  public void genCurveStatistics() throws CalDataAnalyzerException {
  }

  public void genCurveStatistics(CalDataAnalyzer analyzer) throws CalDataAnalyzerException {
  }
  @Override
  public void genPeakValues() throws CalDataAnalyzerException {
    
  }

  public void genCsvValues() throws CalDataAnalyzerException {
    
  }
  
  public void genDatasetsForCsvCalData() throws CalDataAnalyzerException {
    
  }
  
  public void genCheckSSD(final int REPORT_TYPE){
    
  }
}
