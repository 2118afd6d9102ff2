/*
 * Fans each banner listener call out to every listener it holds, in the iteration order of
 * getAdUnitListeners. The static add passes this class to the generic helper, so merged banner
 * listeners come back typed as IBannerAdUnitListener.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAggregator;

import java.util.Iterator;

public class BannerAdUnitListenerAggregator extends AdUnitListenerAggregator<IBannerAdUnitListener> implements IBannerAdUnitListener {
    public static IBannerAdUnitListener add(IBannerAdUnitListener iBannerAdUnitListener, IBannerAdUnitListener iBannerAdUnitListener2) {
        // The class literal tells the generic helper which aggregator type to build or extend for
        // the merge.
        return AdUnitListenerAggregator.add(BannerAdUnitListenerAggregator.class, iBannerAdUnitListener, iBannerAdUnitListener2);
    }

    @Override // com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener
    public void onAdCollapsed() {
        Iterator<IBannerAdUnitListener> iterator = getAdUnitListeners().iterator();
        // An exception from one listener ends the loop, so the listeners after it are not called
        // for this event.
        while (iterator.hasNext()) {
            iterator.next().onAdCollapsed();
        }
    }

    @Override // com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener
    public void onAdExpanded(String url) {
        Iterator<IBannerAdUnitListener> iterator = getAdUnitListeners().iterator();
        while (iterator.hasNext()) {
            // The same url is passed to every listener.
            iterator.next().onAdExpanded(url);
        }
    }
}
