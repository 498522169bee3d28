package com.bosch.caltool.cdfwriter;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldata.element.CommonAttributes;
import com.bosch.calmodel.caldata.element.DataElement;
import com.bosch.calmodel.caldata.history.CalDataHistory;
import com.bosch.calmodel.caldata.history.HistoryEntry;
import com.bosch.calmodel.caldata.swflag.CalDataSWCSFlags;
import com.bosch.calmodel.caldata.swflag.FlagEntry;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Writes CalData objects as a CDF 2.0 file (CDFX): one SW-INSTANCE per CalData with its values,
 * axes, history and flags, in the layout the CDF parser reads.
 */
public class CDFWriter {

	/**
	 * Public identifier of the CDF 2.0 DTD.
	 */
	private static final String DOCTYPE_PUBLIC = "-//ASAM//DTD CALIBRATION DATA FORMAT:V2.0.0:LAI:IAI:XML:CDF200.XSD//EN";

	/**
	 * System identifier of the CDF 2.0 DTD.
	 */
	private static final String DOCTYPE_SYSTEM = "cdf_v2.0.0.sl.dtd";

	private final Map<String, CalData> calDataMap;
	private final String fileName;
	private final ILoggerAdapter logger;

	private Document document;

	/**
	 * @param calDataMap - the CalData to write, written in the map's order
	 * @param fileName - path of the CDFX file; an existing file is replaced
	 * @param logger - logger for progress
	 */
	public CDFWriter(Map<String, CalData> calDataMap, String fileName, ILoggerAdapter logger) {
		this.calDataMap = calDataMap;
		this.fileName = fileName;
		this.logger = logger;
	}

