/*
 * Loads workpackage and responsibility GROUP trees from A2L files into database tables through
 * JPA. The command-line entry point creates a fresh working directory and picks the database and
 * credentials. It then asks JPA for every PIDC A2L entry. Each entry whose file info carries an
 * external file id is fetched through the file provider, parsed, and its root groups named
 * "_Workpackages" or "_Responsibilities" are stored. A single entity manager, the parameter-ID map
 * and a locally cached block of sequence IDs are shared by every query and insert in the run.
 */
package com.bosch.calcomp.a2lloader;

import com.bosch.calcomp.a2lloader.easee.vCDMSingleFileProvider;
import com.bosch.calcomp.a2lloader.resultmanager.ResultManager;
import com.bosch.calcomp.a2lloader.resultmanager.ResultManagerFactory;
import com.bosch.calcomp.a2lparser.a2l.A2LParser;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.parser.a2l.exception.A2lParserException;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.util.A2LDataConstants;
import com.bosch.caltool.pwdservice.PasswordService;
import com.bosch.caltool.security.Decryptor;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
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
 * Hauptklasse fuer den A2L-File-Loader
 * 
 */
public class A2LLoaderIcdmGrp {

    /**
     * vCDM Userkennung fuer den Zugriff auf vCDM.
     */
    public static final String vcdmUser = "ICDM_SERVLET";
    /**
     * Maximale Anzahl der A2L-Files, die in einem Lauf geladen werden sollen.
     */
    private static int MAX_FILES = 9999;

    /**
     * Anzahl der A2L-Files, deren Daten geladen wurden.
     */
    private static int iFilesLoaded = 0;

    /**
     * ID des Workpackages in TA2L_GROUP_TYPE
     */
    private static final long WP_ID = 259569L;

    /**
     * ID der Responsibilities in TA2L_GROUP_TYPE
     */
    private static final long RESP_ID = 259568L;

    /**
     * ID fuer A2L-Groups Zuordnung in TA2L_GROUP_TYPE
     */
    private static final long A2L_GROUPS_ID = 230672L;

    /**
     * Bosch User ID als Default-Responsible
     */
    private static final BigDecimal RESP_BOSCH = new BigDecimal(795891515);

    /**
     * name of workpackage-GROUP in A2L
     */
    private static final String WP_NAME = "_Workpackages";
    /**
     * name of responsibility-GROUP in A2L
     */
    private static final String RESP_NAME = "_Responsibilities";

    /**
     * directory name for export files
     */
    private static final String EXPORT_DIR = "C:\\LocalData\\user01\\data\\A2L_Loader_iCDM_BTEST_GRP\\";

    /**
     * file name for the logger
     */
    private static final String LOG_FILE = "A2LLoader_iCDM_GRP.log";
    /**
     * file name for the parser logger
     */
    private static final String PARSER_LOG_FILE = "A2LLoader_Parser.log";
    /**
     * file name for EclipseLink-JPA messages
     */
    private static final String LOADER_JPA_LOG_FILE = "A2LLoader_JPALog.log";
    /**
     * file name for result manager JPA messages
     */
    private static final String RESULT_JPA_LOG_FILE = "ResultManager_JPALog.log";

    /**
     * pattern string for logging
     */
    private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";

    /**
     * Working directory for logs and temporary A2L files; main always passes it with a trailing
     * backslash, because log names are appended directly and start strips the last character for
     * the file provider.
     */
    private String exportDirName;

    private ILoggerAdapter logger;

    /**
     * Factory, entity manager and its EclipseLink view are set together in initJPA; queries go
     * through em, while persists, transactions and cache clearing go through jpaem.
     */
    private EntityManagerFactory emf = null;
    private EntityManager em;
    private JpaEntityManager jpaem;

    private ResultManager rm;

    /**
     * One parser instance is reused for every A2L file; loadGroups sets its file name before each
     * parse and reads the result right after.
     */
    private A2LParser a2lParser = null;
    private static final String SEQ_NAME = "SEQV_ATTRIBUTES";
    /**
     * Cached sequence state for getLongID: IDs from nextSeqID up to, but not including, lastSeqID
     * are handed out locally, and seqAllocSize stays 0 until the first ID is requested.
     */
    private long seqAllocSize = 0;
    private long lastSeqID = 0;
    private long nextSeqID = 0;

