/*
 * Groups three CalDataPhySection objects: the section leading into a window, its plateau and the
 * section leading out. WindowAnalysisVO uses the start section's x1 and the end section's x2 as
 * the window's x extent when it checks whether the window lies inside a range.
 */
package com.bosch.calcomp.shapeanalysis.VO;

/**
 * Representation for a tuple with 3 {@link CalDataPhySection}.
 * 
 */
public class WindowSection {

	private CalDataPhySection startSection;

	private CalDataPhySection plateauSection;

	private CalDataPhySection endSection;

	public WindowSection(CalDataPhySection startSection, CalDataPhySection plateauSection, CalDataPhySection endSection) {
		super();
		this.startSection = startSection;
		this.plateauSection = plateauSection;
		this.endSection = endSection;
	}

	public CalDataPhySection getStartSection() {
		return startSection;
	}

	public CalDataPhySection getPlateauSection() {
		return plateauSection;
	}

	public CalDataPhySection getEndSection() {
		return endSection;
	}

}
