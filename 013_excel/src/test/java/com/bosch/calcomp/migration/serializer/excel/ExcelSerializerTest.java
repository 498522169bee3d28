/*
 * Writes typed cells to Excel and CSV files and reads them back, checking how values turn into
 * text, how sheets are named, how CSV fields are quoted, how formulas and gaps are read, that the
 * heading is bold and how read errors are wrapped. The static helpers build a three-row sheet and
 * flatten a read sheet into plain cell values for comparison. Files go into a TemporaryFolder,
 * except for the fixed input of the main method.
 */
package com.bosch.calcomp.migration.serializer.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.migration.serializer.excel.deserialize.POIDataDeSerializerImpl;
import com.bosch.calcomp.migration.serializer.excel.exception.SerializerException;
import com.bosch.calcomp.migration.serializer.excel.model.Cell;
import com.bosch.calcomp.migration.serializer.excel.model.IExcelElement;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;
import com.bosch.calcomp.migration.serializer.excel.serialize.CSVDataSerializerImpl;
import com.bosch.calcomp.migration.serializer.excel.serialize.POIDataSerializerImpl;
import com.bosch.calcomp.migration.serializer.excel.test.TestJExcel;

public class ExcelSerializerTest {

	/** The file POIDataDeSerializerImpl.main reads; on Linux a file name relative to the working folder. */
	private static final String MAIN_INPUT = "C:\\temp\\CalDataAnalyzer_2016_11_24__19_24_36\\Analyzer_.xlsx";

	/**
	 * Gives each test its own folder, removed after the test.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static Cell cell(Object value, String type) {
		Cell cell = new Cell();
		cell.setValue(value);
		cell.setType(type);
		return cell;
	}

	private static Row row(Cell... cells) {
		Row row = new Row();
		row.getCells().addAll(Arrays.asList(cells));
		return row;
	}

	private static WorkSheet sheet(String name) {
		WorkSheet sheet = new WorkSheet();
		sheet.setWorkSheetName(name);
		// A heading of three text cells; the next row has four cells, one of them with neither
		// value nor type.
		sheet.getRows().add(row(cell("VALUE ID", Cell.STRING), cell("LABEL NAME", Cell.STRING), cell("VAL", Cell.STRING)));
		sheet.getRows().add(row(cell(42L, Cell.LONG), cell("KL_X", Cell.STRING), cell(null, null), cell(1.5, Cell.DOUBLE)));
		sheet.getRows().add(row(cell(7, Cell.INTEGER), cell(true, Cell.BOOLEAN), cell('c', Cell.CHARACTER)));
		return sheet;
	}

	/**
	 * Casts each row and cell to the model types so only the values are compared.
	 */
	private static List<List<Object>> values(WorkSheet sheet) {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (IExcelElement row : sheet.getRows()) {
			List<Object> values = new ArrayList<Object>();
			for (IExcelElement cell : ((Row) row).getCells()) {
				values.add(((Cell) cell).getValue());
			}
			rows.add(values);
		}
		return rows;
	}

	@Test
	public void writesXlsxAndCsvAndReadsBack() throws Exception {
		String xlsx = new File(temp.getRoot(), "report.xlsx").getPath();
		// the second sheet has no name, so it is called after its position
		new POIDataSerializerImpl().serialize(xlsx, Arrays.asList(sheet("Report"), sheet(null)));

		WorkSheet read = new POIDataDeSerializerImpl().deSerialize(xlsx, "sheet 1");
		// Every value comes back as a string: 42L as "42", true as "TRUE", and the untyped cell as
		// null.
		assertEquals(Arrays.asList(
				Arrays.asList("VALUE ID", "LABEL NAME", "VAL"),
				Arrays.asList("42", "KL_X", null, "1.5"),
				Arrays.asList("7", "TRUE", "c")), values(read));
		// A numeric cell is read back with the string type, not the type it was written with.
		assertEquals(Cell.STRING, ((Cell) ((Row) read.getRows().get(1)).getCells().get(0)).getType());
		assertEquals(3, new POIDataDeSerializerImpl().deSerialize(xlsx, "Report").getRows().size());
		// a number comes back with all its digits, not as Excel displays it (1.23457E+12, 0.3333333333)
		WorkSheet numbers = sheet("Numbers");
		// Added as the fourth row after the three from sheet, so get(3) below reads it.
		numbers.getRows().add(row(cell(1234567890123L, Cell.LONG), cell(1.0 / 3, Cell.DOUBLE)));
		// Writing to the same path replaces the earlier workbook with one holding only Numbers.
		new POIDataSerializerImpl().serialize(xlsx, Arrays.asList(numbers));
		assertEquals(Arrays.asList("1234567890123", "0.3333333333333333"),
				values(new POIDataDeSerializerImpl().deSerialize(xlsx, "Numbers")).get(3));

		String csv = new File(temp.getRoot(), "report.csv").getPath();
		new CSVDataSerializerImpl().serialize(csv, sheet("Report"));
		// Each row ends with a delimiter before CRLF, the empty cell is an empty field, and the
		// boolean is written as "true", unlike the "TRUE" read from xlsx.
		assertEquals("VALUE ID,LABEL NAME,VAL,\r\n42,KL_X,,1.5,\r\n7,true,c,\r\n",
				new String(Files.readAllBytes(new File(csv).toPath()), StandardCharsets.UTF_8));

		// both mains: POIDataDeSerializerImpl reads "sheet 0" of its file, TestJExcel runs its sort test
		File mainInput = new File(MAIN_INPUT);
		// A list holding one unnamed sheet names it after position 0, the sheet the main reads.
		new POIDataSerializerImpl().serialize(mainInput.getPath(), Arrays.asList(sheet(null)));
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Captures System.err so that anything the mains print there fails the final assertion.
		System.setErr(new PrintStream(errors, true));
		try {
			POIDataDeSerializerImpl.main(new String[0]);
			TestJExcel.main(new String[0]);
		} finally {
			// Restoring in finally keeps later tests printing to the real stream even if a main
			// throws.
			System.setErr(err);
			mainInput.delete();
		}
		assertEquals("", errors.toString());
	}

