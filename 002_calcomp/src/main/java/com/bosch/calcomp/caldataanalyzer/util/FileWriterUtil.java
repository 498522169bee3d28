/*
 * Builds the comma-separated column headings for the Excel reports and the semicolon-separated
 * headings and data rows for the CSV reports, and wraps values into typed Cell objects.
 * getCsvCalData writes one row whose cells line up with getCsvCalDataHeading: each cell ends with
 * a semicolon, and every branch appends a fixed number of cells, empty ones included. It reads the
 * per-label number format from CalDataAnalyzerUtil and the list of diff-type labels from
 * DataHolder, and both change which cells get values. The small helpers handle number formatting,
 * CSV quoting and decimal-comma output, and they keep no state.
 */
package com.bosch.calcomp.caldataanalyzer.util;

import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calcomp.migration.serializer.excel.model.Cell;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Provides headings, rows and cells for the CSV and Excel report files.
 * 
 *
 */
public class FileWriterUtil {

	/**
	 * Excel headings join their columns with COMMA_DELIMITER; CSV headings and the rows from
	 * getCsvCalData use SEMICOLON_DELIMITER instead.
	 */
	public static final String COMMA_DELIMITER = ",";
	public static final String DOT_DELIMITER = ".";
	public static final String VILLA_DATASET = "Villa";
	public static final String EASEE_DATASET = "vCDM";
	public static final String FLOW5_DATASET = "Flow5";
	public static final String WEBFLOW_DATASET = "WebFlow";
	public static final String FILE_DATASET = "File";
	public static final String SEMICOLON_DELIMITER = ";";
	public static final String EMPTY_STRING = "";

	/**
	 * Returns the file heading names.
	 * 
	 * @param isExtdRpt true to include the extended report columns.
	 * @return the file heading names.
	 */
	public static final String getExcelUsageFileHeading(boolean isExtdRpt) {
		// Gives 13 columns, or 18 with the extended report, and the last column carries no
		// trailing comma.
		StringBuilder strBldr = new StringBuilder();
		strBldr.append("VALUE ID").append(COMMA_DELIMITER);
		strBldr.append("INDEX").append(COMMA_DELIMITER);
		strBldr.append("LABEL NAME").append(COMMA_DELIMITER);
		strBldr.append("LABEL TYPE").append(COMMA_DELIMITER);
		strBldr.append("num Plateaus").append(COMMA_DELIMITER);
		strBldr.append("num Windows").append(COMMA_DELIMITER);
		
		// The five extended columns go between "num Windows" and "Y INDEX", so every column from
		// "Y INDEX" on shifts five places to the right when isExtdRpt is true.
		if (isExtdRpt) {
		strBldr.append("is Flat").append(COMMA_DELIMITER);
		strBldr.append("is Switch").append(COMMA_DELIMITER);
		strBldr.append("Ramp Part").append(COMMA_DELIMITER);
		strBldr.append("num PlateauValues").append(COMMA_DELIMITER);
		strBldr.append("value Diff").append(COMMA_DELIMITER);
		}
		
		strBldr.append("Y INDEX").append(COMMA_DELIMITER);
		strBldr.append("Y VALUE").append(COMMA_DELIMITER);
		strBldr.append("Y UNIT").append(COMMA_DELIMITER);
		strBldr.append("AXIS TYPE").append(COMMA_DELIMITER);
		strBldr.append("LABEL UNIT").append(COMMA_DELIMITER);
		strBldr.append("LABEL USAGE").append(COMMA_DELIMITER).append("LABEL VALUES");
			return strBldr.toString();
		}

