/*
 * Builds calibration objects from the callbacks of a DCM parser. addCharacteristic starts a new
 * CalData/CalDataPhy pair held in the "current" fields, and later callbacks fill that pair in:
 * name, dimensions, axis values, map values, units and texts. setCharacteristicName registers the
 * pair in two maps keyed by name. Function definitions collected in funcMap supply the version
 * when a characteristic is associated with a function. Dimension callbacks must come before value
 * callbacks, since they allocate the arrays the values are written into; checkIsMonotone records
 * per-label axis warnings in warningsMap.
 */
package com.bosch.calcomp.parser.dcm;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.parser.dcm.exception.DCMParserException;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class generates a CalData and CalDataPhy object tree.
 */
public class DCMActionHandler4CalDataPhy implements IDCMActionHandler {

	/**
	 * Physical objects keyed by characteristic name, filled in setCharacteristicName; a later
	 * characteristic with the same name replaces the earlier entry.
	 */
	private final HashMap<String, CalDataPhy> calDataPhyMap;
	/**
	 * CalData wrappers keyed by short name, which is set to the same name as the physical object,
	 * so both maps share their keys.
	 */
	private final HashMap<String, CalData> calDataMap;
	/**
	 * Function definitions by name; assocToFunction only finds those added before it is called.
	 */
	private final HashMap<String, DcmFunction> funcMap;
	/**
	 * Characteristic under construction; replaced on every addCharacteristic, and the other
	 * callbacks write into whatever it currently holds.
	 */
	private CalDataPhy currentCalDataPhy = null;
	private CalData currentCalData = null;
	/**
	 * Row of a map that map values currently go to; set to -1 for each new map and advanced by
	 * each Y axis value, so the first Y value moves it to row 0.
	 */
	private int currentYAxisValue;
	private final ILoggerAdapter logger;
	private static final String NON_CONTINUOS_MONOTONOUS = "non-continuous monotonous ";
	/**
	 * Warning texts per characteristic name, appended to by addWarning.
	 */
	private final Map<String, List<String>> warningsMap;

	/**
	 * Constructor with logging. Warnings are produced during building up.
	 * 
	 * @param logger
	 *            to be used for logging.
	 */
	public DCMActionHandler4CalDataPhy(final ILoggerAdapter logger) {

		this.calDataPhyMap = new HashMap<String, CalDataPhy>();
		this.calDataMap = new HashMap<String, CalData>();
		this.funcMap = new HashMap<String, DcmFunction>();
		this.logger = logger;
		this.warningsMap = new HashMap<String, List<String>>();
	}

	/**
	 * Returns the field itself rather than a copy, so callers see and can change the handler's own
	 * map.
	 */
	public Map<String, CalDataPhy> getCalDataPhyMap() {

		return this.calDataPhyMap;
	}

	public Map<String, CalData> getCalDataMap() {

		return this.calDataMap;
	}

	public Map<String, DcmFunction> getFuncMap() {

		return this.funcMap;
	}

