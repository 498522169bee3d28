/*
 * Builds the DCM text block for one scalar calibration value. The block opens with a keyword taken
 * from the value's A2L characteristic type, followed by the name, and then has LANGNAME, FUNKTION,
 * unit and value lines and a closing END, each line ending in CalUtil.NEW_LINE.
 */
package com.bosch.calcomp.caldataphy2dcm;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.calutil.tools.CalUtil;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

/**
 * Class to create VALUE object
 */
public class CalDataPhyValue2Dcm extends CalDataPhy2Dcm {

    /**
     *create VALUE object
     *
     * @param calDataPhyValue CalDataPhyValue
     * @param longName longName
     * @param functionName functionName
     *
     * @return Dcm String
     */
	public static String toDcm(CalDataPhyValue calDataPhyValue, String longName, String functionName){

		StringBuilder strBuffer = new StringBuilder();

		// The model's type string is first mapped to a byte code, and that code selects the DCM
		// keyword that opens the block.
		byte type = A2LUtil.getCharacteristicType(calDataPhyValue.getType());
		
		strBuffer.append(A2LUtil.getDcmChrarcteristicType(type));

		strBuffer.append("\t");
		strBuffer.append(calDataPhyValue.getName());
		strBuffer.append(CalUtil.NEW_LINE);
		strBuffer.append("\t");
		strBuffer.append("LANGNAME");
		strBuffer.append("\t");
		strBuffer.append(toDcmString(longName));
		strBuffer.append(CalUtil.NEW_LINE);

		// Only a null function name drops the FUNKTION line; an empty string still writes it.
		if(functionName != null){
			strBuffer.append("\t");
			strBuffer.append("FUNKTION");
			strBuffer.append(" ");
			strBuffer.append(toDcmString(functionName));
			strBuffer.append(CalUtil.NEW_LINE);
		}

		strBuffer.append(getUnitText("EINHEIT_W",calDataPhyValue.getUnit()));

		// Text values pass through toDcmString. Numeric values are appended exactly as their
		// stored string under WERT.
		if(calDataPhyValue.isText()){
			strBuffer.append("\t");
			strBuffer.append("TEXT");
			strBuffer.append(" ");
			strBuffer.append(toDcmString(calDataPhyValue.getAtomicValuePhy().getSValue()));
		}
		else{
			strBuffer.append("\t");
			strBuffer.append("WERT");
			strBuffer.append(" ");
			strBuffer.append(calDataPhyValue.getAtomicValuePhy().getSValue());
		}
		strBuffer.append(CalUtil.NEW_LINE);

		strBuffer.append("END");
		strBuffer.append(CalUtil.NEW_LINE);

		return strBuffer.toString();		
		
	}
}
