/*
 * Command-line run of CalDataAnalyzer for a fixed set of labels. It logs to a timestamped file and
 * connects with database credentials taken from the arguments. It then fetches values and
 * statistics and logs per-label figures, followed by each distinct value with its unit and dataset
 * count. Any exception raised along the way is caught once and logged as an error, which ends the
 * run.
 */
package com.bosch.calcomp.caldataanalyzer.test;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SimpleAnalyzeLabel {

	/**
	 * constructor
	 */
	public SimpleAnalyzeLabel() {
	
	}
	
	/**
	 * Expects args[0] as the database user name and args[1] as the password. With fewer than two
	 * arguments, the array access throws and the catch below logs it.
	 */
	public void analyze(String[] args){
		
		// The file name carries the start time from getCurrentTime, so each run writes its own
		// log.
		AnalyzerLogger.setLogFile("C:/temp/Analyzer_"+getCurrentTime()+".log");
		AnalyzerLogger log = AnalyzerLogger.getInstance();
		log.setLogLevel(2);
		
		try {
			
			log.info("Calling CalDataAnalyzer tool...");
						
			CalDataAnalyzer analyzer = new CalDataAnalyzer();
			analyzer.setLogger(log);
			analyzer.setDbUsername(args[0]);
			analyzer.setDbpassword(args[1]);
			
			List<String> labelList = new Vector<String>();
			labelList.add("ASMod_cpGs_C");
			labelList.add("SCRPOD_ctEvalPUQP_C");
			labelList.add("ASMod_cpPipeSlw_CA");
			labelList.add("ASMod_dmAshEG_CUR");
			labelList.add("ASMod_dmCOBasLM_MAP");
			labelList.add("Cpp_xEngTyp_C");
			labelList.add("EpmBCr_nEng_DST");
			
			analyzer.setLabelList(labelList);
			log.info("LabelList size: "+labelList.size());
			
			Date startTime = new Date();
			// Label values are fetched before fetchCalData, which returns statistics that are
			// looked up by label name below. Both calls are passed null.
			analyzer.fetchLabelValues(null);
			Map<String, LabelInfoVO> lblInfoVOMap = analyzer.fetchCalData(null);
			
			Iterator<String> iLabels = labelList.iterator();
			while (iLabels.hasNext()) {
				String label = iLabels.next();
				// A label missing from the returned map yields null here, and the getLabelName
				// call that follows throws, ending the loop through the catch.
				LabelInfoVO labelInfoVO = lblInfoVOMap.get(label);
				log.info("Label: "+labelInfoVO.getLabelName());
				log.info("  number of values  : "+labelInfoVO.getNumberOfValues());
				log.info("  number of datasets: "+labelInfoVO.getSumDataSets());
				log.info("  min. value        : "+labelInfoVO.getMinValueSimpleDisplay());
				log.info("  max. value        : "+labelInfoVO.getMaxValueSimpleDisplay());
				log.info("  avg. value        : "+labelInfoVO.getAvgValueSimpleDisplay());
				log.info("  median value      : "+labelInfoVO.getMedianValueSimpleDisplay());
				log.info("  lower quartile    : "+labelInfoVO.getLowerQuartileValueSimpleDisplay());
				log.info("  upper quartile    : "+labelInfoVO.getUpperQuartileValueSimpleDisplay());
				log.info("  peak value        : "+labelInfoVO.getPeakValueSimpleDisplay());
				log.info("  peak value pct.   : "+labelInfoVO.getPeakValuePercentage()+"%");
				log.info("--------------------------------------------------");
				
				// Gives one entry per distinct value; getFileIDList().size() is the number of
				// datasets using that value.
				Iterator<LabelValueInfoVO> iValues = labelInfoVO.getValuesMap().values().iterator();
				while (iValues.hasNext()) {
					LabelValueInfoVO labelValueInfo = iValues.next();
					log.info("  value: "+labelValueInfo.getCalDataPhy().getSimpleDisplayValue()+" unit: "+labelValueInfo.getCalDataPhy().getUnit()+" datasets: "+labelValueInfo.getFileIDList().size());
				}
				log.info("==================================================");
			}
			
			// Milliseconds since just before the fetch calls, so the figure covers both fetches
			// and all of the logging.
			log.info("elapsed time: "+(new Date().getTime() - startTime.getTime()));
			
			
		} catch (Exception e) {
			log.error("Error  - "+e.toString());
		}
	
	}
	
	 private static String getCurrentTime()
	 {
	     Date date = Calendar.getInstance().getTime();
	     // Underscores in place of colons and spaces keep the result usable inside a file name.
	     String pattern = "yyyy_MM_dd__HH_mm_ss";
	     DateFormat formatter = new SimpleDateFormat(pattern);
	     return formatter.format(date);
	 }
	
	public static void main(String[] args) {
		
		SimpleAnalyzeLabel sal = new SimpleAnalyzeLabel();
		sal.analyze(args);
	}
}
