package z1;

import android.app.Activity;

/**
 * Points in the application's life where the framework hooks in: after Application.onCreate's
 * super call, and before an unhandled error is rethrown.
 */
public final class AppHooks {

    private AppHooks() {
    }

    /**
     * Empty: this app adds nothing at these hook points.
     */
    public static void onApplicationCreate() {
    }

    public static void onUnhandledException() {
    }

    /**
     * After a framework screen (the feedback screen) has made its views.
     */
    public static void onActivityCreated(Activity activity) {
    }
}