	@Override
	public void addCharacteristic(final String Typ) throws DCMParserException {

		// The numeric DCM type chosen from the keyword decides which CalDataPhy subclass is
		// created; each branch stores the same type name on both the physical object and the
		// CalData category.
		final byte dcmType = A2LUtil.getDcmCharacteristicType(Typ);
		this.currentCalData = new CalData();

		switch (dcmType) {
		case 1:
			this.currentCalDataPhy = new CalDataPhyValue();
			this.currentCalDataPhy.setType(A2LUtil.getCharacteristicType(dcmType));
			this.currentCalData.setCategoryName(A2LUtil.getCharacteristicType(dcmType));
			break;
		case 2:
		case 9:
		case 11:
			this.currentCalDataPhy = new CalDataPhyCurve();
			this.currentCalDataPhy.setType(A2LUtil.getCharacteristicType(dcmType));
			this.currentCalData.setCategoryName(A2LUtil.getCharacteristicType(dcmType));
			break;
		case 3:
		case 10:
		case 12:
			this.currentCalDataPhy = new CalDataPhyMap();
			this.currentCalDataPhy.setType(A2LUtil.getCharacteristicType(dcmType));
			this.currentCalData.setCategoryName(A2LUtil.getCharacteristicType(dcmType));
			// Only maps use the row index; resetting it here keeps a previous map's row count from
			// leaking into this one.
			this.currentYAxisValue = -1;
			break;
		case 5:
			this.currentCalDataPhy = new CalDataPhyValBlk();
			this.currentCalDataPhy.setType(A2LUtil.getCharacteristicType(dcmType));
			this.currentCalData.setCategoryName(A2LUtil.getCharacteristicType(dcmType));
			break;
		case 6:
			this.currentCalDataPhy = new CalDataPhyAscii();
			this.currentCalDataPhy.setType(A2LUtil.getCharacteristicType(dcmType));
			this.currentCalData.setCategoryName(A2LUtil.getCharacteristicType(dcmType));
			break;
		case 7:
			this.currentCalDataPhy = new CalDataPhyAxisPts();
			this.currentCalDataPhy.setType(A2LUtil.getCharacteristicType(dcmType));
			this.currentCalData.setCategoryName(A2LUtil.getCharacteristicType(dcmType));
			break;
		// Any code not listed above aborts with error -9997 and leaves the previous current
		// objects in place.
		default:
			throw new DCMParserException(-9997,
					"unknown characteristic type: " + Typ);
		}
		// Links the physical object to its wrapper before any later callback fills it in.
		this.currentCalData.setCalDataPhy(this.currentCalDataPhy);
	}

	@Override
	public void addCharacteristicMapValue(final String Value, final String Type) throws DCMParserException {

		AtomicValuePhy newValue = null;
		AtomicValuePhy[] valueList = null;
		AtomicValuePhy[][][] valueMatrix = null;

		final boolean isText = Type.equals("TEXT");
		// The flag is written on every value, so the object ends up with the text flag of the last
		// value added.
		this.currentCalDataPhy.setText(isText);
		newValue = getAtomicValuePhy(Value, isText);

		// Only these four kinds store values here; other kinds, such as ASCII or axis-points
		// objects, pass through with no effect.
		if (this.currentCalDataPhy instanceof CalDataPhyValue) {
			((CalDataPhyValue) this.currentCalDataPhy).setAtomicValuePhy(newValue);
		} else if (this.currentCalDataPhy instanceof CalDataPhyCurve) {
			valueList = ((CalDataPhyCurve) this.currentCalDataPhy).getAtomicValuePhy();
			addValue(valueList, newValue);
		} else if (this.currentCalDataPhy instanceof CalDataPhyMap) {
			/* append value to the correct Y value list */
			valueList = ((CalDataPhyMap) this.currentCalDataPhy).getAtomicValuePhy()[this.currentYAxisValue];
			addValue(valueList, newValue);
		} else if (this.currentCalDataPhy instanceof CalDataPhyValBlk) {
			/* append value to the blocked values list */
			valueMatrix = ((CalDataPhyValBlk) this.currentCalDataPhy).getAtomicValuePhy();
			// Value blocks use the 3D variant, which fills slots in Y-then-Z order.
			addValue(valueMatrix, newValue);
		}

	}

	/**
	 * Text values are unquoted and unescaped; numeric values keep the raw string as given.
	 */
	private AtomicValuePhy getAtomicValuePhy(final String value, final boolean isText) {

		AtomicValuePhy newValue = null;

		if (isText) {
			newValue = new AtomicValuePhy(dcmString2CalDataPhyString(value));
		} else {
			newValue = new AtomicValuePhy(value);
		}
		return newValue;
	}

	/**
	 * Adds a value to the first empty space in the valueList.
	 * 
	 * @param valueList
	 *            to be used to add a value. It must be properly dimensioned 1D
	 *            array.
	 * @param value
	 *            to be added to the list
	 * @throws DCMParserException
	 *             thrown in case the the list is full.
	 */
	private void addValue(final AtomicValuePhy[] valueList, final AtomicValuePhy value) throws DCMParserException {

		// Scans for the first null slot, so values land in call order; e.g. with a length-3 array
		// holding two values, the next value goes to index 2 and a fourth add throws -9999.
		for (int i = 0; i < valueList.length; i++) {
			if (valueList[i] == null) {
				valueList[i] = value;
				return;
			}
		}
		throw new DCMParserException(-9999, "trying to add too much values to a CalDataPhy object: "
				+ this.currentCalDataPhy.getName());
	}