	/**
	 * Returns the file heading names.
	 * 
	 * @return the file heading names.
	 */
	public static final String getExcelDatasetFileHeading() {
		// Gives 27 comma-joined columns with no trailing comma; getExcelDatasetDetailsFileHeading
		// builds the same list.
		StringBuilder strBldr = new StringBuilder();
		strBldr.append("Dataset").append(COMMA_DELIMITER);
		strBldr.append("ECUPlatform").append(COMMA_DELIMITER);
		strBldr.append("ECUType").append(COMMA_DELIMITER);
		strBldr.append("customerName").append(COMMA_DELIMITER).append("engineTypeName");
		strBldr.append(COMMA_DELIMITER).append("emissionnorm").append(COMMA_DELIMITER);
		strBldr.append("gearboxType");
		strBldr.append(COMMA_DELIMITER).append("swpCode").append(COMMA_DELIMITER);
		strBldr.append("swVersionNumber").append(COMMA_DELIMITER).append("departmentName");
		strBldr.append(COMMA_DELIMITER).append("variantCode").append(COMMA_DELIMITER);
		strBldr.append("revisionNumber").append(COMMA_DELIMITER).append("revisionName");
		strBldr.append(COMMA_DELIMITER).append("revisionDate").append(COMMA_DELIMITER);
		strBldr.append("revisionState").append(COMMA_DELIMITER);
		strBldr.append("revisionID").append(COMMA_DELIMITER).append("variantGroupName");
		strBldr.append(COMMA_DELIMITER).append("variantGroupVersionNumber");
		strBldr.append(COMMA_DELIMITER).append("SW_TTNR").append(COMMA_DELIMITER);
		strBldr.append("ECU_TTNR").append(COMMA_DELIMITER).append("CUST_ECU_TTNR");
		strBldr.append(COMMA_DELIMITER).append("EngineeringChangeRequest").append(COMMA_DELIMITER);
		strBldr.append("variantGroupStateID").append(COMMA_DELIMITER).append("containerState");
		strBldr.append(COMMA_DELIMITER).append("variantGroupPos");
		strBldr.append(COMMA_DELIMITER).append("FileID");
		strBldr.append(COMMA_DELIMITER).append("A2LFileInfoID");
		return strBldr.toString();
	}

	/**
	 * Returns the file heading names.
	 * 
	 * @return the file heading names.
	 */
	public static final String getExcelDatasetDetailsFileHeading() {
		// Builds exactly the same 27 columns, in the same order, as getExcelDatasetFileHeading.
		StringBuilder strBldr = new StringBuilder();
		strBldr.append("Dataset").append(COMMA_DELIMITER);
		strBldr.append("ECUPlatform").append(COMMA_DELIMITER);
		strBldr.append("ECUType").append(COMMA_DELIMITER);
		strBldr.append("customerName").append(COMMA_DELIMITER).append("engineTypeName");
		strBldr.append(COMMA_DELIMITER).append("emissionnorm").append(COMMA_DELIMITER);
		strBldr.append("gearboxType");
		strBldr.append(COMMA_DELIMITER).append("swpCode").append(COMMA_DELIMITER);
		strBldr.append("swVersionNumber").append(COMMA_DELIMITER).append("departmentName");
		strBldr.append(COMMA_DELIMITER).append("variantCode").append(COMMA_DELIMITER);
		strBldr.append("revisionNumber").append(COMMA_DELIMITER).append("revisionName");
		strBldr.append(COMMA_DELIMITER).append("revisionDate").append(COMMA_DELIMITER);
		strBldr.append("revisionState").append(COMMA_DELIMITER);
		strBldr.append("revisionID").append(COMMA_DELIMITER).append("variantGroupName");
		strBldr.append(COMMA_DELIMITER).append("variantGroupVersionNumber");
		strBldr.append(COMMA_DELIMITER).append("SW_TTNR").append(COMMA_DELIMITER);
		strBldr.append("ECU_TTNR").append(COMMA_DELIMITER).append("CUST_ECU_TTNR");
		strBldr.append(COMMA_DELIMITER).append("EngineeringChangeRequest").append(COMMA_DELIMITER);
		strBldr.append("variantGroupStateID").append(COMMA_DELIMITER).append("containerState");
		strBldr.append(COMMA_DELIMITER).append("variantGroupPos");
		strBldr.append(COMMA_DELIMITER).append("FileID");
		strBldr.append(COMMA_DELIMITER).append("A2LFileInfoID");
		return strBldr.toString();
	}

