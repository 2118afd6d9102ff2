/*
 * Callback that reports either success or a failure with a message.
 */
package callbacks;

public interface ResultCallback {
    void onSuccess();
    void onError(String errorMessage);
}
