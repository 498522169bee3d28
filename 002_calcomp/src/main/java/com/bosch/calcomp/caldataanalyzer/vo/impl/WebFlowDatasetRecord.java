package com.bosch.calcomp.caldataanalyzer.vo.impl;

import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerVO;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Holds a dataset's descriptive fields plus one value ID and one value per label. valueIDs, values
 * and labelNames are parallel: index i in each array belongs to labelNames.get(i).
 */
public class WebFlowDatasetRecord implements IDatasetRecord {

	private static final long serialVersionUID = 5916606042362551795L;
	
	/**
     * DatasetMarker
     */
    private final transient DatasetMarkerVO 		datasetMarker;
        
    /**
     * Flow5Id
     */
    private String                      flow5Id;
    
    /**
     * CustomerName
     */
    private String                      customerName;
    
    /**
     * CustomerNameExact
     */
    private String                      customerNameExact;
    
    /**
     * EcuPlatform
     */
    private String                      ecuPlatform;
    
	/**
	 * EcuType
	 */
	private String                      ecuType;
	
    /**
     * RevisionName
     */
    private String                      revisionName;    
    
    /**
     * CustomerCodeNumber
     */
    private String                      customerCodeNumber;
    
    /**
     * ProjectCodeNumber
     */
    private String                      projectCodeNumber;
    
    /**
     * EcuPartNumber
     */
    private String                      ecuPartNumber;
    
    /**
     * CustomerOrderNumber
     */
    private String                      customerOrderNumber;
    
    /**
     * Engine
     */
    private String                      engine;
    
    /**
     * SoftwarePartNumber
     */
    private String                      softwarePartNumber;
    
    /**
     * SoftwareVersion
     */
    private String                      softwareVersion;
    
    /**
     * ProgramVersion
     */
    private String                      programVersion;
    
    /**
     * EngineeringChangeRequest
     */
    private String                      engineeringChangeRequest;
    
    /**
     * CmName
     */
    private String                      cmName;
    
    /**
     * CmVariant
     */
    private String                      cmVariant;
    
    /**
     * CmRevision
     */
    private long                        cmRevision;
       
    /**
     * FinishDate
     */
    private String                      finishDate;
    
    /**
     * Number of cylinders
     */
    private String						numCylinders;
    
    /**
     * Variant Group Version Number
     */
    private String						variantGroupVersionNumber;
    
    /**
     * status job
     * 
     */
    private String 						jobstatus;
   
	/**
     * ValueIDs
     */
    private final long[]                valueIDs;
    
    /**
     * Values
     */
    private final CalDataPhy[]          values;
    
    /**
     * Labels
     */
    private final List<String>          labelNames;
    
	/**
     * Modified Date
     */
    private String                      modifiedDate;
    
    /**
     * FileID
     */
    private long                        fileId;
    
    /**
     * A2L file ID
     */
    private long                        a2lInfoID;
    
    /**
     * Status ID
     */
    private long                        statusID;
    
    /**
     * label name => value ID
     */
    private HashMap<String,Long>		lblValIdMap;
    
    /**
     * second dataset info; web flow specific
     */
    private String						seriesDataSet;
    private String						emissionNorm;
    private String						gearboxType;
    private String						containerState;
    private String						departmentName;
    
    /**
     * path to a2l and hex
     */
    private String						a2lFilePath;
    private String						hexFilePath;
    /**
     * Parsed by getPverName, getPverVariant and getPverRevision as "name/variant;revision".
     */
    private String						pver;
        
