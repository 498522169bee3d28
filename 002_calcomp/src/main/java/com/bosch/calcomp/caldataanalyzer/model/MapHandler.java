package com.bosch.calcomp.caldataanalyzer.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This Class stores the map and provides common methods for data access.
 */
public abstract class MapHandler implements Serializable {

    static final long serialVersionUID = -3920827908241085518L;

    /**
     * This raw HashMap has no synchronization, so concurrent writers must coordinate outside this
     * class.
     */
    private Map map = null;

    public static final String KEY_NULL_ERR_MSG = "Key cannot be null.";

    /**
     * Method to create MapHandler object
     */

    public MapHandler() {
        map = new HashMap();
    }

    /**
     * Method to set an attribute in the map
     * 
     * @param key of attribute
     * @param value of attribute
     */

    public void setAttribute(final Object key, final Object value) {
        // The assert is checked only when assertions are enabled. Otherwise a null key is stored,
        // since HashMap accepts one.
        assert key != null : KEY_NULL_ERR_MSG;
        map.put(key, value);
    }

    /**
     * Method to Get the attribute value from the map
     * 
     * @param key of attribute requested
     * @return value for given key
     */

    public Object getAttribute(final Object key) {
        // Returns null both for a missing key and for a key stored with a null value.
        return map.get(key);
    }

    /**
     * Method to load Attributes from external map
     * 
     * @param externalmap Map
     */

    public final void setAttributes(final Map externalmap) {
        // Entries already present with the same key are overwritten. A null map throws
        // NullPointerException.
        map.putAll(externalmap);
    }

    /**
     * Method to Remove the attribute from the map
     * 
     * @param key of attribute to remove
     */

    public final void removeAttribute(final Object key) {
        map.remove(key);
    }

    /**
     * Method to Removes all from the map
     * 
     */
    public final void clear() {
        map.clear();
    }

}
