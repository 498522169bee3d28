/*
 * Contract for creating test results and result sets and for persisting a test result.
 */
package com.bosch.calcomp.a2lloader.resultmanager;

public interface ResultManager {
    public TestResult createTestResult(final String filename, final float version);

    public TestResultSet createTestResultSet(final float version);

    public boolean save(TestResult result);
}
