/*
 * Checked exception; when given a throwable, the message becomes the given text, a period, then
 * the throwable's toString.
 */
package com.zenrolio.foundation.networkmanagement;

public class HttpDownloadException extends Exception {

	public HttpDownloadException(String message) {
		super(message);
	}

	public HttpDownloadException(String message, Throwable throwable) {
		super(message + ". " + throwable.toString(), throwable);
	}
}
