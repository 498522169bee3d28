/*
 * Checked exception raised by the Excel serializers that carries a numeric error code next to the
 * usual message and cause; the deserializer uses code 1001 for a missing sheet and wraps other
 * failures.
 */
package com.bosch.calcomp.migration.serializer.excel.exception;

public class SerializerException extends Exception {
  private static final long serialVersionUID = 2L;
  private int errorCode;
  
  public static int UNEXPECTED_ERROR = 9999;
  
  public SerializerException() {
	  errorCode = UNEXPECTED_ERROR;  
  }

  public SerializerException(int errorCode) {
	this.errorCode = errorCode;
  }
  
  /**
   * Leaves errorCode at the int default 0 rather than UNEXPECTED_ERROR; the deserializer builds
   * its wrapped I/O and other failures this way.
   */
  public SerializerException(Throwable exception) {
    super(exception);
  }
  
  public SerializerException(int errorCode, String text) {
    super(text);
    this.errorCode = errorCode;
  }
  
  public SerializerException(int errorCode, Throwable t) {
    super(t);
    this.errorCode = errorCode;
  }
  
  public SerializerException(int errorCode, String text, Throwable t) {
    super(text, t);
    this.errorCode = errorCode;
  }
  
  public int getErrorCode() {
    return this.errorCode;
  } 

  
}
