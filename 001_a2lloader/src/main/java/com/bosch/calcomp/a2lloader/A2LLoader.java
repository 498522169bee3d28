/*
 * Loads A2L files into a relational database through JPA, and completes stored files that were
 * loaded only in part. New files come from file providers: loadFiles fetches each temporary file,
 * skips it when its MD5 checksum is already stored, parses it, filters it by module parameters and
 * CPU type, trims it by load mode and persists it through saveA2LFile. Stored files are completed
 * by loadA2LFileDetails, which fetches and parses the file again and runs the store steps in
 * order, each guarded by one bit of the file info's migration state. One entity manager, parser,
 * result manager and test result set serve every call, so initJPA must run before any load.
 */
package com.bosch.calcomp.a2lloader;

import com.bosch.calcomp.a2lloader.easee.EaseeFileProvider;
import com.bosch.calcomp.a2lloader.easee.vCDMSingleFileProvider;
import com.bosch.calcomp.a2lloader.file.A2LFileProvider;
import com.bosch.calcomp.a2lloader.flow5.Flow5FileProvider;
import com.bosch.calcomp.a2lloader.resultmanager.ResultManager;
import com.bosch.calcomp.a2lloader.resultmanager.ResultManagerFactory;
import com.bosch.calcomp.a2lloader.resultmanager.TestResult;
import com.bosch.calcomp.a2lloader.resultmanager.TestResultSet;
import com.bosch.calcomp.a2lloader.vcdmpst.VCDMPSTFileProvider;
import com.bosch.calcomp.a2lloader.webflow.WebFlowFileProvider;
import com.bosch.calcomp.a2lparser.a2l.A2LParser;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.parser.a2l.exception.A2lParserException;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.a2ldata.module.util.A2LDataConstants.LabelType;
import com.bosch.calmodel.a2ldata.ref.AbstractReference;
import com.bosch.caltool.pwdservice.PasswordService;
import com.bosch.caltool.security.Decryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.eclipse.persistence.expressions.Expression;
import org.eclipse.persistence.expressions.ExpressionBuilder;
import org.eclipse.persistence.jpa.JpaEntityManager;
import org.eclipse.persistence.jpa.JpaHelper;
import org.mozilla.universalchardet.UnicodeBOMInputStream;
import org.mozilla.universalchardet.UniversalDetector;

public class A2LLoader {
	/**
	 * Chooses how much of a parsed file saveA2LFile keeps. FULL keeps everything and marks the
	 * file complete. MINIMUM clears the module map, so only file-level info is stored. ESSENTIAL
	 * drops system constants, measurements and their function references, and marks only the steps
	 * it performed.
	 */
	public enum LOAD_MODE {
		FULL, MINIMUM, ESSENTIAL
	}

	/**
	 * Selects the database password and URL in start, and whether the second provider's files are
	 * loaded, which happens only on PRO; main maps the argument TEST to QUA.
	 */
	public enum DB_SERVER {
		PRO, QUA
	}

	/**
	 * Migration-state bits, ORed into a file info's migration state by setMigrationState and
	 * tested by hasMigrationState; each marks one store step as done, so a rerun skips the steps
	 * already finished.
	 */
	private static final long MODULE_LOADED = 0x01;
	private static final long COMPU_REF_STATE = 0x02;
	private static final long MEASUREMENT_STATE = 0x04;
	private static final long MEAS_FNC_REF_STATE = 0x08;
	private static final long SYS_CONST_STATE = 0x10;
	private static final long DEPENDENDT_CHAR_AND_CAL_MEMORY_STATE = 0x20;
	/**
	 * All six step bits, 0x3F (63); loadA2LFileDetails treats a file as finished only when its
	 * state equals this value exactly.
	 */
	private static final long COMPLETE_STATE = (MODULE_LOADED | COMPU_REF_STATE | MEASUREMENT_STATE | MEAS_FNC_REF_STATE | SYS_CONST_STATE | DEPENDENDT_CHAR_AND_CAL_MEMORY_STATE);
	/**
	 * Written alone by updateA2LFile when the file cannot be fetched, replacing every other bit;
	 * loadA2LFileDetails then reports the file as unreadable instead of trying it again.
	 */
	private static final long BLOCK_STATE = 0x80;
	private static final String CHANGE_USER = "A2L_Loader";
	/**
	 * Returned by checkChecksumExists when no stored file has the checksum; any ID above it counts
	 * as a match in loadFiles.
	 */
	private static final int CHECKSUM_NOT_EXISTS = -1;
	/**
	 * Upper bound on successful saves per loadFiles call; skipped files and failed saves do not
	 * count toward it.
	 */
	private static final int MAX_FILES = 1000;
	private static final String EXPORT_DIR = "C:\\LocalData\\user\\data\\A2L_Loader\\";
	private static final String LOG_FILE = "A2LLoader.log";
	private static final String PARSER_LOG_FILE = "A2LLoader_Parser.log";
	private static final String LOADER_JPA_LOG_FILE = "A2LLoader_JPALog.log";
	private static final String RESULT_JPA_LOG_FILE = "ResultManager_JPALog.log";
	private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";
	/**
	 * Longest measurement long name that is stored; longer names are cut to 1019 characters plus
	 * the five characters "(...)", which gives exactly 1024.
	 */
	private static final int MAX_LEN_LONGNAME = 1024;

	/**
	 * Used as a prefix for every log file and passed to the providers, so it has to end with a
	 * path separator; main appends a backslash for this reason.
	 */
	private String exportDirName;
	private ILoggerAdapter logger;
	private EntityManagerFactory emf = null;
	/**
	 * The single entity manager behind every query and transaction here; each store step begins
	 * and commits its own transaction on it.
	 */
	private JpaEntityManager jpaem;
	/**
	 * Created in initJPA from its own property map, so result writes have their own log file and
	 * are independent of the A2L transactions.
	 */
	private ResultManager rm;
	/**
	 * Result set of the current load call, created again at the start of each public load method
	 * and saved at its end; one test result is added per handled file.
	 */
	private TestResultSet trs;

	/**
	 * Reused for every file in the same order of calls: setFileName, then parse, then
	 * getA2LFileInfo reads what the last parse produced.
	 */
	private A2LParser a2lParser = null;

	private String vcdmUser;
	private String vcdmPassword;
	private String vcdmDomain;
	private int vcdmServer;

	/**
	 * IDs of file infos recorded by loadFiles, whether newly stored or found by checksum;
	 * loadVcdmFile clears the set and returns from it.
	 */
	private final Set<Long> resultFileIDs;

	/**
	 * Allowed CPU types, filled once by getCpuTypes and checked for every parsed module by
	 * isValidCpuType.
	 */
	private final List<Ta2lCpuType> cpuTypeList = new ArrayList<>();
	/**
	 * Compliance parameters, filled by getCompliParameter; getNumCompli counts how many of them
	 * appear among a file's labels.
	 */
	private final List<TParameter> compliParamList = new ArrayList<>();

	private static final String UTF8 = "UTF-8";
	private static final String UTF8BOM = "UTF-8-BOM";
	private static final String UTF16 = "UTF-16";
	private static final String UTF16BE = "UTF-16BE";
	private static final String UTF16LE = "UTF-16LE";

	/**
	 * Leaves the logger, the parser and the JPA fields null; only start fills them, so an instance
	 * made here has to go through start rather than the other public methods.
	 */
	public A2LLoader() {
		resultFileIDs = new HashSet<>();
	}

	/**
	 * Prepares everything a load needs: the logger, the credentials handed to the single-file
	 * provider, the parser, JPA, and the CPU-type and compliance lists.
	 */
	public A2LLoader(final String dbUser, final String dbPassword, final String dbURL, final String exportDir, final ILoggerAdapter logger,
			final String vcdmUser, final String vcdmPassword, final String vcdmDomain, final int vcdmServer) {

		this.logger = logger;
		this.vcdmUser = vcdmUser;
		this.vcdmPassword = vcdmPassword;
		this.vcdmDomain = vcdmDomain;
		this.vcdmServer = vcdmServer;

		resultFileIDs = new HashSet<>();
		this.exportDirName = exportDir;

		this.a2lParser = new A2LParser(logger);

		// Must come before getCpuTypes and getCompliParameter, which both query through the entity
		// manager created here.
		initJPA(dbPassword, dbUser, dbURL);
		getCpuTypes();
		getCompliParameter();
	}

	/**
	 * Wraps the single ID in a list, so both forms share one loop and one result set.
	 */
	public void loadA2LFileDetails(final BigDecimal a2lFileId) {

		final List<BigDecimal> a2lFileIds = new ArrayList<>();
		a2lFileIds.add(a2lFileId);
		loadA2LFileDetails(a2lFileIds);

	}

	/**
	 * Completes stored files by ID. A file without modules gets its module added from a fresh
	 * parse. A file at exactly COMPLETE_STATE or exactly BLOCK_STATE is only noted. Any other
	 * state runs updateA2LFile for the missing steps. Each file gets a test result holding the
	 * elapsed milliseconds and a comment with the old and new migration state.
	 */
	public void loadA2LFileDetails(final List<BigDecimal> a2lFileIds) {

		this.trs = this.rm.createTestResultSet(1);

		int i = 0;
		for (final BigDecimal a2lFileId : a2lFileIds) {
			TestResult tr;
			Ta2lFileinfo dbFileInfo;
			final long startTime = System.currentTimeMillis();
			i++;
			this.logger.info("-----------------------------------------");
			this.logger.info("start loading A2L details (" + i + " / " + a2lFileIds.size() + ")");

			// get A2L file details from Database
			dbFileInfo = getA2LFileInfo(a2lFileId);
			// Read before any step runs, because the steps change the state on the same managed
			// entity and the comment shows both values.
			final long oldMigrationState = dbFileInfo.getMigrationState();

			this.logger.info("A2L file: " + dbFileInfo.getFilename());
			this.logger.info("current migration state: " + oldMigrationState);

			tr = this.rm.createTestResult(dbFileInfo.getFilename(), 1);

			// update A2L file if needed
			if (dbFileInfo.getTa2lModules().isEmpty()) {
				this.logger.info("A2L has no modules");
				if (addModule2FileInfo(dbFileInfo)) {
					tr.setComment(
							"A2L MODULE added (migration state: " + oldMigrationState + " => " + dbFileInfo.getMigrationState() + ")" + " Characteristics: " + dbFileInfo.getNumParam());
					this.logger.info("A2L Module added to FileInfo");
				}
				else {
					tr.setComment("A2L MODULE could not be added (migration state: " + oldMigrationState + " => " + dbFileInfo.getMigrationState() + ")");
				}
			}
			else if (dbFileInfo.getMigrationState().longValue() == COMPLETE_STATE) {
				this.logger.info("A2L is complete");
				tr.setComment("A2L still completely loaded");
			}
			else if (dbFileInfo.getMigrationState().longValue() == BLOCK_STATE) {
				this.logger.info("A2L is blocked");
				tr.setComment("A2L could not be read");
			}
			else {
				this.logger.info("A2L needs update");
				if (updateA2LFile(dbFileInfo)) {
					tr.setComment("A2L updated (migration state: " + oldMigrationState + " => " + dbFileInfo.getMigrationState() + ")");
					this.logger.info("A2L updated with missing information");
				}
				else {
					tr.setComment("A2L could not be updated (migration state: " + oldMigrationState + " => " + dbFileInfo.getMigrationState() + ")");
				}
			}
			// Elapsed milliseconds for this file, stored as the value of the test result.
			tr.setValue(System.currentTimeMillis() - startTime);
			this.trs.addTestTesult(tr);

			this.rm.save(tr);
		}

		this.rm.save(this.trs);
	}

