/*
 * Inverts physical = a * internal + b, so toInt returns an unrounded internal value from a
 * physical one.
 */
package com.bosch.calmodel.a2ldata.module.compute;

/**
 * LINEAR with COEFFS_LINEAR a b: physical = a * internal + b.
 */
public class LinearConversion extends Conversion {

	private final double a;
	private final double b;

	public LinearConversion(double a, double b) {
		this.a = a;
		this.b = b;
	}

	public double getA() {
		return this.a;
	}

	public double getB() {
		return this.b;
	}

	@Override
	public double toInt(InternalValueCalculation value) {
		// Example: a = 0.5, b = 10, physical 20 gives (20 - 10) / 0.5 = 20.
		return (value.getPhysicalValue() - this.b) / this.a;
	}
}
