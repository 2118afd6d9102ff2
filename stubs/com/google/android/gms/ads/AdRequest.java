// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): loads complete from the request with no network.
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * One ad request; the stand-in's loads need nothing from it.
 */
public final class AdRequest {

    public static final class Builder {

        /**
         * This stub drops the extras, unlike the real builder.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
