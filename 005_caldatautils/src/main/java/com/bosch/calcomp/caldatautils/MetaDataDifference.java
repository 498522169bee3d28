/*
 * Reports how the meta data of two CalDataPhy objects differ. The constructor stores both objects
 * and the ItemsToCompare filter, then calls compareMetaData, which keeps the BitSet that equalsExt
 * of the first object returns for the second; a set bit marks a difference. isMetaDataEqual reads
 * selected bit positions from that BitSet, and counts the unit, text and character-count bits only
 * when the filter enables them. getMetaDataDifferences rebuilds a text report in a shared
 * StringBuilder from the same bits and the same filter, so the report is empty exactly when
 * isMetaDataEqual is true.
 */
package com.bosch.calcomp.caldatautils;

import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.BitSet;

/**
 * This class finds the meta data differences between two calibration data objects.
 */
public class MetaDataDifference {

    // Bit positions in the result of CalDataPhy.equalsExt
    private static final byte InstanceBit = 0;
    private static final byte UnitBit = 1;
    private static final byte TypeBit = 2;
    private static final byte NameBit = 3;
    private static final byte IsTextBit = 4;
    private static final byte NumberValues = 5;
    private static final byte NumberOfCharacters = 6;
    /**
     * Positions 7 to 10 are never read here, so bits at those positions change neither
     * isMetaDataEqual nor the report.
     */
    private static final byte AxisType = 11;
    private static final byte AxisPointsRef = 12;

    private final boolean isMetaDataEqual = true;
    private final CalDataPhy firstCalDataPhyObject;
    private final CalDataPhy secondCalDataPhyObject;
    private final StringBuilder differences = new StringBuilder();
    private final ItemsToCompare itemsToCompare;
    /**
     * Written only by compareMetaData and read by checkBit, so every query reflects the last
     * comparison run.
     */
    private BitSet equalsExt;

    /**
     * Constructor
     *
     * @param calDataPhy      First CalDataPhy Object.
     * @param toCompareWith   Second CalDataPhy object.
     * @param itemsToCompare The items of meta data that need to be compared in order to find differences.
     */
    public MetaDataDifference(CalDataPhy calDataPhy, CalDataPhy toCompareWith, ItemsToCompare itemsToCompare) {
        this.firstCalDataPhyObject = calDataPhy;
        this.secondCalDataPhyObject = toCompareWith;
        this.itemsToCompare = itemsToCompare;

        //Compare meta data.
        this.compareMetaData();
    }

    /**
     * Performs the comparison of meta data and findings are stored locally.
     */
    public void compareMetaData() {
        equalsExt = firstCalDataPhyObject.equalsExt(secondCalDataPhyObject);
    }

    /**
     * @return TRUE if no differences found. FALSE if differences found.
     */
    public boolean isMetaDataEqual() {
        // A bit set at any checked position makes the result false, but the unit, text and
        // character-count bits are ignored unless the filter enables them. Example: if only bit 1
        // is set and CAL_DATA_UNITS is off, the result is true; if bit 2 is also set, the result
        // is false.
        return !checkBit(InstanceBit) && !(checkBit(UnitBit) && shouldUnitInCalDataBeConsidered()) &&
                !checkBit(TypeBit) && !checkBit(NameBit) && !(checkBit(IsTextBit) && shouldTextBitInCalDataBeConsidered()) &&
                !checkBit(NumberValues) && !(checkBit(NumberOfCharacters) && shouldNoOfCharactersInCalDataBeConsidered()) &&
                !checkBit(AxisType) && !checkBit(AxisPointsRef);
    }

    /**
     * Builds the differences string and returns the same.
     *
     * @return CalDataPhy differences as String.
     */
    public String getMetaDataDifferences() {
        // Clearing first keeps repeated calls from appending the same report twice.
        differences.setLength(0);
        if (isMetaDataEqual()) return "";

        // The heading uses the first object's name, even when the two names differ.
        differences.append(String.format("Label Name: %s%n", firstCalDataPhyObject.getName()));

        // Entries without real values pass null for both sides, which prints as "<Empty String>".
        addDifferenceString(InstanceBit, "Instance Bit",null, null);
        // These guards mirror isMetaDataEqual, so a difference ignored there is also left out of
        // the report.
        if (shouldUnitInCalDataBeConsidered())
            addDifferenceString(UnitBit, "Unit Bit", firstCalDataPhyObject.getUnit(), secondCalDataPhyObject.getUnit());
        addDifferenceString(TypeBit, "Type Bit", firstCalDataPhyObject.getType(), secondCalDataPhyObject.getType());
        addDifferenceString(NameBit, "Name Bit", firstCalDataPhyObject.getName(), secondCalDataPhyObject.getName());
        if (shouldTextBitInCalDataBeConsidered())
            addDifferenceString(IsTextBit, "Is Text Bit", String.valueOf(firstCalDataPhyObject.isText()), String.valueOf(secondCalDataPhyObject.isText()));
        addDifferenceString(NumberValues, "Number of Values", null, null);
        if (shouldNoOfCharactersInCalDataBeConsidered())
            addDifferenceString(NumberOfCharacters, "Number of Characters", null, null);
        addDifferenceString(AxisType, "Axis Type", null, null);
        addDifferenceString(AxisPointsRef, "Axis Points Reference", null, null);

        return differences.toString();
    }

    private boolean checkBit(byte metaDataAttribute) {
        return equalsExt.get(metaDataAttribute);
    }

    private void addDifferenceString(byte metaDataAttribute, String bitName, String firstValue, String secondValue) {
        // Appends nothing when the bit is clear, so the report lists only the attributes that
        // differ.
        if (checkBit(metaDataAttribute))
            differences.append(String.format("Bitname: |%s|; First Value: |%s|, Second Value: |%s| %n", bitName, getEmptyStrAsNA(firstValue), getEmptyStrAsNA(secondValue)));
    }

    private String getEmptyStrAsNA(String text) {
        return (text == null || text.isEmpty()) ? "<Empty String>" : text;
    }

    private boolean shouldUnitInCalDataBeConsidered() {
        return itemsToCompare.shouldBeConsideredForComparison(ItemsToCompare.AvailableItemsForComparison.CAL_DATA_UNITS);
    }

    private boolean shouldTextBitInCalDataBeConsidered() {
        return itemsToCompare.shouldBeConsideredForComparison(ItemsToCompare.AvailableItemsForComparison.TEXT_BIT);
    }

    private boolean shouldNoOfCharactersInCalDataBeConsidered() {
        return itemsToCompare.shouldBeConsideredForComparison(ItemsToCompare.AvailableItemsForComparison.NO_OF_CHARACTERS);
    }


}
