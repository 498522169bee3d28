/*
 * Runs the eASEE dataset query through FetchDataFromEaseeSqlDAO for the label JunitUtil builds for
 * analysis. It then checks that a record list was stored in the shared analyzer's data holder.
 * Credentials are set on the DatabaseConnectionInfo singleton before the analyzer exists. The only
 * assertion is non-null, so an empty list passes.
 */
package com.bosch.calcomp.caldataanalyzer.junit.dao;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData;
import com.bosch.calcomp.caldataanalyzer.dao.sql.DatabaseConnectionInfo;
import com.bosch.calcomp.caldataanalyzer.dao.sql.FetchDataFromEaseeSqlDAO;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.junit.JunitUtil;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;

import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Class FetchDataFromEaseeSqlDAOTest.
 */
public class FetchDataFromEaseeSqlDAOTest {

	private static CalDataAnalyzer analyzer;

	/**
	 * Sets the up before class.
	 * 
	 * @throws Exception the exception
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {

		DatabaseConnectionInfo.getInstance().setUserName("username");
		DatabaseConnectionInfo.getInstance().setPassword("pswd");
		
		analyzer = new CalDataAnalyzer();
	}
	
	/**
	 * Test fetch data sets.
	 * 
	 * @throws CalDataAnalyzerDbConnectException the sQL connection exception
	 * @throws InterruptedException 
	 */
	@Test
	public final void testFetchDataSets()
			throws CalDataAnalyzerDbConnectException, InterruptedException {

		// Typed as IFetchCalData, so the call goes through the same interface method the Villa DAO
		// test uses.
		IFetchCalData fetchCalData = new FetchDataFromEaseeSqlDAO(analyzer.getDataHolder(),analyzer.getCalDataAnalyzerUtil());
		
		fetchCalData.fetchDataSets(JunitUtil.createLabelForAnalysis());
		
		// fetchDataSets hands back nothing here. Its output is read from the data holder under the
		// eASEE dataset key, and the generic cast is unchecked.
		@SuppressWarnings("unchecked")
		List<VillaRevisionRecord> easeeDatasetRecordList = (List<VillaRevisionRecord>)analyzer.getDataHolder().getAttribute(DataHolder.getEasee_Dataset_Record_List());
		
		Assert.assertNotNull(easeeDatasetRecordList);
	}

}
