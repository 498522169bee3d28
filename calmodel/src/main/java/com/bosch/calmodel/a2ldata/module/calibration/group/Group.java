package com.bosch.calmodel.a2ldata.module.calibration.group;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.bosch.calmodel.a2ldata.module.util.A2LDataConstants.LabelType;

/**
 * A GROUP with the names it lists (SUB_GROUP, REF_CHARACTERISTIC, REF_MEASUREMENT,
 * FUNCTION_LIST).
 */
public class Group {

	/** database id */
	private long id;
	private String name;
	private String longIdentifier;
	/** the ROOT flag */
	private boolean root;
	private Map<LabelType, List<String>> labelLists = new EnumMap<>(LabelType.class);

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLongIdentifier(String longIdentifier) {
		this.longIdentifier = longIdentifier;
	}

	public boolean isRoot() {
		return this.root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	/**
	 * @param labelType the kind of names
	 * @return the names of that kind, null when the group lists none
	 */
	public List<String> getLabelList(LabelType labelType) {
		return this.labelLists.get(labelType);
	}

	/**
	 * Adds names of one kind after those already listed.
	 */
	public void addLabels(LabelType labelType, List<String> labels) {
		this.labelLists.computeIfAbsent(labelType, key -> new ArrayList<>()).addAll(labels);
	}
}