    /**
     * Parse result of the A2L file currently being processed, replaced after each successful
     * parse.
     */
    private A2LFileInfo a2lInfo;

    /**
     * Parameter name to T_PARAMETER id for the A2L file being stored; getA2LParameterIDs refills
     * it and createGroup reads it.
     */
    private final Map<String, BigDecimal> paramIDs = new HashMap<>();


    /**
     * Laedt die WP- und RESP-GROUPs aller A2L-Files in die Datenbank.
     */
    public void start(final String exportDir, final DB_SERVER dbServer) {
        // Must be called once per run, after main has created exportDir, because log, parser and
        // JPA files are all written into it.
        exportDirName = exportDir;
        String dbUser = "";
        String dbPassword = "";
        String dbURL = "";
        int vcdmServer = -1;
        String vcdmPassword = "";
        String vcdmDomain = "";

        String logFile = exportDirName + LOG_FILE;

        int webFlowDST = 0;
        int vCDMDST = 0;
        int vCDMFiles = 0;
        int noCDFiles = 0;

        int cntFiles = 0;

        logger = new Log4JLoggerAdapterImpl(logFile, LOGGER_PATTERN);
        // Log level 2 is passed straight to the logger adapter; its meaning is defined there.
        logger.setLogLevel(2);
        logger.info("A2L Loader for iCDM GROUPs started!");

        // Parser fuer A2L-File
        a2lParser = new A2LParser(logger);
        // The parser writes its own log beside the loader log, so parse errors of one file can be
        // read separately.
        a2lParser.setLogFile(exportDirName + PARSER_LOG_FILE);

        List<TPidcA2l> icdmFileList;
        vCDMSingleFileProvider vcdmFileProvider;
        try {
            // Each server choice sets database user, URL and decrypted passwords for both the
            // database and the file server; TEST on the command line arrives here as QUA.
            PasswordService pwd = new PasswordService();
            switch (dbServer) {
                case PRO:
                    dbUser = "DGS_ICDM_JPA";
                    dbPassword = Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.ICDM_PRO_DB_PASSWORD"), logger);
                    dbURL = "jdbc:oracle:thin:@//dbhost.example:38000/DGSPRO_dbhost.example";
                    vcdmServer = 1; // iCDM PRO
                    vcdmPassword =
                            Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_PRO_PASSWORD"), logger);
                    vcdmDomain = "CDM";
                    break;
                case QUA:
                    dbUser = "DGS_ICDM_JPA";
                    dbPassword =
                            Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.ICDM_TEST_DB_PASSWORD"), logger);
                    dbURL = "jdbc:oracle:thin:@//dbhost.example:38000/DGSTEST_dbhost.example";
                    vcdmServer = 2; // iCDM TEST
                    vcdmPassword =
                            Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_QUA_PASSWORD"), logger);
                    vcdmDomain = "CDM";
                    break;
                case BTEST:
                    dbUser = "DGS_ICDM_JPA_BTEST";
                    dbPassword =
                            Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.ICDM_JPA_BETA_DB_PASSWORD"), logger);
                    dbURL = "jdbc:oracle:thin:@//dbhost.example:38000/DGSTEST_dbhost.example";
                    vcdmServer = 2; // iCDM TEST
                    vcdmPassword =
                            Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_QUA_PASSWORD"), logger);
                    vcdmDomain = "CDM";
                    break;
                default:
                    break;
            }
            // JPA must be set up before getFilesToBeLoaded, which runs a named query on em.
            initJPA(dbPassword, dbUser, dbURL);

            // Any exception while reading credentials, setting up JPA or listing files is logged
            // as fatal and start returns before a single file is processed.
            icdmFileList = getFilesToBeLoaded();
            cntFiles = 0;
            // The provider is built once with an empty file id and reused; the loop below sets the
            // id of each file before loadGroups. The directory is passed without its trailing
            // backslash.
            vcdmFileProvider = new vCDMSingleFileProvider("", logger, emf,
                    exportDirName.substring(0, exportDirName.length() - 1), vcdmUser, vcdmPassword, vcdmDomain,
                    vcdmServer);
        }
        catch (Exception e) {
            logger.fatal(e.getMessage());
            return;
        }

        BigDecimal vcdmFileId;
        for (TPidcA2l tPidcA2l : icdmFileList) {
            cntFiles++;
            // The limit checks files that actually had groups, not entries visited, because
            // iFilesLoaded only rises in loadGroups; being static, the count also carries over if
            // start runs again in the same JVM.
            if (iFilesLoaded >= MAX_FILES) {
                logger.info("** MAX_FILES_reached! **");
                break;
            }
            logger.info("======================================");
            logger.info("File " + cntFiles + " / " + icdmFileList.size());

            // Looks up the file info of this PIDC entry by its A2L file id.
            Ta2lFileinfo a2lFile = getA2LFile(tPidcA2l.getA2lFileId().longValue());

            // Entries whose file info has no external file id are counted nowhere and skipped
            // without loading.
            if ((vcdmFileId = a2lFile.getVcdmA2lfileId()) != null) {
                logger.info("vCDM FileID : " + vcdmFileId.toString());
                vCDMFiles++;
                vcdmFileProvider.setVcdmFileId(vcdmFileId.toString());
                loadGroups(vcdmFileProvider, tPidcA2l);

            }


        }
        // Closes the entity manager that all queries and transactions of this run used, then its factory.
        jpaem.close();
        emf.close();

        logger.info("===================");
        logger.info("A2LLoader finished!");
        logger.info("WebFlow-DST:" + webFlowDST);
        logger.info("vCDM-DST   :" + vCDMDST);
        logger.info("vCDM-Files :" + vCDMFiles);
        logger.info("NO-Files   :" + noCDFiles);
        logger.info("===================");
    }

