package com.bosch.calcomp.caldataphy2dcm;

import com.bosch.calcomp.calutil.tools.CalUtil;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;

/**
 * Base class for all datatype specific dcm converters
 *
 */
public abstract class CalDataPhy2Dcm
{
    /** line terminator */
    public static final String NEW_LINE = System.getProperty("line.separator");
    
    /** Keyword DCM value */
    protected static final String TEXT = "TEXT";
    /** Keyword DCM value */
    protected static final String WERT = "WERT";

    /** Keyword DCM stutzstelle axis */
    protected static final String ST_X = "ST/X";
    /** Keyword DCM stutzstelle axis */
    protected static final String ST_Y = "ST/Y";
    /** Keyword DCM stutzstelle axis */
    protected static final String ST_X_TEXT = "ST_TX/X";
    /** Keyword DCM stutzstelle axis */
    protected static final String ST_Y_TEXT = "ST_TX/Y";

    /** Keyword DCM unit */
    protected static final String UNIT_X = "EINHEIT_X";
    /** Keyword DCM unit */
    protected static final String UNIT_Y = "EINHEIT_Y";
    /** Keyword DCM unit */
    protected static final String UNIT_W = "EINHEIT_W";
    /** Keyword DCM end tag */
    protected static final String END = "END";

    /** number of max. values per line  */
    public static final byte DCM_VALUES_PER_LINE = 5;
	

    /**
     * valid key words for string values
     * @param identifier  keyword to check
     * @return true  if keyword is a string value
     */
    protected static boolean isText(String identifier)
    {
        // Only these three keywords get quoted by toDcmString; WERT, ST/X and ST/Y values are
        // written as they are. identifier must not be null, since equals is called on it.
        if (identifier.equals(TEXT) ||
            identifier.equals(ST_X_TEXT) ||
            identifier.equals(ST_Y_TEXT))
            return true;
        else
            return false;
    }
    
    /**
     * Generates dcm lines with values
     * @param noOfValues number of values to write to the dcm buffer
     * @param values  array values to write
     * @param identifier  dcm keyword, one of {@link TEXT, WERT, ST_X_TEXT, ST_Y_TEXT, ST_X, ST_Y}
     * @param buffer the dcm string buffer
     */
    protected static void genDcmValues(int noOfValues,
                                       AtomicValuePhy[] values, 
                                       String identifier,
                                       StringBuilder buffer)
    {
        if (values != null)
        {
            // The loop stops at the smaller of noOfValues and values.length, so a count larger
            // than the array never indexes past its end.
            for (int i = 0;
                 i < noOfValues &&
                 i < values.length;
                 i++)
            {
            	// Every fifth value starts a new line that repeats the keyword. For example, 12
            	// values give lines of 5, 5 and 2, each starting with a tab and the identifier.
            	if (i % DCM_VALUES_PER_LINE == 0)
            	{
            		// The first line gets no leading break because the header lines written before
            		// this always end with NEW_LINE.
            		if (i > 0)
            			buffer.append(CalUtil.NEW_LINE);
	                buffer.append("\t");
	                buffer.append(identifier);
            	}
                if (isText(identifier))
                {
                    buffer.append("\t");
                    buffer.append(toDcmString(
                        values[i].getSValue()));
                }
                else
                {
                    buffer.append("\t");
                    buffer.append(values[i].getSValue());
                }
            }
        }
        // This closes the last value line. It is appended even when values is null or noOfValues
        // is 0, and then only a bare line break is written.
        buffer.append(CalUtil.NEW_LINE);
    }

