/*
 * Integration tests for a file provider that yields local file names, backed by a JPA connection
 * to the database. The constructor builds a logger in the TEMP directory and an entity manager
 * factory from bundle credentials, then hands both to the provider. Each test fetches, walks the
 * files checking that each exists before deleting it, and compares the provider's count with a
 * native SQL count of rows with easeedst_Id set and a2l_Info_id null. Entity manager and factory
 * are closed after each test method.
 */
package com.bosch.calcomp.a2lloader.test;

import com.bosch.calcomp.a2lloader.A2LLoader;
import com.bosch.calcomp.a2lloader.IA2LFileProvider;
import com.bosch.calcomp.a2lloader.easee.EaseeFileProvider;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EaseeFileProviderTest {

    /**
     * Built once per test-class instance; JUnit creates a new instance for each test method, so
     * every test gets fresh connections.
     */
    private final IA2LFileProvider easeeProvider;
    private Log4JLoggerAdapterImpl a2lLogger;
    private EntityManagerFactory emf = null;
    private EntityManager em;

    private static String EXPORT_DIR = "C:\\LocalData\\user01\\data\\A2L_Loader\\";
    private static String LOADER_JPA_LOG_FILE = "A2LLoader_JPALog.log";
    private static String LOG_FILE = "A2LLoader.log";
    
    /**
     * Caps the iterations of the retrieval loop, not the number of files the fetch reports.
     */
    private static int MAX_FILES_TO_FETCH = 100;

    public EaseeFileProviderTest() {
        // Must run first: the provider below takes the logger and factory it creates; if it fails,
        // construction stops.
        initA2L();
        easeeProvider = new EaseeFileProvider(a2lLogger, emf, System.getenv("TEMP"), A2LLoader.DB_SERVER.QUA);

    }

    private void initA2L() {
        try {

                String serverTempDir =  System.getenv("TEMP");

                 a2lLogger = new Log4JLoggerAdapterImpl(
                           new StringBuilder(String.valueOf(serverTempDir)).append("\\").append(LOG_FILE).toString(),
                           "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n");
                 a2lLogger.setLogLevel(2);

                String easeeUser = Messages.getString("EASEEService.USER_NAME");
                // Stored passwords are decrypted before use; an exception here is rethrown by the
                // catch below.
                String easeePassword = CryptUtil.INSTANCE.decrypt(Messages.getString("EASEEService.USER_PASS"));
                String easeeDomain = Messages.getString("EASEEService.DOMAAIN_NAME");
                String easeeServerString = Messages.getString("EASEEService.WS_SERVER");

                String villaUser = Messages.getString("Villa.DB_USER");
                String villaPasswort = CryptUtil.INSTANCE.decrypt(Messages.getString("Villa.DB_USER_PASS"));
                String villaURL = Messages.getString("Villa.DB_URL");




                // These entries override the JDBC and logging settings of the A2LtoDB persistence
                // unit.
                Map<String, String> emfProperties = new HashMap<>();
                emfProperties.put("eclipselink.logging.file", new StringBuilder(String.valueOf(serverTempDir)).append(File.separator).append(LOADER_JPA_LOG_FILE).toString());
                emfProperties.put("eclipselink.application-location", serverTempDir);
                emfProperties.put("javax.persistence.jdbc.password", villaPasswort);
                emfProperties.put("javax.persistence.jdbc.url", villaURL);
                emfProperties.put("javax.persistence.jdbc.user", villaUser);
                emf = Persistence.createEntityManagerFactory("A2LtoDB", emfProperties);
                em = emf.createEntityManager();

                if (easeeServerString.equals("DGS_CDM_PRO")) {

                } else if (easeeServerString.equals("DGS_CDM_QUA")) {

                } else {

                }

            }

         catch (Exception e) {
            a2lLogger.error("Error while initializing JPA", e);
            // Rethrown unchecked so the constructor, and with it the test, fails instead of
            // running with a null factory.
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
        // Closing after each test matches the per-method construction, since each instance owns
        // its own factory.
        if (em != null) {
            em.close();
        }
        if (emf != null) {
            emf.close();
        }
    }

    @Test
    public void testEaseeFileProviderFetch() {
        // Compares the fetch count with rows whose a2l_Info_id is still null; the assertion
        // re-runs the query rather than using the logged value.
        int numberOfRows = easeeProvider.fetchA2LFiles();
        int excpNumberOfRows =  numberOfExceptedRecords();
        a2lLogger.info("Number of files: " + String.valueOf(numberOfRows));
        a2lLogger.info("Number of excepted files: " + String.valueOf(excpNumberOfRows));
        Assert.assertTrue(numberOfRows == numberOfExceptedRecords());
    }

    @Test
    public void testEaseeFileProviderGet() {
        String fileName = null;
        int fetchedFiles = 0;
        easeeProvider.fetchA2LFiles();
        // The check uses <, so at most MAX_FILES_TO_FETCH files are processed.
        while (easeeProvider.hasNextA2LFile() && fetchedFiles < MAX_FILES_TO_FETCH) {
            fileName = easeeProvider.getNextA2LFile();

            // A null name is skipped but still counts toward the cap.
            if (fileName != null) {
                File x = new File(fileName);
                Assert.assertTrue("Current filename: " + fileName, x.exists());
                a2lLogger.info("Current file: " + fileName + "; Result: " + x.exists());
                easeeProvider.deleteA2LFile();
            }
            fetchedFiles++;
            fileName = null;
        }

        // A second fetch after processing is compared with the database count again.
        int numberOfRows = easeeProvider.fetchA2LFiles();
        int excpNumberOfRows =  numberOfExceptedRecords();
        a2lLogger.info("Number of files: " + String.valueOf(numberOfRows));
        a2lLogger.info("Number of excepted files: " + String.valueOf(excpNumberOfRows));
        Assert.assertTrue(numberOfRows == numberOfExceptedRecords());
    }


    public int numberOfExceptedRecords()
    {
        // Counts rows with easeedst_Id set and a2l_Info_id null; the cast assumes the driver
        // returns the count as BigDecimal.
        Query q = em.createNativeQuery("select count(*) num from TABV_CALDATAFILES where easeedst_Id is not null and a2l_Info_id is null");
        // Goes via text: BigDecimal 42 becomes "42", then Integer 42.
        return Integer.valueOf(((BigDecimal) q.getSingleResult()).toString());
    }

}
