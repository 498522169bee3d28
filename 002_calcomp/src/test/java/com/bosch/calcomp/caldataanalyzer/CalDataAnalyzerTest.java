/*
 * Checks CalDataAnalyzer in file mode on the small A2L and HEX pair that TinyDataset writes into a
 * temporary folder. Label values are fetched first, then datasets, then the internal model is
 * saved and peak CalData is built from the label infos. The other tests cover grouping of value id
 * combinations, chunking of the label list, the labels that filters add to a chunk, and the
 * failures for absent input, a blank report name and missing files.
 */
package com.bosch.calcomp.caldataanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.caldataanalyzer.bo.ValueIDCombinationBO;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.exception.CommandLineException;
import com.bosch.calcomp.caldataanalyzer.filter.IFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.LabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.ClusterLabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.model.OperatorOrDataModel;
import com.bosch.calcomp.caldataanalyzer.util.CalDataUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.ValueIDCombinationVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.FileDatasetRecord;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldata.history.HistoryEntry;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

/**
 * The Java API of {@link CalDataAnalyzer} in file mode, label splitting and the error paths.
 */
public class CalDataAnalyzerTest {

	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so written files never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void apiFetchesValuesDatasetsAndPeakCalData() throws Exception {
		// The four strings are the flag and path pairs for the A2L and HEX files, as the
		// missing-file test below shows by putting -a and -h pairs in the same places.
		String[] files = TinyDataset.write(tmp.getRoot());
		CalDataAnalyzer analyzer = new CalDataAnalyzer();
		analyzer.setCommandLineArguments(new String[] { files[0], files[1], files[2], files[3], "-i", "C_CRV" });
		analyzer.setLabelList(new ArrayList<>(Arrays.asList("V_RAT", "C_CRV")));
		List<IFilter> noFilters = new ArrayList<>();
		analyzer.setFilterList(noFilters);
		// With the pattern 0.000 the V_RAT value 200.5 is shown as 200.500, both in the value map
		// and in the label info's max display.
		analyzer.setLabelValueFormat("V_RAT", "0.000");

		analyzer.fetchLabelValues(null);
		Map<Long, CalDataPhy> values = analyzer.getLabelValuesMap();
		// Value ids start at 1 and follow the label list: V_RAT gets id 1 and C_CRV id 2.
		assertEquals(2, values.size());
		assertEquals("200.500", ((CalDataPhyValue) values.get(1L)).getAtomicValuePhy().getSValue());
		assertEquals("C_CRV", values.get(2L).getName());

		Map<String, LabelInfoVO> labelInfos = analyzer.fetchDataSets(null);
		assertEquals(labelInfos, analyzer.getLabelInfoVOMap());
		LabelInfoVO vRat = labelInfos.get("V_RAT");
		// The files make one dataset, so its one V_RAT value is the peak and holds 100.0 percent.
		assertEquals(1, vRat.getSumDataSets());
		assertEquals(100.0, vRat.getPeakValuePercentage(), 0.0);
		assertEquals("200.500", vRat.getMaxValueSimpleDisplay());
		assertEquals(2, labelInfos.size());

		List<IDatasetRecord> datasets = analyzer.getDataSetsList();
		assertEquals(1, datasets.size());
		// Saving the model groups the value ids of each dataset; the single dataset gives the one
		// combination [1, 2] with count 1.
		analyzer.saveInternalModel();
		@SuppressWarnings("unchecked")
		Map<Integer, ValueIDCombinationVO> combinations = (Map<Integer, ValueIDCombinationVO>) analyzer
				.getDataHolder().getAttribute(DataHolder.getDifferent_Value_Id_Combination());
		ValueIDCombinationVO combination = combinations.values().iterator().next();
		assertEquals("[1, 2]", Arrays.toString(combination.getValueIDs()));
		assertEquals(1, combination.getCount());

		// One CalData per label comes back under function FC_X, with a history entry whose remark
		// gives the dataset count, the peak share and the number of distinct values.
		Map<String, CalData> peaks = CalDataUtil.genCalData4PeakValues(labelInfos, noFilters, "FC_X");
		assertEquals(2, peaks.size());
		CalData peak = peaks.get("V_RAT");
		assertEquals("FC_X", peak.getFunctionName());
		HistoryEntry entry = peak.getCalDataHistory().getHistoryEntryList().get(0);
		assertEquals("prelimCalibrated", entry.getState().getValue());
		assertTrue(entry.getRemark().getValue(),
				entry.getRemark().getValue().contains("1 datasets using peak value (100.0 %)\n1 different values"));
	}

	@Test
	public void valueIdCombinationsWithEqualHashesStaySeparate() {
		DataHolder holder = new DataHolder();
		List<FileDatasetRecord> records = new ArrayList<>();
		// Arrays.hashCode gives 1024 for both [1, 32] and [2, 1]
		for (long[] ids : new long[][] { { 1, 32 }, { 2, 1 } }) {
			// Each record holds one value id per label position, A at index 0 and B at index 1;
			// the third argument is left null.
			FileDatasetRecord record = new FileDatasetRecord(Arrays.asList("A", "B"));
			record.setValue(0, ids[0], null);
			record.setValue(1, ids[1], null);
			records.add(record);
		}
		holder.setAttribute(DataHolder.getFile_Dataset_Record_List(), records);
		new ValueIDCombinationBO(holder).setValueIdCombination();
		@SuppressWarnings("unchecked")
		Map<Integer, ValueIDCombinationVO> combinations = (Map<Integer, ValueIDCombinationVO>) holder
				.getAttribute(DataHolder.getDifferent_Value_Id_Combination());
		// Two entries are required although both arrays give the same Integer hash, so a shared
		// hash alone may not merge two combinations.
		assertEquals(2, combinations.size());
	}