	/**
	 * Fetches and parses a stored file again, then runs the five store steps against its first
	 * stored module. Each step commits its own transaction and sets its bit, so if a later step
	 * throws, the earlier ones stay committed and a rerun resumes after them. Returns false on a
	 * fetch, parse or store failure; the temporary file is deleted only on success.
	 */
	private boolean updateA2LFile(final Ta2lFileinfo dbFileInfo) {
		String vCDMFileNameTemp = "";

		// Get the A2L from VCDM
		try {
			vCDMFileNameTemp = getSingleVcdmFile(dbFileInfo.getVcdmA2lfileId().toString());
		}
		catch (final Exception e) {
			// A fetch failure replaces the whole state with BLOCK_STATE and commits it in a
			// separate transaction, so later calls skip this file.
			this.jpaem.getTransaction().begin();
			dbFileInfo.setMigrationState(BLOCK_STATE);
			dbFileInfo.setChangeUser(CHANGE_USER);
			this.jpaem.getTransaction().commit();
			this.logger.error("Error when getting A2L file from vCDM!");
			this.logger.error(e.getLocalizedMessage());
			return false;
		}

		// parse the A2L file
		this.logger.info("parsing the file ...");
		this.a2lParser.setFileName(vCDMFileNameTemp);
		try {
			this.a2lParser.parse();
		}
		catch (final A2lParserException e) {
			this.logger.error("Error when parsing A2L file!");
			this.logger.error(e.getLocalizedMessage());
			// The parser's message buffer holds its detailed diagnostics, which are logged after
			// the exception text.
			this.logger.error(this.a2lParser.getMessageBuffer().toString());
			return false;
		}
		catch (final Exception e) {
			this.logger.error("unknown A2L Parser Exception");
			this.logger.error(e.getLocalizedMessage());
			return false;
		}

		// store details into database
		try {
			final A2LFileInfo a2lInfo = this.a2lParser.getA2LFileInfo();
			Ta2lModule ta2lModule;

			// Only the first stored module is completed; on the A2L side the steps likewise read
			// getFirstModule.
			ta2lModule = dbFileInfo.getTa2lModules().get(0);

			final String moduleName = ta2lModule.getName();
			this.logger.info("ModuleName     : " + moduleName);
			this.logger.info("Characteristics: " + a2lInfo.getNoOfCharacteristics(moduleName));
			this.logger.info("Measurements   : " + a2lInfo.getNoOfMeasurements(moduleName));
			this.logger.info("Functions      : " + a2lInfo.getNoOfFunctions(moduleName));
			this.logger.info("SystemConstants: " + a2lInfo.getNoOfSysConsts(moduleName));

			// get all Compu Methods from database
			final List<Ta2lCompumethod> dbCompuMethodList = ta2lModule.getTa2lCompumethods();
			// Name-to-entity lookup shared by the compu reference step and the measurement step,
			// which both resolve A2L conversion names through it.
			final Map<String, Ta2lCompumethod> dbCompuMethodMap = new HashMap<>();
			for (final Ta2lCompumethod tmpCompuMethod : dbCompuMethodList) {
				dbCompuMethodMap.put(tmpCompuMethod.getName(), tmpCompuMethod);
			}

			// each step skips itself if its migration state is already set
			storeCompuRefs(a2lInfo, ta2lModule, dbCompuMethodMap);
			// Must run before storeMeasFncRefs, which links function references to the
			// measurements that this step adds to the module's list.
			storeMeasurements(a2lInfo, ta2lModule, dbCompuMethodMap);
			storeMeasFncRefs(a2lInfo, ta2lModule);
			storeSystemConstants(a2lInfo, ta2lModule);
			storeDependentCharAndCalMemory(a2lInfo, ta2lModule);

			ta2lModule = null;
			dbCompuMethodList.clear();
			dbCompuMethodMap.clear();
		}
		catch (final Exception e) {
			// Rolls back the transaction that the failing step had open; steps already committed
			// keep their rows and their state bits.
			this.jpaem.getTransaction().rollback();
			this.logger.fatal("Error when storing A2L Details! ");
			this.logger.fatal(e.getMessage());
			return false;
		}

		// delete the A2L File
		final File a2lFile = new File(vCDMFileNameTemp);
		// Removes the temporary copy; clearing the persistence context detaches the loaded
		// entities, so the next file starts from fresh reads.
		a2lFile.delete();
		this.jpaem.clear();

		return true;
	}

	/**
	 * Adds the system constants that the stored module lacks, matched by name, then sets
	 * SYS_CONST_STATE. Example: the A2L has 5 constants and the database has 3 of them, so 3 are
	 * counted as still assigned and 2 are persisted. When the two counts are already equal,
	 * nothing is inserted.
	 */
	private void storeSystemConstants(final A2LFileInfo a2lInfo, final Ta2lModule ta2lModule) {
		int numStillAssigned = 0;
		int numSystemConstants = 0;

		// Skips as soon as the bit is set, without comparing the stored constants to the A2L
		// again.
		if (hasMigrationState(ta2lModule.getTa2lFileinfo(), SYS_CONST_STATE)) {
			this.logger.info("skipping the SYSTEM_CONSTANTs (still loaded) ");
			return;
		}

		// The bit is set inside this same transaction, so the inserted rows and the new state
		// commit together; the other store steps follow the same pattern.
		this.jpaem.getTransaction().begin();

		if (a2lInfo.getAllModulesSystemCons().size() != ta2lModule.getTa2lSysconsts().size()) {
			final List<String> dbSysConstNames = new ArrayList<>();
			for (final Ta2lSysconst dbSysConst : ta2lModule.getTa2lSysconsts()) {
				dbSysConstNames.add(dbSysConst.getName());
			}
			for (final SystemConstant sysConst : a2lInfo.getAllSystemCons()) {
				if (dbSysConstNames.contains(sysConst.getName())) {
					numStillAssigned++;
					continue;
				}
				final Ta2lSysconst a2lSysConst = new Ta2lSysconst();
				a2lSysConst.setName(sysConst.getName());
				a2lSysConst.setValue(sysConst.getValue());
				a2lSysConst.setTa2lModule(ta2lModule);
				this.jpaem.persist(a2lSysConst);
				numSystemConstants++;
			}
			this.jpaem.flush();
		}
		else {
			this.logger.info("skipping the SYSTEM_CONSTANTs (number in DB equal than number in A2L) ");
			numStillAssigned = ta2lModule.getTa2lSysconsts().size();
		}

		setMigrationState(ta2lModule.getTa2lFileinfo(), SYS_CONST_STATE);
		this.jpaem.getTransaction().commit();

		this.logger.info("SystemConstants still assigned : " + numStillAssigned);
		this.logger.info("SystemConstants stored in DB   : " + numSystemConstants);
	}

