/*
 * Supplies A2L files for loading by querying CaldataFile rows through one EntityManager and
 * walking them with an iterator. A fetch method runs the JPA query and sets the iterator;
 * getNextA2LFile then takes each row's file path, copies a readable file into the temp directory
 * and returns the copy's path, keeping the row in curCalDataFile. setA2LInfoID writes a result
 * back to that current row in its own transaction, and the identification and date methods read
 * from it, so they reflect only the row taken last.
 */
package com.bosch.calcomp.a2lloader.flow5;

import com.bosch.calcomp.a2lloader.A2LLoaderUtil;
import com.bosch.calcomp.a2lloader.CaldataFile;
import com.bosch.calcomp.a2lloader.IA2LFileProvider;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

/**
 * A2L file provider for FLOW5 based on the TABV_FLOW5DATASETS table 
 * 
 * 
 */
public class Flow5FileProvider  implements IA2LFileProvider {

	// logger
	private ILoggerAdapter logger;

	// entity manager
	private EntityManager em;

	/**
	 * Set only by the fetch methods, so one of them must run before hasNextA2LFile or
	 * getNextA2LFile.
	 */
	private Iterator<CaldataFile> iCalDataFile;
	/**
	 * Null until getNextA2LFile takes a row and again once the rows run out; the identification
	 * and date methods return "Invalid A2L File!" while it is null.
	 */
	private CaldataFile curCalDataFile;
	/**
	 * Modification time in milliseconds of the source file, recorded only when that file was
	 * readable.
	 */
	private Long curCalDataFileLastModified;
	private String tempDir;
	private String tempFileName; 
	
	public Flow5FileProvider (ILoggerAdapter logger, EntityManagerFactory emf, String tmpDir) {
		this.logger = logger;
		
		// All queries and updates use this one entity manager, so fetched rows stay managed and
		// changes made in setA2LInfoID are written when its transaction commits.
		em = emf.createEntityManager();
		
		this.tempDir = tmpDir;
	}
	@Override
	public int fetchA2LFiles() {
		logger.info("getting A2L files for Flow5 ...");
		
		// select * from tabv_caldatafiles where FLOW5DATASETS_FLOW5ID is not null and a2LINFO_ID is null
		Query qFlow5Files = em.createQuery("SELECT cdf FROM CaldataFile cdf "
										 + " where cdf.flow5DataSet IS NOT NULL "
										 + "   and cdf.a2lInfoID IS NULL"
										 + "   and cdf.statusId = 20");
		// Only rows with a data set, no A2L info ID and status 20 are returned, so rows marked
		// through setA2LInfoID drop out of later calls.
		List<CaldataFile> flow5Files = qFlow5Files.getResultList();
				
		iCalDataFile = flow5Files.iterator(); // get from collection iterator
	
		return flow5Files.size(); // list size
	}

	/**
	 * Fetch all FLOW5 A2L Files -> doesn't check, whether not yet loaded.
	 */
	public int fetchAllA2LFiles() {
		logger.info("getting all A2L files for Flow5 ...");
		
		// select * from tabv_caldatafiles where FLOW5DATASETS_FLOW5ID is not null 
		Query qFlow5Files = em.createQuery("SELECT cdf FROM CaldataFile cdf "
										 + " where cdf.flow5DataSet IS NOT NULL "
										 + "   and cdf.statusId = 20");
		// Unlike fetchA2LFiles, rows that already carry an A2L info ID are included.
		List<CaldataFile> flow5Files = qFlow5Files.getResultList();
				
		iCalDataFile = flow5Files.iterator(); // get from collection iterator
	
		return flow5Files.size(); // list size
	}

	@Override
	public boolean hasNextA2LFile() {
		return iCalDataFile.hasNext(); 
	}

