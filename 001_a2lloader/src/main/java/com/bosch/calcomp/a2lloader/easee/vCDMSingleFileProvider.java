/*
 * Fetches one A2L file version by its ID from the remote service wrapped by vcdmService, downloads
 * it into a temp directory and hands the local path to the caller, then records version details
 * and the file ID in the database through JPA. Callers must run fetchA2LFiles first, since it
 * builds the iterator that hasNextA2LFile and getNextA2LFile read. getNextA2LFile sets curA2LFile,
 * which setA2LVcdmVersionInfo, setA2LVcdmFileID and getCurrentA2LIdentification all depend on.
 * setA2LInfoID turns each known error status into an IllegalArgumentException, so failures reach
 * the caller as exceptions.
 */
package com.bosch.calcomp.a2lloader.easee;

import com.bosch.calcomp.a2lloader.A2LLoaderUtil;
import com.bosch.calcomp.a2lloader.IA2LFileProvider;
import com.bosch.calcomp.a2lloader.Ta2lFileinfo;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.easee.eASEEcdm_Service.EASEEService;
import com.bosch.easee.eASEEcdm_Service.EASEEServiceException;
import com.vector.easee.application.cdmservice.ObjInfoEntryType;
import com.vector.easee.application.cdmservice.WSAttrMapList;

import java.io.File;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import org.eclipse.persistence.expressions.Expression;
import org.eclipse.persistence.expressions.ExpressionBuilder;
import org.eclipse.persistence.jpa.JpaEntityManager;
import org.eclipse.persistence.jpa.JpaHelper;

public class vCDMSingleFileProvider implements IA2LFileProvider {

  private final ILoggerAdapter logger;
  // EASEE Session
  private final EASEEService vcdmService;

  /**
   * Entries build up across fetchA2LFiles calls and are cleared only by setVcdmFileId.
   */
  private final List<ObjInfoEntryType> a2lFileObjs = new Vector<>();
  /**
   * Stays null until fetchA2LFiles runs, so calling hasNextA2LFile or getNextA2LFile before it
   * throws a NullPointerException.
   */
  private Iterator<ObjInfoEntryType> iEaseeDataset;

  /**
   * Set by getNextA2LFile and reset to null once the iterator runs out; the DB methods below read
   * its version number and throw if it is null.
   */
  private ObjInfoEntryType curA2LFile;
  private String tempDir;
  private String tempFileName;
  private String vcdmFileId;
  private final JpaEntityManager jpaem;

  public final static String A2L_EXTENSION = ".A2L";

  /**
   * The entity manager and the service session are both created here, so a bad login or factory
   * fails at construction time.
   */
  public vCDMSingleFileProvider(String vcdmFileId, ILoggerAdapter logger, EntityManagerFactory emFactory, String tempDir, String vcdmUser,
      String vcdmPwd, String vcdmDomain, int vcdmServer) {
    this.logger = logger;
    this.logger.info("Initialitzing vCDM Single File Provider ...");
    this.tempDir = tempDir;

    jpaem = JpaHelper.getEntityManager(emFactory.createEntityManager());

    this.vcdmFileId = vcdmFileId;
    vcdmService = new EASEEService(logger);
    vcdmService.init(vcdmUser, vcdmPwd, vcdmDomain, vcdmServer);

  }

  /**
   * The iterator is not rebuilt here, so fetchA2LFiles must be called again before the new ID is
   * read.
   */
  public void setVcdmFileId(String vcdmFileId) {
    this.vcdmFileId = vcdmFileId;
    a2lFileObjs.clear();
  }

  @Override
  public int fetchA2LFiles() {
    this.logger.info("getting A2L files from vCDM ...");

    ObjInfoEntryType oie = null;

    // At most one version is added per call, because a single ID is looked up.
    oie = vcdmService.getVersion(vcdmFileId);
    if (oie != null) {
      a2lFileObjs.add(oie);
    }

    // The iterator is built after the add, so it covers every entry collected so far.
    iEaseeDataset = a2lFileObjs.iterator();
    if (a2lFileObjs.size() == 0) {
      // setA2LInfoID throws for this status, so an ID that is not found ends in an exception
      // instead of a return value of 0.
      this.setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_FOUND);
    }

