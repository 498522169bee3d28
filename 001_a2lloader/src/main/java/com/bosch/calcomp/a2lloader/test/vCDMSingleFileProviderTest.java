/*
 * Integration tests for a provider that serves a single file chosen by a fixed id. The constructor
 * first builds a logger and a JPA factory in initA2L. It then decrypts the service password, maps
 * the server name to a code and builds the provider from both. Each test fetches, walks the files
 * checking that each exists and deleting it, and expects exactly one. Entity manager and factory
 * are closed after every test method.
 */
package com.bosch.calcomp.a2lloader.test;

import com.bosch.calcomp.a2lloader.IA2LFileProvider;
import com.bosch.calcomp.a2lloader.easee.vCDMSingleFileProvider;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class vCDMSingleFileProviderTest {

    /**
     * Built once per test-class instance; JUnit creates one instance per test method.
     */
    private final IA2LFileProvider easeeProvider;
    private Log4JLoggerAdapterImpl a2lLogger;
    private EntityManagerFactory emf = null;
    private EntityManager em;

    private static String LOADER_JPA_LOG_FILE = "A2LLoader_JPALog.log";
  
    /**
     * The loops compare with <=, so up to 101 iterations run before the cap stops them.
     */
    private static int MAX_FILES_TO_FETCH = 100;

    public vCDMSingleFileProviderTest() {
        // Runs first so the logger and emf exist when the provider is built below; on failure
        // construction stops.
        initA2L();
	String easeeUser = Messages.getString("EASEEService.USER_NAME");
        String easeePassword = "";
        String easeeDomain = Messages.getString("EASEEService.DOMAAIN_NAME");
        String easeeServerString = Messages.getString("EASEEService.WS_SERVER");

        // If decryption fails the stack trace is printed and construction stops.
        try {
			easeePassword = CryptUtil.INSTANCE.decrypt(Messages.getString("EASEEService.USER_PASS"));
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Error while decrypting the service password", e);
		}
        
        
        
        // Server code: "DGS_CDM_PRO" gives 1, "DGS_CDM_QUA" 2, anything else 0.
        int easeeServer = 0;
        if (easeeServerString.equals("DGS_CDM_PRO")) {
        	easeeServer = 1;
        } else if (easeeServerString.equals("DGS_CDM_QUA")) {
        	easeeServer = 2;
        } 
        
    	// The fixed id selects the single file the provider serves.
    	String vcdmFileId = "20400642";

        // The provider gets the decrypted password, the shared emf from initA2L and the TEMP path.
        easeeProvider = new vCDMSingleFileProvider(vcdmFileId, a2lLogger, emf, System.getenv("TEMP"), easeeUser , easeePassword, easeeDomain , easeeServer);

    }

    private void initA2L() {
        try {

                String serverTempDir =  System.getenv("TEMP");

                 a2lLogger = new Log4JLoggerAdapterImpl(
                           new StringBuilder(String.valueOf(serverTempDir)).append("\\A2LLoader.log").toString(),
                           "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n");
                 a2lLogger.setLogLevel(2);

                String villaUser = Messages.getString("Villa.DB_USER");
                // A decryption failure lands in the catch below and aborts construction.
                String villaPasswort = CryptUtil.INSTANCE.decrypt(Messages.getString("Villa.DB_USER_PASS"));
                String villaURL = Messages.getString("Villa.DB_URL");

                Map<String, String> emfProperties = new HashMap<>();
                // The JPA log file is placed inside TEMP.
                emfProperties.put("eclipselink.logging.file", new File(String.valueOf(serverTempDir), LOADER_JPA_LOG_FILE).getPath());
                emfProperties.put("eclipselink.application-location", serverTempDir);
                emfProperties.put("javax.persistence.jdbc.password", villaPasswort);
                emfProperties.put("javax.persistence.jdbc.url", villaURL);
                emfProperties.put("javax.persistence.jdbc.user", villaUser);
                // The map overrides the JDBC and logging settings of the A2LtoDB persistence unit.
                emf = Persistence.createEntityManagerFactory("A2LtoDB", emfProperties);
                em = emf.createEntityManager();
              }
         catch (Exception e) {
            // The logger is null if its own construction threw, so the error is logged only when
            // it exists.
            if (a2lLogger != null) {
                a2lLogger.error("Error while initializing JPA", e);
            }
            throw new IllegalStateException("Error while initializing JPA", e);
        }

    }

    @BeforeClass
    public static void beforeClass() {

    }

    @Before
    public void beforeMethodCall() {

    }

    @After
    public void afterMethodCall() {
        // The isOpen checks skip resources already closed.
        if (em != null && em.isOpen()) {
            em.close();
        }
        if (emf != null && emf.isOpen()) {
            emf.close();
        }
    }

    @Test
    public void testEaseeFileProviderFetch() {
        // Compares the fetch result with a constant, not with a database count.
        int numberOfRows = easeeProvider.fetchA2LFiles();
        // One is expected because the provider is built for one file id.
        int excpNumberOfRows =  1;
        a2lLogger.info("Number of files: " + String.valueOf(numberOfRows));
        a2lLogger.info("Number of excepted files: " + String.valueOf(excpNumberOfRows));
        Assert.assertTrue(numberOfRows == excpNumberOfRows);
    }

    @Test
    public void testEaseeFileProviderGet() {
        String fileName = null;
        int fetchedFiles = 0;
        easeeProvider.fetchA2LFiles();
        // Iterations are counted, not files, so a null name still adds to the total.
        while (easeeProvider.hasNextA2LFile() && fetchedFiles <= MAX_FILES_TO_FETCH) {
            fileName = easeeProvider.getNextA2LFile();

            if (fileName != null) {
                File x = new File(fileName);
                // Each yielded name must exist on disk before it is deleted.
                Assert.assertTrue("Current filename: " + fileName, x.exists());
                // endsWith is case-sensitive, so a name ending ".a2l" fails.
                Assert.assertTrue("Current fileextension: .A2L", fileName.endsWith(".A2L"));
                a2lLogger.info("Current file: " + fileName + "; Result: " + x.exists());
                a2lLogger.info("Current fileextension: .A2L" + "; Result: " + fileName.endsWith(".A2L"));
                easeeProvider.deleteA2LFile();
            }
            fetchedFiles++;
            fileName = null;
        }

        int excpNumberOfRows =  1;
        a2lLogger.info("Number of files: " + String.valueOf(fetchedFiles));
        a2lLogger.info("Number of excepted files: " + String.valueOf(excpNumberOfRows));
        // Passes only if exactly one iteration ran, whether or not it yielded a name.
        Assert.assertTrue(fetchedFiles == excpNumberOfRows);
    }
    
    @Test
    public void testLoadFile() {
        // Repeats the retrieval walk without the extension check and expects one iteration.
        String fileName = null;
        int fetchedFiles = 0;
        easeeProvider.fetchA2LFiles();
        while (easeeProvider.hasNextA2LFile() && fetchedFiles <= MAX_FILES_TO_FETCH) {
            fileName = easeeProvider.getNextA2LFile();

            if (fileName != null) {
                File x = new File(fileName);
                Assert.assertTrue("Current filename: " + fileName, x.exists());
                a2lLogger.info("Current file: " + fileName + "; Result: " + x.exists());
                easeeProvider.deleteA2LFile();
            }
            fetchedFiles++;
            fileName = null;
        }

        int excpNumberOfRows =  1;
        a2lLogger.info("Number of files: " + String.valueOf(fetchedFiles));
        a2lLogger.info("Number of excepted files: " + String.valueOf(excpNumberOfRows));
        Assert.assertTrue(fetchedFiles == excpNumberOfRows);
    }


}
