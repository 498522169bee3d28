package com.bosch.calcomp.caldataanalyzer.model;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;

/**
 * This Class stores the data used in the CalDataAnalyser Tool.
 */
public class DataHolder extends MapHandler {

    /**
     * Changing this value makes previously serialized DataHolder instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -7122362575040555527L;

    /** Keys of stored variables in DataHolder */
    private static final String LABEL_LIST_FOR_ANALYSIS = "LABEL_LIST_FOR_ANALYSIS";

    /**
     * Each key's value equals its constant name. Lookup uses String equality, so any equal string
     * reaches the same entry as the constant.
     */
    private static final String ALL_LABEL_VALUES_MAP = "ALL_LABEL_VALUES_MAP";

    private static final String FILE_ID_VALUE_IDS_MAP = "FILE_ID_VALUE_IDS_MAP";

    private static final String FILTERED_LABEL_VALUES_MAP = "FILTERED_LABEL_VALUES_MAP";

    /**
     * The five *_DATASET_RECORD_LIST keys give each dataset record source its own entry, so one
     * source's list never replaces another's.
     */
    private static final String VILLA_DATASET_RECORD_LIST = "VILLA_DATASET_RECORD_LIST";

    private static final String EASEE_DATASET_RECORD_LIST = "EASEE_DATASET_RECORD_LIST";

    private static final String DATASET_FILTERS_LIST = "DATASET_FILTERS_LIST";

    private static final String LABEL_FILTERS_LIST = "LABEL_FILTERS_LIST";

    private static final String SYSCON_FILTERS_LIST = "SYSCON_FILTERS_LIST";

    private static final String FC_FILTERS_LIST = "FC_FILTERS_LIST";

    private static final String ALL_LABEL_USAGE_MAP = "ALL_LABEL_USAGE_MAP";

    private static final String FILTERED_LABEL_USAGE_MAP = "FILTERED_LABEL_USAGE_MAP";

    /**
     * Applied label filters and the lists of defined filters are stored under separate keys.
     * Replacing one does not change the other.
     */
    private static final String APPLIED_LABEL_FILTERS_MAP = "APPLIED_LABEL_FILTERS_MAP";

    private static final String DIFFERENT_VALUE_ID_COMBINATION = "DIFFERENT_VALUE_ID_COMBINATION";

    private static final String LABEL_INFO_MAP = "LABEL_INFO_MAP";

    private static final String LABEL_VALUE_IDS_MAP = "LABEL_VALUE_IDS_MAP";

    private static final String DATASET_INFO_VO_LIST = "DATASET_INFO_VO_LIST";

    /**
     * The FILTERED_* keys sit beside their unfiltered counterparts, so filtering can be redone
     * without losing the full data.
     */
    private static final String FILTERED_VALUE_ID_FILE_IDS_MAP = "FILTERED_VALUE_ID_FILE_IDS_MAP";

    private static final String FILTERED_LABEL_VALUE_IDS_MAP = "FILTERED_LABEL_VALUE_IDS_MAP";

    private static final String FLOW5_DATASET_RECORD_LIST = "FLOW5_DATASET_RECORD_LIST";

    private static final String WEBFLOW_DATASET_RECORD_LIST = "WEBFLOW_DATASET_RECORD_LIST";

    private static final String FILE_DATASET_RECORD_LIST = "FILE_DATASET_RECORD_LIST";

    private static final String LABEL_LIST_OF_DIFF_TYPE = "LABEL_LIST_OF_DIFF_TYPE";

    private static final String LABEL_ANALYSIS_MAP = "LABEL_ANALYSIS_MAP";

    private static final String USED_LABEL_ANALYSIS_MAP = "USED_LABEL_ANALYSIS_MAP";

    /**
     * Stays null until setLogger is called, because the constructor does not set it.
     */
    private ILoggerAdapter logger;

    /**
     * The attribute map is created by the MapHandler constructor. Only the logger is left unset
     * here.
     */
    public DataHolder() {

    }

    public void setLogger(final ILoggerAdapter logger) {
        this.logger = logger;
    }

    /**
     * Returns null if setLogger has not been called, so callers must check before logging.
     */
    public ILoggerAdapter getLogger() {
        return logger;
    }

    /**
     * @return the String Object for Accessing the Value in LABEL_LIST_OF_DIFF_TYPE
     */
    public static String getLabel_List_Of_Diff_Type() {
        return LABEL_LIST_OF_DIFF_TYPE;
    }

    /**
     * @return the String Object for Accessing the Value in LABEL_INFO_MAP
     */
    public static String getLabel_Info_Map() {
        return LABEL_INFO_MAP;
    }

    /**
     * @return the String Object for Accessing the Value in LABEL_LIST_FOR_ANALYSIS
     */
    public static String getLabel_List_For_Analysis() {
        return LABEL_LIST_FOR_ANALYSIS;
    }

