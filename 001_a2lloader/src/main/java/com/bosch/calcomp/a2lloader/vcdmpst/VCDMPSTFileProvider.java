/*
 * Finds database PST rows with a positive PST ID and no A2L info ID, downloads each row's A2L file
 * from the remote version service into a temp directory, and writes results back to the database.
 * fetchA2LFiles must run first, because it fills the list and iterator that hasNextA2LFile and
 * getNextA2LFile walk. getNextA2LFile sets curVCDMPST and a2lFileObj, and the later update methods
 * read them, so they always act on the row last returned. Rows whose file is missing or unreadable
 * are marked with an error info ID and skipped inside getNextA2LFile. Every query and transaction
 * goes through the one JPA entity manager opened in the constructor.
 */
package com.bosch.calcomp.a2lloader.vcdmpst;

import com.bosch.calcomp.a2lloader.A2LLoader;
import com.bosch.calcomp.a2lloader.A2LLoaderUtil;
import com.bosch.calcomp.a2lloader.IA2LFileProvider;
import com.bosch.calcomp.a2lloader.Ta2lFileinfo;
import com.bosch.calcomp.a2lloader.easee.A2LVcdmVersion;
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
 * Get the A2L file from vCDM PST
 */
public class VCDMPSTFileProvider implements IA2LFileProvider {

  /**
   * Null until fetchA2LFiles runs, so that call must come before hasNextA2LFile or getNextA2LFile;
   * only getNextA2LFile advances it.
   */
  private Iterator<TvcdmPst> ivCDMPST;
  private List<TvcdmPst> vCDMPST;
  /**
   * Row being processed, set by getNextA2LFile and reset to null once the list is used up;
   * setA2LInfoID and setA2LVcdmFileID write to this row.
   */
  private TvcdmPst curVCDMPST;
  private final ILoggerAdapter logger;
  private final JpaEntityManager jpaem;
  private String tempDir;
  /**
   * Path of the last downloaded file, which deleteA2LFile removes.
   */
  private String tempFileName;
  private final EASEEService vcdmService;
  /**
   * Version object of the current row's A2L file; setA2LVcdmVersionInfo and setA2LVcdmFileID read
   * its version number.
   */
  private ObjInfoEntryType a2lFileObj = null;

  /**
   *
   * @param logger : Interface to the logger
   * @param emf : EntityManagerFactory for database access
   * @param tempDir : directory to extract the files from PST
   * @param dbServer PROD or QUALITY
   */
  public VCDMPSTFileProvider(final ILoggerAdapter logger, final EntityManagerFactory emf, final String tempDir,
      final A2LLoader.DB_SERVER dbServer) {

    this.logger = logger;
    // One entity manager serves the provider's whole life, so rows read by its queries stay
    // managed and changes to them are written at the next commit.
    this.jpaem = JpaHelper.getEntityManager(emf.createEntityManager());
    this.tempDir = tempDir;
    // Created before the switch, so the field is set even when init is skipped.
    this.vcdmService = new EASEEService(this.logger);

    try {
      PasswordService pwd = new PasswordService();
      String vCDMUser = "ICDM_SERVLET";
      String vCDMDomain = "CDM";
      String vCDMPassword = "";

      // init runs only for PRO and QUA. For any other value the service is left without init.
      switch (dbServer) {
        case PRO:
          vCDMPassword =
              Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_PRO_PASSWORD"), this.logger);
          this.vcdmService.init(vCDMUser, vCDMPassword, vCDMDomain, 1);
          break;
        case QUA:
          vCDMPassword =
              Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_QUA_PASSWORD"), this.logger);
          this.vcdmService.init(vCDMUser, vCDMPassword, vCDMDomain, 2);
          break;
        default:
          break;
      }

    }
    catch (Exception e) {
      // Failures here are logged and stop the construction.
      this.logger.error("error when initialising vCDM service: " + e.getMessage());
      throw new IllegalStateException("vCDM service could not be initialised", e);
    }
  }

