package com.bosch.calcomp.caldataanalyzer.vo.impl;

import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerVO;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Encapsulates the information of Revision. This implements the
 * {@link IDatasetRecord} Interface and helps to pass along the duration of the
 * control flow.
 * 
 */

public class VillaRevisionRecord implements IDatasetRecord {
    /**
     * Transient and final: Java serialization skips it, and only the constructor assigns it. A
     * deserialized record therefore holds null here, and getDatasetMarkers returns null.
     */
    private final transient DatasetMarkerVO datasetMarker;
    private static final long serialVersionUID = 1846655821709354385L;

    // General Info Attributes
    private long revisionID;
    private long revisionNumber;
    private String revisionName;
    private String variantCode;
    private String customerName;
    private String engineTypeName;
    private String swpCode;
    private String swVersionNumber;
    private String departmentName;

    // Platform Attributes
    private String variantGroupName;
    private String ecuPlatform;
    private String ecuType;
    
    // Code Numbers, Part numebers
    private String swTTNR;
    private String custEcuTTNR;
    private String boschEcuTTNR;

    // Date of a revision
    private String revisionDate;

    // ECR Number
    private String ecrNumber;

    // Additional meta data: Datasethistory report
    private String seriesDataSet; // Indicates the dataset has been derived
    // from other dataset.
    private HashMap<String, Long> lblValIdMap = null;

    private String gearboxType; // Gearbox type of a dataset Ex: MT,AT etc.,
    private String emissionNorm; // Specifies the dataset is designed to pass
    // Emission Tests(EU6, EU5 etc.,)

    // Data of labels and values
    private final long[] valueIDs;
    private final CalDataPhy[] values;
    /**
     * Separate from revisionID. getFileId reports this field, not revisionID, and returns 0 until
     * setFileID is called.
     */
    private long fileID;

    // List of labelnames
    private List<String> labelNames;
    
    // A2l Info ID and ECU type
    private long a2lInfoID;
    
    /**
     * Gets the ECU Type for which revision supports
     */
    
    @Override
    public String getEcuType() {
        return ecuType;
    }
    
    /**
     * Sets the ECU Type for  Ecu
     * @param ecuType
     */
    
    public void setEcuType(String ecuType) {
        this.ecuType = ecuType;
    }
    
    /**
     * Gets a2lInfoID for selected a2l file
     * @return
     */
    
    public long getA2lInfoID() {
        return a2lInfoID;
    }
    
    /**
     * Sets A2LInfoId for the selected a2l file
     * @param a2lInfoID
     */
    
    public void setA2lInfoID(long a2lInfoID) {
        this.a2lInfoID = a2lInfoID;
    }
    
    /**
     * Constructor of VillaRevisionRecord that takes list of labels
     * 
     * @param labelNames
     *            list of labelnames. If values are passed as null then the list
     *            will be initialized to empty vector object
     */

    public VillaRevisionRecord(List<String> labelNames) {

        // If lableNames are null then set it to empty vector list
        if (labelNames == null) {
            // A null argument becomes an empty list. Both arrays then get length 0, and
            // getLabelNames never returns null.
            this.labelNames = new Vector<String>();
        } else {
            // The caller's list is kept by reference, not copied. The arrays below are sized from
            // it once, so later changes to the list are not reflected in them.
            this.labelNames = labelNames;
        }

        // valueIDs, values and labelNames are parallel: index i in each array belongs to the label
        // at position i. Their length is fixed here, so indexes at or beyond it throw
        // ArrayIndexOutOfBoundsException.
        this.valueIDs = new long[this.labelNames.size()];
        this.values = new CalDataPhy[this.labelNames.size()];

        // Sets each slot to 0 and null, the same state a newly allocated array already has, until
        // setValue fills it.
        for (int i = 0; i < this.labelNames.size(); i++) {
            valueIDs[i] = 0L;
            values[i] = null;
        }
        // Each record gets its own marker, and the final field keeps it from being replaced.
        this.datasetMarker = new DatasetMarkerVO();
    }

    /**
     * Gets currently selected file id
     */

    @Override
    public long getFileId() {
        return fileID;
    }

    /**
     * Sets to the file id
     * 
     * @param activeFileID
     *            fileid
     */