	/**
	 * Adds a value to the first empty space in the valueMatrix. If the matrix is
	 * full, the value is not added.
	 * 
	 * @param valueMatrix
	 *            to be used to add a value. It must be properly dimensioned 3D
	 *            array with an X dimension of 1.
	 * @param value
	 *            to be added to the list
	 * @throws DCMParserException
	 *             thrown in case the X dimension of the valueMatrix is greater
	 *             than 1.
	 */
	private void addValue(final AtomicValuePhy[][][] valueMatrix, final AtomicValuePhy value) throws DCMParserException {

		// The message text is kept as given because callers may show it to users.
		final String overflowError = "WERT Overflow error. \nWert dimension is greater than the dimension given in the header.";
		/* only the X dimension is checked. */
		final int matrixXDim = valueMatrix.length;

		// Only arrays with an X dimension of 1 are accepted; setZDim can build larger X
		// dimensions, which then fail here on the first value.
		if (matrixXDim > 1) {
			throw new DCMParserException(overflowError);
		}

		// Fills along Z first, then Y; e.g. for a 1x2x3 matrix, the fourth value goes to
		// [0][1][0].
		final int matrixYDim = valueMatrix[0].length;
		for (int yIndex = 0; yIndex < matrixYDim; yIndex++) {
			// The Z length is read from the first row, which matches every row because the matrix
			// is allocated rectangular.
			final int matrixZDim = valueMatrix[0][0].length;
			for (int zIndex = 0; zIndex < matrixZDim; zIndex++) {
				if (valueMatrix[0][yIndex][zIndex] == null) {
					/*
					 * XDim = 0, because there is one dimensional X axis list
					 * and YDim = yIndex and ZDim = zIndex to access an empty
					 * element
					 */
					valueMatrix[0][yIndex][zIndex] = value;
					// If no null slot is found, the loop ends and the value is dropped without an
					// error, unlike the 1D variant.
					return;
				}
			}
		}
	}

	/**
	 * Transforms DCM strings to CalDataPhy text representation.
	 * 
	 * @param inString
	 *            to be transformed in a ShortLabel or text. Expected input is
	 *            e.g. "\"This is some text\""
	 * @return the string without surrounding quotation marks and with escaped
	 *         quotation marks and backslashes resolved.
	 */
	private static String dcmString2CalDataPhyString(String inString) {

		// A null input therefore yields an empty string instead of failing.
		if (inString == null) {
			inString = "";
		}

		/*
		 * remove the leading and tailing quotations, if any both tailing and
		 * leading quotation marks must exists!
		 */
		if (inString.startsWith("\"") && inString.endsWith("\"")) {
			// Quotes are stripped only in pairs; e.g. "\"ab\"" becomes ab, while a string with
			// only a leading quote keeps it.
			inString = inString.substring(1, inString.length() - 1);
		}

		/*
		 * replace all escaped quotation marks (\") with just quotation marks
		 * and escaped backslashes (\\) with single backslashes
		 */
		final String inStringModified = inString.replace("\\\"", "\"");
		// Escaped quotes are resolved first, then doubled backslashes; e.g. say \"hi\" becomes say
		// "hi", and C:\\dir becomes C:\dir.
		return inStringModified.replace("\\\\", "\\");
	}

