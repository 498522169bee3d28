/*
 * Checks a single space with isEmptyString, which reports whitespace-only strings as empty, so "Is
 * Empty" prints.
 */
package com.bosch.calcomp.commonutil;

public class Test {
	public static void main(String[] args) {
		String input = " ";
		if (CommonUtils.isEmptyString(input)) {
			System.out.println("Is Empty:" + input);
		} else {
			System.out.println("Is not empty string");
		}
	}
}
