/*
 * Starts query-info generation through the Google Mobile Ads QueryInfo API for a SCAR ad type.
 * Each request builds a fresh AdRequest from the injected factory and wraps the caller's adapter
 * and metadata in a QueryInfoMetadataListener. That listener goes inside a QueryInfoCallback that
 * tags the results with the ad unit id. The per-format entry point gets the ad unit id from the
 * inherited getAdUnitId, then delegates to the id-based method.
 */
package app.ads.query;

import app.adrequests.AdRequestFactory;
import app.scar.ScarAdType;
import app.signals.QueryInfoGenerator;
import app.signals.QueryInfoGeneratorBase;
import app.signals.QueryInfoMetadata;
import app.signals.QueryInfoMetadataListener;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

public class UnityQueryInfoGenerator extends QueryInfoGeneratorBase implements QueryInfoGenerator {
    private AdRequestFactory requestFactory;

    public UnityQueryInfoGenerator(AdRequestFactory requestFactory2) {
        this.requestFactory = requestFactory2;
    }

    @Override
    public void generateQueryInfo(Context context, String adUnitId, ScarAdType format, com.unity3d.scar.adapter.common.a_2 scarAdapter, QueryInfoMetadata queryInfoMetadata) {
        AdRequest request = this.requestFactory.buildAdRequest();
        QueryInfoCallback callback = new QueryInfoCallback(adUnitId, new QueryInfoMetadataListener<>(scarAdapter, queryInfoMetadata));
        // Nothing is returned here; the outcome reaches the caller only through the callback's
        // onSuccess or onFailure.
        QueryInfo.generate(context, toAdFormat(format), request, callback);
    }

    @Override
    public void generateQueryInfoForFormat(Context context, ScarAdType format, com.unity3d.scar.adapter.common.a_2 scarAdapter, QueryInfoMetadata queryInfoMetadata) {
        generateQueryInfo(context, getAdUnitId(format), format, scarAdapter, queryInfoMetadata);
    }

    /**
     * Only BANNER and REWARDED get formats of their own, and every other ScarAdType falls back to
     * INTERSTITIAL; a null format throws NullPointerException at the switch.
     */
    public AdFormat toAdFormat(ScarAdType format) {
        switch (format) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.INTERSTITIAL;
        }
    }
}
