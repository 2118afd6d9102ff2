package com.syrodex.sdk;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.syrodex.sdk.adissue.AdIssueManager;
import com.syrodex.sdk.adissue.RFMAdForensicsStatusListener;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

/**
 * Holds one ad view's state, request, listeners and forensics reporter; ad work is handed to
 * AdManager through numbered actions (0 request, 1 display cached, 3 reset).
 */
public class RFMAdHandler
{
    private final String logTag = "RFMHandler";
    private boolean fullScreenForInterstitial;
	/**
	 * Member variables holding reference to ad state and request objects
	 * Also holds the current state of visibility and expiry of the associated ad view
	 */
	private AdState adState;
	private long broadcastId; // broadcast Id associated with ad request and response
    private boolean adLoadPending; // set to true to indicate to ad manager ad load is pending / done

    private RFMAdRequest adRequest;  // reference to the AdRequest associated with the Ad view
    private Context context; // context used for VIEW layout and widget rendering
    private RFMAdListener  adListener; // ad listener for interested parties to receive Ad callbacks
    private RFMAdView view;  // reference to RFMAdView associated with this RFMAdHandler
    private String userAgent; // user agent string used while making the ad request / banner response browsing
    private RFMInterstitialAd.RFMInterstitialAdOnCompleteListener interstitialOnCompleteListener;
    private long expiry; //expirytime for cache
    private boolean visibility; // visibility status of the RFMAdView
	private AdStateReader adStateRO;  // reference to adstate, readonly interface for customer
	private String currentRequestServerUrl;
	private float density;
	private LoadCreativeListener loadCreativeListener;
	private AdIssueManager adIssueManager;
	private long adIssueReporterBroadcastId = 0;
	private RFMAdForensicsStatusListener forensicsStatusListener;
	private RFMAdForensicsTouchGesture forensicsTouchGesture;
   /**
    * The listener is set before initialize(), so it is already in place while the WebView and ad
    * state are built.
    */
   RFMAdHandler(Context context, RFMAdViewListener rfmAdListener, RFMAdView parent)
	{
		this.visibility = false;
		this.context = context;
		this.view = parent;
		setRFMAdViewListener(rfmAdListener);
		initialize();
	}
    
    void setLoadCreativeListener(LoadCreativeListener listener){
    	loadCreativeListener = listener;
    }
    
    public LoadCreativeListener getLoadCreativeListener(){
    	return loadCreativeListener;
    }

	public long getAdIssueReporterBroadcastId() {
		return adIssueReporterBroadcastId;
	}
    
    /**
     * Creates the reporter at most once; later calls return early, so its broadcast id stays fixed
     * for this handler's life.
     */
    private void initAdIssueManager(){
    	if(adIssueManager != null){
    		return;
    	}
    	
    	adIssueReporterBroadcastId = RFMUtils.createID();
    	// The wrapper reads forensicsStatusListener at callback time, so a listener set after
    	// creation still receives the reports.
    	adIssueManager =  new AdIssueManager(context, new RFMAdForensicsStatusListener() {
    		
			@Override
			public void rfmAdForensicsReportStarted() {
				if(forensicsStatusListener != null){
					forensicsStatusListener.rfmAdForensicsReportStarted();
				}
				
			}
			
			@Override
			public void rfmAdForensicsReportCompleted(boolean success, String message) {
				if(forensicsStatusListener != null){
					forensicsStatusListener.rfmAdForensicsReportCompleted(success,message);
				}
				
			}
		}, isInterstitialFullScreen(), adIssueReporterBroadcastId);
    }
    
    public void setRFMAdForensicsStatusListener(RFMAdForensicsStatusListener listener){
    	forensicsStatusListener = listener;
    }
    
    /**
     * These collect calls do nothing until the reporter exists, which happens only through
     * setForensicServer or a request made with reporting enabled.
     */
    void collectAdIssueData(RFMAdRequest request, AdResponse currentResponse){  	
    	if(adIssueManager != null){
    		adIssueManager.collectAdIssueData(request, currentResponse);
    	}
    }
    
