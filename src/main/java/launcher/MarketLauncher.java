package launcher;

import android.app.Activity;
import android.content.Intent;

import com.zenrolio.foundation.android.UnwantedStartActivityDetector;

import events.AppEvents;

/**
 * Opens a store intent and tells the app it went to the store (the return shows no app-open ad);
 * throws ActivityNotFoundException when nothing can show it.
 */
public final class MarketLauncher {

    private MarketLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        UnwantedStartActivityDetector.getInstance().allowIntent(intent);
        activity.startActivity(intent);
        // Posted only after startActivity returns; if it throws, no GoToAppStore event is posted.
        AppEvents.post(AppEvents.Event.GoToAppStore);
    }
}
