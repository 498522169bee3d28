/*
 * Builds the worksheets of a dataset report from records held in the shared DataHolder.
 * processExcel gathers five record lists, and processDatasetsFile writes a header row followed by
 * one row per record onto the last worksheet in workSheetList, then appends an analysis-details
 * sheet from ProcessorUtil. Each row begins with a variable-width part written by
 * populateLabelDetails: per-label value and unit cells, DInh-matrix cells, system-constant cells
 * and function cells. After that come 27 fixed cells whose contents depend on the record class.
 * Header columns and row cells meet by position only, so addHeaderToDatasetWorkSheet and
 * populateLabelDetails apply the same label test and iterate the same data-holder maps.
 * ProcessorUtil is handed this processor each time the row limit is checked.
 */
package com.bosch.calcomp.caldataanalysis.report.excel;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.A2LFunctionFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.A2LSysConstFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.DInhMatrixDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.util.FileWriterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.FileDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.migration.serializer.excel.model.Cell;
import com.bosch.calcomp.migration.serializer.excel.model.Row;
import com.bosch.calcomp.migration.serializer.excel.model.WorkSheet;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerEntryVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelValueAnalysisVO;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The Class DatasetFileWriterProcessor.
 */
public class DatasetFileWriterProcessor extends ExcelWriterProcessor {
	
		/** The work sheet list. */
		private List<WorkSheet> workSheetList = null;
		
		/** The data holder. */
		private final DataHolder dataHolder;
		
		/** The processor util. */
		private final ProcessorUtil processorUtil;
		
		/** The cal data analyzer util. */
		private final CalDataAnalyzerUtil calDataAnalyzerUtil;
		
		/** The dataset filter list. */
		private final List<IDatasetFilter> datasetFilterList;
		
		/** The dinh matrix dst filter. */
		private DInhMatrixDatasetFilterImpl dinhMatrixDstFilter = null;
		
		/** The map for label and format. */
		Map<String, String> mapForLabelAndFormat;
		
		/** The format. */
		String format;

		/**
		 * Instantiates a new dataset file writer processor.
		 *
		 * @param dataHolder the data holder
		 * @param calDataAnalyzerUtil the cal data analyzer util
		 */
		public DatasetFileWriterProcessor(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
			// The format map read here is looked up by calibration data name for each numeric
			// single-value label written in populateLabelDetails.
			super();
			this.dataHolder = dataHolder;
			processorUtil = new ProcessorUtil(this.dataHolder, calDataAnalyzerUtil);
			this.calDataAnalyzerUtil = calDataAnalyzerUtil;
			mapForLabelAndFormat = this.calDataAnalyzerUtil.getLabelAndFormat();

			// The filter list may be absent. When it is, or when it holds no
			// DInhMatrixDatasetFilterImpl, dinhMatrixDstFilter stays null and no DInh-matrix
			// columns are written. If several such filters are present, the loop keeps the last
			// one it meets.
			datasetFilterList = (List<IDatasetFilter>)this.dataHolder.getAttribute(DataHolder.getDataset_Filters_List());
			if (datasetFilterList != null) {
				for (final IDatasetFilter iDatasetFilter : datasetFilterList) {
					if (iDatasetFilter instanceof DInhMatrixDatasetFilterImpl) {
						dinhMatrixDstFilter = (DInhMatrixDatasetFilterImpl) iDatasetFilter;
					}
				}
			}
		}

	    /**
    	 * Process file.
    	 *
    	 * @param allDatasetsList the all datasets list
    	 * @return the list
    	 */
	    private List<WorkSheet> processDatasetsFile(final List<List<IDatasetRecord>> allDatasetsList){
	    	// A new list is made on every call, so a second run replaces the previous sheets
	    	// rather than adding to them; the ProcessorUtil row state is reinitialised alongside
	    	// it.
	    	workSheetList = new ArrayList<>();
			processorUtil.initializeCurrentRow();
			WorkSheet excelWriterWorkSheet = new WorkSheet();
			workSheetList.add(excelWriterWorkSheet);
			// The header is written before any row and decides, from its column estimate, whether
			// rows get their leading label cells; the same flag is passed for every record so
			// header and rows agree on that part.
			final boolean isLabelDetailsPresent = addHeaderToDatasetWorkSheet(excelWriterWorkSheet);
			// Lists are processed in the order built by processExcel, so all Villa rows precede
			// the Flow5, WebFlow, vCDM and File rows; a null list adds nothing.
			for (final List<IDatasetRecord> datasetList : allDatasetsList) {
				addRowsToDatasetWorkSheet(datasetList, isLabelDetailsPresent);
			}

			// The analysis-details sheet is appended only while the list holds fewer than 16384
			// sheets, and it always comes after every dataset sheet.
			if(workSheetList.size()< 16384) {
				// Add Analysis details
				workSheetList.add(processorUtil.addAnalysisDetails());	
			}
			return workSheetList;
	    }