  /**
   * Load all A2L files from vCDM PST and without an A2L Info ID
   */
  @Override
  public int fetchA2LFiles() {

    this.logger.info("getting A2L files for vCDM PST ...");

    ExpressionBuilder eb = new ExpressionBuilder();
    // A SQL comparison with NULL is never true, so greater than 0 also drops rows with no PST ID.
    Expression vCDMPSTIDNotNull = eb.get("pstId").greaterThan(0);
    Expression a2lInfoIDIsNull = eb.get("a2lInfoId").isNull();
    Expression complex = vCDMPSTIDNotNull.and(a2lInfoIDIsNull);
    Query query = this.jpaem.createQuery(complex, TvcdmPst.class);
    // The list is a snapshot taken at query time; rows later marked by setA2LInfoID stay in it,
    // and the returned count does not change.
    this.vCDMPST = query.getResultList();
    this.ivCDMPST = this.vCDMPST.iterator();

    return this.vCDMPST.size();
  }

  /**
   * Check, if there are more A2L files free for processing
   */
  @Override
  public boolean hasNextA2LFile() {
    return this.ivCDMPST.hasNext();

  }

  /**
   * Get the next A2L file (call fetchA2LFiles first)
   *
   * @return the A2L file, returns null, if no file is available
   */
  @Override
  public String getNextA2LFile() {
    // Loops so that failing rows are marked and skipped, returning on the first row with a
    // readable file; for rows [no A2L entry, download fails, ok] the first gets A2LFILE_NOT_FOUND,
    // the second A2LFILE_NOT_READABLE, and the third's path is returned.
    while (this.ivCDMPST.hasNext()) {
      this.curVCDMPST = this.ivCDMPST.next();
      // Cleared per row so an object from the previous row is not kept when this row has no A2L
      // entry.
      this.a2lFileObj = null;
      List<TvcdmPstCont> pstContsList = this.curVCDMPST.getTvcdmPstConts();

      // Read the A2L file objectid
      BigDecimal a2lFileID = null;

      // Only the first content entry of class "A2L" is used.
      for (TvcdmPstCont pstCont : pstContsList) {
        if (pstCont.getVcdmClass().equals("A2L")) {
          a2lFileID = pstCont.getFileId();
          break;
        }
      }

      if (a2lFileID != null) {
        this.a2lFileObj = this.vcdmService.getVersion(a2lFileID.toString());

        // A null version means the service has no object for that ID, so the row is marked not
        // found.
        if (this.a2lFileObj == null) {
          this.setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_FOUND);
          continue;

        }

        // tempDir is joined to the object name with no separator, so it must end with one: "/tmp/"
        // and "X" give "/tmp/X.A2L".
        this.tempFileName = this.tempDir + this.a2lFileObj.getObjName() + ".A2L";
        try {
          this.vcdmService.getEaseeFile(this.a2lFileObj, this.tempFileName);
        }
        catch (EASEEServiceException e) {
          this.logger.error("error when getting A2L from vCDM: " + this.tempFileName);
          this.setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_READABLE);
          continue;
        }

        File a2lFile = new File(this.tempFileName);
        // The download can finish without leaving a readable file, so this check marks such rows
        // as not readable.
        if (a2lFile.canRead() == false) {
          this.logger.warn("file can not be read: " + this.tempFileName);
          this.setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_READABLE);
          continue;
        }

