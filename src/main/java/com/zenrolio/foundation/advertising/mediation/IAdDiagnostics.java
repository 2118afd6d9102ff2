/*
 * Contract for reporting ad runtime status per ad type: the start of a prepare cycle, provider and
 * search status, failures, a sequencer message and the ad currently displayed.
 */
package com.zenrolio.foundation.advertising.mediation;

public interface IAdDiagnostics {
	enum AdType {
		INTERSTITIAL,
		BANNER,
		NATIVE,
	}

	void beginPreparingAd(AdType adType);

	void setAdProviderFailedStatus(AdType adType, String adProviderName, String value);

	void setAdProviderStatus(AdType adType, String adUnitSettingsName, String name, String statusStr);

	void setAdSearchStatus(AdType adType, String providerName, String msg);

	void setAdSequencerStatus(AdType adType, String msg);

	void setCurrentlyDisplayingAd(AdType adType, String adProviderName, String name);

}
