package com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.HashMap;
import java.util.List;

/**
 * <br>
 * This class is responsible for filtering labels that compares the label
 * values.
 * <br>
 * <li> This class filters labels based on all values of the label.
 * <li> This class filters labels based on any value of the label.
 * <li> This class filters labels based on specific value at a given index, the
 * other values of the labels will be considered.
 * <li> This class filters labels wherein the values are equal to particular reference value.
 */
public class LabelValueFilterImpl implements ILabelFilter {

	private static final long serialVersionUID = -1676933780563131075L;

	 /**
	 * Name of the label on which filter needs to be applied.
	 */
	private final String name;

	/**
	 * Reference value for filtering.
	 */
	private AtomicValuePhy refValue;

	/**
	 * Read only by filterLabelValue when relationalOperator is 6. It is set only by logicalAnd.
	 */
	private int compareValue;

	/**
	 * Flag for exclusion (inverse) or inclusion (not inverse) of the filter.
	 * false as default.
	 */
	private boolean invers = false;

	/**
	 * Check if all values are same, false as default.
	 */
	private boolean checkSameValues = false;

	/**
	 * Check if given label exists, false as default.
	 */
	private boolean isExists = false;

	/**
	 * Set only by equals(boolean). It decides a single-value label without reading its value.
	 */
	private boolean checkSameForLabelValue = false;

	/**
	 * Filter message.
	 */
	private String filterMsg = "";

	/**
	 * The relation between the reference value and the values of the label.
	 * The relational operator used for comparison.
	 * <br>
	 * <b>1 : </b>Checks if the label values are greater than filter value
	 * <br>
	 * <b>2 : </b>Checks if the label values are greater or equals to filter
	 * value
	 * <br>
	 * <b>3 : </b>Checks if the label values are less than filter value
	 * <br>
	 * <b>4 : </b>Checks if the label values are less and equals to filter value
	 */
	private int relationalOperator = -1;

	/**
	 * The position for filtering.
	 */
	private int positionNo = AT_ANY_POSITION;

	/**
	 * Title prefix of the filter message.
	 */
	private final String filterTitle = "LabelValueFilter  : ";

	/**
	 * filter criteria (int). AT_ANY_POSITION Checks for any position of value in
	 * array.
	 */
	public static final int AT_ANY_POSITION = -1;

	/**
	 * AT_ALL_POSITION Checks for given value to appear at all the indices of array.
	 */
	public static final int AT_ALL_POSITION = -2;

	/**
	 * filter criteria(int).
	 * POSITION_NOT_APPLICABLE Checks whether for the given value should be
	 * present in the whole array.
	 */
	public static final int POSITION_NOT_APPLICABLE = -3;
	
	/**
	 * To check if filter is set or not.
	 */
	public boolean isFilterConditionSet = false;

	/**
	 * Data holder object.
	 */
	private final DataHolder dataHolder;

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            label name
	 * @param dataHolder
	 *            dataHolder instance.
	 */
	public LabelValueFilterImpl(final String name, final DataHolder dataHolder) {

		this.dataHolder = dataHolder;
		this.name = name;

	}

	/**
	 * This method is responsible for returning true when all
	 * values of labels are same, false for otherwise.
	 * <br>
	 * <br><b>Example <b><br>
	 * Let L1 be a label and the values are [1,2,3]
	 * <br>
	 * The filter condition is specified as equals(false), the labels which are
	 * satisfying the filter condition are L1.
	 * <br>
	 * If the condition is specified as equals(true), the labels which are
	 * satisfying the filter condition are all labels other than L1.
	 * 
	 * @param invers
	 *            true/false <br>
	 *            <b>true:</b> where all labels which do not have same values
	 *            <br>
	 *            <b>false:</b> where all labels which do have same values
	 */
	public void equals(final boolean invers) {
		// refValue is not set here, so it keeps whatever an earlier setter left. Curves use their
		// first value only while refValue is still null. Maps always take their [0][0] value.
		try {
			isFilterConditionSet = true;
			this.invers = invers;
			checkSameValues = true;
			checkSameForLabelValue = true;
			positionNo = AT_ALL_POSITION;
			// Each setter overwrites relationalOperator, positionNo and invers, so the last call
			// decides the condition.
			relationalOperator = 0;
			final String flagStr = invers ? " != " : " = ";
			filterMsg = filterTitle + name + flagStr + "all values of the label are the same";
		} catch (Exception except) {
			LabelValueFilterUtil.getInstance().logInvalidFilterMessage(except, name, null);
		}

	}

