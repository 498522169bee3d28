/*
 * Writes the analyzer's collected results as semicolon-separated CSV files: one file of dataset
 * records, one of filtered label values, one of used values and one of CalData rows. Each public
 * gen method reads its input from the shared DataHolder and builds the output path from
 * CalDataAnalyzerUtil. If the input is missing or empty, the method logs a warning and creates no
 * file; otherwise it opens a buffered PrintWriter and delegates row formatting. Values and used
 * values share one dispatcher that chooses a row builder by characteristic type. Line formatting
 * for datasets and most characteristic types is delegated to CsvWriterUtil, and CalData rows to
 * FileWriterUtil.
 */
package com.bosch.calcomp.caldataanalyzer.writer.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.util.FileWriterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.writer.IFileWriter;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Concrete implementer class for generating Dataset, Used values, values and CalData information
 * as CSV files
 * 
 */
public class CsvWriter implements IFileWriter {

	/**
	 * Built in the constructor from the same holder and utility this writer uses, so both read the
	 * same analysis state.
	 */
	private final CsvWriterUtil csvWriterUtil;
	/**
	 * Shared store the gen methods read their input from by attribute key; this class only reads
	 * it.
	 */
	private final DataHolder dataHolder;
	private final CalDataAnalyzerUtil calDataAnalyzerUtil;


	public CsvWriter(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
		this.dataHolder = dataHolder;
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
		// Must run after both fields above are assigned, since the helper is given their values.
		this.csvWriterUtil = new CsvWriterUtil(this.dataHolder, this.calDataAnalyzerUtil);

	}

	/**
	 * Generates the used values CSV file
	 * 
	 * @param lblInfoVOMap
	 * @param file
	 * @throws CalDataAnalyzerException
	 */
	private void generateUsedValuesFile(final Map<String, LabelInfoVO> lblInfoVOMap, final File file) {
		// Declared outside the try so the finally block can close whatever was opened, even after
		// a failure.
		PrintWriter scalarCsvFile = null;
		try {
			// Creating the FileWriter is the only step here that can throw IOException, because
			// PrintWriter methods record write errors instead of throwing them. Opening the file
			// truncates any existing file with the same name.
			scalarCsvFile = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			LoggerUtil.getLogger().info(new StringBuilder("Serializing to CSV file -  ").append(file.getAbsolutePath()).toString());
			// This method is only reached through genUsedValues, which already rejects a null or
			// empty map. Unlike the CalData file, no header line is written.
			if (lblInfoVOMap != null) {
				//iterating on every label found
				for (final LabelInfoVO labelInfoVO : lblInfoVOMap.values()) {
					final LabelInfoVO lblInfoVO = labelInfoVO;
					final Map<Long, LabelValueInfoVO> lblValueInfoVOMap = lblInfoVO.getValuesMap();
					for (final LabelValueInfoVO lblValInfoVO : lblValueInfoVOMap.values()) {
						// Entries without physical data produce no rows, so a label can have fewer
						// rows than entries in its values map.
						if (lblValInfoVO.getCalDataPhy() == null) {
							continue;
						}
						// Rows are keyed by the entry's own value id, not by the key of the values
						// map.
						createRowsForValuesAndUsedValuesFile(scalarCsvFile, lblValInfoVO.getValueId(), lblValInfoVO.getCalDataPhy());
					}
				}
			}
		}
		catch (final IOException e) {
			LoggerUtil.getLogger().fatal(new StringBuilder("generateUsedValuesFile: IO error while generating output CSV file -  ").append(e).toString());
			// Wrapping the IOException keeps the caller's contract of CalDataAnalyzerException
			// only. The finally block still closes the writer first.
			throw new CalDataAnalyzerException("generateUsedValuesFile: IO error while generating output CSV file -  ", -6203, e);
		}
		catch (final Exception e) {
			// Also catches runtime failures from row building, such as a ClassCastException when a
			// type code does not match the data subclass. That aborts the whole file, and the rows
			// printed so far are still flushed on close.
			LoggerUtil.getLogger().fatal(new StringBuilder("generateUsedValuesFile: Unexpected exception while generating output CSV file -  ").append(e.getLocalizedMessage()).toString());
			throw new CalDataAnalyzerException("generateUsedValuesFile: Unexpected exception while generating output CSV file -  ", -6999,
							e);
		}
		finally {
			// Closing flushes the BufferedWriter. Without it, buffered rows would never reach the
			// file.
			if (scalarCsvFile != null) {
				scalarCsvFile.close();
			}
		}
	}

