/*
 * Downloads a list of image URLs in the background and reports to a listener in one of two ways: a
 * map from each URL to its cache key once every download has succeeded, or a single failure
 * message. Each URL becomes a DownloadStreamTask started through RFMAsyncTask. Weak references to
 * these tasks are kept in one static deque shared by all calls, so cancelAllDownloaderTasks can
 * cancel whichever tasks are still reachable and then empty the deque.
 */
package com.syrodex.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdHelper
{

	private static final Deque<WeakReference<DownloadStreamTask>> pendingTasks=new ArrayDeque<WeakReference<DownloadStreamTask>>();
	
	public static void cacheImages(final Context context,List<String> imageUrlList,final ImageCacheListener listener)
	{
	
		// A null or empty list starts no download and reports failure at once.
		if(imageUrlList==null || imageUrlList.size()==0)
		{
			if(RFMLog.canLogVerbose())
			{
				RFMLog.v("AdHelper", "cache", "No images to cache");
			}
			if(listener!=null)
			{
				listener.onImagesFailedToCache("No images to cache");
			}
			return;
		}
		
		int imageCount=imageUrlList.size();
		// Every callback decrements this counter, and success is reported only at zero; for 3 URLs
		// the count goes 3, 2, 1, 0 and the third success triggers onImagesCached.
		final AtomicInteger pendingCount=new AtomicInteger(imageCount);
		final AtomicBoolean ifAnyFailed=new AtomicBoolean(false);
		final Map<String,String> results=new HashMap<String, String>();
		
		
		
		for(final String imageUrl : imageUrlList)
		{
			// An empty URL ends the loop, but downloads already started for earlier URLs keep
			// running; the failure flag stops them from later reporting success.
			if(TextUtils.isEmpty(imageUrl))
			{
				ifAnyFailed.set(true);
				listener.onImagesFailedToCache("Invalid URL to cache image "+imageUrl );
				return;
			}
			try
			{
				startDownload(imageUrl,context, new TaskResponseHandler()
				{
					
					@Override
					public void onTaskCompleted(String url, Object cacheData,String response)
					{
						if(cacheData!=null && cacheData instanceof Map)
						{
							// The cache map is keyed by the same decimal string of
							// imageUrl.hashCode() that startDownload sets as the cache key.
							@SuppressWarnings("unchecked")
							String cacheKey=((Map<String,String>)cacheData).get(Integer.toString(imageUrl.hashCode()));
							
							int leftOver=pendingCount.decrementAndGet();
							if(RFMLog.canLogDebug())
							{
								RFMLog.d("AdHelper", "cache", " URL cached " + url +" | cache file "+ cacheKey);
							}
							results.put(url, cacheKey);
							if(leftOver==0 && !ifAnyFailed.get() && listener!=null)
							{
								listener.onImagesCached(results);
							}
						}
						else
						{
							// getAndSet returns the previous flag, so only the first failure
							// notifies the listener.
							boolean hasFailed= ifAnyFailed.getAndSet(true);
							pendingCount.decrementAndGet();
							if(RFMLog.canLogVerbose())
							{
								RFMLog.v("AdHelper", "cache", " URL failed "+url);
							}
							if(!hasFailed && listener!=null)
							{
								listener.onImagesFailedToCache("Images failed to download");
							}
						}
					
						
					}
				});
				
				
			}catch (Exception e)
			{
				// A download that fails to start is only logged, and only when verbose logging is
				// enabled.
				if(RFMLog.canLogVerbose())
				{
					e.printStackTrace();
				}
			}
			
		}
		
		
	
	}
	
	private static boolean startDownload(String url,Context context,TaskResponseHandler responseHandler )
	{
		final CacheCriteria cacheCriteria=new CacheCriteria();
		cacheCriteria.setCacheData(true);
		cacheCriteria.setCacheDataType(0);
		// The cache key is derived from the URL hash, which is the key the callback in cacheImages
		// reads back.
		cacheCriteria.setCacheKey(Integer.toString(url.hashCode()));
		cacheCriteria.setMaxAllowedSize(0x500000);
		final DownloadStreamTask task=new DownloadStreamTask(url, null,new WeakReference<Context>(context),cacheCriteria, responseHandler);
		// The task is added before execution so cancelAllDownloaderTasks can reach it even while
		// it runs.
		pendingTasks.add(new WeakReference<DownloadStreamTask>(task));
		
		try
		{
			RFMAsyncTask.executeOnExecutor(task, new String[0]);
		}catch (Exception e)
		{
			if(RFMLog.canLogVerbose())
			{
				e.printStackTrace();
			}
		}
		return false;
		
	}
	
	public static void cancelAllDownloaderTasks()
	{
		for(WeakReference<DownloadStreamTask> weakTaskRef : pendingTasks )
		{
			try
			{
				DownloadStreamTask task=weakTaskRef.get();
				if(task!=null)
				{
					task.cancel(true);
					
				}
			}catch (Exception e)
			{
				if(RFMLog.canLogVerbose())
				{
					e.printStackTrace();
				}
			}
		}
	
		// Entries are removed only here, after each reachable task has been asked to cancel.
		pendingTasks.clear();
	}
}
