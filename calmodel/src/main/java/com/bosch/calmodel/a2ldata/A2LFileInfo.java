package com.bosch.calmodel.a2ldata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;

/**
 * One parsed A2L file: file data, PROJECT and HEADER, and its MODULEs by name in file order.
 */
public class A2LFileInfo {

	/** database id */
	private long id;
	private String fileName;
	/** upper-case hex MD5 of the file bytes after the byte order mark */
	private String a2lFileCheckSum;
	private long a2lFileSize;
	/** ASAP2_VERSION as "major.minor", null when the file has none */
	private String asap2Version;
	private String projectName;
	private String projectLongIdentifier;
	private String headerComment;
	private String headerVersion;
	private String headerProjectNo;
	/** the modules by name, in file order; the map is live */
	private Map<String, Module> moduleMap = new LinkedHashMap<>();

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getA2lFileCheckSum() {
		return this.a2lFileCheckSum;
	}

	public void setA2lFileCheckSum(String a2lFileCheckSum) {
		this.a2lFileCheckSum = a2lFileCheckSum;
	}

	public void setA2lFileSize(long a2lFileSize) {
		this.a2lFileSize = a2lFileSize;
	}

	public void setAsap2Version(String asap2Version) {
		this.asap2Version = asap2Version;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setProjectLongIdentifier(String projectLongIdentifier) {
		this.projectLongIdentifier = projectLongIdentifier;
	}

	public void setHeaderComment(String headerComment) {
		this.headerComment = headerComment;
	}

	public void setHeaderVersion(String headerVersion) {
		this.headerVersion = headerVersion;
	}

	public void setHeaderProjectNo(String headerProjectNo) {
		this.headerProjectNo = headerProjectNo;
	}

	public Map<String, Module> getModuleMap() {
		return this.moduleMap;
	}

	/**
	 * @return the first module in file order, null when there is none
	 */
	public Module getFirstModule() {
		Iterator<Module> modules = this.moduleMap.values().iterator();
		return modules.hasNext() ? modules.next() : null;
	}

	public int getNoOfCharacteristics(String moduleName) {
		Module module = this.moduleMap.get(moduleName);
		return module == null ? 0 : module.getCharacteristicsMap().size();
	}

	public int getNoOfAxisPts(String moduleName) {
		Module module = this.moduleMap.get(moduleName);
		return module == null ? 0 : module.getAxisPtsMap().size();
	}

	public int getNoOfMeasurements(String moduleName) {
		Module module = this.moduleMap.get(moduleName);
		return module == null ? 0 : module.getMeasurementsMap().size();
	}

	public int getNoOfFunctions(String moduleName) {
		Module module = this.moduleMap.get(moduleName);
		return module == null ? 0 : module.getFunctionsMap().size();
	}

	public int getNoOfGroups(String moduleName) {
		Module module = this.moduleMap.get(moduleName);
		return module == null ? 0 : module.getGroupsMap().size();
	}

	public int getNoOfSysConsts(String moduleName) {
		Module module = this.moduleMap.get(moduleName);
		return module == null ? 0 : module.getSystemConstantsMap().size();
	}

	public int getNoOfRecordLayouts(String moduleName) {
		Module module = this.moduleMap.get(moduleName);
		return module == null ? 0 : module.getRecordLayoutsMap().size();
	}

	/**
	 * @return the CHARACTERISTICs and AXIS_PTS of all modules by name (a new map; a name found in
	 *         several modules keeps the object of the last one)
	 */
	public Map<String, Characteristic> getAllModulesLabels() {
		Map<String, Characteristic> labels = new LinkedHashMap<>();
		for (Module module : this.moduleMap.values()) {
			labels.putAll(module.getCharacteristicsMap());
			labels.putAll(module.getAxisPtsMap());
		}
		return labels;
	}

	/**
	 * @return the GROUPs of all modules by name (a new map)
	 */
	public Map<String, Group> getAllModulesGroups() {
		Map<String, Group> groups = new LinkedHashMap<>();
		for (Module module : this.moduleMap.values()) {
			groups.putAll(module.getGroupsMap());
		}
		return groups;
	}

	/**
	 * @return the SYSTEM_CONSTANTs of all modules by name (a new map)
	 */
	public Map<String, SystemConstant> getAllModulesSystemCons() {
		Map<String, SystemConstant> systemConstants = new LinkedHashMap<>();
		for (Module module : this.moduleMap.values()) {
			systemConstants.putAll(module.getSystemConstantsMap());
		}
		return systemConstants;
	}

	/**
	 * @return the SYSTEM_CONSTANTs of all modules, module after module
	 */
	public List<SystemConstant> getAllSystemCons() {
		List<SystemConstant> systemConstants = new ArrayList<>();
		for (Module module : this.moduleMap.values()) {
			systemConstants.addAll(module.getSystemConstantsMap().values());
		}
		return systemConstants;
	}
}