	/**
	 * Adds the missing IN, OUT and LOC measurement references to each stored function and sets
	 * MEAS_FNC_REF_STATE. A stored function that is absent from the A2L is removed only when it
	 * has no references and none point to it; otherwise it is kept and logged. References already
	 * stored with the same DTYPE and identifier are counted instead of being inserted again.
	 */
	private void storeMeasFncRefs(final A2LFileInfo a2lInfo, final Ta2lModule ta2lModule) {
		int numInMeasurements = 0;
		int numOutMeasurements = 0;
		int numLocMeasurements = 0;
		int numStillAssigned = 0;
		int numEmptyFunctionsDeleted = 0;
		Map<String, List<String>> functionReferences = null;
		List<String> measurements;

		if (hasMigrationState(ta2lModule.getTa2lFileinfo(), MEAS_FNC_REF_STATE)) {
			this.logger.info("skipping the MEASUREMENT FUNCTION REFs (still loaded) ");
			return;
		}
		this.logger.info("storing the MEASUREMENT REFs in FUNCTIONs ... ");

		this.jpaem.getTransaction().begin();

		// Name lookup for addReferences, which links each new reference to its stored measurement.
		final Map<String, Ta2lMeasurement> dbMeasurementsMap = new HashMap<>();
		for (final Ta2lMeasurement dbMeasurement : ta2lModule.getTa2lMeasurements()) {
			dbMeasurementsMap.put(dbMeasurement.getName(), dbMeasurement);
		}
		// iterate over all functions
		for (final Ta2lFunction dbFunction : ta2lModule.getTa2lFunctions()) {
			// The function's existing references grouped by DTYPE, so that getMeasurementNames can
			// leave out the ones already stored.
			functionReferences = getFunctionReferences(dbFunction.getTa2lReferences1());
			final Function a2lFunction = a2lInfo.getFirstModule().getFunctionsMap().get(dbFunction.getName());
			if (a2lFunction == null) {
				// a2l does not have any information for database function
				if (dbFunction.getTa2lReferences1().isEmpty() && dbFunction.getTa2lReferences2().isEmpty()) {
					// remove only if the function has no references and is not referenced
					this.jpaem.remove(dbFunction);
					numEmptyFunctionsDeleted++;
					this.logger.warn("Function in database not available in A2L (deleted in DB)! : " + dbFunction.getName());
				}
				else {
					this.logger.warn("Function in database not available in A2L but referenced in DB! : " + dbFunction.getName());
					this.logger.warn("Function has references : " + dbFunction.getTa2lReferences1().size());
					this.logger.warn("Function is referenced  : " + dbFunction.getTa2lReferences2().size());
				}
				continue;
			}
			// One list reused for all three reference kinds; getMeasurementNames clears it before
			// filling it.
			measurements = new ArrayList<>();

			// iterate over all LocMeasurements in Function
			LabelType referenceType = LabelType.LOC_MEASUREMENT;
			// Example: with LOC references X and Y in the A2L and X already stored, this adds 1 to
			// the still-assigned count and addReferences persists only Y.
			numStillAssigned += getMeasurementNames(functionReferences, a2lFunction, measurements, referenceType);
			numLocMeasurements += addReferences(dbFunction, measurements, dbMeasurementsMap, referenceType);

			// iterate over all InMeasurements in Function
			referenceType = LabelType.IN_MEASUREMENT;
			numStillAssigned += getMeasurementNames(functionReferences, a2lFunction, measurements, referenceType);
			numInMeasurements += addReferences(dbFunction, measurements, dbMeasurementsMap, referenceType);

			// iterate over all OutMeasurements in Function
			referenceType = LabelType.OUT_MEASUREMENT;
			numStillAssigned += getMeasurementNames(functionReferences, a2lFunction, measurements, referenceType);
			numOutMeasurements += addReferences(dbFunction, measurements, dbMeasurementsMap, referenceType);
		} // for each Function

		// Writes the removals and new references before the state bit is set and committed.
		this.jpaem.flush();
		setMigrationState(ta2lModule.getTa2lFileinfo(), MEAS_FNC_REF_STATE);
		this.jpaem.getTransaction().commit();

		this.logger.info("Measurements still assigned  : " + numStillAssigned);
		this.logger.info("IN Measurements stored in DB : " + numInMeasurements);
		this.logger.info("OUT Measurements stored in DB: " + numOutMeasurements);
		this.logger.info("LOC Measurements stored in DB: " + numLocMeasurements);
		this.logger.info("Empty Functions deleted      : " + numEmptyFunctionsDeleted);

		if (functionReferences != null) {
			functionReferences.clear();
		}
		dbMeasurementsMap.clear();
	}

	/**
	 * Copies the calibration-memory flag and any dependent-characteristic formula from the A2L to
	 * each stored characteristic, creating one dependency row per parameter characteristic, then
	 * sets DEPENDENDT_CHAR_AND_CAL_MEMORY_STATE. Stored characteristics that match neither an A2L
	 * characteristic nor an axis-points object are logged and skipped.
	 */
	private void storeDependentCharAndCalMemory(final A2LFileInfo a2lInfo, final Ta2lModule ta2lModule) {

		if (hasMigrationState(ta2lModule.getTa2lFileinfo(), DEPENDENDT_CHAR_AND_CAL_MEMORY_STATE)) {
			this.logger.info("skipping the Dependent Characteristics (still loaded) ");
			return;
		}

		final Map<String, Characteristic> a2lCharacteristicMap = a2lInfo.getFirstModule().getCharacteristicsMap();
		final Map<String, AxisPts> a2lAxisPtsMap = a2lInfo.getFirstModule().getAxisPtsMap();
		Characteristic a2lCharacteristic;

		this.jpaem.getTransaction().begin();
		for (final Ta2lCharacteristic dbCharacteristic : ta2lModule.getTa2lCharacteristics()) {

			a2lCharacteristic = a2lCharacteristicMap.get(dbCharacteristic.getName());
			if (a2lCharacteristic == null) {
				// the Characteristic is no VALUE, CURVE, or MATRIX! check, if it is an AxisPoint
				a2lCharacteristic = a2lAxisPtsMap.get(dbCharacteristic.getName());
			}
			if (a2lCharacteristic == null) {
				// no Characteristic or AxisPoint found with this name
				this.logger.error("Characteristic not found in A2L! (" + dbCharacteristic.getName() + ")");
				continue;
			}
			// Stored as 1 when the A2L marks the label as lying in calibration memory, otherwise
			// as 0.
			dbCharacteristic.setIncalmemory(a2lCharacteristic.isInCalMemory() ? BigDecimal.ONE : BigDecimal.ZERO);

			if (a2lCharacteristic.getDependentCharacteristic() != null) {
				final String formula = a2lCharacteristic.getDependentCharacteristic().getFormula();
				final String[] parameterCharacterictics = a2lCharacteristic.getDependentCharacteristic().getCharacteristicName();
				// Positions start at 1 and follow the order in which the A2L lists the parameter
				// names: for [A, B], A gets 1 and B gets 2.
				int position = 1;
				dbCharacteristic.setFormula(formula);
				final List<String> dependencies = Arrays.asList(parameterCharacterictics);
				for (final String dependency : dependencies) {
					final Ta2lCharDependency ta2lCharDependency = new Ta2lCharDependency();
					ta2lCharDependency.setTa2lDependentCharacteristic(dbCharacteristic);
					// Resolved by name within this module; a name with no stored characteristic
					// makes the lookup throw, and updateA2LFile then rolls this step back.
					ta2lCharDependency.setTa2lParameterCharacteristic(getDbCharacteristicFromName(dependency, ta2lModule));
					ta2lCharDependency.setPosition(new BigDecimal(position));
					position++;
					this.jpaem.persist(ta2lCharDependency);
				}
			}
		}
		this.jpaem.flush();
		setMigrationState(ta2lModule.getTa2lFileinfo(), DEPENDENDT_CHAR_AND_CAL_MEMORY_STATE);
		this.jpaem.getTransaction().commit();
		this.logger.info("Dependent characteristic and cal memory stored in DB : ");
	}

	/**
	 * Named query by characteristic name and module; the first row of the result is returned.
	 */
	private Ta2lCharacteristic getDbCharacteristicFromName(final String characteristicName, final Ta2lModule ta2lModule) {
		// get the Characteristic of the module from database
		final Query query = this.jpaem.createNamedQuery("Ta2lCharacteristic.findName");
		query.setParameter("name", characteristicName);
		query.setParameter("module", ta2lModule);
		// get(0) throws when the module has no characteristic of this name.
		return (Ta2lCharacteristic) query.getResultList().get(0);
	}

	/**
	 * Fills measurements with the names of one kind of A2L reference that the function does not
	 * store yet, and returns how many were already stored. Stored references are keyed by DTYPE,
	 * and each reference object's simple class name is used as that key, so the DTYPE strings
	 * written by addReferences have to equal those class names. Example: stored {InMeasurement:
	 * [X]} and an A2L IN list of [X, Y] give a return of 1 and a list of [Y].
	 */
	private <T> int getMeasurementNames(final Map<String, List<String>> functionReferences, final Function a2lFunction, final List<String> measurements,
			final LabelType referenceType) {
		int numStillAssigned = 0;
		List<T> a2lMeasurementRefs = new ArrayList<>();

		measurements.clear();

		// Any other label type leaves the list empty, so nothing is collected for it.
		switch (referenceType) {
		case IN_MEASUREMENT:
			a2lMeasurementRefs = (List<T>) a2lFunction.getInMeasurementList();
			break;
		case OUT_MEASUREMENT:
			a2lMeasurementRefs = (List<T>) a2lFunction.getOutMeasurementList();
			break;
		case LOC_MEASUREMENT:
			a2lMeasurementRefs = (List<T>) a2lFunction.getLocMeasurementList();
			break;
		default:
			break;
		}

		for (final T measurement : a2lMeasurementRefs) {
			// stored references are grouped by their DTYPE, the class name of the reference
			final List<String> storedReferences = functionReferences.get(measurement.getClass().getSimpleName());
			if ((storedReferences != null) && storedReferences.contains(((AbstractReference) measurement).getIdentifier())) {
				// same stored in DB
				numStillAssigned++;
				this.logger.warn("Measurement still referenced in " + referenceType + " : " + a2lFunction.getName() + " - " + ((AbstractReference) measurement).getIdentifier());
			}
			else {
				measurements.add(((AbstractReference) measurement).getName());
			}
		}
		a2lMeasurementRefs.clear();

		return numStillAssigned;
	}

	/**
	 * Persists one reference per name, carrying the DTYPE string for its kind, the stored
	 * measurement found by name, the name as identifier and the function as owner. Returns the
	 * number persisted, which is 0 for a null or empty list.
	 */
	private int addReferences(final Ta2lFunction dbFunction, final List<String> measurements, final Map<String, Ta2lMeasurement> dbMeasurementsMap, final LabelType labelType) {
		int numNewReferences = 0;

		if (measurements == null) {
			return numNewReferences;
		}

		for (final String a2lMeasurement : measurements) {
			final Ta2lReference newDbReference = new Ta2lReference();

			switch (labelType) {
			case IN_MEASUREMENT:
				newDbReference.setDtype("InMeasurement");
				break;
			case OUT_MEASUREMENT:
				newDbReference.setDtype("OutMeasurement");
				break;
			case LOC_MEASUREMENT:
				newDbReference.setDtype("LocMeasurement");
				break;
			default:
				break;
			}
			newDbReference.setTa2lMeasurement(dbMeasurementsMap.get(a2lMeasurement));
			newDbReference.setIdentifier(a2lMeasurement);
			newDbReference.setTa2lFunction1(dbFunction);

			numNewReferences++;
			this.jpaem.persist(newDbReference);
		}
		return numNewReferences;
	}

