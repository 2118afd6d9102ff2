/*
 * Holds the ad layout's view id in a static field that can be reassigned.
 */
package ads;

public final class AdLayoutIds {
    public static int adLayoutId = R.id.ad_layout;
}
