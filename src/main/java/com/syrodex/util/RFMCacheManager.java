package com.syrodex.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * Apis manages the On-Disk and InMemory caches for SDK
 */
public class RFMCacheManager {

	/**
	 * Type codes accepted as cachingType and dataType. DownloadStreamTask maps its criteria types
	 * 0 and 1 onto IMAGE and VIDEO.
	 */
	public static final int IMAGE = 0;
	/**
	 * 5 * 1024 * 1024 = 5242880 bytes.
	 */
	public static final int MAX_IMAGE_SIZE = 5 * 1024*1024; //5 MB
	public static final int MAX_VIDEO_SIZE = 5 * 1024*1024; //5 MB
	public static final int TEXT = 2;
	public static final int VIDEO = 1;

	private static RFMCacheManager sharedInstance = null;

	private DiskCacheStore diskCache;

	//
	// LRU Caches for video and images
	//
	private LinkedHashMap<String, CacheEntry> videoEntries = new LinkedHashMap<String, RFMCacheManager.CacheEntry>(5, .75f, true);
	/**
	 * Image entries keep insertion order, while the video map above is built with access order.
	 */
	private LinkedHashMap<String, CacheEntry> imageEntries = new LinkedHashMap<String, RFMCacheManager.CacheEntry>();

	/**
	 * Factory method or creating instance of caching manager interface
	 * 
	 * @param applicationContext - the calling {@link Application Application}'s context for storing the cache  
	 * 
	 * @return - the instance of cache manager
	 */
	public static RFMCacheManager instance(Context applicationContext) {
		// Creation is double-checked, with the DiskCacheStore class object as the lock. Only the
		// first caller's context is used to build the disk cache; contexts passed later are
		// ignored.
		if(sharedInstance  == null) {
			synchronized(DiskCacheStore.class) {
				if(sharedInstance  == null) {
				   sharedInstance = new RFMCacheManager(applicationContext);
				}
			}
		}
		return sharedInstance;
	}

	/**
	 * Default descriptor
	 * 
	 * @param applicationContext - the calling {@link Application Application}'s context for storing the cache
	 */
	private RFMCacheManager(Context applicationContext) { 
		// Every disk read, write and removal in this manager goes through this single store.
		diskCache  = DiskCacheStore.create(applicationContext); 
	}

	/**
	 * Store the string context to disk cache
	 * 
	 * @param key - the key associated with the caching item
	 * @param contentToCache - the string context as {@link String String} representation
	 * 
	 * @return boolean flag indicating whether the caching was successful
	 */
	public boolean cache(String key, String contentToCache)  {
		try {
			diskCache.storeString(key, contentToCache);
			return true; 
		} catch(Throwable exp) {
			if(RFMLog.canLogVerbose()) { 
				exp.printStackTrace();
			}
		}
		return false; 
	}

	/**
	 * Store the downloaded content to disk cache by using the input stream
	 * 
	 * @param key - the key associated with the caching item
	 * @param inputStream - the {@link InputStream InputStream} to retrieve downloaded content from
	 * @param cachingType - one of the defined static members for IMAGE, VIDEO, TEXT
	 * 
	 * @return boolean flag indicating whether the caching was successful
	 */
	synchronized boolean cacheByType(String key, InputStream inputStream, int contentLength , long cacheExpiry ,int cachingType)   {
		// Any throwable from the store is turned into false, and so is an unknown cachingType.
		boolean result = false;
		switch(cachingType) {
		case IMAGE: 
			try {
				result = cacheImage(key, inputStream, contentLength, cacheExpiry);
			} catch (Throwable e) {
				if(RFMLog.canLogVerbose()) { 
					e.printStackTrace();
				} 
			}
			break;

		case VIDEO: 
			try {
				result = cacheVideo(key, inputStream, contentLength, cacheExpiry);
			} catch (Throwable e) {
				if(RFMLog.canLogVerbose()) { 
					e.printStackTrace();
				} 
			}
			break;
		case TEXT:
			try {
				// Text is stored with no size check and no in-memory entry, so contains and
				// hasCacheEntryExpired for TEXT never consult the entry maps.
				result = diskCache.storeStream(key, inputStream);
			} catch (Throwable e) {
				if(RFMLog.canLogVerbose()) { 
					e.printStackTrace();
				} 
			}
			break;
		default:
			result = false;
			break;
		}
		return result; 
	}

