/*
 * Finds, in each data set record, labels whose names start with a source pattern and whose values
 * are value blocks. For every position whose value is in the source value list, it pairs that
 * position with the same position of a dependent label, named by replacing the source pattern with
 * the dependent pattern. For each such source label it also reads two companion labels named after
 * the fault path: a disable mask, tested on bit 15, and a class, tested against a fixed set. The
 * results collect in datasetRecords as one DInhMatrixDatasetInfo per record, holding one
 * DInhMatrixLabelInfo per source label, and they persist across filter calls.
 * filter(IDatasetRecord) returns true when at least one pair was recorded, and returns the negated
 * result when inverse is set.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.FileDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DInhMatrixDatasetFilterImpl implements IDatasetFilter {

    /**
     * Marks where the fault path name begins inside a source label name, and is searched with
     * indexOf, so the first occurrence wins.
     */
    private static final String    FAULT_PATH_SEP            = ".DFC_";
    private static final String    FILTER_TITLE              = "DInhMatrixDatasetFilterImpl: ";
    /**
     * Companion label names are prefix + fault path name + suffix; fault path "Foo" gives
     * "DFC_DisblMsk.DFC_Foo_C" here and "DFES_Cls.DFC_Foo_C" for the class label.
     */
    private static final String    DISABLE_MASK_PREFIX       = "DFC_DisblMsk.DFC_";
    private static final String    DISABLE_MASK_SUFFIX       = "_C";

    private static final String    CLASS_PREFIX              = "DFES_Cls.DFC_";
    private static final String    CLASS_SUFFIX              = "_C";

    private static final long      serialVersionUID          = 2330626937365959750L;
    /**
     * Results per record, created on the first recorded position of a record and never cleared, so
     * repeated filter calls on the same record add to the same entry; keys rely on the record
     * type's equals and hashCode.
     */
    private final Map<IDatasetRecord, DInhMatrixDatasetInfo> datasetRecords;

    private final DataHolder       dataHolder;
    /**
     * Maps the value ids found in each record's label-to-id map to the actual values; every label
     * value the scan reads is resolved through it.
     */
    private final HashMap<Long, CalDataPhy> allLabelValuesMap;
    /**
     * Both value lists are compared by String.equals against each position's string value, and
     * must be non-null once a source label is scanned, because valueInValueList iterates them
     * directly.
     */
    private final List<String>     srcValuesList;
    private final List<String>     depValuesList;
    private final String           srcLabelPattern;
    private final String           depLabelPattern;
    /**
     * Negates the result of both filter methods; the results in datasetRecords are stored the same
     * way either way.
     */
    private final boolean          inverse;

    public DInhMatrixDatasetFilterImpl(String srcLabelPattern, String depLabelPattern, List<String> srcValuesList, List<String> depValuesList, boolean inverse,
            DataHolder dataHolder) {
        super();
        this.srcLabelPattern = srcLabelPattern;
        this.depLabelPattern = depLabelPattern;
        this.srcValuesList = srcValuesList;
        this.depValuesList = depValuesList;
        this.inverse = inverse;
        this.dataHolder = dataHolder;
        // The value map is fetched from the DataHolder once, so a different map stored there later
        // under the same key is not seen by this filter.
        this.allLabelValuesMap = (HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
        this.datasetRecords = new HashMap<IDatasetRecord, DInhMatrixDatasetInfo>();
    }

    @Override
    public boolean filter(IDatasetRecord revision) throws CalDataAnalyzerException {
        boolean isLabelPresent = false;

        try {
            isLabelPresent = filterFromDatasetRecord(revision);
            // Without inverse the result is returned here; with inverse control falls through to
            // the negation after the try block.
            if (!inverse) {
                return isLabelPresent;
            }
        } catch (Exception e) {
            LoggerUtil.getLogger()
                    .fatal(new StringBuilder("filter: Unexpected exception in LabelExistDatasetFilterImpl -  ").append(e.getLocalizedMessage()).toString());
            throw new CalDataAnalyzerException("filter: Unexpected exception in LabelExistDatasetFilterImpl -  ", -6999, e);
        }

        return !isLabelPresent;
    }

    @Override
    public boolean filter(CalDataPhy calDataPhy) throws CalDataAnalyzerException {
        boolean isFilterMatch = true;
        if (!inverse) {
            return isFilterMatch;
        }
        return !isFilterMatch;
    }

    /**
     * The five listed record types and DatasetInfoVO are scanned the same way; any other record
     * type is not scanned and counts as a match, which becomes false under inverse.
     */
    private boolean filterFromDatasetRecord(IDatasetRecord datasetRecord) {
        if ((datasetRecord instanceof VillaRevisionRecord) || (datasetRecord instanceof EaseeDstRecord) || (datasetRecord instanceof Flow5DatasetRecord)
                || (datasetRecord instanceof WebFlowDatasetRecord) || (datasetRecord instanceof FileDatasetRecord)) {
            return filterDInhMatrixForDatasetRecord(datasetRecord);

        } else if (datasetRecord instanceof DatasetInfoVO) {
            return filterDInhMatrixForDatasetRecord(datasetRecord);
        }

        return true;
    }

    /**
     * Walks every label of the record and records a result for each position where the source
     * value is in srcValuesList and a dependent value block exists. It returns true as soon as one
     * position was recorded during this call. An empty label map, or a record with no matching
     * label, returns false after a debug log.
     */
    private boolean filterDInhMatrixForDatasetRecord(IDatasetRecord datasetRecord) {
        boolean isMatching= false;
        boolean relevantLabelFound = false;
        if (!datasetRecord.getLabelValueIdMap().isEmpty()){
            LoggerUtil.getLogger().debug(new StringBuilder("analyzing ").append(this.srcLabelPattern).append(" label for data set: ")
                                                                          .append(datasetRecord.getFileId()).toString());
            
            for (Entry<String, Long> labelValueEntry : datasetRecord.getLabelValueIdMap().entrySet()) {
                String labelName = labelValueEntry.getKey();
                // An id missing from the value map yields null, which fails the instanceof test
                // below, so the label is skipped.
                CalDataPhy calDataPhy = allLabelValuesMap.get(labelValueEntry.getValue());
                //If labelName starts with pattern                
                if (labelName.startsWith(this.srcLabelPattern)
                        && //calDataPhy object is the instance of CalDataPhyValBlk
                        (calDataPhy instanceof CalDataPhyValBlk)) {
                    relevantLabelFound= true;
                    // These flags are reset for each source label and are only evaluated when that
                    // label's info object is first created below.
                    boolean faultPathDisabled = false;
                    boolean classNotMatching = false;
                    boolean disablMskLabelMissing = false;
                    boolean classLabelMissing = false;
                    
                    // The label must contain ".DFC_" with an underscore somewhere after it;
                    // otherwise this throws and filter() rethrows it as
                    // CalDataAnalyzerException. Example: "Xy.DFC_Foo_Bar" gives start 3 + 5 = 8
                    // and end at the last '_', so faultPathName is "Foo".
                    int faultPathSepIndex = labelName.indexOf(FAULT_PATH_SEP);
                    if (faultPathSepIndex < 0) {
                        throw new IllegalArgumentException(new StringBuilder("label without fault path separator: ").append(labelName).toString());
                    }
                    String faultPathName = labelName.substring(faultPathSepIndex + FAULT_PATH_SEP.length(), labelName.lastIndexOf('_'));
                    // With fault path "Foo", the name built here is "DFC_DisblMsk.DFC_Foo_C", and
                    // the next line gives "DFES_Cls.DFC_Foo_C".
                    String disblMskLabelName = new StringBuilder(DISABLE_MASK_PREFIX).append(faultPathName).append(DISABLE_MASK_SUFFIX).toString();
                    String classLabelName    = new StringBuilder(CLASS_PREFIX).append(faultPathName).append(CLASS_SUFFIX).toString();
                    // A companion label missing from the record gives a null id and then a null
                    // value, which is later recorded as a missing label rather than thrown.
                    Long disblMskValueID = datasetRecord.getLabelValueIdMap().get(disblMskLabelName);
                    CalDataPhyValue disblMskValue = (CalDataPhyValue) allLabelValuesMap.get(disblMskValueID);
                    Long classValueID = datasetRecord.getLabelValueIdMap().get(classLabelName);
                    CalDataPhyValue classValue = (CalDataPhyValue) allLabelValuesMap.get(classValueID);
                    
                    CalDataPhyValBlk srcLabelValue = (CalDataPhyValBlk) calDataPhy;

                    // Only the first row, index [0][0], is scanned; larger blocks are reported
                    // here but still processed on that row alone.
                    if (srcLabelValue.getAtomicValuePhy().length > 1 ||  srcLabelValue.getAtomicValuePhy()[0].length > 1) {
                        LoggerUtil.getLogger().error(new StringBuilder("DInhMatrixDatasetFilter is applicable only for one-dimensional ValBlk! ").append(labelName)
                                                                                                                                                   .toString());                        
                    }
                    
                    // j is the shared position: the same index is read from the dependent label's
                    // first row.
                    for (int j = 0; j < srcLabelValue.getAtomicValuePhy()[0][0].length; j++) {
                        //find out if the value at this position is present in list
                        String srcLabelValueCurrent = srcLabelValue.getAtomicValuePhy()[0][0][j].getSValue();

                        //If the value is found in list 'srcValuesList'
                        if (valueInValueList(srcLabelValueCurrent, this.srcValuesList)) {
                            LoggerUtil.getLogger().debug(new StringBuilder(labelName).append(" : value found at: ").append(j).append(" = ").append(srcLabelValueCurrent)
                                                                                     .toString());
                            // For position 3 holding "1" this gives "[3] 1", which is appended
                            // later to the label's source text.
                            String srcLabelResult =  new StringBuilder("[").append(j).append("] ").append(srcLabelValueCurrent).toString();
                            // String.replace substitutes every occurrence of the source pattern,
                            // not just the leading one; with patterns "A_" and "B_", "A_X.DFC_Y_Z"
                            // becomes "B_X.DFC_Y_Z".
                            String depLabelName = labelName.replace(this.srcLabelPattern, this.depLabelPattern);
                            
                            Long depLabelValueId = datasetRecord.getLabelValueIdMap().get(depLabelName);

                            // Without a dependent label in this record, the position is only
                            // logged and does not count as a match.
                            if (depLabelValueId != null) {
                                // get corresponding label value at the position j
                                calDataPhy = allLabelValuesMap.get(depLabelValueId);

                                // A dependent value that is not a value block is skipped without
                                // logging or recording.
                                if (calDataPhy instanceof CalDataPhyValBlk) {
                                    CalDataPhyValBlk depLabelValue = (CalDataPhyValBlk) calDataPhy;
                                    // The dependent row must be at least as long as the source
                                    // row; otherwise indexing with j throws, and filter wraps that
                                    // exception.
                                    String depLabelValueCurrent = depLabelValue.getAtomicValuePhy()[0][0][j].getSValue();

                                    // The dependent list only decides which debug message appears;
                                    // the position is recorded and counted as a match either way.
                                    if (valueInValueList(depLabelValueCurrent, this.depValuesList)) {
                                        // value matching
                                    } else {
                                        LoggerUtil.getLogger().debug(new StringBuilder(depLabelName).append(" : value at position NOT matching: ").append(depLabelValueCurrent).toString());
                                    }

                                    LoggerUtil.getLogger().debug(new StringBuilder(depLabelName).append(" : value at position: ").append(depLabelValueCurrent).toString());
                                    String depLabelResult =  new StringBuilder("[").append(j).append("] ").append(depLabelValueCurrent).toString();
                                    
                                    // The per-record result is created on the first recorded
                                    // position of the record.
                                    DInhMatrixDatasetInfo datasetResult = datasetRecords.get(datasetRecord);
                                    if (datasetResult == null){
                                        datasetResult = new DInhMatrixDatasetInfo();
                                        datasetRecords.put(datasetRecord, datasetResult);
                                    } 

                                    // The label info is created once per source label and record;
                                    // later positions of the same label skip the companion checks
                                    // and only append text.
                                    DInhMatrixLabelInfo labelResult = datasetResult.getLabelResult(labelName);
                                    if (labelResult == null){
                                        labelResult = new DInhMatrixLabelInfo();
                                        
                                        if (disblMskValue == null){
                                            LoggerUtil.getLogger().warn(new StringBuilder(faultPathName).append(" Disable Mask label not found! ").append(disblMskLabelName).toString());
                                            disablMskLabelMissing = true;
                                        } else {
                                            // The double value is truncated to int before masking;
                                            // Math.pow(2, 15) is 32768, so 32769 gives 32768 > 0
                                            // (disabled) and 32767 gives 0 (not disabled).
                                            int disblMskIntValue = (int) disblMskValue.getAtomicValuePhy().getDValue();
                                            faultPathDisabled = (disblMskIntValue & (int)Math.pow(2.0,15.0)) > 0;

                                            if (faultPathDisabled){
                                                LoggerUtil.getLogger().debug(new StringBuilder(labelName).append(" : fault path disabled ").toString());
                                            }
                                        }

                                        if (classValue == null){
                                            LoggerUtil.getLogger().warn(new StringBuilder(faultPathName).append(" Failure Class label not found! ").append(classLabelName).toString());
                                            classLabelMissing = true;
                                        } else {
                                            // Truncation means a class value of 5.7 is treated as
                                            // 5.
                                            int classValueInt = (int) classValue.getAtomicValuePhy().getDValue();
                                            // only the classes 5, 8, 12 and 14 are relevant
                                            if (classValueInt != 5 && classValueInt != 8 && classValueInt != 12 && classValueInt != 14){
                                                LoggerUtil.getLogger().debug(new StringBuilder(labelName).append(" : not relevant class ").append(classValueInt).toString());
                                                classNotMatching = true;
                                            }
                                        }
                                        
                                        labelResult.setSrcLabelName(labelName);
                                        labelResult.setDepLabelName(depLabelName);
                                        labelResult.setFaultPathName(faultPathName);
                                        labelResult.setSrcLabelValueID(labelValueEntry.getValue());
                                        labelResult.setDepLabelValueID(depLabelValueId);
                                        labelResult.setDisblMskValueID(disblMskValueID);
                                        labelResult.setClassValueID(classValueID);
                                        labelResult.setFaultPathDisabled(faultPathDisabled);
                                        labelResult.setFaultPathNotMatchingClass(classNotMatching);
                                        labelResult.setDisablMaskLabelMissing(disablMskLabelMissing);
                                        labelResult.setClassLabelMissing(classLabelMissing);
                                        // Texts start empty so that the appends below build up one
                                        // " [j] value" entry per recorded position, for example "
                                        // [1] 3 [4] 3".
                                        labelResult.setSrcLabelText("");
                                        labelResult.setDepLabelText("");
                                        // When a companion value is missing, "n.a." is stored so
                                        // callers always get a string.
                                        if (disblMskValue != null) {
                                            labelResult.setDisblMaskValue(disblMskValue.getAtomicValuePhy().getSValue());
                                        } else {
                                            labelResult.setDisblMaskValue("n.a.");
                                        }
                                        if (classValue != null) {
                                            labelResult.setClassValue(classValue.getAtomicValuePhy().getSValue());
                                        } else {
                                            labelResult.setClassValue("n.a.");
                                        }
                                        
                                        // Added only after all flags are set, because addLabelInfo
                                        // updates its counters from the flags at that moment;
                                        // flags changed afterwards would not be counted.
                                        datasetResult.addLabelInfo(labelResult);
                                    }

                                    labelResult.setSrcLabelText(new StringBuilder(labelResult.getSrcLabelText()).append(" ").append(srcLabelResult).toString());
                                    labelResult.setDepLabelText(new StringBuilder(labelResult.getDepLabelText()).append(" ").append(depLabelResult).toString());

                                    isMatching = true;
                                
                                } 

                            } else {
                                LoggerUtil.getLogger().debug(new StringBuilder(depLabelName).append(" : value not found in data set (might not match label filter condition)").toString());
                            }
                        }
                    }
                }
            }

            if (!relevantLabelFound) {
                LoggerUtil.getLogger().debug(new StringBuilder("no relevant label in data set: ").append(datasetRecord.getFileId()).toString());
            }
        } else {
            LoggerUtil.getLogger().debug(new StringBuilder("no values in data set: ").append(datasetRecord.getFileId()).toString());            
        }
        
        return isMatching;
    }

    /**
     * Performs a linear scan with equals and stops at the first hit. An empty list gives false,
     * and null list entries never match. The value itself must be non-null, because value.equals
     * would fail on null.
     */
    private boolean valueInValueList(String value, List<String> valuesList) {
        Iterator<String> valuesIterator = valuesList.iterator();

        String listValue;
        boolean valueFound = false;

        while (valuesIterator.hasNext() && !valueFound) {
            listValue = valuesIterator.next();
            valueFound = value.equals(listValue);
        }

        return valueFound;
    }

    @Override
    public String toString() {
        String      inversLiteral = " must match ";

        if (!inverse) {
            inversLiteral = " must match ";
        } else {
            inversLiteral = " must NOT match ";
        }

        StringBuilder    filterNameBuilder = new StringBuilder(FILTER_TITLE);        
        filterNameBuilder.append(new StringBuilder(String.valueOf(this.srcLabelPattern)).append(" ").toString());

        StringBuilder    stringBuilder = new StringBuilder("[");

        if (this.srcValuesList != null && !this.srcValuesList.isEmpty()) {
            for (String value : this.srcValuesList) {
                stringBuilder.append(new StringBuilder(String.valueOf(value)).append(" ").toString());
            }
        }

        stringBuilder.append("] ");
        filterNameBuilder.append(stringBuilder.toString());
        // The builder is reused for the dependent values, which are appended after the match
        // literal and the dependent pattern.
        stringBuilder = new StringBuilder("[");

        if (this.depValuesList != null && !this.depValuesList.isEmpty()) {
            for (String value : this.depValuesList) {
                stringBuilder.append(new StringBuilder(String.valueOf(value)).append(" ").toString());
            }
        }

        stringBuilder.append("] ");
        filterNameBuilder.append(inversLiteral);
        filterNameBuilder.append(new StringBuilder(String.valueOf(this.depLabelPattern)).append(" ").toString());
        filterNameBuilder.append(stringBuilder.toString());
        
        return filterNameBuilder.toString();
    }

    public String getFilterTitle() {
        return FILTER_TITLE;
    }

    /**
     * Returns the internal map itself, so callers see results added by later filter calls and can
     * change them.
     */
    public Map<IDatasetRecord, DInhMatrixDatasetInfo> getDatasetRecords() {
        return datasetRecords;
    }

    public String getSrcLabelPattern() {
        return this.srcLabelPattern;
    }

    public String getDepLabelPattern() {
        return this.depLabelPattern;
    }

    /**
     * Gives the largest number of recorded source labels in any one record, for example 5 for
     * records holding 2 and 5 labels, and 0 when nothing was recorded.
     */
    public int getMaxLabelPerDst() {
        int maxLabel = 0;
    
        for (Entry<IDatasetRecord, DInhMatrixDatasetInfo> datasetRecord : datasetRecords.entrySet()) {
            maxLabel = Math.max(maxLabel, datasetRecord.getValue().getNumDfc());
        }
        
        return maxLabel;
    }
    
    /**
     * Per-record aggregate: label infos keyed by source label name plus counters kept in step by
     * addLabelInfo. As an inner class, each instance belongs to the filter that created it.
     */
    public class DInhMatrixDatasetInfo {
        private int numDfc = 0;
        private int numDfcDisabled = 0;
        private int numDfcIncomplete = 0;
        private int numDfcNotActive = 0;
        
        private final Map<String, DInhMatrixLabelInfo> labelInfoMap = new HashMap<String, DInhMatrixLabelInfo>();
        
        /**
         * put replaces an existing entry with the same source name, but the counters still
         * increase; the scan only calls this for a name that getLabelResult has not yet returned,
         * so each label is counted once. A label can be counted in several counters at once: for
         * example, a disabled label is counted in numDfc, numDfcDisabled and numDfcNotActive.
         */
        public void addLabelInfo(DInhMatrixLabelInfo labelInfo) {
            labelInfoMap.put(labelInfo.getSrcLabelName(), labelInfo);
            
            numDfc++;
            if (labelInfo.isFaultPathDisabled()) {
                numDfcDisabled++;
            }
            
            if (labelInfo.isFaultPathIncomplete()) {
                numDfcIncomplete++;
            }
            
            if (!labelInfo.isFaultPathActive()) {
                numDfcNotActive++;
            }
        }

        public int getNumDfc() {
            return numDfc;
        }

        public int getNumDfcDisabled() {
            return numDfcDisabled;
        }

        public int getNumDfcIncomplete() {
            return numDfcIncomplete;
        }

        public int getNumDfcNotActive() {
            return numDfcNotActive;
        }

        public Map<String, DInhMatrixLabelInfo> getLabelInfoMap() {
            return labelInfoMap;
        }
        
        public DInhMatrixLabelInfo getLabelResult(String labelName) {
            return this.labelInfoMap.get(labelName);
        }
    }
    
    /**
     * Per-source-label result: names, value ids, the accumulated position texts, the companion
     * values as strings and the derived flags. The ids start at 0L, but the scan overwrites them;
     * the companion ids may be null when a label is absent.
     */
    public class DInhMatrixLabelInfo {
        private static final String NOT_DEFINED = "not defined";

        String  srcLabelName  = NOT_DEFINED;
        String  depLabelName  = NOT_DEFINED;
        String  faultPathName;
        
        Long    srcLabelValueID;
        Long    depLabelValueID;
        Long    disblMskValueID;
        Long    classValueID;
        
        String  srcLabelText  = NOT_DEFINED;
        String  depLabelText  = NOT_DEFINED;
        String  disblMaskValue;
        String  classValue;
        
        boolean faultPathDisabled;
        boolean faultPathNotMatchingClass;
        boolean disablMaskLabelMissing;
        boolean classLabelMissing;

        int     faultPathClass;

        public DInhMatrixLabelInfo(){
            this.srcLabelValueID = 0L;
            this.depLabelValueID = 0L;
            this.disablMaskLabelMissing = false;
            this.classLabelMissing = false;
        }

        public String getSrcLabelName() {
            return srcLabelName;
        }

        public void setSrcLabelName(String srcLabelName) {
            this.srcLabelName = srcLabelName;
        }

        public String getDepLabelName() {
            return depLabelName;
        }

        public void setDepLabelName(String depLabelName) {
            this.depLabelName = depLabelName;
        }

        public Long getSrcLabelValueID() {
            return srcLabelValueID;
        }

        public void setSrcLabelValueID(Long srcLabelValueID) {
            this.srcLabelValueID = srcLabelValueID;
        }

        public Long getDepLabelValueID() {
            return depLabelValueID;
        }

        public void setDepLabelValueID(Long depLabelValueID) {
            this.depLabelValueID = depLabelValueID;
        }

        public String getSrcLabelText() {
            return srcLabelText;
        }

        public void setSrcLabelText(String srcLabelText) {
            this.srcLabelText = srcLabelText;
        }

        public String getDepLabelText() {
            return depLabelText;
        }

        public void setDepLabelText(String depLabelText) {
            this.depLabelText = depLabelText;
        }

        public String getFaultPathName() {
            return faultPathName;
        }

        public void setFaultPathName(String faultPathName) {
            this.faultPathName = faultPathName;
        }

        public Long getDisblMskValueID() {
            return disblMskValueID;
        }

        public void setDisblMskValueID(Long disblMskValueID) {
            this.disblMskValueID = disblMskValueID;
        }

        public Long getClassValueID() {
            return classValueID;
        }

        public void setClassValueID(Long classValueID) {
            this.classValueID = classValueID;
        }

        /**
         * Missing companion labels do not affect this, so a label with both companions missing
         * counts as active, because neither the disabled flag nor the class flag is set in that
         * case.
         */
        public boolean isFaultPathActive() {
            if (this.faultPathDisabled || this.isFaultPathNotMatchingClass()){
                return false;
            } else {
                return true;
            }
        }

        public boolean isFaultPathDisabled() {
            return faultPathDisabled;
        }

        public void setFaultPathDisabled(boolean faultPathDisabled) {
            this.faultPathDisabled = faultPathDisabled;
        }

        public boolean isDisablMaskLabelMissing() {
            return disablMaskLabelMissing;
        }

        public void setDisablMaskLabelMissing(boolean disablMaskLabelMissing) {
            this.disablMaskLabelMissing = disablMaskLabelMissing;
        }

        public boolean isClassLabelMissing() {
            return classLabelMissing;
        }

        public void setClassLabelMissing(boolean classLabelMissing) {
            this.classLabelMissing = classLabelMissing;
        }

        /**
         * True when either companion value could not be resolved, whether because the label was
         * absent or because its id had no entry in the value map.
         */
        public boolean isFaultPathIncomplete() {
            if (this.classLabelMissing || this.disablMaskLabelMissing){
                return true;
            } else {
                return false;
            }
        }

        public boolean isFaultPathNotMatchingClass() {
            return faultPathNotMatchingClass;
        }

        public void setFaultPathNotMatchingClass(boolean faultPathNotMatchingClass) {
            this.faultPathNotMatchingClass = faultPathNotMatchingClass;
        }

        public int getFaultPathClass() {
            return faultPathClass;
        }

        public void setFaultPathClass(int faultPathClass) {
            this.faultPathClass = faultPathClass;
        }

        public String getDisblMaskValue() {
            return disblMaskValue;
        }

        public void setDisblMaskValue(String disblMaskValue) {
            this.disblMaskValue = disblMaskValue;
        }

        public String getClassValue() {
            return classValue;
        }

        public void setClassValue(String classValue) {
            this.classValue = classValue;
        }

        /**
         * Checks run in a fixed order of priority: incomplete, then disabled, then class mismatch,
         * and otherwise "enabled". The "not found" cases are chosen by null ids. A disable-mask
         * label present in the record but whose id is absent from the value map is therefore
         * incomplete with a non-null id, and it reports "Class not found" only if the class id is
         * null. Otherwise it reports "fault path incomplete".
         */
        public String getStatus() {
            String status;
            
            if (isFaultPathIncomplete()){
                if (this.disblMskValueID == null) {
                    status = "DisablMsk not found";
                } else if (this.classValueID == null) {
                    status = "Class not found";
                } else {
                    status = "fault path incomplete";
                }
            } else if (this.faultPathDisabled){
                status = "disabled";
            } else if (isFaultPathNotMatchingClass()){
                status = "not matching class";
            } else {
                status = "enabled";
            }
            
            return status;
        }
        
    }

}
