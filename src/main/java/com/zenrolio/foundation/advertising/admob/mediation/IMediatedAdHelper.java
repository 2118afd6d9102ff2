/*
 * Contract a mediated ad helper exposes. It gives access to registered and completed ad requests,
 * the execution context and mediated ad size, a bid coordinator of a caller-chosen type, a
 * provider status listener, and a paused flag.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import adrequests.AdRequest;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.google.android.gms.ads.AdSize;

public interface IMediatedAdHelper<TBidCoordinator> {

    AdRequest findCompletedRequest();

    IAdExecutionContext getExecutionContext();

    AdSize getMediatedAdSize();
    
    TBidCoordinator getBidCoordinator();

    IAdProviderStatusListener getAdProviderStatusListener();

    void registerAdRequest(AdRequest adRequest);

    boolean isPaused();
}
