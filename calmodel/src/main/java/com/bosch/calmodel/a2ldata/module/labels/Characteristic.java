package com.bosch.calmodel.a2ldata.module.labels;

import java.util.ArrayList;
import java.util.List;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;

/**
 * A CHARACTERISTIC (and, through {@link AxisPts}, an AXIS_PTS). The subclasses stand for the
 * characteristic types the tools handle; CUBOID, CUBE_4 and CUBE_5 are plain Characteristics.
 */
public class Characteristic {

	/** database id */
	private long id;
	private String name;
	private String longIdentifier;
	/** the type keyword: VALUE, CURVE, MAP, VAL_BLK, ASCII, CUBOID, CUBE_4, CUBE_5 or AXIS_PTS */
	private String type;
	private long address;
	/** name of the RECORD_LAYOUT (deposit) */
	private String recordLayout;
	private RecordLayout recordLayoutRef;
	private double maxDiff;
	/** name of the COMPU_METHOD as written, e.g. "NO_COMPU_METHOD" */
	private String conversion;
	private CompuMethod compuMethodRef;
	private double lowerLimit;
	private double upperLimit;
	/** BIT_MASK, null when not given */
	private Long bitMask;
	/** FORMAT, null when not given */
	private String format;
	/** NUMBER, 0 when not given */
	private int number;
	/** MATRIX_DIM, null when not given */
	private MatrixDim matrixDim;
	/** DEPENDENT_CHARACTERISTIC, null when not given */
	private DependentCharacteristic dependentCharacteristic;
	/** the FUNCTION whose DEF_CHARACTERISTIC names this label, null when there is none */
	private Function defFunction;
	/** true when the address lies in a calibration data MEMORY_SEGMENT */
	private boolean inCalMemory;
	/** BYTE_ORDER of the label, null when not given (the module's byte order applies) */
	private String byteOrder;
	/** ECU_ADDRESS_EXTENSION, 0 when not given */
	private int ecuAddressExtension;
	/** the AXIS_DESCRs in file order (X, Y, ...) */
	private List<AxisDescription> axisDescriptions = new ArrayList<>();

	public long getId() {
		return this.id;
	}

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

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getAddress() {
		return this.address;
	}

	public void setAddress(long address) {
		this.address = address;
	}

	public String getRecordLayout() {
		return this.recordLayout;
	}

	public void setRecordLayout(String recordLayout) {
		this.recordLayout = recordLayout;
	}

	public RecordLayout getRecordLayoutRef() {
		return this.recordLayoutRef;
	}

	public void setRecordLayoutRef(RecordLayout recordLayoutRef) {
		this.recordLayoutRef = recordLayoutRef;
	}

	public void setMaxDiff(double maxDiff) {
		this.maxDiff = maxDiff;
	}

	public String getConversion() {
		return this.conversion;
	}

	public void setConversion(String conversion) {
		this.conversion = conversion;
	}

	public CompuMethod getCompuMethodRef() {
		return this.compuMethodRef;
	}

	public void setCompuMethodRef(CompuMethod compuMethodRef) {
		this.compuMethodRef = compuMethodRef;
	}

	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public void setUpperLimit(double upperLimit) {
		this.upperLimit = upperLimit;
	}

	public Long getBitMask() {
		return this.bitMask;
	}

	public void setBitMask(Long bitMask) {
		this.bitMask = bitMask;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public int getNumber() {
		return this.number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public MatrixDim getMatrixDim() {
		return this.matrixDim;
	}

	public void setMatrixDim(MatrixDim matrixDim) {
		this.matrixDim = matrixDim;
	}

	public DependentCharacteristic getDependentCharacteristic() {
		return this.dependentCharacteristic;
	}

	public void setDependentCharacteristic(DependentCharacteristic dependentCharacteristic) {
		this.dependentCharacteristic = dependentCharacteristic;
	}

	public Function getDefFunction() {
		return this.defFunction;
	}

	public void setDefFunction(Function defFunction) {
		this.defFunction = defFunction;
	}

	public boolean isInCalMemory() {
		return this.inCalMemory;
	}

	public void setInCalMemory(boolean inCalMemory) {
		this.inCalMemory = inCalMemory;
	}

	public String getByteOrder() {
		return this.byteOrder;
	}

	public void setByteOrder(String byteOrder) {
		this.byteOrder = byteOrder;
	}

	public int getEcuAddressExtension() {
		return this.ecuAddressExtension;
	}

	public void setEcuAddressExtension(int ecuAddressExtension) {
		this.ecuAddressExtension = ecuAddressExtension;
	}

	public List<AxisDescription> getAxisDescriptions() {
		return this.axisDescriptions;
	}

	/**
	 * @param index 0 for X, 1 for Y, ...
	 * @return the axis description, null when the characteristic has fewer
	 */
	protected AxisDescription getAxisDescription(int index) {
		return index < this.axisDescriptions.size() ? this.axisDescriptions.get(index) : null;
	}

	/**
	 * Sets the axis description at a position; missing positions before it are filled with null.
	 *
	 * @param index 0 for X, 1 for Y, ...
	 */
	protected void setAxisDescription(int index, AxisDescription axisDescription) {
		while (this.axisDescriptions.size() <= index) {
			this.axisDescriptions.add(null);
		}
		this.axisDescriptions.set(index, axisDescription);
	}
}
