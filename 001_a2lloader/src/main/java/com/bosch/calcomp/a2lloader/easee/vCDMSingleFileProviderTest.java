/*
 * Runs the loader locally against one fixed file version: picks database and service credentials
 * from the dbServer constant, builds an A2LLoader, loads the file, then loads its details.
 */
package com.bosch.calcomp.a2lloader.easee;

import com.bosch.calcomp.a2lloader.A2LLoader;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.caltool.pwdservice.PasswordService;
import com.bosch.caltool.security.Decryptor;

import java.math.BigDecimal;

/**
 * Use for running the loader locally
 *
 */
public class vCDMSingleFileProviderTest {

  private final static String EXPORT_DIR = "E:\\LocalData\\user\\data\\A2L_Loader\\";
  private final static String LOG_FILE = "A2LLoader_singleFile.log";
  private final static String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";

  /**
   * Selects which switch case supplies the credentials, URL and service server number.
   */
  private static final A2LLoader.DB_SERVER dbServer = A2LLoader.DB_SERVER.QUA;

  public static void main(final String[] args) {
    vCDMSingleFileProviderTest vcdmDir = new vCDMSingleFileProviderTest();
    vcdmDir.start();
  }

  /**
   * Start the main process
   */
  private void start() {

    // These stay empty when the switch hits its default branch.
    String dbpwd = "";
    String dbURL = "";
    String vcdmUser = "ICDM_SERVLET";
    String vcdmPwd = "";
    String vcdmDomain = "CDM";
    int vcdmServer = 0;

    Log4JLoggerAdapterImpl logger = new Log4JLoggerAdapterImpl(EXPORT_DIR + LOG_FILE, LOGGER_PATTERN);
    logger.setLogLevel(2);
    logger.info("A2L Loader started!");

    String dbUser;

    // read password from lookup tool
    try {
      // get password from PWD tool
      PasswordService pwsdService = new PasswordService();
      dbUser = "K5ESK_VILLA";
      switch (dbServer) {
        case PRO:
          dbpwd = pwsdService.getPassword("K5ESK_VILLA_DGSPRO");
          // Passwords come back from the lookup tool encrypted, and each is decrypted before use.
          dbpwd = Decryptor.getInstance().decrypt(dbpwd, logger);
          dbURL = "jdbc:oracle:thin:@//db-host.example:38000/DGSPRO_db-host.example";
          vcdmPwd = pwsdService.getPassword("ICDM.VCDM_PRO_PASSWORD");
          vcdmPwd = Decryptor.getInstance().decrypt(vcdmPwd, logger);
          vcdmServer = 1;
          break;
        case QUA:
          dbpwd = pwsdService.getPassword("K5ESK_VILLA_DGSTEST");
          dbpwd = Decryptor.getInstance().decrypt(dbpwd, logger);
          dbURL = "jdbc:oracle:thin:@//db-host.example:38000/DGSTEST_db-host.example";
          vcdmPwd = pwsdService.getPassword("ICDM.VCDM_QUA_PASSWORD");
          vcdmPwd = Decryptor.getInstance().decrypt(vcdmPwd, logger);
          vcdmServer = 2;
          break;
        default:
          break;
      }

    }
    catch (Exception e1) {
      // Any lookup or decryption failure stops the run before a loader is created.
      e1.printStackTrace();
      return;
    }

    A2LLoader a2lLoader1 = new A2LLoader(dbUser, dbpwd, dbURL, EXPORT_DIR, logger, vcdmUser, vcdmPwd, vcdmDomain, vcdmServer);

    // Load the A2L file
    BigDecimal a2lFileInfoId = BigDecimal.valueOf(a2lLoader1.loadVcdmFile("22709049", A2LLoader.LOAD_MODE.FULL));
    a2lLoader1.loadA2LFileDetails(a2lFileInfoId);


  }
}
