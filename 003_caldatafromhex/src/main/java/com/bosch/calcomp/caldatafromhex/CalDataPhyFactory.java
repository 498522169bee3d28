package com.bosch.calcomp.caldatafromhex;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.bosch.calcomp.a2lparser.a2l.A2LParser;
import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.calutil.tools.CalFileReaderException;
import com.bosch.calcomp.hexparser.HexImage;
import com.bosch.calcomp.hexparser.HexParser;
import com.bosch.calcomp.hexparser.exception.HexParserException;
import com.bosch.calcomp.parser.a2l.exception.A2lParserException;
import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes.DataType;
import com.bosch.calmodel.a2ldata.module.MemorySegment;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.Conversion;
import com.bosch.calmodel.a2ldata.module.compute.IdenticalConversion;
import com.bosch.calmodel.a2ldata.module.compute.LinearConversion;
import com.bosch.calmodel.a2ldata.module.compute.RationalConversion;
import com.bosch.calmodel.a2ldata.module.compute.TableConversion;
import com.bosch.calmodel.a2ldata.module.compute.VerbalConversion;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout.RecLayoutParType;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayoutParameter;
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

/**
 * Builds the calibration data of an A2L file from a HEX file: for each CHARACTERISTIC and
 * AXIS_PTS the raw values are read at its address per its RECORD_LAYOUT and converted to physical
 * values with its COMPU_METHOD.
 * <p>
 * Handled: the types VALUE, VAL_BLK, ASCII, CURVE, MAP and AXIS_PTS; standard, fix and common
 * (AXIS_PTS_REF) axes; the record layout entries FNC_VALUES, NO_AXIS_PTS_X/Y, AXIS_PTS_X/Y and
 * the fixed-size entries (IDENTIFICATION, OFFSET, SHIFT_OP, DIST_OP, SRC_ADDR, RIP_ADDR,
 * NO_RESCALE) and RESERVED, placed in position order at the ALIGNMENT_* of the record layout,
 * else of MOD_COMMON, else the defaults; BIT_MASK; DIRECT addressing; the byte orders
 * MSB_FIRST/BIG_ENDIAN and MSB_LAST/LITTLE_ENDIAN. Other types (CUBOID, CUBE_4, CUBE_5) are
 * skipped with a warning.
 */
public class CalDataPhyFactory {

	private static final String NO_COMPU_METHOD = A2LUtil.NO_COMPU_METHOD_TEXT;

	/**
	 * significant digits a converted physical value is rounded to, to drop the noise of the
	 * conversion (0.1 * 3 gives 0.3, not 0.30000000000000004)
	 */
	private static final MathContext PRECISION = new MathContext(15);

	private final ILoggerAdapter logger;

	/** label name -> warnings of the last getCalData call */
	private Map<String, List<String>> warningsMap = new LinkedHashMap<>();

	/** the HEX image being read */
	private HexImage hexImage;

	/** the A2L module being read */
	private Module module;

	/** AXIS_PTS already read, by name: a shared axis is read once */
	private final Map<String, CalDataPhyAxisPts> axisPtsRead = new HashMap<>();

	/**
	 * @param logger
	 *            logger for progress messages
	 */
	public CalDataPhyFactory(ILoggerAdapter logger) {
		this.logger = logger;
	}

	/**
	 * Reads the calibration data of all characteristics and axis points of an A2L file from a HEX
	 * file.
	 * 
	 * @param a2lFile
	 *            path of the A2L file
	 * @param hexFile
	 *            path of the Intel HEX file
	 * @param stopOnError
	 *            true: the first label that cannot be read ends the call with its
	 *            CalDataPhyFactoryException; false: such a label is left out and its error is put in
	 *            the warnings map (see {@link #getWarningsMap()})
	 * @return label name -> CalData holding its CalDataPhy, characteristics first, then axis
	 *         points, each in A2L order
	 * @throws A2lParserException
	 *             if the A2L file cannot be parsed
	 * @throws HexParserException
	 *             if the HEX file cannot be read (a bad record or checksum)
	 * @throws CalDataPhyFactoryException
	 *             if stopOnError is set and a label cannot be read
	 */
	public Map<String, CalData> getCalData(String a2lFile, String hexFile, boolean stopOnError)
			throws A2lParserException, HexParserException {
		this.warningsMap = new LinkedHashMap<>();

		this.logger.info("Reading A2L file " + a2lFile + " ...");
		A2LParser a2lParser = new A2LParser(this.logger);
		a2lParser.setFileName(a2lFile);
		a2lParser.parse();
		A2LFileInfo a2lFileInfo = a2lParser.getA2LFileInfo();

		this.logger.info("Reading HEX file " + hexFile + " ...");
		this.hexImage = new HexParser().parse(hexFile);

		Map<String, CalData> calDataMap = new LinkedHashMap<>();
		for (Module aModule : a2lFileInfo.getModuleMap().values()) {
			this.module = aModule;
			this.axisPtsRead.clear();
			List<Characteristic> labels = new ArrayList<>(aModule.getCharacteristicsMap().values());
			labels.addAll(aModule.getAxisPtsMap().values());
			for (Characteristic characteristic : labels) {
				try {
					CalDataPhy calDataPhy = getCalDataPhy(characteristic);
					if (calDataPhy != null) {
						calDataMap.put(characteristic.getName(), getCalData(characteristic, calDataPhy));
					}
				}
				catch (CalDataPhyFactoryException e) {
					if (stopOnError) {
						throw e;
					}
					addWarning(characteristic.getName(), e.getMessage() + " (error " + e.getErrorCode() + ")");
				}
			}
		}
		this.logger.info(calDataMap.size() + " labels read from HEX file");
		return calDataMap;
	}

