/*
 * allowAppOpen returns true for any condition, including null, without ever consulting it.
 */
package app.core;

public final class AppOpenPolicy {
    public static boolean allowAppOpen(AppOpenCondition appOpenAdCondition) {
        return true;
    }
}
