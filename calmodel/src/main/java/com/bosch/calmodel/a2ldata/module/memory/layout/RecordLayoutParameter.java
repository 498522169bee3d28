package com.bosch.calmodel.a2ldata.module.memory.layout;

import com.bosch.calmodel.a2ldata.A2LGeneralTypes;

/**
 * One RECORD_LAYOUT entry, e.g. "FNC_VALUES 1 UWORD COLUMN_DIR DIRECT".
 */
public class RecordLayoutParameter {

	private int position;
	private A2LGeneralTypes.DataType a2lDataType;
	/** index mode (FNC_VALUES) or index order (AXIS_PTS_x, AXIS_RESCALE_x), null for others */
	private String indexMode;
	/** address type (DIRECT, PBYTE, ...), null for entries without one */
	private String addressType;

	public RecordLayoutParameter(int position, A2LGeneralTypes.DataType a2lDataType, String indexMode,
			String addressType) {
		this.position = position;
		this.a2lDataType = a2lDataType;
		this.indexMode = indexMode;
		this.addressType = addressType;
	}

	public int getPosition() {
		return this.position;
	}

	public A2LGeneralTypes.DataType getA2LDataType() {
		return this.a2lDataType;
	}

	public String getIndexMode() {
		return this.indexMode;
	}

	public String getAddressType() {
		return this.addressType;
	}
}
