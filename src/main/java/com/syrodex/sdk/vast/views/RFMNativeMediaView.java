/*
 * A RelativeLayout container that hosts a native video player and relays its VAST playback events
 * to tracking URLs and to a publisher listener. loadVideo drives the sequence: createAdView builds
 * the player and attaches the event listener, layoutVideoPlayer adds it at the requested size,
 * then load and show hand the VAST info to each registered creative view and ask it to display.
 * The event callbacks look up matching impression, click or tracking entries in the VAST info and
 * submit each URL as a fetch task on the shared executor. The latest task's Future is kept so
 * destroy can cancel it. VAST info is only taken from a Bundle passed to the three-argument
 * constructor.
 */
package com.syrodex.sdk.vast.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrodex.sdk.VisibilityTracker;
import com.syrodex.sdk.ui.mediator.AdImplementation;
import com.syrodex.sdk.ui.mediator.VASTCreativeView;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.elements.ClickTracking;
import com.syrodex.sdk.vast.elements.Impression;
import com.syrodex.sdk.vast.elements.Tracking;
import com.syrodex.sdk.vast.elements.TrackingEvents;
import com.syrodex.sdk.vast.elements.VideoClicks;
import com.syrodex.util.FetchURLTask;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Sub class of RelativeLayout used to load video ads in native apps
 *
 */
public class RFMNativeMediaView extends RelativeLayout implements VisibilityTracker.VisibilityListener, AdImplementation
{

	private final String tag = "NativeMediaView";

	/**
	 * Interface exposed to publisher to interact with native video ad view.
	 */
	public interface LoadVideoListener
	{
		/**
		 * Callback to notify ad has been successfully loaded
		 */
		public void onVideoAdLoadSuccess();

		/**
		 * Callback to notify ad has been failed to load
		 * 
		 * @param methodName
		 *            reason of the failure
		 */
		public void onVideoAdLoadFailure(String methodName);

		/**
		 * Callback to notify video when user clicks on the video
		 */
		public void onVideoClicked();

		/**
		 * Callback to notify video has been completed
		 */
		public void onVideoCompleted();
	}

	/**
	 * Filled by createAdView, which appends each new player; load, show and resetCreativeViews
	 * walk every entry in order.
	 */
	private List<VASTCreativeView> creativeViews = new ArrayList(3);

	/**
	 * Visibility is forwarded only while a player exists, so changes before createAdView or after
	 * destroy are dropped.
	 */
	@Override
	public void onVisibilityChanged(boolean visibilityPercentage)
	{

		if (videoPlayer != null)
		{
			videoPlayer.updateVisibility(visibilityPercentage);
		}
	}

	private LoadVideoListener listener;

	private RFMNativeVideoPlayer videoPlayer;

	private RFMVastInfo vastInfo;

	private Context context;

	/**
	 * Holds only the most recently submitted tracking fetch, because each fireTrackingUrl call
	 * overwrites it; resetCreativeViews can therefore cancel just that one task.
	 */
	private Future future = null;

	private boolean loaded = false;

	public RFMNativeMediaView(Context context)
	{
		this(context, null);
	}

	/**
	 * Passes no Bundle, so vastInfo is left unset.
	 */
	public RFMNativeMediaView(Context context, AttributeSet attrs)
	{
		this(context, attrs, null);

	}

	/**
	 * method to initialize this class
	 * 
	 * @param context
	 *            {@link Context} object
	 * @param attrs
	 *            {@link AttributeSet} object
	 * @param b
	 *            {@link Bundle} instance
	 */
	public RFMNativeMediaView(Context context, AttributeSet attrs, Bundle b)
	{
		super(context, attrs);
		this.context = context;

		// vastInfo is restored only when a Bundle is supplied; otherwise it stays null.
		if (b != null)
		{
			vastInfo = restoreVastInfo(b);
		}
	}

	/**
	 * Sets the instance of {@link LoadVideoListener}
	 * 
	 * @param listener
	 *            {@link LoadVideoListener}
	 */
	public void setLoadVideoListener(LoadVideoListener listener)
	{

		this.listener = listener;
	}

	/**
	 * Method to display native video ad
	 * 
	 * @param maxHeight
	 *            of video ad
	 * @param maxWidth
	 *            of video ad
	 */
	public void loadVideo(int maxWidth, int maxHeight)
	{
		// Order matters: createAdView must run first because layoutVideoPlayer dereferences
		// videoPlayer, and load and show iterate the creativeViews list that createAdView fills.
		createAdView();
		layoutVideoPlayer(maxWidth, maxHeight);
		load();
		show();
	}

	/**
	 * method to layout Video Player view
	 * 
	 * @param width
	 *            width of this container
	 * @param height
	 *            height of this container
	 */
	protected void layoutVideoPlayer(int width, int height)
	{

		// Width and height go straight into the layout params, so ViewGroup constants such as
		// MATCH_PARENT (-1) are accepted as well as pixel sizes.
		RelativeLayout.LayoutParams lp = new LayoutParams(width, height);

		setBackgroundColor(Color.TRANSPARENT);

		lp.addRule(RelativeLayout.END_OF);

		videoPlayer.setLayoutParams(lp);

		addView(videoPlayer, lp);

		videoPlayer.setVisibility(View.VISIBLE);

	}