	/**
	 * @return label name -> warnings of the last {@link #getCalData(String, String, boolean)}
	 *         call: labels left out (their error when stopOnError is false, or a type that is not
	 *         handled)
	 */
	public Map<String, List<String>> getWarningsMap() {
		return this.warningsMap;
	}

	private void addWarning(String label, String message) {
		this.logger.warn(label + ": " + message);
		this.warningsMap.computeIfAbsent(label, key -> new ArrayList<>()).add(message);
	}

	private CalData getCalData(Characteristic characteristic, CalDataPhy calDataPhy) {
		CalData calData = new CalData();
		calData.setShortName(characteristic.getName());
		calData.setLongName(characteristic.getLongIdentifier());
		calData.setCategoryName(characteristic.getType());
		if (characteristic.getDefFunction() != null) {
			calData.setFunctionName(characteristic.getDefFunction().getName());
			calData.setFunctionVersion(characteristic.getDefFunction().getFunctionVersion());
		}
		calData.setCalDataPhy(calDataPhy);
		return calData;
	}

	/**
	 * @return the physical data of the label, null for a type that is not handled
	 */
	private CalDataPhy getCalDataPhy(Characteristic characteristic) {
		switch (characteristic.getType()) {
		case "VALUE":
			return getValue(characteristic);
		case "VAL_BLK":
			return getValBlk(characteristic);
		case "ASCII":
			return getAscii(characteristic);
		case "CURVE":
			return getCurve((CharacteristicCurve) characteristic);
		case "MAP":
			return getMap((CharacteristicMap) characteristic);
		case "AXIS_PTS":
			return getAxisPts((AxisPts) characteristic);
		default:
			addWarning(characteristic.getName(), "characteristic type " + characteristic.getType() + " not handled");
			return null;
		}
	}

	private void setCommon(CalDataPhy calDataPhy, Characteristic characteristic, CompuMethod compuMethod) {
		calDataPhy.setName(characteristic.getName());
		calDataPhy.setType(characteristic.getType());
		if (compuMethod != null) {
			calDataPhy.setUnit(compuMethod.getUnit());
			calDataPhy.setText(compuMethod.isTextConversion());
		}
	}

	private CalDataPhy getValue(Characteristic characteristic) {
		CompuMethod compuMethod = getCompuMethod(characteristic.getName(), characteristic.getConversion(),
				characteristic.getCompuMethodRef());
		RecordData data = readRecord(characteristic, new AxisInfo[0], 1);
		CalDataPhyValue value = new CalDataPhyValue();
		setCommon(value, characteristic, compuMethod);
		value.setAtomicValuePhy(toPhys(characteristic.getName(), data.values[0], compuMethod));
		return value;
	}

	private CalDataPhy getValBlk(Characteristic characteristic) {
		CompuMethod compuMethod = getCompuMethod(characteristic.getName(), characteristic.getConversion(),
				characteristic.getCompuMethodRef());
		// MATRIX_DIM x y z, or NUMBER n (n x 1 x 1)
		int[] dims = { characteristic.getNumber(), 1, 1 };
		if (characteristic.getMatrixDim() != null) {
			int[] matrixDim = characteristic.getMatrixDim().getDimensions();
			for (int i = 0; i < 3; i++) {
				dims[i] = i < matrixDim.length && matrixDim[i] > 0 ? matrixDim[i] : 1;
			}
		}
		int noOfValues = dims[0] * dims[1] * dims[2];
		RecordData data = readRecord(characteristic, new AxisInfo[0], noOfValues);
		boolean rowDir = data.indexMode == A2LUtil.ROW_DIR;

		// [z][y][x]: a one-dimensional block is [1][1][n], a two-dimensional one [1][y][x]
		AtomicValuePhy[][][] values = new AtomicValuePhy[dims[2]][dims[1]][dims[0]];
		for (int z = 0; z < dims[2]; z++) {
			for (int y = 0; y < dims[1]; y++) {
				for (int x = 0; x < dims[0]; x++) {
					// ROW_DIR: x runs fastest; COLUMN_DIR: y runs fastest
					int index = z * dims[0] * dims[1] + (rowDir ? y * dims[0] + x : x * dims[1] + y);
					values[z][y][x] = toPhys(characteristic.getName(), data.values[index], compuMethod);
				}
			}
		}
		CalDataPhyValBlk valBlk = new CalDataPhyValBlk();
		setCommon(valBlk, characteristic, compuMethod);
		valBlk.setAtomicValuePhy(values);
		valBlk.setNoOfValues(noOfValues);
		return valBlk;
	}

