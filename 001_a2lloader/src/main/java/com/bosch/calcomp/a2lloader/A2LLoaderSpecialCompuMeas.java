package com.bosch.calcomp.a2lloader;

import com.bosch.calcomp.a2lloader.easee.vCDMSingleFileProvider;
import com.bosch.calcomp.a2lloader.resultmanager.ResultManager;
import com.bosch.calcomp.a2lloader.resultmanager.ResultManagerFactory;
import com.bosch.calcomp.a2lloader.resultmanager.TestResultSet;
import com.bosch.calcomp.a2lparser.a2l.A2LParser;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.parser.a2l.exception.A2lParserException;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.a2ldata.module.util.A2LDataConstants;
import com.bosch.calmodel.a2ldata.ref.AbstractReference;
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

import org.eclipse.persistence.internal.security.SecurableObjectHolder;
import org.eclipse.persistence.jpa.JpaEntityManager;
import org.eclipse.persistence.jpa.JpaHelper;

/**
 * Loads additional A2L data (compu method references, measurements, function references, system constants) into
 * the database.
 */
public class A2LLoaderSpecialCompuMeas {

  /** Setting of the flag when the reference from Characteristic to Compu_Method has been loaded. */
  private static final long COMPU_REF_STATE = 0x01L;
  /**
   * Setting of the flag when the MEASUREMENTs have been loaded.
   */
  private static final long MEASUREMENT_STATE = 0x02L;
  /** Setting of the flag when the references from FUNCTION to MEASUREMENT have been loaded. */
  private static final long MEAS_FNC_REF_STATE = 0x04L;
  /** Setting of the flag when the SYSTEM_CONSTANTs have been loaded. */
  private static final long SYS_CONST_STATE = 0x08L;
  /**
   * File is blocked from special loading, due to problems.
   */
  private static final long BLOCK_STATE = 0xFFL;

  /** Name of the user. */
  private static final String CHANGE_USER = "A2L_LdrSpecial";
  /** Max number of A2L files to process per run. */
  private static final int MAX_FILES = 5000;

  /**
   * Maximum length of the MEASUREMENT longname. Length is shortened to this one, if it is longer.
   */
  private static final int MAX_LEN_LONGNAME = 1024;

  /** Default Export directory for temp data. */
  private static final String EXPORT_DIR = "C:/LocalData/appuser/data/A2L_LoaderSpecialCompuMeas/";
  /** The file name of the Log file. */
  private static final String LOG_FILE = "A2LLoaderSpecialCompuMeas.log";

  /** The file name of the A2L Parser log file. */
  private static final String PARSER_LOG_FILE = "A2LLoader_Parser.log";
  /** The filename of the JPA Log file. */
  private static final String LOADER_JPA_LOG_FILE = "A2LLoader_JPALog.log";
  /** The filename of the Result Manager JPA Log file. */
  private static final String RESULT_JPA_LOG_FILE = "ResultManager_JPALog.log";

  /** Pattern of the Test Logger. */
  private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";

  /** The Export directory to store files and log. */
  private String exportDirName;

  /** Logger Instance. */
  private ILoggerAdapter logger;

  /**
   * The factory is also handed to the vCDM file provider.
   */
  private EntityManagerFactory emf = null;
  private EntityManager em;
  private JpaEntityManager jpaem;
  private ResultManager rm;
  private TestResultSet trs;
  private A2LParser a2lParser = null;

  /** Fetches the vCDM files from vCDM. */
  private vCDMSingleFileProvider vcdmFileProvider;