	@Override
	public void addCharacteristicXAxisValue(final String XAxisValue, final String Type) throws DCMParserException {

		AtomicValuePhy[] valueList = null;
		final boolean isText = Type.equals("TEXT");
		final AtomicValuePhy newValue = getAtomicValuePhy(XAxisValue, isText);

		if (this.currentCalDataPhy instanceof CalDataPhyCurve) {
			final CalDataAxis axis = ((CalDataPhyCurve) this.currentCalDataPhy).getCalDataAxisX();
			axis.setText(isText);
			// Only an unset type of 0 is replaced, so an axis type set earlier is kept.
			if (axis.getAxisType() == 0) {
				/* unknown axis type => assume axis type 3 */
				axis.setAxisType((byte) 3);
			}
			valueList = axis.getAtomicValuePhy();
		} else if (this.currentCalDataPhy instanceof CalDataPhyMap) {
			final CalDataAxis axis = ((CalDataPhyMap) this.currentCalDataPhy).getCalDataAxisX();
			axis.setText(isText);
			if (axis.getAxisType() == 0) {
				/* unknown axis type => assume axis type 3 */
				axis.setAxisType((byte) 3);
			}
			valueList = axis.getAtomicValuePhy();
		} else if (this.currentCalDataPhy instanceof CalDataPhyAxisPts) {
			valueList = ((CalDataPhyAxisPts) this.currentCalDataPhy).getAtomicValuePhy();
			((CalDataPhyAxisPts) this.currentCalDataPhy).setText(isText);
		} else {
			throw new DCMParserException("X-AxisValue can not be set for " + this.currentCalDataPhy.getName());
		}
		// Throws -9999 once more values arrive than setXDim allocated.
		addValue(valueList, newValue);
	}

	@Override
	public void addCharacteristicYAxisValue(final String YAxisValue, final String Type) throws DCMParserException {

		AtomicValuePhy[] valueList = null;
		final boolean isText = Type.equals("TEXT");
		final AtomicValuePhy newValue = getAtomicValuePhy(YAxisValue, isText);

		// Y axis values are valid only for maps.
		if (this.currentCalDataPhy instanceof CalDataPhyMap) {
			final CalDataPhyMap map = (CalDataPhyMap) this.currentCalDataPhy;

			if (map.getAtomicValuePhy() == null) {
				// The value matrix is created lazily at the first Y value, sized [Y][X] from both
				// axis counts, so setXDim and setYDim must have run before this.
				map.setAtomicValuePhy(new AtomicValuePhy[map.getNoOfYAxisPts()][map.getNoOfXAxisPts()]);
			}

			/* append value to the Y axis */
			final CalDataAxis axis = map.getCalDataAxisY();
			axis.setText(isText);
			if (axis.getAxisType() == 0) {
				/* unknown axis type => assume axis type 3 */
				axis.setAxisType((byte) 3);
			}

			valueList = axis.getAtomicValuePhy();
			// Y axis values fill the Y axis array in order, like X values.
			addValue(valueList, newValue);

			/* following map values go to the next Y value list */
			this.currentYAxisValue++;
		} else {
			throw new DCMParserException("Y-AxisValue can not be set only for maps " + this.currentCalDataPhy.getName());
		}
	}

	@Override
	public void addFunctionDef(final String FunkName, final String FunkVal, final String FunkDec) {

		// Name, version and long name come straight from the definition, with quotes removed; a
		// repeated name replaces the earlier definition.
		final DcmFunction dcmFunction = new DcmFunction();
		dcmFunction.setName(FunkName);
		dcmFunction.setLongname(dcmString2CalDataPhyString(FunkDec));
		dcmFunction.setFunctionVersion(dcmString2CalDataPhyString(FunkVal));
		this.funcMap.put(FunkName, dcmFunction);
	}

	@Override
	public void addModulKopfInfo(final String KopfName, final String KopfText) {

		// Header information is only logged and not stored in any model object.
		this.logger.debug("ModuleHeaderInfo found: " + KopfName + " - " + KopfText);
	}

	@Override
	public void addModulKopfLine(final String KopfText) {

		this.logger.debug("ModuleHeaderLine found: " + KopfText);
	}

