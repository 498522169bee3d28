/*
 * Decides whether a Villa revision record passes a filter on one of five attributes chosen by a
 * numeric code from 51 to 55. The record's value is compared against one wildcard pattern or
 * against any of several, and the result can be negated. filter(IDatasetRecord) reads the
 * attribute and hands the wildcard matching to DatasetAttributeFilterUtil. There '*' stands for
 * any run of characters, '?' stands for one character, and the pattern must cover the whole value.
 * Records of other types and calibration data objects always pass. getFilterDetails builds a
 * readable description of the same settings through the same utility.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetAttributeFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.util.DatasetAttributeFilterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * 
 * Implementation of IDatasetAttributeFilter for Villa revision attributes. It identifies a revision whose attribute value matches the given
 * wildcard pattern(s). An attribute value of "*" means all revisions of this attribute.
 * 
 */
public class VillaDatasetAttributeFilterImpl implements IDatasetAttributeFilter {

  private static final long serialVersionUID = -3336177430552151476L;
  /**
   * Chooses which revision attribute is compared: 51 is the variant group name, 52 its version
   * number, 53 its state id, 54 the revision state and 55 the container state; getFilterDetails
   * labels any other code as invalid.
   */
  private int attributeCode;
  private String value;
  /**
   * Each constructor sets only one of value and values; when value is non-null it alone is
   * matched, otherwise the record matches if any entry of values does.
   */
  private String[] values;
  /**
   * When true the outcome is negated, so a record passes when its attribute does not match.
   */
  private boolean invers;


  protected VillaDatasetAttributeFilterImpl(int attributeCode, String value, boolean invers) {
    this.attributeCode = attributeCode;
    this.value = value;
    this.invers = invers;
  }

  protected VillaDatasetAttributeFilterImpl(int attributeCode, String[] values, boolean invers) {
    this.attributeCode = attributeCode;
    this.values = values;
    this.invers = invers;
  }

  @Override
  public boolean filter(IDatasetRecord revision) {
    String revisionValue = "";
    try {


      // Only Villa revisions carry these attributes, so other record types pass without being
      // checked.
      if (!(revision instanceof VillaRevisionRecord)) {
        return true;
      }
      VillaRevisionRecord revRecord = (VillaRevisionRecord) revision;

      // Numeric attributes are turned into text so that the same wildcard patterns apply to them;
      // for any other code the value stays empty.
      switch (attributeCode) {
        case 51:// variant group name
          revisionValue = revRecord.getVariantGroupName();
          break;
        case 52:// variant group version number
          revisionValue = String.valueOf(revRecord.getVariantGroupVersionNumber());
          break;
        case 53:// variant group state id
          revisionValue = String.valueOf(revRecord.getVariantGroupStateID());
          break;
        case 54:// revision state
          revisionValue = revRecord.getDatasetState();
          break;
        case 55:// container state
          revisionValue = revRecord.getVariantGroupState();
          break;
        default:
          break;
      }

      // A null attribute never matches, so it fails the normal filter and passes the inverted one.
      // Example: pattern "V*" becomes ^V.*$, so a name "V12" passes normally and fails when invers
      // is true.
      if (!invers) {
        if (revisionValue != null && DatasetAttributeFilterUtil.getInstance().checkFilterValueMatch(revisionValue, value, values)) {
          return true;
        }
        return false;
      } else {
        if (revisionValue == null) {
          return true;
        } else if (!DatasetAttributeFilterUtil.getInstance().checkFilterValueMatch(revisionValue, value, values)) {
          return true;
        }
      }
      return false;
    } catch (Exception e) {
      // Any exception from the record getters or from the matching is logged as fatal and rethrown
      // wrapped with code -6999.
      LoggerUtil.getLogger().fatal("filter: Unexpected exception in VillaDatasetAttributeFilterImpl -  " + e.getLocalizedMessage());
      throw new CalDataAnalyzerException("filter: Unexpected exception in VillaDatasetAttributeFilterImpl -  ",
          -6999, e);
    }
  }

  /**
   * Calibration data is not restricted by this filter.
   */
  @Override
  public boolean filter(CalDataPhy calDataPhy) throws CalDataAnalyzerException {
    return true;
  }

  /**
   * Example: code 54 with invers true and values {"A","B"} gives "DatasetAttributeFilter: Revision
   * State NOT equal A OR B"; a non-empty values array is shown in preference to value.
   */
  protected String getFilterDetails() {
    String attrName, inversLiteral;
    switch (attributeCode) {
      case 51:
        attrName = "Variant Group Name";
        break;
      case 52:
        attrName = "Variant Group Version Number";
        break;
      case 53:
        attrName = "Variant Group State Id";
        break;
      case 54:// revision state
        attrName = "Revision State";
        break;
      case 55:
        attrName = "Container State";
        break;
      default:
        attrName = "ERROR: invalid attribute";
        break;
    }

    if (!invers) {
      inversLiteral = "equal";
    } else {
      inversLiteral = "NOT equal";
    }
    return DatasetAttributeFilterUtil.getInstance().getFilterDetails(attrName, inversLiteral, value, values);
  }
}