	/**
	 * This method is used with refValue as parameter.
	 * The method checks if the refValue exist at any index or at
	 * given index of the labels.
	 * <pre>
	 * <b> Example </b>
	 * refValue :"AUTOSAR_MOC_VALUE"
	 * POSITION :AT_ANY_POSITION, LabelPTXexists only when there exists one entry with
	 * 		     "AUTOSAR_MOC_VALUE"  in that givenlabel
	 * POSITION :position value  of the label
	 * 
	 * For relation with REF_VALUE:
	 * 
	 * Example
	 * position:2
	 * LabelUxy:[[1,20,60,3],[10,4,29,15],[20,5,39,16]]  exists
	 * LabelUxy:[[1,20,60,30],[1,4,29,15],[20,5,39,16]]  not exist.
	 * position:AT_ANY_POSITION(-1)
	 * LabelUxy:[[1,20,60,3],[10,4,29,15],[20,5,39,16]]  exists
	 * LabelUxy:[[1,20,60,30],[1,4,1,15],[20,5,39,16]]  not exist. <pre>
	 * 
	 * <li>The equality is determined using equals operator
	 * <li>String comparison is "case sensitive"
	 * 
	 * @param value
	 *            reference value for filtering.
	 * @param position
	 *            position of value in label. <br>
	 * @param invers
	 *            If labels having value equal to refValue is to be removed,
	 *            pass invers = true. 
	 *            <br>If labels with values equal to
	 *            refValue is to be retained, pass invers = false.
	 */
	public void equals(final double value, final int position, final boolean invers) {
		try {
			isFilterConditionSet = true;
			// Unlike the String overload, this one always clears checkSameValues, even for
			// AT_ALL_POSITION.
			refValue = new AtomicValuePhy(value);
			this.positionNo = position;
			this.checkSameValues = false;
			checkSameForLabelValue = false;
			relationalOperator = 0;
			this.invers = invers;
			final String flagStr = invers ? " != " : " == ";
			filterMsg = filterTitle + name + flagStr + value + " at position: " 
					+ LabelValueFilterUtil.getInstance().getGenericPositionInString(this.positionNo);
		} catch (Exception except) {
			LabelValueFilterUtil.getInstance().logInvalidFilterMessage(except, name, Double.toString(value));
		}

	}

	/**
	 * The value applies only to values of string.
	 * <br><b>Example</b> :<br>
	 * Let LabelUxy = [[a,b,c,d],[1,2,3,4]],
	 * <li>equals(false, "a", -1) will retain LabelUxy and will not retain
	 * LabelUyx.
	 * <li>equals(true, "Z",-1) will retain LabelUxy and LabelUxy
	 * Here LabelUxy and LabelUxy has symbolical arrays.
	 * <br>
	 * <b>Note:</b> In above example all values of a symbolic array are same,
	 * So the comparison is done for the any value.
	 * 
	 * @param value
	 *            reference value for filtering
	 * @param invers
	 *            If labels having value equal to refValue is to be removed,
	 *            pass invers = true. <br>If labels with values equal to
	 *            refValue is to be retained, pass invers = false.
	 */

	public void equals(final String value, final int position, final boolean invers) {
		// A null or blank value throws before any field changes. The reference is trimmed, but the
		// message shows the untrimmed value.
		if (null != value && 0 != value.trim().length()) {
			try {
				isFilterConditionSet = true;
				refValue = new AtomicValuePhy(value.trim());
				this.positionNo = position;
				// With AT_ALL_POSITION, filterLabelMap compares every map value with this
				// reference.
				this.checkSameValues = (AT_ALL_POSITION == this.positionNo);
				checkSameForLabelValue = false;
				relationalOperator = 0;
				this.invers = invers;
				final String flagStr = invers ? " != " : " == ";
				filterMsg = filterTitle + name + flagStr + value + " at position: " 
						+ LabelValueFilterUtil.getInstance().getGenericPositionInString(this.positionNo);
			} catch (Exception except) {
				LabelValueFilterUtil.getInstance().logInvalidFilterMessage(except, name, value);
			}

		} else {
			throw new CalDataAnalyzerException("Invalid label value: " + value + " for the label " + name);
		}
	}