	@Override
	public void addSSTReference(final String SSTCommentLine) {

		final String methodReference = "*sstx";
		final String axisRefXName = "*ssty";

		// Only the exact upper-case or lower-case prefixes are recognised; mixed case is ignored.
		this.logger.debug("SSTReference found: " + SSTCommentLine);
		if (SSTCommentLine.startsWith("*SSTX") || SSTCommentLine.startsWith(methodReference)) {
			final String[] arr = SSTCommentLine.split(" ");
			// The reference is the last space-separated token with CR/LF removed; e.g. "*SSTX
			// AXIS_A\r\n" yields AXIS_A.
			String axisPtsRef = arr[arr.length - 1];
			axisPtsRef = axisPtsRef.replace("\n", "");
			axisPtsRef = axisPtsRef.replace("\r", "");
			if (this.currentCalDataPhy instanceof CalDataPhyCurve) {
				((CalDataPhyCurve) this.currentCalDataPhy).getCalDataAxisX().setAxisPtsRef(axisPtsRef);
			} else if (this.currentCalDataPhy instanceof CalDataPhyMap) {
				((CalDataPhyMap) this.currentCalDataPhy).getCalDataAxisX().setAxisPtsRef(axisPtsRef);
			}
		}
		// Checked independently of the X branch; a Y reference on a curve is ignored.
		if (SSTCommentLine.startsWith("*SSTY") || SSTCommentLine.startsWith(axisRefXName)) {
			final String[] arr = SSTCommentLine.split(" ");
			String axisPtsRef = arr[arr.length - 1];
			axisPtsRef = axisPtsRef.replace("\n", "");
			axisPtsRef = axisPtsRef.replace("\r", "");
			if (this.currentCalDataPhy instanceof CalDataPhyMap) {
				((CalDataPhyMap) this.currentCalDataPhy).getCalDataAxisY().setAxisPtsRef(axisPtsRef);
			}
		}
	}

	@Override
	public void assocToFunction(final String funktionName) {

		/* remove leading and tailing quotation mark if any. */
		final String functionName = funktionName.replaceAll("^\"|\"$", "");
		this.currentCalData.setFunctionName(functionName);
		final DcmFunction dcmFunction = this.funcMap.get(functionName);
		// If the function was not defined beforehand, only the name is set and the version stays
		// unset.
		if (dcmFunction != null) {
			this.currentCalData.setFunctionVersion(dcmFunction.getFunctionVersion());
		}
	}

	@Override
	public void setCharacteristicName(final String Name) throws DCMParserException {

		// Naming is the step that registers the pair in both maps; a characteristic that is never
		// named does not appear in either getter's result.
		if (this.currentCalDataPhy != null) {
			this.currentCalDataPhy.setName(Name);
			this.currentCalData.setShortName(Name);
			this.calDataPhyMap.put(this.currentCalDataPhy.getName(), this.currentCalDataPhy);
			this.calDataMap.put(this.currentCalData.getShortName(), this.currentCalData);
		} else {
			throw new DCMParserException("no characteristic created when setting the name: " + Name);
		}
	}

	@Override
	public void setCharacteristicText(final String Textstring) throws DCMParserException {

		// The text is split into one AtomicValuePhy per character, and the character count is
		// taken from the text itself; e.g. "\"ab\"" gives two values, a and b.
		if (this.currentCalDataPhy instanceof CalDataPhyAscii) {
			final CalDataPhyAscii ascii = (CalDataPhyAscii) this.currentCalDataPhy;
			final String asciiText = dcmString2CalDataPhyString(Textstring);
			ascii.setNoOfCharacter(asciiText.length());
			final AtomicValuePhy[] valueArray = new AtomicValuePhy[asciiText.length()];
			ascii.setAtomicValuePhy(valueArray);
			for (int i = 0; i < asciiText.length(); i++) {
				valueArray[i] = new AtomicValuePhy(asciiText.charAt(i));
			}
		} else {
			// Text strings are accepted only for ASCII characteristics; any other kind throws.
			throw new DCMParserException("TEXTSTRING supported only for ASCII: " + this.currentCalDataPhy.getName());
		}
	}

	@Override
	public void setDisplayname(final String Displayname) {

		/* Currently DISPLAY_IDENTIFIER is ignored. */
		this.logger.debug("DisplayName found: " + Displayname + " for " + this.currentCalDataPhy.getName());
	}

	@Override
	public void setEinheitW(final String Einheit_w) {

		// The W unit goes on the object itself, whatever its kind.
		this.currentCalDataPhy.setUnit(dcmString2CalDataPhyString(Einheit_w));
	}

