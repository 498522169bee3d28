package com.bosch.calmodel.a2ldata.module.compute;

/**
 * TAB_VERB over a COMPU_VTAB or COMPU_VTAB_RANGE: each text stands for an internal value (or for
 * the lower end of an internal value range).
 */
public class VerbalConversion extends Conversion {

	private final CompuTab compuTab;

	public VerbalConversion(CompuTab compuTab) {
		this.compuTab = compuTab;
	}

	public CompuTab getCompuTab() {
		return this.compuTab;
	}

	/**
	 * @return the internal value of the first entry whose text equals the value's text, NaN when
	 *         no entry has it
	 */
	@Override
	public double toInt(InternalValueCalculation value) {
		String[] texts = this.compuTab.getOutTexts();
		for (int i = 0; texts != null && i < texts.length; i++) {
			if (texts[i].equals(value.getText())) {
				return this.compuTab.getInValues()[i];
			}
		}
		return Double.NaN;
	}
}
