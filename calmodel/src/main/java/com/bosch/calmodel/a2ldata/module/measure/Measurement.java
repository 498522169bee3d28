package com.bosch.calmodel.a2ldata.module.measure;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.labels.MatrixDim;

/**
 * A MEASUREMENT.
 */
public class Measurement {

	/** LAYOUT codes as in A2LUtil */
	public static final long COLUMN_DIR = 0x0A;
	public static final long ROW_DIR = 0x0B;

	/** database id */
	private long id;
	private String name;
	private String longIdentifier;
	/** the data type keyword, e.g. "UWORD" */
	private String dataType;
	/** name of the COMPU_METHOD as written */
	private String conversion;
	/** the COMPU_METHOD of this module named by conversion, null when the module has none of that name */
	private CompuMethod compuMethodRef;
	private int resolution;
	private double accuracy;
	private double lowerLimit;
	private double upperLimit;
	/** ARRAY_SIZE, 0 when not given */
	private long arraySize;
	/** BIT_MASK as written, null when not given */
	private String bitMask;
	/** FORMAT, null when not given */
	private String format;
	/** LAYOUT as {@link #COLUMN_DIR} or {@link #ROW_DIR}, 0 when not given */
	private long layout;
	/** MATRIX_DIM, null when not given */
	private MatrixDim matrixDim;
	/** ECU_ADDRESS, 0 when not given */
	private long ecuAddress;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLongIdentifier() {
		return this.longIdentifier;
	}

	public void setLongIdentifier(String longIdentifier) {
		this.longIdentifier = longIdentifier;
	}

	public String getDataType() {
		return this.dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getConversion() {
		return this.conversion;
	}

	public void setConversion(String conversion) {
		this.conversion = conversion;
	}

	public void setCompuMethodRef(CompuMethod compuMethodRef) {
		this.compuMethodRef = compuMethodRef;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public void setUpperLimit(double upperLimit) {
		this.upperLimit = upperLimit;
	}

	public long getArraySize() {
		return this.arraySize;
	}

	public void setArraySize(long arraySize) {
		this.arraySize = arraySize;
	}

	public String getBitMask() {
		return this.bitMask;
	}

	public void setBitMask(String bitMask) {
		this.bitMask = bitMask;
	}

	public String getFormat() {
		return this.format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public long getLayout() {
		return this.layout;
	}

	public void setLayout(long layout) {
		this.layout = layout;
	}

	public void setMatrixDim(MatrixDim matrixDim) {
		this.matrixDim = matrixDim;
	}

	public void setEcuAddress(long ecuAddress) {
		this.ecuAddress = ecuAddress;
	}
}