    /**
     * The list is kept, not copied, and both arrays are sized to it once here. Labels added to the
     * list later have no array slot, so their indexes fail in getValue and setValue. A null list
     * becomes an empty Vector, giving zero-length arrays.
     */
    public WebFlowDatasetRecord(final List<String> labelNames_P)
    {
        if(labelNames_P == null)
        {
            this.labelNames = new Vector<String>();
        }
        else
        {
            this.labelNames = labelNames_P;
        }
        this.valueIDs = new long[this.labelNames.size()];
        this.values = new CalDataPhy[this.labelNames.size()];
        // New arrays already hold 0 and null, so this loop leaves that same state: no label has a
        // value until setValue is called.
        for(int i = 0; i < this.labelNames.size(); i++)
        {
            this.valueIDs[i] = 0;
            this.values[i] = null;
        } 
        
        // Every record gets its own marker object, and the final field means it is never replaced.
        this.datasetMarker = new DatasetMarkerVO();
    }    
    /**
     * @return the revisionName
     */
    public String getRevisionName()
    {
        return this.revisionName;
    }
    
    /**
     * @param revisionName_P the revisionName to set
     */
    public void setRevisionName(String revisionName_P)
    {
        this.revisionName = revisionName_P;
    }      
    
    /**
     * @param ecuType
     *            The EcuType to set.
     */
    public void setEcuType(String ecuType) {
		this.ecuType = ecuType;
	}

    /**
     * @return the a2lInfoID
     */
    public long getA2lInfoID() {
    	return a2lInfoID;
    }

	/**
     * @param a2lInfoID the a2lInfoID to set
     */
    public void setA2lInfoID(long a2lInfoID) {
    	this.a2lInfoID = a2lInfoID;
    }   
    
