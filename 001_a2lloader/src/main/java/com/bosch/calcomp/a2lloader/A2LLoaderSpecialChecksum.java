package com.bosch.calcomp.a2lloader;

import com.bosch.calcomp.a2lloader.easee.vCDMSingleFileProvider;
import com.bosch.calcomp.a2lloader.file.A2LFileProvider;
import com.bosch.calcomp.a2lloader.resultmanager.ResultManager;
import com.bosch.calcomp.a2lloader.resultmanager.ResultManagerFactory;
import com.bosch.calcomp.a2lloader.resultmanager.TestResultSet;
import com.bosch.calcomp.a2lparser.a2l.A2LParser;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.parser.a2l.exception.A2lParserException;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.caltool.pwdservice.PasswordService;
import com.bosch.caltool.security.Decryptor;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

import org.eclipse.persistence.jpa.JpaEntityManager;
import org.eclipse.persistence.jpa.JpaHelper;

/**
 * Batch job that fills in missing A2L file checksums. Each file info row is fetched either through
 * vCDM or from its web flow path, then parsed, and the checksum is stored back on the row.
 */
public class A2LLoaderSpecialChecksum {

  /**
   * Maximum number of A2L files that are processed per file provider
   */
  private static int MAX_FILES = 9999;

  /**
   * The location of the export directory. The start directory for the temporary A2L files that should be processed
   */
  private static final String EXPORT_DIR = "C:/LocalData/user01/data/A2L_LoaderSpecialChecksum/";

  /**
   * the name of the file for the used information logging
   */
  private static final String LOG_FILE = "A2L_LoaderSpecialChecksum.log";

  /**
   * Log file of the A2L parser, written into the export directory.
   */
  private static final String PARSER_LOG_FILE = "A2LLoader_Parser.log";

  /**
   * EclipseLink log file of the A2L loader persistence unit
   */
  private static final String LOADER_JPA_LOG_FILE = "A2LLoader_JPALog.log";

  /**
   * EclipseLink log file of the ResultManager
   */
  private static final String RESULT_JPA_LOG_FILE = "ResultManager_JPALog.log";

  /**
   * the message pattern for the log lines
   */
  private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";

  /**
   * the name of temporary export directory that will be created for every A2L loader start
   */
  private String exportDirName;

  private ILoggerAdapter logger;

  private EntityManagerFactory emf = null;
  private EntityManager em;
  private JpaEntityManager jpaem;

  private ResultManager rm;
  private TestResultSet trs;

  private A2LParser a2lParser = null;

  /**
   * Instantiates a new A2LLoaderSpecialChecksum.
   */
  public A2LLoaderSpecialChecksum() {
    super();
  }

