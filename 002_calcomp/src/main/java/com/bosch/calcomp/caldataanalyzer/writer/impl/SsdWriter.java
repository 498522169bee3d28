/*
 * Writes up to three SSD text reports from label statistics kept in a shared DataHolder: one for
 * min/max bounds, one for lower/upper quartiles and one for peak values. genCheckSSD tests flags
 * in a report type and calls the matching generators in a fixed order. Each generator reads the
 * label-info map and skips its file when the map is null or empty. Otherwise it writes a commented
 * header with run details, filters and analysed labels, then one block per label. Write failures
 * are logged and rethrown as CalDataAnalyzerException.
 */
package com.bosch.calcomp.caldataanalyzer.writer.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.dao.sql.DatabaseConnectionInfo;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataphy2dcm.exception.CalDataPhy2DcmException;
import com.bosch.calcomp.calutil.tools.CalUtil;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for generating output SSD file.
 * 
 *
 */
public class SsdWriter {
	
	/**
	 * Shared analysis state; the label-info map, the analysed-label list and both filter lists are
	 * read from it by key each time a report is generated.
	 */
	private final DataHolder dataHolder;
	/**
	 * Supplies the output folder, base report name, lab file path and the per-label number formats
	 * used by the numeric toSsd.
	 */
	private final CalDataAnalyzerUtil calDataAnalyzerUtil;
	
	/**
	 * 
	 * @param dataHolder
	 * @param calDataAnalyzerUtil
	 */
	public SsdWriter(DataHolder dataHolder,
			CalDataAnalyzerUtil calDataAnalyzerUtil) {	
		this.dataHolder = dataHolder;
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
	}
	

