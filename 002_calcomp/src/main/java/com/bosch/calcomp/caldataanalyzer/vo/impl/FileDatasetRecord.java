package com.bosch.calcomp.caldataanalyzer.vo.impl;

import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerVO;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The response object to store labels and values according to the input labels
 *
 */
public class FileDatasetRecord implements IDatasetRecord {

    private static final long serialVersionUID = 5916606042362551795L;

    /**
     * Unique Identifier of Flow5 Dataset
     */
    private String flow5Id;

    private String customerName;

    private String customerNameExact;

    private String ecuPlatform;

    private String ecuType;
    /**
     * Product Revision
     */
    private String revisionName;

    private String customerCodeNumber;

    private String projectCodeNumber;

    private String ecuPartNumber;

    private String customerOrderNumber;

    private String engine;

    private String softwarePartNumber;

    private String softwareVersion;

    private String programVersion;

    private String engineeringChangeRequest;

    private String cmName;

    private String cmVariant;

    private long cmRevision;

    private String finishDate;

    private String numCylinders;

    private String variantGroupVersionNumber;

    /**
     * Created once in the constructor and never replaced, so callers fill it through
     * getDatasetMarkers. Being transient, it is not written when the record is serialized, and a
     * copy read back holds null here because this constructor does not run.
     */
    private transient final DatasetMarkerVO datasetMarker;

    /**
     * The modified Date of the Dataset
     */
    private String modifiedDate;

    /**
     * value ID of current attribute.. if value doesnt exist will give 0
     */
    private final long[] valueIDs;

    /**
     * Label Names for which the current Dataset is selected
     */
    private final List<String> labelNames;

    /**
     * Values for the corresponding labelNames
     */
    private final CalDataPhy[] values;

    /**
     * File ID in FILEINFO Table
     */
    private long fileId;

    private long a2lInfoID;

    /**
     * HashMap for holding key : value (lablname : labelvalueID)
     */
    private HashMap<String, Long> lblValIdMap;

    /**
     * Series Data Set
     */
    private String seriesDataSet;

    /**
     * Emission Norm
     */
    private String emissionNorm;

    /**
     * Gear Box Type
     */
    private String gearboxType;

    private String containerState;

    /**
     * Department Name
     */

    private String departmentName;

    /**
     * Creating an Object with the Label Names, which the user need (label Id should match with labelNames)
     *
     * @param labelNames names of the labels to be stored with value and valueIDs
     */
    public FileDatasetRecord( final List<String> labelNames ) {
        // A null label list becomes an empty Vector. That gives zero-length arrays, so any later
        // index access throws.
        if ( labelNames == null ) {
            this.labelNames = new Vector<String>();
        }
        else {
            // The caller's list is kept, not copied. Labels added to it later do not grow the
            // arrays below.
            this.labelNames = labelNames;
        }
        // Index i in valueIDs and values belongs to labelNames.get(i). Both arrays keep the length
        // fixed here, so index i is valid only below the label count at construction.
        this.valueIDs = new long[ this.labelNames.size() ];
        this.values = new CalDataPhy[ this.labelNames.size() ];

        // Labels never passed to setValue read as value id 0 and value null. This matches the
        // field comment that a missing value gives 0.
        for ( int i = 0; i < this.labelNames.size(); i++ ) {
            this.valueIDs[ i ] = 0;
            this.values[ i ] = null;
        }
        this.datasetMarker = new DatasetMarkerVO();
    }

    /**
     * @return the revisionName
     */
    public String getRevisionName() {
        return this.revisionName;
    }

    /**
     * @param revisionName
     *        the revisionName to set
     */
    public void setRevisionName( final String revisionName ) {
        this.revisionName = revisionName;
    }

    /**
     * @param ecuType
     *          the ecuType to set
     */
    public void setEcuType( String ecuType ) {
        this.ecuType = ecuType;
    }

    public long getA2lInfoID() {
        return this.a2lInfoID;
    }

