/*
 * Fills in missing A2L checksums in the database. start selects every A2LVcdmVersion row whose
 * a2lChecksum is null, downloads each file through vcdmService into EXPORT_DIR, stores the MD5
 * from createChecksum (or a marker from A2LLoaderUtil when the download or read fails) and deletes
 * the temporary file. initJPA builds the entity managers that start queries and writes through,
 * and start closes them when it ends, so every run needs a freshly built factory. EXPORT_DIR is
 * static and shared, so it must be set before initJPA and start, which put the log files and
 * downloaded files there.
 */
package com.bosch.calcomp.a2lloader;

import com.bosch.calcomp.a2lloader.easee.A2LVcdmVersion;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.easee.eASEEcdm_Service.EASEEService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

import org.eclipse.persistence.config.PersistenceUnitProperties;
import org.eclipse.persistence.expressions.Expression;
import org.eclipse.persistence.expressions.ExpressionBuilder;
import org.eclipse.persistence.jpa.JpaEntityManager;
import org.eclipse.persistence.jpa.JpaHelper;

/**
 * A Checksum Loader for the A2L objects.
 * 
 *
 */
public class ChecksumLoader {
	private static final int CHECKSUM_NOT_EXISTS = -1;
	private static int MAX_FILES = 20000;
	/**
	 * Shared by all instances and overwritten by the constructor and main; it must end with a
	 * backslash because file names are appended to it without a separator.
	 */
	private static String EXPORT_DIR = "C:\\LocalData\\appuser\\data\\A2L_Loader\\";
	private static String LOG_FILE = "ChecksumLoader.log";
	private static String LOADER_JPA_LOG_FILE = "ChecksumLoader_JPALog.log";
	private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";
	/**
	 * start replaces this with its own file logger, so a logger passed to the constructor is used
	 * only until start runs.
	 */
	private ILoggerAdapter logger;
	private EntityManagerFactory emf = null;
	private EntityManager em;
	private JpaEntityManager jpaem;
	
	/**
	 * Default Konstruktor für den ChecksumLoader
	 */
	public ChecksumLoader() {
	}
	
	/**
	 * Konstruktor des ChecksumLoaders mit Logger und Export-Verzeichnis.
	 * 
	 * @param dbUser
	 * @param dbPassword
	 * @param dbURL
	 * @param exportDir
	 * @param logger
	 */
	public ChecksumLoader(String dbUser, String dbPassword, String dbURL, String exportDir, ILoggerAdapter logger) {
		this.logger = logger;
		// Must come before initJPA, which reads EXPORT_DIR for the JPA log file and application
		// location; it also changes the directory for every other instance.
		EXPORT_DIR = exportDir;
		initJPA(dbPassword, dbUser, dbURL);
	}

	/**
	 * Start method of the ChecksumLoader.
	 * 
	 * @param dbUser		User Name
	 * @param dbPassword	Password
	 * @param dbURL		DB URL
	 */
	public void start(String dbUser, String dbPassword, String dbURL) {
		String logFile = EXPORT_DIR + LOG_FILE;
		
		logger = new Log4JLoggerAdapterImpl(logFile, LOGGER_PATTERN);
		logger.setLogLevel(2);
		logger.info("Checksum Loader started!");
		EASEEService vcdmService = new EASEEService(logger);
		vcdmService.init("ESM4_SERVLET", "<PASSWORD>", "CDM", 1);
		// The factory is built again here, so one created by the constructor is closed and not used by start.
		initJPA(dbPassword, dbUser, dbURL);
		try {
		logger.info("=================================");
		logger.info("start loading eASEE.cdm files ...");
		logger.info("=================================");
		logger.info("getting A2L files for vCDM ...");
		ExpressionBuilder eb = new ExpressionBuilder();
		// Selects only rows without a checksum; failed files get a marker string instead of null,
		// so a later run does not fetch them again.
		Expression A2LChecksumNull = eb.get("a2lChecksum").isNull();
		Query query = jpaem.createQuery(A2LChecksumNull, A2LVcdmVersion.class);
		List<A2LVcdmVersion> vCDMFiles = query.getResultList();
		logger.info("Files to be analyzed: " + vCDMFiles.size());
		for (A2LVcdmVersion a2lVcdmVersion : vCDMFiles) {
			logger.info("File: " + a2lVcdmVersion.getVersNummer());
			String tempFileName = EXPORT_DIR + a2lVcdmVersion.getVersNummer() + ".A2L";
			try {
				vcdmService.getEaseeFile(vcdmService.getVersion(String.valueOf(a2lVcdmVersion.getVersNummer())), tempFileName);
			} catch (Exception e) {
				// Any exception from the download is handled here, including a failure in
				// getVersion.
				logger.error("Exception when getting file with ID: " + a2lVcdmVersion.getVersNummer());
				logger.error(e.getMessage());
				// The entity comes from jpaem's query and is still managed, so the setter inside
				// an open transaction is written to the row on commit.
				jpaem.getTransaction().begin();
				a2lVcdmVersion.setA2lChecksum(A2LLoaderUtil.A2LFILE_NOT_FOUND.toString());
				jpaem.getTransaction().commit();
				continue;
			}
			File a2lFile = new File(tempFileName);
			// A downloaded but unreadable file is deleted and marked so the loop can go on with
			// the next row.
			if (!a2lFile.canRead()) {
				logger.error("file can not be read: " + tempFileName);
				a2lFile.delete();
				jpaem.getTransaction().begin();
				a2lVcdmVersion.setA2lChecksum(A2LLoaderUtil.A2LFILE_NOT_READABLE.toString());
				jpaem.getTransaction().commit();
				continue;
			}
			
			// Each row is committed in its own transaction, so rows finished before a later
			// failure stay saved.
			String checksum = createChecksum(tempFileName);
			logger.info("Checksum: " + checksum);
			jpaem.getTransaction().begin();
			a2lVcdmVersion.setA2lChecksum(checksum);
			jpaem.getTransaction().commit();
			
			// The temporary file is removed only after its checksum has been committed.
			a2lFile.delete();
		}
		} finally {
			// Runs even when the query or a commit throws, which leaves this instance's factory
			// closed after any start.
			jpaem.close();
			emf.close();
		}
		logger.info("========================");
		logger.info("ChecksumLoader finished!");
		logger.info("========================");
	}
	