	private CalDataPhy getAscii(Characteristic characteristic) {
		int noOfCharacter = characteristic.getNumber();
		if (noOfCharacter == 0 && characteristic.getMatrixDim() != null) {
			noOfCharacter = characteristic.getMatrixDim().getDimensions()[0];
		}
		RecordData data = readRecord(characteristic, new AxisInfo[0], noOfCharacter);
		AtomicValuePhy[] values = new AtomicValuePhy[noOfCharacter];
		for (int i = 0; i < noOfCharacter; i++) {
			values[i] = new AtomicValuePhy((char) data.values[i]);
		}
		CalDataPhyAscii ascii = new CalDataPhyAscii();
		setCommon(ascii, characteristic, characteristic.getCompuMethodRef());
		ascii.setText(true);
		ascii.setAtomicValuePhy(values);
		ascii.setNoOfCharacter(noOfCharacter);
		return ascii;
	}

	private CalDataPhy getCurve(CharacteristicCurve characteristic) {
		CompuMethod compuMethod = getCompuMethod(characteristic.getName(), characteristic.getConversion(),
				characteristic.getCompuMethodRef());
		AxisInfo[] axes = { getAxisInfo(characteristic, characteristic.getAxisDescriptionX(), 0) };
		RecordData data = readRecord(characteristic, axes, -1);

		AtomicValuePhy[] values = new AtomicValuePhy[axes[0].count];
		for (int x = 0; x < values.length; x++) {
			values[x] = toPhys(characteristic.getName(), data.values[x], compuMethod);
		}
		CalDataPhyCurve curve = new CalDataPhyCurve();
		setCommon(curve, characteristic, compuMethod);
		curve.setCalDataAxisX(getCalDataAxis(characteristic.getName(), axes[0], data.axisValues[0]));
		curve.setAtomicValuePhy(values);
		return curve;
	}

	private CalDataPhy getMap(CharacteristicMap characteristic) {
		CompuMethod compuMethod = getCompuMethod(characteristic.getName(), characteristic.getConversion(),
				characteristic.getCompuMethodRef());
		AxisInfo[] axes = { getAxisInfo(characteristic, characteristic.getAxisDescriptionX(), 0),
				getAxisInfo(characteristic, characteristic.getAxisDescriptionY(), 1) };
		RecordData data = readRecord(characteristic, axes, -1);
		int noOfX = axes[0].count;
		int noOfY = axes[1].count;
		boolean rowDir = data.indexMode == A2LUtil.ROW_DIR;

		// [y][x], rows follow the Y axis
		AtomicValuePhy[][] values = new AtomicValuePhy[noOfY][noOfX];
		for (int y = 0; y < noOfY; y++) {
			for (int x = 0; x < noOfX; x++) {
				// ROW_DIR: x runs fastest; COLUMN_DIR: y runs fastest
				int index = rowDir ? y * noOfX + x : x * noOfY + y;
				values[y][x] = toPhys(characteristic.getName(), data.values[index], compuMethod);
			}
		}
		CalDataPhyMap map = new CalDataPhyMap();
		setCommon(map, characteristic, compuMethod);
		map.setCalDataAxisX(getCalDataAxis(characteristic.getName(), axes[0], data.axisValues[0]));
		map.setCalDataAxisY(getCalDataAxis(characteristic.getName(), axes[1], data.axisValues[1]));
		map.setAtomicValuePhy(values);
		return map;
	}

	/**
	 * Reads an AXIS_PTS once; later calls (labels sharing the axis) get the same object.
	 */
	private CalDataPhyAxisPts getAxisPts(AxisPts axisPts) {
		CalDataPhyAxisPts result = this.axisPtsRead.get(axisPts.getName());
		if (result != null) {
			return result;
		}
		CompuMethod compuMethod = getCompuMethod(axisPts.getName(), axisPts.getConversion(),
				axisPts.getCompuMethodRef());
		AxisInfo axis = new AxisInfo();
		axis.axisType = AxisDescription.STD_AXIS;
		axis.maxAxisPoints = axisPts.getMaxAxisPoints();
		RecordData data = readRecord(axisPts, new AxisInfo[] { axis }, 0);

		AtomicValuePhy[] values = new AtomicValuePhy[axis.count];
		for (int i = 0; i < values.length; i++) {
			values[i] = toPhys(axisPts.getName(), data.axisValues[0][i], compuMethod);
		}
		result = new CalDataPhyAxisPts();
		setCommon(result, axisPts, compuMethod);
		result.setAtomicValuePhy(values);
		result.setNoOfAxisPts(axis.count);
		result.getCalDataAxis().setAxisType(AxisDescription.STD_AXIS);
		result.getCalDataAxis().setAxisPtsRef("");
		this.axisPtsRead.put(axisPts.getName(), result);
		return result;
	}

	/**
	 * What is known of an axis before its label's record is read.
	 */
	private static final class AxisInfo {

