package com.bosch.calcomp.caldataanalyzer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.bosch.calcomp.caldataanalyzer.dao.sql.DatabaseConnectionInfo;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

/**
 * Rows for the database mode, put into the Oracle stand-in (module stubs, system property
 * calcomp.oracle.h2) with plain JDBC, once per database. {@link #main} puts them into the database
 * calcomp.oracle.h2 names, for a program run by hand.
 * <p>
 * Eight data files, two of each source: 1, 2 Villa (revisions 11, 12; only 11 is in a variant
 * group, whose container has SW number 10SW002270), 3, 4 eASEE (31, 32), 5, 6 Flow5 (51, 52),
 * 7, 8 WebFlow (71, 72). Odd files have the A2L file 100, even ones 200. Label k of
 * {@link #LABELS} (k = 0..6) has two values: id 10k+11 (base k+1, usage 15) in the files 1, 2,
 * 3, 5, 7 and id 10k+12 (base k+1.5, usage 14) in the files 4, 6, 8. A VALUE is its base, the
 * other types hold base, base+1, base+2 (on x = 0, 50, 100 where they have an axis).
 * The A2L 100 has the system constant SY_CYL = 4 and the function ASMod (version 1.2.0), the
 * A2L 200 has SY_CYL = 6.
 */
public final class StandInDatabase {

	public static final String USER = "calcomp";
	public static final String PASSWORD = "calcomp";

	/** the labels SimpleAnalyzeLabel names, with their types */
	public static final String[] LABELS = { "ASMod_cpGs_C", "SCRPOD_ctEvalPUQP_C", "ASMod_cpPipeSlw_CA",
			"ASMod_dmAshEG_CUR", "ASMod_dmCOBasLM_MAP", "Cpp_xEngTyp_C", "EpmBCr_nEng_DST" };
	private static final String[] TYPES = { "VALUE", "VALUE", "VAL_BLK", "CURVE", "MAP", "VALUE", "AXIS_PTS" };

	/** Villa revision, eASEE, Flow5 and WebFlow dataset id of the files 1..8 */
	private static final long[] SOURCE_IDS = { 11, 12, 31, 32, 51, 52, 71, 72 };

	private StandInDatabase() {
	}

	/**
	 * Puts the rows in where they are missing, with the user and password {@link #USER},
	 * {@link #PASSWORD}.
	 */
	public static void main(String[] args) throws SQLException, IOException {
		seed();
	}

