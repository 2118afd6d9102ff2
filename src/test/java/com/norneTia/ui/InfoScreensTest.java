/*
 * Checks the about, help and settings screens and the debug menu entry under Robolectric. The
 * settings test uses a help screen as an ordinary screen: it stops it, changes two check boxes in
 * the settings fragment, and resumes it to see keep-screen-on and portrait applied on resume. The
 * debug test turns the process-wide DebugMenu switch on and restores it in finally.
 */
package com.norneTia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.norneTia.R;
import com.norneTia.TestCalcApplication;
import com.zenrolio.foundation.android.debug.DebugMenu;
import com.zenrolio.foundation.android.debug.DebugMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;

import preferences.PreferenceDelegate;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class InfoScreensTest {

    @Test
    public void aboutShowsNameAndVersionAndBackFinishes() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("About", ((TextView) about.findViewById(R.id.title)).getText().toString());
        // Exact match, so the name and the version must be formatted into version_text as one
        // string.
        assertEquals("Scientific Calculator, version 1.0",
                ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        about.findViewById(R.id.back_button).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void helpLoadsBundledPageAndScrollsToTop() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView webView = help.findViewById(R.id.help_web_view);
        // The WebView shadow records the URL without loading it; read returns -1 on an empty
        // asset, so the check below also rejects an empty page.
        assertEquals("file:///android_asset/help.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = help.getAssets().open("help.html")) {
            assertTrue(page.read() > 0);
        }
        // scrollTo sets the position directly, and the button must bring it back to 0.
        webView.scrollTo(0, 400);
        help.findViewById(R.id.scroll_to_top).performClick();
        assertEquals(0, webView.getScrollY());
    }

    @Test
    public void settingsChangeIsAppliedOnNextResume() {
        ActivityController<HelpActivity> screen = Robolectric.buildActivity(HelpActivity.class).setup();
        int flags = screen.get().getWindow().getAttributes().flags;
        // Before any change the flag is clear and the orientation unspecified.
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, screen.get().getRequestedOrientation());
        // AppStartup stored the preference file's defaults
        SharedPreferences preferences = PreferenceDelegate.getSettings();
        // Read with a false fallback, so true proves the stored default and not the fallback.
        assertTrue(preferences.getBoolean("vibrate", false));

        // The help screen is stopped while settings is open, so the change can only reach it
        // through restart and resume.
        screen.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
        ((CheckBoxPreference) fragment.findPreference("keep_screen_on")).setChecked(true);
        ((CheckBoxPreference) fragment.findPreference("portrait_only")).setChecked(true);
        settings.findViewById(R.id.back_button).performClick();
        assertTrue(settings.isFinishing());

        screen.restart().resume();
        flags = screen.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.get().getRequestedOrientation());
    }

    @Test
    public void debugMenuEntryOnlyWhenEnabled() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
        // percent_modulo serves as a baseline: the fragment loaded, so the null below means only
        // the debug entry is absent.
        assertNotNull(fragment.findPreference("percent_modulo"));
        assertNull(fragment.findPreference("debug_menu"));

        DebugMenu.setEnabled(true);
        try {
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
            Preference entry = fragment.findPreference("debug_menu");
            // Calling the listener directly returns true, handled, and records the start of
            // DebugMenuActivity.
            assertTrue(entry.getOnPreferenceClickListener().onPreferenceClick(entry));
            assertEquals(DebugMenuActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Reset in finally because the switch outlives the test; the assert after it checks
            // the reset took.
            DebugMenu.setEnabled(false);
        }
        assertFalse(DebugMenu.isEnabled());
    }
}
