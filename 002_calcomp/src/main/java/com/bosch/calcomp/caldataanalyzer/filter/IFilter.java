package com.bosch.calcomp.caldataanalyzer.filter;

import java.io.Serializable;

/**
 * Common type of all label and dataset filters handed to CalDataAnalyzer.setFilterList.
 */
public interface IFilter extends Serializable {
}
