/*
 * Contract for a component that collects ad units, prepares and shows one ad per cycle, gates work
 * on pause and resume, and exposes ready and displayed events.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.Event;
import events.EventArgs;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

public interface IAdUnitMediator {
    void add(IAdUnitLogic adUnitLogic);

    void destroyAds();

    Event<IAdUnitLogic> getAdDisplayed();

    Event<EventArgs> getAdReady();

    void hideAds(boolean animated);

    void pauseAds();

    void prepareNextAd();

    void resumeAds();

    void showPreparedAd();
}
