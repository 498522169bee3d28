/*
 * Runs hand-driven checks of the POI-based worksheet deserializer against spreadsheet files at
 * fixed local paths, printing results to the console instead of asserting them. Only the equality
 * check has a body: it loads two files through the same deserializer and prints whether the
 * resulting worksheets are equal.
 */
package com.bosch.calcomp.migration.serializer.excel.test;

import com.bosch.calcomp.migration.serializer.excel.deserialize.POIDataDeSerializerImpl;
import com.bosch.calcomp.migration.serializer.excel.deserialize.WorkSheetDeSerializer;
import com.bosch.calcomp.migration.serializer.excel.exception.SerializerException;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;

import java.io.IOException;

public class TestJExcel {
	private static final String INPUT_FILE = "D:/Projects_Detailed/LabelDiffer/testdata/excelfiles/test_output.xls";
	private static final String OUTPUT_FILE = "D:/Projects_Detailed/LabelDiffer/testdata/excelfiles/test_output1.xls";
	/**
	 * The two paths match INPUT_FILE and OUTPUT_FILE, so the equality check compares a file with
	 * its serialized copy.
	 */
	private static final String INPUT_FILE1 = "D:/Projects_Detailed/LabelDiffer/testdata/excelfiles/test_output.xls";
	private static final String INPUT_FILE2 = "D:/Projects_Detailed/LabelDiffer/testdata/excelfiles/test_output1.xls";
	private static final String SORT_INPUT_FILE = "D:/Projects_Detailed/LabelDiffer/testdata/excelfiles/test_output.xls";
	private static final String SORT_OUTPUT_FILE = "D:/Projects_Detailed/LabelDiffer/testdata/excelfiles/test_output1.xls";


	public void testSerializer() {
	}

	public void testDeserializer() {
	}

	public void testEquality() {
		WorkSheetDeSerializer deSer = new POIDataDeSerializerImpl();
		System.out.println("Serializing ...");
		try {
			System.out.println("Deserializing file 1...");
			// The same deserializer instance reads both files in turn.
			WorkSheet workSheet1 = deSer.deSerialize(INPUT_FILE1, "");
			System.out.println("Deserializing file 2...");
			WorkSheet workSheet2 = deSer.deSerialize(INPUT_FILE2, "");
			
			System.out.println("Equality :" + workSheet1.equals(workSheet2));
			
		} catch (SerializerException e) {
			e.printStackTrace();
		}

		System.out.println("Done!");
	}

	public void testSort() {
		
	}

	/**
	 * Only testSort runs, so the equality check runs only when called directly.
	 */
	public static void main(String[] args) throws IOException {
		TestJExcel testJExcel = new TestJExcel();
		testJExcel.testSort();
	}

}
