package com.bosch.calcomp.caldataphy2dcm.headerwrite;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * the <code>DcmHeaderWriter</code> is a utility class that provides methods  to write DCM file header to a DCM file.
 * 
 */
public class DcmHeaderWriter {
    /** constant for error string */
    private static final String ERROR = "Error: ";
    /** constant for line separator string */
    private static final String LINE_SEPARATOR = "line.separator";
    /** constant for string signifying start of an attribute value in the header */
    private static final String START_ATTRIBUTE = "*$";
    /** constant for string signifying end of an attribute value in the header */
    private static final String END_ATTRIBUTE = "$";
    /** constant for delimiter between attribute and value */
    private static final String VALUE_DELIMITER = ":";
    /** constant for end of MUlKopf or header */
    private static final String END_HEADER = "*</RBHead>*/";
    /** constant for start of MUlKopf or header */
    private static final String START_HEADER = "<RBHead>";
    /** constant for location of MUlKopf or header */
    private static final Object RB_HEAD_LOCATION = "RBHEAD";
    /** constant for MUlKopf or header template file name*/
    private static final String MODULKOPF_TEMPLATE_FILE = "Modulkopf.txt";
    /** constant for the log output pattern*/
    private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";
    /** the logger*/
    private final ILoggerAdapter logger;
    /** The default ToolResponsible*/
    private String toolResponsible;

    /**
     * Instantiates a new writer.
     * 
     * @param logger the logger
     */
    public DcmHeaderWriter(ILoggerAdapter logger) {
        this.logger = logger;
    }

    /**
     * Writes the MUlKopf or header to the passed DCM file
     *
     * @param fieldData the data corresponding to the attribute-value fields in the DCM file header
     * @param filePath the path of the DCM file
     * @param fileTemplete the string objects representing the structure of the MUlKopf or header
     * @return a string with a success message, if success
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public String writeHeader(Map<String, Object> fieldData, String filePath, List<String> fileTemplete) throws IOException {
        long insertAtOffset = 0;
        // The caller's template list is copied so it is never changed. A null list fails on
        // addAll.
        List<String> templete = new ArrayList<>();
        templete.addAll(fileTemplete);
        // An empty template falls back to the bundled Modulkopf template.
        if (templete.isEmpty()) {
            templete = getHeaderTemplate();
        }

        ArrayList<String> header = getHeaderContent(fieldData, templete);
        StringBuilder headerBuf = new StringBuilder();

        for (String text : header) {
            headerBuf.append(text);
            // Lines are joined with the platform line separator, and the bytes use the platform
            // default charset.
            headerBuf.append(System.getProperty(LINE_SEPARATOR));
        }
        String headerContent = headerBuf.toString();

        return insertContentToFile(filePath, insertAtOffset, headerContent.getBytes());
    }

    /**
     * Over-write the MUlKopf or header to the passed DCM file
     *
     * @param fieldData the data corresponding to the attribute-value fields in the DCM file header
     * @param filePath the path of the DCM file
     * @param endAtPos the position of end of the mulkopf or header
     * @param fileTemplete the string objects representing the structure of the MUlKopf or header
     * @return a string with a success message, if success
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public String overWriteHeader(Map<String, Object> fieldData, String filePath, List<Long> endAtPos, List<String> fileTemplete) throws IOException {
        int size = endAtPos.size();
        // An empty list leaves the file untouched and returns a message instead of throwing.
        if (size <= 0) {
            return "No Header found to overwrite.";
        }
        // Unlike writeHeader, an empty template is not replaced by the bundled template here.
        ArrayList<String> header = getHeaderContent(fieldData, fileTemplete);
        StringBuilder headerBuf = new StringBuilder();

        for (String text : header) {
            headerBuf.append(text);
            headerBuf.append(System.getProperty(LINE_SEPARATOR));
        }
        String headerContent = headerBuf.toString();

        // Only the last header end is used, so everything before it is replaced by the single new
        // header, including any earlier headers.
        return overwriteContentToFile(filePath, endAtPos.get(size - 1), headerContent.getBytes());
    }

    /**
     * This method write the file header data into a plain text config file.
     * @param fieldData the file header data of a file
     * @param filePath the file path of the file
     * @param fileTemplete the MUlKopf or header file template
     * @return a string with a success message, if a success
     * @throws IOException throws IOException if file write fails
     */
    public String writeToConfigFile(Map<String, Object> fieldData, String filePath, List<String> fileTemplete) throws IOException {

        String message = null;
        ArrayList<String> header = getHeaderContent(fieldData, fileTemplete);
        File file = new File(filePath);
        // PrintWriter creates the file or replaces its whole content. The header is not inserted
        // into existing content here.
        try (PrintWriter writer = new PrintWriter(file)) {
            for (String content : header) {
                writer.println(content);
            }
            message = "Config file '" + file.getName() + "' saved Successfully!";
        }

        return message;
    }

