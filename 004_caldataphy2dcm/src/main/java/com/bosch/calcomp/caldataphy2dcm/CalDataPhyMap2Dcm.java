/*
 * Builds the DCM text block for a two-dimensional map. The block holds a header with the name and
 * both axis point counts, the long name, an optional function name, up to three unit lines and the
 * X axis support points. Then, for each Y index, it writes that Y point followed by its row of
 * values. Lines for the X axis and the value rows come from the shared genDcmValues helper, which
 * wraps after five entries, and the block closes with END.
 */
package com.bosch.calcomp.caldataphy2dcm;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.calutil.tools.CalUtil;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;

/**
 * Converter class for MAP type
 * 
 * CalDataPhy => DCM conversion
 * 
 * DCM syntax:
 * 
 * &lt;Keyword&gt; &lt;Characteristic_Name&gt; 	// Charakteristic name, Key word, e.g. CURVE etc.
 * &lt;Keyword&gt; &lt;String&gt;              	// Long name 
 * &lt;Keyword&gt; [String]                 	// Function name
 * [Keyword] [String]                 			// Unit	
 * &lt;Keyword&gt; &lt;Value&gt;                 	// Attribute Value 
 * END                                			// End
 *
 */

public class CalDataPhyMap2Dcm extends CalDataPhy2Dcm
{

    /** 
     * Generates the DCM string for a given CalDataPhyMap
     * @param aCalDataPhyMap the given CalDataPhyMap
     * @param aLongName long name
     * @param aFunctionName function name
     * @return DCM string of the given CalDataPhyMap
     */
    public static String toDcm(
        CalDataPhyMap aCalDataPhyMap,
        String aLongName,
        String aFunctionName)
    {
        StringBuilder dcmString = new StringBuilder();
        byte characteristicType = A2LUtil.getCharacteristicType(
        	aCalDataPhyMap.getType());
        dcmString.append(A2LUtil.getDcmChrarcteristicType(characteristicType));

        // The header line is the keyword, name, X count and Y count separated by tabs; for 3 X and
        // 2 Y points it ends in name\t3\t2.
        dcmString.append("\t" + aCalDataPhyMap.getName());
        dcmString.append("\t");
        dcmString.append(aCalDataPhyMap.getCalDataAxisX().getNoOfAxisPts());
        dcmString.append("\t");
        dcmString.append(aCalDataPhyMap.getCalDataAxisY().getNoOfAxisPts());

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
        // getUnitText returns an empty string for a null unit, so that EINHEIT line is dropped
        // entirely rather than written empty.
        dcmString.append(getUnitText("EINHEIT_X", aCalDataPhyMap.getXAxisUnit()));
        dcmString.append(getUnitText("EINHEIT_Y", aCalDataPhyMap.getYAxisUnit()));
        dcmString.append(getUnitText("EINHEIT_W", aCalDataPhyMap.getUnit()));

        // Axis:
        if (aCalDataPhyMap.getCalDataAxisX().isText())
        {
            // The X axis is written once for the whole map. With 7 points, genDcmValues produces
            // one ST/X line of 5 values and a second line of 2, each starting with the keyword.
            genDcmValues(
            	aCalDataPhyMap.getNoOfXAxisPts(),
                aCalDataPhyMap.getCalDataAxisX().getAtomicValuePhy(),
                "ST_TX/X",
                dcmString);
        }
        else
        {
            genDcmValues(
            	aCalDataPhyMap.getNoOfXAxisPts(),
                aCalDataPhyMap.getCalDataAxisX().getAtomicValuePhy(),
                "ST/X",
                dcmString);
        }

        // Values:
        for (int i = 0; i < aCalDataPhyMap.getNoOfYAxisPts(); i++)
        {
            // Each Y support point gets its own single-value line ahead of its row. Text axes are
            // quoted with toDcmString, while numeric ones are written as their string value
            // unchanged.
            if (aCalDataPhyMap.getCalDataAxisY().isText())
            {
                dcmString.append("\t");
                dcmString.append("ST_TX/Y");
                dcmString.append("\t");
                dcmString.append(toDcmString(
                			aCalDataPhyMap.getCalDataAxisY().getValue(i).getSValue()));
                dcmString.append(CalUtil.NEW_LINE);
            }
            else
            {
                dcmString.append("\t");
                dcmString.append("ST/Y");
                dcmString.append("\t");
                dcmString.append(aCalDataPhyMap.getCalDataAxisY().getValue(i).getSValue());
                dcmString.append(CalUtil.NEW_LINE);
            }
            // The value array is indexed by Y first, so row i holds the values that belong to Y
            // point i. If the array is null, only the Y axis lines are emitted between the X axis
            // and END.
            if (aCalDataPhyMap.getAtomicValuePhy() != null)
            {
                if (aCalDataPhyMap.isText())
                {
                    genDcmValues(
                    	aCalDataPhyMap.getNoOfXAxisPts(),
                        aCalDataPhyMap.getAtomicValuePhy()[i],
                        "TEXT",
                        dcmString);
                }
                else
                {
                    genDcmValues(
                    	aCalDataPhyMap.getNoOfXAxisPts(),
                    	aCalDataPhyMap.getAtomicValuePhy()[i],
                        "WERT",
                        dcmString);
                }
            }
        }

        dcmString.append(END);
        dcmString.append(CalUtil.NEW_LINE);
        return dcmString.toString();
    }
}