    public void setFileID(long activeFileID) {
        this.fileID = activeFileID;
    }

    /**
     * Gets ValueID of a given Index
     * 
     * @param index
     *            a specified index.
     * @return the ValueId if successful
     */

    public long getValueID(int index) {
        // A result of 0 is also what a slot holds when it was never set.
        return valueIDs[index];
    }

    /**
     * Gets CalDataPhy Value of a given Index
     * 
     * @param index
     *            a specified index.
     * @return the CalDataPhy Object if successful
     */

    @Override
    public CalDataPhy getValue(int index) {
        // Returns null both for a slot never set and for one set with a null value.
        return values[index];
    }

    /**
     * Sets Index Value and ValueID of a label
     * 
     * @param index
     *            a specified index.
     * @param valueID
     *            a specified valueID
     * @param value
     *            a specified value
     */

    public void setValue(int index, long valueID, CalDataPhy value) {
        // Writes both arrays at the same index so a label's id and value stay paired. Both arrays
        // have equal length, so an out-of-range index fails on the first write and leaves both
        // unchanged.
        this.valueIDs[index] = valueID;
        this.values[index] = value;
    }

    /**
     * Gets Revision ID equivalent to file id obtained from villa
     * 
     * @return Revision Id
     */

    public long getRevisionID() {
        return revisionID;
    }

    /**
     * Sets the Revision Id obtained from villa
     * 
     * @param revisionID
     *            the Revision Id returned from villa
     */

    public void setRevisionID(long revisionID) {
        this.revisionID = revisionID;
    }

    /**
     * Gets the Customer name for the selected revision
     * 
     * @return the customer Name
     */

    @Override
    public String getCustomerName() {
        return customerName;
    }

    /**
     * Sets the Customer name for the selected revision
     * 
     * @param customerName
     *            name of the customer for which revision is created
     */

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Gets the department name of the selected revision. Department name
     * represents the team for which the revision is created.
     */

    @Override
    public String getDepartmentName() {
        return departmentName;
    }

    /**
     * Sets the department name to the revision
     * 
     * @param departmentName
     *            name of the team for which revision is created
     */

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Gets the Engine Type for which revision has been created
     */

    @Override
    public String getEngineTypeName() {
        return engineTypeName;
    }

    /**
     * Sets the Engine Type for which revision has been created
     * 
     * @param engineTypeName
     */

    public void setEngineTypeName(String engineTypeName) {
        this.engineTypeName = engineTypeName;
    }

    /**
     * Gets the Revision Name of the selected revision of the list box
     * 
     * @return Revision Name
     */

    public String getRevisionName() {
        return revisionName;
    }

    /**
     * Sets the Revision Name to the selected revision of the list box
     * 
     * @param revisionName
     *            Revision Name
     */

    public void setRevisionName(String revisionName) {
        this.revisionName = revisionName;
    }

    /**
     * Gets the revision number of the selected revision
     * 
     * @return Revision Number
     */

    public long getRevisionNumber() {
        return revisionNumber;
    }

    /**
     * Sets the Revision Number to the selcted Revision
     * 
     * @param revisionNumber
     *            Revision Number
     */

    public void setRevisionNumber(long revisionNumber) {
        this.revisionNumber = revisionNumber;
    }

    /**
     * Gets the Software Project Code for which revision has been created
     * Software Project Code is a Concept existed in FLOW5 STORE
     */

    public String getSwpCode() {
        return swpCode;
    }

    /**
     * Sets the Software Project Code to the selected revision
     * 
     * @param swpCode
     *            Software ProjectCode
     */

    public void setSwpCode(String swpCode) {
        this.swpCode = swpCode;
    }

    /**
     * Gets Variant Code for which revision has been created.
     * 
     * @return Variant Code
     */

    @Override
    public String getVariantCode() {
        return variantCode;
    }

    /**
     * Sets the Variant Code to the selected Revision
     * 
     * @param variantCode
     *            Variant Code
     */

    public void setVariantCode(String variantCode) {
        this.variantCode = variantCode;
    }

    /**
     * Gets the VariantGroup Position for which revision has been created.
     * 
     * @return Variant Group Position
     */

