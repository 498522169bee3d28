package com.bosch.calcomp.caldataanalyzer.vo;

import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerVO;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * This interface represents a Dataset Record with all necessary business data.
 * The associated value-label-pairs are shown on a single line/row of a table.
 * The Dataset Record shall be able to holds a set of calibration data values
 * (calibration model, element
 * <code>&lt;model::caldataphy::CalDataPhy&gt;</code> and its associated subclasses).<br>
 *
 */

public interface IDatasetRecord extends Serializable{
	
	/**
	 * Returns the value of fileId
	 * 
	 * @return the value of fileID
	 */

	public long getFileId();

	/**
	 * Method to get the HashMap of all available labels in a dataset mapped with the corresponding valueIds
	 */
	public HashMap<String,Long> getLabelValueIdMap();

	
	/**
	 * Method to get a list of names of all available labels in a dataset
	 */
	public List<String> getLabelNames();

	/**
	 * Method to get value of index from the dataset.
	 * 
	 * @return <code>CalDataPhy</code> value.
	 */
	public CalDataPhy getValue(int index);

	/**
	 * Method to get valueID's from the dataset.
	 * 
	 * @return <code>long</code> value.
	 */
	public long[] getValueIDs();

	/**
	 * Method to get the values of a dataset.
	 * 
	 * @return <code>CalDataPhy[]</code> value.
	 */
	public CalDataPhy[] getValues();

	/**
	 * Method to get the markers from a dataset.
	 * 
	 * @return <code>DatasetMarkerVO</code> value.
	 */
	public DatasetMarkerVO getDatasetMarkers();

	/**
	 * Method to get the container date from dataset.
	 * 
	 * @return <code>String</code> value.
	 */
	public String getContainerDate();

	/**
	 * Method to get the Department name from dataset.
	 * 
	 * @return <code>String</code> value.
	 */
	public String getDepartmentName();

	/**
	 * Method to get the BoschECUPartNumber from dataset.
	 * 
	 * @return <code>BoschECUPartNumber</code> value.
	 */
	public String getBoschEcuPartNumber();

	/**
	 * Method to get the ECRNumber from dataset.
	 * 
	 * @return <code>ECRNumber</code> value.
	 */
	public String getECRNumber();

	/**
	 * Method to get the CustomerEcuPartNumber from dataset.
	 * 
	 * @return <code>CustomerEcuPartNumber</code> value.
	 */
	public String getCustomerEcuPartNumber();

	/**
	 * Method to get the SoftwarePartNumber from dataset.
	 * 
	 * @return <code>SoftwarePartNumber</code> value.
	 */
	public String getSoftwarePartNumber();

	/**
	 * Method to get the SoftwareVersionNumber from dataset.
	 * 
	 * @return <code>SoftwareVersionNumber</code> value.
	 */
	public String getSoftwareVersionNumber();

	/**
	 * Method to get the VariantCode from dataset.
	 * 
	 * @return <code>VariantCode</code> value.
	 */
	public String getVariantCode();

	/**
	 * Method to get the EngineTypeName from dataset.
	 * 
	 * @return <code>EngineTypeName</code> value.
	 */
	public String getEngineTypeName();

	/**
	 * Method to get the CustomerName from dataset.
	 * 
	 * @return <code>CustomerName</code> value.
	 */
	public String getCustomerName();

	/**
	 * Method to get the Revision from dataset.
	 * 
	 * @return <code>Revision</code> value.
	 */
	public String getRevision();

	/**
	 * Method to get the EcuPlatform from dataset.
	 * 
	 * @return <code>EcuPlatform</code> value.
	 */
	public String getEcuPlatform();

	/**
	 * Method to get the EcuType from dataset.
	 * 
	 * @return <code>EcuType</code> value.
	 */
	public String getEcuType();

	/**
	 * Method to get the SoftwareProjectCode from dataset.
	 * 
	 * @return <code>SoftwareProjectCode</code> value.
	 */
	public String getSoftwareProjectCode();

	/**
	 * Method to get the EmissionNorm from dataset.
	 * 
	 * @return <code>EmissionNorm</code> value.
	 */
	public String getEmissionNorm();

	/**
	 * Method to get the GearBoxType from dataset.
	 * 
	 * @return <code>GearBoxType</code> value.
	 */
	public String getGearBoxType();

	/**
	 * Method to get the ContainerState from dataset.
	 * 
	 * @return <code>ContainerState</code> value.
	 */
	public String getContainerState();

	/**
	 * Method to get the PverName from dataset.
	 * 
	 * @return <code>PverName</code> value.
	 */
	public String getPverName();

	/**
	 * Method to get the PverVariant from dataset.
	 * 
	 * @return <code>PverVariant</code> value.
	 */
	public String getPverVariant();

	/**
	 * Method to get the PverRevision from dataset.
	 * 
	 * @return <code>PverRevision</code> value.
	 */
	public String getPverRevision();

	/**
	 * Method to get the A2LPath from dataset.
	 * 
	 * @return <code>a2l path</code> value.
	 */
	public String getA2LPath();

	/**
	 * Method to get the hex path from dataset.
	 * 
	 * @return <code>hex path</code> value.
	 */
	public String getHEXPath();
}
