/*
 * Decides whether a curve or map whose name equals the configured name has a steepest slope that
 * reaches the mean gradient recorded for its unit pair in the label analysis data. filter reloads
 * that data from the DataHolder on each call, stores this label's entry in fields, and dispatches
 * on the characteristic type to filterLabelCurve or filterLabelMap. Those helpers compute the
 * largest absolute slope between neighbouring points and compare it with getMeanGradient, which
 * reads the field filter set, so they depend on filter running first. filterValueIdsForARevision
 * looks up stored values by id and applies filter until one gives a result.
 */
package com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.shapeanalysis.VO.GradientAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelAnalysisVO;
import com.bosch.calcomp.shapeanalysis.util.ShapeAnalysisUtil;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class implements a filter to filter labels corresponding to their label
 * name and the maximum gradient of their values compared to the mean gradient
 * of the label analysis.
 * 
 * 
 */
public class LabelGradientFilterImpl implements ILabelFilter {

	private static final long serialVersionUID = -1676933780563131075L;
	private final ILoggerAdapter logger;
	private final String name;
	/**
	 * Built once in the constructor and returned unchanged by toString.
	 */
	private String filterMsg = "";
	private final String filterTitle = "LabelGradientFilter  : ";
	/**
	 * Replaced from the DataHolder on every filter call; null when no analysis data is stored.
	 */
	private Map<String, LabelAnalysisVO> labelAnalysisMap = null;
	/**
	 * Analysis entry for the label being filtered, read by getMeanGradient; null when the map has
	 * no entry for the name.
	 */
	private LabelAnalysisVO labelAnalysisVO;
	/**
	 * True when the analysis map was present at the latest filter call; decides whether the
	 * helpers compare against a limit or match unconditionally.
	 */
	private boolean labelAnalysisData = false;
	public boolean isFilterConditionSet = false;
	private final DataHolder dataHolder;

	/**
	 * Constructor to to init the innstance values.
	 * 
	 * @param name
	 *            Contains the label name for filter.
	 * @param dataHolder
	 *            Contains the label analysis data.
	 * @param logger
	 *            The logger to use.
	 */
	public LabelGradientFilterImpl(String name, DataHolder dataHolder,
			ILoggerAdapter logger) {
		this.dataHolder = dataHolder;
		this.name = name;
		this.logger = logger;
		filterMsg = filterTitle + this.name + " gradient > MEAN for unit";
	}

	/**
	 * Attempts to filter the label according to its name and the gradient of
	 * its values.
	 * 
	 * @param obj
	 *            The label.
	 * @return 1 if the maximum gradient reaches the limit, 0 if it does not,
	 *         -1 if the filter does not apply to the label.
	 * @throws CalDataAnalyzerException
	 *             Thrown if any runtime error occurs.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int filter(Object obj) {
		CalDataPhy calDataPhy = null;
		/* feature Label-Analysis */
		labelAnalysisMap = (HashMap<String, LabelAnalysisVO>) dataHolder
				.getAttribute(DataHolder.getLabel_Analysis_Map());
		labelAnalysisData = labelAnalysisMap != null ? true : false;

