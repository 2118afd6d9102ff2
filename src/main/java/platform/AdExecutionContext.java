/*
 * Implements IAdExecutionContext by posting each UiAction to a Handler on the main looper.
 */
package platform;

import android.os.Handler;
import android.os.Looper;

import com.zenrolio.foundation.advertising.IAdExecutionContext;

import ui.UiAction;

/**
 * Runs the ads' UI work on the main thread.
 */
public class AdExecutionContext implements IAdExecutionContext {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void scheduleOnUiThread(UiAction action) {
        handler.post(action);
    }

    @Override
    public void scheduleOnUiThread(UiAction action, int delay) {
        // delay is in milliseconds.
        handler.postDelayed(action, delay);
    }

    @Override
    public void cancelAction(UiAction action) {
        // Removes pending posts of this action, immediate or delayed; an action that is already
        // running is not stopped.
        handler.removeCallbacks(action);
    }
}
