package com.bosch.calmodel.a2ldata.module.labels;

/**
 * MATRIX_DIM: the dimensions of a value block or measurement array.
 */
public class MatrixDim {

	private int[] dimensions;

	public MatrixDim(int[] dimensions) {
		this.dimensions = dimensions;
	}

	public int[] getDimensions() {
		return this.dimensions;
	}

	/**
	 * @return the dimensions as in the A2L, e.g. "2 3 1"
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int dimension : this.dimensions) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(dimension);
		}
		return text.toString();
	}
}