  /**
   * The starting point of the Special A2L Loader.
   * 
   * @param exportDir The directory for temporary files and logs
   * @param dbServer The database server to use
   */
  public void start(final String exportDir, final DB_SERVER dbServer) {
    exportDirName = exportDir;

    String dbUser = "";
    String dbPassword = "";
    String dbURL = "";

    String logFile = exportDirName + LOG_FILE;

    int webFlowDST = 0;
    int vCDMDST = 0;
    int vCDMFiles = 0;
    int vCDMFilesProcessed = 0;
    int noCDFiles = 0;

    logger = new Log4JLoggerAdapterImpl(logFile, LOGGER_PATTERN);
    logger.setLogLevel(2);

    logger.info("A2L Loader Special started!");

    initA2LParser(logger);

    List<BigDecimal> fileInfoIDs = null;

    /*
     * try to get the file ids, exit in case of problems.
     */
    try {
      // connect the database
      PasswordService pwd = new PasswordService();

      dbUser = "LOADER_DB_USER";
      String vcdmUser = "LOADER_VCDM_USER";
      String vcdmDomain = "CDM";
      String vcdmPassword = "";
      int vcdmServer = 0;

      switch (dbServer) {
        case PRO:
          dbPassword = Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSPRO"), logger);
          dbURL = "jdbc:oracle:thin:@//db-server.example:38000/DGSPRO_db-server.example";
          vcdmPassword = Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_PRO_PASSWORD"), logger);
          vcdmServer = 1;
          break;
        case QUA:
          dbPassword = Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSTEST"), logger);
          dbURL = "jdbc:oracle:thin:@//db-server.example:38000/DGSTEST_db-server.example";
          vcdmPassword = Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_QUA_PASSWORD"), logger);
          vcdmServer = 2;
          break;
        // With no matching server, the password and URL stay empty. Both enum values are handled
        // above.
        default:
          break;
      }


      // initialize the databases
      initJPA(dbPassword, dbUser, dbURL);

      // The result set is created before the loop and saved only after it finishes.
      trs = rm.createTestResultSet(1.0f); // $NON-NLS-1$


      // Get the FileIDs
      fileInfoIDs = getFileIDs();

      // create the vCDM client
      vcdmFileProvider = new vCDMSingleFileProvider("", logger, emf, exportDirName.substring(0,
          exportDirName.length() - 1), vcdmUser, vcdmPassword, vcdmDomain,
          vcdmServer);

    }
    catch (Exception e) {
      // Any setup failure ends the run before the loop, and fileInfoIDs stays null.
      logger.fatal(e.getMessage());
      if (emf != null) {
        emf.close();
      }
      return;
    }

    // loop through the file IDs
    try {
    for (BigDecimal fileInfoID : fileInfoIDs) {
      vCDMFiles++;

      logger.info("File " + vCDMFiles + " / " + fileInfoIDs.size() + " (" + vCDMFilesProcessed + " loaded)");

      // get the different file IDs
      Ta2lFileinfo dbA2lFileInfo = getFileInfo(fileInfoID);


      // The skip test is an exact equality against 0x0F, all four step bits, rather than a per-bit
      // test. A file with only some bits set still enters the loop, and each store method then
      // skips the steps whose bit is already set.
      if (dbA2lFileInfo.getMigrationState().longValue() == (COMPU_REF_STATE | MEASUREMENT_STATE | MEAS_FNC_REF_STATE |
          SYS_CONST_STATE)) {
        logger.info("File skipped, completely migrated"); // $NON-NLS-1$
        logger.info("================================================"); // $NON-NLS-1$
        // go to next
        continue;
      }

      // BLOCK_STATE (0xFF) also contains all four step bits, so hasMigrationState would report
      // every step done for a blocked file. This separate equality check keeps blocked files out
      // of the loop.
      if (dbA2lFileInfo.getMigrationState().longValue() == BLOCK_STATE) {
        logger.info("File skipped, blocked due to problems (ID: " + fileInfoID + ")"); // $NON-NLS-1$
        logger.info("================================================"); // $NON-NLS-1$
        // go to next
        continue;
      }

      // check here if we are done for this dir
      if (vCDMFilesProcessed >= MAX_FILES) {
        break;
      }

      Ta2lFileinfo fileInfo = getFileInfo(fileInfoID);

      if (fileInfoID.equals(BigDecimal.valueOf(178152199951L))) {
        logger.warn("File skipped, wrong VCDM_A2LFILE_ID (ID: " + fileInfoID + ")"); // $NON-NLS-1$
        logger.warn("================================================"); // $NON-NLS-1$
        // go to next
        continue;
      }


      /*
       * File skipped, has no VCDM_A2LFILE_ID
       */
      if (fileInfo.getVcdmA2lfileId() == null) {
        // not in vCDM -> migration state = BLOCK_STATE
        jpaem.getTransaction().begin();
        // Persisting BLOCK_STATE makes every later run skip this file at the block check.
        setMigrationState(dbA2lFileInfo, BLOCK_STATE);
        jpaem.getTransaction().commit();

        logger.warn("File skipped, VCDM_A2LFILE_ID not set (ID: " + fileInfoID + ")");
        logger.warn("================================================"); // $NON-NLS-1$

        // next one
        continue;
      }

      // file is processed from vCDM
      String tempA2LFileName = getVcdmFile(fileInfo.getVcdmA2lfileId());


      // getVcdmFile returns an empty string when the download failed or yielded no file, and that
      // case blocks the file as well.
      if ((tempA2LFileName == null) || tempA2LFileName.isEmpty()) {
        logger.error("** A2L file could not be loaded from vCDM! **"); // $NON-NLS-1$
        // not in vCDM, maybe corrupted -> migration state = BLOCK_STATE
        jpaem.getTransaction().begin();
        setMigrationState(dbA2lFileInfo, BLOCK_STATE);
        jpaem.getTransaction().commit();
      }
      else {

        // parse the A2L file
        A2LFileInfo a2lInfo = parseA2L(tempA2LFileName);

        // if the parser has returned A2L data
        if (a2lInfo != null) {

          // the module in the database
          Ta2lModule dbA2lModule = getA2LModule(fileInfoID);

          // load the special data
          loadSpecialData(a2lInfo, dbA2lModule);

          // delete the temporary file
          vcdmFileProvider.deleteA2LFile();
          // processed ok
          vCDMFilesProcessed++;
        }
        else {
          logger.error("** ERROR parsing A2L file! **");

          // remember problems, can't load this file with this loader
          jpaem.getTransaction().begin();
          // A parse failure blocks the file permanently for this loader.
          setMigrationState(dbA2lFileInfo, BLOCK_STATE);
          jpaem.getTransaction().commit();
        }
        // Detaches all managed entities after each file, so the persistence context does not grow
        // across the whole run. The file info is fetched again by ID on the next iteration.
        jpaem.clear();

        logger.info("================================================"); // $NON-NLS-1$
      }
    } // for(fileID)
    }
    finally {
      if (jpaem.getTransaction().isActive()) {
        jpaem.getTransaction().rollback();
      }
      // The loader entity manager is closed first. The result set is saved through the separate
      // result manager.
      jpaem.close();
      rm.save(trs);
      emf.close();
    }

    logger.info("======================================"); // $NON-NLS-1$
    logger.info("A2L Special Loader finished!"); // $NON-NLS-1$
    logger.info("WebFlow-DST:" + webFlowDST);
    logger.info("vCDM-DST   :" + vCDMDST);
    logger.info("vCDM-Files :" + vCDMFiles);
    logger.info("NO-Files   :" + noCDFiles);
    logger.info("======================================"); // $NON-NLS-1$
  }

