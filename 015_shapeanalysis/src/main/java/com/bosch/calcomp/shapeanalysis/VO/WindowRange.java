/*
 * An immutable pair of boxed start and end values for a window range; no checks are made, so
 * either value may be null.
 */
package com.bosch.calcomp.shapeanalysis.VO;

public class WindowRange {

	private final Double startValue;
	private final Double endValue;

	public WindowRange(Double startValue, Double endValue) {

		this.startValue = startValue;
		this.endValue = endValue;
	}

	public Double getStartValue() {
		return startValue;
	}

	public Double getEndValue() {
		return endValue;
	}

}
