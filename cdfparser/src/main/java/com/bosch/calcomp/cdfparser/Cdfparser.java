package com.bosch.calcomp.cdfparser;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.cdfparser.cdfModelCollection.CdfModelCollection;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.factory.IModelAdapterFactory;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWCSFlagAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWCSFlagsAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryEntryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWInstanceAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFAsciiCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFAxisPtsCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFBooleanCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFMapCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFValBlkCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFValueCategoryAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads a CDF 2.0 file (CDFX, root element MSRSW) and hands every SW-INSTANCE to the model adapters
 * of a target model. The target model is an IModelAdapterFactory named through the static setters;
 * the adapters store their models in the model collection of this parser, which parse returns.
 * The DTD named in the file is never loaded.
 */
public class Cdfparser {

	/**
	 * Class name of the IModelAdapterFactory of the target model, read by parse.
	 */
	private static String targetModelClassName;

	/**
	 * Class loader for targetModelClassName; null means the loader of this class.
	 */
	private static ClassLoader targetModelClassLoader;

	private final ILoggerAdapter logger;

	/**
	 * Objects of the current parse run, replaced at the start of every parse.
	 */
	private CdfParserObjects cdfParserObjects;

	/**
	 * true: an SW-INSTANCE that cannot be read ends the parse; false: it is skipped with a warning.
	 */
	private boolean breakInCaseOfErrors = true;

	/**
	 * @param logger - logger for progress and warnings
	 */
	public Cdfparser(ILoggerAdapter logger) {
		this.logger = logger;
		this.cdfParserObjects = new CdfParserObjects();
	}

	/**
	 * Sets the target model for every parser of the process.
	 * @param className - class name of an IModelAdapterFactory with a public no-argument constructor
	 */
	public static void setTargetModelClassName(String className) {
		targetModelClassName = className;
	}

	/**
	 * @param classLoader - class loader that can load the target model class
	 */
	public static void setTargetModelClassLoader(ClassLoader classLoader) {
		targetModelClassLoader = classLoader;
	}

	/**
	 * @param breakInCaseOfErrors - false to skip an SW-INSTANCE that cannot be read and read on
	 */
	public void setBreakInCaseOfErrors(boolean breakInCaseOfErrors) {
		this.breakInCaseOfErrors = breakInCaseOfErrors;
	}

	/**
	 * @return the objects the adapters of the current parse run share
	 */
	public CdfParserObjects getCdfParserObjects() {
		return cdfParserObjects;
	}

	/**
	 * Parses a CDF file into the models of the target model.
	 * @param fileName - path of the CDF file
	 * @return short name to model, in document order, as the adapters stored them
	 * @throws CdfParserException - IO_ERROR if the file cannot be read, PARSER_ERROR if it is no
	 *             well-formed CDF or an instance cannot be converted, FACTORY_ERROR if the target
	 *             model cannot be created
	 */
	public Map parse(String fileName) throws CdfParserException {
		IModelAdapterFactory factory = createFactory();
		File file = new File(fileName);
		if (!file.isFile()) {
			throw new CdfParserException(CdfParserException.IO_ERROR, "CDF file not found: " + fileName);
		}
		Document document = readDocument(file);
		Element root = document.getDocumentElement();
		if (!"MSRSW".equals(localName(root))) {
			throw new CdfParserException(CdfParserException.PARSER_ERROR,
					"no CDF file, root element is " + root.getNodeName() + ": " + fileName);
		}
		cdfParserObjects = new CdfParserObjects();
		logger.info("Parsing CDF file " + fileName);
		List<Element> instances = new ArrayList<Element>();
		collect(root, "SW-INSTANCE", instances);
		CdfModelCollection collection = cdfParserObjects.getCdfModelCollection();
		for (Element instance : instances) {
			try {
				parseInstance(factory, instance);
			} catch (CdfParserException e) {
				if (breakInCaseOfErrors) {
					throw e;
				}
				String shortName = childText(instance, "SHORT-NAME");
				logger.warn(e.getMessage() + ", instance skipped");
				collection.getModels().remove(shortName);
				collection.addWarning(shortName, e.getMessage());
			}
		}
		logger.info(collection.getModels().size() + " of " + instances.size() + " SW-INSTANCEs read from "
				+ fileName);
		return collection.getModels();
	}