	/**
	 * Initialize the JPA communication.
	 * 
	 * @param dbPW
	 * @param dbUser
	 * @param dbUrl
	 */
	private void initJPA(String dbPW, String dbUser, String dbUrl) {
		Map<String, String> emfProperties = new HashMap<String, String>();
	    emfProperties.put(PersistenceUnitProperties.LOGGING_FILE, EXPORT_DIR + LOADER_JPA_LOG_FILE);
	    emfProperties.put(PersistenceUnitProperties.APP_LOCATION, EXPORT_DIR);
		emfProperties.put("javax.persistence.jdbc.password", dbPW);
		emfProperties.put("javax.persistence.jdbc.url", dbUrl);
		emfProperties.put("javax.persistence.jdbc.user", dbUser);
		
		// Closes the managers from an earlier call so that calling initJPA twice, as the
		// constructor plus start do, leaves only one factory open.
		if (em != null && em.isOpen()) {
			em.close();
		}
		if (emf != null && emf.isOpen()) {
			emf.close();
		}
		// The JDBC user, password and URL passed in the map override the settings of the A2LtoDB
		// persistence unit.
		emf = Persistence.createEntityManagerFactory("A2LtoDB", emfProperties);
		em = emf.createEntityManager();
		jpaem = JpaHelper.getEntityManager(em);
	}

	/**
	 * Returns the MD5 of the file content as 32 uppercase hex characters, or null if reading the file fails.
	 */
	public static String createChecksum(String filename) {
		MessageDigest complete = null;
		InputStream fis = null;
		try {
			fis = new FileInputStream(filename);
			
			byte[] buffer = new byte[10240];
			complete = MessageDigest.getInstance("MD5");
			int numRead;
		
			do {
				numRead = fis.read(buffer);
				// A read may return 0 bytes; only -1 ends the loop, and only bytes actually read
				// go into the digest.
				if (numRead > 0) {
					complete.update(buffer, 0, numRead);
				}
			} while (numRead != -1);
		
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		byte[] result = complete.digest();
		
		StringBuffer resultStringBuffer = new StringBuffer();
	    for (byte element : result) {
	        // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 gives "ff" and
	        // byte 10 gives "a", which is padded to "0a" to keep two characters per byte.
	        String hex = Integer.toHexString(0xff & element);
	        if (hex.length() == 1) {
	            resultStringBuffer.append('0');
	        }
	        resultStringBuffer.append(hex);
	    }
		return resultStringBuffer.toString().toUpperCase();
	}

	public static void main(String[] args) {
		/* create a folder by today's date, 
		 * this folder is the home folder for the connection to the database 
		 */
		GregorianCalendar startTime = new GregorianCalendar();
		// Calendar.MONTH counts from 0, hence the +1; "%02d" pads month 3 to "03" so the folder
		// name is always year, month and day in eight digits.
		String initialExportDir = EXPORT_DIR + startTime.get(Calendar.YEAR) + String.format("%02d", (startTime.get(Calendar.MONTH) + 1)) + String.format("%02d", startTime.get(Calendar.DAY_OF_MONTH));
		int dirNumber = 1;
		//search for a unused name for the export directory
		while(true) {
			// Tries suffixes _1, _2 and so on until a name that does not exist yet is found.
			String exportDirName = initialExportDir + "_" + dirNumber;
			File exportDir = new File(exportDirName);
			if (!exportDir.exists()) {
				//archive directory
				exportDir.mkdirs();
				if (exportDir.exists() && exportDir.isDirectory()) {
					// if it has been created, start the loader
					EXPORT_DIR = exportDirName + "\\";
					// Expects the database user, password and URL as the first three arguments.
					new ChecksumLoader().start(args[0], args[1], args[2]);
				} else
					System.out.println("Temporary directory could not been created!");
				// Stops at the first unused name whether or not the directory could be created, so
				// no other name is tried.
				break;
			}
			
			dirNumber++;
		}
	}

}
