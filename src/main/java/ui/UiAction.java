package ui;

/**
 * A piece of ad work that runs on the UI thread.
 */
public interface UiAction extends Runnable {
}
