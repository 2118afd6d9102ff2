/*
 * Defines a serializable factory that builds a dialog's View from its configuration and host
 * Activity, wiring in the given listener.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialogConfig;

import java.io.Serializable;

public interface DialogViewFactory extends Serializable {
    View createDialogView(InteractionDialogConfig dialogConfig, Activity activity, DialogViewListener listener);
}
