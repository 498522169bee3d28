package com.bosch.calcomp.caldataanalyzer.filter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * One file mode run as Analyzer_Sample makes it: arguments "-a labels.a2l -h labels.hex -i ...",
 * the filter list, then the label values and the file dataset are fetched.
 * <p>
 * labels.a2l / labels.hex (src/test/resources/filter): V_RAT VALUE 200.5 rpm; C_CRV CURVE x = 0,
 * 50, 100.5, w = 0, 10, -20 Nm; M_MAP MAP rows [0, 2, 4] and [1, 3, 5]; V_TXT VALUE "ON";
 * S.DFC_Foo_X VAL_BLK [5, 1, 5]; D.DFC_Foo_X VAL_BLK [7, 8, 9]; DFC_DisblMsk.DFC_Foo_C 32768;
 * DFES_Cls.DFC_Foo_C 8. X_MISSING is in the label list but not in the file.
 */
final class FileModeRun {

	static final String[] LABELS = { "V_RAT", "C_CRV", "M_MAP", "V_TXT", "S.DFC_Foo_X", "D.DFC_Foo_X",
			"DFC_DisblMsk.DFC_Foo_C", "DFES_Cls.DFC_Foo_C", "X_MISSING" };

	final CalDataAnalyzer analyzer = new CalDataAnalyzer();

	FileModeRun() throws Exception {
		analyzer.setLogger(LoggerUtil.getLogger());
		List<String> args = new ArrayList<String>(Arrays.asList("-a", resource("labels.a2l"), "-h",
				resource("labels.hex"), "-i"));
		args.addAll(Arrays.asList(LABELS));
		analyzer.setCommandLineArguments(args.toArray(new String[0]));
	}

	DataHolder holder() {
		return analyzer.getDataHolder();
	}

	FileModeRun fetch(IFilter... filters) throws Exception {
		analyzer.setFilterList(new ArrayList<IFilter>(Arrays.asList(filters)));
		analyzer.fetchLabelValues(null);
		analyzer.fetchDataSets(null);
		return this;
	}

	/**
	 * @return the names of the label values left after the label filters
	 */
	Set<String> values() throws Exception {
		Set<String> names = new TreeSet<String>();
		for (CalDataPhy value : analyzer.getLabelValuesMap().values()) {
			names.add(value.getName());
		}
		return names;
	}

	/**
	 * @return the file datasets that passed the dataset filters (0 or 1)
	 */
	List<IDatasetRecord> datasets() {
		return analyzer.getDataSetsList();
	}

	private static String resource(String name) throws Exception {
		return new File(FileModeRun.class.getResource("/filter/" + name).toURI()).getPath();
	}
}
