package com.bosch.calcomp.caldataanalyzer.vo.impl;

import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerVO;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The response object to store InWork Labels and values
 */
public class EaseeDstRecord implements IDatasetRecord {
	
	private static final long serialVersionUID = 2986826536827374014L;

	/***
	 * Dataset ID of EASEEDST table
	 */
	private long easeeDstID;
	
	/***
	 * Version of the dataset
	 */
	private String versionName;
	
	/***
	 * Variant of the dataset
	 */
	private String variant;
	/***
	 * Revision of the dataset
	 */
	private String revision;
	
	/***
	 * Department Name of the dataset
	 */
	private String departmentName;
	
	/***
	 * Product key of the dataset
	 */
	private String prodKey;
	
	/***
	 * State of the dataset
	 */
	private String state;

	/***
	 * Software version number of the dataset
	 */
	private String progKey;

	/***
	 * Customer for which this dataset was made
	 */
	private String customerName;
	
	/***
	 * Dataset's creation date
	 */
	private String easeeDstCreDate;
	
	/***
	 * Dataset's modification date
	 */
	private String easeeDstModDate;
	
	/***
	 * Dataset's creation user name
	 */
	private String easeeDstCreUser;
	
	/***
	 * Dataset's modification user name
	 */
	private String easeeDstModUser;
	
	/***
	 * File ID in FILEINFO table
	 */
	private long fileID;

	/***
	 * A2l Info ID in A2LINFO table
	 */
	private long a2lInfoID;
	
	/**
	 * Created once in the constructor and never replaced, so callers fill it through
	 * getDatasetMarkers. Being transient, it is not written when the record is serialized, and a
	 * copy read back holds null here because this constructor does not run.
	 */
	private transient final DatasetMarkerVO datasetMarker;

	private String seriesDataSet;
	
    /**
     * Separate from labelNames and valueIDs and filled only through addLabelValueIdMap, so its
     * keys need not match the label list.
     */
    private HashMap<String, Long> lblValIdMap;
	
	/***
	 * Values Ids for the corresponding labelNames
	 */
	private final long[] valueIDs;
	/***
	 * Values for the corresponding labelNames
	 */
	private final CalDataPhy[] values;
	
	/***
	 * Label Names
	 */
	private List<String> labelNames;
	
	public long getA2lInfoID() {
		return a2lInfoID;
	}

	public void setA2lInfoID(long a2lInfoID) {
		this.a2lInfoID = a2lInfoID;
	}

	/**
	 * A constructor specifying labels which the user requires
	 *
	 * @param labelNames name of the labels to be stored with value and valueIDs
	 */
	public EaseeDstRecord( final List<String> labelNames ) {
		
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
		// Labels never passed to setValue read as 0 and null.
		for ( int i = 0; i < this.labelNames.size(); i++ ) {
			this.valueIDs[ i ] = 0;
			this.values[ i ] = null;
		}

		this.datasetMarker = new DatasetMarkerVO();
	}
	
	/**
	 * sets the value for the file id
	 *
	 * @param fileID the file to set
	 */
	public void setFileID( final long fileID  ) {
		this.fileID = fileID;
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
	
	/**
	 * @return the easeeDstID
	 */
	public long getEaseeDstID() {
		return this.easeeDstID;
	}
	
	/**
	 * @param easeeDstID
	 *            the easeeDstID to set
	 */
	public void setEaseeDstID( final long easeeDstID ) {
		this.easeeDstID = easeeDstID;
	}
	
	/**
	 * @return the customerName
	 */
	@Override
	public String getCustomerName() {
		return this.customerName;
	}

	/**
	 * @param customerName
	 *            the customerName to set
	 */
	public void setCustomerName( final String customerName ) {
		this.customerName = customerName;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getDepartmentName()
	 */
	@Override
	public String getDepartmentName() {
		return this.departmentName;
	}
	
	/**
	 * @param departmentName
	 *            the departmentName to set
	 */
	public void setDepartmentName( final String departmentName ) {
		this.departmentName = departmentName;
	}

	public String getVersionName() {
		return this.versionName;
	}

	public void setVersionName( String versionName ) {
		this.versionName = versionName;
	}
	
	/** 
	 * @return the software version number
	 */
	public String getSwVersionNumber() {
		return this.progKey;
	}
	
	/** 
	 * @param progKey
	 * 			  the software version number to set
	 */
	public void setSwVersionNumber( final String progKey ) {
		this.progKey = progKey;
	}

	public String getEaseeDstCreDate() {
		return this.easeeDstCreDate;
	}

	public void setEaseeDstCreDate( String easeeDstCreDate ) {
		this.easeeDstCreDate = easeeDstCreDate;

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

    @Override
    public String getRevision() {
        return this.revision;
    }

    /**
     * @param revision
     *            the revision to set
     */
    public void setRevision( final String revision ) {
        this.revision = revision;
    }

	public String getVariant() {
		return this.variant;
	}

	public void setVariant( String variant ) {
		this.variant = variant;
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getFileId()
     */
    @Override
    public long getFileId() {
        // Reads the field set through setFileID.
        return this.fileID;
    }
    
    /**
     * @return the lblValIdMap
     */
    @Override
    public HashMap<String, Long> getLabelValueIdMap() {
        // Null until addLabelValueIdMap is first called. Returned by reference.
        return this.lblValIdMap;
    }
    
    public void addLabelValueIdMap(String labelName, Long valueId) {
        
        // The map is created on the first add. A label added twice keeps the later value id.
        if ( null == this.lblValIdMap ) {
            this.lblValIdMap = new HashMap<String, Long>();
        }
        this.lblValIdMap.put(labelName, valueId);
    }
	
	/**
	 * @return the seriesDataSet
	 */
	public String getSeriesDataSet() {
		return this.seriesDataSet;
	}
	
	/**
	 * @param seriesDataSet
	 *            the seriesDataSet to set
	 */
	public void setSeriesDataSet( final String seriesDataSet ) {
		this.seriesDataSet = seriesDataSet;
	}

	/***
	 * Getter for the product key
	 *
	 * @return the product key
     */
	public String getProdKey() {
		return prodKey;
	}

	/***
	 * sets the product key
	 *
	 * @param prodKey the product key to set
     */
	public void setProdKey( String prodKey ) {
		this.prodKey = prodKey;
	}

	public String getState() {
		return state;
	}

	public void setState( String state ) {
		this.state = state;
	}

	public String getEaseeDstModDate() {
		return easeeDstModDate;
	}

	public void setEaseeDstModDate( String easeeDstModDate ) {
		this.easeeDstModDate = easeeDstModDate;
	}

	public String getEaseeDstCreUser() {
		return easeeDstCreUser;
	}

	public void setEaseeDstCreUser( String easeeDstCreUser ) {
		this.easeeDstCreUser = easeeDstCreUser;
	}

	public String getEaseeDstModUser() {
		return easeeDstModUser;
	}

	public void setEaseeDstModUser( String easeeDstModUser ) {
		this.easeeDstModUser = easeeDstModUser;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getContainerDate()
	 */
	@Override
	public String getContainerDate() {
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getSoftwareVersionNumber()
	 */
	@Override
	public String getSoftwareVersionNumber() {

		// For the interface, the software version number is the progKey field set through
		// setSwVersionNumber.
		return getSwVersionNumber();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getVariantCode()
	 */
	@Override
	public String getVariantCode() {
		// Returns null even after setVariant. The variant field is reachable only through
		// getVariant.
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
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord#getEcuType()
	 */
	@Override
	public String getEcuType() {
		return null;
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
