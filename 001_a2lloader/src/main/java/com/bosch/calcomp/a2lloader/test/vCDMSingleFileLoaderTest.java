/*
 * Builds an A2LLoader from database credentials, service credentials, the TEMP directory and a log
 * file there, then loads one file by its fixed id. Passwords come from the bundle or a password
 * service and are decrypted in the constructor. Any failure there aborts construction.
 */
package com.bosch.calcomp.a2lloader.test;

import com.bosch.calcomp.a2lloader.A2LLoader;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.caltool.pwdservice.PasswordService;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class vCDMSingleFileLoaderTest {

    /**
     * Built once per instance, so each test method gets its own loader and logger.
     */
    private final A2LLoader a2lLoader;
    private Log4JLoggerAdapterImpl a2lLogger;
    private EntityManagerFactory emf = null;
    private EntityManager em;

    private static String LOADER_JPA_LOG_FILE = "A2LLoader_JPALog.log";
  
    private static int MAX_FILES_TO_FETCH = 100;

    public vCDMSingleFileLoaderTest() {
 
        // If TEMP is unset, the log path starts with "null" while the loader receives null.
        String serverTempDir =  System.getenv("TEMP");

         a2lLogger = new Log4JLoggerAdapterImpl(
                   new StringBuilder(String.valueOf(serverTempDir)).append("\\A2LLoader.log").toString(),
                   "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n");
         a2lLogger.setLogLevel(2);
        
        String villaUser = Messages.getString("Villa.DB_USER");
        String villaPassword = "";
		// On decryption failure the test setup aborts with an exception.
		try {
			villaPassword = CryptUtil.INSTANCE.decrypt(Messages.getString("Villa.DB_USER_PASS"));
		} catch (Exception e1) {
			throw new IllegalStateException("Villa DB password could not be decrypted", e1);
		}
        String villaURL = Messages.getString("Villa.DB_URL");

        String vcdmUser = Messages.getString("EASEEService.USER_NAME");
        String vcdmPassword = "";
        String vcdmDomain = Messages.getString("EASEEService.DOMAAIN_NAME");
        String vcdmServerString = Messages.getString("EASEEService.WS_SERVER");
        try {
	        PasswordService pwd = new PasswordService();
			// This password comes from the password service under a fixed key, not from the
			// bundle, and is then decrypted.
			vcdmPassword = CryptUtil.INSTANCE.decrypt(pwd.getPassword("ICDM.VCDM_PRO_PASSWORD"));
		} catch (Exception e) {
			throw new IllegalStateException("vCDM password could not be obtained", e);
		}
        
        
        
        // Maps the server name to a code: "DGS_CDM_PRO" gives 1, "DGS_CDM_QUA" 2, anything else
        // stays 0.
        int vcdmServer = 0;
        if (vcdmServerString.equals("DGS_CDM_PRO")) {
        	vcdmServer = 1;
        } else if (vcdmServerString.equals("DGS_CDM_QUA")) {
        	vcdmServer = 2;
        } 

        // The loader gets the decrypted passwords.
        a2lLoader = new A2LLoader(villaUser, villaPassword, villaURL, serverTempDir, a2lLogger, vcdmUser, vcdmPassword, vcdmDomain, vcdmServer);

    }


    @BeforeClass
    public static void beforeClass() {

    }

    @Before
    public void beforeMethodCall() {

    }

    @Test
    public void testLoadSingleFile() {
    	String vcdmFileId = "20878755";
    	// The test passes whenever this call returns without an exception; the assertion below
    	// always holds.
    	a2lLoader.loadVcdmFile(vcdmFileId);
    	Assert.assertTrue(true);
    }



}