    /**
     * Runs the named query "Ta2lFileinfo.findID" and returns the first row; an empty result makes
     * get(0) throw IndexOutOfBoundsException.
     */
    private Ta2lFileinfo getA2LFile(final long id) {
        List<Ta2lFileinfo> a2lFiles = new Vector<>();
        Query query = em.createNamedQuery("Ta2lFileinfo.findID");
        query.setParameter("id", id);
        a2lFiles.addAll(query.getResultList());
        logger.info(a2lFiles.size() + " A2L Files found");
        return a2lFiles.get(0);
    }

    /**
     * Returns every row of the named query "TPidcA2l.findAll", copied into a new list; the loop in
     * start decides which of them are loaded.
     */
    private List<TPidcA2l> getFilesToBeLoaded() {

        List<TPidcA2l> a2lList = new ArrayList<>();
        Query query = em.createNamedQuery("TPidcA2l.findAll");
        a2lList.addAll(query.getResultList());
        logger.info(a2lList.size() + " A2L found");


        return a2lList;
    }

    /**
     * Both property maps point to the same database with the same credentials and differ only in
     * the EclipseLink log file, so loader and result manager messages are kept apart.
     */
    private void initJPA(final String dbPassword, final String dbUser, final String dbUrl) {
        Map<String, String> emfProperties = new HashMap<>();

        emfProperties.put("eclipselink.logging.file", exportDirName + LOADER_JPA_LOG_FILE);
        emfProperties.put("eclipselink.application-location", exportDirName);
        emfProperties.put("javax.persistence.jdbc.password", dbPassword);
        emfProperties.put("javax.persistence.jdbc.url", dbUrl);
        emfProperties.put("javax.persistence.jdbc.user", dbUser);

        emf = Persistence.createEntityManagerFactory("A2LtoDB", emfProperties);
        em = emf.createEntityManager();
        // jpaem wraps the same entity manager, so work done through em and jpaem shares one
        // persistence context.
        jpaem = JpaHelper.getEntityManager(em);

        Map<String, String> rmfProperties = new HashMap<>();
        rmfProperties.put("eclipselink.logging.file", exportDirName + RESULT_JPA_LOG_FILE);
        rmfProperties.put("eclipselink.application-location", exportDirName);
        rmfProperties.put("javax.persistence.jdbc.password", dbPassword);
        rmfProperties.put("javax.persistence.jdbc.url", dbUrl);
        rmfProperties.put("javax.persistence.jdbc.user", dbUser);

        rm = ResultManagerFactory.createResultManager(ResultManagerFactory.Type.JPA, rmfProperties);
    }

