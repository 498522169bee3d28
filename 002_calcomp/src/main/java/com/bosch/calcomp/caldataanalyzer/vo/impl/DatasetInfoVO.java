/*
 * DatasetInfoVO is a dataset record that stores a file id, several external dataset ids, a series
 * dataset name and a map from label name to value id, and it implements IDatasetRecord. Of the
 * interface getters, only getFileId, getLabelValueIdMap and getLabelNames return stored data.
 * Every other overridden getter returns null, including those for attributes, values, value ids
 * and markers, so callers must expect null from them. The label map is created lazily by
 * addLabelValueIdMap or replaced whole by setLabelValueIdMap, and getLabelNames builds its list
 * from that map's keys.
 */
package com.bosch.calcomp.caldataanalyzer.vo.impl;

import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerVO;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * this class holds information about the Dataset which cannot be directly queried from file.
 *
 * Hence the class has various resources from which it can gather information.
 *
 *
 */
public class DatasetInfoVO implements IDatasetRecord {

    private static final long serialVersionUID = 2498207837336294325L;

    /**
     * FileInfo ID
     */
    private long fileId;

    /**
     * File Attribute Information ID in XDM
     */
    private long easeeDstId;

    /**
     * PVER Revision (32 Bit) ID in MCORA
     */
    private long villaRevId;

    /**
     * FLOW5 unique ID
     */
    private long flow5DatasetId;

    /**
     * This id has no interface getter and is only reached through its own accessors; like the
     * other long ids, it reads 0 until set.
     */
    private long webFlowDatasetId;

    /**
     * Series dataset
     */
    private String seriesDataSet;

    /**
     * Maps label name to value id. It stays null until addLabelValueIdMap or setLabelValueIdMap
     * assigns it, so every reader must handle null. HashMap keys are unique, so a label added
     * twice keeps only its last value id.
     */
    private HashMap<String, Long> lblValIdMap;

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getFileId()
     */
    @Override
    public long getFileId() {
        return this.fileId;
    }

    /**
     * @param fileId
     *        the fileId to set
     */
    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    /**
     * @return the easeeDstId
     */
    public long getEaseeDstId() {
        return this.easeeDstId;
    }

    /**
     * @param easeeDstId
     *        the easeeDstId to set
     */
    public void setEaseeDstId(long easeeDstId) {
        this.easeeDstId = easeeDstId;
    }

    /**
     * @return the villaRevId
     */
    public long getVillaRevId() {
        return this.villaRevId;
    }

    /**
     * @param villaRevId
     *        the villaRevId to set
     */
    public void setVillaRevId(long villaRevId) {
        this.villaRevId = villaRevId;
    }

    /**
     * @return the flow5DatasetId
     */
    public long getFlow5DatasetId() {
        return this.flow5DatasetId;
    }

    public long getWebFlowDatasetId() { return this.webFlowDatasetId; }

    /**
     * @param flow5DatasetId
     *        the flow5DatasetId to set
     */
    public void setFlow5DatasetId(long flow5DatasetId) {
        this.flow5DatasetId = flow5DatasetId;
    }

    public void setWebFlowDatasetId(long webFlowDatasetId) { this.webFlowDatasetId = webFlowDatasetId; }

    /**
     * @return the seriesDataSet
     */
    public String getSeriesDataSet() {
        return this.seriesDataSet;
    }

    /**
     * @param seriesDataSet
     *        the seriesDataSet to set
     */
    public void setSeriesDataSet(String seriesDataSet) {
        this.seriesDataSet = seriesDataSet;
    }

    /**
     * @return the lblValIdMap
     */
    @Override
    public HashMap<String, Long> getLabelValueIdMap() {
        // Returns the stored map itself, which may be null; changes the caller makes to it change
        // this record too.
        return this.lblValIdMap;
    }

    /**
     * @param lblValIdMap
     *        the lblValIdMap to set
     */
    public void setLabelValueIdMap(HashMap<String, Long> lblValIdMap) {
        // Keeps the given reference rather than a copy, so later addLabelValueIdMap calls write
        // into the caller's map. Passing null returns the record to its empty state, and the next
        // add then creates a fresh map.
        this.lblValIdMap = lblValIdMap;
    }

    public void addLabelValueIdMap(String labelName, Long valueId) {

        // Creates the map on first use. For example, add("A", 5L) on a new record yields {A=5},
        // and a later add("A", 7L) yields {A=7}.
        if (null == this.lblValIdMap) {
            this.lblValIdMap = new HashMap<String, Long>();

        }
        this.lblValIdMap.put(labelName, valueId);
    }

    @Override
    public List<String> getLabelNames() {

        // Returns null, not an empty list, when the map is missing or has no entries. Callers must
        // therefore check for null before iterating.
        if ((null != this.lblValIdMap) && (this.lblValIdMap.size() > 0)) {

            Set<String> labelNamesFromDataset = this.getLabelValueIdMap().keySet();

            // Copies the keys into a new list so that edits to the result leave the map untouched.
            // The order follows HashMap iteration, not insertion order.
            return new ArrayList<String>(labelNamesFromDataset);
        }

        return null;
    }

    @Override
    public String getContainerDate() {

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getDepartmentName()
     */
    @Override
    public String getDepartmentName() {

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getBoschEcuPartNumber()
     */
    @Override
    public String getBoschEcuPartNumber() {

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getECRNumber()
     */
    @Override
    public String getECRNumber() {

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getCustomerEcuPartNumber()
     */
    @Override
    public String getCustomerEcuPartNumber() {

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getSoftwarePartNumber()
     */
    @Override
    public String getSoftwarePartNumber() {

        return null;
    }

    @Override
    public String getSoftwareVersionNumber() {

        return null;
    }

    @Override
    public String getVariantCode() {

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getEngineTypeName()
     */
    @Override
    public String getEngineTypeName() {

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getCustomerName()
     */
    @Override
    public String getCustomerName() {
      return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getRevision()
     */
    @Override
    public String getRevision() {
    	return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getEcuPlatform()
     */
    @Override
    public String getEcuPlatform() {

        return null;
    }

    @Override
    public String getSoftwareProjectCode() {

        return null;
    }

    @Override
    public String getEmissionNorm() {
    	return null;
    }

    @Override
    public String getGearBoxType() {

        return null;
    }

    @Override
    public String getContainerState() {

        return null;
    }

    /**
     * Ignores labelIndex and returns null for any index, with no bounds check, because this type
     * holds no values.
     */
    @Override
    public CalDataPhy getValue(int labelIndex) {

        return null;
    }

    @Override
    public String getEcuType() {

        return null;
    }

    /**
     * Returns null rather than an empty array. Value ids for this record are reachable only
     * through getLabelValueIdMap.
     */
    @Override
    public long[] getValueIDs() {

        return null;
    }

    @Override
    public CalDataPhy[] getValues() {
        return null;
    }

    /**
     * Returns null, unlike a record that creates its markers at construction, so callers must
     * check before use.
     */
    @Override
    public DatasetMarkerVO getDatasetMarkers() {

        return null;
    }

    @Override
    public String getPverName() {
        return null;
    }

    @Override
    public String getPverVariant() {
        return null;
    }

    @Override
    public String getPverRevision() {
        return null;
    }

    @Override
    public String getA2LPath() {
        return null;
    }

    @Override
    public String getHEXPath() {
        return null;
    }
}
