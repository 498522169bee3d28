/*
 * Maps TA2L_CPU_TYPES, whose single column CPU_TYPE is also its key.
 */
package com.bosch.calcomp.a2lloader;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name="TA2L_CPU_TYPES")
@NamedQuery(name="Ta2lCpuType.findAll", query="SELECT t FROM Ta2lCpuType t")
public class Ta2lCpuType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cpuType;

	public Ta2lCpuType() {
	}


	@Id
	@Column(name="CPU_TYPE")
	public String getCpuType() {
		return this.cpuType;
	}

	public void setCpuType(String cpuType) {
		this.cpuType = cpuType;
	}

}
