/*
 * Turns a JSON array of native ad assets into one mutable container: a title, text data assets
 * keyed by numeric type, images keyed by numeric type and an optional VAST-tag video, each of
 * which may carry a click Link. parseAssets builds the object, and callers then read it through
 * the getters. preCacheImages collects the icon, main and logo URLs, passes them to
 * AdHelper.cacheImages, and writes the returned local paths back into each Image. cacheVideo
 * downloads the video URL through a DownloadStreamTask and stores the resulting path on the Video.
 * imageCacheState and downloadTask reject overlapping caching runs, and destroy cancels downloads
 * and the video's media view.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.AdHelper;
import com.syrodex.util.CacheCriteria;
import com.syrodex.util.DownloadStreamTask;
import com.syrodex.util.ImageCacheListener;
import com.syrodex.util.RFMAsyncTask;
import com.syrodex.util.RFMLog;
import com.syrodex.util.TaskResponseHandler;
import com.syrodex.util.VideoCacheListener;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RFMNativeAssets {

	public static final String LOG_TAG = "RFMNativeAssets";
	private Title adTitle;

	/**
	 * Source-retained marker with no members and no runtime effect; it tags getDataAsset's
	 * parameter to show that a DATA_* constant is expected.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface DATA_ASSET {
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface IMAGE_ASSET {
	}

	// Data assets //
	public static final int DATA_SPONSORED = 1;
	/**
	 * DATA_DESC is also the type parseAssets uses when a "data" object has no "type" key.
	 */
	public static final int DATA_DESC = 2;
	public static final int DATA_RATING = 3;
	public static final int DATA_LIKES = 4;
	public static final int DATA_DOWNLOADS = 5;
	public static final int DATA_PRICE = 6;
	public static final int DATA_SALEPRICE = 7;
	public static final int DATA_PHONENUMBER = 8;
	public static final int DATA_ADDRESS = 9;
	public static final int DATA_DESCRIPTION2 = 10;
	public static final int DATA_DISPLAYURL = 11;
	public static final int DATA_CTA = 12;

	// Image assets. //
	public static final int IMAGE_ICON = 1;
	/**
	 * Image types reuse the numbers 1 to 3 from the data types but are kept in a separate map;
	 * IMAGE_ICON is the default when an "img" object has no "type".
	 */
	public static final int IMAGE_LOGO = 2;
	public static final int IMAGE_MAIN = 3;

	// Image caching state, 1 while caching is in progress
	private int imageCacheState = 0;

	/**
	 * Stays null unless parseAssets found a "video" object with a "vasttag" key.
	 */
	private Video video;
	/**
	 * Keyed by image type, so a later asset with the same type replaces the earlier one; the same
	 * holds for dataAssets.
	 */
	private Map<Integer, Image> images = new HashMap<Integer, Image>();
	private Map<Integer, AssetData<String>> dataAssets = new HashMap<Integer, AssetData<String>>();
	/**
	 * The most recent video download. startVideoCache rejects a new download while this task is
	 * not FINISHED, and destroy cancels it.
	 */
	DownloadStreamTask downloadTask;

	/**
	 * Used only to log the elapsed seconds of a video download.
	 */
	private long cacheStartTime = 0;

	public RFMNativeAssets() {
	}

	public Title getAdTitle() {
		return adTitle;
	}

	public Video getVideo() {
		return video;
	}

	private void setAdTitle(Title title) {
		this.adTitle = title;
	}

	private void putImage(int type, Image image) {
		try {
			images.put(type, image);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void putDataAsset(int type, AssetData<String> asset) {
		try {
			dataAssets.put(type, asset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setVideo(Video video) {
		this.video = video;
	}

	/**
	 * Returns null for a null or empty array; otherwise it always returns an object, even if every
	 * entry fails. Only the first key present is used, checked in the order title, data, img,
	 * video. An exception in one entry, such as a "type" of "abc" making Integer.parseInt throw,
	 * skips just that entry.
	 */
	static RFMNativeAssets parseAssets(JSONArray assetsJson) {

		if (assetsJson == null || assetsJson.length() == 0) {
			return null;
		}

		RFMNativeAssets assets = new RFMNativeAssets();

		for (int i = 0; i < assetsJson.length(); i++) {

			try {
				JSONObject assetJson = assetsJson.getJSONObject(i);
				if (assetJson == null) {
					continue;
				}

				// Parse native asset link
				Link link = null;
				// The link is parsed before the asset kind is known, so it attaches to whichever
				// kind the entry holds; parseLink can return null, which leaves that asset without
				// a link.
				if (assetJson.has("link")) {
					link = Link.parseLink(assetJson.getJSONObject("link"));
				}

				if (assetJson.has("title")) {
					// Sponsored title
					JSONObject title = assetJson.getJSONObject("title");
					// A missing "text" throws, so the entry is skipped and any earlier title is
					// kept; a later valid title overwrites it.
					String text = title.getString("text");
					assets.setAdTitle(new Title(text, link));
				}
				// Text Data asset type
				else if (assetJson.has("data")) {

					JSONObject data = assetJson.getJSONObject("data");
					String value = null;
					int type = DATA_DESC;

					if (data.has("value")) {
						value = data.getString("value");
					}
					// The type is read as a string and then parsed, so {"type":"12"} is stored
					// under DATA_CTA. Any integer is accepted, including ones that have no
					// constant.
					if (data.has("type")) {
						type = Integer.parseInt(data.getString("type"));
					}

					// value stays null when the "value" key is absent.
					assets.putDataAsset(type, new AssetData<String>(value, link, type));

				}
				// Image asset type
				else if (assetJson.has("img")) {

					JSONObject img = assetJson.getJSONObject("img");
					int imgType = IMAGE_ICON;
					if (img.has("type")) {
						imgType = Integer.parseInt(img.getString("type"));
					}

					// Parse image object from JSON blob
					Image image = Image.parseImage(img, link);
					// parseImage returns null only for null input, so each image that reaches this
					// point is stored.
					if (image != null) {
						assets.putImage(imgType, image);
					}

				} else if (assetJson.has("video")) {

					JSONObject video = assetJson.getJSONObject("video");

					if (video != null && video.has("vasttag")) {
						String vastTag = video.getString("vasttag");
						// url starts as an empty string and cachedUrl and mediaView start as null;
						// only the VAST tag and the link come from the JSON.
						assets.setVideo(new Video("", null, vastTag, null, link));
					}
				}
			} catch (Exception e) {
				if (RFMLog.canLogVerbose()) {
					e.printStackTrace();
				}
			}
		}
		return assets;
	}

	/**
	 * Returns null when no data asset of that type was parsed.
	 */
	public AssetData<String> getDataAsset(@DATA_ASSET int data) {
		return dataAssets != null ? dataAssets.get(data) : null;
	}

	public Image getImage(@IMAGE_ASSET int type) {
		return images != null ? images.get(type) : null;
	}

	public Title getTitle() {
		return adTitle;
	}

	/**
	 * Returns the live internal map, so a caller's changes affect this object; the same holds for
	 * getAllImages.
	 */
	public Map<Integer, AssetData<String>> getAllDataAssets() {
		return dataAssets;
	}

	public Map<Integer, Image> getAllImages() {
		return images;
	}

	public static class Title {

		private final String text;
		private final Link link;

		public Title(String text, Link link) {
			this.text = text;
			this.link = link;
		}

		public String getTitle() {
			return text;
		}

		public Link getLink() {
			return link;
		}

	}

	public static class AssetData<T> {
		private final T value;
		private final Link link;
		private final int type;

		AssetData(T value, Link link, int type) {
			this.value = value;
			this.link = link;
			this.type = type;
		}

		public T getValue() {
			return value;
		}

		public Link getLink() {
			return link;
		}

		public int getType() {
			return type;
		}

	}

	/**
	 * cachedUrl is the only mutable field; updateCachedImageUrls fills it in after images are
	 * cached.
	 */
	public static class Image {
		private final String url;
		private String cachedUrl;
		private final int width;
		private final int height;
		private final String type;
		private final Link link;

		Image(String url, String cachedUrl, int width, int height, String type, Link link) {
			this.url = url;
			this.cachedUrl = cachedUrl;
			this.width = width;
			this.height = height;
			this.type = type;
			this.link = link;
		}

		public String getUrl() {
			return url;
		}

		public String getCachedUrl() {
			return cachedUrl;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public String getType() {
			return type;
		}

		public Link getLink() {
			return link;
		}

		public void setCachedUrl(final String cachedUrl) {
			this.cachedUrl = cachedUrl;
		}

		/**
		 * Each field is read on its own, and a failure logs and keeps that field's default (width
		 * and height 0, url null, type ""). For example, {"w":"abc","h":"50"} gives width 0 and
		 * height 50. A failed type read falls back to "1", the IMAGE_ICON value as a string.
		 */
		static Image parseImage(JSONObject img, Link link) {

			if (img == null) {
				return null;
			}

			int width = 0;
			int height = 0;
			String url = null;
			String type = "";

			if (img.has("w")) {
				try {
					width = Integer.parseInt(img.getString("w"));
				} catch (Exception e) {
					RFMLog.d(LOG_TAG, "native", "Width information missing from Image asset " + e.getMessage());
				}
			}

			if (img.has("h")) {
				try {
					height = Integer.parseInt(img.getString("h"));
				} catch (Exception e) {
					RFMLog.d(LOG_TAG, "native", "Height information missing from Image asset " + e.getMessage());
				}
			}

			if (img.has("url")) {
				try {
					url = img.getString("url");
				} catch (Exception e) {
					RFMLog.d(LOG_TAG, "native", "URL information missing from Image asset " + e.getMessage());
				}
			}

			if (img.has("type")) {
				try {
					type = img.getString("type");
				} catch (Exception e) {
					RFMLog.d(LOG_TAG, "native",
							"Image type information missing from Image asset, image will be set as icon "
									+ e.getMessage());
					type = Integer.toString(IMAGE_ICON);
				}
			}

			return new Image(url, null, width, height, type, link);
		}
	}

	/**
	 * mediaView is typed Object, but destroy casts it to RFMNativeMediaView, so it must be that
	 * type or null.
	 */
	public static class Video {
		private String url;
		private String cachedUrl;
		private final String vastTag;
		private Object mediaView;
		private final Link link;

		public Video(String url, String cachedUrl, String vastTag, Object mediaView, Link link) {
			this.url = url;
			this.cachedUrl = cachedUrl;
			this.vastTag = vastTag;
			this.mediaView = mediaView;
			this.link = link;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public String getCachedUrl() {
			return cachedUrl;
		}

		public void setCachedUrl(String cachedUrl) {
			this.cachedUrl = cachedUrl;
		}

		public void setMediaView(Object mediaView) {
			this.mediaView = mediaView;
		}

		public String getVastTag() {
			return vastTag;
		}

		public Object getMediaView() {
			return mediaView;
		}

		public Link getLink() {
			return link;
		}

	}

	// The Link Object maps to a call to action on the native ad.
	// The ad can have multiple link objects to represent different call to
	// action.
	public static class Link {
		private String url;
		private String fallbackUrl;
		private Set<String> clickTrackers;

		public String getURL() {
			return url;
		}

		public String getFallbackURL() {
			return fallbackUrl;
		}

		public Set<String> getClickTrackers() {
			return clickTrackers;
		}

		Link(String url, String fallbackUrl, Set<String> clickTrackers) {
			this.url = url;
			this.fallbackUrl = fallbackUrl;
			this.clickTrackers = clickTrackers;
		}

		/**
		 * Missing keys leave url and fallbackUrl null and the tracker set empty, and duplicate
		 * trackers collapse into one entry. Any exception, such as "clicktrackers" not being an
		 * array, discards the whole link and returns null rather than a partial one.
		 */
		static Link parseLink(JSONObject link) {

			if (link == null) {
				return null;
			}

			String url = null;
			String fallbackUrl = null;

			Set<String> clickTrackers = new HashSet<String>();

			try {
				if (link.has("url")) {
					url = link.getString("url");
				}

				if (link.has("fallback")) {
					fallbackUrl = link.getString("fallback");
				}

				if (link.has("clicktrackers")) {
					JSONArray trackers = link.getJSONArray("clicktrackers");
					for (int i = 0; i < trackers.length(); i++) {
						clickTrackers.add(trackers.getString(i));
					}
				}

				return new Link(url, fallbackUrl, clickTrackers);

			} catch (Exception e) {
				if (RFMLog.canLogVerbose()) {
					e.printStackTrace();
				} else if (RFMLog.canLogDebug()) {
					RFMLog.d("Native", "native",
							"Failed to parse link information from RFM native response, " + e.getMessage());
				}
			}
			return null;
		}
	}

	/**
	 * Cancels this object's video download with interrupt, then calls
	 * AdHelper.cancelAllDownloaderTasks, then destroys the media view if one was set.
	 */
	public void destroy() {

		if (downloadTask != null) {
			try {
				downloadTask.cancel(true);

			} catch (Exception e) {
				if (RFMLog.canLogDebug()) {
					RFMLog.d(LOG_TAG, "cache", "Failed to cancel video download task " + e.getMessage());
				}
			}
		}

		AdHelper.cancelAllDownloaderTasks();

		if (video != null && video.getMediaView() != null) {
			((RFMNativeMediaView) video.getMediaView()).destroy();
		}
	}

	/**
	 * A missing video and an existing cached file both go to onVideoFailedToCache, the second with
	 * "Video asset already cached", so listeners must check the message to tell them apart. An
	 * exception during the file check is logged and the download goes ahead.
	 */
	void cacheVideo(final Context context, final VideoCacheListener listener) {

		if (video == null) {
			if (RFMLog.canLogDebug()) {
				RFMLog.d(LOG_TAG, "cache", "No video available to cache");
			}
			if (listener != null) {
				listener.onVideoFailedToCache("No video available to cache");
			}
			return;
		}

		String videoUri = video.getUrl();
		String cachedVideoUri = video.getCachedUrl();

		// Check if we already have a cached video
		try {
			if (cachedVideoUri != null) {
				File videoFile = new File(cachedVideoUri);
				if (videoFile != null && videoFile.exists()) {
					if (RFMLog.canLogDebug()) {
						RFMLog.d(LOG_TAG, "cache", "Video asset already cached");
					}
					if (listener != null) {
						listener.onVideoFailedToCache("Video asset already cached");
					}
					return;
				}
			}
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
		}

		startVideoCache(videoUri, context, listener);
	}

	/**
	 * The cache key is the decimal string of url.hashCode(). The completion handler recomputes the
	 * same key to find the saved path in the result map.
	 */
	private void startVideoCache(String url, Context context, final VideoCacheListener listener) {

		if (url == null) {
			if (listener != null) {
				listener.onVideoFailedToCache("Invalid video URI, failed to cache video");
			}
			return;
		}

		// Caching media for ad serving.
		cacheStartTime = System.currentTimeMillis();
		CacheCriteria criteria = new CacheCriteria();
		criteria.setCacheData(true);
		criteria.setCacheDataType(1);
		// 2 h = 7,200,000 ms; the size cap works out to 5,242,880 bytes.
		criteria.setCacheExpiry(2 * 60 * 60 * 1000); // 2 hours cache
		criteria.setCacheKey(Integer.toString(url.hashCode()));
		criteria.setMaxAllowedSize(5 * 1024 * 1024); // Size limit 5MB

		// A task that is still PENDING or RUNNING blocks a new one, and the caller gets a failure
		// callback.
		if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
			if (RFMLog.canLogDebug()) {
				RFMLog.d(LOG_TAG, "cache", "Video caching already in progess");
			}
			if (listener != null) {
				listener.onVideoFailedToCache("Video caching already in progess");
			}
			return;
		}

		final String videoUri = url;
		downloadTask = new DownloadStreamTask(url, null, new WeakReference<Context>(context), criteria,
				new TaskResponseHandler() {
					@Override
					public void onTaskCompleted(String taskName, Object object, String error) {

						// Success needs both a null error and a non-null result; the result is
						// treated as a map from cache key to local path.
						if (error == null && object != null) {
							Map<String, String> results = (Map<String, String>) object;

							try {
								String cacheKey = Integer.toString(videoUri.hashCode());
								// If the key is missing, videoPath is null and is still passed on
								// as the cached path.
								String videoPath = results.get(cacheKey);

								RFMLog.v("CachevideoTask", "adRequestStatus",
										"Download video complete and cached " + cacheKey + " | Saved to location "
												+ videoPath + ", in " + ((System.currentTimeMillis() - cacheStartTime)
														/ 1000));

								if (listener != null) {
									Map<String, String> cachedUrls = new HashMap<String, String>();
									// The listener receives a map keyed by the original URL, the
									// same shape the image cache callback uses.
									cachedUrls.put(videoUri, videoPath);

									listener.onVideoCached(cachedUrls);
								}

								// Save path to cached video asset
								video.setCachedUrl(videoPath);

							} catch (Exception e) {

								if (RFMLog.canLogVerbose()) {
									e.printStackTrace();
								}

								if (listener != null) {
									listener.onVideoFailedToCache("Failed to download video from URL = " + taskName);
								}
							}
							return;
						}

						if (RFMLog.canLogDebug()) {
							RFMLog.v("CacheVideoTask", "adRequestStatus", "Failed to download video from URL = "
									+ taskName + ", in " + ((System.currentTimeMillis() - cacheStartTime) / 1000)
									+ " with error = " + error);
						}

						if (listener != null) {
							listener.onVideoFailedToCache("Failed to download video from URL = " + taskName);
						}

					}
				});

		try {
			// If the task cannot be started, the failure goes to the listener instead of being
			// thrown.
			RFMAsyncTask.executeOnExecutor(downloadTask);
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
			if (listener != null) {
				listener.onVideoFailedToCache("Failed to cache video, unexpected error " + e.getMessage());
			}
		}
	}

	/**
	 * Cache any images assets from the ad for faster ad serving
	 * 
	 * @param context
	 *            holder for retrieving images after caching
	 * @param listener
	 *            listener to notify back after image caching completes
	 */
	public void preCacheImages(Context context, final ImageCacheListener listener) {

		// If image cache is in progress, return
		if (imageCacheState == 1) {
			RFMLog.d(LOG_TAG, "cache", "Image Caching in progress, ImageCacheListener "
					+ "callback methods will notify on status");
			if (listener != null) {
				listener.onImagesFailedToCache("Image caching already in progess");
			}
			return;
		}

		// imageCacheState is set only after the URLs are collected, and only the two callbacks
		// below reset it to 0. If cacheImages never calls back, every later call is rejected.
		final List<String> imageUrls = getImageUrls();
		imageCacheState = 1;

		AdHelper.cacheImages(context, imageUrls, new ImageCacheListener() {
			@Override
			public void onImagesCached(Map<String, String> cachedUrls) {
				// Cached paths are written into the Image objects before the caller's listener
				// runs, so getCachedUrl is already filled inside onImagesCached.
				updateCachedImageUrls(cachedUrls);
				imageCacheState = 0;
				if (listener != null) {
					listener.onImagesCached(cachedUrls);
				}
			}

			@Override
			public void onImagesFailedToCache(String error) {
				imageCacheState = 0;
				if (listener != null) {
					listener.onImagesFailedToCache(error);
				}
			}
		});
	}

	/**
	 * The order is always icon, main, logo. Images stored under any other type number are not
	 * included, and an image parsed without a "url" adds a null entry.
	 */
	List<String> getImageUrls() {

		List<String> urls = new ArrayList<String>();

		if (getImage(RFMNativeAssets.IMAGE_ICON) != null) {
			urls.add(getImage(RFMNativeAssets.IMAGE_ICON).getUrl());
		}
		if (getImage(RFMNativeAssets.IMAGE_MAIN) != null) {
			urls.add(getImage(RFMNativeAssets.IMAGE_MAIN).getUrl());
		}
		if (getImage(RFMNativeAssets.IMAGE_LOGO) != null) {
			urls.add(getImage(RFMNativeAssets.IMAGE_LOGO).getUrl());
		}

		return urls;
	}

	/**
	 * Synchronized on this instance. Each image looks up its original URL in the map, so an image
	 * whose URL is missing has its cachedUrl set to null, replacing any earlier value. For
	 * example, a map that holds only the icon's URL clears the main image's path. Images of every
	 * type are updated, not only the three that were cached.
	 */
	private synchronized void updateCachedImageUrls(Map<String, String> cachedImageUrls) {

		// Null check for cached image locations
		if (cachedImageUrls == null) {
			return;
		}

		try {
			// Update the images in the ad object with
			// cached locations
			Map<Integer, Image> rfmImages = getAllImages();
			for (Integer type : rfmImages.keySet()) {
				Image image = rfmImages.get(type);
				image.setCachedUrl(cachedImageUrls.get(image.getUrl()));
			}
			if (RFMLog.canLogVerbose()) {
				RFMLog.d(LOG_TAG, "cache", "Updated native assets with cached image locations");
			}
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.d(LOG_TAG, "cache", "Failed to update native assets with cached image locations");
			}
		}
	}

}
