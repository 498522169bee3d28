/*
 * Writes in-memory WorkSheet models to an .xlsx file with Apache POI's streaming SXSSF workbook.
 * Each public serialize opens the output file, creates a workbook and gives every sheet to
 * processWorkSheet. That method sends row 0 to processHeading, row 1 of a sheet named "Calibration
 * details" to processSecondHeading, and every other row to processRow. Column widths come from an
 * optional name-to-width map and are chosen by sheet name, so the names given to the sheets in
 * serialize decide which widths apply. After writing, the stream and workbook are closed and
 * dispose removes the workbook's temporary files.
 */
package com.bosch.calcomp.migration.serializer.excel.serialize;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.migration.serializer.excel.exception.SerializerException;
import com.bosch.calcomp.migration.serializer.excel.model.Cell;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFFormulaEvaluator;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * The POIDataSerializerImpl class is responsible for generating excel files
 * from the WorkSheet pojo's. 
 * 
 *
 */
public class POIDataSerializerImpl implements WorkSheetSerializer {
	
	/**
	 * Row limit of the .xlsx format (2^20). The list serialize leaves a sheet empty when its row
	 * list is longer than this.
	 */
	private static int MAXIMUM_EXCEL_ROWS = 1048576;
	/**
	 * Compared against poiSheet.getSheetName() to pick heading styles and column widths. They
	 * match only when WorkSheet.getWorkSheetName() supplies these names through the list
	 * serialize.
	 */
	private static final String CALIBRATION_DETAILS ="Calibration details";
	private static final String INPUT_PARAMETERS ="Input parameters";
	private static final String STATISTICS ="Statistics";
	private static final String CHANGED_LABEL_PROPERTIES ="Changed label properties";
	private static final String SYSTEM_CONSTANTS ="System Constants";
	private static final String FUNCTION_OVERVIEW ="Function Overview";


	/**
	 * Second-heading texts, in English and German, whose cells get the alternative fill colour.
	 * They are compared after trimming the cell text.
	 */
	private static final String ENGLISH_COMMENT = "Comment (RB internal)";
	private static final String ENGLISH_ORIGIN = "Origin (RB internal)";
	private static final String GERMAN_COMMENT = "Anmerkung (RB intern)";
	private static final String GERMAN_ORIGIN = "Ursache (RB intern)";
	
	/**
	 * Keys into the columnSize map. Each value goes straight to setColumnWidth, which POI measures
	 * in 1/256 of a character width, so 5120 gives about 20 characters.
	 */
	private static final String COLSIZE_FUNCTION = "COLSIZE_FUNCTION";
	private static final String COLSIZE_OLD = "COLSIZE_OLD";
	private static final String COLSIZE_NEW = "COLSIZE_NEW";
	private static final String COLSIZE_LABEL = "COLSIZE_LABEL";
	private static final String COLSIZE_STATE = "COLSIZE_STATE";
	private static final String COLSIZE_ORIGIN = "COLSIZE_ORIGIN";
	private static final String COLSIZE_CALIBRATION = "COLSIZE_CALIBRATION";
	private static final String COLSIZE_RESPONSIBLE = "COLSIZE_RESPONSIBLE";
	private static final String COLSIZE_COMMENT = "COLSIZE_COMMENT";
	
	private static final String COLSIZE_ARGUMENT_NAME = "COLSIZE_ARGUMENT_NAME";
	private static final String COLSIZE_ARGUMENT_VALUE = "COLSIZE_ARGUMENT_VALUE";
	
	private static final String COLSIZE_NEW_LABEL_STATISTICS = "COLSIZE_NEW_LABEL_STATISTICS";
	private static final String COLSIZE_NUMBER_OF_LABEL = "COLSIZE_NUMBER_OF_LABEL";
	
	public static final String COLSIZE_LONGNAME = "COLSIZE_LONGNAME";
	private static final String COLSIZE_UNIT = "COLSIZE_UNIT";
	private static final String COLSIZE_NUMBER_OF_VALUES = "COLSIZE_NUMBER_OF_VALUES";
	private static final String COLSIZE_TYPE = "COLSIZE_TYPE";
	private static final String COLSIZE_UNIT_AXISPTS = "COLSIZE_UNIT_AXISPTS";
	
