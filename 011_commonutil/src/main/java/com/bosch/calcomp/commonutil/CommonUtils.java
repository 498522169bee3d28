package com.bosch.calcomp.commonutil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

/**
 * Common Utility Class.
 *
 */
public class CommonUtils {
	/**
	 * Only static helpers live here, so the class is never instantiated.
	 */
	private CommonUtils() {}

	/**
	 * Written in place of each null argument when concatenate is not told to skip nulls.
	 */
	private static final String NULL_TEXT = "null";

	private static final String APPDATA_DIR = "AppData";

	/**
	 * To check whether the given string is empty or null.
	 *
	 * @param string
	 * @return True/False
	 */
	public static boolean isEmptyString(final String string) {
		// Null and "" return before the loop, so length() is never called on null.
		if (isNull(string) || string.isEmpty()) {
			return true;
		}
		// Whitespace-only strings count as empty: " \t\n" returns true, while " a " returns false.
		for (int i = 0; i < string.length(); i++) {
			if (!Character.isWhitespace(string.codePointAt(i))) {
				return false;
			}
		}
		return true;
	}
	/**
	 * This method returns the opposite of {@link #isEmptyString(String)}
	 * 
	 * @param string
	 * @return True/False
	 */
	public static boolean isNotEmptyString(final String string) {
		// NOSONAR - They should be "Not" before "Empty" as other conditions
		return !isEmptyString(string);
	}

	/**
	 * To check Strings are equal ignoring case
	 * 
	 * @param str1
	 * @param str2
	 * @return True/False
	 */
	public static boolean isEqualIgnoreCase(final String str1, final String str2) {
		// A null or blank string is never equal to anything here, so ("  ", "  ") and (null, null)
		// both give false, and isNotEqualIgnoreCase gives true for them.
		return isEmptyString(str1) || isEmptyString(str2) ? false : str1.equalsIgnoreCase(str2);
	}
	/**
	 * This is opposite of #{@link CommonUtils#isEqualIgnoreCase(String, String)}
	 * 
	 * @param str1
	 * @param str2
	 * @return True/False
	 */
	public static boolean isNotEqualIgnoreCase(final String str1, final String str2) {
		return !isEqualIgnoreCase(str1, str2);
	}

	/**
	 * Check whether the given object array is null or empty.
	 *
	 * @param array
	 * @return True/False
	 */
	public static boolean isNullOrEmpty(final Object[] array) {
		// A non-null array of length 0 counts as empty. Elements are not checked, so {null} is not
		// empty.
		if (isNotNull(array) && array.length > 0) { // NOSONAR - False positive
			return false;
		}
		return true;
	}
	/**
	 * This is opposite of {@link CommonUtils#isNullOrEmpty(Object[])}
	 * 
	 * @param objList
	 * @return True/False
	 */
	public static boolean isNotEmpty(final Object[] objList) {
		return !isNullOrEmpty(objList);
	}

	/**
	 * Check whether the given list is null or empty.
	 *
	 * @param objList
	 * @return True/False
	 */
	public static boolean isNullOrEmpty(final List<?> objList) {
		if (isNotNull(objList) && !objList.isEmpty()) {
			return false;
		}
		return true;
	}
	/**
	 * This is opposite of {@link CommonUtils#isNullOrEmpty(List)}
	 * 
	 * @param objList
	 * @return True/False
	 */
	public static boolean isNotEmpty(final List<?> objList) {
		return !isNullOrEmpty(objList);
	}

	/**
	 * Check whether the Given map is null or empty
	 * 
	 * @param map
	 * @return True/False
	 */
	public static boolean isNullOrEmpty(final Map<?, ?> map) {
		if (isNotNull(map) && !map.isEmpty()) {
			return false;
		}
		return true;
	}
	/**
	 * This is opposite of {@link CommonUtils#isNullOrEmpty(Map)}
	 * 
	 * @param map
	 * @return True/False
	 */
	public static boolean isNotEmpty(final Map<?, ?> map) {
		return !isNullOrEmpty(map);
	}

