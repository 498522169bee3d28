/*
 * Stand-in for the type WSAttrMapList of the eASEE/vCDM web-service client (package
 * com.vector.easee.application.cdmservice), which no package registry serves: the version or
 * system attributes of an object version, as the A2L loader (001) reads them.
 */
package com.vector.easee.application.cdmservice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Attributes by name (e.g. "ORIGINAL DATE", "ORIGINAL FILE", "PST", "VERSIONCOMMENT"), each with
 * a list of values.
 */
public class WSAttrMapList {

	private final Map<String, List<Object>> attributes = new HashMap<String, List<Object>>();

	/**
	 * @return the values of the attribute, or null if the attribute is absent
	 */
	public List<Object> get(String key) {
		return attributes.get(key);
	}

	public void put(String key, List<Object> values) {
		attributes.put(key, values);
	}
}