	/**
	 * Returns the file heading names.
	 * 
	 * @return the file heading names.
	 */
	public static final String getExcelCaldataDatasetHeading() {
		// Gives the same 16 columns, in the same order, as getCsvCalDataHeading, but joined with
		// commas and with no trailing delimiter.
		StringBuilder strBldr = new StringBuilder();
		strBldr.append("Value ID").append(COMMA_DELIMITER).append("Label Name");
		strBldr.append(COMMA_DELIMITER).append("Total Revision Number");
		strBldr.append(COMMA_DELIMITER).append("Value Used Number");
		strBldr.append(COMMA_DELIMITER).append("Label Unit").append(COMMA_DELIMITER);
		strBldr.append("Label Type").append(COMMA_DELIMITER).append("Label Value");
		strBldr.append(COMMA_DELIMITER).append("Minimum").append(COMMA_DELIMITER);
		strBldr.append("Maximum").append(COMMA_DELIMITER).append("Medium");
		strBldr.append(COMMA_DELIMITER).append("Median").append(COMMA_DELIMITER);
		strBldr.append("Peak Value").append(COMMA_DELIMITER).append("Peak Value ID");
		strBldr.append(COMMA_DELIMITER).append("Percentage of peak value");
		strBldr.append(COMMA_DELIMITER).append("Lower quartile threshold");
		strBldr.append(COMMA_DELIMITER).append("Upper quartile threshold");
		return strBldr.toString();
	}

	/**
	 * Returns the file heading names.
	 * 
	 * @return the file heading names.
	 */
	public static final String getExcelCaldataStatisticsHeading() {
		// Gives a 14-column per-label summary: it drops Value ID, Value Used Number and Label
		// Value from the calibration-data heading and adds "Number of values" at the end.
		StringBuilder strBldr = new StringBuilder();
		strBldr.append("Label Name").append(COMMA_DELIMITER).append("Total Revision Number");
		strBldr.append(COMMA_DELIMITER).append("Label Unit").append(COMMA_DELIMITER);
		strBldr.append("Label Type").append(COMMA_DELIMITER).append("Minimum");
		strBldr.append(COMMA_DELIMITER).append("Maximum").append(COMMA_DELIMITER).append("Medium");
		strBldr.append(COMMA_DELIMITER).append("Median").append(COMMA_DELIMITER).append("Peak Value");
		strBldr.append(COMMA_DELIMITER).append("Peak Value ID").append(COMMA_DELIMITER);
		strBldr.append("Percentage of peak value").append(COMMA_DELIMITER);
		strBldr.append("Lower quartile threshold").append(COMMA_DELIMITER);
		strBldr.append("Upper quartile threshold").append(COMMA_DELIMITER);
		strBldr.append("Number of values");
		return strBldr.toString();
	}

	/**
	 * Returns the file heading names.
	 * 
	 * @return the file heading names.
	 */
	public static final String getExcelLabelAnalysisHeading() {
		// Gives 13 columns: the label name, the gradient unit, the value count, and ten gradient
		// statistics.
		StringBuilder strBldr = new StringBuilder();
		strBldr.append("Label Name").append(COMMA_DELIMITER);
		strBldr.append("Gradient Unit").append(COMMA_DELIMITER);
		strBldr.append("Num Values").append(COMMA_DELIMITER);
		strBldr.append("Min. Gradient").append(COMMA_DELIMITER);
		strBldr.append("Max. Gradient").append(COMMA_DELIMITER);
		strBldr.append("Mean. Gradient").append(COMMA_DELIMITER);
		strBldr.append("GeometricMean Gradient").append(COMMA_DELIMITER);
		strBldr.append("Kurtosis Gradient").append(COMMA_DELIMITER);
		strBldr.append("QuadraticMean Gradient").append(COMMA_DELIMITER);
		strBldr.append("Skewness Gradient").append(COMMA_DELIMITER);
		strBldr.append("StdDeviation Gradient").append(COMMA_DELIMITER);
		strBldr.append("Variance Gradient").append(COMMA_DELIMITER);
		strBldr.append("PopulationVariance Gradient");
		return strBldr.toString();
	}