		/** STD_AXIS, FIX_AXIS or COM_AXIS */
		byte axisType;
		/** MAX_AXIS_POINTS */
		int maxAxisPoints;
		/** number of axis points; -1 while it is still to be read from the record */
		int count = -1;
		/** FIX_NO_AXIS_PTS_x of the record layout, 0 when not given */
		int fixNoAxisPts;
		/** the conversion of the axis points */
		CompuMethod compuMethod;
		/** FIX_AXIS: the internal values of the points */
		double[] fixAxisPoints;
		/** COM_AXIS: the shared axis */
		CalDataPhyAxisPts axisPts;
	}

	private AxisInfo getAxisInfo(Characteristic characteristic, AxisDescription axisDescription, int axisIndex) {
		String label = characteristic.getName();
		if (axisDescription == null) {
			throw new CalDataPhyFactoryException(label + ": axis description " + (axisIndex == 0 ? "X" : "Y")
					+ " missing", CalDataPhyFactoryException.INVALID_RECORD_LAYOUT);
		}
		AxisInfo axis = new AxisInfo();
		axis.axisType = axisDescription.getAttribute();
		axis.maxAxisPoints = axisDescription.getMaxAxisPoints();
		switch (axis.axisType) {
		case AxisDescription.STD_AXIS:
			axis.compuMethod = getCompuMethod(label, axisDescription.getConversion(),
					axisDescription.getCompuMethodRef());
			if (characteristic.getRecordLayoutRef() != null) {
				axis.fixNoAxisPts = axisIndex == 0 ? characteristic.getRecordLayoutRef().getFixNoAxisPtsX()
						: characteristic.getRecordLayoutRef().getFixNoAxisPtsY();
			}
			break;
		case AxisDescription.FIX_AXIS:
			axis.compuMethod = getCompuMethod(label, axisDescription.getConversion(),
					axisDescription.getCompuMethodRef());
			axis.fixAxisPoints = axisDescription.getFixAxisPoints();
			if (axis.fixAxisPoints == null || axis.fixAxisPoints.length == 0) {
				throw new CalDataPhyFactoryException(label + ": FIX_AXIS without FIX_AXIS_PAR, FIX_AXIS_PAR_DIST or"
						+ " FIX_AXIS_PAR_LIST", CalDataPhyFactoryException.INVALID_FIX_AXIS);
			}
			axis.count = axis.fixAxisPoints.length;
			break;
		case AxisDescription.COM_AXIS:
			if (axisDescription.getAxisPtsRef() == null) {
				throw new CalDataPhyFactoryException(label + ": AXIS_PTS_REF " + axisDescription.getAxisPts()
						+ " not defined", CalDataPhyFactoryException.AXIS_PTS_REF_NO_DEFINITION);
			}
			axis.axisPts = getAxisPts(axisDescription.getAxisPtsRef());
			axis.count = axis.axisPts.getNoOfAxisPts();
			break;
		default:
			String axisType;
			try {
				axisType = A2LUtil.getAxisType(axis.axisType);
			}
			catch (CalFileReaderException e) {
				axisType = String.valueOf(axis.axisType);
			}
			throw new CalDataPhyFactoryException(label + ": axis type " + axisType + " not handled");
		}
		return axis;
	}

	private CalDataAxis getCalDataAxis(String label, AxisInfo axisInfo, double[] axisValues) {
		CalDataAxis axis = new CalDataAxis();
		axis.setAxisType(axisInfo.axisType);
		axis.setAxisPtsRef("");
		if (axisInfo.axisType == AxisDescription.COM_AXIS) {
			CalDataAxis sharedAxis = axisInfo.axisPts.getCalDataAxis();
			axis.setAtomicValuePhy(sharedAxis.getAtomicValuePhy());
			axis.setUnit(sharedAxis.getUnit());
			axis.setText(sharedAxis.isText());
			axis.setAxisPtsRef(axisInfo.axisPts.getName());
		}
		else {
			double[] internal = axisInfo.axisType == AxisDescription.FIX_AXIS ? axisInfo.fixAxisPoints : axisValues;
			AtomicValuePhy[] points = new AtomicValuePhy[axisInfo.count];
			for (int i = 0; i < points.length; i++) {
				points[i] = toPhys(label, internal[i], axisInfo.compuMethod);
			}
			axis.setAtomicValuePhy(points);
			if (axisInfo.compuMethod != null) {
				axis.setUnit(axisInfo.compuMethod.getUnit());
				axis.setText(axisInfo.compuMethod.isTextConversion());
			}
		}
		axis.setNoOfAxisPts(axisInfo.count);
		return axis;
	}

	/**
	 * The raw values of one label.
	 */
	private static final class RecordData {

		/** FNC_VALUES in memory order, null when the layout has none */
		double[] values;
		/** AXIS_PTS_X, AXIS_PTS_Y in index order; null for axes not in the record */
		double[][] axisValues = new double[2][];
		/** the index mode of FNC_VALUES (A2LUtil code), 0 when the layout has none */
		byte indexMode;
	}

