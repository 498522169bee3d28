package com.bosch.calcomp.shapeanalysis.VO;

/**
 * One marker found by the shape analysis of a label value: the label, a short comment naming the
 * finding and a long comment with its positions and values.
 */
public class DatasetMarkerEntryVO {

	private String label;

	private String comment;

	private String longComment;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getLongComment() {
		return longComment;
	}

	public void setLongComment(String longComment) {
		this.longComment = longComment;
	}
}
