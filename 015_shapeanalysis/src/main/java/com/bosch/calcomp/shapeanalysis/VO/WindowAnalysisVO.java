/*
 * Counts the plateau windows of a curve that lie inside an x range. init records an ErrorState
 * instead of throwing: null input gives NO_VALUE and a non-curve gives NOT_A_CURVE. Otherwise a
 * LabelValueAnalysisVO with ID 0 supplies the windows. The one-argument constructor uses the
 * curve's full x range; the other takes explicit bounds. Callers should check hasError first,
 * because numWindows dereferences the analysis object.
 */
package com.bosch.calcomp.shapeanalysis.VO;

import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;

public class WindowAnalysisVO {

	private LabelValueAnalysisVO analysisObject;
	private CalDataPhyCurve curveValue;
	private double xMin;
	private double xMax;
	private double deltaP1 = 0.0;
	private double deltaP2 = 0.0;
	private ErrorState errorState = ErrorState.NO_ERROR;

	public WindowAnalysisVO(CalDataPhy calDataPhy) {
		init(calDataPhy);
		// The bounds are read only when a curve is present; on error, xMin and xMax stay 0.0.
		if (errorState == ErrorState.NO_ERROR) {
			this.xMin = curveValue.getMinXAxisValue().getDValue();
			this.xMax = curveValue.getMaxXAxisValue().getDValue();
		}
	}

	public WindowAnalysisVO(CalDataPhy calDataPhy, double xMin, double xMax, double deltaP1, double deltaP2) {
		init(calDataPhy);
		this.xMin = xMin;
		this.xMax = xMax;
		this.deltaP1 = deltaP1;
		this.deltaP2 = deltaP2;
	}

	private void init(CalDataPhy calDataPhy) {
		if (calDataPhy == null) {
			errorState = ErrorState.NO_VALUE;
		} else if ((calDataPhy instanceof CalDataPhyCurve)) {
			this.curveValue = (CalDataPhyCurve) calDataPhy;
			this.analysisObject = new LabelValueAnalysisVO(Long.valueOf(0L), this.curveValue);
		} else {
			this.curveValue = null;
			this.analysisObject = null;
			errorState = ErrorState.NOT_A_CURVE;
		}
	}

	public boolean hasError() {
		if (errorState != ErrorState.NO_ERROR) {
			return true;
		} else {
			return false;
		}
	}

	public String getErrorText() {
		String errorText;
		switch (errorState) {
		case NO_ERROR:
			errorText = "no error";
			break;
		case NOT_A_CURVE:
			errorText = "not a curve";
			break;
		case NO_VALUE:
			errorText = "no value";
			break;
		default:
			errorText = "unexpected error";
			break;
		}
		return errorText;
	}

	public ErrorState getErrorState() {
		return errorState;
	}

	/**
	 * If the range covers the whole x axis, every window counts. Otherwise a window counts only
	 * when it lies entirely inside the range. For example, with xMin 10 and xMax 50, a window
	 * running from x1 12 to x2 48 counts, but one ending at x2 55 does not.
	 */
	public int numWindows() {
		int numWindowsEff = 0;

		if (analysisObject.numWindows() == 0)
			return 0;

		if (xMin <= curveValue.getCalDataAxisX().getMinAxisValue().getDValue()
				&& xMax >= curveValue.getCalDataAxisX().getMaxAxisValue().getDValue())
			return analysisObject.numWindows();

		for (final WindowSection windSection : analysisObject.getWindowSections()) {
			if (xMin <= windSection.getStartSection().getX1() && xMax >= windSection.getEndSection().getX2())
				numWindowsEff++;
		}

		return numWindowsEff;
	}

	public static enum ErrorState {
		NO_ERROR, 
		NOT_A_CURVE, 
		NO_VALUE;
	}

}
