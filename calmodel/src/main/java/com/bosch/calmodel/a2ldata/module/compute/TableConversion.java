package com.bosch.calmodel.a2ldata.module.compute;

/**
 * TAB_INTP and TAB_NOINTP over a COMPU_TAB of (internal, physical) pairs.
 */
public class TableConversion extends Conversion {

	private final CompuTab compuTab;
	private final boolean interpolate;

	/**
	 * @param compuTab the table
	 * @param interpolate true for TAB_INTP, false for TAB_NOINTP
	 */
	public TableConversion(CompuTab compuTab, boolean interpolate) {
		this.compuTab = compuTab;
		this.interpolate = interpolate;
	}

	public CompuTab getCompuTab() {
		return this.compuTab;
	}

	/**
	 * Without interpolation the pair with the nearest physical value gives the internal value. With
	 * interpolation the internal value is interpolated linearly in the pair interval holding the
	 * physical value; outside the table the nearest end pair gives it. NaN for an empty table.
	 */
	@Override
	public double toInt(InternalValueCalculation value) {
		double[] in = this.compuTab.getInValues();
		double[] out = this.compuTab.getOutValues();
		double p = value.getPhysicalValue();
		if (in == null || in.length == 0) {
			return Double.NaN;
		}
		if (this.interpolate) {
			for (int i = 0; i + 1 < out.length; i++) {
				double low = Math.min(out[i], out[i + 1]);
				double high = Math.max(out[i], out[i + 1]);
				if (p >= low && p <= high) {
					if (out[i] == out[i + 1]) {
						return in[i];
					}
					return in[i] + (p - out[i]) * (in[i + 1] - in[i]) / (out[i + 1] - out[i]);
				}
			}
		}
		int nearest = 0;
		for (int i = 1; i < out.length; i++) {
			if (Math.abs(out[i] - p) < Math.abs(out[nearest] - p)) {
				nearest = i;
			}
		}
		return in[nearest];
	}
}