	    /**
    	 * Adds the rows to dataset work sheet.
    	 *
    	 * @param revisionList the revision list
    	 * @param isLabelDetailsPresent the is label details present
    	 */
	    private void addRowsToDatasetWorkSheet(final List<IDatasetRecord> revisionList, final boolean isLabelDetailsPresent) {

	        try {
	            // A null record list, or a sheet list that is null or empty, is skipped without
	            // error.
	            if ((revisionList != null) && (workSheetList != null)
	                && (workSheetList.size() > 0)) {
	                // At this point the last sheet is the header sheet created in
	                // processDatasetsFile.
	                WorkSheet excelWriterWorkSheet = workSheetList.get(workSheetList.size()-1);
	                Row row = null;
	                
	                int begInd = 0;
	                // Each record is turned into a row by its concrete class; the five
	                // createDatasetRow overloads share the label part and differ only in the 27
	                // fixed cells they append.
	                for (final IDatasetRecord datasetRecord : revisionList) {
						if (datasetRecord instanceof VillaRevisionRecord) {
	                		final VillaRevisionRecord villaRevisionRecord = (VillaRevisionRecord) datasetRecord;
	                		row = createDatasetRow(villaRevisionRecord, isLabelDetailsPresent);
						}else if(datasetRecord instanceof  EaseeDstRecord){
							final EaseeDstRecord easeeDstRecord = (EaseeDstRecord) datasetRecord;
							row = createDatasetRow(easeeDstRecord, isLabelDetailsPresent);
						}
						else if(datasetRecord instanceof Flow5DatasetRecord){
							final Flow5DatasetRecord flow5DatasetRecord = (Flow5DatasetRecord) datasetRecord;
							row = createDatasetRow(flow5DatasetRecord, isLabelDetailsPresent);
						}
						else if(datasetRecord instanceof  WebFlowDatasetRecord){
							final WebFlowDatasetRecord webFlowDatasetRecord = (WebFlowDatasetRecord) datasetRecord;
							row = createDatasetRow(webFlowDatasetRecord, isLabelDetailsPresent);	
						}
						else if(datasetRecord instanceof FileDatasetRecord){
							final FileDatasetRecord fileDatasetRecord = (FileDatasetRecord) datasetRecord;
							row = createDatasetRow(fileDatasetRecord, isLabelDetailsPresent);	
						}
	                	
	                   
	                    begInd = 1;
	                    
	                    // The limit check runs before the row is added and receives this
	                    // processor, which is why the target sheet is fetched again on the next
	                    // line instead of reusing the one read before the loop.
	                    processorUtil.checkExcelMaximumRowSizeExceeded(this, begInd, "DATASET_FILE");
	                    
	                    excelWriterWorkSheet = workSheetList.get(workSheetList.size()-1);
						excelWriterWorkSheet.getRows().add(row);
	                }
					
	            }
	        } catch (final Exception e) {
				// Any failure while building or adding rows, such as a ClassCastException or
				// NullPointerException from a builder, is logged as fatal and rethrown as
				// CalDataAnalyzerException with code -6999, which stops the remaining rows.
				LoggerUtil.getLogger().fatal(
						"addRowsToDatasetWorkSheet: Unexpected exception in excel writer processor -  " + e.getLocalizedMessage());
	            throw new CalDataAnalyzerException(
	                "addRowsToDatasetWorkSheet: Unexpected exception in excel writer processor -  ",
	                -6999, e);
	        }
	    }