  /**
   * exportDir must end with a path separator, because file names are appended directly and the
   * vCDM provider gets it with its last character cut off. Any exception during setup is logged as
   * fatal and ends the run with nothing saved.
   */
  public void start(final String exportDir, final DB_SERVER dbServer) {
    this.exportDirName = exportDir;

    String dbUser = "";
    String dbPassword = "";
    String dbURL = "";

    String logFile = this.exportDirName + LOG_FILE;
    int webFlowDST = 0;
    int vCDMDST = 0;
    int vCDMFiles = 0;
    int noCDFiles = 0;
    int cntFiles = 0;


    // initialize the logger
    this.logger = new Log4JLoggerAdapterImpl(logFile, LOGGER_PATTERN);
    this.logger.setLogLevel(2);
    this.logger.info("A2L Loader Special started!");

    // initialize the parser
    this.a2lParser = new A2LParser(this.logger);
    this.a2lParser.setLogFile(this.exportDirName + PARSER_LOG_FILE);

    List<Ta2lFileinfo> fileList;

    vCDMSingleFileProvider vcdmFileProvider;
    String vcdmUser;
    String vcdmPassword;
    String vcdmDomain;
    int vcdmServer;

    try {
      // initialize password service
      final PasswordService pwd = new PasswordService();

      // get credentials
      dbUser = "K5ESK_VILLA";
      // Any other value leaves dbPassword and dbURL as empty strings, and these are passed to
      // initJPA unchanged.
      switch (dbServer) {
        case PRO:
          dbPassword = Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSPRO"), this.logger);
          dbURL = "jdbc:oracle:thin:@//db01.example:38000/DGSPRO_db01.example";
          break;
        case QUA:
          dbPassword = Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSTEST"), this.logger);
          dbURL = "jdbc:oracle:thin:@//db01.example:38000/DGSTEST_db01.example";
          break;
        default:
          break;
      }

      vcdmUser = "ICDM_SERVLET";
      vcdmPassword = Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_PRO_PASSWORD"), this.logger);
      vcdmDomain = "CDM";
      vcdmServer = 1;

      // start the JPA controller
      initJPA(dbPassword, dbUser, dbURL);

      // The result set is kept in memory and written only once, after all files are processed.
      this.trs = this.rm.createTestResultSet(1.0f);

      // fetch the A2L files that have no checksum yet
      fileList = getFilesToBeLoaded();

      cntFiles = 0;

      // The substring drops the trailing separator, e.g. "out\\" becomes "out". It throws if
      // exportDirName is empty.
      vcdmFileProvider = new vCDMSingleFileProvider("", this.logger, this.emf,
          this.exportDirName.substring(0, this.exportDirName.length() - 1), vcdmUser, vcdmPassword, vcdmDomain,
          vcdmServer);
    }

    catch (Exception e) {
      this.logger.fatal(e.getMessage());
      closeJPA();
      return;
    }

    // One vCDM provider is reused for all rows; only its file ID is changed per row.
    try {
    for (Ta2lFileinfo ta2lfile : fileList) {
      cntFiles++;

      this.logger.info("File " + cntFiles + " / " + fileList.size());

      BigDecimal vcdmFileId = ta2lfile.getVcdmA2lfileId();
      if (vcdmFileId != null) {
        // it's a vCDM-File
        // load A2L file from DB via vCDM interface

        this.logger.info("vCDM FileID: " + vcdmFileId.toString());
        vCDMFiles++;

        vcdmFileProvider.setVcdmFileId(vcdmFileId.toString());
        loadChecksum(vcdmFileProvider, ta2lfile);
        continue;
      }

      if (ta2lfile.getId().compareTo(BigDecimal.valueOf(0)) <= 0) {
        // A2LFILEINFO ID must be >0
        // ==> there is no DST attached to this A2lfileinfo!
        continue;
      }

      // it's probably a real web flow DST
      // let's give it a try!

      final List<CaldataFile> calDataFileList = new ArrayList<>();
      final Query query = this.em.createNamedQuery("CaldataFile.findA2lInfo");
      query.setParameter("a2lInfoID", ta2lfile.getId());
      calDataFileList.addAll(query.getResultList());

      this.logger.info("A2L File is used in CalDataFiles: " + calDataFileList.size());

      if (calDataFileList.isEmpty()) {
        continue;
      }

      // Every linked caldata file gets its own provider and writes the checksum to the same row.
      // With several files, the last one parsed successfully decides the stored value.
      for (Object element : calDataFileList) {

        webFlowDST++;
        CaldataFile caldataFile = (CaldataFile) element;

        String a2lFilePath = caldataFile.getWebFlowDataSet().getA2lfilepath();

        // read A2L file from webflow server file system

        A2LFileProvider a2lFileProvider = new A2LFileProvider(this.logger, exportDir, a2lFilePath);
        loadChecksum(a2lFileProvider, ta2lfile);
      }

    }

    }
    finally {
      closeJPA();
    }
    // The result set is saved through the ResultManager's own persistence setup.
    this.rm.save(this.trs);

    this.logger.info("===================");
    this.logger.info("A2LLoader finished!");
    this.logger.info("WebFlow-DST:" + webFlowDST);
    this.logger.info("vCDM-DST   :" + vCDMDST);
    this.logger.info("vCDM-Files :" + vCDMFiles);
    this.logger.info("NO-Files   :" + noCDFiles);
    this.logger.info("===================");
  }

