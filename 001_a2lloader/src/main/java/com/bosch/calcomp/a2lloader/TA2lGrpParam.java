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
 * The persistent class for the TA2L_GRP_PARAM database table: a parameter (T_PARAMETER) of a
 * group. The ID is set by the caller.
 */
@Entity
@Table(name="TA2L_GRP_PARAM")
public class TA2lGrpParam implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name="A2L_PARAM_ID")
	private long a2lParamId;

	/**
	 * ID of the parameter in T_PARAMETER.
	 */
	@Column(name="PARAM_ID")
	private BigDecimal paramId;

	//bi-directional many-to-one association to TA2lGroup
	@ManyToOne
	@JoinColumn(name="GROUP_ID")
	private TA2lGroup tA2lGroup;

	public TA2lGrpParam() {
	}

	public void setA2lParamId(long a2lParamId) {
		this.a2lParamId = a2lParamId;
	}

	public BigDecimal getParamId() {
		return this.paramId;
	}

	public void setParamId(BigDecimal paramId) {
		this.paramId = paramId;
	}

	public void setTA2lGroup(TA2lGroup tA2lGroup) {
		this.tA2lGroup = tA2lGroup;
	}
}