    /**
     * Works through every A2L file the provider fetched for one PIDC entry, parses it and stores
     * the WP and RESP root groups that are not yet recorded for the entry. The temporary file is
     * deleted on every path after it was obtained, whether it was skipped, failed to parse or was
     * stored.
     */
    private void loadGroups(final IA2LFileProvider a2lProvider, final TPidcA2l tPidcA2l) {

        int numA2LFiles;
        int iFile = 0;
        String tempA2LFileName;
        Group a2lGroup;

        boolean wpFound = false;
        boolean respFound = false;

        boolean wpA2LFound = false;
        boolean respA2LFound = false;
        boolean createGroupResult;

        try {
            // If fetching fails, the error is logged and the whole PIDC entry is skipped.
            numA2LFiles = a2lProvider.fetchA2LFiles();
        }
        catch (Exception e) {
            logger.error(e.getMessage());
            return;
        }

        while (a2lProvider.hasNextA2LFile()) {

            wpFound = false;
            respFound = false;

            // Existing responsibility rows of the entry tell which root types are already stored:
            // a WpRootId of WP_ID sets wpFound and RESP_ID sets respFound.
            for (Object element : tPidcA2l.getTA2lResps()) {
                TA2lResp resp = (TA2lResp) element;
                if (resp.getWpRootId().longValue() == WP_ID) {
                    wpFound = true;
                }
                else if (resp.getWpRootId().longValue() == RESP_ID) {
                    respFound = true;
                }
            }

            logger.info("======================================");
            logger.info("A2L-File Nr. " + (++iFile) + " of " + numA2LFiles);
            logger.info("  WP found  : " + wpFound);
            logger.info("  RESP found: " + respFound);

            try {
                tempA2LFileName = a2lProvider.getNextA2LFile();
            }
            catch (Exception e) {
                logger.error(e.getMessage());
                continue;
            }

            // A null name means no file was written for this turn, so there is nothing to parse or
            // delete.
            if (tempA2LFileName == null) {
                continue;
            }

            // When both root types are already in the database, parsing is skipped entirely and
            // only the temporary file is removed.
            if (wpFound && respFound) {
                a2lProvider.deleteA2LFile();
                logger.info("  skipping A2L");
                continue;
            }
            logger.info(a2lProvider.getCurrentA2LIdentification());
            logger.info("temporary filename: " + tempA2LFileName);

            logger.info("parsing the file ...");
            a2lParser.setFileName(tempA2LFileName);
            try {
                a2lParser.parse();
            }
            catch (A2lParserException e) {
                logger.error(e.getLocalizedMessage());
                logger.error(a2lParser.getMessageBuffer().toString());
                a2lProvider.deleteA2LFile();
                continue;
            }
            catch (Exception e) {
                logger.error("unknown A2L Parser Exception");
                logger.error(e.getLocalizedMessage());
                a2lProvider.deleteA2LFile();
                continue;
            }

            a2lInfo = a2lParser.getA2LFileInfo();

            // The module name is taken from the first key of the module map and is used only to
            // count groups.
            String moduleName = (String) a2lInfo.getModuleMap().keySet().toArray()[0];
            // Anzahl Groups testen
            logger.info("Groups: " + a2lInfo.getNoOfGroups(moduleName));
            // Only files with at least one group count toward MAX_FILES, and only those go on to
            // store groups.
            if (a2lInfo.getNoOfGroups(moduleName) > 0) {
                iFilesLoaded++;
                // nur die ROOT Groups anzeigen
                logger.info("ROOT Groups: ");
                for (Map.Entry<String, Group> groupEntry : a2lInfo.getAllModulesGroups().entrySet()) {
                    if (groupEntry.getValue().isRoot()) {
                        logger.info("  " + groupEntry.getKey());
                    }
                }

                wpA2LFound = false;
                respA2LFound = false;
                createGroupResult = true;

                // The parameter map must be refreshed for this A2L file before storeGroups, since
                // createGroup resolves parameter names through it.
                getA2LParameterIDs(tPidcA2l.getA2lFileId());

                // suche Workpackage Group und deren Subgroups
                for (Object element : a2lInfo.getFirstModule().getGroupsMap().values()) {
                    a2lGroup = (Group) element;
                    // A root type already present for the entry is not stored again, even if the
                    // A2L contains it; each matching root is stored in its own transaction.
                    if (a2lGroup.isRoot() && a2lGroup.getName().equals(WP_NAME) && !wpFound) {
                        wpA2LFound = true;
                        logger.info("storing the " + a2lGroup.getName());
                        createGroupResult = storeGroups(a2lInfo, a2lGroup, tPidcA2l, WP_ID);
                    }
                    else if (a2lGroup.isRoot() && a2lGroup.getName().equals(RESP_NAME) && !respFound) {
                        respA2LFound = true;
                        logger.info("storing the " + a2lGroup.getName());
                        createGroupResult = storeGroups(a2lInfo, a2lGroup, tPidcA2l, RESP_ID);
                    }
                    if (!createGroupResult) {
                        logger.error("error creating GROUP! " + a2lGroup.getName());
                    }
                }

                if (!(wpA2LFound || respA2LFound)) {
                    logger.info("no additional WP or RESP GROUP in A2L");
                }

            }
            // JPA-Cache leeren
            jpaem.clear();
            // The JPA cache was cleared just above so entities from this file do not pile up in
            // the persistence context over a long run.
            logger.info("deleting A2L");
            a2lProvider.deleteA2LFile();
        }
    }