	/**
	 * Check whether the given object is null or not.
	 *
	 * @param object
	 * @return True/False
	 */
	public static <O> boolean isNull(final O object) {
		if (object == null) { // NOSONAR - False Positive
			return true;
		}
		return false;
	}
	/**
	 * Return true if not null.
	 *
	 * @param object
	 * @return True/False
	 */
	public static <O> boolean isNotNull(final O object) {
		if (object != null) { // NOSONAR - False Positive
			return true;
		}
		return false;
	}

	/**
	 * Concatenates the given set of objects (Considering the Object.toString())
	 *
	 * @param skipNull - true if null should be skipped
	 * @param args
	 * @return - the "String" value of concatenated args as String value.
	 */
	public static String concatenate(final boolean skipNull, final Object... args) {
		// The argument count is only an initial capacity hint; the builder grows as text is
		// appended.
		StringBuilder string = new StringBuilder(args.length);
		for (Object obj : args) {
			// Empty strings are appended as they are. Example: concatenate(false, "a", null, 1)
			// gives "anull1"; with skipNull true it gives "a1".
			if (isNotNull(obj)) {// Don't use isNotEmptyString() here
				string.append(obj.toString());
			} else if (!skipNull) {
				string.append(NULL_TEXT);
			}
		}
		return string.toString();
	}
	/**
	 * Concatenates the given objects, writing "null" for null entries.
	 * 
	 * @param args
	 * @return the concatenated String value
	 */
	public static String concatenate(final Object... args) {
		return concatenate(false, args);
	}

	/**
	 * To check the given object exists in giving objList or not.
	 *
	 * @param objList
	 * @param obj
	 * @return
	 */
	public static boolean listContains(final List<?> objList, final Object obj) {
		// A null element is never reported as contained, even if the list holds null. A null or
		// empty list also gives false.
		if (isNullOrEmpty(objList) || isNull(obj) || objList.indexOf(obj) == -1) {
			return false;
		}
		return true;
	}
	/**
	 * this is opposite of {@link CommonUtils#listContains(List, Object)}
	 * 
	 * @param objList
	 * @param obj
	 * @return
	 */
	public static boolean listNotContains(final List<?> objList, final Object obj) {
		return !listContains(objList, obj);
	}

	/**
	 * To check the given string socialText exists in inputString or not.
	 *
	 * @param inputString
	 * @param socialText
	 * @return
	 */
	public static boolean stringContains(final String inputString, final String socialText) {
		// Blank text never matches, so stringContains("a b", " ") is false.
		if (isEmptyString(inputString) || isEmptyString(socialText)) {
			return false;
		}
		return inputString.contains(socialText);
	}

	/**
	 * This is opposite of {@link CommonUtils#stringContains(String, String)}
	 * 
	 * @param inputString
	 * @param socialText
	 * @return
	 */
	public static boolean stringNotContains(final String inputString, final String socialText) {
		return !stringContains(inputString, socialText);
	}

	/**
	 * To check whether inputString starts with subString.
	 * 
	 * @param inputString
	 * @param subString
	 * @return
	 */
	public static boolean stringStartsWith(final String inputString, final String subString) {
		// Same blank rule as stringContains: a whitespace-only prefix gives false.
		if (isEmptyString(inputString) || isEmptyString(subString)) {
			return false;
		} else {
			return inputString.startsWith(subString);
		}
	}

	/**
	 * this is opposite of {@link CommonUtils#stringStartsWith(String, String)}
	 * 
	 * @param inputString
	 * @param subString
	 * @return
	 */
	public static boolean stringNotStartsWith(final String inputString, final String subString) {
		return !stringStartsWith(inputString, subString);
	}

