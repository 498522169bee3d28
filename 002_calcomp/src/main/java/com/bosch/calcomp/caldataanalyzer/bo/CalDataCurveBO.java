/*
 * Builds, per calibration label, a list of curve points keyed by x-axis value, where each point
 * gathers the y-value of every curve dataset of that label that has that exact x breakpoint, plus
 * the datasets that supplied it. populateCurveInterpolateVO is the single entry point and is
 * called once per dataset; it either starts a new list for an unseen label or merges into the
 * existing one. For example, a first curve with x {0,10} and y {1,2} gives points 0→[1] and
 * 10→[2]; a second curve with x {10,20} and y {5,6} turns these into 0→[1], 10→[2,5] and 20→[6].
 * The map is filled lazily, and getLabelCurveTempVOMap returns null until the first call.
 */
package com.bosch.calcomp.caldataanalyzer.bo;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.vo.CurveInterpolationTempVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CalDataCurveBO {
	
	/**
	 * Label to its unsorted list of x-axis points; created on the first populate call and then
	 * grown in place by every later call on this instance.
	 */
	private Map<LabelInfoVO,List<CurveInterpolationTempVO>> labelCurveTempVOMap = null;
		
	/**
	 * Merges one dataset into the map; any failure is logged and rethrown as
	 * CalDataAnalyzerException with code -6999.
	 */
	public void populateCurveInterpolateVO(LabelInfoVO lblInfoVo,CalDataPhy calDataPhy) {
		try {
			if(labelCurveTempVOMap == null) {
				labelCurveTempVOMap = new HashMap<LabelInfoVO, List<CurveInterpolationTempVO>>();
			}
		
			boolean isLabelPresent = false;
			List<CurveInterpolationTempVO> curveTempVOList = null; 
			Map.Entry<LabelInfoVO,List<CurveInterpolationTempVO>> entry;
			final Iterator<Map.Entry<LabelInfoVO,List<CurveInterpolationTempVO>>> mapItr = labelCurveTempVOMap.entrySet().iterator();
			LabelInfoVO lblInfoVOFromMap;
			while (mapItr.hasNext()) {
				entry = mapItr.next();
				lblInfoVOFromMap = entry.getKey();					
				curveTempVOList = entry.getValue();
				
				// Looks up an existing entry by comparing the stored label name with the dataset's
				// own name, ignoring case, so the passed lblInfoVo is only used as the key when no
				// entry matches.
				if(lblInfoVOFromMap!=null && lblInfoVOFromMap.getLabelName().equalsIgnoreCase(calDataPhy.getName())) {
					isLabelPresent = true;
					break;
				}
				
			}
			
			// Text datasets contribute nothing, but they still cause the map to be created.
			if(!calDataPhy.isText()) {
				if(isLabelPresent && curveTempVOList != null) {
					populateCurveInterpolateVOList(calDataPhy,curveTempVOList);
				}
				else {					
					updateLabelCurveTempVOMap(lblInfoVo,calDataPhy);
				}
			}
			
		} catch (Throwable excep) {
			
			LoggerUtil.getLogger().fatal(new StringBuilder("populateCurveInterpolateVO: Unexpected exception while populating CurveInterpolationTempVO.")
										 .append(excep.getLocalizedMessage()).toString());
			throw new CalDataAnalyzerException("populateCurveInterpolateVO: Unexpected exception while populating CurveInterpolationTempVO.",
										-6999,
										excep);
		}		
		
	}

	private void populateCurveInterpolateVOList( CalDataPhy calDataPhy,
			final List<CurveInterpolationTempVO> curveTempVOList) {
		
		try {
			// The dataset must be a CalDataPhyCurve; anything else fails this cast and ends up
			// wrapped in the caller's CalDataAnalyzerException.
			final CalDataPhyCurve calDataPhyCrv = (CalDataPhyCurve)calDataPhy;
			final CalDataAxis calDataAxis = calDataPhyCrv.getCalDataAxisX();
			if(calDataAxis == null ||calDataAxis.isText() ) {
				return ;
			}
			final AtomicValuePhy [] xAxisValues = calDataAxis.getAtomicValuePhy();
			int xAxisIndexInCalDataPhy = -1;
			if(xAxisValues != null && xAxisValues.length > 0) {
				for(AtomicValuePhy xAxisVal : xAxisValues) {
					//AtomicValuePhy in CalDataPhyCurve list start with index 0
					xAxisIndexInCalDataPhy = xAxisIndexInCalDataPhy+1;
					final double xAxisCalDataPhy = xAxisVal.getDValue();
					boolean isCrvTmpVOPresent = false;
					CurveInterpolationTempVO currentCrvTempVO = null;
					double xAxisCrvTmpVO;
					for(CurveInterpolationTempVO crvTempVO:curveTempVOList) {
						currentCrvTempVO = crvTempVO;
						xAxisCrvTmpVO = crvTempVO.getXAxisValue();
						// Points are matched by exact double equality, so 10.0 and 10.000001
						// become two separate points.
						if(xAxisCalDataPhy == xAxisCrvTmpVO) {
							isCrvTmpVOPresent = true;
							break;
						}
					}
	
					if(!isCrvTmpVOPresent) {
						createCrvInterploateVO(curveTempVOList, calDataPhyCrv,
												xAxisCalDataPhy, xAxisIndexInCalDataPhy);
					}
					else {
						// currentCrvTempVO is the matched point here, because the inner loop broke
						// on it.
						updateCrvInterpolateVO(calDataPhyCrv,xAxisIndexInCalDataPhy,currentCrvTempVO);
					}				
				}
			}
			
		} catch (Throwable excep) {
			LoggerUtil.getLogger().fatal(new StringBuilder("populateCurveInterpolateVOList: Unexpected exception while populating CurveInterpolationTempVO list.")
										.append(excep.getLocalizedMessage()).toString());
			throw new CalDataAnalyzerException("populateCurveInterpolateVOList: Unexpected exception while populating CurveInterpolationTempVO list.",
										-6999,
										excep);
		}		
	}

	/**
	 * First dataset for a label: its points go into a fresh list, which is then stored under the
	 * passed label.
	 */
	private void updateLabelCurveTempVOMap(LabelInfoVO lblInfoVo,CalDataPhy calDataPhy) {	
		
		final List<CurveInterpolationTempVO> curveTempVOList = new ArrayList<CurveInterpolationTempVO>();
		populateCurveInterpolateVOList(calDataPhy,curveTempVOList);
		labelCurveTempVOMap.put(lblInfoVo,curveTempVOList);
	}

	private void updateCrvInterpolateVO( final CalDataPhyCurve calDataPhyCrv,
			int xAxisIndexInCalDataPhy,CurveInterpolationTempVO currentCrvTempVO) {
		
		if(currentCrvTempVO != null) {
			List<Double> yValueList = currentCrvTempVO.getYAxisValues();
			if(yValueList == null) {
				yValueList = new ArrayList<Double>();
			}
			// The y-value sits at the same index as the x breakpoint it belongs to.
			final AtomicValuePhy yValue = calDataPhyCrv.getValue(xAxisIndexInCalDataPhy);
			yValueList.add(yValue.getDValue());
			
			List<CalDataPhy> refCalDataPhys = currentCrvTempVO.getRefCalDataPhys();
			if(refCalDataPhys == null) {
				refCalDataPhys = new ArrayList<CalDataPhy>();
			}
			refCalDataPhys.add(calDataPhyCrv);
			currentCrvTempVO.setRefCalDataPhys(refCalDataPhys);
		}
	}

	/**
	 * Creates a point for an x not yet seen for this label, so every point starts with exactly one
	 * y-value and one reference dataset.
	 */
	private void createCrvInterploateVO(final List<CurveInterpolationTempVO> curveTempVOList, final CalDataPhyCurve calDataPhyCrv, final double xAxisCalDataPhy, int xAxisIndexInCalDataPhy) {
		
		final CurveInterpolationTempVO crvVO = new CurveInterpolationTempVO();
		crvVO.setXAxisValue(xAxisCalDataPhy);
		
		final AtomicValuePhy yValue = calDataPhyCrv.getValue(xAxisIndexInCalDataPhy);
		List<Double> yValueList = new ArrayList<Double>();
		yValueList.add(yValue.getDValue());
		crvVO.setYAxisValues(yValueList);
		
		List<CalDataPhy> refCalDataPhys = new ArrayList<CalDataPhy>();
		refCalDataPhys.add(calDataPhyCrv);
		crvVO.setRefCalDataPhys(refCalDataPhys);
		
		curveTempVOList.add(crvVO);
		
	}

	/**
	 * @return the labelCurveTempVOMap
	 */
	public Map<LabelInfoVO, List<CurveInterpolationTempVO>> getLabelCurveTempVOMap() {
		return labelCurveTempVOMap;
	}

	
}
