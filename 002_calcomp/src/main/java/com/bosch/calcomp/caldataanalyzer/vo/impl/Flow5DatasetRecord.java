package com.bosch.calcomp.caldataanalyzer.vo.impl;

import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerVO;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Encapsulates CAL record information of a dataset retrieved from FLOW5 database
 * for provisional strategy. The below class has methods to set or retrieved
 * attributes of a Dataset version and get/set to labels(with labelnames and
 * values).<br/>
 */
public class Flow5DatasetRecord implements IDatasetRecord {
    /**
     * Transient and final: Java serialization skips this field, and only the constructor can
     * assign it. A record read back from a serialized stream therefore holds null here, and
     * getDatasetMarkers returns null for it.
     */
    private final transient DatasetMarkerVO datasetMarker; // Maintains dataset
	// markers.
   
    private static final long serialVersionUID = 5916606042362551795L;

    private String flow5Id; // Dataset Id from flow5
     
    private String customerName; // CustomerName Attribute of Dataset version.
    private String customerNameExact; // Child column of CustomerName.
    private String ecuPlatform; // EcuPlatform Attribute of Dataset version.
    private String ecuType; // ECU Type for selected A2l.
    private String customerCodeNumber;
    private String projectCodeNumber;
    private String ecuPartNumber; // BoschEcuPartNumber Attribute of Dataset
                                 // version.
    private String customerOrderNumber; // CustomerEcuPartNumber Attribute of
                                       // Dataset version.
    private String engine; // EngineTypeName Attribute of Dataset version.
    private String softwarePartNumber; // Software Part Number, Attribute of
                                      // Dataset version.
    private String softwareVersion; // Revision Attribute of Dataset
                                   // version.
    private String programVersion; // SoftwareVersionNumber Attribute of Dataset
                                  // version.
    private String engineeringChangeRequest; // ECR,Attribute of Dataset
                                            // version.
    private String cmName; // PverName, Attribute of Dataset version.
    private String cmVariant; // PverVariant, Attribute of Dataset version.
    /**
     * Primitive, so it is never null; it defaults to 0 until setCmRevision is called.
     */
    private long cmRevision; // PverRevision, Attribute of Dataset version.
    private String finishDate; // Finish Date of Dataset version.
    private String numCylinders; // NumOfCylinders, Attribute of Dataset
                                 // version.
    private String variantGroupVersionNumber; // VariantGroupVersion NUMBER,
                                             // Attribute of Dataset version.

    // The below arrays stores the labels and their values correspondingly.
    private final long[] valueIDs;
    private final CalDataPhy[] values;
    private final List<String> labelNames;

    private String modifiedDate;
    /**
     * Primitive; getFileId returns 0 until setFileId is called.
     */
    private long fileId;
    /**
     * Primitive; it defaults to 0 until set.
     */
    private long a2lInfoID;
    private String a2lFilePath;
    private String hexFilePath;
    /**
     * Stays null until the first addLabelValueIdMap call, so getLabelValueIdMap can return null
     * and callers must check for it.
     */
    private HashMap<String, Long> lblValIdMap = null;

    // Additional meta data: Datasethistory report
    private String seriesDataSet; // Indicates the dataset has been derived
                                 // from other dataset.
    private String emissionNorm; // Specifies the dataset is designed to pass
                                // Emission Tests(EU6,EU5,etc.,)
    private String gearboxType;
    private String containerState;
    private String departmentName;

    /**
     * Gets ecuType of Flow5DatasetRecord
     */

    @Override
    public String getEcuType() {
        return ecuType;
    }

    /**
     * Sets EcuType for Flow5Datasetrecord
     * 
     * @param ecuType
     *            ECU Type for A2l file list box
     */

    public void setEcuType(String ecuType) {
        this.ecuType = ecuType;
    }

    /**
     * Gets A2LInfoID that is used for label list
     */

    public long getA2lInfoID() {
        return a2lInfoID;
    }

    /**
     * Sets A2lInfoID for label list
     * 
     * @param a2lInfoID
     *            A2lInfo id of selected A2l file from A2l file list box
     */

    public void setA2lInfoID(long a2lInfoID) {
        this.a2lInfoID = a2lInfoID;
    }

    /**
     * Constructor of Flow5DatasetRecord
     * 
     * @param labelNames
     *            a list of label names
     */

