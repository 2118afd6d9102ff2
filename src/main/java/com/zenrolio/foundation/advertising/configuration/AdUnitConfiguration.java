/*
 * Base for ad unit configurations, combining per-instance settings from AdUnitOptions with static
 * per-class registries. registerProvider links a concrete class to its IAdUnitFactory. The
 * provider name and required display time come from the class's @AdUnitProvider annotation, read
 * once and cached in static maps. The constructor looks up the factory, so registration must
 * happen before any instance of that class is built. Subclasses supply the actual size, the id and
 * show-rate reconfiguration, using reconfigureWithOptions and reconfigureWithSize to build options
 * that keep the remaining settings.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;

import java.util.HashMap;
import java.util.Map;

import geometry.AdSizeDp;

public abstract class AdUnitConfiguration {

    /**
     * Keyed by the exact configuration class, and lookups use getClass(), so registering a
     * superclass does not cover its subclasses.
     */
    private static final HashMap<Class<? extends AdUnitConfiguration>, Class<? extends IAdUnitFactory>> providerFactoryMap = new HashMap<>();

    public static final int DEFAULT_SOFT_TIMEOUT_SECONDS = 15;
    
    public static final AdSizeDp ADSIZE_320x50 = new AdSizeDp(320, 50);
    public static final AdSizeDp ADSIZE_468x60 = new AdSizeDp(468, 60);
    public static final AdSizeDp ADSIZE_480x60 = new AdSizeDp(480, 60);
    public static final AdSizeDp ADSIZE_600x90 = new AdSizeDp(600, 90);
    public static final AdSizeDp ADSIZE_728x90 = new AdSizeDp(728, 90);

    private static final Map<Class<? extends AdUnitConfiguration>, String> providerNameMap = new HashMap<>();

    private static final Map<Class<? extends AdUnitConfiguration>, Integer> providerRequiredDisplayTimeMap =
            new HashMap<>();
    private final String adUnitId;
    private final float showRate;
    private final String settingsName;
    private final int softTimeoutSeconds;
    private final AdSizeDp fixedSizeDp;

    public static boolean fitsInSpace(AdSizeDp adSize, AdSizeDp adSpace) {
    	return adSize.height <= adSpace.height && adSize.width <= adSpace.width;
    }

    public static int getProviderRequiredDisplayTimeSeconds(Class<? extends AdUnitConfiguration> adUnitType) {
        Integer value = providerRequiredDisplayTimeMap.get(adUnitType);
        if (value == null) {
            // The class must carry @AdUnitProvider; otherwise getAnnotation returns null and this
            // line throws NullPointerException.
            value = adUnitType.getAnnotation(AdUnitProvider.class).requiredDisplayTime();
            providerRequiredDisplayTimeMap.put(adUnitType, value);
        }
        return value;
    }

    public static boolean isGoodFit(AdSizeDp adSize, AdSizeDp adSpace) {
    	// The ad must fit, and either span the full width or cover more than half the space's
    	// area. For example, 320x50 in 320x100 passes on width, and 468x60 in 480x60 passes on
    	// area (28080 > 14400). 320x50 in 728x90 fails, since 16000 is not above 32760.
    	return fitsInSpace(adSize, adSpace) && (adSize.width == adSpace.width || adSize.getArea() > adSpace.getArea() * 0.5);
    }

    public static boolean isRegistered(Class<? extends AdUnitConfiguration> adUnitType) {
        return providerFactoryMap.containsKey(adUnitType);
    }

    public static <TConfiguration extends AdUnitConfiguration> void registerProvider(
            Class<TConfiguration> adUnitType,
            Class<? extends IAdUnitFactory<TConfiguration>> factoryClass) {
        providerFactoryMap.put(adUnitType, factoryClass);
    }
    
    protected AdUnitConfiguration(String adUnitId, AdUnitOptions options) {
    	this.adUnitId = adUnitId;
        this.showRate = options.getShowRate();
        this.softTimeoutSeconds = options.getSoftTimeoutSeconds();
        this.fixedSizeDp = options.getFixedSizeDp();
        this.settingsName = options.getName();
        // Called only for its check: it throws if this class was never registered through
        // registerProvider.
        this.getFactoryClass();
    }

    public final String getAdUnitId() {
        return adUnitId;
    }

    public abstract AdSizeDp getActualAdSize();
    
    public Class<? extends IAdUnitFactory> getFactoryClass() {
        Class<? extends IAdUnitFactory> factoryClass = providerFactoryMap.get(getClass());
        if (factoryClass == null) {
            throw new RuntimeException("Factory for ad configuration '" + getProviderName() + "' was not registered");
        }
        return factoryClass;
    }

    public AdSizeDp getFixedSizeDp() {
        return fixedSizeDp;
    }

    public abstract String getId();

    protected String getProviderName() {
        return getProviderName(getClass());
    }
    
    public String getSettingsName() {
    	// Falls back to the provider name when the options carried no name, as with
    	// AdUnitOptions.Default.
    	if (settingsName != null) {
    		return settingsName;
    	}
    	return getProviderName();
    }

    public float getShowRate() {
        return showRate;
    }

    public final int getSoftTimeoutSeconds() {
    	return softTimeoutSeconds;
    }
    
    public AdUnitConfiguration optimizedForSpace(AdSizeDp space) {
        // The base keeps this configuration whatever the space.
        return this;
    }

    protected AdUnitOptions reconfigureWithOptions(float newShowRate, int newSoftTimeoutSeconds) {
        // Because getSettingsName is used, a null name becomes the provider name in the new
        // options.
        return new AdUnitOptions(getSettingsName(), newShowRate, newSoftTimeoutSeconds, getFixedSizeDp());
    }

    public abstract AdUnitConfiguration reconfigureWithShowRate(float newShowRate, int softTimeoutSeconds);

    protected AdUnitOptions reconfigureWithSize(AdSizeDp newSize) {
        return new AdUnitOptions(getSettingsName(), getShowRate(), getSoftTimeoutSeconds(), newSize);
    }

    public static String getProviderName(Class<? extends AdUnitConfiguration> configType) {
        // A null type yields null rather than an exception.
        if (configType == null) {
            return null;
        }
        String providerName = providerNameMap.get(configType);
        if (providerName == null) {
            providerName = configType.getAnnotation(AdUnitProvider.class).name();
            providerNameMap.put(configType, providerName);
        }
        return providerName;
    }

}