	public static final String COLSIZE_SYSTEM_CONSTANTS = "COLSIZE_SYSTEM_CONSTANTS";
	public static final String COLSIZE_VALUES = "COLSIZE_VALUES";
	public static final String COLSIZE_DIFFERENCE = "COLSIZE_DIFFERENCE";
	public static final String COLSIZE_DEF_CHARACTERISTICS = "COLSIZE_DEF_CHARACTERISTICS";

	/**
	 * the serialize method takes the file name and WorkSheet pojo as inputs
	 * and generates the excel sheet.
	 *@param fileName
	 *@param workSheet
	 *@throws SerializerException
	 */
	@Override
	public void serialize(String fileName, WorkSheet workSheet) throws SerializerException
	{

		LoggerUtil.getLogger().info("Serializing to Excel file : "+fileName);
		// Declared outside the try so that the finally block can close whatever was created before
		// a failure.
		SXSSFWorkbook hssfWorkbook = null;		 
		FileOutputStream outputStream = null;
		try
		{

			// The file is opened before the workbook exists. A bad path therefore fails with
			// IOException before any sheet work, and hssfWorkbook is still null in finally.
			outputStream = new FileOutputStream(new File(fileName));
			hssfWorkbook = new SXSSFWorkbook();
			
			// The only sheet is named "sheet 1", so no sheet-name check in the helpers matches it.
			// Rows get the plain bold heading, and no widths are set since the map passed on is
			// null.
			SXSSFSheet sheet = hssfWorkbook.createSheet("sheet 1");
			processWorkSheet(sheet, workSheet);
			
			// SXSSF may already have flushed older rows to temporary files; write combines them
			// into the output stream.
			hssfWorkbook.write(outputStream);
		}
		catch(IOException ioException)
		{
			LoggerUtil.getLogger().error("Error in POI Serializer. Exception: "+ioException.getMessage());
			throw new SerializerException(ioException);
		} 
		finally
		{
			// A failure to close the stream is only logged, so the workbook below is still closed.
			// A failure to close the workbook becomes a SerializerException after dispose has run.
			try
			{
				if (outputStream != null)
				{
					outputStream.close();
				}
			} catch (IOException ioException)
			{
				LoggerUtil.getLogger().error("Error in POI Serializer. Exception: "+ioException.getMessage());
			}
			if (hssfWorkbook!= null) 
			{
				try
				{
					hssfWorkbook.close();
				} catch (IOException ioException)
				{
					LoggerUtil.getLogger().error("Error in POI Serializer. Exception: "+ioException.getMessage());
					throw new SerializerException(ioException);
				}
				finally
				{
					// dispose deletes the temporary files that SXSSF keeps for flushed rows; being
					// in finally, it runs even when close throws.
					hssfWorkbook.dispose();
				}
			}
		}
	}

	/**
	 * this method is responsible for adding rows into the sheet from the WorkSheet pojo.
	 *@param poiSheet
	 *@param workSheet
	 * @throws SXSSFFormulaEvaluator.RowFlushedException 
	 */
	private void processWorkSheet(SXSSFSheet poiSheet,WorkSheet workSheet) throws SXSSFFormulaEvaluator.RowFlushedException
	{
		// A null width map means that processRow and processSecondHeading set no column widths.
		processWorkSheet(poiSheet, workSheet, null);
	}
	
	private void processWorkSheet(SXSSFSheet poiSheet,WorkSheet workSheet,Map<String,Integer> columnSize) throws SXSSFFormulaEvaluator.RowFlushedException
	{
		// A null sheet, model or row list writes nothing and leaves the sheet empty.
		if(poiSheet != null && workSheet != null && workSheet.getRows()!=null)
		{
			// The list position becomes the Excel row number, so rows are created in ascending
			// order. SXSSF needs this order because it flushes older rows out of memory.
			for(int index=0; index < workSheet.getRows().size(); index++)
			{
				if(index == 0)
				{
					// The first row is always styled as a heading, on every sheet.
					processHeading(poiSheet, (Row)workSheet.getRows().get(index),index);
				}
				else if(index == 1 && poiSheet.getSheetName().equalsIgnoreCase(CALIBRATION_DETAILS))
				{
					// Only a sheet named "Calibration details", in any letter case, has a second
					// heading row; on other sheets row 1 is handled by processRow as data.
					processSecondHeading(poiSheet, (Row)workSheet.getRows().get(index), columnSize,index);
				}
				else
				{
					processRow(index,(Row)workSheet.getRows().get(index), poiSheet, columnSize);
				}
			}
		}
	}

