package com.bosch.calmodel.caldata.element;

/**
 * The common attributes of the MSR-SW elements of a CDF file (VIEW, S, T, SI, GID, C, LC, TI,
 * ID-CLASS, ID-REF), shared by data elements, histories, history entries and flags.
 */
public abstract class CommonAttributes {

	/** attribute VIEW */
	private String view;
	/** attribute S */
	private String signature;
	/** attribute T */
	private String timeStamp;
	/** attribute SI */
	private String semantic;
	/** attribute GID */
	private String gID;
	/** attribute C */
	private String comments;
	/** attribute LC */
	private String langcomment;
	/** attribute TI */
	private String textid;
	/** attribute ID-CLASS */
	private String idclass;
	/** attribute ID-REF */
	private String idref;

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSemantic() {
		return semantic;
	}

	public void setSemantic(String semantic) {
		this.semantic = semantic;
	}

	public String getGID() {
		return gID;
	}

	public void setGID(String gID) {
		this.gID = gID;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getLangcomment() {
		return langcomment;
	}

	public void setLangcomment(String langcomment) {
		this.langcomment = langcomment;
	}

	public String getTextid() {
		return textid;
	}

	public void setTextid(String textid) {
		this.textid = textid;
	}

	public String getIdclass() {
		return idclass;
	}

	public void setIdclass(String idclass) {
		this.idclass = idclass;
	}

	public String getIdref() {
		return idref;
	}

	public void setIdref(String idref) {
		this.idref = idref;
	}
}
