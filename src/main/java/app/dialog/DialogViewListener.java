package app.dialog;

/**
 * Receives the interaction events of a dialog's content view (DialogViewFactory).
 */
public interface DialogViewListener {
}