    /**
     * @param a2lFileId
     */
    private void getA2LParameterIDs(final BigDecimal a2lFileId) {
        // Matches the characteristics of every module of the given A2L file to T_PARAMETER rows by
        // equal name and by DTYPE equal to PTYPE; column 0 is the parameter id, column 1 the name.
        Query q = em.createNativeQuery("        SELECT param.id as PARAM_ID" +
                "             , param.name" +
                "          FROM T_PARAMETER param" +
                "             , TA2L_FILEINFO a2lfile" +
                "             , TA2L_MODULES a2lmodule" +
                "             , TA2L_CHARACTERISTICS a2lparam" +
                "         WHERE a2lfile.id = a2lmodule.FILE_ID" +
                "           AND a2lmodule.MODULE_ID = a2lparam.MODULE_ID" +
                "           AND a2lparam.name = param.name" +
                "           AND a2lparam.DTYPE = param.PTYPE" +
                "           AND a2lfile.id = ?1");
        q.setParameter(1, a2lFileId.longValue());
        List<Object[]> parameters = q.getResultList();
        // Cleared first so IDs of the previous file cannot be reused; if one name comes back
        // twice, the later row's id wins.
        paramIDs.clear();
        for (Object element : parameters) {
            Object[] parameter = (Object[]) element;
            paramIDs.put((String) parameter[1], (BigDecimal) parameter[0]);
        }
    }

    /**
     * Speichere GROUP-Daten.
     * 
     * @param a2lInfo
     * @param rootGroup
     * @param tPidcA2l
     * @param wpRootID
     */
    private boolean storeGroups(final A2LFileInfo a2lInfo, final Group rootGroup,
            final TPidcA2l tPidcA2l, final long wpRootID) {

        // Stores one root group as a responsibility row plus links to its subgroups, all in a
        // single transaction. Returns true when it committed, false when it rolled back.
        boolean hasErrors = false;

        // Everything persisted below, including groups made by createGroup, commits or rolls back
        // together.
        jpaem.getTransaction().begin();
        try {
        TA2lResp ta2lResp = new TA2lResp();
        // Every new row takes its primary key from getLongID, which draws on the locally cached
        // sequence block.
        ta2lResp.setA2lRespId(getLongID());
        ta2lResp.setTPidcA2l(tPidcA2l);
        ta2lResp.setWpTypeId(BigDecimal.valueOf(A2L_GROUPS_ID));
        ta2lResp.setWpRootId(BigDecimal.valueOf(wpRootID));
        jpaem.persist(ta2lResp);


        // get SubGroup names
        Group a2lGroup;
        TA2lGroup dbA2lGroup;
        TA2lWpResp wpResp;

        List<String> subGroups;

        Map<String, Group> a2lGroups = a2lInfo.getFirstModule().getGroupsMap();

        // A root without a SUB_GROUP list still stores its responsibility row, just with no links.
        if ((subGroups = rootGroup.getLabelList(A2LDataConstants.LabelType.SUB_GROUP)) != null) {


            for (String subGroup : subGroups) {
                a2lGroup = a2lGroups.get(subGroup);

                // Subgroups without REF_CHARACTERISTIC labels get neither a group row nor a link.
                if (a2lGroup.getLabelList(A2LDataConstants.LabelType.REF_CHARACTERISTIC) == null) {
                    // skip GROUP without parameter
                    continue;
                }

                // wenn nicht vorhanden, dann erzeugen
                if ((dbA2lGroup = getGroup(a2lGroup, tPidcA2l, wpRootID)) == null) {
                    // An existing group with the same name, root type and A2L id is reused, so one
                    // group row can be linked from several responsibility rows.
                    dbA2lGroup = createGroup(a2lGroup, tPidcA2l.getA2lFileId(), wpRootID);
                    if (dbA2lGroup == null) {
                        hasErrors = true;
                        break;
                    }
                }
                // Each stored subgroup gets one link row tying the group to this responsibility
                // row.
                wpResp = new TA2lWpResp();
                wpResp.setA2lWpRespId(getLongID());
                wpResp.setTA2lGroup(dbA2lGroup);
                wpResp.setTA2lResp(ta2lResp);

                // Default-Responsible initial zuweisen
                wpResp.setRespId(RESP_BOSCH);

                // Every link starts with the constant default responsible set just above; the
                // constant comes from RESP_BOSCH.
                jpaem.persist(wpResp);
            }

        }
        // hasErrors leads to rollback here; otherwise the responsibility row, any new groups and
        // all links commit together.
        if (hasErrors) {
            jpaem.getTransaction().rollback();
        }
        else {
            jpaem.getTransaction().commit();
        }
        }
        catch (RuntimeException e) {
            // A runtime failure anywhere, for example a subgroup name that is not in the module's
            // group map, rolls back an active transaction and makes the method return false.
            if (jpaem.getTransaction().isActive()) {
                jpaem.getTransaction().rollback();
            }
            logger.error(e.getMessage());
            hasErrors = true;
        }

        return !hasErrors;
    }