    return a2lFileObjs.size();

  }

  @Override
  public boolean hasNextA2LFile() {
    return this.iEaseeDataset.hasNext();
  }

  @Override
  public String getNextA2LFile() {


    while (this.iEaseeDataset.hasNext()) {
      curA2LFile = this.iEaseeDataset.next();

      // *** create file in temp dir and set temp filename
      tempFileName = tempDir + "\\" + curA2LFile.getObjName();
      if (!tempFileName.toUpperCase().endsWith(A2L_EXTENSION)) {
        tempFileName = tempFileName.concat(A2L_EXTENSION);
      }

      try {
        vcdmService.getEaseeFile(curA2LFile, tempFileName);
      }
      catch (EASEEServiceException ex) {
        logger.error("error when getting A2L from vCDM: " + tempFileName);
        // setA2LInfoID throws for this status, so a download failure propagates to the caller.
        this.setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_READABLE);
        continue;
      }

      File a2lFile = new File(tempFileName);
      // A file that downloaded but cannot be read is reported; the throw from setA2LInfoID ends
      // the loop.
      if (a2lFile.canRead()) {
        return tempFileName;
      }
      else {
        logger.warn("file can not be read: " + tempFileName);
        this.setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_READABLE);
      }
    }

    // After the last entry, getCurrentA2LIdentification returns its invalid-file text.
    curA2LFile = null;
    return null;
  }

  @Override
  public void deleteA2LFile() {
    // Removes only the file from the most recent getNextA2LFile call; the boolean result of delete
    // is ignored.
    File tempFile = new File(tempFileName);
    tempFile.delete();

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setA2LInfoID(BigDecimal a2LInfoID) {

    // Each listed status throws with the current file ID in the message, and any other value
    // returns without effect.
    if (a2LInfoID.equals(A2LLoaderUtil.INVALID_CPU)) {
      throw new IllegalArgumentException("Not a valid file for loading (INVALID_CPU)");
    }
    if (a2LInfoID.equals(A2LLoaderUtil.NO_MOD_PAR)) {
      throw new IllegalArgumentException("A2L file with ID " + vcdmFileId + " no MOD_PAR block found");
    }
    if (a2LInfoID.equals(A2LLoaderUtil.NO_MODULES)) {
      throw new IllegalArgumentException("A2L file with ID " + vcdmFileId + " no MODULE found");
    }
    if (a2LInfoID.equals(A2LLoaderUtil.A2LFILE_NOT_FOUND)) {
      throw new IllegalArgumentException("A2L file with ID " + vcdmFileId + " not found in vCDM");
    }
    if (a2LInfoID.equals(A2LLoaderUtil.A2LFILE_PARSE_ERROR)) {
      throw new IllegalArgumentException("A2L file with ID " + vcdmFileId + " can't be parsed");
    }
    if (a2LInfoID.equals(A2LLoaderUtil.A2LFILE_PERSIST_ERROR)) {
      throw new IllegalArgumentException("A2L file with ID " + vcdmFileId + " can't be stored in DB");
    }
    if (a2LInfoID.equals(A2LLoaderUtil.A2LFILE_NOT_READABLE)) {
      throw new IllegalArgumentException("A2L file with ID " + vcdmFileId + " is not readable");
    }

  }

  @Override
  public void setTempDir(String tmpDir) {
    tempDir = tmpDir;

  }


  /**
   * Stores the vCDM version info of the current A2L file, or updates its checksum if a record already exists
   */
  public void setA2LVcdmVersionInfo(String checksum) {

    // check if DB record exists
    ExpressionBuilder eb = new ExpressionBuilder();
    // A row counts as already existing when its versNummer matches the current file's version
    // number.
    Expression eqVersNum = eb.get("versNummer").equal(curA2LFile.getVersionNo());
    Query query = jpaem.createQuery(eqVersNum, A2LVcdmVersion.class);
    List<A2LVcdmVersion> vCDMFiles = query.getResultList();

    // Only the first match is read, and its checksum is written only when it differs.
    if (vCDMFiles.size() > 0) {
      // just update checksum if changed
      if (!checksum.equals(vCDMFiles.get(0).getA2lChecksum())) {
        // The entity is managed, so the setter change is flushed when the transaction commits.
        jpaem.getTransaction().begin();
        vCDMFiles.get(0).setA2lChecksum(checksum);
        jpaem.getTransaction().commit();
      }
    }
    else {
      A2LVcdmVersion vCDMFile = new A2LVcdmVersion();

      // Both attribute lists are fetched before the transaction starts, so a service failure
      // leaves no open transaction.
      WSAttrMapList versionAttrs = vcdmService.getVersionAttributes(curA2LFile.getVersionNo());
      WSAttrMapList systemAttrs = vcdmService.getSystemAttributes(curA2LFile.getVersionNo());

      jpaem.getTransaction().begin();
      try {

      vCDMFile.setA2lChecksum(checksum);
      vCDMFile.setFilesize(null);
      // ORIGINAL DATE and ORIGINAL FILE are read without checks, unlike PST and VERSIONCOMMENT,
      // which may be missing.
      vCDMFile.setOriginalDate((String) versionAttrs.get("ORIGINAL DATE").get(0));
      vCDMFile.setOriginalFile((String) versionAttrs.get("ORIGINAL FILE").get(0));
      if ((versionAttrs.get("PST") != null) && (versionAttrs.get("PST").size() > 0)) {
        vCDMFile.setPst((String) versionAttrs.get("PST").get(0));
      }
      else {
        vCDMFile.setPst(null);
      }
      vCDMFile.setVcdmChecksum(null);
      if ((systemAttrs.get("VERSIONCOMMENT") != null) && (systemAttrs.get("VERSIONCOMMENT").size() > 0)) {
        vCDMFile.setVcdmComment((String) systemAttrs.get("VERSIONCOMMENT").get(0));
      }
      // The version string must be numeric; otherwise parseLong throws and the finally block rolls
      // back.
      vCDMFile.setVersNummer(Long.parseLong(curA2LFile.getVersionNo()));

      jpaem.persist(vCDMFile);
      jpaem.getTransaction().commit();
      }
      finally {
        // This is reached while the transaction is active only when something before commit threw.
        if (jpaem.getTransaction().isActive()) {
          jpaem.getTransaction().rollback();
        }
      }
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCurrentA2LIdentification() {
    if (curA2LFile != null) {
      return "vCDM VersionNumber: " + curA2LFile.getVersionNo();
    }
    return "Invalid A2L File!";
  }

  /**
   * Sets the vCDM file ID of the current A2L file in the A2L file info record, if not yet set
   */
  public void setA2LVcdmFileID(long a2lFileInfoId) {
    Query query = jpaem.createNamedQuery("Ta2lFileinfo.findID");
    query.setParameter("id", a2lFileInfoId);
    // get(0) throws IndexOutOfBoundsException when no record has this ID.
    Ta2lFileinfo dbA2lFileInfo = (Ta2lFileinfo) query.getResultList().get(0);

    // An existing file ID is never overwritten.
    if (dbA2lFileInfo.getVcdmA2lfileId() == null) {
      jpaem.getTransaction().begin();
      dbA2lFileInfo.setVcdmA2lfileId(BigDecimal.valueOf(Long.parseLong(curA2LFile.getVersionNo())));
      jpaem.getTransaction().commit();
      logger.info("vCDM FileID in A2L Info added: " + curA2LFile.getVersionNo());
    }

  }


}
