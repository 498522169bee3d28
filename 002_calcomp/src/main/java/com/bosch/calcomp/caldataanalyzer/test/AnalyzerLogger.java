/*
 * Wraps one named log4j logger as a lazily created singleton that implements ILoggerAdapter,
 * sending each message to the console and, when a path was set beforehand, to a file as well.
 * setLogFile must run before the first getInstance call, since the constructor reads the path once
 * while attaching appenders. The level can be changed by log4j name through setLevel or by the
 * adapter's 1 to 5 numbering through setLogLevel, and getLogLevel maps back to that numbering.
 */
package com.bosch.calcomp.caldataanalyzer.test;

import java.io.IOException;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class AnalyzerLogger implements ILoggerAdapter {

	/**
	 * %% prints a literal percent sign and %-5p pads the level on the right to five characters, so
	 * an INFO line starts with %AnalyzeLabel [INFO ] -.
	 */
	public static final String LOG_PATTERN = "%%AnalyzeLabel [%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";
	// Logger name for CALDATA_ANALYZER_LOGGER
	private static final String CALDATA_ANALYZER_LOGGER = "CALDATA_ANALYZER_LOGGER";
	private static String logFile;
	private static Level DEFAULT_LOG_LEVEL;
	private static Logger logger;
	private static AnalyzerLogger analyzerLogger;
	private static FileAppender fileAppender;
	private static ConsoleAppender consoleAppender;

	@SuppressWarnings("unused")
	private AnalyzerLogger() {
		// The static default is assigned only here, so setLevel falls back to INFO only after an
		// instance exists.
		DEFAULT_LOG_LEVEL = Level.INFO;
		setLogger();
		init();
	}

	/**
	 * Return a instance of logger
	 * 
	 * @return AnalyzerLogger
	 */
	public static AnalyzerLogger getInstance() {
		if (analyzerLogger == null) {
			analyzerLogger = new AnalyzerLogger();
		}
		return analyzerLogger;
	}

	/**
	 * The method used to set log file path
	 * 
	 * @param logFile
	 */
	public static void setLogFile(String logFile) {
		AnalyzerLogger.logFile = logFile;
	}

	/**
	 * Text logger set
	 */
	private static void setLogger() {
		if (logger == null) {
			logger = Logger.getLogger(CALDATA_ANALYZER_LOGGER);
		}
	}

	/**
	 * Return the analyze label log
	 * 
	 * @return logger
	 */
	public static Logger getLogger() {
		setLogger();
		return logger;
	}

	private static void init() {
		final PatternLayout layout = new PatternLayout(LOG_PATTERN);
		// With no path, or when the file cannot be opened, output goes to the console only and
		// construction still succeeds.
		if (logFile != null) {
			try {
				fileAppender = new FileAppender(layout, logFile, true);
				logger.addAppender(fileAppender);
			} catch (IOException e) {
				System.err.println("Log file " + logFile + " cannot be opened: " + e.getMessage());
			}
		}
		consoleAppender = new ConsoleAppender(layout);
		logger.addAppender(consoleAppender);
		// Turning additivity off keeps messages from also reaching the root logger's appenders,
		// where they could be printed a second time.
		logger.setAdditivity(false);
		logger.setLevel(DEFAULT_LOG_LEVEL);
	}

	/**
	 * The API for setting the Log levels
	 * 
	 * @param level
	 */
	public static void setLevel(String level) {
		setLogger();
		// A level name that log4j does not recognise falls back to DEFAULT_LOG_LEVEL.
		logger.setLevel(Level.toLevel(level, DEFAULT_LOG_LEVEL));
	}

	@Override
	public void debug(String message) {
		logger.debug(message);
	}

	@Override
	public void error(String message) {
		logger.error(message);
	}

	@Override
	public void error(String message, Throwable t) {
		logger.error(message, t);
	}

	@Override
	public void fatal(String message) {
		logger.fatal(message);
	}

	/**
	 * Fatal level log
	 */
	public void fatal(String message, Throwable t) {
		logger.fatal(message, t);
	}

	@Override
	public void info(String message) {
		logger.info(message);
	}

	@Override
	public void warn(String message) {
		logger.warn(message);
	}

	public void warn(String message, Throwable t) {
		logger.warn(message, t);
	}

	public int getLogLevel() {
		final Level level = logger.getEffectiveLevel();
		if (Level.DEBUG.equals(level)) {
			return 1;
		}
		if (Level.INFO.equals(level)) {
			return 2;
		}
		if (Level.WARN.equals(level)) {
			return 3;
		}
		if (Level.ERROR.equals(level)) {
			return 4;
		}
		if (Level.FATAL.equals(level)) {
			return 5;
		}
		// Effective levels outside DEBUG to FATAL, such as OFF or ALL, give 0.
		return 0;
	}

	public void setLogLevel(int level) {
		// Same numbering as ILoggerAdapter: 1 debug, 2 info, 3 warn, 4 error, 5 fatal
		switch (level) {
		case 1:
			logger.setLevel(Level.DEBUG);
			break;
		case 2:
			logger.setLevel(Level.INFO);
			break;
		case 3:
			logger.setLevel(Level.WARN);
			break;
		case 4:
			logger.setLevel(Level.ERROR);
			break;
		case 5:
			logger.setLevel(Level.FATAL);
			break;
		// Numbers outside 1 to 5 leave the current level unchanged.
		default:
			break;
		}
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	/**
	 * The log to be displayed in log file and console
	 * 
	 * 
	 * @param format
	 * @param args
	 */
	public final void info(String format, Object... args) {
		logger.info(String.format(format, args));
	}

	public final void debug(String message, Object... params) {
		// The check skips String.format entirely when debug output is off.
		if (logger.isDebugEnabled()) {
			logger.debug(String.format(message, params));
		}
	}
}