	/**
	 * this method is responsible for processing a row. it iterates the row,
	 * for each entry it identifies the type of cell and inserts the value accordingly.
	 *@param rowIndex
	 *@param row
	 *@param poiSheet
	 *@param columnSize
	 */
	private void processRow(int rowIndex,Row row, SXSSFSheet poiSheet, Map<String,Integer> columnSize)
	{
		if(row != null)
		{
			Cell rbCell = null;
			// A null model row creates no Excel row and leaves a gap at that index.
			SXSSFRow poiRow = poiSheet.createRow(rowIndex);

			for(int index = 0; index < row.getCells().size(); index ++)
			{
				// The cell is created before the null check, so a null model cell or null value
				// still yields an empty cell, and later cells keep their column positions.
				SXSSFCell apachePOIcell = poiRow.createCell(index);
				rbCell = (Cell)row.getCells().get(index);
				if(rbCell != null && rbCell.getValue() != null)
				{
					
					// The type tag chooses the cast, so the value's runtime class must match it
					// (Integer for INTEGER, Double for FLOAT and so on), or the cast throws
					// ClassCastException. INTEGER and LONG values reach POI's double overload of
					// setCellValue and are stored as numbers, not text.
					if("INTEGER".equals(rbCell.getType())){
						apachePOIcell.setCellValue(((int)rbCell.getValue()));
					}
					else if("BOOLEAN".equals(rbCell.getType())){
						apachePOIcell.setCellValue(((boolean)rbCell.getValue()));
					}
					else if("FLOAT".equals(rbCell.getType())){
						apachePOIcell.setCellValue(((double)rbCell.getValue()));
					}
					else if("STRING".equals(rbCell.getType())){
						apachePOIcell.setCellValue(((String)rbCell.getValue()));
					}
					else if("LONG".equals(rbCell.getType())){
						apachePOIcell.setCellValue(((Long) rbCell.getValue()));
					}
					else if("CHARACTER".equals(rbCell.getType())){
						// A CHARACTER value is written as a one-character string.
						apachePOIcell.setCellValue(Character.toString((char)rbCell.getValue()));
					}
					else {
						// An unknown or null type tag falls back to the String cast, so its value
						// must be a String.
						apachePOIcell.setCellValue(((String)rbCell.getValue()));
					}
					
				
				// Widths are chosen by sheet name and applied again for every non-empty cell,
				// which gives the same result each time. The map must hold every key used for that
				// sheet, because a missing key unboxes null and throws NullPointerException.
				if(poiSheet.getSheetName().equalsIgnoreCase(INPUT_PARAMETERS) && columnSize != null){
					poiSheet.setColumnWidth(0, columnSize.get(COLSIZE_ARGUMENT_NAME));
					poiSheet.setColumnWidth(1, columnSize.get(COLSIZE_ARGUMENT_VALUE));
				}
				if(poiSheet.getSheetName().equalsIgnoreCase(STATISTICS) && columnSize != null){
					poiSheet.setColumnWidth(1, columnSize.get(COLSIZE_NEW_LABEL_STATISTICS));
					poiSheet.setColumnWidth(2, columnSize.get(COLSIZE_NUMBER_OF_LABEL));
				}
				if(poiSheet.getSheetName().equalsIgnoreCase(CHANGED_LABEL_PROPERTIES) && columnSize != null){
					poiSheet.setColumnWidth(0, columnSize.get(COLSIZE_LABEL));
					poiSheet.setColumnWidth(1, columnSize.get(COLSIZE_LONGNAME));
					poiSheet.setColumnWidth(2, columnSize.get(COLSIZE_TYPE));
					poiSheet.setColumnWidth(3, columnSize.get(COLSIZE_UNIT));
					// Columns 3 and 4 share the unit width, columns 5 to 8 share the axis-points
					// width, and columns 9 and 10 share the number-of-values width.
					poiSheet.setColumnWidth(4, columnSize.get(COLSIZE_UNIT));
					poiSheet.setColumnWidth(5, columnSize.get(COLSIZE_UNIT_AXISPTS));
					poiSheet.setColumnWidth(6, columnSize.get(COLSIZE_UNIT_AXISPTS));
					poiSheet.setColumnWidth(7, columnSize.get(COLSIZE_UNIT_AXISPTS));
					poiSheet.setColumnWidth(8, columnSize.get(COLSIZE_UNIT_AXISPTS));
					poiSheet.setColumnWidth(9, columnSize.get(COLSIZE_NUMBER_OF_VALUES));
					poiSheet.setColumnWidth(10, columnSize.get(COLSIZE_NUMBER_OF_VALUES));
				}
				if(poiSheet.getSheetName().equalsIgnoreCase(SYSTEM_CONSTANTS) && columnSize != null){
					poiSheet.setColumnWidth(0, columnSize.get(COLSIZE_SYSTEM_CONSTANTS));
					poiSheet.setColumnWidth(1, columnSize.get(COLSIZE_VALUES));
					poiSheet.setColumnWidth(2, columnSize.get(COLSIZE_VALUES));
					poiSheet.setColumnWidth(3, columnSize.get(COLSIZE_DIFFERENCE));
				}
				if(poiSheet.getSheetName().equalsIgnoreCase(FUNCTION_OVERVIEW) && columnSize != null){
					poiSheet.setColumnWidth(0, columnSize.get(COLSIZE_FUNCTION));
					poiSheet.setColumnWidth(1, columnSize.get(COLSIZE_OLD));
					poiSheet.setColumnWidth(2, columnSize.get(COLSIZE_NEW));
					poiSheet.setColumnWidth(3, columnSize.get(COLSIZE_DIFFERENCE));
					poiSheet.setColumnWidth(4, columnSize.get(COLSIZE_DEF_CHARACTERISTICS));
					poiSheet.setColumnWidth(5, columnSize.get(COLSIZE_DEF_CHARACTERISTICS));
					poiSheet.setColumnWidth(6, columnSize.get(COLSIZE_DIFFERENCE));
				}
			
				}
			}
		}
	}