    /**
     * Gets the header content to be written to the Modulkopf.
     * 
     * @param fieldData the data corresponding to the attribute-value fields in the DCM file header
     * @param templates the string objects representing the structure of the MUlKopf or header
     * @return a list of strings with formatted MUlKopf or header content
     */
    private ArrayList<String> getHeaderContent(Map<String, Object> fieldData, List<String> templates) {
        ArrayList<String> header = new ArrayList<>();
        // This removes the entry from the caller's map, so the caller sees the map without it
        // afterwards.
        if (fieldData.containsKey(RB_HEAD_LOCATION)) {
            fieldData.remove(RB_HEAD_LOCATION);
        }

        for (String template : templates) {
            if (template.startsWith(START_ATTRIBUTE)) {
                // Every "*$" and ":" is removed before trimming, so for example "*$Author:" gives
                // the key "Author".
                String key = template.replace(START_ATTRIBUTE, "").replace(VALUE_DELIMITER, "").trim();
                if (fieldData.containsKey(key) && (fieldData.get(key) != null)) {
                    updateRemarkField(fieldData, header, template, key);
                } else {
                    // A missing key or a null value still writes the attribute, with an empty
                    // value such as "*$Author: $".
                    header.add(template.trim() + " " + END_ATTRIBUTE);
                }
            } else {
                // Every occurrence of the fixed organisation name in the template text is
                // replaced, but only when a non-empty tool responsible has been set.
                if (!(toolResponsible == null || toolResponsible.isEmpty()) && template.contains("Bosch Engineering GmbH")) {
                    template = template.replace("Bosch Engineering GmbH", toolResponsible);
                }
                header.add(template.trim());
            }
        }

        return header;
    }

    /**
     * Update remark field.
     * 
     * @param fieldData the data corresponding to the attribute-value fields in the DCM file header
     * @param header the the data corresponding to the attribute-value fields in the DCM file header for a remark field
     * @param template the MUlKopf or header template
     * @param key the key for a MUlKopf or header attribute
     */
    private void updateRemarkField(Map<String, Object> fieldData, ArrayList<String> header, String template, String key) {
        Object value;
        value = fieldData.get(key);
        // Remarks field handled separately.
        if ("remarks".equalsIgnoreCase(key)) {
            handleRemarksField(fieldData, header);

        } else if (value instanceof ArrayList) {
            handleListField(header, value, template);
        } else {
            handleStringField(header, value, template);
        }
    }

    /**
     * Handle string field for the MUlKopf or header attribute.
     *
     * @param header the data corresponding to the attribute-value fields in the DCM file header for a field<br />
     * this could be a remark or any other field
     * @param value the data corresponding to the remark field in the DCM file header with value
     * @param template the MUlKopf or header template
     */
    private void handleStringField(List<String> header, Object value, String template) {
        String valueString = value.toString();
        StringBuilder dataBuf = new StringBuilder();
        dataBuf.append(template);
        // A multi-line value starts with the untrimmed template line. Each following line is
        // prefixed with "*\t", and only the last line gets the closing "$". For example, "A\nB"
        // gives "*$Author: A" and "*\tB$".
        if (valueString.contains("\n")) {
            String[] dataArr = valueString.split("\n");

            for (String data : dataArr) {
                dataBuf.append(data.trim());
                header.add(dataBuf.toString());
                dataBuf = new StringBuilder();
                dataBuf.append("*\t");
            }
            int size = header.size();
            // The last line is taken back out so that the closing "$" is appended to it rather
            // than written on a line of its own.
            String lastData = header.remove(size - 1);
            dataBuf = new StringBuilder(lastData);
        } else {
            dataBuf.append(valueString.trim());
        }
        dataBuf.append(END_ATTRIBUTE);
        header.add(dataBuf.toString());
    }

