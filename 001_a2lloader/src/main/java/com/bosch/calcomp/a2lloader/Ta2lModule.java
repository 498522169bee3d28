/*
 * Maps one row of TA2L_MODULES to the central JPA entity of this model. It refers to one
 * Ta2lFileinfo and parents characteristics, system constants, functions, measurements and compu
 * methods, each held in an inverse-side list whose stored key comes from the child's ta2lModule
 * field. Named queries load modules by file or by id, or find modules that lack system constants
 * or have characteristics without a Ta2lCompumethod. The add and remove helpers change a list and
 * the child's back-pointer in one step, and need the list to be non-null first.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.BatchFetch;
import org.eclipse.persistence.annotations.BatchFetchType;

/**
 * The persistent class for the TA2L_MODULES database table.
 * 
 */
@Entity
@Table(name = "TA2L_MODULES")
@NamedQueries({
    // findFileID needs :id bound to a Ta2lFileinfo id, and findID needs :moduleId.
    // findMissSysConst keeps modules with an empty ta2lSysconsts collection. findMissCompuRef
    // keeps modules with at least one characteristic whose ta2lCompumethod is null, returning each
    // module once because the test is an EXISTS subquery rather than a join.
    @NamedQuery(name = "Ta2lModule.findAll", query = "SELECT t FROM Ta2lModule t"),
    @NamedQuery(name = "Ta2lModule.findFileID", query = "SELECT t FROM Ta2lModule t where t.ta2lFileinfo.id = :id"),
    @NamedQuery(name = "Ta2lModule.findID", query = "SELECT t FROM Ta2lModule t where t.moduleId = :moduleId"),
    @NamedQuery(name = "Ta2lModule.findMissSysConst", query = "SELECT t FROM Ta2lModule t where not exists (select p from t.ta2lSysconsts p)"), 
    @NamedQuery(name = "Ta2lModule.findMissCompuRef", query = "SELECT t FROM Ta2lModule t where exists (select 1 from t.ta2lCharacteristics c where c.ta2lCompumethod is null)")
})
public class Ta2lModule implements Serializable {
	private static final long serialVersionUID = 1L;

	// The key comes from the shared SEQV_TA2L sequence and is stored in MODULE_ID, the column that
	// the function, measurement and system constant join columns refer to.
	@Id
	@SequenceGenerator(name = "TA2L_MODULES_MODULEID_GENERATOR", sequenceName = "SEQV_TA2L")
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TA2L_MODULES_MODULEID_GENERATOR")
	@Column(name = "MODULE_ID")
	private BigDecimal moduleId;

	private String longidentifier;

	// MODPAR_ID is kept as a plain number, not a mapped relation, so no entity is loaded or
	// checked for it here.
	@Column(name = "MODPAR_ID")
	private BigDecimal modparId;

	private String name;

	// The ten sizeof fields map by JPA default to columns named after each field. This class only
	// stores and returns them, with no checks or derived values.
	private BigDecimal sizeofasciis;

	private BigDecimal sizeofaxispts;

	private BigDecimal sizeofcube4;

	private BigDecimal sizeofcube5;

	private BigDecimal sizeofcuboids;

	private BigDecimal sizeofcurves;

	private BigDecimal sizeofmaps;

	private BigDecimal sizeofothertypes;

	private BigDecimal sizeofvalueblocks;

	private BigDecimal sizeofvalues;

	// bi-directional many-to-one association to Ta2lCharacteristic
	@OneToMany(mappedBy = "ta2lModule")
	private List<Ta2lCharacteristic> ta2lCharacteristics;

	// This is the owning side of the file link, so FILE_ID is written from this field. With
	// EclipseLink's JOIN batch fetch, when many modules are read their Ta2lFileinfo rows come in
	// one extra query joined to the original selection, not one query per module.
	@ManyToOne
	@BatchFetch(value = BatchFetchType.JOIN) 
	@JoinColumn(name = "FILE_ID")
	private Ta2lFileinfo ta2lFileinfo;

	// bi-directional many-to-one association to Ta2lSysconst
	@OneToMany(mappedBy = "ta2lModule")
	private List<Ta2lSysconst> ta2lSysconsts;