        // curVCDMPST stays on this row so the following update calls target it.
        return this.tempFileName;
      }

      // Reached only when the row's contents hold no A2L entry.
      this.setA2LInfoID(A2LLoaderUtil.A2LFILE_NOT_FOUND);
    }


    // Cleared so getCurrentA2LIdentification reports an invalid file after the list is exhausted.
    this.curVCDMPST = null;
    return null;
  }

  /**
   * Delete the temporary A2L file
   */
  @Override
  public void deleteA2LFile() {
    // Removes the file of the row last returned; the delete result is ignored.
    File tempFile = new File(this.tempFileName);
    tempFile.delete();
  }

  /**
   * Set the A2L info ID to the PST
   *
   * @param a2lInfoID value for a2lInfoID
   */
  @Override
  public void setA2LInfoID(final BigDecimal a2lInfoID) {
    // Each call runs its own transaction; the managed row's changes are written at commit.
    this.jpaem.getTransaction().begin();

    // Get Sdom PVER from D2C PST
    TvcdmD2cPst d2cPst = this.getD2cPst(new BigDecimal(this.curVCDMPST.getPstId()));
    // When a D2C PST with the same ID exists, its software project, version and revision become
    // the row's PVER fields, which setA2LVcdmFileID needs to be all set before it updates PVER
    // data.
    if (d2cPst != null) {
      String pverName = d2cPst.getSwProject();
      String pverVar = d2cPst.getSwVersion();
      BigDecimal pverRev = new BigDecimal(d2cPst.getSwRevision());

      this.curVCDMPST.setPverName(pverName);
      this.curVCDMPST.setPverVariante(pverVar);
      this.curVCDMPST.setPverRevision(pverRev);
    }
    // Besides the info ID, the row is stamped with a fixed user and the current time.
    this.curVCDMPST.setA2lInfoId(a2lInfoID);
    this.curVCDMPST.setModUser("A2L_LOADER");
    this.curVCDMPST.setModDate(new Date());

    this.jpaem.getTransaction().commit();
  }

  /**
   * Set the local directory for the A2L file
   *
   * @param tempDir A2L directory
   */
  @Override
  public void setTempDir(final String tempDir) {
    this.tempDir = tempDir;
  }

  /**
   * store the A2L properties in TA2L_VCDM_VERSIONS
   */
  public void setA2LVcdmVersionInfo(final String checksum) {
    // Any failure is only logged; the caller gets no signal.
    try {


      ExpressionBuilder eb = new ExpressionBuilder();
      // Matches on the version number of the file from getNextA2LFile, so that call must have
      // returned a file first.
      Expression eqVersNum = (eb.get("versNummer")).equal(this.a2lFileObj.getVersionNo());
      Query query = this.jpaem.createQuery(eqVersNum, A2LVcdmVersion.class);
      List<A2LVcdmVersion> vCDMFiles = query.getResultList();

      // Only the first match is checked, and it is updated only when the checksum differs.
      if (vCDMFiles.size() > 0) {
        // Entry already exists (just correct checksum, if necessary)
        if (!(checksum.equals(vCDMFiles.get(0).getA2lChecksum()))) {
          this.jpaem.getTransaction().begin();
          vCDMFiles.get(0).setA2lChecksum(checksum);
          this.jpaem.getTransaction().commit();
        }
      } else {
        // Store new version
        A2LVcdmVersion vCDMFile = new A2LVcdmVersion();
        WSAttrMapList versionAttrs = this.vcdmService.getVersionAttributes(this.a2lFileObj.getVersionNo());
        WSAttrMapList systemAttrs = this.vcdmService.getSystemAttributes(this.a2lFileObj.getVersionNo());

        // A new row is stored only when both ORIGINAL DATE and ORIGINAL FILE attributes exist;
        // otherwise nothing is written.
        if ((versionAttrs.get("ORIGINAL DATE") != null) && (versionAttrs.get("ORIGINAL FILE") != null)) {
          this.jpaem.getTransaction().begin();

          vCDMFile.setA2lChecksum(checksum);
          // File size and the service-side checksum are left null.
          vCDMFile.setFilesize(null);
          vCDMFile.setOriginalDate(A2LLoaderUtil.safeGetAttrsValue(versionAttrs.get("ORIGINAL DATE"), 0));
          vCDMFile.setOriginalFile(A2LLoaderUtil.safeGetAttrsValue(versionAttrs.get("ORIGINAL FILE"), 0));
          vCDMFile.setPst(A2LLoaderUtil.safeGetAttrsValue(versionAttrs.get("PST"), 0));
          vCDMFile.setVcdmChecksum(null);
          vCDMFile.setVcdmComment(A2LLoaderUtil.safeGetAttrsValue(systemAttrs.get("VERSIONCOMMENT"), 0));
          // A version number that is not numeric throws NumberFormatException here, which the
          // catch below logs.
          vCDMFile.setVersNummer(Long.parseLong(this.a2lFileObj.getVersionNo()));

          this.jpaem.persist(vCDMFile);
          this.jpaem.getTransaction().commit();
        } else {
          this.logger.error("A2L OriginalDate and/or OriginalFile not defined!");
          this.logger.error("File will not be stored in TA2L_VCDM_VERSIONS!");
        }
      }
    }
    catch (Exception e) {
      this.logger.error("ERROR when setting A2L version in TA2L_VCDM_VERSIONS (vCDM PST)!");
      this.logger.error(e.getMessage());

    }
  }

  @Override
  public String getCurrentA2LIdentification() {
    // For name P, variant V and revision 3 this gives "PST Name: P / V ; 3".
    if (this.curVCDMPST != null) {
      return "PST Name: " + this.curVCDMPST.getPstName() + " / " + this.curVCDMPST.getPstVariant() + " ; "
          + this.curVCDMPST.getPstRevision().toString();
    }
    return "Invalid A2L File!";
  }

  /**
   * Update the vCDM FileID in A2L Info
   *
   * @param A2LInfoID ID of the A2L Info
   */
  public void setA2LVcdmFileID(final long A2LInfoID) {

    ExpressionBuilder eb = new ExpressionBuilder();
    Expression a2lInfoID = (eb.get("id")).equal(A2LInfoID);
    Query query = this.jpaem.createQuery(a2lInfoID, Ta2lFileinfo.class);
    List<Ta2lFileinfo> a2lFileInfoList = query.getResultList();

    // Zero or several matches change nothing and open no transaction.
    if (a2lFileInfoList.size() == 1) {
      Ta2lFileinfo fileInfo = a2lFileInfoList.get(0);


      this.jpaem.getTransaction().begin();


      // The file ID is written only once; an existing value is kept.
      if (fileInfo.getVcdmA2lfileId() == null) {
        // A2LFileID for original FILE
        fileInfo.setVcdmA2lfileId(BigDecimal.valueOf(Long.parseLong(this.a2lFileObj.getVersionNo())));
        this.logger.info("vCDM FileID in A2L Info added: " + this.a2lFileObj.getVersionNo());
      }

      // PVER data is handled only when setA2LInfoID filled all three PVER fields from a D2C PST.
      if ((this.curVCDMPST.getPverName() != null) && (this.curVCDMPST.getPverVariante() != null) &&
          (this.curVCDMPST.getPverRevision() != null)) {

        // With no PVER stored yet, the version ID, name, variant and revision are all copied.
        if (fileInfo.getSdomPverName() == null) {
          BigDecimal sdomPverVersID = this.getSdomVersID(this.curVCDMPST);
          // PVER Info
          fileInfo.setSdomPverVersid(sdomPverVersID);
          fileInfo.setSdomPverName(this.curVCDMPST.getPverName());
          fileInfo.setSdomPverVariant(this.curVCDMPST.getPverVariante());
          fileInfo.setSdomPverRevision(this.curVCDMPST.getPverRevision());


          this.logger.info("PVER Info in A2L Info added: " + this.curVCDMPST.getPstName() + " / " +
              this.curVCDMPST.getPstVariant() + " ; " + this.curVCDMPST.getPstRevision());
        } else {
          // Same name and variant: a different revision is overwritten with a warning, and the
          // SDOM version ID is looked up again in both branches.
          if (fileInfo.getSdomPverName().equals(this.curVCDMPST.getPverName()) &&
              fileInfo.getSdomPverVariant().equals(this.curVCDMPST.getPverVariante())) {

            if (!fileInfo.getSdomPverRevision().equals(this.curVCDMPST.getPverRevision())) {
              BigDecimal sdomPverVersID = this.getSdomVersID(this.curVCDMPST);

              fileInfo.setSdomPverVersid(sdomPverVersID);
              fileInfo.setSdomPverRevision(this.curVCDMPST.getPverRevision());

              this.logger.warn("PVER Revision in A2L Info different (has been updated)!: ");
              this.logger
                  .warn("  A2L Info: " + fileInfo.getSdomPverName() + " / " + fileInfo.getSdomPverVariant() + " ; " +
                      fileInfo.getSdomPverRevision());
              this.logger.warn("  vCDM PST: " + this.curVCDMPST.getPstName() + " / " +
                  this.curVCDMPST.getPstVariant() + " ; " + this.curVCDMPST.getPstRevision());
            } else {
              BigDecimal sdomPverVersID = this.getSdomVersID(this.curVCDMPST);
              fileInfo.setSdomPverVersid(sdomPverVersID);
            }

          } else {
            // A different name or variant leaves the stored PVER data unchanged and is only
            // logged.
            this.logger.error("PVER Info in A2L Info different!: ");
            this.logger.error("  A2L Info: " + fileInfo.getSdomPverName() + " / " + fileInfo.getSdomPverVariant() + " ; " +
                fileInfo.getSdomPverRevision());
            this.logger.error("  vCDM PST: " + this.curVCDMPST.getPstName() + " / " +
                this.curVCDMPST.getPstVariant() + " ; " + this.curVCDMPST.getPstRevision());
          }
        }
      }
      // Commits even when nothing was changed.
      this.jpaem.getTransaction().commit();
    }
  }

  /**
   * Get the PVER VerNumber
   *
   * @param curVCDMPst
   * @return PVER VerNumber
   */
  private BigDecimal getSdomVersID(final TvcdmPst curVCDMPst) {

    BigDecimal versID = new BigDecimal(-2);

    ExpressionBuilder eb = new ExpressionBuilder();
    // Name and variant are uppercased before comparing, while the revision is compared as stored.
    Expression pverName = (eb.get("elName")).equal(curVCDMPst.getPverName().toUpperCase());
    Expression pverVariant = (eb.get("variante")).equal(curVCDMPst.getPverVariante().toUpperCase());
    Expression pverRevision = (eb.get("revision")).equal(curVCDMPst.getPverRevision());
    Expression complex = pverName.and(pverVariant).and(pverRevision);
    Query query = this.jpaem.createQuery(complex, MvSdomVersionen.class);
    List<MvSdomVersionen> sdomVersionenList = query.getResultList();
    // The first match gives the version number; with none, -1 is returned and the PVER is logged
    // as not found.
    if (!sdomVersionenList.isEmpty()) {
      versID = sdomVersionenList.get(0).getVersNummer();
      this.logger.info("PVER VersNummer: " + versID);
    } else {
      versID = new BigDecimal(-1); // versID not found
      this.logger.error("PVER not found in SDOM: " + curVCDMPst.getPverName() + " / " +
          curVCDMPst.getPverVariante() + " ; " + curVCDMPst.getPverRevision());
    }

    return versID;

  }

  /**
   * Get the D2C PST Object
   *
   * @param pstId ID for PST object
   * @return the D2C PST object
   */
  private TvcdmD2cPst getD2cPst(final BigDecimal pstId) {

    ExpressionBuilder eb = new ExpressionBuilder();
    Expression pstID = (eb.get("pstId")).equal(pstId);
    Query query = this.jpaem.createQuery(pstID, TvcdmD2cPst.class);
    List<TvcdmD2cPst> d2cPstList = query.getResultList();
    // Returns the first row with that PST ID, or null when there is none.
    if (d2cPstList.size() > 0) {
      return d2cPstList.get(0);
    }
    return null;
  }

}
