package com.bosch.calmodel.a2ldata.module;

import java.util.LinkedHashMap;
import java.util.Map;

import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;

/**
 * One A2L MODULE. All maps are keyed by the object name, keep the file order and are live, but for
 * the characteristics and axis points, which are handed out as copies that the caller may change.
 */
public class Module {

	/** database id */
	private long id;
	private String name;
	private String longIdentifier;
	/** MOD_PAR, null when the module has none */
	private ModPar moduleParameters;
	/** BYTE_ORDER of MOD_COMMON, null when not given */
	private String byteOrder;
	/** ALIGNMENT_* of MOD_COMMON: keyword -> alignment in bytes */
	private Map<String, Integer> alignments = new LinkedHashMap<>();
	private Map<String, Characteristic> characteristicsMap = new LinkedHashMap<>();
	private Map<String, AxisPts> axisPtsMap = new LinkedHashMap<>();
	private Map<String, Measurement> measurementsMap = new LinkedHashMap<>();
	private Map<String, Function> functionsMap = new LinkedHashMap<>();
	private Map<String, Group> groupsMap = new LinkedHashMap<>();
	private Map<String, SystemConstant> systemConstantsMap = new LinkedHashMap<>();
	private Map<String, CompuMethod> compuMethodsMap = new LinkedHashMap<>();
	/** COMPU_TAB, COMPU_VTAB and COMPU_VTAB_RANGE share one name space */
	private Map<String, CompuTab> compuTabsMap = new LinkedHashMap<>();
	private Map<String, RecordLayout> recordLayoutsMap = new LinkedHashMap<>();

	public long getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLongIdentifier(String longIdentifier) {
		this.longIdentifier = longIdentifier;
	}

	public ModPar getModuleParameters() {
		return this.moduleParameters;
	}

	public void setModuleParameters(ModPar moduleParameters) {
		this.moduleParameters = moduleParameters;
	}

	public String getByteOrder() {
		return this.byteOrder;
	}

	public void setByteOrder(String byteOrder) {
		this.byteOrder = byteOrder;
	}

	public Map<String, Integer> getAlignments() {
		return this.alignments;
	}

	public Map<String, Characteristic> getCharacteristicsMap() {
		return new LinkedHashMap<>(this.characteristicsMap);
	}

	/**
	 * @return the characteristic this one replaces, null if none
	 */
	public Characteristic putCharacteristic(String name, Characteristic characteristic) {
		return this.characteristicsMap.put(name, characteristic);
	}

	public Map<String, AxisPts> getAxisPtsMap() {
		return new LinkedHashMap<>(this.axisPtsMap);
	}

	/**
	 * @return the axis points this one replaces, null if none
	 */
	public AxisPts putAxisPts(String name, AxisPts axisPts) {
		return this.axisPtsMap.put(name, axisPts);
	}

	public Map<String, Measurement> getMeasurementsMap() {
		return this.measurementsMap;
	}

	public Map<String, Function> getFunctionsMap() {
		return this.functionsMap;
	}

	public Map<String, Group> getGroupsMap() {
		return this.groupsMap;
	}

	public Map<String, SystemConstant> getSystemConstantsMap() {
		return this.systemConstantsMap;
	}

	public Map<String, CompuMethod> getCompuMethodsMap() {
		return this.compuMethodsMap;
	}

	public Map<String, CompuTab> getCompuTabsMap() {
		return this.compuTabsMap;
	}

	public Map<String, RecordLayout> getRecordLayoutsMap() {
		return this.recordLayoutsMap;
	}
}
