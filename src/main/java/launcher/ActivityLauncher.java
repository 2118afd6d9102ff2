package launcher;

import android.app.Activity;
import android.content.Intent;

import com.zenrolio.foundation.android.UnwantedStartActivityDetector;

/**
 * Starts the activities that the user asked for; they are let through the start detector.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        // Registered before the start so the detector recognizes this intent as user-requested.
        UnwantedStartActivityDetector.getInstance().allowIntent(intent);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        // Same registration before the start as in startActivity.
        UnwantedStartActivityDetector.getInstance().allowIntent(intent);
        activity.startActivityForResult(intent, requestCode);
    }
}