	/**
	 * Puts the rows in (once per database) and sets the JVM-wide connection settings to the stand-in
	 * user, with no data base string (the code's default host, which the stand-in answers).
	 */
	public static synchronized void seed() throws SQLException, IOException {
		if (System.getProperty("calcomp.oracle.h2") == null) {
			System.setProperty("calcomp.oracle.h2", "jdbc:h2:mem:calcomp");
		}
		connectAs(USER, PASSWORD);
		try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@standin:1521/calcomp", USER, PASSWORD);
				ResultSet rows = c.createStatement().executeQuery("SELECT COUNT(*) FROM K5ESK_VILLA.TABV_CALDATAVALUES")) {
			if (rows.next() && rows.getInt(1) > 0) {
				return;
			}
			for (int k = 0; k < LABELS.length; k++) {
				for (int v = 1; v <= 2; v++) {
					long id = 10 * k + 10 + v;
					insert(c, "K5ESK_VILLA.TABV_CALDATAVALUES (ID, LABEL, TYP, CONTENT, USAGE)", id, LABELS[k], TYPES[k],
							serialize(value(LABELS[k], TYPES[k], k + 1 + (v - 1) * 0.5)), v == 1 ? 15 : 14);
					for (int file : v == 1 ? new int[] { 1, 2, 3, 5, 7 } : new int[] { 4, 6, 8 }) {
						insert(c, "K5ESK_VILLA.TABV_CALDATAVALUES2FILES (VALUE_ID, FILE_ID)", id, file);
					}
				}
			}
			String files = "K5ESK_VILLA.TABV_CALDATAFILES (ID, SERIESDATASET, REVISION_ID, EASEEDST_ID, FLOW5_ID,"
					+ " WEBFLOW_ID, A2L_INFO_ID, STATUS_ID, HEX_FILE_NAME)";
			for (int file = 1; file <= 8; file++) {
				Object[] sources = new Object[4];
				sources[(file - 1) / 2] = SOURCE_IDS[file - 1];
				insert(c, files, file, file % 2 == 1 ? "Y" : "N", sources[0], sources[1], sources[2], sources[3],
						file % 2 == 1 ? 100 : 200, 1, "file" + file + ".hex");
			}
			// Villa: revisions 11 and 12 of one variant, project, customer, ...
			insert(c, "TABV_REVISION (ID, REVISIONNUMBER, NAME, CREATIONDATE, VARIANTID, REVISIONSTATEID)", 11, 1, "Rev11",
					java.sql.Date.valueOf("2020-03-01"), 1, 1);
			insert(c, "TABV_REVISION (ID, REVISIONNUMBER, NAME, CREATIONDATE, VARIANTID, REVISIONSTATEID)", 12, 2, "Rev12",
					java.sql.Date.valueOf("2021-04-02"), 1, 1);
			insert(c, "TABV_DATAVERSION (ID, VARIANTVERSIONID)", 11, 1);
			insert(c, "TABV_DATAVERSION (ID, VARIANTVERSIONID)", 12, 1);
			insert(c, "TABV_VARIANTVERSION (ID, SWVERSIONID)", 1, 1);
			insert(c, "TABV_SWVERSION (ID, VERSIONNUMBER)", 1, "SW1.0");
			insert(c, "VIWV_VARIANT (VARIANT_ID, VARIANT_CODE, VARIANT_ENGINEPROJECTID, VALUESTOCK_TEXTVAL_GEARBOXTYPE,"
					+ " VALUESTOCK_TEXTVAL_EMISSIONSTD)", 1, "VAR1", 1, "MT", "EU6");
			insert(c, "TABV_ENGINEPROJECT (ID, ENGINETYPEID, SWPROJECTID, CUSTOMERID, USERID)", 1, 1, 1, 1, 1);
			insert(c, "VIWV_SWPROJECT (ID, CODE, ECUTYPE, ECUPLATFORMVID)", 1, "SWP1", "MD1", 1);
			insert(c, "TABV_VALUESTOCK (VALUEID, TEXTVALUE)", 1, "MD1CP");
			insert(c, "TABV_CUSTOMER (ID, NAME)", 1, "VillaCustomer");
			insert(c, "TABV_ENGINETYPE (ID, NAME)", 1, "Diesel");
			insert(c, "TABV_USER (ID, DEPARTMENTID)", 1, 1);
			insert(c, "TABV_DEPARTMENT (ID, NAME)", 1, "DEPT1");
			insert(c, "TABV_REVISIONSTATE (ID, ATTRIBUTE)", 1, "R");
			insert(c, "TABV_VARIANTGROUPCONTENTS (REVISIONID, VARIANTGROUPID, POSITIONNUMBER)", 11, 1, 3);
			insert(c, "TABV_VARIANTGROUP (ID, NAME, VERSIONNUMBER, VARIANTGROUPSTATEID)", 1, "VG1", 2, 1);
			insert(c, "TABV_VARIANTGROUPSTATE (ID, NAME)", 1, "V");
			insert(c, "TABV_FSWCONTAINER (VARIANTGROUP_ID, SW_TTNR, ECU_TTNR_CUSTOMER, MODIFICATIONLETTER, ECU_TTNR)", 1,
					"10SW002270", "CUST-1", "A", "0281000001");
			insert(c, "TABV_STRING (STRING, STRINGNAME, LANGUAGEID)", "released", "TabV_RevisionState_1", 2);
			insert(c, "TABV_STRING (STRING, STRINGNAME, LANGUAGEID)", "valid", "TabV_VariantGroupState_1", 2);
			// eASEE, Flow5 and WebFlow datasets
			for (int dst = 31; dst <= 32; dst++) {
				insert(c, "TABE_DATASETS (EASEEDST_ID, VERSION_NAME, VARIANT, REVISION, DEPT_NAME, PROG_KEY, PROD_KEY,"
						+ " EASEEDST_STATE, CUSTOMER_NAME, EASEEDST_CRE_DATE, EASEEDST_MOD_DATE, EASEEDST_CRE_USER,"
						+ " EASEEDST_MOD_USER)", dst, "Ver" + dst, "VarE", "1", "DEPT2", "PK", "PD", "released",
						"EaseeCustomer", "2022-01-01", "2022-02-01", "USR1", "USR2");
			}
			for (int id = 51; id <= 52; id++) {
				insert(c, "TABV_FLOW5DATASETS (ID, FLOW5ID, CUSTOMERNAME, ECUPLATFORM, SW_TTNR, PROGRAMVERSION, CM_NAME,"
						+ " CM_VARIANT, CM_REVISION, MOD_DATE, FINISHDATE, CYLINDER, ECU)", id, "F5-" + id, "Flow5Customer",
						"MD1CP", id == 51 ? "10SW002270" : "10SW000001", "PV" + id, "CM", "V1", 3,
						java.sql.Date.valueOf("2023-01-01"), java.sql.Date.valueOf("2023-05-06"), 4, "MD1");
			}
			for (int id = 71; id <= 72; id++) {
				insert(c, "TABV_WEBFLOW_DATASETS (ID, WEBFLOWJOBID, CUSTOMERNAME, ECUPLATFORM, SW_TTNR, PROGRAMVERSION,"
						+ " MOD_DATE, FINISHDATE, CYLINDER, ECUTYPE, HEX_SEQUENCE, PVER_IDENTIFICATION, JOBSTATUS)", id,
						"WF-" + id, "WebFlowCustomer", "MD1CP", id == 71 ? "10SW002270" : "10SW000002", "PV" + id,
						java.sql.Date.valueOf("2024-01-01"), java.sql.Date.valueOf("2024-07-08"), 6, "MD1", 2,
						"PVER" + id + "/VAR;1", "done");
			}
			// A2L files 100 and 200
			insert(c, "TA2L_MODULES (MODULE_ID, NAME, FILE_ID)", 1, "M", 100);
			insert(c, "TA2L_MODULES (MODULE_ID, NAME, FILE_ID)", 2, "M", 200);
			insert(c, "TA2L_SYSCONSTS (SYSCON_ID, NAME, VALUE, MODULE_ID)", 1, "SY_CYL", "4", 1);
			insert(c, "TA2L_SYSCONSTS (SYSCON_ID, NAME, VALUE, MODULE_ID)", 2, "SY_CYL", "6", 2);
			insert(c, "TA2L_FUNCTIONS (FUNCTION_ID, NAME, FUNCTIONVERSION, MODULE_ID)", 1, "ASMod", "1.2.0", 1);
		}
	}

	/**
	 * Sets the JVM-wide connection settings (user, password, no data base string).
	 */
	public static void connectAs(String user, String password) {
		DatabaseConnectionInfo.getInstance().setUserName(user);
		DatabaseConnectionInfo.getInstance().setPassword(password);
		DatabaseConnectionInfo.getInstance().setDataBase(null);
	}

	private static void insert(Connection c, String tableAndColumns, Object... values) throws SQLException {
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(tableAndColumns).append(" VALUES (?");
		for (int i = 1; i < values.length; i++) {
			sql.append(", ?");
		}
		try (PreparedStatement statement = c.prepareStatement(sql.append(')').toString())) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			statement.executeUpdate();
		}
	}

	private static byte[] serialize(CalDataPhy calDataPhy) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(calDataPhy);
		}
		return bytes.toByteArray();
	}

	private static CalDataPhy value(String label, String type, double base) {
		AtomicValuePhy[] w = { new AtomicValuePhy(base), new AtomicValuePhy(base + 1), new AtomicValuePhy(base + 2) };
		CalDataPhy result;
		if (type.equals("VALUE")) {
			result = new CalDataPhyValue();
			((CalDataPhyValue) result).setAtomicValuePhy(w[0]);
		} else if (type.equals("VAL_BLK")) {
			result = new CalDataPhyValBlk();
			((CalDataPhyValBlk) result).setAtomicValuePhy(new AtomicValuePhy[][][] { { w } });
			((CalDataPhyValBlk) result).setNoOfValues(3);
		} else if (type.equals("AXIS_PTS")) {
			result = new CalDataPhyAxisPts();
			((CalDataPhyAxisPts) result).setAtomicValuePhy(w);
			((CalDataPhyAxisPts) result).setNoOfAxisPts(3);
		} else if (type.equals("CURVE")) {
			result = new CalDataPhyCurve();
			((CalDataPhyCurve) result).setCalDataAxisX(axis(3));
			((CalDataPhyCurve) result).setAtomicValuePhy(w);
		} else {
			result = new CalDataPhyMap();
			((CalDataPhyMap) result).setCalDataAxisX(axis(2));
			((CalDataPhyMap) result).setCalDataAxisY(axis(2));
			((CalDataPhyMap) result).setAtomicValuePhy(new AtomicValuePhy[][] { { w[0], w[1] }, { w[1], w[2] } });
		}
		result.setName(label);
		result.setType(type);
		result.setUnit("-");
		return result;
	}

	private static CalDataAxis axis(int points) {
		CalDataAxis axis = new CalDataAxis();
		AtomicValuePhy[] x = new AtomicValuePhy[points];
		for (int i = 0; i < points; i++) {
			x[i] = new AtomicValuePhy(i * 100.0 / (points - 1));
		}
		axis.setAtomicValuePhy(x);
		axis.setNoOfAxisPts(points);
		axis.setUnit("rpm");
		axis.setAxisType((byte) 1);
		return axis;
	}
}
