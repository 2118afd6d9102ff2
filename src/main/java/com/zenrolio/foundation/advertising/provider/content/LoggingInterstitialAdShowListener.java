package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.analytics.AnalyticsEvent;
import analytics.Logger;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import logging.Loggers;
import logging.Scheduler;

/**
 * Invokes analytics logging stuff for an interstitial ad presentation.
 */
public class LoggingInterstitialAdShowListener implements OnAdShowListener
{
    /**
     * Writes to the diagnostic log, separate from the analytics logger below.
     */
    private static final Scheduler log = Loggers.getLogger("LoggingInterstitialAdShowListener");
    private final String contextName;
    private final Logger logger;

    /**
     * Instantiates a new LoggingInterstitialAdShowListener instance.
     *
     * @param contextName The context name.
     */
    public LoggingInterstitialAdShowListener(String contextName)
    {
        // Resolved once per instance; each listener is bound to the analytics logger current at
        // construction.
        this.logger = ApplicationDelegateBase.getLogger();
        this.contextName = contextName;
        // The start event is logged on construction, so creating a listener counts as starting an
        // interstitial even if it never displays.
        logger.logEvent(createInterstitialStart(contextName));
    }

    /**
     * Signals when an ad view is displayed.
     *
     * @param info
     *     The info.
     */
    @Override
    public void onDisplay(AdInfo info)
    {
        logger.logEvent(createInterstitialDisplayed(contextName));
        // The expired flag becomes the event value, 1 or 0, so expired displays can be counted
        // apart.
        logger.logEvent(createInterstitialProviderDisplayed(info.getName(), contextName, info.isExpired()));
        // The hash code tells apart log lines from different ads in the same context, e.g. 255
        // prints as 000000FF.
        log.info("Displaying interstitial '%s' (%08X)", contextName, info.hashCode());
    }

    /**
     * Signals when an ad view is dismissed.
     *
     * @param info
     *     The info.
     */
    @Override
    public void onDismiss(AdInfo info)
    {
        logger.logEvent(createInterstitialDismissed(contextName));
        logger.logEvent(createInterstitialProviderDismissed(info.getName(), contextName, info.isExpired()));
        log.info("Dismissed interstitial '%s' (%08X)", contextName, info.hashCode());
    }

    /**
     * Signals when an error has occurred.
     *
     * @param errorCode
     *     The error code.
     * @param info
     *     The info.
     */
    @Override
    public void onError(String errorCode, AdInfo info)
    {
        // The generic failure event carries the error code where the other events carry the
        // context name.
        logger.logEvent(createInterstitialFailed(errorCode));
        logger.logEvent(createInterstitialProviderFailed(info.getName(), contextName, info.isExpired()));
        log.info("Error in interstitial '%s' (%08X)", contextName, info.hashCode());
    }

    /**
     * Creates an interstitial start event.
     *
     * @param contextName
     *     The context name.
     * @return The created event.
     */
    private static AnalyticsEvent createInterstitialStart(String contextName)
    {
        return new StartInterstitialEvent(contextName);
    }

    /**
     * Creates an interstitial display event.
     *
     * @param contextName
     *     The context name.
     * @return The created event.
     */
    private static AnalyticsEvent createInterstitialDisplayed(String contextName)
    {
        return new InterstitialEvent("Display", contextName);
    }

    /**
     * Creates an interstitial dismiss event.
     *
     * @param contextName
     *     The context name.
     * @return The created event.
     */
    private static AnalyticsEvent createInterstitialDismissed(String contextName)
    {
        return new InterstitialEvent("Dismiss", contextName);
    }

    /**
     * Creates an interstitial failure event.
     *
     * @param contextName
     *     The context name.
     * @return The created event.
     */
    private static AnalyticsEvent createInterstitialFailed(String contextName)
    {
        return new InterstitialEvent("Failed", contextName);
    }

    /**
     * Creates a provider specific interstitial display event.
     *
     * @param providerName
     *     Name of the provider.
     * @param contextName
     *     The context name.
     * @param isExpired
     *     Whether the ad info is expired.
     * @return The created event.
     */
    private static AnalyticsEvent createInterstitialProviderDisplayed(String providerName, String contextName, boolean isExpired)
    {
        // The action combines provider and step, e.g. "X Display" for provider "X".
        return new InterstitialProviderEvent(providerName + " Display", contextName, isExpired);
    }

    /**
     * Creates a provider specific interstitial dismiss event.
     *
     * @param providerName
     *     Name of the provider.
     * @param contextName
     *     The context name.
     * @param isExpired
     *     Whether the ad info is expired.
     * @return The created event.
     */
    private static AnalyticsEvent createInterstitialProviderDismissed(String providerName, String contextName, boolean isExpired)
    {
        return new InterstitialProviderEvent(providerName + " Dismiss", contextName, isExpired);
    }

    /**
     * Creates a provider specific interstitial failure event.
     *
     * @param providerName
     *     Name of the provider.
     * @param contextName
     *     The context name.
     * @param isExpired
     *     Whether the ad info is expired.
     * @return The created event.
     */
    private static AnalyticsEvent createInterstitialProviderFailed(String providerName, String contextName, boolean isExpired)
    {
        return new InterstitialProviderEvent(providerName + " Failed", contextName, isExpired);
    }

    /**
     * An event used to track provider specific interstitial behavior.
     */
    private static class InterstitialProviderEvent extends AnalyticsEvent
    {
        /**
         * Instantiates a new InterstitialProviderEvent instance.
         *
         * @param action
         *     The action.
         * @param contextName
         *     The context name.
         * @param isExpired
         *     Whether the ad info is expired.
         */
        InterstitialProviderEvent(String action, String contextName, boolean isExpired)
        {
            // Expired maps to value 1, otherwise 0.
            super("InterstitialProvider", action, contextName, isExpired ? 1L : 0L);
        }
    }

    /**
     * Start ad event.
     */
    private static class StartInterstitialEvent extends InterstitialEvent
    {
        /**
         * Instantiates a new StartInterstitialEvent instance.
         *
         * @param contextName
         *     The context name.
         */
        StartInterstitialEvent(String contextName)
        {
            super("Start", contextName);
        }
    }

    /**
     * Base for ad events.
     */
    private static class InterstitialEvent extends AnalyticsEvent
    {
        /**
         * Instantiates a new InterstitialEvent instance.
         *
         * @param action
         *     The action.
         * @param contextName
         *     The context name.
         */
        InterstitialEvent(String action, String contextName)
        {
            super("Interstitial", action, contextName);
        }
    }
}