	@Override
	public void setEinheitX(final String Einheit_x) throws DCMParserException {

		// For axis points the values are the axis, so the X unit belongs to the object itself
		// rather than to a separate axis.
		if (this.currentCalDataPhy instanceof CalDataPhyAxisPts) {
			final CalDataPhyAxisPts axisPts = (CalDataPhyAxisPts) this.currentCalDataPhy;
			axisPts.setUnit(dcmString2CalDataPhyString(Einheit_x));
		} else if (this.currentCalDataPhy instanceof CalDataPhyCurve) {
			final CalDataPhyCurve curve = (CalDataPhyCurve) this.currentCalDataPhy;
			curve.getCalDataAxisX().setUnit(dcmString2CalDataPhyString(Einheit_x));
		} else if (this.currentCalDataPhy instanceof CalDataPhyMap) {
			final CalDataPhyMap map = (CalDataPhyMap) this.currentCalDataPhy;
			map.getCalDataAxisX().setUnit(dcmString2CalDataPhyString(Einheit_x));
		} else {
			throw new DCMParserException("Not supported class for Unit X found, label: " + this.currentCalDataPhy.getName());
		}
	}

	@Override
	public void setEinheitY(final String Einheit_y) throws DCMParserException {

		if (this.currentCalDataPhy instanceof CalDataPhyMap) {
			final CalDataPhyMap map = (CalDataPhyMap) this.currentCalDataPhy;
			map.getCalDataAxisY().setUnit(dcmString2CalDataPhyString(Einheit_y));
		} else {
			throw new DCMParserException("Not supported class for Unit Y found, label: " + this.currentCalDataPhy.getName());
		}
	}

	@Override
	public void setLangname(final String Langname) {

		this.currentCalData.setLongName(dcmString2CalDataPhyString(Langname));
	}

	@Override
	public void setXDim(final String Anzahl_x) throws DCMParserException {

		// Each call builds a fresh axis, replacing any earlier one; Integer.parseInt throws
		// NumberFormatException on non-integer text.
		final CalDataAxis axis = new CalDataAxis();
		final int numValues = Integer.parseInt(Anzahl_x);
		axis.setNoOfAxisPts(numValues);
		axis.setAtomicValuePhy(new AtomicValuePhy[numValues]);

		// A curve gets both its axis and its value array sized to the X count. A map gets only its
		// X axis, because its value matrix waits for the first Y value. A value block becomes a
		// 1x1xN matrix, and axis points get N slots.
		if (this.currentCalDataPhy instanceof CalDataPhyCurve) {
			((CalDataPhyCurve) this.currentCalDataPhy).setCalDataAxisX(axis);
			((CalDataPhyCurve) this.currentCalDataPhy).setAtomicValuePhy(new AtomicValuePhy[numValues]);
		} else if (this.currentCalDataPhy instanceof CalDataPhyMap) {
			((CalDataPhyMap) this.currentCalDataPhy).setCalDataAxisX(axis);
		} else if (this.currentCalDataPhy instanceof CalDataPhyValBlk) {
			((CalDataPhyValBlk) this.currentCalDataPhy).setNoOfValues(numValues);
			((CalDataPhyValBlk) this.currentCalDataPhy).setAtomicValuePhy(new AtomicValuePhy[1][1][numValues]);
		} else if (this.currentCalDataPhy instanceof CalDataPhyAxisPts) {
			((CalDataPhyAxisPts) this.currentCalDataPhy).setNoOfAxisPts(numValues);
			((CalDataPhyAxisPts) this.currentCalDataPhy).setAtomicValuePhy(new AtomicValuePhy[numValues]);
		} else {
			throw new DCMParserException("X-Dim can not be set for " + this.currentCalDataPhy.getName());
		}
	}

