/*
 * Holds an on/off flag for every AvailableItemsForComparison value in a map, built by three static
 * factories that first set all flags to one value and then override the passed items. Of these
 * items, CompareQuantizedNew consults only A2L_UNIT and CAL_DATA_UNITS.
 */
package com.bosch.calcomp.caldatautils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ItemsToCompare {

	public enum AvailableItemsForComparison {
		CAL_DATA_UNITS, A2L_UNIT, TEXT_BIT, NO_OF_CHARACTERS
	}

	public static ItemsToCompare instanceOfCompareAllItems() {
		ItemsToCompare strategy = new ItemsToCompare();
		strategy.initAllAttributesWith(true);
		return strategy;
	}

	public static ItemsToCompare instanceOfCompareAllBut(AvailableItemsForComparison... items) {
		ItemsToCompare strategy = new ItemsToCompare();
		strategy.initAllAttributesWith(true);
		strategy.exclude(items);
		return strategy;
	}

	/**
	 * Starts from all false and switches on only the passed items; duplicates are harmless, and an
	 * empty argument list leaves every flag false.
	 */
	public static ItemsToCompare instanceOfCompareOnly(AvailableItemsForComparison... items) {
		ItemsToCompare strategy = new ItemsToCompare();
		strategy.initAllAttributesWith(false);
		strategy.include(items);
		return strategy;
	}

	private final Map<AvailableItemsForComparison, Boolean> attributeSettingForComparison;

	private ItemsToCompare() {
		attributeSettingForComparison = new HashMap<ItemsToCompare.AvailableItemsForComparison, Boolean>();
	}

	private void initAllAttributesWith(boolean value) {
		for (AvailableItemsForComparison entry : AvailableItemsForComparison.values()) {
			attributeSettingForComparison.put(entry, value);
		}
	}

	/**
	 * Public, so flags can still change after a factory returns; a later call overwrites an
	 * earlier one.
	 */
	public void exclude(AvailableItemsForComparison... excludeAttributes) {
		for (AvailableItemsForComparison attribute : excludeAttributes) {
			attributeSettingForComparison.put(attribute, false);
		}
	}

	public void include(AvailableItemsForComparison... includeAttributes) {
		for (AvailableItemsForComparison attribute : includeAttributes) {
			attributeSettingForComparison.put(attribute, true);
		}
	}

	/**
	 * Returns the map's live entry view, in no defined order.
	 */
	public Set<Map.Entry<AvailableItemsForComparison, Boolean>> getAllAttributes() {
		return attributeSettingForComparison.entrySet();
	}

	/**
	 * Returns a boxed flag; since every factory fills all enum keys first, it is non-null for any
	 * non-null item.
	 */
	public Boolean shouldBeConsideredForComparison(AvailableItemsForComparison theAttribute) {
		return attributeSettingForComparison.get(theAttribute);
	}

}
