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
 * The persistent class for the TA2L_WP_RESP database table: assigns a group to a root group
 * (TA2L_RESP) and a responsible. The ID is set by the caller.
 */
@Entity
@Table(name="TA2L_WP_RESP")
public class TA2lWpResp implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name="A2L_WP_RESP_ID")
	private long a2lWpRespId;

	/**
	 * ID of the responsible.
	 */
	@Column(name="RESP_ID")
	private BigDecimal respId;

	@ManyToOne
	@JoinColumn(name="GROUP_ID")
	private TA2lGroup tA2lGroup;

	@ManyToOne
	@JoinColumn(name="A2L_RESP_ID")
	private TA2lResp tA2lResp;

	public TA2lWpResp() {
	}

	public void setA2lWpRespId(long a2lWpRespId) {
		this.a2lWpRespId = a2lWpRespId;
	}

	public void setRespId(BigDecimal respId) {
		this.respId = respId;
	}

	public void setTA2lGroup(TA2lGroup tA2lGroup) {
		this.tA2lGroup = tA2lGroup;
	}

	public void setTA2lResp(TA2lResp tA2lResp) {
		this.tA2lResp = tA2lResp;
	}
}
