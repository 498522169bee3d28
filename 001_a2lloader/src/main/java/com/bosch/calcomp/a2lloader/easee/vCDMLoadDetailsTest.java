/*
 * Builds an A2LLoader with database and vCDM credentials chosen by the fixed server constant, then
 * loads the details of one A2L file by a hard-coded ID. Credentials are read from the password
 * service and decrypted before use; a failure there is printed, and the run stops before the
 * loader is created.
 */
package com.bosch.calcomp.a2lloader.easee;

import com.bosch.calcomp.a2lloader.A2LLoader;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.caltool.pwdservice.PasswordService;
import com.bosch.caltool.security.Decryptor;

import java.math.BigDecimal;

/**
 * This is a simple main class for executing the load details
 *
 *
 */
public class vCDMLoadDetailsTest {

  private static final String EXPORT_DIR = "E:\\LocalData\\user01\\data\\A2L_Loader\\";
  private static final String LOG_FILE = "A2LLoader_loadDetails.log";
  private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";
  /**
   * Selects which branch of the switch in start runs: QUA gives vCDM server number 2, and PRO
   * gives 1.
   */
  private static final A2LLoader.DB_SERVER dbServer = A2LLoader.DB_SERVER.QUA;

  public static void main(final String[] args) {
    new vCDMLoadDetailsTest().start();
  }


  /**
   * Loads the A2L file details of a fixed A2L file
   */
  private void start() {
    String dbUser, dbPassword = "", dbURL = "";
    final String vcdmUser = "ICDM_SERVLET";
    String vcdmPassword = "";
    final String vcdmDomain = "CDM";
    int vcdmServer = 0;

    // The log file is written into the export directory, which is also passed to the loader.
    final Log4JLoggerAdapterImpl logger = new Log4JLoggerAdapterImpl(EXPORT_DIR + LOG_FILE, LOGGER_PATTERN);
    logger.setLogLevel(2);
    logger.info("A2L Loader started!");

    // Preparing the authentication data
    try {
      final PasswordService pwd = new PasswordService();
      dbUser = "K5ESK_VILLA";
      // Allocate the db password and service according to the server
      switch (dbServer) {
        // Each case sets the database password, the JDBC URL, the vCDM password and the vCDM
        // server number together, so all four refer to the same environment.
        case PRO:
          dbPassword = Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSPRO"), logger);
          dbURL = "jdbc:oracle:thin:@//dbhost.example:38000/DGSPRO_dbhost.example";
          vcdmPassword = Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_PRO_PASSWORD"), logger);
          vcdmServer = 1;
          break;
        case QUA:
          dbPassword = Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSTEST"), logger);
          dbURL = "jdbc:oracle:thin:@//dbhost.example:38000/DGSTEST_dbhost.example";
          vcdmPassword = Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_QUA_PASSWORD"), logger);
          vcdmServer = 2;
          break;
        default:
          break;
      }
    }
    catch (final Exception e) {
      // Trace exceptions that occurred
      e.printStackTrace();
      // Returning here skips creating the loader, so no load is attempted with partly filled
      // credentials.
      return;
    }

    final A2LLoader a2lLoader = new A2LLoader(dbUser, dbPassword, dbURL, EXPORT_DIR, logger, vcdmUser, vcdmPassword,
        vcdmDomain, vcdmServer);
    // The ID is passed as a BigDecimal built from a long literal.
    a2lLoader.loadA2LFileDetails(BigDecimal.valueOf(2788417080L));
  }


}
