/*
 * Holds VAST playback settings (a skip flag, a skip offset, a playback value and a maximum
 * duration), built either directly or from a JSONObject by createObject. Each key is read as a
 * string and parsed in its own try block, so a missing or unparsable key keeps its default of 0,
 * 0, 1 or 30 without affecting the others. Null options yield null.
 */
package com.syrodex.sdk.video;

import com.syrodex.util.RFMLog;

import org.json.JSONObject;

public class VASTConfigInfo
{
	public static final String LOG_TAG="VASTConfigInfo";
	private int    skipEnabled = 0;
	private long   skipOffset = 0;
	private int playback=1;
	private long   maxDuration = 30;

	public int getSkipEnabled()
	{
		return skipEnabled;
	}

	public long getSkipOffset()
	{
		return skipOffset;
	}

	public long getMaxDuration()
	{
		return maxDuration;
	}

	public int getPlayBack()
	{
		return playback;
	}

	public VASTConfigInfo(int skipped, long skipOff, int pb, long duration)
	{
		skipEnabled = skipped;
		skipOffset = skipOff;
		maxDuration = duration;
		playback=pb;
	}
	
	public VASTConfigInfo()
	{
		
	}
	
	/**
	 * Matches an optional minus sign, digits and an optional fractional part; "1.5" passes but
	 * Integer.parseInt then throws, and the catch resets pb to 1, while "abc" fails here and pb
	 * stays 1.
	 */
	public static boolean isNumeric(String str)  
	{
		return str.matches("-?\\d+(\\.\\d+)?");
	}
	
	public static VASTConfigInfo createObject(JSONObject options)
	{
		if(options == null)
			return null ;
		try 
		{ 
			int skipped = 0;
			long skipOff = 0; 
			int pb=1;
			long duration = 30; 
			
			try
			{	
				// getString returns the string form of the value, so a numeric JSON value such as
				// 1 is parsed from "1"; a non-integer falls back to 0.
				if(options.has("skipEnabled"))
					skipped = (int) Integer.parseInt(options.getString("skipEnabled"));
			}catch(Exception e){
				if(RFMLog.canLogVerbose()){
					e.printStackTrace();
			    }
				skipped = 0;
			}

			try
			{
				if(options.has("skipOffset"))
				skipOff =Long.parseLong(options.getString("skipOffset"));
			}
			catch(Exception e)
			{
				if(RFMLog.canLogVerbose()){
					e.printStackTrace();
				}
				//Nothing to catch ,as default is 0
			}
			try
			{
				if(options.has("playback")){
				String valuePlayback= options.getString("playback");
				if(isNumeric(valuePlayback))
					pb = Integer.parseInt(valuePlayback);
				}
			}
			catch(Exception e)
			{
				if(RFMLog.canLogVerbose()){
					e.printStackTrace();
				}
				//Nothing to catch ,as default is 1
				pb = 1;
			}
			
			try
			{
				// This key is all lowercase, unlike the camel-case keys above.
				if(options.has("maxduration"))
					duration =Long.parseLong(options.getString("maxduration"));
			}
			catch(Exception e)
			{
				if(RFMLog.canLogVerbose()){
					e.printStackTrace();
				}
				//Nothing to catch ,as default is 30
			}
			
		   
			// The outer catch only returns null if something outside the per-key blocks throws.
			VASTConfigInfo configInfo = new VASTConfigInfo(skipped,skipOff, pb,duration);
			return configInfo; 
		 } 
		catch (Exception e) 
		{ 
			if(RFMLog.canLogVerbose()){
				e.printStackTrace();
			}
			return null; 
		} 
	}
}