    public Flow5DatasetRecord(List<String> labelNames) {

        // If labelnames are null then set the labelnames to empty vector
        if (labelNames == null) {
            // A null argument becomes an empty list. Both arrays then get length 0, and
            // getLabelNames never returns null.
            this.labelNames = new Vector<String>();
        } else {
            // The caller's list is kept by reference, not copied. The two arrays below are sized
            // from it once, so labels added to or removed from the list later are not reflected in
            // the arrays. Lookups past the original size throw ArrayIndexOutOfBoundsException.
            this.labelNames = labelNames;
        }

        // valueIDs, values and labelNames are parallel: slot i of each array belongs to the label
        // at position i of the list. For example, three label names give two arrays of length 3.
        this.valueIDs = new long[this.labelNames.size()];
        this.values = new CalDataPhy[this.labelNames.size()];

        // Sets every slot to 0 and null, the same state a newly allocated array already has. A
        // slot stays this way until setValue writes it.
        for (int i = 0; i < this.labelNames.size(); i++) {
            valueIDs[i] = 0L;
            values[i] = null;
        }

        // Each record gets its own marker object, and the final field keeps it from being replaced
        // afterwards.
        this.datasetMarker = new DatasetMarkerVO();
    }

    /**
     * Gets ValueID of a given Index
     * 
     * @param index
     *            a specified index.
     * @return the ValueId if successful
     */

    public long getValueID(int index) {
        // The index must lie within the label count given at construction. A result of 0 is also
        // what a slot holds when setValue was never called for it.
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
        // Writes both arrays at the same index so the id and the value for one label stay paired.
        // Both arrays have the same length, so an index outside 0 to size minus 1 fails on the
        // first assignment and nothing is written.
        this.valueIDs[index] = valueID;
        this.values[index] = value;
    }

    /**
     * Gets values are stored as CalDataPhy array
     * 
     * @return the CalDataPhy Array
     */

    @Override
    public CalDataPhy[] getValues() {
        // Returns the internal array itself, so writes by the caller change this record's values
        // directly.
        return values;
    }

    /**
     * Gets the ValueIDs
     * 
     * @return the Value IDs
     */

    @Override
    public long[] getValueIDs() {
        // Returns the internal array, not a copy; it stays index-aligned with getValues and
        // getLabelNames.
        return valueIDs;
    }

    /**
     * Gets the labelNames
     * 
     * @return the List of LabelNames
     */

    @Override
    public List<String> getLabelNames() {
        // Returns the stored list, which is the caller's own list when a non-null one was passed
        // to the constructor.
        return labelNames;
    }

    /**
     * Gets the Flow5ID for this record
     * 
     * @return the String
     */

    public String getFlow5Id() {
        return flow5Id;
    }

    /**
     * Sets the Flow5Id for this record
     * 
     * @param flow5Id
     */

    public void setFlow5Id(String flow5Id) {
        this.flow5Id = flow5Id;
    }

    /**
     * Gets the CustomerName for this record
     * 
     * @return the String
     */

    @Override
    public String getCustomerName() {
        return customerName;
    }

    /**
     * Sets the CustomerName for this record
     * 
     * @param customerName
     *            Parent Column of CustomerNameExact
     */

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Gets the CustomerNameExact for this record
     * 
     * @return the String
     */

    public String getCustomerNameExact() {
        return customerNameExact;
    }

    /**
     * Sets the CustomerNameExact for this record
     * 
     * @param customerNameExact
     *            Child Column of CustomerName
     */

    public void setCustomerNameExact(String customerNameExact) {
        this.customerNameExact = customerNameExact;
    }

    /**
     * Gets the EcuPlatform for this record
     * 
     * @return the String
     */

    @Override
    public String getEcuPlatform() {
        return ecuPlatform;
    }

    /**
     * Sets the EcuPlatform for this record
     * 
     * @param ecuPlatform
     */

    public void setEcuPlatform(String ecuPlatform) {
        this.ecuPlatform = ecuPlatform;
    }

    /**
     * Gets the CustomerCodeNumber for Dataset version
     * 
     * @return the Customer Code Number
     */

    public String getCustomerCodeNumber() {
        return customerCodeNumber;
    }

    /**
     * Sets the CustomerCodeNumber for Dataset version
     * 
     * @param customerCodeNumber
     */

    public void setCustomerCodeNumber(String customerCodeNumber) {
        this.customerCodeNumber = customerCodeNumber;
    }

    /**
     * Gets the ProjectCodeNumber for Dataset version
     * 
     * @return the ProjectCodeNumber
     */

    public String getProjectCodeNumber() {
        return projectCodeNumber;
    }

    /**
     * Sets the ProjectCodeNumber for Dataset version
     * 
     * @param projectCodeNumber
     */

    public void setProjectCodeNumber(String projectCodeNumber) {
        this.projectCodeNumber = projectCodeNumber;
    }

