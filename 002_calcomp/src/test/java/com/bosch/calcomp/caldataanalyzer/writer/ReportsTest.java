/*
 * Builds, once for all tests, a file-mode analyzer with four datasets. Dataset 1 comes from
 * TinyDataset's file pair. Three more come from two further HEX images read through
 * CalDataPhyFactory and entered into the DataHolder maps with their own value ids and
 * FileDatasetRecords. Each test then calls a group of report methods on the shared analyzer,
 * writing into the folder out under report name R, and checks fixed rows, cells or XML elements of
 * the results.
 */
package com.bosch.calcomp.caldataanalyzer.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.TinyDataset;
import com.bosch.calcomp.caldataanalyzer.filter.IFilter;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.vo.impl.FileDatasetRecord;
import com.bosch.calcomp.caldatafromhex.CalDataPhyFactory;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * Every report family on file data, written through the report methods of {@link CalDataAnalyzer}:
 * V_RAT and C_CRV in four datasets. Dataset 1 is the file mode's own (tiny.hex, value ids 1 and
 * 2: 200.5 rpm; x 0, 50, 100.5 / w 0, 10, -20). The file mode gives one dataset per HEX file, so
 * the others are built as the file DAO builds its record, with value ids as a database hands them
 * out (one id per distinct value): A.hex (ids 11, 12: 100 rpm; x 0, 25, 100.5 / w 4, 6, -10) and
 * C.hex twice (ids 13, 14: 150 rpm; x 0, 75, 100.5 / w 2, 2, 5).
 */
public class ReportsTest {

	/**
	 * Intel HEX images for A.hex and C.hex, read with the A2L of the tiny dataset; the class
	 * comment gives the values they hold.
	 */
	private static final String HEX_A = ":02100000C80026\n:0E10100003EE00003200C9008C00A0000000BA\n:00000001FF\n";
	private static final String HEX_C = ":021000002C01C1\n:0E10100003EE00009600C900780078009600FC\n:00000001FF\n";

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by every test: built once in fetchFourDatasets, with all reports written into out.
	 */
	private static CalDataAnalyzer analyzer;
	private static File out;

	@BeforeClass
	@SuppressWarnings("unchecked")
	public static void fetchFourDatasets() throws Exception {
		String[] files = TinyDataset.write(tmp.getRoot());
		out = tmp.newFolder("out");
		analyzer = new CalDataAnalyzer();
		// V_RAT comes first and C_CRV second, so V_RAT takes ids 1, 11 and 13 and C_CRV takes 2,
		// 12 and 14.
		analyzer.setCommandLineArguments(new String[] { files[0], files[1], files[2], files[3], "-i", "V_RAT", "C_CRV" });
		// With an empty filter list every value counts; reports go to out under the name R.
		analyzer.setFilterList(new ArrayList<IFilter>());
		analyzer.setOutputPath(out.getPath());
		analyzer.setOutputReportFileName("R");
		analyzer.fetchLabelValues(null);

		DataHolder holder = analyzer.getDataHolder();
		// the file DAO takes the dataset's values from this map: keep it to the file's own values
		holder.setAttribute(DataHolder.getApplied_Label_Filters_Map(),
				new HashMap<>((Map<Long, CalDataPhy>) holder.getAttribute(DataHolder.getApplied_Label_Filters_Map())));
		Map<Long, CalDataPhy> all = (Map<Long, CalDataPhy>) holder.getAttribute(DataHolder.getAll_Label_Values_Map());
		Map<Long, Integer> usage = (Map<Long, Integer>) holder.getAttribute(DataHolder.getAll_Label_Usage_Map());
		Map<String, List<Long>> labelIds = (Map<String, List<Long>>) holder.getAttribute(DataHolder.getLabel_Value_Ids_Map());
		List<String> labels = analyzer.getLabelListForAnalysis();
		List<FileDatasetRecord> records = new ArrayList<>();
		// Ids for the built datasets start at 11, clear of the file mode's ids 1 and 2.
		long valueId = 11;
		String[] hexes = { HEX_A, HEX_C };
		for (int h = 0; h < hexes.length; h++) {
			String hex = hexes[h];
			File hexFile = tmp.newFile();
			Files.write(hexFile.toPath(), hex.getBytes(StandardCharsets.US_ASCII));
			Map<String, CalData> calData = new CalDataPhyFactory(LoggerUtil.getLogger())
					.getCalData(files[1], hexFile.getPath(), false);
			List<FileDatasetRecord> datasets = new ArrayList<>();
			// h = 0 builds one record for A.hex and h = 1 builds two for C.hex, so C's values sit
			// in two datasets.
			for (int n = 0; n <= h; n++) {
				FileDatasetRecord record = new FileDatasetRecord(labels);
				// records grows only after this loop, so A.hex gets file id 2 and both C.hex
				// records get 3.
				record.setFileId(records.size() + 2);
				datasets.add(record);
			}
			records.addAll(datasets);
			// Each label gets one new id per HEX file, shared by every record of that file, with a
			// usage entry of 0 and a place in the label's id list.
			for (int i = 0; i < labels.size(); i++, valueId++) {
				CalDataPhy value = calData.get(labels.get(i)).getCalDataPhy();
				all.put(valueId, value);
				usage.put(valueId, 0);
				labelIds.get(labels.get(i)).add(valueId);
				for (FileDatasetRecord record : datasets) {
					record.setValue(i, valueId, value);
					record.addLabelValueIdMap(value.getName(), valueId);
				}
			}
		}
		// The label analysis runs after all six ids are in the maps, and before the records are
		// stored and the datasets fetched.
		analyzer.getLabelAnalyzer().labelValueAnalysis();
		holder.setAttribute(DataHolder.getFile_Dataset_Record_List(), records);
		analyzer.fetchDataSets(null);
		// the values reports: every fetched value, as in the database mode
		holder.setAttribute(DataHolder.getApplied_Label_Filters_Map(), new HashMap<>(all));
	}

