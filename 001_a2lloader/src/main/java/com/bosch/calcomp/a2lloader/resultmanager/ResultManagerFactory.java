/*
 * Creates result managers; every Type, MOCK included, falls to the default branch and yields the
 * shared JPA singleton.
 */
package com.bosch.calcomp.a2lloader.resultmanager;

import java.util.Map;

public final class ResultManagerFactory {
    private ResultManagerFactory() {
    }

    public static enum Type {
        MOCK, JPA
    }

    public static ResultManager createResultManager(final Type type, final Map<String, String> rmfProperties) {
        ResultManager manager = null;
        switch (type) {
        default:
            // Properties only take effect on the first call.
            manager = ResultManagerJPAImpl.getInstance(rmfProperties);
            break;
        }
        return manager;
    }
}
