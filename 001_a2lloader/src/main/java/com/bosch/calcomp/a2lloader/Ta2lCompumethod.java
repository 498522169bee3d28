/*
 * Maps one TA2L_COMPUMETHODS row to a JPA entity with plain accessors and a many-to-one link to
 * its module; Ta2lCharacteristic refers to it through COMPU_METH_ID.
 */
package com.bosch.calcomp.a2lloader;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the TA2L_COMPUMETHODS database table.
 * 
 */
@Entity
@Table(name="TA2L_COMPUMETHODS")
@NamedQuery(name="Ta2lCompumethod.findAll", query="SELECT t FROM Ta2lCompumethod t")
public class Ta2lCompumethod implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so the caller must set the id before persisting.
	 */
	@Id
	private BigDecimal id;

	/**
	 * conversion and refunitref are LOB columns held as raw bytes, with no interpretation in this
	 * class.
	 */
	@Lob
	private byte[] conversion;

	private BigDecimal conversiontype;

	private String format;

	private String longidentifier;

	/**
	 * The join column MODULE_ID refers to the module table's MODULE_ID column instead of the
	 * default primary key column.
	 */
	@ManyToOne
	@JoinColumn(name="MODULE_ID", referencedColumnName="MODULE_ID")
	private Ta2lModule ta2lModule;

	private String name;

	private String refunit;

	@Lob
	private byte[] refunitref;

	private String unit;

	/**
	 * The field is named dType while the accessors are getDtype and setDtype; under field access
	 * the column name comes from the field, so renaming the field changes the mapped column.
	 */
	private String dType;

	public Ta2lCompumethod() {
	}

	public BigDecimal getId() {
		return id;	        
	}

	public void setId(BigDecimal id) {
		this.id = id;	        
	}

	public byte[] getConversion() {
		return conversion;	        
	}

	public void setConversion(byte[] conversion) {
		this.conversion = conversion;	        
	}

	public BigDecimal getConversiontype() {
		return this.conversiontype;
	}

	public void setConversiontype(BigDecimal conversiontype) {
		this.conversiontype = conversiontype;
	}

	public String getFormat() {
		return this.format;
	}

	public void setFormat(String format) {
		this.format = format;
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

	public String getRefunit() {
		return this.refunit;
	}

	public void setRefunit(String refunit) {
		this.refunit = refunit;
	}

	public byte[] getRefunitref() {
		return refunitref;	        
	}

	public void setRefunitref(byte[] refunitref) {
		this.refunitref = refunitref;	        
	}

	public String getUnit() {
		return this.unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Ta2lModule getTa2lModule() {
		return this.ta2lModule;
	}

	public void setTa2lModule(Ta2lModule ta2lModule) {
		this.ta2lModule = ta2lModule;
	}
	
	public String getDtype() {
		return this.dType;
	}

	public void setDtype(String dType) {
		this.dType = dType;
	}
}
