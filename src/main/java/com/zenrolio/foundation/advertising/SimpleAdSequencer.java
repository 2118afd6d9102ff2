/*
 * Cycles banner ads through two states: preparing the next ad, which at once moves to showing it,
 * and showing, which schedules the next preparation after the display time. Mediator events feed
 * in: ad-ready marks an ad as available and tries to show it, and ad-displayed records the shown
 * unit and may reschedule preparation. handleShowAd shows an ad only when none is displayed,
 * showing is allowed and an ad is ready. It also holds startup ads on screen for at least four
 * seconds.
 */
package com.zenrolio.foundation.advertising;

import common.EventArgs;
import common.EventHandler;

import com.zenrolio.foundation.advertising.mediation.AdUnitMediator;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdUnitMediator;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

import time.Clock;

import logging.Logger;
import logging.LogManager;

public class SimpleAdSequencer extends BaseAdSequencer {
	private static final int PREPARE_NEXT_AD_MILLIS = 0;
	private static final int STATIC_AD_UNIT_MIN_DISPLAY_TIME_MS = 4000;
	private static final Logger log = LogManager.getLogger("SimpleAdSequencer");

	private final int adDisplayTimeMillis;
	private boolean isStaticAd;
	private long adShownTimeMillis;
	private boolean isDisplayingAd;
	private boolean isAdReady;
	private boolean canDisplayAd;
	private final StateAction prepareNextAdAction;
	private final StateAction showCurrentAdAction;

	public SimpleAdSequencer(IAdUnitMediator adUnitMediator, int adDisplayTimeSeconds,
			IAdExecutionContext executionContext, IAdDiagnostics adDiagnostics) {
		super(executionContext, log, adDiagnostics, adUnitMediator);
		// Example: 30 seconds gives 30000 ms, which is used when a unit has no positive display
		// time of its own.
		adDisplayTimeMillis = 1000 * adDisplayTimeSeconds;

		class AdReadyAction implements EventHandler<Object, EventArgs> {
			public void Invoke(Object sender, EventArgs h) {
				log.info("Ad is ready.");
				isAdReady = true;
				handleShowAd();
			}
		}

		adUnitMediator.getAdReady().addHandler(new AdReadyAction());

		class AdDisplayedAction implements EventHandler<Object, IAdUnitLogic> {
			public void Invoke(Object sender, IAdUnitLogic adUnit) {
				isDisplayingAd = true;
				isAdReady = false;
				isStaticAd = adUnit.showDuringStartup();

				int adDisplayTimeMillis = adUnit.getDisplayTimeSeconds() * 1000;
				// A unit display time of zero or less falls back to the sequencer default.
				if (adDisplayTimeMillis <= 0) {
					adDisplayTimeMillis = SimpleAdSequencer.this.adDisplayTimeMillis;
				}

				// Time left in the current display slot, measured from when showing was last
				// allowed; for example, 30000 ms with 2000 ms elapsed leaves 28000.
				int remainingDisplayTimeMillis = (int) (adDisplayTimeMillis - (Clock.now() - adShownTimeMillis));
				int requiredTimeMilliseconds = AdUnitMediator.getMinimumDisplayTime(adDisplayTimeMillis);

				// If ad was displayed less
				// than was required for the last displayed ad unit
				// defer ad preparation sometime later when it makes
				// sense for the policy.
				if (remainingDisplayTimeMillis < requiredTimeMilliseconds) {
					requiredTimeMilliseconds = Math.max(requiredTimeMilliseconds, 0);
					moveNextState(prepareNextAdAction, requiredTimeMilliseconds);
				} else {
					// schedule preparation of another ad
					// for duration requested at the previous step.
					if (adUnit.showDuringStartup()) {
						moveNextState(prepareNextAdAction, remainingDisplayTimeMillis > 0 ? remainingDisplayTimeMillis
								: 0);
					}
				}
			}
		}

		adUnitMediator.getAdDisplayed().addHandler(new AdDisplayedAction());

		class PrepareNextAdAction extends StateAction {
			protected PrepareNextAdAction(String name) {
				super(name);
			}

			@Override
			public void Invoke() {
				isDisplayingAd = false;
				// Showing stays blocked until the show step runs, so a ready event during
				// preparation does not display an ad early.
				canDisplayAd = false;
				adUnitMediator.prepareNextAd();
				moveNextState(showCurrentAdAction, 0);
			}
		}

		this.prepareNextAdAction = new PrepareNextAdAction("Prepare next ad");

		class ShowCurrentAdAction extends StateAction {
			protected ShowCurrentAdAction(String name) {
				super(name);
			}

			@Override
			public void Invoke() {
				canDisplayAd = true;
				adShownTimeMillis = Clock.now();
				moveNextState(prepareNextAdAction, adDisplayTimeMillis);
				handleShowAd();
			}
		}

		this.showCurrentAdAction = new ShowCurrentAdAction("Show current ad");
	}

	private void handleShowAd() {
		if (!isDisplayingAd && canDisplayAd && isAdReady) {
			adUnitMediator.showPreparedAd();
		} else if (isStaticAd) {
			long currentTimeMillis = Clock.now();
			long adTimeElapsed = currentTimeMillis - adShownTimeMillis;
			if (adTimeElapsed >= STATIC_AD_UNIT_MIN_DISPLAY_TIME_MS) {
				adUnitMediator.showPreparedAd();
			} else {
				// Example: an ad shown 1500 ms ago leaves 2500 ms before the next preparation is
				// allowed.
				int requiredAdDisplayTime = STATIC_AD_UNIT_MIN_DISPLAY_TIME_MS - (int) adTimeElapsed;
				moveNextState(prepareNextAdAction, requiredAdDisplayTime);
			}
			
			// The static hold applies once for each displayed startup ad.
			isStaticAd = false;
		}
	}

	private void startAds() {
		canDisplayAd = true;
		adShownTimeMillis = Clock.now();
		adUnitMediator.prepareNextAd();
		moveNextState(prepareNextAdAction, adDisplayTimeMillis);
	}

	@Override
	public void resumeAds() {
		super.resumeAds();
		// Restarts the cycle when the base reports nothing runnable (stopped or no pending
		// action), or when an ad is already waiting.
		if (!isActive() || isAdReady) {
			startAds();
		}
	}
}