	/**
	 * This method is responsible for adding heading to the sheets. It is used to add
	 * bold style to the headings.
	 *@param poiSheet
	 *@param row
	 *@param rowNum
	 */
	private void processHeading(SXSSFSheet poiSheet,Row row,int rowNum)
	{
		if(row != null)
		{
			// processWorkSheet always passes 0 as rowNum.
			SXSSFRow poiRow = poiSheet.createRow(rowNum);
			Cell rbCell = null;
			// One font and one style are created per heading row and shared by all its cells, so
			// each heading row adds a single style to the workbook.
			Font arial10Boldfont = poiSheet.getWorkbook().createFont();
			CellStyle cellStyle = poiSheet.getWorkbook().createCellStyle();
			arial10Boldfont.setFontName("Arial");
			arial10Boldfont.setBoldweight((short)700);
			for(int index = 0; index < row.getCells().size(); index ++)
			{
				SXSSFCell apachePOIcell = poiRow.createCell(index);
				rbCell = (Cell)row.getCells().get(index);
				if(rbCell != null && rbCell.getValue() != null)
				{
					// These checks are case-sensitive, while the one in processWorkSheet is not. A
					// sheet named in another letter case still gets a second heading row, but its
					// first row takes the plain bold branch below.
					if(poiSheet.getSheetName().equals(CALIBRATION_DETAILS))
					{
						cellStyle.setFont(arial10Boldfont);
						cellStyle.setFillBackgroundColor((short)22);
						apachePOIcell.setCellValue(rbCell.getValue().toString());
						apachePOIcell.setCellStyle(cellStyle);
					}
					else if(poiSheet.getSheetName().equals(CHANGED_LABEL_PROPERTIES))
					{
						cellStyle.setFont(arial10Boldfont);
						cellStyle.setAlignment((short)2);
						cellStyle.setBorderLeft((short)1);
						cellStyle.setBorderRight((short)1);
						apachePOIcell.setCellValue(rbCell.getValue().toString());
						apachePOIcell.setCellStyle(cellStyle);
					}
					else
					{
						// Every other sheet name gets only the bold Arial font, with no fill or
						// border.
						cellStyle.setFont(arial10Boldfont);
						apachePOIcell.setCellValue(rbCell.getValue().toString());
						apachePOIcell.setCellStyle(cellStyle);
					}
				}
			}
		}
	}
	