	/**
	 * The same vastInfo, which is null unless a Bundle was given, is passed to every creative
	 * view.
	 */
	@Override
	public void load()
	{

		for (VASTCreativeView view : creativeViews)
		{
			view.loadAdContent(vastInfo);
		}

	}

	@Override
	public void show()
	{

		for (VASTCreativeView view : creativeViews)
		{
			view.displayCreative();
		}

	}

	@Override
	public View createAdView()
	{

		// The field must be assigned before setCreativeViewListener runs, since that method reads
		// videoPlayer and returns early when it is null.
		videoPlayer = new RFMNativeVideoPlayer(context, null, null);

		setCreativeViewListener();

		creativeViews.add(videoPlayer);

		return videoPlayer;
	}

	/**
	 * Enable or disable auto play.
	 * 
	 * @param shouldAutoplay
	 *            autoplay
	 */

	public void setAutoplay(boolean shouldAutoplay)
	{
		// Calls made before createAdView are ignored, and the value is not remembered for a player
		// created later.
		if (videoPlayer != null)
		{
			videoPlayer.setAutoplay(shouldAutoplay);
		}
	}

	/**
	 * Method to destroy Native video view
	 */
	@Override
	public void destroy()
	{

		// The player is destroyed but stays in creativeViews, so resetCreativeViews below also
		// resets it; clearing listener first means later events skip publisher callbacks.
		if (videoPlayer != null)
		{
			videoPlayer.destroy();
			videoPlayer = null;
		}
		listener = null;
		resetCreativeViews();
		context = null;
	}

	/**
	 * Null entries are skipped; cancel(true) may interrupt a fetch that is already running, and
	 * any exception here is printed only when verbose logging is on.
	 */
	void resetCreativeViews()
	{
		for (VASTCreativeView view : creativeViews)
		{
			if (view != null)
			{
				view.resetAdView();
			}

		}

		try
		{
			if (future != null)
			{
				future.cancel(true);
			}
		}
		catch (Exception e)
		{
			if (RFMLog.canLogVerbose())
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns the object stored under "RFMVastInfo" when it is an RFMVastInfo, also assigning it
	 * to the field; any other value or a missing key yields a new empty RFMVastInfo.
	 */
	private RFMVastInfo restoreVastInfo(Bundle b)
	{

		if (b != null)
		{

			Serializable object = b.getSerializable("RFMVastInfo");
			if (object != null && object instanceof RFMVastInfo)
			{
				vastInfo = (RFMVastInfo) object;
				return vastInfo;
			}

		}
		return new RFMVastInfo();

	}

	private void setCreativeViewListener()
	{

		if (videoPlayer == null)
		{
			return;
		}
		// The anonymous listener reads vastInfo, listener and context at event time, not at
		// registration, so it sees later changes such as destroy clearing them.
		videoPlayer.setVASTCreativeViewListener(new VASTCreativeView.VASTCreativeViewListener()
		{

			@Override
			public void onImpressionEvent()
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.d(tag, "adEvent", "VAST onImpressionEvent triggered");
				}

				// Every impression URL in the VAST XML info is fired; nothing is sent when
				// vastInfo or its XML info is null.
				if (vastInfo != null && vastInfo.getVASTXMLInfo() != null)
				{
					List<Impression> impressions = vastInfo.getVASTXMLInfo().getImpressions();
					for (Impression trackImpression : impressions)
					{
						fireTrackingUrl(trackImpression.getImpressionUrl());
					}
				}
			}

			@SuppressLint("NewApi")
			private void fireTrackingUrl(String trackingUrl) {
				if(RFMLog.canLogDebug()) {
					RFMLog.d(tag,"adTracking","Fire tracking URL" + trackingUrl);
				}
				FetchURLTask cft = new FetchURLTask(trackingUrl, null, null);
				try {
					future = RFMExecutorService.instance().getExecutorService().submit(cft);
				}catch (Exception e){
					RFMLog.e(tag,"adTracking","Failed to firing tracking URLs" + e.getMessage() + e.getCause());
				}
			}


			@Override
			public void onVideoClickEvent()
			{

				if (RFMLog.canLogDebug())
				{
					RFMLog.d(tag, "userinteraction", "VAST onVideoClickEvent triggered");
				}

				// For every VideoClicks entry, all of its click-tracking URLs are fired; the
				// listener is then told once, and only when XML info exists.
				if (vastInfo != null && vastInfo.getVASTXMLInfo() != null)
				{
					List<VideoClicks> clicks = vastInfo.getVASTXMLInfo().getVideoClicks();
					for (VideoClicks videoClicks : clicks)
					{
						List<ClickTracking> clickTrackings = videoClicks.getClickTrackingList();
						for (ClickTracking trackTrack : clickTrackings)
						{
							fireTrackingUrl(trackTrack.getClickTrackingUrl());
						}
						
						String clickUrl = videoClicks.getClickThroughUrl();
						
						if(clickUrl != null && !clickUrl.isEmpty()) {
							// the click-through URL is not opened from this view
						}

					}

					if (listener != null)
					{
						listener.onVideoClicked();
					}
				}

			}

			@Override
			public void onStartEvent()
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.d(tag, "adEvent", "VAST onStartEvent triggered");
				}

				fireTrackingEvent("start");
			}

			@Override
			public void onPauseEvent()
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.v(tag, "userinteraction", "VAST onPauseEvent triggered");
				}