    /**
     * Handle value if it is a list field for the MUlKopf or header attribute.
     * 
     * @param header the data corresponding to the attribute-value fields in the DCM file header
     * @param value the data corresponding to the remark field in the DCM file header with value
     * @param template the MUlKopf or header template
     */
    private void handleListField(ArrayList<String> header, Object value, String template) {
        // The list elements must be strings. An empty list writes the template followed directly
        // by "$".
        ArrayList<String> dataList = (ArrayList<String>) value;
        StringBuilder dataBuf = new StringBuilder();
        dataBuf.append(template);
        if (!dataList.isEmpty()) {
            for (String data : dataList) {
                dataBuf.append(data.trim());
                header.add(dataBuf.toString());
                dataBuf = new StringBuilder();
                dataBuf.append("*\t");
            }
            int size = header.size();
            String lastData = header.remove(size - 1);
            dataBuf = new StringBuilder(lastData);
        }
        dataBuf.append(END_ATTRIBUTE);
        header.add(dataBuf.toString());
    }

    /**
     * Handle a remark field for the MUlKopf or header attribute.
     * 
     * @param orderedFields the data corresponding to the attribute-value fields in the DCM file header
     * @param header the MUlKopf or header template for a remark field
     * @return a list of strings with formatted MUlKopf or header content for remark field
     */
    private List<String> handleRemarksField(Map<String, Object> orderedFields, List<String> header) {
        String remarksField = "remarks";
        String qualityStepsField = "<QS>";
        String projectIdField = "<ID>";
        List<String> remarksList = new ArrayList<String>();
        // The remark lines are built in this fixed order: quality steps first, then the project
        // id, then the free remarks.
        updateQSRemarkList(orderedFields, qualityStepsField, remarksList);
        updateIDRemarkList(orderedFields, projectIdField, remarksList);
        updateRemarksFields(orderedFields, remarksField, remarksList);

        int size = remarksList.size();
        if (size == 0) {
            // With no remark lines, an empty remarks attribute is still written.
            header.add("*$" + remarksField.trim() + ":" + " " + END_ATTRIBUTE);
        }
        for (int i = 0; i < size; i++) {
            String item = "";
            if (i == 0) {
                // Only the first remark line is trimmed. Later lines keep their spacing after the
                // "*\t" prefix.
                item = ("*$" + remarksField.trim() + ":" + " " + remarksList.get(i).trim());
            } else {
                item = ("*\t" + remarksList.get(i));
            }
            if (i == size - 1) {
                item += END_ATTRIBUTE;
            }
            header.add(item);
        }
        return new ArrayList<String>();
    }

    /**
     * Update remarks fields.
     * 
     * @param orderedFields the data corresponding to the attribute-value fields in the DCM file header
     * @param remarksField a remark field from the MUlKopf or header template
     * @param remarksList a list of strings with formatted MUlKopf or header content for remark field
     */
    private void updateRemarksFields(Map<String, Object> orderedFields, String remarksField, List<String> remarksList) {
        if (orderedFields.containsKey(remarksField)) {
            Object remarkComments = orderedFields.get(remarksField);
            if (remarkComments instanceof ArrayList) {
                // List entries are added as they are, including empty ones. A string value, by
                // contrast, is split on newlines with blank lines dropped.
                ArrayList<String> list = (ArrayList<String>) remarkComments;
                for (String temp : list) {
                    remarksList.add(temp);
                }
            } else {
                if ((orderedFields.get(remarksField) != null) && !(orderedFields.get(remarksField).toString().trim().isEmpty())) {
                    String remarks = remarkComments.toString();
                    remarks = remarks.trim();
                    String[] arr = remarks.split("\n");
                    for (String temp : arr) {
                        if (!(temp == null || temp.trim().isEmpty())) {
                            remarksList.add(temp.trim());
                        }
                    }
                }
            }
        }
    }

    /**
     * Update remarks list for project Id remark.
     * 
     * @param orderedFields the data corresponding to the attribute-value fields in the DCM file header
     * @param projectIdField a remark field from the MUlKopf or header template for project Id
     * @param remarksList a list of strings with formatted MUlKopf or header content for remark field
     */
    private void updateIDRemarkList(Map<String, Object> orderedFields, String projectIdField, List<String> remarksList) {
        if (orderedFields.containsKey(projectIdField)) {
            // The value must be a String. A null or empty id adds no line.
            String projectId = (String) orderedFields.get(projectIdField);
            if (!(projectId == null || projectId.isEmpty())) {
                remarksList.add("<ID>" + projectId);
            }
        }
    }