	@Override
	public void setYDim(final String Anzahl_y) throws DCMParserException {

		final CalDataAxis axis = new CalDataAxis();
		// The new axis is used only by maps; value blocks only take the count.
		final int numYValues = Integer.parseInt(Anzahl_y);
		int numZValues;

		axis.setNoOfAxisPts(numYValues);
		axis.setAtomicValuePhy(new AtomicValuePhy[numYValues]);

		if (this.currentCalDataPhy instanceof CalDataPhyMap) {
			((CalDataPhyMap) this.currentCalDataPhy).setCalDataAxisY(axis);
		} else if (this.currentCalDataPhy instanceof CalDataPhyValBlk) {
			// The value-block count is Y times the Z count the object reports, with X fixed at 1;
			// e.g. Y=3 with a reported Z of 4 gives 12 values in a 1x3x4 matrix.
			numZValues = ((CalDataPhyValBlk) this.currentCalDataPhy).getNoOfZAxisValues();
			((CalDataPhyValBlk) this.currentCalDataPhy).setNoOfValues(numYValues * numZValues);
			((CalDataPhyValBlk) this.currentCalDataPhy).setAtomicValuePhy(new AtomicValuePhy[1][numYValues][numZValues]);
		} else {
			// Only maps and value blocks have a Y dimension; any other kind throws.
			throw new DCMParserException("Y-Dim can not be set for " + this.currentCalDataPhy.getName());
		}
	}

	@Override
	public void setZDim(final String Anzahl_z) throws DCMParserException {

		// Z is only meaningful for value blocks, whose matrix is reallocated here from the X and Y
		// counts the object reports, discarding values stored before.
		final int numZValues = Integer.parseInt(Anzahl_z);
		int numXValues;
		int numYValues;

		if (this.currentCalDataPhy instanceof CalDataPhyValBlk) {
			numXValues = ((CalDataPhyValBlk) this.currentCalDataPhy).getNoOfXAxisValues();
			numYValues = ((CalDataPhyValBlk) this.currentCalDataPhy).getNoOfYAxisValues();
			((CalDataPhyValBlk) this.currentCalDataPhy).setNoOfValues(numXValues * numYValues * numZValues);
			((CalDataPhyValBlk) this.currentCalDataPhy)
			.setAtomicValuePhy(new AtomicValuePhy[numXValues][numYValues][numZValues]);
		} else {
			// Only value blocks accept a Z dimension; any other kind throws.
			throw new DCMParserException("Z-Dim can not be set for " + this.currentCalDataPhy.getName());
		}
	}

	public Map<String, List<String>> getWarningsMap() {
		return this.warningsMap;
	}

	/**
	 * Creates the label's list on first use, so each label holds its warnings in the order they
	 * were added.
	 */
	private void addWarning(final String label, final String warningText) {
		List<String> warningsLst = null;
		if (this.warningsMap.containsKey(label)) {
			warningsLst = this.warningsMap.get(label);
		} else {
			warningsLst = new Vector<String>();
			this.warningsMap.put(label, warningsLst);
		}
		warningsLst.add(warningText);
	}

	/**
	 * Checks the monotony of the X and Y axis of the current CalDataPhy and
	 * records a warning for each non-monotonous axis.
	 */
	@Override
	public void checkIsMonotone() {

		String messageText;

		// Only curves and maps are checked; other kinds record nothing. Warnings are keyed by
		// name, so this should run after setCharacteristicName.
		if (this.currentCalDataPhy instanceof CalDataPhyCurve) {
			final CalDataPhyCurve curPhyObj = (CalDataPhyCurve) this.currentCalDataPhy;
			if (!curPhyObj.getCalDataAxisX().isMonotone()) {
				messageText = "non-continuous monotonous X-Axis";
				addWarning(curPhyObj.getName(), messageText);
			}

		} else if (this.currentCalDataPhy instanceof CalDataPhyMap) {
			final CalDataPhyMap mapPhyObj = (CalDataPhyMap) this.currentCalDataPhy;
			if (!mapPhyObj.getCalDataAxisX().isMonotone()) {
				messageText = "non-continuous monotonous X-Axis";
				addWarning(mapPhyObj.getName(), messageText);
			}
			// The map's X and Y axes are checked separately, so one map can record two warnings.
			if (!mapPhyObj.getCalDataAxisY().isMonotone()) {
				messageText = "non-continuous monotonous Y-Axis";
				addWarning(mapPhyObj.getName(), messageText);
			}
		}
	}
}
