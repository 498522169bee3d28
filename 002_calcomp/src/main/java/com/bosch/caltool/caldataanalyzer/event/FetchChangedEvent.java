package com.bosch.caltool.caldataanalyzer.event;

/**
 * Progress of a data fetch, passed to the fetch listeners.
 */
public class FetchChangedEvent {

	/**
	 * Progress message
	 */
	private String logMsg;

	/**
	 * @param logMsg progress message
	 */
	public void setLogMsg(String logMsg) {
		this.logMsg = logMsg;
	}
}
