package screen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views of an activity's window that take the window insets.
 */
public final class WindowInsetsHost {

    private WindowInsetsHost() {
    }

    /**
     * The frame (android.R.id.content) that holds the layout set by setContentView.
     */
    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The root view of the layout set by setContentView.
     */
    public static View getRootView(Activity activity) {
        // Null when no layout has been set, because getChildAt gives null for a missing index.
        return ((ViewGroup) getContentView(activity)).getChildAt(0);
    }
}
