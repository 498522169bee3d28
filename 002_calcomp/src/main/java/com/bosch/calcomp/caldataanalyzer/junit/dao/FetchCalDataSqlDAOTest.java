/*
 * Exercises the SQL calibration-data DAO against a live database. Credentials go into the
 * DatabaseConnectionInfo singleton once, then each test builds a FetchCalDataSqlDAO over the
 * shared analyzer's data holder and utility. One test checks the map returned directly for a list
 * of label names. The other checks the label info map the DAO leaves in the data holder. Both only
 * assert non-null, so any result passes, even an empty one, as long as no exception is thrown.
 */
package com.bosch.calcomp.caldataanalyzer.junit.dao;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.dao.IFetchCalData;
import com.bosch.calcomp.caldataanalyzer.dao.sql.DatabaseConnectionInfo;
import com.bosch.calcomp.caldataanalyzer.dao.sql.FetchCalDataSqlDAO;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Class FetchCalDataSqlDAOTest.
 */
public class FetchCalDataSqlDAOTest {

	/**
	 * JUnit 4 builds a new test instance for each test method, so this list starts empty in each
	 * test.
	 */
	private final List<String> labelName = new ArrayList<String>();
	
	/**
	 * Static so that one analyzer, and therefore one data holder, serves every test in the class.
	 */
	private static CalDataAnalyzer analyzer;

	/**
	 * Sets the up before class.
	 * 
	 * @throws Exception the exception
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {

		// Must run before any DAO is constructed, because the DAOs take their connection settings
		// from this singleton.
		DatabaseConnectionInfo.getInstance().setUserName("username");
		DatabaseConnectionInfo.getInstance().setPassword("pswd");
		
		analyzer = new CalDataAnalyzer();
	}

	/**
	 * Test fetch label values.
	 * 
	 * @throws CalDataAnalyzerDbConnectException the sQL connection exception
	 * @throws InterruptedException 
	 */
	@Test
	public final void testFetchLabelValues()
			throws CalDataAnalyzerDbConnectException, InterruptedException {
		
		IFetchCalData fetchCalData = new FetchCalDataSqlDAO(analyzer.getDataHolder(),analyzer.getCalDataAnalyzerUtil());
		labelName.add("ACCI_aDesNegOfs_C ");
		
		// The label name is passed exactly as added above, trailing space included.
		Map<Long, CalDataPhy> resultMap = fetchCalData.fetchLabelValues(labelName);

		Assert.assertNotNull(resultMap);

	}

	/**
	 * Test fetch cal data vaues map.
	 * 
	 * @throws CalDataAnalyzerDbConnectException the sQL connection exception
	 * @throws InterruptedException 
	 */
	@Test
	public final void testFetchCalDataVauesMap()
			throws CalDataAnalyzerDbConnectException, InterruptedException {
		
		FetchCalDataSqlDAO fetchCalData = new FetchCalDataSqlDAO(analyzer.getDataHolder(),analyzer.getCalDataAnalyzerUtil());
		
		// Nothing is returned here; the results are read back from the data holder under the label
		// info key.
		fetchCalData.fetchCalDataValues();
		
		@SuppressWarnings("unchecked")
		Map<String,LabelInfoVO> labelInfoMap = (Map<String,LabelInfoVO>)analyzer.getDataHolder().getAttribute(DataHolder.getLabel_Info_Map());
		
		Assert.assertNotNull(labelInfoMap);
	}

}
