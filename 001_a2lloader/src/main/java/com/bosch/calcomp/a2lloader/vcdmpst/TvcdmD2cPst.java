/*
 * JPA entity that maps each row of table TVCDM_D2C_PST to one object keyed by klaudiaId, with the
 * named query TvcdmD2cPst.findAll loading every row. Accessors only copy values in and out of
 * fields, with no checks or derived data. Two columns are date-only, and the fields custgroup,
 * custname and status rely on default column naming.
 */
package com.bosch.calcomp.a2lloader.vcdmpst;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity class for table TVCDM_D2C_PST
 * 
 *
 */
@Entity
@Table(name="TVCDM_D2C_PST")
@NamedQuery(name="TvcdmD2cPst.findAll", query="SELECT t FROM TvcdmD2cPst t")
public class TvcdmD2cPst implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The key is a primitive long, so a new instance whose id is never set holds 0, and two such
	 * instances would share key 0 when persisted.
	 */
	@Id
	@Column(name="KLAUDIA_ID")
	private long klaudiaId;

	/**
	 * Both date columns use TemporalType.DATE, so only the date part is written and read; any time
	 * of day is lost.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="A2L_ORIG_DATE")
	private Date a2lOrigDate;

	@Temporal(TemporalType.DATE)
	@Column(name="CREATION_DATE")
	private Date creationDate;

	private String custgroup;

	private String custname;

	@Column(name="ECU_GEN")
	private String ecuGen;

	@Column(name="ECU_TYPE")
	private String ecuType;

	/**
	 * pstId is a plain numeric column, not a mapped relationship, so loading this entity pulls in
	 * no related row; matching on it must be done in queries.
	 */
	@Column(name="PST_ID")
	private BigDecimal pstId;

	/**
	 * Status is kept as a BigDecimal with no enumeration or range check, so any numeric value can
	 * be set and stored.
	 */
	private BigDecimal status;

	@Column(name="SW_PROJECT")
	private String swProject;

	@Column(name="SW_REVISION")
	private String swRevision;

	@Column(name="SW_VERSION")
	private String swVersion;

	public long getKlaudiaId() {
		return klaudiaId;
	}

	public void setKlaudiaId(long klaudiaId) {
		this.klaudiaId = klaudiaId;
	}

	/**
	 * Returns the held Date reference, so a caller changing it alters this entity's value.
	 */
	public Date getA2lOrigDate() {
		return a2lOrigDate;
	}

	public void setA2lOrigDate(Date a2lOrigDate) {
		this.a2lOrigDate = a2lOrigDate;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getCustgroup() {
		return custgroup;
	}

	public void setCustgroup(String custgroup) {
		this.custgroup = custgroup;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getEcuGen() {
		return ecuGen;
	}

	public void setEcuGen(String ecuGen) {
		this.ecuGen = ecuGen;
	}

	public String getEcuType() {
		return ecuType;
	}

	public void setEcuType(String ecuType) {
		this.ecuType = ecuType;
	}

	public BigDecimal getPstId() {
		return pstId;
	}

	public void setPstId(BigDecimal pstId) {
		this.pstId = pstId;
	}

	public BigDecimal getStatus() {
		return status;
	}

	public void setStatus(BigDecimal status) {
		this.status = status;
	}

	public String getSwProject() {
		return swProject;
	}

	public void setSwProject(String swProject) {
		this.swProject = swProject;
	}

	public String getSwRevision() {
		return swRevision;
	}

	public void setSwRevision(String swRevision) {
		this.swRevision = swRevision;
	}

	public String getSwVersion() {
		return swVersion;
	}

	public void setSwVersion(String swVersion) {
		this.swVersion = swVersion;
	}
}
