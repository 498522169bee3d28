package com.bosch.calcomp.caldataanalyzer.dao.sql;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.dao.ICalDataAnalyzerDAO;
import com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.caltool.caldataanalyzer.event.FetchChangedEvent;
import com.bosch.caltool.caldataanalyzer.listener.IFetchChangedListener;
import com.bosch.caltool.caldataanalyzer.provider.IFetchChangeProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This is the superclass to all the DAOs - which maintains the lifecycle
 *
 * <!-- @cq_start_cover --> It creates abstraction and hence the business logic of the calDataAnalyzer doesn't know
 * which type of implementation is being instantiated
 */
public class CalDataAnalyzerSqlDAO implements ICalDataAnalyzerDAO, IFetchChangeProvider {

  /**
   * Connection to data base
   */
  private Connection connection;

  /**
   * This is list of all the fetch listeners which are notified when analysis status changes
   */
  private final Vector<IFetchChangedListener> fetchListerners = new Vector<IFetchChangedListener>();


  /**
   * Super class holding all the basic filter data
   */
  protected final DataHolder dataHolder;

  /**
   * <code>CalDataAnalyzerUtil</code> helps filtering the CalData objects by taking the relevant filter criteria
   */
  protected final CalDataAnalyzerUtil calDataAnalyzerUtil;

  /**
   * Constructor initializing the DAO with the basics needed for all the implementations
   *
   * @param dataHolder <code>DataHolder</code> object which contains the basic filters defined in calDataAnalyzer
   * @param calData A <code>CalDataAnalyzerUtil</code> object is needed for filtering the revisions
   *
   */
  public CalDataAnalyzerSqlDAO(final DataHolder dataHolder, final CalDataAnalyzerUtil calData) {
    this.dataHolder = dataHolder;
    calDataAnalyzerUtil = calData;
  }

  /**
   * close given connection
   *
   * @throws CalDataAnalyzerDbConnectException
   */
  public void closeConnection() throws CalDataAnalyzerDbConnectException {
    if (this.connection != null) {
      close(this.connection);
      // Reset so that the next getConnection opens a fresh connection instead of returning a
      // closed one.
      this.connection = null;
    }
  }

  /**
   * This method establishes a database connection to given data base
   *
   * @return Return instance of Connection
   * @throws CalDataAnalyzerDbConnectException
   */
  public Connection getConnection() throws CalDataAnalyzerDbConnectException {

    // The connection is opened lazily once and reused by every caller until closeConnection resets
    // the field.
    if (this.connection == null) {

      final String userName = DatabaseConnectionInfo.getInstance().getUserName();
      final String password = DatabaseConnectionInfo.getInstance().getPassword();
      String database = DatabaseConnectionInfo.getInstance().getDataBase();

      if (database == null) {
        // Set default
        database = "dbhost.example:38000/DGSPRO_dbhost.example";
      }

      final String driver = "oracle.jdbc.driver.OracleDriver";
      final String connectionURLThin = "jdbc:oracle:thin:@";

      try {
        // Loads the Oracle driver by reflection. Failures to load or instantiate it, and SQL
        // failures (code -6111), are rethrown as CalDataAnalyzerDbConnectException.
        Class.forName(driver).newInstance();
        this.connection = DriverManager.getConnection(connectionURLThin + database, userName, password);
        LoggerUtil.getLogger().debug(userName + " is sucessfully connected to " + database);
        // Auto-commit is off, and nothing written on this connection is committed by this class.
        // Rows put into the temporary table are read back through this same connection.
        this.connection.setAutoCommit(false);
      }
      catch (final SQLException e) {
        LoggerUtil.getLogger().error(e.getMessage());
        LoggerUtil.getLogger().error("error code: " + e.getErrorCode());
        LoggerUtil.getLogger().error("SQL state : " + e.getSQLState());
        throw new CalDataAnalyzerDbConnectException(-6111, e.getMessage());
      }

      catch (final InstantiationException e) {
        throw new CalDataAnalyzerDbConnectException(e.getMessage());
      }

      catch (final IllegalAccessException e) {
        throw new CalDataAnalyzerDbConnectException(e.getMessage());
      }

      catch (final ClassNotFoundException e) {
        throw new CalDataAnalyzerDbConnectException(e.getMessage());
      }
    }
    return this.connection;
  }

  /**
   * Closes db the connection to data base
   *
   * @param connect
   * @throws CalDataAnalyzerDbConnectException in case of internal exception on database
   */
  protected static void close(Connection connect) throws CalDataAnalyzerDbConnectException {
    if (connect != null) {
      try {
        connect.close();
        connect = null;
        LoggerUtil.getLogger().debug("Disconnected from data base successfully");
      }
      catch (final SQLException e) {

        LoggerUtil.getLogger().fatal(e.getMessage());
        LoggerUtil.getLogger().fatal("error code: " + e.getErrorCode());
        LoggerUtil.getLogger().fatal("SQL state : " + e.getSQLState());
        throw new CalDataAnalyzerDbConnectException(-6115, e.getMessage());
      }
    }

  }

