/*
 * Base for banner adapters that turn provider callbacks into IBannerAdUnitListener calls. The
 * current listener comes from getListener in the parent, and each banner event is forwarded only
 * when one is set. aggregateListeners tells the parent how to merge two listeners into one banner
 * listener.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;

public abstract class BannerAdUnitListenerAdapterBase extends AdUnitListenerAdapterBase<IBannerAdUnitListener> {
    protected BannerAdUnitListenerAdapterBase() {
    }

    protected void onAdCollapsed() {
        IBannerAdUnitListener listener = getListener();
        // With no listener registered yet, the event is dropped.
        if (listener != null) {
            listener.onAdCollapsed();
        }
    }

    protected void onAdExpanded(String str) {
        IBannerAdUnitListener listener = getListener();
        if (listener != null) {
            listener.onAdExpanded(str);
        }
    }

    @Override // com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase
    protected IBannerAdUnitListener aggregateListeners(IBannerAdUnitListener iBannerAdUnitListener, IBannerAdUnitListener iBannerAdUnitListener2) {
        // Combining is delegated to BannerAdUnitListenerAggregator.add.
        return BannerAdUnitListenerAggregator.add(iBannerAdUnitListener, iBannerAdUnitListener2);
    }
}