  /**
   * Get the ta2l FileInfo object for the given ID
   * 
   * @param fileInfoID
   * @return the file object
   */
  private Ta2lFileinfo getFileInfo(final BigDecimal fileInfoID) {

    Query query = em.createNamedQuery("Ta2lFileinfo.findID"); // $NON-NLS-1$
    query.setParameter("id", fileInfoID); // $NON-NLS-1$
    // Throws IndexOutOfBoundsException when no row matches. If several rows match, the first is
    // used.
    return (Ta2lFileinfo) query.getResultList().get(0);
  }

  /**
   * Returns the module for the given file ID
   * 
   * @param fileInfoID
   * @return the module
   */
  private Ta2lModule getA2LModule(final BigDecimal fileInfoID) {
    Query query = em.createNamedQuery("Ta2lModule.findFileID"); // $NON-NLS-1$
    query.setParameter("id", fileInfoID); // $NON-NLS-1$
    // Same contract as getFileInfo: there must be at least one module for the file ID.
    return (Ta2lModule) query.getResultList().get(0);
  }

  /**
   * Parses the A2L file
   * 
   * @param tempA2LFileName
   * @return the parse result
   */
  private A2LFileInfo parseA2L(final String tempA2LFileName) {
    A2LFileInfo a2lInfo = null;

    // Feed the file name to the A2L Parser
    a2lParser.setFileName(tempA2LFileName);

    // parse the given file
    try {
      a2lParser.parse();
    }
    catch (A2lParserException e) {
      logger.error(e.getLocalizedMessage());
      logger.error(a2lParser.getMessageBuffer().toString());
      return null;
    }
    catch (Exception e) {
      logger.error("unknown A2L Parser Exception");
      logger.error(e.getLocalizedMessage());
      return null;
    }
    a2lInfo = a2lParser.getA2LFileInfo();
    return a2lInfo;
  }

  /**
   * Get the given file id from vCDM
   * 
   * @param vcdmFileID
   * @return the temporary file name, empty if no file was fetched
   */
  private String getVcdmFile(final BigDecimal vcdmFileID) {

    String tempA2LFileName = "";

    try {

      vcdmFileProvider.setVcdmFileId(vcdmFileID.toString());
      // Download the file from vCDM
      vcdmFileProvider.fetchA2LFiles();

      // grab the file
      if (vcdmFileProvider.hasNextA2LFile()) {
        tempA2LFileName = vcdmFileProvider.getNextA2LFile();
        logger.info("======================================");
        logger.info(vcdmFileProvider.getCurrentA2LIdentification());
        logger.info("temporary filename: " + tempA2LFileName);
      }

    }
    catch (Exception e) {
      logger.warn(e.getMessage());
      logger.info("------------------------");
    }
    return tempA2LFileName;
  }

  /**
   * Get list of fileinfo IDs
   * 
   * @return the fileinfo IDs to process
   */
  private List<BigDecimal> getFileIDs() {
    List<BigDecimal> fileIDList = new ArrayList<>();

    fileIDList.add(BigDecimal.valueOf(178326619951L));
    return fileIDList;
  }

  /**
   * Initializes the A2L parser
   * 
   * @param logger The logger adapter
   */
  private void initA2LParser(final ILoggerAdapter logger) {
    // create the A2L Parser
    // NOTE: if event listeners are wished, insert them here!
    a2lParser = new A2LParser(logger);
    // define the parser log file
    a2lParser.setLogFile(exportDirName + PARSER_LOG_FILE);
  }

  /**
   * Get the CalData files for the given a2l info ID
   * 
   * @param id
   * @return the CalData files
   */
  private List<CaldataFile> getCalDataFiles(final long id) {
    List<CaldataFile> calDataFiles = new Vector<>();

    Query query = em.createNamedQuery("CaldataFile.findA2lInfo");
    query.setParameter("a2lInfoID", id);
    calDataFiles.addAll(query.getResultList());

    logger.info(calDataFiles.size() + " CalDataFiles found");

    return calDataFiles;
  }

  /**
   * Initializes the JPA concept.
   * 
   * @param dbPassword The database password
   * @param dbUser The database user
   * @param dbUrl The database url
   */
  private void initJPA(final String dbPassword, final String dbUser, final String dbUrl) {
    String ePswd;
    String dPswd;

    // Round-trips the password through the EclipseLink securable object. The check result is only
    // printed and never stops the run.
    SecurableObjectHolder holder = new SecurableObjectHolder();

    // checks how well the decryption works!
    ePswd = holder.getSecurableObject().encryptPassword(dbPassword);
    dPswd = holder.getSecurableObject().decryptPassword(ePswd);
    System.out.println("Password encryption check: " + (((dPswd != null) && dPswd.equals(dbPassword)) ? "OK" : "FAILED"));

    Map<String, String> emfProperties = new HashMap<>();

    emfProperties.put("eclipselink.logging.file", exportDirName + LOADER_JPA_LOG_FILE);
    emfProperties.put("eclipselink.application-location", exportDirName);
    // The connection properties receive the encrypted form of the password.
    emfProperties.put("javax.persistence.jdbc.password", ePswd);
    emfProperties.put("javax.persistence.jdbc.url", dbUrl);
    emfProperties.put("javax.persistence.jdbc.user", dbUser);
    // The named persistence unit is used, with the log file, location and credentials overridden
    // by these properties.
    emf = Persistence.createEntityManagerFactory("A2LtoDB", emfProperties);
    em = emf.createEntityManager();
    jpaem = JpaHelper.getEntityManager(em);

    // Open a result manager
    Map<String, String> rmfProperties = new HashMap<>();


    rmfProperties.put("eclipselink.logging.file", exportDirName + RESULT_JPA_LOG_FILE);
    rmfProperties.put("eclipselink.application-location", exportDirName);
    rmfProperties.put("javax.persistence.jdbc.password", ePswd);
    rmfProperties.put("javax.persistence.jdbc.url", dbUrl);
    rmfProperties.put("javax.persistence.jdbc.user", dbUser);
    // The result manager gets its own persistence setup and log file, with the same credentials.
    rm = ResultManagerFactory.createResultManager(ResultManagerFactory.Type.JPA, rmfProperties);
  }

