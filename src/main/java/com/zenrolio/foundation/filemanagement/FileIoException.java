/*
 * Checked exception; when given a cause, its message is the given text, a period, then the cause's
 * toString.
 */
package com.zenrolio.foundation.filemanagement;

public class FileIoException extends Exception {
    public FileIoException(String message) {
        super(message);
    }

    public FileIoException(String message, Throwable cause) {
        super(message + ". " + cause.toString(), cause);
    }
}
