package com.bosch.calcomp.a2lloader;

import java.math.BigDecimal;

/**
 * Interface of providers of A2L files.
 *
 */
public interface IA2LFileProvider {

	/**
	 * Fetches the A2L files from the db.
	 */
	public abstract int fetchA2LFiles();
	/**
	 * Gets the path of the next A2L file from a list which has previously been fetched from the db by calling 
	 * fetchA2LFiles().
	 * @return path to the extracted A2L file
	 */
	public abstract String getNextA2LFile();
	/**
	 * Returns a string which identifies the current A2L file. I.e. the filename of the CaldataFile.
	 * @return identification of the current A2L
	 */
	public abstract String getCurrentA2LIdentification();
	/**
	 * Returns true if the list of A2L files has got more entries.
	 */
	public abstract boolean hasNextA2LFile();
	/**
	 * Deletes the temporary files of all extracted A2L files.
	 */
	public abstract void deleteA2LFile();
	/**
	 * Sets the ID of the A2L info which should be filled. The ID is needed to fetch the A2L files from the DB.
	 * @param a2lInfoID
	 */
	public abstract void setA2LInfoID(BigDecimal a2lInfoID);
	
	/**
	 * Sets the directory where extracted A2L files will be stored temporarily. This directory must exist.
	 * @param tempDir directory
	 */
	public abstract void setTempDir(String tempDir);

}
