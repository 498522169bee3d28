/*
 * Decides which calibration data files pass a filter by looking up one A2L system constant in the
 * database, and also builds the filter's text. Each constructor delegates to the four-argument
 * one, which runs the query at once and caches file ID to constant value in fileIDs. Two sentinel
 * values choose the mode. NaN means list only, and positive infinity means test for existence (or
 * absence when invers). Any other number means the constant must equal that value, or differ from
 * it when invers. filter, toString and filterString each check the sentinels in the same order to
 * pick their branch.
 */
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

public class A2LSysConstFilter implements IDatasetFilter {
	/**
	 * Maps each file ID to its constant value as text and is filled only by the constructor. If a
	 * file returns several rows, put overwrites, so the last row read wins.
	 */
	private final Map<Long, String> fileIDs;
	private final String sysConstName;
	private final double sysConstValue;
	private final boolean invers;
	/**
	 * "<>" when invers, otherwise "="; it is placed into the comparison query and into both text
	 * forms.
	 */
	private String valueOperator;

	public A2LSysConstFilter(String sysConstName) {
		// The NaN sentinel still loads every file that has the constant, but filter lets every
		// record pass.
		this(sysConstName, Double.NaN, false); // List only, no filtering
	}

	public A2LSysConstFilter(String sysConstName, boolean invers) {
		// The positive-infinity sentinel loads all files having the constant, whatever the value;
		// invers is applied later in filter, not in the query.
		this(sysConstName, Double.POSITIVE_INFINITY, invers); // Filter for existence, or non-existence if invers
	}

	public A2LSysConstFilter(String sysConstName, double sysConstValue) {
		this(sysConstName, sysConstValue, false);
	}

	/**
	 * The query runs here, so a database connection must be reachable when the filter is built.
	 * Connection and SQL failures are rethrown with code -6999.
	 */
	public A2LSysConstFilter(String sysConstName, double sysConstValue, boolean invers) {
		this.sysConstName = sysConstName;
		this.sysConstValue = sysConstValue;
		this.invers = invers;

		fileIDs = new HashMap<Long, String>();
		final CalDataAnalyzerSqlDAO calDataAnalyzerSqlDAO = new CalDataAnalyzerSqlDAO(null, null);

		if (invers)
			this.valueOperator = "<>";
		else
			this.valueOperator = "=";

		PreparedStatement preparedStatement = null;
		try {
			final Connection conn = calDataAnalyzerSqlDAO.getConnection();
			ResultSet fileIDRset = null;
			String getFileIds4SysConst;
			// Double.compare treats NaN as equal to itself, unlike ==, so this test catches both
			// sentinels. Every other value, including negative infinity, takes the comparison
			// query. For example, value 1.0 with invers true binds "syco.value <> ?" to 1.0.
			if (Double.compare(Double.NaN, this.sysConstValue) != 0 && Double.compare(Double.POSITIVE_INFINITY, this.sysConstValue) != 0) {
				getFileIds4SysConst = new StringBuilder("select cdf.ID, syco.value ").append(" from         TA2L_SysConsts      syco ").append("     , TA2L_Modules        mod ").append("     , TABV_CalDataFiles   cdf ").append("where syco.name = ? ").append("  and syco.value ").append(valueOperator).append(" ?").append("   and mod.module_ID = syco.module_ID") // join modul-container
						.append("   and mod.file_ID   = cdf.A2L_Info_ID") // join A2l-R2C-Assignment  
						.toString();
				preparedStatement = conn.prepareStatement(getFileIds4SysConst);
				preparedStatement.setString(1, sysConstName);
				preparedStatement.setDouble(2, sysConstValue);
			} else {
				// The query is the same as above but has no value condition, so it returns every
				// file whose module holds the named constant.
				getFileIds4SysConst = "select cdf.ID, syco.value " + 
						" from         TA2L_SysConsts      syco " + 
						"     , TA2L_Modules        mod " + 
						"     , TABV_CalDataFiles   cdf " + 
						"where syco.name = ? " + 
						"  and mod.module_ID = syco.module_ID" + 
						"   and mod.file_ID   = cdf.A2L_Info_ID"; 


				preparedStatement = conn.prepareStatement(getFileIds4SysConst);
				preparedStatement.setString(1, sysConstName);
			}

			fileIDRset = preparedStatement.executeQuery();

			while (fileIDRset.next()) {
				final Long fileID = fileIDRset.getLong(1);
				fileIDs.put(fileID, fileIDRset.getString(2));
			}
		} catch (CalDataAnalyzerDbConnectException e) {
			throw new CalDataAnalyzerException("Could not read system constant " + sysConstName, -6999, e);
		} catch (SQLException e) {
			throw new CalDataAnalyzerException("Could not read system constant " + sysConstName, -6999, e);
		} finally {
			// Only the statement is closed here, and a failure to close is printed rather than
			// thrown.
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
		// Existence mode decides only on whether the record's file ID is among the loaded files.
		if (Double.compare(Double.POSITIVE_INFINITY, sysConstValue) == 0) {
			if (invers)
				return !this.fileIDs.containsKey(revision.getFileId()); // Filter for not existence
			else
				return this.fileIDs.containsKey(revision.getFileId()); // Filter for existence
		}

		// In value mode only files returned by the comparison query pass. With invers, a file that
		// lacks the constant entirely is therefore rejected, not kept. List mode skips this test
		// and reaches the final return true.
		if (Double.compare(Double.NaN, sysConstValue) != 0 && !this.fileIDs.containsKey(revision.getFileId()))
			return false;

		return true;
	}

	@Override
	public boolean filter(CalDataPhy calDataPhy) throws CalDataAnalyzerException {
		// Physical calibration data is always rejected by this filter.
		return false;
	}

	@Override
	public String toString() {
		if (Double.compare(Double.POSITIVE_INFINITY, sysConstValue) == 0) {
			if (invers)
				return new StringBuilder("A2LSysConstDatasetFilter: Systemconstant ").append(this.sysConstName).append(" must NOT exist").toString();
			else
				return new StringBuilder("A2LSysConstDatasetFilter: Systemconstant ").append(this.sysConstName).append(" must exist").toString();
		}

		if (Double.compare(Double.NaN, sysConstValue) == 0)
			return new StringBuilder("A2LSysConstDatasetFilter: List Systemconstant ").append(this.sysConstName).append(" (no Filter)").toString();

		return new StringBuilder("A2LSysConstDatasetFilter: Systemconstant ").append(this.sysConstName).append(" ").append(this.valueOperator).append(" ").append(this.sysConstValue).toString();
	}

	/**
	 * Gives the same three cases as toString but without the class prefix; for example, name X,
	 * value 1.0 and invers gives "X <> 1.0".
	 */
	public String filterString() {
		if (Double.compare(Double.POSITIVE_INFINITY, sysConstValue) == 0) {
			if (invers)
				return new StringBuilder().append(this.sysConstName).append(" must NOT exist").toString();
			else
				return new StringBuilder().append(this.sysConstName).append(" must exist").toString();
		}

		if (Double.compare(Double.NaN, sysConstValue) == 0)
			return new StringBuilder().append(this.sysConstName).append(" (no Filter)").toString();

		return new StringBuilder().append(this.sysConstName).append(" ").append(this.valueOperator).append(" ").append(this.sysConstValue).toString();
	}

	public String getSysConstName() {
		return sysConstName;
	}

	public double getSysConstValue() {
		return sysConstValue;
	}

	/**
	 * Returns the cached map itself, so changes made by a caller affect later filter calls.
	 */
	public Map<Long, String> getFileIDs() {
		return fileIDs;
	}
}
