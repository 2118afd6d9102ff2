/*
 * No-op banner listener: both banner callbacks do nothing, so subclasses can override only the
 * events they care about.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.SimpleAdUnitListener;

public class SimpleBannerAdUnitListener extends SimpleAdUnitListener implements IBannerAdUnitListener {
    @Override // com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener
    public void onAdCollapsed() {
    }

    @Override // com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener
    public void onAdExpanded(String str) {
    }
}