  /**
   * Loads the special data into the database.
   * 
   * @param a2lInfo Parsed A2L data
   * @param ta2lModule The module
   */
  private void loadSpecialData(final A2LFileInfo a2lInfo, final Ta2lModule ta2lModule) {
    // Takes whichever module name the key set returns first. An empty module map throws here.
    String moduleName = (String) a2lInfo.getModuleMap().keySet().toArray()[0];
    logger.info("ModuleName     : " + moduleName);
    logger.info("Characteristics: " + a2lInfo.getNoOfCharacteristics(moduleName));
    logger.info("Measurements   : " + a2lInfo.getNoOfMeasurements(moduleName));
    logger.info("Functions      : " + a2lInfo.getNoOfFunctions(moduleName));
    logger.info("SystemConstants: " + a2lInfo.getNoOfSysConsts(moduleName));

    // create map of compu methods
    List<Ta2lCompumethod> dbCompuMethodList = ta2lModule.getTa2lCompumethods();
    // With duplicate compu method names, the entry iterated last wins.
    Map<String, Ta2lCompumethod> dbCompuMethodMap = new HashMap<>();
    for (Ta2lCompumethod tmpCompuMethod : dbCompuMethodList) {
      dbCompuMethodMap.put(tmpCompuMethod.getName(), tmpCompuMethod);
    }

    // store the links to COMPU_METHODs
    storeCompuRefs(a2lInfo, ta2lModule, dbCompuMethodMap);
    // store the MEASUREMENTs, if not done before
    storeMeasurements(a2lInfo, ta2lModule, dbCompuMethodMap);
    // store the measurement - FUNCTION references
    storeMeasFncRefs(a2lInfo, ta2lModule);
    // store the SystemConstants
    storeSystemConstants(a2lInfo, ta2lModule);
  }

  /**
   * Stores the SystemConstants, if not done before
   * 
   * @param a2lInfo
   * @param ta2lModule
   */
  private void storeSystemConstants(final A2LFileInfo a2lInfo, final Ta2lModule ta2lModule) {
    int numStillAssigned = 0;
    int numSystemConstants = 0;

    if (hasMigrationState(ta2lModule.getTa2lFileinfo(), SYS_CONST_STATE)) {
      logger.info("skipping the SYSTEM_CONSTANTs (still loaded) "); // $NON-NLS-1$
      return;
    }

    jpaem.getTransaction().begin();

    // The A2L count here is taken over all modules, while the DB count is for this module only.
    // When the two are equal, nothing is inserted and the step is still flagged as done.
    if (a2lInfo.getAllModulesSystemCons().size() != ta2lModule.getTa2lSysconsts().size()) {

      List<String> dbSysConstNames = new ArrayList<>();
      for (Ta2lSysconst dbSysConst : ta2lModule.getTa2lSysconsts()) {
        dbSysConstNames.add(dbSysConst.getName());
      }

      for (SystemConstant sysConst : a2lInfo.getAllSystemCons()) {
        if (dbSysConstNames.contains(sysConst.getName())) {
          numStillAssigned++;
          continue;
        }
        Ta2lSysconst a2lSysConst = new Ta2lSysconst();
        a2lSysConst.setName(sysConst.getName());
        a2lSysConst.setValue(sysConst.getValue());
        a2lSysConst.setTa2lModule(ta2lModule);
        jpaem.persist(a2lSysConst);

        numSystemConstants++;
      }

      em.flush();
    }
    else {
      logger.info("skipping the SYSTEM_CONSTANTs (number in DB equal than number in A2L) "); // $NON-NLS-1$
      numStillAssigned = ta2lModule.getTa2lSysconsts().size();
    }

    // The flag is set inside the same transaction as the inserted rows, so data and flag commit
    // together. A run that stops part way leaves only the committed steps flagged, and the next
    // run resumes with the rest.
    setMigrationState(ta2lModule.getTa2lFileinfo(), SYS_CONST_STATE);

    jpaem.getTransaction().commit();

    logger.info("SystemConstants still assigned : "
        + numStillAssigned);
    logger.info("SystemConstants stored in DB   : "
        + numSystemConstants);
  }

