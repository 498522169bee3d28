/*
 * JPA entity for one row of TABV_FLOW5DATASETS, keyed by the string flow5id and holding the data
 * set's descriptive values as plain fields with getters and setters. Fields with an @Column
 * annotation map to the named column, and the rest use the default column named after the field.
 * The caldataFiles list is the inverse side of the association that CaldataFile owns through its
 * flow5DataSet field. Flow5FileProvider reaches this entity from each CaldataFile and reads
 * a2lfilepath and altA2LFilePath from it to find the A2L file to load.
 */
package com.bosch.calcomp.a2lloader.flow5;

import com.bosch.calcomp.a2lloader.CaldataFile;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The table name is set here, while JPQL queries still refer to the entity by the class name
 * Flow5DataSet.
 */
@Entity
@Table(name = "TABV_FLOW5DATASETS")
public class Flow5DataSet implements Serializable {

	/**
	 * Fixed version for Java serialization, so serialized instances stay compatible only while the
	 * field layout stays compatible with it.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private String flow5id;

	/**
	 * Regular A2L file path, which Flow5FileProvider opens only when altA2LFilePath is null.
	 */
	private String a2lfilepath;
	private String car;

	/**
	 * Explicit column names appear where the column name has underscores that the field name
	 * lacks, such as CM_NAME for cmName.
	 */
	@Column(name = "CM_NAME")
	private String cmName;

	/**
	 * The revision is numeric, held as BigDecimal, unlike the name and variant strings around it.
	 */
	@Column(name = "CM_REVISION")
	private BigDecimal cmRevision;

	@Column(name = "CM_VARIANT")
	private String cmVariant;

	/**
	 * TemporalType.DATE maps to a date-only column, so any time of day set in creDate is not kept
	 * when the row is saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "CRE_DATE")
	private Date creDate;

	@Column(name = "CRE_USER")	
	private String creUser;

	private String creationdepartment;
	private String customercodenum;
	private String customerhardwarepartnum;
	private String customername;
	private String customernameexact;
	private String customerordernum;
	/**
	 * Cylinder and valve are numeric and held as BigDecimal, while displacement and power are kept
	 * as strings.
	 */
	private BigDecimal cylinder;
	private String dataversion;
	private String developmentnum;
	private String displacement;
	private String ecu;

	@Column(name = "ECU_TTNR")
	private String ecuTtnr;

	private String ecuplatform;
	private String emissionnorm;
	private String engine;
	private String engineeringchangerequest;

	@Column(name = "EOL_PROGRAMMINGNO")
	private String eolProgrammingno;

	@Column(name = "EOL_PROGRAMMINGYES")	
	private String eolProgrammingyes;

	@Temporal(TemporalType.DATE)
	private Date finishdate;

	private String hexfilepath;
	private String immobilizer;
	private String leadplant;
	private String market;

	/**
	 * Together with MOD_USER this records the last change; nothing in this class fills either
	 * value, so callers must set them.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "MOD_DATE")	
	private Date modDate;

	@Column(name = "MOD_USER")
	private String modUser;

	private String model;
	private String modelyeargeneral;
	private String power;
	private String programversion;
	private String projectcodenum;
	private String releaseclass;
	private String softwareversion;

	@Column(name = "SW_TTNR")
	private String swTtnr;

	private String transmission;
	private String turbo;
	private BigDecimal valve;

	
	/**
	 * Alternative A2L file path; when it is non-null, Flow5FileProvider uses it in place of
	 * a2lfilepath.
	 */
	@Column(name = "ALT_A2LFILEPATH")
	private String altA2LFilePath;
	
	//bi-directional one-to-many association to CaldataFile
	@OneToMany(mappedBy="flow5DataSet")
	private List<CaldataFile> caldataFiles;

	
	public String getFlow5id() {
		return this.flow5id;
	}

	public void setFlow5id(String flow5id) {
		this.flow5id = flow5id;
	}

	public String getA2lfilepath() {
		return this.a2lfilepath;
	}

	public void setA2lfilepath(String a2lfilepath) {
		this.a2lfilepath = a2lfilepath;
	}

	/**
	 * Read by Flow5FileProvider.getNextA2LFile, where a null result falls back to getA2lfilepath.
	 */
	public String getAltA2LFilePath() {
		return altA2LFilePath;
	}

	public void setAltA2LFilePath(String altA2LFilePath) {
		this.altA2LFilePath = altA2LFilePath;
	}	
	
	public String getCar() {
		return this.car;
	}

	public void setCar(String car) {
		this.car = car;
	}	
	
	public String getCmName() {
		return this.cmName;
	}

	public void setCmName(String cmName) {
		this.cmName = cmName;
	}

	public BigDecimal getCmRevision() {
		return this.cmRevision;
	}

	public void setCmRevision(BigDecimal cmRevision) {
		this.cmRevision = cmRevision;
	}

	public String getCmVariant() {
		return this.cmVariant;
	}

	public void setCmVariant(String cmVariant) {
		this.cmVariant = cmVariant;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it also changes this
	 * entity's value.
	 */
	public Date getCreDate() {
		return this.creDate;
	}

	public void setCreDate(Date creDate) {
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

	public String getEcu() {
		return this.ecu;
	}

	public void setEcu(String ecu) {
		this.ecu = ecu;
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

	public String getEngineeringchangerequest() {
		return this.engineeringchangerequest;
	}

	public void setEngineeringchangerequest(String engineeringchangerequest) {
		this.engineeringchangerequest = engineeringchangerequest;
	}

	public String getEolProgrammingno() {
		return this.eolProgrammingno;
	}

	public void setEolProgrammingno(String eolProgrammingno) {
		this.eolProgrammingno = eolProgrammingno;
	}

	public String getEolProgrammingyes() {
		return this.eolProgrammingyes;
	}

	public void setEolProgrammingyes(String eolProgrammingyes) {
		this.eolProgrammingyes = eolProgrammingyes;
	}

	public Date getFinishdate() {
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
		return this.modDate;
	}

	public void setModDate(Date modDate) {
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
		return this.valve;
	}

	public void setValve(BigDecimal valve) {
		this.valve = valve;
	}
	
	/**
	 * Returns the association list itself; because CaldataFile owns the relation, adding an
	 * element here alone does not link that CaldataFile in the database.
	 */
	public List<CaldataFile> getCaldataFiles() {
		return this.caldataFiles;
	}

	/**
	 * Replaces only the in-memory list; the stored relation follows each CaldataFile's
	 * flow5DataSet field.
	 */
	public void setCaldataFiles(List<CaldataFile> caldataFiles) {
		this.caldataFiles = caldataFiles;
	}	
}
