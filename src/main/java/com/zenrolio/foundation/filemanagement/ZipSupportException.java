/*
 * Checked exception built from a message, a wrapped exception or both, where the combined form
 * appends the inner exception's text.
 */
package com.zenrolio.foundation.filemanagement;

public class ZipSupportException extends Exception {

	public ZipSupportException(String message) {
		super(message);
	}
	
	public ZipSupportException(Exception innerException) {
		super(innerException);
	}

	public ZipSupportException(String message, Exception innerException) {
		super(message + ". " + innerException.toString(), innerException);
	}
}