	/**
	 * Store the downloaded video to the disk cache if video is not larger than 5 MB
	 * 
	 * @param key - the cache key
	 * @param inputStream - the input stream to fetch the context from 
	 * @param contentLength - the length of the content
	 * 
	 * @return boolean flag indicating the caching was successful
	 * 
	 * @throws IOException - in case of write error 
	 */
	private boolean cacheVideo(String key, InputStream inputStream, int contentLength, long cacheExpiry)throws IOException {
		// A known length over the limit is refused before the stream is read. An unknown length,
		// which is negative, is checked only after storing.
		if(contentLength > MAX_VIDEO_SIZE) {
			if(RFMLog.canLogDebug()) { 
				RFMLog.d("RFMCacheManager", "cache", "Failed to cache video, SDK does not cache Videos with size larger than 5 MB "); 
			} 
			return false;
		} 

		if(RFMLog.canLogDebug()) { 
		    RFMLog.d("RFMCacheManager", "cache", "Video already exists in cache = " + videoEntries.containsKey(key) + " Actual Cache " + diskCache.contains(key)); 
		} 

		// An existing key is only logged. Storing replaces the content, and put replaces the entry
		// with a fresh timestamp.
		if(videoEntries.containsKey(key)) {
			if(RFMLog.canLogDebug()) { 
			    RFMLog.d("RFMCacheManager", "cache", "Key already exists in cache, overriding the content in cache "); 
			} 
		}

		if(RFMLog.canLogDebug()) { 
		    RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache video of size (in bytes) " + contentLength); 
		} 

		if(diskCache.storeStream(key, inputStream)) {
			File videoFile = null;
			// Unknown content length, check the size of the stored file
			if(contentLength < 0) {  
				try {
					videoFile = new File(diskCache.getFilePath(key)); 
					if(videoFile != null && videoFile.length() > MAX_VIDEO_SIZE) {
						if(RFMLog.canLogDebug()) { 
							RFMLog.d("RFMCacheManager", "cache", "Failed to cache video of size " + videoFile.length() + " bytes, SDK does not cache Videos with size larger than 5 MB ");
						}
						diskCache.remove(key); 
						return false;
					}
				}catch(Exception exp) { 
				}finally {
					videoFile = null;
				}
			}
			// The timestamp is the store time, and hasCacheEntryExpired measures age from it.
			videoEntries.put(key, new CacheEntry(System.currentTimeMillis(), cacheExpiry));
		} 
		return true;
	}

	/**
	 * Store the downloaded image to the disk cache if image is not larger than 5 MB
	 * 
	 * @param key - the cache key
	 * @param inputStream - the input stream to fetch the context from 
	 * @param contentLength - the length of the content
	 * 
	 * @return boolean flag indicating the caching was successful
	 */
	private boolean cacheImage(String key, InputStream inputStream, int contentLength, long cacheExpiry)  {

		// Images are checked only against a known length. An unknown, negative length is stored
		// with no size check.
		if(contentLength > MAX_IMAGE_SIZE) {
			if(RFMLog.canLogDebug()) {
			    RFMLog.d("RFMCacheManager", "cache", "Failed to cache image, SDK does not cache Images with size larger than 5 MB "); 
			} 
			return false;
		} 

		if(imageEntries.containsKey(key)) {
			if(RFMLog.canLogDebug()) {
			    RFMLog.d("RFMCacheManager", "cache", "Key already exists in cache, overriding the content in cache "); 
			} 
		}
		if(RFMLog.canLogDebug()) {
		    RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache image of size (in bytes) " + contentLength); 
		} 

		if((diskCache.storeStream(key, inputStream))) { 
			// An in-memory entry is recorded only when the disk store reports success.
			imageEntries.put(key, new CacheEntry(System.currentTimeMillis(), cacheExpiry));
		} 
		return true;
	}

