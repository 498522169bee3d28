package com.bosch.calmodel.a2ldata.module;

/**
 * MEMORY_SEGMENT of MOD_PAR.
 */
public class MemorySegment {

	private String name;
	private String longIdentifier;
	/** CODE, DATA, OFFLINE_DATA, VARIABLES, ... */
	private String prgType;
	/** EEPROM, EPROM, FLASH, RAM, ROM, REGISTER */
	private String memoryType;
	/** INTERN or EXTERN */
	private String attribute;
	private long address;
	private long size;

	public void setName(String name) {
		this.name = name;
	}

	public void setLongIdentifier(String longIdentifier) {
		this.longIdentifier = longIdentifier;
	}

	public void setPrgType(String prgType) {
		this.prgType = prgType;
	}

	public void setMemoryType(String memoryType) {
		this.memoryType = memoryType;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setAddress(long address) {
		this.address = address;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * @return true when the segment holds calibration data (DATA or OFFLINE_DATA)
	 */
	public boolean isCalibrationData() {
		return "DATA".equals(this.prgType) || "OFFLINE_DATA".equals(this.prgType);
	}

	/**
	 * @param anAddress an ECU address
	 * @return true when the address lies in [address, address + size)
	 */
	public boolean contains(long anAddress) {
		return anAddress >= this.address && anAddress < this.address + this.size;
	}
}
