/*
 * Shared base for AdMob mediation custom events that turns one mediated request into a cached ad
 * request. initializeRequest must run first: it reads the request keywords to find the mediated
 * helper, and it stops the flow when that helper is missing or paused. requestAdHelper then parses
 * the server parameter as JSON and hands AdRequestExecutor a callback object. That object reads
 * timeouts and flags from the JSON, finds or creates cached requests through the subclass hooks,
 * and attaches the result as currentAdRequest. destroy and the soft timeout both release that
 * current request.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import D1.AdRequestCache;

import E1.CacheableAdRequest;
import E1.CachedAdRequest;
import E1.AdRequestCallbacks;
import E1.CachedAdRequestListener;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.AdMobAdMediator;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.google.android.gms.ads.mediation.MediationAdRequest;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import v2.Logger;
import t2.ThrowableFormatter;
import W6.UiThreadTask;

/**
 * The type parameters tie together five things: the request a subclass builds, the cached form it
 * is stored as, the listener that cached form reports to, the unit listener type, and the bid
 * coordinator the helper exposes.
 */
public abstract class BaseAdmobEvent<TCacheableAdRequest extends CacheableAdRequest<TCachedAdRequestListener, TAdUnitListener>, TCachedAdRequest extends CachedAdRequest<TCachedAdRequestListener>, TCachedAdRequestListener extends CachedAdRequestListener, TAdUnitListener extends IAdUnitListener, TBidCoordinator> {
    /**
     * Set in requestAdHelper once the server JSON parses; until then setCurrentStatus only logs.
     */
    protected IAdProviderStatusListener adProviderStatusListener;
    /**
     * The request attached by the last load; it is null before attachment and again after destroy.
     */
    protected TCachedAdRequest currentAdRequest;
    private IMediatedAdHelper<TBidCoordinator> mediatedAdHelper;
    private IMediatedAdHelperFactory mediatedAdHelperFactory;
    protected final Logger log;

    /**
     * These are subclass hooks called from the callbacks below. findCachedAdRequest may return
     * null, and noAdAvailable supplies the placeholder used when no real request can be built.
     */
    protected abstract TCachedAdRequest cacheAdRequest(Context context, String label, String requestKey, TCacheableAdRequest adRequest);

    protected abstract TCacheableAdRequest createAdRequestFormat(IMediatedAdHelper helper, Context context, JSONObject serverData) throws JSONException;

    protected abstract TCachedAdRequest findCachedAdRequest(Context context, String label, String requestKey, int hardTimeoutSeconds);

    protected abstract TCacheableAdRequest noAdAvailable();

    public BaseAdmobEvent(Logger logger) {
        this.log = logger;
    }

    /**
     * Static accessor that the anonymous callback class uses to reach the private helper field.
     */
    static IMediatedAdHelper getMediatedAdHelper(BaseAdmobEvent event) {
        return event.mediatedAdHelper;
    }

    /**
     * Clearing the field after destroying it means a second call does nothing, for example a soft
     * timeout followed by a later teardown.
     */
    public void destroy() {
        TCachedAdRequest adRequest = this.currentAdRequest;
        if (adRequest != null) {
            adRequest.destroy();
            this.currentAdRequest = null;
        }
    }

    /**
     * Both this accessor and getBidCoordinator dereference the helper, so they need a prior
     * initializeRequest that found one.
     */
    protected IAdExecutionContext getExecutionContext() {
        return this.mediatedAdHelper.getExecutionContext();
    }

    protected TBidCoordinator getBidCoordinator() {
        return this.mediatedAdHelper.getBidCoordinator();
    }

    protected IMediatedAdHelperFactory getMediatedAdHelperFactory() {
        return this.mediatedAdHelperFactory;
    }

