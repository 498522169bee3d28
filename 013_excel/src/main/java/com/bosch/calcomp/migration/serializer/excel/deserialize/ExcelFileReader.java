package com.bosch.calcomp.migration.serializer.excel.deserialize;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads the cell texts of one worksheet of an Excel file (.xls or .xlsx) with Apache POI.
 */
public class ExcelFileReader {

	/**
	 * Reads the named worksheet. Every cell is returned as the text Excel would display for it,
	 * except a number (not a date), which is returned with all its digits, e.g. 0.3333333333333333.
	 * A missing row is returned as null, and a missing or blank cell as a null entry, so column
	 * positions match the sheet.
	 * 
	 * @param excelFile		path of the Excel file
	 * @param workSheetName	name of the worksheet to read
	 * @return the rows of the sheet keyed by its name (an empty list for an empty sheet); an empty
	 *         map if the file has no such sheet
	 * @throws IOException				if the file cannot be read
	 * @throws InvalidFormatException	if the file is not an Excel workbook
	 */
	public Map<String, List<String[]>> readExcelFile(String excelFile, String workSheetName)
			throws IOException, InvalidFormatException {
		Map<String, List<String[]>> sheetsData = new HashMap<String, List<String[]>>();
		Workbook workbook = WorkbookFactory.create(new File(excelFile), null, true);
		try {
			Sheet sheet = workbook.getSheet(workSheetName);
			if (sheet != null) {
				DataFormatter formatter = new DataFormatter();
				FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
				List<String[]> sheetData = new ArrayList<String[]>();
				// An empty sheet also reports 0 as its last row number, so it is checked first.
				int lastRow = sheet.getPhysicalNumberOfRows() == 0 ? -1 : sheet.getLastRowNum();
				for (int rowIndex = 0; rowIndex <= lastRow; rowIndex++) {
					Row row = sheet.getRow(rowIndex);
					String[] rowData = null;
					if (row != null) {
						rowData = new String[Math.max(row.getLastCellNum(), 0)];
						for (int cellIndex = 0; cellIndex < rowData.length; cellIndex++) {
							Cell cell = row.getCell(cellIndex);
							String text = cell == null ? ""
									: cell.getCellTypeEnum() == CellType.NUMERIC && !DateUtil.isCellDateFormatted(cell)
											? BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString()
											: formatter.formatCellValue(cell, evaluator);
							rowData[cellIndex] = text.isEmpty() ? null : text;
						}
					}
					sheetData.add(rowData);
				}
				sheetsData.put(workSheetName, sheetData);
			}
		} finally {
			workbook.close();
		}
		return sheetsData;
	}
}
