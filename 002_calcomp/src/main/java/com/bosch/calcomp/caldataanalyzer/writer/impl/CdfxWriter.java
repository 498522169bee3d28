/*
 * Writes the calibration analysis results held in a shared DataHolder to report files under the
 * configured output path. genValues, genPeakValues and genCurveStatistics each turn CalDataPhy
 * objects into DCM text, one starred header block per value, with names rewritten so that the
 * blocks differ from each other. genUsedValues instead builds one CalData per used label value,
 * with shape-analysis flags as history special data, and passes the whole map to CDFWriter as a
 * CDFx file. The constructor reads the label range filters once into windowRanges, and
 * genUsedValues later uses them for the ramp and difference figures. Each generator reads its
 * input attributes from the DataHolder itself and returns early with a warning when they are
 * absent or empty.
 */
package com.bosch.calcomp.caldataanalyzer.writer.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelRangeFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calcomp.caldataanalyzer.writer.IFileWriter;
import com.bosch.calcomp.caldataphy2dcm.CalDataPhy2DcmDelegator;
import com.bosch.calcomp.caldataphy2dcm.exception.CalDataPhy2DcmException;
import com.bosch.calcomp.shapeanalysis.VO.LabelAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelValueAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.WindowRange;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldata.element.DataElement;
import com.bosch.calmodel.caldata.history.CalDataHistory;
import com.bosch.calmodel.caldata.history.HistoryEntry;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.caltool.cdfwriter.CDFWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An IFileWriter whose only producing methods are the DCM and CDFx generators. The other interface
 * methods leave no output.
 */
public class CdfxWriter implements IFileWriter {

	private final DataHolder dataHolder;
	private final CalDataAnalyzerUtil calDataAnalyzerUtil;
	private Map<String, CalData> calDataMap;
	/**
	 * Label name to window range, filled only in the constructor. A label listed by several range
	 * filters keeps the range from the last one in the list.
	 */
	private final Map<String, WindowRange> windowRanges;

	/**
	 * @param dataHolder
	 * @param calDataAnalyzerUtil
	 */
	public CdfxWriter(final DataHolder dataHolder, final CalDataAnalyzerUtil calDataAnalyzerUtil) {
		this.dataHolder = dataHolder;
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
		this.windowRanges = new HashMap<>();
		// Unchecked cast: if the attribute holds another type, construction fails with a
		// ClassCastException. Without a filter list, windowRanges stays empty.
		final List<ILabelFilter> labelFilterList = (List<ILabelFilter>) this.dataHolder
				.getAttribute(DataHolder.getLabel_Filters_List());
		if (labelFilterList == null) {
			return;
		}
		for (final ILabelFilter labelFilter : labelFilterList) {
			if (labelFilter instanceof LabelRangeFilterImpl) {
				final LabelRangeFilterImpl labelRangeFilter = (LabelRangeFilterImpl) labelFilter;
				// A range is recorded only when both window bounds are set. A filter with just one
				// bound leaves the label without a range.
				if ((labelRangeFilter.getStartWindowValue() != null) && (labelRangeFilter.getEndWindowValue() != null)) {
					this.windowRanges.put(labelRangeFilter.getLabelName(), new WindowRange(
							labelRangeFilter.getStartWindowValue(), labelRangeFilter.getEndWindowValue()));
				}
			}
		}
	}

	/**
	 * @param dcmFileWriter
	 * @param valueId
	 * @param calDataPhy
	 * @throws IOException
	 */
	private void writeDcmBlock(final BufferedWriter dcmFileWriter, final Long valueId, final CalDataPhy calDataPhy)
			throws IOException {

		// Block header: a separator line, then "**** " followed by the value id. The DCM text for
		// the value follows directly after it.
		dcmFileWriter.write("***************************************");
		dcmFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
		dcmFileWriter.write("**** " + valueId);
		dcmFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);

