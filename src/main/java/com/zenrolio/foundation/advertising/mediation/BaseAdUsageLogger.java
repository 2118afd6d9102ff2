/*
 * Turns ad unit callbacks into named banner usage events sent to a usage logger, which by default
 * comes from the AdsRuntime singleton. Most events carry a provider parameter built from the
 * unit's settings name or the mediated provider. logUpdateMediatedProviderStatus remembers the
 * last received mediated name and logAdDisplayed consumes it, so the display of a mediated ad is
 * also attributed to that provider. Several callbacks are empty, and pause is left to subclasses.
 */
package com.zenrolio.foundation.advertising.mediation;

import ads.AdsRuntime;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

import usage.UsageEvent;
import usage.UsageLogger;
import usage.UsageParameter;

/**
 * Base implementation for basic ad usage logging.
 */
public abstract class BaseAdUsageLogger implements IAdUsageLogger {

    private static final String AdClicked = "BannerAdsClick";
    private static final String AdDisplayed = "BannerAdsDisplay";
    private static final String AdFailed = "BannerAdsFail";
    private static final String AdLoaded = "BannerAdsLoad";
    private static final String AdRequested = "BannerAdsRequest";

    /**
     * Combined name from the last RECEIVED status; cleared once a display uses it.
     */
    private String lastLoadedMediatedAdName;

    private void logBannerProviderEvent(final String event, final String provider) {
        getUsageLogger().logEvent(new UsageEvent(event, new UsageParameter[]{UsageParameter.create("provider", provider)}));
    }

    /**
     * Get usage logger instance.
     *
     * @return The UsageLogger.
     */
    protected UsageLogger getUsageLogger() {
        // Subclasses can override this to send events to another usage logger.
        return AdsRuntime.getInstance().getUsageLogger();
    }

    @Override
    public void logAdDisplayed(final IAdUnitLogic adUnitLogic) {
        String provider = adUnitLogic.getSettingsName();

        // When the remembered name begins with this unit's settings name, the display is logged
        // twice, first under the settings name and then under the combined name, and the
        // remembered name is cleared. For example, settings name Main and remembered name Main (X)
        // give one event for each.
        if (adUnitLogic.getMediatedAdType() != null && lastLoadedMediatedAdName != null &&
                lastLoadedMediatedAdName.startsWith(provider)) {
            logBannerProviderEvent(BaseAdUsageLogger.AdDisplayed, provider);
            provider = this.lastLoadedMediatedAdName;
            lastLoadedMediatedAdName = null;
        }

        logBannerProviderEvent(BaseAdUsageLogger.AdDisplayed, provider);
    }

    @Override
    public void logAdExpanded(final IAdUnitLogic adUnitLogic, final String overrideProviderName) {
        final String provider;
        // A name containing a dot keeps only the part after the last dot, so a.b.Banner gives
        // Banner; null or dot-free input falls back to the settings name.
        if (overrideProviderName == null || overrideProviderName.indexOf('.') == -1) {
            provider = adUnitLogic.getSettingsName();
        } else {
            int index = overrideProviderName.lastIndexOf('.');
            provider = overrideProviderName.substring(index + 1);
        }

        logBannerProviderEvent(BaseAdUsageLogger.AdClicked, provider);
    }

    @Override
    public void logAdFailed(final IAdUnitLogic adUnitLogic, final String errorCode) {
        logBannerProviderEvent(BaseAdUsageLogger.AdFailed);
    }

    @Override
    public void logAdLoaded(final IAdUnitLogic adUnitLogic, final String errorCode) {
        logBannerProviderEvent(BaseAdUsageLogger.AdLoaded, adUnitLogic.getSettingsName());
    }

    @Override
    public void logAdMissedCycle() {
    }

    @Override
    public void logAdRequested(final IAdUnitLogic adUnitLogic) {
        logBannerProviderEvent(BaseAdUsageLogger.AdRequested);
    }

    @Override
    public void logEndInitializeAds() {
    }

    @Override
    public void logInternalError(final String threadName, final Throwable t) {
        getUsageLogger().logError(threadName, t);
    }

    @Override
    public void logStartInitializeAds() {
    }

    @Override
    public void logUpdateMediatedProviderStatus(final String adSettingsName, final String mediatedProvider,
                                                final AdStatus status) {
        // Forms names such as Main (X), which logAdDisplayed later matches by prefix.
        final String provider = adSettingsName + " (" + mediatedProvider + ")";

        switch (status.getType()) {
            case REQUESTING:
                logBannerProviderEvent(BaseAdUsageLogger.AdRequested, provider);
                break;
            case RECEIVED:
                logBannerProviderEvent(BaseAdUsageLogger.AdLoaded, provider);
                this.lastLoadedMediatedAdName = provider;
                break;
            case FAILED:
                logBannerProviderEvent(BaseAdUsageLogger.AdFailed, provider);
                break;
            // Other status types are not logged.
            default:
                break;
        }
    }

    /**
     * Overload for events logged with no provider parameter.
     */
    private void logBannerProviderEvent(final String event) {
        getUsageLogger().logEvent(new UsageEvent(event));
    }
}