	/**
	 * The method checks the labels whose values are greater than refValue and at the given position.
	 * <pre>
	 * <b> Example </b>
	 * <li> LabelPTXhas values less than refValue, the label needs to be
	 * excluded.
	 * <li> For any relation with Ref_Value
	 * LabelPTXfilter is set greater than 50
	 * position exists 4
	 * LabelPTXhas values [30,40,55]
	 * LabelPTXhas values [40,5,10]
	 * <b>For REF_VALUE</b>
	 * LabelPTX  where 50 < label value
	 * position exists LabelPTXhas values [30,40,55]
	 * </pre>
	 * @param value
	 *            reference value for filtering.
	 * @param position
	 *            position of label values for filtering.
	 */
	public void greaterThan(final double value, final int position) {
		try {
			isFilterConditionSet = true;
			refValue = new AtomicValuePhy(value);
			this.positionNo = position;
			// The relational setters force invers to false and leave checkSameValues as an earlier
			// equals call set it.
			this.invers = false;
			checkSameForLabelValue = false;
			this.relationalOperator = 1;
			this.filterMsg = filterTitle + name + " > " + value + " at position: " 
					+ LabelValueFilterUtil.getInstance().getGenericPositionInString(this.positionNo);
		} catch (Exception except) {
			LabelValueFilterUtil.getInstance().logInvalidFilterMessage(except, name, Double.toString(value));
		}

	}

	/**
	 * This method is used with position and refValue as parameter.
	 * The method checks the labels whose values are greater than or equal to
	 * refValue and at the given position.
	 * <br><b>* * For relation with REF_VALUE <b>
	 * <pre>
	 * <b>Example</b>
	 * LabelPTX is set greater than or equal to 50
	 * Let position = 4
	 * LabelPTXhas values [30,40,55]
	 * LabelPTXhas values [40,5,10]
	 * <b>For REF_VALUE</b>
	 * LabelPTX  where 50 <= label value
	 * position is 4
	 * Labelcolumns has values [30,40,55]
	 * Labelcolumns has values [40,5,10]
	 * </pre>
	 * 
	 * @param value
	 *            reference value for filtering.
	 * @param position
	 *            position of label values for filtering.
	 */
	public void greaterOrEqual(final double value, final int position) {
		try {
			isFilterConditionSet = true;
			refValue = new AtomicValuePhy(value);
			this.positionNo = position;
			this.invers = false;
			checkSameForLabelValue = false;
			this.relationalOperator = 2;
			this.filterMsg = filterTitle + name + " >= " + value + " at position: " 
					+ LabelValueFilterUtil.getInstance().getGenericPositionInString(this.positionNo);
		} catch (Exception except) {
			LabelValueFilterUtil.getInstance().logInvalidFilterMessage(except, name, Double.toString(value));
		}

	}

