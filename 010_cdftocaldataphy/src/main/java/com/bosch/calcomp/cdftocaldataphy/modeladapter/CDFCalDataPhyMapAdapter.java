/*
 * Collects the pieces of one MAP entry that the CDF parser reports through separate callbacks and
 * assembles them into a single CalDataPhyMap, which setCdfData finally stores in the parser's
 * model collection under the map's name. Units, axis categories, axis references and axis text
 * flags are kept in fields so they can be applied later, when setValues, setXValues or setYValues
 * builds the value grid or an axis. The axis unit and axis text flag setters also patch an axis
 * that is already built, so they work in either order. The whole-map text flag is different: it is
 * read only while values and axes are built, so it must be set first.
 */
package com.bosch.calcomp.cdftocaldataphy.modeladapter;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.cdfparser.CdfParserObjects;
import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.cdfModelCollection.CdfModelCollection;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFMapCategoryAdapter;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;

import java.util.ArrayList;
import java.util.List;

public class CDFCalDataPhyMapAdapter implements ICDFMapCategoryAdapter {

    private final Cdfparser parser;
    private final CdfParserObjects cdfParserObjects;
    /**
     * Map unit, kept in a field because setValues writes it onto the map again after installing
     * the values; it stays empty until setUnit is called.
     */
    private String unit = "";
    /**
     * Axis point counts from setArraySize; they are only reported back through the getters and do
     * not size any array here.
     */
    private int xAxisNo;
    private int yAxisNo;
    private String xAxisCategory;
    private String yAxisCategory;
    private String xAxisReference;
    private String yAxisReference;
    /**
     * The one map this adapter builds; it is created in the constructor and never replaced, so
     * each adapter instance serves a single parsed entry.
     */
    private CalDataPhyMap calDataPhyMap;
    private String xAxisUnit = "";
    private String yAxisUnit = "";
    private boolean isText;
    /** text flags of the X and Y axis, null when not given */
    private Boolean xAxisTextFlag;
    private Boolean yAxisTextFlag;

    public CDFCalDataPhyMapAdapter(Cdfparser parser) {
        this.parser = parser;
        cdfParserObjects = parser.getCdfParserObjects();
        if (calDataPhyMap == null) {
            calDataPhyMap = new CalDataPhyMap();
            calDataPhyMap.setType("MAP");
        }
    }

    @Override
    public final void setValues(final List value) throws CdfParserException {
        // The grid is transposed: each inner list of value is one row k, and its m-th string lands
        // in docXa[m][k]. Example: two rows of three strings give a 3x2 array, and the third
        // string of the second row goes to docXa[2][1]. The width comes from the first row, so
        // value must hold at least one row and no row may be longer than the first, or an index
        // exception is thrown.
        AtomicValuePhy[][] docXa = new AtomicValuePhy[((ArrayList) value.get(0)).size()][value.size()];
        for (int k = 0; k < value.size(); k++) {
            List dataLine = (ArrayList) value.get(k);
            for (int m = 0; m < dataLine.size(); m++) {
                String data = (String) dataLine.get(m);
                docXa[m][k] = new AtomicValuePhy(data);
            }
        }

        calDataPhyMap.setAtomicValuePhy(docXa);
        // Text flag and unit are copied at this moment; a later setTextFlag only changes the field
        // and does not reach the map, while a later setUnit does.
        calDataPhyMap.setText(isText);
        calDataPhyMap.setUnit(unit);
    }

    @Override
    public final void setXValues(final List value) throws CdfParserException {

        CalDataAxis axis = new CalDataAxis();
        AtomicValuePhy[] axisValue = getValue(value);
        axis.setAtomicValuePhy(axisValue);
        axis.setUnit(xAxisUnit);
        // The point count follows the number of strings actually received, not xAxisNo.
        axis.setNoOfAxisPts(value.size());
        // An explicit X-axis flag wins; otherwise the axis inherits the whole-map text flag
        // current at this call.
        axis.setText(xAxisTextFlag != null ? xAxisTextFlag.booleanValue() : isText);

        axis.setAxisType(A2LUtil.getAxisType(xAxisCategory));

        // A missing reference becomes an empty string rather than null.
        axis.setAxisPtsRef((xAxisReference == null) ? "" : xAxisReference);

        calDataPhyMap.setCalDataAxisX(axis);
    }

    @Override
    public final void setYValues(final List value) throws CdfParserException {

        // Built the same way as the X axis, but from the Y-side unit, flag, category and
        // reference.
        CalDataAxis axis = new CalDataAxis();
        AtomicValuePhy[] axisValue = getValue(value);
        axis.setAtomicValuePhy(axisValue);
        axis.setUnit(yAxisUnit);
        axis.setNoOfAxisPts(value.size());
        axis.setText(yAxisTextFlag != null ? yAxisTextFlag.booleanValue() : isText);
        axis.setAxisType(A2LUtil.getAxisType(yAxisCategory));
        axis.setAxisPtsRef((yAxisReference == null) ? "" : yAxisReference);


        calDataPhyMap.setCalDataAxisY(axis);
    }

    @Override
    public final void setShortName(final String value) throws CdfParserException {
        if (calDataPhyMap != null) {
            calDataPhyMap.setName(value);
        }
    }

