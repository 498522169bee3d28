/*
 * Maps one TA2L_FILEINFO row, holding file-level header data, size and checksum, counts, change
 * audit fields, a migration state, and the modules read from the file. The named queries select
 * rows by id, by a missing checksum, by a set vcdmA2lfileId, or by a migration state below a given
 * level. Ta2lModule owns the link back to this row, so addTa2lModule and removeTa2lModule update
 * both this list and the module's field.
 */
package com.bosch.calcomp.a2lloader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The persistent class for the TA2L_FILEINFO database table.
 * 
 */
@Entity
@Table(name="TA2L_FILEINFO")
@NamedQueries(
	{
	// findMissChecksum returns rows with no stored checksum. findIncomplete takes a Long :migState
	// and returns rows whose state is lower, highest id first: with :migState 3, rows at states 0,
	// 1 and 2 come back and state 3 does not. Rows whose migrationState is null are never
	// returned, because a JPQL comparison with null is not true.
	@NamedQuery(name="Ta2lFileinfo.findAll", query="SELECT t FROM Ta2lFileinfo t"),
	@NamedQuery(name="Ta2lFileinfo.findMissChecksum", query = "SELECT t FROM Ta2lFileinfo t where t.a2lfilechecksum IS NULL"),
	@NamedQuery(name="Ta2lFileinfo.findvCDMFiles", query="SELECT t FROM Ta2lFileinfo t where t.vcdmA2lfileId IS NOT NULL"),
	@NamedQuery(name="Ta2lFileinfo.findID", query="SELECT t FROM Ta2lFileinfo t where t.id = :id"),
	@NamedQuery(name="Ta2lFileinfo.findIncomplete", query="SELECT t FROM Ta2lFileinfo t where t.migrationState < :migState order by t.id desc")
	}
)
public class Ta2lFileinfo implements Serializable {
	private static final long serialVersionUID = 1L;