	/**
	 * This method checks the labels whose values are true using AND operator with compareValue.
	 * 
	 * @param compareValue
	 *            value to be combined with the label value by bitwise AND.
	 */
	public void logicalAnd(final int compareValue) {
		try {
			isFilterConditionSet = true;
			this.invers = false;
			this.compareValue = compareValue;
			checkSameForLabelValue = false;
			// Code 6 is handled directly only for single values. refValue and positionNo keep
			// their earlier values.
			this.relationalOperator = 6; //AND
			this.filterMsg = filterTitle + name + " AND " + compareValue + " == TRUE " ;
		} catch (Exception except) {
			LabelValueFilterUtil.getInstance().logInvalidFilterMessage(except, name, Double.toString(compareValue));
		}

	}
	/**
	 * This method checks whether the label has values less
	 * than refValue and at the given position.
	 * <br><b> * * For any relation with REF_VALUE <b>
	 * <pre>
	 * <b>Example</b>
	 * LabelPTXfilter is set to less than 50,
	 * position is 4
	 * LabelPTXhas values [30,40,55]
	 * LabelPTXhas values [40,5,10]
	 * <b> - LabelPTXis an invalid label and needs to be excluded.
	 * <b> * * For REF_VALUE <b>
	 * LabelPTX  where 50 > label value
	 * position is 4
	 * LabelPTXhas values [30,40,55]
	 * LabelPTXhas values [40,5,10]
	 * <b>*Note<b> LabelPTXis an invalid label and needs to be excluded.
	 * </pre>
	 * 
	 * @param value
	 *            reference value for filtering.
	 * @param position
	 *            position of label values for filtering.
	 */
	public void lessThan(final double value, final int position) {
		try {
			isFilterConditionSet = true;
			refValue = new AtomicValuePhy(value);
			this.positionNo = position;
			this.relationalOperator = 3;
			this.invers = false;
			checkSameForLabelValue = false;
			this.filterMsg = filterTitle + name + " < " + value + " at position: "  
					+ LabelValueFilterUtil.getInstance().getGenericPositionInString(this.positionNo);
		} catch (Exception except) {
			LabelValueFilterUtil.getInstance().logInvalidFilterMessage(except, name, Double.toString(value));
		}

	}

	/**
	 * This method checks the labels whose value is less than or equal to
	 * refValue and at the given position, using the relational operator "less than or equals to".
	 * <br><b>***For any relation with REF_VALUE <b>: 
	 * <pre>
	 * <b>Example</b>
	 * LabelPTXfilter is set to less than or equal to to 50,
	 * Let position = 4
	 * LabelPTXhas values [30,40,55]
	 * LabelPTXhas values [40,5,10]
	 * <b> - LabelPTXis an invalid label and needs to be excluded.
	 * <b>*** For REF_VALUE <b>:
	 * LabelPTX  where 50 >= label value
	 * position is 4
	 * LabelPTXhas values [30,40,55]
	 * LabelPTXhas values [40,5,10]
	 * <b>*Note<b> LabelPTXis an invalid label and needs to be excluded.
	 * </pre>
	 * 
	 * @param value
	 *            reference value for filtering.
	 * @param position
	 *            position of label values for filtering.
	 */
	public void lessOrEqual(final double value, final int position) {
		try {
			isFilterConditionSet = true;
			refValue = new AtomicValuePhy(value);
			this.positionNo = position;
			relationalOperator = 4;
			invers = false;
			checkSameForLabelValue = false;
			this.filterMsg = filterTitle + name + " <= " + value + " at position: " 
					+ LabelValueFilterUtil.getInstance().getGenericPositionInString(this.positionNo);
		} catch (Exception except) {
			LabelValueFilterUtil.getInstance().logInvalidFilterMessage(except, name, Double.toString(value));
		}

	}

	/**
	 * <br>
	 * This method is implemented from the interface <br>{@link ILabelFilter#filter(Object)}<br>.In
	 * this method logic for filtering the labels are implemented.
	 * 
	 * @param obj
	 *            object of the class CalDataPhy
	 */
	@Override
	public int filter(final Object obj) {

		CalDataPhy calDataPhy = null;
		try {

			// Input that is not CalDataPhy, or a label with another name, returns -1.
			// filterValueIdsForARevision relies on this to keep searching.
			if (obj instanceof CalDataPhy) {
				calDataPhy = (CalDataPhy) obj;
				if (calDataPhy.getName().equals(name)) {
					// Type codes other than 1, 2, 3 and 5 throw -6200. The catch below then wraps
					// every exception, this one included, as -6999.
					switch (A2LUtil.getCharacteristicType(calDataPhy.getType())) {
					case 1:
						return filterLabelValue(calDataPhy);

					case 2:
						return filterLabelCurve(calDataPhy);

					case 3:
						return filterLabelMap(calDataPhy);

					case 5:
						return filterLabelValueBlock(calDataPhy);
					default:
						throw new CalDataAnalyzerException(
								-6200,
								"Label to be filtered has not handled type (" + calDataPhy.getType() + "): " + name);
					}
				}

			}
			return -1;
		} catch (Exception e) {
			LoggerUtil.getLogger().fatal(
					"Unexpected exception in LabelValueFilter: " + e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					"Unexpected exception in LabelValueFilter: ", -6999, e);
		}
	}

