/*
 * Maps one row of TA2L_FUNCTIONS to a JPA entity that belongs to one Ta2lModule and can sit on
 * either end of Ta2lReference rows. Each reference list is the inverse side of one Ta2lReference
 * link: ta2lReferences1 mirrors ta2lFunction1 (FUNCTION_ID) and ta2lReferences2 mirrors
 * ta2lFunction2 (REF_FUNCTION_ID), so the foreign keys are written from the Ta2lReference side.
 * The add and remove helpers change the list and the back-pointer in one step so both in-memory
 * views agree.
 */
package com.bosch.calcomp.a2lloader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The persistent class for the TA2L_FUNCTIONS database table.
 * 
 */
@Entity
@Table(name = "TA2L_FUNCTIONS")
@NamedQuery(name = "Ta2lFunction.findAll", query = "SELECT t FROM Ta2lFunction t")
public class Ta2lFunction implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable after recompiling; changing it breaks
	 * deserialization of earlier streams.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key comes from sequence SEQV_TA2L, which the other entities here also use, so one
	 * sequence numbers several tables.
	 */
	@Id
	@SequenceGenerator(name = "TA2L_FUNCTIONS_FUNCTIONID_GENERATOR", sequenceName = "SEQV_TA2L")
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TA2L_FUNCTIONS_FUNCTIONID_GENERATOR")
	@Column(name = "FUNCTION_ID")
	private BigDecimal functionId;

	@Column(name = "A2L_BC_ID")
	private BigDecimal a2lBcId;

	private String functionversion;

	private String longidentifier;

	private String name;

	// bi-directional many-to-one association to Ta2lModule
	@ManyToOne
	@JoinColumn(name = "MODULE_ID")
	private Ta2lModule ta2lModule;

	// bi-directional many-to-one association to Ta2lReference
	@OneToMany(mappedBy = "ta2lFunction1")
	private List<Ta2lReference> ta2lReferences1;

	// bi-directional many-to-one association to Ta2lReference
	@OneToMany(mappedBy = "ta2lFunction2")
	private List<Ta2lReference> ta2lReferences2;

	public Ta2lFunction() {
	}

	public BigDecimal getFunctionId() {
		return this.functionId;
	}

	public void setFunctionId(BigDecimal functionId) {
		this.functionId = functionId;
	}

	public BigDecimal getA2lBcId() {
		return this.a2lBcId;
	}

	public void setA2lBcId(BigDecimal a2lBcId) {
		this.a2lBcId = a2lBcId;
	}

	public String getFunctionversion() {
		return this.functionversion;
	}

	public void setFunctionversion(String functionversion) {
		this.functionversion = functionversion;
	}

	public String getLongidentifier() {
		return this.longidentifier;
	}

	public void setLongidentifier(String longidentifier) {
		this.longidentifier = longidentifier;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Ta2lModule getTa2lModule() {
		return this.ta2lModule;
	}

	public void setTa2lModule(Ta2lModule ta2lModule) {
		this.ta2lModule = ta2lModule;
	}

	public List<Ta2lReference> getTa2lReferences1() {
		return this.ta2lReferences1;
	}

	public void setTa2lReferences1(List<Ta2lReference> ta2lReferences1) {
		this.ta2lReferences1 = ta2lReferences1;
	}

	/**
	 * Needs a non-null list: after the no-argument constructor the field stays null until
	 * setTa2lReferences1 is called or the provider loads it, so add would throw
	 * NullPointerException. Setting ta2lFunction1 is what makes FUNCTION_ID point here when
	 * persisted.
	 */
	public Ta2lReference addTa2lReferences1(Ta2lReference ta2lReferences1) {
		getTa2lReferences1().add(ta2lReferences1);
		ta2lReferences1.setTa2lFunction1(this);
		return ta2lReferences1;
	}

	public Ta2lReference removeTa2lReferences1(Ta2lReference ta2lReferences1) {
		getTa2lReferences1().remove(ta2lReferences1);
		ta2lReferences1.setTa2lFunction1(null);
		return ta2lReferences1;
	}

	public List<Ta2lReference> getTa2lReferences2() {
		return this.ta2lReferences2;
	}

	public void setTa2lReferences2(List<Ta2lReference> ta2lReferences2) {
		this.ta2lReferences2 = ta2lReferences2;
	}

	public Ta2lReference addTa2lReferences2(Ta2lReference ta2lReferences2) {
		getTa2lReferences2().add(ta2lReferences2);
		ta2lReferences2.setTa2lFunction2(this);
		return ta2lReferences2;
	}

	/**
	 * Nulls the REF_FUNCTION_ID link instead of deleting the reference; no cascade or orphan
	 * removal is declared, so the row remains.
	 */
	public Ta2lReference removeTa2lReferences2(Ta2lReference ta2lReferences2) {
		getTa2lReferences2().remove(ta2lReferences2);
		ta2lReferences2.setTa2lFunction2(null);
		return ta2lReferences2;
	}

}