  /**
   * retrieve all caldata files linked with the given a2l information ID
   * 
   * @return list of linked caldata files.
   */
  @SuppressWarnings("unchecked")
  private List<CaldataFile> getCalDataFiles(final long id) {
    // Returns a new list, empty when no caldata file links to the ID.
    final List<CaldataFile> calDataFiles = new Vector<>();
    final Query query = this.em.createNamedQuery("CaldataFile.findA2lInfo");
    query.setParameter("a2lInfoID", id);
    calDataFiles.addAll(query.getResultList());
    this.logger.info(calDataFiles.size() + " CalDataFiles found");
    return calDataFiles;
  }

  /**
   * Find the A2L files whose checksum is missing.
   */
  @SuppressWarnings("unchecked")
  private List<Ta2lFileinfo> getFilesToBeLoaded() {
    final List<Ta2lFileinfo> fileList = new ArrayList<>();
    final Query query = this.em.createNamedQuery("Ta2lFileinfo.findMissChecksum");
    fileList.addAll(query.getResultList());
    this.logger.info(fileList.size() + " FILEs found");
    return fileList;
  }

  /**
   * Initialize the JPA EntityManagers for the EClipse Link
   */
  private void initJPA(@SuppressWarnings("hiding") final String dbPassword, final String dbUser,
      final String dbUrl) {
    // JPA loader configuration
    Map<String, String> emfProperties = new HashMap<>();
    // Both configurations use the same credentials and export directory, but each has its own
    // EclipseLink log file.
    emfProperties.put("eclipselink.logging.file", this.exportDirName + LOADER_JPA_LOG_FILE);
    emfProperties.put("eclipselink.application-location", this.exportDirName);
    emfProperties.put("javax.persistence.jdbc.password", dbPassword);
    emfProperties.put("javax.persistence.jdbc.url", dbUrl);
    emfProperties.put("javax.persistence.jdbc.user", dbUser);
    // These properties override the connection settings of the "A2LtoDB" persistence unit.
    this.emf = Persistence.createEntityManagerFactory("A2LtoDB", emfProperties);
    this.em = this.emf.createEntityManager();
    this.jpaem = JpaHelper.getEntityManager(this.em);

    // JPA result manager configuration
    Map<String, String> rmfProperties = new HashMap<>();
    rmfProperties.put("eclipselink.logging.file", this.exportDirName + RESULT_JPA_LOG_FILE);
    rmfProperties.put("eclipselink.application-location", this.exportDirName);
    rmfProperties.put("javax.persistence.jdbc.password", dbPassword);
    rmfProperties.put("javax.persistence.jdbc.url", dbUrl);
    rmfProperties.put("javax.persistence.jdbc.user", dbUser);
    this.rm = ResultManagerFactory.createResultManager(ResultManagerFactory.Type.JPA, rmfProperties);
  }

  /**
   * A fetch failure is logged as a warning and leaves the row unchanged. Null names are skipped
   * without being counted. iFile counts parse attempts and iFilesLoaded counts stored checksums.
   */
  private void loadChecksum(final IA2LFileProvider a2lProvider, final Ta2lFileinfo ta2lFile) {

    String tempA2LFileName;
    int numA2LFiles;
    int iFile = 0;
    int iFilesLoaded = 0;

    try {
      numA2LFiles = a2lProvider.fetchA2LFiles();
    }
    catch (Exception e) {
      this.logger.warn(e.getMessage());
      logger.info("------------------------");
      return;
    }

    while (a2lProvider.hasNextA2LFile()) {
      tempA2LFileName = a2lProvider.getNextA2LFile();

      if (tempA2LFileName == null) {
        // should never happen, but better to check this!
        continue;
      }

      // The limit is checked after taking the next name, so the loop stops with the remaining
      // files left in the provider.
      if (iFilesLoaded >= MAX_FILES) {
        break;
      }

      this.logger.info("======================================");
      this.logger.info(new StringBuilder().append("A2L-File Nr. ").append(++iFile).append(" of ")
          .append(numA2LFiles).toString());
      this.logger.info(a2lProvider.getCurrentA2LIdentification());
      this.logger.info("temporary filename: " + tempA2LFileName);
      this.logger.info("parsing the file ...");
      // The single parser instance is reused, so the file name must be set before every parse.
      this.a2lParser.setFileName(tempA2LFileName);

      try {
        this.a2lParser.parse();
      }
      catch (A2lParserException e) {
        this.logger.error(e.getLocalizedMessage());
        this.logger.error(this.a2lParser.getMessageBuffer().toString());
        continue;
      }
      catch (Exception e) {
        this.logger.error("unknown A2L Parser Exception");
        this.logger.error(e.getLocalizedMessage());
        continue;
      }

      A2LFileInfo a2lInfo = this.a2lParser.getA2LFileInfo();

      this.logger.info("Checksum     : " + a2lInfo.getA2lFileCheckSum());

      this.logger.info("storing the checksum (" + (iFilesLoaded + 1) + ") ... ");
      storeChecksum(a2lInfo, ta2lFile);
      // The temporary file is deleted only after a successful store; files that fail to parse stay
      // on disk.
      a2lProvider.deleteA2LFile();
      iFilesLoaded++;

      logger.info("------------------------");
    }

  }