	/**
	 * This method is responsible for adding second heading to the sheets. It is used to add
	 * bold style to the columns  along with the separate colour.
	 *@param poiSheet
	 *@param row
	 *@param columnSize
	 *@param rowNum
	 */
	private void processSecondHeading(SXSSFSheet poiSheet, Row row, Map<String,Integer> columnSize,int rowNum) {
		
		// processWorkSheet calls this only for row 1 of the calibration sheet.
		if(row != null)
		{
			SXSSFRow poiRow = poiSheet.createRow(rowNum);
			Cell rbCell = null;
			Font arial10Boldfont = poiSheet.getWorkbook().createFont();
			CellStyle cellStyle = poiSheet.getWorkbook().createCellStyle();
			arial10Boldfont.setFontName("Arial");
			arial10Boldfont.setBoldweight((short)700);
			for(int index = 0; index < row.getCells().size(); index ++)
			{
				rbCell = (Cell)row.getCells().get(index);
				SXSSFCell apachePOIcell = poiRow.createCell(index);
				if(rbCell != null && rbCell.getValue() != null)
				{
					cellStyle.setFont(arial10Boldfont);
					// RB internal columns get a different background colour
					if(!rbCell.getValue().toString().trim().equals(ENGLISH_ORIGIN)&&!rbCell.getValue().toString().trim().equals(ENGLISH_COMMENT)&&!rbCell.getValue().toString().trim().equals(GERMAN_ORIGIN)&&!rbCell.getValue().toString().trim().equals(GERMAN_COMMENT)){
						cellStyle.setFillBackgroundColor((short)22);
						 // The cast requires every value in this row to be a String, unlike the
						 // first heading, which uses toString.
						 apachePOIcell.setCellValue((String)rbCell.getValue());
					}
					else {
						cellStyle.setFillBackgroundColor((short)43);
						apachePOIcell.setCellValue((String)rbCell.getValue());
						
					}
					// setColumnSize runs again for each non-empty cell with the same values. The
					// map must hold all eighteen keys it reads, or unboxing a null throws
					// NullPointerException.
					if(columnSize != null)
					{
						setColumnSize(poiSheet, columnSize);

					}
				}
			}
		}
		
	}

	/**
	 * @param poiSheet
	 * @param columnSize
	 */
	private void setColumnSize(SXSSFSheet poiSheet,
			Map<String, Integer> columnSize) {
		// Fixed layout for the calibration sheet: columns 0 to 17 each take one key, in this
		// order.
		poiSheet.setColumnWidth(0, columnSize.get(COLSIZE_FUNCTION));
		poiSheet.setColumnWidth(1, columnSize.get(COLSIZE_OLD));
		poiSheet.setColumnWidth(2, columnSize.get(COLSIZE_NEW));
		poiSheet.setColumnWidth(3, columnSize.get(COLSIZE_LABEL));
		poiSheet.setColumnWidth(4, columnSize.get(COLSIZE_LONGNAME));
		poiSheet.setColumnWidth(5, columnSize.get(COLSIZE_STATE));
		poiSheet.setColumnWidth(6, columnSize.get(COLSIZE_ORIGIN));
		poiSheet.setColumnWidth(7, columnSize.get(COLSIZE_CALIBRATION));
		poiSheet.setColumnWidth(8, columnSize.get(COLSIZE_RESPONSIBLE));
		poiSheet.setColumnWidth(9, columnSize.get(COLSIZE_COMMENT));
		poiSheet.setColumnWidth(10, columnSize.get(COLSIZE_UNIT));
		poiSheet.setColumnWidth(11, columnSize.get(COLSIZE_NUMBER_OF_VALUES));
		poiSheet.setColumnWidth(12, columnSize.get(COLSIZE_TYPE));
		poiSheet.setColumnWidth(13, columnSize.get(COLSIZE_UNIT_AXISPTS));
		poiSheet.setColumnWidth(14, columnSize.get(COLSIZE_SYSTEM_CONSTANTS));
		poiSheet.setColumnWidth(15, columnSize.get(COLSIZE_VALUES));
		poiSheet.setColumnWidth(16, columnSize.get(COLSIZE_DIFFERENCE));
		poiSheet.setColumnWidth(17, columnSize.get(COLSIZE_DEF_CHARACTERISTICS));
	}

