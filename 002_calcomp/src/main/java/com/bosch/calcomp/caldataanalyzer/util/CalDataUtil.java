/*
 * Turns analyzer statistics into CalData records for each label's peak value. A record holds the
 * peak CalDataPhy and takes its short name from it. It carries one history entry whose text fields
 * hold the peak percentage, the dataset and value counts, and a remark that lists the filter
 * conditions as text.
 */
package com.bosch.calcomp.caldataanalyzer.util;

import com.bosch.calcomp.caldataanalyzer.filter.IFilter;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldata.element.DataElement;
import com.bosch.calmodel.caldata.history.CalDataHistory;
import com.bosch.calmodel.caldata.history.HistoryEntry;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CalDataUtil {

	/**
	 * Convenience overload for callers that hold filter objects; the list is rendered to text
	 * before delegating.
	 */
	public static CalData getCalData(CalDataPhy peakValue, LabelInfoVO labelInfo,
			List<IFilter> filterList, String functionName) {
		
		return getCalData(peakValue, labelInfo, getFilterString(filterList), functionName);
	}
	
	public static CalData getCalData(CalDataPhy peakValue, LabelInfoVO labelInfo,
			String filterString, String functionName){
		
		CalData peakValueCalData = new CalData();
		peakValueCalData.setCalDataPhy(peakValue);
		peakValueCalData.setShortName(peakValue.getName());
		// A null function name leaves the function name of the new CalData unset.
		if(functionName != null)
			peakValueCalData.setFunctionName(functionName);
		
		CalDataHistory calDataHistory = new CalDataHistory();
		
		List<HistoryEntry> historyEntryList = new Vector<HistoryEntry>();
		calDataHistory.setHistoryEntryList(historyEntryList);
		
		HistoryEntry historyEntry = new HistoryEntry();
		historyEntryList.add(historyEntry);
		
		DataElement dataElement = new DataElement();
		dataElement.setValue("prelimCalibrated");
		historyEntry.setState(dataElement);
		
		dataElement = new DataElement();
		// The date is stored as the Date.toString text of the moment of the call, not as a Date
		// value.
		dataElement.setValue(new Date().toString());
		historyEntry.setDate(dataElement);
		
		dataElement = new DataElement();
		dataElement.setValue("USR0XY");
		historyEntry.setPerformedBy(dataElement);
		
		dataElement = new DataElement();
		// Counts are stored as text with a suffix. For example, a peak percentage of 40 becomes
		// "40 %", and a dataset sum of 12 becomes "12 SumDST" two steps below.
		dataElement.setValue(labelInfo.getPeakValuePercentage()+" %");
		historyEntry.setTestObject(dataElement);
		
		dataElement = new DataElement();
		dataElement.setValue(labelInfo.getSumDataSets()+" SumDST");
		historyEntry.setDataIdentifier(dataElement);
		
		dataElement = new DataElement();
		dataElement.setValue(labelInfo.getNumberOfValues()+" NumVAL");
		historyEntry.setTargetVariant(dataElement);
		
		dataElement = new DataElement();
		// The dataset count for the peak value comes from the values map entry keyed by the peak
		// value id as a Long. If no entry has that key, get returns null and the chained call
		// throws.
		dataElement.setValue("peakValue from Series Statistics"+"\n"+
				labelInfo.getSumDataSets()+" datasets using this label"+"\n"+
				(labelInfo.getValuesMap().get(Long.valueOf(labelInfo.getPeakValueId())).getFileIDList().size())+" datasets using peak value ("+labelInfo.getPeakValuePercentage()+" %)"+"\n"+
				labelInfo.getNumberOfValues()+" different values"+"\n"+
				"Filter conditions: "+"\n"+
				filterString);
		historyEntry.setRemark(dataElement);
		
		dataElement = new DataElement();
		dataElement.setValue("iCDM pre-calibration from SeriesStatistics");
		historyEntry.setContext(dataElement);
		
		peakValueCalData.setCalDataHistory(calDataHistory);
		
		return peakValueCalData;
	}
	private static String getFilterString(List<IFilter> filterList) {
		// Each filter's toString is followed by a newline, so n filters give n lines and an empty
		// list gives an empty string.
		StringBuffer filterString = new StringBuffer();
		Iterator<IFilter> iFilters = filterList.iterator();
		while (iFilters.hasNext()) {
			IFilter iFilter = iFilters.next();
			filterString.append(iFilter.toString()+"\n");
		}
		return filterString.toString();
	}
	
	/**
	 * Labels without a peak value are skipped. Results are keyed by peak value name, so if two
	 * labels have peak values with the same name, only the one iterated last is kept.
	 */
	public static Map<String, CalData> genCalData4PeakValues(Map<String, LabelInfoVO> lblInfoVOMap, List<IFilter> filterList, String functionName){
		
		Map<String, CalData> peakValuesMap = new HashMap<String, CalData>();
		
		Iterator<LabelInfoVO> iLabelInfoVO = lblInfoVOMap.values().iterator();
		while (iLabelInfoVO.hasNext()) {
			LabelInfoVO labelInfoVO = iLabelInfoVO.next();
			CalDataPhy peakValue = labelInfoVO.getPeakValue();
			String filterString = getFilterString(filterList);
			if(peakValue != null){
				CalData peakValueCalData = getCalData(peakValue, labelInfoVO, filterString, functionName);
				peakValuesMap.put(peakValue.getName(), peakValueCalData);
			}
		}
		
		return peakValuesMap;
	}
}