	/**
	 * Applies filter for the label of the the type {@link CalDataPhyMap}
	 * 
	 * @param calDataPhy
	 *            The object of the label on which the filter criteria should be
	 *            applied.
	 * @return 1 - the filter matches, otherwise 0.
	 */
	private int filterLabelMap(final CalDataPhy calDataPhy) {
		final CalDataPhyMap map = (CalDataPhyMap) calDataPhy;
		AtomicValuePhy reference = refValue;
		if (checkSameValues && checkSameForLabelValue) {
			reference = map.getAtomicValuePhy()[0][0];
		}
		// If the map has no Y-axis points, the loop never runs: the result is 1, or 0 when invers
		// is set.
		int filterResult = 1;
		for (int i = 0; i < map.getNoOfYAxisPts(); i++) {
			final AtomicValuePhy[] values = map.getAtomicValuePhy()[i];
			// Rows are compared with invers passed as false. Inversion is applied in the switch
			// and after the loop, whereas curves and value blocks hand invers to the util.
			filterResult = LabelValueFilterUtil.getInstance().valuesEqual(map, values, reference, false,
					relationalOperator, positionNo);
			
			switch (positionNo) {
			// The first row that matches decides the result at once (0 when inverted).
			case AT_ANY_POSITION:
				if (!invers && 1 == filterResult) {
					return 1;
				} else if (invers && 1 == filterResult) {
					return 0;
				}
				break;
			// A failing row returns 0 normally and 1 when inverted. Passing rows continue the
			// loop.
			case AT_ALL_POSITION:
				if (!invers && 0 == filterResult) {
					return 0;
				} else if (invers && 0 == filterResult) {
					return 1;
				}
				break;
			case POSITION_NOT_APPLICABLE:
				if (!invers && 1 == filterResult) {
					return 1;
				} else if (invers && 1 == filterResult) {
					return 0;
				}
				break;
			// For a specific index, each row overwrites filterResult, so only the last row's
			// result reaches the checks below.
			default:
				break;
			}

		}
		// After the loop, inversion flips the last row's result. For example, with AT_ANY_POSITION
		// and no row matching, the last result is 0, so this returns 0 when not inverted and 1
		// when inverted.
		if (invers) {
			if (1 == filterResult) {
				return 0;
			} else {
				return 1;
			}
		}
		return filterResult;
	}

	/**
	 * Applies filter for the label of the the type {@link CalDataPhyValBlk}
	 * 
	 * @param calDataPhy
	 *            The object of the label on which the filter criteria should be
	 *            applied.
	 * @return 1 - the filter matches, otherwise 0.
	 */

	private int filterLabelValueBlock(final CalDataPhy calDataPhy) {
		final CalDataPhyValBlk valBlk = (CalDataPhyValBlk) calDataPhy;
		final AtomicValuePhy[][][] values = valBlk.getAtomicValuePhy();
		final int returnCode = LabelValueFilterUtil.getInstance().valuesEqual(valBlk, values, refValue, invers,
				relationalOperator, positionNo);
		return returnCode;
	}

	private int filterLabelCurve(final CalDataPhy calDataPhy) {
		final CalDataPhyCurve curve = (CalDataPhyCurve) calDataPhy;

		// without reference value, the first value of the curve is the reference
		if (checkSameValues && refValue == null) {
			return LabelValueFilterUtil.getInstance().valuesEqual(curve, curve.getAtomicValuePhy(),
					curve.getAtomicValuePhy()[0], invers, relationalOperator, positionNo);
		}
		return LabelValueFilterUtil.getInstance().valuesEqual(curve, curve.getAtomicValuePhy(), refValue, invers,
				relationalOperator, positionNo);
	}

	/**
	 * Applies filter for the label of the the type {@link CalDataPhyValue}.
	 * 
	 * @param calDataPhy
	 *            The object of the label on which the filter criteria should be
	 *            applied.
	 * @return 1 - the filter matches, otherwise 0.
	 */

