package com.bosch.calcomp.a2lloader.file;

import com.bosch.calcomp.a2lloader.A2LLoaderUtil;
import com.bosch.calcomp.a2lloader.IA2LFileProvider;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A2L file provider based on one hard-coded file
 * 
 * 
 */
public class A2LFileProvider implements IA2LFileProvider {

	// logger
	private final ILoggerAdapter logger;

	private final List<String> a2lFiles; // list of A2L file paths
	private Iterator<String> iFile;
	private String tempDir;
	private String tempFileName;

	public A2LFileProvider(ILoggerAdapter logger, String tmpDir) {
		this.logger = logger;
		this.tempDir = tmpDir;

		a2lFiles = new ArrayList<String>(); // create empty list of  A2l file
	}

	public A2LFileProvider(ILoggerAdapter logger, String tmpDir, String theFilePath) {
		this.logger = logger;
		this.tempDir = tmpDir;

		a2lFiles = new ArrayList<String>(); // create empty list of  A2l file
		a2lFiles.add(theFilePath);
	}

	@Override
	public int fetchA2LFiles() {
		logger.info("getting A2L files from file system ...");
	
		
		// The fixed path is used only when no path was given to the constructor, and is added
		// once however often this is called.
		if (a2lFiles.isEmpty())
			a2lFiles.add("C:/UserA/A2L_PG001_I038_SW_Z002_CW22_RC1_new3.A2L");

		iFile = a2lFiles.iterator(); // get from collection iterator

		return a2lFiles.size(); // list size
	}

	@Override
	public boolean hasNextA2LFile() {
		// fetchA2LFiles must run first; until then the iterator is null.
		return iFile.hasNext();
	}

	@Override
	public String getNextA2LFile() {
		String a2lFileName = null;
		File a2lFile;

		// Unreadable files and failed copies are skipped with a log entry; null means the list is
		// used up.
		while (iFile.hasNext()) {

			a2lFileName = iFile.next();

			// check for readable file
			a2lFile = new File(a2lFileName);
			// The target path is plain concatenation, so tempDir needs a trailing separator:
			// "tmp/" + "a.A2L" gives "tmp/a.A2L".
			if (a2lFile.canRead()) {
				
				// copy file to temp directory
				tempFileName = tempDir + a2lFile.getName();
				logger.info("temporary FileName: " + tempFileName);
				
				// copy File to temp dir
				try {
					A2LLoaderUtil.copyFile(new File(a2lFileName),new File(tempFileName));
				}
				catch (FileNotFoundException e)
				{
					logger.warn(e.getLocalizedMessage());
					continue;
				}
				catch (IOException e)
				{
					logger.error(e.getLocalizedMessage());
					continue;
				}					
				
				return tempFileName;
			}
			else
				logger.warn("file can not be read: " + a2lFileName);
		}

		return null;
	}

	@Override
	public void deleteA2LFile() {
		// Only valid after getNextA2LFile has returned a path; before that tempFileName is null.
		File tempFile = new File(tempFileName);
		tempFile.delete();
	}	
		

	@Override
	public void setA2LInfoID(BigDecimal a2lInfoID) {
		logger.info("file saved (ID = " + a2lInfoID + ")");
	}
	 
	@Override
	public void setTempDir(String tmpDir) {
		this.tempDir = tmpDir;
	}	
	
	@Override
	public String getCurrentA2LIdentification() {
	
		// Reports a file as soon as fetchA2LFiles has run, whether or not any file could be read.
		if (iFile != null)
			return "Single A2L File" ;
		
		return "Invalid A2L File!" ;
	}
	
}
