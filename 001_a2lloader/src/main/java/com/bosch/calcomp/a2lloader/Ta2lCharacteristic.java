/*
 * Maps one row of TA2L_CHARACTERISTICS to a JPA entity and links it to its module, its compu
 * method, up to two axis descriptions, its references, and its dependency rows in both directions.
 * JPA uses field access because @Id sits on a field, so it reads and writes the scalar columns
 * directly. The other entities own the collection sides, so each add and remove helper changes the
 * list here and also sets or clears the back-reference that JPA actually writes.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.BatchFetch;
import org.eclipse.persistence.annotations.BatchFetchType;

@Entity
@Table(name="TA2L_CHARACTERISTICS")
@NamedQueries({@NamedQuery(name="Ta2lCharacteristic.findAll", query="SELECT t FROM Ta2lCharacteristic t"),
	@NamedQuery(name="Ta2lCharacteristic.findID", query="SELECT t FROM Ta2lCharacteristic t where t.id = :id"),
	@NamedQuery(name="Ta2lCharacteristic.findName", query="SELECT t FROM Ta2lCharacteristic t where t.name = :name and t.ta2lModule = :module")
})
public class Ta2lCharacteristic implements Serializable {
	private static final long serialVersionUID = 1L;

	// Ids come from the database sequence SEQV_TA2L; no allocationSize is given, so JPA's default
	// of 50 lets the provider hand out ids in blocks, and stored ids need not be consecutive.
	@Id
	@SequenceGenerator(name="TA2L_CHARACTERISTICS_ID_GENERATOR", sequenceName="SEQV_TA2L")
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="TA2L_CHARACTERISTICS_ID_GENERATOR")
	private BigDecimal id;

	private BigDecimal bitmask;

	private BigDecimal bitmaskflag;

	private String calibrationaccess;

	private String dtype;

	private String format;

	private String formula;
	
	private String inputquantity;

	private String longidentifier;

	private BigDecimal incalmemory;

	// Mapped as a LOB column and kept as raw bytes; this class never interprets them.
	@Lob
	private byte[] matrixdim;

	private BigDecimal maxaxispts;

	private BigDecimal maxsize;

	private String name;

	private BigDecimal numvalues;

	private BigDecimal readonly;

	@Column(name="REC_LAYOUT_ID")
	private BigDecimal recLayoutId;

	
	// ManyToOne fetches eagerly by default, so reading a characteristic also reads its module.
	@ManyToOne
	@JoinColumn(name="MODULE_ID")
	private Ta2lModule ta2lModule;

	// Inverse side: Ta2lReference owns the foreign key, so only its ta2lCharacteristic field
	// decides what is stored, and this list loads lazily by default.
	@OneToMany(mappedBy="ta2lCharacteristic")
	private List<Ta2lReference> ta2lReferences;

	@ManyToOne
	@JoinColumn(name="COMPU_METH_ID", referencedColumnName="ID")
	private Ta2lCompumethod ta2lCompumethod;
	
	// Each axis description is a one-to-one link through its own column; the JOIN batch fetch
	// loads the axis rows for a whole set of read characteristics in one joined query instead of
	// one query per characteristic.
	@OneToOne
	@BatchFetch(value = BatchFetchType.JOIN)
	@JoinColumn(name="AXIS_DESC_X_ID", referencedColumnName="ID")
	private Ta2lAxisdesc ta2lAxisDescX;
	
	@OneToOne
	@BatchFetch(value = BatchFetchType.JOIN)
	@JoinColumn(name="AXIS_DESC_Y_ID", referencedColumnName="ID")
	private Ta2lAxisdesc ta2lAxisDescY;
	
	// Both lists hold Ta2lCharDependency rows: this one holds rows whose
	// ta2lDependentCharacteristic is this entity, and the next holds rows whose
	// ta2lParameterCharacteristic is this entity.
	@OneToMany(mappedBy="ta2lDependentCharacteristic")
	private List<Ta2lCharDependency> ta2lDependentCharacteristic;

	@OneToMany(mappedBy="ta2lParameterCharacteristic")
	private List<Ta2lCharDependency> ta2lParameterCharacteristic;
	
	// JPA needs this no-argument constructor; it leaves every list null, so the add and remove
	// helpers work only after a list has been set or loaded.
	public Ta2lCharacteristic() {
	}

	public BigDecimal getId() {
		return this.id;
	}

	public void setId(BigDecimal id) {
		this.id = id;
	}

	public BigDecimal getBitmask() {
		return this.bitmask;
	}

	public void setBitmask(BigDecimal bitmask) {
		this.bitmask = bitmask;
	}

	public BigDecimal getBitmaskflag() {
		return this.bitmaskflag;
	}

	public void setBitmaskflag(BigDecimal bitmaskflag) {
		this.bitmaskflag = bitmaskflag;
	}

	public String getCalibrationaccess() {
		return this.calibrationaccess;
	}

	public void setCalibrationaccess(String calibrationaccess) {
		this.calibrationaccess = calibrationaccess;
	}

	public String getDtype() {
		return this.dtype;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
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

	public BigDecimal getMaxaxispts() {
		return this.maxaxispts;
	}

	public void setMaxaxispts(BigDecimal maxaxispts) {
		this.maxaxispts = maxaxispts;
	}

	public BigDecimal getMaxsize() {
		return this.maxsize;
	}

	public void setMaxsize(BigDecimal maxsize) {
		this.maxsize = maxsize;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getNumvalues() {
		return this.numvalues;
	}

	public void setNumvalues(BigDecimal numvalues) {
		this.numvalues = numvalues;
	}

	public BigDecimal getReadonly() {
		return this.readonly;
	}

	public void setReadonly(BigDecimal readonly) {
		this.readonly = readonly;
	}

	public BigDecimal getRecLayoutId() {
		return this.recLayoutId;
	}

	public void setRecLayoutId(BigDecimal recLayoutId) {
		this.recLayoutId = recLayoutId;
	}

	public Ta2lModule getTa2lModule() {
		return this.ta2lModule;
	}

	public void setTa2lModule(Ta2lModule ta2lModule) {
		this.ta2lModule = ta2lModule;
	}
	
	public Ta2lCompumethod getTa2lCompumethod() {
		return this.ta2lCompumethod;
	}

	public void setTa2lCompumethod(Ta2lCompumethod ta2lCompumethod) {
		this.ta2lCompumethod = ta2lCompumethod;
	}
	
	public Ta2lAxisdesc getTa2lAxisDescX() {
		return this.ta2lAxisDescX;
	}

	public void setTa2lAxisDescX(Ta2lAxisdesc ta2lAxisDesc) {
		this.ta2lAxisDescX = ta2lAxisDesc;
	}
	
	public Ta2lAxisdesc getTa2lAxisDescY() {
		return this.ta2lAxisDescY;
	}

	public void setTa2lAxisDescY(Ta2lAxisdesc ta2lAxisDesc) {
		this.ta2lAxisDescY = ta2lAxisDesc;
	}

	public List<Ta2lReference> getTa2lReferences() {
		return this.ta2lReferences;
	}

	public void setTa2lReferences(List<Ta2lReference> ta2lReferences) {
		this.ta2lReferences = ta2lReferences;
	}

	// Keeps both sides in step by adding to the in-memory list and setting the reference's owning
	// field, which is what gets persisted; a still-null list raises NullPointerException here.
	public Ta2lReference addTa2lReference(Ta2lReference ta2lReference) {
		getTa2lReferences().add(ta2lReference);
		ta2lReference.setTa2lCharacteristic(this);

		return ta2lReference;
	}

	// Mirror of addTa2lReference: clearing the owning field is what drops the stored link, not the
	// removal from this list.
	public Ta2lReference removeTa2lReference(Ta2lReference ta2lReference) {
		getTa2lReferences().remove(ta2lReference);
		ta2lReference.setTa2lCharacteristic(null);

		return ta2lReference;
	}

	public BigDecimal getIncalmemory() {
		return this.incalmemory;
	}

	public void setIncalmemory(BigDecimal incalmemory) {
		this.incalmemory = incalmemory;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public List<Ta2lCharDependency> getTa2lDependentCharacteristic() {
		return ta2lDependentCharacteristic;
	}

	public void setTa2lDependentCharacteristic(List<Ta2lCharDependency> ta2lDependentCharacteristic) {
		this.ta2lDependentCharacteristic = ta2lDependentCharacteristic;
	}
	
	// Sets only the dependent side of the dependency row to this characteristic and leaves that
	// row's parameter side as it was.
	public Ta2lCharDependency addTa2lDependentCharacteristic(Ta2lCharDependency ta2lDependentCharacteristic) {
		getTa2lDependentCharacteristic().add(ta2lDependentCharacteristic);
		ta2lDependentCharacteristic.setTa2lDependentCharacteristic(this);

		return ta2lDependentCharacteristic;
	}

	public Ta2lCharDependency removeTa2lDependentCharacteristic(Ta2lCharDependency ta2lCharDependency) {
		getTa2lDependentCharacteristic().remove(ta2lCharDependency);
		ta2lCharDependency.setTa2lDependentCharacteristic(null);

		return ta2lCharDependency;
	}

	public List<Ta2lCharDependency> getTa2lParameterCharacteristic() {
		return ta2lParameterCharacteristic;
	}

	public void setTa2lParameterCharacteristic(List<Ta2lCharDependency> ta2lParameterCharacteristic) {
		this.ta2lParameterCharacteristic = ta2lParameterCharacteristic;
	}
	
	// Same pattern for the parameter side: the row's ta2lParameterCharacteristic becomes this
	// entity, and its dependent side is untouched.
	public Ta2lCharDependency addTa2lParameterCharacteristic(Ta2lCharDependency ta2lParameterCharacteristic) {
		getTa2lParameterCharacteristic().add(ta2lParameterCharacteristic);
		ta2lParameterCharacteristic.setTa2lParameterCharacteristic(this);

		return ta2lParameterCharacteristic;
	}

	public Ta2lCharDependency removeTa2lParameterCharacteristic(Ta2lCharDependency ta2lParameterCharacteristic) {
		getTa2lParameterCharacteristic().remove(ta2lParameterCharacteristic);
		ta2lParameterCharacteristic.setTa2lParameterCharacteristic(null);

		return ta2lParameterCharacteristic;
	}

}
