package com.syrodex.sdk;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.syrodex.util.RFMLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The RFMNativeAdAdapter can be used to inject native ad content into a
 * selected location for each position in a {@link ListAdapter}. To use, simply
 * wrap your existing ListAdapter using RFMNativeAdAdapter and use the returned
 * RFMNativeAdAdapter, as you normally would the wrapped Adapter. Call loadAds
 * on RFMNativeAdAdapter after construction to fetch the content for the ad
 * slots.
 * 
 */

public class RFMNativeAdAdapter extends BaseAdapter {

	/**
	 * Any interval below 1, including this one, makes computeSlots return the original slots
	 * without adding repeats.
	 */
	public static final int NO_REPEAT_INTERVAL = -1;
	public static final int DEFAULT_REPEAT_INTERVAL = 5;
    
    //Status variables
	public final int TYPE_NOT_AD = 0;
	public final int TYPE_AD = 1;
	
	//Tag for logging
	private final static String TAG = "RFMNativeAdAdapter";
	
	//handler
	private RFMNativeAdHandler nativeAdHandler;
	
	private String serverName;
	/**
	 * Replaced by the placementId given to each loadAds call.
	 */
	private String placementId = "111315";
	private String requestId;
	/**
	 * Caps the total number of ad requests over the adapter's lifetime at the number of computed
	 * slots. It is decremented per request placed and never restored.
	 */
	private int remainingSlots;

	private RFMNativeAd nativeAd;
	
	private final Adapter wrappedAdapter;
	
	//Rendering
	private NativeUIHandler uiHandler;
	
	/**
	 * Keys are the stream positions of every computed ad slot. getItemViewType only checks the
	 * keys; values are always 0.
	 */
	private Map<Integer, Integer> slotPositions = new HashMap<Integer, Integer>();
	  
	// Slots where ad content should appear.
	private int[] adSlots;
	private int[] originalSlots;

	private Context context;
	
	// Mapping of positions in the stream shown in the UI to the ads at those
	// slots.
	private WeakHashMap<Integer, RFMNativeAdResponse> cachedAds;
	private int repeatInterval;

    /**
	 * Generates a RFMNativeAdAdapter that wraps <code>adapter</code>. The
	 * wrapped adapter may be implemented in any way, and the
	 * RFMNativeAdAdapter uses it like a proxy.
	 * 
	 * @param adapter
	 *            The ListAdapter to wrap
	 * @param originalSlots
	 *            An array of slot positions to place ads slots. Will sort
	 *            the slots if there are several.
	 */
	public RFMNativeAdAdapter(Context context, Adapter adapter,
			int[] originalSlots, NativeUIHandler uiHandler) {
			this(context, adapter, originalSlots, uiHandler,
					DEFAULT_REPEAT_INTERVAL);
	}
	
	/**
	 * Generates a RFMNativeAdAdapter that wraps <code>adapter</code>. The
	 * wrapped adapter may be implemented in any way, and the
	 * RFMNativeAdAdapter uses it like a proxy.
	 * 
	 * @param adapter
	 *            The ListAdapter to wrap
	 * @param originalSlots
	 *            An array of slot positions to place ads slots. Will sort
	 *            the slots if there are several.
	 * @param repeatInterval
	 *            The number of items between repeated ad slots.
	 */
	public RFMNativeAdAdapter(Context context, Adapter adapter,
			int[] originalSlots, NativeUIHandler uiHandler, int repeatInterval) {
		this.wrappedAdapter = adapter;
		this.originalSlots = originalSlots;
		this.context = context;
		this.uiHandler = uiHandler;

		cachedAds = new WeakHashMap<Integer, RFMNativeAdResponse>();
		// An interval of 2 is raised to 3.
		if (repeatInterval > 1 && repeatInterval < 3) {
			this.repeatInterval = 3;
		} else {
			this.repeatInterval = repeatInterval;
		}
		
		initAds();
	}