  /**
   * store the measurement-FUNCTION references, if not done before
   * 
   * @param a2lInfo
   * @param ta2lModule
   */
  private void storeMeasFncRefs(final A2LFileInfo a2lInfo, final Ta2lModule ta2lModule) {
    int numInMeasurements = 0;
    int numOutMeasurements = 0;
    int numLocMeasurements = 0;
    int numStillAssigned = 0;

    if (hasMigrationState(ta2lModule.getTa2lFileinfo(), MEAS_FNC_REF_STATE)) {
      logger.info("skipping the MEASUREMENT FUNCTION REFs (still loaded) "); // $NON-NLS-1$
      return;
    }

    logger.info("storing the MEASUREMENT REFs in FUNCTIONs ... "); // $NON-NLS-1$

    jpaem.getTransaction().begin();

    Map<String, Ta2lMeasurement> dbMeasurementsMap = new HashMap<>();
    for (Ta2lMeasurement dbMeasurement : ta2lModule.getTa2lMeasurements()) {
      dbMeasurementsMap.put(dbMeasurement.getName(), dbMeasurement);
    }

    for (Ta2lFunction dbFunction : ta2lModule.getTa2lFunctions()) {

      // The map is keyed by the stored reference type string, for example "InMeasurement", and
      // holds the identifiers already referenced by this function.
      Map<String, List<String>> functionReferences = getFunctionReferences(dbFunction.getTa2lReferences1());

      // Only functions present in both the DB and the A2L get references. Functions missing from
      // the A2L are logged and skipped.
      Function a2lFunction = a2lInfo.getFirstModule().getFunctionsMap().get(dbFunction.getName());
      if (a2lFunction == null) {
        logger.warn("Function in database not available in A2L! : " + dbFunction.getName());
        continue;
      }

      // One list is reused for all three reference types. getMeasurementNames clears and refills
      // it, and addReferences must consume it before the next type is collected.
      List<String> measurements = new ArrayList<>();
      A2LDataConstants.LabelType referenceType = A2LDataConstants.LabelType.LOC_MEASUREMENT;

      numStillAssigned += getMeasurementNames(functionReferences, a2lFunction, measurements, referenceType);
      numLocMeasurements += addReferences(dbFunction, measurements, dbMeasurementsMap, referenceType);

      referenceType = A2LDataConstants.LabelType.IN_MEASUREMENT;

      numStillAssigned += getMeasurementNames(functionReferences, a2lFunction, measurements, referenceType);
      numInMeasurements += addReferences(dbFunction, measurements, dbMeasurementsMap, referenceType);

      referenceType = A2LDataConstants.LabelType.OUT_MEASUREMENT;
      numStillAssigned += getMeasurementNames(functionReferences, a2lFunction, measurements, referenceType);

      numOutMeasurements += addReferences(dbFunction, measurements, dbMeasurementsMap, referenceType);
    }

    em.flush();

    setMigrationState(ta2lModule.getTa2lFileinfo(), MEAS_FNC_REF_STATE);
    jpaem.getTransaction().commit();

    logger.info("Measurements still assigned  : "
        + numStillAssigned);
    logger.info("IN Measurements stored in DB : "
        + numInMeasurements);
    logger.info("OUT Measurements stored in DB: "
        + numOutMeasurements);
    logger.info("LOC Measurements stored in DB: "
        + numLocMeasurements);
  }

  /**
   * The method checks the measurement list from A2L. If the measurement exists in the referenceMap, it will not
   * be added since it is already in the db.
   * 
   * 
   * @param functionReferences Map containing the reference type as a key and a list of measurement names
   * @param a2lFunction a2l Function
   * @param measurements List of measurements returned
   * @param referenceType Reference list type
   * @return the number of measurements already referenced
   */
  private <T> int getMeasurementNames(final Map<String, List<String>> functionReferences, final Function a2lFunction,
      final List<String> measurements, final A2LDataConstants.LabelType referenceType) {
    int numStillAssigned = 0;
    List<T> a2lMeasurementRefs = new ArrayList<>();
    // Cleared first so the list holds only the names for the current reference type.
    measurements.clear();

    // Set map values for each type of reference
    switch (referenceType) {
      case IN_MEASUREMENT:
        a2lMeasurementRefs = a2lFunction.getInMeasurementList();
        break;
      case OUT_MEASUREMENT:
        a2lMeasurementRefs = a2lFunction.getOutMeasurementList();
        break;
      case LOC_MEASUREMENT:
        a2lMeasurementRefs = a2lFunction.getLocMeasurementList();
        break;
      default: // for PMD
        break;
    }


    // Check map for references already in db. If found, measurement already existing, not needed to be added.
    for (T measurement : a2lMeasurementRefs) {
      // stored references are grouped by their DTYPE, the class name of the reference
      List<String> storedReferences = functionReferences.get(measurement.getClass().getSimpleName());
      if ((storedReferences != null)
          && storedReferences.contains(((AbstractReference) measurement).getIdentifier())) {
        numStillAssigned++;
        logger.warn("Measurement still referenced in " + referenceType + " : " +
            a2lFunction.getName() + " - " + ((AbstractReference) measurement).getIdentifier());
      }
      else {
        measurements.add(((AbstractReference) measurement).getName());
      }
    }
    return numStillAssigned;
  }