    /**
     * @return the String Object for Accessing the Value in VILLA_DATASET_RECORD_LIST
     */
    public static String getVilla_Dataset_Record_List() {
        return VILLA_DATASET_RECORD_LIST;
    }

    /**
     * @return the String Object for Accessing the Value in EASEE_DATASET_RECORD_LIST
     */
    public static String getEasee_Dataset_Record_List() {
        return EASEE_DATASET_RECORD_LIST;
    }

    /**
     * @return the String Object for Accessing the Value in FLOW5_DATASET_RECORD_LIST
     */
    public static String getFlow5_Dataset_Record_List() {
        return FLOW5_DATASET_RECORD_LIST;
    }

    /**
     * @return the String Object for Accessing the Value in WEBFLOW_DATASET_RECORD_LIST
     */
    public static String getWebFlow_Dataset_Record_List() {
        return WEBFLOW_DATASET_RECORD_LIST;
    }

    /**
     * @return the String Object for Accessing the Value in FILE_DATASET_RECORD_LIST
     */
    public static String getFile_Dataset_Record_List() {
        return FILE_DATASET_RECORD_LIST;
    }

    /**
     * @return the String Object for Accessing the Value in DIFFERENT_VALUE_ID_COMBINATION
     */
    public static String getDifferent_Value_Id_Combination() {
        return DIFFERENT_VALUE_ID_COMBINATION;
    }

    /**
     * @return the String Object for Accessing the Value in LABEL_FILTERS_LIST
     */
    public static String getLabel_Filters_List() {
        return LABEL_FILTERS_LIST;
    }

    /**
     * @return the String Object for Accessing the Value in SYSCON_FILTERS_LIST
     */
    public static String getSysConst_Filters_List() {
        return SYSCON_FILTERS_LIST;
    }

    /**
     * @return the String Object for Accessing the Value in FC_FILTERS_LIST
     */
    public static String getFc_Filters_List() {
        return FC_FILTERS_LIST;
    }

    /**
     * @return the String Object for Accessing the Value in DATASET_FILTERS_LIST
     */
    public static String getDataset_Filters_List() {
        return DATASET_FILTERS_LIST;
    }

    /**
     * @return the String Object for Accessing the Value in ALL_LABEL_USAGE_MAP
     */
    public static String getAll_Label_Usage_Map() {
        return ALL_LABEL_USAGE_MAP;
    }

    /**
     * @return the String Object for Accessing the Value in ALL_LABEL_VALUES_MAP
     */
    public static String getAll_Label_Values_Map() {
        return ALL_LABEL_VALUES_MAP;
    }

    /**
     * @return the String Object for Accessing the Value in APPLIED_LABEL_FILTERS_MAP
     */
    public static String getApplied_Label_Filters_Map() {
        return APPLIED_LABEL_FILTERS_MAP;
    }

    /**
     * @return the String Object for Accessing the Value in FILTERED_LABEL_VALUES_MAP
     */
    public static String getFiltered_Label_Values_Map() {
        return FILTERED_LABEL_VALUES_MAP;
    }

    /**
     * @return the String Object for Accessing the Value in DATASET_INFO_VO_LIST
     */
    public static String getDataset_Info_Vo_List() {
        return DATASET_INFO_VO_LIST;
    }

    /**
     * @return the String Object for Accessing the Value in FILTERED_LABEL_USAGE_MAP
     */
    public static String getFiltered_Label_Usage_Map() {
        return FILTERED_LABEL_USAGE_MAP;
    }

    /**
     * @return the String Object for Accessing the Value in FILTERED_LABEL_VALUE_IDS_MAP
     */
    public static String getFiltered_Label_Value_Ids_Map() {
        return FILTERED_LABEL_VALUE_IDS_MAP;
    }

    /**
     * @return the String Object for Accessing the Value in FILTERED_VALUE_ID_FILE_IDS_MAP
     */
    public static String getFiltered_Value_Id_File_Ids_Map() {
        return FILTERED_VALUE_ID_FILE_IDS_MAP;
    }

    /**
     * @return the String Object for Accessing the Value in FILE_ID_VALUE_IDS_MAP
     */
    public static String getFile_Id_Value_Ids_Map() {
        return FILE_ID_VALUE_IDS_MAP;
    }

    /**
     * @return the String Object for Accessing the Value in LABEL_VALUE_IDS_MAP
     */
    public static String getLabel_Value_Ids_Map() {
        return LABEL_VALUE_IDS_MAP;
    }

    /**
     * @return the String Object for Accessing the Value in LABEL_ANALYSIS_MAP
     */
    public static String getLabel_Analysis_Map() {
        return LABEL_ANALYSIS_MAP;
    }

    /**
     * @return the String Object for Accessing the Value in USED_LABEL_ANALYSIS_MAP
     */
    public static String getUsedLabel_Analysis_Map() {
        // Both this key and LABEL_ANALYSIS_MAP are separate entries, so writing one leaves the
        // other unchanged.
        return USED_LABEL_ANALYSIS_MAP;
    }



}
