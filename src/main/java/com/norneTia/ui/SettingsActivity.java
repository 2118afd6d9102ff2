/*
 * Settings screen: the activity shows a title bar with a back button, pads content for system
 * bars, and applies the portrait lock preference. The nested PreferenceFragment loads the
 * preference list from a resource and keeps the "debug_menu" entry only while DebugMenu is
 * enabled, wiring it to open that menu.
 */
package com.norneTia.ui;

import kotlin.Unit;

import util.ContextUtil;

import screen.WindowInsetsHost;

import app.resources2.LayoutIds;
import app.resources2.MiscIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import preferences.CalculatorPreferences;

import ui.insets.InsetsHelper;
import ui.insets.InsetsState;

import com.zenrolio.foundation.android.BaseActivity;
import com.zenrolio.foundation.android.debug.DebugMenu;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class SettingsActivity extends BaseActivity {


    /**
     * Lays out the screen, hooks inset padding and the back button, then applies the orientation
     * rule.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activitySettings);
        InsetsHelper.applyWindowInsets(WindowInsetsHost.getContentView(this), this::applyWindowInsets);
        ((TextView) findViewById(ViewIds.title)).setText(StringIds.settingsTitle);
        findViewById(ViewIds.backButton).setOnClickListener(view -> goBack(view));

        // An unspecified orientation follows the device.
        if (CalculatorPreferences.getInstance().isPortraitLocked()) {
            // Portrait lock from preferences pins the screen upright.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Pads the content view by system-bar and display-cutout insets and sets a black window
     * background; null stands in for Unit.
     */
    private Unit applyWindowInsets(View view, WindowInsetsCompat windowInsets, InsetsState initialState) {
        Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        return null;
    }

    private void goBack(View view) {
        ContextUtil.onUserAction(this);
        onBackPressed();
    }

    /**
     * Static so the framework can recreate it without an outer activity instance.
     */
    public static class SettingsFragment extends PreferenceFragment {
        /**
         * Returning true marks the click as handled.
         */
        private boolean onDebugMenuClicked(@NonNull Preference preference) {
            DebugMenu.openDebugMenu(getActivity());
            return true;
        }

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // The preferences must be inflated first, or findPreference below has nothing to
            // search.
            addPreferencesFromResource(MiscIds.settingsPreferences);
            Preference findPreference = findPreference("debug_menu");
            // When the debug menu is disabled the "debug_menu" entry is removed from the screen
            // entirely rather than left inert.
            if (DebugMenu.isEnabled()) {
                findPreference.setOnPreferenceClickListener(preference -> onDebugMenuClicked(preference));
            } else {
                getPreferenceScreen().removePreference(findPreference);
            }
        }
    }
}
