/*
 * Turns the per-label curve points built by CalDataCurveBO into statistic curves and peak figures.
 * For each label it first fills gaps: every curve dataset of the label that lacks a point's x
 * value but spans it gets a linearly interpolated y added to that point. It then, unless the label
 * is listed as a difference type, sorts the points by x and builds min, max, average, median and
 * quartile curves on one shared x axis, formats and stores them on the LabelInfoVO. Finally it
 * runs peak, percentage and sum calculations per value id. Interpolation bounds and quartile
 * results travel between methods through instance fields, so calls on one instance must not
 * overlap.
 */
package com.bosch.calcomp.caldataanalyzer.bo;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;
import com.bosch.calcomp.caldataanalyzer.util.StatisticsUtil;
import com.bosch.calcomp.caldataanalyzer.vo.CurveInterpolationTempVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CurveStatisticsCalculatorBO {
	
	private final DataHolder dataHolder;
	private final CalDataAnalyzerUtil calDataAnalyzerUtil;
	
	/**
	 * Bracketing breakpoints for the x currently being interpolated; findLimitsForCurrX writes
	 * them and applyLinearInterpolation reads them right after.
	 */
	private double x0,x1;	
	private int x0Index,x1Index;
	private final StatisticsUtil util;
	
	public CurveStatisticsCalculatorBO(DataHolder dataHolder,
										CalDataAnalyzerUtil calDataAnalyzerUtil) {
		this.dataHolder = dataHolder;
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
		// One StatisticsUtil holds temporary results across labels, which is why
		// calculateStatistics resets it for each label.
		this.util = new StatisticsUtil(dataHolder);
	}
	
	public void calculateStatistics(final Map<LabelInfoVO, List<CurveInterpolationTempVO>> interploationMap) {
		try {
			// Names of labels that get no statistic curves; if this attribute is absent, no label
			// gets them.
			final List<String> lblDiffTypeList = (List<String>)dataHolder.getAttribute(DataHolder.getLabel_List_Of_Diff_Type());
			for(Map.Entry<LabelInfoVO, List<CurveInterpolationTempVO>> entry:interploationMap.entrySet()) {
				final LabelInfoVO labelInfoVO = entry.getKey();
				final List<CurveInterpolationTempVO> interplationTmpVOList = entry.getValue();			
				// Interpolation must run first so each point's y list covers every dataset
				// spanning that x before any statistic is taken.
				interpolate(labelInfoVO,interplationTmpVOList);
				
				/*
				 * Should set all the temporary values to default value, without resetting them calculateStatistics & peak calculations both get wrong values
				 */
				util.resetTempData();
				if((lblDiffTypeList!=null && !lblDiffTypeList.contains(labelInfoVO.getLabelName()))){
					calculateStatistics(labelInfoVO,interplationTmpVOList);
				}
				
				calculatePeakPercentSum(labelInfoVO);
			}
		} catch (ParseException e) {
			LoggerUtil.getLogger().error(new StringBuilder("CurveStatisticsCalculatorBO.calculateStatistics ParseException")
										.append(e.getLocalizedMessage()).toString());
		} catch (Exception e) {
			LoggerUtil.getLogger().error(new StringBuilder("CurveStatisticsCalculatorBO.calculateStatistics ")
										.append(e.getLocalizedMessage()).toString());
		}
		
		
	}
	

	private void interpolate(final LabelInfoVO labelInfoVO,
			final List<CurveInterpolationTempVO> interplationTmpVOList) throws ParseException {
		
		for(final CurveInterpolationTempVO curveInterpolationTempVO:interplationTmpVOList) {
			final CurveInterpolationTempVO interpolationTmpVO = curveInterpolationTempVO;
			findCurvesMissingYAxis(interpolationTmpVO,labelInfoVO);
		}
	}

	/**
	 * For one point, scans every dataset of the label and adds an interpolated y from each curve
	 * that did not contribute to this point directly.
	 */
	private void findCurvesMissingYAxis(
			final CurveInterpolationTempVO interpolationTmpVO, final LabelInfoVO labelInfoVO) throws ParseException {

		final Map<Long,LabelValueInfoVO> valuesMap = labelInfoVO.getValuesMap();
		final List<CalDataPhy> refCalDataPhys = interpolationTmpVO.getRefCalDataPhys();
		
		final double xAxisValue = interpolationTmpVO.getXAxisValue();
		for (final LabelValueInfoVO labelValueInfoVO2 : valuesMap.values()) {

			final LabelValueInfoVO labelValueInfoVO = labelValueInfoVO2;
			final CalDataPhy calDataPhy = labelValueInfoVO.getCalDataPhy();
			// Datasets already in the reference list already supplied a real y at this x, so
			// adding another would count them twice.
			if(calDataPhy instanceof CalDataPhyCurve && !refCalDataPhys.contains(calDataPhy)) {
				
				final CalDataPhyCurve curve = (CalDataPhyCurve)calDataPhy;
				
				// Strict comparisons: a point at or outside a curve's first or last breakpoint
				// gets nothing from that curve, since there is no extrapolation.
				if(xAxisValue > curve.getMinXAxisValue().getDValue() && xAxisValue < curve.getMaxXAxisValue().getDValue()) {
					findLimitsForCurrX(xAxisValue,curve);
					applyLinearInterpolation(xAxisValue,interpolationTmpVO,curve);
				}
			}
		}
		
	}

	private void findLimitsForCurrX(
			final double xAxisValue, final CalDataPhyCurve curve) {

		final AtomicValuePhy [] xAxes = curve.getCalDataAxisX().getAtomicValuePhy();
		for(int i=0;i<xAxes.length;i++) {
			// Picks the first interval with x0 < x < x1, both strict; the i+1 check keeps the read
			// inside the array.
			if(i+1 < xAxes.length && xAxisValue > xAxes[i].getDValue() && xAxisValue < xAxes[i+1].getDValue()) {
				x0 = xAxes[i].getDValue();
				x1 = xAxes[i+1].getDValue();
				x0Index = i;
				x1Index = i+1;
				break;
			}
		}		
	}


	private void applyLinearInterpolation(double xAxisValue,
			CurveInterpolationTempVO interpolationTmpVO,
			CalDataPhyCurve curve) throws ParseException {
		
		double y0 = curve.getValue(x0Index).getDValue();
		double y1 = curve.getValue(x1Index).getDValue();
		// Straight line through (x0,y0) and (x1,y1): with x0=10, x1=20, y0=1, y1=3 and x=15 this
		// gives 5*(2/10)+1 = 2.0, which is then rounded to two decimals.
		double y = ((xAxisValue - x0)*((y1-y0)/(x1-x0))) + y0;		
		interpolationTmpVO.getYAxisValues().add(util.formatToTwoDecimalPlaces(y));
		
	}

	private void calculateStatistics(final LabelInfoVO labelInfoVO, final List<CurveInterpolationTempVO> interplationTmpVOList) {
		
		int index = 0;
		final int noOfPoints = interplationTmpVOList.size();
		final CalDataPhyCurve minCurve = new CalDataPhyCurve();
		final CalDataPhyCurve maxCurve = new CalDataPhyCurve();
		final CalDataPhyCurve avgCurve = new CalDataPhyCurve();
		
		final CalDataPhyCurve medianCurve = new CalDataPhyCurve();
		final CalDataPhyCurve lowerQuartileCurve = new CalDataPhyCurve();
		final CalDataPhyCurve upperQuartileCurve = new CalDataPhyCurve();
		
		// One axis object and its values array are shared by all six result curves, so the x
		// values written in the loop below appear in each of them.
		final CalDataAxis xAxis = new CalDataAxis();
		xAxis.setNoOfAxisPts(noOfPoints);
		final AtomicValuePhy []  xValues = new AtomicValuePhy[noOfPoints];
		xAxis.setAtomicValuePhy(xValues);
		minCurve.setCalDataAxisX(xAxis);
		maxCurve.setCalDataAxisX(xAxis);
		avgCurve.setCalDataAxisX(xAxis);
		
		medianCurve.setCalDataAxisX(xAxis);
		lowerQuartileCurve.setCalDataAxisX(xAxis);
		upperQuartileCurve.setCalDataAxisX(xAxis);
		
		final AtomicValuePhy [] minYVals = new AtomicValuePhy[noOfPoints];
		final AtomicValuePhy [] maxYVals = new AtomicValuePhy[noOfPoints];
		final AtomicValuePhy [] avgYVals = new AtomicValuePhy[noOfPoints];
		
		final AtomicValuePhy [] medianYVals = new AtomicValuePhy[noOfPoints];
		final AtomicValuePhy [] lowQuarYVals = new AtomicValuePhy[noOfPoints];
		final AtomicValuePhy [] uppQuarYVals = new AtomicValuePhy[noOfPoints];
		
		minCurve.setAtomicValuePhy(minYVals);
		maxCurve.setAtomicValuePhy(maxYVals);
		avgCurve.setAtomicValuePhy(avgYVals);
		
		medianCurve.setAtomicValuePhy(medianYVals);
		lowerQuartileCurve.setAtomicValuePhy(lowQuarYVals);
		upperQuartileCurve.setAtomicValuePhy(uppQuarYVals);

		// Sorting the points by x makes the result curves' axis ascending; the list is sorted in
		// place, so the caller's map sees the new order.
		sortCurveInterpolateTempVO(interplationTmpVOList);//sort based on X Axis
		for(final CurveInterpolationTempVO curveInterpolationTempVO:interplationTmpVOList) {
			final CurveInterpolationTempVO tempVO = curveInterpolationTempVO;
			xValues[index] = new AtomicValuePhy(tempVO.getXAxisValue()); //populate X axis
			final List<Double> yVals = tempVO.getYAxisValues();	
		
			// After sorting ascending, index 0 is the minimum and the last index the maximum; each
			// list holds at least the y added when its point was created.
			Collections.sort(yVals);
			minYVals[index] = new AtomicValuePhy(yVals.get(0));
			maxYVals[index] = new AtomicValuePhy(yVals.get(yVals.size()-1));		
			avgYVals[index] = new AtomicValuePhy(util.getAvgValue(yVals));
			
			medianYVals[index] = new AtomicValuePhy(util.getMedian(yVals));
			
			// Quartiles are not returned but kept in util and read back with the two getters just
			// after.
			util.calculateQuartileValues(yVals);
			lowQuarYVals[index] = new AtomicValuePhy(util.getLowerQuartile());
			uppQuarYVals[index] = new AtomicValuePhy(util.getUpperQuartile());
			index = index+1;
		}
		
		String curveName = labelInfoVO.getLabelName();
		String format = null;
		
		// A label-specific format, if one is configured, is applied to all six curves after they
		// are built.
		final Map<String,String> mapForLabelAndFormat = calDataAnalyzerUtil.getLabelAndFormat();
		if(mapForLabelAndFormat.containsKey(curveName)) {
			format = mapForLabelAndFormat.get(curveName);
		}
		
		final String unit = getUnitFromCurveTempVO(interplationTmpVOList,noOfPoints);
		setCurveAttributes(curveName,unit,minCurve,maxCurve,avgCurve,
							medianCurve,lowerQuartileCurve,upperQuartileCurve);
		
		
		if(format != null){
			formatCurveValues(format,minCurve);
			formatCurveValues(format,maxCurve);
			formatCurveValues(format,avgCurve);
			
			formatCurveValues(format,medianCurve);
			formatCurveValues(format,lowerQuartileCurve);
			formatCurveValues(format,upperQuartileCurve);
		}

		
		labelInfoVO.setMinValue(minCurve);
		labelInfoVO.setMaxValue(maxCurve);
		labelInfoVO.setAvgValue(avgCurve);
		
		labelInfoVO.setMedianValue(medianCurve);
		labelInfoVO.setLowerQuartileValue(lowerQuartileCurve);
		labelInfoVO.setUpperQuartileValue(upperQuartileCurve);
	}

	private void formatCurveValues(final String format, final CalDataPhyCurve curveValues) {

		final AtomicValuePhy[] atomicValuePhyCurve = curveValues.getAtomicValuePhy();
		for(int i=0;i<atomicValuePhyCurve.length;i++){
			final AtomicValuePhy atomicValuePhy = atomicValuePhyCurve[i];
			final String sValue = atomicValuePhy.getSValue();
			// Each value is rebuilt from its formatted string form, replacing the array slot in
			// place.
			final AtomicValuePhy newSValue = new AtomicValuePhy(calDataAnalyzerUtil.formatValue(sValue, format));
			atomicValuePhyCurve[i] = newSValue;
		}
		curveValues.setAtomicValuePhy(atomicValuePhyCurve);
	}

	/**
	 * The unit comes from the first reference dataset of the first point after sorting; it is an
	 * empty string when there are no points or no reference.
	 */
	private String getUnitFromCurveTempVO(final List<CurveInterpolationTempVO> interplationTmpVOList,final int noOfPoints) {
		String unit = "";
		
		if(noOfPoints > 0) {
			final CurveInterpolationTempVO curVO = interplationTmpVOList.get(0);
			final List<CalDataPhy> refCalDataPhys = curVO.getRefCalDataPhys();
			if(refCalDataPhys != null && refCalDataPhys.size() > 0) {
				final CalDataPhy calDataPhy = refCalDataPhys.get(0);
				unit = calDataPhy.getUnit();
			}
		}
		return unit;
	}

	private void setCurveAttributes(final String curveName, final String unit, 
									final CalDataPhyCurve minCurve,final CalDataPhyCurve maxCurve, 
									final CalDataPhyCurve avgCurve, final CalDataPhyCurve medianCurve,
									final  CalDataPhyCurve lowerQuartileCurve,final  CalDataPhyCurve upperQuartileCurve) {
		
		minCurve.setName(curveName);
		maxCurve.setName(curveName);
		avgCurve.setName(curveName);
		
		medianCurve.setName(curveName);
		lowerQuartileCurve.setName(curveName);
		upperQuartileCurve.setName(curveName);
		
		populateTypeAndUnitOfCurve(minCurve,unit);
		populateTypeAndUnitOfCurve(maxCurve,unit);
		populateTypeAndUnitOfCurve(avgCurve,unit);
		
		populateTypeAndUnitOfCurve(medianCurve,unit);
		populateTypeAndUnitOfCurve(lowerQuartileCurve,unit);
		populateTypeAndUnitOfCurve(upperQuartileCurve,unit);
	}

	private void populateTypeAndUnitOfCurve(final CalDataPhyCurve curve, final String unit) {
		
		curve.setType("CURVE");
		curve.setUnit(unit);
	}

	private void sortCurveInterpolateTempVO(final List<CurveInterpolationTempVO> interplationTmpVOList ) {
		//sorting on X axis values
		Collections.sort(interplationTmpVOList,new CurveInterpolateVOComparator());
	}
	
	private void calculatePeakPercentSum(final LabelInfoVO labelInfoVO) {

		final Map<String, List<Long>> labelValueIdsMap = (Map<String, List<Long>>) dataHolder.getAttribute(DataHolder.getFiltered_Label_Value_Ids_Map());
		// With a var code option other than ONLY_REQUESTED_LABEL, the value ids of all matching DB
		// labels are merged.
		final List<Long> valueIdList = CalDataAnalyzerUtil.VarCodeOption.valueIdsOf(labelValueIdsMap,
				labelInfoVO.getLabelName(), calDataAnalyzerUtil.getVarCodeOption().get(labelInfoVO.getLabelName()));
		// For each value id the peak is found before the percentage and sum steps run, in that
		// fixed order.
		for(final Long valueId:valueIdList) {
			util.findPeakValue(labelInfoVO,valueId);
			util.calculatePeakPercentage(labelInfoVO,valueId);
			util.calculateSumDataSets(labelInfoVO,valueId);
		}
	}
}