	@Override
	public String getNextA2LFile() {

		String flow5FileName = null;
		File a2lFile;
		
		while (iCalDataFile.hasNext()) {

			// get next file from tabV_CalData
			this.curCalDataFile = iCalDataFile.next();
			// The alternative path, when set, takes precedence over the data set's regular A2L
			// file path.
			if ( this.curCalDataFile.getFlow5DataSet().getAltA2LFilePath() == null)
				flow5FileName = this.curCalDataFile.getFlow5DataSet().getA2lfilepath();
			else
				flow5FileName = this.curCalDataFile.getFlow5DataSet().getAltA2LFilePath();

			// check for readable file
			a2lFile = new File(flow5FileName);
			// An unreadable file marks the row with A2LFILE_NOT_FOUND and the loop moves to the
			// next row.
			if (a2lFile.canRead()) {
				
				// store last modified date
				curCalDataFileLastModified = a2lFile.lastModified();
				
				// copy file to temp directory
				tempFileName = tempDir + a2lFile.getName();
				// The temp name joins tempDir and the file name with nothing between them, so
				// tempDir must end with a separator; "/tmp/" and "x.A2L" give "/tmp/x.A2L".
				try 
				{
					// copy File to temp dir
					A2LLoaderUtil.copyFile(new File(flow5FileName),new File(tempFileName));
				}
				catch (FileNotFoundException e)
				{
					logger.warn(e.getLocalizedMessage());

					// A missing file at copy time marks the row A2LFILE_NOT_READABLE, while the
					// IOException branch below only logs and leaves the row unmarked.
					this.setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_READABLE);
					continue;
				}
				catch (IOException e) {
					logger.error(e.getLocalizedMessage());
					continue;
				}	
								
				return tempFileName;
			}
			else { 
				logger.warn("file can not be read: " + flow5FileName);

				this.setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_FOUND);
			}
		}

		// Cleared once the rows run out, so the identification methods then report an invalid
		// file.
		this.curCalDataFile = null;
		return null;
	}
	
	
	@Override
	public void deleteA2LFile() {
		File tempFile = new File(tempFileName);
		tempFile.delete();
	}	
	
	@Override
	public void setA2LInfoID(BigDecimal a2lInfoID) {

		// Needs a current row; the changes to the managed entity are written when the transaction
		// commits.
		em.getTransaction().begin();

		// update row in TABV_CALDATAFILES
		curCalDataFile.setA2lInfoID(a2lInfoID);
		curCalDataFile.setUpdateuser("A2L_LOADER");
		curCalDataFile.setUpdatedate(new Date());
		
		em.getTransaction().commit();
	}
	
	@Override
	public void setTempDir(String tmpDir) {
		this.tempDir = tmpDir;
	}

	@Override
	public String getCurrentA2LIdentification() {

		if (curCalDataFile != null)
			return "ID in TabV_CalDataFiles: " + curCalDataFile.getId() ;
			
			return "Invalid A2L File!";
	}
	
	public String getCurrentA2LFileName() {

		if (curCalDataFile != null)
			return curCalDataFile.getA2lFileName() ;
		
		return "Invalid A2L File!";
	}	
	 
	public String getCalDataFilesCreDate() {

		if (curCalDataFile != null) {
 
        DateFormat formatter = new SimpleDateFormat();  
        // DateFormat.format takes a Number as milliseconds, and SimpleDateFormat() uses the
        // default locale's pattern.
        return formatter.format(Long.valueOf(curCalDataFile.getCreatedate().getTime()));  				
		}
		
		return "Invalid A2L File!";
	}	
	
	public String getCurrentA2LFileDate() {

		if (curCalDataFile != null) {
 
		Calendar modifiedDate = Calendar.getInstance();
		// Uses the source file's modification time captured in getNextA2LFile, not the database
		// creation date.
		modifiedDate.setTimeInMillis(curCalDataFileLastModified);
        Date date = modifiedDate.getTime();

        DateFormat formatter = new SimpleDateFormat();  
        return formatter.format(date);  				
		}
		
		return "Invalid A2L File!";
	}
}