    /**
     * Update remark quality steps list for remark field.
     * 
     * @param orderedFields the data corresponding to the attribute-value fields in the DCM file header
     * @param qualityStepsField a remark field from the MUlKopf or header template for quality steps
     * @param remarksList a list of strings with formatted MUlKopf or header content for remark field
     */
    private void updateQSRemarkList(Map<String, Object> orderedFields, String qualityStepsField, List<String> remarksList) {
        if (orderedFields.containsKey(qualityStepsField)) {
            Object data = orderedFields.get(qualityStepsField);
            String[] arr = null;
            // A list adds one "<QS>" line per element. Any other non-null value is cast to
            // String[], and an empty array adds nothing.
            if (data instanceof ArrayList) {
                ArrayList<String> temp = (ArrayList<String>) data;
                for (int i = 0; i < temp.size(); i++) {
                    remarksList.add("<QS>" + temp.get(i));
                }
            } else {
                if ((orderedFields.get(qualityStepsField) != null) && !(orderedFields.get(qualityStepsField).toString().trim().isEmpty())) {
                    arr = (String[]) orderedFields.get(qualityStepsField);

                    for (String element : arr) {
                        remarksList.add("<QS>" + element);
                    }
                }
            }
        }
    }

    /**
     * Insert MUlkopf or header content to file at the specific offset.
     * 
     * @param filename the dcm file path
     * @param insertAtOffSet the offset from where the file needs to be updated with the MUlkopf or header content
     * @param content the header content
     * @return a string with a success message
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private String insertContentToFile(String filename, long insertAtOffSet, byte[] content) throws IOException {
        FileChannel sourceChannel = null;
        FileChannel targetChannel = null;
        String message = "Header written to file successfully.";
        boolean keepTemp = false;
        try (RandomAccessFile file = new RandomAccessFile(new File(filename), "rw");
                RandomAccessFile filetemp = new RandomAccessFile(new File(filename + "~"), "rwd")) {
            long fileSize = file.length();
            sourceChannel = file.getChannel();
            targetChannel = filetemp.getChannel();
            // The tail from the offset to the end is copied to the "~" file before the truncate,
            // because truncating first would lose it. For example, a 100-byte file with a 40-byte
            // header at offset 0 ends up 140 bytes long, with the old content starting at byte 40.
            sourceChannel.transferTo(insertAtOffSet, (fileSize - insertAtOffSet), targetChannel);
            keepTemp = true;
            sourceChannel.truncate(insertAtOffSet);
            file.seek(insertAtOffSet);
            file.write(content);
            long newOffset = file.getFilePointer();
            targetChannel.position(0L);
            // The saved tail is copied back right after the new content, so nothing past the
            // offset is lost.
            sourceChannel.transferFrom(targetChannel, newOffset, (fileSize - insertAtOffSet));
            keepTemp = false;

        } catch (IOException ex) {
            message = " Error occurred in appending Header to file";
            logger.error(message + ex.getLocalizedMessage());
            if (keepTemp) {
                logger.error("The content after the header position is kept in " + filename + "~");
            }
            throw ex;
        } finally {
            try {
                if (sourceChannel != null) {
                    sourceChannel.close();
                }
                if (targetChannel != null) {
                    targetChannel.close();
                }
                File f = new File(filename + "~");
                // The "~" file is deleted unless it holds the only copy of the saved tail. A failure
                // here is logged but not thrown, so it never hides the returned message.
                if (!keepTemp) {
                    java.nio.file.Files.delete(f.toPath());
                }
            } catch (Exception e) {
                logger.error(message + e.getLocalizedMessage());
            }
        }

        return message;

    }

    /**
     * Over writes MUlkopf or header content to file at the specific offset.
     * 
     * @param filename the dcm file path
     * @param insertAtOffSet the offset from where the file needs to be updated with the MUlkopf or header content
     * @param content the header content
     * @return a string with a success message
     */
    private static String overwriteContentToFile(String filename, long insertAtOffSet, byte[] content) {
        FileChannel sourceChannel = null;
        FileChannel targetChannel = null;
        String message = "Header overwritten to file successfully.";
        boolean keepTemp = false;
        try (RandomAccessFile file = new RandomAccessFile(new File(filename), "rw");
                RandomAccessFile filetemp = new RandomAccessFile(new File(filename + "~"), "rwd")) {
            long fileSize = file.length();
            sourceChannel = file.getChannel();
            targetChannel = filetemp.getChannel();
            // Everything after the end of the old header is saved to the "~" file. The old header
            // bytes before the offset are dropped.
            sourceChannel.transferTo(insertAtOffSet, fileSize - insertAtOffSet, targetChannel);
            sourceChannel.truncate(fileSize);

            // Emptying the file leaves the pointer at 0, so the new header is written from the
            // start of the file.
            keepTemp = true;
            file.setLength(0);

            file.write(content);
            long newOffset = file.getFilePointer();

            targetChannel.position(0L);
            // For example, if the old header ends at byte 300 of a 1000-byte file and the new
            // header is 250 bytes, the result is 250 + 700 = 950 bytes.
            sourceChannel.transferFrom(targetChannel, newOffset, fileSize - insertAtOffSet);
            keepTemp = false;

        } catch (IOException e) {
            // Unlike insertContentToFile, an IOException is not logged or rethrown here. The
            // caller only sees it through the returned message.
            message = " Error occurred in appending Header to file: " + e.getLocalizedMessage();
            if (keepTemp) {
                message += " The content after the old header is kept in " + filename + "~";
            }
        } finally {
            try {
                if (sourceChannel != null) {
                    sourceChannel.close();
                }
                if (targetChannel != null) {
                    targetChannel.close();
                }
                File f = new File(filename + "~");
                if (!keepTemp) {
                    java.nio.file.Files.delete(f.toPath());
                }
            } catch (Exception e) {
                //do nothing
            }
        }

        return message;

    }

