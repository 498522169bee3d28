/*
 * Passes each ILoggerAdapter call to a log4j Logger of its own, named by a class-wide instance
 * counter, with a file appender attached. Additivity is off, so messages reach only this file and
 * not the parent or root appenders.
 */
package com.bosch.calcomp.adapter.logger;

import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * ILoggerAdapter over log4j 1.x writing to one log file. Every instance has a logger of its own.
 */
public class Log4JLoggerAdapterImpl implements ILoggerAdapter {

	/**
	 * Indexed by the level code of setLogLevel: 0 is ALL and 6 is OFF.
	 */
	private static final Level[] LEVELS = { Level.ALL, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR,
			Level.FATAL, Level.OFF };

	private static int instanceCount;

	private final Logger logger;

	/**
	 * @param logFile path of the log file (appended to)
	 * @param pattern log4j PatternLayout pattern
	 */
	public Log4JLoggerAdapterImpl(String logFile, String pattern) {
		// The class lock keeps two concurrent constructions from taking the same count, and so the
		// same logger; the third instance gets the suffix ".3".
		synchronized (Log4JLoggerAdapterImpl.class) {
			instanceCount++;
			this.logger = Logger.getLogger(Log4JLoggerAdapterImpl.class.getName() + "." + instanceCount);
		}
		this.logger.setAdditivity(false);
		// Starts at INFO, so debug messages are dropped until setLogLevel(1) or setLogLevel(0) is
		// called.
		this.logger.setLevel(Level.INFO);
		try {
			// Opens the file in append mode; an IOException becomes an IllegalArgumentException,
			// so a bad path fails at construction.
			this.logger.addAppender(new FileAppender(new PatternLayout(pattern), logFile, true));
		} catch (IOException e) {
			throw new IllegalArgumentException("Log file " + logFile + " cannot be opened: " + e.getMessage(), e);
		}
	}

	@Override
	public void debug(String message) {
		this.logger.debug(message);
	}

	@Override
	public void info(String message) {
		this.logger.info(message);
	}

	@Override
	public void warn(String message) {
		this.logger.warn(message);
	}

	@Override
	public void error(String message) {
		this.logger.error(message);
	}

	@Override
	public void error(String message, Throwable t) {
		this.logger.error(message, t);
	}

	@Override
	public void fatal(String message) {
		this.logger.fatal(message);
	}

	@Override
	public void fatal(String message, Throwable t) {
		this.logger.fatal(message, t);
	}

	@Override
	public void setLogLevel(int level) {
		// Clamps out-of-range codes: -3 gives ALL and 9 gives OFF.
		this.logger.setLevel(LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))]);
	}
}
