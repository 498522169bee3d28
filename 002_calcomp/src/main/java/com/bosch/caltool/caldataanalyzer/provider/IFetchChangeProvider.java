package com.bosch.caltool.caldataanalyzer.provider;

import com.bosch.caltool.caldataanalyzer.listener.IFetchChangedListener;

/**
 * Source of fetch progress events.
 */
public interface IFetchChangeProvider {

	/**
	 * Registers a listener for the fetch progress.
	 * 
	 * @param fetchChangedListener listener to add
	 */
	void addFetchChangedListener(IFetchChangedListener fetchChangedListener);
}
