package com.zenrolio.foundation.advertising.rubicon;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMAdViewListener;

/**
 * <p>Base for a Rubicon ad view listener which multicasts
 * events to subscribers.</p>
 *
 * @param <TListener> The type of the ad unit listener.
 */
public abstract class RubiconAdListenerAdapterBase<TListener extends IAdUnitListener> extends AdUnitListenerAdapterBase<TListener> implements RFMAdViewListener
{
    /** Value indicating whether the ad received notification has been raised. */
	private boolean adReceivedSignaled;
	
	/**
	 * Signals when an ad request has been made.
	 * @param rfmAdView
	 * @param isMRAIDAd
	 */
    @Override
    public void onAdRequested(String rfmAdView, boolean isMRAIDAd) 
    {
        // Each new request allows exactly one received-or-failed notification again.
        adReceivedSignaled = false;
    }
	
	/**
	 * Signals when an ad has been received.
	 * @param rubiconView
	 */
    @Override
    public void onAdReceived(RFMAdView rubiconView)
    {
        signalAdReceived();
    }
	
	/**
	 * Signals when ad fails.
	 * @param rubiconView
	 */
    @Override
    public void onAdFailed(RFMAdView rubiconView)
    {
        onAdFailure("No ad received.");
    }

    /**
     * Signals when an ad state change has occurred.
     * @param rubiconView 
     * @param adViewEvent 
     */
    @Override
    public void onAdStateChangeEvent(RFMAdView rubiconView, RFMAdViewEvent adViewEvent) 
    {
        // Full-screen display is reported as a click; other state changes are ignored.
        if (adViewEvent == RFMAdViewEvent.FULL_SCREEN_AD_DISPLAYED)
            onAdClicked();
    }
    
	/**
	 * Signals when an ad has been displayed.
	 * @param rubiconView
	 */
    @Override
    public void didDisplayAd(RFMAdView rubiconView)
    {
        // Display also counts as receipt; the flag keeps this from firing twice per request.
        signalAdReceived();
    }
	
	/**
	 * Signals when an ad has failed to display.
	 * @param rubiconView
	 * @param errorMessage 
	 */
    @Override
    public void didFailedToDisplayAd(RFMAdView rubiconView, String errorMessage) 
    {
        // the ad was received, but not displayed or displayed with errors
        if (!adReceivedSignaled) {
            // Uses the same flag as receipt, so a failure after a success is not reported, and
            // only the first failure is.
            adReceivedSignaled = true;
            onAdFailure("Failed to display ad. " + errorMessage);
        }
    }

    /**
     * Signals when an ad view is resized.
     * @param rfmAdView
     * @param widthInDP
     * @param heightInDP
     */
    @Override
    public void onAdResized(RFMAdView rfmAdView, int widthInDP, int heightInDP)
    {
        // we don't track ad view sizes
    }

    /**
     * Raises the ad received notification once per request.
     */
    public void signalAdReceived()
    {
        // Guarded so that onAdReceived followed by didDisplayAd raises one notification.
        if (!adReceivedSignaled) 
        {
            adReceivedSignaled = true;
            onReceivedAd();
        }
    }
}