    public long getVariantGroupPos() {
        return variantGroupPos;
    }

    /**
     * Sets the Variant group position
     * 
     * @param variantGroupPos
     *            Variant Group Position
     */

    public void setVariantGroupPos(long variantGroupPos) {
        this.variantGroupPos = variantGroupPos;
    }

    /**
     * Gets the Name of the Variant Group for which revision has been created.
     * 
     * @return Variant Group Name
     */

    public String getVariantGroupName() {
        return variantGroupName;
    }

    /**
     * Sets the Name of the Variant Group. Variant Group is collection of one or
     * many revisions identified with respective to Variant Code
     * 
     * @param variantGroupName
     *            Variant Group Name
     */

    public void setVariantGroupName(String variantGroupName) {
        this.variantGroupName = variantGroupName;
    }

    /**
     * Gets the Variant Group State ID of the revision for which it has been
     * created. VariantGroupState is an attribute of a Variant
     * 
     * @return VarianGroupStateID
     */

    public long getVariantGroupStateID() {
        return variantGroupStateID;
    }

    /**
     * Sets the Variant Group State ID to the selected a revision. A Variant can
     * be in released, reference, master state.
     * 
     * @param variantGroupStateID
     */

    public void setVariantGroupStateID(long variantGroupStateID) {
        this.variantGroupStateID = variantGroupStateID;
    }

    /**
     * Gets the Variant Group State for which revision has been created. An
     * attribute of the Variant group.
     */

    public String getVariantGroupState() {
        return variantGroupState;
    }

    /**
     * Sets the VariantGroupState string to the slected revision
     * 
     * @param variantGroupState
     */

    public void setVariantGroupState(String variantGroupState) {
        this.variantGroupState = variantGroupState;
    }

    /**
     * Gets the VariantGroup Version Number of Dataset Version.
     * VariantGroupVersion Number is an Attribute of Dataset Version which
     * indicates the current version of the Varint to which it is assigned.
     */

    public long getVariantGroupVersionNumber() {
        // Held as a primitive long, so it reports 0 until set and is never null.
        return variantGroupVersionNumber;
    }

    /**
     * Sets the VariantGroupVersion Number of the selected Revision
     * 
     * @param variantGroupVersionNumber
     */

    public void setVariantGroupVersionNumber(long variantGroupVersionNumber) {
        this.variantGroupVersionNumber = variantGroupVersionNumber;
    }

    /**
     * Gets the Software Version Number value of Dataset version
     */

    public String getSwVersionNumber() {
        return swVersionNumber;
    }

    /**
     * Sets the SoftwareVersion Number to the Revision
     * 
     * @param swVersionNumber
     */

    public void setSwVersionNumber(String swVersionNumber) {
        this.swVersionNumber = swVersionNumber;
    }

    /**
     * Gets the Ecu Platform Name for which the revision is created. Ex: NABO,
     * MSA etc
     * 
     * @return Ecu Platform Name
     */

    @Override
    public String getEcuPlatform() {
        return ecuPlatform;
    }

    /**
     * Sets the Ecu Platform Name to the selected revision
     * 
     * @param ecuPlatform
     *            Ecu Platform Name
     */

    public void setEcuPlatform(String ecuPlatform) {
        this.ecuPlatform = ecuPlatform;
    }

    /**
     * Gets the Software Technical code number for the selected revision
     */

    public String getSwTTNR() {
        return swTTNR;
    }

    /**
     * Sets the Software Technical code number for the selected revision
     * 
     * @param swTTNR
     *            Software Technical Code Number
     */

    public void setSwTTNR(String swTTNR) {
        this.swTTNR = swTTNR;
    }

    /**
     * Gets the Customer Ecu Technical code number. Generally, Customer order
     * details like Customer Ecu Technical Code number are maintained for
     * Revisions
     */

    public String getCustEcuTTNR() {
        return custEcuTTNR;
    }

    /**
     * Sets the Customer Ecu Technical Code Number to the selected Revision
     * 
     * @param custEcuTTNR
     */

    public void setCustEcuTTNR(String custEcuTTNR) {
        this.custEcuTTNR = custEcuTTNR;
    }

