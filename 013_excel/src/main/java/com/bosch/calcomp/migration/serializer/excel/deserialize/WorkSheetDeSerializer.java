/*
 * Contract for reading one named worksheet of an Excel file into a WorkSheet, plus setters that
 * send log output to a logger adapter or to a file.
 */
package com.bosch.calcomp.migration.serializer.excel.deserialize;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.migration.serializer.excel.exception.SerializerException;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;

public interface WorkSheetDeSerializer {
	WorkSheet deSerialize(String excelFile,String workSheetName)  throws SerializerException;
	public void setLogger(ILoggerAdapter logger);
	public void setLogFile(String logFilePath);
}
