package com.bosch.calcomp.a2lloader.easee;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The persistent class for the TA2L_VCDM_VERSIONS database table: one A2L file version stored in
 * vCDM, with the checksum of its content and the attributes vCDM holds for it.
 */
@Entity
@Table(name="TA2L_VCDM_VERSIONS")
public class A2LVcdmVersion implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The vCDM version number of the file.
	 */
	@Id
	@Column(name="VERS_NUMMER")
	private long versNummer;

	/**
	 * MD5 of the file content, or the text of an A2LLoaderUtil status code when the file could not
	 * be read.
	 */
	@Column(name="A2L_CHECKSUM")
	private String a2lChecksum;

	private BigDecimal filesize;

	@Column(name="ORIGINAL_DATE")
	private String originalDate;

	@Column(name="ORIGINAL_FILE")
	private String originalFile;

	private String pst;

	@Column(name="VCDM_CHECKSUM")
	private String vcdmChecksum;

	@Column(name="VCDM_COMMENT")
	private String vcdmComment;

	public A2LVcdmVersion() {
	}

	public long getVersNummer() {
		return this.versNummer;
	}

	public void setVersNummer(long versNummer) {
		this.versNummer = versNummer;
	}

	public String getA2lChecksum() {
		return this.a2lChecksum;
	}

	public void setA2lChecksum(String a2lChecksum) {
		this.a2lChecksum = a2lChecksum;
	}

	public void setFilesize(BigDecimal filesize) {
		this.filesize = filesize;
	}

	public void setOriginalDate(String originalDate) {
		this.originalDate = originalDate;
	}

	public void setOriginalFile(String originalFile) {
		this.originalFile = originalFile;
	}

	public void setPst(String pst) {
		this.pst = pst;
	}

	public void setVcdmChecksum(String vcdmChecksum) {
		this.vcdmChecksum = vcdmChecksum;
	}

	public void setVcdmComment(String vcdmComment) {
		this.vcdmComment = vcdmComment;
	}
}
