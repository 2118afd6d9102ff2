/*
 * Routes mediator and browser events, sent as broadcast intents, to a single RFMMediatorListener.
 * Each receiver is built with a destination id handed to its base class, and onReceive drops any
 * intent the base class check rejects before it reads any extra. All instances share one static
 * IntentFilter listing every action the receiver understands; onReceive matches the intent's
 * action against those same strings and calls the matching listener method, passing extras such as
 * an error message or a size as arguments.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrodex.sdk.ui.mediator.RFMBaseMediator;

public class RFMBroadcastReceiver extends BaseBroadcastReceiver {
	/**
	 * Built once on first use and then shared by every instance, so adding an action here changes
	 * what all receivers accept.
	 */
	private static IntentFilter intentFilter;

    public static final String ON_MEDIATOR_DID_FAIL_TO_LOAD_AD = "on_mediator_did_fail_to_load_ad";
    public static final String ON_MEDIATOR_DID_FINISH_LOADING_AD = "on_mediator_did_finish_loading_ad";
    public static final String ON_MEDIATOR_DID_DISPLAYED_AD = "on_mediator_did_displayed_ad";
    public static final String ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD = "on_mediator_did_failed_to_display_ad";
    public static final String ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD = "on_mediator_did_present_full_screen_ad";
    public static final String ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD = "on_mediator_will_dismiss_full_screen_ad";
    public static final String ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD = "on_mediator_did_dismiss_full_screen_ad";
    public static final String ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD = "on_mediator_did_dismiss_interstitial_ad";
    public static final String ON_BROWSER_DISMISSED = "on_browser_dismissed";
    public static final String ON_MEDIATOR_DID_RESIZED = "on_mediator_did_resized";
    public static final String ON_MEDIATOR_RESIZED_AD_DISMISSED = "on_mediator_resized_ad_dismissed";
    public static final String ON_MEDIATOR_RESIZED_AD_FAILED = "on_mediator_resized_ad_failed";
    public static final String ON_MEDIATOR_RESPONSE_MESSAGE = "on_mediator_response_message";
    public static final String ON_ADTOUCHED = "on_ad_touched";
    public static final String ON_GESTURE_DETECTED = "on_gesture_detected";
    public static final String ON_AUTO_REDIRECT_BLOCKED = "on_auto_redirect_blocked";
    public static final String ON_VIDEO_AD_STARTED = "on_video_ad_started";
    public static final String ON_VIDEO_AD_COMPLETE = "on_video_ad_complete";


	/**
	 * Final and set only in the constructor; when it is null, onReceive ignores every intent.
	 */
	private final RFMBaseMediator.RFMMediatorListener mediatorListener;
	
	
	public RFMBroadcastReceiver(RFMBaseMediator.RFMMediatorListener mediatorListener, long destinationId) {
		super(destinationId);
		this.mediatorListener = mediatorListener;
		// Called for its side effect of building the shared filter on the first construction; the
		// returned value is not kept.
		getIntentFilter();
	}
	
	@Override
	public IntentFilter getIntentFilter() {
		// Null only until the first call; later calls return the same object without adding the
		// actions again.
		if(intentFilter == null){
			intentFilter = new IntentFilter();
			intentFilter.addAction(ON_MEDIATOR_DID_FAIL_TO_LOAD_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_FINISH_LOADING_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_DISPLAYED_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD);
			// This action, and the will-dismiss-interstitial and browser-display actions below,
			// are added as literal strings rather than constants, and onReceive matches the same
			// literals, so both places must change together.
			intentFilter.addAction("on_mediator_will_present_full_screen_ad");
			intentFilter.addAction(ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD);
			intentFilter.addAction(ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD);
			intentFilter.addAction("on_mediator_will_dismiss_interstitial_ad");
			intentFilter.addAction(ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD);
			intentFilter.addAction(ON_BROWSER_DISMISSED);
			intentFilter.addAction("on_browser_display");
			intentFilter.addAction(ON_MEDIATOR_DID_RESIZED);
			intentFilter.addAction(ON_MEDIATOR_RESIZED_AD_DISMISSED);
			intentFilter.addAction(ON_MEDIATOR_RESIZED_AD_FAILED);
			intentFilter.addAction(ON_MEDIATOR_RESPONSE_MESSAGE);
			intentFilter.addAction(ON_ADTOUCHED);
			intentFilter.addAction(ON_GESTURE_DETECTED);
			intentFilter.addAction(ON_AUTO_REDIRECT_BLOCKED);
	        intentFilter.addAction(ON_VIDEO_AD_STARTED);
	        intentFilter.addAction(ON_VIDEO_AD_COMPLETE);
		}
		return intentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Both checks run before any extra is read, so an intent meant for another destination
		// goes no further.
		if(mediatorListener == null){
			return;
		}
		
		if(!isIntendedForThisReceiver(intent)){
			return;
		}
				
		final String event = intent.getAction();
		// error_message feeds four callbacks: fail to load, failed to display, resize failed and
		// response message.
		String error = intent.getStringExtra("error_message");
		// A missing reset_ad means the ad is reset on a failure, and a missing is_model means the
		// event is not for an interstitial.
		boolean resetAdOnMediatorFail = intent.getBooleanExtra("reset_ad", true);
		String mediatorMessage = intent.getStringExtra("mediator_type");
		boolean isInterstitial = intent.getBooleanExtra("is_model", false);
		// A resize event sent without size extras reports 320 by 480.
		int width = intent.getIntExtra("width", 320);
		int height = intent.getIntExtra("height", 480);	
		String adUrl = intent.getStringExtra("blocked_url");

		
		// Actions are compared in turn, so at most one callback runs, and an action that matches
		// no branch does nothing.
		if(ON_MEDIATOR_DID_FAIL_TO_LOAD_AD.equals(event)){
			mediatorListener.OnMediatorDidFailToLoadAd(error, resetAdOnMediatorFail);
		}else if(ON_MEDIATOR_DID_FINISH_LOADING_AD.equals(event)){
			// The finish-loading callback gets the mediator_type extra and null as its second
			// argument.
			mediatorListener.OnMediatorDidFinishLoadingAd(mediatorMessage, null);
		}else if(ON_MEDIATOR_DID_DISPLAYED_AD.equals(event)){
			mediatorListener.OnMediatorDidDisplayedAd(mediatorMessage);
		}else if(ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD.equals(event)){
			mediatorListener.OnMediatorDidFailedToDisplayAd(error, resetAdOnMediatorFail);
		}else if("on_mediator_will_present_full_screen_ad".equals(event)){
			mediatorListener.OnMediatorWillPresentFullScreenAd(isInterstitial);
		}else if(ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD.equals(event)){
			mediatorListener.OnMediatorDidPresentFullScreenAd(isInterstitial);
		}else if(ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD.equals(event)){
			mediatorListener.OnMediatorWillDismissFullScreenAd(isInterstitial);
		}else if(ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD.equals(event)){
			mediatorListener.OnMediatorDidDismissFullScreenAd(isInterstitial);
		}else if("on_mediator_will_dismiss_interstitial_ad".equals(event)){
			mediatorListener.OnMediatorWillDismissInterstitialAd();
		}else if(ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD.equals(event)){
			mediatorListener.OnMediatorDidDismissInterstitialAd();
		}else if(ON_BROWSER_DISMISSED.equals(event)){
			mediatorListener.OnBrowserDismissed();
		}else if("on_browser_display".equals(event)){
			mediatorListener.OnBrowserDisplay();
		}else if(ON_MEDIATOR_DID_RESIZED.equals(event)){
			mediatorListener.OnMediatorDidResized(width, height);
		}else if(ON_MEDIATOR_RESIZED_AD_DISMISSED.equals(event)){
			mediatorListener.OnMediatorResizedAdDismissed();
		}else if(ON_MEDIATOR_RESIZED_AD_FAILED.equals(event)){
			mediatorListener.OnMediatorResizedAdFailed(error);
		}else if(ON_MEDIATOR_RESPONSE_MESSAGE.equals(event)){
			// The response message text travels in error_message rather than in an extra of its
			// own.
			mediatorListener.OnMediatorResponseMessage(error);
		}else if(ON_ADTOUCHED.equals(event)){
			mediatorListener.onAdTouched();
		}else if(ON_GESTURE_DETECTED.equals(event)){
			mediatorListener.onGestureDetected();
		}else if(ON_AUTO_REDIRECT_BLOCKED.equals(event)){
		    // blocked_url is read for every event but used only here.
		    mediatorListener.onAutoRedirectBlocked(adUrl);
        }else if(ON_VIDEO_AD_STARTED.equals(event)){
            mediatorListener.onVideoAdStarted();
        }else if(ON_VIDEO_AD_COMPLETE.equals(event)){
            mediatorListener.onVideoAdComplete();
        }
	}
}
