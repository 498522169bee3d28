/*
 * Bundles a gradient sectioning result: a 2D array of gradients, a 2D array of section types for
 * single cells, and the list of sections. All three are stored and returned by reference, without
 * copying.
 */
package com.bosch.calcomp.shapeanalysis.VO;

import java.util.List;

public class GradientSectionsVO {
	
	private Double[][] gradients;
	private CalDataPhySection.SectionType[][] singleSections;
	private List<CalDataPhySection> sections;

	public GradientSectionsVO(Double[][] gradients, CalDataPhySection.SectionType[][] singleSections, List<CalDataPhySection> sections) {
		this.gradients = gradients;
		this.singleSections = singleSections;
		this.sections = sections;
	}

	public Double[][] getGradients() {
		return gradients;
	}

	public CalDataPhySection.SectionType[][] getSingleSections() {
		return singleSections;
	}

	public List<CalDataPhySection> getSections() {
		return sections;
	}

}
