package com.bosch.calcomp.a2lloader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * The persistent class for the T_PIDC_A2L database table: an A2L file (TA2L_FILEINFO) assigned
 * to a project in iCDM.
 */
@Entity
@Table(name="T_PIDC_A2L")
@NamedQuery(name="TPidcA2l.findAll", query="SELECT t FROM TPidcA2l t")
public class TPidcA2l implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name="PIDC_A2L_ID")
	private long pidcA2lId;

	/**
	 * ID of the A2L file in TA2L_FILEINFO.
	 */
	@Column(name="A2L_FILE_ID")
	private BigDecimal a2lFileId;

	//bi-directional many-to-one association to TA2lResp
	@OneToMany(mappedBy="tPidcA2l")
	private List<TA2lResp> tA2lResps;

	public TPidcA2l() {
	}

	public BigDecimal getA2lFileId() {
		return this.a2lFileId;
	}

	public List<TA2lResp> getTA2lResps() {
		return this.tA2lResps;
	}
}
