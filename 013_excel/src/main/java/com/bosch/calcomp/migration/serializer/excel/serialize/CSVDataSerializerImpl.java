package com.bosch.calcomp.migration.serializer.excel.serialize;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.migration.serializer.excel.exception.SerializerException;
import com.bosch.calcomp.migration.serializer.excel.model.Cell;
import com.bosch.calcomp.migration.serializer.excel.model.IExcelElement;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/****************************************************/
 /**This is the Implementation of the WorkSheetSerializer.
 * It takes an object of WorkSheet as input and converts
 * it into a CSV file
 ****************************************************/
 
public class CSVDataSerializerImpl implements WorkSheetSerializer{

	public static final String DELIMITER = ",";		
	public static final String LINEFEED = "\r\n";
	
	
	/*******************************************************************/
    /**
   	 * This method writes the given WorkSheet to a CSV file.
	 * @param  CSVFile 				A CSV or txt file would be created
	 * @param workSheet  			Object of WorkSheet class which would contain the worksheet 
	 * 							    which is to be written <br> <br> 	
	 *   	
	 * @throws SerializerException 
     *                       	 when the file cannot be written
	 */

	
	 @Override
	public void serialize(String CSVFile, WorkSheet workSheet) throws SerializerException {
		 
		 LoggerUtil.getLogger().info("Serializing to CSV file :"+CSVFile);
		 
		 BufferedWriter writer = null;
		 
		 try {
			 // FileWriter creates or truncates the file before the sheet is processed, so a null
			 // or empty sheet still leaves an empty file. It writes in the platform default
			 // charset.
			 FileWriter fw = new FileWriter(CSVFile);
			 
		     writer = new BufferedWriter(fw);
		     
		     // The whole sheet is built in memory before anything is written.
		     String workSheetBuffer = processWorksheet(workSheet);
		     
		     writer.write(workSheetBuffer);
			 
		 } catch (FileNotFoundException e1) {
			throw new SerializerException(e1);
		 }
		 catch (IOException e1) {
			 throw new SerializerException(e1);
		 }finally {
			 // Closing flushes the buffered text. A failure here is also reported as a
			 // SerializerException.
			 try {
				 if(writer != null)
					 writer.close();
			 } catch (IOException e1) {
				throw new SerializerException(e1);
			 }
		 }		
	}
	 
	 private String processWorksheet(WorkSheet workSheet) {
		 
		 StringBuilder builder = null;
		 
		 if (workSheet != null) {
				
		   List<IExcelElement> rows = workSheet.getRows();
		   // A null sheet, or one with no rows, produces the empty string.
		   if (rows != null && rows.size() > 0) {
			   builder = new StringBuilder();
			   for(IExcelElement rowElement : rows) {
				   Row row = (Row)rowElement;
				   // A null row still gets a line ending below, so it shows up as an empty line.
				   if(row != null) {
					   List<IExcelElement> cells= row.getCells();
					   Cell cell = null;
					   for(IExcelElement cellElement : cells) {
						   cell = (Cell)cellElement;
						   // A null cell or null value writes nothing between delimiters, so the
						   // column count is kept. Values are appended through String.valueOf,
						   // quoted when they contain a delimiter, quote or line break.
						   if(cell != null && cell.getValue() != null) {
							   String value = String.valueOf(cell.getValue());
							   if(value.contains(DELIMITER) || value.contains("\"") || value.contains("\r") || value.contains("\n")) {
								   value = "\"" + value.replace("\"", "\"\"") + "\"";
							   }
							   builder.append(value);
						   }
						   // every cell is followed by a delimiter, including the last one
						   builder.append(DELIMITER);
					   }
				   }
				   // Each row ends with CRLF, including the last. Example: cells "a", null, "b"
				   // give a,,b, followed by CRLF.
				   builder.append(LINEFEED);
			   }
			}			
		}  
		 return builder == null ? "" : builder.toString();
	 }
	 
	 
	 /**************************************************************/
	 /**This method sets the system specific logger
	 * @param  logger				Object of ILoggerAdapter which will be
	 * 							    used for logging messages from serializer module to the system 
	 * 								specific logger
	 **************************************************************/
	public void setLogger(ILoggerAdapter logger) {
		LoggerUtil.setLogger(logger);	
	}

	@Override
	public void setLogFile(String logFilePath) {
		LoggerUtil.setLogFile(logFilePath);
	}

	
	@Override
	public void serialize(String excelFile, List<WorkSheet> workSheetList, Map<String, Integer> columnSize)
			throws SerializerException {
		
	}

	@Override
	public void serialize(String excelFile, List<WorkSheet> workSheetList)
			throws SerializerException {
		
	}

}
