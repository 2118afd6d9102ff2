/*
 * Maps a throwable to a label string, where null means the throwable is unclassified.
 */
package com.zenrolio.foundation.android;

public interface ExceptionClassifier {
    String classify(Throwable throwable);
}
