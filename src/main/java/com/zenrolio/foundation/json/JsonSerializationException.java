/*
 * Checked exception that keeps message and cause apart, without adding the cause's text to the
 * message.
 */
package com.zenrolio.foundation.json;

public class JsonSerializationException extends Exception {

	public JsonSerializationException(String message) {
		super(message);
	}
	
	public JsonSerializationException(String message, Exception innerException) {
		super(message, innerException);
	}
}
