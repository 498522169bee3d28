/*
 * Restricts Villa revisions to those placed in a variant group (non-zero position) whose SW TTNR
 * is present and does not begin with "TEST". Every other record type, and every label, passes
 * unchanged.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IVillaDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * Accepts only Villa revisions that belong to a Variantgroup and whose
 * SW TTNR does not start with "TEST". Other records are accepted.
 *
 */
public class VarGrpDatasetFilter implements IVillaDatasetFilter{

	private static final long serialVersionUID = 7622513162104982865L;

	public String toString() {
		return "DatasetFilter: Only Revisions in Variantgroups";
	}

	public boolean filter(IDatasetRecord revision)
			throws CalDataAnalyzerException {
		if (revision instanceof VillaRevisionRecord) {
            VillaRevisionRecord revRecord = (VillaRevisionRecord) revision;
            
            // The prefix test is case-sensitive. For example, a revision at position 0 is
            // rejected, and so is one with TTNR "TEST01" or a null TTNR. Position 3 with TTNR
            // "test01" is accepted.
            if(((revRecord.getVariantGroupPos() != 0)) && (revRecord.getSwTTNR() != null)
            		&& !(revRecord.getSwTTNR().startsWith("TEST")))
            	return true;
            else
            	return false;

		}
		// Non-Villa records and a null revision fall through to acceptance.
		return true;
	}


	public boolean filter(CalDataPhy calDataPhy)
			throws CalDataAnalyzerException {
		// Labels are not filtered; each one passes.
		return true;
	}


}