	/**
	 * Reads the record of a label: its record layout entries in position order, each at the next
	 * address aligned for its data type.
	 * 
	 * @param characteristic
	 *            the label
	 * @param axes
	 *            the axes of the label; their counts are filled from NO_AXIS_PTS_x, FIX_NO_AXIS_PTS_x
	 *            or MAX_AXIS_POINTS where not known yet
	 * @param noOfValues
	 *            number of FNC_VALUES, -1 for the product of the axis point counts (an AXIS_PTS
	 *            record has no FNC_VALUES: 0)
	 */
	private RecordData readRecord(Characteristic characteristic, AxisInfo[] axes, int noOfValues) {
		String label = characteristic.getName();
		RecordLayout recordLayout = characteristic.getRecordLayoutRef();
		if (recordLayout == null) {
			throw new CalDataPhyFactoryException(label + ": RECORD_LAYOUT " + characteristic.getRecordLayout()
					+ " not defined", CalDataPhyFactoryException.INVALID_RECORD_LAYOUT);
		}
		if (characteristic.getEcuAddressExtension() != 0) {
			throw new CalDataPhyFactoryException(label + ": ECU_ADDRESS_EXTENSION "
					+ characteristic.getEcuAddressExtension() + " not supported",
					CalDataPhyFactoryException.ECU_ADDRESS_EXTENSION_NOT_ZERO);
		}
		checkMemorySegment(label, characteristic.getAddress());

		List<RecLayoutParType> entries = new ArrayList<>();
		for (RecLayoutParType type : RecLayoutParType.values()) {
			if (recordLayout.getParameter(type) != null) {
				entries.add(type);
			}
		}
		entries.sort(Comparator.comparingInt(type -> recordLayout.getParameter(type).getPosition()));
		RecLayoutParType valuesEntry = characteristic instanceof AxisPts ? RecLayoutParType.AXIS_PTS_X
				: RecLayoutParType.FNC_VALUES;
		if (!entries.contains(valuesEntry)) {
			throw new CalDataPhyFactoryException(label + ": RECORD_LAYOUT " + recordLayout.getName() + " has no "
					+ valuesEntry, CalDataPhyFactoryException.NO_RECORD_LAYOUT_PARAMETERS);
		}

		ByteOrderReader reader = new ByteOrderReader(label, getByteOrder(characteristic));
		RecordData data = new RecordData();
		long address = characteristic.getAddress();
		int position = 0;
		for (RecLayoutParType type : entries) {
			RecordLayoutParameter parameter = recordLayout.getParameter(type);
			// the RESERVED entries before this one are skipped
			for (String dataSize : recordLayout.getReserved().subMap(position, parameter.getPosition()).values()) {
				int reservedSize = A2LUtil.getSize(dataSize);
				address = align(address, reservedSize, false, recordLayout) + reservedSize;
			}
			position = parameter.getPosition();
			int size = getSize(label, type, parameter.getA2LDataType());
			address = align(address, size, !A2LGeneralTypes.isIntDataType(parameter.getA2LDataType()), recordLayout);
			switch (type) {
			case FNC_VALUES:
				data.indexMode = getIndexMode(label, parameter);
				checkAddressType(label, type, parameter);
				int count = noOfValues >= 0 ? noOfValues
						: getAxisCount(axes, 0) * (axes.length > 1 ? getAxisCount(axes, 1) : 1);
				data.values = reader.read(address, parameter.getA2LDataType(), count);
				if (characteristic.getBitMask() != null) {
					// BIT_MASK: the masked bits, shifted down to bit 0
					long mask = characteristic.getBitMask();
					for (int i = 0; i < count; i++) {
						data.values[i] = ((long) data.values[i] & mask) >> Long.numberOfTrailingZeros(mask);
					}
				}
				address += (long) count * size;
				break;
			case NO_AXIS_PTS_X:
			case NO_AXIS_PTS_Y:
				int axisIndex = type == RecLayoutParType.NO_AXIS_PTS_X ? 0 : 1;
				double noOfAxisPts = reader.read(address, parameter.getA2LDataType(), 1)[0];
				if (axisIndex < axes.length && axes[axisIndex].count < 0) {
					axes[axisIndex].count = checkNoOfAxisPts(label, noOfAxisPts, axes[axisIndex].maxAxisPoints);
				}
				address += size;
				break;
			case AXIS_PTS_X:
			case AXIS_PTS_Y:
				axisIndex = type == RecLayoutParType.AXIS_PTS_X ? 0 : 1;
				if (axisIndex >= axes.length || axes[axisIndex].axisType != AxisDescription.STD_AXIS) {
					throw new CalDataPhyFactoryException(label + ": RECORD_LAYOUT " + recordLayout.getName() + " has "
							+ type + " but the label has no standard axis there",
							CalDataPhyFactoryException.INVALID_RECORD_LAYOUT);
				}
				checkAddressType(label, type, parameter);
				boolean decreasing = isIndexDecreasing(label, parameter);
				count = getAxisCount(axes, axisIndex);
				double[] points = reader.read(address, parameter.getA2LDataType(), count);
				if (decreasing) {
					for (int i = 0; i < count / 2; i++) {
						double point = points[i];
						points[i] = points[count - 1 - i];
						points[count - 1 - i] = point;
					}
				}
				data.axisValues[axisIndex] = points;
				address += (long) count * size;
				break;
			case AXIS_RESCALE_X:
			case AXIS_RESCALE_Y:
			case AXIS_RESCALE_Z:
			case AXIS_RESCALE_4:
			case AXIS_RESCALE_5:
				throw new CalDataPhyFactoryException(label + ": RECORD_LAYOUT " + recordLayout.getName() + " has "
						+ type + ", which is not handled", CalDataPhyFactoryException.INVALID_RECORD_LAYOUT);
			default:
				// identification, offsets, shift and distance operands, addresses: skipped
				address += size;
				break;
			}
		}
		for (int axisIndex = 0; axisIndex < axes.length; axisIndex++) {
			if (axes[axisIndex].axisType == AxisDescription.STD_AXIS && data.axisValues[axisIndex] == null) {
				throw new CalDataPhyFactoryException(label + ": RECORD_LAYOUT " + recordLayout.getName() + " has no "
						+ (axisIndex == 0 ? "AXIS_PTS_X" : "AXIS_PTS_Y") + " for the standard axis",
						CalDataPhyFactoryException.INVALID_RECORD_LAYOUT);
			}
		}
		return data;
	}