	// bi-directional many-to-one association to Ta2lFunction
	@OneToMany(mappedBy = "ta2lModule")
	private List<Ta2lFunction> ta2lFunctions;

	// bi-directional many-to-one association to Ta2lMeasurement
	@OneToMany(mappedBy = "ta2lModule")
	private List<Ta2lMeasurement> ta2lMeasurements;
	
	// bi-directional many-to-one association to Ta2lCompumethod
	@OneToMany(mappedBy = "ta2lModule")
	private List<Ta2lCompumethod> ta2lCompumethods;

	// Leaves every list null; the add helpers only work after a setter or the provider has filled
	// the list.
	public Ta2lModule() {
	}

	public BigDecimal getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(BigDecimal moduleId) {
		this.moduleId = moduleId;
	}

	public String getLongidentifier() {
		return this.longidentifier;
	}

	public void setLongidentifier(String longidentifier) {
		this.longidentifier = longidentifier;
	}

	public BigDecimal getModparId() {
		return this.modparId;
	}

	public void setModparId(BigDecimal modparId) {
		this.modparId = modparId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getSizeofasciis() {
		return this.sizeofasciis;
	}

	public void setSizeofasciis(BigDecimal sizeofasciis) {
		this.sizeofasciis = sizeofasciis;
	}

	public BigDecimal getSizeofaxispts() {
		return this.sizeofaxispts;
	}

	public void setSizeofaxispts(BigDecimal sizeofaxispts) {
		this.sizeofaxispts = sizeofaxispts;
	}

	public BigDecimal getSizeofcube4() {
		return this.sizeofcube4;
	}

	public void setSizeofcube4(BigDecimal sizeofcube4) {
		this.sizeofcube4 = sizeofcube4;
	}

	public BigDecimal getSizeofcube5() {
		return this.sizeofcube5;
	}

	public void setSizeofcube5(BigDecimal sizeofcube5) {
		this.sizeofcube5 = sizeofcube5;
	}

	public BigDecimal getSizeofcuboids() {
		return this.sizeofcuboids;
	}

	public void setSizeofcuboids(BigDecimal sizeofcuboids) {
		this.sizeofcuboids = sizeofcuboids;
	}

	public BigDecimal getSizeofcurves() {
		return this.sizeofcurves;
	}

	public void setSizeofcurves(BigDecimal sizeofcurves) {
		this.sizeofcurves = sizeofcurves;
	}

	public BigDecimal getSizeofmaps() {
		return this.sizeofmaps;
	}

	public void setSizeofmaps(BigDecimal sizeofmaps) {
		this.sizeofmaps = sizeofmaps;
	}

	public BigDecimal getSizeofothertypes() {
		return this.sizeofothertypes;
	}

	public void setSizeofothertypes(BigDecimal sizeofothertypes) {
		this.sizeofothertypes = sizeofothertypes;
	}

	public BigDecimal getSizeofvalueblocks() {
		return this.sizeofvalueblocks;
	}

	public void setSizeofvalueblocks(BigDecimal sizeofvalueblocks) {
		this.sizeofvalueblocks = sizeofvalueblocks;
	}

	public BigDecimal getSizeofvalues() {
		return this.sizeofvalues;
	}

	public void setSizeofvalues(BigDecimal sizeofvalues) {
		this.sizeofvalues = sizeofvalues;
	}

	public Ta2lFileinfo getTa2lFileinfo() {
		return this.ta2lFileinfo;
	}

	public void setTa2lFileinfo(Ta2lFileinfo ta2lFileinfo) {
		this.ta2lFileinfo = ta2lFileinfo;
	}

	public List<Ta2lSysconst> getTa2lSysconsts() {
		return this.ta2lSysconsts;
	}

	public void setTa2lSysconsts(List<Ta2lSysconst> ta2lSysconsts) {
		this.ta2lSysconsts = ta2lSysconsts;
	}

	// Appending alone stores nothing, because MODULE_ID is written from Ta2lSysconst.ta2lModule,
	// which this helper sets. Without that, findMissSysConst would still report this module after
	// a flush.
	public Ta2lSysconst addTa2lSysconst(Ta2lSysconst ta2lSysconst) {
		getTa2lSysconsts().add(ta2lSysconst);
		ta2lSysconst.setTa2lModule(this);
		return ta2lSysconst;
	}

	// Detaches the constant by nulling its module link. The row is not deleted, since no cascade
	// or orphan removal is declared; once flushed, it no longer counts for this module in
	// findMissSysConst.
	public Ta2lSysconst removeTa2lSysconst(Ta2lSysconst ta2lSysconst) {
		getTa2lSysconsts().remove(ta2lSysconst);
		ta2lSysconst.setTa2lModule(null);
		return ta2lSysconst;
	}

	public List<Ta2lCharacteristic> getTa2lCharacteristics() {
		return this.ta2lCharacteristics;
	}

	public void setTa2lCharacteristics(List<Ta2lCharacteristic> ta2lCharacteristics) {
		this.ta2lCharacteristics = ta2lCharacteristics;
	}

	// Setting the characteristic's module is what lets findMissCompuRef see it under this module
	// once flushed. Whether its Ta2lCompumethod is set is left to the caller.
	public Ta2lCharacteristic addTa2lCharacteristic(Ta2lCharacteristic ta2lCharacteristic) {
		getTa2lCharacteristics().add(ta2lCharacteristic);
		ta2lCharacteristic.setTa2lModule(this);
		return ta2lCharacteristic;
	}

	public Ta2lCharacteristic removeTa2lCharacteristic(Ta2lCharacteristic ta2lCharacteristic) {
		getTa2lCharacteristics().remove(ta2lCharacteristic);
		ta2lCharacteristic.setTa2lModule(null);
		return ta2lCharacteristic;
	}

	public List<Ta2lCompumethod> getTa2lCompumethods() {
		return ta2lCompumethods;
	}

	public void setTa2lCompumethods(List<Ta2lCompumethod> ta2lCompumethods) {
		this.ta2lCompumethods = ta2lCompumethods;
	}

	// The same pattern applies to compu methods, whose list is mapped by the ta2lModule field of
	// Ta2lCompumethod. Like the others, this add fails while the list is still null.
	public Ta2lCompumethod addTa2lCompumethod(Ta2lCompumethod ta2lCompumethod) {
		getTa2lCompumethods().add(ta2lCompumethod);
		ta2lCompumethod.setTa2lModule(this);
		return ta2lCompumethod;
	}
	
	public Ta2lCompumethod removeTa2lCompumethod(Ta2lCompumethod ta2lCompumethod) {
		getTa2lCompumethods().remove(ta2lCompumethod);
		ta2lCompumethod.setTa2lModule(null);
		return ta2lCompumethod;
	}

	public List<Ta2lFunction> getTa2lFunctions() {
		return this.ta2lFunctions;
	}

	public void setTa2lFunctions(List<Ta2lFunction> ta2lFunctions) {
		this.ta2lFunctions = ta2lFunctions;
	}

	// For functions and measurements, the back-pointer fills the MODULE_ID column declared on
	// Ta2lFunction and Ta2lMeasurement.
	public Ta2lFunction addTa2lFunction(Ta2lFunction ta2lFunction) {
		getTa2lFunctions().add(ta2lFunction);
		ta2lFunction.setTa2lModule(this);
		return ta2lFunction;
	}

	public Ta2lFunction removeTa2lFunction(Ta2lFunction ta2lFunction) {
		getTa2lFunctions().remove(ta2lFunction);
		ta2lFunction.setTa2lModule(null);
		return ta2lFunction;
	}

	public List<Ta2lMeasurement> getTa2lMeasurements() {
		return this.ta2lMeasurements;
	}

	public void setTa2lMeasurements(List<Ta2lMeasurement> ta2lMeasurements) {
		this.ta2lMeasurements = ta2lMeasurements;
	}

	public Ta2lMeasurement addTa2lMeasurement(Ta2lMeasurement ta2lMeasurement) {
		getTa2lMeasurements().add(ta2lMeasurement);
		ta2lMeasurement.setTa2lModule(this);
		return ta2lMeasurement;
	}

	public Ta2lMeasurement removeTa2lMeasurement(Ta2lMeasurement ta2lMeasurement) {
		getTa2lMeasurements().remove(ta2lMeasurement);
		ta2lMeasurement.setTa2lModule(null);
		return ta2lMeasurement;
	}

}
