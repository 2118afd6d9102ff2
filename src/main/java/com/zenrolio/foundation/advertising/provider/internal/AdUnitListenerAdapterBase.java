/*
 * Holds one listener and forwards each ad event to it, doing nothing when none is set. addListener
 * merges the new listener with the current one through the subclass's aggregateListeners, so
 * several listeners can sit behind the single field. setMediatedProviderStatus and
 * simulateAdFailure expose the protected forwarding methods publicly.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

@SuppressWarnings({"SizeReplaceableByIsEmpty", "unused"})
public abstract class AdUnitListenerAdapterBase<TListener extends IAdUnitListener>
{

    private TListener listener;

    protected AdUnitListenerAdapterBase() {
    }

    // The subclass decides how two listeners combine; the combined result replaces the field.
    public void addListener(TListener listener) {
        setListener(aggregateListeners(getListener(), listener));
    }

    protected abstract TListener aggregateListeners(TListener listener1, TListener listener2);

    protected TListener getListener() {
        return listener;
    }

    protected void onAdClicked() {
        // Each forwarding method checks for null like this one, so events that arrive before any
        // listener is added are dropped.
        if (listener != null)
            listener.onAdClicked();
    }

    protected void onAdFailure(String message) {
        if (listener != null)
            listener.onAdFailure(message);
    }

    protected void onLeaveApplication() {
        if (listener != null)
            listener.onLeaveApplication();
    }

    protected void onReceivedAd() {
        if (listener != null)
            listener.onReceivedAd();
    }

    protected void onUpdateMediatedProviderStatus(
            Class<? extends AdUnitConfiguration> configurationType, String providerName,
            AdStatus status) {
        if (listener != null)
            listener.onUpdateMediatedProviderStatus(configurationType, providerName, status);
    }

    // Drops every listener at once, including all those merged behind the field.
    public void removeListener() {
        listener = null;
    }

    protected void setListener(TListener listener) {
        this.listener = listener;
    }

    public void setMediatedProviderStatus(
            Class<? extends AdUnitConfiguration> configurationType, String providerName,
            AdStatus status) {
        onUpdateMediatedProviderStatus(configurationType, providerName, status);
    }

    public void simulateAdFailure(String message) {
        onAdFailure(message);
    }
}