	/**
	 * @return the number of points of an axis; when not read from the record (yet), FIX_NO_AXIS_PTS_x
	 *         or else MAX_AXIS_POINTS
	 */
	private int getAxisCount(AxisInfo[] axes, int axisIndex) {
		AxisInfo axis = axes[axisIndex];
		if (axis.count < 0) {
			axis.count = axis.fixNoAxisPts > 0 ? axis.fixNoAxisPts : axis.maxAxisPoints;
		}
		return axis.count;
	}

	private int checkNoOfAxisPts(String label, double noOfAxisPts, int maxAxisPoints) {
		if (noOfAxisPts == 0) {
			throw new CalDataPhyFactoryException(label + ": number of axis points is 0",
					CalDataPhyFactoryException.NUMBER_OF_AXIS_PTS_IS_ZERO);
		}
		if (noOfAxisPts < 0) {
			throw new CalDataPhyFactoryException(label + ": number of axis points " + (long) noOfAxisPts + " < 0",
					CalDataPhyFactoryException.NUMBER_OF_AXIS_PTS_LESS_THAN_ZERO);
		}
		if (noOfAxisPts > Integer.MAX_VALUE) {
			throw new CalDataPhyFactoryException(label + ": number of axis points " + (long) noOfAxisPts
					+ " > " + Integer.MAX_VALUE, CalDataPhyFactoryException.NUMBER_OF_AXIS_PTS_GREATER_THAN_MAX_INT);
		}
		if (noOfAxisPts > maxAxisPoints) {
			throw new CalDataPhyFactoryException(label + ": number of axis points " + (long) noOfAxisPts
					+ " > MAX_AXIS_POINTS " + maxAxisPoints,
					CalDataPhyFactoryException.NUMBER_OF_AXIS_PTS_GREATER_THAN_MAX_IN_A2L);
		}
		return (int) noOfAxisPts;
	}

	/**
	 * Checks the address against the MEMORY_SEGMENTs of MOD_PAR, when the A2L gives any.
	 */
	private void checkMemorySegment(String label, long address) {
		if (this.module.getModuleParameters() == null
				|| this.module.getModuleParameters().getMemorySegments().isEmpty()) {
			return;
		}
		for (MemorySegment segment : this.module.getModuleParameters().getMemorySegments()) {
			if (segment.contains(address)) {
				return;
			}
		}
		throw new CalDataPhyFactoryException(String.format("%s: address 0x%X is in no MEMORY_SEGMENT", label, address),
				CalDataPhyFactoryException.NOT_IN_MEMORY_SEGMENT);
	}

	private byte getIndexMode(String label, RecordLayoutParameter parameter) {
		byte indexMode;
		try {
			indexMode = A2LUtil.getIndexMode(String.valueOf(parameter.getIndexMode()));
		}
		catch (CalFileReaderException e) {
			throw new CalDataPhyFactoryException(label + ": index mode " + parameter.getIndexMode() + " of FNC_VALUES",
					CalDataPhyFactoryException.INVALID_INDEXMODE, e);
		}
		switch (indexMode) {
		case A2LUtil.ALTERNATE_WITH_X:
			throw new CalDataPhyFactoryException(label + ": index mode ALTERNATE_WITH_X not supported",
					CalDataPhyFactoryException.ALTERNATE_WITH_X_INDEXMODE_NOTSUPPORTED);
		case A2LUtil.ALTERNATE_WITH_Y:
			throw new CalDataPhyFactoryException(label + ": index mode ALTERNATE_WITH_Y not supported",
					CalDataPhyFactoryException.ALTERNATE_WITH_Y_INDEXMODE_NOTSUPPORTED);
		case A2LUtil.ALTERNATE_CURVES:
			throw new CalDataPhyFactoryException(label + ": index mode ALTERNATE_CURVES not supported",
					CalDataPhyFactoryException.ALTERNATE_CURVES_INDEXMODE_NOTSUPPORTED);
		default:
			return indexMode;
		}
	}

