/*
 * Builds the ad mediator configuration for an ad space. It starts from the local configuration
 * and, unless that configuration asks for explicit settings, applies the downloaded settings of
 * the segment that matches this app and device. getAdConfiguration reads the downloader's current
 * settings, builds a criteria map through createSegmentCriteria and lets the settings pick a
 * segment. Missing settings, no matching segment or any exception fall back to the local
 * configuration. updateSettings only asks the downloader to fetch newer settings, so its effect
 * shows on later getAdConfiguration calls.
 */
package com.zenrolio.foundation.advertising;

import com.zenrolio.foundation.application.info.ApplicationInfo;
import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.settings.AdSegmentSettings;
import com.zenrolio.foundation.advertising.settings.AdSettings;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdConfigurator;
import com.zenrolio.foundation.advertising.settings.IAdSettingsDownloader;
import com.zenrolio.foundation.advertising.settings.SegmentCriterion;
import com.zenrolio.foundation.general.logging.Logger;
import com.zenrolio.foundation.general.logging.LogManager;
import com.zenrolio.foundation.layout.AdSize;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseAdConfigurator implements IAdConfigurator {

	private final static Logger log = LogManager.getLogger("BaseAdConfigurator");

	private final IAdConfiguration adConfiguration;
	private final IAdSettingsDownloader adSettingsDownloader;
	private final ApplicationInfo rawApplicationInfo;
	
	public BaseAdConfigurator(IAdConfiguration adConfiguration,
			IAdSettingsDownloader adSettingsDownloader,
			ApplicationInfo rawApplicationInfo) {
		this.adConfiguration = adConfiguration;
		this.adSettingsDownloader = adSettingsDownloader;
		this.rawApplicationInfo = rawApplicationInfo;
	}

	
	@Override
	public AdMediatorConfiguration getAdConfiguration(AdSize space,
			AdSizeClass adSizeClass) {
		AdMediatorConfiguration defaultConfiguration = adConfiguration.getAdConfiguration(space, adSizeClass);
		
		// An empty configuration is only logged; it is still returned or has settings applied
		// below.
		if (defaultConfiguration.isEmpty()) {
			log.warn("No ad configurations found suitable for the space %s", space);
		}

		// Explicit settings skip the downloaded settings entirely, so the downloader is not
		// consulted.
		if (defaultConfiguration.useExplicitSettings()) {
			return defaultConfiguration;
		}
		
		// Apply the downloaded settings of the segment that matches
		// this ad size, locale, store, app and device.
		
		try {
			AdSettings adSettings = adSettingsDownloader.getSettings();
			
			if (adSettings == null) {
				return defaultConfiguration;
			}
			
			Map<String, SegmentCriterion> criteria = createSegmentCriteria(adSizeClass);
			AdSegmentSettings segmentSettings = adSettings.findForSegment(criteria);
			
			if (segmentSettings == null) {
				return defaultConfiguration;
			}
			
			return defaultConfiguration.applySettings(segmentSettings);
		} catch (Exception e) {
			log.error("Failed to get latest ad configuration", e);
			return defaultConfiguration;
		}
	}

	/**
	 * Each criterion pairs a value with a number, from 5000 for the ad size class through 1000
	 * store, 500 app id, 100 language and 50 country down to 1 for device type and model;
	 * findForSegment decides how those numbers count.
	 */
	private Map<String, SegmentCriterion> createSegmentCriteria(AdSizeClass adSizeClass) {
		// The default locale is read on every call, so a locale change affects the next lookup.
		Locale locale = Locale.getDefault();
		Map<String, SegmentCriterion> criteria = new HashMap<String, SegmentCriterion>();
		criteria.put("adsize", new SegmentCriterion(adSizeClass.getName(), 5000));
		criteria.put("language", new SegmentCriterion(locale.getLanguage(), 100));
		criteria.put("country", new SegmentCriterion(locale.getCountry(), 50));
		// The store is lower-cased before matching, so "Google" and "google" give the same
		// criterion.
		criteria.put("store", new SegmentCriterion(rawApplicationInfo.getStore().toLowerCase(), 1000));
		criteria.put("appid", new SegmentCriterion(rawApplicationInfo.getAppId(), 500));
		criteria.put("devicetype", new SegmentCriterion(getDeviceType(), 1));
		criteria.put("devicemodel", new SegmentCriterion(getDeviceModel(), 1));
		return criteria;
	}


	/**
	 * Subclasses supply the device model and type strings used as the two lowest criteria.
	 */
	protected abstract String getDeviceModel();
	protected abstract String getDeviceType();


	@Override
	public void updateSettings() {
		adSettingsDownloader.tryDownloadLatest();
	}

}