  /**
   * Closes the given statement, if any
   *
   * @param statement statement to close
   * @throws CalDataAnalyzerDbConnectException if closing fails
   */
  protected void close(Statement statement) throws CalDataAnalyzerDbConnectException {
    if (statement != null) {
      try {
        statement.close();
      }
      catch (SQLException sqle) {
        LoggerUtil.getLogger().error(sqle.getMessage());
        throw new CalDataAnalyzerDbConnectException(sqle);
      }
    }
  }

  /**
   * Closes the given result set, if any
   *
   * @param rset result set to close
   * @throws CalDataAnalyzerDbConnectException if closing fails
   */
  protected void close(ResultSet rset) throws CalDataAnalyzerDbConnectException {
    if (rset != null) {
      try {
        rset.close();
      }
      catch (SQLException sqle) {
        throw new CalDataAnalyzerDbConnectException(sqle);
      }
    }
  }

  /**
   * Closes the given prepared statement, if any
   *
   * @param pstmt prepared statement to close
   * @throws CalDataAnalyzerDbConnectException if closing fails
   */
  protected void close(PreparedStatement pstmt) throws CalDataAnalyzerDbConnectException {
    if (pstmt != null) {
      try {
        pstmt.close();
      }
      catch (SQLException sqle) {
        throw new CalDataAnalyzerDbConnectException(sqle);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void addFetchChangedListener(final IFetchChangedListener fetchChangedListener) {
    // Nulls are dropped so the notify and cancel loops never call a null listener.
    if (fetchChangedListener != null) {
      this.fetchListerners.add(fetchChangedListener);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void removeFetchChangedListener(final IFetchChangedListener fetchChangedListener) {
    this.fetchListerners.remove(fetchChangedListener);
  }

  /**
   * Passes the given event to all fetch listeners
   *
   * @param fetchEvent event to pass on
   */
  protected void fireFetchChanged(final FetchChangedEvent fetchEvent) {
    // An unchecked exception from one listener propagates and skips the remaining listeners.
    for (int i = 0; i < this.fetchListerners.size(); i++) {
      // Notify all fetch listeners
      IFetchChangedListener listener = this.fetchListerners.get(i);
      listener.fetchChanged(fetchEvent);
    }
  }

  /**
   * @param logMsg
   */
  protected void notifyFetchChanged(final String logMsg) {
    FetchChangedEvent event = new FetchChangedEvent();
    event.setLogMsg(logMsg);
    fireFetchChanged(event);
  }

  /**
   * Throws InterruptedException if the fetch of the data is cancelled at any point of the fetch picture
   *
   * @throws InterruptedException
   */
  public void isCancelled() throws InterruptedException {
    // Each listener may throw InterruptedException to abort, and the first one that does stops the
    // loop. With no listeners this never throws.
    for (int i = 0; i < this.fetchListerners.size(); i++) {
      // Ask each fetch listener whether the fetch was cancelled
      IFetchChangedListener listener = this.fetchListerners.get(i);
      listener.checkIfCancelled();
    }
  }

  /**
   * @param connect Connection
   * @param calDataFetch IFetchCalData
   * @param fileIdValIdsMap Map<Long, List<Long>>
   * @throws CalDataAnalyzerDbConnectException
   * @throws InterruptedException
   * @return Connection
   */
  public Connection populateTempTableForASession(Connection connect, final IFetchCalData calDataFetch,
      final Map<Long, List<Long>> fileIdValIdsMap)
      throws CalDataAnalyzerDbConnectException, InterruptedException {
    // Whenever a connection is passed in, the cached connection is closed and a new one is opened,
    // so callers must continue with the returned connection. calDataFetch must be a
    // FetchCalDataSqlDAO, and fileIdValIdsMap must not be null, because its key set fills the
    // temporary file id table.
    if (connect != null) {
      closeConnection();
    }

    connect = getConnection();
    isCancelled();

    if (fileIdValIdsMap == null) {
      throw new CalDataAnalyzerDbConnectException(-6111, "File id to value id mapping could not be fetched");
    }
    ((FetchCalDataSqlDAO) calDataFetch).populateTemporaryFileIdTable(connect, fileIdValIdsMap.keySet());
    return connect;
  }

  /**
   * @param connect Connection
   * @param calDataFetch IFetchCalData
   * @return Map<Long, List<Long>> fileIdValIdsMap
   */
  public Map<Long, List<Long>> getFileIdValueIdMap(final Connection connect, final IFetchCalData calDataFetch) {
    // The map is cached in the data holder and is only fetched from the database when it is absent
    // or empty. The attribute must be a HashMap for this cast.
    Map<Long, List<Long>> fileIdValIdsMap =
        (HashMap<Long, List<Long>>) dataHolder.getAttribute(DataHolder.getFile_Id_Value_Ids_Map());

    if ((fileIdValIdsMap == null) || (fileIdValIdsMap.size() == 0)) {

      ((FetchCalDataSqlDAO) calDataFetch).fetchFileIdValueIds(connect);
      // The result of fetchFileIdValueIds is taken from the data holder, so the map is read again
      // here. It may still be null or empty.
      fileIdValIdsMap = (HashMap<Long, List<Long>>) dataHolder.getAttribute(DataHolder.getFile_Id_Value_Ids_Map());
    }
    return fileIdValIdsMap;
  }
}
