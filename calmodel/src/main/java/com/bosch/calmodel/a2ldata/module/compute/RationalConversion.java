package com.bosch.calmodel.a2ldata.module.compute;

/**
 * RAT_FUNC with COEFFS a b c d e f. As ASAP2 defines it, the function runs from physical to
 * internal: internal = (a*p*p + b*p + c) / (d*p*p + e*p + f).
 */
public class RationalConversion extends Conversion {

	private final double[] coeffs;

	/**
	 * @param coeffs a, b, c, d, e, f
	 */
	public RationalConversion(double[] coeffs) {
		this.coeffs = coeffs;
	}

	public double[] getCoeffs() {
		return this.coeffs;
	}

	@Override
	public double toInt(InternalValueCalculation value) {
		double p = value.getPhysicalValue();
		double[] c = this.coeffs;
		return (c[0] * p * p + c[1] * p + c[2]) / (c[3] * p * p + c[4] * p + c[5]);
	}
}
