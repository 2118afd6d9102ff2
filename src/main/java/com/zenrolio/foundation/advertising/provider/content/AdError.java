package com.zenrolio.foundation.advertising.provider.content;

/**
 * Why a content ad failed to load or to show.
 */
public enum AdError {
    /**
     * The constant's name() is the message that show listeners receive.
     */
    NO_FILL,
    INTERNAL_ERROR
}
