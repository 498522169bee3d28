package com.bosch.calcomp.a2lloader;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The persistent class for the TA2L_RESP database table: a root GROUP of an A2L file (work
 * packages or responsibilities) taken over for a PIDC A2L. The ID is set by the caller.
 */
@Entity
@Table(name="TA2L_RESP")
public class TA2lResp implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name="A2L_RESP_ID")
	private long a2lRespId;

	/**
	 * type of the groups (TA2L_GROUP_TYPE)
	 */
	@Column(name="WP_TYPE_ID")
	private BigDecimal wpTypeId;

	/**
	 * kind of the root group (TA2L_GROUP_TYPE): work packages or responsibilities
	 */
	@Column(name="WP_ROOT_ID")
	private BigDecimal wpRootId;

	//bi-directional many-to-one association to TPidcA2l
	@ManyToOne
	@JoinColumn(name="PIDC_A2L_ID")
	private TPidcA2l tPidcA2l;

	public TA2lResp() {
	}

	public void setA2lRespId(long a2lRespId) {
		this.a2lRespId = a2lRespId;
	}

	public void setWpTypeId(BigDecimal wpTypeId) {
		this.wpTypeId = wpTypeId;
	}

	public BigDecimal getWpRootId() {
		return this.wpRootId;
	}

	public void setWpRootId(BigDecimal wpRootId) {
		this.wpRootId = wpRootId;
	}

	public void setTPidcA2l(TPidcA2l tPidcA2l) {
		this.tPidcA2l = tPidcA2l;
	}
}
