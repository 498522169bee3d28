package com.bosch.calcomp.adapter.logger.util;

import java.io.File;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;

/**
 * Holds the one logger of the process.
 */
public final class LoggerUtil {

	public static final String DEFAULT_LOG_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";

	private static ILoggerAdapter logger;

	private LoggerUtil() {
	}

	/**
	 * @return the current logger; a file logger in the temp folder until one is set
	 */
	public static synchronized ILoggerAdapter getLogger() {
		if (logger == null) {
			setLogFile(new File(System.getProperty("java.io.tmpdir"), "calcomp.log").getPath());
		}
		return logger;
	}

	public static synchronized void setLogger(ILoggerAdapter newLogger) {
		logger = newLogger;
	}

	/**
	 * Makes a log4j logger writing to the given file the current logger.
	 */
	public static synchronized void setLogFile(String logFile) {
		logger = new Log4JLoggerAdapterImpl(logFile, DEFAULT_LOG_PATTERN);
	}
}
