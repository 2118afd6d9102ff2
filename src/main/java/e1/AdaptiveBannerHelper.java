package e1;

import android.content.res.Resources;

/**
 * Converts between pixels and dp with the screen's density, rounding to whole units.
 */
public final class AdaptiveBannerHelper {

    private AdaptiveBannerHelper() {
    }

    public static int pxToDp(int px) {
        // Float division, then rounding: 300 px at density 2.625 gives 114 dp.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
