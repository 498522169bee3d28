package com.bosch.calcomp.cdfparser.cdfModelCollection;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the models the category adapters build while a CDF file is parsed, keyed by the short
 * name of their SW-INSTANCE, together with the warnings raised for them.
 */
public class CdfModelCollection {

	/**
	 * Models in the order they were first stored.
	 */
	private final Map<String, Object> models = new LinkedHashMap<String, Object>();

	/**
	 * Warnings per short name, in the order they were raised.
	 */
	private final Map<String, List<String>> warnings = new LinkedHashMap<String, List<String>>();

	/**
	 * Stores a model under its short name. A model stored earlier under the same name is replaced.
	 * @param name - short name of the SW-INSTANCE
	 * @param model - model built for it
	 * @throws CdfParserException - if the name is null
	 */
	public void put(String name, Object model) throws CdfParserException {
		if (name == null) {
			throw new CdfParserException(CdfParserException.PARSER_ERROR, "model without short name");
		}
		models.put(name, model);
	}

	/**
	 * @param name - short name of the SW-INSTANCE
	 * @return the model stored under the name, null if none
	 */
	public Object get(String name) {
		return models.get(name);
	}

	/**
	 * Adds a warning for a short name.
	 * @param name - short name of the SW-INSTANCE
	 * @param message - warning text
	 */
	public void addWarning(String name, String message) {
		List<String> list = warnings.get(name);
		if (list == null) {
			list = new ArrayList<String>();
			warnings.put(name, list);
		}
		list.add(message);
	}

	/**
	 * @return the stored models by short name (the live map)
	 */
	public Map<String, Object> getModels() {
		return models;
	}
}
