/*
 * Aggregates shape statistics across several values of one label. Each addValue call stores a
 * LabelValueAnalysisVO keyed by the value ID. For curves and maps it then pushes that value's
 * minimum, maximum and mean gradient into three maps keyed by gradient unit, with one
 * GradientAnalysisVO per unit. Each map entry therefore summarises per-value figures across
 * values, for example the spread of the maximum gradients. Values of other characteristic types
 * are stored but add no statistics.
 */
package com.bosch.calcomp.shapeanalysis.VO;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.shapeanalysis.util.ShapeAnalysisUtil;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class LabelAnalysisVO {

	/**
	 * Keyed by the unit string from ShapeAnalysisUtil.getGradientUnit; entries are created on
	 * first use in addStatisticValue.
	 */
	private Map<String, GradientAnalysisVO> minGradientStatistics = null;;

	private Map<String, GradientAnalysisVO> maxGradientStatistics = null;;

	private Map<String, GradientAnalysisVO> avgGradientStatistics = null;;

	private Map<Long, LabelValueAnalysisVO> values = null;;

	private String label;

	public LabelAnalysisVO(final String label) {
		minGradientStatistics = new HashMap<>();
		maxGradientStatistics = new HashMap<>();
		avgGradientStatistics = new HashMap<>();
		values = new HashMap<>();
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	/**
	 * Both axis statistics are computed before the type is known; for curves the second-axis
	 * result goes unused. Adding an existing valueID again replaces its stored entry, but its
	 * figures are still added to the statistics a second time.
	 */
	public void addValue(final Long valueID, final CalDataPhy value) {
		DescriptiveStatistics valueGradientStatisticsX = ShapeAnalysisUtil.getGradientStatistics(value, 0);
		DescriptiveStatistics valueGradientStatisticsY = ShapeAnalysisUtil.getGradientStatistics(value, 1);
		String gradientUnit;
		values.put(valueID, new LabelValueAnalysisVO(valueID, value));
		// Only the results 2 (curve) and 3 (map) add statistics; any other result leaves the three
		// maps unchanged.
		switch (A2LUtil.getCharacteristicType(value.getType())) {
			// curve
			case 2:
				final CalDataPhyCurve curve = (CalDataPhyCurve) value;
				gradientUnit = ShapeAnalysisUtil.getGradientUnit(curve.getXAxisUnit(), curve.getUnit());
				addStatisticValue(minGradientStatistics, gradientUnit, valueGradientStatisticsX.getMin());
				addStatisticValue(maxGradientStatistics, gradientUnit, valueGradientStatisticsX.getMax());
				addStatisticValue(avgGradientStatistics, gradientUnit, valueGradientStatisticsX.getMean());
				break;
			// map
			case 3:
				final CalDataPhyMap map = (CalDataPhyMap) value;
				gradientUnit = ShapeAnalysisUtil.getGradientUnit(map.getXAxisUnit(), map.getUnit());
				addStatisticValue(minGradientStatistics, gradientUnit, valueGradientStatisticsX.getMin());
				addStatisticValue(maxGradientStatistics, gradientUnit, valueGradientStatisticsX.getMax());
				addStatisticValue(avgGradientStatistics, gradientUnit, valueGradientStatisticsX.getMean());

				// If the x and y axes give the same gradient unit, the same GradientAnalysisVO
				// receives both axes' figures, so one map value contributes two samples there.
				gradientUnit = ShapeAnalysisUtil.getGradientUnit(map.getYAxisUnit(), map.getUnit());
				addStatisticValue(minGradientStatistics, gradientUnit, valueGradientStatisticsY.getMin());
				addStatisticValue(maxGradientStatistics, gradientUnit, valueGradientStatisticsY.getMax());
				addStatisticValue(avgGradientStatistics, gradientUnit, valueGradientStatisticsY.getMean());
				break;
		}
	}

	/**
	 * Creates the per-unit collector with this object's label when the unit is first seen, then
	 * adds the figure to it.
	 */
	private void addStatisticValue(final Map<String, GradientAnalysisVO> gradientStatistics, final String gradientUnit,
			final double statValue) {
		GradientAnalysisVO statistics = gradientStatistics.get(gradientUnit);
		if (statistics == null) {
			statistics = new GradientAnalysisVO(label, gradientUnit);
			gradientStatistics.put(gradientUnit, statistics);
		}
		statistics.addGradient(statValue);
	}

	public Set<String> getGradientUnits() {
		return minGradientStatistics.keySet();
	}

	/**
	 * The key is upper-cased before lookup, so it only finds units stored in upper case. Any other
	 * key makes get return null and the call fails with a NullPointerException.
	 */
	public String getGradientUnit(String gradientUnit) {
		return minGradientStatistics.get(gradientUnit.toUpperCase()).getGradientUnit();
	}

	public Map<String, GradientAnalysisVO> getMinGradientStatistics() {
		return minGradientStatistics;
	}

	public Map<String, GradientAnalysisVO> getMaxGradientStatistics() {
		return maxGradientStatistics;
	}

	public Map<String, GradientAnalysisVO> getAvgGradientStatistics() {
		return avgGradientStatistics;
	}

	public LabelValueAnalysisVO getValue(Long valueID) {
		return values.get(valueID);
	}

	public Map<Long, LabelValueAnalysisVO> getValues() {
		return values;
	}

	/**
	 * An ID that was never added makes the lookup return null, and the call then throws a
	 * NullPointerException.
	 */
	public Double getPlateauShare(long valueID) {
		return values.get(valueID).getPlateauShare();
	}
}
