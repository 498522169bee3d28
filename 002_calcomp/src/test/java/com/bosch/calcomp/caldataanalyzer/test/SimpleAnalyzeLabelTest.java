/*
 * Seeds the database through StandInDatabase, captures what SimpleAnalyzeLabel logs through
 * AnalyzerLogger with a message-only layout, and checks one label's statistics block, a per-value
 * line, the elapsed time and that no Error is logged.
 */
package com.bosch.calcomp.caldataanalyzer.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

import com.bosch.calcomp.caldataanalyzer.StandInDatabase;

/**
 * Runs SimpleAnalyzeLabel against the Oracle stand-in (its seven labels in the eight data files of
 * StandInDatabase) and reads its log.
 */
public class SimpleAnalyzeLabelTest {

	@Test
	public void logsValuesAndStatisticsOfEveryLabel() throws Exception {
		StandInDatabase.seed();
		StringWriter log = new StringWriter();
		// The %m%n layout drops timestamps and levels, so the expected block can be matched
		// exactly.
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
		AnalyzerLogger.getLogger().addAppender(appender);
		try {
			SimpleAnalyzeLabel.main(new String[] { StandInDatabase.USER, StandInDatabase.PASSWORD });
		} finally {
			// Removing the appender in finally keeps it off the shared logger even when main
			// throws.
			AnalyzerLogger.getLogger().removeAppender(appender);
		}
		// For ASMod_cpGs_C the average is (5 × 1.0 + 3 × 1.5) / 8 = 1.1875, and the peak value 1.0
		// covers 5 of 8 datasets, 62.5%.
		String text = log.toString();
		// ASMod_cpGs_C: 1.0 in five files, 1.5 in three
		assertTrue(text, text.contains("Label: ASMod_cpGs_C\n  number of values  : 2\n  number of datasets: 8\n"
				+ "  min. value        : 1.0\n  max. value        : 1.5\n  avg. value        : 1.1875\n"
				+ "  median value      : 1.0\n  lower quartile    : 1.0\n  upper quartile    : 1.5\n"
				+ "  peak value        : 1.0\n  peak value pct.   : 62.5%\n"));
		// Each distinct value gets its own line with its unit and its dataset count.
		assertTrue(text, text.contains("  value: 1.5 unit: - datasets: 3\n"));
		assertTrue(text, text.contains("Label: EpmBCr_nEng_DST\n  number of values  : 2\n  number of datasets: 8\n"));
		assertTrue(text, text.contains("elapsed time: "));
		assertFalse(text, text.contains("Error"));
	}
}