	/**
	 * Both logging settings go to the static LoggerUtil, which supplies the logger for every log
	 * call in this class.
	 */
	@Override
	public void setLogger(ILoggerAdapter logger) {
		LoggerUtil.setLogger(logger);
	}
	@Override
	public void setLogFile(String logFilePath) {
		LoggerUtil.setLogFile(logFilePath);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void serialize(String fileName, List<WorkSheet> workSheetList)
			throws SerializerException {
		// A null width map means that no column widths are set on any sheet.
		serialize(fileName, workSheetList, null);
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void serialize(String fileName, List<WorkSheet> workSheetList,
			Map<String, Integer> columnSize)
			throws SerializerException {
		LoggerUtil.getLogger().info("Serializing to Excel file : "+fileName);
		// The workbook is created before the try, so in finally it is never null and is always
		// closed and disposed, while the stream may still be null if opening the file failed.
		SXSSFWorkbook workBook = new SXSSFWorkbook();
		FileOutputStream fileOutputStream = null;
		try 
		{
			fileOutputStream = new FileOutputStream(new File(
					fileName));
			SXSSFSheet poiSheet = null;

			String sheetName;
			// Counts every sheet, named or not, so an unnamed third sheet becomes "sheet 2".
			int sheetNum = 0;

			// A null list or a null element throws NullPointerException. Only IOException is
			// caught, but finally still closes and disposes the workbook.
			for (WorkSheet workSheet : workSheetList) {
				sheetName = "sheet " + sheetNum;
				if (workSheet.getWorkSheetName() != null) {
					sheetName = workSheet.getWorkSheetName();
				}
				// POI rejects a name that is already in the workbook, so two WorkSheets with the
				// same name make this call throw.
				poiSheet = workBook.createSheet(sheetName);
				sheetNum++;

				/* Only sheets with rows within the Excel row limit are filled */
				if (workSheet.getRows() != null
						&& workSheet.getRows().size() <= MAXIMUM_EXCEL_ROWS) {
					// columnSize may be null, in which case no widths are set.
					processWorkSheet(poiSheet, workSheet, columnSize);
				}
				else {
					// This branch is also taken when getRows() is null; the sheet stays empty and
					// the same row-size message is logged.
					LoggerUtil.getLogger().error(
							"Row size exceeded in "+sheetName+
									". Hence no data is available for this "+sheetName);
				}
			}
			// Every sheet is written, including the ones left empty by the row-limit check.
			workBook.write(fileOutputStream);
		} catch (IOException exception) {
			LoggerUtil.getLogger().error(
					"Error in POI Serializer. Exception: "
							+ exception.getMessage());
			throw new SerializerException(exception);
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException exception) {
				LoggerUtil.getLogger().error(
						"Error in POI Serializer. Exception: "
								+ exception.getMessage());
			}
			// The workbook is closed even when closing the stream failed, and the finally block
			// disposes its temporary files even when close throws.
			try {
				workBook.close();
			} catch (IOException exception) {
				LoggerUtil.getLogger().error(
						"Error in POI Serializer. Exception: "
								+ exception.getMessage());
				throw new SerializerException(exception);
			} finally {
				workBook.dispose();
			}
		}
	}
}
