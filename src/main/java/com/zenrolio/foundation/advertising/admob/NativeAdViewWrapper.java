/*
 * Exposes an AdMob native ad view through INativeAdViewWrapper and recolours its text with an
 * accent colour, choosing the views to change by whether it is an app-install or a content ad
 * view.
 */
package com.zenrolio.foundation.advertising.admob;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrolio.foundation.advertising.provider.content.INativeAdViewWrapper;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class NativeAdViewWrapper implements INativeAdViewWrapper {

	private View adView;

	public NativeAdViewWrapper(NativeAdView adView) {
		this.adView = adView;
	}

	@Override
	public View getAdView() {
		return adView;
	}

	@Override
	public void applyAccentColor(int accentColor) {
		// The registered call-to-action view must be a Button, or the cast throws; a view of
		// neither native type is left unchanged.
		if (adView instanceof NativeAppInstallAdView) {
			NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView)adView;
			((Button) appInstallAdView.getCallToActionView()).setTextColor(accentColor);
		}

		// For content ads both the headline and call-to-action views must be TextViews and get the
		// same colour.
		if (adView instanceof NativeContentAdView) {
			NativeContentAdView contentAdView = (NativeContentAdView)adView;
			((TextView) contentAdView.getHeadlineView()).setTextColor(accentColor);
			((TextView) contentAdView.getCallToActionView()).setTextColor(accentColor);
		}
	}

}