				fireTrackingEvent("pause");
			}

			@Override
			public void onMidpointEvent()
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.d(tag, "adEvent", "VAST onMidpointEvent triggered");
				}

				fireTrackingEvent("midpoint");
			}

			@Override
			public void onInterstitialAdWillDismiss()
			{

			}

			// Load failures and display failures (see onAdFailedToDisplay) both reach the
			// publisher through onVideoAdLoadFailure with the message; isInternalError is not
			// used.
			@Override
			public void onAdLoadFailed(String message, boolean isInternalError)
			{
				RFMLog.d(tag, "native", "Failed to load Native Video Ad");
				if (listener != null)
				{
					listener.onVideoAdLoadFailure(message);
				}
			}

			@Override
			public void onAdLoaded()
			{
				RFMLog.d(tag, "native", "Loaded Native Video Ad");

				if (listener != null)
				{
					listener.onVideoAdLoadSuccess();
				}
			}

			@Override
			public void onExpandEvent()
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.d(tag, "userinteraction", "VAST onExpandEvent triggered");
				}

				fireTrackingEvent("expand");
			}

			@Override
			public void onCompleteEvent(boolean isAutoReplay)
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.d(tag, "adRequestStatus", "VAST onCompleteEvent triggered");
				}

				// The publisher is notified before the "complete" tracking URLs are submitted.
				if (listener != null)
					listener.onVideoCompleted();

				fireTrackingEvent("complete");

			}

			@Override
			public void onCollapseEvent()
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.d(tag, "userinteraction", "VAST onCollapseEvent triggered");
				}

				fireTrackingEvent("collapse");

				// Only full-screen VAST info ends the host; if context is not an Activity, or is
				// null after destroy, the cast or call throws and the exception is caught.
				if (vastInfo != null && vastInfo.isfullScreen()){
					try{
						((Activity)context).finish();
					}catch (Exception e){
						if(RFMLog.canLogVerbose()){
							e.printStackTrace();
						}
					}
				}

			}

			// For each TrackingEvents group, getTrackingMapByType looks up the entry for the given
			// type and null results are skipped; with two groups where only one defines
			// "midpoint", one URL is fired.
			private void fireTrackingEvent(String event)
			{

				if (vastInfo != null && vastInfo.getVASTXMLInfo() != null)
				{
					List<TrackingEvents> customTrackingEventList = vastInfo.getVASTXMLInfo().getTrackingEvents();
					for (TrackingEvents trackingEvent : customTrackingEventList)
					{
						Tracking customTrackingEvent = trackingEvent.getTrackingMapByType(event);
						if (customTrackingEvent != null)
						{
							fireTrackingUrl(customTrackingEvent.getTrackingUrl());
						}
					}
				}
			}

			@Override
			public void onCreativeViewEvent()
			{
				if (RFMLog.canLogVerbose())
				{
					RFMLog.v(tag, "adEvent", "VAST onCreativeViewEvent triggered");
				}

				fireTrackingEvent("creativeView");
			}

			@Override
			public void onAdFailedToDisplay(String message, boolean isInternalError)
			{
				RFMLog.d(tag, "native", "Failed to display Native Video Ad");

				if (listener != null)
				{
					listener.onVideoAdLoadFailure(message);
				}
			}

			@Override
			public void onThirdQuartileEvent()
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.d(tag, "adEvent", "VAST onThirdQuartileEvent triggered");
				}

				fireTrackingEvent("thirdQuartile");

			}

			@Override
			public void onFirstQuartileEvent()
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.d(tag, "adEvent", "VAST onFirstQuartileEvent triggered");
				}

				fireTrackingEvent("firstQuartile");

			}

			@Override
			public void onResumeEvent()
			{
				if (RFMLog.canLogDebug())
				{
					RFMLog.d(tag, "userinteraction", "VAST onResumeEvent triggered");
				}

				fireTrackingEvent("resume");
			}

			// Dismissal always tries to finish the context as an Activity, with failures caught.
			@Override
			public void onInterstitialAdDismissed()
			{
				try{
					((Activity)context).finish();
				}catch (Exception e){
					if(RFMLog.canLogVerbose()){
						e.printStackTrace();
					}
				}

			}

		});
	}

	@Override
	public boolean allowBackPress() {
		// Back presses are always allowed for this view.
		return true;
	}
}
