/*
 * Holds one ad provider entry of a segment as AdSettingsParser builds it: a name, a show rate
 * (parser default 1.0) and a timeout in seconds (parser default 15), all fixed at construction.
 */
package com.zenrolio.foundation.advertising.settings;

public class AdSegmentProvider	
{
	private final int timeoutSeconds;
	
	private final float showRate;
	private final String name;

	public AdSegmentProvider(String name, float showRate, int timeoutSeconds)
	{
		this.name = name;
		this.showRate = showRate;
		this.timeoutSeconds = timeoutSeconds;
	}
	
	public String getName()
	{
		return name;
	}

	public float getShowRate()
	{
		return showRate;
	}

	public int getTimeoutSeconds()
	{
		return timeoutSeconds;
	}	
}
