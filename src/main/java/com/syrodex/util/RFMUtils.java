package com.syrodex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.CamcorderProfile;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

@SuppressLint("SimpleDateFormat")
public class RFMUtils {

	public static final String creativeCode = "=" ; 

	/**
	 * Ascii charset for decoding ASCII encoded values 
	 */
	static final Charset asciiCharset = Charset.forName("US-ASCII");

	/**
	 * UTF-8 charset constant
	 */
	static final Charset utf8Charset = Charset.forName("UTF-8");

	/**
	 * The counter starts at 1, so the first id handed out is 1.
	 */
	private static final AtomicInteger uniqueIdCounter = new AtomicInteger(1); 
	/**
	 * Http Context for running network commands
	 * Kept static for cookie persistence, session creation when using default HttpConnection 
	 * library.
	 */
	private static HttpContext httpContext;

	private static CookieStore cookieStore;

	/**
	 * Holds information whether the hardware acceleration is enabled or not 
	 */
	private static boolean hwAccelerationAllowed = false;

	/**
	 * 
	 * @param appContext
	 * @return String
	 */
	public static String fetchDeviceId(Context appContext){
		String androidID = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Callers get an empty string instead of null.
		return null != androidID?androidID:"";
	}

	/**
	 * Fetch device's screen size
	 * @param appContext
	 * @return
	 */
	public static DisplayMetrics fetchScreenSize(Context appContext)
	{
		WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		disp.getMetrics(metrics);

		return metrics;
	}

	/**
	 * Take the given url and decode it
	 *
	 * @param requestUrl url to decode
	 * @return a decoded representation of the url
	 */
	public static String decodeUrl(final String requestUrl) {
		String url = null;
		try {
			if(requestUrl == null)
				return requestUrl;
			// On any exception the input is returned unchanged.
			url = decodeRepeatedly(requestUrl);
		} catch (Exception e) {
			if(RFMLog.canLogVerbose()) {
			    RFMLog.v("RFMUtils", "decodeurl", "Error while trying to decode Url " + requestUrl + " error: " + e.getMessage());
			}
			url = requestUrl;
		}
		return url;
	}

	/**
	 * Decodes the encoded characters from a url string.
	 * Does multiple decodes on the url because of double/triple encoding
	 * 
	 * @param url to decode
	 * @return decoded url
	 */
	private static String decodeRepeatedly(String url) {
		if(url == null)
			return null;
		String decodedUrl = url.trim(); 
		String currentUrl = decodedUrl;
		// At most five passes unwrap up to five layers of percent encoding, stopping early when a
		// pass changes nothing. Example: "%2541" becomes "%41", then "A", then stays the same.
		// Each pass also turns '+' into a space.
		for(int i = 0 ; i < 5 ; i++)
		{
			try { 
				decodedUrl = URLDecoder.decode(currentUrl, "UTF-8");
				if(decodedUrl.equals(currentUrl)) {
					return decodedUrl;
				}
				currentUrl = decodedUrl;
			} catch(Exception e) {
				if(RFMLog.canLogErr()) {
				    e.printStackTrace();
				}
				// On a malformed escape, every percent sign is stripped so that the next pass can
				// decode. Later passes see only the stripped text.
				if(currentUrl.contains("%"))
					currentUrl = currentUrl.replaceAll("%", "");
			}
		}
		// If all five passes still changed the string, the fifth result is returned.
		return decodedUrl;
	}


	/**
	 * Check if the request is for a special URL that needs to be handed to an application,
	 * or otherwise does not need to be loaded into the ad WebView.
	 *
	 * @param url url for loading
	 * @return true if this URL should not be loaded by our own webview, and instead be handled by
	 *         an appropriate external application.
	 */
	public static boolean isRequestSpecialAppLink(String url) {
		if (url == null) {
			return false;
		}

		// The prefix and substring checks are case-sensitive.
		return (url.startsWith("mailto:") ||
				url.startsWith("geo:0,0?q=") ||
				url.startsWith("market://") ||
				url.contains("maps.google.com/maps") ||
				url.contains("play.google.com/store"));
	}

