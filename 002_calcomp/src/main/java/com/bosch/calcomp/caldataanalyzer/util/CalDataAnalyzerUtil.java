/*
 * Holds one analysis run's settings and the helpers that decide, from filters and intermediate
 * maps stored in a shared DataHolder, which dataset records and label values take part. Dataset
 * filters are split in two groups: checkLabelExistFilterMatchForRevision applies the label, value,
 * cluster and matrix existence filters, and checkFilterMatchForRevision and
 * checkFilterMatchForCalData apply the rest. Label filters give -1 for no verdict, 1 for a match
 * and 0 for a mismatch, as checkLabelFilters reads them. applyLabelFilters must run before
 * displayLabelFilterDetailsForFetchedData, because it stores the map the latter counts, while
 * clearTempData and clearData drop the intermediate maps. VarCodeOption turns a label name into an
 * SQL condition for choosing base or varcode variants.
 */
package com.bosch.calcomp.caldataanalyzer.util;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.bo.ValueIDCombinationBO;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.ClusterLabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.DInhMatrixDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.EaseeDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.Flow5DatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.LabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.LabelValueExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.VillaDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.ClusterLabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelUsageFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every filter check reads its lists and maps from the DataHolder given at construction, so
 * results follow whatever other code has stored under those keys at call time.
 */
public class CalDataAnalyzerUtil {

	private String labFilePath;
	private String a2lFilePath;
	private String hexFilePath;
	private boolean databaseMode;
	private String outputReportFileName;
	
	/**
	 * Each constant renders a condition on columnName for one label, doubling every single quote
	 * so the name stays inside the SQL string literal.
	 */
	public enum VarCodeOption{
	    ONLY_REQUESTED_LABEL() {
            public String fillInVarcodeLogic(String columnName, String labelName){
                // Example: column NAME and label A'B give NAME = 'A''B'.
                return columnName+" = '"+labelName.replace("'", "''")+"'";
            }
        },
        ONLY_VARCODE_LABELS() {
            public String fillInVarcodeLogic(String columnName, String labelName){
                // Strips every bracket holding only digits or nothing, so X[2].Y[10] becomes X.Y
                // before the wildcard brackets are added.
                String newLabelName = labelName.replaceAll("\\[\\d*\\]", "");
                // A dot at index 0 does not count, so such a name takes the trailing-bracket
                // branch.
                if(newLabelName.indexOf(".")>0){
                    // Every dot gets a wildcard bracket in front of it: X.Y becomes X[%].Y and
                    // A.B.C becomes A[%].B[%].C, with % as the LIKE wildcard.
                    newLabelName = newLabelName.replace(".","[%].");
                }else{
                    // Without a dot the bracket goes at the end, so label X yields NAME like
                    // 'X[%]'.
                    newLabelName=newLabelName+"[%]";
                }
                return columnName+" like '"+newLabelName.replace("'", "''")+"'";
            }
        },
        ONLY_BASE_LABELS() {
            public String fillInVarcodeLogic(String columnName, String labelName){
                // Example: K[3] yields NAME = 'K', the base name with its digit index removed.
                return columnName+" = '"+labelName.replaceAll("\\[\\d*\\]", "").replace("'", "''")+"'";
            }
        },
        BASE_AND_VARCODE() {
            public String fillInVarcodeLogic(String columnName, String labelName){
                // The parentheses keep the or-pair together, so AND terms the caller puts around
                // it bind to the whole alternative.
                return "("+ONLY_BASE_LABELS.fillInVarcodeLogic(columnName, labelName) 
                        +" or "
                        +ONLY_VARCODE_LABELS.fillInVarcodeLogic(columnName, labelName)+")";
            }
        };
        
	    
        public abstract String fillInVarcodeLogic(String columnName, String labelName);
        
        /**
         * Compares case-insensitively after stripping digit indexes, so a[1] and A[2] count as the
         * same base label, while a[x] and a do not.
         */
        public static boolean equalsBaseLabel(String labelName, String otherLabelName){
            return labelName.replaceAll("\\[\\d*\\]", "").equalsIgnoreCase(otherLabelName.replaceAll("\\[\\d*\\]", ""));
        }

        /**
         * The value ids of a label: with an option other than ONLY_REQUESTED_LABEL, those of all
         * labels with the same base name, merged; else those of exactly this name, null when none.
         */
        public static List<Long> valueIdsOf(Map<String, List<Long>> labelValueIdsMap, String labelName, VarCodeOption option){
            // A null option is treated like ONLY_REQUESTED_LABEL, and that path returns the map's
            // own list or null when the name is absent.
            if (option == null || option == ONLY_REQUESTED_LABEL) {
                return labelValueIdsMap.get(labelName);
            }
            List<Long> valueIds = new ArrayList<Long>();
            // Scans every key of the map, because varcode variants of one base name are stored
            // under separate keys.
            for (Map.Entry<String, List<Long>> idsEntry : labelValueIdsMap.entrySet()) {
                if (equalsBaseLabel(idsEntry.getKey(), labelName)) {
                    for (Long id : idsEntry.getValue()) {
                        // The contains check drops ids already taken from another variant and
                        // keeps first-seen order; the result is an empty list, not null, when
                        // nothing matches.
                        if (!valueIds.contains(id)) {
                            valueIds.add(id);
                        }
                    }
                }
            }
            return valueIds;
        }
	}

