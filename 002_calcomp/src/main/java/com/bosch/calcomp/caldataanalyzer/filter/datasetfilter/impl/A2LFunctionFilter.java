package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.caldataanalyzer.dao.sql.CalDataAnalyzerSqlDAO;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Dataset filter on one A2L function. It lists the function version of every data file whose A2L
 * holds the function, and either filters nothing (list only) or filters for the existence of the
 * function (non-existence when invers).
 */
public class A2LFunctionFilter implements IDatasetFilter {

	private static final long serialVersionUID = 1L;

	/**
	 * Function version by data file id, for the data files whose A2L holds the function
	 */
	private final Map<Long, String> fileIDs;
	private final String fcName;
	private final boolean listOnly;
	private final boolean invers;

	/**
	 * List only, no filtering.
	 * 
	 * @param fcName name of the A2L function
	 */
	public A2LFunctionFilter(String fcName) {
		this(fcName, true, false);
	}

	/**
	 * Filter for existence, or non-existence if invers.
	 * 
	 * @param fcName name of the A2L function
	 * @param invers true to keep the datasets whose A2L does not hold the function
	 */
	public A2LFunctionFilter(String fcName, boolean invers) {
		this(fcName, false, invers);
	}

	private A2LFunctionFilter(String fcName, boolean listOnly, boolean invers) {
		this.fcName = fcName;
		this.listOnly = listOnly;
		this.invers = invers;

		fileIDs = new HashMap<Long, String>();
		// Like A2LSysConstFilter, the query runs once, here in the constructor.
		final CalDataAnalyzerSqlDAO calDataAnalyzerSqlDAO = new CalDataAnalyzerSqlDAO(null, null);
		PreparedStatement preparedStatement = null;
		try {
			final Connection conn = calDataAnalyzerSqlDAO.getConnection();
			final String getFileIds4Fc = "select cdf.ID, fc.functionversion " + 
					" from         TA2L_Functions      fc " + 
					"     , TA2L_Modules        mod " + 
					"     , TABV_CalDataFiles   cdf " + 
					"where fc.name = ? " + 
					"  and mod.module_ID = fc.module_ID" + 
					"   and mod.file_ID   = cdf.A2L_Info_ID";
			preparedStatement = conn.prepareStatement(getFileIds4Fc);
			preparedStatement.setString(1, fcName);
			final ResultSet fileIDRset = preparedStatement.executeQuery();
			while (fileIDRset.next()) {
				fileIDs.put(fileIDRset.getLong(1), fileIDRset.getString(2));
			}
		} catch (CalDataAnalyzerDbConnectException e) {
			throw new CalDataAnalyzerException("Cannot read the data files of A2L function " + fcName, -6999, e);
		} catch (SQLException e) {
			throw new CalDataAnalyzerException("Cannot read the data files of A2L function " + fcName, -6999, e);
		} finally {
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean filter(IDatasetRecord revision) throws CalDataAnalyzerException {
		if (listOnly) {
			return true;
		}
		if (invers) {
			return !this.fileIDs.containsKey(revision.getFileId());
		}
		return this.fileIDs.containsKey(revision.getFileId());
	}

	@Override
	public boolean filter(CalDataPhy calDataPhy) throws CalDataAnalyzerException {
		return false;
	}

	@Override
	public String toString() {
		return new StringBuilder("A2LFunctionDatasetFilter: Function ").append(filterString()).toString();
	}

	/**
	 * @return the condition of the filter, as shown inside cluster filters
	 */
	public String filterString() {
		if (listOnly) {
			return new StringBuilder().append(this.fcName).append(" (no Filter)").toString();
		}
		if (invers) {
			return new StringBuilder().append(this.fcName).append(" must NOT exist").toString();
		}
		return new StringBuilder().append(this.fcName).append(" must exist").toString();
	}

	/**
	 * @return name of the A2L function
	 */
	public String getFcName() {
		return fcName;
	}

	/**
	 * @return the live map of function versions by data file id
	 */
	public Map<Long, String> getFileIDs() {
		return fileIDs;
	}
}
