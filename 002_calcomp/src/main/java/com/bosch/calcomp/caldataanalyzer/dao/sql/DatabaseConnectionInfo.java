package com.bosch.calcomp.caldataanalyzer.dao.sql;

/**
 * Holds the connection settings of the one database all DAOs read from: user, password and data
 * base string (host:port/service or a TNS descriptor). There is one instance per JVM.
 */
public final class DatabaseConnectionInfo {

	/**
	 * The single instance that getInstance hands out.
	 */
	private static final DatabaseConnectionInfo INSTANCE = new DatabaseConnectionInfo();

	/**
	 * Data base user name
	 */
	private String userName;

	/**
	 * Data base password
	 */
	private String password;

	/**
	 * Data base string, appended to the thin driver URL
	 */
	private String dataBase;

	private DatabaseConnectionInfo() {
	}

	/**
	 * @return the connection settings of this JVM
	 */
	public static DatabaseConnectionInfo getInstance() {
		return INSTANCE;
	}

	/**
	 * @return data base user name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName data base user name
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return data base password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password data base password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return data base string, null if none was set
	 */
	public String getDataBase() {
		return dataBase;
	}

	/**
	 * @param dataBase data base string
	 */
	public void setDataBase(String dataBase) {
		this.dataBase = dataBase;
	}
}
