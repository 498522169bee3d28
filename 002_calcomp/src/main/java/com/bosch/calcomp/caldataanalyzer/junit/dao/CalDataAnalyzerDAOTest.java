package com.bosch.calcomp.caldataanalyzer.junit.dao;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.dao.sql.CalDataAnalyzerSqlDAO;
import com.bosch.calcomp.caldataanalyzer.dao.sql.DatabaseConnectionInfo;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;

import java.sql.Connection;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Class CalDataAnalyzerDAOTest.
 */
public class CalDataAnalyzerDAOTest extends CalDataAnalyzerSqlDAO {

	/**
	 * The analyzer is static because the super call cannot use instance fields. JUnit makes a new
	 * test instance for each test method, so every instance shares this one analyzer's data holder
	 * and util.
	 */
	private static CalDataAnalyzer analyzer			= new CalDataAnalyzer();

	/**
	 * Instantiates a new cal data analyzer dao test.
	 */
	public CalDataAnalyzerDAOTest() {
		
		super(analyzer.getDataHolder(),analyzer.getCalDataAnalyzerUtil());
	}

	/**
	 * Sets the up before class.
	 * 
	 * @throws Exception the exception
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {

		// This runs once before any test in the class, so the credentials are set before the first
		// getConnection call.
		DatabaseConnectionInfo.getInstance().setUserName("testuser");
		DatabaseConnectionInfo.getInstance().setPassword("test");
	}

	/**
	 * Test close connection.
	 * 
	 * @throws CalDataAnalyzerDbConnectException the sQL connection exception
	 */
	@Test
	public final void testCloseConnection() throws CalDataAnalyzerDbConnectException {

		// This only passes if closeConnection drops the held connection, so that the next
		// getConnection returns a different object. assertNotSame compares references, not equals.
		Connection connectionOne = getConnection();
		Assert.assertNotNull("Connection created " + connectionOne, connectionOne);
		closeConnection();
		Connection connectionTwo = getConnection();
		Assert.assertNotSame(connectionOne, connectionTwo);
		closeConnection();
	}

	/**
	 * Test get connection.
	 * 
	 * @throws CalDataAnalyzerDbConnectException the sQL connection exception
	 */
	@Test
	public final void testGetConnection() throws CalDataAnalyzerDbConnectException {

		Connection connection = getConnection();
		Assert.assertNotNull("Connection created " + connection, connection);
		closeConnection();
	}

}