    /**
     * erzeuge Group in DB
     * 
     * @param a2lGroup
     * @param a2lFileId
     * @param wpRootID
     * @return
     */
    private TA2lGroup createGroup(final Group a2lGroup, final BigDecimal a2lFileId, final long wpRootID) {
        // Builds the group row and one parameter row per REF_CHARACTERISTIC label, then persists
        // the group; the caller owns the surrounding transaction.
        TA2lGroup dbA2lGroup = new TA2lGroup();
        dbA2lGroup.setGroupId(getLongID());
        dbA2lGroup.setGrpName(a2lGroup.getName());
        dbA2lGroup.setWpRootId(new BigDecimal(wpRootID));
        dbA2lGroup.setA2lId(a2lFileId);

        List<TA2lGrpParam> grpParams = new ArrayList<>();
        TA2lGrpParam dbParameter;
        for (String a2lParameter : a2lGroup.getLabelList(A2LDataConstants.LabelType.REF_CHARACTERISTIC)) {
            dbParameter = new TA2lGrpParam();
            dbParameter.setA2lParamId(getLongID());
            dbParameter.setTA2lGroup(dbA2lGroup);
            // Names missing from paramIDs are logged and left out; for example, a group with
            // labels A, B and C, where only A and C are in the map, gets two parameter rows.
            dbParameter.setParamId(paramIDs.get(a2lParameter));
            if (dbParameter.getParamId() == null) {
                logger.warn("Parameter without ID: " + a2lParameter + " in GROUP " + a2lGroup.getName());
                continue;
            }
            grpParams.add(dbParameter);
        }
        dbA2lGroup.setTA2lGrpParams(grpParams);

        jpaem.persist(dbA2lGroup);

        return dbA2lGroup;
    }

    /**
     * @param a2lParameter
     * @return Parameter Id from T_PARAMETERS
     */
    private BigDecimal getParameterID(final String a2lParameter, final String pType) {
        Query q = em.createNamedQuery("TParameter.findParameter");
        q.setParameter("name", a2lParameter);
        q.setParameter("pType", pType);

        TParameter dbParameter = (TParameter) q.getSingleResult();

        return BigDecimal.valueOf(dbParameter.getId());
    }

    /**
     * testet, ob das Gruppe in der DB bereits vorhanden, wenn nicht, gib NULL zurueck
     * 
     * @param group
     * @return
     */
    private TA2lGroup getGroup(final Group group, final TPidcA2l tPidcA2l, final long wpRootID) {
        // gibt es diese Gruppe schon?, dann nehmen
        Query q = em.createNamedQuery("TA2lGroup.findGroup");
        // Looks up by group name, root type id and A2L file id, the same three values createGroup
        // writes.
        q.setParameter("grpName", group.getName());
        q.setParameter("wpRootId", wpRootID);
        q.setParameter("a2lId", tPidcA2l.getA2lFileId());

        List<TA2lGroup> a2lGroups = q.getResultList();
        // If several rows match, the first one returned by the query is used.
        if (a2lGroups.size() >= 1) {
            return a2lGroups.get(0);
        }
        return null;
    }