	@Test
	public void dcmValuesPeakAndCurveStatistics() throws Exception {
		analyzer.genDcmValues();
		analyzer.genUsedDcmValues();
		analyzer.genPeakDcm();
		analyzer.genCurveStatistics();
		// Value id 13 is V_RAT from C.hex, 150 rpm; in the values DCM its name carries the id.
		assertTrue(read("R_values.dcm").contains("**** 13\nFESTWERT\tV_RAT_13\n\tLANGNAME\t\"\"\n\tEINHEIT_W \"rpm\"\n\tWERT 150.0"));
		// Counts the '**** <digit>' headers: all six ids are used in some dataset.
		assertEquals(6, read("R_used_values.dcm").split("\\*\\*\\*\\* \\d").length - 1);
		String peak = read("R_peak.dcm");
		// V_RAT's peak is id 13, 150 rpm in two of four datasets, and C_CRV's is id 14; both come
		// from C.hex.
		assertTrue(peak, peak.contains("**** 13\nFESTWERT\tV_RAT\n"));
		assertTrue(peak, peak.contains("**** 14\nKENNLINIE\tC_CRV\t3"));
		// x = 25, 50, 75 interpolated in the curves lacking them; min, median and max per point
		String statistics = read("R_CurveStatistics.dcm");
		String x = "\tST/X\t0.0\t25.0\t50.0\t75.0\t100.5\n";
		// Each point is taken over the three curves, one per value id. At x = 50, A interpolates 6
		// + 25 × (−16) / 75.5 ≈ 0.7, the minimum. At x = 75, dataset 1 gives 10 + 25 × (−30) /
		// 50.5 ≈ −4.85.
		assertTrue(statistics, statistics.contains("C_CRV_MIN\t5\n\tLANGNAME\t\"\"\n\tEINHEIT_W \"Nm\"\n" + x + "\tWERT\t0.0\t2.0\t0.7\t-4.85\t-20.0"));
		// Median row: at x = 25 the values 5 (dataset 1), 6 (A) and 2 (C) give 5.
		assertTrue(statistics, statistics.contains(x + "\tWERT\t2.0\t5.0\t2.0\t-4.6\t-10.0\nEND"));
		// With three values the upper quartile is the single value of the upper half: at x = 0, of
		// 0, 2 and 4, it is 4.
		assertTrue(statistics, statistics.contains("C_CRV_UPPQUART\t5\n\tLANGNAME\t\"\"\n\tEINHEIT_W \"Nm\"\n" + x + "\tWERT\t4.0\t6.0\t10.0\t2.0\t5.0"));
	}

