package com.syrodex.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Task that fetches the contents from a remote URL and caches the downloaded content to on disk cache 
 * according to the caching criteria specified 
 */
@SuppressWarnings("rawtypes")
public class DownloadStreamTask extends AsyncTask {

	private TaskResponseHandler responseHandler;

	private String url = null;
	private List<Pair> params=null;
	private CacheCriteria criteria = null; 
	private RFMUrlConnection connection = null;

	private InputStream inputStream ; // Input stream from remote URL
	private int contentLength = 0;  // content length of the resource
	private String errorMessage; // Error message to be passed back if there is an error

	public static final String CACHE_KEY = "cachekey"; 
	public static final String CACHE_FILE = "cachefile"; 

	private WeakReference<Context> contextRef;

	/**
	 * Used for logging 
	 */
	private final String logTag = "DownloadStreamTask";

	/**
	 * Inherited From {@link AsyncTask AsyncTask}
	 * @see android.os.AsyncTask 
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected Object doInBackground(Object[] urls) {
		// The raw AsyncTask passes an Object array, which is never read; the URL comes from the
		// constructor.
		return runDownload(); 
	}

	/**
	 * Inherited From {@link AsyncTask AsyncTask}
	 * @see android.os.AsyncTask 
	 */
	@Override
	protected void onPostExecute(Object result) {
		// runDownload always returns a Boolean, so this cast matches what doInBackground produced.
		handleResult((Boolean)result);
	}

	/**
	 * Creates a new object that is used for fetching the content from remote URL
	 *  and caches to on-disk cache for the URL according to the caching criteria provided
	 *  
	 * @param url
	 * @param requestParams
	 * @param contextRef
	 * @param criteria
	 * @param responseHandler
	 */
	public DownloadStreamTask(String url, List<Pair> requestParams, WeakReference<Context> contextRef, 
			CacheCriteria criteria, TaskResponseHandler responseHandler) {
		this.url = url;
		this.params = requestParams;

		this.responseHandler = responseHandler;

		this.contextRef = contextRef;

		// A null criteria is replaced by a default CacheCriteria so later calls to getCacheKey,
		// getMaxAllowedSize and getCacheDataType need no null check.
		if(criteria != null)
			this.criteria = criteria;
		else
			this.criteria = new CacheCriteria();
	}

	/**
	 * Downloads the content from the remote URL and caches to in-memory or on-disk depending on the type of action 
	 * required by caller
	 *   
	 * @param urls
	 * @return Boolean flag indicating whether the caching of URL content was successful or not
	 */
	protected Boolean runDownload(String... urls) {
		
		// Both the handler and the context reference must be present. The referenced Context
		// itself may already have been collected, and that is not checked here.
		if(responseHandler != null &&  this.contextRef != null) {
			return fetchAndCache();
		} else { 
			errorMessage = "Failed to execute download stream task, context/response handler not available";
			if(RFMLog.canLogDebug()) {
			    RFMLog.d(logTag, "adRequestStatus", errorMessage);
			}
			return false;
		}
	}

	/**
	 * Delivers the caching result back to the caller
	 */
	protected void handleResult(Boolean success) { 

		// A cancelled task reports through onCancelled, so the handler gets the cancellation
		// message instead of a success or error result.
		if(isCancelled()) {
			onCancelled();	
			return;
		} else if(responseHandler != null ) { 
			if(success != null && success) {
				Map<String,String> responseData = new HashMap<String, String>(); 
				// The result map is keyed by the cache key and holds the on-disk file path for
				// that key, looked up after the store has finished.
				responseData.put(criteria.getCacheKey(), RFMCacheManager.instance(contextRef.get()).getFilePathDiskCache(criteria.getCacheKey())); 
				responseHandler.onTaskCompleted(url, responseData, null);
			} else {
				if(RFMLog.canLogDebug()) {
				    RFMLog.d(logTag, "cache", errorMessage);
				}
				// On failure the handler receives null data and whichever errorMessage the last
				// failing step set.
				responseHandler.onTaskCompleted(url, null, errorMessage);
			}
		}		
	}

	/**
	 * Stops the URL content download and caching operation if 
	 * the task completion is cancelled by the caller 
	 */
	@Override
	protected void onCancelled()
	{
		// This can run while the background thread is still reading, so closing the connection
		// here cuts off the download in progress. Close failures are only logged.
		try {
			if(connection != null)
				connection.close();
		}catch(Exception exp) {
			if(RFMLog.canLogDebug())
				exp.printStackTrace();
		}
		if(responseHandler != null)
			responseHandler.onTaskCompleted(url, null, "Downloader task was cancelled.");

		// References are dropped after the cancellation callback, so this task delivers no further
		// result.
		cleanTask();
	}

