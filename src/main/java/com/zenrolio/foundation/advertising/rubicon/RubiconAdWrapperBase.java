/*
 * Shared request building and setup for Rubicon ad wrappers. createRequest fills an RFMAdRequest
 * with the server, publisher and app id, gender targeting and, when one is found, the user
 * location. ensureInitialized sets the SDK log level and registers the back-button closer once.
 * getSearchModifier reports whether a request carries location and gender targeting. Subclasses
 * keep their request here and supply signalAdReceived.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.location.Location;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.ApplicationContext;
import com.zenrolio.foundation.android.advertising.provider.AdUtils;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.util.RFMLog;

import java.util.HashMap;

public abstract class RubiconAdWrapperBase
{
    private static final String SERVER_NAME = "http://mrp.rubiconproject.com/";
    /**
     * Guards the one-time SDK setup done in ensureInitialized.
     */
    private static boolean initialized;
    /**
     * Provider name passed to AdUtils.getLocation when looking up the user location for requests.
     */
    public static final String PROVIDER_NAME = "RubiconLocationTest";

    private final RFMAdRequest rubiconRequestParams;
    protected RFMAdRequest getRubiconRequestParams() { return rubiconRequestParams; }

	
    protected RubiconAdWrapperBase(RFMAdRequest rubiconRequestParams)
    {
        this.rubiconRequestParams = rubiconRequestParams;
    }

    public abstract void signalAdReceived();
    
    /**
     * Adds an adp_version targeting entry to the given request in place and returns the same
     * object; null passes through unchanged.
     */
    public static RFMAdRequest updateWinningFastlaneAdRequest(RFMAdRequest adRequest)
    {
        if (adRequest != null) {
            adRequest.getTargetingInfoHashMap().put("adp_version", "mp_adp_1.3.0");
        }
        return adRequest;
    }


	protected static RFMAdRequest createRequest(String publisherId, String providerAppId, IUserTargetingInformation userTargetingInformation)
    {
        RFMAdRequest adRequestParams = new RFMAdRequest();
        adRequestParams.setRFMParams(SERVER_NAME, publisherId, providerAppId);
        // buildTargetingParams also sets the location on adRequestParams, so the request has to
        // exist before it is called.
        adRequestParams.setTargetingParams(buildTargetingParams(adRequestParams, userTargetingInformation));
            
        return adRequestParams;
    }

	/**
	 * Builds the targeting parameters and sets the user location on the request.
	 * @param adRequestParams
	 * @param userTargetingInformation 
	 */
	private static HashMap<String, String> buildTargetingParams(RFMAdRequest adRequestParams, IUserTargetingInformation userTargetingInformation)
    {
		HashMap<String, String> targetingParams = new HashMap<String, String>();

        Gender userGender = userTargetingInformation.getGender();
        if (userGender != Gender.UNKNOWN)
        {
            // Example: MALE gives NBA_KV = "vis_gender=male"; UNKNOWN adds no entry and leaves the
            // map empty.
            String genderValue = userGender == Gender.MALE ? "male" : "female";
            targetingParams.put("NBA_KV", "vis_gender=" + genderValue);
        }

		Location userLocation = AdUtils.getLocation(userTargetingInformation, PROVIDER_NAME);
        if (userLocation != null)
        {
        	// Location goes on the request itself, not into the targeting map; without one the
        	// request stays without location.
        	adRequestParams.setLocation(userLocation);
        }    
		return targetingParams;
	}
	
    public static  void ensureInitialized()
    {
        if (!initialized)
        {
            RFMLog.setRFMLogLevel(2);
            RubiconAdCloserHack.register(ApplicationContext.get());
        }
        initialized = true;
    }

    public String getSearchModifier()
    {
        return getSearchModifier(rubiconRequestParams);
    }

    public static String getSearchModifier(RFMAdRequest requestParams)
    {
        // Gender counts only when NBA_KV contains "vis_gender"; a null map or a missing key counts
        // as no gender.
        boolean locationConfigured = requestParams.isLocationConfigured();
        HashMap<String, String> targetingParams = requestParams.getTargetingInfoHashMap();
        String genderValue = targetingParams != null ? targetingParams.get("NBA_KV") : null;
        
        return AdUtils.buildSearchModifier(
                locationConfigured, 
                genderValue != null && genderValue.contains("vis_gender"));
    }
}
