/*
 * Supplies A2L files to a loader. fetchA2LFiles selects CaldataFile rows that have a web-flow
 * dataset, no A2L info ID and status 20, and keeps an iterator over them; it must run before
 * hasNextA2LFile or getNextA2LFile. getNextA2LFile copies each readable file into tempDir and
 * remembers its row. setA2LInfoID then records a result on that row, and deleteA2LFile removes the
 * copy. One EntityManager, created in the constructor, serves every call.
 */
package com.bosch.calcomp.a2lloader.webflow;

import com.bosch.calcomp.a2lloader.A2LLoaderUtil;
import com.bosch.calcomp.a2lloader.CaldataFile;
import com.bosch.calcomp.a2lloader.IA2LFileProvider;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

public class WebFlowFileProvider implements IA2LFileProvider {
    private Iterator<CaldataFile> iCalDataFile;
    private CaldataFile curCalDataFile;
    private final ILoggerAdapter logger;
    private final EntityManager em;
    private String tempDir;
    private String tempFileName;

    public WebFlowFileProvider(ILoggerAdapter logger, EntityManagerFactory emf, String tempDir) {
	this.logger = logger;
	em = emf.createEntityManager();
	this.tempDir = tempDir;
    }

    @Override
    public int fetchA2LFiles() {
	this.logger.info("getting A2L files for WebFlow ...");
	// Rows that already have an A2L info ID are excluded, so writing any ID, whether a success
	// value or an error code, keeps a row out of later fetches.
	Query qWebFlowFiles = em.createQuery("SELECT cdf FROM CaldataFile cdf  where " +
		"cdf.webFlowDataSet IS NOT NULL " + "   and cdf.a2lInfoID IS NULL   " + "and cdf.statusId = 20");
	List<CaldataFile> webFlowFiles = qWebFlowFiles.getResultList();
	iCalDataFile = webFlowFiles.iterator();
	return webFlowFiles.size();
    }

    @Override
    public boolean hasNextA2LFile() {
	return iCalDataFile.hasNext();
    }

    @Override
    public String getNextA2LFile() {
	// skips unreadable files, marking them in the database, until one could be copied
	while (iCalDataFile.hasNext()) {
	    curCalDataFile = iCalDataFile.next();

	    String webFlowFileName = curCalDataFile.getWebFlowDataSet().getA2lfilepath();

	    File a2lFile = new File(webFlowFileName);

	    if (!a2lFile.canRead()) {
		logger.warn("file can not be read: " + webFlowFileName);
		setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_FOUND);
		continue;
	    }

	    // tempDir is joined by plain concatenation, so it must end with a separator: "/tmp/a2l/"
	    // plus "x.a2l" gives "/tmp/a2l/x.a2l", but "/tmp/a2l" gives "/tmp/a2lx.a2l".
	    tempFileName = tempDir + a2lFile.getName();

	    try {
		A2LLoaderUtil.copyFile(new File(webFlowFileName), new File(tempFileName));
	    } catch (FileNotFoundException e1) {
		logger.warn(e1.getLocalizedMessage());
		setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_READABLE);
		continue;
	    } catch (IOException e1) {
		// Any other I/O failure is only logged; the row gets no ID and is fetched again next time.
		logger.error(e1.getLocalizedMessage());
		continue;
	    }
	    return tempFileName;
	}
	// Cleared so that getCurrentA2LIdentification reports an invalid file once the iterator is
	// exhausted.
	curCalDataFile = null;
	return null;
    }

    @Override
    public void deleteA2LFile() {
	// Uses the copy path from the last successful getNextA2LFile call; before any such call the
	// path is null and the File constructor throws.
	final File tempFile = new File(tempFileName);
	tempFile.delete();
    }

    @Override
    public void setA2LInfoID(BigDecimal a2lInfoID) {
	// Requires a current row from getNextA2LFile; the changes to that managed entity are written
	// when the transaction commits.
	em.getTransaction().begin();
	curCalDataFile.setA2lInfoID(a2lInfoID);
	curCalDataFile.setUpdateuser("A2L_LOADER");
	curCalDataFile.setUpdatedate(new Date());
	em.getTransaction().commit();
    }

    @Override
    public void setTempDir(String tempDir) {
	this.tempDir = tempDir;
    }

    @Override
    public String getCurrentA2LIdentification() {
	if (curCalDataFile != null) {
	    return "ID in TabV_CalDataFiles: " + curCalDataFile.getId();
	} else {
	    return "Invalid A2L File!";
	}
    }
}
