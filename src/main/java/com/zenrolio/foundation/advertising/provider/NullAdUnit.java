package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Placeholder ad unit that has no view, is never visible, and reports every request as received at
 * once.
 */
public class NullAdUnit extends BannerAdUnitListenerAdapterBase implements IAdUnit
{
	@Override
	public void requestAd()
	{
		// Completes the request synchronously, so callers waiting for a result never stall.
		onReceivedAd();
	}

	@Override
	public Object getView()
	{
		return null;
	}

	@Override
	public boolean isVisible()
	{
		return false;
	}

	@Override
	public void showAd()
	{
	}

	@Override
	public void hideAd(boolean raiseEvent)
	{
	}

	@Override
	public boolean showDuringStartup()
	{
		return false;
	}

	@Override
	public Class<? extends AdUnitConfiguration> getMediatedAdType() 
	{
		return null;
	}

	@Override
	public void destroy()
	{
		
	}

	@Override
	public void pause()
	{
		
	}

	@Override
	public void resume()
	{
		
	}

	public boolean shouldFailNonPersonalizedAds()
	{
		// Always true for this unit.
		return true;
	}

	/**
	 * Aborts a pending ad request if possible.
	 */
	@Override
	public void abortAdRequest()
	{
		// Do nothing.
	}

	@Override
	public int getDisplayTimeSeconds()
	{
		// This is never visible
		return 0;
	}

    /**
     * This null ad unit has no view, so it should be irrelevant what value is returned here.
     * @return -1.
     */
    @Override
    public int getTimeSinceLastHeartbeatMilliseconds() {
        // Negative because there is no view to produce a heartbeat.
        return -1;
    }

	public String getSearchModifier()
	{
		return null;
	}
}
