/*
 * Interstitial mediator contract: lifecycle calls, plus checking and showing ads by placement id.
 */
package com.zenrolio.foundation.advertising.mediation;

import a.a_2;

public interface IInterstitialMediator {
    void start();
    void pause();
    void resume();

    void showAd(String placementId, a_2 callback);
    boolean canDisplayAdNow(String placementId);
}
