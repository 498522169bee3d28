/*
 * Runs CalDataAnalyzer in database mode on the rows StandInDatabase seeds through the Oracle JDBC
 * URL, with the data held in the H2 database that the calcomp.oracle.h2 property names. Each test
 * reseeds, builds an analyzer with the seeded credentials and two labels, fetches the label values
 * and then the datasets or the CalData, and checks counts, records, averages or report files. The
 * failure tests change JVM-wide state (the credentials, that property or a table name) and put it
 * back so later tests see the seeded database.
 */
package com.bosch.calcomp.caldataanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.dao.sql.FetchCalDataSqlDAO;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerDbConnectException;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.IFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.A2LFunctionFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.A2LSysConstFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.EaseeDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.Flow5DatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.VillaDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.WebFlowDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * The API in database mode against the Oracle stand-in, on the rows of StandInDatabase (files 1, 2
 * Villa, 3, 4 eASEE, 5, 6 Flow5, 7, 8 WebFlow; odd files on A2L 100, even ones on A2L 200).
 */
public class DatabaseModeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Seeding is skipped once the rows exist, but it resets the shared credentials first, which
	 * undoes the wrong password the connection test sets.
	 */
	@Before
	public void seed() throws Exception {
		StandInDatabase.seed();
	}

	/**
	 * Only database credentials are set, no command line arguments; the two labels are the VALUE
	 * ASMod_cpGs_C and the CURVE ASMod_dmAshEG_CUR, and the filters go into a mutable list.
	 */
	private static CalDataAnalyzer analyzer(IFilter... filters) throws Exception {
		CalDataAnalyzer analyzer = new CalDataAnalyzer();
		analyzer.setLogger(LoggerUtil.getLogger());
		analyzer.setDbUsername(StandInDatabase.USER);
		analyzer.setDbpassword(StandInDatabase.PASSWORD);
		analyzer.setLabelList(new ArrayList<String>(Arrays.asList("ASMod_cpGs_C", "ASMod_dmAshEG_CUR")));
		analyzer.setFilterList(new ArrayList<IFilter>(Arrays.asList(filters)));
		return analyzer;
	}

	/** @return the dataset records as class:file id, in the order of the sources */
	private static String datasets(IFilter... filters) throws Exception {
		CalDataAnalyzer analyzer = analyzer(filters);
		analyzer.fetchLabelValues(null);
		analyzer.fetchDataSets(null);
		return records(analyzer);
	}

	/**
	 * Each record becomes its simple class name without Record plus its file id, so a class named
	 * Flow5DatasetRecord for file 5 reads Flow5Dataset:5; the trailing space is trimmed.
	 */
	private static String records(CalDataAnalyzer analyzer) {
		StringBuilder result = new StringBuilder();
		for (IDatasetRecord record : analyzer.getDataSetsList()) {
			result.append(record.getClass().getSimpleName().replace("Record", "")).append(':').append(record.getFileId())
					.append(' ');
		}
		return result.toString().trim();
	}

	@Test
	public void labelValuesAndTheCountsOfValuesFilesAndLinks() throws Exception {
		CalDataAnalyzer analyzer = analyzer();
		analyzer.fetchLabelValues(null);
		// A TreeMap orders the entries by value id so the string compares the same on every run.
		Map<Long, String> values = new TreeMap<Long, String>();
		for (Map.Entry<Long, CalDataPhy> entry : analyzer.getLabelValuesMap().entrySet()) {
			values.put(entry.getKey(), entry.getValue().getName() + "=" + entry.getValue().getSimpleDisplayValue());
		}
		// Ids are 10k+11 and 10k+12 for label k of LABELS: ASMod_cpGs_C is k=0, giving 11 and 12
		// with bases 1.0 and 1.5, and the curve is k=3, giving 41 and 42.
		assertEquals("{11=ASMod_cpGs_C=1.0, 12=ASMod_cpGs_C=1.5, 41=ASMod_dmAshEG_CUR=CURVE, 42=ASMod_dmAshEG_CUR=CURVE}",
				values.toString());

		analyzer.setLabelList(new ArrayList<String>(Arrays.asList(StandInDatabase.LABELS)));
		// With all seven labels there are 7 × 2 = 14 values, 8 files, and 7 × (5 + 3) = 56
		// value-to-file links.
		assertEquals(14, analyzer.getNumberOfLabelValues(null));
		assertEquals(14, analyzer.getNumberOfRecords(null, FetchCalDataSqlDAO.COUNT_VALUES_FOR_LABELS));
		assertEquals(8, analyzer.getNumberOfRecords(null, FetchCalDataSqlDAO.COUNT_FILE_IDS));
		assertEquals(56, analyzer.getNumberOfRecords(null, FetchCalDataSqlDAO.COUNT_FILE_VALUE_IDS));
	}

	@Test
	public void eachSourceFilterSelectsItsOwnDatasets() throws Exception {
		// Without filters all eight files appear, each as its source's record type, in source
		// order.
		assertEquals("VillaRevision:1 VillaRevision:2 EaseeDst:3 EaseeDst:4 Flow5Dataset:5 Flow5Dataset:6 "
				+ "WebFlowDataset:7 WebFlowDataset:8", datasets());
		// the command line constructor: database mode with its credentials, and the lab file kept
		CalDataAnalyzer constructed = new CalDataAnalyzer(new ArrayList<String>(Arrays.asList("ASMod_cpGs_C", "ASMod_dmAshEG_CUR")),
				StandInDatabase.USER, StandInDatabase.PASSWORD, null, "lists/run.lab");
		constructed.setLogger(LoggerUtil.getLogger());
		constructed.fetchLabelValues(null);
		constructed.fetchDataSets(null);
		// The constructor sets the credentials itself, so all eight files are read, and
		// getLabFileName gives run.lab without the lists folder.
		assertEquals("VillaRevision:1 VillaRevision:2 EaseeDst:3 EaseeDst:4 Flow5Dataset:5 Flow5Dataset:6 "
				+ "WebFlowDataset:7 WebFlowDataset:8 run.lab", records(constructed) + " " + constructed.getLabFileName());
		// Each source filter keeps only the two files of its source.
		assertEquals("VillaRevision:1 VillaRevision:2", datasets(new VillaDatasetFilterImpl()));
		assertEquals("EaseeDst:3 EaseeDst:4", datasets(new EaseeDatasetFilterImpl()));
		assertEquals("Flow5Dataset:5 Flow5Dataset:6", datasets(new Flow5DatasetFilterImpl()));
		assertEquals("WebFlowDataset:7 WebFlowDataset:8", datasets(new WebFlowDatasetFilterImpl()));

		// EaseeDatasetFilterImpl keeps files 3 and 4, which hold the curve values 41 and 42 once
		// each, so two datasets leave the peak at 50 percent.
		CalDataAnalyzer analyzer = analyzer(new EaseeDatasetFilterImpl());
		analyzer.fetchLabelValues(null);
		LabelInfoVO curve = analyzer.fetchDataSets(null).get("ASMod_dmAshEG_CUR");
		assertEquals(2, curve.getSumDataSets());
		assertEquals(50.0, curve.getPeakValuePercentage(), 0);
	}

	@Test
	public void calDataCoversTheFilesOfTheValues() throws Exception {
		CalDataAnalyzer analyzer = analyzer();
		analyzer.fetchLabelValues(null);
		// ASMod_cpGs_C has 1.0 in five files and 1.5 in three, so the average is (5 × 1.0 + 3 ×
		// 1.5) / 8 = 1.1875; the TreeSet sorts the file ids of value 12.
		LabelInfoVO value = analyzer.fetchCalData(null).get("ASMod_cpGs_C");
		assertEquals(8, value.getSumDataSets());
		assertEquals("1.1875", value.getAvgValueSimpleDisplay());
		assertEquals(Arrays.asList(4L, 6L, 8L), new ArrayList<Long>(new TreeSet<Long>(value.getValuesMap().get(12L).getFileIDList())));

		// With Flow5DatasetFilterImpl only files 5 and 6 count, and after fetchCalData the dataset
		// list holds DatasetInfoVO entries rather than source records.
		analyzer = analyzer(new Flow5DatasetFilterImpl());
		analyzer.fetchLabelValues(null);
		assertEquals(2, analyzer.fetchCalData(null).get("ASMod_cpGs_C").getSumDataSets());
		assertEquals("DatasetInfoVO:5 DatasetInfoVO:6", records(analyzer));
	}

	@Test
	public void a2lFiltersSelectByTheA2lOfTheFile() throws Exception {
		// Odd files use A2L 100 with SY_CYL 4 and ASMod, even ones A2L 200 with SY_CYL 6 and no
		// ASMod.
		String odd = "VillaRevision:1 EaseeDst:3 Flow5Dataset:5 WebFlowDataset:7";
		String even = "VillaRevision:2 EaseeDst:4 Flow5Dataset:6 WebFlowDataset:8";
		assertEquals(odd, datasets(new A2LSysConstFilter("SY_CYL", 4)));
		assertEquals(even, datasets(new A2LSysConstFilter("SY_CYL", 4, true)));
		// The results show the true flag selecting the files that do not match: negating SY_CYL =
		// 4 gives the even files, so does negating ASMod, and negating SY_CYL gives none since
		// both A2Ls define it.
		assertEquals("", datasets(new A2LSysConstFilter("SY_CYL", true)));
		assertEquals(odd, datasets(new A2LFunctionFilter("ASMod", false)));
		assertEquals(even, datasets(new A2LFunctionFilter("ASMod", true)));

		// list only: every dataset stays, the maps give the report columns
		A2LSysConstFilter sysConst = new A2LSysConstFilter("SY_CYL");
		// Built with just a name, the filters drop no dataset; getFileIDs maps each file id to the
		// constant's value, and to the function version only for files whose A2L has ASMod.
		A2LFunctionFilter function = new A2LFunctionFilter("ASMod");
		assertEquals(8, datasets(sysConst, function).split(" ").length);
		assertEquals("{1=4, 2=6, 3=4, 4=6, 5=4, 6=6, 7=4, 8=6}", new TreeMap<Long, String>(sysConst.getFileIDs()).toString());
		assertEquals("{1=1.2.0, 3=1.2.0, 5=1.2.0, 7=1.2.0}", new TreeMap<Long, String>(function.getFileIDs()).toString());
	}

	@Test
	public void wrongCredentialsOrUnreachableDatabaseFailTheConnection() throws Exception {
		CalDataAnalyzer analyzer = analyzer();
		// The wrong password is set JVM-wide, so both a direct connection and the fetch fail with
		// a message led by ORA-01017.
		StandInDatabase.connectAs(StandInDatabase.USER, "wrong");
		try {
			new FetchCalDataSqlDAO(analyzer.getDataHolder(), analyzer.getCalDataAnalyzerUtil()).getConnection();
			fail();
		} catch (CalDataAnalyzerDbConnectException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("ORA-01017"));
		}
		try {
			analyzer.fetchLabelValues(null);
			fail();
		} catch (CalDataAnalyzerException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("ORA-01017"));
		}
		try {
			// This filter already fails in its constructor, with a message naming the function.
			new A2LFunctionFilter("ASMod", true);
			fail();
		} catch (CalDataAnalyzerException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("ASMod"));
		}

		StandInDatabase.connectAs(StandInDatabase.USER, StandInDatabase.PASSWORD);
		String url = System.getProperty("calcomp.oracle.h2");
		// IFEXISTS=TRUE makes H2 refuse to create the absent database, so the count fails with the
		// URL in its message; finally restores the property because seeding only sets it when it
		// is unset.
		System.setProperty("calcomp.oracle.h2", "jdbc:h2:mem:unreachable;IFEXISTS=TRUE");
		try {
			analyzer.getNumberOfLabelValues(null);
			fail();
		} catch (CalDataAnalyzerException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("mem:unreachable"));
		} finally {
			System.setProperty("calcomp.oracle.h2", url);
		}
	}

	@Test
	public void aSourceTableThatCannotBeReadFailsTheDatasetFetch() throws Exception {
		IFilter[] filters = { new EaseeDatasetFilterImpl(), new Flow5DatasetFilterImpl(), new WebFlowDatasetFilterImpl() };
		String[] tables = { "TABE_DATASETS", "TABV_FLOW5DATASETS", "TABV_WEBFLOW_DATASETS" };
		try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@standin:1521/calcomp", StandInDatabase.USER,
				StandInDatabase.PASSWORD)) {
			// Filter i reads table i; each table is renamed away for one fetch, which must fail
			// naming it, and is renamed back in finally so the next round and later tests find it.
			for (int i = 0; i < tables.length; i++) {
				c.createStatement().execute("ALTER TABLE " + tables[i] + " RENAME TO GONE");
				try {
					datasets(filters[i]);
					fail(tables[i]);
				} catch (CalDataAnalyzerDbConnectException e) {
					assertTrue(e.getMessage(), e.getMessage().contains(tables[i]));
				} finally {
					c.createStatement().execute("ALTER TABLE GONE RENAME TO " + tables[i]);
				}
			}
		}
	}

	@Test
	public void vcdmRowsKeepTheFileIdUnderItsHeading() throws Exception {
		// Files 3 and 4 are written to R.csv, R.xlsx and R_Details.xlsx in the test's folder.
		CalDataAnalyzer analyzer = analyzer(new EaseeDatasetFilterImpl());
		analyzer.setOutputPath(tmp.getRoot().getPath());
		analyzer.setOutputReportFileName("R");
		analyzer.fetchLabelValues(null);
		analyzer.fetchDataSets(null);
		analyzer.genCsvDatasets();
		analyzer.genExcelDatasets();
		analyzer.genExcelDatasetDetails();
		// FileID is the last heading; the nine before it are empty for vCDM
		List<String> csv = Files.readAllLines(new File(tmp.getRoot(), "R.csv").toPath(), StandardCharsets.UTF_8);
		assertTrue(csv.get(0).endsWith(";variantGroupPos;FileID"));
		assertTrue(csv.get(1), csv.get(1).endsWith(";released;31;;;;;;;;;;3;"));
		for (String name : new String[] { "R.xlsx", "R_Details.xlsx" }) {
			try (Workbook workbook = WorkbookFactory.create(new File(tmp.getRoot(), name))) {
				Sheet sheet = workbook.getSheetAt(0);
				// DataFormatter renders each cell as text, so file id 3 compares as the string 3.
				DataFormatter formatter = new DataFormatter();
				// POI's getLastCellNum is one past the last cell, so minus 2 picks the heading
				// before the last: in the Excel sheets FileID is not the final column, unlike in
				// the CSV.
				int fileId = sheet.getRow(0).getLastCellNum() - 2;
				assertEquals(name, "FileID", formatter.formatCellValue(sheet.getRow(0).getCell(fileId)));
				assertEquals(name, "3", formatter.formatCellValue(sheet.getRow(1).getCell(fileId)));
			}
		}
	}

	@Test
	public void labelWithoutValues() throws Exception {
		// An unknown label gives no values and an empty analysis list, and fetchCalData then
		// returns null rather than an empty map.
		CalDataAnalyzer analyzer = analyzer();
		analyzer.setLabelList(new ArrayList<String>(Arrays.asList("NO_SUCH_LABEL")));
		analyzer.fetchLabelValues(null);
		assertEquals(0, analyzer.getLabelValuesMap().size());
		assertEquals(new ArrayList<String>(), analyzer.getLabelListForAnalysis());
		assertNull(analyzer.fetchCalData(null));
	}
}