    /**
     * @param seqName
     * @return the next value from this sequence
     */
    private long getNextval(final String seqName) {
        // The sequence name is concatenated into the SQL text, and the single result is read as a
        // BigDecimal.
        Query q = em.createNativeQuery("SELECT " + seqName + ".nextval from DUAL");
        BigDecimal result = (BigDecimal) q.getSingleResult();
        return result.longValue();
    }

    private long getLongID() {
        // On the first call two nextval values are read and their difference is taken as the block
        // size. For example, 1000 and 1050 give size 50, so IDs 1000 to 1099 are handed out
        // locally. After that, each time the block runs out one nextval is read and the next 50
        // IDs start there.
        if (seqAllocSize == 0) {
            nextSeqID = getNextval(SEQ_NAME);
            seqAllocSize = getNextval(SEQ_NAME) - nextSeqID;
            lastSeqID = nextSeqID + (2 * seqAllocSize);
        }
        else {
            if (nextSeqID == lastSeqID) {
                nextSeqID = getNextval(SEQ_NAME);
                lastSeqID = nextSeqID + seqAllocSize;
            }
        }
        return nextSeqID++;
    }

    private BigDecimal getBigDecimalID() {
        return BigDecimal.valueOf(getLongID());
    }


    /**
     * Hauptprogramm
     * 
     * @param args
     */
    @SuppressWarnings("nls")
    public static void main(final String[] args) {

        String exportDirPath = EXPORT_DIR;
        GregorianCalendar startTime = new GregorianCalendar();
        String exportDirName;
        DB_SERVER dbServerParam;
        String initialExportDir;
        int dirNumber;

        // Expects two arguments: the base directory, which must end with a separator because the
        // date is appended to it directly, and PRO, TEST or BTEST.
        if (args.length == 2) {
            exportDirPath = args[0];
            if (args[1].equals("PRO")) {
                dbServerParam = DB_SERVER.PRO;
            }
            else if (args[1].equals("TEST")) {
                dbServerParam = DB_SERVER.QUA;
            }
            else if (args[1].equals("BTEST")) {
                dbServerParam = DB_SERVER.BTEST;
            }
            else {
                System.out.println("Invalid database defined in command line! PRO, TEST or BTEST are allowed.");
                return;
            }
            // nenne ein eindeutiges Arbeitsverzeichnis
            initialExportDir = exportDirPath + startTime.get(java.util.Calendar.YEAR) +
                    String.format("%02d", startTime.get(java.util.Calendar.MONTH) + 1) +
                    String.format("%02d", startTime.get(java.util.Calendar.DAY_OF_MONTH));
            // The working directory is the base path plus yyyyMMdd plus _n, where n is the first
            // number whose directory does not yet exist, so the second run on a day gets _2.
            dirNumber = 1;
            // Für jeden Lauf am Tag immer ein neues Arbeitsverzeichnis erstellen
            do {
                exportDirName = initialExportDir + "_" + dirNumber++;
            } while (new File(exportDirName).exists());
            // Erzeuge das neue Arbeitsverzeichnis
            File exportDir = new File(exportDirName);
            // mkdirs failing is detected by the existence check that follows, and then the run
            // stops before start.
            exportDir.mkdirs();
            if (!exportDir.exists() || !exportDir.isDirectory()) {
                System.out.println("Temporary directory could not been created!");
                return;
            }
            // The trailing backslash is needed by start, which appends file names to the directory
            // and strips one character for the file provider.
            exportDirName += "\\";
            A2LLoaderIcdmGrp worker = new A2LLoaderIcdmGrp();
            worker.start(exportDirName, dbServerParam);
        }
        else {
            System.out.println("Invalid number of command line parameter!");
        }
    }


    @SuppressWarnings("nls")
    public enum DB_SERVER {
        /**
         * TEST on the command line maps to QUA; each value selects one credential and URL set in
         * start.
         */
        PRO, QUA, BTEST
    }
}