    /**
     * The helper factory and helper are looked up from the request keywords and stored even when
     * the request then stops. The method returns true only when a helper exists and is not paused.
     */
    protected boolean initializeRequest(MediationAdRequest mediationAdRequest, Class<? extends AdUnitConfiguration> cls, String label) {
        Set<String> keywords = mediationAdRequest.getKeywords();
        this.mediatedAdHelperFactory = AdMobAdMediator.getMediatedAdHelperFactory(keywords);
        this.mediatedAdHelper = AdMobAdMediator.getMediatedAdHelper(keywords, cls, label);
        IMediatedAdHelper<TBidCoordinator> helper = this.mediatedAdHelper;
        if (helper == null) {
            this.log.warn("Did not receive expected keywords for IMediatedAdHelper in admob mediated ad request for '" + label + "'!");
            return false;
        } else if (!helper.isPaused()) {
            return true;
        } else {
            this.log.warn("Skip ad request for " + label + " due to ad stack is paused");
            return false;
        }
    }

    /**
     * Requires a successful initializeRequest, because it reads the helper's status listener. A
     * null or malformed server parameter ends in onAdFailure(0) on the given listener, and so does
     * any UnsupportedOperationException during setup.
     */
    protected void requestAdHelper(final TCachedAdRequestListener adListener, final Context context, final String label, final String serverParameter) {
        try {
            // Throwing here sends a missing parameter down the same failure path as malformed
            // JSON.
            if (serverParameter == null) {
                throw new JSONException("serverParameter is null");
            }
            final JSONObject serverData = new JSONObject(serverParameter);
            this.adProviderStatusListener = this.mediatedAdHelper.getAdProviderStatusListener();
            com.zenrolio.foundation.android.advertising.provider.AdRequestExecutor.execute(this.log, new AdRequestCallbacks<TCacheableAdRequest, TCachedAdRequest>() {

                @Override // E1.AdRequestCallbacks
                public String getMinVersion() {
                    return serverData.optString("min_version");
                }

                @Override // E1.AdRequestCallbacks
                public void onAdapterConfigurationError() {
                    BaseAdmobEvent.this.log.d("Adapter not configured properly for " + label);
                    adListener.onAdFailure(0);
                }

                @Override // E1.AdRequestCallbacks
                public String getLabel() {
                    return label;
                }

                @Override // E1.AdRequestCallbacks
                public int getSoftTimeoutSeconds() {
                    // The soft timeout defaults to 5 seconds when the server JSON lacks it;
                    // hard_timeout below defaults to 45.
                    return serverData.optInt("soft_timeout", 5);
                }

                @Override // E1.AdRequestCallbacks
                public void invokeDelayed(UiThreadTask task, int i) {
                    // Scheduling goes through the helper's execution context, so the helper must
                    // still be set whenever the executor asks for a delayed task.
                    BaseAdmobEvent.this.getExecutionContext().scheduleOnUiThread(task, i);
                }

                @Override // E1.AdRequestCallbacks
                public void handleSoftTimeout() {
                    TCachedAdRequest currentAdRequest = BaseAdmobEvent.this.currentAdRequest;
                    // Only an unfinished request is torn down; a request that has already loaded
                    // is kept.
                    if (currentAdRequest != null && !currentAdRequest.isLoaded()) {
                        BaseAdmobEvent.this.destroy();
                    }
                }

                @Override // E1.AdRequestCallbacks
                public void setCurrentStatus(AdStatus adStatus) {
                    BaseAdmobEvent.this.setCurrentStatus(adStatus);
                }

                @Override // E1.AdRequestCallbacks
                public void onNoFill() {
                    // Passes 3, the AdMob no-fill code, unlike the 0 used for configuration and
                    // parse failures.
                    adListener.onAdFailure(3);
                }

                @Override // E1.AdRequestCallbacks
                public void attachAdRequest(TCachedAdRequest adRequest) {
                    // The request is stored first so that destroy and the soft timeout can reach
                    // it. It is then given the AdMob-facing listener and the status listener, and
                    // registered with the helper.
                    BaseAdmobEvent.this.currentAdRequest = adRequest;
                    adRequest.attachListener(adListener, BaseAdmobEvent.this.adProviderStatusListener);
                    BaseAdmobEvent.getMediatedAdHelper(BaseAdmobEvent.this).registerAdRequest(adRequest);
                }

                @Override // E1.AdRequestCallbacks
                public TCachedAdRequest findCachedAdRequest() {
                    return BaseAdmobEvent.this.findCachedAdRequest(context, label, getRequestKey(), getHardTimeoutSeconds());
                }

                @Override // E1.AdRequestCallbacks
                public TCacheableAdRequest createCacheableAdRequest() {
                    // When singleFire is true and AdRequestCache reports the label as already
                    // fired, the request gets a failed status and the no-fill placeholder.
                    // Otherwise the label is marked before the request is built, so a later parse
                    // failure still counts as the fire.
                    if (serverData.optBoolean("singleFire", false)) {
                        if (AdRequestCache.hasSingleFireOccurred(context, label)) {
                            setCurrentStatus(AdStatus.failed("No fill (single fire)."));
                            return BaseAdmobEvent.this.noAdAvailable();
                        }
                        BaseAdmobEvent.this.log.i("Performing single fire ad load for " + label);
                        AdRequestCache.markSingleFire(context, label);
                    }
                    try {
                        return BaseAdmobEvent.this.createAdRequestFormat(BaseAdmobEvent.getMediatedAdHelper(BaseAdmobEvent.this), context, serverData);
                    } catch (JSONException e) {
                        Logger logger = BaseAdmobEvent.this.log;
                        StringBuilder sb = new StringBuilder();
                        sb.append("CreateAdRequest: Failed to parse server data for admob mediation - ");
                        sb.append(label);
                        sb.append(". (");
                        String parameter = serverParameter;
                        if (parameter == null) {
                            parameter = "NULL";
                        }
                        sb.append(parameter);
                        sb.append(")... ");
                        sb.append(ThrowableFormatter.format(e));
                        logger.e(sb.toString(), e);
                        return BaseAdmobEvent.this.noAdAvailable();
                    }
                }

                @Override // E1.AdRequestCallbacks
                public TCachedAdRequest cacheAdRequest(TCacheableAdRequest adRequest) {
                    return BaseAdmobEvent.this.cacheAdRequest(context, label, getRequestKey(), adRequest);
                }

                @Override // E1.AdRequestCallbacks
                public TCachedAdRequest findPreviousCompletedRequest() {
                    // Unchecked cast: the helper returns its completed request untyped, and it is
                    // used as this event's cached request type.
                    return (TCachedAdRequest) BaseAdmobEvent.getMediatedAdHelper(BaseAdmobEvent.this).findCompletedRequest();
                }

                private String getRequestKey() {
                    // The raw server parameter string is the request key that is passed with the
                    // label to the cache hooks.
                    return serverParameter;
                }

                private int getHardTimeoutSeconds() {
                    return serverData.optInt("hard_timeout", 45);
                }
            });
        } catch (JSONException e) {
            this.log.e("RequestBannerHelper: Failed to parse server data for admob mediation - " + label + ". (" + (serverParameter == null ? "NULL" : serverParameter) + ")... " + ThrowableFormatter.format(e), e);
            adListener.onAdFailure(0);
        } catch (UnsupportedOperationException e2) {
            this.log.e("Failed to create ad - " + label + ".", e2);
            adListener.onAdFailure(0);
        }
    }

    protected void setCurrentStatus(AdStatus adStatus) {
        // Before requestAdHelper sets the status listener, each status goes only to the debug log.
        IAdProviderStatusListener statusListener = this.adProviderStatusListener;
        if (statusListener != null) {
            statusListener.onStatusUpdate(adStatus);
        } else {
            this.log.d(adStatus);
        }
    }
}
