package com.bosch.calcomp.adapter.logger;

/**
 * Logging facade used by all calibration tools, so that the tools do not depend on one logging
 * framework.
 */
public interface ILoggerAdapter {

	void debug(String message);

	void info(String message);

	void warn(String message);

	void error(String message);

	void error(String message, Throwable t);

	void fatal(String message);

	void fatal(String message, Throwable t);

	/**
	 * @param level 0 = all, 1 = debug, 2 = info, 3 = warn, 4 = error, 5 = fatal, 6 = off
	 */
	void setLogLevel(int level);
}
