package com.bosch.calmodel.a2ldata.module.labels;

/**
 * DEPENDENT_CHARACTERISTIC: the value is computed from other characteristics by a formula in
 * which X1, X2, ... stand for the named characteristics in order.
 */
public class DependentCharacteristic {

	private String formula;
	private String[] characteristicName;

	public DependentCharacteristic(String formula, String[] characteristicName) {
		this.formula = formula;
		this.characteristicName = characteristicName;
	}

	public String getFormula() {
		return this.formula;
	}

	/**
	 * @return the names of the characteristics in A2L order
	 */
	public String[] getCharacteristicName() {
		return this.characteristicName;
	}
}
