package com.bosch.calmodel.caldataphy;

import java.util.BitSet;

/**
 * An axis points characteristic (AXIS_PTS), a shared axis. Its points, point count, unit and
 * text flag are those of its own {@link CalDataAxis}: setting them here sets them on the axis,
 * which exists from construction on.
 */
public class CalDataPhyAxisPts extends CalDataPhy {

	private static final long serialVersionUID = 1L;

	/** the axis holding the points */
	private final CalDataAxis calDataAxis = new CalDataAxis();

	/**
	 * @return the axis, never null
	 */
	public CalDataAxis getCalDataAxis() {
		return calDataAxis;
	}

	/**
	 * @return the live array of axis points of the axis, null until set
	 */
	public AtomicValuePhy[] getAtomicValuePhy() {
		return calDataAxis.getAtomicValuePhy();
	}

	public void setAtomicValuePhy(AtomicValuePhy[] atomicValuePhy) {
		calDataAxis.setAtomicValuePhy(atomicValuePhy);
	}

	public int getNoOfAxisPts() {
		return calDataAxis.getNoOfAxisPts();
	}

	public void setNoOfAxisPts(int noOfAxisPts) {
		calDataAxis.setNoOfAxisPts(noOfAxisPts);
	}

	@Override
	public String getUnit() {
		return calDataAxis.getUnit();
	}

	@Override
	public void setUnit(String unit) {
		calDataAxis.setUnit(unit);
	}

	@Override
	public boolean isText() {
		return calDataAxis.isText();
	}

	@Override
	public void setText(boolean text) {
		calDataAxis.setText(text);
	}

	@Override
	protected void compareValueLayout(CalDataPhy other, BitSet differences) {
		compareAxis(calDataAxis, ((CalDataPhyAxisPts) other).calDataAxis, differences);
	}
}