    /**
     * Per-label tally used only by displayLabelFilterDetailsForFetchedData: totalCount over all
     * fetched values, filteredCount over those left by the label filters.
     */
    class LabelCounter{
        int totalCount = 0;
        int filteredCount = 0;
    	public void incrementTotal(){
    		totalCount++;
    	}
    	public void incrementFiltered(){
    		filteredCount++;
    	}
    	public int getTotalCount(){
    		return totalCount;
    	}
    	public int getFilteredCount(){
    		return filteredCount;
    	}
    }
    
	/**
	 * Defaults to the TEMP environment variable, which is null where that variable is unset.
	 */
	private String outputPath = System.getenv("TEMP");
	private String outputLogFileName;
	private int labelSize;
	private boolean isSplit;
	/**
	 * First format set for a label wins; setLabelValueFormat ignores later ones.
	 */
	Map<String,String> labelFormatMap = new HashMap<String,String>();
	/**
	 * Like labelFormatMap, holds the first option set for each label name.
	 */
	Map<String,VarCodeOption> varCodeOption = new HashMap<String,VarCodeOption>();
	private boolean flagLabelUsage;
	private boolean extendedReports;
	private static CalDataAnalyzerUtil calDataAnalyzerUtil;

	public static final String DEFAULT_LOGGER_NAME = "AnalyzeLabelDefaultLogger";
	public static final String TAB = "\t";
	public static final String EMPTY_STRING = "";
	public static final String NEW_LINE = System.getProperty("line.separator");

	public static final int VALUE_TYPE_S = 1;
	public static final int VALUE_TYPE_C = 2;

	public static final String FILES_TABLE = "K5ESK_VILLA.TabV_CalDataFiles";
	public static final String VALUES_2_FILES_TABLE = "K5ESK_VILLA.TabV_CalDataValues2Files";
	public static final String VALUES_TABLE = "K5ESK_VILLA.TabV_CalDataValues";
	public static final String VERSION_NAME = "CalDataAnalyzer_V2.2.0";
	public static final String SQL_STATE = "SQL State : ";
	public static final String ERROR_CODE = "Error Code: ";

	public static final String STATISTIC_NAME_MIN = "_MIN";
	public static final String STATISTIC_NAME_MAX = "_MAX";
	public static final String STATISTIC_NAME_MEDIAN = "_MEDIAN";
	public static final String STATISTIC_NAME_AVERAGE = "_AVG";
	public static final String STATISTIC_NAME_UPPER_QUARTILE = "_UPPQUART";
	public static final String STATISTIC_NAME_LOWER_QUARTILE = "_LOWQUART";
	/**
	 * The SSD values are distinct bits, so they can be combined with |, e.g. SSD_MIN_MAX |
	 * SSD_QUARTILE = 3.
	 */
	public static int SSD_MIN_MAX = 1;
	public static int SSD_QUARTILE = 2;
	public static int SSD_PEAK = 4;

	private final DataHolder dataHolder;


	public CalDataAnalyzerUtil(DataHolder dataHolder) {
		this.dataHolder = dataHolder;
	}

	public String getLabFilePath() {
		return labFilePath;
	}

	public void setLabFilePath(String labFilePath) {
		this.labFilePath = labFilePath;
	}

	public void setOutputReportFileName(String fileName){
		this.outputReportFileName = fileName;
	}

	public String getOutputReportFileName(){
		return outputReportFileName;
	}

	public void setOutputLogFileName(String fileName){
		this.outputLogFileName = fileName;
	}

	public String getOutputLogFileName(){
		return outputLogFileName;
	}

	// This method is to check if the Revision is passed
	// through all the applied dataset filters

	public boolean checkFilterMatchForRevision(IDatasetRecord revision){
		// Filters applied elsewhere (label (value) exist, DInh matrix, cluster label exist) are
		// skipped. The first other filter that rejects ends the check. A null or empty list passes.
		boolean result = true;
		// The stored list must be an ArrayList for this cast to succeed.
		List<IDatasetFilter> datasetFilters = (ArrayList<IDatasetFilter>) dataHolder.getAttribute(DataHolder.getDataset_Filters_List());

		if(datasetFilters != null && datasetFilters.size() > 0){
			for(IDatasetFilter datasetFilter: datasetFilters){
				if (datasetFilter instanceof LabelExistDatasetFilterImpl || datasetFilter instanceof LabelValueExistDatasetFilterImpl){
					continue;
				}
				else if (datasetFilter instanceof DInhMatrixDatasetFilterImpl){
					continue;
				}
				else if (datasetFilter instanceof ClusterLabelExistDatasetFilterImpl){
				    continue;
				}
				else{
					 if(!datasetFilter.filter(revision))
				          return false;
				}
			}
		}
		return result;
	}