    void collectAdIssueDataOfType(AdIssueManager.REPORT_TYPE type, String data){    	
    	if(adIssueManager != null){
    		adIssueManager.collectAdIssueData(type, data);
    	}
    }
    
    void collectAdIssueDataPair(String pair_key, String pair_value){    	
    	if(adIssueManager != null){
    		adIssueManager.collectAdIssueData(pair_key, pair_value);
    	}
    }
    
    /**
     * Creates the reporter if needed, so a server can be set before any ad is requested.
     */
    void setForensicServer(String server){
    	initAdIssueManager();
    	adIssueManager.setForensicServer(server);
    }

    private boolean adIssueReportEnabled = false;
    private boolean adIssueAutoRedirectReportEnabled = false;

    public void enableAdIssueReport(boolean isEnabled) {   	
    	adIssueReportEnabled = isEnabled;
    }
    
    public boolean isAdIssueReportEnabled(){
    	return adIssueReportEnabled;
    }
    
    @SuppressWarnings("unused")
	protected void setAdIssueAutoRedirectReportEnabled(boolean isEnabled) {   	
    	adIssueAutoRedirectReportEnabled = isEnabled;
    }
    
    public boolean isAdIssueAutoRedirectReportEnabled(){
    	return adIssueAutoRedirectReportEnabled;
    }
    
    public void setFullScreenForInterstitial(boolean fullScreen){
    	fullScreenForInterstitial = fullScreen;
    }
    public boolean isInterstitialFullScreen(){
    	return fullScreenForInterstitial;
    }


	public void rfmAdViewDestroy(){
		if(RFMLog.canLogInfo()){
            RFMLog.i(logTag, "cleanUp", "Clean up Ad View");

		}
		resetAdView();
	}

	/**
	 * Method called by UI layer to set the RFMAdListener
	 * @param rfmAdListener
 	 */
	public void setRFMAdVListener(RFMAdListener rfmAdListener){
		setRFMAdListener(rfmAdListener);
	}

    public void setRFMAdViewListener(RFMAdViewListener rfmAdViewListener){
		setRFMAdListener(rfmAdViewListener);
	}

    public void setRFMAdViewListener(RFMInterstitialAdViewListener rfmAdViewListener){
		setRFMAdListener(rfmAdViewListener);
	}

	public void setRFMAdForensicsTouchGesture(RFMAdForensicsTouchGesture fTouchGesture){
		forensicsTouchGesture = fTouchGesture;
	}

	/**
	 * Sends only when a reporter exists and it already holds a request record; otherwise nothing
	 * is sent.
	 */
	void sendAdIssueData() {
		if(adIssueManager != null ){
			if(adIssueManager.getAdIssueRequest() == null){
				return;
			}
			
			adIssueManager.sendAdIssueData();
		}
	}

	public RFMAdForensicsTouchGesture getRFMAdForensicsTouchGesture(){
		return forensicsTouchGesture;
	}
	/**
	 * Method called by UI layer to set the AdRequest
	 * @param adRequest
	 */
	public void setRFMAdRequest(RFMAdRequest adRequest) {
		this.adRequest = adRequest;
	}

	/**
	 * Returns the ad request associated with this RFM ad handler.
	 * @return
	 */
	public RFMAdRequest getAdRequest(){
		return adRequest;
	}
	/**
	 * method used to initiate ad flow
	 * @param adRequest
	 * @return
	 */
	public boolean requestRFMAd(RFMAdRequest adRequest)
	{
        adRequest.setCacheableAd(false);
		return requestAd(adRequest);
	}