    /**
     * Searches for the end of the all MUlKopf or header in the file.
     * 
     * @param filepath the file path
     * @return a List with end of each header position if there are several possible headers
     * or a list with one end position of one header
     * or an empty list if there scan fails to find end position of MUlKopf
     */
    public List<Long> searchAllHeaderEnd(String filepath) {
        long startPosFound = -1;
        long endPosFound = -1;
        int noOfAllowedTries = 0;
        List<Long> endPosHistory = new ArrayList<Long>();
        try (BufferedReader bReader = new BufferedReader(new FileReader(filepath))) {
            String line = "";
            int lineCount = 0;
            long byteOffset = 0;

            while ((line = bReader.readLine()) != null) {
                lineCount++;
                // The scan stops once more than 20 lines in a row pass without a start tag. The
                // counter resets after each header end, so later headers are found only if they
                // follow closely.
                if (noOfAllowedTries > 20) {
                    break;
                }
                // Lines read while no start tag is open are counted in the byte offset before the
                // continue below, so the offsets count every line of the file.
                if (startPosFound == -1) {
                    startPosFound = line.indexOf(START_HEADER);
                    if (startPosFound == -1) {
                        noOfAllowedTries++;
                        byteOffset += line.getBytes().length + System.getProperty(LINE_SEPARATOR).getBytes().length;
                        continue;
                    }
                }

                // A line holding both the start and the end tag counts as one complete header.
                endPosFound = line.indexOf(END_HEADER);
                Integer numBytes = line.getBytes().length;
                // Each counted line adds its byte length plus the platform line separator, the
                // one writeHeader ends its lines with. Bytes use the platform default charset.
                byteOffset += numBytes + System.getProperty(LINE_SEPARATOR).getBytes().length;
                if (endPosFound > -1) {
                    logger.info("Search word found at position " + endPosFound + " on line " + lineCount);
                    endPosFound = byteOffset;
                    endPosHistory.add(endPosFound);
                    startPosFound = -1;
                    noOfAllowedTries = 0;
                }

            }
        } catch (IOException e) {
            logger.error(ERROR + e.toString());
        }
        return endPosHistory;
    }

    /**
     * Sets the tool responsible for the MUlKopf or header.
     * 
     * @param responsible the new default tool responsible for the MUlKopf or header
     */
    public void setToolResponsible(String responsible) {
        // A null or empty value keeps the template's own organisation name.
        this.toolResponsible = responsible;
    }