	/**
	 * Returns the file heading names for CSV file Dataset Details.
	 * 
	 * @return the file heading names for CSV file Dataset Details.
	 */
	public static final String getCsvDatasetFileHeading() {
		// Gives 25 semicolon-joined columns. Unlike the Excel dataset heading, it has no ECUType
		// or A2LFileInfoID column.
		StringBuilder strBldr = new StringBuilder();
		strBldr.append("Dataset").append(SEMICOLON_DELIMITER).append("ECUPlatform");
		strBldr.append(SEMICOLON_DELIMITER).append("customerName").append(SEMICOLON_DELIMITER);
		strBldr.append("engineTypeName").append(SEMICOLON_DELIMITER).append("emissionnorm");
		strBldr.append(SEMICOLON_DELIMITER).append("gearboxType");
		strBldr.append(SEMICOLON_DELIMITER).append("swpCode").append(SEMICOLON_DELIMITER);
		strBldr.append("swVersionNumber").append(SEMICOLON_DELIMITER).append("departmentName");
		strBldr.append(SEMICOLON_DELIMITER).append("variantCode").append(SEMICOLON_DELIMITER);
		strBldr.append("revisionNumber").append(SEMICOLON_DELIMITER).append("revisionName");
		strBldr.append(SEMICOLON_DELIMITER).append("revisionDate").append(SEMICOLON_DELIMITER);
		strBldr.append("revisionState");
		strBldr.append(SEMICOLON_DELIMITER).append("revisionID");
		strBldr.append(SEMICOLON_DELIMITER).append("variantGroupName").append(SEMICOLON_DELIMITER);
		strBldr.append("variantGroupVersionNumber").append(SEMICOLON_DELIMITER).append("SW_TTNR");
		strBldr.append(SEMICOLON_DELIMITER).append("ECU_TTNR").append(SEMICOLON_DELIMITER);
		strBldr.append("CUST_ECU_TTNR").append(SEMICOLON_DELIMITER).append("EngineeringChangeRequest");
		strBldr.append(SEMICOLON_DELIMITER).append("variantGroupStateID").append(SEMICOLON_DELIMITER);
		strBldr.append("containerState");
		strBldr.append(SEMICOLON_DELIMITER).append("variantGroupPos");
		strBldr.append(SEMICOLON_DELIMITER).append("FileID");
		return strBldr.toString();
	}

