/*
 * Maps each row of the TABV_WEBFLOW_DATASETS table to one JPA entity instance, with one field per
 * column and a plain getter and setter for each. Fields without @Column use JPA's default mapping,
 * so their column is named after the field. Fields with @Column name a column whose spelling
 * differs from the field name. The three date fields are stored as dates only. Two counts use
 * BigDecimal and every other value is a String. The findAll named query loads every row of the
 * table with no filter or ordering, so its result grows with the table.
 */
package com.bosch.calcomp.a2lloader.webflow;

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
 * The persistent class for the TABV_WEBFLOW_DATASETS database table.
 * 
 */
@Entity
@Table(name = "TABV_WEBFLOW_DATASETS")
@NamedQuery(name = "TabvWebflowDataset.findAll", query = "SELECT t FROM TabvWebflowDataset t")
public class TabvWebflowDataset implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize into this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key. There is no generated-value annotation, so the caller must assign it before
     * persisting. Because the field is a primitive long, a new instance holds 0 until setId is
     * called.
     */
    @Id
    private long id;

    /**
     * Path of the A2L file as stored in the row; it is not checked here to be absolute, existing
     * or readable.
     */
    private String a2lfilepath;

    private String boschplantintroduction;

    private String car;

    /**
     * DATE precision keeps only the calendar day, so a time of day set on this value is lost once
     * the entity is written and read back.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "CRE_DATE")
    private Date creDate;

    /**
     * Explicit column name because the column uses an underscore that the camel-case field name
     * lacks.
     */
    @Column(name = "CRE_USER")
    private String creUser;

    private String creationdepartment;

    private String customercodenum;

    private String customergroup;

    private String customerhardwarepartnum;

    private String customername;

    private String customernameexact;

    private String customerordernum;

    /**
     * BigDecimal holds the numeric column exactly; a NULL in the column loads as null, not zero,
     * so callers must check before doing arithmetic.
     */
    private BigDecimal cylinder;

    private String dataversion;

    private String developmentnum;

    private String displacement;

    private String ecrnumer;

    /**
     * Explicit mapping to ECU_TTNR, since the default name derived from the field would not carry
     * the underscore.
     */
    @Column(name = "ECU_TTNR")
    private String ecuTtnr;

    private String ecuplatform;

    private String ecutype;

    private String emissionnorm;

    private String engine;

    @Column(name = "EOL_PROGRAMMINGOEM")
    private String eolProgrammingoem;

    @Temporal(TemporalType.DATE)
    private Date finishdate;

    private String hexfilepath;

    private String immobilizer;

    private String jobname;

    private String jobstatus;

    private String lastactiondepartment;

    private String leadplant;

    private String market;

    /**
     * Modification date, kept to the day like creDate; nothing in this class sets it
     * automatically, so the caller must update it on each change.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "MOD_DATE")
    private Date modDate;

    @Column(name = "MOD_USER")
    private String modUser;

    private String model;

    private String modelyeargeneral;

    /**
     * The escaped quotes make the JPA provider emit a delimited identifier, which keeps the exact
     * upper-case name and lets a column called POWER be used even though it matches an SQL
     * function name.
     */
    @Column(name = "\"POWER\"")
    private String power;

    private String programversion;

    private String projectcodenum;

    private String releaseclass;

    private String releasescope;

    private String softwareversion;

    /**
     * Explicit mapping to SW_TTNR, for the same reason as ecuTtnr.
     */
    @Column(name = "SW_TTNR")
    private String swTtnr;

    private String transmission;

    private String turbo;

    /**
     * Numeric column read as BigDecimal; null when the column is NULL.
     */
    private BigDecimal valve;

    private String webflowjobid;

    /**
     * No-argument constructor that JPA uses to create instances when it loads rows; all fields
     * start null except id, which starts at 0.
     */
    public TabvWebflowDataset() {
    }

    public long getId() {
	// Returns 0 for an instance whose id has not been set.
	return this.id;
    }

    public void setId(long id) {
	this.id = id;
    }

    public String getA2lfilepath() {
	return this.a2lfilepath;
    }

    public void setA2lfilepath(String a2lfilepath) {
	this.a2lfilepath = a2lfilepath;
    }

    public String getBoschplantintroduction() {
	return this.boschplantintroduction;
    }

    public void setBoschplantintroduction(String boschplantintroduction) {
	this.boschplantintroduction = boschplantintroduction;
    }

    public String getCar() {
	return this.car;
    }

    public void setCar(String car) {
	this.car = car;
    }

    public Date getCreDate() {
	// Returns the stored Date object itself rather than a copy, so changing it in place changes
	// this entity's field.
	return this.creDate;
    }

    public void setCreDate(Date creDate) {
	// Keeps a reference to the caller's Date; later changes to that object also change this field.
	this.creDate = creDate;
    }

    public String getCreUser() {
	return this.creUser;
    }

    public void setCreUser(String creUser) {
	this.creUser = creUser;
    }

    public String getCreationdepartment() {
	return this.creationdepartment;
    }

    public void setCreationdepartment(String creationdepartment) {
	this.creationdepartment = creationdepartment;
    }

    public String getCustomercodenum() {
	return this.customercodenum;
    }

    public void setCustomercodenum(String customercodenum) {
	this.customercodenum = customercodenum;
    }

    public String getCustomergroup() {
	return this.customergroup;
    }

    public void setCustomergroup(String customergroup) {
	this.customergroup = customergroup;
    }

    public String getCustomerhardwarepartnum() {
	return this.customerhardwarepartnum;
    }

    public void setCustomerhardwarepartnum(String customerhardwarepartnum) {
	this.customerhardwarepartnum = customerhardwarepartnum;
    }

    public String getCustomername() {
	return this.customername;
    }

    public void setCustomername(String customername) {
	this.customername = customername;
    }

    public String getCustomernameexact() {
	return this.customernameexact;
    }

    public void setCustomernameexact(String customernameexact) {
	this.customernameexact = customernameexact;
    }

    public String getCustomerordernum() {
	return this.customerordernum;
    }

    public void setCustomerordernum(String customerordernum) {
	this.customerordernum = customerordernum;
    }

    public BigDecimal getCylinder() {
	// May return null when the column is NULL.
	return this.cylinder;
    }

    public void setCylinder(BigDecimal cylinder) {
	this.cylinder = cylinder;
    }

    public String getDataversion() {
	return this.dataversion;
    }

    public void setDataversion(String dataversion) {
	this.dataversion = dataversion;
    }

    public String getDevelopmentnum() {
	return this.developmentnum;
    }

    public void setDevelopmentnum(String developmentnum) {
	this.developmentnum = developmentnum;
    }

    public String getDisplacement() {
	return this.displacement;
    }

    public void setDisplacement(String displacement) {
	this.displacement = displacement;
    }

    public String getEcrnumer() {
	return this.ecrnumer;
    }

    public void setEcrnumer(String ecrnumer) {
	this.ecrnumer = ecrnumer;
    }

    public String getEcuTtnr() {
	return this.ecuTtnr;
    }

    public void setEcuTtnr(String ecuTtnr) {
	this.ecuTtnr = ecuTtnr;
    }

    public String getEcuplatform() {
	return this.ecuplatform;
    }

    public void setEcuplatform(String ecuplatform) {
	this.ecuplatform = ecuplatform;
    }

    public String getEcutype() {
	return this.ecutype;
    }

    public void setEcutype(String ecutype) {
	this.ecutype = ecutype;
    }

    public String getEmissionnorm() {
	return this.emissionnorm;
    }

    public void setEmissionnorm(String emissionnorm) {
	this.emissionnorm = emissionnorm;
    }

    public String getEngine() {
	return this.engine;
    }

    public void setEngine(String engine) {
	this.engine = engine;
    }

    public String getEolProgrammingoem() {
	return this.eolProgrammingoem;
    }

    public void setEolProgrammingoem(String eolProgrammingoem) {
	this.eolProgrammingoem = eolProgrammingoem;
    }

    public Date getFinishdate() {
	// Returns the stored Date object itself, so changes made to it show up in the entity.
	return this.finishdate;
    }

    public void setFinishdate(Date finishdate) {
	this.finishdate = finishdate;
    }

    public String getHexfilepath() {
	return this.hexfilepath;
    }

    public void setHexfilepath(String hexfilepath) {
	this.hexfilepath = hexfilepath;
    }

    public String getImmobilizer() {
	return this.immobilizer;
    }

    public void setImmobilizer(String immobilizer) {
	this.immobilizer = immobilizer;
    }

    public String getJobname() {
	return this.jobname;
    }

    public void setJobname(String jobname) {
	this.jobname = jobname;
    }

    public String getJobstatus() {
	return this.jobstatus;
    }

    public void setJobstatus(String jobstatus) {
	this.jobstatus = jobstatus;
    }

    public String getLastactiondepartment() {
	return this.lastactiondepartment;
    }

    public void setLastactiondepartment(String lastactiondepartment) {
	this.lastactiondepartment = lastactiondepartment;
    }

    public String getLeadplant() {
	return this.leadplant;
    }

    public void setLeadplant(String leadplant) {
	this.leadplant = leadplant;
    }

    public String getMarket() {
	return this.market;
    }

    public void setMarket(String market) {
	this.market = market;
    }

    public Date getModDate() {
	// Returns the stored Date object itself, not a copy.
	return this.modDate;
    }

    public void setModDate(Date modDate) {
	// Stores the caller's Date reference as is; only its day part survives a save.
	this.modDate = modDate;
    }

    public String getModUser() {
	return this.modUser;
    }

    public void setModUser(String modUser) {
	this.modUser = modUser;
    }

    public String getModel() {
	return this.model;
    }

    public void setModel(String model) {
	this.model = model;
    }

    public String getModelyeargeneral() {
	return this.modelyeargeneral;
    }

    public void setModelyeargeneral(String modelyeargeneral) {
	this.modelyeargeneral = modelyeargeneral;
    }

    public String getPower() {
	// Gets its value from the quoted POWER column.
	return this.power;
    }

    public void setPower(String power) {
	this.power = power;
    }

    public String getProgramversion() {
	return this.programversion;
    }

    public void setProgramversion(String programversion) {
	this.programversion = programversion;
    }

    public String getProjectcodenum() {
	return this.projectcodenum;
    }

    public void setProjectcodenum(String projectcodenum) {
	this.projectcodenum = projectcodenum;
    }

    public String getReleaseclass() {
	return this.releaseclass;
    }

    public void setReleaseclass(String releaseclass) {
	this.releaseclass = releaseclass;
    }

    public String getReleasescope() {
	return this.releasescope;
    }

    public void setReleasescope(String releasescope) {
	this.releasescope = releasescope;
    }

    public String getSoftwareversion() {
	return this.softwareversion;
    }

    public void setSoftwareversion(String softwareversion) {
	this.softwareversion = softwareversion;
    }

    public String getSwTtnr() {
	return this.swTtnr;
    }

    public void setSwTtnr(String swTtnr) {
	this.swTtnr = swTtnr;
    }

    public String getTransmission() {
	return this.transmission;
    }

    public void setTransmission(String transmission) {
	this.transmission = transmission;
    }

    public String getTurbo() {
	return this.turbo;
    }

    public void setTurbo(String turbo) {
	this.turbo = turbo;
    }

    public BigDecimal getValve() {
	// May return null when the column is NULL.
	return this.valve;
    }

    public void setValve(BigDecimal valve) {
	this.valve = valve;
    }

    public String getWebflowjobid() {
	// Kept as a String, so it can be compared with other job ids only as text.
	return this.webflowjobid;
    }

    public void setWebflowjobid(String webflowjobid) {
	this.webflowjobid = webflowjobid;
    }

}
