package com.bosch.calcomp.a2lloader;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the T_PARAMETER database table: the parameters (labels) known to
 * iCDM. PTYPE holds the label type as TA2L_CHARACTERISTICS.DTYPE does.
 */
@Entity
@Table(name="T_PARAMETER")
@NamedQueries({
	// findCOMPLI returns the compliance parameters (ISCOMPLIANCE = 'Y').
	@NamedQuery(name="TParameter.findCOMPLI", query="SELECT t FROM TParameter t where t.iscompliance = 'Y'"),
	@NamedQuery(name="TParameter.findParameter", query="SELECT t FROM TParameter t where t.name = :name and t.ptype = :pType")
})
public class TParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private long id;

	private String name;

	private String ptype;

	/**
	 * 'Y' for a compliance parameter.
	 */
	@Column(name="ISCOMPLIANCE")
	private String iscompliance;

	public TParameter() {
	}

	public long getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}
}