	/**
	 * Returns Calibration Data File details as row for CSV file.
	 * 
	 * @param scalarCsvFile {@link PrintWriter}
	 * @param lblValInfoVO {@link LabelValueInfoVO}
	 * @param lblInfoVO {@link LabelInfoVO}
	 * @param block {@link StringBuilder}
	 * @param dataHolder {@link DataHolder}
	 * @param calDataAnalyzerUtil {@link CalDataAnalyzerUtil}
	 * @return Calibration Data File details as row for CSV file.
	 */
	public static String getCsvCalData(PrintWriter scalarCsvFile, LabelValueInfoVO lblValInfoVO,
			LabelInfoVO lblInfoVO, StringBuilder block, DataHolder dataHolder, CalDataAnalyzerUtil calDataAnalyzerUtil) {
		// Returns an empty string when the label value carries no CalDataPhy. Otherwise it returns
		// 16 cells, each ending in ";", in the order of getCsvCalDataHeading. The scalarCsvFile
		// and block arguments are not read here.
		StringBuilder strBldr = new StringBuilder();
		CalDataPhy calDataPhy = lblValInfoVO.getCalDataPhy();
		Map<String, String> mapForLabelAndFormat = calDataAnalyzerUtil.getLabelAndFormat();
		String format = null;
		String labelName = lblInfoVO.getLabelName();
		// The format stays null when the label has no entry in the map, and every numeric cell
		// below then prints the raw double.
		if (mapForLabelAndFormat.containsKey(labelName)) {
			format = mapForLabelAndFormat.get(labelName);
		}

		if (calDataPhy != null) {
			strBldr.append(lblValInfoVO.getValueId()).append(SEMICOLON_DELIMITER);
			strBldr.append(lblInfoVO.getLabelName()).append(SEMICOLON_DELIMITER);
			// "Total Revision Number" takes the label's dataset count, while "Value Used Number"
			// on the next line is the size of this value's file ID list.
			strBldr.append(lblInfoVO.getSumDataSets()).append(SEMICOLON_DELIMITER);
			strBldr.append(lblValInfoVO.getFileIDList().size()).append(SEMICOLON_DELIMITER);
			strBldr.append(calDataPhy.getUnit()).append(SEMICOLON_DELIMITER);
			strBldr.append(calDataPhy.getType()).append(SEMICOLON_DELIMITER);

			// A null attribute counts as an empty list. A label found in the list counts as a diff
			// type, and that suppresses the min, max, average, median, peak and quartile cells.
			List<String> lblDiffTypeList = (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_Of_Diff_Type());
			boolean isLabelDiffType = false;
			if(lblDiffTypeList != null && lblDiffTypeList.contains(lblInfoVO.getLabelName())){
				isLabelDiffType = true;
			}

			// Both branches append exactly six cells: the label value, four statistics and the
			// peak. This keeps the peak ID and percentage cells under their headings.
			if (calDataPhy instanceof CalDataPhyValue) {
				CalDataPhyValue calDataPhyVal = (CalDataPhyValue) calDataPhy;
				// For a text value, the Label Value cell holds the string value and the four
				// statistics cells stay empty.
				if (calDataPhyVal.isText()) {
					strBldr.append(calDataPhyVal.getAtomicValuePhy().getSValue()).append(SEMICOLON_DELIMITER);
					// Statistics NA for Textvalue
					createCellsForNoStatistics(strBldr);
				} else {
					strBldr.append(calDataPhyVal.getAtomicValuePhy().getDValue()).append(SEMICOLON_DELIMITER);
					if (!isLabelDiffType) {
						// calDataPhy is reused in turn for min, max, average and median, and each
						// call appends one cell, empty when that statistic is not a
						// CalDataPhyValue.
						calDataPhy = lblInfoVO.getMinValue();
						addCellForCalDataPhyValue(calDataPhy, strBldr, format, calDataAnalyzerUtil);

						calDataPhy = lblInfoVO.getMaxValue();
						addCellForCalDataPhyValue(calDataPhy, strBldr, format, calDataAnalyzerUtil);

						calDataPhy = lblInfoVO.getAvgValue();
						addCellForCalDataPhyValue(calDataPhy, strBldr, format, calDataAnalyzerUtil);

						calDataPhy = lblInfoVO.getMedianValue();
						addCellForCalDataPhyValue(calDataPhy, strBldr, format, calDataAnalyzerUtil);
					} else {
						// Statistics NA for Diff Label Type
						createCellsForNoStatistics(strBldr);
					}
				}

				// The peak cell is appended for text and numeric values alike. After this line
				// calDataPhy holds the peak value, not the label value.
				calDataPhy = lblInfoVO.getPeakValue();
				addCellForCalDataPhyValueForPeakValue(calDataPhy, strBldr, isLabelDiffType, format, calDataAnalyzerUtil);
			} else {
				// This is the empty Label Value cell for any CalDataPhy that is not a
				// CalDataPhyValue.
				strBldr.append(";"); // Statistics NA for Non-VALUE and Non-TEXT..

				createCellsForNoStatistics(strBldr);
				// Peak Value
				strBldr.append(";");
			}
			// The peak ID and percentage are written in every branch, diff-type labels included,
			// as whatever the getters return.
			strBldr.append(lblInfoVO.getPeakValueId()).append(SEMICOLON_DELIMITER);
			strBldr.append(lblInfoVO.getPeakValuePercentage()).append(SEMICOLON_DELIMITER);

			// This test reads calDataPhy as it stands now. That is the peak value when the label
			// value was a CalDataPhyValue, and otherwise the original object, which always fails
			// the instanceof test. The quartile cells are filled only when that object is a
			// numeric CalDataPhyValue and the label is not a diff type.
			if (calDataPhy instanceof CalDataPhyValue && !calDataPhy.isText() && !isLabelDiffType) {
				if (format!=null) {
					String lowerQuartileThreshold = lblInfoVO.getLowerQuartileValueSimpleDisplay();
					// Here the String overload of formatValue reformats the quartile display
					// strings; without a format, the strings are appended unchanged.
					String newLowerQuartileThreshold = calDataAnalyzerUtil.formatValue(lowerQuartileThreshold, format);
					
					String upperQuartileThreshold = lblInfoVO.getUpperQuartileValueSimpleDisplay();
					String newUpperQuartileThreshold = calDataAnalyzerUtil.formatValue(upperQuartileThreshold, format);
					strBldr.append(newLowerQuartileThreshold).append(SEMICOLON_DELIMITER); 
					strBldr.append(newUpperQuartileThreshold).append(SEMICOLON_DELIMITER); 
				}else {
					strBldr.append(lblInfoVO.getLowerQuartileValueSimpleDisplay()).append(SEMICOLON_DELIMITER); 
					strBldr.append(lblInfoVO.getUpperQuartileValueSimpleDisplay()).append(SEMICOLON_DELIMITER);
				}
			} else {
				// Two empty cells keep the Lower and Upper quartile columns aligned.
				strBldr.append(";");
				strBldr.append(";");
			}
		}
		
		return strBldr.toString();
	}
	
	
	