	    /**
    	 * Creates the dataset row.
    	 *
    	 * @param easeeDstRecord the easee dst record
    	 * @param isLabelDetailsPresent the is label details present
    	 * @return the row
    	 */
    	private Row createDatasetRow(final EaseeDstRecord easeeDstRecord, final boolean isLabelDetailsPresent) {
		// The source column is fixed to vCDM. ECU platform and ECU type have no counterpart in
		// this record and stay as null cells, not the empty-string cells used in other places.
		Row row = new Row();
		if (isLabelDetailsPresent) {
			populateLabelDetails(easeeDstRecord, row);
		}
		row.getCells().add(FileWriterUtil.createCell("vCDM"));
		row.getCells().add(null); //ecu Platform
		row.getCells().add(null); //ecu Type
		row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getCustomerName()));
		// The version name fills the engine position here and is reused below in the dataset name.
		row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getVersionName())); //engine
		// Three null cells put the software version in fixed position 9, the position it has in
		// every other row builder.
		addEmptyCells(3, row);
		row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getSwVersionNumber()));	//softwareVersion
 		row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getDepartmentName()));
 		row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getProdKey()));
 		row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getRevision()));
 		// The dataset name is built as version / variant ; revision: version V1, variant A and
 		// revision 3 give "V1 / A ; 3". A null part appears as the text null through string
 		// concatenation.
 		final String dstName = easeeDstRecord.getVersionName() + " / " + easeeDstRecord.getVariant() + " ; " + easeeDstRecord.getRevision();
		row.getCells().add(FileWriterUtil.createCell(dstName));
		row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getEaseeDstCreDate()));
		row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getState()));
		// The dataset ID lands at fixed position 16, the position where the Villa builder writes
		// its revision ID and the Flow5 builder writes its Flow5 ID.
		row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getEaseeDstID())); // dbRevision Id

		// Nine null cells cover positions 17 to 25, so file ID and A2L info ID occupy positions 26
		// and 27, as they do in every row type.
		addEmptyCells(9, row); 
		// code to add file ID
		row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getFileId()));
		row.getCells().add(FileWriterUtil.createCell(easeeDstRecord.getA2lInfoID()));
		return row;
	}
    	
	/**
	 * Creates the dataset row.
	 *
	 * @param flow5DatasetRecord the flow5 dataset record
	 * @param isLabelDetailsPresent the is label details present
	 * @return the row
	 */
	private Row createDatasetRow(final Flow5DatasetRecord flow5DatasetRecord, final boolean isLabelDetailsPresent) {
		// Flow5 rows leave null cells at fixed positions 15, 17, 23 and 25 and an empty-string
		// cell at 12, so file ID and A2L info ID still end at positions 26 and 27.
		Row row = new Row();
		if (isLabelDetailsPresent) {
			populateLabelDetails(flow5DatasetRecord, row);
		}
		row.getCells().add(FileWriterUtil.createCell("Flow5"));
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getEcuPlatform()));
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getEcuType()));
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getCustomerName()));
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getEngine()));
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getEmissionNorm()));
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getGearboxType()));
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getPverName()));
		// PVER variant and revision share one cell joined by a semicolon, so variant 2 and
		// revision 5 give "2;5"; a null on either side prints as null.
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getPverVariant() + ";" + flow5DatasetRecord.getPverRevision()));
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getDepartmentName()));
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getProjectCodeNumber())); // swpCode  and CM Variant common field
		row.getCells().add(FileWriterUtil.createCell(""));
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getSoftwareVersion()));
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getFinishDate()));
		row.getCells().add(null);
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getFlow5Id()));
		row.getCells().add(null);
		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getVariantGroupVersionNumber()));
 		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getSoftwarePartNumber()));
 		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getEcuPartNumber()));
 		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getCustomerOrderNumber()));
 		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getEngineeringChangeRequest()));
 		row.getCells().add(null);
 		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getContainerState()));
 		row.getCells().add(null);
 		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getFileId()));
 		row.getCells().add(FileWriterUtil.createCell(flow5DatasetRecord.getA2lInfoID()));
		return row;
	}

	/**
	 * Creates the dataset row.
	 *
	 * @param webFlowDatasetRecord the web flow dataset record
	 * @param isLabelDetailsPresent the is label details present
	 * @return the row
	 */
	private Row createDatasetRow(final WebFlowDatasetRecord webFlowDatasetRecord, final boolean isLabelDetailsPresent) {
		Row row = new Row();
		if (isLabelDetailsPresent) {
			populateLabelDetails(webFlowDatasetRecord, row);
		}
		// WebFlow rows fill every fixed position except 17 and write the CM revision twice, at
		// positions 12 and 25.
		row.getCells().add(FileWriterUtil.createCell("WebFlow"));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getEcuPlatform()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getEcuType()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getCustomerName()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getEngine()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getEmissionNorm()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getGearboxType()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getPverName()));
		// The same semicolon join as in the Flow5 builder is used for the PVER variant and
		// revision.
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getPverVariant() + ";" + webFlowDatasetRecord.getPverRevision()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getDepartmentName()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getCmVariant()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getCmRevision()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getRevision()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getFinishDate()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getStatusID()));
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getFlow5Id()));
		row.getCells().add(null);
		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getVariantGroupVersionNumber()));
 		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getSoftwarePartNumber()));
 		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getEcuPartNumber()));
 		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getCustomerOrderNumber()));
 		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getEngineeringChangeRequest()));
 		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getJobstatus()));
 		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getContainerState()));
 		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getCmRevision()));
 		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getFileId()));
 		row.getCells().add(FileWriterUtil.createCell(webFlowDatasetRecord.getA2lInfoID()));
		return row;
	}
	
	/**
	 * Creates the dataset row.
	 *
	 * @param fileDatasetRecord the File dataset record
	 * @param isLabelDetailsPresent the is label details present
	 * @return the row
	 */
	private Row createDatasetRow(final FileDatasetRecord fileDatasetRecord, final boolean isLabelDetailsPresent) {
		Row row = new Row();
		if (isLabelDetailsPresent) {
			populateLabelDetails(fileDatasetRecord, row);
		}

		// File rows follow the WebFlow layout, but write the program version at position 9 and
		// leave positions 15, 17 and 23 as null cells.
		row.getCells().add(FileWriterUtil.createCell("File"));
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getEcuPlatform()));
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getEcuType()));
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getCustomerName()));
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getEngine())); //engineType name
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getEmissionNorm()));
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getGearboxType()));
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getProjectCodeNumber())); //PROJECT CODE Number
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getProgramVersion())); // program version
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getDepartmentName()));
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getCmVariant()));			// Variant Code
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getCmRevision()));	// Revision number
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getRevision()));	// Revision Name
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getFinishDate()));
		row.getCells().add(null);	//revision State
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getFlow5Id()));	//revision ID
		row.getCells().add(null); // VariantGroup Name
		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getVariantGroupVersionNumber()));
 		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getSoftwarePartNumber()));
 		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getEcuPartNumber()));
 		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getCustomerOrderNumber()));
 		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getEngineeringChangeRequest()));
 		row.getCells().add(null);	//Jobname Job State
 		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getContainerState()));
 		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getCmRevision()));	//CMRevision
 		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getFileId()));
 		row.getCells().add(FileWriterUtil.createCell(fileDatasetRecord.getA2lInfoID()));
		return row;
	}

	/**
	 * Adds the empty cells.
	 *
	 * @param count the count
	 * @param row the row
	 */
	private void addEmptyCells(final int count, final Row row) {
		// Adds null cells rather than empty-string cells; a count of zero or less adds nothing.
		for (int i = 0; i < count; i++) {
			row.getCells().add(null);
		}
	}

    /**
	 * Populate label details.
	 *
	 * @param datasetRecord            the dataset record
	 * @param row the row
	 */
	private void populateLabelDetails(final IDatasetRecord datasetRecord, final Row row) {
		// Appends the row's leading part in four blocks whose order and filtering mirror
		// addHeaderToDatasetWorkSheet: two cells per analysed label, then the DInh-matrix block,
		// then one cell per system constant, then one per function.
		long[] valueIDs = null;
		CalDataPhy[] values = null;
		AtomicValuePhy valuePhy = null;
        CalDataPhy calDataPhy = null;
        
        values = datasetRecord.getValues();
        
        valueIDs = datasetRecord.getValueIDs();
        // These data-holder lookups repeat for each record. lblInfoMap and lblAnalysisMap are
        // dereferenced below without null checks, so they must be set whenever the label list is.
        final Map<String, LabelInfoVO> lblInfoMap = (Map<String, LabelInfoVO>) dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
        final List<String> lblList = (List<String>) dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
        final Map<String, LabelAnalysisVO> lblAnalysisMap =(HashMap<String, LabelAnalysisVO>) dataHolder
				.getAttribute(DataHolder.getUsedLabel_Analysis_Map());
		final Map<String, List<A2LSysConstFilter>> sysConstFilterMap = (Map<String, List<A2LSysConstFilter>>) dataHolder
				.getAttribute(DataHolder.getSysConst_Filters_List());
		final Map<String, List<A2LFunctionFilter>> fcFilterMap = (Map<String, List<A2LFunctionFilter>>) dataHolder
				.getAttribute(DataHolder.getFc_Filters_List());
		// Label cells are written only when the record carries values and value IDs of equal
		// length; otherwise the label block is left out for this record.
		if (lblList != null && values != null && valueIDs != null && values.length == valueIDs.length) {
			// Position i in the analysis label list is taken to be position i in the record's
			// values and valueIDs arrays, so those arrays must follow the same label order.
			for (int i = 0; i < lblList.toArray().length; i++) {
				final String label = lblList.get(i);
				// This is the same test the header uses. Labels missing from lblInfoMap, or
				// containing the DInh-matrix source or dependent pattern, get no cells, which
				// keeps the two-cells-per-label columns lined up.
				if (lblInfoMap.containsKey(label) && (dinhMatrixDstFilter == null
						|| (!label.contains(dinhMatrixDstFilter.getDepLabelPattern())
								&& !label.contains(dinhMatrixDstFilter.getSrcLabelPattern())))) {
				    final LabelInfoVO lblInfo = lblInfoMap.get(label);
				    calDataPhy = values[i];
					final long valueID = valueIDs[i];
					final LabelValueInfoVO lblValueInfo = lblInfo.getValuesMap().get(valueID);
					if (calDataPhy != null) {
                         // format is a field, so it is cleared for each label to keep one label's
                         // format from applying to the next.
                         format = null;
						 // Every branch of this switch adds exactly two cells, matching the value
						 // and unit headings written for each label.
						 switch (A2LUtil.getCharacteristicType(calDataPhy.getType())) {
                         case 1:
                             valuePhy = ((CalDataPhyValue) calDataPhy).getAtomicValuePhy();
                             // Text values are written as their string form and never pass through
                             // a format.
                             if (calDataPhy.isText()) {
								row.getCells().add(FileWriterUtil.createCell(valuePhy.getSValue())); // value
                             }else{
                                 // Without an entry in the format map, formatDValue is used, which
                                 // writes the raw double with a decimal comma.
                                 if (mapForLabelAndFormat.containsKey(calDataPhy.getName())) {
                                     format = mapForLabelAndFormat.get(calDataPhy.getName());
                                 }

                                 if (format != null) {
                                     final double dValue = valuePhy.getDValue();
                                     final String newDValue = calDataAnalyzerUtil.formatValue(dValue, format);
                                     row.getCells().add(FileWriterUtil.createCell(newDValue)); // value
                                 } else {
                                     row.getCells().add(FileWriterUtil.createCell(formatDValue(valuePhy.getDValue()))); // value
                                 }
                             }
                             row.getCells().add(FileWriterUtil.createCell(calDataPhy.getUnit())); // unit
	                       break;
                         case 2:
                         case 3:
                         case 7:
                             // For these type codes, the first cell holds the value ID and the
                             // second holds a shape-analysis summary instead of a unit.
                             row.getCells().add(FileWriterUtil.createCell(valueIDs[i])); // valueID
                             final StringBuffer statistics = new StringBuffer();
                             // lblAnalysisMap must hold this label, and its analysis must hold
                             // this value ID; neither step is null-checked.
                             final LabelValueAnalysisVO lblValueAnalysis = lblAnalysisMap.get(label).getValue(valueID);
                             // A single window is summarised by the two plateau bounds as "WIN: x1
                             // | x2". Several windows give their count, so three windows give
                             // "NumWIN: 3". Zero windows fall through to the flatness check.
                             if (lblValueAnalysis.numWindows() == 1) {
                                 statistics.append("WIN: " + lblValueAnalysis.getWindowSections().get(0)
                                         .getPlateauSection().getX1()+ " | " + lblValueAnalysis
                                         .getWindowSections().get(0).getPlateauSection().getX2());
                             } else if (lblValueAnalysis.numWindows() > 1) {
                                 statistics.append("NumWIN: " + lblValueAnalysis.numWindows());
                             } else { // window cnt == 0 ...
                                 // A flat shape is shown by its first point, element [0] of a
                                 // curve or [0][0] of a map; any other data class shows its class
                                 // name in the brackets instead of a value.
                                 if (lblValueAnalysis.isFlat()) {
                                     if (lblValueAnalysis.getCalDataPhy() instanceof CalDataPhyCurve) {
                                         final CalDataPhyCurve curve = ((CalDataPhyCurve) lblValueAnalysis.getCalDataPhy());
                                         statistics.append("FLAT [" + curve.getAtomicValuePhy()[0].getSValue()+"]");
                                     } else if (lblValueAnalysis.getCalDataPhy() instanceof CalDataPhyMap) {
                                         final CalDataPhyMap map = ((CalDataPhyMap) lblValueAnalysis.getCalDataPhy());
                                         statistics.append("FLAT [" + map.getAtomicValuePhy()[0][0].getSValue()+"]");
                                     } else {
                                         statistics.append("FLAT [" + lblValueAnalysis.getCalDataPhy().getClass()+"]");
                                     }
                                 } else {
                                     statistics.append("not FLAT");
                                 }
                             }
                             row.getCells().add(FileWriterUtil.createCell(statistics.toString())); // statistics

                             break;
                         case 5:
                         case 6:
                             // For these type codes, the value ID and unit are written and no
                             // value is written.
                             row.getCells().add(FileWriterUtil.createCell(valueIDs[i])); // valueID
                             row.getCells().add(FileWriterUtil.createCell(calDataPhy.getUnit())); // unit
                             break;
                         // Unrecognised type codes get two empty cells so the column count still
                         // matches the header.
                         default:  row.getCells().add(FileWriterUtil.createCell("")); // valueID
                             row.getCells().add(FileWriterUtil.createCell("")); // unit

                             break;
                         }
					}else{
                        // A label with no data in this record still fills its two columns, with
                        // empty strings.
                        row.getCells().add(FileWriterUtil.createCell("")); // value
                        row.getCells().add(FileWriterUtil.createCell("")); // unit
                    }
				}
			}
		}
		// With the DInh-matrix filter active, the record must have an entry in the filter's
		// dataset map. The three DFC counts come first, then nine cells for each label entry.
		if(null != dinhMatrixDstFilter){
			final DInhMatrixDatasetFilterImpl.DInhMatrixDatasetInfo datasetInfo = dinhMatrixDstFilter.getDatasetRecords().get(datasetRecord);
			int numValues = 0;
			row.getCells().add(FileWriterUtil.createCell(datasetInfo.getNumDfc()));
			row.getCells().add(FileWriterUtil.createCell(datasetInfo.getNumDfcNotActive()));
			row.getCells().add(FileWriterUtil.createCell(datasetInfo.getNumDfcIncomplete()));

			// Each entry adds nine cells in the header's order: source value ID, name and text,
			// dependent value ID, name and text, status, disable mask and class.
			for (final Map.Entry<String, DInhMatrixDatasetFilterImpl.DInhMatrixLabelInfo> element :  datasetInfo.getLabelInfoMap()
					.entrySet()) {
				//common label based logic
				final DInhMatrixDatasetFilterImpl.DInhMatrixLabelInfo dstLabel = element.getValue();
				numValues++;
				row.getCells().add(FileWriterUtil.createCell(dstLabel.getSrcLabelValueID()));
				row.getCells().add(FileWriterUtil.createCell(dstLabel.getSrcLabelName()));
				row.getCells().add(FileWriterUtil.createCell(dstLabel.getSrcLabelText()));
				row.getCells().add(FileWriterUtil.createCell(dstLabel.getDepLabelValueID()));
				row.getCells().add(FileWriterUtil.createCell(dstLabel.getDepLabelName()));
				row.getCells().add(FileWriterUtil.createCell(dstLabel.getDepLabelText()));
				row.getCells().add(FileWriterUtil.createCell(dstLabel.getStatus()));
				row.getCells().add(FileWriterUtil.createCell(dstLabel.getDisblMaskValue()));
				row.getCells().add(FileWriterUtil.createCell(dstLabel.getClassValue()));

		}

			// add empty Cells if number of values does not meet maxLabelPerDST
			for (int i = numValues; i < dinhMatrixDstFilter.getMaxLabelPerDst(); i++) {
				// Padding up to getMaxLabelPerDst keeps the later columns in place. With a maximum
				// of 4 and one entry, three groups of nine empty cells follow, 27 cells in all.
				row.getCells().add(FileWriterUtil.createCell("")); // ""
				row.getCells().add(FileWriterUtil.createCell("")); // ""
				row.getCells().add(FileWriterUtil.createCell("")); // ""
				row.getCells().add(FileWriterUtil.createCell("")); // ""
				row.getCells().add(FileWriterUtil.createCell("")); // ""
				row.getCells().add(FileWriterUtil.createCell("")); // ""
				row.getCells().add(FileWriterUtil.createCell("")); // ""
				row.getCells().add(FileWriterUtil.createCell("")); // ""
				row.getCells().add(FileWriterUtil.createCell("")); // ""
				
			}
		}
		// One cell is written per system-constant name, in the map's iteration order as in the
		// header. The first filter in that name's list whose file-ID map contains this record's
		// file ID supplies the value; otherwise the cell is an empty string.
		if ((sysConstFilterMap != null) && (sysConstFilterMap.size() > 0)) {
			for (final Map.Entry<String, List<A2LSysConstFilter>> entry : sysConstFilterMap.entrySet()) {
				boolean valueFound = false;
				for (final A2LSysConstFilter sysConstFilter : entry.getValue()) {
					if (sysConstFilter.getFileIDs().containsKey(datasetRecord.getFileId())) {
						row.getCells().add(FileWriterUtil
								.createCell(sysConstFilter.getFileIDs().get(datasetRecord.getFileId()))); // SystemConstant Values
						valueFound = true;
						break;
					}
				}
				if (!valueFound) {
					row.getCells().add(FileWriterUtil.createCell("")); // ""
				}
			}
		}
		// Function columns are filled the same way, but a file ID found in none of the filters
		// gets a fixed placeholder text instead of an empty string.
		if ((fcFilterMap != null) && (fcFilterMap.size() > 0)) {
			for (final Map.Entry<String, List<A2LFunctionFilter>> entry : fcFilterMap.entrySet()) {
				boolean valueFound = false;
				for (final A2LFunctionFilter fcFilter : entry.getValue()) {
					if (fcFilter.getFileIDs().containsKey(datasetRecord.getFileId())) {
						row.getCells()
								.add(FileWriterUtil.createCell(fcFilter.getFileIDs().get(datasetRecord.getFileId()))); // Component Values
						valueFound = true;
						break;
					}
				}
				if (!valueFound) {
					row.getCells().add(FileWriterUtil.createCell("<FC_NOT_IN_A2L> only valid for Gen17 and higher!")); // FC Values
				}
			}
		}

		
    }
    
	/**
	 * Format D value.
	 *
	 * @param value
	 *            the value
	 * @return the string
	 */
	private String formatDValue(final double value) {
		// String.valueOf can produce scientific notation, so 1.5 becomes "1,5" and 0.00001 becomes
		// "1,0E-5"; no rounding or digit grouping is applied.
		String result = String.valueOf(value);

		result = result.replace('.', ',');
		return result;

	}

    /**
     * Adds the headerto dataset work sheet.
     *
     * @param excelWriterWorkSheet the excel writer work sheet
     * @return true, if successful
     */
    public boolean addHeaderToDatasetWorkSheet(final WorkSheet excelWriterWorkSheet) {
    	// The flag starts true and is cleared only by the column estimate; a later failure throws
    	// instead of returning.
    	boolean isLabelDetailsPresent = true;

    	try {
    		final Map<String, LabelInfoVO> lblInfoMap = (Map<String, LabelInfoVO>) dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
    		final List<String> labelNames = (List<String>)dataHolder.getAttribute(DataHolder.getLabel_List_For_Analysis());
    		// The estimate counts 27 fixed columns plus two per lblInfoMap entry, not per filtered
    		// label, and leaves out the DInh-matrix, system-constant and function columns. For
    		// example, 8178 entries give 16383 columns and keep label details, while 8179 give
    		// 16385 and drop them; a null label list gives 27.
    		final int totalColumns = 27 + (2 * (labelNames == null ? 0 : lblInfoMap.size()));
			// 16384 is the number of columns an Excel worksheet allows.
			if (totalColumns > 16384) {
				LoggerUtil.getLogger()
						.warn("addHeaderToDatasetWorkSheet: Columns exceeding the excel limitation. Hence label details in dataset excel file will not be available.");
    			isLabelDetailsPresent = false;
    		}
            final StringBuilder result = new StringBuilder();
            // Label headings are added only while the flag holds; the DInh-matrix, system-constant
            // and function headings below are added either way.
            if (isLabelDetailsPresent && (labelNames != null)) {
            	for (int i = 0; i < labelNames.size(); i++) {
            		final String labelName = labelNames.get(i);
            		if (lblInfoMap.containsKey(labelName)
							&& (dinhMatrixDstFilter == null || (!labelName.contains(dinhMatrixDstFilter.getDepLabelPattern())
									&& !labelName.contains(dinhMatrixDstFilter.getSrcLabelPattern())))) {
            	        // Each kept label yields a value column and a unit column, so label X
            	        // gives "value X" and "unit X".
            	        result.append("value " + labelNames.get(i) + ",");
            	        result.append("unit " + labelNames.get(i) + ",");
            		}
            	}
            }
            // Three count headings come first, then nine numbered headings for each possible label
            // up to getMaxLabelPerDst. A maximum of 2 gives the 18 headings from [1]SRC ValID to
            // [2]Class Values.
            if(null != dinhMatrixDstFilter){
	        	result.append("Num DFC," );
	        	result.append("Num DFC not active," );
	        	result.append("Num DFC incomplete," );
	
	        	for (int i = 0; i < dinhMatrixDstFilter.getMaxLabelPerDst(); i++) {
	         		result.append("[" + (i + 1) + "]" + "SRC ValID" + ",");
	        		result.append("[" + (i + 1) + "]" + "SRC Label" + ",");
	        		result.append("[" + (i + 1) + "]" + "SRC Values" + ",");
	
	        		result.append("[" + (i + 1) + "]" + "DEP ValID" + ",");
	        		result.append("[" + (i + 1) + "]" + "DEP Label" + ",");
	        		result.append("[" + (i + 1) + "]" + "DEP Values" + ",");
	
	        		result.append("[" + (i + 1) + "]" + "Status" + ",");
	        		result.append("[" + (i + 1) + "]" + "DisblMsk Values" + ",");
	
	        		result.append("[" + (i + 1) + "]" + "Class Values" + ",");
	        	}
            }

        	final Map<String, List<A2LSysConstFilter>> sysConstFilterMap =
        			(Map<String, List<A2LSysConstFilter>>) dataHolder.getAttribute(DataHolder.getSysConst_Filters_List());
			if ((sysConstFilterMap != null) && (sysConstFilterMap.size() > 0)) {
                // Headings use the map's keys in iteration order, the same order
                // populateLabelDetails walks when it writes values.
                for (final String sysConstName : sysConstFilterMap.keySet()) {
		         	result.append(sysConstName + ",");
                }
            }
			final Map<String, List<A2LFunctionFilter>> fcFilterMap = (Map<String, List<A2LFunctionFilter>>) dataHolder
					.getAttribute(DataHolder.getFc_Filters_List());
			if ((fcFilterMap != null) && (fcFilterMap.size() > 0)) {
                for (final String fcName : fcFilterMap.keySet()) {
		         	result.append(fcName + ",");
                }
            }
        	// The fixed heading from FileWriterUtil is appended last, after the variable headings,
        	// just as each row builder adds its fixed cells after the label part.
        	result.append(FileWriterUtil.getExcelDatasetFileHeading());

			if (excelWriterWorkSheet != null) {
				// The header is assembled as one comma-separated string and split again. Every
				// comma ends a cell, and StringTokenizer drops empty tokens, so a name containing
				// a comma spreads over several cells.
				final StringTokenizer tokenizer = new StringTokenizer(result.toString(), ",");
				final Row row = new Row();

                while (tokenizer.hasMoreTokens()) {
                	final Cell cell = new Cell();
                	cell.setValue(tokenizer.nextToken());
                	cell.setType("STRING");
                	row.getCells().add(cell);
                }

				// Inserted at index 0 so the header sits above any rows already on the sheet.
				excelWriterWorkSheet.getRows().add(0, row);
            }
		} catch (final Exception e) {
			LoggerUtil.getLogger().fatal(
					"addHeaderToDatasetWorkSheet: Unexpected exception in excel writer processor -  " + e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					"addHeaderToDatasetWorkSheet: Unexpected exception in excel writer processor -  ",
					-6999, e);
    	}
		return isLabelDetailsPresent;
    }



	/**
	 * Creates the dataset row.
	 *
	 * @param villaRevRec
	 *            the villa rev rec
	 * @param isLabelDetailsPresent            the is label details present
	 * @return the row
	 */
	private Row createDatasetRow(final VillaRevisionRecord villaRevRec, final boolean isLabelDetailsPresent) {
		// Villa rows fill all 27 fixed positions from the revision record, with the SWP code at
		// position 8 and the variant-group state ID, state and position at 22 to 24.
		Row row = new Row();
		if (isLabelDetailsPresent) {
			populateLabelDetails(villaRevRec, row);
		}

		row.getCells().add(FileWriterUtil.createCell("Villa"));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getEcuPlatform()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getEcuType()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getCustomerName()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getEngineTypeName())); //engineType name
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getEmissionNorm()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getGearboxType()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getSwpCode())); //SwType name
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getSwVersionNumber())); //softwareVersion
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getDepartmentName()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantCode()));			// Variant Code
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getRevisionNumber()));	// Revision number
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getRevisionName()));	// Revision Name
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getRevisionDate())); //Revision Date
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getDatasetState()));	//revision State
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getRevisionID()));	//revision ID
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantGroupName())); // VariantGroup Name

		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantGroupVersionNumber()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getSwTTNR()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getBoschEcuTTNR()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getCustEcuTTNR()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getEcrNumber()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantGroupStateID()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantGroupState()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getVariantGroupPos()));
		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getFileId()));
 		
 		row.getCells().add(FileWriterUtil.createCell(villaRevRec.getA2lInfoID()));
		return row;
	}

	/**
	 * Gets the markers.
	 *
	 * @param gradientMarkers the gradient markers
	 * @return the markers
	 */
	private String getMarkers(final List<DatasetMarkerEntryVO> gradientMarkers) {
		final StringBuffer markers = new StringBuffer();

		for (final DatasetMarkerEntryVO marker : gradientMarkers) {

			markers.append(marker.getLabel() + " " + marker.getComment() + " : ");
		}

		return markers.toString();
	}

	/* (non-Javadoc)
	 * @see com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#processExcel()
	 */
	@Override
	public List<WorkSheet> processExcel() {
		// create list of lists of datasetRecords of different types
		final List<List<IDatasetRecord>> allDatasetsList = new Vector<>();

		// The order of these five lists sets the order of rows in the sheet; an attribute that was
		// never set adds a null entry, which addRowsToDatasetWorkSheet skips.
		allDatasetsList.add(
				(List<IDatasetRecord>) dataHolder.getAttribute(DataHolder.getVilla_Dataset_Record_List()));
		allDatasetsList.add(
				(List<IDatasetRecord>) dataHolder.getAttribute(DataHolder.getFlow5_Dataset_Record_List()));
		allDatasetsList.add(
				(List<IDatasetRecord>) dataHolder.getAttribute(DataHolder.getWebFlow_Dataset_Record_List()));
		allDatasetsList.add(
				(List<IDatasetRecord>) dataHolder.getAttribute(DataHolder.getEasee_Dataset_Record_List()));
		allDatasetsList.add(
				(List<IDatasetRecord>) dataHolder.getAttribute(DataHolder.getFile_Dataset_Record_List()));

		return processDatasetsFile(allDatasetsList);
	}

	/* (non-Javadoc)
	 * @see com.bosch.calcomp.caldataanalysis.report.excel.ExcelWriterProcessor#getWorkSheetList()
	 */
	@Override
	public List<WorkSheet> getWorkSheetList() {
		// Returns null until processExcel has run, and afterwards the list built by the most
		// recent run.
		return workSheetList;
	}

}
