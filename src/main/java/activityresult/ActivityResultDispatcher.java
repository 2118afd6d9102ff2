package activityresult;

import android.content.Intent;

/**
 * Shared receiver of the activity results that BaseActivity gets; no part of the app waits on one
 * through it yet.
 */
public final class ActivityResultDispatcher {

    /**
     * The instance is created with the class, so getInstance never returns null.
     */
    private static final ActivityResultDispatcher instance = new ActivityResultDispatcher();

    private ActivityResultDispatcher() {
    }

    public static ActivityResultDispatcher getInstance() {
        return instance;
    }

    /**
     * Every result is dropped, whatever its request or result code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
