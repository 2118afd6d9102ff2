/*
 * Checks every 150 milliseconds how much of one view is on screen and reports the result to
 * listeners. A single-thread scheduled executor posts a VisibilityChecker onto the view's message
 * queue, so the measurement and the callbacks run on the view's UI thread. A tracker from create
 * is already running, and release stops the schedule and drops the view and listeners.
 */
package com.syrodex.sdk;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.syrodex.util.RFMLog;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A utility class to track the visibility changes of a view in the view
 * hierarchy.
 */

public class VisibilityTracker {

	private static String TAG = "RFMVisibilityTracker";
	private View view;
	public static final int VISIBILITY_THROTTLE_MILLIS = 150;
	private ScheduledExecutorService executor;
	private ScheduledFuture<?> scheduledTask;
	/**
	 * Set once by start and never cleared, so a tracker cannot be started again after release.
	 */
	private boolean started = false;
	int minVisiblePercent;
	VisibilityChecker checker = null;
	private ArrayList<VisibilityListener> listeners;
	private Handler handler;

	/**
	 * Interface to notify visibility changes
	 */
	public interface VisibilityListener {
		void onVisibilityChanged(boolean isVisible);
	}

	private VisibilityTracker(View view, int minVisiblePercent) {
		this.view = view;
		this.minVisiblePercent = minVisiblePercent;
		listeners = new ArrayList<VisibilityListener>();
		start();
	}

	/**
	 * Returns null for a null view, so callers must check the result before adding listeners.
	 */
	static VisibilityTracker create(View trackedView, int minVisiblePercent) {
		if (trackedView == null) {
			if (RFMLog.canLogVerbose())
				RFMLog.v(TAG, "adTracking", "Unable to check visibility");
			return null;
		}
		return new VisibilityTracker(trackedView, minVisiblePercent);
	}

	void start() {
		if (started)
			return;
		started = true;
		checker = new VisibilityChecker(minVisiblePercent);
		executor = Executors.newSingleThreadScheduledExecutor();
		scheduledTask = executor.scheduleAtFixedRate(new Runnable() {
			public void run() {
				try {
					// Posting hands the check to the view's thread, so the executor thread does no
					// measuring itself.
					view.post(checker);
				} catch (Exception e) {
					Thread.currentThread().interrupt();

				}
			}
		}, 0, VISIBILITY_THROTTLE_MILLIS, TimeUnit.MILLISECONDS);
	}

	void addListener(VisibilityListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	void release() {

		// The task is cancelled and the executor shut down before the checker is removed from the
		// view, so no new post arrives after the removal. Nulling the listeners makes any check
		// that still runs return at once.
		try {
			if (scheduledTask != null) {
				scheduledTask.cancel(true);
				scheduledTask = null;
			}

			if (executor != null) {
				executor.shutdownNow();
				executor = null;
			}

			if (view != null) {
				view.removeCallbacks(checker);
				view = null;
			}
			if (listeners != null) {
				listeners.clear();
				listeners = null;
			}
			if (handler != null) {
				handler = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * VisibilityChecker which keeps track of the visible area of the view thats
	 * been passed and notifies the observers.
	 * 
	 */
	class VisibilityChecker implements Runnable {

		private final ArrayList<View> trackedViews = new ArrayList<View>();
		private final ArrayList<View> pendingViews = new ArrayList<View>();
		int minVisiblePercent;

		VisibilityChecker(int minVisiblePercent) {
			this.minVisiblePercent = minVisiblePercent;
		}

		public void run() {

			if (listeners == null) {
				return;
			}

			// Copies the listeners so the loop works on a fixed list even if a callback adds a
			// listener during the run.
			ArrayList<VisibilityListener> _listeners = new ArrayList<VisibilityListener>();
			for (VisibilityListener listener : listeners) {
				_listeners.add(listener);
			}

			// Listeners get the current state on every tick, not only when it changes, so a
			// visible view reports true about every 150 ms.
			if (isVisible()) {

				// A tracked view that itself implements VisibilityListener is notified first, with
				// its exceptions caught, ahead of the added listeners.
				if (VisibilityTracker.this.view != null
						&& VisibilityTracker.this.view instanceof VisibilityListener) {
					try {
						((VisibilityListener) VisibilityTracker.this.view)
								.onVisibilityChanged(true);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				for (VisibilityListener visibleListener : _listeners) {
					visibleListener.onVisibilityChanged(true);
				}
			} else {

				if (VisibilityTracker.this.view != null
						&& VisibilityTracker.this.view instanceof VisibilityListener) {
					try {
						((VisibilityListener) VisibilityTracker.this.view)
								.onVisibilityChanged(false);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				for (VisibilityListener visibleListener : _listeners) {
					visibleListener.onVisibilityChanged(false);
				}
			}
		}

		boolean isVisible() {

			// Null, hidden or detached views count as not visible without any measuring.
			if (VisibilityTracker.this.view == null
					|| VisibilityTracker.this.view.getVisibility() != View.VISIBLE
					|| VisibilityTracker.this.view.getParent() == null) {
				return false;
			}

			Rect rect = new Rect();
			if (!VisibilityTracker.this.view.getGlobalVisibleRect(rect)) {
				return false;
			}
			final int visibleArea = rect.height() * rect.width();
			final int totalArea = VisibilityTracker.this.view.getHeight()
					* VisibilityTracker.this.view.getWidth();

			// Guards views that are not yet laid out, whose zero area would otherwise pass the
			// percentage test below.
			if (totalArea <= 0) {
				return false;
			}

			// Cross-multiplying avoids integer division. A 200x100 view with 200x50 on screen
			// gives 10000*100 = 1000000 against 50*20000 = 1000000, so it passes a 50 percent
			// threshold.
			if ((visibleArea * 100) >= (minVisiblePercent * totalArea)) {
				return true;
			}

			return false;
		}

	}

}
