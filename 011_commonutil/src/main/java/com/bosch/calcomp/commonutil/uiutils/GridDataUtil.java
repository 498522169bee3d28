package com.bosch.calcomp.commonutil.uiutils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

/**
 * <h1>Returns GridData</h1>
 * 
 * <br>
 * This helps to get the GridData
 * 
 * <br>
 * All alignment of data takes place here.
 *
 */
public class GridDataUtil {
	/**
	 * This returns the Grid Data with Horizontal Alignment as FILL and
	 * Horizontal Span and Vertical Span as provided and Vertical ALignment as
	 * FILL with enabling Grab Excessive Horizontal Space.
	 * 
	 * <p>
	 * 
	 * @param hSpan is a horizontal span
	 * @param vSpan is a vertical span
	 * @return Grid Data.
	 */
	public static GridData getGridDataHFillSpan(final int hSpan, final int vSpan) {
		// Vertical FILL without vertical grab fills only the row height that other cells set.
		// Spans are used as passed, so (2, 1) covers two columns in one row.
		return new GridData(SWT.FILL, SWT.FILL, true, false, hSpan, vSpan);
	}

	/**
	 * This returns the Grid Data with Horizontal Alignment as FILL and
	 * Horizontal Span and Vertical Span as provided and Vertical ALignment as
	 * FILL with enabling Grab Excessive Horizontal and Vertical Space.
	 * 
	 * <p>
	 * 
	 * @param hSpan is a horizontal span
	 * @param vSpan is a vertical span
	 *
	 * @return Grid Data.
	 */
	public static GridData getGridDataHFillGrabTrueSpan(final int hSpan, final int vSpan) {
		// Grabs in both directions, so the cell takes leftover width and height.
		return new GridData(SWT.FILL, SWT.FILL, true, true, hSpan, vSpan);
	}

	/**
	 * This returns the Grid data with Grab Excessive Horizontal and Vertical
	 * Space as False.
	 * <p>
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataNone() {
		// The four-argument constructor sets both spans to 1.
		return new GridData(SWT.NONE, SWT.NONE, false, false);
	}

	/**
	 * This returns the Grid Data with Horizontal Alignment as RIGHT and Vertical
	 * Alignment as FILL with true for Grab Excessive Horizontal Space and false for
	 * Grab Excessive Vertical Space. Horizontal and Vertical span as 1.
	 * <p>
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataHAlignRight() {
		// The cell grabs extra width, but the control keeps its preferred width at the right edge.
		return new GridData(SWT.RIGHT, SWT.FILL, true, false, 1, 1);
	}

	/**
	 * This returns the Grid Data with Horizontal Alignment as FILL and Vertical
	 * Alignment as CENTER with enabling Grab Excessive Horizontal Space.
	 * <p>
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataVCenter() {
		return new GridData(SWT.FILL, SWT.CENTER, true, false);
	}

	/**
	 * This returns the Grid Data with Horizontal Alignment as FILL and Vertical
	 * Alignment as CENTER with disabling Grab Excessive Horizontal Space and Grab
	 * Excessive Vertical Space.
	 * <p>
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataHFillVCenter() {
		// No grabbing, so the control fills only the width that other cells give the column.
		return new GridData(SWT.FILL, SWT.CENTER, false, false);
	}

	/**
	 * This returns the Grid Data with Horizontal alignment as Left and Vertical
	 * Alignment as None with disabling Grab Excessive Horizontal and Vertical
	 * Spaces.
	 * <p>
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataHAlignLeftVNone() {
		return new GridData(SWT.LEFT, SWT.NONE, false, false);
	}

	/**
	 * This returns the Grid Data with Horizontal alignment as Left and Vertical
	 * align as Fill with a Horizontal span of 1, and enabling Grab Excessive
	 * Horizontal and Vertical spaces.
	 * <p>
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataHAlignLeft() {
		// The cell grows both ways, but the control stays left at its preferred width.
		return new GridData(SWT.LEFT, SWT.FILL, true, true, 1, 1);
	}

	/**
	 * This returns the Grid Data with Horizontal align as FILL and Vertical align
	 * as FILL with enabling of Grab Excessive Horizontal Space.
	 * <p>
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataHFill() {
		return new GridData(SWT.FILL, SWT.FILL, true, false);
	}

	/**
	 * This returns the Grid Data with Horizontal align as FILL and Vertical align
	 * as Top with the enabling of Grab Excessive Horizontal Space and disabling of
	 * Grab Excessive Vertical Space.
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataVAlignTop() {
		// Vertical TOP keeps the control at the top of a taller row.
		return new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
	}

	/**
	 * This returns the Grid Data with Horizontal align as FILL and Vertical align
	 * as BOTTOM with the enabling of Grab Excessive Horizontal Space and disabling
	 * of Grab Excessive Vertical Space.
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataVAlignBottom() {
		return new GridData(SWT.FILL, SWT.BOTTOM, true, false, 1, 1);
	}

	/**
	 * This returns the Grid Data with Horizontal Alignment as LEFT and Vertical
	 * Alignment as BOTTOM with the enabling of Grab Excessive Horizontal and
	 * Vertical Space.
	 * <p>
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataHAlignLeftVAlignBottom() {
		// Both grabs are on, so the control sits at the bottom-left of whatever space is left
		// over.
		return new GridData(SWT.LEFT, SWT.BOTTOM, true, true, 1, 1);
	}

	/**
	 * This returns the Grid Data with Horizontal Alignment as RIGHT and Vertical
	 * Alignment as BOTTOM with the enabling of Grab Excessive Horizontal and
	 * Vertical Space.
	 * <p>
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataHAlignRightVAlignBottom() {
		return new GridData(SWT.RIGHT, SWT.BOTTOM, true, true, 1, 1);
	}

	/**
	 * This returns the Grid Data with Horizontal Alignment as FILL and Vertical
	 * alignment as Bottom with Disabling of Grab Excessive Horizontal and Vertical
	 * Space.
	 * <p>
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataBAlignFillVAlign() {
		// Horizontal FILL and vertical BOTTOM, with no grabbing in either direction.
		return new GridData(SWT.FILL, SWT.BOTTOM, false, false);
	}

	/**
	 * This returns the Grid Data with Horizontal Alignment as Right and Vertical
	 * Alignment as None with the enabling of Grab Excessive Horizontal Space and
	 * disabling of Grab Excessive Vertical Space.
	 * <p>
	 * 
	 * @return Grid Data.
	 */
	public static GridData getGridDataHAlignRightVFill() {
		// Vertical alignment is SWT.NONE, not FILL.
		return new GridData(SWT.RIGHT, SWT.NONE, true, false, 1, 1);
	}
}
