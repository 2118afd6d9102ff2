/*
 * Links one ad unit's AdMob request to the mediated adapters that serve it. On construction it
 * takes a fresh key and registers a factory under it with AdMobAdMediator, and getAdRequest adds
 * that key as a request keyword. Looking the factory up yields a MediatedAdHelperListener that
 * reads this helper's execution context, bid coordinator, size and pause flag. Each listener
 * weakly tracks requests in the list that was current when it was created, and reports status back
 * through setCurrentStatus. getAdRequest must run before any listener is created, because that is
 * where the list is first made.
 */
package com.zenrolio.foundation.advertising.admob;

import cache.MediatedAdRequest;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.mediation.IMediatedAdHelper;
import com.zenrolio.foundation.advertising.admob.mediation.IMediatedAdHelperFactory;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class AdmobMediationHelper<TBidCoordinator> {
    private final IAdExecutionContext adExecutionContext;
    private final TBidCoordinator bidCoordinator;
    /**
     * Held in a field because the mediator keeps only a weak reference; without it the
     * registration could be collected while this helper is still alive.
     */
    private final IMediatedAdHelperFactory mediatedAdHelperFactory;
    private final String mediationKey;
    /**
     * Built on the first getAdRequest call and reused for every later load.
     */
    private AdRequest cachedAdRequest;
    private boolean paused;
    /**
     * Replaced on each getAdRequest call, so every new load starts with an empty set of tracked
     * requests.
     */
    private LinkedList<WeakReference<MediatedAdRequest>> weakAdRequestList;

    protected AdmobMediationHelper(IAdExecutionContext adExecutionContext, TBidCoordinator bidCoordinator) {
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
        this.mediationKey = AdMobAdMediator.createMediationKey();
        this.mediatedAdHelperFactory = (mediatedAdType, label) -> createMediatedAdHelper(mediatedAdType, label);
        AdMobAdMediator.registerMediatedAdHelperFactory(this.mediationKey, this.mediatedAdHelperFactory);
    }

    private IMediatedAdHelper<TBidCoordinator> createMediatedAdHelper(Class<? extends AdUnitConfiguration> mediatedAdType, String label) {
        return new MediatedAdHelperListener(mediatedAdType, label, this.weakAdRequestList);
    }

    public AdRequest getAdRequest() {
        if (this.cachedAdRequest == null) {
            AdRequest.Builder builder = AdMobAdWrapper.createAdRequestBuilder();
            // The key lets mediation adapters find this helper again
            builder.addKeyword(this.mediationKey);
            this.cachedAdRequest = builder.build();
        }

        // A listener created before this call still holds the old list and keeps seeing the
        // requests in it.
        this.weakAdRequestList = new LinkedList();
        return this.cachedAdRequest;
    }

    protected abstract AdSize getMediatedAdSize();

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    protected abstract void setCurrentStatus(Class<? extends AdUnitConfiguration> mediatedAdType, String label, AdStatus status);

    private class MediatedAdHelperListener implements IMediatedAdHelper<TBidCoordinator>, IAdProviderStatusListener {
        private final Class<? extends AdUnitConfiguration> mediatedAdType;
        private final String label;
        private final LinkedList<WeakReference<MediatedAdRequest>> weakAdRequestList;

        public MediatedAdHelperListener(Class<? extends AdUnitConfiguration> mediatedAdType, String label, LinkedList<WeakReference<MediatedAdRequest>> weakAdRequestList) {
            this.mediatedAdType = mediatedAdType;
            this.label = label;
            this.weakAdRequestList = weakAdRequestList;
        }

        /**
         * Returns the first tracked request that is still alive and completed, in registration
         * order, and prunes collected entries as it goes; returns null when none qualifies.
         */
        public MediatedAdRequest findCompletedRequest() {
            Iterator iterator = this.weakAdRequestList.iterator();

            while (true) {
                MediatedAdRequest request;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    request = (MediatedAdRequest) ((WeakReference) iterator.next()).get();
                    if (request == null) {
                        iterator.remove();
                        // Leaving the inner loop with a null request skips the return below, so
                        // scanning resumes with the next entry.
                        break;
                    }
                } while (!request.isCompleted());

                if (request != null) {
                    return request;
                }
            }
        }

        public IAdProviderStatusListener getAdProviderStatusListener() {
            return this;
        }

        public TBidCoordinator getBidCoordinator() {
            return AdmobMediationHelper.this.bidCoordinator;
        }

        public IAdExecutionContext getExecutionContext() {
            return AdmobMediationHelper.this.adExecutionContext;
        }

        public AdSize getMediatedAdSize() {
            return AdmobMediationHelper.this.getMediatedAdSize();
        }

        public boolean isPaused() {
            // Read live, so a pause made after this listener was created is seen at once.
            return AdmobMediationHelper.this.paused;
        }

        public void onStatusUpdate(AdStatus adStatus) {
            AdmobMediationHelper.this.setCurrentStatus(this.mediatedAdType, this.label, adStatus);
        }

        public void registerAdRequest(MediatedAdRequest adRequest) {
            // Held weakly so the list does not keep finished requests alive; findCompletedRequest
            // removes the cleared entries.
            this.weakAdRequestList.add(new WeakReference(adRequest));
        }
    }
}