	/** A value with a delimiter or quote is quoted in the CSV, so the columns stay in place. */
	@Test
	public void csvQuotesValuesWithDelimiterOrQuote() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.getRows().add(row(cell("a,b", Cell.STRING), cell("say \"hi\"", Cell.STRING), cell("c", Cell.STRING)));
		String csv = new File(temp.getRoot(), "quoted.csv").getPath();
		new CSVDataSerializerImpl().serialize(csv, sheet);
		// The field with a comma is quoted, and the quotes inside the second value are doubled
		// within its own quotes.
		assertEquals("\"a,b\",\"say \"\"hi\"\"\",c,\r\n",
				new String(Files.readAllBytes(new File(csv).toPath()), StandardCharsets.UTF_8));
	}

	/** A formula cell is read as the value Excel shows, and a column with an empty cell can be sorted. */
	@Test
	public void readsFormulaValueAndSortsColumnWithEmptyCell() throws Exception {
		File xlsx = new File(temp.getRoot(), "formula.xlsx");
		// Builds the workbook directly with POI: row 0 holds "b" and the formula 1+2, row 1 only
		// the number 4 in column 1.
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
			XSSFSheet data = workbook.createSheet("Data");
			data.createRow(0).createCell(0).setCellValue("b");
			data.getRow(0).createCell(1).setCellFormula("1+2");
			data.createRow(1).createCell(1).setCellValue(4);
			workbook.write(out);
		}
		WorkSheet read = new POIDataDeSerializerImpl().deSerialize(xlsx.getPath(), "Data");
		// The formula reads as its result 3, the number 4 as "4" with no decimal part, and the
		// missing first cell of row 1 as null.
		assertEquals(Arrays.asList(Arrays.asList("b", "3"), Arrays.asList(null, "4")), values(read));
		// Sorting on column 0 meets the null cell; both rows must still be there afterwards.
		read.sort(0);
		assertEquals(2, read.getRows().size());
	}

	/**
	 * The first row is the heading and is written bold; the one-sheet form names its sheet "sheet 1".
	 */
	@Test
	public void headingRowIsBold() throws Exception {
		File xlsx = new File(temp.getRoot(), "one.xlsx");
		// The single-sheet form does not use the sheet's own name.
		new POIDataSerializerImpl().serialize(xlsx.getPath(), sheet("ignored"));

		try (XSSFWorkbook workbook = new XSSFWorkbook(xlsx)) {
			// Column 1 of the heading and of the first data row, both holding text.
			XSSFCellStyle heading = workbook.getSheet("sheet 1").getRow(0).getCell(1).getCellStyle();
			XSSFCellStyle data = workbook.getSheet("sheet 1").getRow(1).getCell(1).getCellStyle();
			assertTrue(heading.getFont().getBold());
			assertEquals(false, data.getFont().getBold());
		}
	}

	@Test
	public void readErrors() throws Exception {
		String xlsx = new File(temp.getRoot(), "report.xlsx").getPath();
		new POIDataSerializerImpl().serialize(xlsx, Arrays.asList(sheet("Report")));
		POIDataDeSerializerImpl deSerializer = new POIDataDeSerializerImpl();

		// no sheet name: nothing is read
		assertNull(deSerializer.deSerialize(xlsx, ""));
		// an unknown sheet: the 1001 exception comes wrapped, with code 0
		SerializerException noSheet = assertThrows(SerializerException.class,
				() -> deSerializer.deSerialize(xlsx, "Other"));
		// The outer exception carries code 0 and holds the sheet error, code 1001, as its cause.
		assertEquals(0, noSheet.getErrorCode());
		assertEquals(1001, ((SerializerException) noSheet.getCause()).getErrorCode());
		// a missing file
		SerializerException noFile = assertThrows(SerializerException.class,
				() -> deSerializer.deSerialize(new File(temp.getRoot(), "none.xlsx").getPath(), "Report"));
		// A missing file surfaces as an IOException cause.
		assertTrue(noFile.getCause() instanceof IOException);
	}
}