	/**
	 * Retrieve the cached text from a given key 
	 * 
	 * @param key - the key that is associated with caching
	 * 
	 * @return the string context as {@link String String} representation
	 */
	public synchronized String getString(String key) {
		try {
			if(RFMLog.canLogDebug()) {
			    RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache string context"); 
			}
			DiskCacheStore.StringValue value = diskCache.getStringValue(key);
			if(value != null)
				return value.get();
		}catch(Exception exp) {
			if(RFMLog.canLogVerbose()) { 
				exp.printStackTrace(); 
			} 
		}
		return null;
	}

	/**
	 * Retrieve the image from cache according a given key
	 * 
	 * @param key - the key that is associated with caching
	 * 
	 * @return the image as {@link Bitmap Bitmap} representation
	 */
	public synchronized Bitmap getBitmap(String key) {
		try {
			DiskCacheStore.BitmapValue value = diskCache.getBitmapValue(key);
			if(value != null)
				return (value.get());
		} catch(Exception exp) {
			if(RFMLog.canLogVerbose()) { 
				exp.printStackTrace(); 
			} 
		} 
		return null;
	}

	/**
	 * Update/Override the cache entry for the given data context
	 * 
	 * @param key - the key associated with cache key
	 * @param contentToCache - the context to cache 
	 * 
	 * @return <code>Boolean</code> flag indicating whether update was successful
	 */
	public synchronized boolean cacheString(String key, String contentToCache){

		boolean result = false;
		// A null key returns false without touching the store.
		if(key == null)
			return result;

		boolean success = false;
		try {
			success = diskCache.storeString(key, contentToCache);

			if(success) {
				result = true;
			} 
		} catch(Throwable exp) {
			if(RFMLog.canLogVerbose()) { 
				exp.printStackTrace();
			} 
		}
		return result;
	}

	/**
	 * Remove the given cache entry for the key 
	 * 
	 * @param key - the key that is associated with caching
	 * 
	 * @return <code>Boolean</code> flag indicating whether the entry was successfully removed 
	 */
	public synchronized boolean removeString(String key) {
		if(key == null)
			return false;
		try {
			if(diskCache.contains(key))
				return diskCache.remove(key); 
		} catch(Throwable exp) {
			if(RFMLog.canLogVerbose()) {
				exp.printStackTrace();
			}
		} 
		return false;
	}

	/**
	 * Remove the cache entry for the given key if it exists else return
	 * 
	 * @param key - the key that is associated with caching
	 * 
	 * @return <code>Boolean</code> flag indicating if the entry was successfully removed 
	 */
	public synchronized boolean remove(String key, int dataType) {
		if(key == null)
			return false;
		try {
			// The disk file is removed before the in-memory entry. The method returns true whether
			// or not either one existed.
			if(diskCache.contains(key)) {
				diskCache.remove(key);
			}
			switch(dataType) {
			case IMAGE: 
				if(imageEntries.remove(key) != null) {
					RFMLog.d("RFMCacheManager", "native", "Cleared image from cache"); 
				} else {
					RFMLog.d("RFMCacheManager", "native", "No image found in cache to remove"); 
				}
				break;
			case VIDEO:
				if(videoEntries.remove(key) != null) {
					RFMLog.d("RFMCacheManager", "native", "Cleared video from cache"); 
				} else {
					RFMLog.d("RFMCacheManager", "native", "No video found in cache to remove"); 
				}
				break;
			default: 
				break; 
			}
			return true;
		} catch(Throwable exp) {
			if(RFMLog.canLogVerbose()) {
				exp.printStackTrace(); 
			}  
		} 
		return false;
	}

	/**
	 * Determines if a file exists in the InMemory or on disk cache with the 
	 * exact cache key
	 * 
	 * @param key key of the file to be cached
	 * @param dataType type of the cached entry
	 * @return flag returning the existence of the entry in cache
	 */
	public synchronized boolean contains(String key, int dataType) {
		if(key == null)
			return false;
		try {
			// IMAGE and VIDEO consult only the in-memory maps, so a file left on disk by an
			// earlier process does not count until it is cached again through this instance.
			switch(dataType) {
			case IMAGE:
				return imageEntries.containsKey(key);
			case VIDEO:
				return videoEntries.containsKey(key);
			default:
				return diskCache.contains(key);
			} 
		}catch(Throwable th) {
			if(RFMLog.canLogVerbose()) {
				th.printStackTrace(); 
			}
		}
		return false;
	}