	// This method is to check if the CalData is passed
	// through all the applied dataset filters

	public boolean checkFilterMatchForCalData(IDatasetRecord datasetInfoVO){
		// Unlike the revision check, every filter runs with no early exit. The three source
		// filters combine with OR, and all other non-skipped filters, including DInh matrix and
		// label value exist ones, combine with AND. Example: one source filter rejects, another
		// accepts, and the others accept, giving true.
		boolean result = true;
		boolean resultVilla = false;
		boolean isVillaFound = false;
		List<IDatasetFilter> datasetFilters = (ArrayList<IDatasetFilter>) dataHolder.getAttribute(DataHolder.getDataset_Filters_List());
		if(datasetFilters != null && datasetFilters.size() > 0){
			for(IDatasetFilter datasetFilter: datasetFilters){
				if (datasetFilter instanceof LabelExistDatasetFilterImpl){
					continue;
				}else if (datasetFilter instanceof ClusterLabelExistDatasetFilterImpl){
				    continue;
				}else if (datasetFilter instanceof VillaDatasetFilterImpl || datasetFilter instanceof EaseeDatasetFilterImpl || datasetFilter instanceof Flow5DatasetFilterImpl){
					isVillaFound = true;
					// The filter call sits left of ||, so each source filter is evaluated even
					// after an earlier one accepted.
					resultVilla = datasetFilter.filter(datasetInfoVO) || resultVilla;
			    } else{
				    result = datasetFilter.filter(datasetInfoVO) && result;
				}
			}
		}
		// Without any source filter resultVilla stays false, so this guard keeps that case from
		// failing every record.
		if(isVillaFound){
			if(resultVilla && result){
				return true;
			}else{
				return false;
			}
		}else{
			return result;
		}
	}

	// This method is to check if the value of the Label is passed
	// through all the applied label value filters

	public int checkFilterValueForLabel(Object obj){
		// All label filters must agree: -1 answers are ignored, the first other answer becomes the
		// result, and a later different one returns 0. Examples: -1, 1, 1 gives 1; 1, 0 gives 0;
		// 0, 1 gives 0; all -1 or no filters gives -1.
		int result = -1;
		List<ILabelFilter> labelFilters = (ArrayList<ILabelFilter>) dataHolder.getAttribute(DataHolder.getLabel_Filters_List());
		if(labelFilters != null && labelFilters.size() > 0){
			for(ILabelFilter labelFilter: labelFilters){
				int value = labelFilter.filter(obj);
				if(result == -1 && value != -1)
				    result = value;
				else if(value != result && value != -1)
				    return 0;
			}
			return result;
		}
		return result;
	}

	// This method is to check if the usage of the Label is passed
	// through all the applied label usage filters

	public int checkFilterUsageForLabel(Object obj){
		// The first filter answering 0 or 1 decides and later filters are not asked; -1 or other
		// answers pass to the next filter, and -1 comes back when none decides.
		int result = -1;
		List<ILabelFilter> labelFilters = (List<ILabelFilter>) dataHolder.getAttribute(DataHolder.getLabel_Filters_List());
		if(labelFilters != null && labelFilters.size() > 0){
			for(ILabelFilter labelFilter: labelFilters){
				result = labelFilter.filter(obj);
				if(result == 0 || 1 == result)
				    return result;
			}
		}
		return -1;
	}

