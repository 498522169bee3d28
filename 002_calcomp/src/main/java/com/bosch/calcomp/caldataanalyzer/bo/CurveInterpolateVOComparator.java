/*
 * Orders curve points by ascending x-axis value, comparing boxed doubles with Double.compareTo.
 */
package com.bosch.calcomp.caldataanalyzer.bo;

import com.bosch.calcomp.caldataanalyzer.vo.CurveInterpolationTempVO;

import java.util.Comparator;

public class CurveInterpolateVOComparator implements Comparator<CurveInterpolationTempVO> {

	@Override
	public int compare(CurveInterpolationTempVO tempVo1,CurveInterpolationTempVO tempVo2) {		
		return ((Double)tempVo1.getXAxisValue()).compareTo(tempVo2.getXAxisValue());
	}

}