	@Test
	public void labelListIsSplitIntoChunks() {
		CalDataAnalyzer analyzer = new CalDataAnalyzer();
		// The chunk list stays null until a label list is set; after that, with no chunk size, all
		// labels form one chunk.
		assertNull(analyzer.getLabelLists());
		analyzer.setLabelList(Arrays.asList("A", "B", "C", "D", "E"));
		assertEquals("[[A, B, C, D, E]]", analyzer.getLabelLists().toString());
		analyzer.setLabelSizeForAnalysis(2);
		assertTrue(analyzer.isSplit());
		// A size of 2 cuts five labels into 2, 2 and 1; sizes of 5, 7 and -3 all leave the single
		// chunk of five.
		assertEquals("[[A, B], [C, D], [E]]", analyzer.getLabelLists().toString());
		analyzer.setLabelSizeForAnalysis(5);
		assertEquals("[[A, B, C, D, E]]", analyzer.getLabelLists().toString());
		analyzer.setLabelSizeForAnalysis(7);
		assertEquals("[[A, B, C, D, E]]", analyzer.getLabelLists().toString());
		analyzer.setLabelSizeForAnalysis(-3);
		assertEquals("[[A, B, C, D, E]]", analyzer.getLabelLists().toString());
	}

	@Test
	public void labelSplitListAddsTheLabelsOfTheFilters() throws Exception {
		CalDataAnalyzer analyzer = new CalDataAnalyzer();
		DataHolder holder = analyzer.getDataHolder();
		// filters only stay registered for labels of the analysis list
		analyzer.setLabelList(Arrays.asList("A", "B", "C", "D", "E", "F"));
		LabelValueFilterImpl onC = new LabelValueFilterImpl("C", holder);
		onC.greaterThan(1.0, -1);
		LabelValueFilterImpl onB = new LabelValueFilterImpl("B", holder);
		onB.greaterThan(1.0, -1);
		LabelValueFilterImpl onD = new LabelValueFilterImpl("D", holder);
		onD.greaterThan(1.0, -1);
		// The filters name labels in three ways: onC names C, the OR cluster names B and D, and
		// the existence filter names E.
		analyzer.setFilterList(Arrays.asList(onC, new ClusterLabelValueFilterImpl(new OperatorOrDataModel(onB, onD)),
				new LabelExistDatasetFilterImpl("E", false)));

		List<String> chunk = Arrays.asList("A", "B");
		// The chunk [A, B] gains C, D and E from the filters without B being added twice; the list
		// passed in is left as it was, and the merged list becomes the analysis list.
		assertEquals("[A, B, C, D, E]", analyzer.labelSplitList(chunk).toString());
		assertEquals("[A, B]", chunk.toString());
		assertEquals("[A, B, C, D, E]", analyzer.getLabelListForAnalysis().toString());
	}

	@Test
	public void fetchFailsWithoutInputOrWithMissingFiles() throws Exception {
		try {
			// Fetching before any command line arguments are set fails at once with a
			// CommandLineException.
			new CalDataAnalyzer().fetchLabelValues(null);
			fail("no A2L and HEX set");
		} catch (CommandLineException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("only after the input arguments are set"));
		}
		try {
			// A report name of only a space is rejected when it is set, before any fetch.
			new CalDataAnalyzer().setOutputReportFileName(" ");
			fail("blank report name");
		} catch (CommandLineException e) {
			// expected
		}
		String[] files = TinyDataset.write(tmp.getRoot());
		String missing = new File(tmp.getRoot(), "missing").getPath();
		// Each row keeps one file valid and points the other at a missing path, so the A2L and the
		// HEX check each fail on their own; the error comes from the fetch, not from setting the
		// arguments.
		for (String[] args : new String[][] { { "-a", missing, "-h", files[3] }, { "-a", files[1], "-h", missing } }) {
			CalDataAnalyzer analyzer = new CalDataAnalyzer();
			analyzer.setCommandLineArguments(new String[] { args[0], args[1], args[2], args[3], "-i", "V_RAT" });
			try {
				analyzer.fetchLabelValues(null);
				fail("missing file " + Arrays.toString(args));
			} catch (CalDataAnalyzerException e) {
				// expected
			}
		}
		// a label the files do not hold gives no values
		CalDataAnalyzer analyzer = new CalDataAnalyzer();
		analyzer.setCommandLineArguments(new String[] { files[0], files[1], files[2], files[3], "-i", "NOT_IN_A2L" });
		// An unknown label is not an error: the fetch ends normally with an empty value map.
		analyzer.fetchLabelValues(null);
		assertTrue(analyzer.getLabelValuesMap().isEmpty());
	}
}