	/**
	 * An ad still showing in a banner, or shown now or just before as an interstitial, is torn
	 * down first so the new request starts from a reset state.
	 */
	private boolean requestAd(RFMAdRequest adRequest){
		if(adState.isAdInBannerView() || adState.getCurrentState() == AdState.AdViewState.INTERSTITIAL_DISP || adState.getRFMAdViewPrevState() == AdState.AdViewState.INTERSTITIAL_DISP){
			rfmAdViewDestroy();
			//reset adview
		}
		
		// Data from the earlier request is cleared so the report covers only this request.
		if(adIssueReportEnabled || adIssueAutoRedirectReportEnabled){
			initAdIssueManager();
			adIssueManager.clearAdIssueData();
		}
		
		// Request data is gathered only when reporting is enabled and a listener is set;
		// auto-redirect reporting alone does not gather it.
		if (getRFMAdListener() != null && isAdIssueReportEnabled()) {
		    collectAdIssueDataOfType(AdIssueManager.REPORT_TYPE.RFM_SDK_REQ, adRequest.getAdIssueReportData());
        }
        // The request is stored before dispatch so AdManager reads the new request from this
        // handler.
        this.adRequest = adRequest;
		// action 0: request ad
		return AdManager.getInstance().dispatchAction(0, this, null);
	}

	/**
	 * method used to initiate cached ad flow
	 * @param adRequest
	 * @return
	 */
	public boolean requestCachedRFMAd(RFMAdRequest adRequest)
	{
        adRequest.setCacheableAd(true);
		return requestAd(adRequest);
	}
	/*
	 * Returns true if the adrequest associated with this adhandler is cacheable ad
	 */
	public boolean isCacheableAd(){
		return adRequest != null && adRequest.isCacheableAd();
 	}
	/**
	 * Utility method for underlying app to set hardware acceleration for browser.
	 * This will be applied globally to the whole sdk. All adhandlers will have hardware
	 * acceleration enabled / disabled.
	 * @param enable
	 */
	public void enableHWAcceleration(boolean enable){
		RFMUtils.setHwAccelerationAllowed(enable);
	}
	
	/**
	 * Initializes ad state, request server url and user agent
	 */
    private void initialize() {
        adState = new AdState();
        adState.reset(logTag);
        adStateRO = new AdStateReader();
		currentRequestServerUrl = "http://mrp.adserver.example";

		//Utility for User Agent
        userAgent = new WebView(context).getSettings().getUserAgentString();
        CookieManager.getInstance().setAcceptCookie(true);
   }
	
    /**
     * Resets ad state and asks AdManager to reset the ad view
     */
    void resetAdView(){
    	adState.reset(logTag);

        if (RFMLog.canLogVerbose()) {
            RFMLog.v(logTag,  "cleanUp", "Requesting AdManager for resetAdView");
        }
		// action 3: reset ad
		AdManager.getInstance().dispatchAction(3, this, null);
    }
    
    public Context getContext() {
		return context;
	}

	public String getCurrentRequestServerUrl() {
		return currentRequestServerUrl;
	}    

	protected RFMAdListener getRFMAdListener()
	{
		return adListener;
	}
	/**

	 * Ad listener to be used to set the listener object member.
	 *
	 */
	private void setRFMAdListener(RFMAdListener adListener)
	{
        this.adListener = adListener;
    }
	
	public void setRFMInterstitialAdOnCompleteListener(RFMInterstitialAd.RFMInterstitialAdOnCompleteListener onCompleteListener){
		interstitialOnCompleteListener = onCompleteListener;
	}
	
	public RFMInterstitialAd.RFMInterstitialAdOnCompleteListener getRFMInterstitialAdOnCompleteListener(){
		return interstitialOnCompleteListener;
	}
	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	/**
	 * Synchronized so view-state changes coming from different threads do not interleave.
	 */
	synchronized void updateAdViewState(AdState.AdViewState newAdViewState, String source){
		adState.setAdViewState(newAdViewState, source);
	}

	private void updateAdDownloadStatus(AdState.AdDownloadStatus newAdDownloadStatus, String source) {
		adState.setAdDownloadStatus(newAdDownloadStatus, source);
    }
	
	/**
	 * Puts both the view state and the download status back to their initial values.
	 */
	void resetAdState(String source){
        updateAdViewState(AdState.AdViewState.INIT, source);
		updateAdDownloadStatus(AdState.AdDownloadStatus.DOWNLOAD_INIT, source);
    }
	
	public AdState.AdStateRO getAdStateRO(){
		return adStateRO;
	}
	