    /**
     * labelIndex_P must be in 0..labelNames.size()-1, otherwise ArrayIndexOutOfBoundsException is
     * thrown. The result is 0 until setValue has been called for that index.
     */
    public long getValueID(final int labelIndex_P)
    {
        return this.valueIDs[labelIndex_P];
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getValue(int)
     */
    public CalDataPhy getValue(final int labelIndex_P)
    {
        return this.values[labelIndex_P];
    }
    
    /**
     * Writes both arrays at the same index so the ID and the value stay paired. The index range is
     * the same as for getValueID.
     */
    public void setValue(final int labelIndex_P, final long valueID_P, final CalDataPhy value_P)
    {
        this.valueIDs[labelIndex_P] = valueID_P;
        this.values[labelIndex_P] = value_P;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getValues()
     */
    public CalDataPhy[] getValues()
    {
        // Returns the internal array itself, so writes by the caller change this record.
        return this.values;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getValueIDs()
     */
    public long[] getValueIDs()
    {
        // Returns the internal array itself, so writes by the caller change this record.
        return this.valueIDs;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getLabelNames()
     */
    public List<String> getLabelNames()
    {
        // Returns the list given to the constructor (or the empty Vector), not a copy.
        return this.labelNames;
    } 
    
    public String getFlow5Id() {
		return flow5Id;
	}

	public void setFlow5Id(String flow5Id) {
		this.flow5Id = flow5Id;
	}

    /**
     * @return the customerName
     */
    public String getCustomerName()
    {
        return this.customerName;
    }
    
    /**
     * @param customerName_P the customerName to set
     */
    public void setCustomerName(String customerName_P)
    {
        this.customerName = customerName_P;
    }

    public String getCustomerNameExact() {
		return customerNameExact;
	}

	public void setCustomerNameExact(String customerNameExact) {
		this.customerNameExact = customerNameExact;
	}

	/**
     * @return the ecuPlatform
     */
    public String getEcuPlatform()
    {
        return this.ecuPlatform;
    }
    
    /**
     * @param ecuPlatform_P the ecuPlatform to set
     */
    public void setEcuPlatform(String ecuPlatform_P)
    {
        this.ecuPlatform = ecuPlatform_P;
    }

    /**
     * @return the customerCodeNumber
     */
    public String getCustomerCodeNumber()
    {
        return this.customerCodeNumber;
    }
    
    /**
     * @param customerCodeNumber_P the customerCodeNumber to set
     */
    public void setCustomerCodeNumber(String customerCodeNumber_P)
    {
        this.customerCodeNumber = customerCodeNumber_P;
    }
    
    /**
     * @return the projectCodeNumber
     */
    public String getProjectCodeNumber()
    {
        return this.projectCodeNumber;
    }
    
    /**
     * @param projectCodeNumber_P the projectCodeNumber to set
     */
    public void setProjectCodeNumber(String projectCodeNumber_P)
    {
        this.projectCodeNumber = projectCodeNumber_P;
    }
    
    /**
     * @return the ecuPartNumber
     */
    public String getEcuPartNumber()
    {
        return this.ecuPartNumber;
    }
    
    /**
     * @param ecuPartNumber_P the ecuPartNumber to set
     */
    public void setEcuPartNumber(String ecuPartNumber_P)
    {
        this.ecuPartNumber = ecuPartNumber_P;
    }
    
    /**
     * @return the customerOrderNumber
     */
    public String getCustomerOrderNumber()
    {
        return this.customerOrderNumber;
    }
    
    /**
     * @param customerOrderNumber_P the customerOrderNumber to set
     */
    public void setCustomerOrderNumber(String customerOrderNumber_P)
    {
        this.customerOrderNumber = customerOrderNumber_P;
    }
    
    /**
     * @return the engine
     */
    public String getEngine()
    {
        return this.engine;
    }
    
    /**
     * @param engine_P the engine to set
     */
    public void setEngine(String engine_P)
    {
        this.engine = engine_P;
    }
    
    /**
     * @return the softwarePartNumber
     */
    public String getSoftwarePartNumber()
    {
        return this.softwarePartNumber;
    }
    
    /**
     * @param softwarePartNumber_P the softwarePartNumber to set
     */
    public void setSoftwarePartNumber(String softwarePartNumber_P)
    {
        this.softwarePartNumber = softwarePartNumber_P;
    }
    
    /**
     * @return the softwareVersion
     */
    public String getSoftwareVersion()
    {
        return this.softwareVersion;
    }
    
    /**
     * @param softwareVersion_P the softwareVersion to set
     */
    public void setSoftwareVersion(String softwareVersion_P)
    {
        this.softwareVersion = softwareVersion_P;
    }
    
    /**
     * @return the programVersion
     */
    public String getProgramVersion()
    {
        return this.programVersion;
    }
    
    /**
     * @param programVersion_P the programVersion to set
     */
    public void setProgramVersion(String programVersion_P)
    {
        this.programVersion = programVersion_P;
    }
    
    /**
     * @return the engineeringChangeRequest
     */
    public String getEngineeringChangeRequest()
    {
        return this.engineeringChangeRequest;
    }
    
    /**
     * @param engineeringChangeRequest_P the engineeringChangeRequest to set
     */
    public void setEngineeringChangeRequest(String engineeringChangeRequest_P)
    {
        this.engineeringChangeRequest = engineeringChangeRequest_P;
    }

    /**
     * @return the cmName
     */
    public String getCmName()
    {
        return this.cmName;
    }
    
    /**
     * @param cmName_P the cmName to set
     */
    public void setCmName(String cmName_P)
    {
        this.cmName = cmName_P;
    }

    /**
     * @return the cmVariant
     */
    public String getCmVariant()
    {
        return this.cmVariant;
    }
    
    /**
     * @param cmVariant_P the cmVariant to set
     */
    public void setCmVariant(String cmVariant_P)
    {
        this.cmVariant = cmVariant_P;
    }

    /**
     * @return the cmRevision
     */
    public long getCmRevision()
    {
        return this.cmRevision;
    }
    
    /**
     * @param cmRevision_P the cmRevision to set
     */
    public void setCmRevision(long cmRevision_P)
    {
        this.cmRevision = cmRevision_P;
    }

    /**
     * @return the modifiedDate
     */
    public String getModifiedDate() {
		return modifiedDate;
	}

    /**
     * @param date the modifiedDate to set
     */
	public void setModifiedDate(String date) {
		this.modifiedDate = date;
	}
	
	/**
	 * sets the id of the associated container file
	 * @param aContainerFileId
	 */
	public void setFileId(long aContainerFileId) {
		this.fileId = aContainerFileId;
	}

	/**
	 * gets the file id
	 */
	public long getFileId() {
		return this.fileId;
	}
		
	/**
     * returns the mapping of label name to value ID
     */
	public HashMap<String,Long> getLabelValueIdMap() {
		// Null until addLabelValueIdMap is first called, so callers must handle a null map.
		return this.lblValIdMap;
	}
	
	/**
     * adds the label and value ID information
     */
	public void addLabelValueIdMap(String aLabel, Long aValueID) {
		// The map is created lazily on the first add.
		if( this.lblValIdMap==null ) {
			this.lblValIdMap = new HashMap<String,Long>();
		}
		// Adding a label a second time replaces its earlier value ID.
		this.lblValIdMap.put(aLabel, aValueID);
	}
	
	 /**
	 * @return the finishDate
	 */
	public String getFinishDate() {
		return finishDate;
	}

	/**
	 * @param finishDate the finishDate to set
	 */
	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}   
	
	/**
	 * @return the seriesDataSet
	 */
	public String getSeriesDataSet() {
		return seriesDataSet;
	}

	/**
	 * @param seriesDataSet the seriesDataSet to set
	 */
	public void setSeriesDataSet(String seriesDataSet) {
		this.seriesDataSet = seriesDataSet;
	}
	
	 /**
	 * @return the gearboxType
	 */
	public String getGearboxType() {
		return gearboxType;
	}

	/**
	 * @param gearboxType the gearboxType to set
	 */
	public void setGearboxType(String gearboxType) {
		this.gearboxType = gearboxType;
	}
    
    /**
	 * @return the emissionNorm
	 */
	public String getEmissionNorm() {
		return emissionNorm;
	}

	/**
	 * @param emissionNorm the emissionNorm to set
	 */
	public void setEmissionNorm(String emissionNorm) {
		this.emissionNorm = emissionNorm;
	}
	
    
    
    /**
	 * @return the containerState
	 */
	public String getContainerState() {
		return containerState;
	}

	/**
	 * @param containerState the containerState to set
	 */
	public void setContainerState(String containerState) {
		this.containerState = containerState;
	}
    
    
     /**
	 * @return the departmentName
	 */
	public String getDepartmentName() {
		return departmentName;
	}

	/**
	 * @param departmentName the departmentName to set
	 */
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

    
    /**
     * @return the NumCylinders
     */
    public String getNumCylinders() {
			return numCylinders;
	}

    /**
     * @param numCylinders the numCylinders to set
     */
	public void setNumCylinders(String numCylinders) {
		this.numCylinders = numCylinders;
	}

	/**
	 * @return the variantGroupVersionNumber
	 */
	public String getVariantGroupVersionNumber() {
		return variantGroupVersionNumber;
	}
	
	/**
	 * @param variantGroupVersionNumber the variantGroupVersionNumber to set
	 */
	public void setVariantGroupVersionNumber(String variantGroupVersionNumber) {
		this.variantGroupVersionNumber = variantGroupVersionNumber;
	}
	/**
	 * Returns the first four characters of the finish date
	 * 
	 */
	
	public String getContainerDate(){
		// finishDate must be non-null and at least four characters long. Otherwise this throws
		// NullPointerException or StringIndexOutOfBoundsException.
		return this.getFinishDate().substring(0,4);
		
	}
	
	/**
	 * These getters expose existing fields under other names. Each one returns exactly the field
	 * of the getter it calls.
	 */
	public String getBoschEcuPartNumber(){
		return getEcuPartNumber();
	}
	
	public String getECRNumber(){
		return getEngineeringChangeRequest();
	}
	
	/**
	 * Returns customerOrderNumber.
	 */
	public String getCustomerEcuPartNumber(){
		return getCustomerOrderNumber();
	}
	
	/**
	 * Returns programVersion, not softwareVersion.
	 */
	public String getSoftwareVersionNumber(){
		return getProgramVersion();
	}
	
	public String getVariantCode(){
		return getCmVariant();
	}
	
	public String getEngineTypeName(){
		return getEngine();
	}
	
	public String getRevision(){
		return getRevisionName();
	}
	
	public String getSoftwareProjectCode(){
		return getProjectCodeNumber();
	}
	
	public String getGearBoxType(){
		return getGearboxType();
	}

	/**
	 * @return the ecuType
	 */
	public String getEcuType() {
		return ecuType;
	}

	/*
	 * Returns the dataset markers
	 */
	public DatasetMarkerVO getDatasetMarkers() {
		return datasetMarker;
	} 
	
	
	/*
	*  IDataSetRecord PVER related logic; pver is split at '/' and ';'
	*/
	public String getPverName() {
		// Example: "NAME/VAR;3" gives "NAME". Without a '/' the whole string is returned, and null
		// gives "".
		int cPos = -1;
		
		if(pver==null) {
			return "";
		}
		
		cPos = this.pver.indexOf('/');
		
		if(cPos==-1) {
			return pver;
		} else {
			// pver.indexOf('/') here equals cPos.
			return pver.substring(0, pver.indexOf('/'));
		}
	}
	
	/**
	 * Example: "NAME/VAR;3" gives "VAR". If either separator is missing, the whole string is
	 * returned, and null gives "".
	 */
	public String getPverVariant() {
		int cPos = -1;
		int rPos = -1;
		
		if(pver==null) {
			return "";
		}
		
		cPos = this.pver.indexOf('/');
		rPos = this.pver.indexOf(';');
		
		// If ';' comes before '/', as in "A;1/B", substring gets begin > end and throws
		// StringIndexOutOfBoundsException.
		if(cPos==-1 || rPos==-1) {
			return pver;
		} else {
			return pver.substring(cPos+1,rPos);
		}
	}
	
	/**
	 * Example: "NAME/VAR;3" gives "3". Everything after the first ';' is returned. Without a ';'
	 * the whole string is returned, and null gives "".
	 */
	public String getPverRevision() {
		int cPos = -1;
		if(pver==null) {
			return "";
		}
		
		cPos = this.pver.indexOf(';');
		
		if(cPos==-1) {
			return pver;
		} else {
			return pver.substring(cPos+1);
		}		
	}
	
	public String getA2LPath() {
		return this.a2lFilePath; 
	}

	public String getHEXPath() {
		return this.hexFilePath;
	}

	/**
	 * @param hexFilePath the hexFilePath to set
	 */
	public void setHexFilePath(String hexFilePath) {
		this.hexFilePath = hexFilePath;
	}

	/**
	 * @param a2lFilePath the a2lFilePath to set
	 */
	public void setA2LFilePath(String a2lFilePath) {
		this.a2lFilePath = a2lFilePath;
	}
	
	/**
	 * @param pver the pver to set
	 */
	public void setPver(String pver) {
		this.pver = pver;
	}

	/**
	 * @return the pver
	 */
	public String getPver() {
		return pver;
	}
	
	/**
	 * status of the Job
	 */
	
	public String getJobstatus() {
		return jobstatus;
	}
	
	/**
	 * @param jobstatus the status to set
	 */
	
	public void setJobstatus(String jobstatus) {
		this.jobstatus = jobstatus;
	}

	/**
	 * @return the statusID
	 */
	public long getStatusID() {
		return statusID;
	}

	/**
	 * @param statusID the statusID to set
	 */
	public void setStatusID(long statusID) {
		this.statusID = statusID;
	}
	
}
