/*
 * Builds fresh test fixtures on each call: a list of two label names, a scalar VALUE label, a
 * CURVE label and two kinds of analysis record. Both record factories pass the name list to the
 * record constructor. They then attach the VALUE label at index 0 and the CURVE label at index 1,
 * the same order as the names in the list. Each call creates new objects, so tests never share
 * mutable fixtures.
 */
package com.bosch.calcomp.caldataanalyzer.junit;

import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.ArrayList;
import java.util.List;

public class JunitUtil {

	/**
	 * Index 0 names the VALUE label and index 1 names the CURVE label, matching the names that the
	 * label factories set.
	 */
	public static List<String> createLabelForAnalysis() {
		List<String> labelsForAnalysis = new ArrayList<String>();
		labelsForAnalysis.add("TEST_LABEL_VALUE"); //$NON-NLS-1$
		labelsForAnalysis.add("TEST_LABEL_CURVE"); //$NON-NLS-1$
		return labelsForAnalysis;
	}

	/**
	 * Returns one VALUE label holding 3.5, named to match the first list entry.
	 */
	public static CalDataPhyValue createCalDataPhyValue() {
		CalDataPhy calDataPhy = new CalDataPhyValue();
		AtomicValuePhy atomicValuePhy = new AtomicValuePhy(3.5);
		calDataPhy.setName("TEST_LABEL_VALUE"); //$NON-NLS-1$
		calDataPhy.setType("VALUE"); //$NON-NLS-1$
		calDataPhy.setUnit("mg"); //$NON-NLS-1$
		((CalDataPhyValue) calDataPhy).setAtomicValuePhy(atomicValuePhy);
		return (CalDataPhyValue) calDataPhy;
	}

	/**
	 * Builds a CURVE label with a 2-point and a 4-point axis and a value array sized from both.
	 */
	public static CalDataPhyCurve createCalDataPhyCurve() {
		CalDataPhy calDataPhy = new CalDataPhyCurve();
		int xAxisPts = 2;
		AtomicValuePhy[] xValues = new AtomicValuePhy[xAxisPts];
		xValues[0] = new AtomicValuePhy(10.11);
		xValues[1] = new AtomicValuePhy(10.56);
		
		int yAxisPts = 4;
		AtomicValuePhy[] yValues = new AtomicValuePhy[yAxisPts];
		yValues[0] = new AtomicValuePhy(100.86);
		yValues[1] = new AtomicValuePhy(105.0);
		yValues[2] = new AtomicValuePhy(104.22);
		yValues[3] = new AtomicValuePhy(101.12);

		// The value count is the product of the axis sizes: 2 x 4 = 8 entries, each set to 1.86 by
		// the loop.
		int wAxisPts = xAxisPts * yAxisPts;
		AtomicValuePhy[] wValues = new AtomicValuePhy[wAxisPts];
		for (int index = 0; index < wAxisPts; index++) {
			wValues[index] = new AtomicValuePhy(1.86);
		}

		CalDataAxis calDataAxisX = new CalDataAxis();
		calDataAxisX.setNoOfAxisPts(xAxisPts);
		calDataAxisX.setAtomicValuePhy(xValues);
		calDataAxisX.setUnit("Pa"); //$NON-NLS-1$
		calDataAxisX.setText(false);

		CalDataAxis calDataAxisY = new CalDataAxis();
		calDataAxisY.setNoOfAxisPts(yAxisPts);
		calDataAxisY.setAtomicValuePhy(yValues);
		calDataAxisY.setUnit("Pa"); //$NON-NLS-1$
		calDataAxisY.setText(false);

		((CalDataPhyCurve) calDataPhy).setCalDataAxisX(calDataAxisX);
		((CalDataPhyCurve) calDataPhy).setCalDataAxisX(calDataAxisY);

		((CalDataPhyCurve) calDataPhy).setAtomicValuePhy(wValues);
		// The name matches the second list entry, so the record's name list and its attached
		// values line up.
		calDataPhy.setName("TEST_LABEL_CURVE"); //$NON-NLS-1$
		calDataPhy.setType("CURVE"); //$NON-NLS-1$
		calDataPhy.setUnit("mg"); //$NON-NLS-1$

		return (CalDataPhyCurve) calDataPhy;
	}

