/*
 * Aggregates test results into one result whose value is the average of the members that have a
 * value. Its comment records the count, the minimum and the maximum. Each add recomputes the
 * average over the whole set.
 */
package com.bosch.calcomp.a2lloader.resultmanager;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class TestResultSet extends TestResult {

    private Set<TestResult> results = new HashSet<>();

    private transient long min = Long.MAX_VALUE;

    private transient long max = Long.MIN_VALUE;

    /**
     * Min and max take every added value, so a member without one counts as -1; adding the same
     * object twice leaves the count unchanged.
     */
    public void addTestTesult(final TestResult result) {
        results.add(result);

        setValue(calcAVG());

        long resVal = result.getValue();
        if (resVal < min) {
            min = resVal;
        }
        if (resVal > max) {
            max = resVal;
        }
        setComment(new StringBuilder("Result = AVG of '").append(results.size()).append("' TestResult(s) MIN= '")
            .append(min).append("' MAX='").append(max).append("'").toString());
    }

    public Set<TestResult> getResults() {
        return results;
    }

    public TestResultSet() {
    }

    public TestResultSet(final String caseName, final Date timestamp, final float tcVersion) {
        super(caseName, "Several", timestamp, tcVersion);
    }

    private long calcAVG() {
        long retValAVG = UNUSED_VALUE_SYMBOL;
        long sumOfResWithValue = 0;
        int anzResWithValue = 0;
        for (TestResult r : results) {
            if (r.hasValue()) {
                sumOfResWithValue += r.getValue();
                anzResWithValue++;
            }
        }
        if (anzResWithValue != 0) {
            // Integer division truncates: values 3 and 4 give 7/2 = 3.
            retValAVG = sumOfResWithValue / anzResWithValue;
        }
        return retValAVG;
    }

}
