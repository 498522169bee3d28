/*
 * Maps one row of TA2L_REFERENCES, a link record that can point to a characteristic, two functions
 * and a measurement through four many-to-one fields, each owning its own join column. Because this
 * is the owning side, the setters here decide REF_CHARAC_ID, FUNCTION_ID, REF_FUNCTION_ID and
 * REF_MEAS_ID on write. The lists in Ta2lFunction and Ta2lMeasurement only mirror them.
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
 * The persistent class for the TA2L_REFERENCES database table.
 * 
 */
@Entity
@Table(name = "TA2L_REFERENCES")
@NamedQuery(name = "Ta2lReference.findAll", query = "SELECT t FROM Ta2lReference t")
public class Ta2lReference implements Serializable {
    private static final long serialVersionUID = 1L;

	/**
	 * The key is stored in REF_ID and drawn from the shared SEQV_TA2L sequence.
	 */
	@Id
	@SequenceGenerator(name = "TA2L_REFERENCES_REFID_GENERATOR", sequenceName = "SEQV_TA2L")
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TA2L_REFERENCES_REFID_GENERATOR")
	@Column(name = "REF_ID")
	private BigDecimal refId;

	/**
	 * dtype and identifier map by JPA default to columns named after the fields; nothing here
	 * constrains their values.
	 */
	private String dtype;

	private String identifier;

	/**
	 * REF_CHARAC_ID is written from this field. Any of the four links may be null, since none is
	 * marked optional = false.
	 */
	@ManyToOne
	@JoinColumn(name = "REF_CHARAC_ID")
	private Ta2lCharacteristic ta2lCharacteristic;

	// bi-directional many-to-one association to Ta2lFunction
	@ManyToOne
	@JoinColumn(name = "FUNCTION_ID")
	private Ta2lFunction ta2lFunction1;

	// bi-directional many-to-one association to Ta2lFunction
	@ManyToOne
	@JoinColumn(name = "REF_FUNCTION_ID")
	private Ta2lFunction ta2lFunction2;

	// bi-directional many-to-one association to Ta2lMeasurement
	@ManyToOne
	@JoinColumn(name = "REF_MEAS_ID")
	private Ta2lMeasurement ta2lMeasurement;

	public Ta2lReference() {
	}

	public BigDecimal getRefId() {
		return this.refId;
	}

	public void setRefId(BigDecimal refId) {
		this.refId = refId;
	}

	public String getDtype() {
		return this.dtype;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Ta2lCharacteristic getTa2lCharacteristic() {
		return this.ta2lCharacteristic;
	}

	public void setTa2lCharacteristic(Ta2lCharacteristic ta2lCharacteristic) {
		this.ta2lCharacteristic = ta2lCharacteristic;
	}

	public Ta2lFunction getTa2lFunction1() {
		return this.ta2lFunction1;
	}

	/**
	 * ta2lFunction1 fills FUNCTION_ID and pairs with Ta2lFunction.ta2lReferences1, while
	 * ta2lFunction2 fills REF_FUNCTION_ID and pairs with ta2lReferences2. Mixing up the two
	 * setters changes which list shows the reference.
	 */
	public void setTa2lFunction1(Ta2lFunction ta2lFunction1) {
		this.ta2lFunction1 = ta2lFunction1;
	}

	public Ta2lFunction getTa2lFunction2() {
		return this.ta2lFunction2;
	}

	public void setTa2lFunction2(Ta2lFunction ta2lFunction2) {
		this.ta2lFunction2 = ta2lFunction2;
	}

	public Ta2lMeasurement getTa2lMeasurement() {
		return this.ta2lMeasurement;
	}

	public void setTa2lMeasurement(Ta2lMeasurement ta2lMeasurement) {
		this.ta2lMeasurement = ta2lMeasurement;
	}

}