	/**
	 * Creates the rows of one value in the CSV file, depending on its characteristic type.
	 * 
	 * @param scalarCsvFile
	 * @param valueId
	 * @param calDataPhy
	 */
	private void createRowsForValuesAndUsedValuesFile(final PrintWriter scalarCsvFile, final long valueId, final CalDataPhy calDataPhy) {
		// Every row for one value is collected here first and then printed in one call.
		final StringBuilder block = new StringBuilder();
		// The numeric code decides which subclass cast the row builders use, so a code that does
		// not match the object's class makes the builder throw.
		final byte characteristicType = A2LUtil.getCharacteristicType(calDataPhy.getType());
		switch (characteristicType) {
		case 1: // value
			createRowsForLabelValue(valueId, calDataPhy, block);
			break;
		case 2: // curve
			createRowsForLabelCurve(valueId, calDataPhy, block);
			break;
		case 3: // map
			createRowsForLabelMap(valueId, calDataPhy, block);
			break;
		case 5: // value block
			createRowsForLabelValueBlock(valueId, calDataPhy, block);
			break;
		case 6: // ascii
			createRowsForLabelAscii(valueId, calDataPhy, block);
			break;
		case 7: // axis points
			createRowsForLabelAxisPts(valueId, calDataPhy, block);
			break;
		// Unknown types are not skipped: an error line naming the label is written into the CSV
		// file itself, and the type is logged.
		default:
			block.append("*** ERROR unknown characteristic type: ");
			block.append("\t").append(calDataPhy.getName()).append(CalDataAnalyzerUtil.NEW_LINE);
			LoggerUtil.getLogger().error(new StringBuilder("*** unknown characteristic type: ").append(calDataPhy.getType()).append(" in ").append(calDataPhy.getName()).toString());
			break;
		}

		// Each known case appends at least one line, so this check only skips printing if a row
		// builder returned an empty string.
		if (block.length() > 0) {
			scalarCsvFile.print(block);
		}

	}

	/**
	 * Adds axis points type entries to the values CSV file.
	 * 
	 * @param valueId
	 * @param calDataPhy
	 * @param block
	 */
	private void createRowsForLabelAxisPts(final long valueId, final CalDataPhy calDataPhy, final StringBuilder block) {

		//Get the X Axis DataPhy
		final CalDataPhyAxisPts pts = (CalDataPhyAxisPts) calDataPhy;
		// Axis-point data carries its points as one axis, so the whole label becomes a single row
		// numbered 1.
		final CalDataAxis xAxis = pts.getCalDataAxis();
		block.append(csvWriterUtil.getCsvValuesLine(valueId, 1, calDataPhy.getName(), calDataPhy.getType(), xAxis.getUnit(), "W", "", "", "", xAxis.getAtomicValuePhy(), 1));

	}


	/**
	 * Adds value block type entries to the values CSV file.
	 * 
	 * @param valueId
	 * @param calDataPhy
	 * @param block
	 */
	private void createRowsForLabelValueBlock(final long valueId, final CalDataPhy calDataPhy, final StringBuilder block) {

		// A value block is written as one row numbered 1 that holds the block's atomic values,
		// without a per-element split.
		final CalDataPhyValBlk valBlk = (CalDataPhyValBlk) calDataPhy;
		block.append(csvWriterUtil.getCsvValuesLine(valueId, 1, calDataPhy.getName(), calDataPhy.getType(), valBlk.getUnit(), "W", "", "", "", valBlk.getAtomicValuePhy(), 1));

	}


	/**
	 * Adds ascii type entries to the values CSV file.
	 * 
	 * @param valueId
	 * @param calDataPhy
	 * @param block
	 */
	private void createRowsForLabelAscii(final long valueId, final CalDataPhy calDataPhy, final StringBuilder block) {
		final CalDataPhyAscii ascii = (CalDataPhyAscii) calDataPhy;
		// Differs from the other single-row types only in the "W2" marker and the trailing
		// argument 2 passed to CsvWriterUtil.
		block.append(csvWriterUtil.getCsvValuesLine(valueId, 1, calDataPhy.getName(), calDataPhy.getType(), ascii.getUnit(), "W2", "", "", "", ascii.getAtomicValuePhy(), 2));
	}


