/*
 * Collects gradient markers and window markers in two separate Vector-backed lists; the add
 * methods append in call order, and the getters return the live lists, so changes made by callers
 * through them show up here.
 */
package com.bosch.calcomp.shapeanalysis.VO;

import java.util.List;
import java.util.Vector;

public class DatasetMarkerVO {

	List<DatasetMarkerEntryVO> gradientMarkers = new Vector<DatasetMarkerEntryVO>();
	List<DatasetMarkerEntryVO> windowMarkers = new Vector<DatasetMarkerEntryVO>();
	
	public void addGradientMarker(DatasetMarkerEntryVO gradientMarker) {
		gradientMarkers.add(gradientMarker);
	}

	public void addWindowMarker(DatasetMarkerEntryVO windowMarker) {
		windowMarkers.add(windowMarker);
	}
	
	public List<DatasetMarkerEntryVO> getGradientMarkers() {
		return gradientMarkers;
	}

	public List<DatasetMarkerEntryVO> getWindowsMarkers() {
		return windowMarkers;
	}
}