	/**
	 * Appends four empty cells for Minimum, Maximum, Medium and Median, so later cells stay under
	 * their headings.
	 */
	private static void createCellsForNoStatistics(StringBuilder strBldr) {
		strBldr.append(";"); // Min
		strBldr.append(";"); // Max
		strBldr.append(";"); // Avg
		strBldr.append(";"); // Median
	}

	/**
	 * Appends an empty cell when calDataPhy is not a CalDataPhyValue, null included, so the
	 * row keeps its width and later cells stay under their headings.
	 */
	public static void addCellForCalDataPhyValue(CalDataPhy calDataPhy, StringBuilder strBldr, String format, CalDataAnalyzerUtil calDataAnalyzerUtil){
		if(calDataPhy instanceof CalDataPhyValue){
			CalDataPhyValue calDataPhyVal = (CalDataPhyValue) calDataPhy;
			// A non-null format goes through formatValue on the double. Without one,
			// StringBuilder.append(double) writes Java's own rendering, so 0.1 gives "0.1" and
			// 1.0E7 stays in exponent form.
			if(format!=null){
				double dValue = calDataPhyVal.getAtomicValuePhy().getDValue();
				String newDValue = calDataAnalyzerUtil.formatValue(dValue, format);
				strBldr.append(newDValue).append(SEMICOLON_DELIMITER);
			}else{
				strBldr.append(calDataPhyVal.getAtomicValuePhy().getDValue()).append(SEMICOLON_DELIMITER);
			}
		} else {
			strBldr.append(";");
		}
	}

