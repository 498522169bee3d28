package com.bosch.calcomp.caldataphy2dcm;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.calutil.tools.CalUtil;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;

/**
 * Converter class for VALBLK type
 *
 * CalDataPhy => DCM conversion
 * 
 * DCM syntax:
 * 
 * &lt;Keyword&gt; &lt;Characteristic_Name&gt; &lt;integer&gt;  // Charakteristic name, Key word, e.g. CURVE etc.
 * &lt;Keyword&gt; &lt;String&gt;              // Long name 
 * &lt;Keyword&gt; [String]                 // Function name
 * [Keyword] [String]                 // Unit	
 * &lt;Keyword&gt; &lt;Value&gt;                    // Attribute Value 
 * END                                // End
 * 
 */
public class CalDataPhyValBlk2Dcm extends CalDataPhy2Dcm
{

    /** 
     * Generates the DCM string for a given CalDataPhyValBlk
     * @param aCalDataPhyValBlk the given CalDataPhyValBlk
     * @param aLongName long name
     * @param aFunctionName function name
     * @return DCM string of the given CalDataPhyValBlk
     */
    public static String toDcm(
        CalDataPhyValBlk aCalDataPhyValBlk, 
        String aLongName,
        String aFunctionName)
    {
        int numberOfValues = 0;
        StringBuilder dcmString = new StringBuilder();
        byte characteristicType = A2LUtil.getCharacteristicType(
        	aCalDataPhyValBlk.getType());
        dcmString.append(A2LUtil.getDcmChrarcteristicType(characteristicType));
        dcmString.append("\t" + aCalDataPhyValBlk.getName());

        // get numberofValues
        for (AtomicValuePhy[][] anAtomicValueWz: aCalDataPhyValBlk.getAtomicValuePhy())
            for (int k = 0; k < anAtomicValueWz.length; k++)
                for (int q = 0; q < anAtomicValueWz[k].length; q++)
                {
                    numberOfValues++;
                }

        // The header carries the total slot count; a [1][2][3] block gives 6.
        dcmString.append("\t" + numberOfValues);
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
        // A value block writes only the value unit EINHEIT_W, omitted when null.
        dcmString.append(getUnitText("EINHEIT_W", aCalDataPhyValBlk.getUnit()));

        if (aCalDataPhyValBlk.isText())
        {
            // The three-dimensional genDcmValues writes the keyword once and wraps only inside
            // each innermost array.
            genDcmValues(aCalDataPhyValBlk.getAtomicValuePhy(),
                "TEXT",
                dcmString);
        }
        else
        {
            genDcmValues(aCalDataPhyValBlk.getAtomicValuePhy(),
                "WERT",
                dcmString);
        }
        dcmString.append(END);
        dcmString.append(CalUtil.NEW_LINE);
        return dcmString.toString();
    }
}
