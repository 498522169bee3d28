/*
 * Command-line job that passes a capped batch of A2L file records to A2LLoader for detail loading.
 * main checks the two arguments, creates a fresh numbered, date-stamped work directory and hands
 * it, with the chosen server, to start. start resolves the database and vCDM credentials for that
 * server and builds an A2LLoader with them. It then asks that loader for the incomplete file infos
 * and passes at most MAX_FILES vCDM-backed IDs back to it for loading.
 */
package com.bosch.calcomp.a2lloader;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.caltool.pwdservice.PasswordService;
import com.bosch.caltool.security.Decryptor;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class A2LLoaderSpecialDetails {

  private static final String EXPORT_DIR = "C:/LocalData/user01/data/A2L_LoaderSpecialDetails/";
  private static final String LOG_FILE = "A2LLoaderSpecialDetails.log";

  private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";

  /**
   * Caps how many IDs one run passes to loadA2LFileDetails; further eligible records are skipped
   * in this run.
   */
  private static final int MAX_FILES = 50;

  private String exportDirName;

  private ILoggerAdapter logger;

  public static void main(final String[] args) {

    String exportDirPath = EXPORT_DIR;

    // get the current date
    GregorianCalendar startTime = new GregorianCalendar();


    if (args.length == 2) {
      // The second argument is both the server choice and a subfolder: "D:/out/" and "PRO" give
      // "D:/out/PRO/", so PRO and TEST runs keep separate work trees.
      exportDirPath = args[0] + args[1] + "/";

      A2LLoaderSpecialCompuMeas.DB_SERVER dbServerParam;
      if (args[1].equals("PRO")) {
        dbServerParam = A2LLoaderSpecialCompuMeas.DB_SERVER.PRO;
      }
      else if (args[1].equals("TEST")) {
        dbServerParam = A2LLoaderSpecialCompuMeas.DB_SERVER.QUA;
      }
      else {
        System.out.println("Invalid database defined in command line! PRO or TEST are allowed.");
        return;
      }

      // Calendar months are zero-based, hence the +1; month and day are zero-padded so the prefix
      // reads as YYYYMMDD after the base path.
      String initialExportDir =
          exportDirPath + startTime.get(Calendar.YEAR) +
                         String.format("%02d", startTime.get(Calendar.MONTH) + 1) +
                         String.format("%02d", startTime.get(Calendar.DAY_OF_MONTH));

      int dirNumber = 1;

      String exportDirName;

      File exportDir;

      boolean isDirNumberFound = false;

      // Probes _1, _2, ... until a name is free; if _1 and _2 exist, the run uses _3. Only the
      // first free name is tried for creation, and the method returns whether or not mkdirs
      // succeeded.
      do {

        exportDirName = initialExportDir + "_" + dirNumber;

        exportDir = new File(exportDirName);

        if (!exportDir.exists()) {
          isDirNumberFound = true;

          exportDir.mkdirs();
          if (exportDir.exists() && exportDir.isDirectory()) {
            // The trailing separator is needed because start builds file paths by plain
            // concatenation, as with the log file name.
            exportDirName += "\\";
            A2LLoaderSpecialDetails app = new A2LLoaderSpecialDetails();
            app.start(exportDirName, dbServerParam);
          }
          else {
            System.out.println("Temporary directory could not been created!");
          }
          return;
        }

        dirNumber++;
      } while (!isDirNumberFound);
    }
    else {
      System.out.println("Invalid number of command line parameter!");
      return;
    }
  }

  private void start(final String exportDirName, final A2LLoaderSpecialCompuMeas.DB_SERVER dbServerParam) {


    String dbUser;
    String dbPassword = "";
    String dbURL = "";

    List<BigDecimal> a2lFileInfoIdsToBeLoaded;

    int fileCount;


    String vcdmUser = "ICDM_SERVLET";
    String vcdmPassword = "";
    String vcdmDomain = "CDM";
    int vcdmServer = 0;


    ILoggerAdapter logger = new Log4JLoggerAdapterImpl(exportDirName + LOG_FILE, LOGGER_PATTERN);
    logger.setLogLevel(2);
    logger.info("A2L Loader for Details started!");

    // Each server gets its own database and vCDM password; any failure in the password service or
    // decryption prints the stack trace and returns before a loader is created.
    try {
      // initialize password service
      PasswordService pwd = new PasswordService();

      // get credentials
      dbUser = "K5ESK_VILLA";
      switch (dbServerParam) {
        case PRO:
          dbPassword = Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSPRO"), logger);
          dbURL = "jdbc:oracle:thin:@//db01.example:38000/DGSPRO_db01.example";

          vcdmPassword = Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_PRO_PASSWORD"), logger);
          vcdmServer = 1;
          break;

        case QUA:
          dbPassword = Decryptor.getInstance().decrypt(pwd.getPassword("K5ESK_VILLA_DGSTEST"), logger);
          dbURL = "jdbc:oracle:thin:@//db01.example:38000/DGSTEST_db01.example";

          vcdmPassword = Decryptor.getInstance().decrypt(pwd.getPassword("ICDM.VCDM_QUA_PASSWORD"), logger);
          vcdmServer = 2;
          break;

        default:
          break;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      return;
    }

    A2LLoader a2lLoader = new A2LLoader(dbUser, dbPassword, dbURL, exportDirName,
        logger, vcdmUser, vcdmPassword, vcdmDomain, vcdmServer);

    a2lFileInfoIdsToBeLoaded = new ArrayList<>();
    fileCount = 0;

    List<Ta2lFileinfo> incompleteFileInfos = a2lLoader.getIncompleteA2LFileInfo();

    logger.info("incomplete A2L (total)   : " + incompleteFileInfos.size());

    // only vCDM files are loaded, limited to MAX_FILES per run
    for (Ta2lFileinfo incompleteFileInfo : incompleteFileInfos) {
      // Only records with a vCDM file ID are taken, in list order; after 50 are taken, later
      // entries are still iterated but passed over. For example, 80 such records among 120 yield
      // the first 50 IDs.
      if ((incompleteFileInfo.getVcdmA2lfileId() != null) &&
          (fileCount < MAX_FILES)) {
        a2lFileInfoIdsToBeLoaded.add(incompleteFileInfo.getId());
        fileCount++;
      }
    }

    logger.info("start loading A2L details: " + fileCount);
    a2lLoader.loadA2LFileDetails(a2lFileInfoIdsToBeLoaded);
  }
}