		try {
			if (obj instanceof CalDataPhy) {
				calDataPhy = (CalDataPhy) obj;
			} else {
				return -1;
			}
			// Only an exact name match applies; any other label, like a non-CalDataPhy object or
			// null, gives -1.
			if (!calDataPhy.getName().equals(name)) 
			   return -1;
			// Without analysis data the previous label's entry stays in place, but the helpers
			// then never read it.
			if (labelAnalysisData) {
				labelAnalysisVO = labelAnalysisMap.get(calDataPhy.getName());
			}
			// characteristic type codes as returned by A2LUtil
			switch (A2LUtil.getCharacteristicType(calDataPhy.getType())) {
			// Code 2 is handled as a curve and 3 as a map, as the casts require; codes 1, 5 and 6
			// give -1 because this filter does not apply to them.
			case 2:
				CalDataPhyCurve curve = (CalDataPhyCurve) calDataPhy;
				logger.debug("CURVE: " + curve.getName() + " X: "
						+ curve.getCalDataAxisX().getUnit() + " W: "
						+ curve.getUnit());
				return filterLabelCurve(curve);
			case 3:
				CalDataPhyMap map = (CalDataPhyMap) calDataPhy;
				logger.debug("MAP: " + map.getName() + " X: "
						+ map.getCalDataAxisX().getUnit() + " Y: "
						+ map.getCalDataAxisY().getUnit() + " W: "
						+ map.getUnit());
				return filterLabelMap(map);
			case 1:
			case 5:
			case 6:
				return -1;
			default:
				// The catch below wraps this too, so callers receive code -6999 with this
				// exception as the cause.
				throw new CalDataAnalyzerException(-6200,
						"Label to be filtered has not handled type ("
								+ calDataPhy.getType() + "): " + name);
			}
		} catch (Exception e) {
			LoggerUtil
					.getLogger()
					.fatal("Unexpected exception in LabelValueFilter: "
							+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					"Unexpected exception in LabelValueFilter: ", -6999, e);
		}

	}

	// for ShapeAnalysis
	private int filterLabelMap(CalDataPhyMap map) {
		// Map values are indexed [y][x]: row j follows Y axis point j and column i follows X axis
		// point i.
		final int numAxisPtsX = map.getCalDataAxisX().getAtomicValuePhy().length;
		final int numAxisPtsY = map.getCalDataAxisY().getAtomicValuePhy().length;
		double maxGradientX = 0.0d;
		double maxGradientY = 0.0d;
		double gradientXLimit = 0.0d;
		double gradientYLimit = 0.0d;

		// For each cell the slope to the next column counts toward X and the slope to the next row
		// toward Y; the last column and last row have no forward neighbour in that direction.
		// Example: X axis 0, 10, 20 with row values 5, 25, 30 gives slopes 2.0 and 0.5, so
		// maxGradientX becomes 2.0.
		for (int j = 0; j < numAxisPtsY; j++) {
			for (int i = 0; i < numAxisPtsX; i++) {
				if (i < (numAxisPtsX - 1)) {
					double axisDiff = map.getCalDataAxisX().getAtomicValuePhy()[i + 1]
							.getDValue()
							- map.getCalDataAxisX().getAtomicValuePhy()[i]
									.getDValue();
					double valueDiff = map.getAtomicValuePhy()[j][i + 1]
							.getDValue()
							- map.getAtomicValuePhy()[j][i].getDValue();
					// Equal neighbouring axis points would divide by zero, so the whole map is
					// rejected with -1; a falling axis only flips the sign, which the absolute
					// value removes.
					if (axisDiff == 0) {
						logger.warn("X-Axis is not monotone!");
						return -1;
					}
					double gradient = valueDiff / axisDiff;
					logger.debug("Y" + j + " " + i + " : X1 = "
							+ map.getCalDataAxisX().getAtomicValuePhy()[i]
									.getDValue() + " X2 = "
							+ map.getCalDataAxisX().getAtomicValuePhy()[i + 1]
									.getDValue() + " grad. = " + gradient);
					if (Math.abs(gradient) > maxGradientX) {
						maxGradientX = Math.abs(gradient);
					}
				}
				if (j < (numAxisPtsY - 1)) {
					double axisDiff = map.getCalDataAxisY().getAtomicValuePhy()[j + 1]
							.getDValue()
							- map.getCalDataAxisY().getAtomicValuePhy()[j]
									.getDValue();
					double valueDiff = map.getAtomicValuePhy()[j + 1][i]
							.getDValue()
							- map.getAtomicValuePhy()[j][i].getDValue();
					if (axisDiff == 0) {
						logger.warn("Y-Axis is not monotone!");
						return -1;
					}
					double gradient = valueDiff / axisDiff;
					logger.debug("Y" + j + " " + i + " : Y1 = "
							+ map.getCalDataAxisY().getAtomicValuePhy()[j]
									.getDValue() + " Y2 = "
							+ map.getCalDataAxisY().getAtomicValuePhy()[j + 1]
									.getDValue() + " grad. = " + gradient);
					if (Math.abs(gradient) > maxGradientY) {
						maxGradientY = Math.abs(gradient);
					}
				}
			}
		}
		logger.info(map.getName() + " : max. Gradient X [" + map.getXAxisUnit()
				+ "] " + "= " + maxGradientX);
		logger.info(map.getName() + " : max. Gradient Y [" + map.getYAxisUnit()
				+ "] " + "= " + maxGradientY);
		// One axis reaching its limit is enough: an X limit of 1.5 with maxGradientX 2.0 gives 1
		// even if Y stays below. With no statistic for the unit pair the limit is 0.0, which any
		// maximum reaches, so the result is 1.
		if (labelAnalysisData) {
			gradientXLimit = getMeanGradient(ShapeAnalysisUtil.getGradientUnit(map
							.getCalDataAxisX().getUnit(), map.getUnit()));
			gradientYLimit = getMeanGradient(ShapeAnalysisUtil.getGradientUnit(map
							.getCalDataAxisY().getUnit(), map.getUnit()));
			if (maxGradientX >= gradientXLimit
					|| maxGradientY >= gradientYLimit) {
				logger.info(map.getName()
						+ " X-axis unit: "
						+ ShapeAnalysisUtil.getGradientUnit(map
								.getCalDataAxisX().getUnit(), map.getUnit())
						+ " maxGradient: " + maxGradientX
						+ " gradientXLimit: " + gradientXLimit);
				logger.info(map.getName()
						+ " Y-axis unit: "
						+ ShapeAnalysisUtil.getGradientUnit(map
								.getCalDataAxisY().getUnit(), map.getUnit())
						+ " maxGradient: " + maxGradientY
						+ " gradientYLimit: " + gradientYLimit);
				return 1;
			} else {
				return 0;
			}
		} else {
			// Without analysis data every map with valid axes counts as a match.
			gradientXLimit = 0.0d;
			gradientYLimit = 0.0d;
			return 1;
		}
	}

	private int filterLabelCurve(CalDataPhyCurve curve) {
		// Same scheme in one dimension: axis 1, 3, 4 with values 2, 6, 5 gives slopes 2.0 and
		// -1.0, so maxGradient is 2.0.
		final int numAxisPts = curve.getCalDataAxisX().getAtomicValuePhy().length;
		double maxGradient = 0.0d;

		for (int i = 0; i < numAxisPts; i++) {
			if (i < (numAxisPts - 1)) {
				double axisDiff = curve.getCalDataAxisX().getAtomicValuePhy()[i + 1]
						.getDValue()
						- curve.getCalDataAxisX().getAtomicValuePhy()[i]
								.getDValue();
				double valueDiff = curve.getAtomicValuePhy()[i + 1]
						.getDValue()
						- curve.getAtomicValuePhy()[i].getDValue();
				if (axisDiff == 0) {
					logger.warn("X-Axis is not monotone!");
					return -1;
				}
				double gradient = valueDiff / axisDiff;
				if (Math.abs(gradient) > maxGradient) {
					maxGradient = Math.abs(gradient);
				}
			}

		}
		logger.debug(curve.getName() + " : max. Gradient = " + maxGradient);
		double gradientLimit;
		if (labelAnalysisData) {
			gradientLimit = getMeanGradient(ShapeAnalysisUtil.getGradientUnit(curve
							.getCalDataAxisX().getUnit(), curve.getUnit()));
			// A curve matches when its steepest slope reaches the mean gradient; a missing
			// statistic gives limit 0.0 and so a match.
			if (maxGradient >= gradientLimit) {
				logger.info(curve.getName()
						+ " X-axis unit: "
						+ ShapeAnalysisUtil.getGradientUnit(curve
								.getCalDataAxisX().getUnit(), curve.getUnit())
						+ " maxGradient: " + maxGradient + " gradientLimit: "
						+ gradientLimit);
				return 1;
			} else {
				return 0;
			}
		} else {
			gradientLimit = 0.0d;
			return 1;
		}

	}

	// Without an entry for the label or a statistic for the unit pair there is no limit.
	private double getMeanGradient(String gradientUnit) {
		// labelAnalysisVO is whatever the latest filter call stored, so this is only meaningful
		// inside that call.
		GradientAnalysisVO gradientVO = labelAnalysisVO == null ? null
				: labelAnalysisVO.getMaxGradientStatistics().get(gradientUnit);
		return gradientVO != null ? gradientVO.getMeanGradient() : 0.0d;
	}

	@Override
	public String toString() {
		return filterMsg != null ? filterMsg : "";
	}

	public String getLabelName() {
		return name;
	}

	public String getFilterTitle() {
		return this.filterTitle;
	}

	/**
	 * @return the isFilterConditionSet
	 */
	public boolean isFilterConditionSet() {
		return isFilterConditionSet;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter#filterValueIdsForARevision
	 * (java.util.List)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int filterValueIdsForARevision(List<Long> valueIdsList) {
		// Starting at -1 means an empty list, or one where the filter applies to no value, returns
		// -1. Ids absent from the map yield null, which filter answers with -1, so the loop moves
		// on; the map attribute itself must be present when the list is not empty.
		int value = -1;
		Map<Long, CalDataPhy> allLabelValuesMap = (HashMap<Long, CalDataPhy>) dataHolder
				.getAttribute(DataHolder.getAll_Label_Values_Map());
		// the first value the filter applies to decides the result
		for (Long valueId : valueIdsList) {
			// An exception from filter ends the loop and reaches the caller.
			value = filter(allLabelValuesMap.get(valueId));
			if (value != -1) {
				break;
			}
		}
		return value;
	}

}