	public boolean isAdAvailableToDisplay(){
		return adState.getCurrentState() == AdState.AdViewState.READY_TO_DISPLAY;
	}

	/**
	 * Only a cacheable or interstitial request may be shown this way; any other throws. It
	 * dispatches when the ad is ready or still precaching, and returns false otherwise. Needs a
	 * request to have been set.
	 */
	public boolean showCachedAd() throws RFMException{
		if(adRequest.isCacheableAd() || adRequest.isAdInterstitial()){
			// action 1: display cached ad
			if(adState.isAdReadyToDisplay()){
				return AdManager.getInstance().dispatchAction(1, this, null);
			}else if(adState.isAdInPreCacheState()){
				return AdManager.getInstance().dispatchAction(1, this, null);
			}
			else{
				if(RFMLog.canLogInfo())
					RFMLog.i(logTag, "adRequestStatus", "Cached Ad cannot be displayed");
				return false;
			}
		}else{
			throw new RFMException(RFMException.NOT_CACHEABLE_ERROR, RFMException.NOT_CACHEABLE_REASON);
		}
	}
	public String getUserAgent() {
		return userAgent;
	}
	
	public void setBroadcastId(long id){
		broadcastId = id;
	}

	public long getBroadcastId(){
		return broadcastId;
	}

	/**
	 * setter for ad load pending flag
	 * @param flag true to indicate ad load is pending false otherwise
	 */
	void setAdLoadPending(boolean flag){
		adLoadPending = flag;
	}

	/**
	 * getter for expiry time of the ad. this is a timestamp and has to converted to date to be usable
	 * @return timestamp of when ad expires
	 */
	public long getExpiry() {
		return expiry;
	}

	/**
	 * setter for expiry time of the ad. This is the time in milliseconds (timestamp) when the ad expires.
	 * @param expiry in milliseconds (timestamp) when the ad expires.
	 */
	void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	public boolean getVisibility(){
		return visibility;
	}
	
	/**
	 * Truncates the requested size to int, so a width of 320.7 gives 320. Needs a request to have
	 * been set.
	 */
	public int getHeight() {
		return (int)adRequest.getRFMAdHeight();
	}

	public int getWidth() {
		return (int)adRequest.getRFMAdWidth();
	}

	/**
	 * Returns reference to RFMAdView that is associated with this RFMAdHandler instance
	 * @return reference to RFMAdView associated with this instance.
	 *
	 */
    public RFMAdView getView() {
        return view;
    }    

    // inner class implementing Ad state Readonly interface
    private class AdStateReader implements AdState.AdStateRO{

        public AdState.AdViewState getRFMAdViewState() {
            return adState.getRFMAdViewState();
        }

        public AdState.AdViewState getRFMAdViewPrevState() {
            return adState.getRFMAdViewPrevState();
        }

        public AdState.AdViewState getCurrentState() {
            return adState.getCurrentState();
        }

        public AdState.AdDownloadStatus getmAdDownloadStatus() {
            return adState.getAdDownloadStatus();
        }

        public boolean isTransitionFromBrowserToLanding() {
            return adState.isTransitionFromBrowserToLanding();
        }

        public boolean isTransitionFromBrowserToInterstitial() {
            return adState.isTransitionFromBrowserToInterstitial();
        }

        public boolean isAdInLandingView() {
            return adState.isAdInLandingView();
        }

        public boolean isAdInBannerView() {
            return adState.isAdInBannerView();
        }

        public boolean isAdInInit() {
            return adState.isAdInInit();
        }

        public boolean isAdInWaiting() {
            return adState.isAdInWaiting();
        }

        public boolean isAdInterstitial(){
            return adState.isAdInterstitial();
        }

        @Override
        public boolean isAdResized() {
            return adState.isAdResized();
        }

        public boolean isAdInPreCacheState() {
            return adState.isAdInPreCacheState();
        }
        public boolean isAdReadyToDisplay() {
            return adState.isAdReadyToDisplay();
        }



    }
    public interface LoadCreativeListener {
		public void onCreativeLoaded(View rfmContentView);
	}
}
