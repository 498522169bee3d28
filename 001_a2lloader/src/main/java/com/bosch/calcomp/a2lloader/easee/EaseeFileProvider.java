package com.bosch.calcomp.a2lloader.easee;

import com.bosch.calcomp.a2lloader.A2LLoader;
import com.bosch.calcomp.a2lloader.A2LLoaderUtil;
import com.bosch.calcomp.a2lloader.CaldataFile;
import com.bosch.calcomp.a2lloader.IA2LFileProvider;
import com.bosch.calcomp.a2lloader.Ta2lFileinfo;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.caltool.pwdservice.PasswordService;
import com.bosch.caltool.security.Decryptor;
import com.bosch.easee.eASEEcdm_Service.EASEEService;
import com.bosch.easee.eASEEcdm_Service.EASEEServiceException;
import com.vector.easee.application.cdmservice.ObjInfoEntryType;
import com.vector.easee.application.cdmservice.WSAttrMapList;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import org.eclipse.persistence.expressions.Expression;
import org.eclipse.persistence.expressions.ExpressionBuilder;
import org.eclipse.persistence.jpa.JpaEntityManager;
import org.eclipse.persistence.jpa.JpaHelper;

/**
 * Class implements the interface to provide the A2L files, that has settled in an eASEE.cdm list
 *
 */
public class EaseeFileProvider implements IA2LFileProvider {

  /**
   * Set only by fetchA2LFiles, so that method must run before hasNextA2LFile or getNextA2LFile.
   */
  private Iterator<CaldataFile> iEaseeDataset;
  private List<CaldataFile> easeeFiles;

  private CaldataFile curEaseeDataset;
  private final ILoggerAdapter logger;
  private final JpaEntityManager jpaem;
  private String tempDir;
  private String tempFileName;
  private final EASEEService vcdmService;
  /**
   * Null means no A2L object was picked for the current dataset, and setA2LInfoID then writes no
   * file ID or file name.
   */
  private ObjInfoEntryType a2lFileObj = null;

  /**
   * Constructor
   *
   * @param logger Logger
   * @param emf EntityManagerFactory
   * @param tempDir directory for the temporary A2L files
   * @param dbServer server whose vCDM credentials are used
   */
  public EaseeFileProvider(final ILoggerAdapter logger, final EntityManagerFactory emf, final String tempDir,
      final A2LLoader.DB_SERVER dbServer) {
    this.logger = logger;
    // One entity manager serves every query and transaction of this provider.
    this.jpaem = JpaHelper.getEntityManager(emf.createEntityManager());
    this.tempDir = tempDir;

    this.vcdmService = new EASEEService(logger);
    // Preparing the authentication data
    try {
      final PasswordService pwd = new PasswordService();

      final String vCDMUser = "ICDM_SERVLET";
      String vCDMPassword;
      final String vCDMDomain = "CDM";
      int vCDMServer = 0;
      // Allocate the vCDM password and server according to the db server
      switch (dbServer) {
        case PRO:
          vCDMPassword = Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_PRO_PASSWORD"), this.logger);
          vCDMServer = 1;
          break;
        case QUA:
          vCDMPassword = Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_QUA_PASSWORD"), this.logger);
          vCDMServer = 2;
          break;
        default:
          return;
      }
      this.vcdmService.init(vCDMUser, vCDMPassword, vCDMDomain, vCDMServer);
    }
    catch (final Exception e) {
      // Trace exceptions that occurred
      this.logger.error("vCDM service could not be initialised: " + e.getMessage());
      throw new IllegalStateException("vCDM service could not be initialised", e);
    }
  }

  /**
   * fetch A2L files from DB (all files that settled in eASEE.cdm)
   *
   * @return size of file list
   */
  @Override
  public int fetchA2LFiles() {
    this.logger.info("getting A2L files for eASEE.cdm ...");
    final ExpressionBuilder eb = new ExpressionBuilder();
    // Picks datasets that have an eASEE dataset ID but no A2L info ID yet. setA2LInfoID fills that
    // ID, even with an error marker, so marked datasets drop out of the next fetch.
    final Expression easeeDataSetNotNull = eb.get("easeedstId").notNull();
    final Expression a2lInfoIDIsNull = eb.get("a2lInfoID").isNull();
    final Expression complex = easeeDataSetNotNull.and(a2lInfoIDIsNull);
    final Query query = this.jpaem.createQuery(complex, CaldataFile.class);
    this.easeeFiles = query.getResultList();
    this.iEaseeDataset = this.easeeFiles.iterator();

    return this.easeeFiles.size();
  }

