package com.bosch.calcomp.parser.dcm;

import com.bosch.calcomp.parser.dcm.exception.DCMParserException;

/**
 * Interface for the action handlers called by the DCM parser
 * 
 * 
 */
public interface IDCMActionHandler {

	/**
	 * Add modul header info.
	 * 
	 * @param info
	 *            info
	 * @param value
	 *            value
	 * 
	 */
	public abstract void addModulKopfInfo(String info,
			String value) ;

	/**
	 * Add modul header line.
	 * 
	 * @param line
	 *            line
	 */
	public abstract void addModulKopfLine(String line) ;

	/**
	 * Add function definition.
	 * 
	 * @param element
	 *            element
	 * @param funcLongname
	 *            funcLongname
	 * @param baugruppenEntryInfoList
	 *            baugruppenEntryInfoList
	 * 
	 */
	public abstract void addFunctionDef(String element,
			String funcLongname, String baugruppenEntryInfoList) ;

	/**
	 * Add a characteristic.
	 * 
	 * @param element
	 *            element
	 * 
	 */
	public abstract void addCharacteristic(String element) throws DCMParserException ;

	/**
	 * Set the characteristic name.
	 * 
	 * @param value
	 *            value
	 * 
	 */
	public abstract void setCharacteristicName(String value) throws DCMParserException ;

	/**
	 * Set the characteristic text.
	 * 
	 * @param text
	 *            text
	 * 
	 */
	public abstract void setCharacteristicText(String text)  throws DCMParserException ;

	/**
	 * Set the unit of the x axis.
	 * 
	 * @param einheitX
	 *            einheitX
	 * 
	 */
	public abstract void setEinheitX(String einheitX) throws DCMParserException ;

	/**
	 * Set the unit of the y axis.
	 * 
	 * @param einheitY
	 *            einheitY
	 * 
	 */
	public abstract void setEinheitY(String einheitY)  throws DCMParserException;

	
	/**
	 * Set the unit of the values.
	 * 
	 * @param einheitW
	 *            einheitW
	 * 
	 */
	public abstract void setEinheitW(String einheitW) ;

	/**
	 * Set the x dimension.
	 * 
	 * @param xDim
	 *            xDim
	 * 
	 */
	public abstract void setXDim(String xDim) throws DCMParserException ;

	/**
	 * Set the y dimension.
	 * 
	 * @param yDim
	 *            yDim
	 * 
	 */
	public abstract void setYDim(String yDim) throws DCMParserException ;

	/**
	 * Set the z dimension.
	 * 
	 * @param zDim
	 *            zDim
	 * 
	 */
	public abstract void setZDim(String zDim) throws DCMParserException ;

	/**
	 * Set the long name.
	 * 
	 * @param langname
	 *            langname
	 * 
	 */
	public abstract void setLangname(String langname) ;

	/**
	 * Set the display name.
	 * 
	 * @param displayname
	 *            displayname
	 * 
	 */
	public abstract void setDisplayname(String displayname) ;

	/**
	 * Associate the characteristic to a function.
	 * 
	 * @param functionLongname
	 *            functionLongname
	 * 
	 */
	public abstract void assocToFunction(String functionLongname) ;

	/**
	 * Add a map value.
	 * 
	 * @param w_wert
	 *            w_wert
	 * @param matrixDim
	 *            matrixDim
	 * 
	 */
	public abstract void addCharacteristicMapValue(String w_wert, String matrixDim) 
			throws DCMParserException;

	/**
	 * Add an x axis value.
	 * 
	 * @param sssowert
	 *            sssowert
	 * @param matrixDim
	 *            matrixDim
	 * 
	 */
	public abstract void addCharacteristicXAxisValue(String sssowert, String matrixDim) 
			throws DCMParserException;

	/**
	 * Add a y axis value.
	 * 
	 * @param s_eine
	 *            s_eine
	 * @param matrixDim
	 *            matrixDim
	 * 
	 */
	public abstract void addCharacteristicYAxisValue(String s_eine, String matrixDim) 
			throws DCMParserException;

	/**
	 * Add an SST reference.
	 * 
	 * @param element
	 *            element
	 * 
	 */

	public abstract void addSSTReference(String element) ;

	/**
	 * Check whether the axis values are monotone.
	 * 
	 */
	public abstract void checkIsMonotone() ;


}
