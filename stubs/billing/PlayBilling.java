// Stand-in for Google Play Billing (com.android.billingclient, not served on Maven Central): no purchase can be made, so the app stays unpaid unless a test sets it.
package billing;

/**
 * The purchase state that Play Billing would report for the app.
 */
public final class PlayBilling {

    private static boolean purchased;

    private PlayBilling() {
    }

    public static boolean isPurchased() {
        return purchased;
    }

    /**
     * Only tests call this: without the real library there is no purchase flow.
     */
    public static void setPurchased(boolean value) {
        purchased = value;
    }
}
