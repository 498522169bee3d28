package com.bosch.caltool.caldataanalyzer.listener;

import com.bosch.caltool.caldataanalyzer.event.FetchChangedEvent;

/**
 * Follows the progress of a data fetch and may cancel it.
 */
public interface IFetchChangedListener {

	/**
	 * Called on each progress step of the fetch.
	 * 
	 * @param event progress of the fetch
	 */
	void fetchChanged(FetchChangedEvent event);

	/**
	 * Called between the steps of the fetch.
	 * 
	 * @throws InterruptedException to cancel the fetch
	 */
	void checkIfCancelled() throws InterruptedException;
}
