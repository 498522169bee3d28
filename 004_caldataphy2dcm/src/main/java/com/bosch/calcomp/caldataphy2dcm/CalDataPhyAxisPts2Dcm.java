package com.bosch.calcomp.caldataphy2dcm;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.calutil.tools.CalUtil;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;

/**
 * Converter class for AXIS_PTS type
 * 
 * CalDataPhy => DCM conversion
 *  
 * DCM syntax:
 * 
 * &lt;Keyword&gt; &lt;Characteristic_Name&gt; &lt;integer&gt;  // Key word: e.g. CURVE etc. 
 *                                          // Characteristic name
 * &lt;Keyword&gt; &lt;String&gt;              // Long name 
 * &lt;Keyword&gt; [String]                 // Function name
 * [Keyword] [String]                 // Unit
 * &lt;Keyword&gt; &lt;Value&gt;                    // Attribute Value 
 * END                                // End
 *
 */
public class CalDataPhyAxisPts2Dcm extends CalDataPhy2Dcm
{

    /** 
     * Generates the DCM string for a given CalDataPhyAxisPts
     * @param aCalDataPhyAxisPts the given CalDataPhyAxisPts
     * @param aLongName long name
     * @param aFunctionName function name
     * @return DCM string of the given CalDataPhyAxisPts
     */
    public static String toDcm(
        CalDataPhyAxisPts aCalDataPhyAxisPts, 
        String aLongName,
        String aFunctionName)
    {
        StringBuilder dcmString = new StringBuilder();
        byte characteristicType = A2LUtil.getCharacteristicType(
        	aCalDataPhyAxisPts.getType());
        dcmString.append(A2LUtil.getDcmChrarcteristicType(characteristicType));
        dcmString.append("\t");
        dcmString.append(aCalDataPhyAxisPts.getName());
        dcmString.append("\t");
        // The header count comes from the axis object, while the values written below are limited
        // by getNoOfAxisPts() on the characteristic itself.
        dcmString.append(aCalDataPhyAxisPts.getCalDataAxis().getNoOfAxisPts());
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

        // The EINHEIT_X line is left out when the unit is null.
        dcmString.append(getUnitText("EINHEIT_X", aCalDataPhyAxisPts.getUnit()));

        // ST_TX/X makes genDcmValues quote each value; ST/X writes the values as they are. These
        // literals must match the constants tested in isText.
        if (aCalDataPhyAxisPts.isText())
        {
            genDcmValues(
            	aCalDataPhyAxisPts.getNoOfAxisPts(),
                aCalDataPhyAxisPts.getAtomicValuePhy(),
                "ST_TX/X",
                dcmString);
        }
        else
        {
            genDcmValues(
                aCalDataPhyAxisPts.getNoOfAxisPts(),
                aCalDataPhyAxisPts.getAtomicValuePhy(),
                "ST/X",
                dcmString);
        }
        
        // END closes the block; every converter ends with END plus a line break.
        dcmString.append(END);
        dcmString.append(CalUtil.NEW_LINE);
        
        return dcmString.toString();
    }
}
