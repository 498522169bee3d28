/*
 * Accumulates gradient samples for one label and gradient unit in an Apache Commons Math
 * DescriptiveStatistics and exposes its summary figures. addGradient feeds values in, and each
 * getter delegates to the statistics object, so every result reflects all values added so far.
 * With no values added, the statistics getters return NaN and getNumValues returns 0.
 */
package com.bosch.calcomp.shapeanalysis.VO;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class GradientAnalysisVO {

	private DescriptiveStatistics statistics;

	private String gradientUnit;
	
	private String label;

	public GradientAnalysisVO(final String label, String gradientUnit) {
		this.gradientUnit = gradientUnit;
		this.label = label;
		statistics = new DescriptiveStatistics();
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public double getMinGradient() {
		return statistics.getMin();
	}
	
	public double getMaxGradient() {
		return statistics.getMax();
	}
	
	public double getMeanGradient() {
		return statistics.getMean();
	}
	
	/**
	 * The geometric mean is computed from logarithms, so it becomes NaN as soon as any added
	 * gradient is negative.
	 */
	public double getGeometricMeanGradient() {
		return statistics.getGeometricMean();
	}
	
	public double getKurtosisGradient() {
		return statistics.getKurtosis();
	}

	public double getPopulationVarianceGradient() {
		return statistics.getPopulationVariance();
	}

	public double getQuadraticMeanGradient() {
		return statistics.getQuadraticMean();
	}

	public double getSkewnessGradient() {
		return statistics.getSkewness();
	}

	public double getStandardDeviationGradient() {
		return statistics.getStandardDeviation();
	}

	public double getVarianceGradient() {
		return statistics.getVariance();
	}

	public long getNumValues() {
		return statistics.getN();
	}
		
	public void addGradient(double gradient) {
		statistics.addValue(gradient);
	}

	public String getGradientUnit() {
		return gradientUnit;
	}

	/**
	 * Returns the live statistics object; values added through it also change every getter above.
	 */
	public DescriptiveStatistics getStatistics() {
		return statistics;
	}

}
