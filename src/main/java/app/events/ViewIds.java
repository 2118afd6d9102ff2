package app.events;

import com.norneTia.R;

/**
 * The framework screens' view ids.
 */
public final class ViewIds {
    public static final int fragmentContainer = R.id.fragment_container;

    private ViewIds() {
    }
}