    @Override
    public final void setUnit(final String value) throws CdfParserException {
        this.unit = value;
        if (calDataPhyMap != null) {
            calDataPhyMap.setUnit(value);
        }
    }

    /**
     * Wraps each axis value string in an AtomicValuePhy.
     *
     * @param value axis value strings
     * @return AtomicValuePhy[]
     */
    private AtomicValuePhy[] getValue(final List value) {
        AtomicValuePhy[] docAtomicValue = new AtomicValuePhy[value.size()];
        for (int j = 0; j < value.size(); j++) {
            String valueNew = (String) value.get(j);
            docAtomicValue[j] = new AtomicValuePhy(valueNew);
        }
        return docAtomicValue;
    }

    @Override
    public final boolean isText() {
        return isText;
    }

    @Override
    public final void setTextFlag(final boolean textFlag) {
        isText = textFlag;
    }

    @Override
    public final void setXAxisTextFlag(final boolean xAxisIsText) {
        // The flag is kept, so a call made before setXValues is applied when the axis is built.
        xAxisTextFlag = xAxisIsText;
        // If the axis already exists it is updated at once, so the flag also takes effect when it
        // arrives after setXValues.
        if (calDataPhyMap.getCalDataAxisX() != null) {
            calDataPhyMap.getCalDataAxisX().setText(xAxisIsText);
        }
    }

    @Override
    public final void setYAxisTextFlag(final boolean yAxisIsText) {
        yAxisTextFlag = yAxisIsText;
        if (calDataPhyMap.getCalDataAxisY() != null) {
            calDataPhyMap.getCalDataAxisY().setText(yAxisIsText);
        }
    }



    /**
     * This method is overridden such that all values read are put in a
     * Collection Object.
     *
     * @throws CdfParserException
     */
    @Override
    public final void setCdfData() throws CdfParserException {
        CdfModelCollection cdfColl = cdfParserObjects.getCdfModelCollection();

        // Monotonicity is checked only when both axes were built; each failing axis adds its own
        // warning under the map name, and the map is stored either way.
        if (calDataPhyMap.getCalDataAxisX() != null
                && calDataPhyMap.getCalDataAxisY() != null) {
            // warn about non-monotonous axes
            if (!calDataPhyMap.getCalDataAxisX().isMonotone()) {
                String messageText = "non-continuous monotonous X-Axis";
                cdfColl.addWarning(calDataPhyMap.getName(), messageText);
            }
            if (!calDataPhyMap.getCalDataAxisY().isMonotone()) {
                String messageText = "non-continuous monotonous Y-Axis";
                cdfColl.addWarning(calDataPhyMap.getName(), messageText);
            }
        }
        // The map is stored under its name, so setShortName must have been called before this.
        cdfColl.put(calDataPhyMap.getName(),
              calDataPhyMap);
    }

    @Override
    public void setArraySize(final List arraySize) throws CdfParserException {
        // Only a two-entry list is used, X count first and then Y; anything else leaves both
        // counts unchanged. Example: ["5", "3"] gives 5 X points and 3 Y points, while a
        // non-numeric entry throws NumberFormatException.
        if (arraySize != null && arraySize.size() == 2) {
            setNoOfXAxisPoints((String) arraySize.get(0));
            setNoOfYAxisPoints((String) arraySize.get(1));
        }
    }

    private void setNoOfXAxisPoints(final String arraySize) {
        xAxisNo = Integer.parseInt(arraySize);
    }

    public void setNoOfYAxisPoints(final String string) {
        yAxisNo = Integer.parseInt(string);
    }

    @Override
    public int getNoOfXAxisPoints() {
        return xAxisNo;
    }

    @Override
    public int getNoOfYAxisPoints() {
        return yAxisNo;
    }

    @Override
    public void setXAxisCategory(final String xCategory) {
        xAxisCategory = xCategory;
    }

    @Override
    public String getXAxisCategory() {
        return xAxisCategory;
    }

    @Override
    public void setYAxisCategory(final String yCategory) {
        yAxisCategory = yCategory;
    }

    @Override
    public String getYAxisCategory() {
        return yAxisCategory;
    }

    @Override
    public void setXAxisReference(final String xReference) {
        xAxisReference = xReference;
    }

    @Override
    public String getXAxisReference() {
        return xAxisReference;
    }

    @Override
    public void setYAxisReference(final String yReference) {
        yAxisReference = yReference;
    }

    @Override
    public String getYAxisReference() {
        return yAxisReference;
    }

    @Override
    public String getShortName() {

        if (calDataPhyMap != null) {
            return calDataPhyMap.getName();
        }
        return "";
    }

    @Override
    public final void setXAxisUnit(final String value) {

        xAxisUnit = value;
        // As with the text flags, the unit is stored for a later setXValues and also pushed to an
        // axis that is already built.
        if (calDataPhyMap.getCalDataAxisX() != null) {
            calDataPhyMap.getCalDataAxisX().setUnit(value);
        }
    }

    @Override
    public final void setYAxisUnit(final String value) {

        yAxisUnit = value;
        if (calDataPhyMap.getCalDataAxisY() != null) {
            calDataPhyMap.getCalDataAxisY().setUnit(value);
        }
    }




}