    /**
     * Generates dcm lines with values, used for value blocks
     * @param values  three dim array values to write
     * @param identifier  dcm keyword, one of {@link TEXT, WERT, ST_X_TEXT, ST_Y_TEXT, ST_X, ST_Y}
     * @param buffer the dcm string buffer
     */
    protected static void genDcmValues(AtomicValuePhy[][][] values, 
			                           String identifier,
			                           StringBuilder buffer)
	{
	    // The keyword is written once up front. Lines wrap only at index 5, 10, … of the innermost
	    // array, and that index restarts for each inner array. So a [1][2][3] block puts all six
	    // values on one line.
	    if (values != null)
	    {
	        buffer.append("\t" + identifier);
	        for (int i = 0; i < values.length; i++)
	            for (int j = 0; j < values[i].length; j++)
	                for (int k = 0; k < values[i][j].length; k++)
	            	{
	                    if (k % DCM_VALUES_PER_LINE == 0 && k > 0)
	                        buffer.append(CalUtil.NEW_LINE + "\t" + identifier);
	                    if (isText(identifier))
	                    {
	                        // Null entries are skipped without a placeholder, so fewer values can
	                        // appear than the count in the header.
	                        if (values[i][j][k] != null)
	                        {
	                            buffer.append("\t" + 
				                              toDcmString(values[i][j][k].getSValue()));
	                         }
	                    }
	                    else
				        {
	                         if (values[i][j][k] != null)
				              buffer.append("\t" + values[i][j][k].getSValue());
	                    }	
	            	}
	    }
	    buffer.append(CalUtil.NEW_LINE);
	}

    /**
     * Returns dcm key word and unit in a text line
     * @param unitKeyword  dcm keyword for unit
     * @param unit  given unit, may be null or empty
     * @return requested unit text, otherwise empty string
     */
    protected static String getUnitText(
        String unitKeyword, 
        String unit)
    {
        // Only null drops the unit line. An empty unit still writes the keyword followed by "".
        if (unit == null)
            return "";
        else
            return "\t"
                + unitKeyword
                + " "
                + toDcmString(unit)
                + CalUtil.NEW_LINE;
    }

    /**
     * Converts a string to a string, that is legal for the DCM syntax
     * @param inString the string from caldataphy
     * @return string for dcm
     */
    public static String toDcmString(String inString)
    {
        // A null input is treated as empty and yields "".
        String inStr = inString;
        if (inStr == null)
            inStr = "";
        StringBuilder outString = new StringBuilder();
        outString.append('\"');
        char tempChar;
        for (int i = 0; i < inStr.length(); i++)
        {
            tempChar = inStr.charAt(i);
            if (tempChar == '\"')
            {
                // When i == 0 the character is a quote, so this first test is taken and charAt(i -
                // 1) is never reached with i at 0. After a backslash the quote is written bare,
                // because that backslash has already been copied.
                if (i == 0)
                    outString.append("\\\"");
                else if (inStr.charAt(i - 1) == '\\')
                    outString.append('\"');
                else
                    outString.append("\\\"");

            }
            else if (tempChar == '\\')
                outString.append('\\');
            else
                outString.append(tempChar);
        }
        outString.append('\"');
        return outString.toString();
    }


    /**
     *  Converts a DCM string to a string,that would be legal for the CalDataPhy syntax
     */
    public static String dcmString2CalDataPhyString(String inString)
    {
        String inStr = inString;
        if (inStr == null)
            inStr = "";
        // One leading quote is stripped. A trailing quote is stripped only if a leading one was
        // present, so "abc" becomes abc and abc" stays unchanged.
        if (inStr.startsWith("\""))
        {
            inStr = inStr.substring(1, inStr.length());
            if (inStr.endsWith("\""))
                inStr = inStr.substring(0, inStr.length() - 1);
        }
        inStr = replace(inStr, "\\\"", "\"");
        inStr = replace(inStr, "\\\\", "\\");
        return inStr;
    }

    /**
     * Replace all occurrences of pattern in source with replace
     * @param source the string to search in
     * @param pattern the text to replace
     * @param replace the replacement text
     */
    private static String replace(String source, String pattern, String replace)
    {
        // pattern must not be empty. An empty pattern makes indexOf match at start every time, so
        // start never advances and the loop does not end.
        if (source == null)
            return source;
        int len = pattern.length();
        int found = -1;
        int start = 0;
        StringBuilder sb = new StringBuilder();
        while ((found = source.indexOf(pattern, start)) != -1)
        {
            sb.append(source.substring(start, found));
            sb.append(replace);
            // Scanning resumes after the match, so matches never overlap and inserted replacement
            // text is never rescanned.
            start = found + len;
        }
        sb.append(source.substring(start));
        return sb.toString();
    }
}