    /**
     * Gets the Revision Date of the created revision in date + month + year
     * format Ex: 10.10.2014
     */

    public String getRevisionDate() {
        return revisionDate;
    }

    /**
     * Sets the Revision date information for the selected revision
     * 
     * @param revisionDate
     *            Revision Date in date + month + year format
     */

    public void setRevisionDate(String revisionDate) {
        this.revisionDate = revisionDate;
    }

    /**
     * Gets the CalDataPhy values for respective labels for a given revision
     * 
     * @return Array of Caldataphy objects which stores indexed information of
     *         revision
     */

    @Override
    public CalDataPhy[] getValues() {
        // Returns the internal array itself, not a copy; writes by the caller change this record.
        return values;
    }

    /**
     * Gets the List of ValueIDs for respective Labels and Revision
     * 
     * @return Array of value ids for a revision
     */

    @Override
    public long[] getValueIDs() {
        // Returns the internal array, index-aligned with getValues and getLabelNames.
        return valueIDs;
    }

    /**
     * Gets the ECR Number of the selected Revision. Engineering Change Request
     * number provides traces of what are the changes done w.r.t to pre-defined
     * predecessor
     * 
     * @return ECR Number
     */

    public String getEcrNumber() {
        return ecrNumber;
    }

    /**
     * Sets the ECR Number to the Revision
     * 
     * @param ecrNumber
     *            ECR Number
     */

    public void setEcrNumber(String ecrNumber) {
        this.ecrNumber = ecrNumber;
    }

    /**
     * Gets the list of LabelNames that are mapped with FLOW5 labels
     * 
     * @return List of LabelNames that are mapped with FLOW5 labels
     */

    @Override
    public List<String> getLabelNames() {
        // Returns the stored list, which is the caller's own list when a non-null one was passed
        // in.
        return labelNames;
    }

    /**
     * Gets the Bosch Ecu Technical Code number which is a unique identification
     * of any Bosch ECU
     * 
     * @return Bosch Ecu TTNR
     */

    public String getBoschEcuTTNR() {
        return boschEcuTTNR;
    }

    /**
     * Sets the Bosch Ecu TTNR for selected Revision
     * 
     * @param boschEcuTTNR
     *            Bosch Ecu TTNR
     */

    public void setBoschEcuTTNR(String boschEcuTTNR) {
        this.boschEcuTTNR = boschEcuTTNR;
    }

    /**
     * Gets the SeriesDataSet Information of a Revision. Series Data set tells
     * whether the particular revision is derived or independently created.
     * 
     * @return SeriesDataSet Information
     */

    public String getSeriesDataSet() {
        return seriesDataSet;
    }

    /**
     * Sets the series dataset information of selected revision
     * 
     * @param seriesDataSet
     *            Information of the Series Data Set
     */

    public void setSeriesDataSet(String seriesDataSet) {
        this.seriesDataSet = seriesDataSet;
    }

    /**
     * Stores LabelName and Respective Value ID
     * 
     * @param labelName
     *            Name of the Label
     * @param valueId
     *            Value ID of the respective Label
     */

    public void addLabelValueIdMap(String labelName, Long valueId) {
        // Created lazily on the first put. A repeated label name keeps only the last value id, and
        // HashMap accepts a null name as a key.
        if (lblValIdMap == null) {
            lblValIdMap = new HashMap<String, Long>();
        }
        lblValIdMap.put(labelName, valueId);
    }

    /**
     * Gets the LabelValue ID Map which stores LabelName and its respective
     * Value ID
     * 
     * @return LabelValueId information Map
     */

    @Override
    public HashMap<String, Long> getLabelValueIdMap() {
        // Returns null until addLabelValueIdMap has been called at least once, so callers must
        // check for null. The map is filled independently of the index-based arrays.
        return lblValIdMap;
    }

    /**
     * Gets the Gear Box Type of the selected Revision
     * 
     * @return GearBoxType ECU Property
     */

    public String getGearboxType() {
        return gearboxType;
    }

    /**
     * Sets the Gearbox Type for which the revision is created. Generally,
     * gearbox type is an ECU Property
     * 
     * @param gearboxType
     *            Gear Box Type
     */

