/*
 * Contract for recording ad analytics: per-unit request, load, failure, display and expansion,
 * mediated provider status changes, missed cycles, start and end of initialization, internal
 * errors and a pause signal.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

public interface IAdUsageLogger {
	void logAdDisplayed(IAdUnitLogic adUnitLogic);

	void logAdExpanded(IAdUnitLogic adUnitLogic, String url);

	void logAdFailed(IAdUnitLogic adUnitLogic, String errorCode);

	void logAdLoaded(IAdUnitLogic adUnitLogic, String errorCode);

	void logAdMissedCycle();

	void logAdRequested(IAdUnitLogic adUnitLogic);

	void logEndInitializeAds();

	void logInternalError(String threadName, Throwable t);

	void logStartInitializeAds();

	void logUpdateMediatedProviderStatus(String adSettingsName, String mediatedProvider,
			AdStatus status);

	void pause();
}