	/**
	 * Writes the file.
	 * @throws IOException - if the file cannot be written
	 */
	public void writeCalDataToXML() throws IOException {
		logger.info("Writing " + calDataMap.size() + " CalData to CDFX file " + fileName);
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
		String name = new File(fileName).getName().replaceFirst("\\.[^.]*$", "");
		Element msrsw = (Element) document.appendChild(document.createElement("MSRSW"));
		addText(msrsw, "SHORT-NAME", name);
		addText(msrsw, "CATEGORY", "CDF20");
		Element system = add(add(msrsw, "SW-SYSTEMS"), "SW-SYSTEM");
		addText(system, "SHORT-NAME", name);
		Element tree = add(add(system, "SW-INSTANCE-SPEC"), "SW-INSTANCE-TREE");
		addText(tree, "SHORT-NAME", name);
		addText(tree, "CATEGORY", "NO_VCD");
		for (CalData calData : calDataMap.values()) {
			writeInstance(add(tree, "SW-INSTANCE"), calData);
		}
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, DOCTYPE_PUBLIC);
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, DOCTYPE_SYSTEM);
			transformer.transform(new DOMSource(document), new StreamResult(new File(fileName)));
		} catch (TransformerException e) {
			throw new IOException("error writing CDFX file " + fileName, e);
		}
	}

	private void writeInstance(Element instance, CalData calData) {
		CalDataPhy calDataPhy = calData.getCalDataPhy();
		addText(instance, "SHORT-NAME", calData.getShortName());
		if (calData.getLongName() != null) {
			addText(instance, "LONG-NAME", calData.getLongName());
		}
		addText(instance, "CATEGORY", getCategory(calDataPhy));
		if (calData.getFunctionName() != null) {
			addText(instance, "SW-FEATURE-REF", calData.getFunctionName());
		}
		if (calDataPhy instanceof CalDataPhyAxisPts) {
			CalDataPhyAxisPts axisPts = (CalDataPhyAxisPts) calDataPhy;
			writeAxis(add(add(instance, "SW-AXIS-CONTS"), "SW-AXIS-CONT"), axisPts.getCalDataAxis());
		} else {
			writeValueCont(add(instance, "SW-VALUE-CONT"), calDataPhy);
			if (calDataPhy instanceof CalDataPhyCurve) {
				writeAxis(add(add(instance, "SW-AXIS-CONTS"), "SW-AXIS-CONT"),
						((CalDataPhyCurve) calDataPhy).getCalDataAxisX());
			} else if (calDataPhy instanceof CalDataPhyMap) {
				Element axisConts = add(instance, "SW-AXIS-CONTS");
				writeAxis(add(axisConts, "SW-AXIS-CONT"), ((CalDataPhyMap) calDataPhy).getCalDataAxisX());
				writeAxis(add(axisConts, "SW-AXIS-CONT"), ((CalDataPhyMap) calDataPhy).getCalDataAxisY());
			}
		}
		if (calData.getCalDataHistory() != null) {
			writeHistory(add(instance, "SW-CS-HISTORY"), calData.getCalDataHistory());
		}
		if (calData.getCalDataSWCSFlags() != null) {
			writeFlags(add(instance, "SW-CS-FLAGS"), calData.getCalDataSWCSFlags());
		}
	}

	/**
	 * @return the CDF category: the type keyword, for axis points the axis category
	 */
	private static String getCategory(CalDataPhy calDataPhy) {
		if (calDataPhy instanceof CalDataPhyValue) {
			return "VALUE";
		} else if (calDataPhy instanceof CalDataPhyBoolean) {
			return "BOOLEAN";
		} else if (calDataPhy instanceof CalDataPhyAscii) {
			return "ASCII";
		} else if (calDataPhy instanceof CalDataPhyValBlk) {
			return "VAL_BLK";
		} else if (calDataPhy instanceof CalDataPhyCurve) {
			return "CURVE";
		} else if (calDataPhy instanceof CalDataPhyMap) {
			return "MAP";
		} else if (calDataPhy instanceof CalDataPhyAxisPts) {
			return getAxisCategory(((CalDataPhyAxisPts) calDataPhy).getCalDataAxis(), A2LUtil.COM_AXIS);
		}
		return calDataPhy.getType();
	}

	/**
	 * @return the category text of the axis type; an unset type (0) gives the default
	 */
	private static String getAxisCategory(CalDataAxis axis, byte defaultType) {
		return A2LUtil.getAxisType(axis.getAxisType() == 0 ? defaultType : axis.getAxisType());
	}

	/**
	 * Unit, array size and values. Map values [y][x] are written as one VG per X point, value
	 * blocks [x][y][z] with the sizes z, y, x (trailing sizes of 1 left out) and the values in
	 * index order.
	 */
	private void writeValueCont(Element valueCont, CalDataPhy calDataPhy) {
		if (calDataPhy.getUnit() != null) {
			addText(valueCont, "UNIT-DISPLAY-NAME", calDataPhy.getUnit());
		}
		boolean text = calDataPhy.isText();
		if (calDataPhy instanceof CalDataPhyValue) {
			addValue(add(valueCont, "SW-VALUES-PHYS"), text, ((CalDataPhyValue) calDataPhy).getAtomicValuePhy());
		} else if (calDataPhy instanceof CalDataPhyBoolean) {
			addValue(add(valueCont, "SW-VALUES-PHYS"), text, ((CalDataPhyBoolean) calDataPhy).getAtomicValuePhy());
		} else if (calDataPhy instanceof CalDataPhyAscii) {
			StringBuilder ascii = new StringBuilder();
			for (AtomicValuePhy character : ((CalDataPhyAscii) calDataPhy).getAtomicValuePhy()) {
				if (character.getCValue() == '\u0000') {
					break;
				}
				ascii.append(character.getCValue());
			}
			addText(add(valueCont, "SW-VALUES-PHYS"), "VT", ascii.toString());
		} else if (calDataPhy instanceof CalDataPhyValBlk) {
			AtomicValuePhy[][][] values = ((CalDataPhyValBlk) calDataPhy).getAtomicValuePhy();
			List<Integer> sizes = new ArrayList<Integer>();
			sizes.add(values[0][0].length);
			sizes.add(values[0].length);
			sizes.add(values.length);
			while (sizes.size() > 1 && sizes.get(sizes.size() - 1) == 1) {
				sizes.remove(sizes.size() - 1);
			}
			Element arraySize = add(valueCont, "SW-ARRAYSIZE");
			for (Integer size : sizes) {
				addText(arraySize, "V", size.toString());
			}
			Element valuesPhys = add(valueCont, "SW-VALUES-PHYS");
			for (AtomicValuePhy[][] plane : values) {
				for (AtomicValuePhy[] row : plane) {
					for (AtomicValuePhy value : row) {
						addValue(valuesPhys, text, value);
					}
				}
			}
		} else if (calDataPhy instanceof CalDataPhyCurve) {
			addValues(add(valueCont, "SW-VALUES-PHYS"), text, ((CalDataPhyCurve) calDataPhy).getAtomicValuePhy());
		} else if (calDataPhy instanceof CalDataPhyMap) {
			AtomicValuePhy[][] values = ((CalDataPhyMap) calDataPhy).getAtomicValuePhy();
			Element arraySize = add(valueCont, "SW-ARRAYSIZE");
			addText(arraySize, "V", Integer.toString(values[0].length));
			addText(arraySize, "V", Integer.toString(values.length));
			Element valuesPhys = add(valueCont, "SW-VALUES-PHYS");
			for (int x = 0; x < values[0].length; x++) {
				Element valueGroup = add(valuesPhys, "VG");
				for (int y = 0; y < values.length; y++) {
					addValue(valueGroup, text, values[y][x]);
				}
			}
		}
	}

	/**
	 * Category (STD_AXIS for an unset type), unit, reference and points of an axis.
	 */
	private void writeAxis(Element axisCont, CalDataAxis axis) {
		addText(axisCont, "CATEGORY", getAxisCategory(axis, A2LUtil.STD_AXIS));
		if (axis.getUnit() != null) {
			addText(axisCont, "UNIT-DISPLAY-NAME", axis.getUnit());
		}
		if (axis.getAxisPtsRef() != null && !axis.getAxisPtsRef().isEmpty()) {
			addText(axisCont, "SW-INSTANCE-REF", axis.getAxisPtsRef());
		}
		if (axis.getAtomicValuePhy() != null) {
			addValues(add(axisCont, "SW-VALUES-PHYS"), axis.isText(), axis.getAtomicValuePhy());
		}
	}

	/**
	 * The model holds the newest entry first and the file the oldest, so the entries are written
	 * in reverse order of the list.
	 */
	private void writeHistory(Element historyElement, CalDataHistory history) {
		addAttributes(historyElement, history);
		if (history.getHistoryEntryList() == null) {
			return;
		}
		List<HistoryEntry> entries = new ArrayList<HistoryEntry>(history.getHistoryEntryList());
		Collections.reverse(entries);
		for (HistoryEntry entry : entries) {
			Element entryElement = add(historyElement, "CS-ENTRY");
			addAttributes(entryElement, entry);
			addDataElement(entryElement, "STATE", entry.getState());
			addDataElement(entryElement, "DATE", entry.getDate());
			addDataElement(entryElement, "CSUS", entry.getPerformedBy());
			addDataElement(entryElement, "CSPR", entry.getProject());
			addDataElement(entryElement, "CSWP", entry.getContext());
			addDataElement(entryElement, "CSTO", entry.getTestObject());
			addDataElement(entryElement, "CSTV", entry.getTargetVariant());
			addDataElement(entryElement, "CSPI", entry.getProgramIdentifier());
			addDataElement(entryElement, "CSDI", entry.getDataIdentifier());
			addDataElement(entryElement, "REMARK", entry.getRemark());
			if (entry.getSpecialData() != null) {
				for (DataElement specialData : entry.getSpecialData()) {
					addDataElement(entryElement, "SD", specialData);
				}
			}
		}
	}

	private void writeFlags(Element flagsElement, CalDataSWCSFlags flags) {
		addAttributes(flagsElement, flags);
		if (flags.getSwcsflagList() == null) {
			return;
		}
		for (FlagEntry flag : flags.getSwcsflagList()) {
			Element flagElement = add(flagsElement, "SW-CS-FLAG");
			addAttributes(flagElement, flag);
			addDataElement(flagElement, "CATEGORY", flag.getCategory());
			addDataElement(flagElement, "FLAG", flag.getFlag());
			addDataElement(flagElement, "DATE", flag.getDate());
			addDataElement(flagElement, "REMARK", flag.getRemark());
		}
	}

	/**
	 * Adds the element with the value and attributes of the data element, nothing for null.
	 */
	private void addDataElement(Element parent, String name, DataElement dataElement) {
		if (dataElement != null) {
			Element element = addText(parent, name, dataElement.getValue() == null ? "" : dataElement.getValue());
			addAttributes(element, dataElement);
		}
	}

	/**
	 * Writes the set common attributes under their CDF names.
	 */
	private static void addAttributes(Element element, CommonAttributes attributes) {
		setAttribute(element, "VIEW", attributes.getView());
		setAttribute(element, "S", attributes.getSignature());
		setAttribute(element, "T", attributes.getTimeStamp());
		setAttribute(element, "SI", attributes.getSemantic());
		setAttribute(element, "GID", attributes.getGID());
		setAttribute(element, "C", attributes.getComments());
		setAttribute(element, "LC", attributes.getLangcomment());
		setAttribute(element, "TI", attributes.getTextid());
		setAttribute(element, "ID-CLASS", attributes.getIdclass());
		setAttribute(element, "ID-REF", attributes.getIdref());
	}

	private static void setAttribute(Element element, String name, String value) {
		if (value != null) {
			element.setAttribute(name, value);
		}
	}

	private void addValues(Element parent, boolean text, AtomicValuePhy[] values) {
		for (AtomicValuePhy value : values) {
			addValue(parent, text, value);
		}
	}

	/**
	 * Adds a VT element for a text, else a V element.
	 */
	private void addValue(Element parent, boolean text, AtomicValuePhy value) {
		addText(parent, text ? "VT" : "V", value.getSValue());
	}

	private Element add(Element parent, String name) {
		return (Element) parent.appendChild(document.createElement(name));
	}

	private Element addText(Element parent, String name, String text) {
		Element element = add(parent, name);
		element.setTextContent(text);
		return element;
	}
}
