/*
 * Adds banner expand and collapse callbacks to the shared ad unit listener events.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;

public interface IBannerAdUnitListener extends IAdUnitListener {
    void onAdCollapsed();

    void onAdExpanded(String str);
}
