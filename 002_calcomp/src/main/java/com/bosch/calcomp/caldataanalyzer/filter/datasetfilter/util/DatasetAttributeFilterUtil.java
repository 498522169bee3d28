package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class DatasetAttributeFilterUtil {

  // Instance of DatasetAttributeFilterUtil
  private static DatasetAttributeFilterUtil datasetAttrFilterUtil;

  private DatasetAttributeFilterUtil() {}

  /**
   * The instance holds no state, so every caller can share it.
   */
  public static DatasetAttributeFilterUtil getInstance() {
    if (datasetAttrFilterUtil == null) {
      datasetAttrFilterUtil = new DatasetAttributeFilterUtil();
    }
    return datasetAttrFilterUtil;
  }

  /**
   * Maintains the list of attributecode specific to Villa client.
   */
  public List<Integer> getOnlyVillaAttributeList() {
    // A new list is built on every call, so callers may change it without affecting later calls.
    // Code 55 is not here but in the common list.
    List<Integer> onlyVillaAttrList = new ArrayList<Integer>();
    onlyVillaAttrList.add(51);
    onlyVillaAttrList.add(53);
    onlyVillaAttrList.add(52);
    onlyVillaAttrList.add(54);
    return onlyVillaAttrList;
  }

  /**
   * Maintains the list of attributecode specific to Easee client.
   */
  public List<Integer> getOnlyEaseeAttributeList() {
    List<Integer> onlyEaseeAttrList = new ArrayList<Integer>();
    onlyEaseeAttrList.add(72);
    onlyEaseeAttrList.add(71);
    return onlyEaseeAttrList;
  }

  /**
   * Maintains the list of attributecode specific to Flow5 client.
   */
  public List<Integer> getOnlyFlow5AttributeList() {
    List<Integer> onlyFlow5AttrList = new ArrayList<Integer>();
    onlyFlow5AttrList.add(91);
    onlyFlow5AttrList.add(92);
    return onlyFlow5AttrList;
  }

  /**
   * Maintains the list of common attributecode wrt all clients.
   */
  public List<Integer> getCommonAttributeList() {
    // Order carries no meaning; only membership is tested.
    List<Integer> commonAttrList = new ArrayList<Integer>();
    commonAttrList.add(11);
    commonAttrList.add(9);
    commonAttrList.add(3);
    commonAttrList.add(5);
    commonAttrList.add(10);
    commonAttrList.add(2);
    commonAttrList.add(4);
    commonAttrList.add(1);
    commonAttrList.add(8);
    commonAttrList.add(7);
    commonAttrList.add(6);
    commonAttrList.add(12);
    commonAttrList.add(13);
    commonAttrList.add(55);
    commonAttrList.add(73);
    commonAttrList.add(74);
    commonAttrList.add(75);
    commonAttrList.add(76);
    return commonAttrList;
  }

  /**
   * Villa has every common attribute, so this returns the full common list.
   */
  public List<Integer> getCommonAttributesInVilla() {

    return getCommonAttributeList();
  }

  public List<Integer> getCommonAttributesInEasee() {
    List<Integer> easeeCommonAttrList = new ArrayList<Integer>();
    easeeCommonAttrList.add(3);
    easeeCommonAttrList.add(5);
    easeeCommonAttrList.add(7);
    easeeCommonAttrList.add(73);
    easeeCommonAttrList.add(76);
    return easeeCommonAttrList;
  }

  public List<Integer> getCommonAttributesInFlow5() {
    List<Integer> flow5CommonAttrList = new ArrayList<Integer>();
    flow5CommonAttrList.add(1);
    flow5CommonAttrList.add(2);
    flow5CommonAttrList.add(3);
    flow5CommonAttrList.add(4);
    flow5CommonAttrList.add(6);
    flow5CommonAttrList.add(7);
    flow5CommonAttrList.add(5);
    flow5CommonAttrList.add(8);
    flow5CommonAttrList.add(9);
    flow5CommonAttrList.add(10);
    flow5CommonAttrList.add(11);
    flow5CommonAttrList.add(12);
    flow5CommonAttrList.add(13);
    flow5CommonAttrList.add(55);
    flow5CommonAttrList.add(73);
    flow5CommonAttrList.add(74);
    flow5CommonAttrList.add(75);
    flow5CommonAttrList.add(76);

    return flow5CommonAttrList;
  }

  public List<Integer> getCommonAttributesInWebFlow() {
    List<Integer> webFlowCommonAttrList = new ArrayList<Integer>();
    webFlowCommonAttrList.add(1);
    webFlowCommonAttrList.add(2);
    webFlowCommonAttrList.add(3);
    webFlowCommonAttrList.add(4);
    webFlowCommonAttrList.add(6);
    webFlowCommonAttrList.add(7);
    webFlowCommonAttrList.add(5);
    webFlowCommonAttrList.add(8);
    webFlowCommonAttrList.add(9);
    webFlowCommonAttrList.add(10);
    webFlowCommonAttrList.add(11);
    webFlowCommonAttrList.add(12);
    webFlowCommonAttrList.add(13);
    webFlowCommonAttrList.add(55);
    webFlowCommonAttrList.add(73);
    webFlowCommonAttrList.add(74);
    webFlowCommonAttrList.add(75);
    webFlowCommonAttrList.add(76);
    return webFlowCommonAttrList;
  }

  /**
   * This method is used to determine the category of the given attributeCode.
   * 
   * @param attributeCode
   * @return the category, or null if the attributeCode belongs to none
   */
  public DatasetAttributeCategory checkAttributeCategory(int attributeCode) {
    // The order of checks matters, because a code found in an only-list never reaches the common
    // check. Returns null when the code is in no list.
    if (getOnlyVillaAttributeList().contains(attributeCode)) {
      return DatasetAttributeCategory.ONLY_VILLA_ATTRIBUTE;
    } else if (getOnlyEaseeAttributeList().contains(attributeCode)) {
      return DatasetAttributeCategory.ONLY_EASEE_ATTRIBUTE;
    } else if (getOnlyFlow5AttributeList().contains(attributeCode)) {
      return DatasetAttributeCategory.ONLY_FLOW5_ATTRIBUTE;
    } else if (getCommonAttributeList().contains(attributeCode)) {
      return DatasetAttributeCategory.COMMON_ATTRIBUTE;
    }
    return null;
  }

  /**
   * This method is used to check in which client's common attribute list the given attribute exists.
   * 
   * @param attributeCode
   * @return the client categories containing the attribute
   */
  public List<CommonDatasetAttributeCategory> checkInCommonAttributesList(int attributeCode) {

    // One code can be in several client lists, so the result may hold several entries, or none.
    List<CommonDatasetAttributeCategory> commonAttrCategoryList = new ArrayList<CommonDatasetAttributeCategory>();

    if (getCommonAttributesInVilla().contains(attributeCode)) {
      commonAttrCategoryList.add(CommonDatasetAttributeCategory.VILLA_COMMON_ATTRIBUTE);
    }
    if (getCommonAttributesInEasee().contains(attributeCode)) {
      commonAttrCategoryList.add(CommonDatasetAttributeCategory.EASEE_COMMON_ATTRIBUTE);
    }
    if (getCommonAttributesInFlow5().contains(attributeCode)) {
      commonAttrCategoryList.add(CommonDatasetAttributeCategory.FLOW5_COMMON_ATTRIBUTE);
    }
    if (getCommonAttributesInWebFlow().contains(attributeCode)) {
      commonAttrCategoryList.add(CommonDatasetAttributeCategory.WEBFLOW_COMMON_ATTRIBUTE);
    }
    return commonAttrCategoryList;

  }

  /**
   * Check for filter value match with the wildcard expression values provided by user.
   * 
   * @param attrValueFromDatabase
   * @param valueFromUser
   * @param valuesFromUser
   * @return true if any of the user values matches
   */
  public boolean checkFilterValueMatch(String attrValueFromDatabase, String valueFromUser, String[] valuesFromUser) {
    // A non-null single value takes precedence, and valuesFromUser is then ignored and may be
    // null. Otherwise valuesFromUser must not be null; an empty array matches nothing.
    if (valueFromUser != null) {
      if (checkForAttributValueMatch(attrValueFromDatabase, valueFromUser)) {
        return true;
      }
      return false;
    }

    // The array is copied into a list only to be iterated. The first match stops the loop.
    List<String> valuelist = new ArrayList<String>(Arrays.asList(valuesFromUser));
    Iterator<String> iterator = valuelist.iterator();
    while (iterator.hasNext()) {
      String value = iterator.next();
      if (checkForAttributValueMatch(attrValueFromDatabase, value)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Check whether the given wildcard pattern is matching for given input string or not.
   * 
   * @param attrValueFromDatabase input string
   * @param value wildcard pattern
   * @return true if the pattern matches the whole input
   */
  private boolean checkForAttributValueMatch(String attrValueFromDatabase, String value) {
    // Pattern.matches compiles the regex on every call and requires the whole input to match. For
    // example, "V1*" becomes "^V1.*$", which matches "V1" and "V10" but not "XV1".
    String regex = wildcardToRegex(value);
    return Pattern.matches(regex, attrValueFromDatabase);
  }


  /**
   * The method returns a regular expression which matches the same but valid wildcard expression.
   * 
   * @param wildcard Wildcard pattern
   * @return Regular expression which matches the wildcard pattern
   */
  private String wildcardToRegex(String wildcard) {
    // The anchors add nothing under Pattern.matches, but they keep the regex whole-string if it is
    // used elsewhere.
    StringBuilder regexBuilder = new StringBuilder(wildcard.length());
    regexBuilder.append('^');

    for (int i = 0, is = wildcard.length(); i < is; i++) {
      char c = wildcard.charAt(i);
      // '*' and '?' are the only wildcards. The listed regex metacharacters are escaped so they
      // match literally, so "a.b" becomes "^a\.b$" and matches only "a.b". All other characters
      // are copied unchanged.
      switch (c) {
        case '*': // any sequence of characters
          regexBuilder.append(".*");
          break;
        case '?': // any single character
          regexBuilder.append(".");
          break;
        // Escape control pattern characters
        case '\\':
        case '^':
        case '$':
        case '+':
        case '.':
        case '{':
        case '}':
        case '[':
        case ']':
        case '(':
        case ')':
        case '|':
          regexBuilder.append("\\").append(c);
          break;
        default:
          regexBuilder.append(c);
      }
    }
    regexBuilder.append('$');
    return (regexBuilder.toString());
  }

  public String getFilterDetails(String attributeName, String inversLiteral, String value, String[] values) {
    // A non-empty values array wins for display, for example {"A", "B*"} gives "A OR B*".
    // Otherwise value is printed, which appears as "null" when it is null.
    if (values != null && values.length > 0) {
      String valuesStr = "";
      for (int i = 0; i < values.length; i++) {
        valuesStr += values[i];
        if (i != values.length - 1) {
          valuesStr += " OR ";
        }
      }
      return "DatasetAttributeFilter: " + attributeName + " " + inversLiteral + " " + valuesStr;
    } else {
      return "DatasetAttributeFilter: " + attributeName + " " + inversLiteral + " " + value;
    }
  }

  /**
   * This enum is used to describe for which client(Villa,Easee, Flow5, WebFlow) category a common attribute currently exists.
   * 
   */
  public enum CommonDatasetAttributeCategory {
    /**
     * A code may belong to several of these at once, as returned by checkInCommonAttributesList.
     */
    VILLA_COMMON_ATTRIBUTE, EASEE_COMMON_ATTRIBUTE, FLOW5_COMMON_ATTRIBUTE, WEBFLOW_COMMON_ATTRIBUTE
  }
}