	/**
	 * This method will be used to generate the SSD file for Min and Max values.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void genSSD_Min_Max() {
        
        // The file name is the base report name plus a fixed suffix, e.g. base run1 gives
        // run1_CheckSSD_MIN_MAX.SSD in the output folder; FileWriter replaces any existing file of
        // that name.
        File outputFile = new File(calDataAnalyzerUtil.getOutputPath(),
                calDataAnalyzerUtil.getOutputReportFileName()+"_CheckSSD_MIN_MAX.SSD");
        
        // Unchecked cast, because the holder stores attributes untyped; a value of another type
        // under this key would fail only when its entries are used.
        Map<String, LabelInfoVO> lblInfoVOMap =  (Map<String, LabelInfoVO>) dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
        
        // Returning here means no file at all, not even the header, is produced for an empty
        // analysis.
        if(lblInfoVOMap == null || lblInfoVOMap.size() == 0){
            LoggerUtil.getLogger().warn("no values for the given labels => SSD file will not be created!");
            return;
        }
        
        // Declared outside the try so the finally block can close it; it stays null if opening the
        // file fails, which the null check there allows for.
        BufferedWriter ssdFileWriter = null;;
        // Passed as null, so addAnalysisDetails builds its own formatter.
        SimpleDateFormat formatter=null;
        
        try {  
            
			ssdFileWriter = new BufferedWriter(new FileWriter(outputFile));
			
			// The header goes first so all label blocks follow the run details.
			addAnalysisDetails(ssdFileWriter, formatter);

			LoggerUtil.getLogger().info("Serializing to SSD file -  " + outputFile.getAbsolutePath());

            CalDataPhy min_val, max_val, peak_val;

            // Labels are written in the map's iteration order, which depends on the map
            // implementation stored in the holder.
            for(LabelInfoVO lblInfoVO: lblInfoVOMap.values() ) {
                
                min_val = lblInfoVO.getMinValue();
                max_val = lblInfoVO.getMaxValue();
                peak_val = lblInfoVO.getPeakValue();

                // write the min and max values
                if(min_val!=null && max_val!=null) {

                	// Both bounds present: a separator followed by one "name ,  min ,  max" line.
                	writeSsdBlock(ssdFileWriter, min_val, max_val,
							lblInfoVO.getLabelName());
                                            
                } else {
                    // no values present in the db or datatype !=Value
                	checkForValue(ssdFileWriter, lblInfoVO, peak_val);
                }
                                        
            }
        
        } catch(Exception e){
    		// Any failure, including IO errors and runtime errors raised by the label objects, is
    		// logged and wrapped with code -6999, so callers see a single exception type.
    		LoggerUtil.getLogger().fatal(
    				"genSSD_Min_Max: Unexpected exception while generating output SSD file -  "
    						+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					"genSSD_Min_Max: Unexpected exception while generating output SSD file -  ",
					-6999, e);
    	} finally{
    		// Closing flushes the buffered text to disk; a close failure is only logged so it does
    		// not replace an exception already thrown from the try block.
    		if(ssdFileWriter!=null){
    			try {
    				ssdFileWriter.close();
    			} catch (IOException e) {
    	    		LoggerUtil.getLogger().fatal(
    	    				"IO error when closing output SSD file -  "
    	    						+ e.getLocalizedMessage());
    			}
    		}
    	}

	}
	
	
	/**
	 * This method will be used to generate the SSD file for Quartile values.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void genSSD_Quartile() {
		
		// Same naming scheme as the min/max report with the quartile suffix.
		final File outputFile = new File(calDataAnalyzerUtil.getOutputPath(),
                calDataAnalyzerUtil.getOutputReportFileName()+"_CheckSSD_QUARTILE.SSD");
        
        Map<String, LabelInfoVO> lblInfoVOMap =  (Map<String, LabelInfoVO>) dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
        
        if(lblInfoVOMap == null || lblInfoVOMap.size() == 0){
            LoggerUtil.getLogger().warn("no values for the given labels => SSD file will not be created!");
            return;
        }
        
        BufferedWriter ssdFileWriter = null;;
        SimpleDateFormat formatter=null;
        
		try {

			ssdFileWriter = new BufferedWriter(new FileWriter(outputFile));

			addAnalysisDetails(ssdFileWriter, formatter);

			LoggerUtil.getLogger().info("Serializing to SSD file -  "
					+ outputFile.getAbsolutePath());

			CalDataPhy min_val, max_val, peak_val;
						
			for (LabelInfoVO lblInfoVO: lblInfoVOMap.values()) {

				// The quartiles take the min and max slots, so the same two-bound line format is
				// produced.
				min_val = lblInfoVO.getLowerQuartileValue();
				max_val = lblInfoVO.getUpperQuartileValue();
                peak_val = lblInfoVO.getPeakValue();
				
				// If either quartile is missing, the label falls back to the peak-value check,
				// which writes a note only when a peak exists.
				if (min_val != null && max_val != null) {
                    // write the quartile values
					writeSsdBlock(ssdFileWriter, min_val, max_val,
							lblInfoVO.getLabelName());

				} else {
					// no values present in the db or Datatype != Value
					checkForValue(ssdFileWriter, lblInfoVO, peak_val);	
				}

			}
			
		} catch (Exception e) {
			LoggerUtil
					.getLogger()
					.fatal("genSSD_Quartile: Unexpected exception while generating output SSD file -  "
							+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					"genSSD_Quartile: Unexpected exception while generating output SSD file -  ",
					-6999,
					e);
		} finally {
			if (ssdFileWriter != null) {
				try {
					ssdFileWriter.close();
				} catch (IOException e) {
					LoggerUtil
							.getLogger()
							.fatal("IO error when closing output SSD file -  "
									+ e.getLocalizedMessage());
				}
			}
		}

	}

    /**
     * This method will be used to generate the SSD file for Peak values.
     * 
     */
    @SuppressWarnings("unchecked")
    public void genSSD_Peak_Value() {
        
        // Same naming scheme with the peak suffix.
        final File outputFile = new File(calDataAnalyzerUtil.getOutputPath(),
                calDataAnalyzerUtil.getOutputReportFileName()+"_CheckSSD_PEAK.SSD");
        
        Map<String, LabelInfoVO> lblInfoVOMap =  (Map<String, LabelInfoVO>) dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
        
		if(lblInfoVOMap == null|| lblInfoVOMap.size() == 0){
            LoggerUtil.getLogger().warn("no values for the given labels => SSD file will not be created!");
            return;
        }
        
        BufferedWriter ssdFileWriter = null;;
        SimpleDateFormat formatter=null;
        
        try {      

        	ssdFileWriter = new BufferedWriter(new FileWriter(outputFile));

			addAnalysisDetails(ssdFileWriter, formatter);

			LoggerUtil.getLogger().info("Serializing to SSD file -  " + outputFile.getAbsolutePath());

            CalDataPhy peak_value;

            for(LabelInfoVO lblInfoVO: lblInfoVOMap.values()) {
                
                peak_value = lblInfoVO.getPeakValue();

                // When the peak is null, checkForValue receives null and writes nothing, so the
                // label leaves no block in this report.
                if(peak_value!=null) {

                	// A null upper bound makes toSsd omit the second field, giving "name ,  peak".
                	writeSsdBlock(ssdFileWriter, peak_value, null,
							lblInfoVO.getLabelName());
                	
                } else {
                    // no values present in the db
                	checkForValue(ssdFileWriter, lblInfoVO, peak_value);	
                }

            }
        
        } catch(Exception e){
    		LoggerUtil.getLogger().fatal(
    				"genSSD_Min_Max: Unexpected exception while generating output SSD file -  "
    						+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					"genSSD_Min_Max: Unexpected exception while generating output SSD file -  ",
					-6999, e);
    	} finally{
    		if(ssdFileWriter!=null){
    			try {
    				ssdFileWriter.close();
    			} catch (IOException e) {
    	    		LoggerUtil.getLogger().fatal(
    	    				"IO error when closing output SSD file -  "
    	    						+ e.getLocalizedMessage());
    			}
    		}
    	}

    }

		
	/**
	 * Builds the header, every line prefixed with "!--": title, tool tag, timestamp, database user
	 * and name, lab file path, a datatype note, the filter lists and the analysed label names.
	 */
	private void addAnalysisDetails(BufferedWriter ssdFileWriter,
			SimpleDateFormat formatter) throws IOException {

		ssdFileWriter.append("!-- Analysis Details ");
		ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
		ssdFileWriter.append("!-- Tool Version :");
		ssdFileWriter.append("CalDataAnalyzer_V2.2.0");
		ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
		ssdFileWriter.append("!-- Analysis Date & Time (yyyy-mm-dd 24hh:mm:ss) : ");

		Date date = new Date();
		// Creates a formatter when none is given; HH yields a 24-hour clock.
		if (formatter == null) {
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		ssdFileWriter.append(formatter.format(date));
		ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
		ssdFileWriter.append("!-- User Name :");
		// User and database names come from the process-wide DatabaseConnectionInfo instance, not
		// from dataHolder.
		ssdFileWriter.append(DatabaseConnectionInfo.getInstance().getUserName());
		ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
		ssdFileWriter.append("!-- Database :");
		ssdFileWriter.append(DatabaseConnectionInfo.getInstance().getDataBase());
		ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
		ssdFileWriter.append("!-- Lab file path:");
		ssdFileWriter.append(calDataAnalyzerUtil.getLabFilePath());
		ssdFileWriter
				.append(CalDataAnalyzerUtil.NEW_LINE + CalDataAnalyzerUtil.NEW_LINE);
		ssdFileWriter.append("!-- VALUE is the only datatype supported.");
		ssdFileWriter
				.append(CalDataAnalyzerUtil.NEW_LINE + CalDataAnalyzerUtil.NEW_LINE);
		ssdFileWriter.append("!-- Filter criteria : ");
		ssdFileWriter
				.append(CalDataAnalyzerUtil.NEW_LINE + CalDataAnalyzerUtil.NEW_LINE);
		// The filter section sits between the datatype note and the label list.
		displayFilterList(ssdFileWriter);

		ssdFileWriter.append("!-- Label List Analyzed :");
		ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
		
		// The analysed-label list is read under its own key, separate from the label-info map that
		// drives the per-label blocks.
		@SuppressWarnings("unchecked")
		final List<String> labelNames = (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());

		// One comment line per label in list order, e.g. names A and B give "!-- A" and "!-- B".
		for (int i = 0; i < labelNames.size(); i++) {
			ssdFileWriter.append("!-- " + labelNames.get(i));
			ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
		}

		ssdFileWriter
				.append(CalDataAnalyzerUtil.NEW_LINE + CalDataAnalyzerUtil.NEW_LINE);

	}
	
	/**
	 * Lists label filters, then dataset filters, each through its toString under a heading; a null
	 * or empty list omits that heading, but the blank separator lines are still written.
	 */
	@SuppressWarnings("unchecked")
	private void displayFilterList(BufferedWriter ssdFileWriter)
			throws IOException {

		final List<ILabelFilter> labelFilterList = (List<ILabelFilter>) dataHolder
				.getAttribute(DataHolder.getLabel_Filters_List());
		if (labelFilterList != null && labelFilterList.size() > 0) {
			ssdFileWriter.append("!-- Label Filter criteria : ");
			ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
			for (final ILabelFilter labelFilter : labelFilterList) {
				ssdFileWriter.append("!-- " + labelFilter.toString());
				ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
			}
		}
		// Two blank lines always separate the label-filter part from the dataset-filter part, even
		// when both are empty.
		ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
		ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);

		final List<IDatasetFilter> datasetFilterList = (List<IDatasetFilter>) dataHolder
				.getAttribute(DataHolder.getDataset_Filters_List());
		if (datasetFilterList != null && datasetFilterList.size() > 0) {
			ssdFileWriter.append("!-- Dataset Filter criteria : ");
			ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
			for (final IDatasetFilter datasetFilter : datasetFilterList) {
				ssdFileWriter.append("!-- " + datasetFilter.toString());
				ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);
			}
		}