	/**
	 * Appends exactly one cell: the string value for a text peak, the formatted or raw double for
	 * a numeric peak, or an empty cell when the peak is not a CalDataPhyValue or the label is a
	 * diff type.
	 */
	public static void addCellForCalDataPhyValueForPeakValue(CalDataPhy calDataPhy, StringBuilder strBldr, boolean isLabelDiffType, String format, CalDataAnalyzerUtil calDataAnalyzerUtil) {
		if (calDataPhy instanceof CalDataPhyValue && !isLabelDiffType) {
			CalDataPhyValue calDataPhyVal = (CalDataPhyValue) calDataPhy;
			// A text peak is written as its string value, and the label's format is ignored for
			// it.
			if (calDataPhy.isText()) {
				strBldr.append(calDataPhyVal.getAtomicValuePhy().getSValue()).append(SEMICOLON_DELIMITER);
			}
			else if(format!=null){
				double dValue = calDataPhyVal.getAtomicValuePhy().getDValue();
				String newDValue = calDataAnalyzerUtil.formatValue(dValue, format);
				strBldr.append(newDValue).append(SEMICOLON_DELIMITER);
			}
				else {
					strBldr.append(calDataPhyVal.getAtomicValuePhy().getDValue()).append(SEMICOLON_DELIMITER);
				}
			} else {
				// Unsupported type or diff label type: empty cell
				strBldr.append(";");
			}
	}

	
	/**
	 * Creates cell {@link Cell} for String value.
	 * 
	 * @param value String value.
	 * @return cell {@link Cell} for String value.
	 */
	public static Cell createCell(String value) {
		// Each createCell overload sets the value unchanged and tags it with a type name that
		// matches its parameter's wrapper class.
		Cell cell = new Cell();
		cell.setValue(value);
		cell.setType("STRING");
		return cell;
	}

	/**
	 * Creates cell {@link Cell} for Integer value.
	 * 
	 * @param value Integer value.
	 * @return cell {@link Cell} for Integer value.
	 */
	public static Cell createCell(Integer value) {
		Cell cell = new Cell();
		cell.setValue(value);
		cell.setType("INTEGER");
		return cell;
	}

	/**
	 * Creates cell {@link Cell} for Long value.
	 * 
	 * @param value Long value.
	 * @return cell {@link Cell} for Long value.
	 */
	public static Cell createCell(Long value) {
		Cell cell = new Cell();
		cell.setValue(value);
		cell.setType("LONG");
		return cell;
	}

	/**
	 * Creates cell {@link Cell} for Double value.
	 * 
	 * @param value Double value.
	 * @return cell {@link Cell} for Double value.
	 */
	public static Cell createCell(Double value) {
		Cell cell = new Cell();
		cell.setValue(value);
		// Double values carry the type name "FLOAT", not "DOUBLE".
		cell.setType("FLOAT");
		return cell;
	}

	/**
	 * Creates cell {@link Cell} for Character value.
	 * 
	 * @param value Character value.
	 * @return cell {@link Cell} for Character value.
	 */
	public static Cell createCell(Character value) {
		Cell cell = new Cell();
		cell.setValue(value);
		cell.setType("CHARACTER");
		return cell;
	}

	/**
	 * Converts String to CSV String.
	 *
	 * @param inString input String.
	 * @return CSV String.
	 */
	public static String toCsvString(String inString) {
		// Always wraps the text in double quotes and doubles each embedded quote, so a"b gives
		// "a""b". A null input gives an empty quoted field, two quote characters.
		StringBuffer csvString = new StringBuffer();
		csvString.append('"');
		if (inString != null) {
			for (int i = 0; i < inString.length(); i++) {
				// Each quote character is written twice, the CSV escape that keeps it inside the
				// field.
				if (inString.charAt(i) == '"')
					csvString.append('"');
				csvString.append(inString.charAt(i));
			}
		}
		csvString.append('"');
		return csvString.toString();
	}

	/**
	 * Converts the value to a string with "," as decimal separator.
	 * 
	 * @param value double value
	 * @return formatted string
	 */
	public static String convertDecimalToGermanFormat(double value) {
		// String.valueOf does not depend on the locale and always uses a dot, which is then
		// swapped. So 1234.5 gives "1234,5", and 1.0E7 gives "1,0E7", exponent kept.
		String result = String.valueOf(value);
		result = result.replace('.', ',');
		return result;
	}

