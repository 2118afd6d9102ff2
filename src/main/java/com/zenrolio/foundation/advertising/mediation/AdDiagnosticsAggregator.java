/*
 * Fans diagnostics events out to any number of IAdDiagnostics listeners, so mediation code can
 * report to a single object. Each event is forwarded unchanged to every registered listener, in
 * registration order; the listener list is the only state.
 */
package com.zenrolio.foundation.advertising.mediation;

import java.util.ArrayList;
import java.util.List;

public class AdDiagnosticsAggregator implements IAdDiagnostics {
    /**
     * This is a plain ArrayList. Duplicates are kept and receive each event once per registration,
     * and adding or removing a listener from inside a callback during a broadcast can throw
     * ConcurrentModificationException.
     */
    private final List<IAdDiagnostics> adDiagnosticsListeners = new ArrayList<>();

    public void addDiagnosticsListener(IAdDiagnostics adDiagnosticsListener) {
        adDiagnosticsListeners.add(adDiagnosticsListener);
    }

    @Override
    public void beginPreparingAd(AdType adType) {
        for (IAdDiagnostics listener : adDiagnosticsListeners) {
            listener.beginPreparingAd(adType);
        }
    }

    /**
     * Removes only the first matching registration, compared with equals; removing a listener that
     * was never added does nothing.
     */
    public void removeDiagnosticsListener(IAdDiagnostics adDiagnosticsListener) {
        adDiagnosticsListeners.remove(adDiagnosticsListener);
    }

    @Override
    public void setAdProviderFailedStatus(AdType adType, String providerName, String failedDescription) {
        for (IAdDiagnostics listener : adDiagnosticsListeners) {
            listener.setAdProviderFailedStatus(adType, providerName, failedDescription);
        }
    }

    @Override
    public void setAdProviderStatus(AdType adType, String providerName, String state, String status) {
        for (IAdDiagnostics listener : adDiagnosticsListeners) {
            listener.setAdProviderStatus(adType, providerName, state, status);
        }
    }

    @Override
    public void setAdSearchStatus(AdType type, String status, String eligibilityState) {
        for (IAdDiagnostics listener : adDiagnosticsListeners) {
            listener.setAdSearchStatus(type, status, eligibilityState);
        }
    }

    @Override
    public void setAdSequencerStatus(AdType adType, String viewState) {
        for (IAdDiagnostics listener : adDiagnosticsListeners) {
            listener.setAdSequencerStatus(adType, viewState);
        }
    }

    @Override
    public void setCurrentlyDisplayingAd(AdType adType, String providerName, String adId) {
        for (IAdDiagnostics listener : adDiagnosticsListeners) {
            listener.setCurrentlyDisplayingAd(adType, providerName, adId);
        }
    }
}
