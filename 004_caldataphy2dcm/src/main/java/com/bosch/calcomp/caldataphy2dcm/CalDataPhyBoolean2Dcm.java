package com.bosch.calcomp.caldataphy2dcm;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.calutil.tools.CalUtil;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;

/**
 * Converter class for BOOLEAN type
 *
 * CalDataPhy => DCM conversion 
 * 
 * DCM syntax:
 * 
 * &lt;Keyword&gt; &lt;Characteristic_Name&gt;  // Charakteristic name, Key word, e.g. CURVE etc.
 * &lt;Keyword&gt; &lt;String&gt;              // Long name 
 * &lt;Keyword&gt; [String]                 // Function name
 * [Keyword] [String]                 // Unit	
 * &lt;Keyword&gt; &lt;Value&gt;                    // Attribute Value 
 * END                                // End
 * 
 */
public class CalDataPhyBoolean2Dcm extends CalDataPhy2Dcm
{

    /** 
     * Generates the DCM string for a given CalDataPhyBoolean
     * @param aCalDataPhyBoolean the given CalDataPhyBoolean
     * @param aLongName long name
     * @param aFunctionName function name
     * @return DCM string for the given CalDataPhyBoolean
     */
    public static String toDcm(
    		CalDataPhyBoolean aCalDataPhyBoolean, 
        String aLongName,
        String aFunctionName)
    {
        // The header is keyword and name only; a single value needs no count.
        StringBuilder dcmString = new StringBuilder();
        byte characteristicType = A2LUtil.getCharacteristicType(
        	aCalDataPhyBoolean.getType());
        dcmString.append(A2LUtil.getDcmChrarcteristicType(characteristicType));
        dcmString.append("\t");
        dcmString.append(aCalDataPhyBoolean.getName());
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
        
        
        // A boolean uses the value unit EINHEIT_W, omitted when the unit is null.
        dcmString.append(getUnitText("EINHEIT_W", aCalDataPhyBoolean.getUnit()));

        // Exactly one value is written: quoted on a TEXT line, or as it is on a WERT line.
        if (aCalDataPhyBoolean.isText())
        {
            dcmString.append("\t");
            dcmString.append(TEXT);
            dcmString.append(" ");
            dcmString.append(CalDataPhy2Dcm.toDcmString(
                aCalDataPhyBoolean.getAtomicValuePhy().getSValue()));
        }
        else
        {
            dcmString.append("\t"); 
            dcmString.append(WERT);
            dcmString.append(" ");
            dcmString.append(aCalDataPhyBoolean.getAtomicValuePhy().getSValue());
        }
        // The terminator follows either branch, so the value line is always closed before END.
        dcmString.append(CalUtil.NEW_LINE);
        dcmString.append(END);
        dcmString.append(CalUtil.NEW_LINE);
        return dcmString.toString();
    }
}
