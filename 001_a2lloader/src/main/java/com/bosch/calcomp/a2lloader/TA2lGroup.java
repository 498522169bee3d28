package com.bosch.calcomp.a2lloader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * The persistent class for the TA2L_GROUP database table: a sub-group (work package or
 * responsibility) of a root GROUP of an A2L file, with its parameters. The ID is set by the
 * caller.
 */
@Entity
@Table(name="TA2L_GROUP")
@NamedQuery(name="TA2lGroup.findGroup", query="SELECT t FROM TA2lGroup t where t.grpName = :grpName and t.wpRootId = :wpRootId and t.a2lId = :a2lId")
public class TA2lGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name="GROUP_ID")
	private long groupId;

	@Column(name="GRP_NAME")
	private String grpName;

	@Column(name="WP_ROOT_ID")
	private BigDecimal wpRootId;

	/**
	 * ID of the A2L file in TA2L_FILEINFO.
	 */
	@Column(name="A2L_ID")
	private BigDecimal a2lId;

	// The parameters are stored together with their group.
	@OneToMany(mappedBy="tA2lGroup", cascade=CascadeType.PERSIST)
	private List<TA2lGrpParam> tA2lGrpParams;

	public TA2lGroup() {
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}

	public void setWpRootId(BigDecimal wpRootId) {
		this.wpRootId = wpRootId;
	}

	public void setA2lId(BigDecimal a2lId) {
		this.a2lId = a2lId;
	}

	public void setTA2lGrpParams(List<TA2lGrpParam> tA2lGrpParams) {
		this.tA2lGrpParams = tA2lGrpParams;
	}
}