	/**
	 * Check if the request is for a video link
	 * @param url
	 * @return true if this is a request for a video link
	 */
	public static boolean isRequestVideoLink(String url){
		if (url == null) 	return false;

		// Only the suffix is checked, so a query string after the extension makes the match fail.
		return (url.endsWith(".mp4")||
				url.endsWith(".webm")||
				url.endsWith(".mpeg")||
				url.endsWith(".3gp")||
				url.endsWith(".wmv")||
				url.endsWith(".avi")||
				url.endsWith(".mov"));
	}

	/**
	 * Read all data from the {@link Reader} and close it
	 *
	 * @param input {@link Reader} use to read
	 * @return {@link String} representation of the read {@link Reader}
	 * @throws IOException
	 */
	static String readAll(Reader input) throws IOException {
		try { 
			StringWriter writer = new StringWriter();
			char[] buffer = new char[1024];
			for (int count; (count = input.read(buffer)) != -1;) {
				writer.write(buffer, 0, count);
			}
			return writer.toString();
		} finally {
			// The reader is closed even when reading throws.
			input.close();
		}
	}

	/**
	 * Deletes the contents of {@code dir}. Throws an IOException if any file
	 * could not be deleted, or if {@code dir} is not a readable directory.
	 */
	static void deleteRecursively(File directory) throws IOException {
		File[] files = directory.listFiles();
		if (files == null) {
			throw new IOException("not a readable directory: " + directory);
		}

		for (File file : files) {
			// Subdirectories are emptied first because File.delete fails on a non-empty directory.
			// The directory passed in is emptied but not deleted.
			if (file.isDirectory()) {
				deleteRecursively(file);
			}
			if (!file.delete()) {
				throw new IOException("failed to delete file: " + file);
			}
		}
	}

	/**
	 * Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is null.
	 * @param closeable
	 */
	static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * returns a singleton instance of the HttpContext
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public synchronized static HttpContext getHttpContextInstance() {
		// The context is created lazily under the class lock and shared by every caller, so
		// cookies and sessions persist across requests.
		if (httpContext == null)
			httpContext =  new BasicHttpContext();
		return httpContext;
	}

	/**
	 * Provides a singleton instance of the CookieStore
	 * @return
	 */
	public synchronized static CookieStore getCookieStoreInstance() {
		if (cookieStore == null)
			cookieStore = new BasicCookieStore();
		return cookieStore;
	}

	/**
	 * Returns flag indicating whether hardware acceleration is allowed or not 
	 * @return
	 */
	public static boolean isHwAccelerationAllowed() {
		return hwAccelerationAllowed;
	}

	/**
	 * Updates the flag indicating whether hardware acceleration is allowed or not 
	 * @param hwAccelModeAllowed
	 */
	public static void setHwAccelerationAllowed(boolean hwAccelModeAllowed) {
		RFMUtils.hwAccelerationAllowed = hwAccelModeAllowed;
	}

	/**
	 * Checks whether a network connection is available; assumes it is if the
	 * network state cannot be checked
	 * @param context
	 * @return
	 */
	public static boolean checkNetworkStatus(Context context) {
		int permission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
		boolean result = false;
		// Without the permission, the network is assumed to be connected so that requests are
		// still attempted.
		if(permission == PackageManager.PERMISSION_DENIED) {
			if(RFMLog.canLogDebug()) {
			    RFMLog.d("RFMUtils","network", "No permission to check satus");
			}
			result = true;
		} else {
			try {
				ConnectivityManager conMgr =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = conMgr.getActiveNetworkInfo();
				if (info != null &&  info.isConnected()) {
					result = true;
					if(RFMLog.canLogVerbose()) {
					    RFMLog.v("RFMUtils","network", "Network available");
					}
				} 
			} catch (Exception e) {
				// An error while querying the network is also treated as connected.
				result = true;
			}
		}
		return result;
	}

	/**
	 * Utility method that checks whether the given class is available on the runtime environment
	 *  
	 * @param className ; name of the class 
	 * 
	 * @return whether the class is available
	 */
	public static boolean isClassAvailable(String className){
		boolean result = false;
		try { 
			Class classObj = Class.forName(className);
			if(classObj != null){
				result = true;
			}
		} catch(Exception exp){ 
			result = false;
		} 
		return result;
	}

	/**
	 * Generate a unique ID for a request 
	 * 
	 * @return a unique ID for the request.
	 */
	public static int generateUniqueId() {
		int current = 0;
		int next = 0;
		// This compare-and-set loop returns the value from before the increment, and it retries if
		// another thread changed the counter in between.
		do {
			current = uniqueIdCounter.get();
			next = current + 1;
			if(next > Long.MAX_VALUE -1)
				next = 1;
		}while (!uniqueIdCounter.compareAndSet(current, next));
		return current;
	}