	public Map applyLabelFilters(){
		HashMap<Long, CalDataPhy> lblValFilter = (HashMap<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getFiltered_Label_Values_Map());
		HashMap<Long, Integer> lblUsgFilter = (HashMap<Long, Integer>) dataHolder.getAttribute(DataHolder.getFiltered_Label_Usage_Map());
		Map<Long , CalDataPhy> resultantMap = new HashMap<Long , CalDataPhy>();

		// With neither filtered map present, the full value and usage maps stand in, so an
		// unfiltered run goes through the same cases below.
		if(lblValFilter == null && lblUsgFilter == null){
			lblValFilter = (HashMap<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
			lblUsgFilter = (HashMap<Long, Integer>) dataHolder.getAttribute(DataHolder.getAll_Label_Usage_Map());
		}
		if( lblValFilter != null && lblUsgFilter == null){
			// Only values filtered: the result is that same map instance, and it is what gets
			// stored under the applied filters key.
			resultantMap = lblValFilter;
		}
		if(lblUsgFilter != null && lblValFilter == null){
			// Only usage filtered: each usage id is looked up in the full value map, and ids
			// missing there are left out.
			resultantMap = fetchCalDataPhy(lblUsgFilter.keySet(), resultantMap);
		}
		// Both present: keeps usage ids also in the value filter, taking each CalDataPhy from the
		// full value map. Example: usage keys {1,2,3} and value keys {2,3,4} give {2,3}. With both
		// maps absent even after the fallback, the result is an empty map.
		if(lblValFilter != null && lblUsgFilter != null){
			HashMap<Long, CalDataPhy> lblValMap = (HashMap<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
			Iterator lblUsgFilterItr = (Iterator) lblUsgFilter.keySet().iterator();
			while(lblUsgFilterItr.hasNext()){
				Long valueId = (Long)lblUsgFilterItr.next();
				if(lblValFilter.containsKey(valueId)){
					CalDataPhy calDataPhy = lblValMap.get(valueId);
					resultantMap.put(valueId, calDataPhy);
				}
			}
		}
		dataHolder.setAttribute(DataHolder.getApplied_Label_Filters_Map(), resultantMap);
		return resultantMap;
	}

	/**
	 * Adds to unionMap, in place, the full-map entry for each id that has one, and returns that
	 * same map. With a null or empty full map it is returned unchanged.
	 */
	private Map<Long, CalDataPhy> fetchCalDataPhy(Set<Long> lblUsgFilterSet, Map<Long, CalDataPhy> unionMap){
		Map<Long, CalDataPhy> lblValMap = (HashMap<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
		if(lblValMap != null && lblValMap.size() > 0){
			Iterator<Long> unionItr = lblUsgFilterSet.iterator();
			while(unionItr.hasNext()){
				Long valueId = unionItr.next();
				CalDataPhy calDataPhy = lblValMap.get(valueId);
				if(calDataPhy != null)
				    unionMap.put(valueId, calDataPhy);

			}
			return unionMap;
		}else{
			return unionMap;
		}
	}

	public boolean labelmatch(String label) {

		// A name is a letter, _ or $ followed by word characters or $, optionally one bracket of
		// word characters (possibly empty), then any number of dotted segments of the same form.
		// a_b[3].c$d[x] and a.1b match; 1abc and a[1][2] do not.
		final String labpattern = "([a-zA-Z_$](\\w|\\$)*(\\[(\\w|\\$)*\\])?(\\.(\\w|\\$)(\\w|\\$)*(\\[(\\w|\\$)*\\])?)*)";
		Pattern pat = Pattern.compile(labpattern);
		Matcher mat = pat.matcher(label);

		// Names over 255 characters skip the pattern test, and log a length error on top of the
		// invalid-label error below.
		if(label.length()<=255)
		{
			// matches() requires the whole string to fit, so trailing text after a valid name
			// fails.
			if (mat.matches()) {
				LoggerUtil.getLogger().debug("valid label pattern ");
				return true;
			}
		}
		else
		{
			LoggerUtil.getLogger().error("Label "+label+" contains  more than 255 characters");
		}
		LoggerUtil.getLogger().error("Entered label is not a valid label! "+label);
		return false;
	}

	/**
	 * Sets the path on the machine where,
	 * temporary files(or output files) are to be written
	 * @Note : Default path is the TEMP path of the machine
	 * @param outputPath Path where the output files are to be written
	 * @throws CalDataAnalyzerException
	 */
	public void setOutputPath(String outputPath) throws CalDataAnalyzerException{
		try{
			// Null or blank input falls to TEMP. A path that cannot be created, as when its parent
			// is missing since mkdir makes only one level, also falls to TEMP, as does an existing
			// file.
			if(outputPath != null && outputPath.trim().length() > 0){
				File file = new File(outputPath);
				file = file.getAbsoluteFile();
				if(!file.exists() && !file.mkdir()){
					LoggerUtil.getLogger().error("Incorrect path given to set the output directory: " + outputPath);
					LoggerUtil.getLogger().warn("Hence setting the output path to " + System.getenv("TEMP"));
					this.outputPath = System.getenv("TEMP");
				}else{
					// Assigned before the isFile test, and replaced below when the path names a
					// file.
					this.outputPath = file.getAbsolutePath();
					if(file.isFile()){
						LoggerUtil.getLogger().error("The output path must be a directory path: " + outputPath);
						LoggerUtil.getLogger().warn("Hence setting the output path to " + System.getenv("TEMP"));
						this.outputPath = System.getenv("TEMP");
					}
				}
			}else{
				LoggerUtil.getLogger().warn("Output path is null. Hence setting the output path as the environment temporary directory");
				this.outputPath = System.getenv("TEMP");
			}
			// Reached when TEMP is unset and the fallback was used, leaving no usable directory;
			// the error code is -6203.
			if(this.outputPath == null ){
				throw new CalDataAnalyzerException(-6203,
						 "setOutputPath(): Error in setting the output folder path: " + outputPath + " The default output path cannot be set.");

			}
		}catch(Exception e){
			throw new CalDataAnalyzerException(-6203, "setOutputPath(): Error in setting the output folder path: " + outputPath);
		}
	}

	/**
	 * Return the specified output path
	 */
	public String getOutputPath(){
		return this.outputPath;
	}


	// This method is to check if the Revision is passed
	// through the applied LabelExistsDatasetFilter filter

	public boolean checkLabelExistFilterMatchForRevision(IDatasetRecord datasetRecord){
		// Applies just the four filter types that checkFilterMatchForRevision skips. The first
		// rejection returns false, and any Throwable is rethrown as -6203.
		boolean result = true;
		try{
			List<IDatasetFilter> datasetFilters = (ArrayList<IDatasetFilter>) dataHolder.getAttribute(DataHolder.getDataset_Filters_List());

			if(datasetFilters != null && datasetFilters.size() > 0){
				for(Iterator<IDatasetFilter> iDatasetFilters = datasetFilters.iterator(); iDatasetFilters.hasNext(); ){
					IDatasetFilter datasetFilter = iDatasetFilters.next();
					if(datasetFilter instanceof LabelExistDatasetFilterImpl || datasetFilter instanceof LabelValueExistDatasetFilterImpl){		// Apply Label Filter
						if(!datasetFilter.filter(datasetRecord))
					          return false;
						}else if(datasetFilter instanceof ClusterLabelExistDatasetFilterImpl){ // Apply CLuster Label Filter
                            if(!datasetFilter.filter(datasetRecord))
                                return false;
                        }else if(datasetFilter instanceof DInhMatrixDatasetFilterImpl){
					          if(!datasetFilter.filter(datasetRecord))
					              return false;
					}
				}
			}
		}catch(Throwable e){
			 // CalDataAnalyzerException must be unchecked, since this method declares no throws
			 // clause; this catch also wraps failures thrown by the filters themselves.
			 throw new CalDataAnalyzerException(-6203,
					 "checkLabelExistFilterMatchForRevision() : Error in filtering LabelExistsDatasetFilterImpl "+e.getLocalizedMessage());
		}
		return result;
	}

	// This method is to check if the Label and its usage are satisfying all
	// the label filters

	public boolean checkLabelFilters (long valueID, CalDataPhy calDataPhy){
		// Both verdicts come from running the whole label filter list, once on the CalDataPhy and
		// once on the usage Integer from the usage map, which is null when the map has no entry
		// for valueID.
		Map<Long, Integer> allLabelUsageMap = (HashMap<Long, Integer>) dataHolder.getAttribute(DataHolder.getAll_Label_Usage_Map());
		int isLabelValueMatching = checkFilterValueForLabel(calDataPhy);
		boolean boolFetchLblUsg = isFlag_Label_Usage();
		int isLabelUsageMatching = -1;

		// With usage checking off, the usage verdict stays -1 and so never blocks the label.
		if(boolFetchLblUsg){
		    isLabelUsageMatching = checkFilterUsageForLabel(allLabelUsageMap.get(valueID));
		}
		// Only an explicit 0 from either check rejects; 1 and -1 both pass.
		if((1 == isLabelValueMatching || -1 == isLabelValueMatching) && (1 == isLabelUsageMatching || -1 == isLabelUsageMatching)){
			return true;
		}
		return false;
	}

	/**
	 * Compares every later type with the first, ignoring case, and stops at the first difference.
	 * Example: VALUE, value, CURVE fails at CURVE, records the label once in the stored diff-type
	 * list and, since the first type is VALUE, adds the statistics warning. Null or empty input
	 * does nothing.
	 */
	public void checkCalDataPhyTypeForALabel(String labelName, List<String> calDataPhyTypeList){

		boolean isFirstType = true;
		String type = "";
		String currType = "";
		if(calDataPhyTypeList != null && calDataPhyTypeList.size() > 0){
			List<String> lblTypeDiffList = (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_Of_Diff_Type());
		    for (String string : calDataPhyTypeList) {
		        currType = string;
		        if(isFirstType){
		            type = currType;
		            isFirstType = false;
		        }else{
		            if(!type.equalsIgnoreCase(currType)){

		        		if(lblTypeDiffList == null)
		        			lblTypeDiffList = new ArrayList<String>();
		        		if(!lblTypeDiffList.contains(labelName)){
		        			lblTypeDiffList.add(labelName);
		        			// Storing again matters when the list was just created; for an
		        			// existing list it puts back the same instance.
		        			dataHolder.setAttribute(DataHolder.getLabel_List_Of_Diff_Type(), lblTypeDiffList);
		        		}
		                LoggerUtil.getLogger().warn("The label type is not the same across the datasets for the label: " + labelName );
		                if("VALUE".equalsIgnoreCase(type)){
		                LoggerUtil.getLogger().warn("The statistic calculation in the *_CalData.xls might be incorrect for the label: " + labelName );
		                }

		                break;
		            }
		        }
		    }
		}
	}

	public void preRequisitesForReports(){
		// The combination map is built only once; later calls do nothing while it is present.
		if(dataHolder.getAttribute(DataHolder.getDifferent_Value_Id_Combination()) == null){
			 ValueIDCombinationBO valueID = new ValueIDCombinationBO(dataHolder);
			 valueID.setValueIdCombination();
		}
	}

	public void clearData(){
		dataHolder.clear();
		clearTempData();
		List datasetFilterList = (List) dataHolder.getAttribute(DataHolder.getDataset_Filters_List());
		if(datasetFilterList != null)
		    datasetFilterList = null;
		List labelFilterList = (List) dataHolder.getAttribute(DataHolder.getLabel_Filters_List());
		if(labelFilterList != null)
		    labelFilterList = null;
		List labelList = (List) dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
		if(labelList != null)
		    labelList = null;
		List villaRevList = (List) dataHolder.getAttribute(DataHolder.getVilla_Dataset_Record_List());
		if(villaRevList != null)
		    villaRevList = null;
		List datasetInfoVOList = (List) dataHolder.getAttribute(DataHolder.getDataset_Info_Vo_List());
		if(datasetInfoVOList != null)
		    datasetInfoVOList = null;
		Map labelInfoMap = (Map) dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
		if(labelInfoMap != null)
		    labelInfoMap = null;
		List easeeDatasetList = (List) dataHolder.getAttribute(DataHolder.getEasee_Dataset_Record_List());
		if(easeeDatasetList != null)
		    easeeDatasetList = null;
		List flow5DatasetList = (List) dataHolder.getAttribute(DataHolder.getFlow5_Dataset_Record_List());
		if(flow5DatasetList!= null)
		    flow5DatasetList = null;

		Map allLblUsageMap = (Map) dataHolder.getAttribute(DataHolder.getAll_Label_Usage_Map());
		if(allLblUsageMap != null)
		    allLblUsageMap = null;

		Map appliedLblFiltersMap = (Map) dataHolder.getAttribute(DataHolder.getApplied_Label_Filters_Map());
		if(appliedLblFiltersMap != null)
			appliedLblFiltersMap = null;

		Map diffValIdCombinationMap = (Map) dataHolder.getAttribute(DataHolder.getDifferent_Value_Id_Combination());
		if(diffValIdCombinationMap != null)
		    diffValIdCombinationMap = null;

		List lblListOfDiffType = (List) dataHolder.getAttribute(DataHolder.getLabel_List_Of_Diff_Type());
		if(lblListOfDiffType != null)
		    lblListOfDiffType = null;
	}

	public String getSingleUsageString(int usage){
		return getUsageString(usage);
	}

	/**
	 * Tests the usage against four bit constants of LabelUsageFilterImpl in fixed order and
	 * appends each set bit's name with a trailing space, so two set bits give two names and a
	 * final space, and 0 gives an empty string.
	 */
	public String getUsageString(int usage){
		StringBuffer result = new StringBuffer();
		if((usage&LabelUsageFilterImpl.LABEL_USED_IN_VILLA)>0){
			result.append("Villa ");
		}
		if((usage&LabelUsageFilterImpl.LABEL_USED_IN_EASEE)>0){
			result.append("vCDM ");
		}
		if((usage&LabelUsageFilterImpl.LABEL_USED_IN_FLOW5)>0){
			result.append("Flow5 ");
		}
		if((usage&LabelUsageFilterImpl.LABEL_USED_IN_WEBFLOW)>0){
			result.append("WebFlow ");
		}
		return result.toString();
	}

	public void displayLabelFilterDetailsForFetchedData(){
		HashMap<Long, CalDataPhy> labelFiltersMap = (HashMap<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getApplied_Label_Filters_Map());
		Map<Long, CalDataPhy> allLabelValuesMap = (HashMap<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
		List<String> labelnames = (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
		Map<String,LabelCounter> lblCntMap=new HashMap<String,LabelCounter>();
		if(labelnames != null && labelFiltersMap != null){
			// Counts by CalDataPhy name, so all value ids of one label add to one counter;
			// filtered counts come from the map applyLabelFilters stored.
			for(Map.Entry<Long, CalDataPhy> labelValueEntry :labelFiltersMap.entrySet()){
				CalDataPhy calDataPhy = labelValueEntry.getValue();
				String labelName = calDataPhy.getName();
				LabelCounter labelCounter = lblCntMap.get(labelName);
				if(labelCounter == null){
					labelCounter = new LabelCounter();
					lblCntMap.put(labelName, labelCounter);
				}
				labelCounter.incrementFiltered();
			}
			// Totals come from every fetched value, giving the "n of m" figures, e.g. 3 of 5 when
			// three of five value ids survived filtering.
			for(Map.Entry<Long, CalDataPhy> labelValueEntry :allLabelValuesMap.entrySet()){
				CalDataPhy calDataPhy = labelValueEntry.getValue();
				String labelName = calDataPhy.getName();
				LabelCounter labelCounter = lblCntMap.get(labelName);
				if(labelCounter == null){
					labelCounter = new LabelCounter();
					lblCntMap.put(labelName, labelCounter);
				}
				labelCounter.incrementTotal();
			}
			// Logs only requested names with a counter, matched exactly, so a requested label with
			// no fetched value writes no line.
			for(String labelName:labelnames){
				LabelCounter labelCounter = lblCntMap.get(labelName);
				if(labelCounter != null){
					LoggerUtil.getLogger().info(labelName+" " +labelCounter.getFilteredCount()+" of "+labelCounter.getTotalCount()+" valid values fetched from database");
				}
			}
		}
	}

	public void clearTempData(){
		// Clearing the temporary map values
		Map allLblValsMap = (Map) dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
		if(allLblValsMap != null)
			allLblValsMap = null;
		Map filteredLblValsMap = (Map) dataHolder.getAttribute(DataHolder.getFiltered_Label_Values_Map());
		if(filteredLblValsMap != null)
			filteredLblValsMap = null;
		Map filteredLblUsageMap = (Map) dataHolder.getAttribute(DataHolder.getFiltered_Label_Usage_Map());
		if(filteredLblUsageMap != null)
			filteredLblUsageMap = null;
		Map lblValIdsMap = (Map) dataHolder.getAttribute(DataHolder.getLabel_Value_Ids_Map());
		if(lblValIdsMap != null)
			lblValIdsMap = null;
		Map filteredValIdFileIdsMap = (Map) dataHolder.getAttribute(DataHolder.getFiltered_Value_Id_File_Ids_Map());
		if(filteredValIdFileIdsMap != null)
			filteredValIdFileIdsMap = null;
		Map filteredLblNameValIdsMap = (Map) dataHolder.getAttribute(DataHolder.getFiltered_Label_Value_Ids_Map());
		if(filteredLblNameValIdsMap != null)
			filteredLblNameValIdsMap = null;
		// These removals empty the six keys in the holder; applyLabelFilters then finds no value
		// maps and returns an empty map until new maps are stored.
		dataHolder.removeAttribute(DataHolder.getAll_Label_Values_Map());
		dataHolder.removeAttribute(DataHolder.getFiltered_Label_Values_Map());
		dataHolder.removeAttribute(DataHolder.getFiltered_Label_Usage_Map());
		dataHolder.removeAttribute(DataHolder.getLabel_Value_Ids_Map());
		dataHolder.removeAttribute(DataHolder.getFiltered_Value_Id_File_Ids_Map());
		dataHolder.removeAttribute(DataHolder.getFiltered_Label_Value_Ids_Map());
	}

	// This method is to check if the Revision is passed
	// through the applied ClusterLabelValueFilter filter

	public boolean checkClusterLabelValueFilterMatchForRevision(List<Long> valueIdsList){
        // Only cluster label value filters are consulted, each with the revision's value ids; a 0
        // rejects at once and any other answer lets the next filter run.
        boolean result = true;
        int value = -1;
        try{
            List<ILabelFilter> labelFilters = (ArrayList<ILabelFilter>) dataHolder.getAttribute(DataHolder.getLabel_Filters_List());
            if(labelFilters != null && labelFilters.size() > 0){
                for(ILabelFilter labelFilter: labelFilters){
                    if(labelFilter instanceof ClusterLabelValueFilterImpl){     // Apply Cluster Label Value Filter
                        ClusterLabelValueFilterImpl clusterLabelValueFilter = (ClusterLabelValueFilterImpl)labelFilter;
                          value = clusterLabelValueFilter.filterValueIdsForARevision(valueIdsList);
                        if(value == 0)
                           return false;
                    }
                }
            }
        }catch(Throwable e){
             throw new CalDataAnalyzerException(-6203,
                     "checkClusterLabelValueFilterMatchForRevision() : Error in filtering ClusterLabelValueFilterMatchImpl "+e.getLocalizedMessage());
        }
        return result;
    }

    public void displayLabelNames(List<String> labelList) {
        // Null or empty input logs nothing; otherwise one info message lists each label on its own
        // line after the header.
        if (labelList != null && labelList.size() > 0) {
            StringBuilder strBldr = new StringBuilder();
            strBldr.append("Label List Analyzed : ");
            Iterator iterator = labelList.iterator();
            while (iterator.hasNext()) {
                String labelName = (String) iterator.next();
                strBldr.append(NEW_LINE).append(labelName);
            }
            LoggerUtil.getLogger().info(strBldr.toString());

        }
    }

    public void setLabelSizeForAnalysis(int labelSize){
    	// Splitting stays on for this instance once a size has been set.
    	isSplit = true;
    	this.labelSize = labelSize;
    }

    public List<List<String>> getLabelLists(){
    	List<String> completeLabelList = (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
    	List<List<String>> splitList = null;
    	// Example: 10 labels with size 4 give [0,4) and [4,8), then endIndx 12 exceeds 10, so
    	// remaining 10 - 2*4 = 2 adds [8,10). With 8 labels remaining is 0 and no extra chunk is
    	// added.
    	int total = completeLabelList != null ? completeLabelList.size() : 0;
    	int startIndx = 0;
    	int endIndx = labelSize;
    	int remaining = total;

		if (completeLabelList != null && total > 0) {
			splitList = new ArrayList<List<String>>();
	    	if(isSplit){
	    		// A size of 0 or larger than the list keeps the whole list as one chunk.
	    		if(labelSize != 0 && total >= labelSize){
		    		int counter = 0;
		    		while(endIndx <= total){
						counter++;
						// subList returns views of the stored list, not copies, so structural
						// changes to that list affect these chunks.
						splitList.add(completeLabelList.subList(startIndx, endIndx));
						startIndx = endIndx;
						endIndx += labelSize; 				// Moving the end index ahead
						remaining = total - counter*labelSize;
					}
					if(remaining > 0){
						splitList.add(completeLabelList.subList(startIndx, total));		// Remaining labels
					}
				}else{
					splitList.add(completeLabelList);
				}
	    	}else{
	    		splitList.add(completeLabelList);
	    	}
		}else{
			// A null or empty analysis list returns null, not an empty list.
			return splitList;
		}
		return splitList;
	}

	 public String formatValue(double value,String format){
		    if(format!=null){
		    	// BIN gives the raw IEEE 754 bits as binary without leading zeros: 1.0 becomes ten
		    	// ones followed by 52 zeros, and negative values show all 64 digits.
		    	if(format.equals("BIN")){
		    		try{
		        	long longValue = Double.doubleToLongBits(value);
		            return Long.toBinaryString(longValue);
		    		}catch(Exception e){
		    			return Double.toString(value);
		    		}
		    	}
		    	// Any other text is a DecimalFormat pattern, e.g. 0.00 renders 3.14159 as 3.14; an
		    	// invalid pattern throws IllegalArgumentException from the constructor.
		    	DecimalFormat formatter = new DecimalFormat(format);
				return formatter.format(value);
		    }else{
		    	return Double.toString(value);
		    }

		}

	 public String formatValue(String value,String format){


		    if(format!=null){
		    	// Built before the try, so an invalid pattern fails here whatever the value is.
		    	DecimalFormat formatter = new DecimalFormat(format);
		    	String formattedValue = "";
		    	try{
		    		try{
		    			// Numeric text, including surrounding spaces, goes to the double overload,
		    			// so BIN also works on strings; e.g. 2.5 with 0.0 gives 2.5.
		    			Double dValue = new Double(value);
		    			return formatValue(dValue.doubleValue(),format);
		    		}catch (NumberFormatException e) {
		    			// Non-numeric text cannot be formatted; the outer catch returns it unchanged
		    			formattedValue = formatter.format(value);
		    			return formattedValue;
		    		}
				}catch (IllegalArgumentException e) {
					return value ;
				}
		    }else{
		    	return value;
		    }



		}

        public void setLabelValueFormat(String labelToBeFormatted,
                String format) {
            // Later formats for a label already present are ignored, so the first caller's format
            // holds.
            if (!labelFormatMap.containsKey(labelToBeFormatted)) {
                labelFormatMap.put(labelToBeFormatted, format);
            }

        }
        
        public void setVarCodeOption(String labelName, VarCodeOption varcodeOption) {
            // Keeps the first option given for each label name; later calls for that name are
            // ignored.
            if (!varCodeOption.containsKey(labelName)) {
                varCodeOption.put(labelName, varcodeOption);
            }
}

        /**
         * Returns the live map, so callers' changes alter this instance's formats.
         */
        public Map<String, String> getLabelAndFormat() {
            return labelFormatMap;
        }
        
        /**
         * Returns the live map, shared with this instance.
         */
        public Map<String, VarCodeOption> getVarCodeOption(){
            return varCodeOption;
        }

    /**
     * Controls whether checkLabelFilters also evaluates the usage filters.
     */
    public void setFlag_Label_Usage(boolean flag_Label_Usage) {
        this.flagLabelUsage = flag_Label_Usage;
    }

	public boolean isFlag_Label_Usage() {
		return flagLabelUsage;
	}

	public String getA2LFilePath() {
		return a2lFilePath;
	}

	public void setA2LFilePath(String a2lFilePath) {
		this.a2lFilePath = a2lFilePath;
	}

	public String getHEXFilePath() {
		return hexFilePath;
	}

	public void setHEXFilePath(String hexFilePath) {
		this.hexFilePath = hexFilePath;
	}

	public boolean isDatabaseMode() {
		return databaseMode;
	}

	public void setDatabaseMode(boolean databaseMode) {
		this.databaseMode = databaseMode;
	}

	public boolean isExtendedReports() {
		return extendedReports;
	}

	public void setExtendedReports(boolean extendedReports) {
		this.extendedReports = extendedReports;
	}
}
