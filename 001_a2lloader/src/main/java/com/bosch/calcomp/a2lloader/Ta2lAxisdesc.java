/*
 * JPA entity mapped to the TA2L_AXISDESCS table, with the named query Ta2lAxisdesc.findAll
 * returning every row. Apart from one link, each column is a plain field with a getter and setter,
 * so reading and writing follow the provider's field access because @Id sits on a field. The only
 * mapped relation is a many-to-one link to Ta2lCompumethod through the COMPU_METH_ID column. Other
 * row ids are held as bare numbers, and limits are held as text.
 */
package com.bosch.calcomp.a2lloader;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the TA2L_AXISDESCS database table.
 * 
 */
@Entity
@Table(name="TA2L_AXISDESCS")
@NamedQuery(name="Ta2lAxisdesc.findAll", query="SELECT t FROM Ta2lAxisdesc t")
public class Ta2lAxisdesc implements Serializable {
	/**
	 * Pinned to 1 so that serialized instances stay compatible across recompiles until the field
	 * layout is deliberately changed.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private BigDecimal id;

	private BigDecimal attribute;

	/**
	 * Holds the referenced row's key as a raw number rather than an association, so JPA performs
	 * no join and no existence check on it.
	 */
	@Column(name="AXIS_PTS_ID")
	private BigDecimal axisPtsId;

	private String axispts;

	private BigDecimal byteorder;

	private String calibrationaccess;

	private String conversion;

	/**
	 * Like axisPtsId, this is a bare key value that JPA does not resolve into an entity.
	 */
	@Column(name="CURVE_ID")
	private BigDecimal curveId;

	private String curveaxisname;

	private String deposit;

	/**
	 * The limit fields are stored as String, so a caller that compares them numerically must parse
	 * them first.
	 */
	private String extlowerlimit;

	private String extupperlimit;

	private String format;

	private String inputquantity;

	private String lowerlimit;

	private BigDecimal maxaxispoints;

	private BigDecimal maxgrad;

	private BigDecimal readonly;

	private String upperlimit;

	//many-to-one association to Ta2lCompumethod
	@ManyToOne
	@JoinColumn(name="COMPU_METH_ID",referencedColumnName="ID")
	private Ta2lCompumethod ta2lCompumethod;

	/**
	 * JPA needs this no-argument constructor to instantiate rows when it loads them.
	 */
	public Ta2lAxisdesc() {
	}

	public BigDecimal getId() {
		return this.id;
	}

	public void setId(BigDecimal id) {
		this.id = id;
	}

	public BigDecimal getAttribute() {
		return this.attribute;
	}

	public void setAttribute(BigDecimal attribute) {
		this.attribute = attribute;
	}

	public BigDecimal getAxisPtsId() {
		return this.axisPtsId;
	}

	public void setAxisPtsId(BigDecimal axisPtsId) {
		this.axisPtsId = axisPtsId;
	}

	public String getAxispts() {
		return this.axispts;
	}

	public void setAxispts(String axispts) {
		this.axispts = axispts;
	}

	public BigDecimal getByteorder() {
		return this.byteorder;
	}

	public void setByteorder(BigDecimal byteorder) {
		this.byteorder = byteorder;
	}

	public String getCalibrationaccess() {
		return this.calibrationaccess;
	}

	public void setCalibrationaccess(String calibrationaccess) {
		this.calibrationaccess = calibrationaccess;
	}

	public String getConversion() {
		return this.conversion;
	}

	public void setConversion(String conversion) {
		this.conversion = conversion;
	}

	public BigDecimal getCurveId() {
		return this.curveId;
	}

	public void setCurveId(BigDecimal curveId) {
		this.curveId = curveId;
	}

	public String getCurveaxisname() {
		return this.curveaxisname;
	}

	public void setCurveaxisname(String curveaxisname) {
		this.curveaxisname = curveaxisname;
	}

	public String getDeposit() {
		return this.deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getExtlowerlimit() {
		return this.extlowerlimit;
	}

	public void setExtlowerlimit(String extlowerlimit) {
		this.extlowerlimit = extlowerlimit;
	}

	public String getExtupperlimit() {
		return this.extupperlimit;
	}

	public void setExtupperlimit(String extupperlimit) {
		this.extupperlimit = extupperlimit;
	}

	public String getFormat() {
		return this.format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getInputquantity() {
		return this.inputquantity;
	}

	public void setInputquantity(String inputquantity) {
		this.inputquantity = inputquantity;
	}

	public String getLowerlimit() {
		return this.lowerlimit;
	}

	public void setLowerlimit(String lowerlimit) {
		this.lowerlimit = lowerlimit;
	}

	public BigDecimal getMaxaxispoints() {
		return this.maxaxispoints;
	}

	public void setMaxaxispoints(BigDecimal maxaxispoints) {
		this.maxaxispoints = maxaxispoints;
	}

	public BigDecimal getMaxgrad() {
		return this.maxgrad;
	}

	public void setMaxgrad(BigDecimal maxgrad) {
		this.maxgrad = maxgrad;
	}

	public BigDecimal getReadonly() {
		return this.readonly;
	}

	public void setReadonly(BigDecimal readonly) {
		this.readonly = readonly;
	}

	public String getUpperlimit() {
		return this.upperlimit;
	}

	public void setUpperlimit(String upperlimit) {
		this.upperlimit = upperlimit;
	}

	public Ta2lCompumethod getTa2lCompumethod() {
		return this.ta2lCompumethod;
	}

	/**
	 * This entity owns the join column, so the new reference's ID is written to COMPU_METH_ID when
	 * the context flushes.
	 */
	public void setTa2lCompumethod(Ta2lCompumethod ta2lCompumethod) {
		this.ta2lCompumethod = ta2lCompumethod;
	}

}
