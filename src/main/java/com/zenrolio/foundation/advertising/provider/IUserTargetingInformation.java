package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.location.Location;

/**
 * Interface for retrieving user specific information.
 * Using these information it's possible to request targeted provider ads directly.
 */
public interface IUserTargetingInformation
{
	/**
	 * Gets the gender of the user.
	 * @return The gender.
	 */
	public Gender getGender();

	/**
	 * Gets the user's current location. Note: NULL is returned if the location is not known.
	 * @param providerName Name of the provider for which the user location is needed.
	 * @return The location, or NULL if it is not known.
	 */
	public Location getLocationForProvider(String providerName);
	  
	/**
	 * Returns whether to allow location for a given provider.
	 * @param providerName Name of the provider for which the user location is needed.
	 * @return Value indicating whether the user's current location should be used to serve ads to the specific provider.
	 */
	public boolean allowLocationForProvider(String providerName);

	
	/**
	 * Gets the device model.
	 * @return The model.
	 */
	public String getDeviceModel();	
	
	/**
	 * Gets whether device has Amazon app installed.
	 * @return True if has app installed.
	 */
	public boolean hasAmazonApp();
	
	/**
	 * Gets whether device has Amazon app store like market installed.
	 * @return True if has app installed.
	 */
	public boolean hasAmazonAppStore();
	
	/**
	 * Gets whether device has Amazon Kindle reader installed.
	 * @return True if has reader installed.
	 */	
	public boolean hasKindleReader();
	
	/**
	 * Gets manufacturer of the device.
	 * @return Manufacturer name.
	 */
	public String getDeviceManufacturer();
	
	/**
	 * Gets two letter language code, e.g. "en" or "ru".
	 * @return Two letter language code.
	 */
	public String getLanguage();
	
	/**
	 * Gets the app version.
	 * @return Version string.
	 */
	public String getVersion();
}
