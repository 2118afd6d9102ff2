package banner;

import android.app.Activity;
import android.widget.FrameLayout;

import bannerads.ContainerConfiguration;
import bannerads.SeparatorPosition;

/**
 * Where a banner goes: the screen's ad container, and the separator strip above the ad (a height
 * of zero leaves it out).
 */
public class BannerLayout {

    final Activity activity;
    /**
     * Package-private so BannerAdUnit can add and remove its banner here.
     */
    final FrameLayout container;
    private final int separatorHeight;
    private final int separatorColor;

    public BannerLayout(Activity activity, FrameLayout container, int separatorHeight, int separatorColor) {
        this.activity = activity;
        this.container = container;
        this.separatorHeight = separatorHeight;
        this.separatorColor = separatorColor;
    }

    ContainerConfiguration getContainerConfiguration() {
        // Always a transparent background with the separator above the ad; only its colour and
        // height vary.
        return new ContainerConfiguration(android.graphics.Color.TRANSPARENT, separatorColor, separatorHeight, SeparatorPosition.TOP);
    }
}