	/**
	 * Creates the factory named by the static setters.
	 */
	private IModelAdapterFactory createFactory() throws CdfParserException {
		if (targetModelClassName == null) {
			throw new CdfParserException(CdfParserException.FACTORY_ERROR, "no target model set");
		}
		ClassLoader classLoader = targetModelClassLoader != null ? targetModelClassLoader
				: Cdfparser.class.getClassLoader();
		try {
			return (IModelAdapterFactory) Class.forName(targetModelClassName, true, classLoader)
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new CdfParserException(CdfParserException.FACTORY_ERROR,
					"target model cannot be created: " + targetModelClassName, e);
		}
	}

	/**
	 * Reads the file into a DOM tree, with external DTDs and entities switched off.
	 */
	private Document readDocument(File file) throws CdfParserException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			builder.setErrorHandler(new ErrorHandler() {

				@Override
				public void warning(SAXParseException exception) {
					logger.warn(exception.getMessage());
				}

				@Override
				public void error(SAXParseException exception) throws SAXException {
					throw exception;
				}

				@Override
				public void fatalError(SAXParseException exception) throws SAXException {
					throw exception;
				}
			});
			return builder.parse(file);
		} catch (SAXParseException e) {
			throw new CdfParserException(CdfParserException.PARSER_ERROR, "error parsing CDF file " + file
					+ " at line " + e.getLineNumber() + ": " + e.getMessage(), e);
		} catch (SAXException | ParserConfigurationException e) {
			throw new CdfParserException(CdfParserException.PARSER_ERROR, "error parsing CDF file " + file, e);
		} catch (IOException e) {
			throw new CdfParserException(CdfParserException.IO_ERROR, "error reading CDF file " + file, e);
		}
	}

	/**
	 * Drives the adapters for one SW-INSTANCE: instance adapter, category adapter with its values,
	 * history, flags, and the final setCalDataPhyToCalData. Instances of unsupported categories
	 * are skipped with a warning.
	 */
	private void parseInstance(IModelAdapterFactory factory, Element instance) throws CdfParserException {
		String shortName = childText(instance, "SHORT-NAME");
		String category = childText(instance, "CATEGORY");
		try {
			if (!isSupported(category)) {
				String message = "unsupported category " + category + ", instance skipped";
				logger.warn(shortName + ": " + message);
				cdfParserObjects.getCdfModelCollection().addWarning(shortName, message);
				return;
			}
			CDFSWInstanceAdapter swInstanceAdapter = factory.createSWInstanceAdapter(this);
			swInstanceAdapter.setShortName(shortName);
			String longName = childText(instance, "LONG-NAME");
			if (longName != null) {
				swInstanceAdapter.setLongName(longName);
			}
			ICDFCategoryAdapter categoryAdapter = createCategoryAdapter(factory, category);
			if (categoryAdapter != null) {
				swInstanceAdapter.setCategory(categoryAdapter);
			}
			String functionName = childText(instance, "SW-FEATURE-REF");
			if (functionName != null) {
				swInstanceAdapter.setFunctionName(functionName);
			}
			if (categoryAdapter != null) {
				setCategoryData(categoryAdapter, instance, category);
				categoryAdapter.setCdfData();
			}
			Element history = firstDescendant(instance, "SW-CS-HISTORY");
			if (history != null) {
				setHistory(factory, swInstanceAdapter, history);
			}
			Element flags = firstDescendant(instance, "SW-CS-FLAGS");
			if (flags != null) {
				setFlags(factory, swInstanceAdapter, flags);
			}
			swInstanceAdapter.setCalDataPhyToCalData();
		} catch (RuntimeException e) {
			throw new CdfParserException(CdfParserException.PARSER_ERROR,
					"error in SW-INSTANCE " + shortName + ": " + e, e);
		}
	}

	/**
	 * @return true for the categories a factory has an adapter for
	 */
	private static boolean isSupported(String category) {
		return "VALUE".equals(category) || "BOOLEAN".equals(category) || "ASCII".equals(category)
				|| "VAL_BLK".equals(category) || "CURVE".equals(category) || "MAP".equals(category)
				|| isAxisPts(category) || "BLOB".equals(category);
	}

	/**
	 * @return true for the categories of axis point instances
	 */
	private static boolean isAxisPts(String category) {
		return "COM_AXIS".equals(category) || "RES_AXIS".equals(category) || "CURVE_AXIS".equals(category)
				|| "AXIS_PTS".equals(category);
	}

	/**
	 * @return the factory's adapter for a supported category, may be null
	 */
	private ICDFCategoryAdapter createCategoryAdapter(IModelAdapterFactory factory, String category)
			throws CdfParserException {
		if ("VALUE".equals(category)) {
			return factory.createValueAdapter(this);
		} else if ("BOOLEAN".equals(category)) {
			return factory.createBooleanAdapter(this);
		} else if ("ASCII".equals(category)) {
			return factory.createAsciiAdapter(this);
		} else if ("VAL_BLK".equals(category)) {
			return factory.createValBlkAdapter(this);
		} else if ("CURVE".equals(category)) {
			return factory.createCurveAdapter(this);
		} else if ("MAP".equals(category)) {
			return factory.createMapAdapter(this);
		} else if (isAxisPts(category)) {
			return factory.createAxisPtsAdapter(this);
		}
		return factory.createBlobAdapter();
	}

	/**
	 * Hands unit, sizes, axes and values of the instance to its category adapter. The text flag is
	 * set before the values, axis category and reference before the axis values, the axis text
	 * flags after them.
	 */
	private void setCategoryData(ICDFCategoryAdapter categoryAdapter, Element instance, String category)
			throws CdfParserException {
		Element valueCont = firstDescendant(instance, "SW-VALUE-CONT");
		Element valuesPhys = valueCont == null ? null : firstChild(valueCont, "SW-VALUES-PHYS");
		String unit = valueCont == null ? null : childText(valueCont, "UNIT-DISPLAY-NAME");
		List<String> arraySize = valueCont == null ? new ArrayList<String>()
				: values(firstChild(valueCont, "SW-ARRAYSIZE"));
		List<Element> axisConts = new ArrayList<Element>();
		Element axisContsElement = firstDescendant(instance, "SW-AXIS-CONTS");
		if (axisContsElement != null) {
			collect(axisContsElement, "SW-AXIS-CONT", axisConts);
		}
		categoryAdapter.setTextFlag(hasText(valuesPhys));

		if (categoryAdapter instanceof ICDFValueCategoryAdapter) {
			ICDFValueCategoryAdapter adapter = (ICDFValueCategoryAdapter) categoryAdapter;
			if (unit != null) {
				adapter.setUnit(unit);
			}
			adapter.setValues(values(valuesPhys));
		} else if (categoryAdapter instanceof ICDFBooleanCategoryAdapter) {
			ICDFBooleanCategoryAdapter adapter = (ICDFBooleanCategoryAdapter) categoryAdapter;
			if (unit != null) {
				adapter.setUnit(unit);
			}
			adapter.setValues(values(valuesPhys));
		} else if (categoryAdapter instanceof ICDFAsciiCategoryAdapter) {
			ICDFAsciiCategoryAdapter adapter = (ICDFAsciiCategoryAdapter) categoryAdapter;
			if (unit != null) {
				adapter.setUnit(unit);
			}
			adapter.setValues(values(valuesPhys));
		} else if (categoryAdapter instanceof ICDFValBlkCategoryAdapter) {
			setValBlkData((ICDFValBlkCategoryAdapter) categoryAdapter, unit, arraySize, values(valuesPhys));
		} else if (categoryAdapter instanceof ICDFCurveCategoryAdapter) {
			ICDFCurveCategoryAdapter adapter = (ICDFCurveCategoryAdapter) categoryAdapter;
			if (unit != null) {
				adapter.setUnit(unit);
			}
			if (!axisConts.isEmpty()) {
				Element axis = axisConts.get(0);
				Element axisValues = firstChild(axis, "SW-VALUES-PHYS");
				adapter.setXAxisCategory(childText(axis, "CATEGORY"));
				String reference = childText(axis, "SW-INSTANCE-REF");
				if (reference != null) {
					adapter.setXAxisReference(reference);
				}
				String axisUnit = childText(axis, "UNIT-DISPLAY-NAME");
				if (axisUnit != null) {
					adapter.setXAxisUnit(axisUnit);
				}
				adapter.setXValues(values(axisValues));
				adapter.setXAxisTextFlag(hasText(axisValues));
			}
			adapter.setValues(values(valuesPhys));
		} else if (categoryAdapter instanceof ICDFMapCategoryAdapter) {
			setMapData((ICDFMapCategoryAdapter) categoryAdapter, unit, arraySize, valuesPhys, axisConts);
		} else if (categoryAdapter instanceof ICDFAxisPtsCategoryAdapter) {
			ICDFAxisPtsCategoryAdapter adapter = (ICDFAxisPtsCategoryAdapter) categoryAdapter;
			// the points are in the SW-AXIS-CONT; files without one carry them in the SW-VALUE-CONT
			Element container = axisConts.isEmpty() ? valueCont : axisConts.get(0);
			Element pointValues = container == null ? null : firstChild(container, "SW-VALUES-PHYS");
			adapter.setTextFlag(hasText(pointValues));
			String pointUnit = container == null ? null : childText(container, "UNIT-DISPLAY-NAME");
			if (pointUnit != null) {
				adapter.setUnit(pointUnit);
			}
			String axisCategory = container == null ? null : childText(container, "CATEGORY");
			adapter.setAxisCategory(axisCategory != null ? axisCategory : category);
			String reference = container == null ? null : childText(container, "SW-INSTANCE-REF");
			if (reference != null) {
				adapter.setAxisPtsRef(reference);
			}
			adapter.setValues(values(pointValues));
		}
		// a BlobCategoryAdapter takes no data before setCdfData
	}

	/**
	 * A block of up to three dimensions d0, d1, d2 (SW-ARRAYSIZE order) is passed as x = d2 (1 if
	 * absent), y = d0, z = d1 (0 if absent); the adapter keeps it as [x][d1][d0], a 1-D block of n
	 * values as [1][1][n]. Without SW-ARRAYSIZE the block is 1-D.
	 */
	private static void setValBlkData(ICDFValBlkCategoryAdapter adapter, String unit, List<String> arraySize,
			List<String> values) throws CdfParserException {
		int[] dims = new int[] { values.size(), 0, 1 };
		for (int i = 0; i < arraySize.size() && i < dims.length; i++) {
			dims[i] = Integer.parseInt(arraySize.get(i));
		}
		if (unit != null) {
			adapter.setUnit(unit);
		}
		adapter.setArraySize(values.size());
		adapter.setValues(values, dims[2], dims[0], dims[1]);
	}

	/**
	 * The first SW-AXIS-CONT is the X axis, the second the Y axis; every VG of the values is one
	 * java.util.ArrayList.
	 */
	private static void setMapData(ICDFMapCategoryAdapter adapter, String unit, List<String> arraySize,
			Element valuesPhys, List<Element> axisConts) throws CdfParserException {
		if (unit != null) {
			adapter.setUnit(unit);
		}
		if (!arraySize.isEmpty()) {
			adapter.setArraySize(arraySize);
		}
		if (axisConts.size() > 0) {
			Element axis = axisConts.get(0);
			Element axisValues = firstChild(axis, "SW-VALUES-PHYS");
			adapter.setXAxisCategory(childText(axis, "CATEGORY"));
			String reference = childText(axis, "SW-INSTANCE-REF");
			if (reference != null) {
				adapter.setXAxisReference(reference);
			}
			String axisUnit = childText(axis, "UNIT-DISPLAY-NAME");
			if (axisUnit != null) {
				adapter.setXAxisUnit(axisUnit);
			}
			adapter.setXValues(values(axisValues));
			adapter.setXAxisTextFlag(hasText(axisValues));
		}
		if (axisConts.size() > 1) {
			Element axis = axisConts.get(1);
			Element axisValues = firstChild(axis, "SW-VALUES-PHYS");
			adapter.setYAxisCategory(childText(axis, "CATEGORY"));
			String reference = childText(axis, "SW-INSTANCE-REF");
			if (reference != null) {
				adapter.setYAxisReference(reference);
			}
			String axisUnit = childText(axis, "UNIT-DISPLAY-NAME");
			if (axisUnit != null) {
				adapter.setYAxisUnit(axisUnit);
			}
			adapter.setYValues(values(axisValues));
			adapter.setYAxisTextFlag(hasText(axisValues));
		}
		List<ArrayList<String>> groups = new ArrayList<ArrayList<String>>();
		List<Element> valueGroups = new ArrayList<Element>();
		if (valuesPhys != null) {
			collect(valuesPhys, "VG", valueGroups);
		}
		for (Element valueGroup : valueGroups) {
			groups.add(new ArrayList<String>(values(valueGroup)));
		}
		if (groups.isEmpty()) {
			groups.add(new ArrayList<String>(values(valuesPhys)));
		}
		adapter.setValues(groups);
	}

	/**
	 * Fills one history entry adapter per CS-ENTRY and hands them to the history adapter, if the
	 * target model takes a history.
	 */
	private void setHistory(IModelAdapterFactory factory, CDFSWInstanceAdapter swInstanceAdapter, Element history)
			throws CdfParserException {
		CDFSWHistoryAdapter historyAdapter = factory.createSWHistoryAdapter();
		if (historyAdapter == null) {
			return;
		}
		List<CDFSWHistoryEntryAdapter> entryAdapters = new ArrayList<CDFSWHistoryEntryAdapter>();
		List<Element> entries = new ArrayList<Element>();
		collect(history, "CS-ENTRY", entries);
		for (Element entry : entries) {
			CDFSWHistoryEntryAdapter entryAdapter = factory.createSWHistoryEntryAdapter();
			if (entryAdapter == null) {
				continue;
			}
			HashMap<String, HashMap<String, String>> attributes = new HashMap<String, HashMap<String, String>>();
			attributes.put("CS-ENTRY", attributes(entry));
			for (Element child : children(entry)) {
				String name = localName(child);
				String text = text(child);
				if ("STATE".equals(name)) {
					entryAdapter.setState(text);
				} else if ("DATE".equals(name)) {
					entryAdapter.setDate(text);
				} else if ("CSUS".equals(name)) {
					entryAdapter.setCSUS(text);
				} else if ("CSPR".equals(name)) {
					entryAdapter.setCSPR(text);
				} else if ("CSWP".equals(name)) {
					entryAdapter.setCSWP(text);
				} else if ("CSTO".equals(name)) {
					entryAdapter.setCSTO(text);
				} else if ("CSTV".equals(name)) {
					entryAdapter.setCSTV(text);
				} else if ("CSPI".equals(name)) {
					entryAdapter.setCSPI(text);
				} else if ("CSDI".equals(name)) {
					entryAdapter.setCSDI(text);
				} else if ("REMARK".equals(name)) {
					entryAdapter.setRemark(text);
				} else {
					continue;
				}
				attributes.put(name, attributes(child));
			}
			List<Element> specialData = new ArrayList<Element>();
			collect(entry, "SD", specialData);
			if (!specialData.isEmpty()) {
				List<String> texts = new ArrayList<String>();
				List<HashMap<String, String>> specialDataAttributes = new ArrayList<HashMap<String, String>>();
				for (Element sd : specialData) {
					texts.add(text(sd));
					specialDataAttributes.add(attributes(sd));
				}
				entryAdapter.setSpecialData(texts);
				entryAdapter.setAttributesForSpecialData(specialDataAttributes);
			}
			entryAdapter.setAttributes(attributes);
			entryAdapters.add(entryAdapter);
		}
		historyAdapter.setAttributes(attributes(history));
		historyAdapter.setHistoryEntries(entryAdapters);
		swInstanceAdapter.setHistory(historyAdapter);
	}

	/**
	 * Fills one flag adapter per SW-CS-FLAG and hands them to the flags adapter, if the target
	 * model takes flags.
	 */
	private void setFlags(IModelAdapterFactory factory, CDFSWInstanceAdapter swInstanceAdapter, Element flags)
			throws CdfParserException {
		CDFSWCSFlagsAdapter flagsAdapter = factory.createSWCSFlagsAdapter();
		if (flagsAdapter == null) {
			return;
		}
		List<CDFSWCSFlagAdapter> flagAdapters = new ArrayList<CDFSWCSFlagAdapter>();
		List<Element> flagElements = new ArrayList<Element>();
		collect(flags, "SW-CS-FLAG", flagElements);
		for (Element flag : flagElements) {
			CDFSWCSFlagAdapter flagAdapter = factory.createSWCSFlagAdapter();
			if (flagAdapter == null) {
				continue;
			}
			for (Element child : children(flag)) {
				String name = localName(child);
				if ("CATEGORY".equals(name)) {
					flagAdapter.setCategory(text(child));
				} else if ("FLAG".equals(name)) {
					flagAdapter.setFlag(text(child));
				} else if ("DATE".equals(name)) {
					flagAdapter.setDate(text(child));
				} else if ("REMARK".equals(name)) {
					flagAdapter.setRemark(text(child));
				}
			}
			HashMap<String, HashMap<String, String>> attributes = new HashMap<String, HashMap<String, String>>();
			attributes.put("SW-CS-FLAG", attributes(flag));
			flagAdapter.setAttributes(attributes);
			flagAdapters.add(flagAdapter);
		}
		flagsAdapter.setAttributes(attributes(flags));
		flagsAdapter.setFlagEntries(flagAdapters);
		swInstanceAdapter.setSWCSFlags(flagsAdapter);
	}

	/**
	 * @return the texts of all V and VT elements below the element in document order (value groups
	 *         flattened); V texts are trimmed, VT texts kept as written; empty for null
	 */
	private static List<String> values(Element element) {
		List<String> values = new ArrayList<String>();
		if (element != null) {
			addValues(element, values);
		}
		return values;
	}

	private static void addValues(Element element, List<String> values) {
		for (Element child : children(element)) {
			String name = localName(child);
			if ("V".equals(name)) {
				values.add(text(child));
			} else if ("VT".equals(name)) {
				values.add(child.getTextContent());
			} else {
				addValues(child, values);
			}
		}
	}

	/**
	 * @return true if a VT element is below the element
	 */
	private static boolean hasText(Element element) {
		return element != null && firstDescendant(element, "VT") != null;
	}

	/**
	 * @return attribute name to value of the element
	 */
	private static HashMap<String, String> attributes(Element element) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		NamedNodeMap nodeMap = element.getAttributes();
		for (int i = 0; i < nodeMap.getLength(); i++) {
			Node attribute = nodeMap.item(i);
			attributes.put(attribute.getNodeName(), attribute.getNodeValue());
		}
		return attributes;
	}

	/**
	 * @return the element name without namespace prefix
	 */
	private static String localName(Node node) {
		String name = node.getNodeName();
		int colon = name.indexOf(':');
		return colon < 0 ? name : name.substring(colon + 1);
	}

	private static String text(Element element) {
		return element.getTextContent().trim();
	}

	private static List<Element> children(Element element) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				children.add((Element) node);
			}
		}
		return children;
	}

	private static Element firstChild(Element element, String name) {
		for (Element child : children(element)) {
			if (name.equals(localName(child))) {
				return child;
			}
		}
		return null;
	}

	/**
	 * @return the trimmed text of the first child element with the name, null if there is none
	 */
	private static String childText(Element element, String name) {
		Element child = firstChild(element, name);
		return child == null ? null : text(child);
	}

	/**
	 * @return the first element with the name below the element (depth first), null if none
	 */
	private static Element firstDescendant(Element element, String name) {
		for (Element child : children(element)) {
			if (name.equals(localName(child))) {
				return child;
			}
			Element found = firstDescendant(child, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Adds the elements with the name below the element in document order, without looking into
	 * the elements found.
	 */
	private static void collect(Element element, String name, List<Element> found) {
		for (Element child : children(element)) {
			if (name.equals(localName(child))) {
				found.add(child);
			} else {
				collect(child, name, found);
			}
		}
	}
}
