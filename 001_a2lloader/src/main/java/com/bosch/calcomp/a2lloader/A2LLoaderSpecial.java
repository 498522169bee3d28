/*
 * Loads system constants from A2L files into the database for the modules returned by a named
 * query. main creates a fresh dated export directory and hands it to start. start reads the
 * credentials for the chosen server, opens JPA through initJPA, and then picks a file provider for
 * each module: a vCDM provider when the module has a vCDM file id, otherwise the first WebFlow
 * data set found among its calibration data files. loadSysConst parses every file the provider
 * fetches, and storeSysConsts persists that file's constants in one transaction on the shared
 * entity manager.
 */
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
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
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
 * This class loads the SYSTEM-CONSTANTS from A2L files into the Database for the calibration data files ALREADY loaded
 * in the DATABASE.
 * 
 * 
 */
public class A2LLoaderSpecial {


  /**
   * Selects which credentials and JDBC URL start uses; main maps the argument "TEST" to QUA.
   */
  public static enum DB_SERVER {
    PRO, QUA
  };

  /**
   * Caps how many files one loadSysConst call stores; only files stored without error count toward
   * it.
   */
  private static int MAX_FILES = 9999;
  private static final String EXPORT_DIR = "C:\\LocalData\\loaduser\\data\\A2L_LoaderSpecial\\";
  private static final String LOG_FILE = "A2LLoaderSpecial.log";
  private static final String PARSER_LOG_FILE = "A2LLoader_Parser.log";
  private static final String LOADER_JPA_LOG_FILE = "A2LLoader_JPALog.log";
  private static final String RESULT_JPA_LOG_FILE = "ResultManager_JPALog.log";
  private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";
  /**
   * Every log and JPA file name is appended directly to this, so it must end with a path
   * separator; main ensures that.
   */
  private String exportDirName;
  private ILoggerAdapter logger;
  private EntityManagerFactory emf = null;
  /**
   * Used for the read queries, while jpaem, derived from it in initJPA, handles transactions and
   * persisting.
   */
  private EntityManager em;
  private JpaEntityManager jpaem;
  private ResultManager rm;
  private TestResultSet trs;
  private A2LParser a2lParser = null;