  /**
   * @deprecated
   * @param a2lFileId ID of the A2L file
   * @return A2L info ID of the first matching entry, or zero if none exists
   */
  @Deprecated
  private BigDecimal checkA2LExisting(final long a2lFileId) {
    this.logger.debug("check, if A2L file still existing in TabV_CalDataFiles ...");
    final ExpressionBuilder eb = new ExpressionBuilder();
    final Expression easeeDataSetNotNull = eb.get("easeedstId").notNull();
    final Expression a2lFileIDEqual = eb.get("a2lFileId").equal(a2lFileId);
    final Expression a2lInfoIDIsNotNull = eb.get("a2lInfoID").notNull();
    final Expression complex = easeeDataSetNotNull.and(a2lFileIDEqual).and(a2lInfoIDIsNotNull);
    final Query query = this.jpaem.createQuery(complex, CaldataFile.class);
    final List<CaldataFile> calDataFiles = query.getResultList();

    // With no match the result is zero rather than null.
    if (calDataFiles.size() == 0) {
      return BigDecimal.ZERO;
    }
    return calDataFiles.get(0).getA2lInfoID();
  }

  /**
   * @return if there are more A2L files to load
   */
  @Override
  public boolean hasNextA2LFile() {
    return this.iEaseeDataset.hasNext();
  }


  /**
   * get next A2L file and copy to temp location
   *
   * @return A2L file. null: no more files to load or name of the file.
   */
  @Override
  public String getNextA2LFile() {
    File a2lFile;
    // Failing datasets are skipped inside this loop. Each one is marked through setA2LInfoID while
    // curEaseeDataset still points at it.
    while (this.iEaseeDataset.hasNext()) {
      this.curEaseeDataset = this.iEaseeDataset.next();
      // Reset so that marking a failed dataset cannot copy the file ID of the one before.
      this.a2lFileObj = null;

      // Request the dataset information and verify that it could be found in vCDM
      final ObjInfoEntryType vcdmDst = this.vcdmService.getVersion(this.curEaseeDataset.getEaseedstId().toString());
      if (vcdmDst == null) {
        this.logger.warn("DST not found: " + this.curEaseeDataset.getEaseedstId());
        setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_FOUND);
        continue;
      }

      // Get the A2L contained in this dst
      final List<ObjInfoEntryType> a2lFiles =
          this.vcdmService.getContent("A2L", String.valueOf(this.curEaseeDataset.getEaseedstId()));
      if (a2lFiles.size() == 0) {
        this.logger.fatal("no A2L found in DST: " + this.curEaseeDataset.getEaseedstId());
        setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_FOUND);
        continue;
      }
      if (a2lFiles.size() > 1) {
        // skip datasets where more than one a2l was found
        this.logger.warn("more than one A2L found in DST: " + this.curEaseeDataset.getEaseedstId());
        // No info ID is written here, so this dataset stays open and is returned again by the next
        // fetch.
        continue;
      }
      this.a2lFileObj = a2lFiles.get(0);
      // get A2l from VCDM

      this.tempFileName = this.tempDir + this.a2lFileObj.getObjName() + ".A2L";