	/**
	 * Sets descriptive fields with fixed strings and numbers, then attaches both labels.
	 */
	public static EaseeDstRecord createEaseeRecord() {
		EaseeDstRecord easeeDstRecord = new EaseeDstRecord(
				createLabelForAnalysis());
		easeeDstRecord.setCustomerName("CUSTOMER1"); //$NON-NLS-1$
		easeeDstRecord.setDepartmentName("DEPT1"); //$NON-NLS-1$
		easeeDstRecord.setEaseeDstCreDate("2006-05-17 12:47:31.0"); //$NON-NLS-1$
		easeeDstRecord.setEaseeDstID(1000L);
		easeeDstRecord.setFileID(1L);
		easeeDstRecord.setRevision("0"); //$NON-NLS-1$
		easeeDstRecord.setSwVersionNumber("T06G1_LRA"); //$NON-NLS-1$
		easeeDstRecord.setVariant("V4C350B_.T06G1_LRA0"); //$NON-NLS-1$
		easeeDstRecord.setVersionName("003-3-4414.08-EA111-BiT-MED17"); //$NON-NLS-1$

		// Slot 0 receives the VALUE label and slot 1 the CURVE label, in the same order as
		// createLabelForAnalysis.
		easeeDstRecord.setValue(0, 100L, createCalDataPhyValue());
		easeeDstRecord.setValue(1, 101L, createCalDataPhyCurve());
		return easeeDstRecord;
	}

	/**
	 * Fills the second record kind with fixed identifiers and names, then attaches the same two
	 * labels in the same slots.
	 */
	public static VillaRevisionRecord createVillaRevisionRecord() {
		VillaRevisionRecord villaRevisionRecord = new VillaRevisionRecord(
				createLabelForAnalysis());
		villaRevisionRecord.setBoschEcuTTNR("123"); //$NON-NLS-1$
		villaRevisionRecord.setCustEcuTTNR("123"); //$NON-NLS-1$
		villaRevisionRecord.setCustomerName("CUSTOMER2"); //$NON-NLS-1$
		villaRevisionRecord.setDepartmentName("DEPT2"); //$NON-NLS-1$
		villaRevisionRecord.setEcrNumber("123"); //$NON-NLS-1$
		villaRevisionRecord.setEcuPlatform("EDC17"); //$NON-NLS-1$
		villaRevisionRecord.setEngineTypeName("2,0l TDI 103kW 4V CR"); //$NON-NLS-1$
		villaRevisionRecord.setFileID(1L);
		villaRevisionRecord.setRevisionDate("14.10.2008"); //$NON-NLS-1$
		villaRevisionRecord.setRevisionID(107027L);
		villaRevisionRecord.setRevisionName("N3WPFAMY0000"); //$NON-NLS-1$
		villaRevisionRecord.setRevisionNumber(0L);
		villaRevisionRecord.setSeriesDataSet(""); //$NON-NLS-1$
		villaRevisionRecord.setSwpCode("P680"); //$NON-NLS-1$
		villaRevisionRecord.setSwTTNR("1234"); //$NON-NLS-1$
		villaRevisionRecord.setVariantCode("IS_SL"); //$NON-NLS-1$
		villaRevisionRecord.setVariantGroupName("CUSTOMER2 B8 105kW HS6 EU5 MSA"); //$NON-NLS-1$
		villaRevisionRecord.setVariantGroupPos(1L);
		villaRevisionRecord.setVariantGroupStateID(10L);
		villaRevisionRecord.setVariantGroupVersionNumber(4031L);
		villaRevisionRecord.setSwVersionNumber("G3W1"); //$NON-NLS-1$

		// Each call creates new label objects, so the two record factories never share label
		// instances.
		villaRevisionRecord.setValue(0, 100L, createCalDataPhyValue());
		villaRevisionRecord.setValue(1, 101L, createCalDataPhyCurve());

		return villaRevisionRecord;
	}

}
