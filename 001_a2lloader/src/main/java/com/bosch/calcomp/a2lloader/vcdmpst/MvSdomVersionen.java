/*
 * JPA entity that maps each row of table MV_SDOM_VERSIONEN to one object keyed by versNummer, with
 * the named query MvSdomVersionen.findAll loading every row. Each getter returns its field and
 * each setter stores its argument, with no validation, defaulting or cross-field rule. Fields
 * without a @Column annotation use the JPA default column name taken from the field name.
 */
package com.bosch.calcomp.a2lloader.vcdmpst;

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
 * Entity class for table MV_SDOM_VERSIONEN
 * 
 */
@Entity
@Table(name="MV_SDOM_VERSIONEN")
@NamedQuery(name="MvSdomVersionen.findAll", query="SELECT m FROM MvSdomVersionen m")
public class MvSdomVersionen implements Serializable {
	/**
	 * Fixed serial version, so a serialized instance reads back only while the field layout stays
	 * compatible; change it when fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	// primary key
	@Id
	@Column(name="VERS_NUMMER")
	private BigDecimal versNummer;

	@Column(name="BESCHR_APPLIKATIONSRELEVANZ")
	private String beschrApplikationsrelevanz;

	/**
	 * TemporalType.DATE keeps only the calendar date, so a time of day set here is not stored and
	 * is absent when the row is read back.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="AENDER_DATUM")
	private Date aenderDatum;

	@Column(name="AENDER_USER")
	private String aenderUser;

	@Column(name="EL_NAME")
	private String elName;

	@Column(name="EL_NAME_ORIG")
	private String elNameOrig;

	@Column(name="EL_NUMMER")
	private BigDecimal elNummer;

	private String klasse;

	private BigDecimal revision;

	private String variante;

	private String zustand;

	/**
	 * Returns the held Date itself, so changing the returned object changes this entity's state
	 * too.
	 */
	public Date getAenderDatum() {
		return aenderDatum;
	}

	public void setAenderDatum(Date aenderDatum) {
		this.aenderDatum = aenderDatum;
	}

	public String getAenderUser() {
		return aenderUser;
	}

	public void setAenderUser(String aenderUser) {
		this.aenderUser = aenderUser;
	}

	public String getBeschrApplikationsrelevanz() {
		return beschrApplikationsrelevanz;
	}

	public void setBeschrApplikationsrelevanz(String beschrApplikationsrelevanz) {
		this.beschrApplikationsrelevanz = beschrApplikationsrelevanz;
	}

	public String getElName() {
		return elName;
	}

	public void setElName(String elName) {
		this.elName = elName;
	}

	public String getElNameOrig() {
		return elNameOrig;
	}

	public void setElNameOrig(String elNameOrig) {
		this.elNameOrig = elNameOrig;
	}

	public BigDecimal getElNummer() {
		return elNummer;
	}

	public void setElNummer(BigDecimal elNummer) {
		this.elNummer = elNummer;
	}

	public String getKlasse() {
		return klasse;
	}

	public void setKlasse(String klasse) {
		this.klasse = klasse;
	}

	public BigDecimal getRevision() {
		return revision;
	}

	public void setRevision(BigDecimal revision) {
		this.revision = revision;
	}

	public String getVariante() {
		return variante;
	}

	public void setVariante(String variante) {
		this.variante = variante;
	}

	public BigDecimal getVersNummer() {
		return versNummer;
	}

	public void setVersNummer(BigDecimal versNummer) {
		this.versNummer = versNummer;
	}

	public String getZustand() {
		return zustand;
	}

	public void setZustand(String zustand) {
		this.zustand = zustand;
	}

}