	/**
	 * To check whether inputString ends with subString.
	 * 
	 * @param inputString
	 * @param subString
	 * @return
	 */
	public static boolean stringEndsWith(final String inputString, final String subString) {
		// A whitespace-only suffix gives false, even if the input ends with it.
		if (isEmptyString(inputString) || isEmptyString(subString)) {
			return false;
		} else {
			return inputString.endsWith(subString);
		}
	}
	/**
	 * this is opposite of {@link CommonUtils#stringEndsWith(String, String)}
	 * 
	 * @param inputString
	 * @param subString
	 * @return
	 */
	public static boolean stringNotEndsWith(final String inputString, final String subString) {
		return !stringEndsWith(inputString, subString);
	}

	/**
	 * To check inputs are equal or not.
	 *
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	public static <O> boolean isEquals(final O obj1, final O obj2) {
		// Null on either side gives false, so isEquals(null, null) is false and isNotEquals(null,
		// null) is true.
		return isNull(obj1) || isNull(obj2) ? false : obj1.equals(obj2);
	}

	/**
	 * this is opposite of #{@link CommonUtils#isEquals(Object, Object)} method
	 * 
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	public static <O> boolean isNotEquals(final O obj1, final O obj2) {
		return !isEquals(obj1, obj2);
	}

	/**
	 * to check the given set is null or empty
	 *
	 * @param objSet
	 * @return
	 */
	public static boolean isNullOrEmpty(final Set<?> objSet) {
		if (isNotNull(objSet) && !objSet.isEmpty()) {
			return false;
		}
		return true;
	}
	/**
	 * This is opposite of {@link CommonUtils#isNullOrEmpty(Set)}
	 * 
	 * @param objSet
	 * @return
	 */
	public static boolean isNotEmpty(final Set<?> objSet) {
		return !isNullOrEmpty(objSet);
	}

	/**
	 * Check whether the given filePath exists and is not empty, if the given file
	 * path is not empty or null. An empty or null path counts as available.
	 * 
	 * @param filePath
	 * @return - true if file available
	 */
	public static boolean isFileAvailable(final String filePath) {
		// Starts true, so a null, empty or whitespace-only path reports the file as available.
		boolean fileAvailable = true;
		if (isNotEmptyString(filePath)) {
			File tempFile = new File(FilenameUtils.getFullPath(filePath), FilenameUtils.getName(filePath));
			// A missing file, a directory or a zero-length file is unavailable.
			fileAvailable = !(isFileNotExists(tempFile) || tempFile.length() <= 0);
		}
		return fileAvailable;
	}

	/**
	 * Check whether the given file exists or not.
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isFileExists(final File file) {
		if (isNull(file)) {
			return false;
		} else {
			// Only regular files count; an existing directory gives false.
			if (file.exists() && file.isFile()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Complement of isFileExists() method
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isFileNotExists(final File file) {
		return !isFileExists(file);
	}
	/**
	 * Check whether the given directory is exists or not.
	 * 
	 * @param directory
	 * @return
	 */
	public static boolean isValidDirectory(final File directory) {
		if (isNull(directory)) {
			return false;
		} else {
			// Only directories count; an existing regular file gives false.
			if (directory.exists() && directory.isDirectory()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 
	 * Complement of isValidDirectory() method
	 * 
	 * @param directory
	 * @return
	 */
	public static boolean isNotValidDirectory(final File directory) {
		return !isValidDirectory(directory);
	}
	
	/**
	 * Check whether the given byte array is neither null nor empty.
	 * 
	 * @param objectByteArray
	 * @return
	 */
	public static boolean isNotEmpty(final byte[] objectByteArray) {
		if (isNotNull(objectByteArray) && objectByteArray.length > 0) {
			return true;
		}
		return false;
	}
	/**
	 * Check whether the given byte array is null or empty.
	 * 
	 * @param objectByteArray
	 * @return
	 */
	public static boolean isNullOrEmpty(final byte[] objectByteArray) {
		return !isNotEmpty(objectByteArray);
	}

	/**
	 * 
	 * Return the System AppData Path.
	 * 
	 * @return String
	 */
	public static String getSystemUserAppDataPath() {
		// Reads the environment variable named AppData. It returns null when the variable is not
		// set.
		return System.getenv(APPDATA_DIR);
	}
}