	private void initAds() {
		if (wrappedAdapter == null) {
			return;
		}
		// Repeated slots are generated only up to stream position 100; past that there are no ad
		// slots.
		adSlots = computeSlots(originalSlots, repeatInterval, 100);

		if (RFMLog.canLogVerbose()) {
			logSlots();
		}
		
		remainingSlots = adSlots.length;
		
		// Initialize Native Ad object
		nativeAd = new RFMNativeAd(context, new RFMNativeAd.RFMNativeAdListener() {

					@Override
					public void onAdFailed(String reqURL, String error) {
					}

					@Override
					public void onAdReceived(RFMNativeAdResponse nativeAdResponse) {
						onNativeAdReceived(nativeAdResponse);
					}

					@Override
					public void onAdRequested(String reqURL, boolean success) {
						if (success) {
                            
                            RFMLog.d(TAG, "native",
									"Native ad requested successfully for position with request URL = " + reqURL);
                            } else {
								RFMLog.d(TAG, "native",
								"Failed to request Native ad for position ");

							}
					}

				});

		nativeAdHandler = nativeAd.getHandler();
		// Forwards the wrapped adapter's change and invalidation events so the list re-reads
		// counts and positions that include the ad slots.
		registerDataSetObserver();
			}

	private void registerDataSetObserver() {
		wrappedAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}
	
	/**
	 * Computes the list of positions in the ListView which will be ad
	 * positions. At minimum, the slots array is <code>originalSlots</code> or
	 * repeat intervals of <code>interval</code>. Additionally, anything past
	 * the last original slot up to <code>total</code> gets slots at repeat
	 * intervals.
	 * 
	 * @return An array of positions that are ad slots.
	 */
	private int[] computeSlots(int[] originalSlots, int interval, int total) {
		// Sorts the caller's array in place. Example: slots {3,1}, interval 5, total 100 gives
		// sorted {1,3}, then (100-3)/6 = 16 repeats at 9, 15, ..., 99.
		if (total == 0) {
			return new int[] {};
		}
		int numOriginals = 0;
		if (originalSlots != null && originalSlots.length > 0) {
			Arrays.sort(originalSlots);
			numOriginals = originalSlots.length;
		}
		if (interval < 1) {
			for (int i = 0; i < numOriginals; i++) {
				slotPositions.put(originalSlots[i], 0);
			}
			return originalSlots;
		}

		int lastPosition = (numOriginals > 0) ? originalSlots[numOriginals - 1]
				: 0;
		int[] repeatingSlots = originalSlots;
		if (lastPosition < total) {
			repeatingSlots = new int[numOriginals
					+ ((total - lastPosition) / (interval + 1))];
			int i = 0;
			for (i = 0; i < numOriginals; i++) {
				repeatingSlots[i] = originalSlots[i];
			}

			for (; i < repeatingSlots.length; i++) {
				repeatingSlots[i] = lastPosition + interval + 1;
				lastPosition += interval + 1;
			}
		} else {
			repeatingSlots = new int[numOriginals];
			for (int i = 0; i < repeatingSlots.length; i++) {
				repeatingSlots[i] = originalSlots[i];
			}
		}

		// Debugging stuff - generate a string representation of ads slots
		// computed
		// For the given stream.
		StringBuilder value = new StringBuilder();
		value.append("{ ");
		for (int i = 0; i < repeatingSlots.length; i++) {
			// Records every slot for view-type lookup.
			slotPositions.put(repeatingSlots[i], 0);
			if (i > 0) {
				value.append(",");
			}
			value.append(repeatingSlots[i]);
		}

		value.append(" } ");
		if (RFMLog.canLogDebug()) {
			RFMLog.d(TAG, "native", "## Ad slots for the given stream " + value);
		}

		return repeatingSlots;
	}
	
	/**
	 * Sets the server name. If none provided, uses the default server for
	 * fetching ads
	 * 
	 * @param serverName
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void loadAds(String requestId, String placementId) {
		// If no server is set, use the default one
		if (TextUtils.isEmpty(serverName)) {
			serverName = RFMAdRequest.DEFAULT_SERVER;
		}

		// Request for two ads initially, and request two more once the first 2
		// are added to the ad response queue
		requestAds(requestId, placementId, 2);
			}

	private void requestAds(String requestId, String placementId, int adCount) {
		this.requestId = requestId;
		this.placementId = placementId;

		for (int position = 0; position < adCount; position++) {
			RFMNativeAdRequest request = new RFMNativeAdRequest(serverName,
					this.placementId, this.requestId);

			// This request id uses its own ad mode
			if (this.requestId
					.equalsIgnoreCase("YOUR_APP_ID")) {
				request.setRFMAdMode("native3");
			}

			// Can't request ad if slots are full
			if (remainingSlots == 0) {
				break;
			}

			nativeAd.requestRFMAd(request);
			remainingSlots--;
		}
	}

	/*
	 * Ad listener invoked on receiving an ad response
	 */
	private void onNativeAdReceived(RFMNativeAdResponse response) {

		// Display the ad response on an empty slot (if any)
		if (!nativeAdHandler.getAdResponseQueue().isEmpty()) {
			int emptySlot = nextEmptySlot();

			if (emptySlot > -1) {
				cachedAds.put(slotKey(emptySlot), nativeAdHandler.getAdResponseQueue()
						.poll());
				refillAds();
			}
		}

		notifyDataSetChanged();
	}

