package com.bosch.calcomp.migration.serializer.excel.deserialize;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.migration.serializer.excel.exception.SerializerException;
import com.bosch.calcomp.migration.serializer.excel.model.Cell;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class POIDataDeSerializerImpl implements WorkSheetDeSerializer {
	
		
	/**
	 * This method deserialize an Excel file contents to WorkSheet Object
	 * @param  excelFile			absolute path of Excel file
	 * @param  workSheetName		name of the worksheet which contains data
	 * @return WorkSheet object		converted to WorkSheet object
	 * @throws SerializerException	An Exception encapsulating the error
	 */
	public WorkSheet deSerialize(String excelFile,String workSheetName) throws SerializerException {
		
		LoggerUtil.getLogger().info("DeSerializing from excel file '"+excelFile+"', worksheet Name "+workSheetName);
		
		// Stays null when the file or sheet name is null, or the name is empty; no file is read
		// then.
		WorkSheet workSheet = null;
		
		/*********    If worksheet name is specified, retrieve the specified worksheet.  **********/
		
		if (excelFile != null && workSheetName != null && !workSheetName.isEmpty()) {
			try {
				ExcelFileReader fileReader = new ExcelFileReader();
				// The result is keyed by sheet name, so a name that does not match a key exactly
				// gives null below.
				Map<String,List<String[]>> sheetsData = fileReader.readExcelFile(excelFile,workSheetName);
				List<String[]> sheetData = sheetsData.get(workSheetName);
				
				if(sheetData==null){
					// The generic handler below catches this and wraps it again, so callers get
					// error code 0 with this exception as the cause.
					throw new SerializerException(1001, workSheetName+" sheet not found in Excel File");
				}
				// Null when the sheet exists but has no rows.
				workSheet = processWorkbook(sheetData,workSheetName);
			} catch (IOException e) {
				LoggerUtil.getLogger().error("Error in POI DeSerializer. Exception: "+e.getMessage());
				throw new SerializerException(e);
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new SerializerException(e1);
			}
		}
		return workSheet;
	}
	
	/**
	 * This method will convert String[] array to WorkSheet object
	 * @param sheetData		Data to be converted to WorkSheet object
	 * @param sheetName		Name of the worksheet  
	 * @return the WorkSheet, or null if there is no data
	 */
	
	private WorkSheet processWorkbook(List<String[]> sheetData,String sheetName) {
		WorkSheet workSheet = null;

			// An empty list gives null rather than a sheet with no rows.
			if (sheetData != null && !sheetData.isEmpty()) {
				workSheet = processSheet(sheetData,sheetName);
			}

		return workSheet;
	}

	private WorkSheet processSheet(List<String[]> sheetData,String sheetName) {
		WorkSheet workSheet = null;
		Row rowInWorkSheet = null;
		Cell cellInRow = null;

		
		if (sheetData != null && !sheetData.isEmpty()) {
			workSheet = new WorkSheet();
			workSheet.setWorkSheetName(sheetName);
			for(String[] rowFromExcel : sheetData) {
				// A null row is dropped, not kept as an empty Row, so every later row moves up one
				// position.
				if(rowFromExcel != null) {
					rowInWorkSheet = new Row();
					workSheet.getRows().add(rowInWorkSheet);
					for(String cellFromRow : rowFromExcel) {
						// A Cell is added even for a null value, so column positions match the
						// source array. Such a cell has null value and null type.
						cellInRow = new Cell();
						rowInWorkSheet.getCells().add(cellInRow);
						if(cellFromRow != null) {
							// Every value is stored as text of type STRING, so sorting always
							// compares cells as strings.
							cellInRow.setValue(cellFromRow.toString());
							cellInRow.setType(Cell.STRING);
						}
					}
				}
			}
		} else {
			return workSheet;
		}
		return workSheet;
	}

	
	
	/**
	 * This method sets the system specific logger
	 * @param  logger				Object of ILoggerAdapter which will be
	 * 								used for logging messages from serializer module to the system
	 * 								specific logger
	 */
	 
	
	public void setLogger(ILoggerAdapter logger) {
		// Set through LoggerUtil's static setter, not on this instance.
		LoggerUtil.setLogger(logger);
		
	}

	@Override
	public void setLogFile(String logFilePath) {
		LoggerUtil.setLogFile(logFilePath);
		
	}

	public static void main(String[] args) {
		POIDataDeSerializerImpl ser = new POIDataDeSerializerImpl();
		String fileName ="C:\\temp\\CalDataAnalyzer_2016_11_24__19_24_36\\Analyzer_.xlsx";
		
		try {
			ser.deSerialize(fileName , "sheet 0");
		} catch (SerializerException e) {
			e.printStackTrace();
		}
	}

}
