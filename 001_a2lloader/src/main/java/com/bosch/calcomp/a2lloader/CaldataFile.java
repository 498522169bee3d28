package com.bosch.calcomp.a2lloader;

import com.bosch.calcomp.a2lloader.flow5.Flow5DataSet;
import com.bosch.calcomp.a2lloader.webflow.TabvWebflowDataset;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The persistent class for the TABV_CALDATAFILES database table.
 *
 */
@Entity
@Table(name="TABV_CALDATAFILES")
@NamedQueries({@NamedQuery(name="CaldataFile.findAll", query="SELECT t FROM CaldataFile t"),
	@NamedQuery(name="CaldataFile.findA2lInfo", query="SELECT t FROM CaldataFile t where t.a2lInfoID = :a2lInfoID")
})
public class CaldataFile implements Serializable {
	// Fixed serial version; changing it makes instances serialized under the old value unreadable.
	private static final long serialVersionUID = 1L;
	
	// The key is a primitive long, so an entity that has not been given an id carries 0 rather
	// than null.
	@Id
	private long id;
	// Reference ids are nullable BigDecimal values, unlike the primitive id, so null means no
	// value is set.
	@Column(name="A2L_FILE_ID")
	private BigDecimal a2lFileId;
	@Column(name="A2L_FILE_NAME")
	private String a2lFileName;
	// The named query CaldataFile.findA2lInfo filters on this field by name through :a2lInfoID, so
	// renaming the field breaks that JPQL string.
	@Column(name="A2L_INFO_ID")
	private BigDecimal a2lInfoID;
	// Mapped as DATE, so only the calendar day is persisted and any time of day set here is not
	// kept.
	@Temporal(TemporalType.DATE)
	private Date createdate;
	// Without @Column this maps to the default column name taken from the field, so renaming the
	// field changes the mapped column.
	private String createuser;
	@Column(name="EASEEDST_ID")
	private BigDecimal easeedstId;
	@Column(name="HEX_FILE_ID")
	private BigDecimal hexFileId;
	@Column(name="HEX_FILE_NAME")
	private String hexFileName;
	// Mapped by field name like createuser; renaming it changes the column it binds to.
	private String notice;
	@Column(name="REVISION_ID")
	private BigDecimal revisionId;
	private String seriesdataset;
	@Column(name="STATUS_ID")
	private BigDecimal statusId;
	// Like createdate, only the day part is stored.
	@Temporal(TemporalType.DATE)
	private Date updatedate;
	private String updateuser;
	
	//many-to-one association to the Flow5 data set
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="FLOW5_ID", referencedColumnName="ID")
	private Flow5DataSet flow5DataSet;
	
	//many-to-one association to the WebFlow data set
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="WEBFLOW_ID", referencedColumnName="ID")
	private TabvWebflowDataset webFlowDataSet;

	/**
	 * @return the a2lInfoID
	 */
	public BigDecimal getA2lInfoID() {
		return a2lInfoID;
	}

	/**
	 * @param a2lInfoID the a2lInfoID to set
	 */
	public void setA2lInfoID(BigDecimal a2lInfoID) {
		this.a2lInfoID = a2lInfoID;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the a2lFileId
	 */
	public BigDecimal getA2lFileId() {
		return a2lFileId;
	}

	/**
	 * @param a2lFileId the a2lFileId to set
	 */
	public void setA2lFileId(BigDecimal a2lFileId) {
		this.a2lFileId = a2lFileId;
	}

	/**
	 * @return the a2lFileName
	 */
	public String getA2lFileName() {
		return a2lFileName;
	}

	/**
	 * @param a2lFileName the a2lFileName to set
	 */
	public void setA2lFileName(String a2lFileName) {
		this.a2lFileName = a2lFileName;
	}

	/**
	 * @return the createdate
	 */
	public Date getCreatedate() {
		// Returns the stored Date object itself, so changing it changes this entity's state.
		return createdate;
	}

	/**
	 * @param createdate the createdate to set
	 */
	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	/**
	 * @return the createuser
	 */
	public String getCreateuser() {
		return createuser;
	}

	/**
	 * @param createuser the createuser to set
	 */
	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	/**
	 * @return the easeedstId
	 */
	public BigDecimal getEaseedstId() {
		return easeedstId;
	}

	/**
	 * @param easeedstId the easeedstId to set
	 */
	public void setEaseedstId(BigDecimal easeedstId) {
		this.easeedstId = easeedstId;
	}

	/**
	 * @return the hexFileId
	 */
	public BigDecimal getHexFileId() {
		return hexFileId;
	}

	/**
	 * @param hexFileId the hexFileId to set
	 */
	public void setHexFileId(BigDecimal hexFileId) {
		this.hexFileId = hexFileId;
	}

	/**
	 * @return the hexFileName
	 */
	public String getHexFileName() {
		return hexFileName;
	}

	/**
	 * @param hexFileName the hexFileName to set
	 */
	public void setHexFileName(String hexFileName) {
		this.hexFileName = hexFileName;
	}

	/**
	 * @return the notice
	 */
	public String getNotice() {
		return notice;
	}

	/**
	 * @param notice the notice to set
	 */
	public void setNotice(String notice) {
		this.notice = notice;
	}

	/**
	 * @return the revisionId
	 */
	public BigDecimal getRevisionId() {
		return revisionId;
	}

	/**
	 * @param revisionId the revisionId to set
	 */
	public void setRevisionId(BigDecimal revisionId) {
		this.revisionId = revisionId;
	}

	/**
	 * @return the seriesdataset
	 */
	public String getSeriesdataset() {
		return seriesdataset;
	}

	/**
	 * @param seriesdataset the seriesdataset to set
	 */
	public void setSeriesdataset(String seriesdataset) {
		this.seriesdataset = seriesdataset;
	}

	/**
	 * @return the statusId
	 */
	public BigDecimal getStatusId() {
		return statusId;
	}

	/**
	 * @param statusId the statusId to set
	 */
	public void setStatusId(BigDecimal statusId) {
		this.statusId = statusId;
	}

	/**
	 * @return the updatedate
	 */
	public Date getUpdatedate() {
		// Returns the stored Date object itself, as getCreatedate does.
		return updatedate;
	}

	/**
	 * @param updatedate the updatedate to set
	 */
	public void setUpdatedate(Date updatedate) {
		this.updatedate = updatedate;
	}

	/**
	 * @return the updateuser
	 */
	public String getUpdateuser() {
		return updateuser;
	}

	/**
	 * @param updateuser the updateuser to set
	 */
	public void setUpdateuser(String updateuser) {
		this.updateuser = updateuser;
	}

	/**
	 * @return the flow5DataSet
	 */
	public Flow5DataSet getFlow5DataSet() {
		// The association is fetched lazily, so the first access can trigger a database read and
		// needs the entity still attached to an open EntityManager.
		return flow5DataSet;
	}

	/**
	 * @param flow5DataSet the flow5DataSet to set
	 */
	public void setFlow5DataSet(Flow5DataSet flow5DataSet) {
		this.flow5DataSet = flow5DataSet;
	}

	/**
	 * @return the webFlowDataSet
	 */
	public TabvWebflowDataset getWebFlowDataSet() {
		// Lazily fetched like getFlow5DataSet, with the same need for an open persistence context.
		return webFlowDataSet;
	}

	/**
	 * @param webFlowDataSet the webFlowDataSet to set
	 */
	public void setWebFlowDataSet(TabvWebflowDataset webFlowDataSet) {
		this.webFlowDataSet = webFlowDataSet;
	}
	
	
	
}
