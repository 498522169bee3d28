package com.bosch.calcomp.commonutil.uiutils;

import org.eclipse.swt.layout.GridLayout;

/**
 * 
 * CommonUtil Class for the GridLayout definations
 * 
 */
public class GridLayoutUtil {
	/**
	 * This method will help to return specific grid layoutType.
	 * 
	 * @param numOfColumns       - Number of Columns mentioned here.
	 * @param makeColumnsEqWidth - Boolean {True for Expansion of Equal Width
	 *                           Columns, False for not.}
	 * @return gridLayoutType.
	 */

	public static GridLayout getGridLayout(int numOfColumns, boolean makeColumnsEqWidth) {
		// With equal width set to true, every column is as wide as the widest one.
		return new GridLayout(numOfColumns, makeColumnsEqWidth);
	}

}
