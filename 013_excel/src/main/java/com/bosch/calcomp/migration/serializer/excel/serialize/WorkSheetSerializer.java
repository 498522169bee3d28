package com.bosch.calcomp.migration.serializer.excel.serialize;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.migration.serializer.excel.exception.SerializerException;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;

import java.util.List;
import java.util.Map;

/**
 * The WorkSheetSerializer interface writes the data of WorkSheet pojo's
 * to excel files.
 * 
 *
 */
public interface WorkSheetSerializer{

	/**
	 * the serialize method takes the file name and WorkSheet pojo as inputs
	 * and generates the excel sheet.
	 * 
	 * @param fileName
	 *            output file
	 * @param workSheet
	 *            POJO containing data and style information
	 */
	void serialize(String fileName, WorkSheet workSheet)
			throws SerializerException;

	/**
	 * the serialize method takes the file path and list of WorkSheet pojo's as
	 * inputs and generates the excel sheet.
	 * 
	 * @param fileName
	 *            output file
	 * @param workSheetList
	 *            list of POJO's containing data and style information
	 * @throws SerializerException
	 *             if serialization returns error
	 */
	void serialize(String fileName, List<WorkSheet> workSheetList)
			throws SerializerException;

	/**
	 * This method is responsible for generating excel from the WorkSheet
	 * pojo's
	 * 
	 * @param fileName
	 *            output file
	 * @param workSheetList
	 *            list of POJO's containing data and style information
	 * @param columnSize
	 *            excel columns size map
	 * @throws SerializerException
	 * 
	 */
	void serialize(String fileName, List<WorkSheet> workSheetList,
			Map<String, Integer> columnSize)
			throws SerializerException;
	

	/**
	 * this method is used to set the filter for logging
	 * 
	 * @param logger instance of the logger
	 */
	void setLogger(ILoggerAdapter logger);
	
	/**
	 * this method is used to set the log file path
	 * @param logFilePath
	 */
	void setLogFile(String logFilePath);
}
