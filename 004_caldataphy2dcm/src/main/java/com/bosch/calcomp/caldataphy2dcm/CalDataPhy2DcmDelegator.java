/*
 * Routes a physical calibration object to the converter for its concrete type and returns the DCM
 * text block that converter builds. Both toDcm overloads run the same chain of instanceof checks.
 * The two-argument form passes a null function name, so the converters leave out the FUNKTION
 * line. A null input, or a type that matches none of the checks, ends in a CalDataPhy2DcmException
 * instead of a result.
 */
package com.bosch.calcomp.caldataphy2dcm;

import com.bosch.calcomp.caldataphy2dcm.exception.CalDataPhy2DcmException;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

/**
 * Delegator class for all CalDataPhy -> DCM translations
 *
 */
public class CalDataPhy2DcmDelegator
{

    /** Private constructor */
    private CalDataPhy2DcmDelegator()
    {
        // Only static dispatch methods live here; the private constructor keeps the class from
        // being instantiated.
        super();
    }

    /**
     * Creates DCM based on CalDataPhy values.
     * @param aCalDataPhy the given CalDataPhy object
     * @param aLongName long name for this object
     * @throws CalDataPhy2DcmException Exception
     * @return Complete Dcm for given CalDataPhy object
     */
    public static String toDcm(
    							CalDataPhy aCalDataPhy,
    							String aLongName)
    {
        // A null object is rejected up front with error code -7998, so no converter is ever called
        // with null.
        if (aCalDataPhy != null)
        {
            // The checks run in a fixed order and the first match returns. An object that passes
            // more than one instanceof test is therefore handled by the earlier converter, so
            // adding or reordering branches can change the output.
            if (aCalDataPhy instanceof CalDataPhyValue)
                return CalDataPhyValue2Dcm.toDcm(
                    (CalDataPhyValue) aCalDataPhy,
                    aLongName,
                    null);

            if (aCalDataPhy instanceof CalDataPhyValBlk)
                return CalDataPhyValBlk2Dcm.toDcm(
                    (CalDataPhyValBlk) aCalDataPhy,
                    aLongName,
                    null);

            if (aCalDataPhy instanceof CalDataPhyCurve)
                return CalDataPhyCurve2Dcm.toDcm(
                    (CalDataPhyCurve) aCalDataPhy,
                    aLongName,
                    null);

            // Maps keep the X axis on its own lines and then write one Y axis line plus one value
            // row per Y index, so their output is shaped differently from curves.
            if (aCalDataPhy instanceof CalDataPhyMap)
                return CalDataPhyMap2Dcm.toDcm(
                    (CalDataPhyMap) aCalDataPhy,
                    aLongName,
                    null);

            if (aCalDataPhy instanceof CalDataPhyAxisPts)
                return CalDataPhyAxisPts2Dcm.toDcm(
                    (CalDataPhyAxisPts) aCalDataPhy,
                    aLongName,
                    null);

            if (aCalDataPhy instanceof CalDataPhyAscii)
                return CalDataPhyAscii2Dcm.toDcm(
                    (CalDataPhyAscii) aCalDataPhy,
                    aLongName,
                    null);

            if (aCalDataPhy instanceof CalDataPhyBoolean)
                return CalDataPhyBoolean2Dcm.toDcm(
                    (CalDataPhyBoolean) aCalDataPhy,
                    aLongName,
                    null);

            // This line is reached only when no check matched; code -7101 marks an unsupported
            // type, and getType() names it in the message. The method declares no throws clause,
            // so the exception must be unchecked and reaches callers as a runtime failure.
            throw new CalDataPhy2DcmException(
            		"Unknown datatype to convert: " + aCalDataPhy.getType(),  
            		-7101);
        }
        else
        {
            throw new CalDataPhy2DcmException(
                "CalDataPhy is null ",  
                -7998);
        }
    }

    /**
     * Creates DCM based on CalDataPhy values.
     * @param aCalDataPhy the given CalDataPhy object
     * @param aLongName long name for this object
     * @param aFunctionName function name for this object
     * @throws CalDataPhy2DcmException Exception
     * @return Complete Dcm for given CalDataPhy object
     */
    public static String toDcm(
    							CalDataPhy aCalDataPhy,
    							String aLongName,
                                String aFunctionName)
    {
        // This overload does the same dispatch as the two-argument one, but it forwards the
        // function name. When that name is non-null, each converter adds a FUNKTION line after
        // LANGNAME, with the name quoted through toDcmString.
        if (aCalDataPhy != null)
        {
            if (aCalDataPhy instanceof CalDataPhyValue)
                return CalDataPhyValue2Dcm.toDcm(
                    (CalDataPhyValue) aCalDataPhy,
                    aLongName,
                    aFunctionName);

            if (aCalDataPhy instanceof CalDataPhyValBlk)
                return CalDataPhyValBlk2Dcm.toDcm(
                    (CalDataPhyValBlk) aCalDataPhy,
                    aLongName,
                    aFunctionName);

            if (aCalDataPhy instanceof CalDataPhyCurve)
                return CalDataPhyCurve2Dcm.toDcm(
                    (CalDataPhyCurve) aCalDataPhy,
                    aLongName,
                    aFunctionName);

            if (aCalDataPhy instanceof CalDataPhyMap)
                return CalDataPhyMap2Dcm.toDcm(
                    (CalDataPhyMap) aCalDataPhy,
                    aLongName,
                    aFunctionName);

            if (aCalDataPhy instanceof CalDataPhyAxisPts)
                return CalDataPhyAxisPts2Dcm.toDcm(
                    (CalDataPhyAxisPts) aCalDataPhy,
                    aLongName,
                    aFunctionName);

            if (aCalDataPhy instanceof CalDataPhyAscii)
                return CalDataPhyAscii2Dcm.toDcm(
                    (CalDataPhyAscii) aCalDataPhy,
                    aLongName,
                    aFunctionName);

            if (aCalDataPhy instanceof CalDataPhyBoolean)
                return CalDataPhyBoolean2Dcm.toDcm(
                    (CalDataPhyBoolean) aCalDataPhy,
                    aLongName,
                    aFunctionName);

            // It uses the same error codes as the other overload, so callers can handle both entry
            // points' failures alike.
            throw new CalDataPhy2DcmException(
            		"Unknown datatype to convert: " + aCalDataPhy.getType(), 
            		-7101);
        }
        else
        {
            throw new CalDataPhy2DcmException(
                "CalDataPhy is null ", 
                -7998);
        }
    }

}
