/*
 * Builds a map of CalData objects, keyed by characteristic name, from calibration parameter
 * values, using an A2L model for each parameter's metadata. getCalData matches each parameter by
 * name against every module's characteristics and then its axis points, and setValuesToCalData
 * assembles one CalData per match. getCalDataPhy picks a gen* builder by characteristic type code,
 * and every builder first calls genCalDataPhyMain to copy name, type, unit and text flag. Curves
 * and maps build their axes through getCalDataAxis and fill axis points with setXAxisValues and
 * setYAxisValues. getCalDataHistory adds a single history entry built from the calibration state
 * and the quality-data tags.
 */
package com.bosch.calcomp.easee.easeetoecdm;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldata.element.DataElement;
import com.bosch.calmodel.caldata.history.CalDataHistory;
import com.bosch.calmodel.caldata.history.HistoryEntry;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.vector.easee.application.cdmservice.IParameterValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class Easee2eCdmModel {

	/**
	 * Receives error reports for values that are missing or mismatched; conversion carries on
	 * after each report instead of stopping.
	 */
	private ILoggerAdapter logger;
	/**
	 * Scratch holder that each history step replaces with a new DataElement before handing it to a
	 * setter, so no two history fields share one instance; it keeps only the last one written.
	 */
	private DataElement dataElement;

	public Easee2eCdmModel(ILoggerAdapter logger) {

		this.logger = logger;
	}

	/**
	 * Returns an empty map when paraList is null or empty, because every module is then skipped.
	 * The map is keyed by characteristic name, so a parameter found in several modules keeps only
	 * the module processed last, in the iteration order of the A2L module map.
	 */
	public Map<String, CalData> getCalData(A2LFileInfo a2lFileInfo, Set<IParameterValue> paraList) {
		Characteristic characteristic;
		AxisPts axisPts;
		// Construct the CalData ECDM map
		Map<String, CalData> calDataMap = new HashMap<String, CalData>();

		// Loop all loaded modules and set CalData from A2L model
		Map<String, Module> moduleMap = a2lFileInfo.getModuleMap();
		Set<Entry<String, Module>> moduleSet = moduleMap.entrySet();
		for (Entry<String, Module> e : moduleSet) {
			Module module = e.getValue();
			// Null modules are skipped, so a module entry without a value adds nothing.
			if (module != null) {

				Map<String, Characteristic> characMap = module.getCharacteristicsMap();
				Map<String, AxisPts> axisPtsMap = module.getAxisPtsMap();
				if (paraList == null || paraList.size() <= 0) {
					continue;
				} else {
					for (IParameterValue pv : paraList) {
						// A characteristic wins over an axis-points object of the same name in the
						// same module; axis points are only looked up when no characteristic
						// matches.
						characteristic = characMap.get(pv.getParameterName());
						if (characteristic != null) {
							// Set values from calibration to CalData.
							setValuesToCalData(calDataMap, pv, characteristic);
						} else {
							// Parameters found in neither map are dropped silently, with no log
							// entry.
							axisPts = axisPtsMap.get(pv.getParameterName());
							if (axisPts != null) {
								// Set values from calibration to CalData.
								setValuesToCalData(calDataMap, pv, axisPts);
							}

						}
					}
				}
			}
		}
		return calDataMap;
	}

	/**
	 * Also called with AxisPts objects, which are passed here as Characteristic; getCalDataPhy
	 * later picks their builder by type code.
	 */
	private void setValuesToCalData(Map<String, CalData> calDataMap, IParameterValue pv,
			Characteristic characteristic) {
		// Create new CalData
		logger.debug("Creating new CalData object...");
		CalData calData = new CalData();

		// Fill CalData with characteristic information
		calData.setLongName(characteristic.getLongIdentifier());
		calData.setShortName(characteristic.getName());
		// Function name and version stay unset when the characteristic has no defining function.
		if (characteristic.getDefFunction() != null) {
			calData.setFunctionName(characteristic.getDefFunction().getName());
			calData.setFunctionVersion(characteristic.getDefFunction().getFunctionVersion());
		}

		logger.debug("Setting CalDataPhy...");
		// Set CalDataPhy
		CalDataPhy calDataPhy = getCalDataPhy(characteristic, pv);
		calData.setCalDataPhy(calDataPhy);

		logger.debug("Setting CalDataHistory...");
		CalDataHistory calDataHistory = getCalDataHistory(pv);
		// The history is left unset when the parameter has no quality data, because
		// getCalDataHistory returns null in that case.
		if (calDataHistory != null) {
			calData.setCalDataHistory(calDataHistory);
		}

		logger.debug("Putting CalData object into calDataMap...");
		// Putting under the characteristic's name replaces any CalData stored earlier for the same
		// name.
		calDataMap.put(characteristic.getName(), calData);
	}

	/**
	 * Returns null when the quality-data map is empty. Otherwise it returns a history with exactly
	 * one entry holding remark, state and the tag fields.
	 */
	private CalDataHistory getCalDataHistory(IParameterValue pv) {

		HistoryEntry historyEntry = new HistoryEntry();
		List<HistoryEntry> historyEntryList = new ArrayList<HistoryEntry>();
		CalDataHistory calDataHistory = new CalDataHistory();

		// This check runs before any field is set, so a parameter with a remark but no quality
		// data gets no history at all.
		if (pv.getQualityData().size() == 0)
			return null;

		// set value for "remark"
		this.dataElement = new DataElement();
		this.dataElement.setValue(pv.getCalibrationRemark());
		historyEntry.setRemark(this.dataElement);

		// set value for "state"
		this.dataElement = new DataElement();
		IParameterValue.CalibrationState cs = pv.getCalibrationState();
		String calState;
		// The text is chosen by the enum's ordinal and not by its constant, so reordering the
		// CalibrationState constants changes which text each state gets. For example, ordinal 3
		// gives "calibrated" and ordinal 0 gives "changed".
		switch (cs.ordinal()) {
		case 3:
			calState = "calibrated";
			break;
		case 4:
			calState = "checked";
			break;
		case 5:
			calState = "completed";
			break;
		case 0:
			calState = "changed";
			break;
		case 1:
			calState = "---";
			break;
		case 2:
			calState = "prelimCalibrated";
			break;
		default:
			// Any ordinal above 5 still gives a state text, such as "unknown 7" for ordinal 7, so
			// no state value is ever rejected.
			calState = "unknown " + cs.ordinal();
		}
		this.dataElement.setValue(calState);
		historyEntry.setState(this.dataElement);

		historyEntry = setValueFromTag(pv.getQualityData(), historyEntry);

		historyEntryList.add(historyEntry);
		calDataHistory.setHistoryEntryList(historyEntryList);

		return calDataHistory;

	}

	/**
	 * Keys are matched by substring, so one key containing two tags fills both fields. When
	 * several keys map to the same field, the one visited last in the map's iteration order wins.
	 * Entries with a null key, a null value or an empty key are ignored. The entry passed in is
	 * changed in place and returned.
	 */
	private HistoryEntry setValueFromTag(Map<String, String> qDataMap, HistoryEntry historyEntry) {
		if (qDataMap.size() > 0) {
			Set<Entry<String, String>> setQData = qDataMap.entrySet();
			Iterator<Entry<String, String>> iter = setQData.iterator();
			while (iter.hasNext()) {
				Entry<String, String> e = iter.next();
				String key = e.getKey();
				String value = e.getValue();
				if (value != null && key != null) {
					if (key.length() > 0) {
						if (key.contains("CSPR")) {
							// set value for "project"
							this.dataElement = new DataElement();
							this.dataElement.setValue(value);
							historyEntry.setProject(this.dataElement);
						}

						if (key.contains("CSPI")) {
							// set value for "programIdentifier"
							this.dataElement = new DataElement();
							this.dataElement.setValue(value);
							historyEntry.setProgramIdentifier(this.dataElement);
						}

						if (key.contains("CSDI")) {
							// set value for "dataIdentifier"
							this.dataElement = new DataElement();
							this.dataElement.setValue(value);
							historyEntry.setDataIdentifier(this.dataElement);
						}

						if (key.contains("CSWP")) {
							// set value for "context"
							this.dataElement = new DataElement();
							this.dataElement.setValue(value);
							historyEntry.setContext(this.dataElement);
						}

						if (key.contains("CSTV")) {
							// set value for "targetVariant"
							this.dataElement = new DataElement();
							this.dataElement.setValue(value);
							historyEntry.setTargetVariant(this.dataElement);
						}

						if (key.contains("CSTO")) {
							// set value for "testObject"
							this.dataElement = new DataElement();
							this.dataElement.setValue(value);
							historyEntry.setTestObject(this.dataElement);
						}

						if (key.contains("CSUS")) {
							// set value for "performedBy"
							this.dataElement = new DataElement();
							this.dataElement.setValue(value);
							historyEntry.setPerformedBy(this.dataElement);
						}

						// This substring test also matches any key that merely contains the tag,
						// so it is looser than an exact key comparison.
						if (key.contains("DATE")) {
							// set value for "date"
							this.dataElement = new DataElement();
							this.dataElement.setValue(value);
							historyEntry.setDate(this.dataElement);
						}
					}
				}

			}
			return historyEntry;
		} else {
			return historyEntry;
		}

	}

	/*
	 * Create CalDataPhy by given Characteristic
	 */
	private CalDataPhy getCalDataPhy(Characteristic characteristic, IParameterValue pv) {

		// Stays null for type codes without a builder. setValuesToCalData still stores the CalData
		// in that case, with no physical data.
		CalDataPhy calDataPhy = null;
		// get characteristic type
		switch (A2LUtil.getCharacteristicType(characteristic.getType())) {
		case 1:
			calDataPhy = genValue(characteristic, pv);
			break;
		case 6:
			calDataPhy = genAscii(characteristic, pv);
			break;
		case 7:
			// Relies on the characteristic being an AxisPts when its type code is 7; another
			// subtype would fail this cast.
			calDataPhy = genAxisPts((AxisPts) characteristic, pv);
			break;
		case 2:
			calDataPhy = genCurve(characteristic, pv);
			break;
		case 3:
			calDataPhy = genMap(characteristic, pv);
			break;
		case 5:
			calDataPhy = genValBlk(characteristic, pv);
			break;
		default:
			calDataPhy = null;
			logger.error("*** ERROR: not handled type of characteristic (" + characteristic.getName() + ")");
			break;
		}

		return calDataPhy;
	}

	/**
	 * Returns a value block with no values when the parameter has more than two dimensions or
	 * none; only an error is logged.
	 */
	private CalDataPhy genValBlk(Characteristic characteristic, IParameterValue pv) {
		CalDataPhyValBlk calDataPhyValBlk = new CalDataPhyValBlk();
		AtomicValuePhy[][][] atomicValuePhy = null;

		// fill calDataPhy by parent CalDataPhy type
		genCalDataPhyMain(calDataPhyValBlk, characteristic);

		// 1 Dimension
		if (pv.getDimensionSize().length == 1) {
			int[] dimensionSizeArr = pv.getDimensionSize();
			// One-dimensional blocks are wrapped into a 1×1×n array, so dimension {4} gives
			// [1][1][4] with 4 values.
			atomicValuePhy = new AtomicValuePhy[1][1][dimensionSizeArr[0]];
			for (int k = 0; k < dimensionSizeArr[0]; k++) {
				String value = pv.getArrayValue(k);
				if (value != null) {
					atomicValuePhy[0][0][k] = new AtomicValuePhy(value);
				} else {
					logger.error("", new Throwable("Parameter " + pv.getParameterName()
							+ " has different value types in A2L and calibrated content!"));
				}
			}

			// get atomicValuePhy and setValue to CalDataPhyValBlk
			calDataPhyValBlk.setAtomicValuePhy(atomicValuePhy);
			calDataPhyValBlk.setNoOfValues(dimensionSizeArr[0]); // Helps to
																	// display
																	// element
																	// values

		}
		// 2 Dimension
		else if (pv.getDimensionSize().length == 2) {
			int[] dimensionSizeArr = pv.getDimensionSize();
			// The first dimension becomes the innermost index. Dimension {3,2} gives [1][2][3],
			// getMapValue(2,1) is stored at [0][1][2], and noOfValues is 6.
			atomicValuePhy = new AtomicValuePhy[1][dimensionSizeArr[1]][dimensionSizeArr[0]];
			for (int k = 0; k < dimensionSizeArr[0]; k++) {
				for (int i = 0; i < dimensionSizeArr[1]; i++) {
					String value = pv.getMapValue(k, i);
					// A null value leaves its slot null; the block keeps its full size and value
					// count anyway.
					if (value != null) {
						atomicValuePhy[0][i][k] = new AtomicValuePhy(value);
					} else {
						logger.error("", new Throwable("Parameter " + pv.getParameterName()
								+ " has different value types in A2L and calibrated content!"));
					}
				}
			}

			// get atomicValuePhy and setValue to CalDataPhyValBlk
			calDataPhyValBlk.setAtomicValuePhy(atomicValuePhy);
			calDataPhyValBlk.setNoOfValues(dimensionSizeArr[0] * dimensionSizeArr[1]);

		} else {
			logger.error("Parameter " + pv.getParameterName() + " has not supported dimension ("
					+ pv.getDimensionSize().length + ")!");
		}
		return calDataPhyValBlk;

	}

	/**
	 * pv is null when this is called from genComAxisMain, so only the shared metadata is filled
	 * then, and the point array stays null.
	 */
	private CalDataPhy genAxisPts(AxisPts characteristic, IParameterValue pv) {

		CalDataPhyAxisPts calDataPhyAxisPts = new CalDataPhyAxisPts();
		AtomicValuePhy[] atomicValuePhy = null;

		// fill calDataPhy by parent CalDataPhy type
		genCalDataPhyMain(calDataPhyAxisPts, characteristic);

		if (pv != null) {
			if (pv.getDimensionSize().length == 1) {
				int[] dimensionSizeArr = pv.getDimensionSize();
				atomicValuePhy = new AtomicValuePhy[dimensionSizeArr[0]];
				for (int i = 0; i < dimensionSizeArr[0]; i++) {
					String value = pv.getArrayValue(i);
					if (value != null) {
						atomicValuePhy[i] = new AtomicValuePhy(value);
					} else {
						logger.error("", new Throwable("Parameter " + pv.getParameterName()
								+ " has different value types in A2L and calibrated content!"));
					}

				}
				// The point count is only set for one-dimensional parameters; for any other shape
				// it keeps the new object's default.
				calDataPhyAxisPts.setNoOfAxisPts(dimensionSizeArr[0]);
			}
		}
		// get atomicValuePhy and setValue to CalDataPhyAxisPts
		calDataPhyAxisPts.setAtomicValuePhy(atomicValuePhy);
		return calDataPhyAxisPts;

	}

	private CalDataPhy genValue(Characteristic characteristic, IParameterValue pv) {
		CalDataPhyValue calDataPhyValue = new CalDataPhyValue();

		// fill calDataPhy by parent CalDataPhy type
		genCalDataPhyMain(calDataPhyValue, characteristic);

		// parameter dimension =0 ? , then, only scalar value. No line/curve
		if (pv.getDimensionSize().length == 0) {
			String value = pv.getScalarValue();
			if (value != null) {
				calDataPhyValue.setAtomicValuePhy(new AtomicValuePhy(value));
			} else {
				logger.error("", new Throwable("Parameter " + pv.getParameterName()
						+ " has different value types in A2L and calibrated content!"));
			}
		}

		return calDataPhyValue;

	}

	private CalDataPhy genMap(Characteristic characteristic, IParameterValue pv) {
		CharacteristicMap characteristicMap = (CharacteristicMap) characteristic;
		CalDataPhyMap calDataPhyMap = new CalDataPhyMap();

		AtomicValuePhy atomicValuePhy[][] = null;
		AtomicValuePhy[][] atomicValuePhyVal = null;
		CalDataAxis xAxis = null;
		CalDataAxis yAxis = null;
		// Both axis descriptions must be non-null, because getCalDataAxis reads their attribute
		// without a check.
		AxisDescription axisDescriptionX = characteristicMap.getAxisDescriptionX();
		AxisDescription axisDescriptionY = characteristicMap.getAxisDescriptionY();
		// set Axis values
		xAxis = getCalDataAxis(axisDescriptionX);
		yAxis = getCalDataAxis(axisDescriptionY);

		// fill calDataPhy by parent CalDataPhy type
		genCalDataPhyMain(calDataPhyMap, characteristic);

		// parameter dimension =2 ? , then, only matrix. No line/curvemap
		int xDimension = 0;
		int yDimension = 0;
		// When the parameter is not two-dimensional, the values stay null and both dimensions stay
		// 0, so any axes filled below get empty point arrays.
		if (pv.getDimensionSize().length == 2) {
			int[] dimensionSizeArr = pv.getDimensionSize();
			for (int i = 0; i < dimensionSizeArr.length; i++) {
				if (i == 0) {
					xDimension = dimensionSizeArr[0];
				} else if (i == 1) {
					yDimension = dimensionSizeArr[1];
				}
			}

			// Values are first read in the parameter's own layout, [x][y], through getMapValue(x,
			// y).
			atomicValuePhy = new AtomicValuePhy[xDimension][yDimension];
			for (int i = 0; i < xDimension; i++) {
				for (int j = 0; j < yDimension; j++) {
					String value = pv.getMapValue(i, j);
					if (value != null) {
						atomicValuePhy[i][j] = new AtomicValuePhy(value);
					} else {
						logger.error("", new Throwable("Parameter " + pv.getParameterName()
								+ " has different value types in A2L and calibrated content!"));
					}

				}
			}

			// switch x & y
			atomicValuePhyVal = new AtomicValuePhy[atomicValuePhy[0].length][atomicValuePhy.length];
			for (int i = 0; i < atomicValuePhy.length; i++) {
				for (int j = 0; j < atomicValuePhy[i].length; j++) {
					atomicValuePhyVal[j][i] = atomicValuePhy[i][j];
				}
			}
		}

		// set X axis value
		if (pv.hasXAxis() && xAxis != null) {
			xAxis = setXAxisValues(pv, xAxis, xDimension);
		}

		// set Y axis value
		if (pv.hasYAxis() && yAxis != null) {
			yAxis = setYAxisValues(pv, yAxis, yDimension);

		}

		// set CalDataPhyMap
		calDataPhyMap.setCalDataAxisX(xAxis);
		calDataPhyMap.setCalDataAxisY(yAxis);
		calDataPhyMap.setAtomicValuePhy(atomicValuePhyVal);

		return calDataPhyMap;

	}

	/**
	 * Changes the given axis in place and returns it. The point count is xDimension even when some
	 * values are null and leave gaps.
	 */
	private CalDataAxis setXAxisValues(IParameterValue pv, CalDataAxis xAxis, int xDimension) {
		AtomicValuePhy[] atomicValuePhyX;
		atomicValuePhyX = new AtomicValuePhy[xDimension];
		for (int i = 0; i < xDimension; i++) {
			String value = pv.getXAxisValue(i);
			if (value != null) {
				atomicValuePhyX[i] = new AtomicValuePhy(value);
			} else {
				logger.error("", new Throwable("Parameter " + pv.getParameterName()
						+ " has different value types in A2L and calibrated content!"));
			}
		}
		xAxis.setAtomicValuePhy(atomicValuePhyX);
		xAxis.setNoOfAxisPts(xDimension);
		return xAxis;
	}

	/**
	 * Same as setXAxisValues, but reads getYAxisValue for the second axis.
	 */
	private CalDataAxis setYAxisValues(IParameterValue pv, CalDataAxis yAxis, int yDimension) {
		AtomicValuePhy[] atomicValuePhyY;
		atomicValuePhyY = new AtomicValuePhy[yDimension];
		for (int i = 0; i < yDimension; i++) {
			String value = pv.getYAxisValue(i);
			if (value != null) {
				atomicValuePhyY[i] = new AtomicValuePhy(value);
			} else {
				logger.error("", new Throwable("Parameter " + pv.getParameterName()
						+ " has different value types in A2L and calibrated content!"));
			}
		}
		yAxis.setAtomicValuePhy(atomicValuePhyY);
		yAxis.setNoOfAxisPts(yDimension);
		return yAxis;
	}

	private CalDataPhy genCurve(Characteristic characteristic, IParameterValue pv) {
		CharacteristicCurve characteristicCurve = (CharacteristicCurve) characteristic;
		CalDataAxis xAxis = null;
		AtomicValuePhy[] atomicValuePhy = null;
		AxisDescription axisDescriptionX = characteristicCurve.getAxisDescriptionX();
		CalDataPhyCurve calDataPhyCurve = new CalDataPhyCurve();

		// fill calDataPhy by parent CalDataPhy type
		genCalDataPhyMain(calDataPhyCurve, characteristic);

		// set X axis value
		xAxis = getCalDataAxis(axisDescriptionX);
		// Read once here, and also used below as the axis length for the X axis.
		int[] dimensionSizeArr = pv.getDimensionSize();

		// set matrix values
		if (pv.getDimensionSize().length == 1) {

			atomicValuePhy = new AtomicValuePhy[dimensionSizeArr[0]];
			for (int i = 0; i < dimensionSizeArr[0]; i++) {
				String value = pv.getArrayValue(i);
				if (value != null) {
					atomicValuePhy[i] = new AtomicValuePhy(value);
				} else {
					logger.error("", new Throwable("Parameter " + pv.getParameterName()
							+ " has different value types in A2L and calibrated content!"));
				}
			}

		}

		// set X axis value
		if (pv.hasXAxis() && xAxis != null) {
			// The axis length comes from the first dimension, so it matches the value count of a
			// one-dimensional curve.
			xAxis = setXAxisValues(pv, xAxis, dimensionSizeArr[0]);
		}

		// set CalDataPhyCurve
		calDataPhyCurve.setCalDataAxisX(xAxis);
		calDataPhyCurve.setAtomicValuePhy(atomicValuePhy);

		return calDataPhyCurve;

	}

	/**
	 * Splits the text into one AtomicValuePhy per character, so "abc" gives 3 entries and a
	 * character count of 3.
	 */
	private CalDataPhy genAscii(Characteristic characteristic, IParameterValue pv) {

		CalDataPhyAscii calDataPhyAscii = new CalDataPhyAscii();
		AtomicValuePhy[] atomicValuePhy = null;

		// fill calDataPhy by parent CalDataPhy type
		genCalDataPhyMain(calDataPhyAscii, characteristic);

		if (pv.getDimensionSize().length == 0) {
			String value = pv.getScalarValue();
			if (value != null) {
				atomicValuePhy = new AtomicValuePhy[value.length()];
				for (int i = 0; i < value.length(); i++) {
					atomicValuePhy[i] = new AtomicValuePhy(value.charAt(i));
				}
			} else {
				logger.error("", new Throwable("Parameter " + pv.getParameterName()
						+ " has different value types in A2L and calibrated content!"));
			}
		}
		// get atomicValuePhy and setValue to CalDataPhyAscii
		calDataPhyAscii.setAtomicValuePhy(atomicValuePhy);
		// A null scalar or a dimensioned parameter leaves the array null, and the character count
		// is then 0.
		calDataPhyAscii.setNoOfCharacter(atomicValuePhy == null ? 0 : atomicValuePhy.length);
		return calDataPhyAscii;

	}

	// This function fill "name, type, unit, isText" by given characteristic
	// which are the same parts for all CalDataPhy types.
	private void genCalDataPhyMain(CalDataPhy calDataPhy, Characteristic characteristic) {
		// Every builder calls this before its own values are set. The characteristic's compu
		// method must be non-null, because its unit and text flag are read without a check.
		calDataPhy.setName(characteristic.getName());
		calDataPhy.setType(characteristic.getType());
		calDataPhy.setUnit(characteristic.getCompuMethodRef().getUnit());
		calDataPhy.setText(characteristic.getCompuMethodRef().isTextConversion());
	}

	/*
	 * Get Axis (CalData) from AxisDescription by pass AxisDescription according
	 * to attribute, it is the axis type.
	 */
	private CalDataAxis getCalDataAxis(AxisDescription axisDescription) {

		CalDataAxis calDataAxis = null;

		// The axis type stored is the same number as the description's attribute: 1 for the
		// standard axis, 2 for the fixed axis, 3 for the com axis and 4 for the curve axis
		// builder.
		switch (axisDescription.getAttribute()) {
		case 1:

			calDataAxis = genStdAxisMain(axisDescription);

			calDataAxis.setAxisType((byte) 1);
			break;
		case 2:

			calDataAxis = genFixAxis(axisDescription);

			calDataAxis.setAxisType((byte) 2);
			break;

		case 3:

			calDataAxis = genComAxisMain(axisDescription);

			calDataAxis.setAxisType((byte) 3);
			break;
		case 4:

			calDataAxis = genCurveAxis(axisDescription);

			calDataAxis.setAxisType((byte) 4);
			break;
		default:
			// Any other attribute gives a null axis; genCurve and genMap then skip filling axis
			// values and store the null axis.
			calDataAxis = null;
			logger.error("*** ERROR: Axis type (" + A2LUtil.getAxisType(axisDescription.getAttribute())
					+ " not handled.)");
		}

		return calDataAxis;
	}

	/*
	 * Fill axis type COM_AXIS by given AxisDescription. "AxisPtsRef" will be
	 * set in this method.
	 */
	private CalDataAxis genComAxisMain(AxisDescription axisDescription) {

		// Get CalDataPhyAxisPts and then axis(CalDataAxis) from it.
		// Because, AxisPts_Ref is a CharacteristicAxisPts
		CalDataAxis axis = new CalDataAxis();
		if (axisDescription.getAxisPtsRef() != null) {
			// The referenced axis points are built with a null parameter, so this axis has
			// metadata from the A2L description only and no point values.
			CalDataPhyAxisPts axisPtsData = (CalDataPhyAxisPts) getCalDataPhy(axisDescription.getAxisPtsRef(), null);
			// Replaces the blank axis made above with the axis held by the axis-points data.
			axis = axisPtsData.getCalDataAxis();
		}

		// Reset AxisPtsRef (name and AxisPoint)
		if (axisDescription.getAxisPtsRef() != null)
			axis.setAxisPtsRef(
					axisDescription.getAxisPtsRef().getName() == null ? "" : axisDescription.getAxisPtsRef().getName());
		else {
			// An empty name marks a missing reference, so the reference is never left null.
			axis.setAxisPtsRef("");

		}

		return axis;
	}

	/*
	 * Fill axis type CURVE_AXIS by given AxisDescription. "noOfAxisPts,
	 * AxisPtsRef" will be set in this method.
	 */
	private CalDataAxis genCurveAxis(AxisDescription axisDescription) {

		// NO Unit here.
		CalDataAxis axis = new CalDataAxis();

		// Check if compu-method not defined
		if (!axisDescription.getConversion().trim().equals("NO_COMPU_METHOD")) {
			logger.error("*** ERROR: CompuMethod not supported for CURVE_AXIS (" + axisDescription.getConversion()
					+ ")");
		} else {
			// The point count comes from the description's maximum, not from the calibrated
			// values; setXAxisValues or setYAxisValues may overwrite it later.
			axis.setNoOfAxisPts(axisDescription.getMaxAxisPoints());
			// Reset AxisPtsRef (name and Points)
			if (axisDescription.getAxisPtsRef() != null)
				axis.setAxisPtsRef(
						axisDescription.getAxisPtsRef().getName() == null ? "" : axisDescription.getAxisPtsRef().getName());
			else {
				axis.setAxisPtsRef("");

			}

		}
		return axis;
	}

	/*
	 * Fill axis type STD_AXIS by given AxisDescription. "Unit, isText and
	 * AxisPtsRef" will be set in this method.
	 */
	private CalDataAxis genStdAxisMain(AxisDescription axisDescription) {
		CalDataAxis axis = new CalDataAxis();
		// Without a compu method, unit and text flag stay unset, but the reference name is still
		// set below.
		if (axisDescription.getCompuMethodRef() == null) {
			logger.error("*** ERROR: Specified CompuMethod not defined (" + axisDescription.getConversion() + ")");
		} else {
			// Reset Unit & isText
			axis.setUnit(axisDescription.getCompuMethodRef().getUnit());
			axis.setText(axisDescription.getCompuMethodRef().isTextConversion());
		}

		// Reset AxisPtsRef (name and Points)
		if (axisDescription.getAxisPtsRef() != null)
			axis.setAxisPtsRef(
					axisDescription.getAxisPtsRef().getName() == null ? "" : axisDescription.getAxisPtsRef().getName());
		else {
			axis.setAxisPtsRef("");

		}

		return axis;
	}

	/*
	 * Fill axis type FIX_AXIS by given AxisDescription. "Unit, isText and
	 * AxisPtsRef" will be set in this method.
	 */
	private CalDataAxis genFixAxis(AxisDescription axisDescription) {
		CalDataAxis axis = new CalDataAxis();

		// Check if compu-method defined
		if (axisDescription.getCompuMethodRef() == null) {
			logger.error("*** ERROR: Specified CompuMethod not defined (" + axisDescription.getConversion() + ")");
		} else {
			// The attributes Unit and isText is available in compu-method not try
			// to get upper level via fix-axis directly.
			CompuMethod compuMethod = axisDescription.getCompuMethodRef();

			// Reset Unit & isText
			axis.setUnit(compuMethod.getUnit());
			axis.setText(compuMethod.isTextConversion());
		}

		// Reset AxisPtsRef (name and Points)
		if (axisDescription.getAxisPtsRef() != null)
			axis.setAxisPtsRef(
					axisDescription.getAxisPtsRef().getName() == null ? "" : axisDescription.getAxisPtsRef().getName());
		else {
			// Like the other axis builders, this stores an empty reference name when there is no
			// axis-points reference or its name is null.
			axis.setAxisPtsRef("");

		}

		return axis;
	}

}
