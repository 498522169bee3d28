/*
 * JPA entity for TA2L_CHAR_DEPENDENCIES, where each row links two Ta2lCharacteristic rows with a
 * numeric position. The two links share a target type and differ only by join column, so a
 * maintainer must keep the dependent and parameter sides from being swapped. The key comes from a
 * database sequence when the entity is persisted.
 */
package com.bosch.calcomp.a2lloader;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="TA2L_CHAR_DEPENDENCIES")
@NamedQuery(name="Ta2lCharDependency.findAll", query="SELECT t FROM Ta2lCharDependency t")
public class Ta2lCharDependency implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are drawn from the SEQV_TA2L sequence. No allocationSize is given, so the JPA default of
	 * 50 applies. Because the field is a primitive long, it reads 0 until persist assigns a value.
	 */
	@Id
	@SequenceGenerator(name="TA2L_CHAR_DEPENDENCIES_ID_GENERATOR",sequenceName="SEQV_TA2L")
	@GeneratedValue(strategy=GenerationType.SEQUENCE,generator="TA2L_CHAR_DEPENDENCIES_ID_GENERATOR")
	private long id;

	/**
	 * Stored as BigDecimal and not constrained here, so ordering or uniqueness among a
	 * characteristic's dependencies is not enforced by this class.
	 */
	private BigDecimal position;

	// many-to-one association to Ta2lCharacteristic
	@ManyToOne
	@JoinColumn(name="DEPENDENT_CHARACTERISTIC_ID")
	private Ta2lCharacteristic ta2lDependentCharacteristic;

	// many-to-one association to Ta2lCharacteristic
	@ManyToOne
	@JoinColumn(name="PARAMETER_CHARACTERISTIC_ID")
	private Ta2lCharacteristic ta2lParameterCharacteristic;


	/**
	 * Required by JPA to build instances when rows are loaded.
	 */
	public Ta2lCharDependency() {
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public BigDecimal getPosition() {
		return this.position;
	}

	public void setPosition( BigDecimal position ) {
		this.position = position;
	}

	/**
	 * Read through DEPENDENT_CHARACTERISTIC_ID, and null when that column is null.
	 */
	public Ta2lCharacteristic getTa2lDependentCharacteristic() {
		return this.ta2lDependentCharacteristic;
	}

	/**
	 * On flush, this sets DEPENDENT_CHARACTERISTIC_ID to the given characteristic's key.
	 */
	public void setTa2lDependentCharacteristic( Ta2lCharacteristic ta2lDependentCharacteristic ) {
		this.ta2lDependentCharacteristic = ta2lDependentCharacteristic;
	}

	/**
	 * Same entity type as the dependent side, but resolved through PARAMETER_CHARACTERISTIC_ID.
	 */
	public Ta2lCharacteristic getTa2lParameterCharacteristic() {
		return this.ta2lParameterCharacteristic;
	}

	public void setTa2lParameterCharacteristic( Ta2lCharacteristic ta2lParameterCharacteristic ) {
		this.ta2lParameterCharacteristic = ta2lParameterCharacteristic;
	}

}