    /**
     * Gets the EcuPartNumber for Dataset version
     * 
     * @return the EcuPartNumber
     */

    public String getEcuPartNumber() {
        return ecuPartNumber;
    }

    /**
     * Sets the EcuPartNumber for Dataset version
     * 
     * @param ecuPartNumber
     */

    public void setEcuPartNumber(String ecuPartNumber) {
        this.ecuPartNumber = ecuPartNumber;
    }

    /**
     * Gets the CustomerOrderNumber for Dataset version
     * 
     * @return the CustomerOrderNumber
     */

    public String getCustomerOrderNumber() {
        return customerOrderNumber;
    }

    /**
     * Sets the CustomerOrderNumber for Dataset version
     * 
     * @param customerOrderNumber
     */

    public void setCustomerOrderNumber(String customerOrderNumber) {
        this.customerOrderNumber = customerOrderNumber;
    }

    /**
     * Gets the Engine for Dataset version
     * 
     * @return the Engine
     */

    public String getEngine() {
        return engine;
    }

    /**
     * Sets the Engine for Dataset version
     * 
     * @param engine
     */

    public void setEngine(String engine) {
        this.engine = engine;
    }

    /**
     * Gets the SoftwarePartNumber for Dataset version
     * 
     * @return the SoftwarePartNumber
     */

    @Override
    public String getSoftwarePartNumber() {
        return softwarePartNumber;
    }

    /**
     * Sets the SoftwarePartNumber for Dataset version
     * 
     * @param softwarePartNumber
     */

    public void setSoftwarePartNumber(String softwarePartNumber) {
        this.softwarePartNumber = softwarePartNumber;
    }

    /**
     * Gets the SoftwareVersion for Dataset version
     * 
     * @return the SoftwareVersion
     */

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * Sets the SoftwareVersion for Dataset version
     * 
     * @param softwareVersion
     */

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * Gets the ProgramVersion for Dataset version
     * 
     * @return the ProgramVersion
     */

    public String getProgramVersion() {
        return programVersion;
    }

    /**
     * Sets the ProgramVersion for Dataset version
     * 
     * @param programVersion
     */

    public void setProgramVersion(String programVersion) {
        this.programVersion = programVersion;
    }

    /**
     * Gets the ECR for Dataset version
     * 
     * @return the ECR
     */

    public String getEngineeringChangeRequest() {
        return engineeringChangeRequest;
    }

    /**
     * Sets the ECR for Dataset version
     * 
     * @param engineeringChangeRequest
     */

    public void setEngineeringChangeRequest(String engineeringChangeRequest) {
        this.engineeringChangeRequest = engineeringChangeRequest;
    }

    /**
     * Gets the PverName for Dataset version
     * 
     * @return the PverName
     */

    @Override
    public String getPverName() {
        // The interface calls this the Pver name, but the value is stored in cmName and set
        // through setCmName.
        return cmName;
    }

    /**
     * Sets the PverName for Dataset version
     * 
     * @param cmName
     */

    public void setCmName(String cmName) {
        this.cmName = cmName;
    }

    /**
     * Gets the PverVariant for Dataset version
     * 
     * @return the PverVariant
     */

    @Override
    public String getPverVariant() {
        return cmVariant;
    }

    /**
     * Sets thePverVariant for Dataset version
     * 
     * @param cmVariant
     */

    public void setCmVariant(String cmVariant) {
        this.cmVariant = cmVariant;
    }

    /**
     * Gets the PverRevision for Dataset version
     * 
     * @return the PverRevision
     */

    @Override
    public String getPverRevision() {
        // Always returns a string. A revision that was never set reports "0", because cmRevision
        // is a primitive long that defaults to zero.
        return Long.toString(cmRevision);
    }

    /**
     * Sets the PverRevision for Dataset version
     * 
     * @param cmRevision
     */

    public void setCmRevision(long cmRevision) {
        this.cmRevision = cmRevision;
    }

    /**
     * Gets A2LPath for this record
     * 
     * @return the String
     */

    @Override
    public String getA2LPath() {
        return a2lFilePath;
    }

    /**
     * Gets HEXPath for this record
     * 
     * @return the String
     */

    @Override
    public String getHEXPath() {
        return hexFilePath;
    }

    /**
     * Sets A2LPath for this record
     * 
     * @param a2lFilePath
     */

    public void setA2lFilePath(String a2lFilePath) {
        this.a2lFilePath = a2lFilePath;
    }

    /**
     * Sets HEXPath for this record
     * 
     * @param hexFilePath
     */

