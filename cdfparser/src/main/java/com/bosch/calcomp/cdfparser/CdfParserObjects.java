package com.bosch.calcomp.cdfparser;

import com.bosch.calcomp.cdfparser.cdfModelCollection.CdfModelCollection;

/**
 * Holds the objects one parse run shares with the model adapters.
 */
public class CdfParserObjects {

	private final CdfModelCollection cdfModelCollection = new CdfModelCollection();

	/**
	 * @return the collection the category adapters store their models in
	 */
	public CdfModelCollection getCdfModelCollection() {
		return cdfModelCollection;
	}
}
