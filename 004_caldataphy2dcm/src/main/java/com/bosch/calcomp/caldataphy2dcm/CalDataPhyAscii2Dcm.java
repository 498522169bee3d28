package com.bosch.calcomp.caldataphy2dcm;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.calutil.tools.CalUtil;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;

/**
 * Converter class for ASCII type
 * 
 * DCM description:
 * 	The characters are written up to the first value 0.
 *	All characters are written into one TEXT line.
 *
 * CalDataPhy => DCM conversion
 * 
 * DCM syntax:
 * 
 * &lt;Keyword&gt; &lt;Characteristic_Name&gt;  	// Charakteristic name, Key word, e.g. CURVE etc.
 * &lt;Keyword&gt; &lt;String&gt;              		// Long name
 * &lt;Keyword&gt; [String]                 		// Function name
 * &lt;Keyword&gt; &lt;Value&gt;                    // Attribute Value 
 * END                              			// End
 *
 */

public class CalDataPhyAscii2Dcm extends CalDataPhy2Dcm
{
    /** 
     * Generates the DCM string for a given CalDataPhyAscii
     * @param aCalDataPhyAscii the given CalDataPhyAscii
     * @param aLongName long name
     * @param aFunctionName function name
     * @return DCM string of the given CalDataPhyAscii
     */
    public static String toDcm(
        CalDataPhyAscii aCalDataPhyAscii,
        String aLongName,
        String aFunctionName)
    {
        StringBuilder dcmString = new StringBuilder();
        // The header is the DCM keyword for the type plus the name, with no size field, unlike
        // curve or map.
        byte characteristicType = A2LUtil.getCharacteristicType(
        	aCalDataPhyAscii.getType());
        dcmString.append(A2LUtil.getDcmChrarcteristicType(characteristicType));
        dcmString.append("\t");
        dcmString.append(aCalDataPhyAscii.getName());
        dcmString.append(CalUtil.NEW_LINE);

        dcmString.append("\t"); 
        dcmString.append("LANGNAME"); 
        dcmString.append("\t");
        // The long name is always written; null becomes "".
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

        StringBuilder valueString = new StringBuilder();
        int i = 0;
        // Characters are taken until getNoOfCharacter() or the first value equal to 0, whichever
        // comes first. Values a, b, 0, c keep only a and b. Double.compare treats -0.0 as not
        // equal to 0.0, so -0.0 does not stop the loop.
        while (i < aCalDataPhyAscii.getNoOfCharacter())
        {
            if (Double.compare(
            	aCalDataPhyAscii.getAtomicValuePhy()[i].getDValue(), 
            	0d) == 0)
            {
                break;
            }
            valueString.append(aCalDataPhyAscii.getAtomicValuePhy()[i].getCValue());
            i++;
        }
          
        // All characters go into a single TEXT line, with no wrapping at DCM_VALUES_PER_LINE.
        dcmString.append("\t"); 
        dcmString.append(TEXT); 
        dcmString.append(" ");
        dcmString.append(CalDataPhy2Dcm.toDcmString(valueString.toString()));
        dcmString.append(CalUtil.NEW_LINE);
        dcmString.append(END);
        dcmString.append(CalUtil.NEW_LINE);
        return dcmString.toString();
    }
}
