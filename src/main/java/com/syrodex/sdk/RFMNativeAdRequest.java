package com.syrodex.sdk;

/**
 * An RFM Native Ad request.
 */
public class RFMNativeAdRequest extends RFMAdRequest {
	
    /**
     * The Constructor to create an ad request object. 
     * 
     * @param serverName The RFM server name
     * @param publisherId The Publisher Id
     * @param applicationId The Application Id associated with this ad request.
     */
    public RFMNativeAdRequest(String serverName, String publisherId, String applicationId) {
        // Adds nothing beyond the base request; the type marks the request as native.
        super(serverName, publisherId, applicationId);
    }
	
}