	/**
	 * Groups a function's stored references as DTYPE to identifiers; a DTYPE with no references
	 * has no key, so a lookup for it returns null. Example: (InMeasurement, X), (InMeasurement, Y)
	 * and (OutMeasurement, Z) give {InMeasurement: [X, Y], OutMeasurement: [Z]}.
	 */
	private Map<String, List<String>> getFunctionReferences(final List<Ta2lReference> dbReferencesOfFunction) {
		final Map<String, List<String>> functionReferencesMap = new HashMap<>();
		for (final Ta2lReference ta2lReference : dbReferencesOfFunction) {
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
	 * Creates the module's measurements only when none are stored. Otherwise it just compares the
	 * counts and warns about any shortfall, without adding the missing ones. MEASUREMENT_STATE is
	 * set in both cases.
	 */
	private void storeMeasurements(final A2LFileInfo a2lInfo, final Ta2lModule ta2lModule, final Map<String, Ta2lCompumethod> dbCompuMethodMap) {
		int numMeasurements = 0;
		int numStillAssigned = 0;

		if (hasMigrationState(ta2lModule.getTa2lFileinfo(), MEASUREMENT_STATE)) {
			this.logger.info("skipping the MEASUREMENTs (still loaded) ");
			return;
		}
		this.logger.info("storing the MEASUREMENTs ... ");

		this.jpaem.getTransaction().begin();

		// iterate over all Measurements
		if (ta2lModule.getTa2lMeasurements().isEmpty()) {
			// no Measurements stored in database
			for (final Measurement measurement : a2lInfo.getFirstModule().getMeasurementsMap().values()) {
				final Ta2lMeasurement dbMeasurement = new Ta2lMeasurement();
				dbMeasurement.setName(measurement.getName());
				// also in the module's list, where the function references look the measurements up
				ta2lModule.addTa2lMeasurement(dbMeasurement);

				if (measurement.getLongIdentifier().length() > MAX_LEN_LONGNAME) {
					// cut
					this.logger.warn("Longname of MEASUREMENT too long: " + measurement.getName() + " : " + measurement.getLongIdentifier().length());
					// Example: a long name of 1500 characters becomes its first 1019 characters
					// followed by "(...)", 1024 characters in all.
					dbMeasurement.setLongidentifier(measurement.getLongIdentifier().substring(0, MAX_LEN_LONGNAME - 5) + "(...)");
				}
				else {
					dbMeasurement.setLongidentifier(measurement.getLongIdentifier());
				}
				// A conversion name that has no stored compu method yields null from the map, so
				// the measurement is stored without a compu method.
				dbMeasurement.setTa2lCompumethod(dbCompuMethodMap.get(measurement.getConversion()));
				dbMeasurement.setArraysize(BigDecimal.valueOf(measurement.getArraySize()));
				dbMeasurement.setBitmask(measurement.getBitMask());
				dbMeasurement.setDatatype(measurement.getDataType());
				dbMeasurement.setFormat(measurement.getFormat());
				dbMeasurement.setLayout(BigDecimal.valueOf(measurement.getLayout()));
				numMeasurements++;
				this.jpaem.persist(dbMeasurement);
			}
			// Flushed before the procedure runs, so the inserted measurements are already in the
			// database when it executes.
			this.jpaem.flush();

			// allow new labels and functions
			transferNewLabel();
		}
		else {
			// check by number of stored measurements
			numStillAssigned = ta2lModule.getTa2lMeasurements().size();

			final int numA2lMeasurements = a2lInfo.getFirstModule().getMeasurementsMap().size();
			// Example: 80 measurements stored and 100 in the A2L log a warning that 20 are
			// missing.
			if (numStillAssigned < numA2lMeasurements) {
				this.logger.warn("Measurements missing in DB  : " + (numA2lMeasurements - numStillAssigned));
			}
		} // check for measurements

		setMigrationState(ta2lModule.getTa2lFileinfo(), MEASUREMENT_STATE);

		this.jpaem.getTransaction().commit();

		this.logger.info("Measurements still assigned : " + numStillAssigned);
		this.logger.info("Measurements stored in DB   : " + numMeasurements);
	}

	/**
	 * Assigns stored compu methods to characteristics that lack one, and to the axis descriptions
	 * of maps and curves, by looking up the A2L conversion name. It counts labels without a
	 * conversion, conversions not stored, new assignments and existing ones, then sets
	 * COMPU_REF_STATE.
	 */
	private void storeCompuRefs(final A2LFileInfo a2lInfo, final Ta2lModule ta2lModule, final Map<String, Ta2lCompumethod> dbCompuMethodMap) {
		int numCompuStillAssigned = 0;
		int numCompuNotFoundInDb = 0;
		int numCompuAssigned = 0;
		int numCharWithoutCompu = 0;
		int numMatrixDimSet = 0;
		Ta2lCompumethod dbCompuMethod;

		if (hasMigrationState(ta2lModule.getTa2lFileinfo(), COMPU_REF_STATE)) {
			this.logger.info("skipping the COMPU_METHOD refs (still loaded) ");
			return;
		}
		this.logger.info("storing the COMPU_METHOD refs ... ");

		final Map<String, Characteristic> a2lCharacteristicMap = a2lInfo.getFirstModule().getCharacteristicsMap();
		final Map<String, AxisPts> a2lAxisPtsMap = a2lInfo.getFirstModule().getAxisPtsMap();
		Characteristic a2lCharacteristic;

		this.jpaem.getTransaction().begin();

		// iterate over all characteristics
		for (final Ta2lCharacteristic dbCharacteristic : ta2lModule.getTa2lCharacteristics()) {
			a2lCharacteristic = a2lCharacteristicMap.get(dbCharacteristic.getName());
			if (a2lCharacteristic == null) {
				a2lCharacteristic = a2lAxisPtsMap.get(dbCharacteristic.getName());
			}

			if (a2lCharacteristic == null) {
				// no Characteristic or AxisPoint found with this name
				this.logger.error("Characteristic not found in A2L! (" + dbCharacteristic.getName() + ")");
				continue;
			}

			// log MatrixDim info
			if (a2lCharacteristic.getMatrixDim() != null) {
				this.logger.debug(dbCharacteristic.getName() + " MatrixDim set to " + a2lCharacteristic.getMatrixDim().toString());
				numMatrixDimSet++;
			}

			// --- check compu method ---
			if (dbCharacteristic.getTa2lCompumethod() == null) {
				if (a2lCharacteristic.getConversion() == null) {
					// no a2l compu method
					numCharWithoutCompu++;
				}
				else {
					// new compu method define in a2l
					dbCompuMethod = dbCompuMethodMap.get(a2lCharacteristic.getConversion());
					if (dbCompuMethod == null) {
						// compu method not found in database
						numCompuNotFoundInDb++;
						this.logger.warn(dbCharacteristic.getName() + " CompuMethod not found " + a2lCharacteristic.getConversion());
					}
					else {
						// store compu method to database
						numCompuAssigned++;
						dbCharacteristic.setTa2lCompumethod(dbCompuMethod);
						this.logger.debug(dbCompuMethod.getName() + " assigned to " + dbCharacteristic.getName());
					}
				}
			}
			else {
				// already assigned
				numCompuStillAssigned++;
			}

			// Axis descriptions carry their own conversion: a MAP has an X and a Y axis, a CURVE
			// only an X axis, and other types have no axis to update.
			switch (a2lCharacteristic.getType()) {
			case "MAP":
				final CharacteristicMap a2lMap = (CharacteristicMap) a2lCharacteristic;

				// Axis assignments add to the same counter as characteristic assignments, so the
				// logged total covers both.
				numCompuAssigned += assignAxisDescCompu(a2lMap.getAxisDescriptionX(), dbCharacteristic.getTa2lAxisDescX(), dbCompuMethodMap, a2lCharacteristic.getName(), "X");
				numCompuAssigned += assignAxisDescCompu(a2lMap.getAxisDescriptionY(), dbCharacteristic.getTa2lAxisDescY(), dbCompuMethodMap, a2lCharacteristic.getName(), "Y");
				break;
			case "CURVE":
				final CharacteristicCurve a2lCurve = (CharacteristicCurve) a2lCharacteristic;
				numCompuAssigned += assignAxisDescCompu(a2lCurve.getAxisDescriptionX(), dbCharacteristic.getTa2lAxisDescX(), dbCompuMethodMap, a2lCharacteristic.getName(), "X");
				break;
			default:
				break;
			}
		} // for all Characteristics

		this.logger.info("Characteristics             : " + ta2lModule.getTa2lCharacteristics().size());
		this.logger.info("MatrixDim defined           : " + numMatrixDimSet);
		this.logger.info("Characteristics w/o Compu   : " + numCharWithoutCompu);
		this.logger.info("CompuMethods assigned       : " + numCompuAssigned);
		this.logger.info("CompuMethods still assigned : " + numCompuStillAssigned);
		this.logger.info("CompuMethods not found in DB: " + numCompuNotFoundInDb);

		setMigrationState(ta2lModule.getTa2lFileinfo(), COMPU_REF_STATE);
		this.jpaem.getTransaction().commit();
		a2lCharacteristicMap.clear();
		a2lAxisPtsMap.clear();
	}

	/**
	 * Returns 1 when it sets the axis description's compu method, otherwise 0. It sets one only
	 * when the A2L axis names a conversion, that conversion is stored, and the stored axis has
	 * none yet; a missing A2L axis description is logged as an error.
	 */
	private int assignAxisDescCompu(final AxisDescription axisDescription, final Ta2lAxisdesc ta2lAxisdesc, final Map<String, Ta2lCompumethod> dbCompuMethodMap,
			final String characteristicName, final String axisName) {

		int numAssignments = 0;
		// the axisDesc defines the axis for the characteristic
		if (axisDescription == null) {
			this.logger.error("AxisDesc not defined for " + characteristicName + " " + axisName + " axis!");
		}
		else {
			if (axisDescription.getConversion() != null) {
				// compu method defined in axis description
				final Ta2lCompumethod dbCompuMethod = dbCompuMethodMap.get(axisDescription.getConversion());
				if (dbCompuMethod == null) {
					this.logger.warn(ta2lAxisdesc.getId() + " CompuMethod not found for AxisDesc " + axisDescription.getConversion());
				}
				else {
					if (ta2lAxisdesc.getTa2lCompumethod() == null) {
						numAssignments++;
						ta2lAxisdesc.setTa2lCompumethod(dbCompuMethod);
						this.logger.debug(dbCompuMethod.getName() + " assigned to AxisDesc " + ta2lAxisdesc.getId());
					}
				}
			}
		}
		return numAssignments;
	}

	/**
	 * Bit test: for state 0x05, MEASUREMENT_STATE (0x04) gives true and COMPU_REF_STATE (0x02)
	 * gives false.
	 */
	private boolean hasMigrationState(final Ta2lFileinfo ta2lFileinfo, final long stateBit) {
		if ((ta2lFileinfo.getMigrationState() & stateBit) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Adds the first parsed module to a stored file info that has none. Unlike updateA2LFile, all
	 * of the work runs in one transaction: persist the module, find its entity by the ID the
	 * persist assigned, attach it, mark COMPLETE_STATE, run the label procedure, store the counts
	 * and the dependent characteristics. Any failure rolls back all of it and returns false; a
	 * fetch failure does not set BLOCK_STATE here.
	 */
	private boolean addModule2FileInfo(final Ta2lFileinfo dbFileInfo) {
		String vCDMFileNameTemp = "";

		// Get the A2L from VCDM
		try {
			vCDMFileNameTemp = getSingleVcdmFile(dbFileInfo.getVcdmA2lfileId().toString());
		}
		catch (final Exception e) {
			this.logger.error("Error when getting A2L file from vCDM!");
			this.logger.error(e.getLocalizedMessage());
			return false;
		}

		// parse the A2L file
		this.logger.info("parsing the file ...");
		this.a2lParser.setFileName(vCDMFileNameTemp);
		try {
			this.a2lParser.parse();
		}
		catch (final A2lParserException e) {
			this.logger.error("Error when parsing A2L file!");
			this.logger.error(e.getLocalizedMessage());
			this.logger.error(this.a2lParser.getMessageBuffer().toString());
			return false;
		}
		catch (final Exception e) {
			this.logger.error("unknown A2L Parser Exception");
			this.logger.error(e.getLocalizedMessage());
			return false;
		}

		// store details into database
		try {
			final A2LFileInfo a2lInfo = this.a2lParser.getA2LFileInfo();
			this.jpaem.getTransaction().begin();

			this.jpaem.persist(a2lInfo.getFirstModule());
			// The flush assigns the module's ID and writes its rows, so the named query below can
			// find the new module.
			this.jpaem.flush();

			// get the new Ta2lModule from database
			final Query query = this.jpaem.createNamedQuery("Ta2lModule.findID");
			query.setParameter("moduleId", Long.valueOf(a2lInfo.getFirstModule().getId()));
			final Ta2lModule dbModule = (Ta2lModule) query.getResultList().get(0);

			// add Ta2lModule to FileInfo
			dbFileInfo.addTa2lModule(dbModule);

			// set migration state to COMPLETE
			setMigrationState(dbFileInfo, COMPLETE_STATE);

			// allow new labels and functions
			transferNewLabel();

			// setNumCompliNumPara finds the file info by this ID, so the parsed info has to carry
			// the stored file info's ID first.
			a2lInfo.setId(dbFileInfo.getId().longValue());
			setNumCompliNumPara(a2lInfo);

			// load dependent characterictics and cal memory
			loadDependentCharacteristicsAndCalMemory(a2lInfo);

			this.jpaem.getTransaction().commit();
		}
		catch (final Exception e) {
			if (this.jpaem.getTransaction().isActive()) {
				this.jpaem.getTransaction().rollback();
			}
			this.logger.fatal("Error when storing A2L Module! ");
			this.logger.fatal(e.getMessage());
			return false;
		}

		// delete the A2L File
		final File a2lFile = new File(vCDMFileNameTemp);
		a2lFile.delete();

		return true;
	}

	/**
	 * Builds a single-file provider for the given ID, fetches, and returns the temporary file name
	 * that the provider hands out first; fetch errors propagate, and both callers catch them.
	 */
	private String getSingleVcdmFile(final String vcdmFileId) {
		final vCDMSingleFileProvider vcdmFileProvider = new vCDMSingleFileProvider(vcdmFileId, this.logger, this.emf, this.exportDirName, this.vcdmUser, this.vcdmPassword, this.vcdmDomain,
				this.vcdmServer);

		vcdmFileProvider.fetchA2LFiles();

		return vcdmFileProvider.getNextA2LFile();
	}

	/**
	 * FULL is the default load mode.
	 */
	public long loadVcdmFile(final String vcdmFileId) {
		return loadVcdmFile(vcdmFileId, LOAD_MODE.FULL);
	}

	/**
	 * Loads one file through loadFiles with its own result set and returns the file info ID
	 * recorded for it. That is the new ID, or the existing one when the checksum was already
	 * stored, or 0 when saving failed. It is -1 when nothing was recorded, for example after a
	 * fetch, parse, filter or checksum mismatch.
	 */
	public long loadVcdmFile(final String vcdmFileId, final LOAD_MODE loadMode) {

		this.logger.info("loading single vCDM File ...");

		this.trs = this.rm.createTestResultSet(1);
		// only the ID of this call's file is returned
		this.resultFileIDs.clear();

		final IA2LFileProvider fileProvider = new vCDMSingleFileProvider(vcdmFileId, this.logger, this.emf, this.exportDirName, this.vcdmUser, this.vcdmPassword, this.vcdmDomain,
				this.vcdmServer);
		loadFiles(fileProvider, loadMode);
		this.rm.save(this.trs);

		this.logger.info("loading vCDM File finished!");

		if ((this.resultFileIDs == null) || this.resultFileIDs.isEmpty()) {
			return -1;
		}
		return (long) this.resultFileIDs.toArray()[this.resultFileIDs.size() - 1];
	}

	/**
	 * Batch run. It sets up logging and the parser under exportDir, gets the database password for
	 * the chosen server, initializes JPA and loads the CPU-type and compliance lists. It then runs
	 * loadFiles in FULL mode over the providers in turn, each inside its own try, so a failing
	 * source does not stop the next one. The entity manager is closed at the end, before the
	 * shared result set is saved.
	 */
	public void start(final String exportDir, final DB_SERVER dbServer) {

		this.exportDirName = exportDir;

		String dbUser = "";
		String dbPassword = "";
		String dbURL = "";

		final String logFile = this.exportDirName + LOG_FILE;
		this.logger = new Log4JLoggerAdapterImpl(logFile, LOGGER_PATTERN);
		this.logger.setLogLevel(2);
		this.logger.info("A2L Loader started!");
		this.a2lParser = new A2LParser(this.logger);
		this.a2lParser.setLogFile(this.exportDirName + PARSER_LOG_FILE);

		// get the passwords from the WebService
		try {
			final PasswordService pwd = new PasswordService();

			dbUser = "A2L_DB_USER";
			switch (dbServer) {
			case PRO:
				dbPassword = Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSPRO"), this.logger);
				dbURL = "jdbc:oracle:thin:@//dbhost.example:38000/DGSPRO_dbhost.example";
				break;

			case QUA:
				dbPassword = Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSTEST"), this.logger);
				dbURL = "jdbc:oracle:thin:@//dbhost.example:38000/DGSTEST_dbhost.example";
				break;
			default:
				break;
			}
		}
		catch (final Exception e) {
			this.logger.error("Error getting passwords from Password WebService!");
			this.logger.error(e.getLocalizedMessage());
			e.printStackTrace();

			return;
		}

		initJPA(dbPassword, dbUser, dbURL);
		// One result set gathers the results from all providers of this run.
		this.trs = this.rm.createTestResultSet(1);

		getCpuTypes();
		getCompliParameter();

		// load A2L files from Flow5 (disabled)
		new Flow5FileProvider(this.logger, this.emf, this.exportDirName);
		this.logger.info("=============================");
		this.logger.info("start loading Flow5 files ...");
		this.logger.info("=============================");
		try {
			this.logger.info("loading Flow5 files disabled!");
			this.logger.info("=============================");
		}
		catch (final Exception e) {
			this.logger.error("ERROR when loading Flow5 datasets!");
			this.logger.error(e.getLocalizedMessage());
			e.printStackTrace();
		}

		// load A2L files from EASEE
		final IA2LFileProvider easeeProvider = new EaseeFileProvider(this.logger, this.emf, this.exportDirName, dbServer);
		this.logger.info("=================================");
		this.logger.info("start loading vCDM files ...");
		this.logger.info("=================================");
		try {
			loadFiles(easeeProvider, LOAD_MODE.FULL);
		}
		catch (final Exception e) {
			this.logger.error("ERROR when loading vCDM datasets!");
			this.logger.error(e.getLocalizedMessage());
			e.printStackTrace();
		}

		// load A2L files from WebFlow
		final IA2LFileProvider webFlowProvider = new WebFlowFileProvider(this.logger, this.emf, this.exportDirName);
		this.logger.info("===============================");
		this.logger.info("start loading WebFlow files ...");
		this.logger.info("===============================");
		try {
			// The second provider runs only against the PRO server.
			if (dbServer == DB_SERVER.PRO) {
				loadFiles(webFlowProvider, LOAD_MODE.FULL);
			}
			else {
				this.logger.info("loading WebFlow files disabled!");
				this.logger.info("=============================");
			}
		}
		catch (final Exception e) {
			this.logger.error("ERROR when loading WebFlow datasets!");
			this.logger.error(e.getLocalizedMessage());
			e.printStackTrace();
		}

		// load A2L files from vCDM PseudoStorageTree
		final IA2LFileProvider vCDMPSTProvider = new VCDMPSTFileProvider(this.logger, this.emf, this.exportDirName, dbServer);
		this.logger.info("================================");
		this.logger.info("start loading vCDM PST files ...");
		this.logger.info("================================");
		try {
			loadFiles(vCDMPSTProvider, LOAD_MODE.FULL);
		}
		catch (final Exception e) {
			this.logger.error("ERROR when loading vCDM PST datasets!");
			this.logger.error(e.getLocalizedMessage());
			e.printStackTrace();
		}

		// local storage provider (files are not loaded)
		new A2LFileProvider(this.logger, this.exportDirName);
		this.logger.info("================================");
		this.logger.info("start loading LOCAL files ...");
		this.logger.info("================================");

		// Closed before the result set is saved, which goes through the result manager's own
		// factory.
		this.jpaem.close();
		this.rm.save(this.trs);
		this.logger.info("===================");
		this.logger.info("A2LLoader finished!");
		this.logger.info("===================");
	}

	/**
	 * Loads all compliance parameters once; getNumCompli uses them for every file stored
	 * afterwards.
	 */
	private void getCompliParameter() {
		final Query query = this.jpaem.createNamedQuery("TParameter.findCOMPLI");
		query.getResultList();
		this.compliParamList.addAll(query.getResultList());
		this.logger.info(this.compliParamList.size() + " COMPLIANCE parameter loaded");
	}

	/**
	 * Looks up a file info by ID; an unknown ID makes get(0) throw, and the exception leaves
	 * loadA2LFileDetails before the remaining IDs are processed.
	 */
	private Ta2lFileinfo getA2LFileInfo(final BigDecimal fileInfoID) {
		final Query query = this.jpaem.createNamedQuery("Ta2lFileinfo.findID");
		query.setParameter("id", fileInfoID);
		return (Ta2lFileinfo) query.getResultList().get(0);
	}

	public List<Ta2lFileinfo> getIncompleteA2LFileInfo() {
		// get all with state != COMPLETE_STATE
		final Query query = this.jpaem.createNamedQuery("Ta2lFileinfo.findIncomplete");
		query.setParameter("migState", Long.valueOf(COMPLETE_STATE));
		return query.getResultList();
	}

	/**
	 * ORs bits in and never clears any: state 0x05 with COMPU_REF_STATE becomes 0x07. The change
	 * is made on the managed entity and written by the caller's commit.
	 */
	private void setMigrationState(final Ta2lFileinfo dbFileInfo, final long stateBit) {
		dbFileInfo.setMigrationState((dbFileInfo.getMigrationState() | stateBit));
		dbFileInfo.setChangeUser(CHANGE_USER);
	}

	/**
	 * EclipseLink expression query for every CPU type row with a non-null value, so isValidCpuType
	 * can call equals on each entry without a null check.
	 */
	private void getCpuTypes() {
		final ExpressionBuilder eb = new ExpressionBuilder();

		final Expression cpuTypeExpr = eb.get("cpuType").notNull();

		final Query query = this.jpaem.createQuery(cpuTypeExpr, Ta2lCpuType.class);
		this.cpuTypeList.addAll(query.getResultList());

		this.logger.info(this.cpuTypeList.size() + " CPU_TYPEs loaded");
	}

	/**
	 * DB Init
	 */
	private void initJPA(final String dbPassword, final String dbUser, final String dbUrl) {

		// Two factories share the same credentials but use separate log files: one for the A2L
		// data under the persistence unit named below, one inside the result manager. The factory
		// is kept because the providers receive it, and the entity manager is wrapped as
		// EclipseLink's JpaEntityManager for expression queries.
		final Map<String, String> emfProperties = new HashMap<>();
		emfProperties.put("eclipselink.logging.file", this.exportDirName + LOADER_JPA_LOG_FILE);
		emfProperties.put("eclipselink.application-location", this.exportDirName);
		emfProperties.put("javax.persistence.jdbc.password", dbPassword);
		emfProperties.put("javax.persistence.jdbc.url", dbUrl);
		emfProperties.put("javax.persistence.jdbc.user", dbUser);
		this.emf = Persistence.createEntityManagerFactory("A2LtoDB", emfProperties);
		this.jpaem = JpaHelper.getEntityManager(this.emf.createEntityManager());

		final Map<String, String> rmfProperties = new HashMap<>();
		rmfProperties.put("eclipselink.logging.file", this.exportDirName + RESULT_JPA_LOG_FILE);
		rmfProperties.put("eclipselink.application-location", this.exportDirName);
		rmfProperties.put("javax.persistence.jdbc.password", dbPassword);
		rmfProperties.put("javax.persistence.jdbc.url", dbUrl);
		rmfProperties.put("javax.persistence.jdbc.user", dbUser);

		this.rm = ResultManagerFactory.createResultManager(ResultManagerFactory.Type.JPA, rmfProperties);
	}

	/**
	 * File to process
	 */
	private void loadFiles(final IA2LFileProvider a2lProvider, final LOAD_MODE loadMode) {
		// Drives one provider. It fetches the file list, then for each temporary file computes the
		// checksum and either reuses an existing file info with that checksum or parses, checks
		// and saves the file. The outcome goes back to the provider through setA2LInfoID: the file
		// info ID, or a marker from A2LLoaderUtil for a parse error, missing module parameters, an
		// unsupported CPU, a persist error or no modules. A fetch failure ends the call before any
		// file is loaded.
		int iFile = 0;
		int iFilesLoaded = 0;
		int numA2LFiles = 0;

		try {
			numA2LFiles = a2lProvider.fetchA2LFiles();
		}
		catch (final Exception e) {
			this.logger.error(e.getMessage());
			return;
		}

		this.logger.info("A2L files to be loaded: " + numA2LFiles);

		while (a2lProvider.hasNextA2LFile()) {
			final long startTime = System.currentTimeMillis();

			final String tempA2LFileName = a2lProvider.getNextA2LFile();
			// A null name is skipped and does not advance the file number.
			if (tempA2LFileName == null) {
				continue;
			}

			// Checked after the next file is taken, so at most MAX_FILES saves succeed per call.
			if (iFilesLoaded >= MAX_FILES) {
				break;
			}
			this.logger.info("======================================");
			this.logger.info("A2L-File Nr. " + ++iFile + " of " + numA2LFiles);
			this.logger.info(a2lProvider.getCurrentA2LIdentification());
			this.logger.info("temporary filename: " + tempA2LFileName);

			// check the checksum
			final String checkSum = createChecksum(tempA2LFileName);
			this.logger.info("Checksumme: " + checkSum);
			// createChecksum returns null on read or digest errors, and such a file is skipped.
			if (checkSum == null) {
				this.logger.error("checksum could not be created: " + tempA2LFileName);
				continue;
			}

			long fileID = 0;
			fileID = checkChecksumExists(checkSum);
			// The same content is already stored, so the provider is pointed at the existing file
			// info and the file is not parsed again.
			if (fileID > CHECKSUM_NOT_EXISTS) {
				a2lProvider.setA2LInfoID(BigDecimal.valueOf(fileID));
				storeAdditionalVCDMDetails(a2lProvider, checkSum, fileID);
				a2lProvider.deleteA2LFile();
				this.resultFileIDs.add(Long.valueOf(fileID));
				this.logger.info("file still loaded (ID = " + fileID + "): " + tempA2LFileName);
				continue;
			}

			// parse the A2L file
			this.logger.info("parsing the file ...");
			this.a2lParser.setFileName(tempA2LFileName);
			try {
				this.a2lParser.parse();
			}
			catch (final A2lParserException e) {
				this.logger.error(e.getLocalizedMessage());
				this.logger.error(this.a2lParser.getMessageBuffer().toString());
				a2lProvider.setA2LInfoID(A2LLoaderUtil.A2LFILE_PARSE_ERROR);
				a2lProvider.deleteA2LFile();
				continue;
			}
			catch (final Exception e) {
				this.logger.error("unknown A2L Parser Exception");
				this.logger.error(e.getLocalizedMessage());
				a2lProvider.setA2LInfoID(A2LLoaderUtil.A2LFILE_PARSE_ERROR);
				a2lProvider.deleteA2LFile();
				continue;
			}

			final A2LFileInfo a2lInfo = this.a2lParser.getA2LFileInfo();
			// The persisted checksum is the parser's value, while checkChecksumExists searches
			// with the loader's value, so the two must agree for duplicates to be found later.
			if (!a2lInfo.getA2lFileCheckSum().equals(checkSum)) {
				this.logger.error("A2L Loader checksum and A2L Parser checksum are different! " + checkSum + " <> " + a2lInfo.getA2lFileCheckSum());
				continue;
			}

			if (a2lInfo.getModuleMap().size() > 0) {
				// only 1 module is supported (first module will be used)
				final Module a2lModule = a2lInfo.getFirstModule();

				// check module must have module parameters
				if ((a2lModule.getModuleParameters() == null)) {
					this.logger.warn("no module parameters or no CpuType defined -> skip");
					a2lProvider.setA2LInfoID(A2LLoaderUtil.NO_MOD_PAR);
					a2lProvider.deleteA2LFile();
					continue;
				}

				// Filter of CPU type
				if (!isValidCpuType(a2lModule.getModuleParameters().getCpuType())) {
					this.logger.warn("not supported CPU Type: " + a2lModule.getModuleParameters().getCpuType() + " -> skip");
					a2lProvider.setA2LInfoID(A2LLoaderUtil.INVALID_CPU);
					a2lProvider.deleteA2LFile();
					continue;
				}

				// First key of the module map, used only for the per-module counts in the log.
				final String moduleName = (String) a2lInfo.getModuleMap().keySet().toArray()[0];

				switch (loadMode) {
				case FULL:
					this.logger.info("FULL Load Mode!");
					break;
				case MINIMUM:
					this.logger.info("MINIMUM Load Mode!");
					// With the module map empty, saveA2LFile stores only the file-level info and
					// sets no migration bit, and adjustLongnames returns at once.
					a2lInfo.getModuleMap().clear();
					break;
				case ESSENTIAL:
					this.logger.info("ESSENTIAL Load Mode!");
					this.logger.info("* remove " + a2lInfo.getNoOfSysConsts(moduleName) + " SystemConstants");
					// remove SystemConstants
					a2lInfo.getFirstModule().getSystemConstantsMap().clear();

					// remove LocMeas., InMeas. and OutMeas. references
					this.logger.info("* remove Measurement references from Functions");
					// Counts the references removed from all three lists of every function, for
					// the log only.
					int numMeasurementReferences = 0;
					for (final Function function : a2lInfo.getFirstModule().getFunctionsMap().values()) {
						if (function.getInMeasurementList() != null) {
							numMeasurementReferences += function.getInMeasurementList().size();
							function.setInMeasurementList(new ArrayList<>());
						}
						if (function.getOutMeasurementList() != null) {
							numMeasurementReferences += function.getOutMeasurementList().size();
							function.setOutMeasurementList(new ArrayList<>());
						}
						if (function.getLocMeasurementList() != null) {
							numMeasurementReferences += function.getLocMeasurementList().size();
							function.setLocMeasurementList(new ArrayList<>());
						}
					}

					// remove all Measurements
					this.logger.info("* remove " + a2lInfo.getNoOfMeasurements(moduleName) + " Measurements");
					a2lInfo.getFirstModule().getMeasurementsMap().clear();

					this.logger.info("* " + numMeasurementReferences + " Measurement references removed from Functions");
					break;
				default:
					break;
				}

				if (loadMode != LOAD_MODE.MINIMUM) {
					this.logger.info("ModuleName     : " + moduleName);
					this.logger.info("Characteristics: " + a2lInfo.getFirstModule().getCharacteristicsMap().size());
					this.logger.info("AxisPoints     : " + a2lInfo.getNoOfAxisPts(moduleName));
					this.logger.info("SystemConstants: " + a2lInfo.getNoOfSysConsts(moduleName));
					this.logger.info("Functions      : " + a2lInfo.getNoOfFunctions(moduleName));
					this.logger.info("RecordLayouts  : " + a2lInfo.getNoOfRecordLayouts(moduleName));
					this.logger.info("Measurements   : " + a2lInfo.getFirstModule().getMeasurementsMap().size());
				}

				// save the file parsed to database
				this.logger.info("storing the file (" + (iFilesLoaded + 1) + ") ... ");
				try {
					// Returns 0 when the save was rolled back; the ID is recorded in either case,
					// so loadVcdmFile then returns 0.
					fileID = saveA2LFile(a2lInfo, loadMode);

					this.resultFileIDs.add(Long.valueOf(fileID));
					if (fileID > 0) {
						a2lProvider.setA2LInfoID(BigDecimal.valueOf(fileID));
						storeAdditionalVCDMDetails(a2lProvider, checkSum, fileID);
						iFilesLoaded++;
					}
					else {
						a2lProvider.setA2LInfoID(A2LLoaderUtil.A2LFILE_PERSIST_ERROR);
						this.logger.error("A2L could not be saved in database!");
					}
					// Detaches everything persisted for this file, so the persistence context does
					// not keep growing from file to file.
					this.jpaem.clear();
				}
				catch (final Exception e) {
					this.logger.fatal(e.getLocalizedMessage());
					e.printStackTrace();
				}

				// Deleted after any save attempt, whether it succeeded or failed.
				a2lProvider.deleteA2LFile();

				final TestResult tr;
				final float version = 1;
				// The test result's comment records the load mode and the number of
				// characteristics for this file.
				tr = this.rm.createTestResult(a2lInfo.getFileName(), version);
				tr.setValue(System.currentTimeMillis() - startTime);
				if (a2lInfo.getFirstModule() == null) {
					tr.setComment(loadMode.toString() + " Characteristics: " + "no MODULEs loaded!");
				}
				else {
					tr.setComment(loadMode.toString() + " Characteristics: " + a2lInfo.getFirstModule().getCharacteristicsMap().size());
				}
				this.trs.addTestTesult(tr);

				this.rm.save(tr);
				this.logger.info("TestResult saved");

				this.logger.info("------------------------");
			}
			else {
				this.logger.warn("no modules defined in A2L -> skip");
				a2lProvider.setA2LInfoID(A2LLoaderUtil.NO_MODULES);
			}
		}
	}

	/**
	 * Passes the checksum and the file info ID to the three provider types that accept them; any
	 * other provider gets nothing. loadFiles calls this both for newly stored files and for files
	 * found by checksum.
	 */
	private void storeAdditionalVCDMDetails(final IA2LFileProvider a2lProvider, final String checkSum, final long fileID) {
		if (a2lProvider instanceof EaseeFileProvider) {
			((EaseeFileProvider) a2lProvider).setA2LVcdmVersionInfo(checkSum);
			((EaseeFileProvider) a2lProvider).setA2LVcdmFileID(fileID);
		}
		else if (a2lProvider instanceof VCDMPSTFileProvider) {
			((VCDMPSTFileProvider) a2lProvider).setA2LVcdmVersionInfo(checkSum);
			((VCDMPSTFileProvider) a2lProvider).setA2LVcdmFileID(fileID);
		}
		else if (a2lProvider instanceof vCDMSingleFileProvider) {
			((vCDMSingleFileProvider) a2lProvider).setA2LVcdmVersionInfo(checkSum);
			((vCDMSingleFileProvider) a2lProvider).setA2LVcdmFileID(fileID);

		}
	}

	/**
	 * A null CPU type is accepted only when the list holds the literal entry "<NULL>"; any other
	 * value must equal a listed type exactly, case included.
	 */
	private boolean isValidCpuType(final String cpuType) {
		for (final Ta2lCpuType ta2lCpuType : this.cpuTypeList) {
			if ((cpuType == null) && ta2lCpuType.getCpuType().equals("<NULL>")) {
				return true;
			}
			if (ta2lCpuType.getCpuType().equals(cpuType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Criteria query on the stored checksum attribute; returns the ID of the first match, or
	 * CHECKSUM_NOT_EXISTS when nothing matches.
	 */
	private long checkChecksumExists(final String checksum) {
		long a2lFileId = CHECKSUM_NOT_EXISTS;
		final CriteriaBuilder cb = this.jpaem.getCriteriaBuilder();
		final CriteriaQuery<A2LFileInfo> criteria = cb.createQuery(A2LFileInfo.class);
		final Root<A2LFileInfo> entity = criteria.from(A2LFileInfo.class);
		criteria.where(cb.equal(entity.get("a2lFileCheckSum"), checksum));
		final Query query1 = this.jpaem.createQuery(criteria);

		final List<A2LFileInfo> a2lFiles = query1.getResultList();
		if (a2lFiles.size() > 0) {
			a2lFileId = a2lFiles.get(0).getId();
		}

		return a2lFileId;
	}

	/**
	 * Persists a parsed file, and everything that depends on its stored IDs, in one transaction,
	 * returning the new file info ID, or 0 after a rollback. The order is: cut long names, persist
	 * the model, flush so the parsed objects carry their IDs, store the calibration-memory flags
	 * and dependencies that are looked up by those IDs, log the pending function versions, run the
	 * label procedure, store the counts, and set the migration bits for the load mode.
	 */
	private long saveA2LFile(final A2LFileInfo descFile, final LOAD_MODE loadMode) {
		long fileID = 0;
		try {
			// Done on the parsed model before persist, so the stored long names are already cut.
			adjustLongnames(descFile);
			this.jpaem.getTransaction().begin();

			this.jpaem.persist(descFile);
			this.jpaem.flush();
			this.logger.info("A2L Model saved");

			// load dependent characterictics and cal memory
			loadDependentCharacteristicsAndCalMemory(descFile);
			this.jpaem.flush();

			// log the new function versions
			listNewObjects();

			// calling procedure to transfer new labels into valid Functions
			transferNewLabel();
			this.jpaem.flush();
			setNumCompliNumPara(descFile);

			this.jpaem.flush();

			final Ta2lFileinfo dbFileInfo = getA2LFileInfo(BigDecimal.valueOf(descFile.getId()));
			switch (loadMode) {
			case FULL:
				// set migration state to COMPLETE
				setMigrationState(dbFileInfo, COMPLETE_STATE);
				break;
			case ESSENTIAL:
				// set migration state to MODULE + COMPU REF state, and the dependent characteristics
				// and cal memory loaded above
				setMigrationState(dbFileInfo, MODULE_LOADED | COMPU_REF_STATE | DEPENDENDT_CHAR_AND_CAL_MEMORY_STATE);
				break;
			// MINIMUM sets no bits, so the state keeps the value it was persisted with.
			default:
				break;
			}

			this.jpaem.getTransaction().commit();

			this.logger.info("A2L saved with FileInfo.ID " + descFile.getId());
			fileID = descFile.getId();

		}
		catch (final Exception e) {
			this.jpaem.getTransaction().rollback();
			this.logger.fatal(e.getLocalizedMessage(), e);
		}
		return fileID;
	}

	/**
	 * Logs each pending function version row at debug level and their total at info level; nothing
	 * is changed.
	 */
	private void listNewObjects() {
		final Query query = this.jpaem.createNamedQuery("TmpFunctionversion.findAll");
		final List<TmpFunctionversion> newFunctionVersions = query.getResultList();
		for (final TmpFunctionversion newFunctionVersion : newFunctionVersions) {
			this.logger.debug("New FunctionVersion: " + newFunctionVersion.getId() + " : " + newFunctionVersion.getFuncname() + " : " + newFunctionVersion.getFunctionNameUpper() + " : "
					+ newFunctionVersion.getFuncversion() + " : " + newFunctionVersion.getDefcharname() + " : " + newFunctionVersion.getCreatedDate() + " : " + newFunctionVersion.getVersion()
					+ " : ");
		}
		this.logger.info("New FunctionVersions (incl. DefCharacteristics): " + newFunctionVersions.size());
	}

	/**
	 * Calls the Oracle procedure PAKV_ICDM_ACT_AFTER_A2L_UPLOAD.insert_new_elements to transfer new labels into functions
	 */
	private void transferNewLabel() {
		// executeUpdate requires an active transaction; every caller runs this between begin and
		// commit.
		final Query insertLabels = this.jpaem.createNativeQuery("BEGIN PAKV_ICDM_ACT_AFTER_A2L_UPLOAD.insert_new_elements; END;");

		insertLabels.executeUpdate();
		this.logger.info("PAKV_ICDM_ACT_AFTER_A2L_UPLOAD.insert_new_elements done");
	}

	/**
	 * Stores on the file info the number of compliance parameters found among the file's labels
	 * and the total number of labels. Example: labels {A, B, C} and compliance parameters [A, C,
	 * D] give a compliance count of 2 and a parameter count of 3.
	 */
	private void setNumCompliNumPara(final A2LFileInfo descFile) {
		final ExpressionBuilder eb = new ExpressionBuilder();

		final Expression a2lInfoID = eb.get("id").equal(descFile.getId());
		final Query query = this.jpaem.createQuery(a2lInfoID, Ta2lFileinfo.class);
		final List<Ta2lFileinfo> a2lFileInfoList = query.getResultList();
		// Only a single exact match is updated; with no match the counts are not stored.
		if (a2lFileInfoList.size() == 1) {
			final Ta2lFileinfo fileInfo = a2lFileInfoList.get(0);

			fileInfo.setNumCompli(getNumCompli(descFile.getAllModulesLabels()));
			fileInfo.setNumParam(new BigDecimal(descFile.getAllModulesLabels().size()));
			fileInfo.setChangeUser(CHANGE_USER);

			this.logger.info("NUM_COMPLI (" + fileInfo.getNumCompli() + ") and NUM_PARAM (" + fileInfo.getNumParam() + ") added: ");
		}
	}

	/**
	 * Walks every label across all modules and updates its stored row, found by the ID that
	 * persist gave the parsed object, so this must run after the model has been persisted and
	 * flushed.
	 */
	private void loadDependentCharacteristicsAndCalMemory(final A2LFileInfo a2LFileInfo) {
		for (final Characteristic characteristic : a2LFileInfo.getAllModulesLabels().values()) {
			final Ta2lCharacteristic dbCharacteristic = getDbCharacteristic(characteristic.getId());
			dbCharacteristic.setIncalmemory(characteristic.isInCalMemory() ? BigDecimal.ONE : BigDecimal.ZERO);
			if (characteristic.getDependentCharacteristic() != null) {
				final String formula = characteristic.getDependentCharacteristic().getFormula();
				final String[] parameterCharacterictics = characteristic.getDependentCharacteristic().getCharacteristicName();
				loadDependenciesAndFormula(formula, parameterCharacterictics, dbCharacteristic, a2LFileInfo);
			}
		}
	}

	/**
	 * Stores the formula on the dependent characteristic and one dependency row per parameter
	 * name, numbered from 1 in list order. Each name is looked up among the parsed labels and then
	 * by ID in the database; a name that is not among the labels makes getId fail on null and
	 * aborts the caller's transaction.
	 */
	private void loadDependenciesAndFormula(final String formula, final String[] parameterCharacterictics, final Ta2lCharacteristic dependentCharacterictic, final A2LFileInfo a2LFileInfo) {
		int position = 1;
		dependentCharacterictic.setFormula(formula);
		final List<String> dependencies = Arrays.asList(parameterCharacterictics);
		for (final String denpendency : dependencies) {
			final Ta2lCharDependency ta2lCharDependency = new Ta2lCharDependency();
			ta2lCharDependency.setTa2lDependentCharacteristic(dependentCharacterictic);
			ta2lCharDependency.setTa2lParameterCharacteristic(getDbCharacteristic(a2LFileInfo.getAllModulesLabels().get(denpendency).getId()));
			ta2lCharDependency.setPosition(new BigDecimal(position));
			position++;
			this.jpaem.persist(ta2lCharDependency);
		}
	}

	/**
	 * Named query by ID; get(0) throws when no row has that ID.
	 */
	private Ta2lCharacteristic getDbCharacteristic(final long characteristicId) {
		final Query query = this.jpaem.createNamedQuery("Ta2lCharacteristic.findID");
		query.setParameter("id", Long.valueOf(characteristicId));
		return (Ta2lCharacteristic) query.getResultList().get(0);
	}

	/**
	 * Applies the same cut as storeMeasurements to the parsed measurements before saveA2LFile
	 * persists them; it returns at once when the module map is empty, as after a MINIMUM trim.
	 */
	private void adjustLongnames(final A2LFileInfo descFile) {
		if (descFile.getModuleMap().isEmpty()) {
			return;
		}
		for (final Measurement measurement : descFile.getFirstModule().getMeasurementsMap().values()) {
			if (measurement.getLongIdentifier().length() > (MAX_LEN_LONGNAME)) {
				// cut
				this.logger.warn("Longname of MEASUREMENT too long: " + measurement.getName() + " : " + measurement.getLongIdentifier().length());
				measurement.setLongIdentifier(measurement.getLongIdentifier().substring(0, MAX_LEN_LONGNAME - 5) + "(...)");
			}
		}
	}

	/**
	 * Counts the compliance parameters whose names are label keys; duplicate parameter names are
	 * each counted.
	 */
	private BigDecimal getNumCompli(final Map<String, Characteristic> a2lLabel) {
		int numCompli = 0;
		for (final TParameter compliParam : this.compliParamList) {
			if (a2lLabel.containsKey(compliParam.getName())) {
				numCompli++;
			}
		}
		return new BigDecimal(numCompli);
	}

	@SuppressWarnings("unused")
	private boolean compareExactly(final File one, final File two) {

		if (one.length() == two.length()) {
			try {
				final FileInputStream fis1 = new FileInputStream(one);
				final FileInputStream fis2 = new FileInputStream(two);

				int temp = 0;

				final byte[] buffer1 = new byte[100 * 1024];
				final byte[] buffer2 = new byte[100 * 1024];

				while ((temp = fis1.read(buffer1)) != -1) {
					if (temp != fis2.read(buffer2)) {
						return false;
					}

					for (int offset = 0; offset < temp; offset++) {
						if (buffer1[offset] != buffer2[offset]) {
							return false;
						}
					}
				}
				return true;
			}
			catch (final FileNotFoundException e) {
				this.logger.fatal("File Not Found exception during compareExactly");
				this.logger.fatal(e.getLocalizedMessage());
				e.printStackTrace();
				return false;
			}
			catch (final IOException e) {
				this.logger.fatal("IO exception during compareExactly");
				this.logger.fatal(e.getLocalizedMessage());
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns the file's MD5 as 32 uppercase hex characters, or null when the file cannot be
	 * opened or read or MD5 is unavailable. loadFiles compares this value with stored checksums
	 * and with the parser's checksum.
	 */
	public static String createChecksum(final String filename) {
		MessageDigest complete = null;
		try {

			// The detected charset only tells the reader how to decode; the digest is taken over
			// the bytes read from the streams beneath the reader.
			final String encoding = detectCharacterSet(filename);
			complete = MessageDigest.getInstance("MD5");

			try (final InputStream fis = new FileInputStream(filename);
					final UnicodeBOMInputStream ubis = new UnicodeBOMInputStream(fis);
					final DigestInputStream dis = new DigestInputStream(ubis, complete);

					// reading the whole file updates the digest
					final BufferedReader in = new BufferedReader(new InputStreamReader(dis, encoding))) {
				// Reading every line to the end drains the stream, so every byte passes through
				// the digest.
				String line = null;
				do {
					line = null;
					line = in.readLine();
				} while (line != null);

				in.close();
			}
		}
		catch (final FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		catch (final IOException e) {
			e.printStackTrace();
			return null;
		}

		// Each byte is masked to 0 to 255 and padded to two hex digits, so 0x0A gives "0a" and -1
		// gives "ff"; the 16 bytes become 32 characters, which are then uppercased.
		final byte[] result = complete.digest();
		final StringBuffer resultStringBuffer = new StringBuffer();
		for (final byte element : result) {
			final String hex = Integer.toHexString(0xFF & element);
			if (hex.length() == 1) {
				resultStringBuffer.append('0');
			}
			resultStringBuffer.append(hex);
		}
		return resultStringBuffer.toString().toUpperCase();
	}

	/**
	 * Asks the universal detector for the file's charset; when it cannot tell, ISO-8859-1 is used.
	 */
	public static String detectCharacterSet(final String filename) throws IOException {

		final File file = new File(filename);
		String encoding = null;
		encoding = UniversalDetector.detectCharset(file);

		if (encoding != null) {
			return assigningCharSet(encoding);
		}
		return "ISO-8859-1";
	}

	/**
	 * Keeps the detected name for UTF-8, UTF-8-BOM and the three UTF-16 forms, compared without
	 * case, and maps every other charset to ISO-8859-1; for example WINDOWS-1252 becomes
	 * ISO-8859-1.
	 */
	private static String assigningCharSet(final String encoding) {

		if (isUTF8(encoding) || encoding.equalsIgnoreCase(UTF16) || encoding.equalsIgnoreCase(UTF16BE) || encoding.equalsIgnoreCase(UTF16LE)) {
			return encoding;
		}
		return "ISO-8859-1";
	}

	private static boolean isUTF8(final String encoding) {
		if (encoding.equalsIgnoreCase(UTF8) || encoding.equalsIgnoreCase(UTF8BOM)) {
			return true;
		}
		return false;
	}

	/**
	 * Takes two arguments: an export directory prefix, then PRO or TEST. It creates a fresh dated
	 * run directory under the prefix and runs start there; any other argument count or server name
	 * prints a message and returns.
	 */
	public static void main(final String[] args) {
		// set the default export directory
		String exportDirPath = EXPORT_DIR;

		final GregorianCalendar startTime = new GregorianCalendar();
		// the export directory is passed as command line argument
		if (args.length == 2) {

			// overwrite the export directory
			exportDirPath = args[0];

			DB_SERVER dbServerParam;
			if (args[1].equals("PRO")) {
				// PRODUCTIVE database
				dbServerParam = DB_SERVER.PRO;
			}
			else if (args[1].equals("TEST")) {
				// QUA database
				dbServerParam = DB_SERVER.QUA;
			}
			else {
				System.out.println("Invalid database defined in command line! PRO or TEST are allowed.");
				return;
			}

			// The prefix is followed by the year, a two-digit month and a two-digit day; Calendar
			// months start at 0, hence the +1.
			final String initialExportDir = exportDirPath + startTime.get(Calendar.YEAR) + String.format("%02d", (startTime.get(Calendar.MONTH) + 1)) + String.format("%02d", startTime.get(Calendar.DATE));

			// Tries the suffixes _1, _2 and so on, and takes the first that does not exist, so
			// repeated runs on the same day get separate directories; for example, with _1 and _2
			// present, _3 is created.
			int dirNumber = 1;
			while (true) {
				String exportDirName = initialExportDir + "_" + dirNumber;

				final File exportDir = new File(exportDirName);
				if (exportDir.exists()) {
					dirNumber++;
					continue;
				}

				exportDir.mkdirs();

				if (!exportDir.exists() || !exportDir.isDirectory()) {
					System.out.println("Temporary directory could not been created!");
					return;
				}

				// start uses the directory as a file-name prefix, so it must end with a separator.
				exportDirName += "\\";

				new A2LLoader().start(exportDirName, dbServerParam);

				return;
			}
		}
		System.out.println("Invalid number of command line parameter!");
	}

}