    public void setHexFilePath(String hexFilePath) {
        this.hexFilePath = hexFilePath;
    }

    /**
     * Gets the ModifiedDate for this record
     * 
     * @return the String
     */

    public String getModifiedDate() {
        return modifiedDate;
    }

    /**
     * Sets the ModifiedDate for this record
     * 
     * @param modifiedDate
     */

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Sets the FileId of Flow5Datasetrecord
     * 
     * @param fileId
     */

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    /**
     * Gets the FileId of Flow5DatasetRecord
     * 
     * @return the FileId
     */

    @Override
    public long getFileId() {
        return fileId;
    }

    /**
     * Gets the Hashmap
     * 
     * @return the Map of LabelName-ValueID
     */

    @Override
    public HashMap<String, Long> getLabelValueIdMap() {
        // Returns null if addLabelValueIdMap was never called. This map is filled independently of
        // the index-based arrays, and nothing keeps the two in step.
        return lblValIdMap;
    }

    /**
     * Stores the Label Name and Value ID
     * 
     * @param labelName
     * @param valueId
     */

    public void addLabelValueIdMap(String labelName, Long valueId) {
        // Created lazily on the first put. A label name added twice keeps only the last value id,
        // and HashMap accepts a null name as a key.
        if (lblValIdMap == null) {
            lblValIdMap = new HashMap<String, Long>();
        }
        lblValIdMap.put(labelName, valueId);
    }

    /**
     * Gets the FinishDate of Dataset Version. Will be displayed as
     * "Container Date" in GUI for Flow5Provisional strategy
     * 
     * @return the Finish Date
     */

    public String getFinishDate() {
        return finishDate;
    }

    /**
     * Sets the Finish Date of Dataset exists in Flow5. Will be displayed as
     * "Container Date" in GUI for Flow5Provisional strategy
     * 
     * @param finishDate
     */

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    /**
     * Gets the SeriesDataset of Dataset Version. SeriesDataSet indicates if the
     * dataset is derived from other Dataset or Not.
     * 
     * @return the SeriesDataSet
     */

    public String getSeriesDataSet() {
        return seriesDataSet;
    }

    /**
     * Sets the SeriesDataset of Dataset Version. SeriesDataSet indicates if the
     * dataset is derived from other Dataset or Not.
     * 
     * @param seriesDataSet
     */

    public void setSeriesDataSet(String seriesDataSet) {
        this.seriesDataSet = seriesDataSet;
    }

    /**
     * Gets the GearboxType of Dataset Version. Gearbox Type is an Attribute we
     * get from the Opera.
     * 
     * @return the GearboxType
     */

    public String getGearboxType() {
        return gearboxType;
    }

    /**
     * Sets the GearboxType of Dataset Version. Gearbox Type is an Attribute we
     * get from the Opera.
     * 
     * @param gearboxType
     */

    public void setGearboxType(String gearboxType) {
        this.gearboxType = gearboxType;
    }

    /**
     * Gets the Emission Norm of Dataset. Emission Norm is an Attribute from
     * OPERA
     * 
     * @return the Emission Norm
     */

    @Override
    public String getEmissionNorm() {
        return emissionNorm;
    }

    /**
     * Sets the Emission Norm of Dataset. Emission Norm is an Attribute from
     * OPERA
     * 
     * @param emissionNorm
     */

    public void setEmissionNorm(String emissionNorm) {
        this.emissionNorm = emissionNorm;
    }

    /**
     * Gets the ContainerState of Dataset Version. ContainerState is an
     * Attribute we get from the Opera. It represents whether dataset version is
     * "CURRENT", "SUCCESSOR", "PREDECESSOR", "RELEASED", "OBSOLETE" etc.,
     * 
     * @return the ContainerState
     */

    @Override
    public String getContainerState() {
        return containerState;
    }

    /**
     * Sets the ContainerState of Dataset Version. ContainerState is an
     * Attribute we get from the Opera. It represents whether dataset version is
     * "CURRENT", "SUCCESSOR", "PREDECESSOR", "RELEASED", "OBSOLETE" etc.,
     * 
     * @param containerState
     */

    public void setContainerState(String containerState) {
        this.containerState = containerState;
    }

    /**
     * Gets the DepartmentName of Dataset Version. DepartmentName is an
     * Attribute we get from the Opera. It represents name of the Department
     * where the dataset exists in the Opera.
     * 
     * @return the DepartmentName
     */

    @Override
    public String getDepartmentName() {
        return departmentName;
    }