	private boolean isIndexDecreasing(String label, RecordLayoutParameter parameter) {
		try {
			return A2LUtil.getIndexOrder(String.valueOf(parameter.getIndexMode())) == A2LUtil.INDEX_DECR;
		}
		catch (CalFileReaderException e) {
			throw new CalDataPhyFactoryException(label + ": index order " + parameter.getIndexMode(),
					CalDataPhyFactoryException.INVALID_INDEXORDER, e);
		}
	}

	private void checkAddressType(String label, RecLayoutParType type, RecordLayoutParameter parameter) {
		byte addressType;
		try {
			addressType = A2LUtil.getAddrType(String.valueOf(parameter.getAddressType()));
		}
		catch (CalFileReaderException e) {
			throw new CalDataPhyFactoryException(label + ": address type " + parameter.getAddressType() + " of " + type,
					CalDataPhyFactoryException.INVALID_ADDRESSTYPE, e);
		}
		if (addressType != A2LUtil.DIRECT) {
			throw new CalDataPhyFactoryException(label + ": address type " + parameter.getAddressType() + " of "
					+ type + " not supported", CalDataPhyFactoryException.INDIRECT_ADDRESSTYPE_NOTSUPPORTED);
		}
	}

	/**
	 * @return the size in bytes of a data type
	 */
	private int getSize(String label, RecLayoutParType type, DataType dataType) {
		if (dataType == null) {
			throw new CalDataPhyFactoryException(label + ": no data type for " + type,
					CalDataPhyFactoryException.INVALID_DATATYPE);
		}
		// the constant names are the A2L keywords
		return A2LUtil.getSize(dataType.toString());
	}

	/**
	 * @return the address moved up to the alignment of a value of the given size: the record
	 *         layout's ALIGNMENT_* for it, else that of MOD_COMMON, else the ASAP2 default (1, 2,
	 *         4 and 4 for 8-byte values)
	 */
	private long align(long address, int size, boolean isFloat, RecordLayout recordLayout) {
		String keyword;
		long alignment;
		switch (size) {
		case 1:
			keyword = "ALIGNMENT_BYTE";
			alignment = A2LUtil.ALIGNMENT_BYTE_DEFAULT;
			break;
		case 2:
			keyword = "ALIGNMENT_WORD";
			alignment = A2LUtil.ALIGNMENT_WORD_DEFAULT;
			break;
		case 4:
			keyword = isFloat ? "ALIGNMENT_FLOAT32_IEEE" : "ALIGNMENT_LONG";
			alignment = isFloat ? A2LUtil.ALIGNMENT_FLOAT32_IEEE_DEFAULT : A2LUtil.ALIGNMENT_LONG_DEFAULT;
			break;
		default:
			keyword = isFloat ? "ALIGNMENT_FLOAT64_IEEE" : "ALIGNMENT_INT64";
			alignment = isFloat ? A2LUtil.ALIGNMENT_FLOAT64_IEEE_DEFAULT : A2LUtil.ALIGNMENT_INT64_DEFAULT;
			break;
		}
		Integer given = recordLayout.getAlignments().getOrDefault(keyword, this.module.getAlignments().get(keyword));
		if (given != null) {
			alignment = given;
		}
		return (address + alignment - 1) / alignment * alignment;
	}

	/**
	 * @return true for MSB_FIRST / BIG_ENDIAN, false for MSB_LAST / LITTLE_ENDIAN; the label's
	 *         BYTE_ORDER, else that of MOD_COMMON, else MSB_FIRST
	 */
	private boolean getByteOrder(Characteristic characteristic) {
		String byteOrder = characteristic.getByteOrder() != null ? characteristic.getByteOrder()
				: this.module.getByteOrder();
		if (byteOrder == null) {
			return true;
		}
		try {
			byte code = A2LUtil.getByteOrder(byteOrder);
			return code == A2LUtil.MSB_FIRST || code == A2LUtil.BIG_ENDIAN;
		}
		catch (CalFileReaderException e) {
			throw new CalDataPhyFactoryException(characteristic.getName() + ": byte order " + byteOrder + " not handled",
					CalDataPhyFactoryException.INVALID_DATATYPE, e);
		}
	}

	/**
	 * Reads values of a data type from the HEX image.
	 */
	private final class ByteOrderReader {

		private final String label;
		private final boolean msbFirst;

		ByteOrderReader(String label, boolean msbFirst) {
			this.label = label;
			this.msbFirst = msbFirst;
		}

		double[] read(long address, DataType dataType, int count) {
			int size = getSize(this.label, null, dataType);
			long length = (long) count * size;
			if (!CalDataPhyFactory.this.hexImage.contains(address, length)) {
				throw new CalDataPhyFactoryException(String.format("%s: 0x%X to 0x%X is not in the HEX file",
						this.label, address, address + length - 1), CalDataPhyFactoryException.NOT_IN_DATA_SEGMENT);
			}
			byte[] bytes = CalDataPhyFactory.this.hexImage.getBytes(address, (int) length);
			double[] values = new double[count];
			for (int i = 0; i < count; i++) {
				long raw = 0;
				for (int j = 0; j < size; j++) {
					int index = i * size + (this.msbFirst ? j : size - 1 - j);
					raw = (raw << 8) | (bytes[index] & 0xFF);
				}
				values[i] = toDouble(raw, dataType);
			}
			return values;
		}

