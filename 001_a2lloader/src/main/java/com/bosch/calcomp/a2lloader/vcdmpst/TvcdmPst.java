package com.bosch.calcomp.a2lloader.vcdmpst;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The persistent class for the TVCDM_PST database table: a PST (pseudo storage tree) of vCDM,
 * i.e. one PVER with the vCDM objects it contains (see TvcdmPstCont).
 */
@Entity
@Table(name="TVCDM_PST")
public class TvcdmPst implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name="PST_ID")
	private long pstId;

	@Column(name="PST_NAME")
	private String pstName;

	@Column(name="PST_VARIANT")
	private String pstVariant;

	@Column(name="PST_REVISION")
	private BigDecimal pstRevision;

	/**
	 * ID of the loaded A2L file (TA2L_FILEINFO), or an A2LLoaderUtil status code; null while the
	 * A2L file of the PST is not loaded.
	 */
	@Column(name="A2L_INFO_ID")
	private BigDecimal a2lInfoId;

	@Column(name="PVER_NAME")
	private String pverName;

	@Column(name="PVER_VARIANTE")
	private String pverVariante;

	@Column(name="PVER_REVISION")
	private BigDecimal pverRevision;

	@Column(name="MOD_USER")
	private String modUser;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="MOD_DATE")
	private Date modDate;

	//bi-directional many-to-one association to TvcdmPstCont
	@OneToMany(mappedBy="tvcdmPst")
	private List<TvcdmPstCont> tvcdmPstConts;

	public TvcdmPst() {
	}

	public long getPstId() {
		return this.pstId;
	}

	public String getPstName() {
		return this.pstName;
	}

	public String getPstVariant() {
		return this.pstVariant;
	}

	public BigDecimal getPstRevision() {
		return this.pstRevision;
	}

	public void setA2lInfoId(BigDecimal a2lInfoId) {
		this.a2lInfoId = a2lInfoId;
	}

	public String getPverName() {
		return this.pverName;
	}

	public void setPverName(String pverName) {
		this.pverName = pverName;
	}

	public String getPverVariante() {
		return this.pverVariante;
	}

	public void setPverVariante(String pverVariante) {
		this.pverVariante = pverVariante;
	}

	public BigDecimal getPverRevision() {
		return this.pverRevision;
	}

	public void setPverRevision(BigDecimal pverRevision) {
		this.pverRevision = pverRevision;
	}

	public void setModUser(String modUser) {
		this.modUser = modUser;
	}

	public void setModDate(Date modDate) {
		this.modDate = modDate;
	}

	public List<TvcdmPstCont> getTvcdmPstConts() {
		return this.tvcdmPstConts;
	}
}
