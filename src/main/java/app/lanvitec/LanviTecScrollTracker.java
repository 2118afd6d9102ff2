/*
 * Logs a display event once per promoted app when its row first becomes visible in the drawer's
 * app list. Scroll callbacks and visibility changes both run the same check, which records each
 * newly visible app in a set so that later scrolls don't log it again. Hiding the list clears the
 * set, so the next time it is shown the visible apps are logged again.
 */
package app.lanvitec;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import app.promo.PromoApp;

import com.zenrolio.foundation.android.userinteraction.drawer.LanviTecDrawerPlusAppListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LanviTecScrollTracker implements ViewTreeObserver.OnScrollChangedListener {
    private final List<PromoApp> apps;
    private final LanviTecDrawerPlusAppListView listView;
    private final Set<PromoApp> shownApps = new HashSet();
    /**
     * Reused scratch rectangle for getGlobalVisibleRect, so each check allocates nothing; only its
     * boolean result matters.
     */
    private final Rect visibleRect = new Rect();

    public LanviTecScrollTracker(LanviTecDrawerPlusAppListView listView2, List<PromoApp> list) {
        this.listView = listView2;
        this.apps = list;
        // 0 is View.VISIBLE. Posting runs the first check later on the UI thread rather than
        // inside the constructor.
        if (listView2.getVisibility() == 0) {
            final LanviTecScrollTracker lanviTecScrollTracker = this;
            listView2.post(new Runnable() {
                public void run() {
                    lanviTecScrollTracker.trackVisibleApps();
                }
            });
        }
    }

    // The list's first child is not an app entry, so app i sits at child i + 1.
    private void trackVisibleApps() {
        // Once every app is recorded the loop is skipped, until a visibility change clears the
        // set.
        if (this.shownApps.size() != this.apps.size()) {
            for (int i = 0; i < this.apps.size(); i++) {
                PromoApp app = this.apps.get(i);
                // getGlobalVisibleRect returns true when any part of the row is on screen, so a
                // partly visible row counts as shown.
                if (!this.shownApps.contains(app) && this.listView.getChildAt(i + 1).getGlobalVisibleRect(this.visibleRect)) {
                    this.shownApps.add(app);
                    ApplicationDelegateBase.getLogger().logEvent(LanviTecDisplayFactory.create(this.listView.getContext(), app));
                }
            }
        }
    }

    /**
     * Takes a View visibility constant; any value other than 0 (VISIBLE) resets tracking so apps
     * can be logged again later.
     */
    public void onVisibilityChanged(int visibility) {
        if (visibility == 0) {
            trackVisibleApps();
        } else {
            this.shownApps.clear();
        }
    }

    @Override
    public void onScrollChanged() {
        // isShown also checks every ancestor's visibility, so scrolls while the drawer is hidden
        // log nothing.
        if (this.listView.isShown()) {
            trackVisibleApps();
        }
    }
}
