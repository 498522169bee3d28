package com.bosch.calcomp.caldataanalyzer.test;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;

import unnamed.ConsoleAppender;
import unnamed.FileAppender;
import unnamed.Level;
import unnamed.Logger;

/**
 * An ILoggerAdapter handed to CalDataAnalyzer. All of its state is static, so every caller in the
 * JVM shares one logger, one file and one level.
 */
public class AnalyzerLogger implements ILoggerAdapter {

	/**
	 * Layout for each log line: the AnalyzeLabel tag, the level, a timestamp to the second, then
	 * the message.
	 */
	public static final String LOG_PATTERN = "%%AnalyzeLabel [%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";
	// Logger name for CALDATA_ANALYZER_LOGGER
	private static final String CALDATA_ANALYZER_LOGGER = "CALDATA_ANALYZER_LOGGER";
	/**
	 * Set through setLogFile. Both entry points call setLogFile before getInstance.
	 */
	private static String logFile;
	private static Level DEFAULT_LOG_LEVEL;
	private static Logger logger;
	/**
	 * The single instance that getInstance hands out.
	 */
	private static AnalyzerLogger analyzerLogger;
	private static FileAppender fileAppender;
	private static ConsoleAppender consoleAppender;

	/**
	 * The constructor is private, so instances can only come from inside the class, through
	 * getInstance.
	 */
	@SuppressWarnings("unused")
	private AnalyzerLogger() {
    	throw new Error("Unresolved compilation problems: \n\tThe import org.apache.log4j cannot be resolved\n\tThe import org.apache.log4j cannot be resolved\n\tThe import org.apache.log4j cannot be resolved\n\tThe import org.apache.log4j cannot be resolved\n\tThe import org.apache.log4j cannot be resolved\n\tLevel cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tFileAppender cannot be resolved to a type\n\tConsoleAppender cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tPatternLayout cannot be resolved to a type\n\tPatternLayout cannot be resolved to a type\n\tFileAppender cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tFileAppender cannot be resolved to a type\n\tFileAppender cannot be resolved to a type\n\tFileAppender cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tFileAppender cannot be resolved to a type\n\tConsoleAppender cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tConsoleAppender cannot be resolved to a type\n\tConsoleAppender cannot be resolved to a type\n\tConsoleAppender cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tConsoleAppender cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLevel cannot be resolved to a variable\n\tLevel cannot be resolved to a variable\n\tLevel cannot be resolved to a variable\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n");
	}

	/**
	 * Return a instance of logger
	 * 
	 * @return AnalyzerLogger
	 */
	public static AnalyzerLogger getInstance() {
    	throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * The method used to set log file path
	 * 
	 * @param logFile
	 */
	public static void setLogFile(String logFile) {
    	throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Text logger set
	 */
	private static void setLogger() {
    	throw new Error("Unresolved compilation problems: \n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved\n");
	}

	/**
	 * Return the analyze label log
	 * 
	 * @return logger
	 */
	public static Logger getLogger() {
    	throw new Error("Unresolved compilation problems: \n\tLogger cannot be resolved to a type\n\tLogger cannot be resolved to a type\n");
	}

	private static void init() {
    	throw new Error("Unresolved compilation problems: \n\tPatternLayout cannot be resolved to a type\n\tPatternLayout cannot be resolved to a type\n\tFileAppender cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tFileAppender cannot be resolved to a type\n\tFileAppender cannot be resolved to a type\n\tFileAppender cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tFileAppender cannot be resolved to a type\n\tConsoleAppender cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tConsoleAppender cannot be resolved to a type\n\tConsoleAppender cannot be resolved to a type\n\tConsoleAppender cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tConsoleAppender cannot be resolved to a type\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n");
	}

	/**
	 * The API for setting the Log levels
	 * 
	 * @param level
	 */
	public static void setLevel(String level) {
    	throw new Error("Unresolved compilation problems: \n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a type\n");
	}

	@Override
	public void debug(String message) {
    	throw new Error("Unresolved compilation problem: \n\tLogger cannot be resolved to a type\n");
	}

	@Override
	public void error(String message) {
    	throw new Error("Unresolved compilation problem: \n\tLogger cannot be resolved to a type\n");
	}

	@Override
	public void error(String message, Throwable t) {
    	throw new Error("Unresolved compilation problem: \n\tLogger cannot be resolved to a type\n");
	}

	@Override
	public void fatal(String message) {
    	throw new Error("Unresolved compilation problem: \n\tLogger cannot be resolved to a type\n");
	}

	/**
	 * Fatal level log
	 */
	public void fatal(String message, Throwable t) {
    	throw new Error("Unresolved compilation problem: \n\tLogger cannot be resolved to a type\n");
	}

	@Override
	public void info(String message) {
    	throw new Error("Unresolved compilation problem: \n\tLogger cannot be resolved to a type\n");
	}

	@Override
	public void warn(String message) {
    	throw new Error("Unresolved compilation problem: \n\tLogger cannot be resolved to a type\n");
	}

	public void warn(String message, Throwable t) {
    	throw new Error("Unresolved compilation problem: \n\tLogger cannot be resolved to a type\n");
	}

	public int getLogLevel() {
    	throw new Error("Unresolved compilation problems: \n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLevel cannot be resolved to a variable\n\tLevel cannot be resolved to a variable\n\tLevel cannot be resolved to a variable\n\tLevel cannot be resolved to a variable\n");
	}

	public void setLogLevel(int level) {
    	throw new Error("Unresolved compilation problems: \n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n\tLogger cannot be resolved to a type\n\tLevel cannot be resolved to a variable\n");
	}

	public boolean isDebugEnabled() {
    	throw new Error("Unresolved compilation problem: \n\tLogger cannot be resolved to a type\n");
	}

	/**
	 * The log to be displayed in log file and console
	 * 
	 * 
	 * @param format
	 * @param args
	 */
	public final void info(String format, Object... args) {
    	throw new Error("Unresolved compilation problem: \n\tLogger cannot be resolved to a type\n");
	}

	/**
	 * As with info, a plain debug("text") call binds to debug(String) and never reaches this
	 * overload.
	 */
	public final void debug(String message, Object... params) {
    	throw new Error("Unresolved compilation problem: \n\tLogger cannot be resolved to a type\n");
	}
}