		String characteristicStr;
		try {
			// The DCM text of the characteristic is built by CalDataPhy2DcmDelegator, and the
			// second argument is passed as null.
			characteristicStr = CalDataPhy2DcmDelegator.toDcm(calDataPhy, null);
			// replaceAll swaps every whitespace-delimited occurrence of the name, e.g. name KL_X with
			// value id 17 becomes KL_X_17. This matches the unique name scheme used in
			// genUsedValues.
			characteristicStr = characteristicStr.replaceAll("(?<!\\S)" + Pattern.quote(calDataPhy.getName()) + "(?!\\S)",
					Matcher.quoteReplacement(calDataPhy.getName() + "_" + valueId));
			dcmFileWriter.write(characteristicStr);

		}
		catch (final CalDataPhy2DcmException e) {
			LoggerUtil.getLogger().fatal("CalDataPhy2DcmException :" + e.getLocalizedMessage());
		}
	}

	/**
	 * @param dcmFileWriter
	 * @param peakValueId
	 * @param calDataPhy
	 */
	private void writeDcmBlockForPeak(final BufferedWriter dcmFileWriter, final Long peakValueId,
			final CalDataPhy calDataPhy) throws IOException {

		// Same header layout as writeDcmBlock, keyed by the peak value id of the label.
		dcmFileWriter.write("***************************************");
		dcmFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
		dcmFileWriter.write("**** " + peakValueId);
		dcmFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);

		String characteristicStr;
		try {
			characteristicStr = CalDataPhy2DcmDelegator.toDcm(calDataPhy, null);
			characteristicStr.concat(calDataPhy.getName());

			// The DCM text is written as returned by the delegator. It keeps the label's own name,
			// unlike the blocks in genValues.
			dcmFileWriter.write(characteristicStr);

		}
		catch (final CalDataPhy2DcmException e) {
			LoggerUtil.getLogger().fatal("CalDataPhy2DcmException :" + e.getLocalizedMessage());
		}
	}

	/**
	 * @param dcmFileWriter
	 * @param value key for minimum,maximum,mean,median,upper quartile and lower
	 *            quartile
	 * @param calDataPhy
	 */
	private void writeDcmCurveStatisticsBlock(final BufferedWriter dcmFileWriter, final String value,
			final CalDataPhy calDataPhy) throws IOException {

		// The header line carries the statistic key, such as KL_X_MIN, instead of a numeric id.
		dcmFileWriter.write("***************************************");
		dcmFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);
		dcmFileWriter.write("**** " + value);
		dcmFileWriter.write(CalDataAnalyzerUtil.NEW_LINE);

		String characteristicStr;
		try {
			characteristicStr = CalDataPhy2DcmDelegator.toDcm(calDataPhy, null);
			// Only whole whitespace-delimited tokens are renamed to the key. For a curve named
			// KL_X stored under KL_X_MAX, the DCM name becomes KL_X_MAX, while a token such as
			// KL_XY stays unchanged.
			characteristicStr = characteristicStr.replaceAll("(?<!\\S)" + Pattern.quote(calDataPhy.getName()) + "(?!\\S)",
					Matcher.quoteReplacement(value));
			dcmFileWriter.write(characteristicStr);

		}
		catch (final CalDataPhy2DcmException e) {
			// A conversion failure is logged, and the caller goes on with the next statistic.
			LoggerUtil.getLogger().fatal("CalDataPhy2DcmException :" + e.getLocalizedMessage());
		}
	}

	@Override
	public void genValues() throws CalDataAnalyzerException {
		// For an output report name "rep" this yields rep_values.dcm inside the output directory.
		final File file = new File(this.calDataAnalyzerUtil.getOutputPath(),
				this.calDataAnalyzerUtil.getOutputReportFileName() + "_values.dcm");
		// Filtered values keyed by value id. HashMap iteration means the blocks appear in no
		// sorted order.
		final HashMap<Long, CalDataPhy> filteredLabelValueMap =
				(HashMap<Long, CalDataPhy>) this.dataHolder.getAttribute(DataHolder.getApplied_Label_Filters_Map());

		// No file is created or truncated when there is nothing to write.
		if ((filteredLabelValueMap == null) || (filteredLabelValueMap.size() == 0)) {
			LoggerUtil.getLogger().warn("no values in ValuesList => DCM file will not be created!");
			return;
		}

		BufferedWriter dcmFileWriter = null;
		try {
			// FileWriter replaces any existing file of the same name.
			dcmFileWriter = new BufferedWriter(new FileWriter(file));
			LoggerUtil.getLogger().info("Serializing to DCM file -  " + file.getAbsolutePath());

			for (final Entry<Long, CalDataPhy> entry : filteredLabelValueMap.entrySet()) {
				writeDcmBlock(dcmFileWriter, entry.getKey(), entry.getValue());
			}
			// Flushing here makes buffered write errors surface as IOException with code -6203,
			// not later in close.
			dcmFileWriter.flush();
		}
		catch (final IOException e) {
			LoggerUtil.getLogger()
					.fatal("genValues: IO error while generating output DCM file -  " + e.getLocalizedMessage());
			throw new CalDataAnalyzerException("genValues: IO error while generating output DCM file -  ",
					-6203, e);
		}
		catch (final Exception e) {
			LoggerUtil.getLogger().fatal("genValues: Unexpected exception while generating output DCM file -  "
					+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException("genValues: Unexpected exception while generating output DCM file -  ",
					-6999, e);
		}
		finally {
			// The buffered text is flushed inside the try, so a write failure is reported there.
			// A later close failure is only logged and not rethrown.
			if (dcmFileWriter != null) {
				try {
					dcmFileWriter.close();
				}
				catch (final IOException e) {
					LoggerUtil.getLogger()
							.fatal("IO error when closing output DCM file -  " + e.getLocalizedMessage());
				}
			}
		}

	}

	@Override
	public void genDatasets() throws CalDataAnalyzerException {
		// Do nothing
	}

	public void genCheckSSD(final int REPORT_TYPE) {

	}

	@Override
	public void genUsedValues() throws CalDataAnalyzerException {

		// The path is joined with the platform separator, giving for example
		// <outputPath>/rep_used_values.cdfx.
		final String fileName = this.calDataAnalyzerUtil.getOutputPath() + File.separatorChar
				+ this.calDataAnalyzerUtil.getOutputReportFileName() + "_used_values.cdfx";
		// Rebuilt on every call, so entries from an earlier run never reach the new CDFx file.
		this.calDataMap = new HashMap<>();

		final Map<String, LabelInfoVO> lblInfoVOMap =
				(Map<String, LabelInfoVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
		// If no labels are present in LabelMap then not process
		if ((lblInfoVOMap == null) || (lblInfoVOMap.size() == 0)) {
			LoggerUtil.getLogger().warn("no used values for the given labels => CDFx file will not be created!");
			return;
		}

		final Map<String, LabelAnalysisVO> labelAnalysisMap =
				(Map<String, LabelAnalysisVO>) this.dataHolder.getAttribute(DataHolder.getUsedLabel_Analysis_Map());

		try {
			LoggerUtil.getLogger().info("Building CalData MAP for CDFx file ...");

			for (final LabelInfoVO labelInfoVO : lblInfoVOMap.values()) {
				final Map<Long, LabelValueInfoVO> lblValueInfoVOMap = labelInfoVO.getValuesMap();

				// If the analysis map is absent or has no entry for this label, the
				// NullPointerException that follows is caught below and rethrown with code -6999,
				// and no CDFx file is written.
				final LabelAnalysisVO labelAnalysis = labelAnalysisMap.get(labelInfoVO.getLabelName());

				for (final LabelValueInfoVO lblValInfoVO : lblValueInfoVOMap.values()) {
					final Long valueId = lblValInfoVO.getValueId();
					final CalDataPhy calDataPhy = lblValInfoVO.getCalDataPhy();

					final LabelValueAnalysisVO labelValueAnalysis = labelAnalysis.getValue(valueId);

					// The same naming as the renamed DCM blocks in genValues: label KL_X with
					// value id 17 becomes KL_X_17.
					final String uniqueLabelName = calDataPhy.getName() + '_' + valueId;

					final CalData calDataObject = new CalData();

					calDataObject.setShortName(uniqueLabelName);
					calDataObject.setCalDataPhy(calDataPhy);

					// Each CalData gets a history with exactly one entry. That entry carries both
					// the flatness test object and all special data.
					final CalDataHistory cdHistory = new CalDataHistory();
					final List<HistoryEntry> historyEntries = new Vector<>();
					final HistoryEntry historyEntry = new HistoryEntry();
					historyEntries.add(historyEntry);
					cdHistory.setHistoryEntryList(historyEntries);

					calDataObject.setCalDataHistory(cdHistory);
					
					// The test object records flatness as the text FLAT or notFLAT.
					if (labelValueAnalysis.isFlat()) {
						historyEntry.setTestObject(getDataElement("FLAT"));
					}
					else {
						historyEntry.setTestObject(getDataElement("notFLAT"));
					}


					// Special data in a fixed order. Boolean flags become the integers 1 or 0
					// through the int overload, so they are written as "1" or "0".
					final List<DataElement> specialData = new Vector<>();
					specialData.add(getSDElement("isFlat", labelValueAnalysis.isFlat() ? 1 : 0));
					specialData.add(getSDElement("isSwitch", labelValueAnalysis.isSwitch() ? 1 : 0));
					// windowRanges.get returns null when the constructor found no complete range
					// filter for this label, and that null is what the analysis receives.
					specialData.add(getSDElement("RampPart", labelValueAnalysis.getSwitchRamp(
							this.windowRanges.get(labelValueAnalysis.getCalDataPhy().getName())).doubleValue()));
					specialData.add(getSDElement("numWin", labelValueAnalysis.numWindows()));
					specialData.add(getSDElement("numPlateaus", labelValueAnalysis.numPlateaus()));
					specialData.add(getSDElement("numPlateauValues", labelValueAnalysis.numPlateauValues()));
					specialData.add(getSDElement("ValueDiff", labelValueAnalysis.getValueDiff(
							this.windowRanges.get(labelValueAnalysis.getCalDataPhy().getName())).doubleValue()));
					
					historyEntry.setSpecialData(specialData);
					// Keyed by the unique name, so a repeated name plus id pair replaces the
					// earlier CalData.
					this.calDataMap.put(uniqueLabelName, calDataObject);
				}
			}

			LoggerUtil.getLogger().info("Creating CDFx file -  " + fileName);
			// The whole map is handed to CDFWriter in one call. An exception during the build loop
			// means no CDFx file is written at all.
			final CDFWriter cdfWriter = new CDFWriter(this.calDataMap, fileName, LoggerUtil.getLogger());
			cdfWriter.writeCalDataToXML();
		}
		catch (final Exception e) {
			LoggerUtil.getLogger().fatal("genUsedValues: Unexpected exception while generating output CDFx file -  "
					+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException("genUsedValues: Unexpected exception while generating output DCM file -  ",
					-6999, e);
		}
	}

	/**
	 * An integer is stored as its decimal text under the given GID, for example 1 becomes "1".
	 */
	private DataElement getSDElement(final String id, final int intValue) {
		final DataElement dataElement = new DataElement();
		dataElement.setGID(id);
		dataElement.setValue(Integer.toString(intValue));
		return dataElement;
	}

	/**
	 * Double.toString keeps a fraction part, so 2 is stored as "2.0" and 0.25 as "0.25".
	 */
	private DataElement getSDElement(final String id, final double doubleValue) {
		final DataElement dataElement = new DataElement();
		dataElement.setGID(id);
		dataElement.setValue(Double.toString(doubleValue));
		return dataElement;
	}

	private DataElement getSDElement(final String id, final String stringValue) {
		final DataElement dataElement = new DataElement();
		dataElement.setGID(id);
		dataElement.setValue(stringValue);
		return dataElement;
	}

	/**
	 * Only a value is set and no GID, which matches its use as the history test object.
	 */
	private DataElement getDataElement(final String value) {
		final DataElement dataElement = new DataElement();
		dataElement.setValue(value);
		return dataElement;
	}

	/**
	 * The analysis reports below produce no output for this writer.
	 */
	@Override
	public void genValueMaxAnalysis() throws CalDataAnalyzerException {

	}

	@Override
	public void genValueMinAnalysis() throws CalDataAnalyzerException {

	}

	@Override
	public void genValueAvgAnalysis() throws CalDataAnalyzerException {

	}

	@Override
	public void genUsedValueMinAnalysis() throws CalDataAnalyzerException {

	}

	@Override
	public void genUsedValueMaxAnalysis() throws CalDataAnalyzerException {

	}

	@Override
	public void genUsedValueAvgAnalysis() throws CalDataAnalyzerException {

	}

	@Override
	public void genValueSectionAnalysis() throws CalDataAnalyzerException {

	}

	@Override
	public void genUsedValueSectionAnalysis() throws CalDataAnalyzerException {

	}

	@Override
	public void genDatasetDetails() throws CalDataAnalyzerException {

	}

	@Override
	public void genPeakValues() throws CalDataAnalyzerException {

		// For report name "rep" this yields rep_peak.dcm.
		final File file = new File(this.calDataAnalyzerUtil.getOutputPath(),
				this.calDataAnalyzerUtil.getOutputReportFileName() + "_peak.dcm");


		final Map<String, LabelInfoVO> lblInfoVOMap =
				(Map<String, LabelInfoVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
		// If no labels are present in LabelMap then not process
		if ((lblInfoVOMap == null) || (lblInfoVOMap.size() == 0)) {
			LoggerUtil.getLogger().warn("no values for the given labels => DCM file will not be created!");
			return;
		}

		BufferedWriter dcmFileWriter = null;
		try {
			dcmFileWriter = new BufferedWriter(new FileWriter(file));
			LoggerUtil.getLogger().info("Serializing to DCM file -  " + file.getAbsolutePath());

			// Each label contributes exactly one block, for its peak value and peak value id.
			for (final LabelInfoVO labelInfoVO : lblInfoVOMap.values()) {
				final LabelInfoVO lblInfoVO = labelInfoVO;
				final CalDataPhy calDataPhy = lblInfoVO.getPeakValue();
				final long peakValueId = lblInfoVO.getPeakValueId();
				writeDcmBlockForPeak(dcmFileWriter, peakValueId, calDataPhy);
			}
			// As in genValues, the flush inside the try makes write errors reach the -6203
			// handler.
			dcmFileWriter.flush();
		}
		catch (final IOException e) {
			LoggerUtil.getLogger()
					.fatal("genPeakValues: IO error while generating output DCM file -  " + e.getLocalizedMessage());
			throw new CalDataAnalyzerException("generate: IO error while generating output DCM file -  ",
					-6203, e);
		}
		catch (final Exception e) {
			LoggerUtil.getLogger().fatal("genPeakValues: Unexpected exception while generating output DCM file -  "
					+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException("genPeakValues: Unexpected exception while generating output DCM file -  ",
					-6999, e);
		}
		finally {
			if (dcmFileWriter != null) {
				try {
					dcmFileWriter.close();
				}
				catch (final IOException e) {
					LoggerUtil.getLogger()
							.fatal("IO error when closing output DCM file -  " + e.getLocalizedMessage());
				}
			}
		}

	}

	@Override
	public void genCurveStatistics() throws CalDataAnalyzerException {
		// For report name "rep" this yields rep_CurveStatistics.dcm.
		final File file = new File(this.calDataAnalyzerUtil.getOutputPath(),
				this.calDataAnalyzerUtil.getOutputReportFileName() + "_CurveStatistics.dcm");
		final Map<String, LabelInfoVO> lblInfoVOMap =
				(Map<String, LabelInfoVO>) this.dataHolder.getAttribute(DataHolder.getLabel_Info_Map());
		// If no labels are present in LabelMap then not process
		if ((lblInfoVOMap == null) || (lblInfoVOMap.size() == 0)) {
			LoggerUtil.getLogger().warn("No curve statistics for the given labels => DCM file will not be created!");
			return;
		}
		// Statistic key to curve. A key is the statistic's own name plus a suffix, for example
		// KL_X_MIN, KL_X_MEDIAN or KL_X_LOWQUART. All labels are collected first, then written in
		// HashMap order.
		final Map<String, CalDataPhy> curveStats = new HashMap<>();
		BufferedWriter dcmFileWriter = null;
		try {
			dcmFileWriter = new BufferedWriter(new FileWriter(file));
			LoggerUtil.getLogger().info("Serializing to DCM file -  " + file.getAbsolutePath());

			for (final LabelInfoVO labelInfoVO : lblInfoVOMap.values()) {
				final LabelInfoVO labelInfo = labelInfoVO;

				// Only curve-type statistics are kept. A scalar minimum, or any other non-curve
				// value, is skipped silently.
				if (labelInfo.getMinValue() != null && labelInfo.getMinValue() instanceof CalDataPhyCurve) {
					// The instanceof test already rejects null, so the explicit null check does
					// not change the result.
					curveStats.put(labelInfo.getMinValue().getName() + "_MIN", labelInfo.getMinValue());
				}
				if (labelInfo.getMaxValue() != null && labelInfo.getMaxValue() instanceof CalDataPhyCurve) {
					curveStats.put(labelInfo.getMaxValue().getName() + "_MAX", labelInfo.getMaxValue());
				}
				if (labelInfo.getAvgValue() != null && labelInfo.getAvgValue() instanceof CalDataPhyCurve) {
					curveStats.put(labelInfo.getAvgValue().getName() + "_AVG", labelInfo.getAvgValue());
				}
				if (labelInfo.getMedianValue() != null && labelInfo.getMedianValue() instanceof CalDataPhyCurve) {
					curveStats.put(labelInfo.getMedianValue().getName() + "_MEDIAN", labelInfo.getMedianValue());
				}
				if (labelInfo.getLowerQuartileValue() != null
						&& labelInfo.getLowerQuartileValue() instanceof CalDataPhyCurve) {
					curveStats.put(labelInfo.getLowerQuartileValue().getName() + "_LOWQUART",
							labelInfo.getLowerQuartileValue());
				}
				if (labelInfo.getUpperQuartileValue() != null
						&& labelInfo.getUpperQuartileValue() instanceof CalDataPhyCurve) {
					curveStats.put(labelInfo.getUpperQuartileValue().getName() + "_UPPQUART",
							labelInfo.getUpperQuartileValue());
				}
			}
			if (curveStats != null) {
				for (final Entry<String, CalDataPhy> entry : curveStats.entrySet()) {
					// Each curve is written with its DCM name replaced by its key, so minimum and
					// maximum of the same label get distinct names.
					writeDcmCurveStatisticsBlock(dcmFileWriter, entry.getKey(), entry.getValue());
				}
			}
			// When no label holds a curve statistic, this still leaves an empty file behind,
			// because it was opened before the loop.
			dcmFileWriter.flush();
		}
		catch (final IOException e) {
			LoggerUtil.getLogger()
					.fatal("genUsedValues: IO error while generating output DCM file -  " + e.getLocalizedMessage());
			throw new CalDataAnalyzerException("generate: IO error while generating output DCM file -  ",
					-6203, e);
		}
		catch (final Exception e) {
			LoggerUtil.getLogger().fatal("genUsedValues: Unexpected exception while generating output DCM file -  "
					+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException("genUsedValues: Unexpected exception while generating output DCM file -  ",
					-6999, e);
		}
		finally {
			if (dcmFileWriter != null) {
				try {
					dcmFileWriter.close();
				}
				catch (final IOException e) {
					LoggerUtil.getLogger()
							.fatal("IO error when closing output DCM file -  " + e.getLocalizedMessage());
				}
			}

		}
	}

	@Override
	public void genCsvCalData() {

	}

	public void genDatasetsForCsvCalData() {
		
	}

}
