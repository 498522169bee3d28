package com.bosch.calmodel.a2ldata.module.compute;

/**
 * FORM: the conversion is given as a FORMULA text (and, optionally, its inverse FORMULA_INV). The
 * formula texts are kept; they are not evaluated.
 */
public class FormulaConversion extends Conversion {

	private final String formula;
	private final String formulaInv;

	public FormulaConversion(String formula, String formulaInv) {
		this.formula = formula;
		this.formulaInv = formulaInv;
	}

	/**
	 * @throws UnsupportedOperationException always, formulas are not evaluated
	 */
	@Override
	public double toInt(InternalValueCalculation value) {
		throw new UnsupportedOperationException("FORM conversion \"" + this.formula + "\" is not evaluated");
	}
}