    /**
     * Write MUlKopf or header to a file from a template dcm file.
     * 
     * @param templateFile the template dcm file path
     * @param outputFilepath the output file path
     * @return a string with a success message if write is successfull
     * @throws IOException throws IOException if write fails
     */
    public String writeHeader(String templateFile, String outputFilepath) throws IOException {

        String message = null;
        long insertAtOffset = 0;

        ArrayList<String> header = getHeaderContentFromFile(templateFile);
        StringBuilder headerBuf = new StringBuilder();

        for (String text : header) {
            headerBuf.append(text);
            headerBuf.append(System.getProperty(LINE_SEPARATOR));
        }
        String headerContent = headerBuf.toString();

        // The header is inserted at offset 0, so it is prepended to the existing output file.
        message = insertContentToFile(outputFilepath, insertAtOffset, headerContent.getBytes());

        return message;
    }

    /**
     * Gets the header content from a template dcm file.
     * 
     * @param filePath the template dcm file path
     * @return the header content
     */
    private ArrayList<String> getHeaderContentFromFile(String filePath) {
        boolean hasHeader = false;
        long posFound = 0;
        String searchword = "</RBHead>";
        ArrayList<String> header = new ArrayList<>();
        try {
            String line = "";
            int lineCount = 0;
            long byteOffset = 0;
            File outFile = new File(filePath);
            // A missing template file is created empty, which then yields an empty header.
            if (!outFile.exists()) {
                boolean isFileCreated;
                isFileCreated = outFile.createNewFile();
                logger.info("File created" + isFileCreated);
            }

            try (BufferedReader bReader = new BufferedReader(new FileReader(filePath))) {

                while ((line = bReader.readLine()) != null) {
                    lineCount++;
                    if (!hasHeader) {
                        // The start tag must appear within the first 10 lines, otherwise no header
                        // is taken from the file.
                        if (!line.contains(START_HEADER)) {
                            if (lineCount > 10) {
                                break;
                            }
                            continue;
                        }
                        hasHeader = true;
                    }
                    posFound = line.indexOf(searchword);

                    Integer numBytes = line.getBytes().length;
                    byteOffset += numBytes + ("\n".getBytes().length);

                    // Lines are collected from the start-tag line through the line containing
                    // "</RBHead>" inclusive, or up to the end of the file if no closing tag is
                    // found.
                    header.add(line);
                    if (posFound > -1) {
                        posFound = byteOffset;
                        break;
                    }
                }

            }
        } catch (IOException e) {
            logger.error(ERROR + e.getLocalizedMessage());
        }
        return header;
    }

    /**
     * Gets the header template from the MUlKopf template file.
     * @return the header template list
     */
    public List<String> getHeaderTemplate() {
        ArrayList<String> templates = new ArrayList<>();
        String path = "resources" + File.separator + MODULKOPF_TEMPLATE_FILE;
        InputStream resourceStream = null;
        boolean isNull = false;

        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // The bundle lookup below runs when this lookup throws or returns null.
            resourceStream = loader.getResourceAsStream(MODULKOPF_TEMPLATE_FILE);
            isNull = (resourceStream == null);

        } catch (Exception e) {
            isNull = true;
        }
        if (isNull) {
            try {
                URL url = FileLocator.find(Platform.getBundle("com.bosch.calcomp.caldataphy2dcm"), new Path(path), null);
                resourceStream = url.openConnection().getInputStream();
            } catch (Exception e) {
                logger.error(ERROR + e.getLocalizedMessage());
            }
        }

        // A null stream makes the reader fail. The error is logged and an empty list is returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resourceStream))) {
            String data;
            while ((data = reader.readLine()) != null) {
                // Comment lines starting with "//" and blank lines are skipped. Kept lines are not
                // trimmed.
                if (!(data.startsWith("//") || data.trim().isEmpty())) {
                    templates.add(data);
                }
            }
        } catch (Exception e) {
            logger.error(ERROR + e.getLocalizedMessage());
        } finally {
            try {
                if (resourceStream != null) {
                    resourceStream.close();
                }
            } catch (IOException e) {
                logger.error(ERROR + e.getLocalizedMessage());
            }
        }
        return templates;
    }
}
