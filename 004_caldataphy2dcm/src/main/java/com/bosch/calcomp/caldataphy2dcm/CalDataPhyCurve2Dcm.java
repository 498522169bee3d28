package com.bosch.calcomp.caldataphy2dcm;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.calutil.tools.CalUtil;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;

/**
 * Converter class for CURVE type
 *
 * CalDataPhy => DCM conversion
 * DCM syntax:
 * 
 * &lt;Keyword&gt; &lt;Characteristic_Name&gt; &lt;integer&gt;  // Key word: e.g. CURVE etc. 
 *                                          // Characteristic name
 * &lt;Keyword&gt; &lt;String&gt;              // Long name 
 * &lt;Keyword&gt; [String]                 // Function name
 * [Keyword] [String]                 // Unit	
 * &lt;Keyword&gt; &lt;Value&gt;                    // Attribute Value 
 * END                               // End
 *
 */

public class CalDataPhyCurve2Dcm extends CalDataPhy2Dcm
{

    /** 
     * Generates the DCM string for a given CalDataPhyCurve
     * @param aCalDataPhyCurve the given CalDataPhyCurve
     * @param aLongName long name
     * @param aFunctionName function name
     * @return DCM string of the given CalDataPhyCurve
     */
    public static String toDcm(
    	CalDataPhyCurve aCalDataPhyCurve, 
        String aLongName,
        String aFunctionName)
    {
        StringBuilder dcmString = new StringBuilder();

        byte characteristicType = A2LUtil.getCharacteristicType(
        	aCalDataPhyCurve.getType());
        dcmString.append(A2LUtil.getDcmChrarcteristicType(characteristicType));
        dcmString.append("\t");
        dcmString.append(aCalDataPhyCurve.getName());
        dcmString.append("\t");
        // The header count is the number of X axis points, written after the name.
        dcmString.append(aCalDataPhyCurve.getCalDataAxisX().getNoOfAxisPts());
        dcmString.append(CalUtil.NEW_LINE);

        dcmString.append("\t"); 
        dcmString.append("LANGNAME"); 
        dcmString.append("\t");
        dcmString.append(toDcmString(aLongName));
        dcmString.append(CalUtil.NEW_LINE);

        if (aFunctionName != null)
        {
            dcmString.append("\t"); 
            dcmString.append("FUNKTION");
            dcmString.append(" ");
            dcmString.append(toDcmString(aFunctionName));
            dcmString.append(CalUtil.NEW_LINE);

        }

        // Unit lines come in the order X, then W, and each is omitted when null.
        dcmString.append(getUnitText("EINHEIT_X", aCalDataPhyCurve.getXAxisUnit()));
        dcmString.append(getUnitText("EINHEIT_W", aCalDataPhyCurve.getUnit()));

        // Axis:
        if (aCalDataPhyCurve.getCalDataAxisX().isText())
        {
            // The axis line comes before the values. Both calls are bounded by getNoOfXAxisPts(),
            // so axis and values wrap at the same positions. An array shorter than that count is
            // written only up to its length.
            genDcmValues(
            	aCalDataPhyCurve.getNoOfXAxisPts(),
                aCalDataPhyCurve.getCalDataAxisX().getAtomicValuePhy(),
                "ST_TX/X",
                dcmString);
        }
        else
        {
            genDcmValues(
            	aCalDataPhyCurve.getNoOfXAxisPts(),
                aCalDataPhyCurve.getCalDataAxisX().getAtomicValuePhy(),
                "ST/X",
                dcmString);
        }

        // Values

        if (aCalDataPhyCurve.isText())
        {
            // Text values are quoted under TEXT; numeric ones go as they are under WERT.
            genDcmValues(
            	aCalDataPhyCurve.getNoOfXAxisPts(),
                aCalDataPhyCurve.getAtomicValuePhy(),
                "TEXT",
                dcmString);
        }
        else
        {
            genDcmValues(
            	aCalDataPhyCurve.getNoOfXAxisPts(),
                aCalDataPhyCurve.getAtomicValuePhy(),
                "WERT",
                dcmString);
        }
        dcmString.append(END);
        dcmString.append(CalUtil.NEW_LINE);
        return dcmString.toString();
    }
}
