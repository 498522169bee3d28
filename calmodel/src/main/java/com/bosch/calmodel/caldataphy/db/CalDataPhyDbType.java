package com.bosch.calmodel.caldataphy.db;

/**
 * A database column value holding a serialized CalDataPhy. The content is the database object
 * (an Oracle BLOB) the serialized object is read from.
 */
public class CalDataPhyDbType {

	/** the database content */
	private final Object content;

	/**
	 * @param content the database content
	 */
	public CalDataPhyDbType(Object content) {
		this.content = content;
	}

	public Object getContent() {
		return content;
	}
}
