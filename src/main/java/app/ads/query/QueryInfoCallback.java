/*
 * Bridges a Google Mobile Ads query-info generation callback to a QueryInfoListener. Failures pass
 * through unchanged, and a success hands on the ad unit id stored at construction, the generated
 * query string and the QueryInfo object itself.
 */
package app.ads.query;

import app.signals.QueryInfoListener;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private String adUnitId;
    private QueryInfoListener listener;

    public QueryInfoCallback(String adUnitId2, QueryInfoListener listener2) {
        this.adUnitId = adUnitId2;
        this.listener = listener2;
    }

    @Override
    public void onFailure(String error) {
        this.listener.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        this.listener.onSuccess(this.adUnitId, queryInfo.getQuery(), queryInfo);
    }
}