	private int filterLabelValue(final CalDataPhy calDataPhy) {

		//this means the filter was on all label values, since there can be only one value, return 1 (0 when inverted)
		if (checkSameForLabelValue) {
			// This check runs before the value is read, so a null refValue does not matter here.
			return invers ? 0 : 1;
		}
		final AtomicValuePhy labelValue = ((CalDataPhyValue) calDataPhy).getValue();

		if (relationalOperator == 6) {
			// The value is truncated to an int before the AND. For example, 5.7 becomes 5, and 5 &
			// 4 = 4 is above zero, so it returns 1.
			if ((Double.valueOf(labelValue.getDValue()).intValue() & compareValue) > 0) {
				return 1;
			}
			return 0;
		}
		// For a single value, inversion is plain inequality and ignores relationalOperator. Only
		// the equals setters turn invers on, and they set the operator to 0.
		if (invers) {
			if (!labelValue.equals(refValue)) {
				return 1;
			}
			return 0;
		}
		// Every setter sets the operator to 0 or higher. A text value is compared as text below, as
		// in LabelValueFilterUtil; with refValue still null, it returns 0.
		if (-1 != relationalOperator && !calDataPhy.isText()) {
			return LabelValueFilterUtil.getInstance().applyRelationalOperator(calDataPhy.getName(), labelValue,
					refValue, relationalOperator);
		}

		if (null != refValue && labelValue.equals(refValue)) {
			return 1;
		}
		return 0;

	}

	/**
	 * Below method will return the string corresponding to the applied condition.
	 */

	@Override
	public String toString() {

		return (filterMsg != null) ? filterMsg : "";
	}

	public String getLabelName() {
		return name;
	}

	/**
	 * @return relationalOperator. The relational operator used for
	 *         comparison. This variable holds one of the following values.
	 *         <ul>
	 *         <li><b>0 : </b>
	 *         Checks if the label values are equals to filter value
	 *         <li><b>1 : </b>Checks if the label values are greater than filter
	 *         value</b>
	 *         <li><b>2 : </b>Checks if the label values are greater or equals
	 *         to filter value
	 *         <li><b>3 : </b>Checks if the label values are less than filter
	 *         value
	 *         <li><b>4 : </b>Checks if the label values are less and equals to
	 *         filter value
	 *         <li><b>6 : </b>Checks the label value with a bitwise AND
	 *         <ul>
	 */
	public int getRelationalOperator() {

		return this.relationalOperator;
	}

	/**
	 * Returns the index position on which the label value should be filtered.
	 * 
	 * @return positionNo value holds the positions based on which the filter
	 *         need to applied. The index position should be index at which the
	 *         value exist.
	 * 		   <ul>
	 *         <li><b> -3 :</b>If the value doesn't have any index.</li>
	 * 	       <li><b> -2 :</b>If the value should be present at all positions.</li>
	 *         <li><b> -1 :</b>If the value can be present at any position.</li>
	 *         <li><b>index: </b>If the search should be applied for a specific
	 *         position or index.</li>
	 *         </ul>
	 */
	public int getIndexPosition() {
		return this.positionNo;
	}

	@Override
	public int filterValueIdsForARevision(List<Long> valueIdsList) {
		int value = -1;
		// Ids missing from the map give null, which filter() answers with -1. The first result
		// that is not -1 wins. An empty list, or no applicable label, returns -1.
		HashMap<Long,CalDataPhy> allLabelValuesMap = (HashMap<Long, CalDataPhy>) dataHolder.getAttribute(DataHolder.getAll_Label_Values_Map());
		for(Long valueId : valueIdsList) {
			value = filter(allLabelValuesMap.get(valueId));
			if(-1!=value) {
				break;
			}
		}	
		return value;
	}

	public void setExists(final boolean isExists) {
		this.isExists = isExists;

	}

	public boolean isExists() {
		return this.isExists;
	}

	public String getFilterTitle() {
		return this.filterTitle;
	}

	public boolean isFilterConditionSet() {
		return this.isFilterConditionSet;
	}

	public int getCompareValue() {
		return this.compareValue;
	}
}
