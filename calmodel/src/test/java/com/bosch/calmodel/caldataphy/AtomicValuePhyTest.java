package com.bosch.calmodel.caldataphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AtomicValuePhyTest {

	@Test
	public void numbersAreEqualByValueWhateverTheirConstructor() {
		AtomicValuePhy fromDouble = new AtomicValuePhy(5.0);
		AtomicValuePhy fromText = new AtomicValuePhy("5");
		assertEquals(fromDouble, fromText);
		assertEquals(fromDouble.hashCode(), fromText.hashCode());
		assertEquals(new AtomicValuePhy("-0.0"), new AtomicValuePhy(0.0));
		assertNotEquals(new AtomicValuePhy("5.01"), fromDouble);
	}

	@Test
	public void textsAreEqualByExactString() {
		assertEquals(new AtomicValuePhy("ON"), new AtomicValuePhy("ON"));
		assertNotEquals(new AtomicValuePhy("ON"), new AtomicValuePhy("on"));
		assertNotEquals(new AtomicValuePhy("ON"), new AtomicValuePhy(1.0));
	}

	@Test
	public void stringFormsAndParsedValues() {
		AtomicValuePhy number = new AtomicValuePhy("1.5");
		assertEquals("1.5", number.getSValue());
		assertEquals(1.5, number.getDValue(), 0d);
		assertTrue(Double.isNaN(new AtomicValuePhy("abc").getDValue()));
		// a double keeps a string form that parses back to it
		AtomicValuePhy fromDouble = new AtomicValuePhy(2.25);
		assertEquals(2.25, Double.parseDouble(fromDouble.getSValue()), 0d);
	}

	@Test
	public void characterHoldsItsCode() {
		AtomicValuePhy character = new AtomicValuePhy('A');
		assertEquals('A', character.getCValue());
		assertEquals("A", character.getSValue());
		assertEquals(65d, character.getDValue(), 0d);
		assertEquals(0d, new AtomicValuePhy('\u0000').getDValue(), 0d);
		// the digit character is a character, not the number 0
		assertFalse(new AtomicValuePhy('0').getDValue() == 0d);
	}
}
