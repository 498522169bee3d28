package com.bosch.calcomp.a2lloader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The persistent class for the TMP_FUNCTIONVERSIONS database table: the function versions (with
 * their defined characteristics) that are new in the database after an A2L upload. The loader
 * only lists them.
 */
@Entity
@Table(name="TMP_FUNCTIONVERSIONS")
@NamedQuery(name="TmpFunctionversion.findAll", query="SELECT t FROM TmpFunctionversion t")
public class TmpFunctionversion implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private BigDecimal id;

	private String funcname;

	@Column(name="FUNCTION_NAME_UPPER")
	private String functionNameUpper;

	private String funcversion;

	private String defcharname;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="CREATED_DATE")
	private Date createdDate;

	private BigDecimal version;

	public TmpFunctionversion() {
	}

	public BigDecimal getId() {
		return this.id;
	}

	public String getFuncname() {
		return this.funcname;
	}

	public String getFunctionNameUpper() {
		return this.functionNameUpper;
	}

	public String getFuncversion() {
		return this.funcversion;
	}

	public String getDefcharname() {
		return this.defcharname;
	}

	public Date getCreatedDate() {
		return this.createdDate;
	}

	public BigDecimal getVersion() {
		return this.version;
	}
}