	/**
	 * Utility method to generate a circular shape 
	 * 
	 * @param width - of the shape
	 * @param height - of the shape
	 * @param color - of the shape
	 * 
	 * @return ShapeDrawable - shape to be rendered
	 */
	public static ShapeDrawable drawCircle(int width,int height ,int color) { 
		ShapeDrawable circle = new ShapeDrawable(
				new OvalShape());
		circle.setIntrinsicHeight(height);
		circle.setIntrinsicWidth(width);
		circle.getPaint().setColor(color);
		return circle;
	}


	/**
	 * This is a wrapper method that calls on the Connectivity Service
	 * to get the current active network information. 
	 * 
	 * @param applicationContext
	 * 
	 * @return NetworkInfo
	 */
	private static NetworkInfo activeNetwork(Context applicationContext){  
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectionManager.getActiveNetworkInfo();
			if (info != null){
				return info;
			} 
		} catch (Exception e) { 
			if(RFMLog.canLogVerbose()) { 
				e.printStackTrace(); 
			}  
		}
		return null;
	}

	/**
	 * Interprets the bitrate from CamcorderProfile and the active network 
	 * and computes a value for video bitrate 
	 * 
	 * @return maximum bitrate for receiving the video
	 */
	public static int getMaxBitrateForVideo(Context appContext){

		// The initial 0 equals ConnectivityManager.TYPE_MOBILE, so with no active network the
		// cellular branch below applies, and subtype -1 yields 600.
		int networkType = 0;
		int subType = -1;
		// All rates in this method are in kbps.
		int maxBitRate = 600; // 600 Kbps
		int recordingBitrate = 0;

		// Get the type and subtype of the active network
		NetworkInfo info = activeNetwork(appContext);
		if(info != null ){
			try{
				int type = info.getType(); 
				subType = info.getSubtype();
				networkType = type;
			} catch (Exception e){
				// If reading the type throws, LTE is assumed for the subtype while networkType
				// keeps its initial value.
				subType =  TelephonyManager.NETWORK_TYPE_LTE; 
				if(RFMLog.canLogVerbose()) {
					e.printStackTrace(); 
				}
			}
		} 
		if(networkType ==  ConnectivityManager.TYPE_WIFI){ 
			maxBitRate = 2000 ; 
		}

		// Get the bitrate for the highest quality profile and rectify with the bandwidth
		try{
			CamcorderProfile currentProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
			recordingBitrate = currentProfile.videoBitRate;
			// videoBitRate is in bits per second and is divided down to kbps when above 1000.
			// Example: 12000000 becomes 12000, which is then capped at 2000 on Wi-Fi.
			if ( recordingBitrate > 0 && recordingBitrate > (1000 )){
				recordingBitrate = recordingBitrate / 1000; //Kbps
			}  

			if( recordingBitrate >= maxBitRate){
				recordingBitrate = maxBitRate;
			} 
			// The profile rate replaces the network cap only when it is lower.
			maxBitRate = recordingBitrate; 

		} catch (Exception e ){
			if(RFMLog.canLogVerbose()) {
				RFMLog.v("RFMUtils","vast" , "CamcoderProvide not available on device " + e.getMessage() ); 
			}
			// With no camcorder profile, the rate is 2000 unless the cellular branch below
			// overrides it.
			maxBitRate = 2000;
		} 

		// On these network types the camcorder result is discarded and the rate depends only on
		// the subtype, defaulting to 600.
		if (networkType == 7 || networkType == ConnectivityManager.TYPE_MOBILE){
			// We are on a cellular network defined type
			int bitrate = 600;//kbps
			switch (subType) {
			case TelephonyManager.NETWORK_TYPE_LTE: 
			case TelephonyManager.NETWORK_TYPE_HSPA:
				bitrate = 1200;
				break; 
			case TelephonyManager.NETWORK_TYPE_HSDPA: 
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				bitrate = 2000; 
			default:
				break;
			} 
			maxBitRate = bitrate; 
		}  
		return maxBitRate;
	}

	/**
	 * This is a wrapper call to the method URL#validateURL 
	 * that returns the validated URL after correctly encoding  
	 * 
	 * @param url to be check its validity
	 * 
	 * @return boolean flag indicating whether the URL is valid or not
	 */
	public static boolean isValidURL(String url) { 
		// A null URL is invalid. Any exception from validateURL, including one from toURL, also
		// makes the URL invalid.
		if(url == null)
			return false;

		boolean result = false;
		try{
			validateURL(url);
			result = true;
		} catch(Exception exp){ 
		} 
		return result;
	}

	/**
	 * This method validates the URL and returns after correctly encoding it
	 * 
	 * @param url to be validated
	 * 
	 * @return the url after encoding
	 * 
	 * @throws UnsupportedEncodingException - if failed to encode the URL
	 * @throws MalformedURLException - if URL is malformed
	 * @throws URISyntaxException - if URI syntax is incorrect
	 */
	public static String validateURL(String url) throws UnsupportedEncodingException,
	MalformedURLException, URISyntaxException {

		if(url == null)
			return "";

		String validatedURL = url.trim();			
		URI uri = null;

		// A string that fails to decode throws if it has no percent sign. Otherwise it is returned
		// with every percent sign removed, skipping the URI checks.
		if (isImproperlyEncoded(validatedURL)) {
			if(!validatedURL.contains("%"))
				throw new UnsupportedEncodingException("Invalid URL, improperly encoded url: " + validatedURL);
			return validatedURL.replaceAll("%", "");
		}

		// The URL is rebuilt from its parts only when plain URI parsing fails. The multi-argument
		// URI constructor quotes characters that are illegal in each part.
		if (needsEncoding(validatedURL)) {
			uri = toEncodedUri(validatedURL);
		} else {
			uri = new URI(validatedURL);
		}

		// toURL requires an absolute URI, so a relative one throws here.
		return uri.toURL().toString();
	}

	/**
	 * Checks if the URL is improperly encoded 
	 * 
	 * @param url - to be checked for encoding
	 * 
	 * @return boolean flag indicating whether the URL is improperly encoded 
	 */
	private static boolean isImproperlyEncoded(String url) {
		boolean result = false;
		try{
			URLDecoder.decode(url, "UTF-8");
			result = false;
		} catch(UnsupportedEncodingException exp){ 
			result = true;
		} catch(Exception ex) {
			if(RFMLog.canLogErr()) {
			    ex.printStackTrace();
			}
			result = true;
		}
		return result;
	}

	/**
	 * Check if the url needs encoding by trying to create a new URI
	 * 
	 * @param url - to be checked for encoding
	 * 
	 * @return boolean flag indicating whether the URL is to be encoded
	 */
	private static boolean needsEncoding(String url) {
		try {
			new URI(url);
		} catch (URISyntaxException e) {
			if(RFMLog.canLogVerbose()) {
			    RFMLog.d("RFMUtils","network", "Url is not encoded, url:" + url);
			    e.printStackTrace();
			} 
			return true;
		}
		return false;
	}

	/**
	 * Converts a non-encoded url into a URI by filling in the components
	 * and then encoding them
	 * 
	 * @param url - to be validated
	 * 
	 * @return the URI for thr encoded url
	 * 
	 * @throws MalformedURLException - If URL is malformed
	 * @throws URISyntaxException - If URI syntax is incorrect
	 */
	private static URI toEncodedUri(String url) throws MalformedURLException, URISyntaxException {

		URI encoded = null;
		try {
			URL unencoded = new URL(url);		
			encoded = new URI(unencoded.getProtocol(), unencoded.getUserInfo(),
					unencoded.getHost(), unencoded.getPort(), unencoded.getPath(),
					unencoded.getQuery(),unencoded.getRef());
		} catch (Exception e) {
			if(RFMLog.canLogVerbose()) {
			    RFMLog.v("RFMUtils","network", "Failed to convert url to uri: " + url);
			} 
			// The failure is logged and then rethrown to the caller.
			throw e;
		}
		return encoded;
	}

	private static AtomicLong idCounter = new AtomicLong();
	public static long createID() {
		// This counter also starts after zero, so the first id is 1. It is independent of
		// generateUniqueId.
		return idCounter.incrementAndGet();
	}

	public static int getFillParentLP() {
		return ViewGroup.LayoutParams.FILL_PARENT;
	}
}
