package com.zenrolio.foundation.advertising.rubicon;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAggregator;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;

/**
 * <p>Observes a Rubicon ad view and breaks down its functionality into
 * ad view and ad events which are more consistent with other ad
 * providers.</p>
 */
public class RubiconBannerAdListenerAdapter extends RubiconAdListenerAdapterBase<IBannerAdUnitListener>
{
	public RubiconBannerAdListenerAdapter(RubiconBannerAdWrapper adWrapper)
	{
		// Subscribes in the constructor, so the adapter starts receiving events before its
		// construction finishes.
		adWrapper.setViewListener(this);
	}
	
    @Override
    protected IBannerAdUnitListener aggregateListeners(IBannerAdUnitListener first, IBannerAdUnitListener second)
    {
        // Lets several banner listeners receive the same events.
        return BannerAdUnitListenerAggregator.add(first, second);
    }
}
