/*
 * Checked exception; when given an inner exception, its toString is added to the message after a
 * period.
 */
package com.zenrolio.foundation.xml;

public class XmlReaderException extends Exception {

	public XmlReaderException(String message) {
		super(message);
	}

	public XmlReaderException(String message, Exception innerException) {
		super(message + ". " + innerException.toString(), innerException);
	}
}