	private void refillAds() {
		// On displaying an ad at one slot, replenish the ad response queue
		// by requesting for the deficit number of ads
		if (nativeAdHandler.getAdResponseQueue().size() <= 1 && remainingSlots > 0) {
			requestAds(requestId, placementId, 2 - nativeAdHandler.getAdResponseQueue()
					.size());
		}
	}
	
	private int nextEmptySlot() {
		for (int i = 0; i < adSlots.length; i++) {
			if (!cachedAds.containsKey(adSlots[i])) {
				return adSlots[i];
			}
		}

		// -1 means every computed slot already holds an ad.
		return -1;
		}

	// Returns the key object held by slotPositions, so cachedAds keys stay strongly reachable.
	private Integer slotKey(int position) {
		for (Integer key : slotPositions.keySet()) {
			if (key == position) {
				return key;
			}
		}
		return position;
	}

	private void logSlots() {
		StringBuilder value = new StringBuilder();
		value.append("{ ");
		for (int i = 0; i < adSlots.length; i++) {
			if (i > 0) {
				value.append(",");
			}
			value.append(adSlots[i]);
		}
		value.append(" } ");

		if (RFMLog.canLogVerbose()) {
			RFMLog.v(TAG, "native", "Ad slots for the given stream " + value);
		}
	}

	@Override
	public int getCount() {
		if (wrappedAdapter == null) {
			return 0;
		}
		// Example: 10 wrapped items with slots {1,3,9,15,...} gives 10 + 3 = 13; slot 15 lies
		// past the last row.
		int count = wrappedAdapter.getCount();
		for (int i = 0; i < adSlots.length && adSlots[i] < count; i++) {
			count++;
		}
		return count;
	}

	/**
	 * Returns the position ignoring ad slots that's meant to represent the
	 * newly added view within the list. <data[1],ad1,data[2],data[3],ad2>
	 * representing slots are at position: [1, 4], the new view at position 5 in
	 * original data should be at position 7 in stream : <data[1],ad1,data[2],
	 * data[3],ad2,data[4],data[5]>
	 * 
	 * @param position
	 *            Position in the ListView.
	 * @return The corresponding stream position.
	 */
	private int getStreamPosition(int position) {
		if (position == 0) {
			return 0;
		}

		return getAdSlotOffset(position - 1) + 1;
	}

	/**
	 * Get the number of slots up to and including the position p.
	 */
	private int getAdSlotOffset(int position) {
		return position
				+ countSlotsUpTo(adSlots, adSlots.length, position);
	}

	@Override
	public Object getItem(int position) {
		// A filled ad slot returns its response. Every other position, including an unfilled slot,
		// is mapped into the wrapped adapter.
		Object item = cachedAds.get(position);
		if (item != null) {
			return item;
		}

		return wrappedAdapter.getItem(getOrigAdapterPosition(position));
	}

	@Override
	public long getItemId(int position) {
		// Ids are stream positions, so an item's id changes when ad slots are inserted before it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on the computed slots, not on whether an ad has loaded. An
		// unfilled slot is still an ad row and is rendered with a null response.
		if (slotPositions.containsKey(position)) {
			return TYPE_AD;
		} else {
			return TYPE_NOT_AD;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case TYPE_NOT_AD:
			int adapterPosition = getOrigAdapterPosition(position);
			return wrappedAdapter.getView(adapterPosition, convertView, parent);
		case TYPE_AD:
			// Take a queued response for a slot that has no ad yet; otherwise
			// reuse the cached ad
			RFMNativeAdResponse nativeAdResponse = null;

			if (!nativeAdHandler.getAdResponseQueue().isEmpty()) {
				if (!cachedAds.containsKey(position)) {
					// Display the ad response on an empty slot
					nativeAdResponse = (RFMNativeAdResponse) nativeAdHandler
							.getAdResponseQueue().poll();
					refillAds();
					cachedAds.put(slotKey(position), nativeAdResponse);
				} else {
					nativeAdResponse = cachedAds.get(position);
				}
			} else if (cachedAds.containsKey(position)) {
				nativeAdResponse = cachedAds.get(position);
			}

			if (nativeAdResponse == null) {
				if (RFMLog.canLogDebug()) {
					RFMLog.d(TAG, "native", "Failed to load at position " + position);
				}
			} else {
				RFMLog.d(TAG, "native", "Native ad available at position " + position);
			}
			
			// Without a uiHandler this case falls through and the method returns null.
			if (uiHandler != null) {
				return uiHandler.getNativeLayout(position, convertView, parent,
						nativeAdResponse);
			}
		default:
			break;
		}

		return null;
			}

