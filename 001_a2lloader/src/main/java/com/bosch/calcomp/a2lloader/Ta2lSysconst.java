/*
 * Maps one row of TA2L_SYSCONSTS, a name and value pair attached to one Ta2lModule through
 * MODULE_ID. This side owns the link, so Ta2lModule.addTa2lSysconst relies on setTa2lModule here
 * to store it.
 */
package com.bosch.calcomp.a2lloader;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The persistent class for the TA2L_SYSCONSTS database table.
 * 
 */
@Entity
@Table(name="TA2L_SYSCONSTS")
@NamedQuery(name="Ta2lSysconst.findAll", query="SELECT t FROM Ta2lSysconst t")
public class Ta2lSysconst implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * name and value map by JPA default to columns of those names and are stored as given; nothing
	 * here checks that a name is unique within a module.
	 */
	private String name;

	/**
	 * The key column is SYSCON_ID, numbered from the same SEQV_TA2L sequence as the other tables.
	 */
	@Id
	@Column(name="SYSCON_ID")
	@SequenceGenerator(name="TA2L_SYSCONSTS_ID_GENERATOR", sequenceName="SEQV_TA2L")
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="TA2L_SYSCONSTS_ID_GENERATOR")
	private BigDecimal sysconId;

	private String value;

	//bi-directional many-to-one association to Ta2lModule
	@ManyToOne
	@JoinColumn(name="MODULE_ID")
	private Ta2lModule ta2lModule;

	public Ta2lSysconst() {
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getSysconId() {
		return this.sysconId;
	}

	public void setSysconId(BigDecimal sysconId) {
		this.sysconId = sysconId;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Ta2lModule getTa2lModule() {
		return this.ta2lModule;
	}

	public void setTa2lModule(Ta2lModule ta2lModule) {
		this.ta2lModule = ta2lModule;
	}

}