  /**
   * store the checksum delivered by the a2l information object in the database. The database changes are done in a
   * read-write transaction
   * 
   * @param a2lInfo the parsed A2L file information
   * @param ta2lFile the A2L file entity to be updated
   */
  private void storeChecksum(final A2LFileInfo a2lInfo, final Ta2lFileinfo ta2lFile) {

    // ta2lFile was read through this.em, so it is managed and the commit writes the new checksum.
    // An exception from commit is not caught and ends start.
    this.jpaem.getTransaction().begin();

    // store checksum
    ta2lFile.setA2lfilechecksum(a2lInfo.getA2lFileCheckSum());

    this.jpaem.getTransaction().commit();
  }

  /**
   * Close the loader entity manager and its factory, if they are still open.
   */
  private void closeJPA() {
    if ((this.em != null) && this.em.isOpen()) {
      this.em.close();
    }
    if ((this.emf != null) && this.emf.isOpen()) {
      this.emf.close();
    }
  }


  /**
   * Starting method for command line start
   */
  public static void main(final String[] args) {
    String exportDirPath = EXPORT_DIR;

    // get the current date
    GregorianCalendar startTime = new GregorianCalendar();

    // Exactly two arguments are expected: a directory prefix, and then PRO or TEST.
    if (args.length == 2) {
      exportDirPath = args[0];
      DB_SERVER dbServerParam;
      if (args[1].equals("PRO")) {
        dbServerParam = DB_SERVER.PRO;
      }
      else if (args[1].equals("TEST")) {
        // "TEST" selects the QUA database.
        dbServerParam = DB_SERVER.QUA;
      }
      else {
        System.out.println("Invalid database defined in command line! PRO or TEST are allowed.");
        return;
      }

      // The prefix is concatenated without a separator, and Calendar.MONTH is zero-based, hence
      // +1. For month index 2 and day 5 the name ends in "0305".
      String initialExportDir =
          exportDirPath + startTime.get(Calendar.YEAR) +
                         String.format("%02d", startTime.get(Calendar.MONTH) + 1) +
                         String.format("%02d", startTime.get(Calendar.DAY_OF_MONTH));

      int dirNumber = 1;

      String exportDirName;

      File exportDir;

      boolean isDirNumberFound = false;

      // Tries suffixes _1, _2, ... until a name is free, so every run gets a new directory.
      do {

        exportDirName = initialExportDir + "_" + dirNumber;

        exportDir = new File(exportDirName);

        if (!exportDir.exists()) {
          isDirNumberFound = true;

          exportDir.mkdirs();
          if (exportDir.exists() && exportDir.isDirectory()) {
            // start appends file names directly, so the directory name needs a trailing separator.
            exportDirName += "\\";
            A2LLoaderSpecialChecksum app = new A2LLoaderSpecialChecksum();
            app.start(exportDirName, dbServerParam);
          }
          else {
            System.out.println("Temporary directory could not been created!");
          }
          // Returns after the first free name, whether or not the directory could be created.
          return;
        }

        dirNumber++;
      } while (!isDirNumberFound);
    }
    else {
      System.out.println("Invalid number of command line parameter!");
      return;
    }
  }


  public enum DB_SERVER {
    PRO, QUA
  }

}
