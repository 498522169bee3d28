package com.bosch.calcomp.migration.serializer.excel.model;

/**
 * <p>This is the base type for all the elements required for creating
 * a Excel WorkSheet, such as the WorkSheet itself, its Rows and their Cells.
 * </p>
 * 
 */
public class IExcelElement {

	
}