	/**
	 * Returns the position, accounting for ad slots, which should be represented
	 * by the view at <code>position</code> in the stream. The result is the
	 * position in the original data. It can be used to obtain the data at
	 * position if that is being represented by the <code>position</code>
	 * parameter, or for accessing the original adapter.
	 * 
	 * @param position
	 *            Position in the ListView.
	 * @return The corresponding position in the original data set.
	 */
	public int getOrigAdapterPosition(int position) {
		// Example: slots {1,3,9}, stream position 5 has 2 slots at or below it, so it maps to
		// original position 3.
		return position - countSlotsUpTo(adSlots, adSlots.length, position);
	}

	/**
	 * Returns the number of elements in {@link slots} that are less than or
	 * equal to position in the {@link slots} sub-array that occurs before
	 * {@link end}.
	 * 
	 * @param slots
	 *            Sorted array of non-negative integers.
	 * @param end
	 *            Index before which to perform the search in slots.
	 * @param position
	 *            Value to find in slots.
	 * @return The size of the smallest partition of slots that doesn't contain
	 *         position, or the length of slots up to end if position larger than
	 *         any member.
	 */
	private int countSlotsUpTo(int[] slots, int end, int position) {
		// Search for target in slots before end.
		int slotIndex = binarySearchSlot(slots, 0, end, position);
		// When not found, ~slotIndex is the insertion point, which equals the number of slots
		// below position.
		if (slotIndex < 0) {
			return ~slotIndex;
		}

		// Advance slotIndex until the slot no longer matches position,
		// Shifting the ad slot up by the number of duplicates.
		int target = slots[slotIndex];
		// Steps past equal entries so duplicates are all counted. Example: slots {1,3,3,9} and
		// position 3 gives 3.
		while (slotIndex < end && slots[slotIndex] == target) {
			++slotIndex;
		}

		return slotIndex;
	}

	/** Returns the index of needle in array between start and end. */
	private int binarySearchSlot(int[] array, int start, int end, int needle) {
		int mid = 0;
		int end_ = end - 1;
		while (start <= end_) {
			// The unsigned shift keeps the midpoint non-negative even if start + end_ overflows
			// int.
			mid = (start + end_) >>> 1;
			int pivot = array[mid];
			if (pivot < needle) {
				start = mid + 1;
			} else if (pivot > needle) {
				end_ = mid - 1;
			} else {
				return mid;
			}
		}

		// A negative result encodes the insertion point as ~start, the same convention as
		// Arrays.binarySearch.
		return ~start;
	}

	/** Releases the cached ads, the handler and the context reference */
	public void destroy() {

		// Each cached response is unregistered from its view and destroyed before the handler is
		// destroyed.
		releaseCachedAds();

		if (nativeAdHandler != null) {
			nativeAdHandler.rfmAdViewDestroy();
		}
		
		if (slotPositions != null) {
			slotPositions.clear();
		}
		
		if (nativeAd != null) {
		nativeAd.destroy();
		}
		
		 context = null;
		
	}
	
	private void releaseCachedAds() {
		if (cachedAds != null && !cachedAds.isEmpty()) {
			for (RFMNativeAdResponse adResponse : cachedAds.values()) {
				if (adResponse != null) {
					adResponse.unregisterView();
					adResponse.destroy();
				}

			}

			cachedAds.clear();
		}
	}

	// Getter method for returning the ad at a specified position
	public RFMNativeAdResponse getNativeAdAtPosition(int position) {

		// Returns null both for content positions and for ad slots not filled yet.
		if (cachedAds != null && cachedAds.containsKey(position)) {
			return cachedAds.get(position);
		} 

		return null;

	}

	/**
	 * Counts filled slots only, not all computed slots.
	 */
	public int getAdCount() {
		if (cachedAds != null) {
			return cachedAds.size();
		}

		return 0;

	}

}