  /**
   * The references are created and added to the persist queue
   * 
   * @param dbFunction current function in db
   * @param measurements Measurements from A2L
   * @param dbMeasurementsMap The db measurements database object map
   * @param labelType The assigned reference type
   * @return the number of new references
   */
  private int addReferences(final Ta2lFunction dbFunction, final List<String> measurements,
      final Map<String, Ta2lMeasurement> dbMeasurementsMap, final A2LDataConstants.LabelType labelType) {

    int numNewReferences = 0;
    // A null list adds no references and returns 0.
    if (measurements == null) {
      return numNewReferences;
    }

    // loop through measurements list and create a reference for each
    for (String a2lMeasurement : measurements) {
      Ta2lReference newDbReference = new Ta2lReference();

      // Set the appropriate reference type
      switch (labelType) {
        case IN_MEASUREMENT:
          newDbReference.setDtype("InMeasurement"); // $NON-NLS-1$
          break;
        case OUT_MEASUREMENT:
          newDbReference.setDtype("OutMeasurement"); // $NON-NLS-1$
          break;
        case LOC_MEASUREMENT:
          newDbReference.setDtype("LocMeasurement"); // $NON-NLS-1$
          break;
        default: // PMD
          break;
      }

      // link the corresponding db measurement, if any
      newDbReference.setTa2lMeasurement(dbMeasurementsMap.get(a2lMeasurement));
      newDbReference.setIdentifier(a2lMeasurement);
      newDbReference.setTa2lFunction1(dbFunction);
      numNewReferences++;
      jpaem.persist(newDbReference);
    }
    return numNewReferences;
  }

  /**
   * Groups the identifiers of the given references by their type.
   * 
   * @param dbReferencesOfFunction the db references of a function
   * @return map of reference type to identifiers
   */
  private Map<String, List<String>> getFunctionReferences(final List<Ta2lReference> dbReferencesOfFunction) {
    Map<String, List<String>> functionReferencesMap = new HashMap<>();

    // Add label names type wise
    for (Ta2lReference ta2lReference : dbReferencesOfFunction) {
      // Groups identifiers by reference type, creating each list on its first use.
      List<String> refNameList = functionReferencesMap.get(ta2lReference.getDtype());
      if (refNameList == null) {
        refNameList = new Vector<>();
        functionReferencesMap.put(ta2lReference.getDtype(), refNameList);
      }
      refNameList.add(ta2lReference.getIdentifier());
    }
    return functionReferencesMap;
  }

  /**
   * Stores the measurements, if not done before
   * 
   * @param a2lInfo
   * @param ta2lModule
   * @param dbCompuMethodMap The map of db compu methods
   */
  private void storeMeasurements(final A2LFileInfo a2lInfo, final Ta2lModule ta2lModule,
      final Map<String, Ta2lCompumethod> dbCompuMethodMap) {
    int numMeasurements = 0;
    int numStillAssigned = 0;

    if (hasMigrationState(ta2lModule.getTa2lFileinfo(), MEASUREMENT_STATE)) {
      logger.info("skipping the MEASUREMENTs (still loaded) "); // $NON-NLS-1$
      return;
    }

    logger.info("storing the MEASUREMENTs ... "); // $NON-NLS-1$

    // begin transaction
    jpaem.getTransaction().begin();

    // Measurements are inserted only when the module has none in the DB. Otherwise the existing
    // rows are counted and kept, and nothing from the A2L is merged in.
    if (ta2lModule.getTa2lMeasurements().isEmpty()) {
      for (Measurement measurement : a2lInfo.getFirstModule().getMeasurementsMap().values()) {
        Ta2lMeasurement dbMeasurement = new Ta2lMeasurement();
        dbMeasurement.setName(measurement.getName());
        // also in the module's list, where the function references look the measurements up
        ta2lModule.addTa2lMeasurement(dbMeasurement);

        if (measurement.getLongIdentifier().length() > MAX_LEN_LONGNAME) {
          logger.warn("Longname of MEASUREMENT too long: " + measurement.getName() + " : " +
              measurement.getLongIdentifier().length());
          // Keeps MAX_LEN_LONGNAME - 5 characters and appends the 5-character marker "(...)", so
          // the stored value is exactly MAX_LEN_LONGNAME long. A 1500-character long name becomes
          // 1019 characters plus "(...)", 1024 in all. A name of exactly 1024 characters is stored
          // unchanged.
          dbMeasurement.setLongidentifier(measurement.getLongIdentifier().substring(0, MAX_LEN_LONGNAME - 5) + "(...)");
        }
        else {
          dbMeasurement.setLongidentifier(measurement.getLongIdentifier());
        }
        dbMeasurement.setTa2lCompumethod(dbCompuMethodMap.get(measurement.getConversion()));
        dbMeasurement.setArraysize(BigDecimal.valueOf(measurement.getArraySize()));
        dbMeasurement.setBitmask(measurement.getBitMask());
        dbMeasurement.setDatatype(measurement.getDataType());
        dbMeasurement.setFormat(measurement.getFormat());
        dbMeasurement.setLayout(BigDecimal.valueOf(measurement.getLayout()));
        numMeasurements++;
        jpaem.persist(dbMeasurement);
      }

      // Flushing sends the pending inserts to the database within the open transaction, so the
      // native block below runs after the new measurement rows have been written.
      em.flush();

      // Runs a database-side procedure in the same transaction, after the measurements are
      // written. If it fails, the exception leaves the transaction uncommitted and the
      // MEASUREMENT_STATE flag unset.
      Query insertLabels = em.createNativeQuery("BEGIN PAKV_ICDM_ACT_AFTER_A2L_UPLOAD.insert_new_elements; END;"); // $NON-NLS-1$
      insertLabels.executeUpdate();
    }
    else {
      numStillAssigned = ta2lModule.getTa2lMeasurements().size();
      int numA2lMeasurements = a2lInfo.getFirstModule().getMeasurementsMap().size();
      if (numStillAssigned < numA2lMeasurements) {
        logger.warn("Measurements missing in DB  : " + (numA2lMeasurements - numStillAssigned));
      }
    }

    setMigrationState(ta2lModule.getTa2lFileinfo(), MEASUREMENT_STATE);
    jpaem.getTransaction().commit();

    logger.info("Measurements still assigned : " + numStillAssigned);
    logger.info("Measurements stored in DB   : " + numMeasurements);
  }