	/**
	 * Retrives the count of the number of entries in the disk cache
	 * @return number of cached entries
	 */
	public long getCacheSize() {
		// The value is a number of entries, not bytes.
		long result = 0;
		if(diskCache != null) { 
			result = diskCache.getAllEntries().size();
		}
		return result;
	}

	/**
	 * Clears the On Disk cache and InMemory cache for the video
	 */
	public synchronized void clear() {
		try{
			diskCache.clear();
			videoEntries.clear();
			imageEntries.clear();
		} catch(Exception exp) {
			if(RFMLog.canLogVerbose()) {
				exp.printStackTrace(); 
			} 
		}
	}

	/**
	 * Retrieves the full file path of the file associated with cache entry
	 * 
	 * @param key key of the entry to retrieve
	 * @return full file path for the file associated with cache entry
	 */
	public String getFilePathDiskCache(String key) {
		return diskCache.getFilePath(key);
	}

	/**
	 * Determines if the cache entry has expired depending on the data type 
	 * of the entry
	 *  
	 * @param key the cache entry key
	 * @param dataType type of the entry
	 * @return boolean flag indicating whether the entry has expired
	 */
	public synchronized boolean hasCacheEntryExpired(String key, int dataType)
	{
		try {
			long now = 0;
			long timestamp = 0;
			long ttl = 0;
			boolean result = false;

			switch(dataType) {
			case IMAGE:
				// A key with no in-memory entry leaves entry null. The resulting exception is
				// caught below and reported as expired.
				CacheEntry entry = imageEntries.get(key);
				timestamp = entry.timestamp; 
				ttl = entry.ttl; 
				// A ttl of zero or less falls back to 30 minutes, which is 1800000 ms. Example: an
				// entry stored at t and checked at t + 1800001 ms has expired.
				if ( ttl > 0){
					// Check to see if the cache ttl surpassed has expiry
					now = System.currentTimeMillis();
					if (now - timestamp > ttl) {
						result = true;
					}
				} else {
					// default the ttl to 30 minutes
					now = System.currentTimeMillis();
					if (now - timestamp > 1800000) {//30 * 60 * 1000 // filter out stale images and remove them
						result = true;
					}
				}
				// Expired images are removed from both disk and memory, so the caller has to
				// download them again.
				if(result) {
					diskCache.remove(key); 
					imageEntries.remove(key);

					result = true;
				}
				return result;
			case VIDEO:
				// 2hours, 7 200 000 = 2 * 60 * 60 * 1000 
				entry = videoEntries.get(key);
				timestamp = entry.timestamp;
				ttl = entry.ttl;
				// A ttl of zero or less falls back to 2 hours, which is 7200000 ms.
				if ( ttl > 0){
					// Check to see if the cache life surpassed has expiry
					now = System.currentTimeMillis();
					if (now - timestamp > ttl) {
						result = true;
					}
				} else {
					// default the ttl to 2 hours
					now = System.currentTimeMillis();
					if (now - timestamp > 7200000) {
						result = true;
					}
				}
				if(result) {
					diskCache.remove(key);
					videoEntries.remove(key);
					result = true;
				}
				return result;
			case TEXT:
				// TEXT entries are always reported as expired.
				return true;
			default: 
				return false;
			} 
		} catch(Exception exp) {
			// Any failure, including a missing entry, counts as expired.
			return true;
		} 
	}

	/**
	 * Both fields are in milliseconds from System.currentTimeMillis. A ttl of zero or less means
	 * the type's default lifetime applies.
	 */
	private class CacheEntry {

		long timestamp = 0;
		long ttl = 0;

		CacheEntry(long now, long expiry) {
			timestamp = now;
			ttl = expiry;
		}

	}
}