	@Test
	public void csvValuesAndCalData() throws Exception {
		analyzer.genCsvValues();
		analyzer.genUsedCsvValues();
		analyzer.genCsvCalData();
		analyzer.genCsvDatasets();
		assertTrue(read("R_values.csv").contains("12;2;C_CRV;CURVE;;;;W;Nm;;4,0;6,0;-10,0;\n"));
		assertTrue(read("R_used_values.csv").contains("13;1;V_RAT;VALUE;;;;W;rpm;;150,0;\n"));
		// V_RAT over the four datasets: 100, 150, 150, 200.5
		String calData = read("R_CalData.csv");
		// Over the datasets the mean is 600.5 / 4 = 150.125 and the median (150 + 150) / 2 = 150.
		// The quartiles come from the halves 100, 150 and 150, 200.5: 125 and 175.25. Peak id 13
		// holds 2 of 4 datasets, 50%.
		assertTrue(calData, calData.contains("\n13;V_RAT;4;2;rpm;VALUE;150.0;100.0;200.5;150.125;150.0;150.0;13;50.0;125.0;175.25;\n"));
		// A curve row keeps the dataset count, peak id and percentage but leaves the numeric
		// statistics empty.
		assertTrue(calData, calData.contains("\n14;C_CRV;4;2;Nm;CURVE;;;;;;;14;50.0;;;\n"));
		// the dataset list has rows for database datasets only: none in the file mode
		assertFalse(new File(out, "R.csv").exists());
	}

	@Test
	public void excelWorkbooks() throws Exception {
		analyzer.genExcelValues();
		analyzer.genUsedExcelValues();
		analyzer.genExcelDatasets();
		analyzer.genExcelDatasetDetails();
		analyzer.genExcelCalData();
		analyzer.genExcelCalDataStatistics();
		analyzer.genExcelValueIdCombination();
		assertTrue(sheet("R_values.xlsx").contains("\n11|1|V_RAT|VALUE|0|0||||W|rpm||100,0|\n"));
		assertTrue(sheet("R_used_values.xlsx").contains("\n14|2|C_CRV|CURVE|1|0||||W|Nm||2,0|2,0|5,0|\n"));
		String datasets = sheet("R.xlsx");
		assertTrue(datasets, datasets.startsWith("value V_RAT|unit V_RAT|value C_CRV|unit C_CRV|Dataset|"));
		assertTrue(datasets, datasets.contains("\n150,0|rpm|14|not FLAT|File|"));
		String details = sheet("R_Details.xlsx");
		// C.hex's curve, w 2, 2, 5 over x 0, 75, 100.5, is one plateau from 0 to 75 at value 2.
		assertTrue(details, details.contains("|14|C_CRV|rpm#Nm|Plateau with edge: 1|Start: 0 End: 75 Value: 2|"));
		String calData = sheet("R_CalData.xlsx");
		assertTrue(calData, calData.contains("\n12|C_CRV|4|1|Nm|CURVE||-10|6|0|||14|50|||\n"));
		// Id 1 carries the same label statistics as id 13 does in the CSV; DataFormatter shows
		// 150.0 as 150.
		assertTrue(calData, calData.contains("\n1|V_RAT|4|1|rpm|VALUE|200.5|100|200.5|150.125|150|150|13|50|125.0|175.25|\n"));
		assertTrue(sheet("R_CalDataStatistics.xlsx").contains("\nV_RAT|4|rpm|VALUE|100|200.5|150.125|150|150|13|50|125.0|175.25|3|\n"));
		String combinations = sheet("R_distinct_value_id.xlsx");
		assertTrue(combinations, combinations.contains("\n150.0 rpm|14|2|\n"));
	}

