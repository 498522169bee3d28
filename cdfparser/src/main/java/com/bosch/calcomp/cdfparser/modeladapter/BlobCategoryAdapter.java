package com.bosch.calcomp.cdfparser.modeladapter;

/**
 * Adapter for the category BLOB. It receives no values, only the final setCdfData call.
 */
public abstract class BlobCategoryAdapter implements ICDFCategoryAdapter {
}
