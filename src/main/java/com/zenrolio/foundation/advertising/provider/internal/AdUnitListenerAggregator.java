/*
 * Fans each ad event out to a list of listeners in the order they were added. It implements the
 * listener interface itself, so it can stand in for a single listener. The static add merges two
 * listeners, reusing the first when it is already an aggregator of the given class and otherwise
 * creating one reflectively that holds both.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"SizeReplaceableByIsEmpty", "unused"})
public abstract class AdUnitListenerAggregator<TListener extends IAdUnitListener>
        implements IAdUnitListener
{

    private List<TListener> adUnitListeners;

    protected AdUnitListenerAggregator() {
        adUnitListeners = new ArrayList<TListener>();
    }

    // If listener1 is null, listener2 is returned as is. add(A, x, y) with a plain x returns a new
    // aggregator holding [x, y]. add(A, thatAggregator, z) appends z to the same object, giving
    // [x, y, z]. The aggregator class needs an accessible no-argument constructor.
    protected static <TListener extends IAdUnitListener> TListener add(
            Class<? extends AdUnitListenerAggregator<TListener>> aggregatorClass, TListener listener1,
            TListener listener2) {
        if (listener1 == null)
            return listener2;

        AdUnitListenerAggregator<TListener> aggregator = null;
        // Reusing an existing aggregator keeps repeated merges in one flat list instead of nesting
        // aggregators.
        boolean isInstance = aggregatorClass.isInstance(listener1);
        if (isInstance)
            aggregator = (AdUnitListenerAggregator<TListener>) listener1;
        else {
            try {
                aggregator = aggregatorClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            aggregator.add(listener1);
        }

        aggregator.add(listener2);
        // Unchecked because of erasure, so the concrete aggregator class must itself implement
        // TListener.
        return (TListener) aggregator;
    }

    // Returns the backing list itself, not a copy.
    protected Iterable<TListener> getAdUnitListeners() {
        return adUnitListeners;
    }

    @Override
    public void onAdClicked() {
        // Listeners are called in insertion order; one that throws stops delivery to the rest.
        for (TListener listener : adUnitListeners)
            listener.onAdClicked();
    }

    @Override
    public void onAdFailure(String message) {
        for (TListener listener : adUnitListeners)
            listener.onAdFailure(message);
    }

    @Override
    public void onLeaveApplication() {
        for (TListener listener : adUnitListeners)
            listener.onLeaveApplication();
    }

    @Override
    public void onReceivedAd() {
        for (TListener listener : adUnitListeners)
            listener.onReceivedAd();
    }

    @Override
    public void onUpdateMediatedProviderStatus(
            Class<? extends AdUnitConfiguration> configurationType, String providerName,
            AdStatus status) {
        for (TListener listener : adUnitListeners)
            listener.onUpdateMediatedProviderStatus(configurationType, providerName, status);
    }

    private void add(TListener listener) {
        adUnitListeners.add(listener);
    }
}