    /**
     * Sets the DepartmentName of Dataset Version. DepartmentName is an
     * Attribute we get from the Opera. It represents name of the Department
     * where the dataset exists in Opera.
     * 
     * @param departmentName
     */

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Gets the Number of Cylinders of Dataset Version. NumberOfCylinders is an
     * Attribute we get from the Opera. It represents number of cylinders used
     * in this configuration. Ex: 4,6,8 etc.,
     * 
     * @return NumberOfCylinders
     */

    public String getNumCylinders() {
        return numCylinders;
    }

    /**
     * Sets the Number of Cylinders of Dataset Version. NumberOfCylinders is an
     * Attribute we get from the Opera. It represents number of cylinders used
     * in this configuration. Ex: 4,6,8 etc.,
     * 
     * @param numCylinders
     */

    public void setNumCylinders(String numCylinders) {
        this.numCylinders = numCylinders;
    }

    /**
     * Gets the VariantGroup Version Number of Dataset Version.
     * VariantGroupVersion Number is an Attribute of Dataset Version which
     * indicates the current version of the Varint to which it is assigned.
     * 
     * @return Variant Group Version Number
     */

    public String getVariantGroupVersionNumber() {
        return variantGroupVersionNumber;
    }

    /**
     * Sets the VariantGroup Version Number for Dataset Version.
     * VariantGroupVersion Number is an Attribute of Dataset Version which
     * indicates the current version of the Varint to which it is assigned.
     * 
     * @param variantGroupVersionNumber
     */

    public void setVariantGroupVersionNumber(String variantGroupVersionNumber) {
        this.variantGroupVersionNumber = variantGroupVersionNumber;
    }

    /**
     * Gets the Year part of the Finish Date, taken from its first four
     * characters.
     */

    @Override
    public String getContainerDate() {
        // Takes the first four characters of the finish date, so a value "1234-56" gives "1234". A
        // null finish date throws NullPointerException, and one shorter than four characters
        // throws StringIndexOutOfBoundsException; nothing here guards either case.
        return getFinishDate().substring(0, 4);
    }

    /**
     * Gets the Bosch Ecu Part Number Value Attribute of Dataset version.
     */

    @Override
    public String getBoschEcuPartNumber() {
        // The interface name differs from the field name; the value comes from ecuPartNumber.
        return getEcuPartNumber();
    }

    /**
     * Gets the Engineering Change Request Number value of Dataset version
     */

    @Override
    public String getECRNumber() {
        // The ECR number is held in engineeringChangeRequest.
        return getEngineeringChangeRequest();
    }

    /**
     * Gets the Customer Ecu PartNumber value of Dataset version
     */

    @Override
    public String getCustomerEcuPartNumber() {
        // The customer ECU part number is held in customerOrderNumber.
        return getCustomerOrderNumber();
    }

    /**
     * Gets the Software Version Number value of Dataset version
     */

    @Override
    public String getSoftwareVersionNumber() {
        // The software version number comes from programVersion, not from softwareVersion; the
        // names cross over here.
        return getProgramVersion();
    }

    /**
     * Gets the Variant Code Value of the Dataset Version. Variant Code is an
     * attribute maintained for CM records.
     */

    @Override
    public String getVariantCode() {
        // Returns the same field as getPverVariant, so for this record type the variant code and
        // the Pver variant are always equal.
        return cmVariant;
    }

    /**
     * Gets the Engine Type Name value of the Dataset Version. Engine Type is an
     * attribute of the Dataset version in FLOW5.
     */

    @Override
    public String getEngineTypeName() {
        // The engine type name is held in engine.
        return getEngine();
    }

    /**
     * Gets the Revision value of the Dataset Version. Revision is an attribute
     * of the Dataset version in FLOW5.
     */

    @Override
    public String getRevision() {
        // The interface's revision comes from softwareVersion (the Revision attribute), not from
        // cmRevision, which getPverRevision reports.
        return getSoftwareVersion();
    }

    /**
     * Gets the SoftwareProject Code value of the Dataset Version. Software
     * Project Code is an attribute of the Dataset version in FLOW5.
     */

    @Override
    public String getSoftwareProjectCode() {
        // The software project code is held in projectCodeNumber.
        return getProjectCodeNumber();
    }

    /**
     * Gets the GearBox Type of the Dataset Version.
     */

    @Override
    public String getGearBoxType() {
        return getGearboxType();
    }

    /**
     * Gets the Dataset Markers
     * 
     * @return the Object VO that is used to set and obtain on and off of the
     *         markers
     */

    @Override
    public DatasetMarkerVO getDatasetMarkers() {
        // Returns the single marker object created in the constructor. Changes made through it are
        // seen by every holder of this record.
        return datasetMarker;
    }

}
