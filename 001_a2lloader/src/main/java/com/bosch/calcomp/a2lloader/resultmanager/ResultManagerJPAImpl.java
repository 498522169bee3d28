/*
 * Persists test results through one JPA entity manager held by a lazily built singleton. Both
 * create methods stamp the new result with the calling method's name and the current time. A
 * result set is persisted at once, while a single result waits for an explicit save.
 */
package com.bosch.calcomp.a2lloader.resultmanager;

import java.util.Date;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public class ResultManagerJPAImpl implements ResultManager {

    private static ResultManagerJPAImpl instance;
    private final EntityManager em;

    private ResultManagerJPAImpl(final Map<String, String> rmfProperties) {
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("JPA_TESTRESULTS", rmfProperties);
        em = emf.createEntityManager();
    }

    /**
     * The first call's properties fix the connection; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized ResultManagerJPAImpl getInstance(final Map<String, String> rmfProperties) {
        if (instance == null) {
            instance = new ResultManagerJPAImpl(rmfProperties);
        }
        return instance;
    }

    @Override
    public TestResult createTestResult(final String fileName, final float version) {
        return new TestResult(getFullMethodName(),fileName, new Date(System.currentTimeMillis()), version);
    }

    @Override
    public TestResultSet createTestResultSet(final float version) {
        TestResultSet trs = new TestResultSet(getFullMethodName(), new Date(System.currentTimeMillis()), version);
        save(trs);
        return trs;
    }

    @Override
    public boolean save(final TestResult result) {
        // Each save runs in its own transaction.
        em.getTransaction().begin();
        em.persist(result);
        em.getTransaction().commit();
        return true;
    }

    // Returns "SimpleClassName.method()" of the code that called the public create method
    private String getFullMethodName()
    {
        // Frame 0 is this method, 1 the create method and 2 its caller, so com.x.Foo calling from
        // bar gives "Foo.bar()".
        StackTraceElement tmp = new Throwable().getStackTrace()[2];
        return new StringBuilder(tmp.getClassName().substring(tmp.getClassName().lastIndexOf(".") + 1)).append(".")
            .append(tmp.getMethodName()).append("()").toString();

    }

}