	/**
	 * Returns calibration data file heading names.
	 *
	 * @return calibration data file heading names.
	 */
	public static final String getCsvCalDataHeading() {
		// Gives 16 columns, each followed by a semicolon including the last, which matches the
		// trailing semicolon on every row from getCsvCalData.
		StringBuilder strBldr = new StringBuilder();
		strBldr.append("Value ID").append(SEMICOLON_DELIMITER).append("Label Name");
		strBldr.append(SEMICOLON_DELIMITER).append("Total Revision Number").append(SEMICOLON_DELIMITER).append("Value Used Number").append(SEMICOLON_DELIMITER).append("Label Unit").append(SEMICOLON_DELIMITER);
		strBldr.append("Label Type").append(SEMICOLON_DELIMITER).append("Label Value");
		strBldr.append(SEMICOLON_DELIMITER).append("Minimum");
		strBldr.append(SEMICOLON_DELIMITER).append("Maximum").append(SEMICOLON_DELIMITER);
		strBldr.append("Medium").append(SEMICOLON_DELIMITER).append("Median");
		strBldr.append(SEMICOLON_DELIMITER).append("Peak Value").append(SEMICOLON_DELIMITER);
		strBldr.append("Peak Value ID").append(SEMICOLON_DELIMITER).append("Percentage of peak value").append(SEMICOLON_DELIMITER).
		append("Lower quartile threshold").append(SEMICOLON_DELIMITER).append("Upper quartile threshold").append(SEMICOLON_DELIMITER);
		return strBldr.toString();
	}

	/**
	 * Returns the file heading names.
	 * 
	 * @return the file heading names.
	 */
	public static String getExcelSectionAnalysisHeading() {
		// Gives 19 columns, and unlike most Excel headings here it ends with a trailing comma
		// after "isFlat".
		StringBuilder strBldr = new StringBuilder();
		strBldr.append("ValueID").append(COMMA_DELIMITER);
		strBldr.append("Label Name").append(COMMA_DELIMITER);
		strBldr.append("Label Type").append(COMMA_DELIMITER);
		strBldr.append("X-Unit").append(COMMA_DELIMITER);
		strBldr.append("Y-Unit").append(COMMA_DELIMITER);
		strBldr.append("W-Unit").append(COMMA_DELIMITER);
		strBldr.append("SectionNumber").append(COMMA_DELIMITER);
		strBldr.append("SectionType").append(COMMA_DELIMITER);
		strBldr.append("startX").append(COMMA_DELIMITER);
		strBldr.append("startY").append(COMMA_DELIMITER);
		strBldr.append("endX").append(COMMA_DELIMITER);
		strBldr.append("endY").append(COMMA_DELIMITER);
		strBldr.append("NumValues").append(COMMA_DELIMITER);
		strBldr.append("Value Start").append(COMMA_DELIMITER);
		strBldr.append("Value End").append(COMMA_DELIMITER);
		strBldr.append("numPlateaus").append(COMMA_DELIMITER);
		strBldr.append("numPlateauValues").append(COMMA_DELIMITER);
		strBldr.append("numWindows").append(COMMA_DELIMITER);
		strBldr.append("isFlat").append(COMMA_DELIMITER);
	return strBldr.toString();
}
	
	// Negative values keep two decimals, others five; null gives "IS_NULL".
	public static String  formatDouble(Double value) {
		// DecimalFormat takes its decimal separator from the default locale, so the output can use
		// a comma. It rounds half-even and drops trailing zeros.
		String result = null;
		if (value == null) {
			result = "IS_NULL";
		} else if (value < 0) {
			// A negative value keeps at most two decimals, so -3.14159 gives "-3.14", while
			// 12.3456789 takes the five-decimal branch and gives "12.34568".
			result = new DecimalFormat("#.##").format(value);
		} else {
			result = new DecimalFormat("#.#####").format(value);
		}
		return result;
	}
}