      try {
        this.vcdmService.getEaseeFile(this.a2lFileObj, this.tempFileName);
      }
      catch (final EASEEServiceException e) {
        this.logger.error("error when getting A2L from vCDM: " + this.tempFileName);
        // a2lFileObj is already set here, so the file ID and name are stored together with the
        // error marker.
        setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_READABLE);
        continue;
      }

      a2lFile = new File(this.tempFileName);

      if (a2lFile.canRead()) {
        // curEaseeDataset and a2lFileObj stay set, so the caller can still record results and
        // delete this file.
        return this.tempFileName;
      }

      // Set as error if at this point the a2l file is not readable
      this.logger.warn("file can not be read: " + this.tempFileName);
      setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_READABLE);
    }

    // There are no more datasets into the iterator
    this.curEaseeDataset = null;

    // Return null as there aren't other A2Ls to be loaded
    return null;
  }

  /**
   * delete A2L file after loading
   */
  @Override
  public void deleteA2LFile() {
    // Removes the file from the last download attempt; the result of delete is ignored.
    final File tempFile = new File(this.tempFileName);
    tempFile.delete();
  }

  /**
   * updates the table TAB_V_CALDATAFILES and set the ID of A2L file
   *
   * @param a2lInfoID - ID of the A2L FIle in TAB_U_A2LFILEINFO
   */
  @Override
  public void setA2LInfoID(final BigDecimal a2lInfoID) {
    // Needs a current dataset. Each call commits its own transaction at once.
    this.jpaem.getTransaction().begin();
    this.curEaseeDataset.setA2lInfoID(a2lInfoID);
    this.curEaseeDataset.setUpdateuser("A2L_LOADER");
    this.curEaseeDataset.setUpdatedate(new Date());
    if (this.a2lFileObj != null) {
      // The vCDM version number must parse as a long, or Long.parseLong throws.
      this.curEaseeDataset.setA2lFileId(BigDecimal.valueOf(Long.parseLong(this.a2lFileObj.getVersionNo())));
      this.curEaseeDataset.setA2lFileName(this.a2lFileObj.getObjName() + ".A2L");
    }
    this.jpaem.getTransaction().commit();
  }

  @Override
  public void setTempDir(final String tempDir) {
    this.tempDir = tempDir;
  }


  /**
   * @param checksum checksum of the current A2L file
   */
  public void setA2LVcdmVersionInfo(final String checksum) {
    try {
      final ExpressionBuilder eb = new ExpressionBuilder();
      // Uses the file ID that setA2LInfoID stored on the current dataset, so that method must run
      // first.
      final Expression eqVersNum = eb.get("versNummer").equal(this.curEaseeDataset.getA2lFileId());
      final Query query = this.jpaem.createQuery(eqVersNum, A2LVcdmVersion.class);
      final List<A2LVcdmVersion> vCDMFiles = query.getResultList();
      if (vCDMFiles.size() > 0) {
        // if fileID was found, there may be a updated file!
        // checksum check
        if (!checksum.equals(vCDMFiles.get(0).getA2lChecksum())) {
          this.jpaem.getTransaction().begin();
          // update A2L checksum
          vCDMFiles.get(0).setA2lChecksum(checksum);
          this.jpaem.getTransaction().commit();
        }
      }
      else {
        // add new vCDM File in TA2L_VCDM_VERSIONS
        final A2LVcdmVersion vCDMFile = new A2LVcdmVersion();
        // get attributes from vCDM
        final WSAttrMapList versionAttrs = this.vcdmService.getVersionAttributes(this.a2lFileObj.getVersionNo());
        final WSAttrMapList systemAttrs = this.vcdmService.getSystemAttributes(this.a2lFileObj.getVersionNo());
        // update vCDM File
        this.jpaem.getTransaction().begin();
        vCDMFile.setA2lChecksum(checksum);
        vCDMFile.setFilesize(null);
        vCDMFile
            .setOriginalDate(A2LLoaderUtil.safeGetAttrsValue(versionAttrs.get("ORIGINAL DATE"), 0));
        vCDMFile.setOriginalFile(A2LLoaderUtil.safeGetAttrsValue(versionAttrs.get("ORIGINAL FILE"), 0));
        vCDMFile.setPst(A2LLoaderUtil.safeGetAttrsValue(versionAttrs.get("PST"), 0));
        vCDMFile.setVcdmChecksum(null);
        vCDMFile
            .setVcdmComment(A2LLoaderUtil.safeGetAttrsValue(systemAttrs.get("VERSIONCOMMENT"), 0));
        vCDMFile.setVersNummer(Long.parseLong(this.a2lFileObj.getVersionNo()));
        this.jpaem.persist(vCDMFile);
        this.jpaem.getTransaction().commit();
      }
    }
    catch (final Exception e) {
      // Errors are only logged, so loading carries on with the next file.
      this.logger.error("ERROR when setting A2L version in TA2L_VCDM_VERSIONS (vCDM Dataset)!");
      this.logger.error(e.getMessage());
    }
  }

  /**
   * @param A2LInfoID ID of the A2L file info entry
   */
  public void setA2LVcdmFileID(final long A2LInfoID) {
    final ExpressionBuilder eb = new ExpressionBuilder();
    final Expression a2lInfoID = eb.get("id").equal(A2LInfoID);
    final Query query = this.jpaem.createQuery(a2lInfoID, Ta2lFileinfo.class);
    final List<Ta2lFileinfo> a2lFileInfoList = query.getResultList();

    // check if only one A2LFileInfo entry
    if (a2lFileInfoList.size() == 1) {
      final Ta2lFileinfo fileInfo = a2lFileInfoList.get(0);
      // An existing vCDM file ID is never overwritten.
      if (fileInfo.getVcdmA2lfileId() == null) {
        // set the value, if there are null
        this.jpaem.getTransaction().begin();
        fileInfo.setVcdmA2lfileId(BigDecimal.valueOf(Long.parseLong(this.a2lFileObj.getVersionNo())));
        this.jpaem.getTransaction().commit();
        this.logger.info("vCDM FileID in A2L Info added: " + this.a2lFileObj.getVersionNo());
      }
    }
  }

  @Override
  public String getCurrentA2LIdentification() {
    if (this.curEaseeDataset != null) {
      return "ID in TabV_CalDataFiles: " + this.curEaseeDataset.getId();
    }
    return "Invalid A2L File!";
  }

}