		ssdFileWriter.append(CalDataAnalyzerUtil.NEW_LINE);

	}
	
	/**
	 * Writes a note for a label that lacks bounds, chosen by the type of the given value: a Value
	 * type gets a has-no-values note, any other type gets a not-supported note. A null value
	 * writes nothing.
	 */
	private void checkForValue(BufferedWriter ssdFileWriter,
			final LabelInfoVO lblInfoVO, final CalDataPhy calDataPhy) throws IOException {
		if(calDataPhy!=null){
			// The type comparison ignores case, so "VALUE" and "value" both take this branch.
			if (calDataPhy.getType().equalsIgnoreCase("Value")) {
				ssdFileWriter.write("***************************************");
				ssdFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
				ssdFileWriter.write("**** ");
				ssdFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
				ssdFileWriter.write("!-- Label "
						+ lblInfoVO.getLabelName() + " has no values.");
				ssdFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
			} else {
				ssdFileWriter.write("***************************************");
				ssdFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
				ssdFileWriter.write("**** ");
				ssdFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
				ssdFileWriter.write("!-- Label: "
						+ lblInfoVO.getLabelName()
						+ CalDataAnalyzerUtil.NEW_LINE + "!-- " + "Datatype : "
						+ calDataPhy.getType()
						+ " not supported."
						+ CalDataAnalyzerUtil.NEW_LINE);
			}
		}
	}
	
	/**
	 * Numeric variant: writes the separator lines, then the output of the numeric toSsd, which
	 * applies a per-label format when one is configured.
	 */
	private void writeSsdBlock(BufferedWriter ssdFileWriter, double min_val, double max_val,String labelName, CalDataPhy calDataPhy) throws IOException {

		ssdFileWriter.write("***************************************");
		ssdFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
		ssdFileWriter.write("**** ");
		ssdFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
        // SSD VALUE
        String characteristicStr;
        // A conversion exception is logged and the label keeps only its separator lines; later
        // labels are still written.
        try {
            characteristicStr = toSsd(min_val, max_val, labelName,calDataPhy,calDataAnalyzerUtil);
            ssdFileWriter.write(characteristicStr);
        } catch (CalDataPhy2DcmException e) {
            LoggerUtil.getLogger().fatal("SSDException :" + e.getLocalizedMessage());
        }
	}
	
	/**
	 * Object variant used by all three generators: writes the separator lines, then the text from
	 * the object-based toSsd.
	 */
	private void writeSsdBlock(BufferedWriter ssdFileWriter, CalDataPhy calDataPhy_Min,
			CalDataPhy calDataPhy_Max, String labelName) throws IOException {
		
		ssdFileWriter.write("***************************************");
		ssdFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
		ssdFileWriter.write("**** ");
		ssdFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
        // SSD VALUE
        String characteristicStr;
        // If the conversion throws CalDataPhy2DcmException, it is logged and the label keeps only
        // its separator.
        try {
            characteristicStr = toSsd(calDataPhy_Min, calDataPhy_Max, labelName);
            ssdFileWriter.write(characteristicStr);
        } catch (CalDataPhy2DcmException e) {
            LoggerUtil.getLogger().fatal("SSDException :" + e.getLocalizedMessage());
        }
	}
	
	/**
	 * transform the min and max calibration objects into a readable SSD-String
	 * 
	 * @param calDataPhy_Min
	 *            lower value
	 * @param calDataPhy_Max
	 *            upper value
	 * @param longName
	 *            label name
	 * @return SSD line, or a comment if the datatype is not supported
	 */
	private static String toSsd(CalDataPhy calDataPhy_Min,
			CalDataPhy calDataPhy_Max, String longName) {
		// Dispatches on the runtime type of the lower value only; the upper value is cast to the
		// same type, and a null upper value passes through the cast unchanged.
		if (calDataPhy_Min instanceof CalDataPhyValue) {
			return toSsd((CalDataPhyValue) calDataPhy_Min,
					(CalDataPhyValue) calDataPhy_Max,
					longName);
		} else {
			// A non-Value type yields a two-line comment naming the label and its type instead of
			// data.
			return "!-- " + "Label: " + longName + CalDataAnalyzerUtil.NEW_LINE +"!-- "
					+ "Datatype : " + calDataPhy_Min.getType()
					+ " not supported." + CalDataAnalyzerUtil.NEW_LINE;
		}
	}

	/**
	 * @param min_value
	 *            lower value, may be null
	 * @param max_value
	 *            upper value, may be null
	 * @param longName
	 *            label name
	 * @return SSD line for the label
	 */
	private static String toSsd(CalDataPhyValue min_value,
			CalDataPhyValue max_value, String longName) {

		// Builds "name ,  low ,  high", e.g. values 1 and 2 for label L give "L ,  1 ,  2"; a null
		// bound leaves out its field, so a peak alone gives "L ,  1".
		StringBuffer ssdString = new StringBuffer();
		ssdString.append(longName + " , ");

		if (min_value != null) {
			// Text values are quoted and escaped via toSsdString; numeric values are written as
			// their stored string unchanged.
			if (min_value.isText()) {

				ssdString.append(" "
						+ toSsdString(min_value.getAtomicValuePhy().getSValue()));

			} else {

				ssdString.append(" "
						+ min_value.getAtomicValuePhy().getSValue());

			}
		}
		if (max_value != null) {
			if (max_value.isText()) {

				ssdString.append(" ,  "
						+ toSsdString(max_value.getAtomicValuePhy().getSValue()));

			} else {

				ssdString.append(" ,  "
						+ max_value.getAtomicValuePhy().getSValue());

			}
		}

		// This line separator comes from CalUtil, while the header code uses
		// CalDataAnalyzerUtil's.
		ssdString.append(CalUtil.NEW_LINE);

		return ssdString.toString();

	}
	
	/**
	 * Looks up the number format by the value object's name, not by the longName argument; without
	 * an entry, doubles use Java's default conversion, e.g. 1.0 and 2.5 give "L , 1.0 , 2.5".
	 */
	private static String toSsd(double min, double max, String longName,
			final CalDataPhy calDataPhy,
			final CalDataAnalyzerUtil calDataAnalyzerUtil) {
		final Map<String,String> mapForLabelAndFormat = calDataAnalyzerUtil.getLabelAndFormat();
		String format =null;
		if (calDataPhy instanceof CalDataPhyValue) {
			if(mapForLabelAndFormat.containsKey(calDataPhy.getName())){
				format = mapForLabelAndFormat.get(calDataPhy.getName());
			}
			StringBuffer ssdString = new StringBuffer();
			
			if(format!=null){
				// Both bounds use the same format string, and formatValue's result is written as
				// returned.
				final String newMin = calDataAnalyzerUtil.formatValue(min,format);
				final String newMax = calDataAnalyzerUtil.formatValue(max,format);
				ssdString.append(longName + " , " + newMin + " , "
						+ newMax);
			} else{
				ssdString.append(longName + " , " + min + " , "
						+ max);
			}
			

			ssdString.append(CalUtil.NEW_LINE);

			return ssdString.toString();
		} else {
			// Same not-supported comment as the object-based variant, driven by the value object's
			// type.
			return "!-- " + "Label: " + longName + CalDataAnalyzerUtil.NEW_LINE + "!-- "
					+ "Datatype : " + calDataPhy.getType()
					+ " not supported." + CalDataAnalyzerUtil.NEW_LINE;
		}
	}
	
	/**
	 * Quotes the given text and escapes quotes and backslashes in it.
	 * 
	 * @param inString
	 *            text to quote
	 * @return quoted text
	 */
	public static String toSsdString(String inString) {

		// Wraps the text in double quotes and puts a backslash before each quote or backslash,
		// e.g. a"b\c becomes "a\"b\\c".
		StringBuffer outString = new StringBuffer();
		outString.append('"');
		for (int i = 0; i < inString.length(); i++) {
			char tempChar = inString.charAt(i);
			if (tempChar == '\"') {
				outString.append('\\');
				outString.append(tempChar);
			} else if (tempChar == '\\') {
				outString.append('\\');
				outString.append(tempChar);
			} else {
				outString.append(tempChar);
			}
		}
		outString.append('"');

		return outString.toString();
	}
	
	/**
	 * This method will be used to generate SSD files.
	 * 
	 * @param REPORT_TYPE
	 */
	public void genCheckSSD(final int REPORT_TYPE) {

		// A report is selected when all bits of its flag are set in REPORT_TYPE, so flags combined
		// with | request several files, generated in the order min/max, quartile, peak; an
		// exception from one generator stops the later ones.
		if ((REPORT_TYPE & CalDataAnalyzerUtil.SSD_MIN_MAX) == CalDataAnalyzerUtil.SSD_MIN_MAX) {
			genSSD_Min_Max();
		}
		
		if ((REPORT_TYPE & CalDataAnalyzerUtil.SSD_QUARTILE) == CalDataAnalyzerUtil.SSD_QUARTILE) {
			genSSD_Quartile();
		}
		
		if ((REPORT_TYPE & CalDataAnalyzerUtil.SSD_PEAK) == CalDataAnalyzerUtil.SSD_PEAK) {
			genSSD_Peak_Value();
		}

	}

}