	// Ids come from the sequence SEQV_A2L, which is separate from the one used for
	// characteristics; JPA's default allocation size of 50 applies here too.
	@Id
	@SequenceGenerator(name="TA2L_FILEINFO_ID_GENERATOR", sequenceName="SEQV_A2L")
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="TA2L_FILEINFO_ID_GENERATOR")
	private BigDecimal id;

	// findMissChecksum tests this column for null, so a row with an empty string counts as having
	// a checksum.
	private String a2lfilechecksum;

	private BigDecimal a2lfilesize;

	private String asap2version;

	private String filename;

	private String headercomment;

	private String headerprojectno;

	private String headerversion;

	@Column(name="NUM_COMPLI")
	private BigDecimal numCompli;

	@Column(name="NUM_PARAM")
	private BigDecimal numParam;

	// Declared as Long rather than BigDecimal, so values bound to :migState in findIncomplete must
	// be Long-compatible.
	@Column(name="MIGRATION_STATE")
	private Long migrationState;
	
	@Column(name="CHANGE_USER")
	private String changeUser;
	
	// Nothing in this class fills changeDate or changeUser; callers must set both.
	@Column(name="CHANGE_DATE")
	private Timestamp changeDate;

	private String projectlongidentifier;

	private String projectname;

	@Column(name="SDOM_PVER_NAME")
	private String sdomPverName;

	@Column(name="SDOM_PVER_REVISION")
	private BigDecimal sdomPverRevision;

	@Column(name="SDOM_PVER_VARIANT")
	private String sdomPverVariant;

	@Column(name="SDOM_PVER_VERSID")
	private BigDecimal sdomPverVersid;

	@Column(name="VCDM_A2LFILE_ID")
	private BigDecimal vcdmA2lfileId;

	// Inverse side of the module link: Ta2lModule's ta2lFileinfo field holds the foreign key, and
	// this list loads lazily by default.
	@OneToMany(mappedBy="ta2lFileinfo")
	private List<Ta2lModule> ta2lModules;

	// Leaves ta2lModules null until it is set or loaded, so addTa2lModule and removeTa2lModule
	// need one of those first.
	public Ta2lFileinfo() {
	}

	public BigDecimal getId() {
		return this.id;
	}

	public void setId(BigDecimal id) {
		this.id = id;
	}

	public String getA2lfilechecksum() {
		return this.a2lfilechecksum;
	}

	public void setA2lfilechecksum(String a2lfilechecksum) {
		this.a2lfilechecksum = a2lfilechecksum;
	}

	public BigDecimal getA2lfilesize() {
		return this.a2lfilesize;
	}

	public void setA2lfilesize(BigDecimal a2lfilesize) {
		this.a2lfilesize = a2lfilesize;
	}

	public String getAsap2version() {
		return this.asap2version;
	}

	public void setAsap2version(String asap2version) {
		this.asap2version = asap2version;
	}

	public String getFilename() {
		return this.filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getHeadercomment() {
		return this.headercomment;
	}

	public void setHeadercomment(String headercomment) {
		this.headercomment = headercomment;
	}

	public String getHeaderprojectno() {
		return this.headerprojectno;
	}

	public void setHeaderprojectno(String headerprojectno) {
		this.headerprojectno = headerprojectno;
	}

	public String getHeaderversion() {
		return this.headerversion;
	}

	public void setHeaderversion(String headerversion) {
		this.headerversion = headerversion;
	}

	public BigDecimal getNumCompli() {
		return this.numCompli;
	}

	public void setNumCompli(BigDecimal numCompli) {
		this.numCompli = numCompli;
	}

	public BigDecimal getNumParam() {
		return this.numParam;
	}

	public void setNumParam(BigDecimal numParam) {
		this.numParam = numParam;
	}

	public String getProjectlongidentifier() {
		return this.projectlongidentifier;
	}

	public void setProjectlongidentifier(String projectlongidentifier) {
		this.projectlongidentifier = projectlongidentifier;
	}

	public String getProjectname() {
		return this.projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getSdomPverName() {
		return this.sdomPverName;
	}

	public void setSdomPverName(String sdomPverName) {
		this.sdomPverName = sdomPverName;
	}

	public BigDecimal getSdomPverRevision() {
		return this.sdomPverRevision;
	}

	public void setSdomPverRevision(BigDecimal sdomPverRevision) {
		this.sdomPverRevision = sdomPverRevision;
	}

	public String getSdomPverVariant() {
		return this.sdomPverVariant;
	}

	public void setSdomPverVariant(String sdomPverVariant) {
		this.sdomPverVariant = sdomPverVariant;
	}

	public BigDecimal getSdomPverVersid() {
		return this.sdomPverVersid;
	}

	public void setSdomPverVersid(BigDecimal sdomPverVersid) {
		this.sdomPverVersid = sdomPverVersid;
	}

	public BigDecimal getVcdmA2lfileId() {
		return this.vcdmA2lfileId;
	}

	public void setVcdmA2lfileId(BigDecimal vcdmA2lfileId) {
		this.vcdmA2lfileId = vcdmA2lfileId;
	}

	public List<Ta2lModule> getTa2lModules() {
		return this.ta2lModules;
	}

	public void setTa2lModules(List<Ta2lModule> ta2lModules) {
		this.ta2lModules = ta2lModules;
	}

	// Appends to the list and points the module at this file info, so the link is stored when the
	// module is persisted.
	public Ta2lModule addTa2lModule(Ta2lModule ta2lModule) {
		getTa2lModules().add(ta2lModule);
		ta2lModule.setTa2lFileinfo(this);

		return ta2lModule;
	}

	// Removes the module from the list and clears its back-reference; this call does not delete
	// the module row itself.
	public Ta2lModule removeTa2lModule(Ta2lModule ta2lModule) {
		getTa2lModules().remove(ta2lModule);
		ta2lModule.setTa2lFileinfo(null);

		return ta2lModule;
	}

	public Long getMigrationState() {
		return migrationState;
	}

	public void setMigrationState(Long migrationState) {
		this.migrationState = migrationState;
	}

	public String getChangeUser() {
		return changeUser;
	}

	public void setChangeUser(String changeUser) {
		this.changeUser = changeUser;
	}

	public Timestamp getChangeDate() {
		return changeDate;
	}

	public void setChangeDate(Timestamp changeDate) {
		this.changeDate = changeDate;
	}

}