	/**
	 * Method fetches the remote url, stores the content and cleans up the resources
	 * 
	 * @return <code>Boolean</code> indication whether the remote url and caching was successful
	 */
	private boolean fetchAndCache() { 
		if(url == null || url.length() == 0) {
			errorMessage = "Failed to fire URL, missing URL " + url;
			if(RFMLog.canLogDebug()) {
			    RFMLog.d(logTag, "adRequestStatus", errorMessage);
			}
			return false; 
		}

		// The connection is kept in a field because onCancelled closes it from the main thread
		// while a download may still be running.
		connection = null;
		try {
			connection = new RFMUrlConnection(null);

			// The URL is decoded before the request, and the decoded form is also what the handler
			// later receives as url.
			url = RFMUtils.decodeUrl(url);
			inputStream = connection.getResponseAsStream(url, RFMNetworkConnector.HTTPMETHOD.GET , params, null);

			contentLength = connection.getContentLength(); 

			// A negative content length means the server sent no length. Such streams are accepted
			// here, and size limits are left to the cache manager. Example: with a max of 5242880,
			// length 6000000 is rejected and length -1 is accepted.
			if(inputStream != null &&  (contentLength < 0 || criteria.getMaxAllowedSize() >= contentLength))  { 
				return storeDownloaded(); 
			} else {
				// This branch is also reached when inputStream is null; the message then still
				// reports the size.
				errorMessage = "Failed to cache resource of size " + contentLength + " from " + url + ", exceeds Max Size " + criteria.getMaxAllowedSize(); 
			}
		} catch (Exception exp) {
			if(RFMLog.canLogVerbose()) {
				exp.printStackTrace();
			}
			// Clearing the field keeps the finally block from closing a stream after the request
			// failed.
			inputStream = null;
			errorMessage =  "Failed to download and cache resource from " + url + ", " + exp.getMessage(); 
		} finally { 
			//
			// Close the input stream and connection
			//
			if(inputStream != null)
			{
				try {
					inputStream.close();
				} catch (IOException e) {
					if(RFMLog.canLogVerbose()) {
					    RFMLog.v(logTag, "cache", "Failed to close the stream after caching downloaded content " + e.getMessage());
					}
				}
			}

			// The connection is closed and cleared on every path, including after storeDownloaded
			// has returned.
			if( connection != null) {
				try {
					connection.close();
					connection = null; // make sure its null
				} catch (Exception e) {
					if(RFMLog.canLogVerbose()) {
					    RFMLog.v(logTag, "cache", "Failed to close the URLConnection after caching downloaded content " + e.getMessage());
					}
				}
			}
		}
		return false; 
	}

	/**
	 * Store the downloaded content from remote url into cache according to the caching criteria provided
	 * 
	 * @return <code>Boolean</code> indication whether the caching of content was successful
	 */
	private boolean storeDownloaded() {

		try {
			switch(criteria.getCacheDataType()) {
			// Data type 0 maps to IMAGE, 1 to VIDEO, and any other value to TEXT.
			case 0:
				return RFMCacheManager.instance(contextRef.get()).cacheByType(criteria.getCacheKey(), inputStream, contentLength, criteria.getCacheExpiry(), RFMCacheManager.IMAGE);
			case 1:
				return RFMCacheManager.instance(contextRef.get()).cacheByType(criteria.getCacheKey(), inputStream, contentLength, criteria.getCacheExpiry(), RFMCacheManager.VIDEO);
			default:
				return RFMCacheManager.instance(contextRef.get()).cacheByType(criteria.getCacheKey(), inputStream, contentLength, criteria.getCacheExpiry(), RFMCacheManager.TEXT);
			}
		}
		catch(Exception exp) {
			if(RFMLog.canLogVerbose()) { 
				exp.printStackTrace();
			}
			errorMessage = "Failed to cache resourse from " + url + " " + exp.getMessage();
		}
		return false;
	}

	/**
	 * Clean up the tasks allocated resources 
	 */
	public void cleanTask() {
		// Once criteria and contextRef are null, handleResult and storeDownloaded must not run for
		// this task.
		contextRef = null;
		params = null;
		criteria = null;
		responseHandler = null;
	}
}
