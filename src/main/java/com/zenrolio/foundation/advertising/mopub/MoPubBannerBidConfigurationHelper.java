/*
 * Base for bid helpers that configure a MoPub banner view. configureMoPubView wraps the view in an
 * Adapter that reads and writes the view's keywords and local extras, and passes it to the
 * inherited configure, so subclass logic works only through that adapter.
 */
package com.zenrolio.foundation.advertising.mopub;

import com.zenrolio.foundation.f.b.f;
import com.mopub.mobileads.MoPubView;

import java.util.Map;

public abstract class MoPubBannerBidConfigurationHelper extends MoPubBidConfigurationHelper {

    public MoPubBannerBidConfigurationHelper(f log) {
        super(log);
    }

    public void configureMoPubView(final MoPubView moPubView) {
        configure(new Adapter() {

            @Override
            public String getKeywords() {
                return moPubView.getKeywords();
            }

            @Override
            public void setKeywords(String keywords) {
                moPubView.setKeywords(keywords);
            }

            @Override
            public Map<String, Object> getLocalExtras() {
                return moPubView.getLocalExtras();
            }

            @Override
            public void setLocalExtras(Map<String, Object> localExtras) {
                moPubView.setLocalExtras(localExtras);
            }
        });
    }
}
