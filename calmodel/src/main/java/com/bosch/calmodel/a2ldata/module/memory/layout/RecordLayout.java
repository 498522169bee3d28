package com.bosch.calmodel.a2ldata.module.memory.layout;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A RECORD_LAYOUT: where and in which data type each part of a characteristic is stored.
 */
public class RecordLayout {

	/**
	 * The record layout entries that have a position and a data type; the constant names are the
	 * A2L keywords.
	 */
	public enum RecLayoutParType {
		FNC_VALUES, IDENTIFICATION,
		AXIS_PTS_X, AXIS_PTS_Y, AXIS_PTS_Z, AXIS_PTS_4, AXIS_PTS_5,
		AXIS_RESCALE_X, AXIS_RESCALE_Y, AXIS_RESCALE_Z, AXIS_RESCALE_4, AXIS_RESCALE_5,
		NO_AXIS_PTS_X, NO_AXIS_PTS_Y, NO_AXIS_PTS_Z, NO_AXIS_PTS_4, NO_AXIS_PTS_5,
		NO_RESCALE_X, NO_RESCALE_Y, NO_RESCALE_Z, NO_RESCALE_4, NO_RESCALE_5,
		SRC_ADDR_X, SRC_ADDR_Y, SRC_ADDR_Z, SRC_ADDR_4, SRC_ADDR_5,
		RIP_ADDR_W, RIP_ADDR_X, RIP_ADDR_Y, RIP_ADDR_Z, RIP_ADDR_4, RIP_ADDR_5,
		SHIFT_OP_X, SHIFT_OP_Y, SHIFT_OP_Z, SHIFT_OP_4, SHIFT_OP_5,
		OFFSET_X, OFFSET_Y, OFFSET_Z, OFFSET_4, OFFSET_5,
		DIST_OP_X, DIST_OP_Y, DIST_OP_Z, DIST_OP_4, DIST_OP_5
	}

	/** database id */
	private long id;
	private String name;
	private Map<RecLayoutParType, RecordLayoutParameter> parameters = new EnumMap<>(RecLayoutParType.class);
	/** FIX_NO_AXIS_PTS_X, 0 when not given */
	private int fixNoAxisPtsX;
	/** FIX_NO_AXIS_PTS_Y, 0 when not given */
	private int fixNoAxisPtsY;
	/** ALIGNMENT_* of the layout, over those of MOD_COMMON: keyword -> alignment in bytes */
	private Map<String, Integer> alignments = new HashMap<>();
	/** RESERVED entries: position -> data size (BYTE, WORD or LONG) */
	private SortedMap<Integer, String> reserved = new TreeMap<>();

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param type the entry
	 * @return the entry of that type, null when the layout has none
	 */
	public RecordLayoutParameter getParameter(RecLayoutParType type) {
		return this.parameters.get(type);
	}

	public void setParameter(RecLayoutParType type, RecordLayoutParameter parameter) {
		this.parameters.put(type, parameter);
	}

	public int getFixNoAxisPtsX() {
		return this.fixNoAxisPtsX;
	}

	public void setFixNoAxisPtsX(int fixNoAxisPtsX) {
		this.fixNoAxisPtsX = fixNoAxisPtsX;
	}

	public int getFixNoAxisPtsY() {
		return this.fixNoAxisPtsY;
	}

	public void setFixNoAxisPtsY(int fixNoAxisPtsY) {
		this.fixNoAxisPtsY = fixNoAxisPtsY;
	}

	public Map<String, Integer> getAlignments() {
		return this.alignments;
	}

	public SortedMap<Integer, String> getReserved() {
		return this.reserved;
	}
}
