/*
 * Fixed set of ad failure kinds, each carrying a readable message.
 */
package com.syrodex.sdk;

public enum RFMError {

    NO_FILL("No ads found."),
    SERVER_ERROR("Unable to connect to RFMAd adserver."),
    INTERNAL_ERROR("Unable to serve ad due to invalid internal state."),
    NO_CONNECTION("No internet connection detected."),
    VIDEO_CACHE_ERROR("Error while caching the downloaded video."),
    VIDEO_DOWNLOAD_ERROR("Error downloading the video."),
    VIDEO_PLAYBACK_ERROR("Error playing the video."),
    NO_RESPONSE_FROM_SERVER_ERROR("No response received from server."),
    VAST_PARSE_ERROR("VAST xml parse error."),
    CUE_POINT_OUT_OF_RANGE_ERROR("Que Point out of range error."),
    UNSPECIFIED("Unspecified error.");

    private final String message;


    RFMError(String msg) {
        this.message = msg;
    }

    /**
     * Returns the message rather than the constant name, so printing NO_FILL gives "No ads found."
     * instead of the constant name.
     */
    @Override
    public String toString() {
        return message;
    }

}
