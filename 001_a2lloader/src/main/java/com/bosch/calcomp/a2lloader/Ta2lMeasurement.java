/*
 * Maps one row of TA2L_MEASUREMENTS to a JPA entity that belongs to one Ta2lModule, may point to
 * one Ta2lCompumethod, and is the target of Ta2lReference rows through their REF_MEAS_ID column.
 * The reference list is the inverse side, so only Ta2lReference.ta2lMeasurement decides the stored
 * key. addTa2lReference and removeTa2lReference keep both sides aligned in memory.
 */
package com.bosch.calcomp.a2lloader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The persistent class for the TA2L_MEASUREMENTS database table.
 * 
 */
@Entity
@Table(name = "TA2L_MEASUREMENTS")
@NamedQuery(name = "Ta2lMeasurement.findAll", query = "SELECT t FROM Ta2lMeasurement t")
public class Ta2lMeasurement implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@SequenceGenerator(name = "TA2L_MEASUREMENTS_ID_GENERATOR", sequenceName = "SEQV_TA2L")
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TA2L_MEASUREMENTS_ID_GENERATOR")
	private BigDecimal id;

	private BigDecimal arraysize;

	private String bitmask;

	/**
	 * Joins COMPU_METH_ID in this table to the ID column of the Ta2lCompumethod table; a null
	 * value leaves the measurement without a linked Ta2lCompumethod.
	 */
	@ManyToOne
	@JoinColumn(name = "COMPU_METH_ID", referencedColumnName = "ID")
	private Ta2lCompumethod ta2lCompumethod;

	private String datatype;

	private String format;

	private BigDecimal layout;

	private String longidentifier;

	/**
	 * Stored as a large binary object. The getter and setter hand over the array itself rather
	 * than a copy, so changes to a returned array reach the entity.
	 */
	@Lob
	private byte[] matrixdim;

	private String name;

	// bi-directional many-to-one association to Ta2lModule
	@ManyToOne
	@JoinColumn(name = "MODULE_ID")
	private Ta2lModule ta2lModule;

	// bi-directional many-to-one association to Ta2lReference
	@OneToMany(mappedBy = "ta2lMeasurement")
	private List<Ta2lReference> ta2lReferences;

	public Ta2lMeasurement() {
	}

	public BigDecimal getId() {
		return this.id;
	}

	public void setId(BigDecimal id) {
		this.id = id;
	}

	public BigDecimal getArraysize() {
		return this.arraysize;
	}

	public void setArraysize(BigDecimal arraysize) {
		this.arraysize = arraysize;
	}

	public String getBitmask() {
		return this.bitmask;
	}

	public void setBitmask(String bitmask) {
		this.bitmask = bitmask;
	}

	public Ta2lCompumethod getTa2lCompumethod() {
		return this.ta2lCompumethod;
	}

	public void setTa2lCompumethod(Ta2lCompumethod ta2lCompumethod) {
		this.ta2lCompumethod = ta2lCompumethod;
	}

	public String getDatatype() {
		return this.datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getFormat() {
		return this.format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public BigDecimal getLayout() {
		return this.layout;
	}

	public void setLayout(BigDecimal layout) {
		this.layout = layout;
	}

	public String getLongidentifier() {
		return this.longidentifier;
	}

	public void setLongidentifier(String longidentifier) {
		this.longidentifier = longidentifier;
	}

	public byte[] getMatrixdim() {
		return this.matrixdim;
	}

	public void setMatrixdim(byte[] matrixdim) {
		this.matrixdim = matrixdim;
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

	public List<Ta2lReference> getTa2lReferences() {
		return this.ta2lReferences;
	}

	public void setTa2lReferences(List<Ta2lReference> ta2lReferences) {
		this.ta2lReferences = ta2lReferences;
	}

	/**
	 * Like the other add helpers, this needs getTa2lReferences() to be non-null. The setter on the
	 * reference is what writes REF_MEAS_ID; appending to the list alone stores nothing.
	 */
	public Ta2lReference addTa2lReference(Ta2lReference ta2lReference) {
		getTa2lReferences().add(ta2lReference);
		ta2lReference.setTa2lMeasurement(this);
		return ta2lReference;
	}

	/**
	 * Clears the reference's link instead of deleting it; no cascade or orphan removal is
	 * declared, so the Ta2lReference row remains.
	 */
	public Ta2lReference removeTa2lReference(Ta2lReference ta2lReference) {
		getTa2lReferences().remove(ta2lReference);
		ta2lReference.setTa2lMeasurement(null);
		return ta2lReference;
	}

}
