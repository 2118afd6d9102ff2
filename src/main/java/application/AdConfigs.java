package application;

import ads.AdLayoutIds;

/**
 * The app's ad configuration for a screen: where its banner goes.
 */
public final class AdConfigs {

    /**
     * Every ads screen puts its banner in the view with the shared ad layout id.
     */
    public static final AdConfigs DEFAULT = new AdConfigs(AdLayoutIds.adLayoutId);

    /**
     * Id of the view in the screen's layout that receives the banner.
     */
    public final int bannerContainerId;

    public AdConfigs(int bannerContainerId) {
        this.bannerContainerId = bannerContainerId;
    }
}
