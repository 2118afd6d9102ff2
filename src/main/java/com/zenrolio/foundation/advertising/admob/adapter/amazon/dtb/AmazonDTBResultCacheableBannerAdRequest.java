/*
 * Cacheable banner request that shows an already received Amazon DTB bid inside a MoPub
 * HtmlBannerWebView. handleReceivedAd creates the web view, links its failure and click events to
 * the given request listener, loads an HTML snippet that runs the DTB script with the slot, bid id
 * and host, and hands the view to that listener right away. Separately, start and addListener both
 * feed synchronizeListener, which tells the unit listener about a received ad once the request has
 * started and a listener exists, whichever of the two calls comes first.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.app.Activity;
import android.view.View;

import com.amazon.device.ads.DTBAdResponse;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAggregator;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.advertising.a.a.k;
import com.zenrolio.foundation.android.advertising.b.b;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.HtmlBannerWebView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.network.Networking;

public class AmazonDTBResultCacheableBannerAdRequest implements e {
    private final Activity activity;
    private final DTBAdResponse dtbAdResponse;
    /**
     * Null until handleReceivedAd runs; replaced by a new view on each call of that method.
     */
    private HtmlBannerWebView bannerWebView;
    /**
     * Holds whatever BannerAdUnitListenerAggregator.add returned; null until the first listener is
     * added.
     */
    private IBannerAdUnitListener adUnitListener;

    /**
     * Only its second ':'-separated part is used as the slot, e.g. 'x:slotA:extra' yields 'slotA'.
     */
    private final String tag;
    /**
     * Set by start and never cleared; gates the notification in synchronizeListener.
     */
    private boolean started;

    public AmazonDTBResultCacheableBannerAdRequest(Activity activity, DTBAdResponse dtbAdResponse, String tag) {
        this.activity = activity;
        this.dtbAdResponse = dtbAdResponse;
        this.tag = tag;
    }

    public void start() {
        // Marks the request started before syncing, so a listener added earlier is told about the
        // ad now.
        started = true;
        synchronizeListener();
    }

    /**
     * Does nothing if called before handleReceivedAd, because the web view is only created there.
     */
    public void destroy() {
        if (bannerWebView != null) {
            bannerWebView.destroy();
        }
    }

    public void addListener(IBannerAdUnitListener listener) {
        // Syncs after each addition, so once started, every addListener call fires onReceivedAd
        // again on the value returned by the aggregator.
        adUnitListener = BannerAdUnitListenerAggregator.add(adUnitListener, listener);
        synchronizeListener();
    }

    public void handleReceivedAd(final k adRequestListener) {
        // Each call creates a new web view, and destroy acts on the most recent one.
        bannerWebView = new HtmlBannerWebView(activity, null);
        // Only failures and clicks are forwarded to the request listener; load, leave, expand and
        // collapse events are dropped.
        bannerWebView.init(new CustomEventBanner.CustomEventBannerListener() {

            public void onBannerLoaded(View view) {
            }

            public void onBannerFailed(MoPubErrorCode errorCode) {
                adRequestListener.onAdFailure();
            }

            public void onBannerClicked() {
                adRequestListener.onAdClicked();
            }

            public void onLeaveApplication() {
            }

            public void onBannerExpanded() {
            }

            public void onBannerCollapsed() {
            }
        }, false, "", "", "");

        // Every value placed in the script is escaped first. The tag must contain a ':', because
        // the part after the first one is the slot passed to loadAd; without it, split throws an
        // ArrayIndexOutOfBoundsException.
        String content = "<div>\n" +
            "    <div id=\"__dtbAd__\" style=\"width:100%; height:auto; overflow:hidden;\">\n" +
            "        <!--Placeholder for the Ad -->  \n" +
            "    </div>\n" +
            "\n" +
            "    <script type=\"text/javascript\" src=\"mraid.js\"></script>\n" +
            "    <script type=\"text/javascript\" src=\"https://c.amazon-adsystem.com/dtb-m.js\"></script>\n" +
            "    <script type=\"text/javascript\">amzn.dtb.loadAd(\"" +
            escapeScriptValue(tag.split(":")[1]) +
            "\", \"" +
            escapeScriptValue(dtbAdResponse.getBidId()) +
            "\", \"" +
            escapeScriptValue(dtbAdResponse.getHost()) +
            "\");\n" +
            "    </script>\n" +
            "</div>";
        // The HTML is loaded with the MoPub ad host as base, using the current networking scheme,
        // so relative sources such as mraid.js resolve against it.
        bannerWebView.loadDataWithBaseURL(Networking.getBaseUrlScheme() + "://ads.mopub.com/", content, "text/html", "utf-8", (String) null);
        // The view is reported as received right after loading begins, without waiting for
        // onBannerLoaded.
        adRequestListener.onReceivedAd(bannerWebView);
    }

    public String getSearchModifier() {
        return b.a;
    }

    private void synchronizeListener() {
        // Both conditions are needed: starting with no listener, or adding a listener before
        // start, notifies nobody until the other step happens.
        if (started && adUnitListener != null) {
            adUnitListener.onReceivedAd();
        }
    }

    /**
     * Replaces characters that could end the quoted script argument or the script block with a
     * backslash, 'u' and four hex digits, e.g. a double quote becomes the six characters
     * backslash, u, 0, 0, 2, 2, and '<' ends in 003c.
     */
    private static String escapeScriptValue(String value) {
        if (value == null) {
            // A null value becomes the text 'null', which then sits inside the quotes of the
            // script call.
            return String.valueOf((Object) null);
        }
        // The capacity is only the input length; each escaped character grows the output by five
        // characters, since one character becomes six.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Control characters below 0x20, such as a newline, are escaped too, so no raw line
            // break reaches the script string.
            if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&' || c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
