package com.bosch.calmodel.caldataphy;

import java.util.BitSet;

/**
 * A text characteristic (ASCII): one value per character, made with the char constructor of
 * {@link AtomicValuePhy}. The array is kept by reference.
 */
public class CalDataPhyAscii extends CalDataPhy {

	private static final long serialVersionUID = 1L;

	/** the characters, null until set */
	private AtomicValuePhy[] atomicValuePhy;
	/** the number of characters */
	private int noOfCharacter;

	/**
	 * @return the live array of characters, null until set
	 */
	public AtomicValuePhy[] getAtomicValuePhy() {
		return atomicValuePhy;
	}

	public void setAtomicValuePhy(AtomicValuePhy[] atomicValuePhy) {
		this.atomicValuePhy = atomicValuePhy;
	}

	public int getNoOfCharacter() {
		return noOfCharacter;
	}

	public void setNoOfCharacter(int noOfCharacter) {
		this.noOfCharacter = noOfCharacter;
	}

	/**
	 * @return the characters up to the first character 0
	 */
	@Override
	public String getSimpleDisplayValue() {
		StringBuilder textValue = new StringBuilder();
		for (int i = 0; atomicValuePhy != null && i < atomicValuePhy.length && i < noOfCharacter; i++) {
			if (atomicValuePhy[i] == null || atomicValuePhy[i].getCValue() == '\u0000') {
				break;
			}
			textValue.append(atomicValuePhy[i].getCValue());
		}
		return textValue.toString();
	}

	@Override
	protected void compareValueLayout(CalDataPhy other, BitSet differences) {
		if (noOfCharacter != ((CalDataPhyAscii) other).noOfCharacter) {
			differences.set(NUMBER_OF_CHARACTERS_BIT);
		}
	}
}