    public void setGearboxType(String gearboxType) {
        this.gearboxType = gearboxType;
    }

    /**
     * Gets the Emission Norm for which the revision is created. Ex: EU6, EU5
     * etc.,
     * 
     * @return Emission Norm
     */

    @Override
    public String getEmissionNorm() {
        return emissionNorm;
    }

    /**
     * Sets the Emission Norm of the Selected Revision
     * 
     * @param emissionNorm
     *            Emission Norm
     */

    public void setEmissionNorm(String emissionNorm) {
        this.emissionNorm = emissionNorm;
    }

    /**
     * Gets the Dataset State of the selected Revision. Dataset State is an
     * attribute of the Dataset which is used to determine whether a revision is
     * eligible/not eligible for base lining
     */

    public String getDatasetState() {
        return datasetState;
    }

    /**
     * Sets the Dataset State to the selected dataset.
     * 
     * @param datasetState
     *            Dataset State Information
     */

    public void setDatasetState(String datasetState) {
        this.datasetState = datasetState;
    }

    /**
     * These fields are declared after the methods that use them, which Java allows because field
     * references do not depend on declaration order. The long fields default to 0 and the strings
     * to null until their setters run.
     */
    private long variantGroupPos;
    private String datasetState;
    private long variantGroupVersionNumber;
    private long variantGroupStateID;
    private String variantGroupState;

    /**
     * Gets the part of the Revision Date from the seventh character on. Ex:
     * Revision Date "10.10.2014" gives "2014"
     */

    @Override
    public String getContainerDate() {
        // Returns everything from index 6 on, so a ten-character value yields its last four
        // characters. A null date throws NullPointerException, one shorter than six characters
        // throws StringIndexOutOfBoundsException, and exactly six characters gives an empty
        // string.
        return getRevisionDate().substring(6);
    }

    /**
     * Gets the Engineering Change Request Number value of Dataset version
     */
    @Override
    public String getECRNumber() {
        // The ECR number is held in ecrNumber.
        return getEcrNumber();
    }

    /**
     * Gets the Customer Ecu PartNumber value of Dataset version
     */
    @Override
    public String getCustomerEcuPartNumber() {
        // The customer ECU part number is held in custEcuTTNR.
        return getCustEcuTTNR();
    }

    /**
     * Gets the Software Version Number value of Dataset version
     */
    @Override
    public String getSoftwareVersionNumber() {
        // The software version number is held in swVersionNumber.
        return getSwVersionNumber();
    }
    
    /**
     * Gets Software Part Number of the revision
     */

    @Override
    public String getSoftwarePartNumber() {
        // The software part number is held in swTTNR.
        return getSwTTNR();
    }

    /**
     * Gets the Bosch Ecu Part Number Value Attribute of Dataset version.
     */

    @Override
    public String getBoschEcuPartNumber() {
        // The Bosch ECU part number is held in boschEcuTTNR.
        return getBoschEcuTTNR();
    }

    /**
     * Gets the Revision value of the Dataset Version, taken from the Revision
     * Name.
     */

    @Override
    public String getRevision() {
        // The interface's revision comes from revisionName, not from revisionNumber or revisionID.
        return getRevisionName();
    }

    /**
     * Gets the SoftwareProject Code value of the Dataset Version.
     */
    @Override
    public String getSoftwareProjectCode() {
        // The software project code is held in swpCode.
        return getSwpCode();
    }

    /**
     * Gets the GearBox Type of the Dataset Version.
     */

    @Override
    public String getGearBoxType() {
        return getGearboxType();
    }

    /**
     * Gets the State of the Variant Group.
     */

    @Override
    public String getContainerState() {
        // The container state comes from the variant group state string, not from datasetState or
        // variantGroupStateID.
        return getVariantGroupState();
    }

    /**
     * Gets the Dataset Markers
     */

    @Override
    public DatasetMarkerVO getDatasetMarkers() {
        // Returns the single marker created in the constructor, so changes made through it are
        // shared by all holders of this record.
        return this.datasetMarker;
    }

	/**
	 * This record type does not hold the Pver name, variant or revision, or the A2L and HEX paths.
	 * These five methods always return null, so code working through the interface must handle
	 * null for them.
	 */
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
