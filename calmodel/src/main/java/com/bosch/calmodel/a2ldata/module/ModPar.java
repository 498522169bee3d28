package com.bosch.calmodel.a2ldata.module;

import java.util.ArrayList;
import java.util.List;

/**
 * MOD_PAR of a module. Its SYSTEM_CONSTANTs are kept in {@link Module#getSystemConstantsMap()}.
 */
public class ModPar {

	private String comment;
	/** CPU_TYPE, null when not given */
	private String cpuType;
	private List<MemorySegment> memorySegments = new ArrayList<>();

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCpuType() {
		return this.cpuType;
	}

	public void setCpuType(String cpuType) {
		this.cpuType = cpuType;
	}

	public List<MemorySegment> getMemorySegments() {
		return this.memorySegments;
	}
}
