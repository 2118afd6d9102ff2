/*
 * Static helpers around the Millennial Media SDK's global state. initializeIfNeed initialises the
 * SDK once, turns location off and sets consent from the personalisation flag. The other methods
 * read or set the site id, location and gender on the SDK's AppInfo and UserData. The location and
 * gender setters act only after initialisation and otherwise just log, so initializeIfNeed must
 * run first.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Application;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.millennialmedia.AppInfo;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.millennialmedia.UserData;

public class MMSDKHelper
{
	private static final f log = h.a("MMSDKHelper");
	
	/**
	 * Initializes the MM SDK for the Application
	 * 
	 * @param app Application to use
	 */
	public static void initializeIfNeed(Application app, boolean isPersonalized)
	{
		// A later call returns here, so the consent choice from the first call stays even if
		// isPersonalized differs.
		if (MMSDK.isInitialized())
		{
			return;
		}
		
		try
		{
			MMSDK.initialize(app);

			// Turn location usage off right after initialization.
            setLocationEnabled(false);

			// Consent is always marked as required. Personalised users get the consent data set,
			// and everyone else has it cleared.
			MMSDK.setConsentRequired(true);
			if (isPersonalized) {
				MMSDK.setConsentData("iab", "DA_USER_CONSENT");
			} else {
				MMSDK.clearConsentData();
			}
		}

		catch (MMException e) {
			log.a("Failed to initialize Millennial SDK", e);
		}
	}

	public static void setSiteId(String siteId) {

		AppInfo appInfo = MMSDK.getAppInfo();
		// If no AppInfo exists yet, a new one is created and registered before the site id is set
		// on it.
		if (appInfo == null) {
			appInfo = new AppInfo();
		
			try {
				MMSDK.setAppInfo(appInfo);
			}
			
			catch (MMException e) {
				log.a("Failed to set Millennial app info with site ID to " + (siteId == null ? "(null)" : siteId), e);
			}
		
		}
		appInfo.setSiteId(siteId);
	}

	public static void setLocationEnabled(boolean isLocationEnabled)
	{
		if (MMSDK.isInitialized())
			MMSDK.locationEnabled = isLocationEnabled;
		
		else
			log.d("Millennial SDK not initialized");
	}
	
	public static boolean isLocationEnabled()
	{
		return MMSDK.locationEnabled;
	}
	
	public static void setGender(Gender gender)
	{
		if (MMSDK.isInitialized())
		{
			try
            {
                UserData userData = MMSDK.getUserData();
				
				// A UserData is created only for a known gender, so setting UNKNOWN when none
				// exists changes nothing.
				if (gender != Gender.UNKNOWN && userData == null)
				{
					userData = new UserData();
					MMSDK.setUserData(userData);
				}

				if (userData != null)
					userData.setGender(genderToMillennialGender(gender));
			}
			
			catch (MMException e)
            {
                // Errors while setting user data are rethrown unchecked, whereas initialisation
                // errors are only logged.
                throw new RuntimeException(e);
            }
		}	
		
		else
			log.d("Millennial SDK not initialized");
	}
	
	public static boolean isGenderSet()
	{
		// Returns true only when UserData exists and holds a non-null gender other than UNKNOWN.
		UserData userData = MMSDK.getUserData();
		if (userData != null)
		{
			String currGender = userData.getGender();
			return currGender != null && !currGender.equals(UserData.Gender.UNKNOWN.value);
		}
		
		return false;
	}
	
	private static UserData.Gender genderToMillennialGender(Gender gender)
	{
        //noinspection EnumSwitchStatementWhichMissesCases
        switch (gender)
		{
		case UNKNOWN:
			return UserData.Gender.UNKNOWN;
		case FEMALE:
			return UserData.Gender.FEMALE;
		case MALE:
			return UserData.Gender.MALE;
		// Any other Gender value maps to null.
		default:
			return null;
		}	
	}
}