		private double toDouble(long raw, DataType dataType) {
			switch (dataType) {
			case SBYTE:
				return (byte) raw;
			case SWORD:
				return (short) raw;
			case SLONG:
				return (int) raw;
			case A_INT64:
				return raw;
			case A_UINT64:
				return raw >= 0 ? raw : (raw >>> 1) * 2.0 + (raw & 1);
			case FLOAT32_IEEE:
				return Float.intBitsToFloat((int) raw);
			case FLOAT64_IEEE:
				return Double.longBitsToDouble(raw);
			default:
				// unsigned types up to 32 bits
				return raw;
			}
		}
	}

	/**
	 * @return the COMPU_METHOD of a label or axis, null for NO_COMPU_METHOD (physical = internal)
	 */
	private CompuMethod getCompuMethod(String label, String conversion, CompuMethod compuMethod) {
		if (compuMethod == null && conversion != null && NO_COMPU_METHOD.equals(conversion.trim())) {
			return null;
		}
		if (compuMethod == null || compuMethod.getConversion() == null) {
			throw new CalDataPhyFactoryException(label + ": COMPU_METHOD " + conversion + " missing",
					CalDataPhyFactoryException.COMPU_METHOD_MISSING);
		}
		return compuMethod;
	}

	/**
	 * Converts an internal value to its physical value.
	 * 
	 * @param compuMethod
	 *            the conversion, null for NO_COMPU_METHOD
	 */
	private AtomicValuePhy toPhys(String label, double internal, CompuMethod compuMethod) {
		Conversion conversion = compuMethod == null ? new IdenticalConversion() : compuMethod.getConversion();
		if (conversion instanceof VerbalConversion) {
			return new AtomicValuePhy(toText(((VerbalConversion) conversion).getCompuTab(), internal));
		}
		double physical;
		if (conversion instanceof IdenticalConversion) {
			return new AtomicValuePhy(internal);
		}
		if (conversion instanceof LinearConversion) {
			LinearConversion linear = (LinearConversion) conversion;
			physical = linear.getA() * internal + linear.getB();
		}
		else if (conversion instanceof RationalConversion) {
			// internal = (a*p*p + b*p + c) / (d*p*p + e*p + f); solvable for p when a = d = 0
			double[] c = ((RationalConversion) conversion).getCoeffs();
			if (c[0] != 0 || c[3] != 0) {
				throw new CalDataPhyFactoryException(label + ": RAT_FUNC of " + compuMethod.getName()
						+ " with a quadratic term cannot be inverted");
			}
			physical = (c[2] - c[5] * internal) / (c[4] * internal - c[1]);
		}
		else if (conversion instanceof TableConversion) {
			physical = toPhys(((TableConversion) conversion).getCompuTab(),
					compuMethod.getConversionType().equals(CompuMethod.TAB_INTP), internal);
		}
		else {
			throw new CalDataPhyFactoryException(label + ": conversion type " + compuMethod.getConversionType() + " of "
					+ compuMethod.getName() + " not handled");
		}
		return new AtomicValuePhy(new BigDecimal(physical).round(PRECISION).doubleValue());
	}

	/**
	 * COMPU_TAB: the physical value of the entry with the internal value; between two entries
	 * interpolated (TAB_INTP) or that of the nearer entry (TAB_NOINTP); outside the table that of
	 * the nearest end.
	 */
	private double toPhys(CompuTab compuTab, boolean interpolate, double internal) {
		double[] in = compuTab.getInValues();
		double[] out = compuTab.getOutValues();
		Integer[] order = new Integer[in.length];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		Arrays.sort(order, Comparator.comparingDouble(i -> in[i]));
		if (internal <= in[order[0]]) {
			return out[order[0]];
		}
		for (int k = 1; k < order.length; k++) {
			int low = order[k - 1];
			int high = order[k];
			if (internal <= in[high]) {
				if (interpolate) {
					return out[low] + (internal - in[low]) * (out[high] - out[low]) / (in[high] - in[low]);
				}
				return internal - in[low] < in[high] - internal ? out[low] : out[high];
			}
		}
		return out[order[order.length - 1]];
	}

	/**
	 * COMPU_VTAB / COMPU_VTAB_RANGE: the text of the entry (range) holding the internal value, else
	 * the DEFAULT_VALUE, else the internal value as a number.
	 */
	private String toText(CompuTab compuTab, double internal) {
		double[] in = compuTab.getInValues();
		double[] inMax = compuTab.getInValuesMax();
		for (int i = 0; i < in.length; i++) {
			if (inMax == null ? internal == in[i] : internal >= in[i] && internal <= inMax[i]) {
				return compuTab.getOutTexts()[i];
			}
		}
		return compuTab.getDefaultValue() != null ? compuTab.getDefaultValue() : Double.toString(internal);
	}

}
