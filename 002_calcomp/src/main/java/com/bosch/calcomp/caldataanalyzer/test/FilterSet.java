/*
 * Assembles the filter list a CalDataAnalyzer applies. Conditions are built bottom-up. Leaf
 * filters each test one label: existence filters take a label name and a flag, and value filters
 * read from the analyzer's DataHolder. The leaves are nested in And, Or and Not data models, and
 * each finished tree is wrapped in a cluster filter and appended to the list. The list keeps
 * insertion order, so filters reach the analyzer in the order the helpers add them.
 */
package com.bosch.calcomp.caldataanalyzer.test;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.IFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.ClusterLabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.LabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.ClusterLabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.model.OperatorAndDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorNotDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorOrDataModel;

import java.util.ArrayList;
import java.util.List;

public class FilterSet {

	/**
	 * Creates a fresh list on every call and fills it using the data holder read from the
	 * analyzer, so value filters can be bound to it. It then hands the list to the analyzer with
	 * setFilterList, replacing whatever list it held before.
	 */
	public void addFilters(CalDataAnalyzer analyzer) throws CalDataAnalyzerException {
		List<IFilter> filterList = new ArrayList<IFilter>();
		addLabelValueFilters(filterList, analyzer.getDataHolder());
		analyzer.setFilterList(filterList);
	}
	
	
	/**
	 * Adds two existence-based cluster filters. The first is an And of two labels. The second is
	 * an Or of a second And pair and a Not around a third label.
	 */
	private void addClusterLabelExistsFilter(List<IFilter> filterList) {
		
		LabelExistDatasetFilterImpl labelExistLeft1;
		LabelExistDatasetFilterImpl labelExistRight1;
		OperatorAndDataModel andDataModel1;
		
		labelExistLeft1 = new LabelExistDatasetFilterImpl("AirCtl_rCtlEngTempCorBas_MAP", true);
		labelExistRight1 = new LabelExistDatasetFilterImpl("AADPD_ON", true);
		andDataModel1 = new OperatorAndDataModel(labelExistLeft1, labelExistRight1);
		filterList.add(new ClusterLabelExistDatasetFilterImpl(andDataModel1));		
		
		LabelExistDatasetFilterImpl labelExistLeft2;
		LabelExistDatasetFilterImpl labelExistRight2;
		OperatorAndDataModel andDataModel2;
		
		labelExistLeft2 = new LabelExistDatasetFilterImpl("ACCI_aDesLimPos_CUR", true);
		labelExistRight2 = new LabelExistDatasetFilterImpl("InjCrv_facPiI3SOERmp0Val_CUR", true);
		andDataModel2 = new OperatorAndDataModel(labelExistLeft2, labelExistRight2);
		
		LabelExistDatasetFilterImpl labelExistRight3;
		labelExistRight3 = new LabelExistDatasetFilterImpl("ASMod_pExhMnfMin_C", true);
		OperatorNotDataModel notDataModel1 = new OperatorNotDataModel(labelExistRight3);
		
		OperatorOrDataModel orDataModel1;
		orDataModel1 = new OperatorOrDataModel(andDataModel2, notDataModel1);
		filterList.add(new ClusterLabelExistDatasetFilterImpl(orDataModel1));		
		
	}
	
	/**
	 * Value filters take the shared DataHolder when they are built, and each leaf gets one
	 * comparison call before it is nested. Four cluster filters are appended in the order of the
	 * numbered blocks.
	 */
	private void addClusterLabelValueFilters(List<IFilter> filterList, DataHolder dataHolder) {
		// 1
		LabelValueFilterImpl lblValFilter1;
		lblValFilter1  = new LabelValueFilterImpl("DLBTSGANG",  dataHolder);
		lblValFilter1.equals(false);
		
		LabelValueFilterImpl lblValFilter2;
		lblValFilter2 = new LabelValueFilterImpl("EngDa_pwrEngHi_C", dataHolder);
		lblValFilter2.equals(100.0d, -3, true);
		
		OperatorOrDataModel orDataModel1;
		// Block 1 joins the two leaves above with Or, so its cluster filter receives a single tree
		// with two operands.
		orDataModel1 = new OperatorOrDataModel(lblValFilter1, lblValFilter2);
		
		filterList.add(new ClusterLabelValueFilterImpl(orDataModel1));
		// 2
		LabelValueFilterImpl lblValFilter3;
		lblValFilter3 = new LabelValueFilterImpl("BasSvrAppl_Actr_IDATS_CA", dataHolder);
		lblValFilter3.equals("Default", -2, false);
		OperatorNotDataModel notDataModel1;
		notDataModel1 = new OperatorNotDataModel(lblValFilter3);
		
		LabelValueFilterImpl lblValFilter4;
		lblValFilter4 = new LabelValueFilterImpl("EngDa_pwrEngHi_C", dataHolder);
		lblValFilter4.greaterThan(125.0d, -3);
		
		OperatorOrDataModel orDataModel2;
		orDataModel2 = new OperatorOrDataModel(notDataModel1, lblValFilter4);

		LabelValueFilterImpl lblValFilter5;
		lblValFilter5 = new LabelValueFilterImpl("KFBAKL", dataHolder);
		lblValFilter5.lessOrEqual(5.0d, -1);
		
		OperatorAndDataModel andDataModel1;
		// Block 2 nests an Or inside an And, so the tree reads (not lblValFilter3 or
		// lblValFilter4) and lblValFilter5.
		andDataModel1 = new OperatorAndDataModel(orDataModel2, lblValFilter5);
		
		filterList.add(new ClusterLabelValueFilterImpl(andDataModel1));
		
		// 3
		LabelValueFilterImpl lblValFilter6;
		lblValFilter6 = new LabelValueFilterImpl("FBC_nHyst_C", dataHolder);
		lblValFilter6.equals(500.0d, -3, true);
		
		LabelValueFilterImpl lblValFilter7;
		// The same label gets a second filter instance instead of a second condition on
		// lblValFilter6, giving two independent leaves for the And below.
		lblValFilter7 = new LabelValueFilterImpl("FBC_nHyst_C", dataHolder);
		lblValFilter7.equals(100.0d, -3, true);
		
		OperatorAndDataModel andDataModel2;
		andDataModel2 = new OperatorAndDataModel(lblValFilter6, lblValFilter7);
		
		filterList.add(new ClusterLabelValueFilterImpl(andDataModel2));
		// 4
		LabelValueFilterImpl lvf1,lvf2;
		lvf1 = new LabelValueFilterImpl("ACCI_aDesPosOfs_C", dataHolder);
		lvf1.equals(5.0d, -3, false);
		
		lvf2 = new LabelValueFilterImpl("ACCI_aDesPosOfs_C", dataHolder);
		lvf2.equals(10.0d, -3, false);
		
		OperatorAndDataModel and = new OperatorAndDataModel(lvf1, lvf2);
		
		filterList.add(new ClusterLabelValueFilterImpl(and));
	}

	private static void addLabelValueFilters(List<IFilter> filterList, DataHolder dataHolder) {

	}

}