    public void setA2lInfoID( final long a2lInfoID ) {
        this.a2lInfoID = a2lInfoID;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside the label count fixed at
     * construction.
     */
    public long getValueID( final int index ) {
        return this.valueIDs[ index ];
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getValue(int)
     */
    @Override
    public CalDataPhy getValue( final int index ) {
        return this.values[ index ];
    }

    /**
     * Writes both arrays at the same index, so the id and the value stay paired for
     * labelNames.get(index).
     */
    public void setValue( final int index, final long valueID, final CalDataPhy value ) {
        this.valueIDs[ index ] = valueID;
        this.values[ index ] = value;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getValues()
     */
    @Override
    public CalDataPhy[] getValues() {
        // Returns the backing array itself, so writing into it changes this record.
        return this.values;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getValueIDs()
     */
    @Override
    public long[] getValueIDs() {
        // Returns the backing array itself, so writing into it changes this record.
        return this.valueIDs;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getLabelNames()
     */
    @Override
    public List<String> getLabelNames() {
        // The same list the constructor received, or the empty Vector that replaced null. It is
        // not a copy.
        return this.labelNames;
    }

    /**
     * @return the flow5Id
     */
    public String getFlow5Id() {
        return this.flow5Id;
    }

    /**
     * @param flow5Id
     *        the flow5Id to set
     */
    public void setFlow5Id( final String flow5Id ) {
        this.flow5Id = flow5Id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getCustomerName()
     */
    @Override
    public String getCustomerName() {
        // The interface sees customerName. customerNameExact is reachable only through
        // getCustomerNameExact.
        return this.customerName;
    }

    /**
     * @param customerName
     *        the customerName to set
     */
    public void setCustomerName( final String customerName ) {
        this.customerName = customerName;
    }

    /**
     * @return the customerNameExact
     */
    public String getCustomerNameExact() {
        return this.customerNameExact;
    }

    /**
     * @param customerNameExact
     *        the customerNameExact to set
     */
    public void setCustomerNameExact( final String customerNameExact ) {
        this.customerNameExact = customerNameExact;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getEcuPlatform()
     */
    @Override
    public String getEcuPlatform() {
        return this.ecuPlatform;
    }

    /**
     * @param ecuPlatform
     *        the ecuPlatform to set
     */
    public void setEcuPlatform( final String ecuPlatform ) {
        this.ecuPlatform = ecuPlatform;
    }

    /**
     * @return the customerCodeNumber
     */

    public String getCustomerCodeNumber() {
        return this.customerCodeNumber;
    }

    /**
     * @param customerCodeNumber
     *        the customerCodeNumber to set
     */
    public void setCustomerCodeNumber( final String customerCodeNumber ) {
        this.customerCodeNumber = customerCodeNumber;
    }

    /**
     * @return the projectCodeNumber
     */
    public String getProjectCodeNumber() {
        return this.projectCodeNumber;
    }

    /**
     * @param projectCodeNumber
     *        the projectCodeNumber to set
     */
    public void setProjectCodeNumber( final String projectCodeNumber ) {
        this.projectCodeNumber = projectCodeNumber;
    }

    /**
     * @return the ecuPartNumber
     */
    public String getEcuPartNumber() {
        return this.ecuPartNumber;
    }

    /**
     * @param ecuPartNumber
     *        the ecuPartNumber to set
     */
    public void setEcuPartNumber( final String ecuPartNumber ) {
        this.ecuPartNumber = ecuPartNumber;
    }

    /**
     * @return the customerOrderNumber
     */
    public String getCustomerOrderNumber() {
        return this.customerOrderNumber;
    }

    /**
     * @param customerOrderNumber
     *        the customerOrderNumber to set
     */
    public void setCustomerOrderNumber( final String customerOrderNumber ) {
        this.customerOrderNumber = customerOrderNumber;
    }

    /**
     * @return the engine
     */
    public String getEngine() {
        return this.engine;
    }

    /**
     * @param engine
     *        the engine to set
     */
    public void setEngine( final String engine ) {
        this.engine = engine;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getSoftwarePartNumber()
     */
    @Override
    public String getSoftwarePartNumber() {
        return this.softwarePartNumber;
    }

    /**
     * @param softwarePartNumber
     *        the softwarePartNumber to set
     */
    public void setSoftwarePartNumber( final String softwarePartNumber ) {
        this.softwarePartNumber = softwarePartNumber;
    }

    /**
     * @return the softwareVersion
     */
    public String getSoftwareVersion() {
        return this.softwareVersion;
    }

    /**
     * @param softwareVersion
     *        the softwareVersion to set
     */
    public void setSoftwareVersion( final String softwareVersion ) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * @return the programVersion
     */
    public String getProgramVersion() {
        return this.programVersion;
    }

    /**
     * @param programVersion
     *        the programVersion to set
     */
    public void setProgramVersion( final String programVersion ) {
        this.programVersion = programVersion;
    }

    /**
     * @return the engineeringChangeRequest
     */
    public String getEngineeringChangeRequest() {
        return this.engineeringChangeRequest;
    }

    /**
     * @param engineeringChangeRequest
     *        the engineeringChangeRequest to set
     */
    public void setEngineeringChangeRequest( final String engineeringChangeRequest ) {
        this.engineeringChangeRequest = engineeringChangeRequest;
    }

    /**
     * @return the cmName
     */
    public String getCmName() {
        return this.cmName;
    }

    /**
     * @param cmName
     *        the cmName to set
     */
    public void setCmName( final String cmName ) {
        this.cmName = cmName;
    }

    /**
     * @return the cmVariant
     */
    public String getCmVariant() {
        return this.cmVariant;
    }

    /**
     * @param cmVariant
     *        the cmVariant to set
     */
    public void setCmVariant( final String cmVariant ) {
        this.cmVariant = cmVariant;
    }

    /**
     * @return the cmRevision
     */
    public long getCmRevision() {
        // Numeric, and reads 0 until setCmRevision is called.
        return this.cmRevision;
    }

    /**
     * @param cmRevision
     *        the cmRevision to set
     */
    public void setCmRevision( final long cmRevision ) {
        this.cmRevision = cmRevision;
    }

    /**
     * @return the modifiedDate
     */
    public String getModifiedDate() {
        return this.modifiedDate;
    }

    /**
     * @param modifiedDate
     *        the modifiedDate to set
     */
    public void setModifiedDate( final String modifiedDate ) {
        this.modifiedDate = modifiedDate;
    }

    public void setFileId( final long fileId ) {
        this.fileId = fileId;
    }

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
     * @return the lblValIdMap
     */
    @Override
    public HashMap<String, Long> getLabelValueIdMap() {
        // Null until addLabelValueIdMap is first called. Returned by reference, so caller changes
        // show up here.
        return this.lblValIdMap;
    }

    public void addLabelValueIdMap( final String labelName, final Long valueId ) {

        // The map is created on the first add. A label added twice keeps only the later value id.
        // This map is independent of labelNames and the value arrays.
        if ( null == this.lblValIdMap ) {
            this.lblValIdMap = new HashMap<String, Long>();

        }
        this.lblValIdMap.put( labelName, valueId );
    }

    /**
     * @return the finishDate
     */
    public String getFinishDate() {
        return this.finishDate;
    }

    /**
     * @param finishDate
     *        the finishDate to set
     */
    public void setFinishDate( final String finishDate ) {
        this.finishDate = finishDate;
    }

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
    public void setSeriesDataSet( final String seriesDataSet ) {
        this.seriesDataSet = seriesDataSet;
    }

    /**
     * @return the gearboxType
     */
    public String getGearboxType() {
        return this.gearboxType;
    }

    /**
     * @param gearboxType
     *        the gearboxType to set
     */
    public void setGearboxType( final String gearboxType ) {
        this.gearboxType = gearboxType;
    }

    /**
     * @return the emissionNorm
     */
    @Override
    public String getEmissionNorm() {
        return this.emissionNorm;
    }

    /**
     * @param emissionNorm
     *        the emissionNorm to set
     */
    public void setEmissionNorm( final String emissionNorm ) {
        this.emissionNorm = emissionNorm;
    }

    @Override
    public String getContainerState() {
        return this.containerState;
    }

    /**
     * @param containerState
     *        the containerState to set
     */
    public void setContainerState( final String containerState ) {
        this.containerState = containerState;
    }

    /**
     * @return the departmentName
     */
    @Override
    public String getDepartmentName() {
        return this.departmentName;
    }

    /**
     * @param departmentName
     *        the departmentName to set
     */
    public void setDepartmentName( final String departmentName ) {
        this.departmentName = departmentName;
    }

    /**
     * @return the number of cylinders
     */
    public String getNumCylinders() {
        return this.numCylinders;
    }

    /**
     * @param numCylinders
     * 		the number of cylinders to set
     */
    public void setNumCylinders( String numCylinders ) {
        this.numCylinders = numCylinders;
    }

    /**
     * @return the variantGroupVersionNumber
     */
    public String getVariantGroupVersionNumber() {
        return this.variantGroupVersionNumber;
    }

    /**
     * @param variantGroupVersionNumber
     *        the variantGroupVersionNumber to set
     * 
     */
    public void setVariantGroupVersionNumber( final String variantGroupVersionNumber ) {
        this.variantGroupVersionNumber = variantGroupVersionNumber;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getContainerDate()
     */
    @Override
    public String getContainerDate() {
        // Returns the first four characters of finishDate. finishDate must be set and hold at
        // least four characters. If it is null this throws NullPointerException, and if it is
        // shorter it throws StringIndexOutOfBoundsException. For example, an eight-character
        // finish date yields its first four characters.
        return getFinishDate().substring( 0, 4 );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getBoschEcuPartNumber()
     */
    @Override
    public String getBoschEcuPartNumber() {
        // For the interface, the Bosch ECU part number is the ecuPartNumber field.
        return getEcuPartNumber();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getECRNumber()
     */
    @Override
    public String getECRNumber() {
        // For the interface, the ECR number is the engineeringChangeRequest field.
        return getEngineeringChangeRequest();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getCustomerEcuPartNumber()
     */
    @Override
    public String getCustomerEcuPartNumber() {
        // The customer ECU part number comes from customerOrderNumber, not customerCodeNumber.
        return getCustomerOrderNumber();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getSoftwareVersionNumber()
     */
    @Override
    public String getSoftwareVersionNumber() {
        // Reads programVersion, not softwareVersion. Values passed to setSoftwareVersion never
        // reach this getter.
        return getProgramVersion();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getVariantCode()
     */
    @Override
    public String getVariantCode() {
        // For the interface, the variant code is the cmVariant field.
        return getCmVariant();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getEngineTypeName()
     */
    @Override
    public String getEngineTypeName() {
        // For the interface, the engine type name is the engine field.
        return getEngine();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getRevision()
     */
    @Override
    public String getRevision() {
        // The revision comes from the string revisionName, not the numeric cmRevision.
        return getRevisionName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getSoftwareProjectCode()
     */
    @Override
    public String getSoftwareProjectCode() {
        // For the interface, the software project code is the projectCodeNumber field.
        return getProjectCodeNumber();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getGearBoxType()
     */
    @Override
    public String getGearBoxType() {
        // Reads the gearboxType field set through setGearboxType. The two names differ only in
        // case.
        return getGearboxType();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getEcuType()
     */

    @Override
    public String getEcuType() {
        return this.ecuType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getDatasetMarkers()
     */
    @Override
    public DatasetMarkerVO getDatasetMarkers() {
        // The same instance on every call, so changes made by one caller are seen by all.
        return this.datasetMarker;
    }

    /* (non-Javadoc)
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getPverName()
     */
    @Override
    public String getPverName() {
        // This getter and every getter after it return null, whatever the setters have stored.
        return null;
    }

    /* (non-Javadoc)
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getPverVariant()
     */
    @Override
    public String getPverVariant() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getPverRevision()
     */
    @Override
    public String getPverRevision() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getA2LPath()
     */
    @Override
    public String getA2LPath() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getHEXPath()
     */
    @Override
    public String getHEXPath() {
        return null;
    }
}