  /**
   * Stores the COMPU_METHOD references of the characteristics and their axis descriptions, if not done before
   * 
   * 
   * @param a2lInfo A2L file info
   * @param ta2lModule The database module
   * @param dbCompuMethodMap The map of db compu methods
   */
  private void storeCompuRefs(final A2LFileInfo a2lInfo, final Ta2lModule ta2lModule,
      final Map<String, Ta2lCompumethod> dbCompuMethodMap) {

    // Compu check and store references of moduleA2L.
    int numCompuStillAssigned = 0;
    int numCompuNotFoundInDb = 0;
    int numCompuAssigned = 0;
    int numCharWithoutCompu = 0;
    int numMatrixDimSet = 0;

    if (hasMigrationState(ta2lModule.getTa2lFileinfo(), COMPU_REF_STATE)) {
      logger.info("skipping the COMPU_METHOD refs (still loaded) "); // $NON-NLS-1$
      return;
    }

    logger.info("storing the COMPU_METHOD refs ... "); // $NON-NLS-1$

    Map<String, Characteristic> a2lCharacteristicMap = a2lInfo.getFirstModule().getCharacteristicsMap();
    Map<String, AxisPts> a2lAxisPtsMap = a2lInfo.getFirstModule().getAxisPtsMap();

    // begin transaction
    jpaem.getTransaction().begin();

    for (Ta2lCharacteristic dbCharacteristic : ta2lModule.getTa2lCharacteristics()) {
      // if an A2L characteristic exists, work on them; otherwise check found A2LAxisPts
      Characteristic a2lCharacteristic = a2lCharacteristicMap.get(dbCharacteristic.getName());
      if (a2lCharacteristic == null) {
        // If no CHARACTERISTIC has this name, the AXIS_PTS of the same name is used instead.
        a2lCharacteristic = (Characteristic) a2lAxisPtsMap.get(dbCharacteristic.getName());
      }

      // check, if this characteristic is also available in A2L
      if (a2lCharacteristic == null) {
        logger.error("Characteristic not found in A2L! ("
            + dbCharacteristic.getName() + ")");
        continue;
      }

      // debug code
      if (a2lCharacteristic.getMatrixDim() != null) {
        logger.debug(dbCharacteristic.getName() + " MatrixDim set to " +
            a2lCharacteristic.getMatrixDim().toString());
        numMatrixDimSet++;
      } // if(MatrixDim)


      // CompuMethod: if there is no CompuMethod defined
      if (dbCharacteristic.getTa2lCompumethod() == null) {

        if (a2lCharacteristic.getConversion() == null) {
          numCharWithoutCompu++;
        }
        else {
          Ta2lCompumethod dbCompuMethod = dbCompuMethodMap.get(a2lCharacteristic.getConversion());
          if (dbCompuMethod == null) {
            numCompuNotFoundInDb++;
            logger.warn(dbCharacteristic.getName() + " CompuMethod not found "
                + a2lCharacteristic.getConversion());
          }
          else {
            numCompuAssigned++;
            dbCharacteristic.setTa2lCompumethod(dbCompuMethod);
            logger.debug(dbCompuMethod.getName() + " assigned to "
                + dbCharacteristic.getName());
          } // if(CompuMethodNull)
        } // if(CompuMethodNotO.K.)
      }
      else {
        numCompuStillAssigned++;
      } // if(TA2L_COMPUMETHOD)

      // now have a look for the AxisDescCompuMethod (MAPs/CURVEs...)
      switch (a2lCharacteristic.getType()) {
        case "CURVE":
          CharacteristicCurve a2lCurve = (CharacteristicCurve) a2lCharacteristic;

          // X
          numCompuAssigned += assignAxisDescCompu(a2lCurve.getAxisDescriptionX(),
              dbCharacteristic.getTa2lAxisDescX(), dbCompuMethodMap, a2lCharacteristic.getName(), "X"); // $NON-NLS-1$

          break;
        case "MAP":
          CharacteristicMap a2lMap = (CharacteristicMap) a2lCharacteristic;

          // X
          numCompuAssigned += assignAxisDescCompu(a2lMap.getAxisDescriptionX(),
              dbCharacteristic.getTa2lAxisDescX(), dbCompuMethodMap, a2lCharacteristic.getName(), "X"); // $NON-NLS-1$
          // Y
          numCompuAssigned += assignAxisDescCompu(a2lMap.getAxisDescriptionY(),
              dbCharacteristic.getTa2lAxisDescY(), dbCompuMethodMap, a2lCharacteristic.getName(), "Y"); // $NON-NLS-1$

          break;
        default: // PMD
          break;
      } // switch()
    } // for(ta2lCharLoop)

    logger.info("Characteristics             : "
        + (ta2lModule.getTa2lCharacteristics().size()));
    logger.info("MatrixDim defined           : "
        + numMatrixDimSet);
    logger.info("Characteristics w/o Compu   : "
        + numCharWithoutCompu);
    logger.info("CompuMethods assigned       : "
        + numCompuAssigned);
    logger.info("CompuMethods still assigned : "
        + numCompuStillAssigned);
    logger.info("CompuMethods not found in DB: "
        + numCompuNotFoundInDb);

    // switch migration flag on
    setMigrationState(ta2lModule.getTa2lFileinfo(), COMPU_REF_STATE);

    jpaem.getTransaction().commit();
  }

