package adlayout;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AdSizeClass;

import e1.AdaptiveBannerHelper;

/**
 * The ad space of a screen: its width in dp, and whether a phone banner or a tablet leaderboard
 * fits it.
 */
public final class AdSizes {

    private static final int LEADERBOARD_WIDTH_DP = 728;

    public final int widthDp;
    public final AdSizeClass sizeClass;

    private AdSizes(int widthDp) {
        this.widthDp = widthDp;
        // At 728 dp and wider a leaderboard fits, so a 411 dp phone gets BANNER.
        this.sizeClass = widthDp >= LEADERBOARD_WIDTH_DP ? AdSizeClass.LEADERBOARD : AdSizeClass.BANNER;
    }

    public static AdSizes forActivity(Activity activity) {
        // This is the width of the whole display, not of the view holding the ad.
        return new AdSizes(AdaptiveBannerHelper.pxToDp(activity.getResources().getDisplayMetrics().widthPixels));
    }
}
