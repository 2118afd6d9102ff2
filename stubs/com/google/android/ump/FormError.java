// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump, not served on Maven Central): the consent state is kept on the device and the form is a plain dialog.
package com.google.android.ump;

/**
 * Why a consent request or form failed.
 */
public final class FormError {

    /**
     * This stub has no error code, unlike the SDK's getErrorCode.
     */
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
