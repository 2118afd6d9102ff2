package launcher;

import android.app.Activity;
import android.content.Intent;

import com.zenrolio.foundation.android.UnwantedStartActivityDetector;

/**
 * Opens a store intent; throws ActivityNotFoundException when nothing can show it.
 */
public final class MarketLauncher {

    private MarketLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        UnwantedStartActivityDetector.getInstance().allowIntent(intent);
        activity.startActivity(intent);
    }
}