  /**
   * Starts loading the system constants of the A2L files into the DB
   * 
   * @param exportDir
   *          the directory where export data is written to
   * @param dbServer
   *          Database server
   */
  public void start(final String exportDir, final DB_SERVER dbServer) {

    this.exportDirName = exportDir;
    String dbUser = "";
    String dbPassword = "";
    String dbURL = "";

    // Plain concatenation, so the log lands inside the export directory only because that name
    // ends with a separator.
    final String logFile = this.exportDirName + LOG_FILE;

    // These counters are reported only in the summary at the end of start; they don't affect
    // control flow.
    int webFlowDST = 0;
    int vCDMDST = 0;
    int vCDMFiles = 0;
    int noCDFiles = 0;
    int cntModules = 0;

    this.logger = new Log4JLoggerAdapterImpl(logFile, LOGGER_PATTERN);
    this.logger.setLogLevel(2);

    this.logger.info("A2L Loader Special started!");

    this.a2lParser = new A2LParser(this.logger);
    this.a2lParser.setLogFile(this.exportDirName + PARSER_LOG_FILE);

    List<Ta2lModule> moduleList;
    vCDMSingleFileProvider vcdmFileProvider;
    
    // Any failure during setup, including reading passwords, JPA initialisation or the module
    // query, is logged as fatal and ends start before any module is processed.
    try {
      final PasswordService pwd = new PasswordService();

    dbUser = "LOADER_DB_USER";

    switch (dbServer) {
      case PRO:
        dbPassword =
            Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSPRO"), this.logger);
        dbURL = "jdbc:oracle:thin:@//db-host.example:38000/DGSPRO_db-host.example";
      break;

      case QUA:
        dbPassword =
            Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSTEST"), this.logger);
        dbURL = "jdbc:oracle:thin:@//db-host.example:38000/DGSTEST_db-host.example";
      break;

      default:
      break;
    }

    final String vcdmUser = "REMOTE_APP_USER";
    final String vcdmPassword =
        Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_PRO_PASSWORD"), this.logger);
    final String vcdmDomain = "CDM";
    final int vcdmServer = 1;

    // Must run before createTestResultSet and getFilesToBeLoaded, since it assigns rm and em.
    initJPA(dbPassword, dbUser, dbURL);

    this.trs = this.rm.createTestResultSet((float) 1.0);

    moduleList = this.getFilesToBeLoaded();
    cntModules = 0;
    // One provider is reused for all vCDM modules, and its file id is reset per module. The
    // substring removes the trailing separator, so a directory name ending in "_1\" is passed
    // ending in "_1".
    vcdmFileProvider = new vCDMSingleFileProvider("", this.logger, this.emf,
        this.exportDirName.substring(0, this.exportDirName.length() - 1), vcdmUser, vcdmPassword,
        vcdmDomain, vcdmServer);
    } catch (Exception e) {
      logger.fatal(e.getMessage());
      return;
    }
    try {
    for (final Ta2lModule ta2lModule : moduleList) {
      cntModules++;
      this.logger.info("Module " + cntModules + " / " + moduleList.size());
      final BigDecimal vcdmFileId = ta2lModule.getTa2lFileinfo().getVcdmA2lfileId();
      // Modules that have a vCDM file id skip the calibration data file lookup entirely.
      if (vcdmFileId != null) {
        this.logger.info("vCDM FileID: " + ta2lModule.getTa2lFileinfo().getVcdmA2lfileId().toString());
        vCDMFiles++;
        vcdmFileProvider.setVcdmFileId(vcdmFileId.toString());
        this.loadSysConst(vcdmFileProvider, ta2lModule);
      } else {
        final List<CaldataFile> calDataFiles = getCalDataFiles(ta2lModule.getTa2lFileinfo().getId());
        // noCDFiles counts modules that have no calibration data files, and those modules load
        // nothing.
        if (calDataFiles.isEmpty()) {
          noCDFiles++;
          continue;
        }
        // the first data file with a known source decides how the module is handled
        for (final CaldataFile caldataFile : calDataFiles) {
          // Only the WebFlow branch loads anything. The Flow5, revision and vCDM branches just log
          // (vCDM also counts) and stop the scan. Data files with none of these four sources are
          // passed over, and the next one is examined.
          if (caldataFile.getWebFlowDataSet() != null) {
            this.logger.info("WebFlow DST: " + caldataFile.getWebFlowDataSet().getA2lfilepath());
            webFlowDST++;
            final IA2LFileProvider fileProvider =
                new A2LFileProvider(this.logger, exportDir, caldataFile.getWebFlowDataSet().getA2lfilepath());
            this.loadSysConst(fileProvider, ta2lModule);
            break;
          } else if (caldataFile.getFlow5DataSet() != null) {
            this.logger.info("Flow5 DST  : " + caldataFile.getFlow5DataSet().getA2lfilepath());
            break;
          } else if (caldataFile.getRevisionId() != null) {
            // not Yet implemented
            this.logger.info("VILLA DST  : " + caldataFile.getRevisionId().toString());
            break;
          } else if (caldataFile.getEaseedstId() != null) {
            this.logger.info("vCDM DST   : " + caldataFile.getEaseedstId().toString());
            vCDMDST++;
            break;
          }
        }
      }
    }
    } finally {
    // The result manager has its own factory built from separate properties, so closing the
    // loader's entity manager and factory doesn't affect rm.save.
    this.jpaem.close();
    // Because closing happens in finally, an exception escaping the loop still releases the
    // connection but skips rm.save and the summary.
    this.emf.close();
    }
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
   * Runs the named query for one A2L info id and returns a new list, which is empty when nothing
   * matches.
   */
  private List<CaldataFile> getCalDataFiles(final BigDecimal id) {
    final List<CaldataFile> calDataFiles = new Vector<CaldataFile>();
    final Query query = this.em.createNamedQuery("CaldataFile.findA2lInfo");
    query.setParameter("a2lInfoID", id);
    calDataFiles.addAll(query.getResultList());
    this.logger.info(calDataFiles.size() + " CalDataFiles found");
    return calDataFiles;
  }

  /**
   * The modules to process come solely from this parameterless named query; an empty result makes
   * the main loop do nothing.
   */
  private List<Ta2lModule> getFilesToBeLoaded() {
    final List<Ta2lModule> moduleList = new ArrayList<Ta2lModule>();
    final Query query = this.em.createNamedQuery("Ta2lModule.findMissSysConst");
    moduleList.addAll(query.getResultList());
    this.logger.info(moduleList.size() + " MODULEs found");
    return moduleList;
  }

  /**
   * Builds two connections with identical credentials that differ only in their EclipseLink log
   * file: one for the loader's persistence unit and one for the result manager.
   */
  private void initJPA(final String dbPassword, final String dbUser, final String dbUrl) {

    final Map<String, String> emfProperties = new HashMap<String, String>();
    emfProperties.put("eclipselink.logging.file", this.exportDirName + LOADER_JPA_LOG_FILE);
    emfProperties.put("eclipselink.application-location", this.exportDirName);
    emfProperties.put("javax.persistence.jdbc.password", dbPassword);
    emfProperties.put("javax.persistence.jdbc.url", dbUrl);
    emfProperties.put("javax.persistence.jdbc.user", dbUser);
    this.emf = Persistence.createEntityManagerFactory("A2LtoDB", emfProperties);
    this.em = this.emf.createEntityManager();
    // EclipseLink view of the same entity manager, so queries via em and persists via jpaem share
    // one persistence context.
    this.jpaem = JpaHelper.getEntityManager(this.em);

    final Map<String, String> rmfProperties = new HashMap<String, String>();
    rmfProperties.put("eclipselink.logging.file", this.exportDirName + RESULT_JPA_LOG_FILE);
    rmfProperties.put("eclipselink.application-location", this.exportDirName);
    rmfProperties.put("javax.persistence.jdbc.password", dbPassword);
    rmfProperties.put("javax.persistence.jdbc.url", dbUrl);
    rmfProperties.put("javax.persistence.jdbc.user", dbUser);

    this.rm = ResultManagerFactory.createResultManager(ResultManagerFactory.Type.JPA, rmfProperties);

  }

  /**
   * Processes every file the provider yields for one module. A fetch failure is logged as a
   * warning and skips the whole module.
   */
  private void loadSysConst(final IA2LFileProvider a2lProvider, final Ta2lModule ta2lModule) {
    String tempA2LFileName;
    int iFile = 0;
    int iFilesLoaded = 0;
    int numA2LFiles;
    try {
    numA2LFiles = a2lProvider.fetchA2LFiles();
    } catch (Exception e) {
      this.logger.warn(e.getMessage());
      this.logger.info("------------------------");
      return;
    }
    /* start loading the A2L files */
    loop: while (a2lProvider.hasNextA2LFile()) {
      tempA2LFileName = a2lProvider.getNextA2LFile();
      // A null name is skipped without advancing the file counter.
      if (tempA2LFileName == null) {
        continue;
      }

      // The cap is checked after the next name is taken, so that file is neither parsed nor
      // deleted.
      if (iFilesLoaded >= MAX_FILES) {
        break loop;
      }
      this.logger.info("======================================");
      // Pre-increment numbers files from 1 and counts every attempted file, including those that
      // later fail.
      this.logger.info("A2L-File Nr. " + ++iFile + " of " + numA2LFiles);
      this.logger.info(a2lProvider.getCurrentA2LIdentification());
      this.logger.info("temporary filename: " + tempA2LFileName);
      this.logger.info("parsing the file ...");

      this.a2lParser.setFileName(tempA2LFileName);

      // Parse failures skip to the next file without calling deleteA2LFile.
      try {
        this.a2lParser.parse();
      } catch (final A2lParserException e) {
        this.logger.error(e.getLocalizedMessage());
        this.logger.error(this.a2lParser.getMessageBuffer().toString());
        continue loop;
      } catch (final Exception e) {
        this.logger.error("unknown A2L Parser Exception");
        this.logger.error(e.getLocalizedMessage());
        continue loop;
      }

      final A2LFileInfo a2lInfo = this.a2lParser.getA2LFileInfo();

      // Only the first key of the module map is used, so constants from any further modules in the
      // file are not read. An empty map throws here, and the file is then skipped.
      try {
        final String moduleName = (String) a2lInfo.getModuleMap().keySet().toArray()[0];
        this.logger.info("ModuleName     : " + moduleName);
        this.logger.info("SystemConstants: " + a2lInfo.getNoOfSysConsts(moduleName));

        this.logger.info("storing the special data (" + (iFilesLoaded + 1) + ") ... ");

        this.storeSysConsts(a2lInfo, ta2lModule);
      } catch (final Exception e) {
        this.logger.error(e.getLocalizedMessage());
        // storeSysConsts may fail after begin; rolling back here keeps the next file's begin from
        // finding an active transaction.
        if (this.jpaem.getTransaction().isActive()) {
          this.jpaem.getTransaction().rollback();
        }
        continue loop;
      }
      // Reached only after a successful commit. clear detaches the persisted constants so the
      // context does not grow from file to file.
      iFilesLoaded++;
      this.jpaem.clear();

      // Deletion happens only for files whose constants were stored.
      a2lProvider.deleteA2LFile();

      this.logger.info("------------------------");


    }

  }

  /**
   * store the system constants in the database
   * 
   * @param a2lInfo Information from A2LParser
   * @param ta2lModule MODULE to be extended
   */
  private void storeSysConsts(final A2LFileInfo a2lInfo, final Ta2lModule ta2lModule) {

    // One transaction per file, so a file's constants are committed together or, after a failure,
    // rolled back by loadSysConst.
    this.jpaem.getTransaction().begin();

    for (final SystemConstant sysConst : a2lInfo.getAllSystemCons()) {
      final Ta2lSysconst a2lSysConst = new Ta2lSysconst();
      a2lSysConst.setName(sysConst.getName());
      a2lSysConst.setValue(sysConst.getValue());
      // Each new row is tied to the module passed in, not to the module name read from the file.
      a2lSysConst.setTa2lModule(ta2lModule);
      this.jpaem.persist(a2lSysConst);
    }
    this.jpaem.getTransaction().commit();
  }


  /**
   * 
   * @param args command line parameters. Command Line: java -jar A2LLoaderSpecial \<Directory\> \<PRO|TEST\> where
   *          Directory: the logging and export dir PRO or TEST : the database server
   */
  public static void main(final String[] args) {

    // This default is replaced whenever the program proceeds, because that requires exactly two
    // arguments.
    String exportDirPath = EXPORT_DIR;

    final GregorianCalendar startTime = new GregorianCalendar();

    if (args.length == 2) {
      exportDirPath = args[0];

      DB_SERVER dbServerParam;
      // Only the exact strings "PRO" and "TEST" are accepted; anything else prints a message and
      // exits.
      if (args[1].equals("PRO")) {
        dbServerParam = DB_SERVER.PRO;
      } else if (args[1].equals("TEST")) {
        dbServerParam = DB_SERVER.QUA;
      } else {
        System.out.println("Invalid database defined in command line! PRO or TEST are allowed.");
        return;
      }
      // Appends year, month and day; MONTH is zero-based, hence +1, and %02d pads it, so
      // Calendar.MONTH 2 gives "03".
      final String initialExportDir =
          exportDirPath + startTime.get(Calendar.YEAR) +
              String.format("%02d", startTime.get(Calendar.MONTH) + 1) +
              String.format("%02d", startTime.get(Calendar.DAY_OF_MONTH));

      int dirNumber = 1;
      String exportDirName;
      File exportDir;

      // Finds the first unused suffix: if the directories ending "_1" and "_2" exist, "_3" is
      // chosen.
      dirnum: while (true) {
        exportDirName = initialExportDir + "_" + dirNumber;
        exportDir = new File(exportDirName);
        if (!exportDir.exists()) {
          break dirnum;
        }
        dirNumber++;
      }

      // The return value is ignored; success is judged by the existence check that follows.
      exportDir.mkdirs();

      if (exportDir.exists() && exportDir.isDirectory()) {
        // The trailing backslash is needed because start builds file paths by concatenation.
        exportDirName = exportDirName + "\\";
        final A2LLoaderSpecial loader = new A2LLoaderSpecial();
        loader.start(exportDirName, dbServerParam);
      } else {
        System.out.println("Temporary directory could not been created!");
      }

    } else {
      System.out.println("Invalid number of command line parameter!");
    }

  }

}
