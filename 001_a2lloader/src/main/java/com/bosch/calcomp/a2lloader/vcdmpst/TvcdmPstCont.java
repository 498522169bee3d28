package com.bosch.calcomp.a2lloader.vcdmpst;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The persistent class for the TVCDM_PST_CONT database table: one vCDM object (e.g. the A2L
 * file) contained in a PST.
 */
@Entity
@Table(name="TVCDM_PST_CONT")
public class TvcdmPstCont implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private long id;

	/**
	 * vCDM class of the object, e.g. "A2L".
	 */
	@Column(name="VCDM_CLASS")
	private String vcdmClass;

	/**
	 * vCDM version number of the object.
	 */
	@Column(name="FILE_ID")
	private BigDecimal fileId;

	//bi-directional many-to-one association to TvcdmPst
	@ManyToOne
	@JoinColumn(name="PST_ID")
	private TvcdmPst tvcdmPst;

	public TvcdmPstCont() {
	}

	public String getVcdmClass() {
		return this.vcdmClass;
	}

	public BigDecimal getFileId() {
		return this.fileId;
	}
}