	/**
	 * Adds map type entries to the values CSV file.
	 * 
	 * @param valueId
	 * @param calDataPhy
	 * @param block
	 */
	private void createRowsForLabelMap(final long valueId, final CalDataPhy calDataPhy, final StringBuilder block) {
		final CalDataPhyMap map = (CalDataPhyMap) calDataPhy;
		//Get the X Axis DataPhy
		final CalDataAxis xAxis = map.getCalDataAxisX();
		//Get the Y Axis DataPhy
		final CalDataAxis yAxis = map.getCalDataAxisY();
		// Row 1 is reserved for the X axis, so Y rows start after this offset.
		int offset = 1;
		block.append(csvWriterUtil.getCsvValuesLine(valueId, 1, calDataPhy.getName(), calDataPhy.getType(), xAxis.getUnit(), "X", "", "", "", xAxis.getAtomicValuePhy(), 1));
		//Generate a row for each of the Y Axis points
		for (int i = 0; i < yAxis.getNoOfAxisPts(); i++) {
			// Row number is i + 1 + offset, so a map with 3 Y points gives rows 2, 3 and 4 tagged
			// Y0, Y1 and Y2. The Y point's text has '.' replaced by ',' (for example "1.5" becomes
			// "1,5"). The map's value array is indexed by the Y index, so it must have at least as
			// many entries as there are Y points.
			block.append(csvWriterUtil.getCsvValuesLine(valueId, i + 1 + offset, calDataPhy.getName(), calDataPhy.getType(), map.getUnit(), "W", "Y" + i, yAxis.getValue(i)
							.getSValue().replace(".", ","), yAxis.getUnit(), map.getAtomicValuePhy()[i], 1));
		}
	}


	/**
	 * Adds curve type entries to the values CSV file.
	 * 
	 * @param valueId
	 * @param calDataPhy
	 * @param block
	 */
	private void createRowsForLabelCurve(final long valueId, final CalDataPhy calDataPhy, final StringBuilder block) {
		// A curve always yields exactly two rows: row 1 holds the X axis points and row 2 holds
		// the curve values.
		final CalDataPhyCurve curve = (CalDataPhyCurve) calDataPhy;
		//Get the X Axis DataPhy
		final CalDataAxis xAxis = curve.getCalDataAxisX();
		//one row for the X axis values and one row for the curve values
		block.append(csvWriterUtil.getCsvValuesLine(valueId, 1, calDataPhy.getName(), calDataPhy.getType(), xAxis.getUnit(), "X", "", "", "", xAxis.getAtomicValuePhy(), 1));
		block.append(csvWriterUtil.getCsvValuesLine(valueId, 2, calDataPhy.getName(), calDataPhy.getType(), curve.getUnit(), "W", "", "", "", curve.getAtomicValuePhy(), 1));

	}


	/**
	 * Adds scalar type entries to the values CSV file.
	 * 
	 * @param valueId
	 * @param calDataPhy
	 * @param block
	 */
	private void createRowsForLabelValue(final long valueId, final CalDataPhy calDataPhy, final StringBuilder block) {

		// Scalars are formatted inline rather than through CsvWriterUtil. The row starts
		// valueId;1;name;type; followed by three empty fields.
		block.append(valueId).append(";");
		block.append(1).append(";");
		block.append(calDataPhy.getName()).append(";");
		block.append(calDataPhy.getType()).append(";");
		block.append(";");
		block.append(";");
		block.append(";");
		block.append("W").append(";");
		// The unit is written after the "W" marker, which is a different column position from the
		// other types that pass the unit to CsvWriterUtil.
		block.append(calDataPhy.getUnit()).append(";");

		// Reads the usage counts keyed by value id. The unchecked cast assumes the attribute was
		// stored as a HashMap of Long to Integer.
		final Map<Long, Integer> usageMap = (HashMap<Long, Integer>) dataHolder.getAttribute(DataHolder.getAll_Label_Usage_Map());

		// The usage column is written only when the map exists and is non-empty. Without it, the
		// value moves one column to the left in every scalar row.
		if ((usageMap != null) && (usageMap.size() > 0)) {
			final Integer usageInt = usageMap.get(valueId);
			if (usageInt != null) {
				block.append(calDataAnalyzerUtil.getUsageString(usageInt)).append(";");
			}
			else {
				// A value id missing from a non-empty usage map still gets an empty field, which
				// keeps the columns aligned with rows that do have usage.
				block.append("").append(";");
			}
		}

		// This second cast to the scalar class relies on type code 1 always belonging to a
		// CalDataPhyValue.
		final AtomicValuePhy eValue = ((CalDataPhyValue) calDataPhy).getAtomicValuePhy();
		// The decimal point is turned into a comma, so 12.5 is written as 12,5;. The ';' field
		// separator keeps this from splitting the field.
		block.append(new StringBuilder(eValue.getSValue().replace(".", ",")).append(";").toString());

		block.append(CalDataAnalyzerUtil.NEW_LINE);
	}


