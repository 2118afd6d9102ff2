/*
 * Holds the caching options that are passed to a download task: whether to cache, a data type
 * code, the cache key, a size limit and an expiry.
 */
package com.syrodex.util;

public class CacheCriteria
{

	private int cacheDataType=0;
	private boolean cacheData=false;
	private String cacheKey=null;
	/**
	 * This default is replaced by 0x500000 when AdHelper downloads images.
	 */
	private int maxAllowedSize=0x200000;
	/**
	 * Stays 0 unless set, and AdHelper never sets it.
	 */
	private long cacheExpiry=0;
	
	
	public int getCacheDataType()
	{
		return cacheDataType;
	}
	public void setCacheDataType(int cacheDataType)
	{
		this.cacheDataType = cacheDataType;
	}
	public boolean isCacheData()
	{
		return cacheData;
	}
	public void setCacheData(boolean cacheData)
	{
		this.cacheData = cacheData;
	}
	public String getCacheKey()
	{
		return cacheKey;
	}
	public void setCacheKey(String cacheKey)
	{
		this.cacheKey = cacheKey;
	}
	public int getMaxAllowedSize()
	{
		return maxAllowedSize;
	}
	public void setMaxAllowedSize(int maxAllowedSize)
	{
		this.maxAllowedSize = maxAllowedSize;
	}
	public long getCacheExpiry()
	{
		return cacheExpiry;
	}
	public void setCacheExpiry(long cacheExpiry)
	{
		this.cacheExpiry = cacheExpiry;
	}
	
	
	
	
}