	@Test
	public void analysisWorkbooks() throws Exception {
		analyzer.genValueMaxAnalysis();
		analyzer.genUsedValueAvgAnalysis();
		analyzer.genValueSectionAnalysis();
		analyzer.genUsedValueSectionAnalysis();
		// largest gradient per curve: 30 / 50.5, 16 / 75.5, 3 / 25.5
		String max = sheet("R_ValueMaxAnalysisReport.xlsx");
		// Min is 3 / 25.5 ≈ 0.1176 (C) and max 30 / 50.5 ≈ 0.5941 (dataset 1). Taken with 16 /
		// 75.5 ≈ 0.2119 (A), the mean is ≈ 0.3079.
		assertTrue(max, max.contains("\nC_CRV|[Nm]/[rpm]|3|0.1176470588|0.5940594059|0.307875664"));
		String avg = sheet("R_UsedValueAvgAnalysisReport.xlsx");
		// Each curve's mean absolute segment gradient: C gives (0 + 3 / 25.5) / 2 ≈ 0.0588 and
		// dataset 1 gives (10 / 50 + 30 / 50.5) / 2 ≈ 0.3970. With A's ≈ 0.1460, their mean is ≈
		// 0.2006.
		assertTrue(avg, avg.contains("\nC_CRV|[Nm]/[rpm]|3|0.0588235294|0.397029703|0.20060449"));
		String sections = sheet("R_UsedValueSectionAnalysisReport.xlsx");
		assertTrue(sections, sections.contains("\n14|C_CRV|CURVE|rpm||Nm|1|Plateau|0||75||2|2|2|1|1|0|false|\n"));
		// Id 2's second section falls steadily from 10 at x = 50 to −20 at x = 100.5.
		assertTrue(sections, sheet("R_ValueSectionAnalysisReport.xlsx").contains("\n2|C_CRV|CURVE|rpm||Nm|2|SteadilyNeg|50||100.5||2|10|-20|"));
	}

	@Test
	public void ssdMinMaxQuartilePeak() throws Exception {
		analyzer.genSSDValues(7);
		assertTrue(read("R_CheckSSD_MIN_MAX.SSD").contains("\nV_RAT ,  100.0 ,  200.5\n"));
		// MIN_MAX holds the smallest and largest V_RAT over the datasets; QUARTILE holds the
		// quartiles 125 and 175.25 worked out above.
		assertTrue(read("R_CheckSSD_QUARTILE.SSD").contains("\nV_RAT ,  125.0 ,  175.25\n"));
		String peak = read("R_CheckSSD_PEAK.SSD");
		// PEAK covers VALUE labels only: C_CRV gets a comment line instead of a value.
		assertTrue(peak, peak.contains("!-- Label: C_CRV\n!-- Datatype : CURVE not supported.\n"));
		assertTrue(peak, peak.contains("\nV_RAT ,  150.0\n"));
	}

	@Test
	public void cdfxOfUsedValues() throws Exception {
		analyzer.genUsedCDFxValues();
		// C.hex: a plateau up to x = 75, then a ramp over a quarter of the axis
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Keeps the parser from loading the external DTD that the document may declare.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document cdfx = factory.newDocumentBuilder().parse(new File(out, "R_used_values.cdfx"));
		NodeList instances = cdfx.getElementsByTagName("SW-INSTANCE");
		// One SW-INSTANCE per used value id: six.
		assertEquals(6, instances.getLength());
		Map<String, String> c14 = new HashMap<>();
		for (int i = 0; i < instances.getLength(); i++) {
			Element instance = (Element) instances.item(i);
			// Only C_CRV_14, the C.hex curve, has its CSTO and each SD text collected, keyed by
			// GID.
			if ("C_CRV_14".equals(instance.getElementsByTagName("SHORT-NAME").item(0).getTextContent())) {
				c14.put("CSTO", instance.getElementsByTagName("CSTO").item(0).getTextContent());
				NodeList specialData = instance.getElementsByTagName("SD");
				for (int j = 0; j < specialData.getLength(); j++) {
					c14.put(((Element) specialData.item(j)).getAttribute("GID"), specialData.item(j).getTextContent());
				}
			}
		}
		// The TreeMap sorts by key, so the string does not depend on HashMap order.
		assertEquals("{CSTO=notFLAT, RampPart=0.254, ValueDiff=1.0, isFlat=0, isSwitch=1, numPlateauValues=1, numPlateaus=1, numWin=0}",
				new TreeMap<>(c14).toString());
	}

	private static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(out, name).toPath()), StandardCharsets.UTF_8);
	}

	/** @return the first sheet, one line per row and '|' after each cell */
	private static String sheet(String name) throws Exception {
		StringBuilder text = new StringBuilder();
		try (Workbook workbook = WorkbookFactory.create(new FileInputStream(new File(out, name)))) {
			Sheet sheet = workbook.getSheetAt(0);
			DataFormatter formatter = new DataFormatter();
			for (Row row : sheet) {
				// getLastCellNum is one past the last cell index; missing cells are written empty
				// so the columns keep their places.
				for (int i = 0; i < row.getLastCellNum(); i++) {
					text.append(row.getCell(i) == null ? "" : formatter.formatCellValue(row.getCell(i))).append('|');
				}
				text.append('\n');
			}
		}
		return text.toString();
	}
}