	/**
	 * Writes one file holding the rows of every filtered value, in the map's iteration order, with
	 * no header line.
	 */
	private void generateValuesFile(final Map<Long, CalDataPhy> filteredLabelValuesMap, final File file) {
		PrintWriter scalarCsvFile = null;
		try {
			// The check runs before the file is opened, so an empty result leaves no file at all,
			// including no empty one. The finally block still runs, but the writer is null.
			if ((filteredLabelValuesMap == null) || (filteredLabelValuesMap.size() == 0)) {
				LoggerUtil.getLogger().warn("no values in ValuesList => CSV file will not be created!");
				return;
			}

			scalarCsvFile = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			LoggerUtil.getLogger().info(new StringBuilder("Serializing to CSV file -  ").append(file.getAbsolutePath()).toString());

			//iterate through all the values
			for (final Map.Entry<Long, CalDataPhy> entry : filteredLabelValuesMap.entrySet()) {
				// Here the row's id is the map key, unlike the used-values file, which takes it
				// from each value entry.
				final Long valueId = entry.getKey();
				final CalDataPhy calDataPhy = entry.getValue();
				if (calDataPhy == null) {
					continue;
				}
				createRowsForValuesAndUsedValuesFile(scalarCsvFile, valueId, calDataPhy);
			}
		}
		catch (final IOException e) {
			LoggerUtil.getLogger().fatal(new StringBuilder("generate: IO error while generating output CSV file -  ").append(e).toString());
			throw new CalDataAnalyzerException("generate: IO error while generating output CSV file -  ", -6203, e);
		}
		catch (final Exception e) {
			LoggerUtil.getLogger().fatal(new StringBuilder("generate: Unexpected exception while generating output CSV file -  ").append(e.getLocalizedMessage()).toString());
			throw new CalDataAnalyzerException("generate: Unexpected exception while generating output CSV file -  ", -6999, e);
		}
		finally {
			if (scalarCsvFile != null) {
				scalarCsvFile.close();
			}
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genDatasets() throws CalDataAnalyzerException {
		// Stays null if no list has records, so the finally block only closes a writer that was
		// actually opened.
		PrintWriter datasetCsvWriter = null;

		// All four record lists are read up front. Each one may be null, and each cast is
		// unchecked.
		final List<VillaRevisionRecord> revisionList = (List<VillaRevisionRecord>) dataHolder.getAttribute(DataHolder.getVilla_Dataset_Record_List());
		final List<EaseeDstRecord> easeeRevisionList = (List<EaseeDstRecord>) dataHolder.getAttribute(DataHolder.getEasee_Dataset_Record_List());
		final List<Flow5DatasetRecord> flow5DatasetList = (List<Flow5DatasetRecord>) dataHolder.getAttribute(DataHolder.getFlow5_Dataset_Record_List());
		final List<WebFlowDatasetRecord> webFlowDatasetList = (List<WebFlowDatasetRecord>) dataHolder.getAttribute(DataHolder.getWebFlow_Dataset_Record_List());

		// The file is skipped only when all four lists are null or empty. One non-empty list is
		// enough to produce a file.
		if (((easeeRevisionList == null) || (easeeRevisionList.size() == 0)) && ((revisionList == null) || (revisionList.size() == 0)) && ((webFlowDatasetList == null) || (webFlowDatasetList.size() == 0))
						&& ((flow5DatasetList == null) || (flow5DatasetList.size() == 0))) 
		{
			LoggerUtil.getLogger().warn("no values in Villa, eASEE, Flow5 and WebFlow datasets list => CSV file will not be created!");
			return;
		}

		try {
			// The base report name is used with only the .csv extension. The other gen methods add
			// a suffix to this same name.
			final File file = new File(calDataAnalyzerUtil.getOutputPath(), calDataAnalyzerUtil.getOutputReportFileName() + ".csv");
			datasetCsvWriter = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			LoggerUtil.getLogger().info(new StringBuilder("Serializing to CSV file -  ").append(file.getAbsolutePath()).toString());
			// The header is written once before any records. It is written even if some lists are
			// null, because those lists are simply skipped below.
			csvWriterUtil.addHeaderToDatasetCsv(datasetCsvWriter);

			// Records appear grouped by source list in this fixed order, one println per record,
			// and each list keeps its own order.
			if (revisionList != null) {
				for (final VillaRevisionRecord revision : revisionList) {
				    
					datasetCsvWriter.println(csvWriterUtil.populateDatasetRecordDetailsToCsv(revision));
					
				}
			}

			if (easeeRevisionList != null) {
				for (final EaseeDstRecord easeeDstRecord : easeeRevisionList) {
					datasetCsvWriter.println(csvWriterUtil.populateDatasetRecordDetailsToCsv(easeeDstRecord));
				}
			}	

			
			if (flow5DatasetList != null) {
				for (final Flow5DatasetRecord flow5DatasetRecord : flow5DatasetList) {
					datasetCsvWriter.println(csvWriterUtil.populateDatasetRecordDetailsToCsv(flow5DatasetRecord));
				}
			}

			if (webFlowDatasetList != null) {
				for (final WebFlowDatasetRecord webFlowDatasetRecord : webFlowDatasetList) {
					datasetCsvWriter.println(csvWriterUtil.populateDatasetRecordDetailsToCsv(webFlowDatasetRecord));
				}
			}


		}
		catch (final IOException e) {
			// Same wrapping as the other writers: the cause is logged and rethrown as
			// CalDataAnalyzerException with the IO code.
			LoggerUtil.getLogger().fatal(new StringBuilder("genCsvDatasets: IO error while generating output CSV file -  ").append(e.getLocalizedMessage()).toString());
			throw new CalDataAnalyzerException("genCsvDatasets: IO error while generating output CSV file -  ", -6203, e);
		}
		catch (final Exception e) {
			LoggerUtil.getLogger().fatal(new StringBuilder("genCsvDatasets: Unexpected exception while generating output CSV file -  ").append(e.getLocalizedMessage()).toString());
			throw new CalDataAnalyzerException("genCsvDatasets: Unexpected exception while generating output CSV file -  ", -6999, e);
		}
		finally {
			if (datasetCsvWriter != null) {
				datasetCsvWriter.close();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genValues() throws CalDataAnalyzerException {
		// Output goes next to the dataset report, named with a "_values.csv" suffix.
		final File file = new File(calDataAnalyzerUtil.getOutputPath(), calDataAnalyzerUtil.getOutputReportFileName() + "_values.csv");
		// The empty and null checks are left to generateValuesFile, unlike the two label-info
		// methods below, which check before calling.
		final Map<Long, CalDataPhy> filteredLabelValuesMap = (Map<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getApplied_Label_Filters_Map());
		generateValuesFile(filteredLabelValuesMap, file);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genUsedValues() throws CalDataAnalyzerException {
		// Uses the same label info map as genCsvCalData. Only the suffix and the row format
		// differ.
		final File file = new File(calDataAnalyzerUtil.getOutputPath(), calDataAnalyzerUtil.getOutputReportFileName() + "_used_values.csv");
		//get the label info map
		final Map<String, LabelInfoVO> lblInfoVOMap = (Map<String, LabelInfoVO>) dataHolder.getAttribute(DataHolder.getLabel_Info_Map());

		// Checked here so that no empty file is created when there are no labels.
		if ((lblInfoVOMap == null) || (lblInfoVOMap.size() == 0)) {
			LoggerUtil.getLogger().warn("no used values for the given labels => CSV file will not be created!");
			return;
		}
		generateUsedValuesFile(lblInfoVOMap, file);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genCsvCalData() throws CalDataAnalyzerException {
		// Same input and guard as genUsedValues, but the output is written with the CalData
		// heading and row format from FileWriterUtil.
		final File file = new File(calDataAnalyzerUtil.getOutputPath(), calDataAnalyzerUtil.getOutputReportFileName() + "_CalData.csv");
		//get the label info map
		final Map<String, LabelInfoVO> lblInfoVOMap = (Map<String, LabelInfoVO>) dataHolder.getAttribute(DataHolder.getLabel_Info_Map());

		if ((lblInfoVOMap == null) || (lblInfoVOMap.size() == 0)) {
			LoggerUtil.getLogger().warn("no used values for the given labels => CSV file will not be created!");
			return;
		}
		generateCsvCalDataFile(lblInfoVOMap, file);
	}


	/**
	 * Generates the CalData CSV file
	 * 
	 * @param lblInfoVOMap
	 * @param file
	 * @throws CalDataAnalyzerException
	 */
	private void generateCsvCalDataFile(final Map<String, LabelInfoVO> lblInfoVOMap, final File file) {
		PrintWriter scalarCsvFile = null;
		try {
			// As in the other writers, opening the file is the only IOException source. Later
			// write errors are kept inside the PrintWriter.
			scalarCsvFile = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			LoggerUtil.getLogger().info(new StringBuilder("Serializing to CSV file -  ").append(file.getAbsolutePath()).toString());
			//print the header
			final String csvHeading = FileWriterUtil.getCsvCalDataHeading();
			// The header is the first line, so it is present even when no label has any values
			// with physical data.
			scalarCsvFile.println(csvHeading);

			final StringBuilder block = new StringBuilder();
			if (lblInfoVOMap != null) {
				//iterating on every label found
				for (final Map.Entry<String, LabelInfoVO> entrys : lblInfoVOMap.entrySet()) {
					final LabelInfoVO lblInfoVO = entrys.getValue();
					final Map<Long, LabelValueInfoVO> lblValueInfoVOMap = lblInfoVO.getValuesMap();

					for (final LabelValueInfoVO lblValInfoVO : lblValueInfoVOMap.values()) {
						// Only entries carrying physical data produce a row. Both the label and
						// its value entry are passed, so each row can use label-level and
						// value-level fields.
						if (lblValInfoVO.getCalDataPhy() != null) {
							createRowsForCalDataCsvValuesFile(scalarCsvFile, lblValInfoVO, lblInfoVO, block, dataHolder, calDataAnalyzerUtil);
						}
					}
				}
			}
		}
		catch (final IOException e) {
			LoggerUtil.getLogger().fatal(new StringBuilder("generate: IO error while generating output CSV CalData file -  ").append(e).toString());
			throw new CalDataAnalyzerException("generate: IO error while generating output CSV file -  ", -6203, e);
		}
		catch (final Exception e) {
			LoggerUtil.getLogger().fatal(new StringBuilder("generate: Unexpected exception while generating output CSV file -  ").append(e.getLocalizedMessage()).toString());
			throw new CalDataAnalyzerException("generate: Unexpected exception while generating output CSV file -  ", -6999, e);
		}
		finally {
			if (scalarCsvFile != null) {
				scalarCsvFile.close();
			}
		}

	}

	/**
	 * Creates a single line in the CalData CSV file.
	 * 
	 * @param scalarCsvFile
	 * @param lblValInfoVO
	 * @param lblInfoVO
	 * @param block
	 * @param dataHolder
	 * @param calDataAnalyzerUtil
	 */
	private void createRowsForCalDataCsvValuesFile(final PrintWriter scalarCsvFile, final LabelValueInfoVO lblValInfoVO, final LabelInfoVO lblInfoVO, final StringBuilder block,
					final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {

		// The row text comes entirely from FileWriterUtil.getCsvCalData, which also receives the
		// writer, builder, holder and utility. Each returned string is printed as one line.
		scalarCsvFile.println(FileWriterUtil.getCsvCalData(scalarCsvFile, lblValInfoVO, lblInfoVO, block, dataHolder, calDataAnalyzerUtil));
		block.append(CalDataAnalyzerUtil.NEW_LINE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genCurveStatistics() throws CalDataAnalyzerException {
	}

	public void genCurveStatistics(final CalDataAnalyzer analyzer) throws CalDataAnalyzerException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genPeakValues() throws CalDataAnalyzerException {
	}

	public void genCheckSSD(final int REPORT_TYPE) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genValueMaxAnalysis() throws CalDataAnalyzerException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genValueMinAnalysis() throws CalDataAnalyzerException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genValueAvgAnalysis() throws CalDataAnalyzerException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genUsedValueMinAnalysis() throws CalDataAnalyzerException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genUsedValueMaxAnalysis() throws CalDataAnalyzerException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genUsedValueAvgAnalysis() throws CalDataAnalyzerException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genValueSectionAnalysis() throws CalDataAnalyzerException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genUsedValueSectionAnalysis() throws CalDataAnalyzerException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void genDatasetDetails() throws CalDataAnalyzerException {
		
	}

}
