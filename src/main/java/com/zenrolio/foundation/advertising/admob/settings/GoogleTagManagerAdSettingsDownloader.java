/*
 * Fetches the ad settings JSON from the injected a_2 provider under the key "ad_settings" and
 * hands it to the BaseAdSettingsDownloader save path. The value arrives through a b_2 callback
 * instead of a return value, so downloadLatest itself produces nothing. Parsing goes to the base
 * class's parseJsonAdSettings.
 */
package com.zenrolio.foundation.advertising.admob.settings;

import com.zenrolio.foundation.a.c;
import com.zenrolio.foundation.advertising.settings.AdSettings;
import com.zenrolio.foundation.advertising.settings.BaseAdSettingsDownloader;
import com.zenrolio.foundation.android.advertising.a_2;
import com.zenrolio.foundation.android.advertising.b_2;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.f.e;

public class GoogleTagManagerAdSettingsDownloader extends BaseAdSettingsDownloader {
    private static final f log = h.a("GoogleTagManagerAdSettingsDownloader");
	private final a_2 adSettingsProvider;
	
	public GoogleTagManagerAdSettingsDownloader(a_2 adSettingsProvider, c settingsFactory, com.zenrolio.foundation.c.c settingsStore) {
		super(settingsFactory, settingsStore, log);
		
		this.adSettingsProvider = adSettingsProvider;
	}

	@Override
	protected void downloadLatest() {
		adSettingsProvider.loadStringValue("ad_settings", new b_2<String>() {

			@Override
			public void onLoaded(String json) {
				// Saves only when e.a(json) is false; otherwise the callback drops the value and
				// stores nothing.
				if (!e.a(json)) {
					saveJsonSettings(json);
				}
			}
		});
	}
	
	@Override
	protected AdSettings parseAdSettings(String json) throws com.zenrolio.foundation.g.c {
		// Creates a new com.zenrolio.foundation.android.d.a_2 on each parse and passes it with the
		// JSON to the base class parser, which may throw com.zenrolio.foundation.g.c.
		return parseJsonAdSettings(new com.zenrolio.foundation.android.d.a_2(), json);
	}

}