  /**
   * Helper method to set a migration state bit of the file info
   * 
   * @param dbFileInfo fileinfo data base object
   * @param stateBit migration state bit
   */
  private void setMigrationState(final Ta2lFileinfo dbFileInfo, final long stateBit) {
    // The bit is ORed into the stored state, so steps accumulate and are never cleared. For
    // example, 0x03 | 0x04 gives 0x07. Setting BLOCK_STATE on a state of 0x03 gives 0xFF, which
    // then matches the block check on later runs.
    dbFileInfo.setMigrationState((dbFileInfo.getMigrationState() | stateBit));
  }

  /**
   * Helper method to check a migration state bit of the file info
   * 
   * @param ta2lFileinfo
   * @param stateBit
   * @return true, if the bit is set
   */
  private boolean hasMigrationState(final Ta2lFileinfo ta2lFileinfo, final long stateBit) {
    // A step counts as done when any bit of stateBit is set in the stored state. For the
    // single-bit constants used here, that means exactly that step's bit.
    if ((ta2lFileinfo.getMigrationState() & stateBit) > 0) {
      return true;
    }

    // else
    return false;
  }

  /**
   * Checks the axis description compu method if it exists in the db, If yes update the compu method reference,
   * else ignore.
   * 
   * @param axisDescription
   * @param ta2lAxisdesc
   * @param dbCompuMethodMap
   * @param characteristicName name of the characteristic, used for logging
   * @param axisName name of the axis, used for logging
   * @return the number of assignments
   */
  private int assignAxisDescCompu(final AxisDescription axisDescription, final Ta2lAxisdesc ta2lAxisdesc,
      final Map<String, Ta2lCompumethod> dbCompuMethodMap, final String characteristicName, final String axisName) {
    int numAssignments = 0;
    // A missing axis description is logged and counts as zero assignments.
    if (axisDescription == null) {
      logger.error("AxisDesc not defined for " + characteristicName + " " + axisName + " axis!");
    }
    else if (axisDescription.getConversion() != null) {
      Ta2lCompumethod dbCompuMethod = dbCompuMethodMap.get(axisDescription.getConversion());
      if (dbCompuMethod == null) {
        logger.warn(ta2lAxisdesc.getId() + " CompuMethod not found for AxisDesc "
            + axisDescription.getConversion());
      }
      else {
        // As with characteristics, an existing axis compu method is never overwritten.
        if (ta2lAxisdesc.getTa2lCompumethod() == null) {
          numAssignments++;
          ta2lAxisdesc.setTa2lCompumethod(dbCompuMethod);
          logger.debug(dbCompuMethod.getName() + " assigned to AxisDesc "
              + ta2lAxisdesc.getId());
        }
      }
    }
    return numAssignments;
  }

  /**
   * Creates Interactive Object(s) and calls its method to start the conversion.
   * 
   * @param args Command-line arguments: First parameter is the base directory, the second the database(TEST or
   *          PRO)
   */
  public static void main(final String[] args) {

    DB_SERVER dbServerParam;

    String exportDirPath = EXPORT_DIR;


    // init the current date
    GregorianCalendar startTime = new GregorianCalendar();

    // Exactly two arguments are required: a base directory and PRO or TEST.
    if (args.length == 2) {

      // build tmp dir name, base + db + date
      exportDirPath = args[0] + args[1] + "/";

      if (args[1].equals("PRO")) {
        dbServerParam = A2LLoaderSpecialCompuMeas.DB_SERVER.PRO;
      }
      else if (args[1].equals("TEST")) {
        // TEST selects the QUA server.
        dbServerParam = A2LLoaderSpecialCompuMeas.DB_SERVER.QUA;
      }
      // invalid string
      else {
        System.out.println("Invalid database defined in command line! PRO or TEST are allowed.");
        return;
      }


      // add date and local dir to name
      String initialExportDir = exportDirPath +
          startTime.get(Calendar.YEAR) +
          String.format("%02d", (startTime.get(Calendar.MONTH) + 1)) + String.format("%02d", startTime.get(Calendar.DAY_OF_MONTH));

      // now check for a free directory
      File exportDir;
      String exportDirName;
      int dirNumber = 1;

      // Tries suffixes _1, _2, and so on until a directory name that does not exist yet is found.
      do {
        exportDirName = initialExportDir + "_" + dirNumber;
        exportDir = new File(exportDirName);
        dirNumber++;
      }
      while (exportDir.exists());

      // create a temporary directory for this run
      exportDir.mkdirs();
      // The mkdirs result is not used. Success is judged by checking that the directory now
      // exists.
      if (exportDir.exists() && exportDir.isDirectory()) {
        // start relies on this trailing separator when building log file names and strips it again
        // for the vCDM provider.
        exportDirName += "\\";

        A2LLoaderSpecialCompuMeas migrater = new A2LLoaderSpecialCompuMeas();
        migrater.start(exportDirName, dbServerParam);

      }
      else {
        System.out.println("Temporary directory could not been created!");
      }

    }
    else {
      System.out.println("Invalid number of command line parameter!");
    }

  }

  /**
   * PRO and QUA select the database and vCDM server used by start.
   */
  public enum DB_SERVER {
                         PRO,
                         QUA
  }

}
