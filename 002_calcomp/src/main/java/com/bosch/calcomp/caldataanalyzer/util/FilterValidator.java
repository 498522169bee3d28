/*
 * Checks the label filters and dataset filters kept in a DataHolder, removing invalid ones from
 * those same lists and throwing CalDataAnalyzerException when series and variant-group dataset
 * filters are repeated or combined. validateFilters runs the label checks first and the dataset
 * checks second. Each check walks its list with a ListIterator and passes that iterator to helper
 * methods, which log a warning and remove the current element when a filter fails.
 * validateLabelFiltersForFetchedData is a separate pass that tests label value filters against
 * fetched label values, so it only checks anything once the holder's value maps are filled.
 * Dataset attribute filters are handed to DatasetAttributeFilterValidator.
 */
package com.bosch.calcomp.caldataanalyzer.util;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.DatasetAttributeFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.LabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.SeriesDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.VarGrpDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelUsageFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class FilterValidator
{

    /**
     * Shared state for every check. The filter lists, the label list for analysis and the fetched
     * value maps are all read from it, and invalid filters are removed from the lists it holds.
     */
    private final DataHolder dataHolder;

    /**
     * Stores the holder reference only. With a null holder, the first validate call fails with a
     * NullPointerException when it calls getAttribute.
     */
    public FilterValidator( final DataHolder dataHolder )
    {
        this.dataHolder = dataHolder;
    }

    /**
     * Label filters are validated before dataset filters. Label problems only drop filters, while
     * dataset problems can throw, and an exception here leaves any label filters already removed
     * out of the list.
     */
    public void validateFilters() throws CalDataAnalyzerException
    {
        validateLabelFilters();
        validateDatasetFilters();
    }

    /**
     * Does nothing when the dataset filter list is null or empty. Otherwise it makes one pass,
     * counting series and variant-group filters to apply the rules of at most one of each and
     * never both. Label-exists filters are checked as they are met, and attribute filters are
     * checked once after the loop.
     */
    @SuppressWarnings( "unchecked" )
    private void validateDatasetFilters() throws CalDataAnalyzerException
    {
        final List< IDatasetFilter > datasetFilterList = (List< IDatasetFilter >)dataHolder.getAttribute( DataHolder.getDataset_Filters_List() );
        if (( datasetFilterList != null ) && ( datasetFilterList.size() > 0 ))
        {
            boolean isDatasetAttributeFilterPresent = false;
            int seriesDatasetFilterCnt = 0;
            int varGrpDatasetFilterCnt = 0;
            // A ListIterator is used so the helpers can remove the current filter without a
            // ConcurrentModificationException.
            for (final ListIterator< IDatasetFilter > datasetFilterListItr = datasetFilterList.listIterator(); datasetFilterListItr.hasNext();)
            {
                final IDatasetFilter datasetFilter = datasetFilterListItr.next();

                if (datasetFilter instanceof LabelExistDatasetFilterImpl)
                {
                    final LabelExistDatasetFilterImpl lblExistDatasetFilter = (LabelExistDatasetFilterImpl)datasetFilter;
                    checkLabelExistsDatasetFilters( datasetFilterListItr, lblExistDatasetFilter );
                }
                else if (datasetFilter instanceof SeriesDatasetFilterImpl)
                {
                    // The combination check runs before the count is incremented. For the order
                    // Series, VarGrp, VarGrp, the exception with code -6206 is thrown at the first
                    // VarGrp, so the -6205 duplicate check is never reached.
                    if (varGrpDatasetFilterCnt > 0)
                    {
                        displaySeriesVarGrpFilterCombinationError();
                    }
                    seriesDatasetFilterCnt++;
                    // The count is incremented before the check. The first series filter passes
                    // with count 1, and a second one gives count 2 and throws with code -6204.
                    checkSeriesDatasetFilter( seriesDatasetFilterCnt );
                }
                else if (datasetFilter instanceof VarGrpDatasetFilter)
                {
                    if (seriesDatasetFilterCnt > 0)
                    {
                        displaySeriesVarGrpFilterCombinationError();
                    }
                    varGrpDatasetFilterCnt++;
                    checkVariantGroupDatasetFilter( varGrpDatasetFilterCnt );
                }
                else if (datasetFilter instanceof DatasetAttributeFilterImpl)
                {
                    // Only a flag is set here. However many attribute filters are present, the
                    // attribute validator is created and run once, after all other dataset filters
                    // are checked.
                    isDatasetAttributeFilterPresent = true;
                }
            }

            if (isDatasetAttributeFilterPresent)
            {
                checkDatasetAttributeFilters();
            }
        }
    }

    /**
     * Logs an error and always throws, so the caller's loop stops at the filter that caused the
     * conflict.
     */
    private void displaySeriesVarGrpFilterCombinationError() throws CalDataAnalyzerException
    {
        LoggerUtil.getLogger().error( "SeriesDatasetFilter and VarGrpDatasetFilter must not be applied together for analysis." );
        throw new CalDataAnalyzerException( -6206,
            "SeriesDatasetFilter and VarGrpDatasetFilter must not be applied together for analysis." );
    }

    /**
     * Receives the running count after the increment, so it throws only for the second and later
     * variant-group filter.
     */
    private void checkVariantGroupDatasetFilter( final int varGrpDatasetFilterCnt ) throws CalDataAnalyzerException
    {
        if (varGrpDatasetFilterCnt > 1)
        {
            LoggerUtil.getLogger().error( "VarGrpDatasetFilter already exists. Only one VarGrpDatasetFilter must occur." );
            throw new CalDataAnalyzerException( -6205,
                "Multiple VarGrpDatasetFilter is not allowed" );
        }
    }

    /**
     * Works like the variant-group check: a count of 2 or more throws with code -6204.
     */
    private void checkSeriesDatasetFilter( final int seriesDatasetFilterCnt ) throws CalDataAnalyzerException
    {
        if (seriesDatasetFilterCnt > 1)
        {
            LoggerUtil.getLogger().error( "SeriesDatasetFilter already exists. Only one SeriesDatasetFilter must occur." );
            throw new CalDataAnalyzerException( -6204,
                "Multiple SeriesDatasetFilter is not allowed" );
        }
    }

    /**
     * Validates one label-exists filter, either through its name list or through its single name.
     * The first bad name removes the filter and stops the loop. A ListIterator allows only one
     * remove per call to next, so the loop has to stop there.
     */
    @SuppressWarnings( "unchecked" )
    private void checkLabelExistsDatasetFilters( final ListIterator< IDatasetFilter > datasetFilterListItr,
                                                 final LabelExistDatasetFilterImpl lblExistDatasetFilter )
    {

        final List< String > labelListForAnalysis = (List< String >)dataHolder.getAttribute( DataHolder.getLabel_List_For_Analysis() );
        final List< String > lblNameList = lblExistDatasetFilter.getLabelNameList();
        boolean boolValidName = true;
        String labelName;
        if (( lblNameList != null ) && ( lblNameList.size() > 0 ))
        {
            for (final Iterator< String > labelNameListItr = lblNameList.iterator(); labelNameListItr.hasNext();)
            {
                labelName = labelNameListItr.next();
                boolValidName = checkValidLabelExistName( datasetFilterListItr, lblExistDatasetFilter, labelName, labelListForAnalysis );
                if (!boolValidName)
                {
                    break;
                }
            }
        }
        else
        {
            labelName = lblExistDatasetFilter.getLabelName();
            boolValidName = checkValidLabelExistName( datasetFilterListItr, lblExistDatasetFilter, labelName, labelListForAnalysis );
        }

        // The operator check is skipped when a name already caused removal, so remove is never
        // called twice on the same element. The logical operator matters only when the name-list
        // form is used.
        if (boolValidName)
        {
            if (( lblNameList != null ) && ( lblNameList.size() > 0 ))
            {
                final int opr = lblExistDatasetFilter.getLogicalOperator();
                if (!checkValidLogicalOperator( opr ))
                {
                    LoggerUtil.getLogger().warn( new StringBuilder(
                        "Invalid LabelExistsFilter. Invalid label exists logical operator: " ).append( opr ).append(
                            CalDataAnalyzerUtil.NEW_LINE ).append(
                                "Usage has to be either of IFilter.AND or IFilter.OR " ).append(
                                    "This dataset filter will not be considered. " ).append(
                                        lblExistDatasetFilter.toString() ).toString() );
                    datasetFilterListItr.remove();
                }
            }
        }
    }

    /**
     * Returns false and removes the filter when the name is null or blank. It also returns false
     * and removes the filter when a non-empty analysis label list does not contain the name. A
     * null or empty analysis list accepts any non-blank name.
     */
    private boolean checkValidLabelExistName( final ListIterator< IDatasetFilter > datasetFilterListItr,
                                              final LabelExistDatasetFilterImpl lblExistDatasetFilter, final String labelName,
                                              final List< String > labelListForAnalysis )
    {
        boolean boolValidName;
        if (( labelName == null ) || ( labelName.trim().length() == 0 ))
        {
            boolValidName = false;
            LoggerUtil.getLogger().warn( new StringBuilder( "Invalid LabelExistDatasetFilter. Invalid label name: " ).append(
                labelName ).append( CalDataAnalyzerUtil.NEW_LINE ).append(
                    "This dataset filter will not be considered. " ).append( lblExistDatasetFilter.toString() ).toString() );
            datasetFilterListItr.remove();
        }
        else if ((( labelListForAnalysis != null ) && ( labelListForAnalysis.size() > 0 ))
            && !labelListForAnalysis.contains( labelName ))
        {
            boolValidName = false;
            LoggerUtil.getLogger().warn(
                new StringBuilder( "Invalid LabelExistDatasetFilter. The label name: " ).append( labelName ).append(
                    " is not present in the given list of label names for analysis." ).append( CalDataAnalyzerUtil.NEW_LINE ).append(
                        "This dataset filter will not be considered. " ).append( lblExistDatasetFilter.toString() ).toString() );
            datasetFilterListItr.remove();
        }
        else
        {
            boolValidName = true;
        }
        return boolValidName;
    }

    /**
     * A new validator is created for each call and receives the same holder, so it works on the
     * holder's state rather than on a list passed in.
     */
    private void checkDatasetAttributeFilters()
    {
        final DatasetAttributeFilterValidator valdr = new DatasetAttributeFilterValidator( dataHolder );
        valdr.checkDatasetAttributeFilters();
    }

    /**
     * Drops invalid label value and label usage filters from the holder's list. Other filter types
     * are left as they are, and a null or empty list returns at once.
     */
    @SuppressWarnings( "unchecked" )
    private void validateLabelFilters()
    {
        final List< ILabelFilter > labelFilterList = (List< ILabelFilter >)dataHolder.getAttribute( DataHolder.getLabel_Filters_List() );
        if (( labelFilterList == null ) || ( labelFilterList.size() <= 0 ))
        {
            return;
        }

        final ListIterator< ILabelFilter > lblFilterListItr = labelFilterList.listIterator();
        int usageFilterCount = 0;
        while (lblFilterListItr.hasNext())
        {
            final ILabelFilter labelFilter = lblFilterListItr.next();

            if (labelFilter instanceof LabelValueFilterImpl)
            {
                final LabelValueFilterImpl lblValFilter = (LabelValueFilterImpl)labelFilter;
                checkLabelValueFilter( lblFilterListItr, lblValFilter );
            }
            else if (labelFilter instanceof LabelUsageFilterImpl)
            {
                final LabelUsageFilterImpl lblUsgFilter = (LabelUsageFilterImpl)labelFilter;
                // The counter is incremented before validation and counts every usage filter seen,
                // including ones later removed as invalid. For example, if the first usage filter
                // has a bad usage and is removed, a second usage filter still gets count 2 and is
                // also removed.
                usageFilterCount++;
                checkLabelUsageFilter( lblFilterListItr, lblUsgFilter, usageFilterCount );
            }
        }
    }

    /**
     * Removes duplicate usage filters first. Then every non-null usage in the list is checked, or
     * the single usage when the list is empty. The logical operator is checked last, and only for
     * the list form.
     */
    private void checkLabelUsageFilter( final ListIterator< ILabelFilter > lblFilterListItr,
                                        final LabelUsageFilterImpl lblUsgFilter, final int usageFilterCount )
    {
        if (usageFilterCount > 1)
        {
            LoggerUtil.getLogger().warn(
                new StringBuilder(
                    "Only one LabelUsageFilter can be added. This label filter will not be considered. " ).append(
                        lblUsgFilter.toString() ).toString() );
            lblFilterListItr.remove();
            return;
        }

        boolean boolValidUsage;
        final List< Integer > lblUsgList = lblUsgFilter.getLabelUsageList();
        if (( lblUsgList != null ) && ( lblUsgList.size() > 0 ))
        {
            for (final Iterator< Integer > lblUsgListItr = lblUsgList.iterator(); lblUsgListItr.hasNext();)
            {
                final Integer usage = lblUsgListItr.next();
                // Null entries in the usage list are skipped rather than treated as invalid.
                if (usage != null)
                {
                    boolValidUsage = checkValidUsage( lblFilterListItr, lblUsgFilter, usage );
                    if (!boolValidUsage)
                    {
                        // checkValidUsage has already removed the filter, so returning here avoids
                        // a second remove on the iterator.
                        return;
                    }
                }
            }
        }
        else
        {
            final int lblUsg = lblUsgFilter.getLabelUsage();
            boolValidUsage = checkValidUsage( lblFilterListItr, lblUsgFilter, lblUsg );
            if (!boolValidUsage)
            {
                return;
            }
        }

        if (( lblUsgList != null ) && ( lblUsgList.size() > 0 ))
        {
            final int opr = lblUsgFilter.getLogicalOperator();
            if (!checkValidLogicalOperator( opr ))
            {
                LoggerUtil.getLogger().warn(
                    new StringBuilder( "Invalid LabelUsageFilter. Invalid label usage logical operator: " ).append( opr ).append(
                        CalDataAnalyzerUtil.NEW_LINE ).append( "Usage has to be either of IFilter.AND or IFilter.OR " ).append(
                            "This label filter will not be considered. " ).append( lblUsgFilter.toString() ).toString() );
                lblFilterListItr.remove();
            }
        }
    }

    /**
     * Returns true only for 1 or 2. For example, 0 or 3 returns false and the caller removes the
     * filter.
     */
    private boolean checkValidLogicalOperator( final int opr )
    {
        boolean boolValidOpr;
        // 1 and 2 are the AND / OR operators
        switch (opr)
        {
            case 1:
            case 2:
                boolValidOpr = true;
                break;
            default:
                boolValidOpr = false;
                break;
        }
        return boolValidOpr;
    }

    /**
     * Accepts only the three usage constants of LabelUsageFilterImpl. Any other value logs a
     * warning, removes the current filter and returns false, so callers must not remove it again.
     */
    private boolean checkValidUsage( final ListIterator< ILabelFilter > lblFilterListItr,
                                     final LabelUsageFilterImpl lblUsgFilter, final int lblUsg )
    {
        boolean boolValidUsage;
        switch (lblUsg)
        {
            case LabelUsageFilterImpl.LABEL_USED_IN_VILLA:
            case LabelUsageFilterImpl.LABEL_USED_IN_EASEE:
            case LabelUsageFilterImpl.LABEL_USED_IN_FLOW5:
                boolValidUsage = true;
                break;
            default:
                boolValidUsage = false;
                final String strUsg = "Usage has to be either of LABEL_USED_ONLY_IN_VILLA, LABEL_USED_ONLY_IN_EASEE " + "or LABEL_USED_ONLY_IN_FLOW5.";
                LoggerUtil.getLogger().warn(
                    new StringBuilder( "Invalid LabelUsageFilter. Invalid label usage: " ).append( lblUsg ).append(
                        CalDataAnalyzerUtil.NEW_LINE ).append( strUsg ).append(
                            "This label filter will not be considered. " ).append( lblUsgFilter.toString() ).toString() );
                lblFilterListItr.remove();
                break;
        }
        return boolValidUsage;
    }

    /**
     * Removes a label value filter when its name is null or blank, when its name is missing from a
     * non-empty analysis label list, or when its index position is below POSITION_NOT_APPLICABLE.
     * Values equal to or above that constant are kept.
     */
    @SuppressWarnings( "unchecked" )
    private void checkLabelValueFilter( final ListIterator< ILabelFilter > lblFilterListItr, final LabelValueFilterImpl lblValFilter )
    {

        final List< String > labelList = (List< String >)dataHolder.getAttribute( DataHolder.getLabel_List_For_Analysis() );
        final String lblName = lblValFilter.getLabelName();
        if (( lblName == null ) || ( lblName.trim().length() == 0 ))
        {
            LoggerUtil.getLogger().warn(
                new StringBuilder( "Invalid LabelValueFilter. Invalid label name: " ).append( lblName ).append(
                    CalDataAnalyzerUtil.NEW_LINE ).append( "This label filter will not be considered. " ).append(
                        lblValFilter.toString() ).toString() );
            lblFilterListItr.remove();
        }
        else if (( labelList != null ) && ( labelList.size() > 0 ) && !labelList.contains( lblName ))
        {
            LoggerUtil.getLogger().warn(
                new StringBuilder( "Invalid LabelValueFilter. The label name: " ).append( lblName ).append(
                    " is not present in the given list of label names for analysis." ).append( CalDataAnalyzerUtil.NEW_LINE ).append(
                        "This label filter will not be considered. " ).append( lblValFilter.toString() ).toString() );
            lblFilterListItr.remove();
        }
        else
        {
            final int indexPosition = lblValFilter.getIndexPosition();
            if (indexPosition < LabelValueFilterImpl.POSITION_NOT_APPLICABLE)
            {
                LoggerUtil.getLogger().warn(
                    new StringBuilder( "Invalid LabelValueFilter. The index position for the label name: " ).append( lblName ).append(
                        " is invalid." ).append( CalDataAnalyzerUtil.NEW_LINE ).append(
                            "This label filter will not be considered. " ).append( lblValFilter.toString() ).toString() );
                lblFilterListItr.remove();
            }
        }
    }

    /**
     * Runs a second validation that needs fetched data. If the label-to-value-ID map or the
     * ID-to-value map is null or empty, it only logs a warning and keeps every filter. Otherwise
     * each label value filter is tested against a value of its label.
     */
    @SuppressWarnings( "unchecked" )
    public void validateLabelFiltersForFetchedData()
    {
        boolean boolValidFilter;
        final List< ILabelFilter > lblFilterList = (List< ILabelFilter >)dataHolder.getAttribute( DataHolder.getLabel_Filters_List() );
        final Map< Long, CalDataPhy > allLabelsValsMap = (Map< Long, CalDataPhy >)dataHolder.getAttribute(
            DataHolder.getAll_Label_Values_Map() );
        final Map< String, List< Long > > labelValIdsMap = (Map< String, List< Long > >)dataHolder.getAttribute(
            DataHolder.getLabel_Value_Ids_Map() );
        if (( ( labelValIdsMap == null ) || ( labelValIdsMap.size() == 0 ) ) || ( ( allLabelsValsMap == null ) || ( allLabelsValsMap.size() == 0 ) ))
        {
            LoggerUtil.getLogger().warn( "No data is fetched from the database to analyze the labels!" );
        }
        else if (( lblFilterList != null ) && ( lblFilterList.size() > 0 ))
        {
            for (final ListIterator< ILabelFilter > lblFilterListItr = lblFilterList.listIterator(); lblFilterListItr.hasNext();)
            {
                final ILabelFilter labelFilter = lblFilterListItr.next();

                if (labelFilter instanceof LabelValueFilterImpl)
                {
                    final LabelValueFilterImpl labelValFilter = (LabelValueFilterImpl)labelFilter;
                    final String lblName = labelValFilter.getLabelName();
                    final List< Long > valueIdList = labelValIdsMap.get( lblName );
                    // A filter whose label has no fetched IDs is kept without any check.
                    if (( valueIdList != null ) && ( valueIdList.size() > 0 ))
                    {
                        // only the first fetched value of the label is checked
                        for (final Iterator< Long > valueIdListItr = valueIdList.iterator(); valueIdListItr.hasNext();)
                        {
                            final Long valueId = valueIdListItr.next();
                            final CalDataPhy calDataPhy = allLabelsValsMap.get( valueId );
                            // IDs with no entry in the value map are skipped, so the first ID that
                            // has a value is the one used. If none has a value, the filter is
                            // kept.
                            if (calDataPhy != null)
                            {
                                boolValidFilter = validateForRelationalOperator( labelValFilter, calDataPhy );
                                if (!boolValidFilter)
                                {
                                    lblFilterListItr.remove();
                                }
                                // The break also ends the loop after a removal. This matters
                                // because the iterator would reject a second remove for the same
                                // element.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only reports validity and never removes anything itself. The caller decides whether to drop
     * the filter.
     */
    public boolean validateForRelationalOperator( final LabelValueFilterImpl labelValFilter, final CalDataPhy calDataPhy )
    {
        boolean labelFilterStatus;

        final int relationalOperator = labelValFilter.getRelationalOperator();
        // Accepts -1 and the range 0 to 6 inclusive. For example, 6 is valid, while 7 and -2 are
        // invalid.
        final boolean boolValidOpr = ( relationalOperator == -1 ) || (( relationalOperator >= 0 )
            && ( relationalOperator <= 6 ));

        if (!boolValidOpr)
        {
            labelFilterStatus = false;
            LoggerUtil.getLogger().warn(
                new StringBuilder( "Invalid relational operator for the filter, applied on the label " ).append(
                    calDataPhy.getName() ).append( CalDataAnalyzerUtil.NEW_LINE ).append(
                        "This label filter will not be considered. " ).append( labelValFilter.toString() ).toString() );
        }
        else if (( relationalOperator != -1 ) && ( relationalOperator != 0 )
            && calDataPhy.isText())
        {
            labelFilterStatus = false;
            LoggerUtil.getLogger().warn(
                new StringBuilder( "Relational Operator cannot be applied on labels of text value. Label: " ).append(
                    calDataPhy.getName() ).append( CalDataAnalyzerUtil.NEW_LINE )
                        .append( "This label filter will not be considered for analysis. " )
                        .append( labelValFilter.toString() ).toString() );
        }
        else
        {
            // Reaching this branch means the operator range test passed, so this always evaluates
            // to true.
            labelFilterStatus = boolValidOpr;
        }

        return labelFilterStatus;
    }
}
