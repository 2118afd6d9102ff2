/*
 * Robolectric tests that open the debug menu activity and check that its preference list shows the
 * expected rows and that the items act. openMenu runs before each test: it turns on the stored
 * debug-menu switch, builds the activity, and keeps the menu fragment. disable runs after each
 * test and turns both switches off again. The find helper walks the preference tree by title.
 * pickLocale opens the locale dialog and clicks the matching entry. The tests cover the events
 * toast setting, the session events screen and the way back from it, the locale override and its
 * clearing, and the session counter.
 */
package com.zenrolio.foundation.android.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.SwitchPreferenceCompat;

import com.norneTia.TestCalcApplication;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.Event;
import app.logging.ToastLogger;
import events.SessionEventsFragment;
import preferences.PreferenceDelegate;
import session.CountingSessionTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class DebugMenuTest {

    /**
     * Set anew by openMenu before each test.
     */
    private DebugMenuActivity activity;
    private DebugMenuFragment menu;

    @Before
    public void openMenu() {
        // the stored switch DebugMenu reads (Settings shows its entry only then, see InfoScreensTest)
        DebugMenu.setEnabled(true);
        // setup() takes the activity through create, start and resume, so its menu fragment is
        // attached before the lookup below.
        activity = Robolectric.buildActivity(DebugMenuActivity.class).setup().get();
        // The menu is the fragment shown in this container; a later check expects it to be there
        // again after back is pressed.
        menu = (DebugMenuFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.toolbarId);
    }

    @After
    public void disable() {
        // Turns the toast switch, which menuShowsItsItemsAndTheyWork turns on, back off so the
        // next test starts with it off.
        DebugMenu.setEventsToastEnabled(false);
        DebugMenu.setEnabled(false);
    }

    @Test
    public void menuShowsItsItemsAndTheyWork() {
        // The adapter holds only the rows on screen, with each category and its visible
        // preferences flattened in display order, so row indexes give display positions.
        PreferenceGroupAdapter rows = (PreferenceGroupAdapter) menu.getListView().getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            // getTitle returns a CharSequence; String.valueOf turns a missing title into "null"
            // rather than throwing.
            shown.add(String.valueOf(rows.getItem(i).getTitle()));
        }
        assertTrue(shown.containsAll(Arrays.asList("Ads", "Localization", "Override locale", "Logging",
                "Show events toast", "Show session events", "Performance", "Increment session counter")));
        // categories sorted by title; the collapsed Ads category hides its switches
        assertTrue(shown.indexOf("Ads") < shown.indexOf("Localization") && shown.indexOf("Logging") < shown.indexOf("Performance"));
        assertFalse(shown.contains("Show test banner ads"));

        // find searches the preference tree rather than the adapter rows, so it does not depend on
        // how the list is shown.
        SwitchPreferenceCompat toast = (SwitchPreferenceCompat) find("Show events toast");
        // One click turns the switch on; both the getter and the stored boolean, read with a false
        // default, must then be true.
        toast.performClick();
        assertTrue(DebugMenu.isEventsToastEnabled());
        assertTrue(PreferenceDelegate.getSettings().getBoolean("PREF_DEBUG_MENU_EVENTS_TOAST", false));

        // Logs an event so the session events list has something to show.
        new ToastLogger(activity).logEvent(new Event("debug_menu_test"));
        find("Show session events").performClick();
        // Runs the posted fragment transaction so the events screen is in place before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The events screen has replaced the menu in the same container.
        SessionEventsFragment events = (SessionEventsFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.toolbarId);
        // Only the end is checked because the row text has more before the event name.
        assertTrue(String.valueOf(events.getListAdapter().getItem(0)).endsWith("Event: debug_menu_test"));
        // Back pops the events screen; idling runs the pop, after which the menu fragment from
        // openMenu must be back.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu, activity.getSupportFragmentManager().findFragmentById(ViewIds.toolbarId));

        // The override is checked on a newly built activity, which picks up the stored locale when
        // it is created.
        pickLocale("de");
        assertEquals("de", Robolectric.buildActivity(DebugMenuActivity.class).setup().get()
                .getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void firstLocaleEntryClearsOverride() {
        // Setting a locale first and then picking "none" shows that the entry removes an existing
        // override.
        pickLocale("fr");
        pickLocale("none");
        // The key is removed, so the null default comes back rather than a stored value.
        assertNull(PreferenceDelegate.getSettings().getString("PREF_LOCALE_OVERRIDE", null));
        // With no override, a new activity falls back to the test environment's default language,
        // English.
        assertEquals("en", Robolectric.buildActivity(DebugMenuActivity.class).setup().get()
                .getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void sessionCounterRaisesTheServicesCount() {
        // In the test application the services object is a CountingSessionTracker, so its count
        // can be read directly.
        CountingSessionTracker services = (CountingSessionTracker) ApplicationDelegateBase.getInstance().getServices();
        int before = services.sessionCount();
        Preference counter = find("Increment session counter");
        counter.performClick();
        // One click adds exactly one; for example, with a count of 3 before, the count becomes 4
        // and the summary reads "Current session count: 4".
        assertEquals(before + 1, services.sessionCount());
        assertEquals("Current session count: " + (before + 1), counter.getSummary());
    }

    /**
     * Clicks the locale entry, which opens a dialog, then clicks the list row whose item equals
     * code.
     */
    private void pickLocale(String code) {
        find("Override locale").performClick();
        // The latest dialog is the one that the click above just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView locales = dialog.findViewById(ViewIds.progressId);
        for (int i = 0; i < locales.getCount(); i++) {
            // Items are compared with equals against the code, so the code must match the adapter
            // item exactly; if no row matches, nothing is clicked and the dialog stays open.
            if (code.equals(locales.getItemAtPosition(i))) {
                // Builds the row view from the adapter and uses the row position for both the
                // position and the id.
                locales.performItemClick(locales.getAdapter().getView(i, null, locales), i, i);
            }
        }
        // A chosen row closes the dialog; if nothing was clicked, this assertion fails.
        assertFalse(dialog.isShowing());
    }

    /**
     * Goes two levels deep: each top-level child must be a PreferenceGroup or the cast throws, and
     * the first preference with an equal title wins.
     */
    private Preference find(String title) {
        PreferenceGroup screen = menu.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            PreferenceGroup category = (PreferenceGroup) screen.getPreference(i);
            for (int j = 0; j < category.getPreferenceCount(); j++) {
                if (title.equals(String.valueOf(category.getPreference(j).getTitle()))) {
                    return category.getPreference(j);
                }
            }
        }
        // The message is the title that was not found, which shows up in the test failure.
        throw new AssertionError(title);
    }
}
